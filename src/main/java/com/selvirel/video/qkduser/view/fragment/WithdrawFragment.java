/*
 * Runs the withdrawal screen: it shows the coin balance, a three-column grid of normal withdrawal
 * amounts and one highlighted activity amount, and submits the chosen amount through the
 * presenter. initData builds the view callbacks that receive page data, merge server SKU details
 * into display lists and react to withdraw results. initView wires the grid and loads real page
 * data for a logged-in, non-guest user, or placeholder amounts for anyone else. selectedSku and
 * activitySku hold the shared selection that the commit button, the rule text, the withdraw checks
 * and the result dialogs all read. A submit passes guard checks, account-binding redirects and an
 * optional reward ad before presenter.withdraw runs, while a ticker, a countdown tip and a pulsing
 * button run alongside until destroy.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.user.model.AbWithdrawModel;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.MyCoin;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.AppUtil;
import com.selvirel.util.BitmapUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchGridManager;
import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.AppCommentAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.view.adapter.WithdrawGoodsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

/**
 * The view fields below are bound from annotations against the layout from getLayoutId. The
 * presenter and adapter are created in initData and initView and are null before then, which is
 * why many methods check them before use.
 */
public class WithdrawFragment extends BaseFragment {

    /**
     * Bottom ad slot shown as a Lottie animation when the ad icon is a JSON animation.
     * updateBottomAd keeps at most one of this view and the image view below visible.
     */
    @BindView(R2.id.view_ad_loading_view)
    LottieAnimationView mViewAdLoadingView;
    /**
     * Static-image variant of the bottom ad slot, loaded through the Fresco-based image helper
     * when the icon is not a JSON animation.
     */
    @BindView(R2.id.view_ad_loading_view_img)
    SimpleDraweeView mViewAdLoadingViewImg;
    @BindView(R2.id.tv_slogan)
    TextView mTvSlogan;
    @BindView(R2.id.tv_amount)
    TextView mTvAmount;
    /**
     * Yuan estimate inside the operation panel; updateCoinInfo writes here only when there is a
     * frozen-coin count to show.
     */
    @BindView(R2.id.tv_op_amount)
    TextView mTvOpAmount;
    @BindView(R2.id.tv_op_coin_count)
    TextView mTvOpCoinCount;
    /**
     * Frozen-coin count; it is also a click target that opens the frozen-coin web page.
     */
    @BindView(R2.id.tv_op_coin_freeze_count)
    TextView mTvOpCoinFreezeCount;
    /**
     * Balance counter of the normal panel; updateCoinInfo also uses it as its null check for all
     * the coin views.
     */
    @BindView(R2.id.tv_coin_count)
    TextView mTvCoinCount;
    @BindView(R2.id.tv_coin_count_percent)
    TextView mTvCoinCountPercent;
    @BindView(R2.id.tv_withdraw_weixin_name)
    TextView mTvWeixinName;
    /**
     * Ticker that cycles through textList every two seconds once initTextSwitcher has installed
     * its view factory.
     */
    @BindView(R2.id.text_switcher)
    TextSwitcher mTextSwitcher;
    @BindView(R2.id.tv_act_flag)
    TextView mTvActFlag;
    @BindView(R2.id.tv_act_title)
    TextView mTvActTitle;
    @BindView(R2.id.tv_act_desc)
    TextView mTvActDesc;
    /**
     * Card for the single activity amount; its selected state and colors are set by
     * updateActGoodsView, and a tap selects activitySku.
     */
    @BindView(R2.id.layout_act_goods)
    View mLayoutActGoods;
    /**
     * Goods grid; its height is set by hand after each load because its layout manager never
     * scrolls vertically.
     */
    @BindView(R2.id.recycler_view)
    FrescoRecyclerView mRecyclerView;
    /**
     * Rules block under the grid; showGoodsRules hides it whenever the title or the content is
     * empty.
     */
    @BindView(R2.id.layout_goods_rules)
    View mLayoutGoodsRules;
    @BindView(R2.id.tv_goods_rules_title)
    TextView mTvGoodsRulesTitle;
    @BindView(R2.id.tv_goods_rules_content)
    TextView mTvGoodsRulesContent;
    /**
     * The operation panel and the normal panel below are alternatives, and setupCoinViews and
     * updateCoinInfo each show exactly one of them.
     */
    @BindView(R2.id.layout_coin_info_operation)
    View mLayoutCoinInfoOperation;
    @BindView(R2.id.layout_coin_info_normal)
    View mLayoutCoinInfoNormal;
    /**
     * Container that the pulse animation scales, so the whole commit area grows and shrinks
     * together.
     */
    @BindView(R2.id.layout_commit)
    View mLayoutCommit;
    @BindView(R2.id.layout_withdraw_content)
    FrameLayout mLayoutWithdrawContent;
    @BindView(R2.id.tv_commit)
    TextView mTvCommit;
    /**
     * Countdown tip over the commit button; startTipCountDown fills it and refreshCommitButton
     * shows it only for new-user picks.
     */
    @BindView(R2.id.tv_commit_tip)
    TextView mTvCommitTip;
    /**
     * Link for changing the bound payout account, visible only when the bind model reports
     * getIsBindWx() == 1.
     */
    @BindView(R2.id.tv_withdraw_change_metnod)
    TextView mTvChangeAccount;
    /**
     * Created in initData; it keeps the latest bind and pay-index models that refreshCommitButton,
     * onCommitClick and tryWithdraw read back.
     */
    private IWithdrawPresenter presenter;
    private WithdrawGoodsAdapter goodsAdapter;
    /**
     * The amount the user last picked, from the grid or from the activity card. It stays null
     * until the first pick, and every withdraw path checks or reads it.
     */
    private WithdrawSkuModel selectedSku;
    /**
     * First entry of the activity list from the latest page data. showActGoods does not clear it
     * when a later load has no activity items; it only hides the card.
     */
    private WithdrawSkuModel activitySku;

    /**
     * Built once by startBtnScaleAnim and reused, so starting and stopping never builds a second
     * set.
     */
    AnimatorSet btnScaleAnimator;
    /**
     * At most one timer runs, because startTipCountDown cancels the previous one before creating
     * another.
     */
    CountDownTimer tipCountDownTimer;


