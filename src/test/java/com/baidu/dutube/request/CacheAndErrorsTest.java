/*
 * Sends requests through StandIn.send and checks the result object its subscriber receives.
 * goOffline clears the active network in the ConnectivityManager shadow and moves the server URL
 * to an unserved path, which steers a request to its disk-cached reply. The tests cover reading a
 * good cached reply, dropping a cached entry that fails to parse, an HTTP error reported with its
 * VolleyError, and a 200 reply whose body does not parse. The StandInServer from setUp is shared
 * by every test.
 */
package com.baidu.dutube.request;

import static com.baidu.dutube.StandIn.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.baidu.dutube.StandIn;
import com.baidu.dutube.bus.request.TopicRequestHandler;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.message.request.category.CategoryLoadRequest;
import com.baidu.dutube.message.request.category.CategoryLoadResult;
import com.baidu.dutube.util.LocaleManager;
import com.jakewharton.disklrucache.DiskLruCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import standin.StandInServer;

/**
 * The disk-cache branch of a request and the failures that reach its subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheAndErrorsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.use();
        LocaleManager.setLanguage("en");
        LocaleManager.savedLanguage = "en";
    }

    /** No network, and a server address that answers nothing but 404. */
    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is expected to see that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Appending /gone keeps the same host and port but points at a path the server does not
        // serve.
        StandIn.setServerUrl(server.url() + "/gone");
    }

    @Test
    public void offlineTheCachedReplyIsRead() throws Exception {
        // This first send runs online and fills the disk cache under this request's key.
        assertTrue(send(new CategoryLoadRequest(), CategoryLoadResult.class).success);
        goOffline();
        // Offline, the same request is answered from the entry written above, with the same parsed
        // payload.
        CategoryLoadResult cached = send(new CategoryLoadRequest(), CategoryLoadResult.class);
        assertTrue(cached.success);
        assertEquals("Music", ((CategoryInfo) cached.payload).items.get(0).label);
    }

    @Test
    public void aCachedEntryThatDoesNotParseIsRemoved() throws Exception {
        DiskLruCache cache = NetworkManager.getInstance().getDiskCache();
        // A fresh request with the same arguments yields the same cache key, so the entry planted
        // below is the one the later send reads.
        String key = new CategoryLoadRequest().getCacheKey();
        // Well-formed JSON whose data is a string instead of an object, so it is stored fine but
        // cannot parse as a category list.
        ResponseCache.write(key, new JSONObject("{\"code\":0,\"data\":\"none\"}"),
                ResponseCache.Entry.Item.type_json, cache);
        goOffline();
        assertFalse(send(new CategoryLoadRequest(), CategoryLoadResult.class).success);
        // After the failed parse the entry is removed, so a later offline request cannot hit the
        // same bad entry again.
        assertNull(ResponseCache.read(key, ResponseCache.Entry.Item.type_json, cache));
    }

    @Test
    public void aServerErrorReachesTheSubscriberAsAFailure() throws Exception {
        TopicRequestHandler.TopicVideoResult result =
                send(new TopicRequestHandler.TopicVideoRequest(0, "no-such-topic", false),
                        TopicRequestHandler.TopicVideoResult.class);
        assertFalse(result.success);
        // The payload of a failed result here is the VolleyError, whose networkResponse holds the
        // HTTP status.
        assertEquals(404, ((VolleyError) result.payload).networkResponse.statusCode);
    }

    @Test
    public void aReplyThatDoesNotParseIsAFailure() throws Exception {
        // A second HTTP server on an ephemeral loopback port answers every path with the same 200
        // body.
        HttpServer other =
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Valid JSON with code 0 and an empty categories array; the test expects it to
                // fail with Parse error, so an empty category list is treated as unparsable.
                byte[] body = "{\"code\":0,\"data\":{\"categories\":[]}}".getBytes("UTF-8");
                // The length given here must equal the bytes written below, or the exchange is cut
                // short or left open.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        other.start();
        try {
            StandIn.setServerUrl("http://" + other.getAddress().getHostString() + ":"
                    + other.getAddress().getPort());
            CategoryLoadResult result = send(new CategoryLoadRequest(), CategoryLoadResult.class);
            assertFalse(result.success);
            assertEquals("Parse error", result.payload);
        } finally {
            // stop(0) closes at once, and doing it in finally frees the port even when an
            // assertion fails.
            other.stop(0);
        }
    }
}
