/*
 * Plays a video in the detail screen, using an embedded YouTube player or, when that player is not
 * available, a WebPlayerFragment, and lists suggested videos under it. A PlayEvent comes in
 * through loadDetail or onDetailRequest. playVideoYoutube and playVideoWeb record currentVideo,
 * save history, bind the title, start playback, post suggestion requests on the event bus and
 * drive animateDetail. The bus answers through the onEventMainThread handlers, which fill the
 * list. layoutState moves between initial, transition, hidden, shown and minimized. A video set
 * before the YouTube player is ready is kept and replayed from onInitializationSuccess. Player
 * callbacks feed analytics, one-shot error retries and autoplay of the next suggestion.
 */
package com.baidu.dutube.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.baidu.dutube.adapter.BaseDataAdapter;
import com.baidu.dutube.adapter.VideoListAdapter;
import com.baidu.dutube.adapter.VideoListAdapter2;
import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.bus.local.event.ChangeEvent;
import com.baidu.dutube.bus.local.event.FavoriteAddedEvent;
import com.baidu.dutube.bus.local.event.FavoriteRemovedEvent;
import com.baidu.dutube.bus.local.event.FavoriteToggledEvent;
import com.baidu.dutube.request.RecommendRequestHandler;
import com.baidu.dutube.request.SearchRequestHandler;
import com.baidu.dutube.bus.remote.VideoStatusHandler;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.VideoCategory;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.response.VideoListData;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.AppUtils;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.DebugLog;
import com.baidu.dutube.util.FormatUtils;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.NetworkUtil;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.util.SearchPlayCounter;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.tfboysvideos.R;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;

/**
 * Implements the four YouTube player listener interfaces itself, so onInitializationSuccess can
 * register this fragment for fullscreen, state and playback callbacks.
 */
