/*
 * Checks that AppUtils.isVideoInvalid rejects a null video, a null url and an empty url but
 * accepts a bare id, and that getPlayUrl takes the id out of both a watch URL with extra query
 * parameters and a short link.
 */
package com.baidu.dutube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.dutube.data.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private static VideoInfo video(String url) {
        VideoInfo v = new VideoInfo();
        v.url = url;
        return v;
    }

    @Test
    public void videoIsInvalidOnlyWithoutAPlayId() {
        assertTrue(AppUtils.isVideoInvalid(null));
        assertTrue(AppUtils.isVideoInvalid(video(null)));
        assertTrue(AppUtils.isVideoInvalid(video("")));
        assertFalse(AppUtils.isVideoInvalid(video("dQw4w9WgXcQ")));
        assertEquals("dQw4w9WgXcQ", video("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=3").getPlayUrl());
        assertEquals("dQw4w9WgXcQ", video("https://youtu.be/dQw4w9WgXcQ").getPlayUrl());
    }
}
