package com.baidu.dutube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.dutube.adapter.DramaSelectAdapter;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.tfboysvideos.R;

import java.util.List;

/**
 * The episode picker of a series: a grid of its episodes; picking one plays it. Its close button
 * asks the activity to remove it.
 */
public class DramaSelectFragment extends Fragment implements View.OnClickListener {

    /**
     * Opens the picker with the episodes and their number (visible), or closes it.
     */
    public static class ToggleEvent {
        public boolean visible;
        public List<VideoInfo> episodes;
        public int currentEpisode;
    }

    /**
     * Must be set before the view is created, since the grid is filled from it only once.
     */
    List<VideoInfo> videos;
    private int currentEpisode;

    public void setEpisodes(List<VideoInfo> episodes) {
        videos = episodes;
    }

    /** The number of episodes out so far, shown in the title. */
    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The title reads currentEpisode once, here. Set it before the view is created.
        View view = inflater.inflate(R.layout.drama_select, container, false);
        ((TextView) view.findViewById(R.id.drama_title)).setText(
                getString(R.string.drama_choose_episode, String.valueOf(currentEpisode)));
        GridView grid = (GridView) view.findViewById(R.id.drama_grid);
        DramaSelectAdapter adapter = new DramaSelectAdapter();
        // A later setEpisodes replaces the field, but not the list the adapter was given here.
        adapter.setDramas(videos);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new DramaItemClickListener(this));
        view.findViewById(R.id.drama_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ToggleEvent event = new ToggleEvent();
        // The picker does not remove itself. The activity does, on this event.
        event.visible = false;
        NetworkManager.getInstance().getEventBus().post(event);
    }
}
