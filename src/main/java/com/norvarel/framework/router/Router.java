/*
 * Resolves app links to activity or fragment classes and opens them. initialize fills the shared
 * static routes map from each configured module's RouteTable. It must run before any request is
 * resolved, because with an empty map every link is unknown. build returns a Request that collects
 * extras and a request code. go and getFragment then look up the link's class, check that it is
 * the right kind, and merge the query parameters with the extras; for activity routes the intent
 * passes through the global interceptors before it is started.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.router.template.RouteTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens qkan://app/... links. Each registered module's route table maps link URIs (without query)
 * to the activity or fragment class they open; query parameters and extras go to the target.
 */
public final class Router {
    private static final String TAG = "Router";
    private static final String TABLE_PACKAGE = "com.norvarel.framework.router.";

    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static final List<RouteInterceptor> globalInterceptors = new ArrayList<>();
    private static boolean debuggable;

    private Router() {
    }

    /**
     * Loads the route table of each module: "module_qkduser" -> Module_qkduserRouteTable. A module
     * without a table is logged and its links stay unknown.
     */
    public static void initialize(Configuration configuration) {
        debuggable = configuration.debuggable;
        for (String module : configuration.modules) {
            // Only the first character is upper-cased: "module_qkduser" gives
            // com.norvarel.framework.router.Module_qkduserRouteTable. An empty module name throws
            // from charAt here, before the try.
            String className = TABLE_PACKAGE + Character.toUpperCase(module.charAt(0)) + module.substring(1) + "RouteTable";
            try {
                ((RouteTable) Class.forName(className).newInstance()).handle(routes);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "no route table " + className + " for module " + module, e);
            }
        }
    }

    /** Interceptors run, in the order added, before every activity route is started. */
    public static void addGlobalInterceptor(RouteInterceptor interceptor) {
        globalInterceptors.add(interceptor);
    }

    public static IRouter build(String uri) {
        return new Request(uri);
    }

    private static class Request implements IRouter {
        private final String url;
        private final Bundle extras = new Bundle();
        /**
         * -1 means a plain start. go starts for a result for any value from 0 up, so 0 is a real
         * request code.
         */
        private int requestCode = -1;

        Request(String url) {
            this.url = url;
        }

        @Override
        public IRouter with(String key, Object value) {
            // Parcelable is tested before Serializable, so a value that implements both is stored
            // as Parcelable.
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                // Any other value, null included, is stored as its string, so a null value becomes
                // "null".
                extras.putString(key, String.valueOf(value));
            }
            return this;
        }

        @Override
        public IRouter with(Bundle bundle) {
            if (bundle != null) {
                // putAll replaces extras already stored under the same keys, so the later call
                // wins.
                extras.putAll(bundle);
            }
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public boolean go(Context context) {
            // activityIntent returns null for an unknown or non-activity link, and intercepted
            // passes that null through, so both cases return false.
            Intent intent = intercepted(context, activityIntent(context));
            if (intent == null) {
                return false;
            }
            if (!(context instanceof Activity)) {
                // A context that is not an Activity needs NEW_TASK to start an activity, and the
                // request code is ignored on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean go(Fragment fragment) {
            Intent intent = intercepted(fragment.getContext(), activityIntent(fragment.getContext()));
            if (intent == null) {
                return false;
            }
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
            return true;
        }

        @Override
        public Fragment getFragment(Context context) {
            Class<?> target = target(Fragment.class);
            return target == null ? null : Fragment.instantiate(context, target.getName(), arguments());
        }

        private Intent activityIntent(Context context) {
            Class<?> target = target(Activity.class);
            return target == null ? null : new Intent(context, target).putExtras(arguments());
        }

        private Intent intercepted(Context context, Intent intent) {
            if (intent != null) {
                // The first interceptor that returns true stops the route, and the later ones do
                // not run. Any changes earlier interceptors made to the intent are dropped with
                // it.
                for (RouteInterceptor interceptor : globalInterceptors) {
                    if (interceptor.intercept(context, intent)) {
                        if (debuggable) {
                            Log.d(TAG, url + " stopped by " + interceptor.getClass().getName());
                        }
                        return null;
                    }
                }
            }
            return intent;
        }

        /** The class registered for the link if it is a kind of {@code type}, else null (logged). */
        private Class<?> target(Class<?> type) {
            Class<?> target = null;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                target = routes.get(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
            }
            // A registered class of the wrong kind counts as not found, so getFragment on an
            // activity link returns null.
            if (target == null || !type.isAssignableFrom(target)) {
                Log.w(TAG, "route not found: " + url + " (" + type.getSimpleName() + ")");
                return null;
            }
            if (debuggable) {
                Log.d(TAG, url + " -> " + target.getName());
            }
            return target;
        }

        /** The link's query parameters, then the extras given with with(). */
        private Bundle arguments() {
            Bundle arguments = new Bundle();
            Uri uri = Uri.parse(url);
            // Each name appears once. For a repeated name, getQueryParameter gives its first
            // value, decoded, as a String.
            for (String name : uri.getQueryParameterNames()) {
                arguments.putString(name, uri.getQueryParameter(name));
            }
            // Extras go in last and win: "?id=1" together with with("id", 2) passes the int 2
            // under "id".
            arguments.putAll(extras);
            return arguments;
        }
    }
}
