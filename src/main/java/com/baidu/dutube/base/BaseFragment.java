package com.baidu.dutube.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.dutube.event.NetworkManager;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments. It keeps the activity, contexts, resources and the app's bus, and
 * keeps the fragment registered on that bus while its view exists, so subclasses need at least
 * one onEvent method.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    protected Context appContext;
    protected Resources resources;
    protected EventBus eventBus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity;
        appContext = activity.getApplicationContext();
        resources = activity.getResources();
        // The bus is taken here, before onViewCreated, so it is set when registration runs.
        eventBus = NetworkManager.getInstance().getEventBus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with onDestroyView, so a fragment whose view is rebuilt registers
        // once per view. EventBus rejects a second registration of a subscriber that is already
        // registered.
        eventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no event reaches the fragment while its view is torn
        // down.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Looks an id up in the fragment's view; null when there is no such view.
     */
    protected View findView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }
}