    /**
     * Read from the extra_news_from argument and set to 0 when there are no arguments.
     */
    private int newsFrom;
    /**
     * Bottom ad fallback URL; a click falls back to it only when bottomAdMenu has no jump URL.
     */
    private String bottomAdUrl;
    private AdMenu bottomAdMenu;
    /**
     * Makes action 24 report once per fragment instance, even though onPageInfoSuccess runs on
     * every reload.
     */
    private boolean actReported;
    /**
     * Request code for the bind-account screen; onActivityResult matches it and refreshes the bind
     * info.
     */
    private final int REQUEST_CODE_BIND_ACCOUNT = 2004;

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    /**
     * Reads the arguments, then creates the presenter around a view wrapper whose callbacks update
     * this fragment. requestPageData calls the presenter only when it exists, so data requests do
     * nothing until this has run.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            newsFrom = bundle.getInt("extra_news_from", 0);
        }

        // The presenter calls these overrides with its results, and they write into this
        // fragment's fields and views.
        WithdrawViewWrapper withdrawView = new WithdrawViewWrapper(this) {
            @Override
            public void loginSuccess() {
                // After a login, the real page data is requested so it replaces the placeholder
                // amounts from loadTestGoods.
                requestPageData();
            }

            // Joins pay-index entries with the server SKU map by actId. An entry is kept only when
            // it has a positive actId, is shown, and maps to a SKU that passes isViewQualify. The
            // mapped object takes the entry's fields and is added, so the lists follow pay-index
            // order. Example: normal entries with actIds 3, 0 and 7, where 7 is absent from the
            // map, give a normal list holding only the SKU for 3.
            private void fillSkuLists(WithdrawSkuResponse skuResponse, WithdrawPayIndexModel payIndexModel, @NonNull List<WithdrawSkuModel> normalList, @NonNull List<WithdrawSkuModel> actList) {
                if (skuResponse != null && !ListUtils.isEmpty(skuResponse.getData()) && payIndexModel != null) {
                    HashMap<Integer, WithdrawSkuModel> skuModelHashMap = skuResponse.getItemMap();
                    // With a null or empty map both lists stay empty, so the caller clears the
                    // grid and hides the activity card.
                    if (skuModelHashMap == null || skuModelHashMap.size() == 0) {
                        return;
                    }
                    if (payIndexModel.getItems() != null) {
                        WithdrawSkuModel mappedSku;
                        for (WithdrawSkuModel skuModel : payIndexModel.getItems()) {
                            if (skuModel == null || skuModel.getActId() <= 0 || !skuModel.isShow()) {
                                continue;
                            }
                            // The map's own object is changed in place. If two entries share an
                            // actId, the later entry's fields win and the same object is added
                            // twice.
                            mappedSku = skuModelHashMap.get(skuModel.getActId());
                            if (mappedSku == null || !mappedSku.isViewQualify()) {
                                continue;
                            }
                            mappedSku.setSkuId(skuModel.getSkuId());
                            mappedSku.setRules(skuModel.getRules());
                            mappedSku.setIsShow(skuModel.getIsShow());
                            mappedSku.setReason(skuModel.getReason());
                            mappedSku.setBalanceTips(skuModel.getBalanceTips());
                            mappedSku.setKaAd(skuModel.getKaAd());
                            // Normal SKUs go through the balance branch of refreshCommitButton and
                            // onCommitClick rather than the activity-qualification branch.
                            mappedSku.setNormal(true);
                            normalList.add(mappedSku);
                        }

                    }
                    // Activity entries follow the same join, but also copy the time window, expiry
                    // and qualification fields that showActGoods, refreshCommitButton and
                    // checkLaotieWithdraw read.
                    if (payIndexModel.getActivityItems() != null) {
                        WithdrawSkuModel mappedSku;
                        for (WithdrawSkuModel actItem : payIndexModel.getActivityItems()) {
                            if (actItem == null || actItem.getActId() <= 0 || !actItem.isShow()) {
                                continue;
                            }
                            mappedSku = skuModelHashMap.get(actItem.getActId());
                            if (mappedSku == null || !mappedSku.isViewQualify()) {
                                continue;
                            }
                            mappedSku.setSkuId(actItem.getSkuId());
                            mappedSku.setRules(actItem.getRules());
                            mappedSku.setIsShow(actItem.getIsShow());
                            mappedSku.setReason(actItem.getReason());
                            mappedSku.setStartTime(actItem.getStartTime());
                            mappedSku.setEndTime(actItem.getEndTime());
                            mappedSku.setLaotieQualify(actItem.getLaotieQualify());
                            mappedSku.setExpired(actItem.getExpired());
                            mappedSku.setDefaultReason(actItem.getDefaultReason());
                            mappedSku.setBalanceTips(actItem.getBalanceTips());
                            mappedSku.setKaAd(actItem.getKaAd());
                            mappedSku.setNormal(false);
                            actList.add(mappedSku);
                        }
                    }
                }
            }

            // The page refreshes only when all three models are present. Otherwise the button is
            // disabled with a message naming the first missing model, checked in the order bind,
            // pay index, SKU list.
            @Override
            public void onPageInfoSuccess(WithdrawBindModel withdrawBindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
                if (withdrawBindModel != null && payIndexModel != null && skuResponse != null) {
                    // The defaults stay at zero when the balance is zero or negative.
                    String strCoinCount = "0";
                    String strCoinAmount = "0元";
                    if (withdrawBindModel.getCoins() > 0) {
                        // Only the displayed count is scaled by the A/B coin multiple. setSkuList
                        // and the withdraw checks still compare the raw coins against raw SKU
                        // prices.
                        strCoinCount = String.valueOf(AbTestManager.getInstance().scaleByCoinMultiple((int) withdrawBindModel.getCoins()));
                        // Two-decimal yuan estimate; for example a balance of 1.234 yuan shows as
                        // 约1.23元.
                        strCoinAmount = String.format("约%.2f元", withdrawBindModel.getCoinsRmb());
                    }
                    String strFreezeCoinCount = "";
                    // A positive frozen count makes updateCoinInfo show the operation panel; zero
                    // leaves the string empty, which selects the normal panel.
                    if (payIndexModel.getFrozenCoin() > 0) {
                        strFreezeCoinCount = String.valueOf(payIndexModel.getFrozenCoin());
                    }
                    updateCoinInfo(strCoinCount, strCoinAmount, strFreezeCoinCount);
                    // Re-enables the button that requestPageData disabled, before the lists are
                    // rebuilt.
                    setCommitButton(true, null);
                    List<WithdrawSkuModel> normalList = new ArrayList<>();
                    List<WithdrawSkuModel> actList = new ArrayList<>();
                    fillSkuLists(skuResponse, payIndexModel, normalList, actList);
                    int recyclerViewHeight = 0;
                    if (!ListUtils.isEmpty(normalList)) {
                        // Rows of three, rounded up: 8 items give 8 / 3 = 2, plus 1 for the
                        // remainder, so 3 rows.
                        int rowCount = normalList.size() / 3 + (normalList.size() % 3 != 0 ? 1 : 0);
                        int itemHeight = goodsAdapter != null ? goodsAdapter.getItemHeight() : 0;
                        // Gaps are counted between rows only: 3 rows give 2 gaps of 9dp, so the
                        // height is 3 × itemHeight + 2 × dp2px(9).
                        int decorationHeight = (rowCount > 1 ? rowCount - 1 : 0) * DensityUtil.dp2px(9);
                        recyclerViewHeight = itemHeight * rowCount + decorationHeight;
                    }
                    if (goodsAdapter != null) {
                        goodsAdapter.setSkuList(normalList, withdrawBindModel.getCoins());
                    }
                    // The height is pinned because the grid cannot scroll and must fit every row.
                    // A zero result, with no items or no adapter, leaves the current height.
                    if (recyclerViewHeight > 0 && mRecyclerView != null) {
                        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                        if (layoutParams != null && layoutParams.height != recyclerViewHeight) {
                            layoutParams.height = recyclerViewHeight;
                            mRecyclerView.setLayoutParams(layoutParams);
                        }
                    }
                    // showActGoods sets activitySku, so the one-time report below reads the
                    // activity from this load.
                    showActGoods(actList);
                    if (!actReported) {
                        actReported = true;
                        // Reports id 0 when no activity amount has ever been shown.
                        int actId = activitySku != null ? activitySku.getActId() : 0;
                        ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("24").setId(String.valueOf(actId)));
                    }

                    updateBottomAd(payIndexModel.getInteractiveAdUrl(), payIndexModel.getInteractiveAd());
                    if (mTvChangeAccount != null) {
                        mTvChangeAccount.setVisibility(withdrawBindModel.getIsBindWx() == 1 ? View.VISIBLE : View.GONE);
                    }
                    // The nickname line follows the same bind flag as the change-account link.
                    if (withdrawBindModel.getIsBindWx() == 1) {
                        mTvWeixinName.setVisibility(View.VISIBLE);
                        mTvWeixinName.setText(StringUtils.getString(R.string.str_withdraw_wechat_name, withdrawBindModel.getWxNickname()));
                    } else {
                        mTvWeixinName.setVisibility(View.GONE);
                    }

                    // The first load that reaches here arms the countdown tip, pulse and highlight
                    // guide; later reloads skip it through firstShowChecked.
                    onFirstShowCheck();

                    // Closes the loading dialog that requestPageData or doWithdrawSuccess opened;
                    // the failure branch leaves it to the presenter's other callbacks.
                    WithdrawFragment.this.hideLoading();
                } else {
                    String message;
                    if (withdrawBindModel == null) {
                        message = "正在获取金额信息，请稍等";
                    } else if (payIndexModel == null) {
                        message = "正在获取活动信息，请稍等";
                    } else {
                        message = "正在获取商品，请稍等";
                    }
                    setCommitButton(false, message);
                }
            }

            // Only the first activity item is shown. Its title, remaining-time text and flag label
            // are filled, and the card becomes visible.
            private void showActGoods(List<WithdrawSkuModel> activityItems) {
                if (ListUtils.isEmpty(activityItems)) {
                    mLayoutActGoods.setVisibility(View.GONE);
                } else {
                    activitySku = activityItems.get(0);
                    if (activitySku == null) {
                        mLayoutActGoods.setVisibility(View.GONE);
                    } else {
                        try {
                            // Draws the title in unselected colors. If this throws, the rest of
                            // the try block is skipped and the end-time text below is not updated.
                            updateActGoodsView(false);
                            // The end time arrives in seconds, so it is scaled to milliseconds to
                            // compare with LocaleTimeTask's clock.
                            long endTimeMillis = activitySku.getEndTime() * 1000L;
                            long curTimeMillis = LocaleTimeTask.getInstance().getCurrentTimeMillis();
                            long offsetTime = endTimeMillis - curTimeMillis;
                            if (offsetTime > 0) {
                                // Whole days left, truncated: 30 hours gives 108,000,000 /
                                // 86,400,000 = 1 day, while anything under 24 hours gives 0 and
                                // selects the end-tonight text.
                                int timeOffsetDays = (int) (offsetTime / (24 * 60 * 60 * 1000));
                                if (timeOffsetDays > 0) {
                                    mTvActDesc.setText(String.format("%s天后活动结束", timeOffsetDays));
                                } else {
                                    mTvActDesc.setText("今晚24点活动结束");
                                }
                            } else {
                                mTvActDesc.setText("活动已结束");
                            }
                        } catch (Exception e) {
                        }
                        // The flag label is hidden when the SKU has no script text, so an old
                        // label never carries over between loads.
                        if (TextUtils.isEmpty(activitySku.getScriptText())) {
                            mTvActFlag.setVisibility(View.GONE);
                        } else {
                            mTvActFlag.setText(activitySku.getScriptText());
                            mTvActFlag.setVisibility(View.VISIBLE);
                        }
                        mLayoutActGoods.setVisibility(View.VISIBLE);
                    }
                }
            }

            // On success the pulse flag is cleared, page data is reloaded so the balance reflects
            // the withdrawal, and the result dialog, toast and action 17 report follow. Timers
            // then stop and the app comment dialog may appear.
            @Override
            public void doWithdrawSuccess(WithdrawModel model) {
                // Once this is false, later calls to refreshCommitButton and onFirstShowCheck no
                // longer start the pulse animation.
                SpUtil.putBoolean("key_withdraw_btn_scale", false);
                WithdrawFragment.this.hideLoading();
                // Keeps the button disabled until the reload triggered below calls
                // onPageInfoSuccess again.
                setCommitButton(false, null);
                if (presenter != null) {
                    WithdrawFragment.this.showLoadingDialog("数据加载中...", true);
                    presenter.requestPageInfo();
                }
                if (selectedSku != null) {
                    // Raw SKU price in coins divided by 10000 gives yuan with two decimals: 3000
                    // coins become 0.30.
                    String withdrawPrice = String.format("%.2f", selectedSku.getPriceCoins() / (10000 * 1.0f));
                    WithdrawFragment.this.showWithdrawResultDialog(withdrawPrice);
                }
                MsgUtilsWrapper.showToast("提现成功");
                ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("17").setId(selectedSku != null ? selectedSku.getId() + "" : ""));
                stopAllTimers();
                // Runs last, after the result dialog has been shown, and reads the same
                // selectedSku for its price limits.
                showAppCommentDialog();
            }

            // Shows the server's failure message in a FAQ dialog and reports action 18 with the
            // selected SKU id, or an empty id when there is none.
            @Override
            public void doWithdrawFailed(String message, int code) {
                WithdrawFragment.this.hideLoading();
                WithdrawFaqDialog dialog = new WithdrawFaqDialog(WithdrawFragment.this.mContext);
                dialog.setData("申请提现失败", message);
                DialogManager.showDialog(WithdrawFragment.this.mContext, dialog);
                ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("18").setId(selectedSku != null ? selectedSku.getId() + "" : ""));
            }
        };
        presenter = new WithdrawPresenter(withdrawView);
    }

    /**
     * The rating dialog appears only when the withdrawn price is within the A/B lower and upper
     * limits (both inclusive) and the A/B switch is on. It is also skipped when it was shown for
     * this same version code within the last 15 days.
     */
    private void showAppCommentDialog() {
        if (selectedSku.getPriceCoins() < AbTestManager.getInstance().getWithdrawAppCommentAmountLowerLimit()
            || selectedSku.getPriceCoins() > AbTestManager.getInstance().getWithdrawAppCommentAmountUpperLimit()
            || !AbTestManager.getInstance().isShowAppCommentDialog()) {
            return;
        }
        // The stored flag has the form versionCode-timestampMillis, for example 57-1000, and is
        // written at the end of this method.
        String appCommentLastShowTag = SpUtil.getString("key_app_comment_flag", "");
        try {
            if(!TextUtils.isEmpty(appCommentLastShowTag) && appCommentLastShowTag.contains("-")) {
                String[] appCommentArray = appCommentLastShowTag.split("-");
                // 15 days is 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, which still fits in an
                // int. A different version code always lets the dialog show again.
                if (Integer.valueOf(appCommentArray[0]) == AppUtil.getVersionCode()
                    && (System.currentTimeMillis() - Long.valueOf(appCommentArray[1])) <= 15 * 24 * 60 * 60 * 1000 ) {
                    return;
                }
            }
        } catch (Exception e) {
            // A malformed flag only logs the error, and the dialog is shown as if no flag existed.
            e.printStackTrace();
        }

        AppCommentAlertDialog appCommentAlertDialog = new AppCommentAlertDialog(mActivityRef.get());
        appCommentAlertDialog.setTitleContent(selectedSku.getName());
        // Confirm opens the app market, guarded against a fast double tap, and reports action 2.
        appCommentAlertDialog.setmConfirmListener(view -> {
            if (!ClickUtil.isFastDoubleClick()) {
                OS.gotoAppMarket(mActivityRef.get());
                ReportUtil.reportAppCommentEvent(ReportInfo.newInstance().setAction("2"));
            }
        });
        // Cancel opens the user FAQ web page instead and reports action 3.
        appCommentAlertDialog.setmCancelListener(view -> {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.translucentStatusBarEnable = false;
            options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappUserFaq();
            options.engine = 1;
            AppUtils.openWebView(getContext(), options);
            ReportUtil.reportAppCommentEvent(ReportInfo.newInstance().setAction("3"));
        });
        // Close and back-cancel are reported separately, as actions 1 and 4.
        appCommentAlertDialog.setmCloseListener(view -> ReportUtil.reportAppCommentEvent(ReportInfo.newInstance().setAction("1")));
        appCommentAlertDialog.setmOnCancelListener(dialogInterface -> ReportUtil.reportAppCommentEvent(ReportInfo.newInstance().setAction("4")));
        DialogManager.showDialog(mActivityRef.get(), appCommentAlertDialog);
        ReportUtil.reportAppCommentEvent(ReportInfo.newInstance().setAction("0"));
        // The flag is stamped right after showing, so the 15-day window starts now for this
        // version.
        SpUtil.putString("key_app_comment_flag", AppUtil.getVersionCode() + "-" + System.currentTimeMillis());
    }

