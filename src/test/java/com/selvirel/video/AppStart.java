/*
 * Drives the whole app as a command-line tool run through the test runner. System properties
 * choose the start screen, an optional sign-in, coins, cache files and a list of taps, and each
 * screen's visible text is printed. Open activities and the intents that opened them are kept on
 * two stacks of equal depth. When a tap starts an activity, click pushes it. When the top screen
 * finishes, click pops both stacks and gives the result back to the screen below. Every step ends
 * with settle so that posted work and network replies land before the next look.
 */
package com.selvirel.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The README's start: the API server stand-in on 127.0.0.1, then QkdApplication, then the main
 * screen (or, with -Droute=qkan://app/..., that link's screen), and what the screen shows.
 * -Dlogin=1 signs in through the sign-in screen first, -Dcredit=N gives that user N coins on the
 * stand-in, -Dcache=DIR copies DIR's files into the app's cache folder, -Dclick=a,b taps in turn
 * the views with that id name or text, or a line of it (a screen they open is followed, and a
 * screen that closes hands its result back), -Dwait=SECONDS lets the app run that long on its own
 * clock before each print. Not a test: run it with mvn test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static ApiStubServer server;

    /**
     * The top of this stack is the screen that clicks and prints act on.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    /**
     * Pushed and popped only together with screens, so each Intent sits at the same depth as the
     * screen it opened. It is used as the request in receiveResult.
     */
    private final Deque<Intent> intents = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Uses port 18650 on the loopback address when api_base_url is not set.
        server = ApiStubServer.start(System.getProperty("api_base_url", "http://127.0.0.1:18650/"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("login") != null) {
            open(new Intent(app, LoginActivity.class));
            click("登录");
        }
        if (System.getProperty("credit") != null) {
            // Uses the token saved by the sign-in step above. Without -Dlogin, it is whatever
            // token AccountUtil already holds.
            server.credit(AccountUtil.getInstance().getToken(), Integer.parseInt(System.getProperty("credit")));
        }
        if (System.getProperty("cache") != null) {
            for (File file : new File(System.getProperty("cache")).listFiles()) {
                Files.copy(file.toPath(), new File(app.getCacheDir(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        String route = System.getProperty("route");
        if (route == null) {
            open(new Intent(app, MainActivity.class));
        } else if (Router.build(route).go(app)) {
            open(shadowOf(app).getNextStartedActivity());
        } else {
            System.out.println("not found: " + route);
            return;
        }
        String clicks = System.getProperty("click");
        if (clicks != null) {
            // Prints once before the first tap and again after each tap, so N taps give N + 1
            // prints.
            print();
            for (String name : clicks.split(",")) {
                click(name);
                print();
            }
        } else {
            print();
        }
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(screen, intent).setup().get());
        intents.push(intent);
        settle();
    }

    private void click(String name) throws Exception {
        // Searches the top screen first and the latest showing dialog only if nothing matched, so
        // a screen view with the same name wins.
        View view = find(screens.peek().getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), name);
        }
        if (view == null) {
            System.out.println("no view " + name);
            return;
        }
        // A matching text is often inside a clickable row. Climbing to the nearest clickable
        // ancestor taps what a finger would. The climb stops at the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        System.out.println("> click " + name);
        view.performClick();
        settle();
        // If the tap started an activity, it is opened and becomes the top. Otherwise, a finishing
        // top screen is popped, but never the last one, and its result code and data reach the
        // screen below with the intent that opened it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            open(next);
        } else if (screens.size() > 1 && screens.peek().isFinishing()) {
            Activity done = screens.pop();
            Intent request = intents.pop();
            shadowOf(screens.peek()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            settle();
        }
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms on the looper clock plus 100 ms of real sleep, about 2 s on each
        // clock. This gives background threads real time to answer and main-looper timers time to
        // fire.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches by its resource entry name, or, for a TextView, when one line of its text
        // split at newlines equals name exactly. The search is depth-first and skips any view that
        // is not VISIBLE, along with its children.
        if (name.equals(idName(view)) || view instanceof TextView
                && Arrays.asList(((TextView) view).getText().toString().split("\n")).contains(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
    }

    private void print() throws InterruptedException {
        if (System.getProperty("wait") != null) {
            long seconds = Long.parseLong(System.getProperty("wait"));
            // -Dwait moves the looper clock forward by that many seconds at once, then settle lets
            // what it triggered finish. For example, -Dwait=5 runs timers due within 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
            settle();
        }
        Activity activity = screens.peek();
        System.out.println("screen: " + activity.getClass().getName());
        if (activity instanceof MainActivity) {
            System.out.println("selected tab: " + BottomTabManager.getInstance().getCurTabType());
        }
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // This is the latest toast of the whole run, so it may be one already reported by an
        // earlier print.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints each visible TextView that has text as "id name: text", walking children in
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(idName(view) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
