/*
 * Builds a title bar in code with four children: an app icon, a title label, a search button and a
 * dot button. The constructor reads the styled attributes and then asks LocaleManager for the
 * layout direction. buildLayout then picks the left-to-right or mirrored builder, and each builder
 * creates the children and stores them in the view fields. Callers reach those children through
 * the getters and listener setters. onLanguageChanged discards every child and runs the same
 * builder again, so it replaces every stored view.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.DeviceTypeUtil;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.LocaleManager.LanguageChangeListener;
import com.common.res.StyleableAttrs;
import com.tfboysvideos.R;

/**
 * Custom Title with Left Bar(icon + name) and Right Bar(search icon + dot icon)
 */
public class DutubeCustomTitle extends RelativeLayout implements
        View.OnClickListener, LanguageChangeListener {
    public static final float DEFAULT_TITLE_SIZE = 20f;// the default title size

    /**
     * Set through setClickCallback; onClick forwards to it only when it is non-null, so clicks
     * before registration are dropped.
     */
    private ClickCallback clickListener;

    /**
     * Kept so onLanguageChanged can rebuild the children with the same Context the view was
     * created with.
     */
    private Context context;
    /**
     * Decides which builder runs. The constructor and onLanguageChanged both set it from
     * LocaleManager.isRtl().
     */
    private boolean rtl = false;
    /**
     * Selects the id given to the search icon: video_topic_title_search when true,
     * title_right_icon otherwise.
     */
    private boolean videoTopic = false;
    private ImageView leftIcon;
    private TextView titleView;
    private ImageView searchIcon;
    private ImageView dotIcon;

    public interface ClickCallback {
        /**
         * the onClicked call back
         *
         * @param v the clicked view
         */
        void onClicked(View v);
    }

    /**
     * init
     *
     * @param context context
     */
    public DutubeCustomTitle(Context context) {
        this(context, null);
    }

    /**
     * @param context context
     * @param attrs attrs
     */
    public DutubeCustomTitle(Context context, AttributeSet attrs) {
        // This constructor builds the child views; the one-argument constructor passes no
        // attributes to it.
        super(context, attrs);
        this.context = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                StyleableAttrs.CUSTOM_TITLE);
        try {
            rtl = a.getBoolean(R.styleable.DutubeCustomTitle_rtl, false);
            videoTopic = a.getBoolean(R.styleable.DutubeCustomTitle_videoTopic, false);

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        rtl = LocaleManager.isRtl();
        // Runs last, after rtl and videoTopic are final, because both builders read those flags.
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        if (rtl) {
            buildRtlLayout(context);
        } else {
            buildLtrLayout(context);
        }
    }

    private void buildLtrLayout(Context context){

        // LTR order from the left edge: a 32dp icon with a 13dp margin, the title starting at
        // 57dp, then the search and dot buttons packed against the right edge.
        ImageView ltrLeftIconImage = new ImageView(context);
        ltrLeftIconImage.setImageResource(R.drawable.ic_launcher);
        LayoutParams imageParam = new LayoutParams(DensityUtils.dpToPx(
                context, 32f),
                DensityUtils.dpToPx(context, 32f));
        imageParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageParam.leftMargin = DensityUtils.dpToPx(context, 13f);
        ltrLeftIconImage.setId(R.id.title_left_icon);
        addView(ltrLeftIconImage, imageParam);
        leftIcon = ltrLeftIconImage;

        TextView ltrMainActivityName = new TextView(context);

        LayoutParams textParam;
        textParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 57dp is the 13dp icon margin plus the 32dp icon plus a 12dp gap, so the title starts
        // just after the icon.
        textParam.leftMargin = DensityUtils.dpToPx(context, 57f);
        // Both builders use the same ids for the icon, title and dot, so lookups by id work in
        // either direction.
        ltrMainActivityName.setId(R.id.title_left_name);
        ltrMainActivityName.setTextColor(getResources().getColor(
                R.color.template_main_title_text_color));
        ltrMainActivityName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

        ltrMainActivityName.setText(R.string.app_title_name);
        ltrMainActivityName.setGravity(Gravity.CENTER_VERTICAL);
        addView(ltrMainActivityName, textParam);
        titleView = ltrMainActivityName;

        ImageView ltrSearchIcon = new ImageView(context);
        if (videoTopic) {
            ltrSearchIcon.setId(R.id.video_topic_title_search);
        } else {
            ltrSearchIcon.setId(R.id.title_right_icon);
        }

        ltrSearchIcon.setScaleType(ScaleType.CENTER);
        ltrSearchIcon
                .setImageResource(R.drawable.search_btn_selector);
        ltrSearchIcon
                .setBackgroundResource(R.drawable.main_title_dot_bg_selector);
        LayoutParams param = new LayoutParams(
                DensityUtils.dpToPx(47f), LayoutParams.MATCH_PARENT);
        // On tablets the button is aligned to the parent's end edge; on other devices it is
        // aligned to the right edge.
        if(DeviceTypeUtil.isTablet()){
            param.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // The 47dp right margin equals the dot button's width, so the search button sits
        // immediately left of the dot button. For example, at density 2 both are 94px wide, and
        // the search button spans 94px to 188px from the right edge.
        param.rightMargin = DensityUtils.dpToPx(47f);

        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        addView(ltrSearchIcon, param);
        searchIcon = ltrSearchIcon;

        ImageView ltrDotIcon = new ImageView(context);
        ltrDotIcon.setId(R.id.title_dot_icon);
        ltrDotIcon.setScaleType(ScaleType.CENTER);
        ltrDotIcon
                .setBackgroundResource(R.drawable.main_title_dot_bg_selector);
        ltrDotIcon.setImageResource(R.drawable.main_dot_selector);
        LayoutParams dotIconParam = new LayoutParams(
                DensityUtils.dpToPx(47f), LayoutParams.MATCH_PARENT);
        if (DeviceTypeUtil.isTablet()) {
            dotIconParam.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            dotIconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // The dot button has no margin, so it takes the last 47dp at the right or end edge.
        dotIconParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(ltrDotIcon, dotIconParam);
        dotIcon = ltrDotIcon;
        // The background is set at the end of each build; removeAllViews in onLanguageChanged does
        // not clear it.
        setBackgroundResource(R.color.template_color_c2a);
    }

    private void buildRtlLayout(Context context){

        // Mirror of the LTR build: the icon is pinned to the right with a 13dp right margin, and
        // the title sits 57dp in from the right.
        ImageView rtlLeftIconImage = new ImageView(context);
        rtlLeftIconImage.setImageResource(R.drawable.ic_launcher);
        LayoutParams imageParam = new LayoutParams(DensityUtils.dpToPx(
                context, 32f),
                DensityUtils.dpToPx(context, 32f));
        imageParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageParam.rightMargin = DensityUtils.dpToPx(context, 13f);
        if(DeviceTypeUtil.isTablet()){
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        rtlLeftIconImage.setId(R.id.title_left_icon);
        addView(rtlLeftIconImage, imageParam);
        leftIcon = rtlLeftIconImage;

        TextView rtlMainActivityName = new TextView(context);

        LayoutParams textParam;
        textParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParam.rightMargin = DensityUtils.dpToPx(context, 57f);
        if(DeviceTypeUtil.isTablet()){
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        rtlMainActivityName.setId(R.id.title_left_name);
        rtlMainActivityName.setTextColor(getResources().getColor(
                R.color.template_main_title_text_color));
        rtlMainActivityName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

        rtlMainActivityName.setText(R.string.app_title_name);
        rtlMainActivityName.setGravity(Gravity.CENTER_VERTICAL);
        addView(rtlMainActivityName, textParam);
        titleView = rtlMainActivityName;

        ImageView rtlSearchIcon = new ImageView(context);
        if (videoTopic) {
            rtlSearchIcon.setId(R.id.video_topic_title_search);
        } else {
            rtlSearchIcon.setId(R.id.title_right_icon);
        }

        rtlSearchIcon.setScaleType(ScaleType.CENTER);
        rtlSearchIcon
                .setImageResource(R.drawable.search_btn_selector);
        rtlSearchIcon
                .setBackgroundResource(R.drawable.main_title_dot_bg_selector);
        LayoutParams param = new LayoutParams(
                DensityUtils.dpToPx(47f), LayoutParams.MATCH_PARENT);
        // This button has no horizontal alignment rule, so it starts at the left edge and is
        // pushed 47dp right, leaving room for the dot button.
        param.leftMargin = DensityUtils.dpToPx(47f);

        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        addView(rtlSearchIcon, param);
        searchIcon = rtlSearchIcon;

        ImageView rtlDotIcon = new ImageView(context);
        rtlDotIcon.setId(R.id.title_dot_icon);
        rtlDotIcon.setScaleType(ScaleType.CENTER);
        rtlDotIcon
                .setBackgroundResource(R.drawable.main_title_dot_bg_selector);
        rtlDotIcon.setImageResource(R.drawable.main_dot_selector);
        LayoutParams dotIconParam = new LayoutParams(
                DensityUtils.dpToPx(47f), LayoutParams.MATCH_PARENT);
        // With only vertical centring, the dot button sits at the left edge, covering the first
        // 47dp.
        dotIconParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(rtlDotIcon, dotIconParam);
        dotIcon = rtlDotIcon;
        setBackgroundResource(R.color.template_color_c2a);
    }

    /**
     * @param listener listener
     */
    public void setClickCallback(ClickCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClicked(v);
        }
    }

    /**
     * set the title text
     *
     * @param title title
     */
    public void setTitle(String title) {
        // titleView is assigned during construction, so the check matters only if a call reaches
        // this view before the build has finished.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
      *  setTitleResId
      *
      * @param resId resId
      */
     public void setTitleResId(int resId) {
         if (titleView != null) {
              titleView.setText(resId);
         }
     }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    /**
     * @param listener listener
     */
    public void setSearchClickListener(OnClickListener listener) {
        // Has no null check; this relies on both builders always assigning searchIcon during
        // construction. After a language change the listener stays on the discarded view and must
        // be set again.
        searchIcon.setOnClickListener(listener);
    }

    public ImageView getDotIcon() {
        return dotIcon;
    }

    /**
     * set dotIcon Click Listener
     * @param listener listener
     */
    public void setDotClickListener(OnClickListener listener) {
        // The listener is attached to the current dot view only. A rebuild in onLanguageChanged
        // creates a new dot view without it.
        if(dotIcon != null) {
            dotIcon.setOnClickListener(listener);
        }
    }

    /**
     *
     * @return the search icon
     */
    public ImageView getSearchIcon() {
        return searchIcon;
    }

    /**
     * update the left icon layout
     */
    public void updateLeftIconLayout() {
        // Shows the selector drawable in place of the launcher icon.
        leftIcon.setImageResource(R.drawable.template_default_bg_selector);
        // The params place a view relative to title_left_icon: LEFT_OF it with a 4dp right margin
        // in RTL, RIGHT_OF it with a 4dp left margin otherwise.
        LayoutParams param = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        if (rtl) {
            param.addRule(RelativeLayout.LEFT_OF, R.id.title_left_icon);
            param.rightMargin = DensityUtils.dpToPx(getContext(), 4f);
        } else {
            param.addRule(RelativeLayout.RIGHT_OF, R.id.title_left_icon);
            param.leftMargin = DensityUtils.dpToPx(getContext(), 4f);
        }
    }

    @Override
    public void onLanguageChanged() {
        // Reads the direction again before rebuilding so the new children follow the new locale.
        rtl = LocaleManager.isRtl();
        // Every child is removed, so references from the getters and listeners set earlier point
        // at views that are no longer attached.
        removeAllViews();
        buildLayout(context);
    }
}
