/*
 * Checks ClearMemoryHelper and StorageUtil against Robolectric shadows. Apps in recent usage stats
 * have their background processes killed unless they are on the white list. Storage figures come
 * from StatFs block counts. usedLately makes a package look as if it was used a moment ago, so it
 * becomes a candidate for cleaning.
 */
package com.selvirel.video.kunclean.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Environment;

import com.selvirel.sdk.clean.model.SDCardInfo;
import com.selvirel.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClearMemoryStorageTest {

    private void usedLately(Context context, String packageName) {
        long now = System.currentTimeMillis();
        // Adds a daily usage record that runs from 30 s ago to 1 s ago.
        shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 30_000).setLastTimeStamp(now - 1_000).build());
    }

    @Test
    public void memoryCleanKillsRecentAppsButNotTheWhiteList() {
        Context context = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(context);
        ActivityManager am = context.getSystemService(ActivityManager.class);

        usedLately(context, "com.android.systemui");
        ClearMemoryHelper.cleanMemory(context, null);
        // The shadow records the last package passed to killBackgroundProcesses, so null here
        // means systemui was spared.
        assertNull(shadowOf(am).getBackgroundPackage());
        // Cleaning a given list that names only this app and android kills neither.
        ClearMemoryHelper.cleanListedMemory(Arrays.asList("com.selvirel.video", "android"), null);
        assertNull(shadowOf(am).getBackgroundPackage());

        usedLately(context, "com.example.game");
        ClearMemoryHelper.cleanMemory(context, null);
        // A package off the white list is killed and is the only one reported as cleanable.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(Arrays.asList("com.example.game"), ClearMemoryHelper.getCleanablePackages());
    }

    @Test
    public void storageFiguresAddUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        SDCardInfo data = StorageUtil.getDataStorageInfo(RuntimeEnvironment.getApplication());
        // With 1000 total, 400 free and 300 available blocks, total is 1000 times the block size.
        // free is the available count, 300 times the block size, not the 400 free blocks.
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, data.total);
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, data.free);

        assertNull(StorageUtil.getExternalStorageInfo()); // built-in, not a removable card
        // Once the external directory is marked removable and mounted, with 500 blocks and 80
        // available, the card's free space is 80 times the block size.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500, 100, 80);
        SDCardInfo card = StorageUtil.getExternalStorageInfo();
        assertTrue(card.free <= card.total);
        assertEquals(80L * ShadowStatFs.BLOCK_SIZE, card.free);
    }
}
