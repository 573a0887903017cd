/*
 * Puts images into Fresco drawee views, either by a bare URI or with placeholder, scale type,
 * rounding and resize settings, and warms Fresco's disk cache for later loads. The detailed load
 * changes the view's own hierarchy, so its settings stay on the view for later loads.
 */
package com.selvirel.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image loading with Fresco.
 */
public class LoadImageUtil {

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /**
     * Loads the url decoded at the given size, with a placeholder, scale type and corner radius
     * in pixels (0: square corners).
     */
    public static void loadImage(SimpleDraweeView view, String url, int placeholderRes, ResizeOptions resizeOptions,
                                 ScalingUtils.ScaleType scaleType, int cornerRadius) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholderRes);
        hierarchy.setActualImageScaleType(scaleType);
        // Only a positive radius sets rounding, so with 0 any rounding already on the hierarchy
        // stays.
        if (cornerRadius > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
        }
        // A null url becomes an empty string so Uri.parse never gets null.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url))
                .setResizeOptions(resizeOptions)
                .build();
        // Passing the old controller lets Fresco reuse it rather than build a new one per load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    /** Fetches the image into the disk cache ahead of use. */
    public static void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        }
    }
}
