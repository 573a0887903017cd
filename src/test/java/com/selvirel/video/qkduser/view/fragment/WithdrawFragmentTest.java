/*
 * Drives the withdraw page under Robolectric against a local ApiStubServer. Each test starts its
 * own server, sets up Fresco and the router, and saves a user whose token is TOKEN. A test then
 * credits coins to that token, opens the page through its route, builds the started activity by
 * hand and waits for the page data to load. Every tap goes through tap(), which first moves the
 * paused main looper a second ahead, so no tap comes too soon after the one before and gets
 * dropped. The three tests cover a balance that is too small, a withdraw that must first bind
 * WeChat, and a refusal shown in the FAQ dialog.
 */
package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Module_qkduserRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {

    // The router loads this table by module name; the class literal has it compiled with the test.
    private static final Class<?> USER_ROUTES = Module_qkduserRouteTable.class;
    /**
     * Shared by the server.credit calls and the user saved in setUp. The assertions rely on this:
     * the balance credited under this token is the one the page shows.
     */
    private static final String TOKEN = "token-withdraw";

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts before the page exists, so the page's first requests have a server to reach.
        server = StubServerForTest.start();
        // Runs in every test because Robolectric gives each test a new application.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Has to come before openPage, which resolves the withdraw route through the router.
        Router.initialize(new Configuration.Builder().registerModules("module_qkduser").build());
        // The saved user carries TOKEN, which ties the page to the coins credited under that
        // token.
        UserModel user = new UserModel();
        user.setToken(TOKEN);
        AccountUtil.getInstance().saveUser(user);
        // The clock starts over in each test: forget the last tap of the one before.
        ClickUtil.isFastDoubleClick(0, 0);
    }

    @After
    public void tearDown() {
        StubServerForTest.stop(server);
    }

    /** Opens qkan://app/withdraw_laotie (as the "me" page does) and waits for the page data. */
    private Activity openPage() throws InterruptedException {
        // Robolectric does not launch the activity that the router starts. It only records the
        // intent, which the next line takes back.
        Router.build("qkan://app/withdraw_laotie").with("from", "0").go(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, the same as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // The rules title stays empty until the page data arrives, so non-empty text means loading
        // has finished.
        StubServerForTest.await(() -> !text(activity, R.id.tv_goods_rules_title).isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view a second after the last tap (taps closer together are dropped). */
    private static void tap(Activity activity, int id) {
        // Idling for a second on the paused looper also runs any tasks that come due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so toasts and started activities are in place before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShowsBalanceAndAmountsAndRefusesMoreThanTheBalance() throws Exception {
        // 2500 coins is short of the smallest amount, which costs 3000.
        server.credit(TOKEN, 2500);
        Activity page = openPage();
        assertEquals("2500", text(page, R.id.tv_coin_count));
        // The server counts 10000 coins to 1元, so 2500 coins gives 0.25元.
        assertEquals("约0.25元", text(page, R.id.tv_amount));
        // The server has 7 amounts. It lists the 10元 sign-in activity one apart, which leaves 6 in
        // the list.
        assertEquals(6, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(text(page, R.id.tv_act_title).startsWith("10元"));
        // The first amount (0.3元, 3000 coins) is chosen: the balance is short of it.
        assertEquals("0.3元提现兑换说明：", text(page, R.id.tv_goods_rules_title));
        // 3000 − 2500 = 500 coins short.
        assertEquals("还差500金币", text(page, R.id.tv_commit));
        assertFalse(page.findViewById(R.id.tv_commit).isEnabled());

        // performClick calls the click listener even when the button is disabled, so the refusal
        // still shows up as a toast.
        tap(page, R.id.tv_commit);
        assertEquals("余额不足，快去赚钱吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawAsksToBindWeChatFirstThenLowersTheBalance() throws Exception {
        // 5000 coins covers the 3000-coin amount and leaves 2000.
        server.credit(TOKEN, 5000);
        Activity page = openPage();
        // A new user on the server has no WeChat bound, so the name line stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_withdraw_weixin_name).getVisibility());

        // With WeChat unbound, the first tap opens the bind page for a result instead of
        // withdrawing.
        tap(page, R.id.tv_commit);
        Intent bindIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BindAccountActivity.class.getName(), bindIntent.getComponent().getClassName());
        // Type 1 is the WeChat binding; the server's bind call marks WeChat bound for type "1".
        assertEquals(1, bindIntent.getIntExtra("extra_bind_account_type", 0));

        // Robolectric does not run the started activity, so the test builds it from the recorded
        // intent.
        Activity bind = Robolectric.buildActivity(BindAccountActivity.class, bindIntent).setup().get();
        tap(bind, R.id.tv_bind_confirm);
        // The bind page finishes only after its bind call has returned.
        StubServerForTest.await(bind::isFinishing);
        // Delivers RESULT_OK to the page as the system would. The page then shows the bound WeChat
        // name.
        shadowOf(page).receiveResult(bindIntent, Activity.RESULT_OK, null);
        StubServerForTest.await(() -> page.findViewById(R.id.tv_withdraw_weixin_name).getVisibility() == View.VISIBLE);
        assertEquals("提现到微信：微信用户", text(page, R.id.tv_withdraw_weixin_name));

        // This second tap withdraws the selected 0.3元, which costs 3000 coins.
        tap(page, R.id.tv_commit);
        // The order's 3000 coins are frozen until paid: the page shows them beside the balance.
        StubServerForTest.await(() -> "2000".equals(text(page, R.id.tv_op_coin_count)));
        assertEquals("3000", text(page, R.id.tv_op_coin_freeze_count));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedWithdrawShowsTheReasonAndItsFaqLinkOpensTheFaqPage() throws Exception {
        // 6000 coins is enough for the 3000-coin amount, so the balance cannot be the reason for
        // the refusal.
        server.credit(TOKEN, 6000);
        // Binding WeChat through the service skips the bind page. The server counts the phone as
        // bound for any logged-in user.
        UserService.bindAccount(1, "微信用户").execute();
        Activity page = openPage();
        // The new-user amount is spent elsewhere after the page loaded: the server refuses it.
        UserService.withdraw("s1").execute();
        // The page still offers s1 because it loaded before that order. The server answers with
        // its once-only message.
        tap(page, R.id.tv_commit);
        // The refusal arrives asynchronously, so the test waits until the latest dialog is the FAQ
        // one.
        StubServerForTest.await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawFaqDialog);
        WithdrawFaqDialog faq = (WithdrawFaqDialog) ShadowDialog.getLatestDialog();
        assertEquals("申请提现失败", ((TextView) faq.findViewById(R.id.tv_faq_title)).getText().toString());
        assertEquals("新人专享金额仅可提现一次", ((TextView) faq.findViewById(R.id.tv_faq_message)).getText().toString());

        // The link opens the FAQ web page under the API base URL and closes the dialog.
        faq.findViewById(R.id.tv_faq_open).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QkdApi.getBaseUrl() + "h5/faq", web.getStringExtra("extra_web_url"));
        assertFalse(faq.isShowing());
    }
}
