/*
 * Checks that a value written through one SimpleCache.get result can be read through another, in
 * its stored kind.
 */
package com.selvirel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SimpleCacheTest {

    @Test
    public void stringAndObjectSurviveANewCache() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleCache.get(context).put("key_sp_optimizing", "1");
        SimpleCache.get(context).put("config", new ArrayList<>(Arrays.asList("a", "b")));

        SimpleCache cache = SimpleCache.get(context);
        assertEquals("1", cache.getAsString("key_sp_optimizing"));
        assertEquals(Arrays.asList("a", "b"), cache.getAsObject("config"));
        assertNull(cache.getAsObject("missing"));
        // A key stored as an object does not read back as a string, and a missing key reads as
        // null.
        assertNull(cache.getAsString("config"));
    }
}
