/*
 * Registers on the app's bus in onCreate and unregisters in onDestroy. Each button posts a request
 * tagged with this activity, and each onEventMainThread handler ignores replies whose request tag
 * is another object. The handlers then update the version text, show the download button or toast
 * the feedback outcome. A version check stores a newer AppVersionInfo, which the download button
 * reads later.
 */
package com.baidu.dutube.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.dutube.data.model.result.AppVersionInfo;
import com.baidu.dutube.data.model.result.BaseResult;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.request.AppRequestHandler;
import com.baidu.dutube.update.UpdateDownloadHandler;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.ToastUtil;
import com.tfboysvideos.R;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * The settings screen, opened from the title bar's menu: checks for a newer app version and
 * downloads it, and sends the user's feedback.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    private EventBus eventBus;
    private TextView versionInfo;
    private View downloadButton;
    private EditText feedbackContent;
    private EditText feedbackContact;
    /**
     * Set only when a check finds a newer version, which is also the only moment the download
     * button becomes visible, so a download tap finds it set.
     */
    private AppVersionInfo newVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        setContentView(R.layout.activity_setting);
        versionInfo = (TextView) findViewById(R.id.version_info);
        versionInfo.setText(getString(R.string.app_version, AppVersionUtil.getVersionName()));
        downloadButton = findViewById(R.id.download_update);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        feedbackContact = (EditText) findViewById(R.id.feedback_contact);
        findViewById(R.id.check_update).setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        findViewById(R.id.send_feedback).setOnClickListener(this);
        eventBus = NetworkManager.getInstance().getEventBus();
        // Replies reach the handlers below only between this registration and the unregister in
        // onDestroy.
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_update) {
            versionInfo.setText(R.string.checking_update);
            // The download button is hidden before every check, so it comes back only if this
            // check finds a newer version.
            downloadButton.setVisibility(View.GONE);
            eventBus.post(new AppRequestHandler.AppVersionRequest(this, null));
        } else if (v.getId() == R.id.download_update) {
            // Every download targets the same fixed file name, update.apk, in the app's cache
            // directory.
            File file = new File(getCacheDir(), "update.apk");
            eventBus.post(new UpdateDownloadHandler.DownloadRequest(this, newVersion.url, file));
        } else if (v.getId() == R.id.send_feedback) {
            String content = feedbackContent.getText().toString().trim();
            String contact = feedbackContact.getText().toString().trim();
            // Feedback that is empty after trimming gets a toast and sends no request; an empty
            // contact is sent as null rather than "".
            if (content.length() == 0) {
                ToastUtil.getInstance().show(this, R.string.feedback_empty);
            } else {
                eventBus.post(new AppRequestHandler.FeedbackRequest(this, null, content,
                        TextUtils.isEmpty(contact) ? null : contact));
            }
        }
    }

    /** A newer version (by its number) offers its download; otherwise this one is the newest. */
    public void onEventMainThread(AppRequestHandler.AppVersionResponse response) {
        if (response.request.tag != this) {
            return;
        }
        AppVersionInfo info = response.success ? (AppVersionInfo) response.payload : null;
        if (info == null || info.code != 0) {
            versionInfo.setText(R.string.update_check_failed);
        } else if (info.versionNo != null
                && Integer.parseInt(info.versionNo) > AppVersionUtil.getVersionCode()) {
            // versionNo is compared as an integer with the installed version code: "12" against 11
            // offers the update, while "11" against 11 shows the newest-version text.
            newVersion = info;
            versionInfo.setText(getString(R.string.new_version, info.version, info.description));
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            versionInfo.setText(R.string.newest_version);
        }
    }

    public void onEventMainThread(UpdateDownloadHandler.DownloadResult result) {
        if (result.request.tag == this) {
            versionInfo.setText(result.success ? R.string.update_downloaded
                    : R.string.update_download_failed);
        }
    }

    public void onEventMainThread(AppRequestHandler.FeedbackResponse response) {
        if (response.request.tag != this) {
            return;
        }
        // Success needs a delivered reply whose BaseResult code is 0. Only then is the content box
        // cleared; on failure the text stays for another try.
        if (response.success && ((BaseResult) response.payload).code == 0) {
            feedbackContent.setText("");
            ToastUtil.getInstance().show(this, R.string.feedback_sent);
        } else {
            ToastUtil.getInstance().show(this, R.string.feedback_failed);
        }
    }
}
