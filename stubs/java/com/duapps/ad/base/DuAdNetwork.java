/*
 * Stand-in for the native ad SDK's (com.duapps.ad) network setup, DuAdNetwork: it takes the app's
 * placements as JSON and keeps their ids.
 */
package com.duapps.ad.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * init(context, json) registers the placements of a JSON array of {"pid": "...", "fbids": [...]}.
 */
public class DuAdNetwork {

    private static final Set<Integer> placements = new HashSet<Integer>();

    public static void init(Context context, String json) {
        try {
            JSONArray array = new JSONArray(json);
            synchronized (placements) {
                for (int i = 0; i < array.length(); i++) {
                    placements.add(Integer.valueOf(array.getJSONObject(i).getString("pid")));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            throw new IllegalArgumentException("bad placements: " + json, e);
        }
    }

    /** Whether a placement with this id was registered. */
    public static boolean isRegistered(int pid) {
        synchronized (placements) {
            return placements.contains(pid);
        }
    }
}
