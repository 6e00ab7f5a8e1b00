package com.baidu.dutube.update;

import com.baidu.dutube.handler.BaseHandler;
import com.baidu.dutube.handler.BaseResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new app version (AppVersionInfo.url) into a file, off the main thread.
 */
public class UpdateDownloadHandler extends BaseHandler {

    public UpdateDownloadHandler(EventBus eventBus) {
        super(eventBus);
    }

    public static class DownloadRequest extends BaseRequest {
        public final String url;
        public final File file;

        public DownloadRequest(Object tag, String url, File file) {
            super(tag, true, null);
            this.url = url;
            this.file = file;
        }
    }

    public static class DownloadResult extends BaseResponse {
        public DownloadResult(DownloadRequest request, Boolean success) {
            super(request, success);
        }
    }

    public void onEventAsync(DownloadRequest request) {
        boolean success = false;
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(request.url).openConnection();
            try {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(request.file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    success = true;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        post(new DownloadResult(request, success));
    }
}