    /**
     * Builds the coin panels and the goods grid with its selection callback. It then loads page
     * data for a logged-in, non-guest user and placeholder amounts otherwise. Finally it starts
     * the ticker and, when the cold-start cache has one, sets the slogan.
     */
    @Override
    protected void initView(View view) {
        setupCoinViews();

        goodsAdapter = new WithdrawGoodsAdapter();
        goodsAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        goodsAdapter.setOnItemActionListener(new WithdrawGoodsAdapter.OnItemActionListener() {
            @Override
            public void onSkuSelected(WithdrawSkuModel skuModel) {
                if (skuModel != null) {
                    selectedSku = skuModel;
                    // updateActGoodsView throws when the activity name has no "元"; the grid
                    // selection goes on without it, as the other callers do.
                    try {
                        updateActGoodsView(false);
                    } catch (Exception e) {
                    }
                    // The rule content comes straight from the SKU and is rendered as HTML by
                    // showGoodsRules.
                    String rulesTitle = String.format("%s提现兑换说明：", skuModel.getName());
                    showGoodsRules(rulesTitle, skuModel.getRules());
                    refreshCommitButton();
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("25").setId(String.valueOf(skuModel.getActId())));
                }
            }
        });
        setupEmptyView();
        mRecyclerView.setAdapter(goodsAdapter);
        // A three-column grid that never scrolls vertically, which is why the load paths size the
        // view to fit all rows.
        LimitScrollGrideManager layoutManager = new LimitScrollGrideManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // A 9dp gap, the same value the height calculations use for the space between rows.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(9)));
        // A guest, like a logged-out user, gets only the placeholder amounts; real data waits for
        // a login.
        if (AccountUtil.getInstance().isLoggedIn()) {
            if (AccountUtil.getInstance().isGuestMode()) {
                loadTestGoods();
            } else {
                requestPageData();
            }
        } else {
            loadTestGoods();
        }

        // The factory must be installed before initTextList calls setText, because TextSwitcher
        // builds its child views from the factory.
        initTextSwitcher();

