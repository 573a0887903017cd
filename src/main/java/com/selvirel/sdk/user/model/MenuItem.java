/*
 * Holds one menu row with read-only fields and value equality over all six of them, so a row
 * differs from another if any of key, name, icon, url, needLogin or qappSdk differs.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A menu row of the person pages (needLogin 1 = shown to logged-in users only). Compared by value,
 * so an unchanged menu is not rebuilt.
 */
public class MenuItem implements Serializable {
    private String key;
    private String name;
    private String icon;
    private String url;
    private int needLogin;
    private boolean qappSdk;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public boolean isQappSdk() {
        return qappSdk;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false with no separate check.
        if (!(o instanceof MenuItem)) {
            return false;
        }
        MenuItem other = (MenuItem) o;
        return needLogin == other.needLogin && qappSdk == other.qappSdk && Objects.equals(key, other.key)
                && Objects.equals(name, other.name) && Objects.equals(icon, other.icon) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal rows always give equal hash codes,
        // as HashMap and HashSet need.
        return Objects.hash(key, name, icon, url, needLogin, qappSdk);
    }
}
