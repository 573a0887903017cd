package com.selvirel.video.qkdbase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Shown while another process prepares the secondary dex files (API < 21 only).
 */
public class LoadDexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
    }
}