        initTextList();
        ClientResource model = ColdStartCacheManager.getInstance().getClientResource();
        if (model != null && !TextUtils.isEmpty(model.getSlogan())) {
            mTvSlogan.setText(model.getSlogan());
        }
    }

    /**
     * Shows eight placeholder amounts with actIds 50000 to 50007 and the test flag set, using the
     * cached task model's coins. onCommitClick gives a test pick an empty actId, so these can be
     * selected but never withdrawn.
     */
    private void loadTestGoods() {
        setCommitButton(true, null);
        String strCoinCount = "0";
        String strCoinAmount = "0元";
        MyCoin myCoin = null;
        CoinTasksModel tasksModel = CoinTaskManager.getInstance().getTasksModel();
        if (tasksModel != null) {
            myCoin = tasksModel.getMyCoin();
        }
        // Unlike onPageInfoSuccess, the coin count here is shown without the A/B multiple.
        if (myCoin != null) {
            strCoinCount = String.valueOf(myCoin.getCoins());
            strCoinAmount = String.format("约%.2f元", myCoin.getBalance());
        }
        updateCoinInfo(strCoinCount, strCoinAmount, "");
        String[] rmbs = new String[] {
                "0.3元", "1元", "3元", "5元", "15元", "30元", "50元", "100元",
        };
        WithdrawSkuModel skuModel;
        List<WithdrawSkuModel> skuModels = new ArrayList<>();
        for (int i = 0; i < rmbs.length; i++) {
            skuModel = new WithdrawSkuModel();
            skuModel.setActId(50000 + i);
            skuModel.setTest(true);
            skuModel.setName(rmbs[i]);
            // Only the first placeholder gets a script text, so only it shows a flag label in the
            // grid.
            if (i == 0) {
                skuModel.setScriptText("天天领");
            }
            skuModels.add(skuModel);
        }
        int recyclerViewHeight = 0;
        if (!ListUtils.isEmpty(skuModels)) {
            // Same sizing as onPageInfoSuccess: 8 placeholders give 3 rows and 2 gaps.
            int rowCount = skuModels.size() / 3 + (skuModels.size() % 3 != 0 ? 1 : 0);
            int itemHeight = goodsAdapter != null ? goodsAdapter.getItemHeight() : 0;
            int decorationHeight = (rowCount > 1 ? rowCount - 1 : 0) * DensityUtil.dp2px(9);
            recyclerViewHeight = itemHeight * rowCount + decorationHeight;
        }
        if (goodsAdapter != null) {
            // The task model's activity coins stand in for the balance the adapter compares
            // against; with no cached model it is 0.
            long actCoin = 0;
            if (myCoin != null) {
                actCoin = myCoin.getActCoins();
            }
            goodsAdapter.setSkuList(skuModels, actCoin);
        }
        if (recyclerViewHeight > 0 && mRecyclerView != null) {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != recyclerViewHeight) {
                layoutParams.height = recyclerViewHeight;
                mRecyclerView.setLayoutParams(layoutParams);
            }
        }
        // Arms the first-show features even for the placeholder view, which keeps the real load
        // from repeating them.
        onFirstShowCheck();
    }

    /**
     * Tells the presenter first, then routes to the login screen with from set to 83.
     */
    private void gotoLogin() {
        presenter.onGotoLogin();
        Router.build("qkan://app/account_login").with("from", "83").go(getActivity());
    }

    /**
     * Disables the button with the default loading text and shows a loading dialog.
     * onPageInfoSuccess re-enables the button and hides the dialog when the data arrives complete.
     */
    private void requestPageData() {
        setCommitButton(false, null);
        showLoadingDialog("数据加载中...", true);
        if (presenter != null) {
            presenter.requestPageInfo();
        }
    }

    /**
     * Applies the DIN font from assets to the three coin counters. It also picks a panel from the
     * cached extra-coin model until updateCoinInfo decides again with loaded data.
     */
    private void setupCoinViews() {
        Typeface typeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        mTvOpCoinCount.setTypeface(typeface);
        mTvOpCoinFreezeCount.setTypeface(typeface);
        mTvCoinCount.setTypeface(typeface);
        ExtraCoinResponse.ExtraCoinModel extraCoinModel = CoinTaskManager.getInstance().getExtraCoinModel();
        if (extraCoinModel != null && extraCoinModel.getExtraCoin() > 0) {
            mLayoutCoinInfoNormal.setVisibility(View.GONE);
            mLayoutCoinInfoOperation.setVisibility(View.VISIBLE);
        } else {
            mLayoutCoinInfoOperation.setVisibility(View.GONE);
            mLayoutCoinInfoNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ticker runs from onResume to onStop and is started again each time the screen comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTextSwitch();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTextSwitch();
    }

    @Override
    protected void reportPageShow() {
        ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("0"));
    }

    /**
     * Recomputes the button label, enabled state, tip visibility and pulse from selectedSku, and
     * does nothing while nothing is selected. Example: a normal SKU priced 3000 with a balance of
     * 2000 and balance tips of NULL is disabled but keeps the default label.
     */
    private void refreshCommitButton() {
        if (selectedSku != null) {
            boolean enable = true;
            if (mTvCommit != null) {
                String strCommit = "立即提现";
                if (selectedSku.isNormal()) {
                    WithdrawBindModel bindModel = null;
                    if (presenter != null) {
                        bindModel = presenter.getBindModel();
                    }
                    // Without a bind model, as with placeholder amounts, the balance check is
                    // skipped and the button stays enabled.
                    if (bindModel != null && bindModel.getCoins() < selectedSku.getPriceCoins()) {
                        if (!TextUtils.isEmpty(selectedSku.getBalanceTips())) {
                            enable = false;
                            // A balance tip of the literal NULL still disables the button but
                            // keeps the default label; any other tip becomes the label.
                            strCommit = TextUtils.equals(selectedSku.getBalanceTips(), "NULL") ? "立即提现" : selectedSku.getBalanceTips();
                        }
                    }
                } else {
                    // An activity SKU without activity qualification is disabled, with a label
                    // chosen in order: expired text, then the server reason, then a
                    // contact-support fallback.
                    if (!selectedSku.isLaotieQualify()) {
                        enable = false;
                        if (selectedSku.isExpired()) {
                            strCommit = "活动已结束 请选择其他金额";
                        } else if (!TextUtils.isEmpty(selectedSku.getReason())) {
                            strCommit = selectedSku.getReason();
                        } else {
                            strCommit = "暂时无法提现，请联系客服";
                        }
                    }
                }
                // A locked ad SKU overrides both branches: the button is enabled so that a tap can
                // start the unlock ad in onCommitClick.
                if (selectedSku.isKAAd() && !WithdrawAdManager.getInstance().isUnlocked()) {
                    enable = true;
                    strCommit = "完成任务解锁";
                }
                mTvCommit.setText(strCommit);
                mTvCommit.setEnabled(enable);
            }
            if (mTvCommitTip != null) {
                // The tip only toggles once startTipCountDown has given it text; it is then shown
                // for new-user picks and hidden for others.
                if (!TextUtils.isEmpty(mTvCommitTip.getText())) {
                    mTvCommitTip.setVisibility(TextUtils.equals(selectedSku.getScriptText(), "新人专享") ? View.VISIBLE : View.GONE);
                }
            }

            // The pulse follows the final enabled state, so a disabled button always stops
            // pulsing.
            if (enable && AbTestManager.getInstance().getWithdrawGuide() >= 2 && SpUtil.getBoolean("key_withdraw_btn_scale", true)) {
                startBtnScaleAnim();
            } else {
                stopBtnScaleAnim();
            }
        }
    }


    /**
     * A guest or logged-out user is sent to login. Otherwise the bind-account screen opens with
     * type 1, and onActivityResult refreshes bind info when it returns.
     */
    @OnClick(R2.id.tv_withdraw_change_metnod)
    public void onChangeAccountClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("1"));
                    Router.build("qkan://app/bind_account")
                            .with("extra_bind_account_type", 1)
                            .with("extra_bind_account_from", 2)
                            .requestCode(REQUEST_CODE_BIND_ACCOUNT)
                            .go(this);
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * The steps run in order: a locked ad SKU starts the unlock ad; login is required; test or
     * missing picks are refused; both presenter models must exist; then the normal or activity
     * check runs before tryWithdraw. Action 2 is reported with results 0 to 5 along the way.
     */
    @OnClick(R2.id.tv_commit)
    public void onCommitClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            // This runs before the login check, so even a logged-out user goes through the unlock
            // ad first.
            if (selectedSku != null && selectedSku.isKAAd() && !WithdrawAdManager.getInstance().isUnlocked()) {
                WithdrawAdManager.getInstance().showAd(getActivity(), new WithdrawAdManager.OnAdResultListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdSuccess() {
                        // After a completed ad the button and the grid are redrawn, so the SKU no
                        // longer shows as locked.
                        refreshCommitButton();
                        if(goodsAdapter != null){
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        ToastUtil.showToast("很遗憾任务未完成~");
                    }

                });
                return;
            }
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    String actId = "";
                    // A test SKU or no selection leaves actId empty, which ends with the 00 error
                    // toast.
                    if (selectedSku != null && !selectedSku.isTest()) {
                        actId = String.valueOf(selectedSku.getActId());
                    }
                    if (TextUtils.isEmpty(actId)) {
                        MsgUtilsWrapper.showToast("提现数据异常00");
                    } else {
                        ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("0").setId(actId));
                        DLog.d("withdrawN", "actId:" + actId);
                        if (selectedSku != null && presenter != null) {
                            // Both models come from the presenter's last load; either one being
                            // null ends with error toast 02 or 03 and result 2.
                            WithdrawBindModel bindModel = presenter.getBindModel();
                            WithdrawPayIndexModel payIndexModel = presenter.getPayIndexModel();
                            if (bindModel != null && payIndexModel != null) {
                                boolean canWithdraw;
                                if (selectedSku.isNormal()) {
                                    canWithdraw = checkNormalWithdraw(actId, bindModel, payIndexModel);
                                } else {
                                    canWithdraw = checkLaotieWithdraw(actId);
                                }
                                if (canWithdraw) {
                                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("5").setId(actId));
                                    tryWithdraw(actId);
                                }
                            } else {
                                String errorTag;
                                if (bindModel == null) {
                                    errorTag = "提现数据异常02";
                                } else {
                                    errorTag = "提现数据异常03";
                                }
                                MsgUtilsWrapper.showToast(errorTag);
                                ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("2").setId(actId));
                            }
                        } else {
                            MsgUtilsWrapper.showToast("提现数据异常01");
                            ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("1").setId(actId));
                        }
                    }
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Returns true only when a reward-ad dialog was actually shown. The withdraw request then
     * waits for the ad to close, while tryWithdraw sends it directly when this returns false.
     */
    private boolean showRewardAd() {
        boolean adShown = false;

        AdListModel2 adListModel = AdManager2.getInstance().getAdListModel(AdConstants.AdPlot.REWARD_WITHDRAW);
        // No dialog is built unless the REWARD_WITHDRAW slot is usable and has at least one ad
        // item.
        if (adListModel != null && (adListModel.isAdUseable())) {
            List<AdItemModel2> adItemModels = adListModel.getAdList();
            if (adItemModels != null && !adItemModels.isEmpty()) {
                CoinDialogManager coinDialogManager = new CoinDialogManager.Builder().setActivity(mActivityRef.get())
                        .setType(CoinDialogManager.Type.REWARD_AD)
                        .setFrom(CoinDialogManager.From.WITHDRAW_REWARD)
                        .setShowDirectly(true)
                        .build();
                coinDialogManager.setOnCoinListener(new OnCoinListener() {
                    @Override
                    public void onRewardAdCloseOnly(int closeType) {
                        DLog.d("withdrawN", "onRewardAdCloseOnly = " + closeType);
                        // A close type of 2 ends with a failure toast and no request. Any other
                        // close type shows loading and sends the withdraw for the selected SKU id.
                        if (closeType == 2) {
                            ToastUtil.showToast("申请提现失败");
                        } else {
                            WithdrawFragment.this.showLoading();
                            presenter.withdraw("" + selectedSku.getSkuId());
                        }
                    }
                });
                coinDialogManager.show();
                adShown = true;
            }
        }
        return adShown;
    }

    /**
     * Activity-SKU gate that needs both activity qualification and withdraw qualification. Each
     * failure reports result 4 and toasts the most specific message available, falling back to the
     * 01 or 02 error text.
     */
    private boolean checkLaotieWithdraw(String actId) {
        boolean canWithdraw = true;
        if (selectedSku.isLaotieQualify()) {
            if (!selectedSku.isWithdrawQualify()) {
                canWithdraw = false;
                ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("4").setId(actId));
                String cashQualityContent = selectedSku.getCashQualityContent();
                if (!TextUtils.isEmpty(cashQualityContent)) {
                    MsgUtilsWrapper.showToast(cashQualityContent);
                } else {
                    MsgUtilsWrapper.showToast(!TextUtils.isEmpty(selectedSku.getDefaultReason()) ? selectedSku.getDefaultReason() : "提现服务异常02");
                }
            }
        } else {
            canWithdraw = false;
            ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("4").setId(actId));
            MsgUtilsWrapper.showToast(!TextUtils.isEmpty(selectedSku.getReason()) ? selectedSku.getReason() : "提现服务异常01");
        }
        return canWithdraw;
    }

    /**
     * Normal-SKU gate: the raw balance must cover the raw price (result 3 otherwise), and then the
     * SKU must pass isWithdrawQualify (result 4 otherwise).
     */
    private boolean checkNormalWithdraw(String actId, WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel) {
        boolean canWithdraw = true;
        if (bindModel.getCoins() < selectedSku.getPriceCoins()) {
            canWithdraw = false;
            MsgUtilsWrapper.showToast("余额不足，快去赚钱吧");
            ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("3").setId(actId));
        } else {
            if (!selectedSku.isWithdrawQualify()) {
                canWithdraw = false;
                ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("2").setResult("4").setId(actId));
                // Message priority is the SKU reason, then the cash-quality text, then the page's
                // default reason, then a generic unknown-cause text.
                if (!TextUtils.isEmpty(selectedSku.getReason())) {
                    MsgUtilsWrapper.showToast(selectedSku.getReason());
                } else {
                    String cashQualityContent = selectedSku.getCashQualityContent();
                    if (!TextUtils.isEmpty(cashQualityContent)) {
                        // Server text quoting a 1000-coin threshold gets every 1000 replaced with
                        // scaleByCoinMultiple(1000). If that returned 10000, for example, the text
                        // would quote 10000 to match the scaled balance on screen.
                        if (cashQualityContent.contains("获得" + 1000 + "以上")) {
                            MsgUtilsWrapper.showToast(cashQualityContent.replace(1000 + "", AbTestManager.getInstance().scaleByCoinMultiple(1000) + ""));
                        } else {
                            MsgUtilsWrapper.showToast(cashQualityContent);
                        }
                    } else {
                        String defaultTips = payIndexModel.getDefaultReason();
                        MsgUtilsWrapper.showToast(TextUtils.isEmpty(defaultTips) ? "未知原因" : defaultTips);
                    }
                }
            }
        }
        return canWithdraw;
    }

    /**
     * Binding is checked in order: a missing phone opens bind type 2, then a missing payout
     * account opens bind type 1. Only when both are bound does it try the reward ad or send the
     * withdraw directly. After a bind screen returns, the user must tap again to withdraw.
     */
    private void tryWithdraw(String actId) {
        WithdrawBindModel bindModel = null;
        if (presenter != null) {
            bindModel = presenter.getBindModel();
        }
        if (bindModel != null) {
            if (bindModel.getIsBindTel() == 0) {
                Router.build("qkan://app/bind_account")
                        .with("extra_bind_account_type", 2)
                        .with("extra_bind_account_from", 2)
                        .requestCode(REQUEST_CODE_BIND_ACCOUNT)
                        .go(this);
            } else if (bindModel.getIsBindWx() == 0) {
                Router.build("qkan://app/bind_account")
                        .with("extra_bind_account_type", 1)
                        .with("extra_bind_account_from", 2)
                        .requestCode(REQUEST_CODE_BIND_ACCOUNT)
                        .go(this);
            } else {
                if (selectedSku != null && !showRewardAd()) {
                    showLoading();
                    presenter.withdraw("" + selectedSku.getSkuId());
                }
            }
        }
    }

    /**
     * Selects the activity card. The price is parsed from the name before the first 元, so 5元新人
     * gives 5, and the rules quote 5元 and scaleByCoinMultiple(50000) coins. A non-integer price
     * such as 0.3 fails parseInt, leaves price at 0, and the placeholder wording is used instead.
     */
    @OnClick(R2.id.layout_act_goods)
    public void onLayoutActGoodsClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (activitySku != null) {
                int price = 0;
                try {
                    price = Integer.parseInt(updateActGoodsView(true));
                } catch (Exception e) {
                }
                // Clears the grid selection so only the card appears selected.
                if (goodsAdapter != null) {
                    goodsAdapter.clearSelection();
                }
                selectedSku = activitySku;
                String rulesTitle = String.format("%s提现说明：", selectedSku.getName());
                // Start and end times are stored in seconds and scaled to milliseconds before
                // formatting; the parts are joined with br tags because showGoodsRules renders
                // HTML.
                String rulesContent = String.format("1.本兑换活动时间为%1$s至%2$s。", TimeStampUtils.getInstance().formatDate(selectedSku.getStartTime() * 1000L), TimeStampUtils.getInstance().formatDate(selectedSku.getEndTime() * 1000L)) + "<br>"
                        + String.format("2.在活动期内，兑换条件为，去除邀请好友的钱后，账户余额≥%1$s元(%2$s金币)", price > 0 ? price : "活动金额", price > 0 ? AbTestManager.getInstance().scaleByCoinMultiple(price * 10000) : "xxx")
                        + "<br>3.活动期间，同一用户仅限兑换一次。同一手机，同一微信号，同一手机号，或同一用户ID均视为同一用户。"
                        + "<br>4.若发现作弊等违规行为，本产品有权采取包括不限于回收提现金额，封账号限制提现等处理措施。"
                        + "<br>5.用户参与本活动，即视为已阅读并同意本兑换规则。活动最终解释权归本APP所有。";
                showGoodsRules(rulesTitle, rulesContent);
                refreshCommitButton();
                ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("25").setId(String.valueOf(activitySku.getActId())));
            }
        }
    }

    /**
     * Same gating as the other info links: a guest or logged-out user goes to login, while a
     * signed-in user gets action 19 and the coin-explain web page.
     */
    @OnClick(R2.id.iv_coin_count_percent_tip)
    public void onCoinPercentTipClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("19"));
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinExplain();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Same gating; reports action 20 and opens the frozen-coin explanation page.
     */
    @OnClick(R2.id.tv_op_amount_qa)
    public void onOpFreezeAmountQaClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("20"));
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinFreezeExplain();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Both coin-detail links, from either panel, share this handler, which reports action 21 and
     * opens the coin detail page.
     */
    @OnClick({ R2.id.tv_coin_count_detail, R2.id.tv_op_coin_count_detail })
    public void onWithdrawCoinDetailClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("21"));
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdrawCoinDetail();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Same gating; reports action 14 and opens the withdraw record page.
     */
    @OnClick(R2.id.tv_withdraw_list)
    public void onWithdrawListClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("14"));
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdrawRecord();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * The frozen count and its label share this handler, which reports action 23 and opens the
     * frozen-coin page.
     */
    @OnClick({ R2.id.tv_op_coin_freeze_count, R2.id.tv_op_coin_freeze })
    public void onWithdrawFreezeCoinClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("23"));
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.translucentStatusBarEnable = false;
                    options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getWithdrawCoinFreeze();
                    options.engine = 1;
                    AppUtils.openWebView(getContext(), options);
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * A menu jump URL takes priority and is routed in-app. Otherwise the fallback URL opens in a
     * web view with the device id appended as &dc=, so a URL like u?a=1 becomes u?a=1&dc=<id>.
     */
    @OnClick({ R2.id.view_ad_loading_view, R2.id.view_ad_loading_view_img })
    public void onWithdrawBottomAdClick(View v) {
        if (!ClickUtil.isFastDoubleClick(v.getId(), 400)) {
            if (AccountUtil.getInstance().isLoggedIn()) {
                if (AccountUtil.getInstance().isGuestMode()) {
                    gotoLogin();
                } else {
                    if (bottomAdMenu != null && !TextUtils.isEmpty(bottomAdMenu.getJumpUrl())) {
                        ReportUtil.reportWithdrawEvent(ReportInfo.newInstance().setAction("22").setUrl(bottomAdMenu.getJumpUrl()));
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(bottomAdMenu.getJumpUrl()));
                    } else if (!TextUtils.isEmpty(bottomAdUrl)) {
                        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                        options.translucentStatusBarEnable = false;
                        options.url = String.format("%s&dc=%s", bottomAdUrl, DeviceUtil.getDeviceId(ContextUtil.getContext()));
                        options.engine = 1;
                        AppUtils.openWebView(getContext(), options);
                    }
                }
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * Releases the ad manager, drops pending ticker posts from the handler, and stops the
     * countdown and the pulse, so none of them call back into a destroyed view.
     */
    @Override
    public void onDestroy() {
        WithdrawAdManager.getInstance().release(getActivity());
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopAllTimers();
    }

    /**
     * Grid manager that passes every constructor straight to its parent and only disables vertical
     * scrolling, so the grid's height has to be set to show all rows.
     */
    public class LimitScrollGrideManager extends CrashCatchGridManager {
        public LimitScrollGrideManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public LimitScrollGrideManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public LimitScrollGrideManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Every item gets a bottom gap, and every item except the first column gets a left gap.
     * Positions 0, 3 and 6 have left 0, while position 4 has left equal to space.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            int position = parent.getChildLayoutPosition(view);
            if (position % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Inflates the shared empty layout against the grid's parent for layout params without
     * attaching it, and hides its action button.
     */
    private void setupEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_base, (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = emptyView.findViewById(R.id.tv_action);
        textView.setVisibility(View.GONE);
        goodsAdapter.setEmptyView(emptyView);
    }

    /**
     * Only the logged-in check applies here, so a guest counts as logged in. A logged-out user is
     * routed to login with the given from value.
     */
    @Override
    public boolean checkLogin(String from) {
        boolean loggedIn = true;
        if (!AccountUtil.getInstance().isLoggedIn()) {
            Router.build("qkan://app/account_login").with("from", from).go(this);
            loggedIn = false;
        }
        return loggedIn;
    }

    /**
     * Splits the activity name at its first 元: 5元新人 gives the price 5 and the suffix 新人, drawn in
     * yellow and white when selected or red and black otherwise. Returns null when there is no
     * activity or name.
     */
    private String updateActGoodsView(boolean isSelected) {
        String price = null;
        if (activitySku != null && !TextUtils.isEmpty(activitySku.getName())) {
            int index = activitySku.getName().indexOf("元");
            price = activitySku.getName().substring(0, index);
            String msg = activitySku.getName().substring(index + 1);
            if (isSelected) {
                mTvActTitle.setText(Html.fromHtml(String.format("<font color=#FFDC25>%1$s元</font><font color=#ffffff>%2$s</font>", price, msg)));
            } else {
                mTvActTitle.setText(Html.fromHtml(String.format("<font color=#ff0000>%1$s元</font><font color=#000000>%2$s</font>", price, msg)));
            }
            mTvActDesc.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), isSelected ? R.color.white : R.color.login_9B9B9B));
            mLayoutActGoods.setSelected(isSelected);
        }
        return price;
    }

    /**
     * When enabled, a locked ad SKU always shows the unlock label, whatever text was passed in.
     * When disabled, an empty text becomes the default loading label.
     */
    public void setCommitButton(boolean enable, String text) {
        if (mTvCommit != null) {
            if (enable) {
                mTvCommit.setText(TextUtils.isEmpty(text) ? "立即提现" : text);
                if (selectedSku != null && selectedSku.isKAAd() && !WithdrawAdManager.getInstance().isUnlocked()) {
                    mTvCommit.setText("完成任务解锁");
                }
            } else {
                mTvCommit.setText(TextUtils.isEmpty(text) ? "数据加载中，请稍等" : text);
            }
            mTvCommit.setEnabled(enable);
        }
    }

    /**
     * Cancels the tip timer and hides the tip; the tip's text is left unchanged.
     */
    private void cancelTipCountDown() {
        if (tipCountDownTimer != null) {
            tipCountDownTimer.cancel();
        }
        if (mTvCommitTip != null) {
            mTvCommitTip.setVisibility(View.GONE);
        }
    }

    /**
     * A zero or negative duration does nothing, leaving any running timer and the tip's visibility
     * as they are. Otherwise the tip updates once per second until onFinish clears it.
     */
    private void startTipCountDown(long countDownMillis) {
        if (countDownMillis > 0) {
            mTvCommitTip.setText("限时秒到账 " + TimeStampUtils.formatCountDown(countDownMillis));
            mTvCommitTip.setVisibility(View.VISIBLE);
            if (tipCountDownTimer != null) {
                tipCountDownTimer.cancel();
            }
            tipCountDownTimer = new CountDownTimer(countDownMillis, 1 * 1000) {
                @Override
                public void onTick(long l) {
                    if (mTvCommitTip != null) {
                        mTvCommitTip.setText("限时秒到账 " + TimeStampUtils.formatCountDown(l));
                    }
                }

                @Override
                public void onFinish() {
                    if (mTvCommitTip != null) {
                        mTvCommitTip.setText("");
                        mTvCommitTip.setVisibility(View.GONE);
                    }
                }
            };
            tipCountDownTimer.start();
        }
    }

    /**
     * A 500 ms linear pulse from 1 to 1.07 and back on both axes, repeating without end. It is not
     * restarted while already running.
     */
    private void startBtnScaleAnim() {
        if (btnScaleAnimator == null) {
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mLayoutCommit, "scaleX", 1f, 1.07f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mLayoutCommit, "scaleY", 1f, 1.07f, 1f);
            objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorY.setRepeatMode(ObjectAnimator.RESTART);

            btnScaleAnimator = new AnimatorSet();
            btnScaleAnimator.setInterpolator(new LinearInterpolator());
            btnScaleAnimator.setDuration(500);
            btnScaleAnimator.play(objectAnimatorX).with(objectAnimatorY);
        }
        if (!btnScaleAnimator.isRunning()) {
            btnScaleAnimator.start();
        }
    }

    private void stopBtnScaleAnim() {
        if (btnScaleAnimator != null && btnScaleAnimator.isRunning()) {
            btnScaleAnimator.cancel();
        }
    }

    private void stopAllTimers() {
        cancelTipCountDown();
        stopBtnScaleAnim();
    }

    /**
     * Content is rendered as HTML, which turns the br separators in the activity rules into line
     * breaks.
     */
    private void showGoodsRules(String title, String content) {
        if (mLayoutGoodsRules != null) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                mLayoutGoodsRules.setVisibility(View.GONE);
            } else {
                mTvGoodsRulesTitle.setText(title);
                mTvGoodsRulesContent.setText(Html.fromHtml(content));
                mLayoutGoodsRules.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-empty frozen count selects the operation panel, and an empty one selects the normal
     * panel. Visibility changes only when it differs. The rate label is getCoinShowMultiple() ×
     * 10000, so a multiple of 1 reads 10000金币=1元.
     */
    private void updateCoinInfo(@NonNull String coinCount, @NonNull String amount, @NonNull String freezeCount) {
        if (mTvCoinCount != null) {
            if (!TextUtils.isEmpty(freezeCount)) {
                if (mLayoutCoinInfoOperation.getVisibility() != View.VISIBLE) {
                    mLayoutCoinInfoOperation.setVisibility(View.VISIBLE);
                }
                if (mLayoutCoinInfoNormal.getVisibility() != View.GONE) {
                    mLayoutCoinInfoNormal.setVisibility(View.GONE);
                }
                mTvOpCoinCount.setText(coinCount);
                mTvOpAmount.setText(amount);
                mTvOpCoinFreezeCount.setText(freezeCount);
            } else {
                if (mLayoutCoinInfoNormal.getVisibility() != View.VISIBLE) {
                    mLayoutCoinInfoNormal.setVisibility(View.VISIBLE);
                }
                if (mLayoutCoinInfoOperation.getVisibility() != View.GONE) {
                    mLayoutCoinInfoOperation.setVisibility(View.GONE);
                }
                mTvCoinCount.setText(coinCount);
                mTvAmount.setText(amount);
                int coinPercent = AbTestManager.getInstance().getCoinShowMultiple() * 10000;
                mTvCoinCountPercent.setText(String.format("%s金币=1元", coinPercent));

            }
        }
    }

    /**
     * Each switcher child is a single-line, centered text view at 15dp with a middle ellipsis, so
     * long entries are cut in the middle. Its side padding of 25 is in raw pixels.
     */
    private void initTextSwitcher() {
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_in));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_out));
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setSingleLine();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setTextColor(Color.parseColor("#94602D"));
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tv.setSingleLine();
                tv.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                tv.setLayoutParams(params);
                tv.setPadding(25, 0, 25, 0);
                return tv;
            }
        });
    }

    /**
     * Index of the entry currently shown, advanced by textSwitchRunnable.
     */
    private int textIndex = 0;
    /**
     * Created when the fragment is constructed, so it uses that thread's looper; onDestroy removes
     * every callback posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Cleared by stopTextSwitch so that a run already underway does not post itself again.
     */
    private boolean textSwitching = false;
    private List<String> textList = new ArrayList<>();
    /**
     * Advances the switcher every 2 s while switching is on, back to the first entry after the
     * last.
     */
    private Runnable textSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (textSwitching) {
                // Wraps with the modulo: with 29 entries, index 28 is followed by (28 + 1) % 29 =
                // 0.
                textIndex = (textIndex + 1) % textList.size();
                if (mTextSwitcher != null && ListUtils.isValidIndex(textIndex, textList)) {
                    mTextSwitcher.setText(textList.get(textIndex % textList.size()));
                }
                if (textIndex >= textList.size()) {
                    textIndex = 0;
                }
                // Posting again through startTextSwitch keeps the cycle going every two seconds
                // until stopTextSwitch clears the flag.
                WithdrawFragment.this.startTextSwitch();
            }
        }
    };

    /**
     * Pending posts are removed first, so the calls from initTextList and onResume never start two
     * loops. With one entry or none, nothing is scheduled.
     */
    public void startTextSwitch() {
        if (textList.size() > 1) {
            handler.removeCallbacks(textSwitchRunnable);
            textSwitching = true;
            handler.postDelayed(textSwitchRunnable, 2 * 1000);
        }
    }

    /**
     * Does nothing when there is at most one entry, matching startTextSwitch, which never
     * scheduled anything in that case.
     */
    public void stopTextSwitch() {
        if (textList.size() > 1) {
            textSwitching = false;
            handler.removeCallbacks(textSwitchRunnable);
        }
    }

    /**
     * Fills the ticker and shows a random starting entry drawn from index 0 to size - 2, then
     * starts the two-second cycle from that index.
     */
    private void initTextList() {
        String[] strs = new String[] { "1***********6成功提现0.3元", "1***********9成功提现1元", "1***********8成功提现5元", "qwer成功提现100元", "晓月成功提现1元", "快乐路人成功提现0.3元", "abcd7成功提现0.5元", "爱看视频成功提现0.3元", "晴天雨伞成功提现1元", "白云朵朵成功提现3元",
                "1***********6成功提现5元", "1***********3成功提现10元", "1***********2成功提现0.3元", "1***********9成功提现0.5元", "1***********4成功提现0.3元", "猜猜我成功提现0.3元", "嘻嘻嘻成功提现1元", "1***********6成功提现5元",
                "1***********4成功提现0.3元", "1***********9成功提现0.3元", "1***********2成功提现5元", "1***********1成功提现3元", "1***********3成功提现1元", "1***********5成功提现10元", "努力就好成功提现15元", "清风明月成功提现1元",
                "1***********3成功提现3元", "1***********1成功提现5元", "1***********7成功提现10元" };
        textList.addAll(Arrays.asList(strs));
        // A single entry would be shown once with no cycling.
        if (textList.size() == 1) {
            mTextSwitcher.setText(textList.get(0));
            textIndex = 0;
        }
        if (textList.size() > 1) {
            Random random = new Random();
            int randomIndex = random.nextInt(textList.size() - 1);
            if (!ListUtils.isValidIndex(randomIndex, textList)) {
                randomIndex = 0;
            }
            mTextSwitcher.setText(textList.get(randomIndex));
            textIndex = randomIndex;
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_in));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ContextUtil.getContext(), R.anim.withdraw_switcher_out));
            startTextSwitch();
        }
    }

    /**
     * The two fields are stored before the view checks, so clicks use the latest values even when
     * no view is drawn. Three cases follow: a menu icon shown as an animation or an image, the URL
     * alone with the cold-start animation, or nothing shown.
     */
    private void updateBottomAd(String interactiveAdUrl, AdMenu interactiveAd) {
        bottomAdUrl = interactiveAdUrl;
        bottomAdMenu = interactiveAd;
        if (mViewAdLoadingView != null && mViewAdLoadingViewImg != null) {
            try {
                if (interactiveAd != null) {
                    String url = interactiveAd.getIcon();
                    // An icon URL ending in json is played as a Lottie animation; any other icon,
                    // including an empty one, goes to the image view.
                    if (TextUtils.isEmpty(url) || !url.endsWith("json")) {
                        mViewAdLoadingView.cancelAnimation();
                        mViewAdLoadingView.setVisibility(View.GONE);
                        mViewAdLoadingViewImg.setVisibility(View.VISIBLE);
                        LoadImageUtil.loadImage(mViewAdLoadingViewImg, url, R.color.transparent, null, ScalingUtils.ScaleType.CENTER_CROP, 0);

                    } else {
                        // An animation that is already playing is not restarted, so reloads keep
                        // the current one instead of loading a new URL.
                        if (!mViewAdLoadingView.isAnimating()) {
                            mViewAdLoadingView.setAnimationFromUrl(url);
                            mViewAdLoadingView.setRepeatCount(ValueAnimator.INFINITE);
                            mViewAdLoadingView.setRepeatMode(ValueAnimator.RESTART);
                            mViewAdLoadingView.playAnimation();
                        }
                        mViewAdLoadingView.setVisibility(View.VISIBLE);
                        mViewAdLoadingViewImg.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(interactiveAdUrl)) {
                    if (!mViewAdLoadingView.isAnimating()) {
                        // With no menu but a fallback URL, the animation comes from the cold-start
                        // client resource.
                        mViewAdLoadingView.setAnimationFromUrl(ColdStartCacheManager.getInstance().getClientResource().getIconWithdrawBottomAd());
                        mViewAdLoadingView.setRepeatCount(ValueAnimator.INFINITE);
                        mViewAdLoadingView.setRepeatMode(ValueAnimator.RESTART);
                        mViewAdLoadingView.playAnimation();
                    }
                    mViewAdLoadingView.setVisibility(View.VISIBLE);
                    mViewAdLoadingViewImg.setVisibility(View.GONE);
                } else {
                    mViewAdLoadingView.cancelAnimation();
                    mViewAdLoadingView.setVisibility(View.GONE);
                    mViewAdLoadingViewImg.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any return from the bind-account screen refreshes bind info, whatever the result code, so a
     * later tap on the button sees the new binding state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BIND_ACCOUNT && presenter != null) {
            presenter.refreshBindInfo();
        }
    }

    /**
     * Needs a live activity, an amount, the newbie task and its A/B model. The target page comes
     * from the intro test while the task tab is visible, or from the apply-result test otherwise.
     * A target of 0 or less shows no dialog.
     */
    private void showWithdrawResultDialog(String amount) {
        Activity activity = null;
        if (mActivityRef != null) {
            activity = mActivityRef.get();
        }
        if (activity == null || TextUtils.isEmpty(amount)) {
            return;
        }
        CoinTask newBieTask = CoinTaskManager.getInstance().getNewBieTask();
        if (newBieTask == null) {
            return;
        }
        AbWithdrawModel abWithdrawModel = newBieTask.getAbWithdrawModel();
        if (abWithdrawModel == null) {
            return;
        }
        //0:默认 1，去赚钱 2，去看视频
        int destPage = 0;
        if (abWithdrawModel.isWithdrawIntroTest() && CoinTaskManager.getInstance().isTaskTabVisible()) {
            destPage = abWithdrawModel.getDialogSureDestPage();
            // Hiding the task tab flag means the intro-test dialog shows only once; later
            // successes fall through to the apply-result test.
            CoinTaskManager.getInstance().setTaskTabVisible(false);
        } else if (abWithdrawModel.isWithdrawApplyResult()) {
            destPage = abWithdrawModel.getApplyResultDestPage();
        }
        if (destPage <= 0) {
            return;
        }
        final Activity finalActivity = activity;
        final int finalDestPage = destPage;
        try {
            SpannableString text = null;
            String sureText = abWithdrawModel.getDialogWithdrawResultSure();
            // The template must contain #@# and split into exactly two parts. For 已提现#@#元 and
            // amount 0.30, the highlight starts at 3 and is 4 long. A template ending in #@#
            // splits into one part and gets the fixed text instead.
            if (amount != null && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(sureText) && sureText.contains("#@#")) {
                String[] split = sureText.split("#@#");
                if (split.length == 2) {
                    text = CoinDialogUtil.getHighlightText(sureText.replace("#@#", amount), amount.length(), split[0].length());
                }
            }
            if (text == null) {
                text = new SpannableString("已申请提现一笔钱到微信账号");
            }

            CoinDialogManager manager = new CoinDialogManager.Builder().setActivity(activity)
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(destPage == 1 ? CoinDialogManager.From.WITHDRAW_GO_TASK : CoinDialogManager.From.WITHDRAW_GO_VIDEO)
                    .setTaskId("99001")
                    .setCoin(0)
                    .setCanCancel(false)
                    .setButtonText(destPage == 1 ? "继续做任务赚钱 " : "继续看视频赚钱")
                    .setShowOtherTypeButton(true)
                    .setTitle(new SpannableString("申请提现成功"))
                    .setContent(text)
                    .build();
            manager.setOnCoinListener(new OnCoinListener() {
                @Override
                public void onReward(boolean isCoin, int coin, int extraCoin, String taskId) {
                }

                @Override
                public void onRewardAdClose(String taskId, boolean completed) {
                }

                @Override
                public void onCenterOtherTypeButtonClick() {
                    // Target 1 posts a highlight event of type 9 and finishes the activity. Target
                    // 2 opens the main screen on the video tab and finishes. Any other value
                    // leaves the button without effect.
                    switch (finalDestPage) {
                    case 1:
                        EventBus.getDefault().post(new HighLightEvent().type(9));
                        if (finalActivity != null && !finalActivity.isFinishing()) {
                            finalActivity.finish();
                        }
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "video");
                        bundle.putBoolean("extra_task_video", true);
                        RouterUtil.startMain(ContextUtil.getContext(), bundle);
                        if (finalActivity != null && !finalActivity.isFinishing()) {
                            finalActivity.finish();
                        }
                        break;
                    }
                }

            });
            manager.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes onFirstShowCheck do its work only once per fragment instance, for whichever load
     * reaches it first.
     */
    private boolean firstShowChecked = false;

    /**
     * Runs once while the activity is alive. It starts the new-user countdown tip, picks the pulse
     * by guide level, and shows the highlight guide once per install for levels 1 and 3.
     */
    private void onFirstShowCheck() {
        if (!firstShowChecked && isActivityAlive()) {
            firstShowChecked = true;
            // The A/B value is in minutes: 10 becomes 600,000 ms.
            long countDownMillis = AbTestManager.getInstance().getWithdrawGuideCountDown() * 60 * 1000;
            if (countDownMillis > 0 && selectedSku != null && TextUtils.equals(selectedSku.getScriptText(), "新人专享")) {
                long firstShow = SpUtil.getLong("key_withdraw_first_show", 0L);
                if (firstShow == 0) {
                    SpUtil.putLong("key_withdraw_first_show", System.currentTimeMillis());
                } else {
                    // Remaining time is the total minus the time since the stored first show. With
                    // 10 minutes total and a first show 4 minutes ago, 6 minutes remain. An
                    // elapsed time that is zero, negative or at least the total gives 0, so
                    // startTipCountDown does nothing.
                    long duration = System.currentTimeMillis() - firstShow;
                    if (duration <= 0 || duration >= countDownMillis) {
                        countDownMillis = 0;
                    } else {
                        countDownMillis = countDownMillis - duration;
                    }
                }
                startTipCountDown(countDownMillis);
            } else {
                cancelTipCountDown();
            }

            // Guide 2 or more pulses the button until a successful withdraw clears the flag; guide
            // 1 or 3 shows the highlight overlay.
            int guide = AbTestManager.getInstance().getWithdrawGuide();
            if (guide >= 2 && SpUtil.getBoolean("key_withdraw_btn_scale", true)) {
                startBtnScaleAnim();
            } else {
                stopBtnScaleAnim();
            }
            if ((guide == 1 || guide == 3) && SpUtil.getBoolean("key_withdraw_high_light", true)) {
                showHighLightGuide();
            }
        }
    }

    /**
     * The flag is cleared before posting, so the guide is used up even if the posted check finds
     * no content view. Posting waits for the grid to be laid out. The overlay shades the screen
     * above a bottom strip and draws a bitmap copy of the first grid cell at its on-screen place,
     * with an arrow and a label.
     */
    private void showHighLightGuide() {
        SpUtil.putBoolean("key_withdraw_high_light", false);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive()) {
                    Activity activity = WithdrawFragment.this.mActivityRef.get();
                    ViewGroup viewGroup = ((BaseActivity) activity).findViewById(android.R.id.content);
                    if (viewGroup != null && viewGroup.getWidth() > 0 && viewGroup.getHeight() > 0) {
                        FrameLayout frameLayout = new FrameLayout(mContext);
                        View maskView = new View(mContext);
                        maskView.setBackgroundColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.tran80_black));
                        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56));
                        maskLayoutParams.gravity = Gravity.BOTTOM;
                        View bottomBtn = new View(mContext);
                        // The shade covers the content height minus 56dp. The bottom 56dp is
                        // filled by an uncolored view, so that strip stays unshaded.
                        frameLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewGroup.getHeight() - DensityUtil.dp2px(56)));
                        frameLayout.addView(bottomBtn, maskLayoutParams);
                        if (mRecyclerView.getLayoutManager() != null) {
                            View view = mRecyclerView.getLayoutManager().getChildAt(0);
                            if (view != null) {
                                Rect rect = new Rect();
                                // A cell that is not on screen gives an empty rect, and then only
                                // the shade is added, with no copy, arrow or label.
                                view.getGlobalVisibleRect(rect);
                                if (!rect.isEmpty()) {
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = BitmapUtil.getViewBitmap(view);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    if (bitmap != null) {
                                        ImageView imageView = new ImageView(mContext);
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
                                        // Places the copy at the cell's global position, shifted
                                        // 1.5dp left; the label sits 50dp above it and the arrow
                                        // 16dp above it.
                                        layoutParams.leftMargin = rect.left - ScreenUtil.dp2px(1.5f);
                                        layoutParams.topMargin = rect.top;
                                        imageView.setImageBitmap(bitmap);

                                        ImageView arrowImage = new ImageView(mContext);
                                        FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                        arrowLayoutParams.leftMargin = rect.left + DensityUtil.dp2px(80);
                                        arrowLayoutParams.topMargin = rect.top - DensityUtil.dp2px(16);
                                        arrowImage.setImageResource(R.drawable.icon_arrow_down_red);

                                        TextView textView = new TextView(mContext);
                                        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(34));
                                        tvParams.leftMargin = rect.left + DensityUtil.dp2px(50);
                                        tvParams.topMargin = rect.top - DensityUtil.dp2px(50);
                                        textView.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
                                        textView.setGravity(Gravity.CENTER);
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                        textView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.white));
                                        textView.setBackgroundResource(R.drawable.shape_bg_withdraw_commit);
                                        textView.setText("新用户当日免费提");
                                        frameLayout.addView(imageView, layoutParams);

                                        frameLayout.addView(textView, tvParams);
                                        frameLayout.addView(arrowImage, arrowLayoutParams);
                                    }
                                }
                            }
                        }
                        // Any tap on the overlay removes it from the content view, since the click
                        // listener receives the overlay itself.
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (viewGroup != null && view != null) {
                                    viewGroup.removeView(view);
                                }
                            }
                        });

                        // Added last, sized to the content view's full width and height, so it
                        // sits above everything already in the content view.
                        viewGroup.addView(frameLayout, new ViewGroup.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight()));
                    }
                }
            }
        });
    }
}
