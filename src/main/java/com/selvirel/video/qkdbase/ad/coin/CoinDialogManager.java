package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogContent;

/**
 * The reward dialog: shows the coins a task pays (or offers a rewarded ad for them) and tells the
 * {@link OnCoinListener} what the user did. Rewarded ads are a plain stand-in here: none is ever
 * available, so an ad button only says so and reports the ad closed without the reward.
 */
public class CoinDialogManager {

    public enum Type {
        /** Coins, taken with the main button. */
        COIN,
        /** Coins, plus a button that doubles them with a rewarded ad. */
        COIN_REWARD_AD,
        /** Only a rewarded ad pays the coins. */
        REWARD_AD
    }

    /** Where the dialog was opened from. */
    public enum From {
        TASK_DEFAULT, TASK_PUSH, TASK_VIDEO, TASK_SMALL_VIDEO, TASK_LOTTERY, TASK_WITHDRAW,
        TASK_CHECK_IN_REMIND, TASK_REWARD, TASK_USER_INTEREST, TASK_PERMISSION, TASK_COIN_5000,
        TASK_HOUR, CLEAN_TASK, CHECK_IN, CHECK_IN_MORE, WITHDRAW_REWARD, WITHDRAW_GO_TASK, WITHDRAW_GO_VIDEO
    }

    private final Builder builder;
    private OnCoinListener listener = new OnCoinListener() {
    };
    private Dialog dialog;

    private CoinDialogManager(Builder builder) {
        this.builder = builder;
    }

    public void setOnCoinListener(OnCoinListener listener) {
        this.listener = listener != null ? listener : new OnCoinListener() {
        };
    }