public class VideoDetailFragment extends BaseFragment implements
		YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener,
		YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {

	// state defs
	private static final int STATE_INITIAL = 0;
	/**
	 * Set just before an animation starts; while it holds, animateDetail returns at once, so a
	 * second transition cannot overlap the first.
	 */
	private static final int STATE_TRANSITION = 1;
	/**
	 * The state isDetailShown tests against; every other value, including STATE_INITIAL and
	 * STATE_TRANSITION, counts as shown.
	 */
	static final int STATE_HIDDEN = 2;
	static final int STATE_SHOWN = 3;
	static final int STATE_MINIMIZED = 4;
	/**
	 * player min size in dp
	 */
	private static final int PLAYER_MIN_DP = 200;

	/**
	 * The floor number that resetSuggestionFloor restores and that suggestion analytics start
	 * from.
	 */
	private static final int FIRST_FLOOR = 1;

	/**
	 * playerfragment expand/collapse the transition duration
	 */
	private static final int ANIM_DURATION_MS = 300;
	
	/**
	 * Static, so the count is shared by every instance. playRecommended raises it by one per
	 * autoplayed suggestion: after two autoplays from a reset it reads 3.
	 */
	public static int suggestionFloor = FIRST_FLOOR;
	/**
	 * A PlayEvent sourceType equal to this switches the suggestion title and the page and type
	 * labels to their TV variants.
	 */
	public static final int TV_SOURCE_TYPE = 28;
	/**
	 * Used as suggestionType when the video came from a search; playRecommended also counts a
	 * search play when it sees this value.
	 */
	public static final String RECOMMEND_SEARCH = "recommend_se";
	public static final String RECOMMENDATION = "recommendation";

	/**
	 * Tag under which the comment fragment is looked up in the child fragment manager, both to
	 * close it on back and to update its video on autoplay.
	 */
	public static final String COMMENT_TAG_FRAGMENT_TAG = "CommentAndTagFragment";
	public static final String RECOMMEND_TV = "recommend_tv";
	public static final String PLAY_VIEW = "playview";
	
	public static final boolean FEATURE_FLAG = false;
	
	public static final String ARG_VIDEO = "arg_video";
	public static final String ARG_VIDEO_ID = "arg_video_id";
	public static final String ARG_TIME_MILLIS = "arg_time_millis";
	
	public static final String PLAY_SCREEN = "play_screen";
	
	/**
	 * Set right before loadVideo so onLoaded can report how long loading took.
	 */
	private long playStartTime;

	private View.OnTouchListener touchListener;

	// the listener classes of this package call these
	static void callShowError(VideoDetailFragment fragment, boolean error) {
		// Lets listener classes of this package reach this private method.
		fragment.showError(error);
	}

	static void callAnimateDetail(VideoDetailFragment fragment, int nextState) {
		fragment.animateDetail(nextState);
	}

	static void callPlayVideoWeb(VideoDetailFragment fragment, VideoInfo video, String source,
			String gaSource) {
		fragment.playVideoWeb(video, source, gaSource);
	}

	/**
	 * Same effect as dismissDetail: slides the detail off screen unless it is already hidden or
	 * mid-transition.
	 */
	public void closeDetail() {
		animateDetail(STATE_HIDDEN);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, picks the player kind once, attaches that player as a child
		// fragment and wires all header buttons and list clicks.
		View v = inflater.inflate(R.layout.fragment_video_detail, container,
				false);
		// Passes 0 as the layer type for the main detail view before any animation runs on it.
		ViewUtils.setLayerType(v.findViewById(R.id.video_main_detail), 0);

		v.setClickable(true);
		viewHolder = new ViewHolder();
		viewHolder.playerContainer = (LinearLayout) v
				.findViewById(R.id.player_fragment_container);
		// The choice made here also sets useWebPlayer, and isYoutubeSupported reads that flag, so
		// every later player-kind check agrees with this one.
		if (isYoutubeSupported()) {
			/* create youtube player fragment */
			YouTubePlayerSupportFragment fragment = YouTubePlayerSupportFragment.newInstance();
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction tran = manager.beginTransaction();
			tran.add(R.id.player_fragment_container, fragment);
			tran.commit();
			Log.v("fan", "initialize:youtubekey");
			// Initialization is asynchronous; the player is only usable after
			// onInitializationSuccess stores it in viewHolder.player.
			fragment.initialize("YOUR_YOUTUBE_API_KEY", this);
			viewHolder.youtubeFragment = fragment;
			isWebPlayerActive = false;
			useWebPlayer = false;
		} else {
			/* web player */
			WebPlayerFragment playerFragment = WebPlayerFragment.newInstance();
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction tran = manager.beginTransaction();
			tran.add(R.id.player_fragment_container, playerFragment);
			tran.commit();
			viewHolder.webPlayer = playerFragment;
			isWebPlayerActive = true;
			useWebPlayer = true;
		}
		viewHolder.bottomInfo = v.findViewById(R.id.bottom_info);
		viewHolder.suggestionList = (ListView) viewHolder.bottomInfo
				.findViewById(R.id.suggestion_list);
		viewHolder.progressBar = viewHolder.bottomInfo.findViewById(R.id.progressBar);
		/* list view header */
		View header = inflater.inflate(R.layout.player_suggestion_title, null);
		// The header becomes list position 0, which is why onVideoEnded starts scanning the
		// adapter at index 1.
		viewHolder.suggestionList.addHeaderView(header);
		viewHolder.heartButton = header.findViewById(R.id.video_heart_btn);
		viewHolder.titleBar = header.findViewById(R.id.bar_title);
		viewHolder.commentButton = header.findViewById(R.id.video_commen_btn);
		viewHolder.views = (TextView) viewHolder.titleBar.findViewById(R.id.views);
		
		viewHolder.title = (TextView) viewHolder.titleBar.findViewById(R.id.title);
		viewHolder.suggestionTitle = (TextView) header
				.findViewById(R.id.detail_suggestion_title);
		viewHolder.root = v;
		
		viewHolder.errorView = (ScrollView) v
				.findViewById(R.id.detail_error_view);
		viewHolder.reloadButton = (Button) v
				.findViewById(R.id.detail_reload);
		viewHolder.reloadButton.setOnClickListener(new PlayClickListener(this));
		// Starts with the error view hidden and the suggestion title shown.
		showError(false);
	
		/* computes density independent size */
		density = getResources().getDisplayMetrics().density;
		// Converts the minimum player width from dp to pixels; at density 2.0 this gives 400 px.
		minPlayerWidthPx = (int) (PLAYER_MIN_DP * density);

		/* setup event callbacks */
		viewHolder.commentButton.setOnClickListener(new CommentClickListener(this));
		
		header.findViewById(R.id.heart_btn_container).setOnClickListener(
				new FavoriteClickListener(this));

		header.findViewById(R.id.share_btn_container).setOnClickListener(
				new ShareClickListener(this));

		viewHolder.suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));

		return v;
	}
	
	/**
	 * Returns false whenever the web player has been chosen, otherwise whatever AppVersionUtil
	 * reports.
	 */
	final boolean isYoutubeSupported(){
		boolean supported;
		if (useWebPlayer) {
			supported = false;
		} else {
			Log.v("fan", "isSuportYoutube:" + AppVersionUtil.isYoutubeSupported());
			supported = AppVersionUtil.isYoutubeSupported();
		}
		return supported;
	}
	
	/**
	 * Replaces the player child fragment with a fresh web player and resumes currentVideo in it if
	 * the fragment is visible. Only isWebPlayerActive is changed; useWebPlayer keeps its value.
	 */
	private void switchToWebPlayer(){
		WebPlayerFragment playerFragment = WebPlayerFragment.newInstance();
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction tran = manager.beginTransaction();
		tran.replace(R.id.player_fragment_container, playerFragment);
		tran.commit();
		viewHolder.webPlayer = playerFragment;
		if(!isHidden() && viewHolder.webPlayer != null && currentVideo != null){
			String playUrl = currentVideo.getPlayUrl();
			viewHolder.webPlayer.play(currentVideo.urlId, playUrl);
		}
		isWebPlayerActive = true;
	}

	/**
	 * Restores the shared floor count to the first floor.
	 */
	public static void resetSuggestionFloor() {
		suggestionFloor = FIRST_FLOOR;
	}

	/**
	 * Width animation helper: each frame it writes the interpolated width into the target's layout
	 * params, so the view is resized as a side effect of evaluation.
	 */
	static class WidthEvaluator extends IntEvaluator {

		private View target;
		private ViewGroup.LayoutParams layoutParams;

		public WidthEvaluator(View target) {
			this.target = target;
			layoutParams = target.getLayoutParams();
		}

		@Override
		public Integer evaluate(float fraction, Integer startValue,
				Integer endValue) {
			// A null start value falls back to the view's current width. For example, at fraction
			// 0.5 from 1080 to 400 the result is 1080 + 0.5 * (400 - 1080) = 740.
			startValue = (startValue == null) ? Integer.valueOf(target.getWidth())
					: startValue;
			int value = super.evaluate(fraction, startValue, endValue);
			layoutParams.width = value;
			target.setLayoutParams(layoutParams);
			return value;
		}
	}

	// views
	ViewHolder viewHolder;

	// data
	VideoInfo currentVideo;
	/**
	 * Analytics page name for the current play, taken from the event source.
	 */
	String page;
	/**
	 * Second analytics page name, used with the screen tracker calls.
	 */
	String gaPage;
	/**
	 * Label from the PlayEvent attached to tracker events.
	 */
	String sourceTag;
	/**
	 * Allows one reload retry per video after a network, internal or player-view error; reset
	 * whenever a new video is bound.
	 */
	private boolean errorReported = false;

	/**
	 * Player width remembered before minimizing, so expanding can animate back from it; 0 means no
	 * width has been recorded yet.
	 */
	int containerWidth = 0;
	
	// playerfragment transition states
	int layoutState = STATE_INITIAL;

	@Override
	public void onStart() {
		// Lifecycle exceptions from the superclass are printed and swallowed here and in the other
		// lifecycle overrides.
		try {
			super.onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			// Pauses YouTube playback whenever the fragment leaves the foreground.
			if (viewHolder != null && viewHolder.player != null){
				viewHolder.player.pause();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		try {
			super.onStop();
			if (viewHolder != null && viewHolder.player != null) {
				// Keeps the position so the next loadVideo resumes from it, unless a new video
				// resets it to 0 first.
				playbackPosition = viewHolder.player.getCurrentTimeMillis();
			}
		} catch (Exception e) {
		}
	}

	public boolean isDetailShown() {
		// True for every state except STATE_HIDDEN, including transition and minimized.
		return layoutState != STATE_HIDDEN;
	}

	final boolean isAutoRotateEnabled() {
		// Only the system auto-rotate setting equal to 1 counts as enabled; a missing setting
		// counts as disabled.
		boolean isAutoRotateEnabled = true;
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION) != 1) {
				isAutoRotateEnabled = false;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			isAutoRotateEnabled = false;
		}
		return isAutoRotateEnabled;
	}

	/**
	 * Handles the back key in a fixed order. When the detail is hidden it returns false so the
	 * host can handle back. Otherwise it closes an open comment fragment first. In portrait it
	 * stops playback and hides the detail. In landscape it leaves fullscreen and posts handler
	 * message 0 after 2.5 s. The reload-lists and refresh events are posted on every call,
	 * whichever key was pressed.
	 */
	public boolean handleBackKey(int keyCode) {
		// Stays true unless starting the exit path throws.
		boolean handled = true;
		// These two events are posted before the key code is checked.
		MeFragment.ReloadListsEvent reloadLists = new MeFragment.ReloadListsEvent();
		NetworkManager.getInstance().getEventBus().post(reloadLists);
		MeFragment.RefreshEvent e = new MeFragment.RefreshEvent();
		NetworkManager.getInstance().getEventBus().post(e);

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			try {
				if (layoutState == STATE_HIDDEN) {
					return false;
				}
				// A comment fragment on top is closed first, and the back press is consumed
				// without touching playback.
				if (getChildFragmentManager() != null && getChildFragmentManager().findFragmentByTag(COMMENT_TAG_FRAGMENT_TAG) != null) {
					hideCommentFragment();
					return handled;
				}
				Log.d("lupai", "onkey---orientation--->" + getResources().getConfiguration().orientation);
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					handler.removeMessages(0);
					// A "playend" event is logged only when the player reports isPlaying() as true and a
					// video is set.
					if (viewHolder != null && viewHolder.player != null && viewHolder.player.isPlaying() && currentVideo != null) {
						HashMap<String, String> exParams = new HashMap<String, String>(4);
						exParams.put("url", currentVideo.url);
						exParams.put("urlid", currentVideo.urlId);
						exParams.put("playtime", String.valueOf(viewHolder.player.getCurrentTimeMillis()));
						Analytics.reportEventWithExtras(page, "playend", exParams);
					}
					if (!isYoutubeSupported()) {
						if (viewHolder != null && viewHolder.webPlayer != null) {
							viewHolder.webPlayer.clear();
						}
					} else if (viewHolder != null && viewHolder.player != null) {
						viewHolder.player.pause();
					}
					// Cleared before hiding, so later calls to onFullscreen return early and the
					// closed video is not replayed.
					currentVideo = null;
					animateDetail(STATE_HIDDEN);
					AppUtils.setScreenOrientation(activity,
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					return handled;
				}
				// Makes the next onFullscreen(false) lock the screen to portrait instead of handing rotation
				// back to the sensor.
				manualOrientation = true;
				// For the YouTube player this goes through setFullscreen and comes back as
				// onFullscreen(false); for the web player onFullscreen is called directly.
				requestFullscreen(false);
			} catch (Exception e2) {
				handled = false;
				postErrorEvent();
				return handled;
			}
			try {
				// Message 0 is scheduled on the handler built from PlayerHandler.
				handler.sendEmptyMessageDelayed(0, 2500L);
				return handled;
			} catch (Exception e1) {
			}
			postErrorEvent();
			return handled;
		}
		return false;
	}
	
	/**
	 * Slides the comment fragment out. State-loss commit lets this run after the host has saved
	 * its state.
	 */
	private void hideCommentFragment() {
		if (getChildFragmentManager() != null) {
			Fragment commentFragment = getChildFragmentManager().findFragmentByTag(COMMENT_TAG_FRAGMENT_TAG);
			if (commentFragment != null) {
				FragmentTransaction tran = getChildFragmentManager()
						.beginTransaction();
				tran.setCustomAnimations(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_bottom);
				tran.remove(commentFragment);
				tran.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			super.onAttach(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		try {
			super.onDetach();
			// Releases the YouTube player when the fragment leaves its activity.
			if (viewHolder != null && viewHolder.player != null) {
				viewHolder.player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a 300 ms animation toward nextState and puts layoutState in STATE_TRANSITION. The end
	 * state is left to the listener passed with the animation, since this method never sets it.
	 */
	private void animateDetail(int nextState) {
		AnimatorSet animSet = new AnimatorSet();
		// Any request during a running transition is dropped.
		if (layoutState == STATE_TRANSITION)
			return;

		EmptyAnimatorListener listener;
		switch (nextState) {
		case STATE_HIDDEN:
			if (layoutState == STATE_HIDDEN) {
				return;
			}
			// Hiding forces portrait if the activity asked for anything else.
			Activity hostActivity = getActivity();
			if (hostActivity != null
					&& hostActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				AppUtils.setScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Captured before layoutState changes, so the hide listener knows where the detail
			// came from.
			boolean wasMinimized = layoutState == STATE_MINIMIZED;
			if (viewHolder != null && viewHolder.root != null) {
				// In right-to-left layouts the detail slides out to the left (negative x),
				// otherwise to the right.
				if (LocaleManager.isRtl()) {
					animSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(viewHolder.root, "x",
							new float[] { -viewHolder.root.getWidth() }) });
				} else {
					animSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(viewHolder.root, "x",
							new float[] { viewHolder.root.getWidth() }) });
				}
			}
			listener = new HideAnimatorListener(this, wasMinimized);
			break;

		case STATE_SHOWN:
			// From hidden, the root is first reset to y = 0 and then slid in horizontally from off
			// screen.
			if (layoutState == STATE_HIDDEN) {
				if (viewHolder != null && viewHolder.root != null) {
					ViewHelper.setY(viewHolder.root, 0.0F);
					if (LocaleManager.isRtl()) {
						animSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(viewHolder.root, "x",
								new float[] { -viewHolder.root.getWidth(), 0.0F }) });
					} else {
						animSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(viewHolder.root, "x",
								new float[] { viewHolder.root.getWidth(), 0.0F }) });
					}
				}
			} else {
				// Only minimized, or shown with a recorded width, goes on to animate. Other
				// states, such as STATE_INITIAL, return here without entering transition.
				if (layoutState != STATE_MINIMIZED
						&& (layoutState != STATE_SHOWN || containerWidth == 0)) {
					// nothing to animate, only load the suggestions of a new video
					if (isNewVideo) {
						isNewVideo = false;
						// An empty urlId is passed on to the recommend request as its own flag.
						boolean noUrlId = TextUtils.isEmpty(currentVideo.urlId);
						lastLoadTime = System.currentTimeMillis();
						if (detailEvent != null) {
							NetworkManager.getInstance().getEventBus()
									.post(new RecommendRequestHandler.RecommendRequest(null,
											VideoDetailFragment.class, currentVideo, true, noUrlId,
											sourceType, detailEvent.recommendSource));
							return;
						}
					}
					return;
				}
				// Falls back to the minimum width when no width was saved. With density 2.0 this
				// is 400 px.
				if (containerWidth == 0) {
					containerWidth = minPlayerWidthPx;
				}
				if (viewHolder != null && viewHolder.playerContainer != null) {
					Integer start = viewHolder.playerContainer.getWidth();
					if (viewHolder != null && viewHolder.root != null && viewHolder.bottomInfo != null
							&& viewHolder.playerView != null) {
						// Moves the root back to the top, fades the suggestions in and resizes the
						// player from containerWidth to the container's current width, all at
						// once.
						animSet.playTogether(ObjectAnimator.ofFloat(viewHolder.root, "y", new float[] { 0.0F }),
								ObjectAnimator.ofFloat(viewHolder.bottomInfo, "alpha", new float[] { 1.0F }),
								ValueAnimator.ofObject(new WidthEvaluator(viewHolder.playerView),
										new Object[] { Integer.valueOf(containerWidth), start }));
					}
				}
			}
			listener = new ShowAnimatorListener(this);
			break;

		case STATE_MINIMIZED:
			// Minimizing is only allowed from shown or minimized.
			if (layoutState != STATE_SHOWN && layoutState != STATE_MINIMIZED)
				return;
			animSet = new AnimatorSet();

			float endY;
			if (viewHolder != null && viewHolder.playerView != null) {
				// Places the shrunken player at the bottom of the root. For example, a 400x225
				// player has a ratio of about 1.78. With minPlayerWidthPx = 400 the shrunken
				// height is about 225, so on a 1600 px root endY is about 1375.
				float ratio = (float) viewHolder.playerView.getWidth() / viewHolder.playerView.getHeight();
				endY = viewHolder.root.getHeight() - minPlayerWidthPx / ratio;
			} else {
				endY = 0.0F;
			}
			// Records the full width once, before the first shrink, so expanding can return to it.
			if (containerWidth == 0 && viewHolder != null && viewHolder.playerContainer != null) {
				containerWidth = viewHolder.playerContainer.getWidth();
			}
			if (viewHolder != null && viewHolder.root != null && viewHolder.bottomInfo != null
					&& viewHolder.playerView != null) {
				// Slides the root down to endY, fades the suggestions out and shrinks the player
				// to minPlayerWidthPx.
				animSet.playTogether(ObjectAnimator.ofFloat(viewHolder.root, "y", new float[] { endY }),
						ObjectAnimator.ofFloat(viewHolder.bottomInfo, "alpha", new float[] { 0.0F }),
						ValueAnimator.ofObject(new WidthEvaluator(viewHolder.playerView),
								new Object[] { Integer.valueOf(containerWidth), Integer.valueOf(minPlayerWidthPx) }));
			}
			listener = new MinimizeAnimatorListener(this);
			break;

		default:
			listener = null;
			break;
		}
		// Set after the switch, so every early return above leaves layoutState unchanged.
		layoutState = STATE_TRANSITION;
		animSet.addListener(listener);
		animSet.setDuration(ANIM_DURATION_MS).start();
	}

	// hide the detail view
	public void dismissDetail() {
		animateDetail(STATE_HIDDEN);
	}

	/**
	 * Records the event and prepares history, favorite state and suggestion labels without
	 * starting playback.
	 */
	public void onDetailRequest(PlayEvent event) {
		currentVideo = event.video;
		detailEvent = event;
		if (currentVideo != null) {
			errorReported = false;
			sourceType = event.sourceType;
			saveVideoHistory(currentVideo);
			updateFavoriteState();
			page = event.source;
			gaPage = event.from;
			// Cleared so onPlaying reports playstart again for this video.
			isPlayStarted = false;
			
			// Search-originated videos get search-based suggestions from the search handler,
			// requested at once. Other sources only get labels here; their request is sent later
			// from the play path.
			if (detailEvent != null && detailEvent.fromSearch) {
				suggestionType = RECOMMEND_SEARCH;
				suggestionPage = "others_results_details";
				setSuggestionTitle(R.string.video_detail_suggesion_search);
				HashMap<String, String> params = new HashMap<String, String>(4);
				params.put("url", currentVideo.url);
				params.put("floor", String.valueOf(suggestionFloor));
				Analytics.reportEventWithExtras(suggestionType, "loadrec", params);
				NetworkManager.getInstance().getEventBus().post(new SearchRequestHandler.VideoRecommendRequest(
						detailEvent.searchQuery, detailEvent.searchFilter));
			} else {
				setSuggestionTitle(R.string.suggestions);
				if (event.sourceType == TV_SOURCE_TYPE) {
					suggestionPage = RECOMMEND_TV;
					suggestionType = RECOMMEND_TV;
				} else {
					suggestionPage = "recommendation_details";
					suggestionType = RECOMMENDATION;
				}
			}
		}
	}
	
	/**
	 * TV sources always get the TV title whatever textId is passed.
	 */
	private void setSuggestionTitle (int textId){
		if(sourceType == TV_SOURCE_TYPE){
			if (viewHolder != null && viewHolder.suggestionTitle != null) {
				viewHolder.suggestionTitle.setText(R.string.tv_suggestion_title);
			}	
		}else{
			if (viewHolder != null && viewHolder.suggestionTitle != null) {
				viewHolder.suggestionTitle.setText(textId);
			}
		}
	}

	/**
	 * Builds a new adapter on every call using this.page, not the parameter. Passing null items
	 * leaves the list with an empty adapter, which is how showLoading clears it.
	 */
	private void showSuggestions(String page, VideoInfo[] items) {
		suggestionAdapter = new VideoListAdapter(context, true,
				this.page, suggestionPage);
		suggestionAdapter.setItemArray(items);
		if (viewHolder != null && viewHolder.suggestionList != null){
			viewHolder.suggestionList.setAdapter(suggestionAdapter);
		}
	}

	private BaseDataAdapter suggestionAdapter;

	/** data source type */
	int sourceType;

	/**
	 * Last PlayEvent seen. Its fromSearch, search query, filter and recommendSource decide which
	 * suggestion request is sent.
	 */
	PlayEvent detailEvent;

	/**
	 * load and play video
	 */
	public final void loadDetail(PlayEvent event) {
		detailEvent = event;
		sourceTag = event.label;
		sourceType = event.sourceType;
		if (isYoutubeSupported()) {
			playVideoYoutube(event.video, event.source, event.from);
		} else {
			playVideoWeb(event.video, event.source, event.from);
		}
	}

	/** current suggestion request time */
	long lastLoadTime;

	private long loadedTime;

	String suggestionType = RECOMMENDATION;

	String suggestionPage = "recommendation_details";

	/**
	 * True between binding a different video and sending its suggestion request; it makes the next
	 * show animation or the initial-state branch load suggestions.
	 */
	boolean isNewVideo = false;

	/**
	 * Does nothing unless the video differs from currentVideo and the fragment is added with a web
	 * player. page and gaPage are still overwritten first.
	 */
	private void playVideoWeb(VideoInfo video, String source,
			String gaSource) {
		page = source;
		gaPage = gaSource;

		if (video != null && currentVideo != video && isAdded() && viewHolder != null
				&& viewHolder.webPlayer != null) {
			String playUrl = video.getPlayUrl();
			if (playUrl != null) {
				EventBus bus = NetworkManager.getInstance().getEventBus();
				if (currentVideo != video) {
					// The ChangeEvent announces the new history entry, and the saved position is
					// reset so the new video starts from 0.
					bus.post(new ChangeEvent(null, false, new VideoHistory(
							video)));
					playbackPosition = 0;
					isNewVideo = true;
				}
				currentVideo = video;

				errorReported = false;
				saveVideoHistory(video);
				updateFavoriteState();

				bindVideoInfo(viewHolder, video, getActivity());
				if (viewHolder.webPlayer != null){
					viewHolder.webPlayer.play(video.urlId, playUrl);
				}
				if (isNewVideo) {
					// Shows the spinner and an empty list until suggestions arrive.
					showLoading();
				}

				if (detailEvent != null && detailEvent.fromSearch) {
					suggestionPage = "others_results_details";
					isNewVideo = false;
					setSuggestionTitle(R.string.video_detail_suggesion_search);
					suggestionType = RECOMMEND_SEARCH;
					bus.post(new SearchRequestHandler.VideoRecommendRequest(
							detailEvent.searchQuery, detailEvent.searchFilter));
					HashMap<String, String> params = new HashMap<String, String>(
							4);
					params.put("url", video.url);
					params.put("floor", String.valueOf(suggestionFloor));
					Analytics.reportEventWithExtras(suggestionType, "loadrec", params);
					animateDetail(STATE_SHOWN);
				} else {
					setSuggestionTitle(R.string.suggestions);
					if (this.sourceType == TV_SOURCE_TYPE) {
						suggestionPage = RECOMMEND_TV;
						suggestionType = RECOMMEND_TV;
					} else {
						suggestionPage = "recommendation_details";
						suggestionType = RECOMMENDATION;
					}
					
					// On the very first video there is no animation: the state jumps to shown and
					// suggestions are requested right here. Later videos go through animateDetail,
					// which requests them only when no animation is needed.
					if (layoutState == STATE_INITIAL) {
						layoutState = STATE_SHOWN;
						isNewVideo = false;
						
						boolean noUrlId = TextUtils.isEmpty(video.urlId);
						lastLoadTime = System.currentTimeMillis();
						if (detailEvent != null){
							bus.post(new RecommendRequestHandler.RecommendRequest(null, VideoDetailFragment.class, video, true, noUrlId, this.sourceType, detailEvent.recommendSource));
						}
					} else {
						animateDetail(STATE_SHOWN);
					}
				}
			}
		}
	}
	
	/**
	 * Plays a video in the YouTube player, starting initialization when the player is missing. A
	 * video received before the fragment is added is only stored, and onInitializationSuccess
	 * plays it later.
	 */
	final void playVideoYoutube(VideoInfo video, String source,
			String gaSource) {
		
		isPlayStarted = false;
		page = source;
		gaPage = gaSource;
		if (video != null) {
			if (isAdded() && viewHolder != null) {
				// With no player yet, initialization is started and the method continues.
				// loadVideo is then skipped because the player is null, and
				// onInitializationSuccess calls this method again for currentVideo.
				if (viewHolder.player == null) {
					if (viewHolder.youtubeFragment != null) {
						viewHolder.youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
					}
				} else {
					try {
						// Returns early when the same video is requested again while the player
						// reports isPlaying() as true. An exception from the player is handled by
						// releasing it and initializing again.
						if (currentVideo == video && viewHolder.player.isPlaying()) {
							return;
						}
					} catch (Exception e) {
						if (viewHolder != null){
							if (viewHolder.player != null){
								try{
									viewHolder.player.release();
								}catch(Exception e1){
									e1.printStackTrace();
								}
							}
							if (viewHolder.youtubeFragment != null) {
								viewHolder.youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
							}
						}
					}
				}
		
				// Videos with no play URL are ignored past this point, though page and gaPage have
				// already changed.
				String playUrl = video.getPlayUrl();
			
				if (playUrl != null) {
					EventBus bus = NetworkManager.getInstance().getEventBus();
					if (currentVideo != video) {
						bus.post(new ChangeEvent(null, false,
								new VideoHistory(video)));
						playbackPosition = 0;
						isNewVideo = true;
					}

					currentVideo = video;

					errorReported = false;
					
					saveVideoHistory(video);
					updateFavoriteState();

					bindVideoInfo(viewHolder, video, getActivity());
					YouTubePlayer player = viewHolder.player;
					try {
						// Records the play screen view and the start time before asking the player
						// to load.
						com.baidu.dutube.util.Analytics.trackScreen(PLAY_SCREEN);
						playStartTime = System.currentTimeMillis();
						if (player != null){
							// Starts from playbackPosition, which is 0 for a new video or the
							// position saved in onStop for the same one.
							player.loadVideo(playUrl, this.playbackPosition);
						}
					} catch (Exception e) {
						if (player != null){
							try{
								player.release();
							}catch(Exception e1){
							}
						}
						if (viewHolder.youtubeFragment != null) {
							viewHolder.youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
						}
					}

					if (isNewVideo) {
						// Hides any earlier error and shows the spinner while the new suggestions
						// load.
						showError(false);
						showLoading();
					}

					if (detailEvent != null && detailEvent.fromSearch) {
						suggestionPage = "others_results_details";
						isNewVideo = false;
						setSuggestionTitle(R.string.video_detail_suggesion_search);
						suggestionType = RECOMMEND_SEARCH;
						isNewVideo = false;
						lastLoadTime = System.currentTimeMillis();
						bus.post(new SearchRequestHandler.VideoRecommendRequest(
								detailEvent.searchQuery, detailEvent.searchFilter));
						HashMap<String, String> params = new HashMap<String, String>(
								4);
						params.put("url", video.url);
						params.put("floor", String.valueOf(suggestionFloor));
						Analytics.reportEventWithExtras(suggestionType, "loadrec", params);
						animateDetail(STATE_SHOWN);
					} else {
						setSuggestionTitle(R.string.suggestions);
						if (this.sourceType == TV_SOURCE_TYPE) {
							suggestionPage = RECOMMEND_TV;
							suggestionType = RECOMMEND_TV;
						} else {
							suggestionPage = "recommendation_details";
							suggestionType = RECOMMENDATION;
						}
						// Same first-video rule as the web path: no animation from STATE_INITIAL,
						// suggestions requested directly.
						if (layoutState == STATE_INITIAL) {
							layoutState = STATE_SHOWN;
							isNewVideo = false;
							boolean noUrlId = TextUtils.isEmpty(video.urlId);
							lastLoadTime = System.currentTimeMillis();
							if (detailEvent != null){
								bus.post(new RecommendRequestHandler.RecommendRequest(null, VideoDetailFragment.class, video, true, noUrlId, this.sourceType, detailEvent.recommendSource));
							}
						} else {
							animateDetail(STATE_SHOWN);
						}
					}
				}
			} else {
				// postpone the video
				currentVideo = video;
			}
		}
	}

	/**
	 * Has an empty body, so calls to it change nothing on screen.
	 */
	private void showTip(int strResId) {
	}

	/**
	 * Writes a history record for every video that is played.
	 */
	private void saveVideoHistory(VideoInfo video) {
		// Writes to history on every play, including replays of the same video.
		HistoryDao.saveHistory(new VideoHistory(video));
	}

	private void updateFavoriteState() {
		if (currentVideo != null && viewHolder != null && viewHolder.heartButton != null) {
			// The heart reflects whether the video's url is stored as a favorite.
			viewHolder.heartButton.setSelected(HistoryDao.isFavorite(currentVideo.url));
		}
	}

	/**
	 * Called both before and after filling the list, so the spinner is gone whichever branch runs.
	 */
	private void hideLoading() {
		if (viewHolder != null && viewHolder.progressBar != null){
			viewHolder.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the list and shows the spinner.
	 */
	final void showLoading() {
		showSuggestions(page, null);
		if (viewHolder != null && viewHolder.progressBar != null){
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes the comment fragment when it posts its close event.
	 */
	public void onEventMainThread(CommentAndTagFragment.CloseEvent event) {
		hideCommentFragment();
	}

	/**
	 * show suggestions
	 */
	public void onEventMainThread(RecommendRequestHandler.RecommendResponse response) {
		// Items count as absent when the response, its payload or its success flag is missing, and
		// then take the empty path.
		final VideoInfo[] items = response == null || response.payload == null || !response.success ? null : ((VideoListData) response.payload).videos;
		com.baidu.dutube.util.Analytics.trackEvent(suggestionPage, "visit", "");

		hideLoading();
		if (items == null || items.length == 0) {
			RecommendRequestHandler.RecommendRequest req = (RecommendRequestHandler.RecommendRequest) response.request;
			// A fallback request that is still empty only has its load time reported. A first
			// empty answer triggers one more request, with the flag that other callers pass as
			// noUrlId forced to true.
			if (req.fallback){
				if (lastLoadTime > 0) {
					Analytics.reportPageStay("suggestion_video_load", System.currentTimeMillis() - lastLoadTime);
				}
			}else{
				showTip(R.string.video_detail_no_more_suggestion_result);
				EventBus bus = NetworkManager.getInstance().getEventBus();
				lastLoadTime = System.currentTimeMillis();
				if (detailEvent != null){
					bus.post(new RecommendRequestHandler.RecommendRequest(null,
							VideoDetailFragment.class, currentVideo, true,
							true, sourceType, detailEvent.recommendSource));
				}
			}
			// Shows the error view in both empty cases, even while the second request is still
			// pending.
			showError(true);
		} else {
			showError(false);
			if (lastLoadTime > 0) {
				// Reports the delay from the last request. For example, a request at 10,000 ms
				// answered at 10,850 ms reports 850.
				Analytics.reportPageStay("suggestion_video_load", System.currentTimeMillis() - lastLoadTime);
			}
			showSuggestions(page, items);
			HashMap<String, String> params = new HashMap<String, String>(2);
			if (currentVideo != null) {
				params.put("url", currentVideo.url);
			}
			params.put("floor", String.valueOf(suggestionFloor));
			if (!TextUtils.isEmpty(suggestionType)) {
				Analytics.reportEventWithExtras(suggestionType, "loadrec", params);
			}
			hideLoading();
		}
	}

	/**
	 * Fills the list from search-based suggestions; a failed or empty answer shows the error view.
	 */
	public void onEventMainThread(SearchRequestHandler.VideoRecommendResponse response) {
		com.baidu.dutube.util.Analytics.trackEvent(suggestionPage, "visit", "");

		hideLoading();
		if (response.success) {
			final VideoInfo[] items = ((VideoListData) response.payload).videos;
			if (items == null || items.length <= 0) {
				showError(true);
			} else {
				showError(false);
				showSuggestions(page, items);
			}
		} else {
			showError(true);
		}
	}

	/**
	 * Wraps a YouTube player fragment in a bus event, so another component can ask this fragment
	 * to initialize it.
	 */
	public static class PlayerFragmentHolder{
		final YouTubePlayerSupportFragment fragment;
		public PlayerFragmentHolder(YouTubePlayerSupportFragment fragment){
			this.fragment = fragment;
		}
	}

	public void onEventMainThread(PlayerFragmentHolder holder){
		if (holder != null && holder.fragment != null){
			holder.fragment.initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	/**
	 * Reacts only to toggles whose source view is this heart button, so favorite changes made from
	 * list rows leave it alone.
	 */
	public void onEventMainThread(FavoriteToggledEvent event) {
		if (viewHolder != null && viewHolder.heartButton != null && event != null && event.request != null
				&& event.request.sourceView == viewHolder.heartButton && event.success) {
			viewHolder.heartButton.setSelected(event.selected);
		}
	}

	public void onEventMainThread(FavoriteAddedEvent event) {
		if (viewHolder != null && viewHolder.heartButton != null && event.request != null
				&& event.request.sourceView == viewHolder.heartButton && event.success) {
			viewHolder.heartButton.setSelected(true);
		}
	}

	/**
	 * Same source check as above for removals.
	 */
	public void onEventMainThread(FavoriteRemovedEvent event) {
		if (viewHolder != null && viewHolder.heartButton != null
				&& event.request.sourceView == viewHolder.heartButton && event.success) {
			viewHolder.heartButton.setSelected(false);
		}
	}

	/**
	 * The web player reports its fullscreen changes through this event, which goes through the
	 * same onFullscreen path as YouTube.
	 */
	public void onEventMainThread(WebPlayerFragment.ScreenChangeEvent event) {
		if (event != null) {
			onFullscreen(event.fullScreen);
		}
	}

	/**
	 * When true, leaving fullscreen locks portrait even if auto-rotate is on; onFullscreen clears
	 * it after one use.
	 */
	public boolean manualOrientation = false;

	private boolean isBackPending = false;

	/**
	 * current playback position
	 */
	private int playbackPosition = 0;

	/**
	 * Display density, read in onCreateView.
	 */
	float density = 1.0f;

	/**
	 * Minimum player width in pixels; recomputed from PLAYER_MIN_DP and density in onCreateView.
	 */
	int minPlayerWidthPx = 200;

	/**
	 * Set once in onCreateView; true makes isYoutubeSupported return false.
	 */
	private boolean useWebPlayer = false;

	private boolean isWebPlayerActive = false;

	/**
	 * YouTube fullscreen goes through the player, which calls back onFullscreen via the listener
	 * set in onInitializationSuccess. Web fullscreen calls onFullscreen directly and schedules
	 * handler message 0 only when entering fullscreen.
	 */
	public void requestFullscreen(boolean request) {
		if (isYoutubeSupported()) {
			if (viewHolder != null && viewHolder.player != null) {
				try {
					viewHolder.player.setFullscreen(request);
				} catch (Exception ex) {
				}
			}
		} else {
			onFullscreen(request);
			if (request){
				handler.sendEmptyMessageDelayed(0, 2500L);
			}
		}
	}
	
	/**
	 * post a PlayEvent flagged as player error
	 */
	private void postErrorEvent(){
		// Posted on the shared bus, so any subscriber can react to a player failure.
		PlayEvent event = new PlayEvent();
		event.playerError = true;
		NetworkManager.getInstance().getEventBus().post(event);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult error) {
		Log.v("fan", "onInitializationFailure = " + provider + ":"
				+ error);
		if (error.isUserRecoverableError()) {
		}
		if (error != YouTubeInitializationResult.INTERNAL_ERROR) {
		}

		// Only these three failure kinds release the player and start initialization again; the
		// others are only reported.
		switch (error) {
		case INTERNAL_ERROR:
		case ERROR_CONNECTING_TO_SERVICE:
		case UNKNOWN_ERROR:
			/* release the player and initialize again */
			if (viewHolder != null && viewHolder.youtubeFragment != null) {
				if (viewHolder.player != null){
					try{
						viewHolder.player.release();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				viewHolder.youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
			}
			break;
		default:
			break;
		}
		
		// Both trackers record every failure, whichever branch ran.
		com.baidu.dutube.util.Analytics.trackEvent("youtube_failed", error.toString(), "");
		Analytics.reportEvent("app", "noyoutube");
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		Log.v("fan", "onInitializationSucess:" + viewHolder + ":"
				+ viewHolder);
		if (viewHolder == null) {
			return;
		}
		// Registers this fragment for state and playback callbacks as soon as the player exists.
		if (player != null) {
			player.setPlayerStateChangeListener(this);
			player.setPlaybackEventListener(this);
		}

		Log.v("fan", "onInitializationSucess:" + provider + ":"
				+ player);
		viewHolder.player = player;
		viewHolder.playerView = viewHolder.youtubeFragment.getView();
		if (player != null) {
			// The custom layout flag leaves fullscreen layout changes to onFullscreen instead of
			// the player.
			player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
			player.setOnFullscreenListener(this);
		}

		// A player without a view is reported as a player error. Otherwise its first child is kept
		// for touch handling, and any pending video is played.
		if (viewHolder != null && viewHolder.playerView == null) {
			PlayEvent event = new PlayEvent();
			event.playerError = true;
			NetworkManager.getInstance().getEventBus().post(event);
		} else if (viewHolder != null) {
			viewHolder.playerChild = ((ViewGroup) viewHolder.playerView).getChildAt(0);
			if (viewHolder.player != null && currentVideo != null) {
				playVideoYoutube(currentVideo, page, gaPage);
			}
		}
	}

	/**
	 * Adapter with empty callbacks, so the show, hide and minimize listeners override only what
	 * they need.
	 */
	abstract static class EmptyAnimatorListener implements Animator.AnimatorListener {
		@Override
		public void onAnimationRepeat(Animator animator) {
		}

		@Override
		public void onAnimationEnd(Animator animator) {
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}

		@Override
		public void onAnimationStart(Animator animator) {
		}
	}

	/**
	 * Has an empty body, so leaving fullscreen attaches no touch handling.
	 */
	private void onPlayerTouch(View child) {
	}

	/**
	 * fullscreen, unfullscreen
	 */
	@Override
	public void onFullscreen(boolean fullscreen) {
		// With no current video nothing changes, and no orientation request is made.
		if (currentVideo == null) {
			return;
		}
		// Announced to list adapters before the layout changes.
		eventBus.post(new VideoListAdapter2.FullscreenToggleEvent());
		ViewGroup.LayoutParams params = viewHolder.playerContainer.getLayoutParams();
		/**
		 * init view
		 */
		if (viewHolder.playerView == null) {
			if (isYoutubeSupported()) {
				viewHolder.playerView = viewHolder.youtubeFragment.getView();
			}else{
				viewHolder.playerView = viewHolder.webPlayer.getView();
			}
		}
		
		if (!isYoutubeSupported() && viewHolder.webPlayer != null){
			// Tells the web player's page about the new mode.
			viewHolder.webPlayer.noticeJS(fullscreen);
		}

		ViewGroup.LayoutParams playerParams = viewHolder.playerView.getLayoutParams();

		if (fullscreen) {
			com.baidu.dutube.util.Analytics.trackEvent(gaPage, "fullscreen_play", sourceTag);
			// With auto-rotate on, either landscape side is allowed; otherwise the screen is fixed
			// to one landscape side.
			if (isAutoRotateEnabled()) {
				AppUtils.setScreenOrientation(activity,
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				AppUtils.setScreenOrientation(activity,
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			
			Logger.log("fan", "full_orientation:" + AppUtils.getOrientation(activity));
			
			HashMap<String, String> fullscreenParams= new HashMap<String, String>(2);
			fullscreenParams.put("url", currentVideo.url);
			Analytics.reportEventWithExtras(PLAY_VIEW, "fullscreen", fullscreenParams);

			if (viewHolder.playerChild != null) {
				viewHolder.playerChild.setOnTouchListener(null);
			}
			// Container and player both fill the screen, and the suggestions are hidden.
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;

			if (playerParams != null) {
				playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			
			viewHolder.bottomInfo.setVisibility(View.GONE);
			// A minimized detail snaps straight back to shown, with no animation, so the
			// fullscreen player is not left offset at the bottom.
			if (layoutState == STATE_MINIMIZED) {
				ViewHelper.setY(viewHolder.root, 0.0F);
				ViewHelper.setAlpha(viewHolder.bottomInfo, 1.0f);
				layoutState = STATE_SHOWN;
			}

		} else {
			// With auto-rotate on and no manual request, the sensor controls orientation again;
			// otherwise portrait is forced.
			if (!manualOrientation && isAutoRotateEnabled()) {
				AppUtils.setScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			} else {
				AppUtils.setScreenOrientation(activity,
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			manualOrientation = false;
			if (viewHolder.playerChild != null) {
				onPlayerTouch(viewHolder.playerChild);
			}
		
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (playerParams != null) {
				playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// The YouTube view wraps its content, while the web player gets the fixed
				// web_play_h height.
				if (isYoutubeSupported()){
					playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				}else{
					playerParams.height = (int)getResources().getDimension(R.dimen.web_play_h);
				}
			}
			viewHolder.bottomInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the title, hides the view count when FormatUtils treats it as zero, and links the
	 * title bar to the video's first category.
	 */
	private static void bindVideoInfo(ViewHolder holder, VideoInfo video, Context context) {
		holder.title.setText(video.title);
		if (FormatUtils.isZeroCount(video.vcount)) {
			holder.views.setVisibility(View.GONE);
		} else {
			holder.views.setVisibility(View.VISIBLE);
			holder.views.setText(context.getString(R.string.views, FormatUtils.formatCount(video.vcount)));
		}
		// the first category of the video, if any
		VideoCategory category;
		if (video.getCategories() != null) {
			Collection collection = video.getCategories();
			if (collection != null && collection.size() > 0) {
				if (collection.size() > 0) {
					category = (VideoCategory) collection.iterator().next();
				} else {
					category = null;
				}
			} else {
				category = null;
			}
		} else {
			category = null;
		}
		// A category with an empty name gets no click handler, and the handler from a previous
		// video is cleared rather than kept.
		if (category != null && category.name.length() > 0) {
			holder.titleBar.setOnClickListener(new CategoryClickListener(category));
		} else {
			holder.titleBar.setOnClickListener(null);
		}
	}

	/**
	 * Holds every view and player reference the fragment uses. player and playerView stay null
	 * until YouTube initialization succeeds.
	 */
	static class ViewHolder {
		View root;
		YouTubePlayerSupportFragment youtubeFragment;
		View playerView;
		LinearLayout playerContainer;
		View bottomInfo;
		YouTubePlayer player;
		View playerChild;
		ListView suggestionList;
		View progressBar;
		TextView title;
		TextView views;
		View titleBar;
		View heartButton;
		View commentButton;
		TextView suggestionTitle;
		View extraView;
		WebPlayerFragment webPlayer;
		ScrollView errorView;
		Button reloadButton;

		private ViewHolder() {
		}
	}

	/**
	 * Releases the YouTube player if one exists, logging and swallowing any exception.
	 */
	public void releaseYoutubePlayer(){
		Log.v("fan", "releaseYoutubeService:" + viewHolder);
		if (viewHolder != null){
			
			Log.v("fan", "releaseYoutubeService:player=" + viewHolder.player);
			if (viewHolder.player != null){	
				try{
					Log.v("fan", "releaseYoutubeService");	
					viewHolder.player.release();
				}catch(Exception e){
					Log.v("fan", "releaseYoutubeService e = " + e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Guards onPlaying so playstart is reported once per video; the play methods and
	 * onDetailRequest reset it.
	 */
	private boolean isPlayStarted = false;

	@Override
	public void onAdStarted() {
		DebugLog.d("onAdStarted");
	}

	@Override
	public void onError(YouTubePlayer.ErrorReason error) {
		com.baidu.dutube.util.Analytics.trackEvent("video_failed", error.name(), "");
		// An unplayable video is reported by urlId to the video status handler and not retried.
		if (error == YouTubePlayer.ErrorReason.NOT_PLAYABLE) {
			if (currentVideo != null && currentVideo.urlId != null) {
				VideoStatusHandler.UnplayableRequest event = new VideoStatusHandler.UnplayableRequest(currentVideo.urlId);
				NetworkManager.getInstance().getEventBus().post(event);
			}
		} else if (error == YouTubePlayer.ErrorReason.NETWORK_ERROR) {
			// A network error retries once per video, and only when a network is available and the
			// detail is not hidden.
			if (!errorReported) {
				if (NetworkUtil.isNetworkAvailable(MainApplication.getInstance().getApplicationContext())){
					try{
						if (layoutState != STATE_HIDDEN && !errorReported) {
							errorReported = true;
							if (viewHolder != null && viewHolder.player != null)
								viewHolder.player.loadVideo(currentVideo.getPlayUrl(), this.playbackPosition);
						}
					}catch(Exception e){
					}
				}
			}
		} else if (error == YouTubePlayer.ErrorReason.INTERNAL_ERROR) {
			// An internal error also retries once per video, without checking the network.
			try{
				if (layoutState != STATE_HIDDEN && !errorReported) {
					errorReported = true;
					if (viewHolder != null && viewHolder.player != null)
						viewHolder.player.loadVideo(currentVideo.getPlayUrl(), this.playbackPosition);
				}
			}catch(Exception e){
			}
		} else if (error != YouTubePlayer.ErrorReason.UNKNOWN
				&& error != YouTubePlayer.ErrorReason.BLOCKED_FOR_APP
				&& error == YouTubePlayer.ErrorReason.PLAYER_VIEW_NOT_VISIBLE
				&& layoutState != STATE_HIDDEN) {
			try{
				if (!errorReported) {
					errorReported = true;
					viewHolder.player.loadVideo(currentVideo.getPlayUrl(),
							this.playbackPosition);
				}
			}catch(Exception e){
			}
		}
	}

	@Override
	public void onLoaded(String videoId) {
		// Marks the load time; onPlaying measures buffer time from it.
		loadedTime = System.currentTimeMillis();
		DebugLog.d("onLoaded");
		// Reports load duration from playStartTime. For example, a start at 5,000 ms and a load at
		// 6,200 ms reports 1,200.
		if (playStartTime != 0) {
			Analytics.reportPageStay("video_load",
					System.currentTimeMillis() - playStartTime);
		}
	}

	@Override
	public void onLoading() {
		DebugLog.d("onLoading");
	}

	@Override
	public void onVideoEnded() {
		DebugLog.d("onVideoEnded");
		// Completion analytics are sent only while the detail is not hidden.
		if (layoutState != STATE_HIDDEN) {
			if (page != null && currentVideo !=null) {
				HashMap<String, String> map = new HashMap<String, String>(4);
				map.put("url", currentVideo.url);
				Analytics.reportEventWithExtras(page, "playok", map);
				map.put("playtime", String.valueOf(viewHolder.player.getCurrentTimeMillis()));
				Analytics.reportEventWithExtras(page, "playend", map);
			}
			com.baidu.dutube.util.Analytics
					.trackEvent(gaPage, "play_all", sourceTag);
			com.baidu.dutube.util.Analytics.trackPlayTime(1,
					viewHolder.player.getCurrentTimeMillis());
		}
		// Autoplay of the next suggestion runs whether or not the detail is hidden.
		ListAdapter adapter = viewHolder.suggestionList.getAdapter();

		// With the list header wrapped into the adapter, a count of 1 or less means no
		// suggestions. For example, a header plus three items gives count 4, and indices 1 to 3
		// are checked.
		if (adapter == null || adapter.getCount() <= 1)
			return;
		int cnt = adapter.getCount();
		// play the first normal item after the header
		for (int i = 1; i < cnt; i++) {
			VideoInfo video = (VideoInfo) adapter.getItem(i);
			if (video != null && video.showType == 0) {
				playRecommended(video);
				return;
			}
		}
	}

	/**
	 * Plays a suggestion after autoplay, bumping the shared floor and reporting the click, and
	 * then points an open comment fragment at the new video.
	 */
	private void playRecommended(VideoInfo video) {
		if (video != null) {

			HashMap<String, String> params = new HashMap<String, String>(3);
			params.put("url", video.url);
			params.put("urlid", video.urlId);
			suggestionFloor++;
			params.put("floor", String.valueOf(suggestionFloor));
			Analytics.reportEventWithExtras(suggestionType, "clickplay", params);
			com.baidu.dutube.util.Analytics.trackEvent(suggestionPage, "clickplay", "");
			if (RECOMMEND_SEARCH.equals(suggestionType)) {
				SearchPlayCounter.instance.recordSearchPlay(1);
			}
			// If the YouTube path throws, the player is released and reinitialized, and the video
			// already stored in currentVideo is replayed on success.
			if (isYoutubeSupported()) {
				try{
					playVideoYoutube(video, PLAY_VIEW, suggestionPage);
				}catch(Exception e){
					YouTubePlayer player = viewHolder.player;
					if (player != null){
						try{
							player.release();
						}
						catch(Exception e1){
						}
					}
					viewHolder.youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
				}
				
			} else {
				playVideoWeb(video, PLAY_VIEW, suggestionPage);
			}
			if (getChildFragmentManager() != null) {
				CommentAndTagFragment commentFragment = (CommentAndTagFragment) getChildFragmentManager()
						.findFragmentByTag(COMMENT_TAG_FRAGMENT_TAG);
				if (commentFragment != null) {
					commentFragment.updateVideo(video);
				}
			}
		}
	}

	@Override
	public void onVideoStarted() {
		// Pauses a video that starts while the detail is hidden, so it does not play behind the
		// closed screen.
		if (layoutState == STATE_HIDDEN && viewHolder != null && viewHolder.player != null) {
			try {
				viewHolder.player.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBuffering(boolean isBuffering) {
		DebugLog.d("onBuffering");
	}

	@Override
	public void onPaused() {
		DebugLog.d("onPaused");
		// Pauses while hidden, detached or with the detail closed are not reported.
		if (isHidden() || layoutState == STATE_HIDDEN || isDetached()) {
			return;
		}
		com.baidu.dutube.util.Analytics.trackEvent(gaPage, "play_stop", sourceTag);
	}

	@Override
	public void onPlaying() {

		if (isPlayStarted) {
			return;
		}
		isPlayStarted = true;
		com.baidu.dutube.util.Analytics
				.trackEvent(gaPage, "play_start", sourceTag);
		if (currentVideo != null) {
			HashMap<String, String> params = new HashMap<String, String>(4);
			params.put("url", currentVideo.url);
			// Buffer time is the gap from onLoaded to the first playing callback.
			params.put("bufferTime",
					String.valueOf(System.currentTimeMillis() - loadedTime));
			Analytics.reportEventWithExtras(page, "playstart", params);
		}
	}

	@Override
	public void onSeekTo(int positionMillis) {
		com.baidu.dutube.util.Analytics
				.trackEvent(gaPage, "video_seek", sourceTag);
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		try {
			super.onSaveInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Saves just enough of currentVideo to rebuild it in onViewStateRestored; the bundle keys
		// must match there.
		if (savedInstanceState != null && currentVideo != null) {
			saveVideoState(savedInstanceState, currentVideo);
		}
	}

	private void saveVideoState(Bundle b, VideoInfo v) {
		b.putString("urlid", v.urlId);
		b.putString("url", v.url);
		b.putString("title", v.title);
		b.putString("description", v.description);
		b.putString("vcount", v.vcount);
		b.putInt("likes", v.likes);
		b.putString("page", page);
		b.putString("gaPage", gaPage);
		b.putString("sugg", suggestionType);
	}

	/**
	 * Sends and removes message 0 for the back-key and fullscreen paths.
	 */
	private Handler handler = new PlayerHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the error view against the suggestion title; they are never both visible.
	 */
	private void showError(boolean error) {
		if (viewHolder.errorView != null) {
			if (error) {
				viewHolder.errorView.setVisibility(View.VISIBLE);
				viewHolder.suggestionTitle.setVisibility(View.GONE);
			}else{
				viewHolder.errorView.setVisibility(View.GONE);
				viewHolder.suggestionTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Rebuilds the video from the keys written by saveVideoState and plays it again. Because
		// it is a new object, the play path treats it as a new video and starts from position 0.
		if (savedInstanceState == null){
			return;
		}
		/*restore currentVideo;*/
		VideoInfo video = new VideoInfo();
		video.url = savedInstanceState.getString("url");
		video.urlId = savedInstanceState.getString("urlid");
		video.title = savedInstanceState.getString("title");
		video.description = savedInstanceState.getString("description");
		video.vcount = savedInstanceState.getString("vcount");
		video.likes =savedInstanceState.getInt("likes");
		String page = savedInstanceState.getString("page");
		String gaPage = savedInstanceState.getString("gaPage");
		// The restored suggestion type is overwritten again by the play call below.
		suggestionType = savedInstanceState.getString("sugg");
		if (isYoutubeSupported()){
			playVideoYoutube(video, page, gaPage);
		}else{
			playVideoWeb(video, page, gaPage);
		}
	}
}
