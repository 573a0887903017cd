/*
 * Draws a shadowed rounded rectangle in two passes per frame: a transparent paint that carries the
 * shadow layer, then the fill paint on top. The constructor copies the Builder's values once.
 * onBoundsChange computes the shape rectangle and, when there is more than one colour, a gradient
 * shader across it.
 */
package com.selvirel.video.qkdbase.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with a left-to-right gradient (or one colour) over a soft shadow. The
 * shape is inset by the shadow radius so the shadow fits inside the bounds. The shadow is drawn by
 * Paint.setShadowLayer, so the view needs a software layer.
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] bgColor;
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    /**
     * Empty until the first bounds change, so drawing before then paints nothing.
     */
    private RectF rect = new RectF();

    private ShadowDrawable(Builder builder) {
        bgColor = builder.bgColor;
        shapeRadius = builder.shapeRadius;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        // The paint itself is transparent, so only its shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, builder.shadowColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets each side by the shadow radius and shifts the shape against the offset, so the
        // offset shadow lands inside the bounds. Example: bounds 0,0-100,60 with radius 8 and
        // offsetY 4 give 8,4-92,48. The shadow, moved down 4 to 8..52 and blurred by 8, spans 0 to
        // 60.
        rect = new RectF(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
        // One colour sets a plain fill. Otherwise a horizontal gradient with evenly spaced stops
        // is rebuilt to match the new rectangle.
        if (bgColor.length == 1) {
            bgPaint.setColor(bgColor[0]);
        } else {
            bgPaint.setShader(new LinearGradient(rect.left, rect.centerY(), rect.right, rect.centerY(),
                    bgColor, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Shadow first, so the fill covers the shape's interior and only the blurred edge stays
        // visible.
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the blurred shadow edge is partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        /**
         * Defaults are a white fill, square corners and a transparent zero-radius shadow, so no
         * shadow is visible unless one is set.
         */
        private int[] bgColor = {Color.WHITE};
        private int shapeRadius;
        private int shadowColor = Color.TRANSPARENT;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder setBgColor(int[] bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Each call makes a new drawable. The colour array is passed by reference, not copied.
         */
        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
