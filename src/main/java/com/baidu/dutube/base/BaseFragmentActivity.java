package com.baidu.dutube.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.UiLifecycleHelper;

/**
 * Base of the app's activities; holds the share helper that the share popup works through.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected UiLifecycleHelper shareController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so subclasses can use it only in their own onCreate after
        // calling super.
        shareController = new UiLifecycleHelper(this);
    }
}
