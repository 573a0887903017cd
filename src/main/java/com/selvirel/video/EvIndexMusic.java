/*
 * Gives EventBus a prebuilt table of music-screen subscribers, so it can find their handler
 * methods without scanning each class. The static block fills one map from subscriber class to a
 * SimpleSubscriberInfo. Each entry names a handler method, its event type and, where given, the
 * thread it runs on; getSubscriberInfo then answers lookups from that map. Entries are matched by
 * method name and parameter type. Renaming a listed handler, or changing its event parameter in
 * the subscriber class, must be mirrored here.
 */
package com.selvirel.video;

import com.selvirel.sdk.music.MusicEvent;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.video.music.presenter.MusicActionPresenter;
import com.selvirel.video.music.presenter.impl.MusicDetailPresenter;
import com.selvirel.video.music.presenter.impl.MusicMenuPresenter;
import com.selvirel.video.music.presenter.impl.MusicPresenter;
import com.selvirel.video.music.view.activity.MusicDetailActivity;
import com.selvirel.video.music.view.fragment.MusicFragment;
import com.selvirel.video.music.view.fragment.MusicMenuFragment;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EvIndexMusic implements SubscriberInfoIndex {
    /**
     * Filled once by the static initializer and only read afterwards, keyed by the exact
     * subscriber class.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFOS;

    static {
        SUBSCRIBER_INFOS = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument lets EventBus also look at superclasses of the subscriber.
        // ThreadMode.MAIN makes EventBus deliver MusicEvent on the Android main thread.
        register(new SimpleSubscriberInfo(MusicDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MusicEvent.class, ThreadMode.MAIN),
        }));

        // No ThreadMode is given here, so EventBus uses its default POSTING mode and calls
        // onUserEvent on whichever thread posted the event.
        register(new SimpleSubscriberInfo(MusicActionPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserEvent", UserEvent.class),
        }));

        register(new SimpleSubscriberInfo(MusicPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMusicEvent", MusicEvent.class),
        }));

        register(new SimpleSubscriberInfo(MusicMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoadTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckTabEvent", CheckTabEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(MusicDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(MusicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MusicEvent.class, ThreadMode.MAIN),
        }));

        // Both methods take MusicEvent, so each posted MusicEvent reaches both onMusicEvent and
        // onMusicBannerEvent on a registered MusicMenuPresenter.
        register(new SimpleSubscriberInfo(MusicMenuPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMusicEvent", MusicEvent.class),
            new SubscriberMethodInfo("onMusicBannerEvent", MusicEvent.class),
        }));

    }

    /**
     * HashMap.put replaces an earlier entry for the same class, so registering a class twice keeps
     * only the later method list.
     */
    private static void register(SubscriberInfo info) {
        SUBSCRIBER_INFOS.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class; a subclass of a listed class, or any unlisted class, gets null
        // here.
        SubscriberInfo info = SUBSCRIBER_INFOS.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
