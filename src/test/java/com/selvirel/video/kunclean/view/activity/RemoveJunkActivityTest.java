/*
 * Checks RemoveJunkActivity's scan-and-clean flow and CacheJunk deletion. The first test plants
 * files in the cache folder and lets the activity list them as checked rows. It unticks one row,
 * cleans, then checks what was deleted, the header text and the task list loaded from the stub
 * server. The other tests show that a folder that cannot be deleted does not stop the next ones,
 * and that the result page's three other tools depend on the from extra.
 */
package com.selvirel.video.kunclean.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.util.FileUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.model.CacheJunk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoveJunkActivityTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own stub server, and Fresco is initialised before any activity is
        // built.
        server = StubServerForTest.start();
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServerForTest.stop(server);
    }

    private static File junk(File folder, String name, int bytes) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String text(RemoveJunkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cleanDeletesTheCheckedJunkKeepsTheRestAndShowsTheResultWithCleanTasks() throws Exception {
        // Built without setup, so no scan has run yet; it only supplies getCacheDir so the folder
        // can be emptied and the files planted.
        RemoveJunkActivity activity = Robolectric.buildActivity(RemoveJunkActivity.class).get();
        // The app start keeps its own caches there too; the scan is to find only these.
        FileUtils.deleteFile(activity.getCacheDir().getPath());
        File kept = junk(activity.getCacheDir(), "keep.log", 1024);
        File cleaned = junk(activity.getCacheDir(), "images/a.jpg", 1536);
        junk(activity.getCacheDir(), "images/b.jpg", 512);
        // A second build, taken through setup, is the one that scans the planted files.
        activity = Robolectric.buildActivity(RemoveJunkActivity.class).setup().get();

        ViewGroup rows = activity.findViewById(R.id.junk_list);
        // Three files give two rows, so the images folder with a.jpg and b.jpg is a single row.
        // Every row starts checked.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox row = (CheckBox) rows.getChildAt(i);
            assertTrue(row.isChecked());
            if (row.getText().toString().startsWith("keep.log")) {
                row.performClick();
            }
        }
        // With keep.log unticked, the button counts only the images row: 1536 + 512 = 2048 bytes,
        // shown as 2.0 KB.
        assertEquals("立即清理 2.0 KB", text(activity, R.id.clean_button));
        activity.findViewById(R.id.clean_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole images folder is removed and the unticked file stays. The header shows the
        // same 2048 bytes with two decimals.
        assertFalse(cleaned.getParentFile().exists());
        assertTrue(kept.exists());
        assertEquals("已成功清理2.00KB垃圾", text(activity, R.id.header_title));
        ViewGroup tasks = activity.findViewById(R.id.task_list);
        // Task rows appear only after the stub server answers, so the test waits for the first
        // one. Five rows are expected, and the first is titled 垃圾清理.
        StubServerForTest.await(() -> tasks.getChildCount() > 0);
        assertEquals(5, tasks.getChildCount());
        assertEquals("垃圾清理", ((TextView) tasks.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFolderThatCannotBeDeletedDoesNotKeepTheNextOnes() throws IOException {
        File next = junk(RuntimeEnvironment.getApplication().getCacheDir(), "next/a.log", 10);
        CacheJunk junk = new CacheJunk();
        // /proc/version cannot be deleted, so delete returns false, but the folder listed after it
        // is still removed.
        junk.setCacheFoldersPathList(Arrays.asList("/proc/version", next.getParent()));
        assertFalse(junk.delete());
        assertFalse(next.exists());
    }

    @Test
    public void resultPageOffersThreeOtherToolsForEachFrom() {
        // Row i holds, in order, the three tool titles expected when from is i passed as a string.
        String[][] others = {{"手机加速", "微信专清", "软件管理"}, {"垃圾清理", "手机降温", "软件管理"},
                {"垃圾清理", "软件管理", "手机加速"}, {"手机加速", "微信专清", "垃圾清理"}, {"手机加速", "微信专清", "手机降温"}};
        for (int from = 0; from < others.length; from++) {
            Intent intent = new Intent().putExtra("from", String.valueOf(from)).putExtra("size", 0)
                    .putExtra("extra_has_jump", true);
            RemoveJunkActivity activity = Robolectric.buildActivity(RemoveJunkActivity.class, intent).setup().get();
            assertEquals(others[from][0], text(activity, R.id.other_function_1));
            assertEquals(others[from][1], text(activity, R.id.other_function_2));
            assertEquals(others[from][2], text(activity, R.id.other_function_3));
        }
    }
}
