package com.selvirel.video.qkdbase.ad.coin;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import java.util.Locale;

/**
 * Texts and choices of the reward dialog.
 */
public class CoinDialogUtil {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FB4E4C");

    /** The coins as shown to the user (times the A/B coin-show multiple), e.g. 50 at 10 gives "500". */
    public static String getCoinText(int coin) {
        return String.valueOf(CoinTaskManager.multiplyByRate(coin));
    }

    /**
     * The dialog kind a task's award type asks for: 1 coins with a "double by ad" button, 2 a
     * rewarded ad only, anything else plain coins. A withdraw reward is always a rewarded ad.
     */
    public static CoinDialogManager.Type getDialogType(int awardType, CoinDialogManager.From from) {
        if (from == CoinDialogManager.From.WITHDRAW_REWARD || awardType == 2) {
            return CoinDialogManager.Type.REWARD_AD;
        }
        return awardType == 1 ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN;
    }

    /** "约0.01元" under the coins, the money in red; 10000 coins make one yuan at a multiple of 1. */
    public static SpannableString getCoinNote(int coin) {
        String money = String.format(Locale.US, "%.2f", coin / (10000f * AbTestManager.getInstance().getCoinShowMultiple()));
        return getHighlightText("金币已存入钱包，约" + money + "元", money.length(), 9);
    }

    /** "已连续签到3天，获得200金币" plus the bonus when there is one, the coins in red. */
    public static SpannableString getCheckInNote(String coinTxt, int day, int coin, int coinBonus) {
        String coins = TextUtils.isEmpty(coinTxt) ? getCoinText(coin) : coinTxt;
        String head = "已连续签到" + day + "天，获得";
        String text = head + coins + "金币" + (coinBonus > 0 ? "，额外奖励" + getCoinText(coinBonus) + "金币" : "");
        return getHighlightText(text, coins.length(), head.length());
    }

    /** The text with length characters from start in red; a range outside the text is left plain. */
    public static SpannableString getHighlightText(String text, int length, int start) {
        SpannableString spannable = new SpannableString(text);
        if (start >= 0 && length > 0 && start + length <= text.length()) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** 1 under 100 coins, 2 under 1000, 3 from 1000: a higher level gets a bigger title. */
    public static int getCoinLevel(int coin) {
        return coin < 100 ? 1 : coin < 1000 ? 2 : 3;
    }
}
