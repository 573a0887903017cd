package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route qkan://app/withdraw_laotie: hosts WithdrawFragment (it has no route), with this screen's
 * extras.
 */
public class WithdrawActivity extends BaseActivity {
    /**
     * The page class is named only as text and created by reflection. Renaming or moving that
     * class fails only when this screen opens.
     */
    private static final String WITHDRAW_FRAGMENT = "com.selvirel.video.qkduser.view.fragment.WithdrawFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is added just once. After recreation, savedInstanceState is non-null and the
        // fragment manager brings back the existing page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Fragment.instantiate(this, WITHDRAW_FRAGMENT, getIntent().getExtras()))
                    .commit();
        }
    }
}
