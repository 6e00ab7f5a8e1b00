/*
 * Runs the app's main screen: a tab area at the bottom, full-screen overlay pages, and one video
 * detail fragment that stays in the root layout and is only shown and hidden. Nearly all
 * navigation arrives as events on NetworkManager's bus, and each onEventMainThread handler turns
 * one event into a fragment transaction keyed by the tag constants. Push notifications arrive as
 * intents, and handleIntent turns each one into a PlayEvent or a TopicEvent. onCreate must call
 * resetVideoDetailFragment before handleIntent, because that call sets fragmentManager and
 * findFragment returns null until it is set. onBackPressed closes one layer per press in a fixed
 * order, and only exits after a second press within two seconds.
 */
package com.baidu.dutube.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.dutube.ad.AdManager;
import com.baidu.dutube.ad.BannerEvent;
import com.baidu.dutube.ad.BannerViewHandler;
import com.baidu.dutube.adapter.LanguageListAdapter;
import com.baidu.dutube.adapter.UserGuideAdapter;
import com.baidu.dutube.anim.AnimatorHelper;
import com.baidu.dutube.base.BaseFragmentActivity;
import com.baidu.dutube.config.AppConfig;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.events.CategoryReloadEvent;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.bus.ShareEvent;
import com.baidu.dutube.fragment.DramaSelectFragment;
import com.baidu.dutube.fragment.HistoryFragment;
import com.baidu.dutube.fragment.LikesFragment;
import com.baidu.dutube.fragment.MainViewHandler;
import com.baidu.dutube.fragment.MeFragment;
import com.baidu.dutube.fragment.SearchVideoFragment;
import com.baidu.dutube.fragment.SelectLanguageFragment;
import com.baidu.dutube.fragment.VideoDetailFragment;
import com.baidu.dutube.fragment.VideoTopicDetailFragment;
import com.baidu.dutube.fragment.VideoTopicFragment;
import com.baidu.dutube.receiver.ConnectionChangeReceiver;
import com.baidu.dutube.share.MoreMenu;
import com.baidu.dutube.share.SharePopup;
import com.baidu.dutube.util.AppUtils;
import com.baidu.dutube.util.DebugLog;
import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.SessionUtils;
import com.baidu.dutube.util.ShareHelper;
import com.baidu.dutube.widget.DutubeCategoryPage;
import com.baidu.mobstat.StatService;
import com.tfboysvideos.R;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to NetworkManager's bus for its whole life, and also to the default EventBus while
 * the first-start guide is open. The default bus is how the guide's end reaches
 * onEventMainThread(UserGuideAdapter).
 */
public class MainActivity extends BaseFragmentActivity {
    public static final int transitionDelay = 1500;
    public static final String mainScreenName = "main_activity_screen";

    /**
     * Carries the PlayEvent for a video push as msg.obj, delivered 300 ms after handleIntent
     * queues it.
     */
    private Handler uiHandler = new MainHandler(this);

    /**
     * Assigned only inside resetVideoDetailFragment. Until then findFragment answers null for
     * every tag.
     */
    private FragmentManager fragmentManager;

    /**
     * Only its root view is used, as the anchor for the share popup.
     */
    private View fullFragmentView;
    /**
     * Holds the found, me and drama-select fragments. initViews sets its bottom margin to zero.
     */
    FrameLayout tabFragmentContainer;
    private FrameLayout rootContainer;

    private EventBus eventBus;
    /**
     * The time of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    private WebView bannerWebView;

    ShareHelper shareHelper;

    private MainViewHandler mainViewHandler;

    private ConnectionChangeReceiver connectionReceiver;

    /**
     * A MenuConfig event builds and shows the menu only while this field is null.
     */
    MoreMenu popupMenu;

    /**
     * The bar's height in pixels, used as one end of the show and hide animations.
     */
    private int bottomBarHeight;
    /**
     * Records the direction of the last animation, so further scroll offsets in the same direction
     * start no new one.
     */
    private boolean bottomBarShown = true;

    /**
     * Fragment tags used by findFragment. The detail fragment lives in R.id.root, the found, me
     * and drama-select fragments in the tab container, and the others in R.id.full_fragment.
     */
    public static final String dramaSelectFragmentTag = "drama_select_fragment_tag";

