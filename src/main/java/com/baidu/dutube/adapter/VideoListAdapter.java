/*
 * Adapter that feeds a list view with video rows, native ad rows, banner rows and an optional
 * episode-picker header row. Data comes in either as a list through setItems or setData, kept in
 * items, or as an array through setItemArray, which is filtered and kept in fallbackItems; when
 * both are set, items wins. The hasHeader flag, switched by reset and hideHeader, makes row 0 the
 * header and shifts every data position by one, and getCount, getItemAt, getItemViewType and
 * getView all apply that same shift. Before rows are shown, ad rows receive an ad object from the
 * ad manager or are dropped, and a pending banner may be inserted. After each data change the
 * matching AdFlags flag is raised.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.ad.AdFlags;
import com.baidu.dutube.ad.AdManager;
import com.baidu.dutube.ad.BannerAdManager;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.ActivityTracker;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.util.FormatUtils;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.ScreenUtils;
import com.baidu.dutube.widget.DutubePlayerView;
import com.duapps.ad.DuNativeAd;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends BaseDataAdapter implements View.OnClickListener, ListData.DataListener {
	/**
	 * Row kinds used by getView. getItemViewType returns a row's showType directly, so these
	 * values must match the showType values carried by VideoInfo, and each must stay below
	 * getViewTypeCount.
	 */
	private static final int VIEW_TYPE_VIDEO = 0;
	private static final int VIEW_TYPE_AD = 1;
	private static final int VIEW_TYPE_BANNER = 2;
	private static final int VIEW_TYPE_DRAMA = 3;
	/**
	 * getViewTypeCount reports this count, or this count plus one while the header is shown.
	 */
	private static final int ITEM_VIEW_TYPE_COUNT = 5;
	private static final int ITEM_VIEW_TYPE_COUNT_WITH_HEADER = ITEM_VIEW_TYPE_COUNT + 1;
	/**
	 * Ad slot ids passed to the ad manager by buildFallbackList: slot 4 for adStyle 3, and slot 5
	 * for every other style.
	 */
	private static final int DEFAULT_AD_SLOT_ID_1 = 5;
	private static final int DEFAULT_AD_SLOT_ID_3 = 4;
	final Context context; 
	private LayoutInflater inflater;
	Category album;
	private ImageLoader imageLoader;
	private int screenWidth;
	public List<VideoInfo> items;
	public VideoInfo[] fallbackItems;
	/**
	 * Checked state per key, written by updateFavorite.
	 */
	private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	/**
	 * When true, video and ad rows use the small-thumbnail layouts instead of the full-width
	 * player layouts.
	 */
	private boolean compact = false;
	private TopicInfo topic;
	/**
	 * Stays -1 unless a constructor that takes a Category sets it from that category's idNumber.
	 */
	int categoryId = -1;
	private boolean searchMode = false;
	String sourceTag;
	String sourceName;
	private boolean fromCache = false;
	public int columnIndex;
	private String keyword;
	/**
	 * When true, row 0 is the episode header and each data row sits one position lower than its
	 * index.
	 */
	private boolean hasHeader = false;

	/**
	 * Each constructor that takes a Category reads item.idNumber, so item must not be null, and
	 * registers this adapter with ListData.GlobalState under that id.
	 */
	public VideoListAdapter(Context context, Category item) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = NetworkManager.getInstance().getImageLoader();
		int categoryId = item.idNumber;
		ListData.GlobalState.registerListener(categoryId, this);
		this.categoryId = categoryId;
		this.album = item;

		// Read once here; video, banner and ad player rows are sized from this width.
		screenWidth = ScreenUtils.getScreenWidth();
	}

	/**
	 * Same setup as the two-argument constructor, plus the compact choice.
	 */
	public VideoListAdapter(Context context, Category item, boolean compact) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = NetworkManager.getInstance().getImageLoader();
		int categoryId = item.idNumber;
		ListData.GlobalState.registerListener(categoryId, this);
		this.categoryId = categoryId;
		this.album = item;

		this.compact = compact;
		screenWidth = ScreenUtils.getScreenWidth();
	}

	/**
	 * No category is given, so categoryId stays -1, album stays null and no listener is
	 * registered; the episode header then counts dramaCount as 0.
	 */
	public VideoListAdapter(Context context, boolean compact, String sourceTag, String sourceName) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = NetworkManager.getInstance().getImageLoader();

		this.compact = compact;
		screenWidth = ScreenUtils.getScreenWidth();
		this.sourceTag = sourceTag;
		this.sourceName = sourceName;
	}

	/**
	 * Uses the application context instead of a caller's context and sets fromCache.
	 */
	public VideoListAdapter(Category item, String sourceTag, String sourceName) {
		context = MainApplication.getInstance().getApplicationContext();
		this.sourceTag = sourceTag;
		this.sourceName = sourceName;
		fromCache = true;

		inflater = LayoutInflater.from(context);
		imageLoader = NetworkManager.getInstance().getImageLoader();
		int categoryId = item.idNumber;
		ListData.GlobalState.registerListener(categoryId, this);
		this.categoryId = categoryId;
		this.album = item;

		screenWidth = ScreenUtils.getScreenWidth();
	}

	/**
	 * Always compact. sourceName is set to "topic_details" whatever the second argument holds.
	 */
	public VideoListAdapter(TopicInfo topic, String sourceName) {
		context = MainApplication.getInstance().getApplicationContext();
		inflater = LayoutInflater.from(context);
		imageLoader = NetworkManager.getInstance().getImageLoader();
		compact = true;
		screenWidth = ScreenUtils.getScreenWidth();

		this.sourceName = "topic_details";
		this.topic = topic;
	}

	/**
	 * Search lists are always compact and are tagged with the source "search".
	 */
	public VideoListAdapter(boolean searchMode, String keyword, int columnIndex) {
		context = MainApplication.getInstance().getApplicationContext();
		inflater = LayoutInflater.from(context);
		imageLoader = NetworkManager.getInstance().getImageLoader();

		compact = true;
		screenWidth = ScreenUtils.getScreenWidth();

		this.searchMode = searchMode;
		this.sourceTag = "search";
		this.columnIndex = columnIndex;
		this.keyword = keyword;
	}

	@Override
	public void reset() {
		hasHeader = true;
	}

	public void hideHeader() {
		hasHeader = false;
	}

	@Override
	public int getCount() {
		if (hasHeader) {
			if (items != null) {
				return items.size() + 1;
			} else if (fallbackItems != null) {
				return fallbackItems.length + 1;
			}
		} else {
			if (items != null) {
				return items.size();
			} else if (fallbackItems != null) {
				return fallbackItems.length;
			}
		}

		return 0;
	}

	/**
	 * Returns null for the header row, since position 0 gives index -1, and for any position out
	 * of range. If items is set but too short, fallbackItems is tried at the same index.
	 */
	public VideoInfo getItemAt(int position) {
		if (hasHeader) {
			// With a header, list positions are shifted by one because row 0 is the header.
			if (items != null && position - 1 >= 0 && position - 1 < items.size()) {
				return items.get(position - 1);
			} else if (fallbackItems != null && position - 1 >= 0 && position - 1 < fallbackItems.length) {
				return fallbackItems[position - 1];
			}
		} else {
			if (items != null && position >= 0 && position < items.size()) {
				return items.get(position);
			} else if (fallbackItems != null && position >= 0 && position < fallbackItems.length) {
				return fallbackItems[position];
			}
		}

		return null;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public VideoInfo[] getFallbackItems() {
		return fallbackItems;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = VIEW_TYPE_VIDEO;
		if (hasHeader && position == 0) {
			viewType = VIEW_TYPE_DRAMA;
		} else {
			position = hasHeader ? position - 1 : position;
			if (items != null) {
				viewType = items.get(position).showType;
			} else if (fallbackItems != null) {
				viewType = fallbackItems[position].showType;
			}
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Five row types, or six while the header is shown.
		return hasHeader ? ITEM_VIEW_TYPE_COUNT_WITH_HEADER : ITEM_VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder = null;
		AdHolder adHolder = null;
		int viewType = getItemViewType(position);
		BannerHolder bannerHolder = null;

		if (view == null) {
			switch (viewType) {
			case VIEW_TYPE_VIDEO: {
				holder = new ItemHolder();
				// The compact layout has only a thumbnail. The full layout has a player plus
				// favorite and share buttons, and the bind step null-checks these fields to tell
				// the two apart.
				int layoutResId = compact ? R.layout.video_item_2 : R.layout.video_item;
				view = inflater.inflate(layoutResId, parent, false);
				if (compact) {
					holder.thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
				} else {
					holder.player = (DutubePlayerView) view.findViewById(R.id.player);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.player.getLayoutParams();
					params.width = screenWidth;
					// A 16:9 box across the screen. Example: a width of 1080 gives 1080 * 9 / 16 =
					// 607.5, which is cut to 607.
					params.height = (int) (screenWidth * 9f / 16f);
					holder.player.setLayoutParams(params);
					holder.favorite = (ImageView) view.findViewById(R.id.img_favorite);
					holder.share = (ImageView) view.findViewById(R.id.img_share);
				}
				holder.title = (TextView) view.findViewById(R.id.video_title);
				holder.playCount = (TextView) view.findViewById(R.id.play_count);
				holder.duration = (TextView) view.findViewById(R.id.video_duration);

				view.setTag(holder);
				break;
			}
			case VIEW_TYPE_BANNER: {
				bannerHolder = new BannerHolder();
				view = inflater.inflate(R.layout.banner_item, parent, false);
				bannerHolder.poster = (DutubePlayerView) view.findViewById(R.id.banner_poster);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerHolder.poster
						.getLayoutParams();
				params.width = screenWidth;
				params.height = (int) (screenWidth * 9f / 16f);
				bannerHolder.poster.setLayoutParams(params);
				view.setTag(bannerHolder);
				break;
			}
			// An adStyle other than 1 or 2 in the non-compact layout takes the style 3 layout.
			case VIEW_TYPE_AD: {
				adHolder = new AdHolder();
				// This can't be the header row, because the header is always VIEW_TYPE_DRAMA, so
				// getItemAt returns the ad item; its adStyle chooses the layout.
				int adStyle = getItemAt(position).adStyle;
				if (compact) {
					view = inflater.inflate(R.layout.video_ad_item3s, parent, false);
					adHolder.icon = (NetworkImageView) view.findViewById(R.id.icon);
					adHolder.title = (TextView) view.findViewById(R.id.title);
					adHolder.desp = (TextView) view.findViewById(R.id.desp);
					adHolder.button = (Button) view.findViewById(R.id.bt);
				} else {
					if (adStyle == 1) {
						view = inflater.inflate(R.layout.video_ad_item1, parent, false);
						adHolder.poster = (DutubePlayerView) view.findViewById(R.id.poster);
						adHolder.title = (TextView) view.findViewById(R.id.title);
						adHolder.desp = (TextView) view.findViewById(R.id.desp);
						adHolder.button = (Button) view.findViewById(R.id.bt);
					} else if (adStyle == 2) {
						view = inflater.inflate(R.layout.video_ad_item2, parent, false);
						adHolder.icon = (NetworkImageView) view.findViewById(R.id.icon);
						adHolder.title = (TextView) view.findViewById(R.id.title);
						adHolder.desp = (TextView) view.findViewById(R.id.desp);
						adHolder.button = (Button) view.findViewById(R.id.bt);
					} else {
						view = inflater.inflate(R.layout.video_ad_item3, parent, false);
						adHolder.icon = (NetworkImageView) view.findViewById(R.id.icon);
						adHolder.title = (TextView) view.findViewById(R.id.title);
						adHolder.desp = (TextView) view.findViewById(R.id.desp);
						adHolder.button = (Button) view.findViewById(R.id.bt);
					}
				}

				break;
			}
			case VIEW_TYPE_DRAMA: {
				view = inflater.inflate(R.layout.main_drama_header, parent, false);
				View drama1 = view.findViewById(R.id.drama_one_line);
				View drama2 = view.findViewById(R.id.drama_two_line);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drama1.getLayoutParams();
				// This local name hides the field and reads the screen width again.
				int screenWidth = ScreenUtils.getScreenWidth();
				params.width = screenWidth;
				// Both episode rows get two thirds of a fifth of the screen width as their height.
				// Example: 1080 / 5 = 216, and 216 * 2 / 3 = 144.
				params.height = (int) (screenWidth / 5f * 2 / 3);
				drama1.setLayoutParams(params); 
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) drama2.getLayoutParams();
				params2.height = params.height;
				params2.width = params.width;
				drama2.setLayoutParams(params2); 
				// The header reuses ItemHolder and fills only the episode fields, so the video
				// fields stay null for this row.
				holder = new ItemHolder();
				holder.drama1 = (TextView) view.findViewById(R.id.drama_1);
				holder.drama2 = (TextView) view.findViewById(R.id.drama_2);
				holder.drama3 = (TextView) view.findViewById(R.id.drama_3);
				holder.drama4 = (TextView) view.findViewById(R.id.drama_4);
				holder.drama5 = (TextView) view.findViewById(R.id.drama_5);
				holder.drama6 = (TextView) view.findViewById(R.id.drama_6);
				holder.drama7 = (TextView) view.findViewById(R.id.drama_7);
				holder.drama8 = (TextView) view.findViewById(R.id.drama_8);
				holder.drama9 = (TextView) view.findViewById(R.id.drama_9);
				holder.drama10 = (TextView) view.findViewById(R.id.drama_10);
				holder.loadMore = (TextView) view.findViewById(R.id.grid_loadmore);
				holder.episodeNumber = (TextView) view.findViewById(R.id.main_episode_number);
				view.setTag(holder);
				break;
			}
			}
		} else {
			switch (viewType) {
			case VIEW_TYPE_VIDEO:
				holder = (ItemHolder) view.getTag();
				break;
			case VIEW_TYPE_BANNER:
				bannerHolder = (BannerHolder) view.getTag();
				break;
			// Ad rows are always inflated again, even when a recycled view is passed in. The tag
			// is never set for ad views, so there is no holder to reuse.
			case VIEW_TYPE_AD: {
				adHolder = new AdHolder();
				int adStyle = getItemAt(position).adStyle;
				if (compact) {
					view = inflater.inflate(R.layout.video_ad_item3s, parent, false);
					adHolder.icon = (NetworkImageView) view.findViewById(R.id.icon);
					adHolder.title = (TextView) view.findViewById(R.id.title);
					adHolder.desp = (TextView) view.findViewById(R.id.desp);
					adHolder.button = (Button) view.findViewById(R.id.bt);
				} else {
					if (adStyle == 1) {
						view = inflater.inflate(R.layout.video_ad_item1, parent, false);
						adHolder.poster = (DutubePlayerView) view.findViewById(R.id.poster);
						adHolder.title = (TextView) view.findViewById(R.id.title);
						adHolder.desp = (TextView) view.findViewById(R.id.desp);
						adHolder.button = (Button) view.findViewById(R.id.bt);
					} else if (adStyle == 2) {
						view = inflater.inflate(R.layout.video_ad_item2, parent, false);
						adHolder.icon = (NetworkImageView) view.findViewById(R.id.icon);
						adHolder.title = (TextView) view.findViewById(R.id.title);
						adHolder.desp = (TextView) view.findViewById(R.id.desp);
						adHolder.button = (Button) view.findViewById(R.id.bt);
					} else {
						view = inflater.inflate(R.layout.video_ad_item3, parent, false);
						adHolder.icon = (NetworkImageView) view.findViewById(R.id.icon);
						adHolder.title = (TextView) view.findViewById(R.id.title);
						adHolder.desp = (TextView) view.findViewById(R.id.desp);
						adHolder.button = (Button) view.findViewById(R.id.bt);
					}
				}

				break;
			}
			case VIEW_TYPE_DRAMA:
				holder = (ItemHolder) view.getTag();
				break;
			}
		}

		switch (viewType) {
		case VIEW_TYPE_VIDEO: {
			VideoInfo item = getItemAt(position);
			// The item was fetched with the list position. The click listeners get the data index
			// instead: with the header on, list position 4 passes 3.
			position = hasHeader ? position - 1 : position;
			if (item != null && holder != null) {
				// The large image wins when the row has a player and a big url. Otherwise the
				// small thumbnail is used, and with no url the image is cleared.
				if (holder.player != null && !TextUtils.isEmpty(item.orginalBigUrl)) {
					holder.player.setImageUrl(item.orginalBigUrl, imageLoader);
					holder.player.setOnClickListener(new VideoDetailClickListener(this, item, position));
				} else if (holder.thumbnail != null && !TextUtils.isEmpty(item.smallThumbnail)) {
					holder.thumbnail.setImageUrl(item.smallThumbnail, imageLoader);
				} else if (holder.player != null) {
					// a recycled row drops the image and the video it showed before
					holder.player.setImageUrl(null, imageLoader);
					holder.player.setOnClickListener(new VideoDetailClickListener(this, item, position));
				} else if (holder.thumbnail != null) {
					holder.thumbnail.setImageUrl(null, imageLoader);
				}

				// The placeholder shows while the image loads, or when the url is null.
				if (compact) {
					holder.thumbnail.setDefaultImageResId(R.drawable.template_small_video_default);
				} else if (holder.player != null) {
					holder.player.setDefaultImageResId(R.drawable.template_video_default_background);
				}

				if (holder.duration != null) {
					String duration = FormatUtils.formatDuration(item.vtime);
					holder.duration.setText(duration);
				}

				// Title and play count show when the count is non-zero or videoClassify is 0 or
				// more. Otherwise the count is hidden and the title shows only in compact rows.
				// That branch uses playCount and title without null checks, so both layouts must
				// provide them.
				if (!FormatUtils.isZeroCount(item.vcount) || item.videoClassify >= 0) {
					if (holder.title != null) {
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText(item.title);
					}
					if (holder.playCount != null) {
						holder.playCount.setVisibility(View.VISIBLE);
						String viewText = context.getString(R.string.views, FormatUtils.formatCount(item.vcount));
						holder.playCount.setText(viewText);
					}
				} else {
					holder.playCount.setVisibility(View.GONE);

					if (compact) {
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText(item.title);
					} else {
						holder.title.setVisibility(View.GONE);
					}
				}

				if (holder.favorite != null) {
					// Favorite state is read from HistoryDao by url on each bind, so a recycled
					// row shows the current item's state.
					holder.favorite.setSelected(HistoryDao.isFavorite(item.url));
					holder.favorite.setOnClickListener(new FavoriteClickListener(this, holder.favorite, item, position));
				}

				if (holder.share != null) {
					holder.share.setOnClickListener(new VideoShareClickListener(this, item, position));
				}
			}

			break;
		}

		case VIEW_TYPE_AD: {
			VideoInfo adInfo = getItemAt(position);
			int adStyle = adInfo.adStyle;
			// The ad object was attached by addAdsToList or buildFallbackList. When it is missing,
			// every part of the row is hidden so the row takes no visible space.
			DuNativeAd ad = adInfo.adInfo;
			if (ad != null) {
				if (compact) {
					if (!TextUtils.isEmpty(ad.getIconUrl())) {
						adHolder.icon.setImageUrl(ad.getIconUrl(), imageLoader);
					}
				} else {
					if (adStyle == 1) {
						if (adHolder.poster != null && !TextUtils.isEmpty(ad.getImageUrl())) {
							adHolder.poster.setImageUrl(ad.getImageUrl(), imageLoader);
						}
					} else {
						if (!TextUtils.isEmpty(ad.getIconUrl())) {
							adHolder.icon.setImageUrl(ad.getIconUrl(), imageLoader);
						}
					}
				}

				adHolder.button.setText(ad.getCallToAction());
				adHolder.button.setVisibility(View.VISIBLE);
				adHolder.title.setText(ad.getTitle());
				adHolder.desp.setText(ad.getShortDesc());
				// Hands the whole freshly inflated row to the ad object, so the row's clicks go to
				// the ad.
				ad.registerViewForInteraction(view);
			} else {// 去除广告占位
				if (compact) {
					adHolder.icon.setVisibility(View.GONE);
				} else {
					if (adStyle == 1) {
						adHolder.poster.setVisibility(View.GONE);
					} else {
						adHolder.icon.setVisibility(View.GONE);
					}
				}

				adHolder.button.setVisibility(View.GONE);
				adHolder.title.setVisibility(View.GONE);
				adHolder.desp.setVisibility(View.GONE);
			}

			break;
		}

		case VIEW_TYPE_BANNER: {
			// The activityTracker was attached by insertBannerAd. Without it, or without an image
			// url, the poster keeps no new image or click listener.
			ActivityTracker activityTracker = getItemAt(position).activityTracker;
			if (activityTracker != null) {
				if (!TextUtils.isEmpty(activityTracker.imageUrl)) {
					if (bannerHolder.poster != null) {
						bannerHolder.poster.setImageUrl(activityTracker.imageUrl, imageLoader);
						bannerHolder.poster.setOnClickListener(new BannerClickListener(this, activityTracker));
					}
				}
			}
			break;
		}

		case VIEW_TYPE_DRAMA: {
			int number = 0;// 当前集数
			// Stays 0 when the adapter has no album.
			if (album != null) {
				number = album.dramaCount;
			}
			// getCount() - 1 is the number of episodes after the header. When that reaches
			// dramaCount, the "choose episode" text is shown; otherwise the "updated to" text
			// shows loaded and total counts. Example: dramaCount 20 and getCount 13 give 12 < 20,
			// so the text shows 12 and 20.
			if (getCount() - 1 >= number) {
				if (holder.episodeNumber != null) {
					String updated = context.getResources().getString(R.string.drama_choose_episode,
							String.valueOf(number));
					holder.episodeNumber.setText(updated);
				}
			} else {
				if (holder.episodeNumber != null) {
					String updated = context.getResources().getString(R.string.updated_to_number_drama,
							String.valueOf(getCount() - 1), String.valueOf(number));
					holder.episodeNumber.setText(updated);
				}
			}

			// Button k is visible only when getCount() > k, that is, when at least k episodes
			// follow the header. INVISIBLE keeps the grid spacing. Example: getCount 4 shows
			// buttons 1 to 3. Button 1's visibility is never changed here.
			if (holder.drama1 != null) {
				holder.drama1.setOnClickListener(new Episode1ClickListener(this));
			}
			if (holder.drama2 != null) {
				holder.drama2.setVisibility(getCount() > 2 ? View.VISIBLE : View.INVISIBLE);
				holder.drama2.setOnClickListener(new Episode2ClickListener(this));
			}
			if (holder.drama3 != null) {
				holder.drama3.setVisibility(getCount() > 3 ? View.VISIBLE : View.INVISIBLE);
				holder.drama3.setOnClickListener(new Episode3ClickListener(this));
			}
			if (holder.drama4 != null) {
				holder.drama4.setVisibility(getCount() > 4 ? View.VISIBLE : View.INVISIBLE);
				holder.drama4.setOnClickListener(new Episode4ClickListener(this));
			}
			if (holder.drama5 != null) {
				holder.drama5.setVisibility(getCount() > 5 ? View.VISIBLE : View.INVISIBLE);
				holder.drama5.setOnClickListener(new Episode5ClickListener(this));
			}
			if (holder.drama6 != null) {
				holder.drama6.setVisibility(getCount() > 6 ? View.VISIBLE : View.INVISIBLE);
				holder.drama6.setOnClickListener(new Episode6ClickListener(this));
			}
			if (holder.drama7 != null) {
				holder.drama7.setVisibility(getCount() > 7 ? View.VISIBLE : View.INVISIBLE);
				holder.drama7.setOnClickListener(new Episode7ClickListener(this));
			}
			if (holder.drama8 != null) {
				holder.drama8.setVisibility(getCount() > 8 ? View.VISIBLE : View.INVISIBLE);
				holder.drama8.setOnClickListener(new Episode8ClickListener(this));
			}
			if (holder.drama9 != null) {
				holder.drama9.setVisibility(getCount() > 9 ? View.VISIBLE : View.INVISIBLE);
				holder.drama9.setOnClickListener(new Episode9ClickListener(this));
			}
			if (holder.drama10 != null) {
				holder.drama10.setVisibility(getCount() > 10 ? View.VISIBLE : View.INVISIBLE);
				holder.drama10.setOnClickListener(new Episode10ClickListener(this));
			}
			if (holder.loadMore != null) {
				// The "more" control gets the album's total episode count.
				holder.loadMore.setOnClickListener(new MoreEpisodesClickListener(this, number));
			}
		}
		}
		return view;
	}

	/**
	 * Plays the episode of row position (episode n is row n, after the header) and reports the
	 * choice.
	 */
	void reportRequest(int position) {
		// Posts only when album is set. The label is id, album label, index and "select", joined
		// by underscores, where the index is position - 1. Example: id 7, label "A" and position 3
		// give "7_A_2_select".
		VideoInfo info = getItemAt(position);
		if (album != null) {
			PlayEvent playEvent = new PlayEvent(info);
			playEvent.resultCode = 1;
			playEvent.source = "common_category";
			playEvent.action = "DramaSelect";
			StringBuilder sb = new StringBuilder();
			sb.append(album.idNumber).append("_").append(album.label).append("_");
			sb.append(String.valueOf(position - 1)).append("_").append("select");
			playEvent.label = sb.toString();
			NetworkManager.getInstance().getEventBus().post(playEvent);
		}
	}

	@Override
	public void setData(List<?> data) {
		// Unchecked cast, so data must hold VideoInfo. Unlike setItems, this path fills no ads and
		// inserts no banner.
		items = (List<VideoInfo>) data;
		notifyDataSetChanged();
		AdFlags.setListDataChanged(true);
	}

	@Override
	public void setAlbumGrid(TopicInfo[][] data) {
	}

	@Override
	public void setItemArray(VideoInfo[] data) {
		// A null or empty array leaves fallbackItems as it was. Because getCount prefers items,
		// the array only shows while items is null.
		buildFallbackList(data);
		AdFlags.setArrayDataChanged(true);
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateFavorite(String key, boolean isCheck, VideoFavorite filterItem) {
		// The entry is replaced when the key is already present; the list is then redrawn.
		checkedStates.put(key, isCheck);
		notifyDataSetChanged();
	}

	@Override
	public void setItems(List<VideoInfo> items, ListData.LoadResult result) {
		// items keeps the caller's list object, so filling ads and inserting the banner change the
		// caller's list in place. This method itself does not call notifyDataSetChanged.
		super.setItems(items, result);
		this.items = items;
		addAdsToList(items, result);
		insertBannerAd(items);
		AdFlags.setListDataChanged(true);
	}

	/**
	 * Each ad row asks AdManager for an ad keyed by its adStyle. On a refresh a new ad replaces
	 * any cached one; on other loads a cached ad is kept. A row with no new ad and no cached ad is
	 * removed, and size and i step back so the element that moved into slot i is checked next.
	 * result is only read when an ad comes back.
	 */
	private void addAdsToList(List<VideoInfo> list, ListData.LoadResult result) {
		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				VideoInfo videoInfo = list.get(i);
				int adStyle = videoInfo.adStyle;
				Logger.log("fan", "addAdToList.adStyle = " + videoInfo.showType);
				if (videoInfo.showType == VIEW_TYPE_AD) {
					DuNativeAd ad = AdManager.getInstance(MainApplication.getInstance().getApplicationContext()).getAd(adStyle);
					Logger.log("fan", "ad = " + ad);
					if (ad != null) {// 获取到新的广告数据，放到新的位置上
						if (result.isRefresh) {
							videoInfo.adInfo = ad;
						} else {
							if (videoInfo.adInfo == null) {// 没有缓存
								videoInfo.adInfo = ad;
							}
						}
					} else if (ad == null) {
						if (videoInfo.adInfo != null) {// 获取不到新的，使用缓存数据显示
						} else {// 去除此广告位置
							list.remove(i);
							// Example: in [video, ad, video], removing the ad at i = 1 gives size
							// 2 and i = 0, and the loop then checks the old third row at index 1.
							size--;
							i--;
						}
					}
				}
			}
		}
	}

	/**
	 * Every existing banner row is refreshed with the current banner. If there is none and a
	 * banner is pending, a new row is added at index position - 1, but only when the list is
	 * longer than position. Example: position 3 in a list of 10 lands at index 2.
	 */
	private void insertBannerAd(List<VideoInfo> list) {
		boolean bannerExists = false;
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				VideoInfo videoInfo = list.get(i);
				if (videoInfo.showType == VIEW_TYPE_BANNER) {
					bannerExists = true;
					videoInfo.activityTracker = BannerAdManager.getBanner();
				}
			}
		}
		if (!bannerExists && BannerAdManager.isBannerPending()) {
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.showType = VIEW_TYPE_BANNER;
			int position = BannerAdManager.getBannerPosition();
			videoInfo.activityTracker = BannerAdManager.getBanner();
			if (list != null && list.size() > position) {
				list.add(position - 1, videoInfo);
			}
			// Cleared even when the list was too short to take the banner, so that banner is not
			// tried again.
			BannerAdManager.setBannerPending(false);// Clear ad flag
		}
	}

	/**
	 * Copies the array into a list, then applies the same ad pass as addAdsToList. Here the slot
	 * id comes from adStyle, and any new ad always replaces a cached one. The rows that remain are
	 * copied into a new fallbackItems array. The VideoInfo objects are shared with the input
	 * array, so their adInfo is set on the caller's objects too.
	 */
	private void buildFallbackList(VideoInfo[] data) {
		if (data != null && data.length > 0) {
			List<VideoInfo> list = new ArrayList<VideoInfo>();
			for (int i = 0; i < data.length; i++) {
				list.add(data[i]);
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				VideoInfo videoInfo = list.get(i);
				int adStyle = videoInfo.adStyle;
				int adSlotId = adStyle == 3 ? DEFAULT_AD_SLOT_ID_3 : DEFAULT_AD_SLOT_ID_1;
				if (videoInfo.showType == VIEW_TYPE_AD) {
					DuNativeAd ad = AdManager.getInstance(MainApplication.getInstance().getApplicationContext()).getAd(adSlotId);
					Logger.log("fan", "ad = " + ad);
					if (ad != null) {
						videoInfo.adInfo = ad;
					} else if (ad == null) {
						if (videoInfo.adInfo != null) { // 获取不到新的，使用缓存数据显示
						} else {
							// 去除此广告位置
							list.remove(i);
							size--;
							i--;
						}
					}
				}
			}
			fallbackItems = new VideoInfo[list.size()];
			size = list.size();
			for (int i = 0; i < size; i++) {
				fallbackItems[i] = list.get(i);
			}
		}
	}

	/**
	 * Used by both video rows and the header row; which fields are set depends on the inflated
	 * layout.
	 */
	private class ItemHolder {
		public DutubePlayerView player;
		public NetworkImageView thumbnail;
		public TextView title;
		public TextView playCount;
		public TextView duration;
		public ImageView favorite;
		public ImageView share;
		public TextView drama1;
		public TextView drama2;
		public TextView drama3;
		public TextView drama4;
		public TextView drama5;
		public TextView drama6;
		public TextView drama7;
		public TextView drama8;
		public TextView drama9;
		public TextView drama10;
		public TextView loadMore;
		public TextView episodeNumber;
	}

	/**
	 * poster is set only for non-compact style 1 ads; every other ad layout sets icon instead.
	 */
	private class AdHolder {
		public NetworkImageView icon;
		public TextView title;
		public TextView desp;
		public Button button;
		public DutubePlayerView poster;
	}

	private class BannerHolder {
		public DutubePlayerView poster;
	}

	/**
	 * Immutable wrapper around a row position.
	 */
	public static class PositionHolder {
		public final int position;

		public PositionHolder(int position) {
			this.position = position;
		}
	}
}
