/*
 * Checks that AccountUtil's login state is rebuilt from what it saved. Between steps, reread
 * clears the singleton, so each getInstance starts from storage. A saved guest is logged in but
 * not alive. A later profile save that has no token turns the session into a live, non-guest one
 * that still holds the guest's token t1.
 */
package com.selvirel.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    @Test
    public void sessionSurvivesNewReadAndProfileRefreshKeepsToken() throws Exception {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        AccountUtil account = reread();
        // With nothing saved, the token reads as an empty string, not null.
        assertFalse(account.isLoggedIn());
        assertEquals("", account.getToken());

        account.saveGuestUser(user("{\"memberId\":\"7\",\"token\":\"t1\"}"));
        account = reread();
        assertTrue(account.isLoggedIn());
        assertTrue(account.isGuestMode());
        assertFalse(account.isLoginAlive());

        // A member-info profile carries no token: the session keeps its own.
        account.saveUser(user("{\"memberId\":\"7\",\"memberName\":\"Ann\"}"));
        account = reread();
        assertTrue(account.isLoginAlive());
        assertFalse(account.isGuestMode());
        assertEquals("t1", account.getToken());
        assertEquals("Ann", account.getUser().getMemberName());
    }

    private static UserModel user(String json) {
        return JsonUtil.parseObject(json, UserModel.class);
    }

    /** Drops the singleton so the next instance reads the saved state again. */
    private static AccountUtil reread() throws Exception {
        Field field = AccountUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Sets the static field with a null target. This depends on the field being static and
        // named exactly instance; if it is renamed, every reread fails.
        field.set(null, null);
        return AccountUtil.getInstance();
    }
}
