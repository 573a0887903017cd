/*
 * A bottom navigation tab cell that shows an icon, a title, a badge text and a dot. The icon is
 * drawn either by a Lottie view (local drawables and animations) or by a drawee view (remote
 * images from an item config). Selection, immersive mode and the optional config together decide,
 * through changeIconStatus, which icon view is visible and which remote image loads. A refresh
 * animation from startAnimation keeps looping until cancelAnimation has reported the data load
 * finished and a loop has completed (or run() has fired); cancelAnimationImmediately then puts
 * back the skin icon. Drawables are decoded on a worker thread and applied through a main-looper
 * Handler.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.config.model.BottomTabItemConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.NumberUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.SkinManager;
import com.selvirel.video.qkdbase.widget.DotView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

/**
 * The Runnable part, run(), acts like a completed animation loop in the stop handshake, so the
 * object itself can be scheduled as the minimum-duration signal.
 */
public class BottomTabItem extends RelativeLayout implements Runnable {

    /**
     * Status codes passed to changeIconStatus; mCurStatus starts at 0, which setBottomItemConfig
     * treats as unselected and the switch's default branch also maps to the unselected icon.
     */
    private static final int STATUS_UNSELECTED = 1;
    private static final int STATUS_SELECTED = 2;
    private static final int STATUS_ACTIVATED = 3;

    /**
     * Limits the visibility setters to the three View constants at compile time; the annotation is
     * kept in source only.
     */
    @IntDef(value = {View.VISIBLE,View.INVISIBLE,View.GONE })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility{}

    /**
     * Last status applied to the icon, reused when a config arrives later or immersive mode is
     * left.
     */
    private int mCurStatus;
    private BottomTabType mType;
    private RelativeLayout mRlTop;
    private LottieAnimationView mIconImg;
    private SimpleDraweeView mIconImgSdv;
    private TextView mTextTv;
    private TextView mPopTv;
    private DotView mDotView;
    private int mPosition;
    /**
     * Set once the guide animation has been shown; afterwards select swaps the guide for a static
     * fire icon and unSelect restarts the guide.
     */
    private boolean mIsSmallVideoAnimaGuide;
    /**
     * Lazily inflated from a ViewStub and cached, because a stub can only be inflated once and is
     * gone from the hierarchy afterwards.
     */
    private LottieAnimationView mLavGuide;
    /**
     * Set by cancelAnimation when loading is reported done; one half of the stop handshake.
     */
    private boolean mIsDataLoadFinish;
    /**
     * Set when a loop repeats or run() fires; the other half. The animation stops only when both
     * flags are true.
     */
    private boolean mIsRunnableCanceled;
    /**
     * Gates both startAnimation and cancelAnimation; when false, neither does anything.
     */
    private boolean mAnimationAble;
    /**
     * Immersive state of the current tab, recorded only by setCurrentItemImmersive and used to
     * choose the white refresh animation.
     */
    private boolean mIsImmersive;
    private boolean mIsSmallVideoFirst;
    private boolean mIsCountdown;
    /**
     * When non-null, static icons come from remote URLs in the drawee view instead of the Lottie
     * view's drawable.
     */
    private BottomTabItemConfig mItemConfig;

    public BottomTabItem(Context context) {
        this(context, null);
    }

