/*
 * Robolectric tests of keep-alive behaviour: the hourly alarm, the looping audio that the receiver
 * starts, and KeepLiveManager.stopAll ending both. The shared receiver flag and audio singleton
 * are reset after each test.
 */
package com.norvarel.framework.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.norvarel.framework.keepalive.innokeepalive.AudioKeeper;
import com.norvarel.framework.keepalive.jfkeepalive.KeepLiveManager;
import com.norvarel.framework.keepalive.jfkeepalive.service.WatchmenReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KeepLiveManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives every data source a 500 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        // Resets the shared singletons so that the next test starts with the receiver disabled and
        // the audio released.
        WatchmenReceiver.setEnabled(false);
        AudioKeeper.getInstance().release();
    }

    private static MediaPlayer player() throws Exception {
        // Reads AudioKeeper's private player by reflection. It is null until the receiver has
        // started the audio.
        Field field = AudioKeeper.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(AudioKeeper.getInstance());
    }

    @Test
    public void theStartSchedulesOneHourlyAlarmAndStopAllCancelsIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Nothing in the test schedules before this check, so the one alarm must already exist
        // when the test starts.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // One hour is 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, alarms.getNextScheduledAlarm().getIntervalMs());
        KeepLiveManager.scheduleAlarm(app);
        // Scheduling again leaves exactly one alarm, so it replaces the existing alarm rather than
        // adding a second.
        assertEquals(1, alarms.getScheduledAlarms().size());

        KeepLiveManager.stopAll();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void receiverStartsTheAudioOnlyWhileEnabledAndStopAllStopsIt() throws Exception {
        Intent alarm = new Intent(app, WatchmenReceiver.class);
        new WatchmenReceiver().onReceive(app, alarm);
        // While disabled, the receiver creates no player.
        assertNull(player());

        WatchmenReceiver.setEnabled(true);
        new WatchmenReceiver().onReceive(app, alarm);
        assertTrue(player().isPlaying());
        assertTrue(player().isLooping());

        KeepLiveManager.stopAll();
        // stopAll stops playback but keeps the player object, so player() is still non-null here.
        assertFalse(player().isPlaying());
    }
}
