package com.norvarel.framework.router;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One routing request, made by {@link Router#build(String)}.
 */
public interface IRouter {
    /** Adds an extra: String, int, long, boolean, Parcelable or Serializable values keep their type. */
    IRouter with(String key, Object value);

    IRouter with(Bundle extras);

    /** Starts the activity for a result with this code. */
    IRouter requestCode(int requestCode);

    /** Opens the activity route. Returns false when the link is not a known activity route. */
    boolean go(Context context);

    /** Opens the activity route from the fragment, so its onActivityResult gets the result. */
    boolean go(Fragment fragment);

    /** A new instance of the fragment route with the extras as arguments, or null when unknown. */
    Fragment getFragment(Context context);
}
