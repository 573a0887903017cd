package com.selvirel.video.kunclean.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route qkan://app/remove_junk: hosts RemoveJunkSuccessFragment, with this screen's extras
 * (from, size, task_id...).
 */
public class RemoveJunkActivity extends BaseActivity {
    private static final String SUCCESS_FRAGMENT = "com.selvirel.video.kunclean.view.fragment.RemoveJunkSuccessFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Fragment.instantiate(this, SUCCESS_FRAGMENT, getIntent().getExtras()))
                    .commit();
        }
    }
}
