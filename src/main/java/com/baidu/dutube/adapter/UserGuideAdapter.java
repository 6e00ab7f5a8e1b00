/*
 * Pager adapter for the first-run guide: each page shows one drawable from the pages list as its
 * background. Earlier pages offer a Skip button and the last page a Start button. Views are
 * recycled through RecyclingPagerAdapter, so getView resets listeners, texts and visibility on
 * every bind.
 */
package com.baidu.dutube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.dutube.main.MainApplication;
import com.tfboysvideos.R;

import java.util.List;

public class UserGuideAdapter extends RecyclingPagerAdapter {
    /**
     * Drawable resource ids, one per page, in display order.
     */
    private final List<Integer> pages;
    private final LayoutInflater inflater;

    public UserGuideAdapter(List<Integer> pages) {
        this.pages = pages;
        this.inflater = LayoutInflater.from(MainApplication.getInstance()
                .getApplicationContext());
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.user_guide_page, container, false);
            GuidePageHolder holder = new GuidePageHolder();
            holder.background = (ImageView) view.findViewById(R.id.background);
            holder.skipButton = (Button) view.findViewById(R.id.skip);
            holder.startButton = (Button) view.findViewById(R.id.start);
            view.setTag(holder);
        }

        // The holder is read from the tag on both paths, since the inflate branch stores it there
        // just before.
        GuidePageHolder holder = (GuidePageHolder) view.getTag();
        int resId = pages.get(position);
        holder.background.setImageResource(resId);

        // The click listener is set only on the last page; a recycled view drops it on earlier
        // pages.
        if (position == getCount() - 1) {
            holder.background
                    .setOnClickListener(new UserGuideClickListener(this));
        } else {
            holder.background.setOnClickListener(null);
        }

        // Earlier pages show Skip and the last one Start, on recycled views too.
        if (position < getCount() - 1) {
            holder.skipButton.setText(MainApplication.appContext
                    .getResources().getString(R.string.skip));
            holder.skipButton.setVisibility(View.VISIBLE);
            holder.startButton.setVisibility(View.GONE);
        } else {
            // On the last page the Skip button is hidden but still given the Done text; with 3
            // pages this is position 2, while positions 0 and 1 show Skip.
            holder.skipButton.setText(MainApplication.appContext
                    .getResources().getString(R.string.Done));
            holder.skipButton.setVisibility(View.GONE);
            holder.startButton.setVisibility(View.VISIBLE);
        }

        // Both buttons get fresh listeners on every bind, tied to this adapter, whichever one is
        // visible.
        holder.skipButton.setOnClickListener(new UserGuideSkipClickListener(this));

        holder.startButton.setOnClickListener(new UserGuideStartClickListener(this));
        return view;
    }

    public class GuidePageHolder {
        ImageView background;
        Button skipButton;
        Button startButton;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

}
