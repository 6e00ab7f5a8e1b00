/*
 * Starts MainActivity through StandIn, waits until the first video row exists, draws the whole
 * window into a bitmap and writes it as a PNG, then checks the category tab strip and the first
 * title. GraphicsMode NATIVE makes Robolectric render real pixels, so the screenshot shows the
 * drawn screen rather than an empty image.
 */
package com.baidu.dutube.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.dutube.StandIn;
import com.tfboysvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as the README's start command runs it: the launcher activity against the
 * stand-in server, leaving a screenshot of the first screen in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsTheHomeScreen() throws Exception {
        ActivityController<MainActivity> app = StandIn.startApp();
        final MainActivity activity = app.get();
        // The first category's first video is in view.
        StandIn.idleUntil(() -> activity.findViewById(R.id.video_title) != null);
        // createBitmap throws on a zero width or height, so this relies on the decor view having
        // been laid out by the time the wait above ends.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the process's working directory, and FileOutputStream fails if
        // target does not exist.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + file);
        assertTrue(file.length() > 0);
        // The indicator's first child holds one view per category tab, so its child count is the
        // number of categories.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator))
                .getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("Music", ((TextView) tabs.getChildAt(0)
                .findViewById(R.id.video_category_name)).getText().toString());
        assertEquals("Acoustic guitar session",
                ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        app.destroy();
    }
}
