/*
 * Holds one app's cache scan result (name, package, icon, size, install path and the cache folder
 * paths) plus a selection flag that starts as true. The object is Serializable, and delete()
 * passes each stored folder path to FileUtils.deleteFile and folds the outcomes into one boolean.
 */
package com.selvirel.video.kunclean.model;

import android.graphics.drawable.Drawable;

import com.selvirel.util.FileUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are filled one by one through the setters and no constructor sets them, so any field not
 * set stays null or zero, and the flag stays true.
 */
public class CacheJunk implements Serializable {

    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用包名
     */
    private String packageName;
    /**
     * 应用图标
     */
    private Drawable icon;
    /**
     * 缓存大小
     */
    private long cacheSize;
    /**
     * 应用路径
     */
    private String appPath;
    /**
     * 缓存路径
     */
    private List<String> cacheFoldersPathList;

    //是否勾选
    private boolean isChecked = true;

    public void setAppName(String name) {
        this.appName = name;
    }

    public String getAppName() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setCacheSize(long size) {
        this.cacheSize = size;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setAppPath(String path) {
        this.appPath = path;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setCacheFoldersPathList(List<String> list) {
        // The list is stored as passed, not copied, so later changes the caller makes to it change
        // what delete() removes.
        this.cacheFoldersPathList = list;
    }

    public List<String> getCacheFoldersPathList() {
        return cacheFoldersPathList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns true when the path list is null or empty. Every path is attempted; once one
     * FileUtils.deleteFile returns false, the result stays false.
     */
    public boolean delete() {
        boolean isDeleted = true;
        if (cacheFoldersPathList != null) {
            for (String path : cacheFoldersPathList) {
                // deleteFile sits left of && so it runs for every path even after an earlier
                // failure; with the operands swapped, short-circuiting would skip the remaining
                // paths.
                isDeleted = FileUtils.deleteFile(path) && isDeleted;
            }
        }
        return isDeleted;
    }
}
