package com.baidu.dutube.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void selectedItemSitsInTheMiddleRowPastTheOffsetRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, null);
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("en", "ar", "es", "pt", "id"));
        wheel.setSelection(3);
        activity.setContentView(wheel);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        int rowHeight = rows.getChildAt(0).getHeight();
        assertEquals(5 * rowHeight, wheel.getHeight());
        TextView middle = (TextView) rows.getChildAt(3 + 2);
        assertEquals("pt", middle.getText().toString());
        assertEquals(2 * rowHeight, middle.getTop() - wheel.getScrollY());
        assertEquals(3, wheel.getSelectedIndex());

        wheel.scrollTo(0, rowHeight + rowHeight / 3);
        assertEquals(1, wheel.getSelectedIndex());
        wheel.setSelection(9);
        assertEquals(4, wheel.getSelectedIndex());
    }
}
