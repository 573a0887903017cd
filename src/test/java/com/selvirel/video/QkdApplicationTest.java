/*
 * Checks QkdApplication as Robolectric creates it. It sets ContextUtil's context and lets the
 * Router resolve app links. getSharedPreferences returns the app's own file-backed
 * SharedPreferencesImpl only when the cached key_sp_optimizing switch is 1 when the application
 * attaches. onTrimMemory clears the Fresco bitmap memory cache at TRIM_MEMORY_MODERATE but keeps
 * it at TRIM_MEMORY_BACKGROUND.
 */
package com.selvirel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.framework.router.Router;
import com.selvirel.cache.SimpleCache;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.util.sharedpreferenceimpl.SharedPreferencesImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Android creates QkdApplication, Tinker hands on to QkdApplicationLike.
 */
@RunWith(RobolectricTestRunner.class)
public class QkdApplicationTest {

    @Test
    public void startInitialisesTheAppAndItsRouter() {
        QkdApplication app = (QkdApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ContextUtil.getContext());
        // go returns true for a known route and starts the activity on the application, where
        // Robolectric records the intent checked next.
        assertTrue(Router.build("qkan://app/main").go(app));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileBackedPreferencesOnlyWhenTheSwitchIsOne() {
        QkdApplication app = (QkdApplication) RuntimeEnvironment.getApplication();
        SharedPreferences plain = app.getSharedPreferences("plain", Context.MODE_PRIVATE);
        // Before the switch is set, the platform's own preferences class is returned.
        assertTrue(!(plain instanceof SharedPreferencesImpl));

        SimpleCache.get(app).put("key_sp_optimizing", "1");
        // The switch is read at attach time, so seeing it needs a new application attached to the
        // same base context. The running app keeps its earlier choice.
        QkdApplication next = new QkdApplication();
        shadowOf(next).callAttach(app.getBaseContext());
        SharedPreferences fast = next.getSharedPreferences("fast", Context.MODE_PRIVATE);
        assertTrue(fast instanceof SharedPreferencesImpl);
        fast.edit().putInt("count", 3).commit();
        assertSame(fast, next.getSharedPreferences("fast", Context.MODE_PRIVATE));
        // A separate SharedPreferencesImpl over the same file reads 3 back, so commit reached
        // disk.
        assertEquals(3, new SharedPreferencesImpl(
                com.selvirel.video.qkdbase.util.sharedpreferenceimpl.SharedPreferencesHelper.getPreferencesFile(app, "fast"), 0)
                .getInt("count", 0));
    }

    @Test
    public void trimBelowModerateKeepsTheImageCache() {
        QkdApplication app = (QkdApplication) RuntimeEnvironment.getApplication();
        com.facebook.imagepipeline.core.ImagePipeline pipeline =
                com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getImagePipeline();
        android.net.Uri uri = android.net.Uri.parse("res:///1");
        pipeline.getBitmapMemoryCache().cache(
                pipeline.getCacheKeyFactory().getBitmapCacheKey(
                        com.facebook.imagepipeline.request.ImageRequest.fromUri(uri), null),
                com.facebook.common.references.CloseableReference.of(
                        new com.facebook.imagepipeline.image.CloseableStaticBitmap(
                                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888),
                                bitmap -> { },
                                com.facebook.imagepipeline.image.ImmutableQualityInfo.FULL_QUALITY, 0)));
        // TRIM_MEMORY_BACKGROUND (40) is below TRIM_MEMORY_MODERATE (60), so the bitmap survives
        // the first call and is gone after the second.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertTrue(pipeline.isInBitmapMemoryCache(uri));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertTrue(!pipeline.isInBitmapMemoryCache(uri));
    }
}
