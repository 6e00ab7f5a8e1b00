/*
 * Builds a wheel picker from the language array, preselects the row whose locale code matches the
 * current language, and slides its panel in from the bottom. On confirm it reads the wheel's
 * selected index and changes no locale itself.
 */
package com.baidu.dutube.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fastblur.BlurEvent;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.widget.WheelView;
import com.tfboysvideos.R;

import java.util.Arrays;

/**
 * Bottom-sheet language picker; the choice leaves only as a LanguageSelectedEvent followed by a
 * VisibilityEvent on the shared event bus.
 */
public class SelectLanguageFragment extends BaseFragment implements View.OnClickListener {

    private View rootView = null;
    private Bitmap bitmap = null;
    private WheelView wheelView;
    private RelativeLayout root;

    /**
     * Looks up the activity's root view once, at construction. The no-argument constructor below
     * leaves it null.
     */
    public SelectLanguageFragment(Activity activity) {
        rootView = activity.findViewById(R.id.root);
    }

    /**
     * Used when the system creates the fragment again, after the activity was recreated.
     */
    public SelectLanguageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the position of the current language in the locale array, or 0 (the first entry)
     * when the language is empty or not listed. The wheel shows language_array but is preselected
     * with this position, so both arrays must list the languages in the same order for index i to
     * name the same language.
     */
    private int getCurrentLanguageIndex() {
        int defaultIndex = 0;
        String[] languageArray = resources.getStringArray(R.array.laguaage_locale);
        String currentLanguage = LocaleManager.getLanguage();
        int len = languageArray.length;
        for (int i = 0; i < len; i++) {
            if (languageArray[i].equals(currentLanguage)) {
                defaultIndex = i;
                return defaultIndex;
            }
        }
        return defaultIndex;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View bottomWheel = findView(R.id.bottom_wheel);
        wheelView = (WheelView) findView(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(Arrays.asList(getResources().getStringArray(R.array.language_array)));
        wheelView.setSelection(getCurrentLanguageIndex());
        findView(R.id.language_confirm).setOnClickListener(this);
        root = (RelativeLayout) findView(R.id.select_language_root);
        bottomWheel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_language, container, false);
    }

    public void onEventMainThread(String token) {
    }

    public void onEventAsync(BlurEvent event) {
    }

    /**
     * Posted with false on confirm to ask for the picker to be hidden.
     */
    public static class VisibilityEvent {
        public boolean visible;

        public VisibilityEvent(boolean visible) {
            this.visible = visible;
        }
    }

    @Override
    public void onClick(View v) {
        // The posted value is a position in the wheel's language list, not a locale code, so
        // receivers need the same array order to read it.
        int index = wheelView.getSelectedIndex();
        // broadcast the selected language index
        LanguageSelectedEvent selectEvent = new LanguageSelectedEvent();
        selectEvent.index = index;
        NetworkManager.getInstance().getEventBus().post(selectEvent);
        // dismiss this fragment event
        NetworkManager.getInstance().getEventBus().post(new VisibilityEvent(false));
    }

    public static class LanguageSelectedEvent {
        public int index = 0;
    }

    public void reset() {
    }
}
