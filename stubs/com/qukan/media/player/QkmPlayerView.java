// Stand-in for com.qukan.media.player.QkmPlayerView, the maker's native video player (its native
// library cannot be had here). The app only forwards memory trims to it.
package com.qukan.media.player;

import android.util.Log;

public class QkmPlayerView {

    /** The native player would drop its decoder and frame caches; none are held here. */
    public static void onTrimMemory(int level) {
        Log.i("QkmPlayerView", "trim memory, level " + level + ": no player caches held");
    }
}
