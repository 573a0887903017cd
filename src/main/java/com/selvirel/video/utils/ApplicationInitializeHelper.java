package com.selvirel.video.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.keepalive.jfkeepalive.KeepLiveManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.EvIndexMusic;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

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
     * registers, keep-alive, the coin tasks (they reload on the config's ColdStartEvent) and the
     * cold-start config fetch; then the pages may load their data.
     */
    public void initOnMainProcess() {
        try {
            EventBus.builder().addIndex(new EvIndexMusic()).installDefaultEventBus();
        } catch (EventBusException e) {
            // the default bus of this process is already built
        }
        KeepLiveManager.init(application());
        CoinTaskManager.getInstance();
        ColdStartManager.getInstance().loadConfig();
        Variables.appInitialized.set(true);
    }

    /**
     * Every process that shows screens: the image pipeline.
     */
    public void initImagePipeline() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(application());
        }
    }
}
