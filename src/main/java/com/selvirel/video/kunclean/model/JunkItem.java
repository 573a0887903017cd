/*
 * Wraps either a CacheJunk or an ApkJunk together with its JunkGroup as one entry for a multi-type
 * adapter. The constructor used fixes cacheItem, and the getters read from the matching wrapped
 * object, falling back to an empty name or size 0 when it is null. setChecked keeps the item's own
 * flag and the wrapped object's flag in step.
 */
package com.selvirel.video.kunclean.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.video.qkdbase.model.ApkJunk;

public class JunkItem implements MultiItemEntity {

    public CacheJunk cacheJunk;
    public ApkJunk apkJunk;
    public JunkGroup junkGroup;

    private boolean cacheItem;
    private boolean checked = true;

    public JunkItem(CacheJunk cacheJunk, JunkGroup junkGroup) {
        this.cacheJunk = cacheJunk;
        this.junkGroup = junkGroup;
        cacheItem = true;
    }

    public JunkItem(ApkJunk apkJunk, JunkGroup junkGroup) {
        this.apkJunk = apkJunk;
        this.junkGroup = junkGroup;
        cacheItem = false;
    }

    public String getAppName() {
        if (cacheItem && cacheJunk != null) {
            return cacheJunk.getAppName();
        } else if (!cacheItem && apkJunk != null) {
            return apkJunk.getAppName();
        }
        return "";
    }

    public long getCacheSize() {
        if (cacheItem && cacheJunk != null) {
            return cacheJunk.getCacheSize();
        } else if (!cacheItem && apkJunk != null) {
            return apkJunk.getCacheSize();
        }
        return 0l;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Both public fields are checked, not only the one cacheItem points to, so an object assigned
     * to the other field after construction is updated too.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (cacheJunk != null) {
            cacheJunk.setChecked(checked);
        }
        if (apkJunk != null) {
            apkJunk.setChecked(checked);
        }
    }

    public boolean isCacheItem() {
        return cacheItem;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