    public BottomTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot true, so the children belong to this layout and can be found
     * directly with findViewById.
     */
    public BottomTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_item, this, true);
        mRlTop = findViewById(R.id.navigation_item_icon_layout);
        mIconImg = findViewById(R.id.navigation_item_img);
        mIconImgSdv = findViewById(R.id.navigation_item_img_sdv);
        mTextTv = findViewById(R.id.navigation_item_tv);
        mPopTv = findViewById(R.id.navigation_item_pop);
        mDotView = findViewById(R.id.navigation_item_dot);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Reapplies the current status right away so the remote icon appears; for example a fresh item
     * with mCurStatus 0 loads the unselected icon URL.
     */
    public void setBottomItemConfig(BottomTabItemConfig itemConfig) {
        this.mItemConfig = itemConfig;
        changeIconStatus(mCurStatus > 0 ? mCurStatus : STATUS_UNSELECTED);
    }

    /**
     * Returns at once; the drawable is decoded off the UI thread and set later through the main
     * looper, because views may only be touched on the UI thread.
     */
    public BottomTabItem setIcon(@DrawableRes int iconRes) {
        QTThreadFactory.get(ThreadPriority.IMMEDIATE).execute(() -> {
            Drawable drawable = ContextCompat.getDrawable(ContextUtil.getContext(), iconRes);
            if (drawable != null && mIconImg != null) {
                new Handler(Looper.getMainLooper()).post(() -> mIconImg.setImageDrawable(drawable));
            }
        });
        return this;
    }

    /**
     * A ColorStateList lets the text colour follow the selected and activated states that select
     * and the immersive setters apply to mTextTv.
     */
    public BottomTabItem setTextBg(@ColorRes int colorRes) {
        QTThreadFactory.get(ThreadPriority.IMMEDIATE).execute(() -> {
            ColorStateList colorStateList = getResources().getColorStateList(colorRes);
            if (colorStateList != null && mTextTv != null) {
                new Handler(Looper.getMainLooper()).post(() -> mTextTv.setTextColor(colorStateList));
            }
        });
        return this;
    }

    public void setIsCountdown(boolean isCountdown) {
        this.mIsCountdown = isCountdown;
    }

    public boolean isCountdown() {
        return mIsCountdown;
    }

    public BottomTabItem setTitle(String title) {
        mTextTv.setText(title);
        return this;
    }

    public BottomTabItem setType(BottomTabType type) {
        this.mType = type;
        return this;
    }

    public BottomTabType getType() {
        return mType;
    }

    public BottomTabItem setPop(String pop) {
        return setPop(pop, false, 12);
    }

    /**
     * Empty or null text hides the badge. Non-numeric text such as "new" is shown at a fixed 8dp
     * whatever textSize is. Numbers use textSize: with needsExactNumber "150" stays "150";
     * otherwise "150" becomes "99+", "42" stays "42", and "0" or "-3" hide the badge.
     */
    public BottomTabItem setPop(String pop, boolean needsExactNumber, int textSize) {
        if (TextUtils.isEmpty(pop)) {
            mPopTv.setVisibility(GONE);
        } else {
            boolean isIntegerPop = isIntegerPop(pop);
            if (!isIntegerPop) {
                mPopTv.setText(pop);
                mPopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                mPopTv.setVisibility(VISIBLE);
            } else {
                if (needsExactNumber) {
                    mPopTv.setText(pop);
                    mPopTv.setVisibility(VISIBLE);
                } else {
                    String realPop;
                    // isIntegerPop has already succeeded, so the fallback 0 is never used here.
                    int popNumber = NumberUtil.parseInt(pop, 0);
                    if (popNumber > 99) {
                        realPop = "99+";
                        mPopTv.setVisibility(VISIBLE);
                    } else if (popNumber <= 0) {
                        realPop = "0";
                        mPopTv.setVisibility(GONE);
                    } else {
                        realPop = String.valueOf(popNumber);
                        mPopTv.setVisibility(VISIBLE);
                    }
                    mPopTv.setText(realPop);
                }
                mPopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
        }
        return this;
    }

    /**
     * Accepts anything Integer.parseInt accepts, including signed values like "-5"; text outside
     * the int range, such as "9999999999", fails and is treated as plain text.
     */
    private boolean isIntegerPop(String pop) {
        try {
            Integer.parseInt(pop);
            return true;
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * A value of -1 means no icon. A running animation is cancelled first so its frames do not
     * overwrite the static drawable that arrives asynchronously.
     */
    public BottomTabItem setCustomIcon(int iconRes) {
        if (iconRes != -1) {
            if (mIconImg.isAnimating()) {
                mIconImg.cancelAnimation();
            }
            QTThreadFactory.get(ThreadPriority.IMMEDIATE).execute(() -> {
                Drawable drawable = ContextCompat.getDrawable(ContextUtil.getContext(), iconRes);
                if (drawable != null && mIconImg != null) {
                    new Handler(Looper.getMainLooper()).post(() -> mIconImg.setImageDrawable(drawable));
                }
            });
        }
        return this;
    }

    /**
     * Loops the URL animation forever, but only if nothing is already animating, so it never
     * replaces a running refresh animation; load failures are printed and swallowed.
     */
    public void setCustomAnima(String iconAnima) {
        try {
            if (!TextUtils.isEmpty(iconAnima) && !mIconImg.isAnimating()) {
                mIconImg.setAnimationFromUrl(iconAnima);
                mIconImg.setRepeatCount(ValueAnimator.INFINITE);
                mIconImg.setRepeatMode(ValueAnimator.RESTART);
                mIconImg.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off clipping on the icon's ancestors so the guide can draw beyond its bounds, then
     * hides the dot and static icon and shows the guide. An already playing guide is not restarted
     * with the new URL.
     */
    public void setGuideAnima(String guideAnima) {
        if (!TextUtils.isEmpty(guideAnima)) {
            try {
                disableClipOnParents();
                if (mLavGuide == null) {
                    mLavGuide = (LottieAnimationView) ((ViewStub) findViewById(R.id.navigation_item_img_guide)).inflate();
                }
                mDotView.setVisibility(View.GONE);
                mIconImg.setVisibility(View.GONE);
                mLavGuide.setVisibility(View.VISIBLE);
                if (!mLavGuide.isAnimating()) {
                    mLavGuide.setAnimationFromUrl(guideAnima);
                    mLavGuide.setRepeatCount(ValueAnimator.INFINITE);
                    mLavGuide.setRepeatMode(ValueAnimator.RESTART);
                    mLavGuide.playAnimation();
                }
                mIsSmallVideoAnimaGuide = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selection is read from the icon view; select and unSelect keep the icon and text selection
     * in step.
     */
    public boolean isItemSelected() {
        return mIconImg.isSelected();
    }

    public void setIsSmallVideoFirst(boolean smallVideoFirst) {
        mIsSmallVideoFirst = smallVideoFirst;
    }

    /**
     * While selected, the guide view shows the static fire drawable instead of its animation.
     */
    public void select() {
        if (mIsSmallVideoAnimaGuide && mLavGuide != null) {
            mLavGuide.setImageResource(R.drawable.icon_tab_small_fire);
            if (mLavGuide.isAnimating()) {
                mLavGuide.cancelAnimation();
            }
        }
        mIconImg.setSelected(true);
        mTextTv.setSelected(true);
        mCurStatus = STATUS_SELECTED;
        changeIconStatus(STATUS_SELECTED);
    }

    /**
     * Same as setCurrentItemImmersive except that mIsImmersive is not recorded, so this tab's
     * refresh animation is unaffected.
     */
    public void setOtherItemImmersive(boolean isImmersive) {
        mIconImg.setActivated(isImmersive);
        mTextTv.setActivated(isImmersive);
        // Leaving immersive mode puts back the remote icon for the selection state in place of the
        // white one; local icons follow the activated state by themselves.
        mCurStatus = isImmersive ? STATUS_ACTIVATED : (isItemSelected() ? STATUS_SELECTED : STATUS_UNSELECTED);
        // With no config, leaving immersive mode skips changeIconStatus entirely, since the local
        // Lottie icon reacts to the activated state on its own.
        if (isImmersive || mItemConfig != null) {
            changeIconStatus(mCurStatus);
        }
    }

    /**
     * Unlike setOtherItemImmersive, this records mIsImmersive, which later picks the white refresh
     * animation.
     */
    public void setCurrentItemImmersive(boolean isImmersive) {
        mIsImmersive = isImmersive;
        mIconImg.setActivated(isImmersive);
        mTextTv.setActivated(isImmersive);
        // Leaving immersive mode puts back the remote icon for the selection state in place of the
        // white one; local icons follow the activated state by themselves.
        mCurStatus = isImmersive ? STATUS_ACTIVATED : (isItemSelected() ? STATUS_SELECTED : STATUS_UNSELECTED);
        if (isImmersive || mItemConfig != null) {
            changeIconStatus(mCurStatus);
        }
    }

    /**
     * Returns true only if the item was selected. Before deselecting, it restarts the guide
     * animation using the URL currently held by the cold-start config.
     */
    public boolean unSelect() {
        if (mIconImg.isSelected() || mTextTv.isSelected()) {
            if (mIsSmallVideoAnimaGuide && mLavGuide != null) {
                setGuideAnima(ColdStartCacheManager.getInstance().getColdStartConfig().getTabSmallGuide());
            }
            mIconImg.setSelected(false);
            mTextTv.setSelected(false);
            mCurStatus = STATUS_UNSELECTED;
            changeIconStatus(STATUS_UNSELECTED);
            return true;
        }
        return false;
    }

    /**
     * The Lottie view is set INVISIBLE rather than GONE while the remote icon shows, so it keeps
     * its layout space and can be swapped back in without a relayout.
     */
    private void changeIconStatus(int status) {
        if (mItemConfig == null) {
            mIconImgSdv.setVisibility(GONE);
            mIconImg.setVisibility(VISIBLE);
        } else {
            mIconImgSdv.setVisibility(VISIBLE);
            mIconImg.setVisibility(INVISIBLE);
            switch (status) {
                case STATUS_SELECTED:
                    LoadImageUtil.loadImage(mIconImgSdv, mItemConfig.getIconSelected());
                    break;
                case STATUS_ACTIVATED:
                    LoadImageUtil.loadImage(mIconImgSdv, mItemConfig.getIconWhite());
                    break;
                case STATUS_UNSELECTED:
                default:
                    LoadImageUtil.loadImage(mIconImgSdv, mItemConfig.getIcon());
                    break;
            }
        }
    }

    /**
     * With a config, inCooling shows the remote icon and leaves the local drawable untouched;
     * otherwise the local unCheckIcon is loaded into the visible Lottie view.
     */
    public void setActIcon(int unCheckIcon, boolean inCooling) {
        if (mItemConfig == null) {
            setIcon(unCheckIcon);
        } else {
            if (inCooling) {
                mIconImgSdv.setVisibility(VISIBLE);
                mIconImg.setVisibility(INVISIBLE);
            } else {
                mIconImgSdv.setVisibility(GONE);
                mIconImg.setVisibility(VISIBLE);
                setIcon(unCheckIcon);
            }
        }
    }

    public void setPopVisibility(@Visibility int visibility) {
        mPopTv.setVisibility(visibility);
    }

    public void setDotVisibility(@Visibility int visibility) {
        // the dot stays hidden while the guide animation is shown
        int realVisibility = mLavGuide != null && mLavGuide.getVisibility() == View.VISIBLE ? View.GONE: visibility;
        mDotView.setVisibility(realVisibility);
    }

    public int getPopVisibility() {
        return mPopTv.getVisibility();
    }

    public int getDotVisibility() {
        return mDotView.getVisibility();
    }

    public BottomTabItem setAnimationAble(boolean animationAble) {
        mAnimationAble = animationAble;
        return this;
    }

    /**
     * Runs only on the selected tab with animations enabled. When mIsSmallVideoFirst is set, HOME
     * plays the small-video refresh and SMALL_VIDEO plays the home one, in their white variants
     * while immersive. Other types return without resetting the handshake flags.
     */
    public void startAnimation() {
        if (mIconImg.isSelected() && mAnimationAble) {
            String refreshAnima = null;
            switch (mType) {
                case HOME:
                    if (mIsSmallVideoFirst) {
                        refreshAnima = mIsImmersive ? ColdStartCacheManager.getInstance().getColdStartConfig().getTabSmallRefreshWhite() : ColdStartCacheManager.getInstance().getColdStartConfig().getTabSmallRefresh();
                    } else {
                        refreshAnima = mIsImmersive ? ColdStartCacheManager.getInstance().getColdStartConfig().getTabHomeRefreshWhite() : ColdStartCacheManager.getInstance().getColdStartConfig().getTabHomeRefresh();
                    }
                    break;
                case SMALL_VIDEO:
                    if (mIsSmallVideoFirst) {
                        refreshAnima = mIsImmersive ? ColdStartCacheManager.getInstance().getColdStartConfig().getTabHomeRefreshWhite() : ColdStartCacheManager.getInstance().getColdStartConfig().getTabHomeRefresh();
                    } else {
                        refreshAnima = mIsImmersive ? ColdStartCacheManager.getInstance().getColdStartConfig().getTabSmallRefreshWhite() : ColdStartCacheManager.getInstance().getColdStartConfig().getTabSmallRefresh();
                    }
                    break;
                case CAREFULLY:
                    refreshAnima = ColdStartCacheManager.getInstance().getColdStartConfig().getTabCarefullyRefresh();
                    break;
                default:
                    return;
            }
            // The handshake restarts here even if no animation plays below, because the URL is
            // empty or an animation is already running.
            mIsDataLoadFinish = false;
            mIsRunnableCanceled = false;
            try {
                if (!TextUtils.isEmpty(refreshAnima) && !mIconImg.isAnimating()) {
                    mIconImg.setAnimationFromUrl(refreshAnima);
                    mIconImg.setRepeatCount(ValueAnimator.INFINITE);
                    mIconImg.setRepeatMode(ValueAnimator.RESTART);
                    // The listener of an earlier refresh goes, so each refresh has one.
                    mIconImg.removeAllAnimatorListeners();
                    mIconImg.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // A remote icon would cover the animation, so the Lottie view is
                            // brought forward on start; cancelAnimationImmediately swaps them
                            // back.
                            if (mItemConfig != null) {
                                mIconImgSdv.setVisibility(GONE);
                                mIconImg.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // The first completed loop marks the minimum display time. If the data
                            // is already done the animation stops now; otherwise the later
                            // cancelAnimation call stops it, so the refresh always plays at least
                            // one full loop.
                            mIsRunnableCanceled = true;
                            if (mIsDataLoadFinish) {
                                cancelAnimationImmediately();
                            }
                        }
                    });
                    mIconImg.playAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports that loading is finished. Example: loading ends during the first loop, so the flag
     * waits until the repeat stops the animation; loading ends after the repeat, so the animation
     * stops here at once.
     */
    public void cancelAnimation() {
        if (mAnimationAble) {
            mIsDataLoadFinish = true;
            if (mIsRunnableCanceled) {
                cancelAnimationImmediately();
            }
        }
    }

    /**
     * Stops the animation and restores the static skin icon for the type, using the same HOME and
     * SMALL_VIDEO swap as startAnimation. Types outside the three handled return after cancelling,
     * without restoring an icon or reapplying immersive state.
     */
    public void cancelAnimationImmediately() {
        if (mItemConfig != null) {
            mIconImgSdv.setVisibility(VISIBLE);
            mIconImg.setVisibility(INVISIBLE);
        }
        if (mIconImg.isAnimating()) {
            mIconImg.cancelAnimation();
        }
        int iconRes = 0;
        switch (mType) {
            case HOME:
                iconRes = mIsSmallVideoFirst ?
                        SkinManager.getInstance().getShortVideoTabIcon() : SkinManager.getInstance().getHomeTabIcon();
                break;
            case SMALL_VIDEO:
                iconRes = mIsSmallVideoFirst ?
                        SkinManager.getInstance().getSmallVideoFirstTabIcon() : SkinManager.getInstance().getSmallVideoTabIcon();
                break;
            case CAREFULLY:
                iconRes = SkinManager.getInstance().getCarefullyTabIcon();
                break;
            default:
                return;
        }
        final int finalIconRes = iconRes;
        QTThreadFactory.get(ThreadPriority.IMMEDIATE).execute(() -> {
            Drawable drawable = ContextCompat.getDrawable(ContextUtil.getContext(), finalIconRes);
            if (drawable != null && mIconImg != null) {
                new Handler(Looper.getMainLooper()).post(() -> mIconImg.setImageDrawable(drawable));
            }
        });
        // Reapplies the recorded immersive state so that, with a config, the remote icon matching
        // immersion or selection is loaded again.
        setCurrentItemImmersive(mIsImmersive);
    }

    /**
     * Has the same effect as a completed loop, so a delayed post of this object can supply the
     * minimum-time signal instead of the animation.
     */
    @Override
    public void run() {
        mIsRunnableCanceled = true;
        if (mIsDataLoadFinish) {
            cancelAnimationImmediately();
        }
    }

    public void disableClipOnParents() {
        disableClipOnParents(mIconImg);
    }

    /**
     * Walks upward from the icon, turning off clipping on each ViewGroup ancestor up to the
     * topmost view whose parent is not a View. The icon itself is not a ViewGroup. A view with no
     * parent, such as a detached icon, returns at once and changes nothing.
     */
    private void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }
}