    /** Nothing is shown without a live activity. */
    public void show() {
        Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (builder.type == Type.REWARD_AD && builder.showDirectly) {
            playRewardAd();
            return;
        }
        DialogContent content = new DialogContent(activity);
        content.text(builder.title != null ? builder.title : defaultTitle(), 18, Color.BLACK);
        if (builder.type == Type.REWARD_AD) {
            content.text("看完视频领" + coinText() + "金币", 24, Color.parseColor("#FB4E4C"));
            if (builder.remainProgress > 0) {
                content.text("今天还可领" + builder.remainProgress + "次", 12, Color.GRAY);
            }
        } else if (builder.coin > 0) {
            content.text("+" + coinText() + "金币" + (builder.showBonus ? "（含连续签到奖励）" : ""), 24, Color.parseColor("#FB4E4C"));
        }
        if (builder.content != null) {
            content.text(builder.content, 14, Color.DKGRAY);
        }
        if (builder.note != null) {
            content.text(builder.note, 12, Color.GRAY);
        }
        if (builder.remindListener != null) {
            CheckBox remind = new CheckBox(activity);
            remind.setText("签到提醒");
            remind.setOnCheckedChangeListener(builder.remindListener);
            content.add(remind);
        }
        if (builder.type == Type.COIN_REWARD_AD && builder.extraCoin > 0) {
            String text = !TextUtils.isEmpty(builder.extraCoinText) ? builder.extraCoinText : "金币翻倍";
            content.button(text + " +" + CoinDialogUtil.getCoinText(builder.extraCoin), v -> playRewardAd());
        }
        if (builder.showOtherTypeButton) {
            content.button(!TextUtils.isEmpty(builder.buttonText) ? builder.buttonText : "知道了", v -> {
                dismiss();
                listener.onCenterOtherTypeButtonClick();
            });
        } else if (builder.type == Type.REWARD_AD) {
            content.button(!TextUtils.isEmpty(builder.buttonText) ? builder.buttonText : "看视频领取", v -> {
                dismiss();
                playRewardAd();
            });
        } else {
            content.button(!TextUtils.isEmpty(builder.buttonText) ? builder.buttonText : "开心收下", v -> {
                dismiss();
                listener.onReward(true, builder.coin, builder.extraCoin, builder.taskId);
            });
        }
        if (builder.canCancel) {
            content.button("关闭", v -> dismiss());
        }

        dialog = new Dialog(activity);
        content.into(dialog);
        dialog.setCancelable(builder.canCancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private String defaultTitle() {
        if (builder.from == From.CHECK_IN || builder.from == From.CHECK_IN_MORE) {
            return "签到成功";
        }
        return builder.coinHigh || builder.coinLevel >= 3 ? "恭喜获得大奖" : "恭喜获得";
    }

    private String coinText() {
        return !TextUtils.isEmpty(builder.coinText) ? builder.coinText : CoinDialogUtil.getCoinText(builder.coin);
    }

    /** The rewarded-ad stand-in: no ad is available, so the ad counts as closed without reward. */
    private void playRewardAd() {
        ToastUtil.showToast("暂时没有可播放的视频，请稍后再试");
        listener.onRewardAdClose(builder.taskId, false);
        listener.onRewardAdCloseOnly(2);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private Activity activity;
        private Type type = Type.COIN;
        private From from = From.TASK_DEFAULT;
        private String taskId;
        private int coin;
        private String coinText;
        private int extraCoin;
        private String extraCoinText;
        private int remainProgress;
        private SpannableString note;
        private SpannableString title;
        private SpannableString content;
        private String buttonText;
        private boolean canCancel;
        private boolean showBonus;
        private boolean coinHigh;
        private int coinLevel;
        private boolean showDirectly;
        private boolean showOtherTypeButton;
        private CompoundButton.OnCheckedChangeListener remindListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setFrom(From from) {
            this.from = from;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setCoin(int coin) {
            this.coin = coin;
            return this;
        }

        /** The coins as text; without it the coins times the show multiple are shown. */
        public Builder setCoinText(String coinText) {
            this.coinText = coinText;
            return this;
        }

        /** The coins a rewarded ad adds on top (the "double" button). */
        public Builder setExtraCoin(int extraCoin) {
            this.extraCoin = extraCoin;
            return this;
        }

        public Builder setExtraCoinText(String extraCoinText) {
            this.extraCoinText = extraCoinText;
            return this;
        }

        /**
         * The coins and text of a check-in day's second ad round, offered after the first ad; with
         * the ad stand-in no first ad ends, so the plain dialog never reaches it.
         */
        public Builder setSecondExtraCoin(int secondExtraCoin) {
            return this;
        }

        public Builder setSecondExtraCoinText(String secondExtraCoinText) {
            return this;
        }

        /** How many ad rounds are left today. */
        public Builder setRemainProgress(int remainProgress) {
            this.remainProgress = remainProgress;
            return this;
        }

        public Builder setNote(SpannableString note) {
            this.note = note;
            return this;
        }

        public Builder setTitle(SpannableString title) {
            this.title = title;
            return this;
        }

        public Builder setContent(SpannableString content) {
            this.content = content;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /** Back and a "关闭" button may close the dialog without taking the reward. */
        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setShowBonus(boolean showBonus) {
            this.showBonus = showBonus;
            return this;
        }

        /** A lottery's top prize: the title says so. */
        public Builder setCoinHigh(boolean coinHigh) {
            this.coinHigh = coinHigh;
            return this;
        }

        /** From {@link CoinDialogUtil#getCoinLevel}: level 3 gets the big-prize title. */
        public Builder setCoinLevel(int coinLevel) {
            this.coinLevel = coinLevel;
            return this;
        }

        /** An ad inside the dialog; the ad stand-in has none to show. */
        public Builder setShowAd(boolean showAd) {
            return this;
        }

        /** A REWARD_AD dialog plays its ad at once, without showing the dialog. */
        public Builder setShowDirectly(boolean showDirectly) {
            this.showDirectly = showDirectly;
            return this;
        }

        /** The main button becomes an "other type" button reported by onCenterOtherTypeButtonClick. */
        public Builder setShowOtherTypeButton(boolean showOtherTypeButton) {
            this.showOtherTypeButton = showOtherTypeButton;
            return this;
        }

        /** Where the coins fly to on the calling page; the plain dialog shows no flight. */
        public Builder setTargetRect(Rect targetRect) {
            return this;
        }

        /** Shows a "签到提醒" switch that reports to the listener. */
        public Builder setOnRemindCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.remindListener = listener;
            return this;
        }

        public CoinDialogManager build() {
            return new CoinDialogManager(this);
        }
    }
}
