/*
 * Binds one coin task to a task-list row. setTask stores the task, updates charge-listener
 * registration and visibility, then updateTaskView fills the icon, title, subtitle, coin area,
 * bubble and action button from it. Button text, colors, fill style and scale come from the task's
 * ButtonStyle list, looked up by a status number, with a fallback chosen per status. Certain task
 * ids get extra behaviour: countdowns on the button or subtitle, a live charging label driven by
 * ChargeTaskManager callbacks, and a two-image decoration with a progress bar. setTask, attach and
 * detach each adjust the charge registration, so swapping the task drops the old registration.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.model.ButtonStyle;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.coin.ChargeTaskManager;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * onFinishInflate expects the child ids it looks up to exist in the layout. Only the left
 * red-packet layout and the progress bar are checked for null, and the other red-packet views are
 * used whenever the left one is present.
 */
public class CoinTaskView extends ConstraintLayout implements ChargeTaskManager.ChargeListener {

    private SimpleDraweeView mTitleIconView;
    private TextView mTitleTextView;
    private CoinTaskSubtitleCountdownTextView mSubtitleTextView;
    private View mCoinImageView;
    private View mCoinLayout;
    private TextView mCoinPrefixTextView;
    private TextView mCoinTextView;
    private TextView mCoinBubbleTextView;
    private CoinTaskCountdownTextView mButton;
    private View mBottomDivider;
    private View mTomorrowRedPacketImageLeftLayout;
    private TextView mTomorrowRedPacketLeftCoinTextView;
    private View mTomorrowRedPacketImageRightLayout;
    private ImageView mTomorrowRedPacketRightStatusImageView;
    private Typeface mTypeface;
    private WatchVideoTaskProgressBar mWatchVideoTaskProgressBar;

    /**
     * The current task. When it is null, updateTaskView does nothing and the views keep what they
     * showed. The countdown-finish and charge callbacks read it when they fire, so they use
     * whatever task is bound at that moment.
     */
    private CoinTask mTask;
    /**
     * Scratch rectangle that each isScreenVisible call reuses for getGlobalVisibleRect.
     */
    private Rect mRect = new Rect();
    /**
     * Result of the previous isScreenVisible call, so only the change into view is reported.
     */
    private boolean mScreenVisible = false;
    /**
     * Last known charging state for task 6011. It is seeded in setTask and changed only by
     * onCharge.
     */
    private boolean mCharging = false;

    public CoinTaskView(Context context) {
        super(context);
    }

