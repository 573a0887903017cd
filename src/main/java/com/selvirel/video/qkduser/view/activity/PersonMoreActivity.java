/*
 * Builds the routed person-more page with this screen's extras and places it over the whole
 * content area.
 */
package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Route qkan://app/person_more: hosts the page of route qkan://app/fragment/person_more_fragment, with this screen's extras.
 */
public class PersonMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the page already exists again, restored by the fragment manager. A second
        // add would show two copies on top of each other.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Router.build("qkan://app/fragment/person_more_fragment").with(getIntent().getExtras()).getFragment(this))
                    .commit();
        }
    }
}
