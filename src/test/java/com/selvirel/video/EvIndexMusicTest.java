/*
 * Checks the EventBus subscriber index EvIndexMusic against the music classes. Each listed class's
 * methods must resolve, nine in all. A bus built with the index must also deliver a MusicEvent to
 * a MusicFragment attached to a real activity, which shows the event's text in its view.
 */
package com.selvirel.video;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.selvirel.sdk.music.MusicEvent;
import com.selvirel.video.music.presenter.MusicActionPresenter;
import com.selvirel.video.music.presenter.impl.MusicDetailPresenter;
import com.selvirel.video.music.presenter.impl.MusicMenuPresenter;
import com.selvirel.video.music.presenter.impl.MusicPresenter;
import com.selvirel.video.music.view.activity.MusicDetailActivity;
import com.selvirel.video.music.view.fragment.MusicFragment;
import com.selvirel.video.music.view.fragment.MusicMenuFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvIndexMusicTest {

    @Test
    public void everyIndexedMethodIsDeclared() {
        Class<?>[] classes = {MusicDetailActivity.class, MusicActionPresenter.class, MusicPresenter.class,
                MusicMenuFragment.class, MusicDetailPresenter.class, MusicFragment.class, MusicMenuPresenter.class};
        int methods = 0;
        for (Class<?> subscriber : classes) {
            // Throws when a listed method is not declared in the class.
            methods += new EvIndexMusic().getSubscriberInfo(subscriber).getSubscriberMethods().length;
        }
        // Nine is the sum over the seven classes. Adding or removing a subscriber method in any of
        // them, or in the index, changes it.
        assertEquals(9, methods);
    }

    @Test
    public void musicEventReachesMusicFragmentThroughTheIndex() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicFragment fragment = new MusicFragment();
        // commitNow attaches the fragment at once, so getView is not null when the event arrives.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EventBus bus = EventBus.builder().addIndex(new EvIndexMusic()).build();
        bus.register(fragment);
        bus.post(new MusicEvent(1, "song"));
        // The fragment's root view is a TextView. After the event built from 1 and "song", its
        // text is 音乐, a line break, then song.
        assertEquals("音乐\nsong", ((TextView) fragment.getView()).getText().toString());
    }
}
