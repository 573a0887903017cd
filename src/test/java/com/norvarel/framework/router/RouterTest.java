/*
 * Robolectric tests of the router. They check that every generated route table entry opens its
 * class, that extras, query parameters and request codes reach the target, that unknown or wrongly
 * typed links fail, and that the main-screen and URL helpers of RouterUtil work. Each test first
 * initializes the router with the five modules and the global HomeInterceptor.
 */
package com.norvarel.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkduser.router.HomeInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Module names; table() also derives each generated route table's class name from these.
     */
    private static final String[] MODULES = {"module_qkdbase", "module_qkdcontent", "module_qkduser", "module_qkdclean", "module_qkdmusic"};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As QkdApplicationLike.initModules does it.
        Router.initialize(new Configuration.Builder().setDebuggable(false).registerModules(MODULES).build());
        Router.addGlobalInterceptor(new HomeInterceptor());
    }

    /**
     * Loads a module's generated route table by name. For "module_qkdbase", substring(1) gives
     * "odule_qkdbase", so the class is com.norvarel.framework.router.Module_qkdbaseRouteTable. It
     * returns null when that class is missing or cannot be created, and the caller's size() check
     * then fails the test.
     */
    private static Map<String, Class<?>> table(String module) {
        Map<String, Class<?>> map = new HashMap<>();
        try {
            ((RouteTable) Class.forName("com.norvarel.framework.router.M" + module.substring(1) + "RouteTable").newInstance()).handle(map);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return map;
    }

    private Intent next() {
        // Takes the next activity intent started on the application, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void everyLinkOfEachModuleOpensItsClass() {
        for (String module : MODULES) {
            Map<String, Class<?>> routes = table(module);
            assertTrue(module, routes.size() > 0);
            for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
                // Fragment routes are built with getFragment and compared by class. All other
                // routes are started with go, and the started intent must name the mapped class.
                // The route key is the failure message.
                if (Fragment.class.isAssignableFrom(route.getValue())) {
                    Fragment fragment = Router.build(route.getKey()).getFragment(app);
                    assertEquals(route.getKey(), route.getValue(), fragment.getClass());
                    // Two builds of the same route must yield two distinct fragment instances.
                    assertFalse(fragment == Router.build(route.getKey()).getFragment(app));
                } else {
                    assertTrue(route.getKey(), Router.build(route.getKey()).go(app));
                    assertEquals(route.getKey(), route.getValue().getName(), next().getComponent().getClassName());
                }
            }
        }
    }

    @Test
    public void userLinksOpenTheirScreens() {
        // Login and register both map to the same activity.
        assertTrue(Router.build("qkan://app/account_login").go(app));
        assertEquals("com.selvirel.video.qkduser.view.activity.LoginActivity", next().getComponent().getClassName());
        assertTrue(Router.build("qkan://app/account_register").go(app));
        assertEquals("com.selvirel.video.qkduser.view.activity.LoginActivity", next().getComponent().getClassName());
        assertTrue(Router.build("qkan://app/withdraw_laotie").with("from", "0").go(app));
        Intent intent = next();
        assertEquals("com.selvirel.video.qkduser.view.activity.WithdrawActivity", intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("from"));
    }

    @Test
    public void extrasQueryAndRequestCodeArrive() {
        Bundle bundle = new Bundle();
        bundle.putString("b", "x");
        // task_id comes from the link's query, so it arrives as the string "9021". The with()
        // extras keep their types, and the bundle's entries are merged into the intent.
        assertTrue(Router.build("qkan://app/speed_up?task_id=9021").with("from", 1).with("has", true).with(bundle).go(app));
        Intent intent = next();
        assertEquals("9021", intent.getStringExtra("task_id"));
        assertEquals(1, intent.getIntExtra("from", 0));
        assertTrue(intent.getBooleanExtra("has", false));
        assertEquals("x", intent.getStringExtra("b"));
        // Started from the application context rather than an activity, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With a request code and an activity, the router starts the target for a result with that
        // exact code.
        Router.build("qkan://app/clean").requestCode(2004).go(activity);
        assertEquals(2004, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment before the route starts, because an unattached fragment
        // cannot start an activity for a result.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        Router.build("qkan://app/clean").requestCode(1004).go(fragment);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        // FragmentActivity keeps the fragment's own code in the low 16 bits.
        assertEquals(1004, forResult.requestCode & 0xffff);

        // The query value "2" and the typed long 5 both end up in the fragment's arguments.
        Fragment page = Router.build("qkan://app/fragment/clean_fragment?from=2").with("size", 5L).getFragment(app);
        assertEquals("2", page.getArguments().getString("from"));
        assertEquals(5L, page.getArguments().getLong("size"));
    }

    @Test
    public void unknownLinksAreNotFound() {
        // Each case fails: an unregistered path, a null link, a non-app scheme, go on a fragment
        // route, and getFragment on an activity route. The last check proves no activity was
        // started by any of them.
        assertFalse(Router.build("qkan://app/no_such_page").go(app));
        assertFalse(Router.build(null).go(app));
        assertFalse(Router.build("https://example.com/a").go(app));
        assertFalse(Router.build("qkan://app/fragment/clean_fragment").go(app));
        assertNull(Router.build("qkan://app/clean").getFragment(app));
        assertNull(next());
    }

    @Test
    public void mainLinkReturnsToTheMainScreen() {
        Bundle extras = new Bundle();
        extras.putString("type", "video");
        // startMain opens the main activity with the given extras and CLEAR_TOP, so screens above
        // it are closed.
        RouterUtil.startMain(app, extras);
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("video", intent.getStringExtra("type"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void jumpUrls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An https link opens the web activity, with the full URL in "extra_web_url".
        RouterUtil.openSpecifiedPage(activity, Uri.parse("https://example.com/h5?a=1"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/h5?a=1", web.getStringExtra("extra_web_url"));

        // insertParam takes alternating keys and values. Query values are strings, so true arrives
        // as "true", and a second call adds task_id alongside the existing id.
        Uri uri = RouterUtil.insertParam(Uri.parse("qkan://app/video_detail?id=3"), "type", "video", "extra_task_video", true);
        RouterUtil.openSpecifiedPage(activity, RouterUtil.insertParam(uri, "task_id", "5002"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity", video.getComponent().getClassName());
        assertEquals("3", video.getStringExtra("id"));
        assertEquals("true", video.getStringExtra("extra_task_video"));
        assertEquals("5002", video.getStringExtra("task_id"));

        assertEquals("interest_dialog", RouterUtil.getSpecifiedPage(Uri.parse("qkan://app/interest_dialog?x=1")).destClass);
        // The same path under https resolves to nothing; only app-scheme links give a page.
        assertNull(RouterUtil.getSpecifiedPage(Uri.parse("https://example.com/interest_dialog")));
    }
}
