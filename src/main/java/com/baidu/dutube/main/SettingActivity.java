package com.baidu.dutube.main;

import android.app.Activity;
import android.os.Bundle;

import com.tfboysvideos.R;

/**
 * The settings screen, opened from the title bar's menu.
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
    }
}