    public static final String searchFragmentTag = "search_fragment_tag";
    public static final String likeFragmentTag = "like_fragment_tag";
    public static final String historyFragmentTag = "history_fragment_tag";
    public static final String languageFragmentTag = "language_fragment_tag";
    public static final String videoTopicFragmentTag = "video_topic_fragment_tag";

    /**
     * The last four tags name the detail fragment and the fragments that belong to the tabs.
     */
    public static final String videoDetailTag = "video_detail";
    public static final String videoClassifyTag = "video_classify";
    public static final String foundFragmentTag = "found_fragment";
    public static final String meFragmentTag = "me_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers on the buses before any later step can post an event this activity must
        // handle.
        initViews();
        initOptional();
        // Besides installing a hidden detail fragment, this call sets fragmentManager, which every
        // findFragment call below depends on.
        resetVideoDetailFragment();
        registerNetworkReceiver();
        initStatistics();
        // The return value is ignored here. Only onNewIntent uses it to decide whether to refresh
        // the home screen.
        handleIntent(getIntent());

        // Visits are reported on every creation, including creation from a push intent.
        com.baidu.dutube.analytics.Analytics.reportVisit();
        com.baidu.dutube.analytics.Analytics.reportDailyVisit();

        com.baidu.dutube.util.Analytics.trackScreen("category_screen");
        initPush();
    }

    private void initPush() {
        // Log in to the push service with the api key
        PushManager.startWork(
                getApplicationContext(),
                0,
                AppUtils.getMetaValue(MainActivity.this, "api_key"));
    }

    /**
     * Any detail fragment already registered under videoDetailTag, such as one restored after
     * recreation, gets its player released and is removed. A new one is then added to R.id.root
     * and hidden in a second transaction. Both transactions use commitAllowingStateLoss, so they
     * are also accepted after state has been saved.
     */
    private void resetVideoDetailFragment() {
        // Assigns fragmentManager as a side effect of the lookup.
        Fragment f = (fragmentManager = getSupportFragmentManager()).findFragmentByTag(videoDetailTag);

        if (f != null) {
            VideoDetailFragment videoDetailFragment = (VideoDetailFragment) f;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // The player is released before the remove is queued.
            videoDetailFragment.releaseYoutubePlayer();
            ft.remove(f).commitAllowingStateLoss();
        }

        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(R.id.root, videoDetailFragment, videoDetailTag);
        ft.commitAllowingStateLoss();

        ft = getSupportFragmentManager().beginTransaction();
        ft.hide(videoDetailFragment);
        ft.commitAllowingStateLoss();
    }

    // Push messages open either a video page or a topic
    private boolean handleIntent(Intent intent) {
        // An intent without a "type" extra, such as a plain launch, returns false. onNewIntent
        // then refreshes the home screen.
        if (intent != null && intent.getStringExtra("type") != null) {
            String type = intent.getStringExtra("type");
            // Every type other than "videopage" goes down the topic path.
            if ("videopage".equals(type)) {
                VideoInfo videoInfo = new VideoInfo();
                String pushData = intent.getStringExtra("data");
                videoInfo.url = intent.getStringExtra("url");
                videoInfo.urlId = intent.getStringExtra("urlid");
                videoInfo.description = intent.getStringExtra("desc");

                videoInfo.thumbUrl = intent.getStringExtra("img");
                // A push carries one image URL, and the same value fills all three thumbnail
                // fields.
                videoInfo.smallThumbnail = videoInfo.thumbUrl;
                videoInfo.orginalBigUrl = videoInfo.thumbUrl;

                // Title, likes and view count come from the JSON in the "data" extra; if one key
                // is missing, the keys after it are skipped and keep their defaults, as all do
                // when "data" does not parse.
                JSONObject jsonObject = AppUtils.parseJson(pushData);

                if (jsonObject != null) {
                    try {
                        videoInfo.title = jsonObject.getString("title");
                        videoInfo.likes = jsonObject.getInt("likes");
                        videoInfo.vcount = jsonObject.getString("vcount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A push that fails AppUtils.isVideoInvalid still returns true, so nothing plays
                // and onNewIntent does not refresh.
                if (AppUtils.isVideoInvalid(videoInfo)) {
                    return true;
                } else {
                    PlayEvent event = new PlayEvent(videoInfo);
                    event.source = "app";
                    event.from = "push_details";

                    // The PlayEvent is not posted directly. It travels as msg.obj through
                    // uiHandler and is delivered after 300 ms.
                    Message msg = uiHandler.obtainMessage();
                    msg.obj = event;
                    uiHandler.sendMessageDelayed(msg, 300);

                    Map<String, String> property = new HashMap<String, String>(3);
                    property.put("push_id", videoInfo.url);
                    property.put("type", type);
                    com.baidu.dutube.analytics.Analytics.reportEventWithExtras("app", "clickpush", property);

                    // String concatenation turns a null into the text "null". For example, title
                    // "Clip" and urlId "42" give the label "Clip_42", and a missing title gives
                    // "null_42".
                    com.baidu.dutube.util.Analytics.trackEvent("push_details", "clickpush", videoInfo.title + "_" + videoInfo.urlId);
                    return true;
                }
            } else {
                // A close is posted first. Its handler runs the removal at once, so any open topic
                // page is gone before the new topic is posted; the open path ignores a topic while
                // a page is still there.
                ListData.TopicEvent topicEvent = new ListData.TopicEvent();
                topicEvent.close = true;
                NetworkManager.getInstance().getEventBus().post(topicEvent);

                topicEvent = new ListData.TopicEvent();
                TopicInfo topicInfo = new TopicInfo();
                String pushId = intent.getStringExtra("url");
                // If "data" is missing or does not parse, or a key is absent, tagId and name keep
                // whatever TopicInfo's constructor left them.
                JSONObject pushData = AppUtils.parseJson(intent.getStringExtra("data"));
                if (pushData != null) {
                    try {
                        topicInfo.tagId = pushData.getString("topic_id");
                        topicInfo.name = pushData.getString("topic_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                topicInfo.fromPush = true;
                topicEvent.topic = topicInfo;
                // tagId is copied onto the event as well as the topic; the analytics below read
                // it from the topic.
                topicEvent.tagId = topicEvent.topic.tagId;
                topicEvent.pushId = pushId;
                // The topic path has no return statement, so it falls through to return false.
                // onNewIntent therefore refreshes home after a topic push as well.
                NetworkManager.getInstance().getEventBus().post(topicEvent);

                Map<String, String> property = new HashMap<String, String>(4);
                property.put("tag", topicEvent.topic.tagId);
                property.put("type", type);
                property.put("push_id", pushId);
                com.baidu.dutube.analytics.Analytics.reportEventWithExtras("app", "clickpush", property);

                com.baidu.dutube.util.Analytics.trackEvent("push_details", "clickpush", topicInfo.tagId + "_" + topicInfo.name);
            }
        }

        return false;
    }

    private void initStatistics() {
        // Statistics and sharing are set up only in this branch. Otherwise shareHelper stays null.
        if (AppConfig.channel == "mb") {
            StatService.setAppKey("YOUR_MOBSTAT_APP_KEY");
            StatService.setAppChannel(this, "mb", true);

            shareHelper = new ShareHelper(this, getResources().getString(R.string.app_name),
                    new MobHandler(this));

            com.baidu.b.d.a(this, true, new StatisticsOptions(this));
        }
    }

    private void initViews() {
        eventBus = NetworkManager.getInstance().getEventBus();
        // This bus library throws when a subscriber registers twice, hence the isRegistered
        // checks.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // ListData's shared instance receives events from the same bus. onDestroy unregisters it
        // and clears it.
        if (!eventBus.isRegistered(ListData.instance)) {
            eventBus.register(ListData.instance);
        }

        bannerWebView = (WebView) findViewById(R.id.banner_view);

        // The guide shows on the first start, over the language choice that follows it where the
        // phone's language is not offered.
        if (MainApplication.firstStart) {
            // The adapter gets three guide images, shown in list order.
            ViewPager guide = (ViewPager) findViewById(R.id.user_guide);
            guide.setAdapter(new UserGuideAdapter(Arrays.asList(R.drawable.user_guide_1,
                    R.drawable.user_guide_2, R.drawable.user_guide_3)));
            guide.setVisibility(View.VISIBLE);
            // While the guide is open, this registration on the default bus is what lets the
            // guide's adapter end it. onEventMainThread(UserGuideAdapter) removes it, and so does
            // onDestroy if the guide never finished.
            EventBus.getDefault().register(this);
        }

        mainViewHandler = new MainViewHandler(this);
        mainViewHandler.initViews();

        fullFragmentView = findViewById(R.id.full_fragment);

        tabFragmentContainer = (FrameLayout) findViewById(R.id.tab_fragment_container);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        bottomBarHeight = (int) getResources().getDimension(R.dimen.bottom_bar_height);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) tabFragmentContainer.getLayoutParams();
        // The container starts with no bottom margin, whatever bottomBarHeight is.
        layoutParams.bottomMargin = 0;
        tabFragmentContainer.setLayoutParams(layoutParams);
    }

    private void initOptional() {

    }

    /**
     * A negative offset hides the bar and a positive one shows it. Zero changes nothing. For
     * example, with bottomBarHeight 150 and the bar shown, offset -12 animates 150 to 0 over 250
     * ms and clears the flag, so later negative offsets are ignored until a positive one arrives.
     * The flag flips before the animation starts, so events that arrive mid-animation do not start
     * a second one.
     */
    public void onEventMainThread(DutubeCategoryPage.ScrollOffsetEvent event) {
        if (event.offset < 0 && bottomBarShown) {
            bottomBarShown = false;
            final AnimatorHelper animatorHelper = AnimatorHelper.ofValues(new int[] {bottomBarHeight, 0});
            animatorHelper.setDuration(250L);
            animatorHelper.addListener(new BottomBarHideListener(this));
            animatorHelper.start();
        } else if (event.offset > 0 && !bottomBarShown) {
            bottomBarShown = true;
            final AnimatorHelper animatorHelper = AnimatorHelper.ofValues(new int[] {0, bottomBarHeight});
            animatorHelper.setDuration(250L);
            animatorHelper.addListener(new BottomBarShowListener(this));
            animatorHelper.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Home is refreshed for intents handleIntent does not claim: a plain launch, a topic push,
        // or an intent without a type.
        if (!handleIntent(intent)) {
            refreshHome();
        }
    }

    /**
     * Always asks the first category, index 0, to reload. After a language change it also drops
     * the tab fragments and posts LanguageChangedEvent. The languageChanged flag is read here but
     * not reset.
     */
    public void refreshHome() {
        if (LocaleManager.languageChanged) {
            // Removing the tab fragments makes the next tab selection build fresh ones.
            clearTabFragments();

            cancelNotifications();

            NetworkManager.getInstance().getEventBus().post(new LanguageListAdapter.LanguageChangedEvent());
        }

        CategoryReloadEvent categoryReloadEvent = new CategoryReloadEvent();
        categoryReloadEvent.index = 0;
        NetworkManager.getInstance().getEventBus().post(categoryReloadEvent);
    }

    /**
     * Both removals go into one transaction, which is committed even when neither fragment exists.
     */
    private void clearTabFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment fragment = findFragment(meFragmentTag);
        if (fragment != null) {
            ft.remove(fragment);
        }

        fragment = findFragment(foundFragmentTag);
        if (fragment != null) {
            ft.remove(fragment);
        }

        ft.commitAllowingStateLoss();
    }

    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    protected void onDestroy() {
        Log.v("dev", "onDestgory");
        // Teardown releases shared singletons first. Otherwise events posted to the bus during and
        // after teardown could still reach this activity and ListData.
        SessionUtils.instance.release();
        NetworkManager.getInstance().getEventBus().unregister(this);

        NetworkManager.getInstance().getEventBus().unregister(ListData.instance);
        ListData.instance.clear();

        // The ad manager is fetched with the application context, not this activity.
        AdManager.getInstance(MainApplication.getInstance().getApplicationContext()).destroy();

        unregisterNetworkReceiver();
        // The banner's shown flag outlives the activity; a new one starts with the banner hidden.
        BannerViewHandler.hide(bannerWebView);
        // The activity is still registered on the default bus only if the guide never ended.
        // Unregistering a subscriber that is not registered is avoided by this check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mainViewHandler != null) {
            mainViewHandler.unregisterFromBus();
        }
        super.onDestroy();
    }

    public static class FlagEvent {
        public boolean enabled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        // For the back key, this method runs before onBackPressed. A visible detail fragment gets
        // each key first, and if it consumes the key the screen is forced back to portrait. A
        // hidden one is skipped.
        VideoDetailFragment videoDetailFragment = (VideoDetailFragment) findFragment(videoDetailTag);
        if (videoDetailFragment != null) {
            if (!videoDetailFragment.isHidden()) {
                isHandled = videoDetailFragment.handleBackKey(keyCode);
                if (isHandled) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        if (!isHandled) {
            // Only keys the detail fragment left unhandled reach the superclass, which for the
            // back key ends in onBackPressed.
            isHandled = super.onKeyUp(keyCode, event);
        }

        return isHandled;
    }

    /**
     * Index 1 removes the me fragment and adds the found fragment if it is missing. Index 0
     * removes both. Index 2 adds the me fragment over whatever is in the container. Any other
     * index, and index 2 while the me fragment already exists, begins a transaction that is never
     * committed, so nothing changes.
     */
    public void onEventMainThread(final TabEvent event) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (event.tabIndex == 1) {
            Fragment meFragment = findFragment(meFragmentTag);
            if (meFragment != null) {
                ft.remove(meFragment);
            }

            // The me fragment's removal is committed on both branches.
            if (findFragment(foundFragmentTag) != null) {
                ft.commitAllowingStateLoss();
            } else {
                VideoTopicFragment fragment = new VideoTopicFragment();
                ft.add(R.id.tab_fragment_container, fragment, foundFragmentTag);
                ft.commitAllowingStateLoss();
            }
        } else if (event.tabIndex == 0) {
            Fragment fragment = findFragment(meFragmentTag);
            // Custom animations apply to the operations added after them in the transaction, so
            // both removals slide out.
            ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            if (fragment != null) {
                ft.remove(fragment);
            }
            fragment = findFragment(foundFragmentTag);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        } else if (event.tabIndex == 2) {
            Fragment fragment = findFragment(meFragmentTag);
            if (fragment == null) {
                MeFragment meFragment = new MeFragment();
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                ft.add(R.id.tab_fragment_container, meFragment, meFragmentTag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    public void onEventMainThread(final PlayEvent event) {
        // Closing removes the detail fragment and builds a new hidden one, so the next PlayEvent
        // finds a fresh instance. An event with no video (a player error, a layout change) plays
        // nothing.
        if (event.closeDetail) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Fragment fragment = findFragment(videoDetailTag);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                resetVideoDetailFragment();
            }
        } else if (event.video != null) {
            // Analytics are sent only when the event names a source. "url", "urlid", "pos" and
            // "floor" are always included. "wd" and "type" are added only with a keyword, and
            // "push" only with a keyword and push set. For example, a search hit at position 3
            // with keyword "cat" reports pos=3, wd=cat, type and floor.
            if (!TextUtils.isEmpty(event.source)) {
                Map<String, String> property = new HashMap<>(4);
                property.put("url", event.video.url);
                property.put("urlid", event.video.urlId);
                property.put("pos", String.valueOf(event.position));
                if (!TextUtils.isEmpty(event.keyword)) {
                    property.put("wd", event.keyword);
                    property.put("type", String.valueOf(event.type));
                    if (event.push) {
                        property.put("push", String.valueOf(event.push));
                    }
                }

                if (!TextUtils.isEmpty(event.pushId)) {
                    property.put("push_id", event.pushId);
                }

                property.put("floor", String.valueOf(event.floor));

                com.baidu.dutube.analytics.Analytics.reportEventWithExtras(event.source, "clickplay",
                        property);

                if (!TextUtils.isEmpty(event.from)) {
                    com.baidu.dutube.util.Analytics.trackEvent(event.from, "clickplay", event.label);
                }
            }

            // The player may rotate freely only when the system auto-rotate setting is on.
            // Otherwise it is locked to portrait.
            if (isAutoRotateEnabled()) {
                AppUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else {
                AppUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // There are three cases. If no detail fragment exists, a new one takes the request and
            // is added with a sliding animation. If it is hidden, the suggestion floor is reset,
            // the detail is loaded, and the fragment is shown with the same animation. If it is
            // already visible, the floor is reset and the new video loads in place.
            VideoDetailFragment fragment = (VideoDetailFragment) findFragment(videoDetailTag);
            if (fragment == null) {
                fragment = new VideoDetailFragment();

                fragment.onDetailRequest(event);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(getEnterAnim(), getExitAnim());
                ft.add(R.id.root, fragment, videoDetailTag).commit();
            } else {
                if (fragment.isHidden()) {
                    VideoDetailFragment.resetSuggestionFloor();
                    fragment.loadDetail(event);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(getEnterAnim(), getExitAnim());
                    ft.show(fragment).commit();
                } else {
                    VideoDetailFragment.resetSuggestionFloor();
                    fragment.loadDetail(event);
                }
            }
        }
    }

    /**
     * enabled true removes the history page and false adds it. When nothing needs to change, the
     * transaction is begun and never committed.
     */
    public void onEventMainThread(final MeFragment.HistoryOpenEvent event) {
        DebugLog.d("HistoryEvent");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (event.enabled) {
            Fragment fragment = findFragment(historyFragmentTag);
            if (fragment != null) {
                ft.remove(fragment).commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = findFragment(historyFragmentTag);
            if (fragment == null) {
                fragment = new HistoryFragment();
                ft.add(R.id.full_fragment, fragment, historyFragmentTag).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The same rule as for history: enabled true removes the likes page and false adds it.
     */
    public void onEventMainThread(final MeFragment.FavoritesOpenEvent event) {
        DebugLog.d("LikesEvent");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (event.enabled) {
            Fragment fragment = findFragment(likeFragmentTag);
            if (fragment != null) {
                ft.remove(fragment).commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = findFragment(likeFragmentTag);
            if (fragment == null) {
                fragment = new LikesFragment();
                ft.add(R.id.full_fragment, fragment, likeFragmentTag).commitAllowingStateLoss();
            }
        }
    }

    public void onEventMainThread(final ListData.TopicEvent event) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (event.close) {
            Fragment fragment = findFragment(videoTopicFragmentTag);
            if (fragment != null) {
                ft.remove(fragment).commitAllowingStateLoss();
                // Removed at once, so a topic posted right after the close finds no page open.
                fragmentManager.executePendingTransactions();
            }
        } else {
            Fragment fragment = findFragment(videoTopicFragmentTag);
            // An open topic page is left as it is, so a topic event that arrives while a page
            // exists shows nothing new.
            if (fragment == null) {
                fragment = new VideoTopicDetailFragment();
                // A topic takes priority over topicInfo when both are set.
                if (event.topic != null) {
                    ((VideoTopicDetailFragment) fragment).setTopic(event.topic);
                } else if (event.topicInfo != null) {
                    ((VideoTopicDetailFragment) fragment).setTopicInfo(event.topicInfo);
                }
                if (!TextUtils.isEmpty(event.pushId)) {
                    ((VideoTopicDetailFragment) fragment).setPushId(event.pushId);
                }

                // A visible player is sent a back key before the topic page is added to
                // full_fragment.
                VideoDetailFragment videoDetailFragment = (VideoDetailFragment) findFragment(videoDetailTag);
                if (videoDetailFragment != null && !videoDetailFragment.isHidden()) {
                    videoDetailFragment.handleBackKey(android.view.KeyEvent.KEYCODE_BACK);
                }

                ft.add(R.id.full_fragment, fragment, videoTopicFragmentTag).commitAllowingStateLoss();
            }
        }
    }

    public static class SearchEvent {
        public boolean visible;
    }

    /**
     * Opening search removes any topic page in the same transaction and counts a click. Closing
     * removes search with the same top-slide animation pair.
     */
    public void onEventMainThread(final SearchEvent event) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (event.visible) {
            Fragment fragment = findFragment(searchFragmentTag);
            if (fragment == null) {
                fragment = new SearchVideoFragment();
                // Search and a topic page never stay open together through this path.
                Fragment topicFragment = findFragment(videoTopicFragmentTag);
                if (topicFragment != null) {
                    ft.remove(topicFragment);
                }

                com.baidu.dutube.util.Analytics.trackEvent("search_details", "mirror_click", "");

                ft.setCustomAnimations(R.anim.sliding_in_from_top, R.anim.sliding_out_to_top);
                ft.add(R.id.full_fragment, fragment, searchFragmentTag).commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = findFragment(searchFragmentTag);
            if (fragment != null) {
                ft.setCustomAnimations(R.anim.sliding_in_from_top, R.anim.sliding_out_to_top);
                ft.remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The episodes and the current episode are set before the fragment is added to the tab
     * container.
     */
    public void onEventMainThread(final DramaSelectFragment.ToggleEvent event) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (event.visible) {
            Fragment fragment = findFragment(dramaSelectFragmentTag);
            if (fragment == null) {
                fragment = new DramaSelectFragment();
                ((DramaSelectFragment) fragment).setEpisodes(event.episodes);
                ((DramaSelectFragment) fragment).setCurrentEpisode(event.currentEpisode);

                ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                ft.add(R.id.tab_fragment_container, fragment, dramaSelectFragmentTag).commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = findFragment(dramaSelectFragmentTag);
            if (fragment != null) {
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                ft.remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Opening the language list removes a topic page in the same transaction, as search does.
     */
    public void onEventMainThread(final SelectLanguageFragment.VisibilityEvent event) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (event.visible) {
            Fragment fragment = findFragment(languageFragmentTag);
            if (fragment == null) {
                fragment = new SelectLanguageFragment(this);
                Fragment topicFragment = findFragment(videoTopicFragmentTag);
                if (topicFragment != null) {
                    ft.remove(topicFragment);
                }

                ft.add(R.id.full_fragment, fragment, languageFragmentTag).commitAllowingStateLoss();
            }
        } else {
            Fragment fragment = findFragment(languageFragmentTag);
            if (fragment != null) {
                ft.remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The guide's last page, its Skip or its Start ends it into the home screen.
     */
    public void onEventMainThread(final UserGuideAdapter guide) {
        // Hides the guide and clears firstStart, so later launches in this process skip the guide.
        // Leaving the default bus stops further guide events reaching this activity.
        findViewById(R.id.user_guide).setVisibility(View.GONE);
        MainApplication.firstStart = false;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(final BannerEvent event) {
        // Banner events with empty content are ignored.
        if (!TextUtils.isEmpty(event.content)) {
            BannerViewHandler.show(bannerWebView, event.content);
        }
    }

    @Override
    public void onBackPressed() {
        if (BannerViewHandler.bannerShown) {
            BannerViewHandler.hide(bannerWebView);
        } else {
            if (findFragment(languageFragmentTag) != null) {
                SelectLanguageFragment.VisibilityEvent event = new SelectLanguageFragment.VisibilityEvent(false);
                NetworkManager.getInstance().getEventBus().post(event);
            } else if (findFragment(videoTopicFragmentTag) != null) {
                ListData.TopicEvent event = new ListData.TopicEvent();
                event.close = true;
                eventBus.post(event);
            } else if (findFragment(dramaSelectFragmentTag) != null) {
                DramaSelectFragment.ToggleEvent event = new DramaSelectFragment.ToggleEvent();
                event.visible = false;
                eventBus.post(event);
            } else if (findFragment(searchFragmentTag) != null) {
                SearchEvent event = new SearchEvent();
                event.visible = false;
                NetworkManager.getInstance().getEventBus().post(event);
            } else {
                HistoryFragment historyFragment = (HistoryFragment) findFragment(historyFragmentTag);
                if (historyFragment != null) {
                    if (historyFragment.isBottomBarHidden()) {
                        HistoryFragment.ReturnToMeEvent event = new HistoryFragment.ReturnToMeEvent();
                        eventBus.post(event);
                    } else {
                        historyFragment.hideBottomBar();
                    }
                } else {
                    LikesFragment likesFragment = (LikesFragment) findFragment(likeFragmentTag);
                    if (likesFragment != null) {
                        if (likesFragment.isBottomBarHidden()) {
                            LikesFragment.ReturnToMeEvent event = new LikesFragment.ReturnToMeEvent();
                            eventBus.post(event);
                        } else {
                            likesFragment.hideBottomBar();
                        }
                    } else {
                        if (findFragment(meFragmentTag) != null) {
                            TabEvent event = new TabEvent();
                            event.tabIndex = 0;
                            eventBus.post(event);
                        } else {
                            // A press shows the toast and starts a two-second window, and a second
                            // press inside it exits. For example, presses at 10000 ms and 11500 ms
                            // exit, because the gap is 1500. A press at 12500 ms after one at
                            // 10000 ms shows the toast again and restarts the window.
                            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                                Toast.makeText(this, R.string.main_press_back_quit, android.widget.Toast.LENGTH_SHORT).show();
                                lastBackPressTime = System.currentTimeMillis();
                            } else {
                                try {
                                    // Before the superclass finishes the activity, the player is
                                    // released and the detail fragment removed. Any exception
                                    // along the way is printed and the press is dropped.
                                    Fragment fragment = findFragment(videoDetailTag);
                                    if (fragment != null) {
                                        VideoDetailFragment videoDetailFragment = (VideoDetailFragment) fragment;
                                        videoDetailFragment.releaseYoutubePlayer();
                                        getSupportFragmentManager().beginTransaction().remove(videoDetailFragment).commit();
                                    }

                                    Log.v("dev", "onBackPressed");
                                    super.onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(final MoreMenu.MenuConfig config) {
        // Both clicks are counted even when the menu is already showing and nothing new is built.
        com.baidu.dutube.util.Analytics.trackEvent("click_details", "mine_click", null);
        com.baidu.dutube.analytics.Analytics.reportEvent("app", "mine");
        if (popupMenu == null) {
            popupMenu = new MoreMenu(config);
            popupMenu.setOnDismissListener(new MenuStateListener(this, config.iconView));

            // The menu opens 43 dp below the anchor's window position. Left-to-right layouts shift
            // it 95 dp left. Right-to-left layouts use showAtLeft with a -3 dp margin, which moves
            // it 3 dp right. For example, at density 2 with the anchor at (600, 100),
            // left-to-right places it at (410, 186).
            int[] location = new int[2];
            config.anchorView.getLocationInWindow(location);
            int offset = DensityUtils.dpToPx(this, 43.0F);

            if (LocaleManager.isRtl()) {
                int marginRight = DensityUtils.dpToPx(this, -3.0F);
                popupMenu.showAtLeft(location[0] - marginRight, location[1] + offset);
            } else {
                int marginLeft = DensityUtils.dpToPx(this, 95.0F);
                popupMenu.showAtLocation(Gravity.TOP, location[0] - marginLeft, location[1] + offset);
            }
        }
    }

    public void onEventMainThread(final ShareEvent event) {
        if (event != null) {
            com.baidu.dutube.util.Analytics.trackEvent(event.sourceName, "share_list", event.sourceId);

            // The popup is anchored at the bottom of the window's root view.
            SharePopup.showSharePopup(this,
                    shareController, event.video, event.source).showAtLocation(fullFragmentView.getRootView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        // Here and in the other lifecycle overrides below, an exception from the superclass call
        // is printed instead of propagating.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The app's locale is applied again after every configuration change.
        LocaleManager.reapplyLocale();

        final VideoDetailFragment videoDetailFragment = (VideoDetailFragment) findFragment(videoDetailTag);
        // Fullscreen follows orientation only while the detail page is showing. Landscape sets the
        // window fullscreen flag and tells the player, and any other orientation clears the flag.
        // With no detail showing, the flags are left untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏
            if (videoDetailFragment != null && videoDetailFragment.isDetailShown()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoDetailFragment.requestFullscreen(true);
            }
        } else {
            if (videoDetailFragment != null && videoDetailFragment.isDetailShown()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoDetailFragment.requestFullscreen(false);
            }
        }
    }

    public static class OrientationEvent {
        public int orientation;
    }

    public void onEventMainThread(final OrientationEvent event) {
        // 0 means no orientation was requested
        if (event.orientation != 0) {
            setRequestedOrientation(event.orientation);
        }
    }

    public boolean isAutoRotateEnabled() {
        // Returns true only when the system setting reads exactly 1. A missing setting is printed
        // and counts as off.
        boolean autoRotateOn = false;
        try {
            autoRotateOn = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return autoRotateOn;
    }

    public static class TabEvent {
        public int tabIndex;
    }

    /** A tap on a bottom-bar tab (activity_main's android:onClick): its place is the index. */
    public void onTabClick(View tab) {
        TabEvent event = new TabEvent();
        // The tab's position among its parent's children becomes the index. The TabEvent handler
        // acts only on 0, 1 and 2, so the order of the tabs in the layout decides which page each
        // tab opens.
        event.tabIndex = ((ViewGroup) tab.getParent()).indexOfChild(tab);
        eventBus.post(event);
    }

    public void onEventMainThread(final LanguageListAdapter.LanguageChangedEvent event) {
    }

    private int getEnterAnim() {
        // In right-to-left layouts the detail page enters and leaves from the left, mirroring the
        // default slide from the right.
        return LocaleManager.isRtl() ? R.anim.sliding_in_from_left :
                R.anim.sliding_in_from_right;
    }

    private int getExitAnim() {
        return LocaleManager.isRtl() ? R.anim.sliding_out_to_left :
                R.anim.sliding_out_to_right;
    }

    private void registerNetworkReceiver() {
        // The null check prevents a second registration. Unregistering sets the field back to
        // null, so registering again is possible.
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers null for every tag before resetVideoDetailFragment has set fragmentManager.
     */
    private Fragment findFragment(final String tag) {
        return fragmentManager != null ? fragmentManager.findFragmentByTag(tag) : null;
    }

    public void onEventMainThread(final MoreMenu.SettingsEvent event) {
        // Opens the settings screen as a separate activity, sliding in from the bottom.
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
}
