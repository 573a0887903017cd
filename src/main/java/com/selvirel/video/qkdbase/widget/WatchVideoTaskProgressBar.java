/*
 * Draws a step-based progress bar for a watch-video coin task, with a pill-shaped coin label
 * pointing at the current position and cumulative time labels under each step end. Callers pass
 * step durations, per-step coin rewards, the completed-step count and a task status to
 * setProgress, which stores them and requests a redraw. onDraw splits the width into equal step
 * segments and fills up to the current position. While status is 1 it also adds a fraction of the
 * current step, based on a millisecond value read from shared preferences. Nothing is drawn until
 * setProgress accepts a non-empty pair of lists.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import java.util.List;

/**
 * 观看视频赚金币-领取任务
 */

public class WatchVideoTaskProgressBar extends View {

    private Paint mBackgroundPaint;

    private Paint mProgressPaint;

    private Paint mPointPaint;

    private int mProgress = 0;

    private int mMax = 0;

    private Paint mTimeTextPaint;

    private List<Integer> mDurationStep;

    private List<Integer> mCoinStep;

    /**
     * Dimension fields call dip2Px from their initializers; these run after View's constructor has
     * returned, so getContext() is already available.
     */
    private int mTimeTextSize = dip2Px(11);

    private int mProgressBarHeight = dip2Px(4);

    /**
     * The bar is centred on the line mProgressBarStartY + mHalfProgressBarHeight.
     */
    private int mHalfProgressBarHeight = mProgressBarHeight / 2;

    private Path mBackgroundPath = new Path();
    private Path mProgressPath = new Path();

    private int mProgressBarStartY = dip2Px(43);

    private int mTimeTextStartY = dip2Px(58);

    private Paint mCoinTextPaint;
    private Paint mCoinTextBackgroundPaint;

    private int mCoinTextSize = dip2Px(10);

    private int mCoinTextBackgroundStrokeWidth = dip2Px(1);

    private int mCoinTextPadding = dip2Px(4);

    /**
     * Pill height is the text size plus padding above and below; the same value is the width of
     * each rounded end cap, so a label is its text width plus this.
     */
    private int mCoinTextBackgroundHeight = mCoinTextSize + mCoinTextPadding * 2;

    private Path mCoinTextOutlinePath = new Path();

    private int mTaskStatus;

    private int mCoinTextStartY = dip2Px(31);

    private int mTriangleWidth = dip2Px(5);
    private int mTriangleHeight = dip2Px(2);

    /**
     * Includes half the bar height because ROUND caps reach that far past each path endpoint,
     * which keeps the caps inside the view.
     */
    private int mProgressBarPadding = mHalfProgressBarHeight + dip2Px(15);
    /**
     * Gap kept between the bar start and the first step segment, and after the last step boundary.
     */
    private int mReservedPaddingWidth = dip2Px(12);

    private int mBackgroundProgressPointWidth = dip2Px(2);

    /**
     * Reused by onDraw so the label arcs allocate nothing per frame.
     */
    private RectF tempRectF = new RectF();

    public WatchVideoTaskProgressBar(Context context) {
        super(context);
        init();
    }

