/*
 * Checks SpUtil's preference and object storage, and FileUtils' recursive delete. The first test
 * writes values, then reads the XML file through a new SharedPreferencesImpl built by reflection.
 * That proves the data reached disk, not only the in-memory map. The second saves a Bean and waits
 * for getObjectAsync to return it on the main looper. The third deletes a nested folder tree, then
 * deletes the same path again.
 */
package com.selvirel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SpUtilFileUtilsTest {

    /**
     * Plain fields with no accessors, used as the object that is saved and read back.
     */
    public static class Bean {
        int coin;
        String name;
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(context);
    }

    @Test
    public void spValuesAreWrittenToTheFileAndKeySetIsTold() throws Exception {
        assertFalse(SpUtil.contains("key_is_check_permission"));
        SpUtil.putBoolean("key_is_check_permission", true);
        SpUtil.putInt("i", 7);
        // 1L << 40 is 1,099,511,627,776, which is past the int range. Reading back that exact long
        // shows the value was not cut to 32 bits.
        SpUtil.putLong("l", 1L << 40);
        SpUtil.putString("s", "v");
        assertTrue(SpUtil.contains("key_is_check_permission"));
        assertTrue(SpUtil.getFlag("key_is_check_permission"));

        // a fresh SharedPreferences reads the file as a new process would
        QueuedWork.waitToFinish();
        // Waits for pending asynchronous preference writes first, so the file is complete before
        // the new reader loads it.
        Constructor<?> c = Class.forName("android.app.SharedPreferencesImpl").getDeclaredConstructor(File.class, int.class);
        c.setAccessible(true);
        File file = new File(context.getDataDir(), "shared_prefs/" + SpUtil.NAME + ".xml");
        SharedPreferences fresh = (SharedPreferences) c.newInstance(file, Context.MODE_PRIVATE);
        assertTrue(fresh.getBoolean("key_is_check_permission", false));
        assertEquals(7, fresh.getInt("i", 0));
        assertEquals(1L << 40, fresh.getLong("l", 0));
        assertEquals("v", fresh.getString("s", null));
    }

    @Test
    public void objectComesBackAsyncOnTheMainThread() throws Exception {
        Bean bean = new Bean();
        bean.coin = 300;
        bean.name = "task";
        SpUtil.putObject("obj", bean);
        AtomicReference<Bean> got = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        SpUtil.getObjectAsync("obj", Bean.class, true, value -> {
            looper.set(Looper.myLooper());
            got.set(value);
        });
        // Polls up to 200 times, 10 ms apart (about 2 s), and idles the main looper each time
        // because the callback is delivered there. If it never comes, got stays null and the
        // asserts below fail.
        for (int i = 0; i < 200 && got.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(300, got.get().coin);
        assertEquals("task", got.get().name);
        assertEquals(Looper.getMainLooper(), looper.get());
    }

    @Test
    public void deleteFileRemovesAFolderTree() throws Exception {
        File root = new File(context.getCacheDir(), "junk");
        File sub = new File(root, "a/b");
        assertTrue(sub.mkdirs());
        assertTrue(new File(sub, "f.tmp").createNewFile());
        assertTrue(new File(root, "g.tmp").createNewFile());

        // The delete has to remove a/b/f.tmp and the folders around it before root itself can go.
        assertTrue(FileUtils.deleteFile(root.getPath()));
        assertFalse(root.exists());
        // nothing left at a path that is already gone
        assertTrue(FileUtils.deleteFile(root.getPath()));
    }
}
