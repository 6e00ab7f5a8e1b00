package com.baidu.dutube.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshListViewTest {

    private int loads;

    /** Row count - 2 is the last video; the footer after it is not selectable. */
    private void showRow(PullRefreshListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForTheNextPageOnlyAtTheEndAndOncePerLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshListView list = new PullRefreshListView(activity, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            rows.add("video " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loads);

        showRow(list, list.getCount() - 2);
        assertEquals(1, loads);
        showRow(list, list.getCount() - 4);
        showRow(list, list.getCount() - 2);
        assertEquals(1, loads);

        list.stopLoadMore();
        showRow(list, 0);
        showRow(list, list.getCount() - 2);
        assertEquals(2, loads);

        list.stopLoadMore();
        list.setLoadMoreEnabled(false);
        showRow(list, 0);
        showRow(list, list.getCount() - 2);
        assertEquals(2, loads);
    }
}
