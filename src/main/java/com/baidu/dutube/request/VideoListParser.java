package com.baidu.dutube.request;

import com.baidu.dutube.ad.BannerAdManager;
import com.baidu.dutube.data.model.ActivityTracker;
import com.baidu.dutube.data.model.VideoCategory;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.response.VideoListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a list of videos (data: [{urlid, url, title, desc, img, bimg, share, vcount, vtime,
 * likes, cats}], an ad row as {show: 1, type: its style}) into a VideoListData; a banner
 * (banner: {img, link, type, pos}) goes to BannerAdManager for the list to show.
 */
public class VideoListParser extends DataParser {

    @Override
    protected Object parseData(JSONObject reply) throws JSONException {
        JSONArray data = reply.getJSONArray(dataKey);
        VideoListData result = new VideoListData();
        result.videos = new VideoInfo[data.length()];
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            VideoInfo video = new VideoInfo();
            result.videos[i] = video;
            video.showType = o.optInt(showKey);
            video.adStyle = o.optInt(typeKey);
            if (video.showType != 0) {
                continue;
            }
            video.urlId = o.getString("urlid");
            video.url = o.getString("url");
            video.title = o.getString("title");
            video.description = o.optString("desc");
            video.thumbUrl = o.optString("img");
            video.smallThumbnail = video.thumbUrl;
            video.orginalBigUrl = o.optString("bimg", video.thumbUrl);
            video.sharedUrl = o.optString("share", video.url);
            video.vcount = o.optString("vcount", "0");
            video.vtime = o.optString("vtime", "0");
            video.likes = o.optInt("likes");
            JSONArray cats = o.optJSONArray("cats");
            for (int j = 0; cats != null && j < cats.length(); j++) {
                VideoCategory category = new VideoCategory();
                category.name = cats.getString(j);
                video.getCategories().add(category);
            }
        }
        JSONObject banner = reply.optJSONObject(bannerKey);
        if (banner != null) {
            ActivityTracker tracker = new ActivityTracker();
            tracker.imageUrl = banner.getString("img");
            tracker.link = banner.getString("link");
            tracker.type = banner.optString(typeKey);
            BannerAdManager.setBanner(tracker, banner.getInt("pos"));
        }
        return result;
    }
}
