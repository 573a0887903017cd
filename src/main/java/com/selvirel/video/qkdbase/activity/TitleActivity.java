package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain screen that shows its title (the activity label in the manifest).
 */
public class TitleActivity extends BaseActivity {
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getTitle());
        setContentView(titleView);
    }
}
