/*
 * Starts the push SDK for the whole application by handing it the Application object.
 */
package com.selvirel.video.qkdbase.config;

import android.app.Application;

import com.innotech.innotechpush.InnotechPushManager;

/**
 * Sets up the push service.
 */
public class InnoManager {

    public static void initPush(Application application) {
        InnotechPushManager.getInstance().initPushSDK(application);
    }
}
