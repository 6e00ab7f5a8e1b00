/*
 * Drives the main screen's category pager, which is a ViewPager of category pages plus a scrolling
 * tab indicator built from one category list. When the network is up the list is requested from
 * the network; otherwise it comes from the local cache. The constructor registers the instance on
 * the shared EventBus, and the onEventMainThread handlers react to load results, connectivity
 * changes, category edits, language changes and page scroll or swipe events. initViews must run
 * before any reload or update handler, since those dereference viewPager, indicator and titleBar.
 * The header hides and shows through animators, and the titleHidden flag is shared between the
 * scroll and swipe handlers; the pull-update toast is shown after a delay through a Handler.
 */
package com.baidu.dutube.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dutube.ad.BannerEvent;
import com.baidu.dutube.adapter.CategoryPagerAdapter;
import com.baidu.dutube.adapter.LanguageListAdapter.LanguageChangedEvent;
import com.baidu.dutube.adapter.TabPagerAdapter;
import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.anim.AnimatorHelper;
import com.baidu.dutube.base.BaseFragmentActivity;
import com.baidu.dutube.data.dao.CategoryDao;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.events.CategoryReloadEvent;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.message.local.category.CategoryChangeRequest;
import com.baidu.dutube.message.local.category.CategoryChangeResult;
import com.baidu.dutube.message.local.category.CategoryUpdateResult;
import com.baidu.dutube.request.CategoryInfo;
import com.baidu.dutube.message.request.category.CategoryLoadRequest;
import com.baidu.dutube.message.request.category.CategoryLoadResult;
import com.baidu.dutube.message.request.user.UserSyncRequest;
import com.baidu.dutube.receiver.ConnectionChangeReceiver;
import com.baidu.dutube.share.MoreMenu;
import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.LanguagePrefs;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.NetworkUtil;
import com.baidu.dutube.util.ScrollTrackingManager;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.DutubeCategoryPage;
import com.baidu.dutube.widget.DutubeCustomTitle;
import com.baidu.dutube.widget.Indicator;
import com.baidu.dutube.widget.ScrollIndicatorView;
import com.nineoldandroids.view.ViewHelper;
import com.tfboysvideos.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainViewHandler implements ViewPager.OnPageChangeListener, View.OnClickListener,
        Indicator.IndicatorListener {

    /**
     * Offscreen page limit used before any categories are known, and again by loadCategories when
     * the cached list is null.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 10;

    /**
     * Number of extra pages kept alive beyond the category count: with 7 categories,
     * loadCategories sets the limit to 7 + 3 = 10. It is static, so a change affects every later
     * load.
     */
    public static int extraOffscreenPages = 3;
    ViewPager viewPager;
    public ScrollIndicatorView indicator;
    private CategoryPagerAdapter pagerAdapter;
    private TabPagerAdapter indicatorAdapter;
    /**
     * Cleared when a show state arrives and copied from the state on a hide, in the ScrollState
     * handler.
     */
    boolean pendingScroll;
    /**
     * Set when a network load request is posted; the success handler reports the elapsed time
     * since then.
     */
    private long loadStartTime;
    /**
     * moveLayout holds the title, the tabs and the pages, is shifted by moveHeader, and is the
     * parent the update toast is added to.
     */
    RelativeLayout contentLayout, moveLayout;
    DutubeCustomTitle titleBar;

    private BaseFragmentActivity activity;
    private Resources resources;
    private EventBus eventBus;

    private ProgressBar progressBar;
    private ViewStub netErrorStub;
    private View netErrorView;
    private Button reloadButton;
    private TextView netErrorText;
    private RelativeLayout updateToast;
    /**
     * Shared by the scroll-offset and swipe handlers, so neither starts a hide while hidden or a
     * show while shown.
     */
    private boolean titleHidden = false;
    private SparseArray<Long> visitTimes = new SparseArray<>();

    /**
     * Written by selectCategory and onPageSelected. onPageSelected uses it to find the page to
     * refresh, and showUpdateToast compares its id with the incoming state.
     */
    private Category currentCategory;

    /**
     * Seeded once in the constructor and then flipped by NetworkChangeEvent; reloadCategories uses
     * it to choose between a network request and the cache.
     */
    private boolean networkAvailable = false;

    /**
     * Registration happens before initViews creates any views, so events that reach view-touching
     * handlers must not arrive until initViews has run.
     */
    public MainViewHandler(BaseFragmentActivity mainActivity) {
        activity = mainActivity;
        resources = activity.getResources();
        eventBus = NetworkManager.getInstance().getEventBus();
        eventBus.register(this);
        initNetworkState(mainActivity);
    }

    public void unregisterFromBus() {
        eventBus.unregister(this);
    }

    /**
     * Binds the views from the activity's layout and keeps the tabs hidden until loadCategories
     * finds more than one category. With no language chosen yet, it opens the language picker
     * instead of loading, and the categories then arrive through the language-change path.
     */
    public void initViews() {
        contentLayout = (RelativeLayout) activity.findViewById(R.id.main_content);
        titleBar = (DutubeCustomTitle) contentLayout.findViewById(R.id.title);
        titleBar.setSearchClickListener(this);
        titleBar.setDotClickListener(this);

        ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        progressBar = (ProgressBar) contentLayout.findViewById(R.id.main_fragment_progress);

        viewPager = (ViewPager) contentLayout.findViewById(R.id.viewpager);
        viewPager.setPageMargin((int) resources.getDimension(R.dimen.page_margin));

        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setOnPageChangeListener(this);

        moveLayout = (RelativeLayout) contentLayout.findViewById(R.id.move_layout);
        indicator = (ScrollIndicatorView) contentLayout.findViewById(R.id.indicator);
        indicator.setIndicatorListener(this);
        indicator.setVisibility(View.GONE);
        if (LocaleManager.hasNoLanguage()) {
            showLanguageSelect();
        } else {
            reloadCategories();
        }
    }

    /**
     * Receives the delayed messages posted by the ScrollState handler, each with what set to the
     * category id and obj set to the state.
     */
    Handler handler = new UpdateToastHandler(this);

    /**
     * Online, it shows the spinner, hides the error view, empties the pager and the tabs, and
     * posts a CategoryLoadRequest whose answer arrives in the CategoryLoadResult handler. Offline,
     * it shows the cached list if there is one, otherwise the error view and a toast.
     */
    private void reloadCategories() {
        if (networkAvailable) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (netErrorView != null) {
                netErrorView.setVisibility(View.GONE);
            }
            loadStartTime = System.currentTimeMillis();
            // With no adapter attached, the CategoryReloadEvent handler skips its page selection
            // until the new list is bound.
            viewPager.setAdapter(null);
            if (indicatorAdapter != null) {
                indicatorAdapter.clearEntries();
            }

            // remember the language the categories are requested for
            LocaleManager.savedLanguage = LocaleManager.getLanguage();
            eventBus.post(new CategoryLoadRequest());
        } else {
            if (hasCachedCategories()) {
                loadCategories();
            } else {
                showNetError();
                Toast.makeText(activity, R.string.current_network_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only for a non-null, non-empty cached list.
     */
    private boolean hasCachedCategories() {
        List<Category> categories = CategoryDao.getCategories(true);
        if (categories != null && categories.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds fresh pager and tab adapters from the cached list, shows the pager, hides the spinner
     * and error view, then selects a tab. A null list still gets adapters, with the offscreen
     * limit falling back to the default. The return value tells whether the cache held any
     * categories.
     */
    private boolean loadCategories() {
        List<Category> categories = CategoryDao.getCategories(true);
        boolean hasCache = categories != null && categories.size() > 0;
        pagerAdapter = new CategoryPagerAdapter(activity, categories, LocaleManager.isRtl());

        if (viewPager != null) {
            if (categories != null) {
                viewPager.setOffscreenPageLimit(categories.size() + extraOffscreenPages);
            } else {
                viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
            }
            viewPager.setAdapter(pagerAdapter);
        }

        indicatorAdapter = new TabPagerAdapter(viewPager, categories);
        if (indicator != null) {
            indicator.reset();
            indicator.setIndicatorListener(this);
            indicator.setAdapter(indicatorAdapter);
        }

        // The tab strip is shown only for two or more categories; a single category or an empty
        // list hides it.
        if ((categories != null) && (categories.size() > 1)) {
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        } else {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
        }
        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }

        // needsReload is set only by resetOnLanguageChange, so the first load after a language
        // change posts a CategoryReloadEvent with index 0 and then selects the saved default
        // index. Every other load passes -1, which selectCategory also resolves to that default.
        if (needsReload) {
            needsReload = false;
            EventBus eventBus = NetworkManager.getInstance().getEventBus();
            // reset indicator when category changed
            CategoryReloadEvent event = new CategoryReloadEvent();
            event.index = 0;
            eventBus.post(event);
            selectCategory(LanguagePrefs.getDefaultCategoryIndex());
        } else {
            selectCategory(-1);
        }
        return hasCache;
    }

    /**
     * Inflates the error ViewStub on first use only; a ViewStub can be inflated just once, and the
     * non-null netErrorStub prevents a second attempt. The reload button and error text are looked
     * up once and then cached.
     */
    private void showNetError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) contentLayout.findViewById(R.id.main_fragment_net_error);
            netErrorStub.inflate();
        }
        if (reloadButton == null) {
            reloadButton = (Button) contentLayout.findViewById(R.id.reload);
            if (reloadButton != null) {
                reloadButton.setOnClickListener(this);
            }
        }
        if (netErrorText == null) {
            netErrorText = (TextView) contentLayout.findViewById(R.id.main_fragment_net_error_view);
        }

        if (netErrorView == null) {
            netErrorView = contentLayout.findViewById(R.id.fragment_video_stub_net_error);
        }
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success, the list is saved to the cache under the language carried in the request's extra
     * and then rebuilt from the cache, so the network and offline paths share loadCategories. A
     * banner is posted only when the response's banner text is non-empty. On failure, it falls
     * back to the cache or to the error view, like the offline branch of reloadCategories.
     */
    public void onEventMainThread(CategoryLoadResult result) {
        if (result.success) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            CategoryInfo info = (CategoryInfo) result.payload;
            String language = (String) result.request.extra;
            CategoryDao.saveCategories(info.items, language, true);
            loadCategories();
            if (!TextUtils.isEmpty(info.banner)) {
                BannerEvent banner = new BannerEvent();
                banner.content = info.banner;
                eventBus.post(banner);
            }
            Analytics.reportPageStay("category_load", System.currentTimeMillis() - loadStartTime);
        } else {
            if (hasCachedCategories()) {
                loadCategories();
            } else {
                showNetError();
                Toast.makeText(activity, R.string.current_network_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ignored until a language is set. State 0 marks the network available and reloads only on a
     * change from unavailable, so repeated 0 events cause one reload. State 1 marks it unavailable
     * and shows a toast; other states change nothing.
     */
    public void onEventMainThread(ConnectionChangeReceiver.NetworkChangeEvent event) {
        if (!TextUtils.isEmpty(LocaleManager.getLanguage())) {
            if (event.state == 0) {
                if (!networkAvailable) {
                    networkAvailable = true;
                    reloadCategories();
                }
            } else if (event.state == 1) {
                networkAvailable = false;
                Toast.makeText(activity, R.string.current_network_unavailable,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads connectivity once from the application context.
     */
    private void initNetworkState(Activity activity) {
        networkAvailable = NetworkUtil.isNetworkAvailable(MainApplication.getInstance().getApplicationContext());
    }

    public void refreshIndicator() {
        if (indicator != null) {
            indicator.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The search icon posts a visible SearchEvent, the reload button
        // reruns reloadCategories, and the dot icon posts a MoreMenu config anchored at the
        // clicked view.
        if (v.getId() == titleBar.getSearchIcon().getId()) {
            MainActivity.SearchEvent searchEvent = new MainActivity.SearchEvent();
            searchEvent.visible = true;
            NetworkManager.getInstance().getEventBus().post(searchEvent);
        } else if (v.getId() == R.id.reload) {
            reloadCategories();
        } else if (v.getId() == R.id.title_dot_icon) {
            MoreMenu.MenuConfig config = new MoreMenu.MenuConfig();
            config.anchorView = v;
            config.activity = activity;
            config.iconView = titleBar.getDotIcon();
            NetworkManager.getInstance().getEventBus().post(config);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards swipe progress so the tab underline follows the finger.
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int selected) {
        // The indicator gets the raw pager position. The category lookup first maps that position
        // through LocaleManager.mirrorIndex with the page count, and the range check drops any
        // result outside the adapter.
        int currentItem = selected;

        if (indicator != null) {
            indicator.setCurrentTab(currentItem);
            indicator.scrollToTab(currentItem, true);
        }

        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            currentItem = LocaleManager.mirrorIndex(currentItem, pagerAdapter.getCount());
            if (currentItem >= 0 && currentItem < pagerAdapter.getCount()) {
                Category category = pagerAdapter.getCategory(currentItem);
                currentCategory = category;
                // scroll tracking
                ScrollTrackingManager.ScrollTracker.onCategoryVisited(category.idNumber);

                // common
                com.baidu.dutube.util.Analytics.trackEvent("common_category", "visit", category.idNumber + "_" + category.label);

                com.baidu.dutube.util.Analytics.trackScreen("category_screen");
                Analytics.reportEventWithId(category.idNumber, "visit");
            }
        }

        // refresh the page that became visible (after a swipe the pager's primary page is still
        // the one left, so the page is found by its category)
        for (int i = 0; viewPager != null && i < viewPager.getChildCount(); i++) {
            // Every pager child is cast to DutubeCategoryPage, so the pager adapter must add only
            // such views.
            DutubeCategoryPage page = (DutubeCategoryPage) viewPager.getChildAt(i);
            if (currentCategory != null && currentCategory.equals(page.getCategory())) {
                Logger.log("fan", selected + ":page = " + page);
                page.refresh();
            }
        }
    }

    public Category getCurrentCategory() {
        return currentCategory;
    }

    /**
     * An index of -1 stands for the saved default index. currentCategory changes only for an index
     * inside the adapter, so with 5 categories and index 7 it keeps its old value, yet the pager
     * is still moved to mirrorOffset(7, 5). pagerAdapter must already exist.
     */
    private void selectCategory(int index) {
        int defaultIndex = LanguagePrefs.getDefaultCategoryIndex();
        if (index == -1) {
            index = defaultIndex;
        }

        // update current category
        if (pagerAdapter.getCount() > index && index >= 0) {
            currentCategory = pagerAdapter.getCategory(index);
        }

        setCurrentPage(LocaleManager.mirrorOffset(index, pagerAdapter.getCount()));
    }

    /**
     * Takes a pager position, not a category index; the indicator jumps to it without animation.
     */
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
        if (index == 0) {
            // setCurrentItem(0) may not trigger onPageSelected
            onPageSelected(index);
        }
        indicator.scrollToTab(index, false);
    }

    public void selectPageByIndex(int index) {
        // Converts a category index to a pager position; with no adapter yet it goes to position
        // 0.
        setCurrentPage(pagerAdapter != null ? LocaleManager.mirrorOffset(index, pagerAdapter.getCount()) : 0);
    }

    /**
     * Does its work only once per change, because it clears LocaleManager.languageChanged first.
     * It hides the tabs and the pager, shows the spinner, relabels the error views and relays out
     * for a direction change. It then sets needsReload, so the reload ends on the default tab.
     */
    public void resetOnLanguageChange() {
        if (LocaleManager.languageChanged) {
            LocaleManager.languageChanged = false;

            // update main title ui
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            if (reloadButton != null) {
                reloadButton.setText(R.string.net_view_btn);
            }
            if (netErrorText != null) {
                netErrorText.setText(R.string.net_view_msg1);
            }
            if (titleBar != null) {
                // The click listeners are set again after the title bar has been updated for the
                // new language.
                titleBar.onLanguageChanged();
                titleBar.setSearchClickListener(this);
                titleBar.setDotClickListener(this);
            }
            if (rootView == null) {
                rootView = activity.findViewById(R.id.root);
            }
            rootView.requestLayout();
            ListData.GlobalState.clear();

            // A text-direction change relays out the content and posts a PlayEvent flagged
            // layoutChanged.
            if (LocaleManager.directionChanged) {
                LocaleManager.directionChanged = false;

                if (LocaleManager.isRtl()) {
                    relayoutIndicator();
                } else {
                    relayoutContent();
                }

                PlayEvent event = new PlayEvent();
                event.layoutChanged = true;
                NetworkManager.getInstance().getEventBus().post(event);
            }

            // bring the title bar back
            DutubeCategoryPage.SwipeEvent swipeEvent = new DutubeCategoryPage.SwipeEvent();
            // STATE_CLOSED is 1, a positive direction, which the SwipeEvent handler takes as a
            // request to show the title when it is hidden.
            swipeEvent.direction = STATE_CLOSED;
            eventBus.post(swipeEvent);

            needsReload = true;
            // Offline with no cache, loadCategories is not reached, so needsReload stays set until
            // a later successful load.
            reloadCategories();
        }
    }

    private void relayoutIndicator() {
        int height = (int) resources.getDimension(R.dimen.dutube_scroll_indicator_height);
        int width = (int) resources.getDimension(R.dimen.dutube_scroll_indicator_width);
        if (contentLayout != null) {
            contentLayout.requestLayout();
        }
    }

    private void relayoutContent() {
        if (contentLayout != null) {
            contentLayout.requestLayout();
        }
    }

    /**
     * Animation lengths in milliseconds: 250 for the title-only swipe animators, 420 for the
     * title-plus-tabs scroll animators.
     */
    public static final int SHORT_ANIM_DURATION = 250;
    public static final int LONG_ANIM_DURATION = 420;

    /**
     * Called when a tab of the indicator is selected.
     */
    @Override
    public void onTabSelected(View v, int position, int previousPosition) {
        if (viewPager != null) {
            // An animated move to a different page fires onPageSelected, which syncs the indicator
            // and currentCategory.
            viewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Saves the updated list for the current language and rebuilds the pager and the tabs from
     * it. Needs indicator and viewPager to exist.
     */
    public void onEventMainThread(CategoryUpdateResult event) {
        if (event.success) {
            List<Category> categories = event.categories;
            CategoryDao.saveCategories(categories, LocaleManager.getLanguage(), true);
            pagerAdapter = new CategoryPagerAdapter(activity, categories, LocaleManager.isRtl());
            indicatorAdapter = new TabPagerAdapter(viewPager, categories);
            indicator.setAdapter(indicatorAdapter);
            viewPager.setAdapter(pagerAdapter);
            // -1 resolves to the saved default index; unlike loadCategories, this leaves the
            // offscreen limit and the view visibility unchanged.
            selectCategory(-1);
        }
    }

    public static final String HOME_SCREEN_NAME = "home_screen";

    /**
     * Acts only on successful CategoryChangeRequests that set refreshPager. The extra may be an
     * Integer index or a Category located with indexOf. Any other extra, or a Category not in the
     * list (indexOf gives -1), falls back to the default index.
     */
    public void onEventMainThread(CategoryChangeResult event) {
        if (event.success && event.request instanceof CategoryChangeRequest
                && ((CategoryChangeRequest) event.request).refreshPager) {
            int index = -1;
            ListData.GlobalState.clear();
            List<Category> categories = CategoryDao.getCategories(true);
            Object data = event.request.extra;

            if (data != null) {
                if (data instanceof Integer) {
                    index = (Integer) data;
                } else if (data instanceof Category) {
                    index = categories.indexOf(data);
                }
            }

            pagerAdapter = new CategoryPagerAdapter(activity, categories, LocaleManager.isRtl());
            // A limit equal to the list size keeps every page alive on either side of the current
            // one.
            viewPager.setOffscreenPageLimit(categories.size());
            viewPager.setAdapter(pagerAdapter);

            indicatorAdapter = new TabPagerAdapter(viewPager, categories);
            indicator.setAdapter(indicatorAdapter);
            selectCategory(index);
        }
    }

    private View rootView;

    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 1;

    /**
     * Set by resetOnLanguageChange and consumed by the next loadCategories.
     */
    private boolean needsReload = false;

    public void showLanguageSelect() {
        // The picker is opened by posting a visibility event rather than by touching the fragment
        // directly.
        SelectLanguageFragment.VisibilityEvent event = new SelectLanguageFragment.VisibilityEvent(true);
        NetworkManager.getInstance().getEventBus().post(event);
    }

    public void onEventMainThread(SelectLanguageFragment.LanguageSelectedEvent event) {
        // the language already chosen changes nothing: no reload, the selected tab stays
        if (!LocaleManager.changeLanguage(resources.getStringArray(R.array.laguaage_locale)[event.index])) {
            return;
        }
        // after language change, refresh main activity ui
        ((MainActivity) activity).refreshHome();
        eventBus.post(new LanguageChangedEvent());
    }

    public void onEventMainThread(CategoryReloadEvent event) {
        // while the categories reload the pager has no adapter; the new list selects its own tab
        if (viewPager.getAdapter() != null) {
            selectPageByIndex(event.index);
        }
    }

    public void onEventMainThread(MoreMenu.SelectLanguageEvent event) {
        showLanguageSelect();
    }

    public void onEventMainThread(LanguageChangedEvent event) {
        // A user sync is requested only when a user token is stored, before the screen is reset
        // for the new language.
        if (!TextUtils.isEmpty(LanguagePrefs.getUserToken())) {
          UserSyncRequest request = new UserSyncRequest();
          NetworkManager.getInstance().getEventBus().post(request);
        }
        resetOnLanguageChange();
    }

    /**
     * A negative offset hides the title and indicator together, animating over both heights. A
     * positive offset shows them again. titleHidden stops the animation from restarting while one
     * direction continues.
     */
    public void onEventMainThread(DutubeCategoryPage.ScrollOffsetEvent currentOffset) {
        int titleHeight = titleBar.getHeight();
        int tabsHeight = indicator.getHeight();
        int height = contentLayout.getHeight();
        float bottomBarHeight = resources.getDimension(R.dimen.bottom_bar_height);
        // 5dp is handed to the show-end listener.
        float moveToDistance = DensityUtils.dpToPx(5.0F);
        if (currentOffset.offset < 0 && !titleHidden) {
            titleHidden = true;
            // The hide animation runs from 0 to the combined title and tab heights; the show
            // animation below runs only up to the title height.
            AnimatorHelper translateAnimator = AnimatorHelper.ofValues(new int[]{0, titleHeight + tabsHeight + 0});
            translateAnimator.setDuration(LONG_ANIM_DURATION);
            translateAnimator.setInterpolator(new AccelerateInterpolator());
            translateAnimator.addUpdateListener(new HeaderHideUpdateListener(this, height, titleHeight, tabsHeight, bottomBarHeight));
            translateAnimator.addListener(new HeaderHideEndListener(this, titleHeight, tabsHeight));
            translateAnimator.start();
        } else if (currentOffset.offset > 0 && titleHidden) {
            titleHidden = false;
            AnimatorHelper translateAnimator = AnimatorHelper.ofValues(new int[]{0, titleHeight});
            translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimator.setDuration(LONG_ANIM_DURATION);
            translateAnimator.addUpdateListener(new HeaderShowUpdateListener(this, height, titleHeight, tabsHeight, bottomBarHeight));
            translateAnimator.addListener(new HeaderShowEndListener(this, titleHeight, moveToDistance));
            translateAnimator.start();
        }
    }

    /**
     * Moves the title, the tabs and the pages up by offset px and makes them as much taller (a
     * negative bottom margin, as the parent clamps a fixed height), so the pages still fill the
     * content's height below.
     */
    void moveHeader(int offset) {
        // Example: an offset of 48 sets bottomMargin to -48 and translationY to -48, so the layout
        // rises 48px and grows 48px taller.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moveLayout.getLayoutParams();
        params.bottomMargin = -offset;
        moveLayout.setLayoutParams(params);
        ViewHelper.setTranslationY(moveLayout, -offset);
    }

    public void onEventMainThread(DutubeCategoryPage.SwipeEvent event) {
        int titleHeight = titleBar.getHeight();
        int height = contentLayout.getHeight();
        // Moves only the title bar, by its height. The direction sign works as in the scroll handler,
        // and the shared titleHidden flag keeps the two handlers from fighting.
        if (event.direction < 0 && !titleHidden) {
            titleHidden = true;
            // Both directions animate from 0 to the title height over 250 ms; the listeners decide
            // which way the title moves.
            AnimatorHelper translateAnimator = AnimatorHelper.ofValues(new int[]{0, titleHeight});
            translateAnimator.setDuration(SHORT_ANIM_DURATION);
            translateAnimator.addUpdateListener(new TitleHideUpdateListener(this, height, titleHeight));
            translateAnimator.addListener(new TitleHideEndListener(this, titleHeight));
            translateAnimator.start();
        } else if (event.direction > 0 && titleHidden) {
            titleHidden = false;
            AnimatorHelper translateAnimator = AnimatorHelper.ofValues(new int[]{0, titleHeight});
            translateAnimator.setDuration(SHORT_ANIM_DURATION);
            translateAnimator.addUpdateListener(new TitleShowUpdateListener(this, height, titleHeight));
            translateAnimator.addListener(new TitleShowEndListener(this, titleHeight));
            translateAnimator.start();
        }
    }

    /**
     * A show state takes effect only when the pager has pages, the current category's id equals
     * state.categoryId and the update count is non-zero. The toast is inflated once, placed 44dp
     * tall below the indicator, and added to moveLayout only while it has no parent. A hide state
     * removes it.
     */
    public void showUpdateToast(ScrollState state) {
        int updateCount = 10;
        if (state.show) {
            if (viewPager != null && viewPager.getChildCount() > 0) {
                Category category = getCurrentCategory();
                if (category != null && category.idNumber == state.categoryId && state.updateCount != 0) {
                    if (updateToast == null) {
                        updateToast = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pull_update_video_toast,null);
                    }

                    ViewUtils.setVisibility(updateToast, View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DensityUtils.dpToPx(44.0F));

                    params.addRule(RelativeLayout.BELOW, R.id.indicator);

                    TextView updateCountText = (TextView) updateToast.findViewById(R.id.update_video_count);
                    // The displayed count is capped at 10: 23 new videos show as 10, while 4 show
                    // as 4.
                    if(state.updateCount <= 10){
                        updateCount = state.updateCount;
                    }else{
                        updateCount = 10;
                    }
                    updateCountText.setText(resources.getString(R.string.pull_update_video_count, updateCount));
                    if (updateToast.getParent() == null) {
                        moveLayout.addView(updateToast, params);
                    }
                }
            }
        } else {
            if (updateToast != null) {
                moveLayout.removeView(updateToast);
            }
        }
    }

    /**
     * Show states are delayed by delayMillis through the Handler, with the category id as the
     * message's what; hide states act at once.
     */
    public void onEventMainThread(ScrollState state) {
        if (state.show) {
            pendingScroll = false;
            Message message = handler.obtainMessage();
            message.what = state.categoryId;
            message.obj = state;
            handler.sendMessageDelayed(message, state.delayMillis);
        } else {
            pendingScroll = state.pendingScroll;
            showUpdateToast(state);
        }
    }

    /**
     * Posted on the bus to request or withdraw the update toast for one category; show selects the
     * path taken by the handler above.
     */
    public static class ScrollState {
        public int updateCount;
        public long delayMillis;
        public boolean pendingScroll;
        public boolean show = false;
        public int categoryId;

        public ScrollState(int categoryId) {
            this.categoryId = categoryId;
        }
    }

}
