package com.selvirel.video.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.keepalive.jfkeepalive.KeepLiveManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.EvIndexMusic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's own set-up steps at start.
 */
public class ApplicationInitializeHelper {

    private static final ApplicationInitializeHelper instance = new ApplicationInitializeHelper();

    public static ApplicationInitializeHelper getInstance() {
        return instance;
    }

    private static Application application() {
        return (Application) ContextUtil.getContext().getApplicationContext();
    }

    /**
     * Main process only: the generated subscriber index on the default EventBus, before anything
     * registers, and keep-alive.
     */
    public void g() {
        try {
            EventBus.builder().addIndex(new EvIndexMusic()).installDefaultEventBus();
        } catch (EventBusException e) {
            // the default bus of this process is already built
        }
        KeepLiveManager.init(application());
    }

    /**
     * Every process that shows screens: the image pipeline.
     */
    public void i() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(application());
        }
    }
}
