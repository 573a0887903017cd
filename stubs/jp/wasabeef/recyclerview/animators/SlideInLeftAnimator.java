// Stand-in for jp.wasabeef.recyclerview.animators.SlideInLeftAnimator of recyclerview-animators
// (its published versions need androidx). Added items slide in from the left edge of the screen;
// DefaultItemAnimator keeps the bookkeeping (and its fade-in) for every other change.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.HashMap;
import java.util.Map;

public class SlideInLeftAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;
    private final Map<RecyclerView.ViewHolder, Animator> slides = new HashMap<>();

    public SlideInLeftAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean queued = super.animateAdd(holder);
        View view = holder.itemView;
        view.setTranslationX(-view.getRootView().getWidth());
        return queued;
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder holder) {
        Animator slide = ObjectAnimator.ofFloat(holder.itemView, View.TRANSLATION_X,
                holder.itemView.getTranslationX(), 0f);
        slide.setDuration(getAddDuration());
        slide.setInterpolator(interpolator);
        slides.put(holder, slide);
        slide.start();
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        // Also reached when an add is ended early or never started: the item must end in place.
        Animator slide = slides.remove(holder);
        if (slide != null) {
            slide.cancel();
        }
        holder.itemView.setTranslationX(0f);
    }
}
