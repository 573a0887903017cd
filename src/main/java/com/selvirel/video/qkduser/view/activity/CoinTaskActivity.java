/*
 * Builds the routed coin-task page with this screen's extras and adds it as the whole content
 * view.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route qkan://app/coin_task: hosts the page of route qkan://app/fragment/coin_task_fragment, with this screen's extras.
 */
public class CoinTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. After recreation the fragment manager restores the
        // added page, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Router.build("qkan://app/fragment/coin_task_fragment").with(getIntent().getExtras()).getFragment(this))
                    .commit();
        }
    }
}
