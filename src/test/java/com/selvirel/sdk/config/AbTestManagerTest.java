/*
 * Covers how AbTestManager gets its A/B switches. With no cached config, or a cache entry that
 * does not parse, every getter returns the config's initial value. A config given to setConfig is
 * read at once, and it is also read by an AbTestManager built afterwards, as after a restart. Keys
 * missing from the server JSON keep their defaults, so a partial config overrides only what it
 * names.
 */
package com.selvirel.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvirel.cache.SimpleCache;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.R;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
    }

    /** The built-in default JSON sets nothing read, so the config's initial values must stand. */
    private static void assertDefaults(AbTestManager m) {
        assertTrue(m.isTaskAutoPlay() && m.isVideoTaskFloat() && m.isMarketCheck()
                && m.isWithdrawNativePage());
        assertEquals(10000, m.getWithdrawAppCommentAmountLowerLimit());
        assertEquals(3, m.getTaskVideoContinueCount());
        assertEquals(1800000, m.getTaskCenterKingKongBubbleHideTimeMs());
        assertFalse(m.isLockAlertOn() || m.isLockAlertOff() || m.isTabRecord() || m.isCheckinOpen());
        assertFalse(m.getLoginTipModel().getIsEnable() || m.getLoginReplaceRedBieModel().getIsEnable());
        // The bind-account tip defaults to the app's string resource, so the expected value
        // changes if that resource changes.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_bind_account_tip),
                m.getBindAccountTips());
    }

    @Test
    public void noCacheOrABrokenOneGivesTheDefaults() {
        assertDefaults(new AbTestManager());

        // Plain text under the config's cache key gives the next constructor an entry it cannot
        // parse. The constructor must fall back to the defaults, not throw.
        SimpleCache.get(ContextUtil.getContext()).put("key_config_ab_test_config", "not a config");
        assertDefaults(new AbTestManager());
    }

    @Test
    public void aConfigSetIsReadNowAndAfterARestart() {
        // Nested objects map to flat getters. For example, checkinV2.isCheckinOpen of 1 makes
        // isCheckinOpen true, and watchVideoTaskPop.tips1 is read by getWatchVideoTaskTips1.
        AbTestConfig config = JsonUtil.parseObject("{\"tabRecord\":1,\"taskAutoPlay\":false,"
                + "\"checkinV2\":{\"isCheckinOpen\":1},"
                + "\"loginTipModel\":{\"isEnable\":true,\"loginTitle\":\"t\"},"
                + "\"watchVideoTaskPop\":{\"open\":true,\"tips1\":\"go\"}}", AbTestConfig.class);
        AbTestManager now = new AbTestManager();
        now.setConfig(config);

        // The same checks run on the instance given setConfig and on a new one. The new one can
        // only see the config through what setConfig stored.
        for (AbTestManager m : new AbTestManager[]{now, new AbTestManager()}) {
            assertTrue(m.isTabRecord() && m.isCheckinOpen() && m.isWatchVideoTaskPopOpen());
            assertFalse(m.isTaskAutoPlay());
            assertEquals("t", m.getLoginTipModel().getLoginTitle());
            assertEquals("go", m.getWatchVideoTaskTips1());
            // keys the server leaves out keep their defaults
            assertTrue(m.isMarketCheck());
            assertEquals(3, m.getTaskVideoContinueCount());
        }
    }
}
