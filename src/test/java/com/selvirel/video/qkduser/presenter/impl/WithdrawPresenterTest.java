/*
 * Runs the withdraw presenter against the local stub API server. It requests the page info, waits
 * until the bind, pay-index and SKU models have all arrived, and checks what a zero-coin account
 * is shown. It then withdraws that SKU and checks that the refusal message and code reach the
 * view. The view wrapper is subclassed so that its two callbacks copy their arguments into fields,
 * which the await conditions poll.
 */
package com.selvirel.video.qkduser.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawPresenterTest {

    private ApiStubServer server;
    private WithdrawSkuResponse skus;
    private String failure;
    private int failureCode;

    @Before
    public void setUp() throws Exception {
        server = StubServerForTest.start();
    }

    @After
    public void tearDown() {
        StubServerForTest.stop(server);
    }

    @Test
    public void pageLoadsAndAWithdrawBeyondTheBalanceIsRefused() throws Exception {
        // The wrapper is built with null; only the page-info and withdraw-failure callbacks are
        // overridden and recorded.
        WithdrawPresenter presenter = new WithdrawPresenter(new WithdrawViewWrapper(null) {
            @Override
            public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
                skus = skuResponse;
            }

            @Override
            public void doWithdrawFailed(String message, int code) {
                failure = message;
                failureCode = code;
            }
        });
        presenter.requestPageInfo();
        // The callback's SKU response and the presenter's two getters are separate values, so the
        // wait holds until all three are non-null.
        StubServerForTest.await(() -> skus != null && presenter.getBindModel() != null && presenter.getPayIndexModel() != null);
        assertEquals(0, presenter.getBindModel().getCoins());
        // Index 1 is the item the test treats as the one-yuan SKU; with a balance of 0 its tip
        // must report 10000 coins short.
        WithdrawSkuModel oneYuan = presenter.getPayIndexModel().getItems().get(1);
        assertEquals("还差10000金币", oneYuan.getBalanceTips());
        assertNotNull(skus.getItemMap().get(oneYuan.getActId()));

        // The withdraw uses the SKU id, while the map lookup above uses the act id, so both keys
        // are checked against the same item.
        presenter.withdraw(oneYuan.getSkuId());
        StubServerForTest.await(() -> failure != null);
        assertEquals("余额不足，快去赚钱吧", failure);
        assertEquals(4001, failureCode);
    }
}