    public WatchVideoTaskProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchVideoTaskProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(Color.parseColor("#E8E8E8"));
        // Stroke width equals the bar height, so a stroked straight path is the bar itself, with
        // rounded ends.
        mBackgroundPaint.setStrokeWidth(mProgressBarHeight);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setStrokeJoin(Paint.Join.ROUND);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.parseColor("#FA2640"));
        mProgressPaint.setStrokeWidth(mProgressBarHeight);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(Color.WHITE);

        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setTextSize(mTimeTextSize);
        mTimeTextPaint.setColor(Color.parseColor("#959697"));

        mCoinTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoinTextPaint.setTextSize(mCoinTextSize);
        mCoinTextPaint.setColor(Color.parseColor("#FA2640"));

        mCoinTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCoinTextBackgroundPaint.setStyle(Paint.Style.STROKE);
        mCoinTextBackgroundPaint.setColor(Color.parseColor("#FA2640"));
        mCoinTextBackgroundPaint.setStrokeWidth(mCoinTextBackgroundStrokeWidth);
        mCoinTextBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mCoinTextBackgroundPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * @param progress -范围[0,max]
     */
    public void setProgress(int progress, List<Integer> durationStep,
                            List<Integer> coinStep, int taskStatus) {
        // Bad input is ignored without a redraw, leaving the previous state on screen.
        if (durationStep == null || coinStep == null || durationStep.size() != coinStep.size() || progress > durationStep.size()) {
            return;
        }

        mProgress = progress;
        // The step count comes from the list size, so progress counts completed steps and
        // mProgress == mMax means every step is done.
        mMax = durationStep.size();

        // The lists are kept by reference, so later changes to them show up on the next draw.
        mDurationStep = durationStep;
        mCoinStep = coinStep;

        mTaskStatus = taskStatus;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero until setProgress accepts non-empty lists; this also avoids dividing by zero for
        // itemWidth.
        if (mMax == 0) {
            return;
        }

        // 1. 背景
        mBackgroundPath.reset();
        mBackgroundPath.moveTo(mProgressBarPadding, mHalfProgressBarHeight + mProgressBarStartY);
        mBackgroundPath.lineTo(getWidth() - mProgressBarPadding, mHalfProgressBarHeight + mProgressBarStartY);
        canvas.drawPath(mBackgroundPath, mBackgroundPaint);

        // first reserved padding for startPoint、last reserved padding for endPoint;
        int itemWidth = (getWidth() - mProgressBarPadding * 2 - mReservedPaddingWidth * 2) / mMax;
        // 1.1 draw point, 第一个、最后一个不画
        for (int i = 0; i < mMax - 1; i++) {
            // itemWidth uses integer division. Example at density 1 with width 400: padding 17,
            // reserved 12, 3 steps give (400-34-24)/3 = 114, so step ends fall at x 143, 257 and
            // 371, and this loop marks the inner two.
            int cx = mProgressBarPadding + mReservedPaddingWidth + itemWidth * (i + 1);
            int cy = mProgressBarStartY + mHalfProgressBarHeight;
            // Each mark is a white rectangle 2dp wide spanning the bar thickness, splitting the
            // grey background into segments.
            canvas.drawRect(cx, cy - mHalfProgressBarHeight, cx + mBackgroundProgressPointWidth, cy + mHalfProgressBarHeight, mPointPaint);
        }

        // 2. progress
        int pos = 0;
        if (mProgress < mMax) {
            // Read on every redraw, with 0 when nothing is stored.
            long savedProgressMs = SpUtil.getLong(AccountSPKey.getWatchVideoProgressKey(), 0L);

            // Status 1 with a saved value adds the elapsed fraction of the current step. With the
            // numbers above, mProgress 1, 30000 ms saved and a 60 s step give (0.5 + 1) * 114 + 29
            // = 200.
            if (savedProgressMs != 0 && mTaskStatus == 1) {
                // the saved progress is in milliseconds, the step durations in seconds
                pos = (int) ((0.001f * savedProgressMs / mDurationStep.get(mProgress) + mProgress) * itemWidth + (mProgressBarPadding + mReservedPaddingWidth));
            } else {
                // Otherwise the position snaps to the end of the last completed step.
                pos = mProgressBarPadding + mReservedPaddingWidth + mProgress * itemWidth;
            }

        } else {
            // All steps done: the last step end, 371 in the example.
            pos = mProgressBarPadding + mReservedPaddingWidth + mMax * itemWidth;
        }


        if (mProgress == mMax) {
            // Completion colours the whole background path, including the trailing reserved gap.
            canvas.drawPath(mBackgroundPath, mProgressPaint);
        } else {
            mProgressPath.reset();
            // The fill starts at the bar start, not the first step boundary, so the leading
            // reserved gap is always coloured.
            mProgressPath.moveTo(mProgressBarPadding, mHalfProgressBarHeight + mProgressBarStartY);
            mProgressPath.lineTo(pos, mHalfProgressBarHeight + mProgressBarStartY);

            canvas.drawPath(mProgressPath, mProgressPaint);

        }

        for (int i = 0; i < mProgress; i++) {
            // A white dot of radius 1dp marks each completed step end, including the last one once
            // all are done.
            canvas.drawCircle(mProgressBarPadding + mReservedPaddingWidth + (i + 1) * itemWidth, mProgressBarStartY + mHalfProgressBarHeight, dip2Px(1), mPointPaint);
        }


        // 3. text
        String text;
        // Only a finished bar with status 4 gets the filled label with white text; every other
        // case draws a red outline.
        if (mProgress == mMax && mTaskStatus == 4) {
            text = "今天已获得" + CoinTaskManager.multiplyByRate(getTotalCoins()) + "金币，明天还有更多哦~";
            mCoinTextPaint.setColor(Color.WHITE);
            mCoinTextBackgroundPaint.setStyle(Paint.Style.FILL);
        } else {
            if (mTaskStatus == 1) {
                text = "已获得" + CoinTaskManager.multiplyByRate(getTodayGotCoins()) + "金币";
            } else {
                // Shows the reward of the last completed step, or of the first step before any
                // is completed.
                text = "可领取" + CoinTaskManager.multiplyByRate(mCoinStep.get(Math.max(mProgress - 1, 0))) + "金币";
            }
            // The paints are shared across draws, so the colour and style the finished branch may
            // have set earlier are restored here.
            mCoinTextPaint.setColor(Color.parseColor("#FA2640"));
            mCoinTextBackgroundPaint.setStyle(Paint.Style.STROKE);
        }
        int textWidth = (int) mCoinTextPaint.measureText(text);
        // The pill starts one cap width left of pos, but never before the bar padding.
        int startX = Math.max(pos - mCoinTextBackgroundHeight, mProgressBarPadding);
        int endX =  startX + textWidth + mCoinTextBackgroundHeight;
        // If the pill would overflow the right edge, its right end is pinned at width minus
        // padding; the pointer still aims at pos.
        if (endX > getWidth()) {
            endX = getWidth() - mProgressBarPadding;
            startX = endX - textWidth - mCoinTextBackgroundHeight;
        }
        // bottom - top equals mCoinTextBackgroundHeight, and the text baseline mCoinTextStartY
        // sits padding plus stroke above the bottom.
        int bottom = mCoinTextStartY + mCoinTextPadding + mCoinTextBackgroundStrokeWidth;
        int top = bottom - mCoinTextSize - mCoinTextPadding * 2;
        mCoinTextOutlinePath.reset();
        // The outline runs from the top of the left cap, across to the right semicircle and down
        // it, then through a small downward triangle at pos, then up the left semicircle.
        mCoinTextOutlinePath.moveTo(startX + mCoinTextBackgroundHeight / 2, top);
        tempRectF.set(endX - mCoinTextBackgroundHeight, top, endX, bottom);
        mCoinTextOutlinePath.arcTo(tempRectF, 270, 180);

        mCoinTextOutlinePath.lineTo(pos + mTriangleWidth / 2, bottom);
        mCoinTextOutlinePath.lineTo(pos, bottom + mTriangleHeight);
        mCoinTextOutlinePath.lineTo(pos - mTriangleHeight / 2 - mCoinTextBackgroundStrokeWidth, bottom);
        tempRectF.set(startX, top, startX + mCoinTextBackgroundHeight, bottom);
        mCoinTextOutlinePath.arcTo(tempRectF, 90, 180);

        canvas.drawPath(mCoinTextOutlinePath, mCoinTextBackgroundPaint);
        // Text begins just after the left cap.
        canvas.drawText(text, startX + mCoinTextBackgroundHeight / 2, mCoinTextStartY, mCoinTextPaint);
        // time

        int duration = 0;

        for (int i = 0; i < mMax; i++) {
            duration += mDurationStep.get(i);
            // Labels show cumulative time; step durations are in seconds and formatTime is
            // given milliseconds.
            String timeText = DateAndTimeUtils.formatTime(duration * 1000);
            float width = mTimeTextPaint.measureText(timeText);
            // Each label is centred on its step's end boundary, below the bar.
            canvas.drawText(timeText, mProgressBarPadding + mReservedPaddingWidth + (i + 1) * itemWidth - width / 2, mTimeTextStartY + mHalfProgressBarHeight, mTimeTextPaint);
        }


    }


    /**
     * The sum of every step's coins, used by the finished message.
     */
    private int getTotalCoins() {
        int totalCoins = 0;
        for (int i = 0; i < mMax; i++) {
            totalCoins += mCoinStep.get(i);
        }
        return totalCoins;
    }

    /**
     * The sum of the coins for the first mProgress steps, which are the completed ones.
     */
    private int getTodayGotCoins() {
        int gotCoins = 0;
        for (int i = 0; i < mProgress; i++) {
            gotCoins += mCoinStep.get(i);
        }
        return gotCoins;
    }

    public int dip2Px(float dip) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 11dp at density 1.5 gives 16.5 + 0.5, which
        // truncates to 17.
        return (int) (dip * scale + 0.5f);
    }
}