    public CoinTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleIconView = findViewById(R.id.task_icon);
        mTitleTextView = findViewById(R.id.title);
        // Caps the title so it leaves 15 dp on each side, plus 92 dp and 80 dp, 202 dp in all, for
        // the rest of the row. The cap is based on the full screen width, not on this view's
        // width.
        mTitleTextView.setMaxWidth(ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(15f) * 2 - ScreenUtil.dp2px(92f) - ScreenUtil.dp2px(80f));
        mSubtitleTextView = findViewById(R.id.content);
        mCoinLayout = findViewById(R.id.coin_layout);
        mCoinImageView = findViewById(R.id.coin_icon);
        mCoinPrefixTextView = findViewById(R.id.coin_prefix);
        mCoinTextView = findViewById(R.id.coin);
        // Loads the font from the app assets each time a row inflates and applies it to the coin
        // count only.
        Typeface typeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DINMittelschrift.otf");
        if (typeface != null) {
            mCoinTextView.setTypeface(typeface);
        }
        mCoinBubbleTextView = findViewById(R.id.coin_bubble);
        mButton = findViewById(R.id.coin_button);
        mBottomDivider = findViewById(R.id.divider);
        mTomorrowRedPacketImageLeftLayout = findViewById(R.id.tomorrow_red_packet_image_left_layout);
        mTomorrowRedPacketLeftCoinTextView = findViewById(R.id.image_left_coin);
        mTomorrowRedPacketImageRightLayout = findViewById(R.id.tomorrow_red_packet_image_right_layout);
        mTomorrowRedPacketRightStatusImageView = findViewById(R.id.image_right_text);
        mWatchVideoTaskProgressBar = findViewById(R.id.watch_video_task_progress_bar);

    }

    public void setTask(CoinTask task) {
        mTask = task;
        // Task 6007 is set to status 2 on the task object itself before anything reads the status.
        // Every later lookup in this row sees 2, and so does any other holder of the same object.
        if (mTask != null && "6007".equals(mTask.getTaskId())) {
            mTask.setStatus(2);
        }
        // Always unregisters first, so a row reused for a different task stops getting charge
        // callbacks. It registers again only for 6011.
        CoinTaskManager.getInstance().getChargeTaskManager().removeChargeListener(this);
        if (mTask != null && "6011".equals(mTask.getTaskId())) {//充电得金币任务
            CoinTaskManager.getInstance().getChargeTaskManager().addChargeListener(this);
            // Seeds the charging flag from the manager so the button label is right before the
            // first onCharge arrives.
            mCharging = CoinTaskManager.getInstance().getChargeTaskManager().isCharging();
        }
        // A permission task whose permission is already granted hides the whole row. A null task
        // leaves the row visible.
        setVisibility(mTask != null && isNeedGonePermissionTask(mTask) ? GONE : VISIBLE);
        updateTaskView();
    }

    /**
     * True only for task 5005 or 5017, and only when the task reports isNormal and that task's own
     * permission check passes. Any other id returns false without running a permission check.
     */
    private boolean isNeedGonePermissionTask(@NonNull CoinTask task) {
        if ("5005".equals(task.getTaskId())
                && task.isNormal()
                && AppSettingPermissionHelper.hasPermission()) {
            return true;
        } else if ("5017".equals(task.getTaskId())
                && task.isNormal()
                && AppSettingPermissionHelper.isTask5017PermissionGranted()) {
            return true;
        }
        return false;
    }

    public CoinTask getTask() {
        return mTask;
    }

    public void hideBottomDivider(boolean hide) {
        mBottomDivider.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public long getCD() {
        return mButton.getRemainTime();
    }

    /**
     * Reports only the moment the row comes into view. It returns true when the previous call saw
     * the row hidden and this one sees it shown, and false otherwise, including while it stays
     * visible. Shown means VISIBLE, laid out with non-zero width and partly on screen. For
     * example, calls that see hidden, shown, shown, hidden, shown return false, true, false,
     * false, true.
     */
    public boolean isScreenVisible() {
        boolean isVisible = getVisibility() == VISIBLE && getWidth() != 0 && getGlobalVisibleRect(mRect);
        if (!mScreenVisible && isVisible) {
            mScreenVisible = true;
            return true;
        }
        mScreenVisible = isVisible;
        return false;
    }

    public boolean hasWatchVideoProgressBar() {
        return mWatchVideoTaskProgressBar != null;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Passes the same listener to the progress bar, so taps it takes reach this row's handler
        // too. A null listener is passed to both.
        if (mWatchVideoTaskProgressBar != null) {
            mWatchVideoTaskProgressBar.setOnClickListener(l);
        }
        super.setOnClickListener(l);
    }

    /**
     * Sets the finish listener before the countdown starts; when it fires, it restores the normal
     * text and style from the task's status at that moment. The server countdown is requested only
     * when CoinTaskManager reports no pending key for the task id. The local duration is the
     * task's remaining time.
     */
    private void startButtonCD() {
        mButton.setCountdownListener(new CoinTaskCountdownTextView.CountdownListener() {
            @Override
            public void onCountdownFinish() {
                mButton.setText(getButtonText(mTask.getStatus(), mTask.getButtonStyle(), mTask.getButton()));
                mButton.setStyle(getButtonTextColor(), getButtonBackgroundColor(), getButtonBackgroundStyle(), getButtonScaleRatio());
            }
        });
        // The countdown look comes from the status 5 style entry.
        setButtonCountdownStyle();
        if (!CoinTaskManager.getInstance().hasPendingKey(mTask.getTaskId())) {
            QkdApi.getTaskApi().startTaskCountdown(mTask.getTaskId());
        }
        mButton.setDuration(mTask.getRemainTime(), 0L);
    }

    private void startSubtitleCD() {
        // On finish it only posts LocalEvent type 7 on the default EventBus; the subtitle text is
        // not reset here.
        mSubtitleTextView.setCountdownListener(new CoinTaskSubtitleCountdownTextView.CountdownListener() {
            @Override
            public void onCountdownFinish() {
                EventBus.getDefault().post(new LocalEvent().type(7));
            }
        });
        mSubtitleTextView.setDuration(mTask.getRemainTime(), 0L);
    }

    /**
     * Rebuilds every part of the row from mTask. Later steps overwrite earlier ones, so order
     * matters: the generic button text and style are set first, then the countdown, charge and
     * task-id branches may replace them.
     */
    private void updateTaskView() {
        if (mTask != null) {
            // Without an icon URL, the icon shows a local circle drawable instead.
            if (!TextUtils.isEmpty(mTask.getIcon())) {
                mTitleIconView.setImageURI(mTask.getIcon());
            } else {
                mTitleIconView.setActualImageResource(R.drawable.shape_circle_e2);
            }

            mTitleTextView.setText(mTask.getTitle());

            CharSequence subTitle = mTask.getSubTitle() + (TextUtils.isEmpty(mTask.getSubTitleAppendText()) ? "" : mTask.getSubTitleAppendText());
            if (mTask.getSubType() == 3 || mTask.getSubType() == 4) {
                try {
                    // total_progress must be replaced before progress, because progress is part of
                    // it; the other order would turn total_progress into total_ followed by the
                    // number. With progress 2 and total 5, "progress/total_progress" becomes
                    // "2/5". The result is parsed as HTML, and on any exception the plain subtitle
                    // stays.
                    String html = subTitle.toString().replaceAll("total_progress", String.valueOf(mTask.getTotalProgress())).replaceAll("progress", String.valueOf(mTask.getProgress()));
                    subTitle = Html.fromHtml(html);
                } catch (Exception e) {
                    // keep the plain subtitle
                }
            }
            // For task 5020 in status 1 the subtitle is left alone, because the subtitle countdown
            // started below takes over that text.
            if (!"5020".equals(mTask.getTaskId())
                    || mTask.getStatus() != 1) {
                mSubtitleTextView.setText(subTitle);
            }

            // The coin area hides when the task asks for it, or when there is neither a prefix nor
            // a non-zero count. A prefix with both counts at 0 keeps the area but hides the
            // number.
            if (mTask.isHideCoin() || (TextUtils.isEmpty(mTask.getCoinShowPrefix()) && mTask.getCoinShow() == 0 && mTask.getCoin() == 0)) {
                mCoinLayout.setVisibility(GONE);
                mCoinImageView.setVisibility(GONE);
            } else {
                mCoinLayout.setVisibility(VISIBLE);
                mCoinImageView.setVisibility(VISIBLE);
                mCoinPrefixTextView.setText(TextUtils.isEmpty(mTask.getCoinShowPrefix()) ? "" : mTask.getCoinShowPrefix());
                if (mTask.getCoinShow() == 0 && mTask.getCoin() == 0) {
                    mCoinTextView.setVisibility(GONE);
                } else {
                    mCoinTextView.setVisibility(VISIBLE);
                    // coinShow wins when it is positive. coinShow 300 with coin 100 shows 300;
                    // coinShow 0 with coin 100 shows 100.
                    mCoinTextView.setText(String.valueOf(mTask.getCoinShow() > 0 ? mTask.getCoinShow() : mTask.getCoin()));
                }
            }
            if (TextUtils.isEmpty(mTask.getBubble())) {
                mCoinBubbleTextView.setVisibility(GONE);
            } else {
                mCoinBubbleTextView.setVisibility(VISIBLE);
                mCoinBubbleTextView.setText(mTask.getBubble());
            }
            String buttonText;
            // While charging, task 6011 shows a fixed label instead of the configured text,
            // whatever its status. onCharge switches it back when charging stops.
            if ("6011".equals(mTask.getTaskId())) {
                buttonText = mCharging ? "赚钱中" : getButtonText(mTask.getStatus(), mTask.getButtonStyle(), mTask.getButton());
            } else {
                buttonText = getButtonText(mTask.getStatus(), mTask.getButtonStyle(), mTask.getButton());
            }
            mButton.setText(buttonText);
            mButton.setStyle(getButtonTextColor(), getButtonBackgroundColor(), getButtonBackgroundStyle(), getButtonScaleRatio());

            // Button countdowns run only for subtype 3 tasks that support one, and only while
            // logged in. Status 1 starts the countdown, status 2 sets the normal text and style
            // again, and other statuses keep what was set above. Otherwise task 5020 runs its
            // countdown on the subtitle, and stops it in any status other than 1.
            if (mTask.getSubType() == 3 && mTask.supportCountDown() && AccountUtil.getInstance().isLoggedIn()) {
                switch (mTask.getStatus()) {
                    case 1:
                        startButtonCD();
                        break;
                    case 2:
                        mButton.setText(getButtonText(mTask.getStatus(), mTask.getButtonStyle(), mTask.getButton()));
                        mButton.setStyle(getButtonTextColor(), getButtonBackgroundColor(), getButtonBackgroundStyle(), getButtonScaleRatio());
                        break;
                }
            } else if ("5020".equals(mTask.getTaskId())) {
                if (mTask.getStatus() == 1) {
                    startSubtitleCD();
                } else {
                    mSubtitleTextView.stopCountDown();
                }
            }

            // A row that showed task 5016 drops its decoration when handed another task.
            if (mTomorrowRedPacketImageLeftLayout != null && !"5016".equals(mTask.getTaskId())) {
                mTomorrowRedPacketImageLeftLayout.setVisibility(GONE);
                mTomorrowRedPacketImageRightLayout.setVisibility(GONE);
                mTomorrowRedPacketRightStatusImageView.clearAnimation();
            }
            switch (mTask.getTaskId()) {
                case "5016"://明日红包
                    if (mTomorrowRedPacketImageLeftLayout != null) {
                        // The left image shows the coin of task 5001 when the manager has that
                        // task, and 6600 otherwise.
                        CoinTask signTask = CoinTaskManager.getInstance().findTask("5001");
                        mTomorrowRedPacketImageLeftLayout.setVisibility(VISIBLE);
                        mTomorrowRedPacketLeftCoinTextView.setText(String.valueOf(signTask != null ? signTask.getCoin() : 6600));
                        // The coin typeface is fetched once per row and then reused.
                        if (mTypeface == null) {
                            mTypeface = ResourcesUtils.getCoinTypeface();
                        }
                        mTomorrowRedPacketLeftCoinTextView.setTypeface(mTypeface);

                        mTomorrowRedPacketImageRightLayout.setVisibility(VISIBLE);
                        mTomorrowRedPacketRightStatusImageView.setImageResource(mTask.canGetTomorrowRedPacket() ? R.drawable.tomorrow_red_packed_get : R.drawable.tomorrow_red_packet_tomorrow_get);
                        // The running animation's repeat count tells which kind it is: an infinite
                        // one is the pulse for a claimable packet, a finite one the single
                        // scale-in. Only an animation of the wrong kind is cancelled. Rebinding
                        // with an unchanged state therefore leaves a running pulse alone instead
                        // of restarting it.
                        Animation rightStatusTextAnimation = mTomorrowRedPacketRightStatusImageView.getAnimation();
                        if (!mTask.canGetTomorrowRedPacket()) {
                            if (rightStatusTextAnimation != null && rightStatusTextAnimation.getRepeatCount() == Animation.INFINITE) {
                                rightStatusTextAnimation.cancel();
                            }
                            if (rightStatusTextAnimation == null || rightStatusTextAnimation.hasEnded()) {
                                // Scales once from 90% to full size over one second, pivoting on
                                // the view's bottom-left corner.
                                ScaleAnimation rightInAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
                                rightInAnimation.setDuration(1000L);
                                mTomorrowRedPacketRightStatusImageView.startAnimation(rightInAnimation);
                            }
                        } else {
                            if (rightStatusTextAnimation != null && rightStatusTextAnimation.getRepeatCount() != Animation.INFINITE) {
                                rightStatusTextAnimation.cancel();
                            }
                            if (rightStatusTextAnimation == null || rightStatusTextAnimation.hasEnded()) {
                                ScaleAnimation anim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                                anim.setDuration(1000);
                                // Repeats forever and reverses each time, so the image pulses
                                // between 90% and full size.
                                anim.setRepeatCount(ScaleAnimation.INFINITE);
                                anim.setRepeatMode(ScaleAnimation.REVERSE);
                                mTomorrowRedPacketRightStatusImageView.startAnimation(anim);
                            }
                        }

                        // A claimable packet in status 1 takes its button look from the status 6
                        // entry, with white text on a red fill as the default. This overrides the
                        // button set above.
                        if (mTask.getStatus() == 1 && mTask.canGetTomorrowRedPacket()) {
                            mButton.setText(getButtonText(6, mTask.getButtonStyle(), mTask.getButton()));
                            mButton.setStyle(getButtonTextColor(6, mTask.getButtonStyle(), Color.parseColor("#FFFFFF")),
                                    getButtonBackgroundColor(6, mTask.getButtonStyle(), Color.parseColor("#FB4E4C")),
                                    getButtonBackgroundStyle(6, mTask.getButtonStyle(), Paint.Style.FILL),
                                    getButtonScaleRatio(6f, mTask.getButtonStyle(), 0f));
                        }
                        // When the layout has the progress bar, it shows this task's progress,
                        // steps and status.
                        if (mWatchVideoTaskProgressBar != null) {
                            mWatchVideoTaskProgressBar.setProgress(mTask.getProgress(), mTask.getDurationStep(),
                                    mTask.getCoinStep(), mTask.getStatus());
                        }
                    }
                    break;
                case "6042"://看视频得金币
                    if (mWatchVideoTaskProgressBar != null) {
                        mWatchVideoTaskProgressBar.setProgress(mTask.getProgress(), mTask.getDurationStep(),
                                mTask.getCoinStep(), mTask.getStatus());
                    }
                    break;
            }
        }
    }

    /**
     * Text color for the current status. A configured entry for that status wins; otherwise status
     * 4 gets a grey default and every other status gets white.
     */
    private int getButtonTextColor() {
        int defaultColor;
        switch (mTask.getStatus()) {
            case 4:
                defaultColor = Color.parseColor("#D5D5D5");
                break;
            default:
                defaultColor = ContextUtil.getContext().getResources().getColor(R.color.white);
                break;
        }
        return getButtonTextColor(mTask.getStatus(), mTask.getButtonStyle(), defaultColor);
    }

    /**
     * Background default: statuses 2 and 4 each have their own color, and every other status gets
     * the red also used for countdowns. A configured color for the status wins.
     */
    private int getButtonBackgroundColor() {
        int defaultColor;
        switch (mTask.getStatus()) {
            case 2:
                defaultColor = Color.parseColor("#FF9D22");
                break;
            case 4:
                defaultColor = Color.parseColor("#D5D5D5");
                break;
            default:
                defaultColor = Color.parseColor("#FB4E4C");
                break;
        }
        return getButtonBackgroundColor(mTask.getStatus(), mTask.getButtonStyle(), defaultColor);
    }

    /**
     * Status 4 defaults to an outline and all other statuses to a fill. An entry for the status
     * can switch to an outline but never to a fill.
     */
    private Paint.Style getButtonBackgroundStyle() {
        Paint.Style defaultStyle;
        switch (mTask.getStatus()) {
            case 4:
                defaultStyle = Paint.Style.STROKE;
                break;
            default:
                defaultStyle = Paint.Style.FILL;
                break;
        }
        return getButtonBackgroundStyle(mTask.getStatus(), mTask.getButtonStyle(), defaultStyle);
    }

    private float getButtonScaleRatio() {
        return getButtonScaleRatio(mTask.getStatus(), mTask.getButtonStyle(), 0f);
    }

    /**
     * Countdown look uses the status 5 entry, defaulting to red text on a red outline.
     */
    private void setButtonCountdownStyle() {
        int defaultColor = Color.parseColor("#FB4E4C");
        mButton.setStyle(getButtonTextColor(5, mTask.getButtonStyle(), defaultColor),
                getButtonBackgroundColor(5, mTask.getButtonStyle(), defaultColor),
                getButtonBackgroundStyle(5, mTask.getButtonStyle(), Paint.Style.STROKE),
                getButtonScaleRatio(5f, mTask.getButtonStyle(), 0f));
    }

    /**
     * The first entry whose status matches decides. If its text is empty the default is used, and
     * later entries with the same status are not consulted. A null list gives the default.
     */
    private static String getButtonText(int status, List<ButtonStyle> buttonStyles, String defaultText) {
        if (buttonStyles != null) {
            for (ButtonStyle buttonStyle : buttonStyles) {
                if (buttonStyle.getStatus() == status) {
                    return TextUtils.isEmpty(buttonStyle.getText()) ? defaultText : buttonStyle.getText();
                }
            }
        }
        return defaultText;
    }

    /**
     * Parses the matching entry's text color. An empty value falls back to the default, and so
     * does an unparseable one after its stack trace is printed.
     */
    private static int getButtonTextColor(int status, List<ButtonStyle> buttonStyles, int defaultColor) {
        if (buttonStyles != null) {
            for (ButtonStyle buttonStyle : buttonStyles) {
                if (buttonStyle.getStatus() == status) {
                    if (!TextUtils.isEmpty(buttonStyle.getTextColor())) {
                        try {
                            return Color.parseColor(buttonStyle.getTextColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Same lookup as for the text color, using the entry's color field.
     */
    private static int getButtonBackgroundColor(int status, List<ButtonStyle> buttonStyles, int defaultColor) {
        if (buttonStyles != null) {
            for (ButtonStyle buttonStyle : buttonStyles) {
                if (buttonStyle.getStatus() == status) {
                    if (!TextUtils.isEmpty(buttonStyle.getColor())) {
                        try {
                            return Color.parseColor(buttonStyle.getColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    private static Paint.Style getButtonBackgroundStyle(int status, List<ButtonStyle> buttonStyles, Paint.Style defaultStyle) {
        if (buttonStyles != null) {
            for (ButtonStyle buttonStyle : buttonStyles) {
                if (buttonStyle.getStatus() == status) {
                    // Only a stroke value of 1 forces an outline; any other value keeps the
                    // default.
                    return buttonStyle.getStroke() == 1 ? Paint.Style.STROKE : defaultStyle;
                }
            }
        }
        return defaultStyle;
    }

    /**
     * The status arrives as a float and each entry's int status is widened for the compare, so 6f
     * matches an entry with status 6. The matching entry's scale is returned as it is, even 0.
     */
    private static float getButtonScaleRatio(float status, List<ButtonStyle> buttonStyles, float defaultScaleRatio) {
        if (buttonStyles != null) {
            for (ButtonStyle buttonStyle : buttonStyles) {
                if (buttonStyle.getStatus() == status) {
                    return buttonStyle.getAnimScale();
                }
            }
        }
        return defaultScaleRatio;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A charge task row attached again follows the charge state again.
        if (mTask != null && "6011".equals(mTask.getTaskId())) {
            CoinTaskManager.getInstance().getChargeTaskManager().addChargeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach so the manager stops calling back into a row that has left the
        // window. onAttachedToWindow registers a charge-task row again.
        CoinTaskManager.getInstance().getChargeTaskManager().removeChargeListener(this);
    }

    /**
     * Only the charging flag is used. The button text changes only when the flag flips, and the
     * style is left untouched.
     */
    @Override
    public void onCharge(boolean charging, int skipMatch, int skipMatchStyle, int checkMatch, boolean start, boolean level, int quality, long amp, long voltage) {
        if (mCharging != charging) {
            mCharging = charging;
            String buttonText = mCharging ? "赚钱中" : getButtonText(mTask.getStatus(), mTask.getButtonStyle(), mTask.getButton());
            mButton.setText(buttonText);
        }
    }
}
