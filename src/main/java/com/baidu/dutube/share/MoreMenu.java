/*
 * Overflow menu popup anchored to a view, with account, settings, language and rate-app entries.
 * init inflates the layout and routes clicks on every direct child to onClick. onClick records
 * analytics in two trackers, then either posts an event on the NetworkManager bus or starts the
 * rating flow, and calls onClosed after every click. The optional icon view is marked selected
 * while the menu exists and unselected in onClosed.
 */
package com.baidu.dutube.share;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fragment.SelectLanguageFragment;
import com.baidu.dutube.util.RateAppHelper;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.widget.BasePopupWindow;
import com.tfboysvideos.R;

public class MoreMenu extends BasePopupWindow implements View.OnClickListener {

    final String title;
    final String shareUrl;
    final Activity activity;
    public int mode;
    String label;
    private ImageView iconView;
    View contentView;
    private View rateAppWrap;

    public MoreMenu(MenuConfig config) {
        super(config.anchorView);
        this.title = config.shareTitle;
        this.shareUrl = config.shareUrl;
        this.activity = config.activity;
        this.iconView = config.iconView;
        // iconView is optional; every use of it checks for null.
        if (this.iconView != null) {
            this.iconView.setSelected(true);
        }
    }
    
    @Override
    public void onClosed() {
        super.onClosed();
        if (this.iconView != null) {
            this.iconView.setSelected(false);
        }
    }

    /**
     * Marker event with no fields; subscribers react to its type alone.
     */
    public static class MenuEvent {

    }

    public static class SettingsEvent {
    }

    public static class SelectLanguageEvent {
    }

    /**
     * Plain holder for constructor arguments. anchorView goes to BasePopupWindow, and iconView may
     * be left null.
     */
    public static class MenuConfig {
        public View anchorView;
        public String shareTitle;
        public String shareUrl;
        public Activity activity;
        public ImageView iconView;
    }

    @Override
    protected void init() {
        // Uses the anchor set by BasePopupWindow for both context and resources.
        LayoutInflater inflater = (LayoutInflater) anchor.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup contentView = (ViewGroup) inflater.inflate(
                R.layout.dutube_main_more_layout, null);
        ViewUtils.applyTopInset(contentView, 0);

        // Only direct children of the inflated root get this listener, so onClick's ids refer to
        // those children.
        int N = contentView.getChildCount();
        for (int i = 0; i < N; i++) {
            View ch = contentView.getChildAt(i);
            ch.setOnClickListener(this);
        }
        // check if current app support rate
        rateAppWrap = contentView.findViewById(R.id.rateapp_wrap);
        // The rating entry is shown only when the channel string resource equals "gp", and hidden
        // without taking space otherwise.
        if (anchor.getResources().getString(R.string.channel).equals("gp")) {
            rateAppWrap.setVisibility(View.VISIBLE);
        } else {
            rateAppWrap.setVisibility(View.GONE);
        }
        this.setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mine_pop_icon:
            com.baidu.dutube.util.Analytics.trackEvent("click_details", "account", null);
            com.baidu.dutube.analytics.Analytics.reportEvent(
                    "app", "account");
            // Asks the bus subscriber to switch tabs by posting a TabEvent with tabIndex 2.
            MainActivity.TabEvent event = new MainActivity.TabEvent();
            event.tabIndex = 2;
            NetworkManager.getInstance().getEventBus().post(event);
            break;
        case R.id.main_setting_pop_icon:
            com.baidu.dutube.util.Analytics.trackEvent("click_details", "click_settings", null);
            com.baidu.dutube.analytics.Analytics.reportEvent(
                    "app", "click_settings");
            NetworkManager.getInstance().getEventBus()
                    .post(new MoreMenu.SettingsEvent());
            break;
        case R.id.main_language_pop_icon:
            com.baidu.dutube.util.Analytics.trackEvent("click_details", "click_change_language", null);
            com.baidu.dutube.analytics.Analytics.reportEvent(
                    "app", "selectlanguage");
            NetworkManager.getInstance().getEventBus()
                    .post(new SelectLanguageFragment.VisibilityEvent(true));
            break;
        case R.id.rateapp_wrap:
            com.baidu.dutube.util.Analytics.trackEvent("click_details", "click_rate", null);
            com.baidu.dutube.analytics.Analytics.reportEvent(
                    "app", "rate");
            RateAppHelper.INSTANCE.rateApp();
            break;
        default:
            break;
        }
        // Runs for every click, including ids no case handles, so the icon selection is always
        // cleared.
        this.onClosed();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

}
