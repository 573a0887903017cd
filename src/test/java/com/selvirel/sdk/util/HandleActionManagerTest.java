/*
 * Checks that HandleActionManager sends work to the main looper. A post made from another thread
 * runs on the main looper once that looper is idled. postDelayed keeps its work until the full
 * delay has passed on Robolectric's paused clock.
 */
package com.selvirel.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HandleActionManagerTest {

    @Test
    public void runsPostedWorkOnMainLooperAndDelayedWorkOnlyWhenDue() throws Exception {
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        Thread worker = new Thread(() -> HandleActionManager.getInstance().post(() -> ranOn.set(Looper.myLooper())));
        worker.start();
        // The worker is joined before idling, so the post is already queued when idle runs the
        // main looper.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), ranOn.get());

        AtomicReference<String> delayed = new AtomicReference<>();
        HandleActionManager.getInstance().postDelayed(() -> delayed.set("ran"), 500L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(delayed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("ran", delayed.get());
    }
}
