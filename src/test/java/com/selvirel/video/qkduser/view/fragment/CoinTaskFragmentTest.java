/*
 * Drives the coin task centre page end to end against the stub API server. setUp starts the
 * server, initializes Fresco and the router with hand-added links, creates the CoinTaskManager
 * singleton and clears AccountUtil's static instance, so a test is logged out unless it calls
 * logIn. open follows the task-centre link, builds the activity from the recorded intent and waits
 * until the list shows task 5008. The tests then read only the RecyclerView's laid-out children:
 * texts flattens every TextView, row finds a task row by id, and tapFoldRow clicks a child by its
 * label. tearDown finishes the activity, so every test must call open.
 */
package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Router;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.CoinTaskActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CoinTaskFragmentTest {

    private Application app;
    private ApiStubServer server;
    private CoinTaskActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServerForTest.start();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        addUserLinks();
        // The app creates it at start; it keeps the task list the page reads.
        CoinTaskManager.getInstance();
        // Sets AccountUtil's private static instance field to null by reflection, so no instance
        // from an earlier test stays in it.
        Field account = AccountUtil.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
    }

    @After
    public void tearDown() {
        activity.finish();
        StubServerForTest.stop(server);
    }

    /**
     * The user module's route table (Module_qkduserRouteTable) joins the build with
     * PersonMoreFragment; until then the links this page opens are added to the router here.
     */
    @SuppressWarnings("unchecked")
    private static void addUserLinks() throws Exception {
        Router.initialize(new Configuration.Builder().registerModules("module_qkduser").build());
        // The router keeps its link table in a private static map, which is reached by reflection.
        Field field = Router.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Class<?>> routes = (Map<String, Class<?>>) field.get(null);
        // putIfAbsent keeps any entry the registered module already added for the same link.
        routes.putIfAbsent("qkan://app/coin_task", CoinTaskActivity.class);
        routes.putIfAbsent("qkan://app/fragment/coin_task_fragment", CoinTaskFragment.class);
        routes.putIfAbsent("qkan://app/account_login", LoginActivity.class);
    }

    private static void logIn() {
        // A saved user carrying a token is the logged-in state. loggedOutTapOpensTheLoginPage
        // skips this call.
        AccountUtil.getInstance().saveUser(JsonUtil.parseObject("{\"memberId\":\"1\",\"token\":\"t1\"}", UserModel.class));
    }

    /** Opens the task centre by its link and waits for the stand-in's tasks. */
    private void open() throws Exception {
        // go returns true when the link resolves. Robolectric only records the started intent, so
        // the activity is built from that intent by hand.
        assertTrue(Router.build("qkan://app/coin_task").go(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CoinTaskActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.layout_person_content);
        // The wait ends as soon as the row for 5008, the task the tests tap, is laid out.
        StubServerForTest.await(() -> row("5008") != null);
    }

    private CoinTaskView row(String taskId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof CoinTaskView && ((CoinTaskView) child).getTask().getTaskId().equals(taskId)) {
                return (CoinTaskView) child;
            }
        }
        return null;
    }

    /**
     * The walk is depth-first, so texts arrive in layout order; the first test relies on this to
     * compare positions with indexOf.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        return shown;
    }

    /**
     * Only the list's direct children are scanned. The first one whose subtree shows the label is
     * clicked, and the looper is idled so that the adapter's change is laid out before the caller
     * looks again.
     */
    private void tapFoldRow(String label) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getChildAt(i), row);
            if (row.contains(label)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no fold row " + label);
    }

    @Test
    public void linkListsTasksUnderGroupTitlesAndFoldRowFoldsNewbieTasks() throws Exception {
        logIn();
        open();
        List<String> shown = shown();
        int newbie = shown.indexOf("新手任务");
        int storage = shown.indexOf("开启存储权限");
        int daily = shown.indexOf("日常任务");
        int video = shown.indexOf("看视频赚金币");
        // Order check: the newbie group title comes before its storage-permission task, which
        // comes before the daily group title and then the video task. The whole list is the
        // failure message.
        assertTrue(shown.toString(), 0 <= newbie && newbie < storage && storage < daily && daily < video);

        // Three newbie tasks, shown in full; folding cuts them to the fold limit (2).
        assertTrue(row("5012") != null);
        // Folding hides task 5012, the third newbie row, and unfolding brings it back; both labels
        // belong to the same fold row.
        tapFoldRow("收起");
        assertNull(row("5012"));
        tapFoldRow("展开");
        assertTrue(row("5012") != null);
    }

    @Test
    public void claimingAFinishedTaskRemovesItsRowAndRaisesTheBalance() throws Exception {
        logIn();
        // The task is marked finished through the API before the page loads, so tapping its row
        // opens the reward dialog rather than the task itself.
        assertEquals(0, UserService.finishTask("5008", null).execute().body().getCode());
        open();
        // The daily sign-in task 5001 is claimed on its own when the list loads.
        StubServerForTest.await(() -> CoinTaskManager.getInstance().findTask("5001").getStatus() == 4);
        int balance = CoinTaskManager.getInstance().getTotalCoins();

        row("5008").performClick();
        List<String> dialog = new ArrayList<>();
        // The latest dialog is the one the row click opened; the reward dialog must show "+50金币".
        View dialogView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        texts(dialogView, dialog);
        assertTrue(dialog.toString(), dialog.contains("+50金币"));
        // Confirming in the dialog claims the reward. The row then disappears and the manager's
        // total rises by exactly 50.
        clickText(dialogView, "开心收下");

        StubServerForTest.await(() -> row("5008") == null);
        assertEquals(balance + 50, CoinTaskManager.getInstance().getTotalCoins());
    }

    private static void clickText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case. get(0)
        // throws if nothing matches.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void loggedOutTapOpensTheLoginPage() throws Exception {
        // No logIn here, so the tap on 5008 must route to the login page.
        open();
        row("5008").performClick();
        // Robolectric records the login intent on the activity's shadow instead of starting it.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the source "62" and the tapped task's id as extras.
        assertEquals("62", login.getStringExtra("from"));
        assertEquals("5008", login.getStringExtra("activity_id"));
    }
}
