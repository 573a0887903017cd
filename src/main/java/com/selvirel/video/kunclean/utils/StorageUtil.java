/*
 * Static helpers that turn byte counts into display strings and read device figures: storage
 * totals from StatFs, RAM from ActivityManager.MemoryInfo and /proc/meminfo, and screen and status
 * bar sizes. The formatters pick a unit by comparing against powers of 1024, and the two parts
 * methods split their output at the space into number and unit. The memory readers differ in
 * failure handling: getAvailableMemory lets exceptions escape, while the percentage and
 * used-memory readers catch them and return a fallback. No state is kept between calls.
 */
package com.selvirel.video.kunclean.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.selvirel.sdk.clean.model.SDCardInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

public class StorageUtil {

    /**
     * Units step at 1024 and MB precision shrinks as size grows, e.g. 2048 gives "2.0 KB", 5242880
     * gives "5.00 MB" and 157286400 gives "150 MB"; zero or negative input falls through to "%d
     * B". String.format uses the default locale, so the decimal mark can differ.
     */
    public static String formatSize(long b) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (b >= gb) {
            return String.format("%.2f GB",  (float) b / gb);
        } else if (b >= 100 * mb) {
            return String.format("%.0f MB", (float) b / mb);
        } else if (b >= 10 * mb) {
            return String.format("%.1f MB", (float) b / mb);
        } else if (b >= mb) {
            return String.format("%.2f MB", (float) b / mb);
        } else if (b >= kb) {
            float v = b / (float) kb;
            // Above 100 KB the decimal is dropped, e.g. 153600 bytes gives "150 KB".
            return String.format((v > 100 ? "%.0f KB" : "%.1f KB") ,v );
        } else
            return String.format("%d B", b);
    }

    /**
     * 有效数字一位
     */
    public static String formatSizeOneDecimal(long b) {
        // Same thresholds as formatSize, with one decimal for GB and for every MB tier, e.g.
        // 1610612736 gives "1.5 GB".
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (b >= gb) {
            return String.format("%.1f GB",  (float) b / gb);
        } else if (b >= 100 * mb) {
            return String.format("%.1f MB", (float) b / mb);
        } else if (b >= 10 * mb) {
            return String.format("%.1f MB", (float) b / mb);
        } else if (b >= mb) {
            return String.format("%.1f MB", (float) b / mb);
        } else if (b >= kb) {
            float v = b / (float) kb;
            return String.format((v > 100 ? "%.0f KB" : "%.1f KB") ,v );
        } else
            return String.format("%d B", b);
    }

    /**
     * 取整，无小数点
     */
    public static String formatSizeRounded(long b) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        if (b >= gb) {
            return String.format("%.0f GB",  (float) b / gb);
        } else if (b >= 100 * mb) {
            return String.format("%.0f MB", (float) b / mb);
        } else if (b >= 10 * mb) {
            return String.format("%.0f MB", (float) b / mb);
        } else if (b >= mb) {
            return String.format("%.0f MB", (float) b / mb);
        } else if (b >= kb) {
            // %.0f rounds half up, so 1536 bytes (1.5 KB) gives "2 KB", while 1023 bytes stays
            // "1023 B".
            return String.format("%.0f KB", b / (float) kb);
        } else
            return String.format("%d B", b);
    }

    /**
     * 拆分为数值和单位
     */
    public static String[] getSizeOneDecimalParts(long size) {
        // Every format has exactly one space, so the result has two elements, e.g. "1.5 GB"
        // becomes ["1.5", "GB"].
        return StorageUtil.formatSizeOneDecimal(size).split(" ");
    }

    public static String[] getSizeTwoDecimalParts(long size) {
        return StorageUtil.formatSize(size).split(" ");
    }

    public static SDCardInfo getExternalStorageInfo() {
        SDCardInfo sd = null;
        // Returns null unless the primary external storage is both removable and mounted, or when
        // StatFs rejects the path.
        boolean sdCardExist = Environment.isExternalStorageRemovable() && Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED);  //判断sd卡是否存在
        if (sdCardExist) {
            try {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Block counts are widened to long before multiplying, so byte totals above 2 GiB
                // do not overflow.
                long nTotalBlocks = statFs.getBlockCount();
                long nBlocSize = statFs.getBlockSize();
                long nAvailaBlock = statFs.getAvailableBlocks();
                sd = new SDCardInfo();
                sd.total = nTotalBlocks * nBlocSize;
                sd.free = nAvailaBlock * nBlocSize;
            } catch (IllegalArgumentException ignored) {
            }
        }
        return sd;
    }

    public static SDCardInfo getDataStorageInfo(Context context) {
        // Unlike the external variant this never returns null; free counts only the blocks StatFs
        // reports as available to apps.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long nTotalBlocks = statFs.getBlockCount();
        long nAvailaBlock = statFs.getAvailableBlocks();
        long total = nTotalBlocks * blockSize;
        long free = nAvailaBlock * blockSize;
        SDCardInfo sd = new SDCardInfo();
        sd.total = total;
        sd.free = free;
        return sd;
    }

    /**
     * 获取系统剩余内存
     */
    public static long getAvailableMemory(Context context) {
        // Nothing here is caught, so a null service or a failing call throws to the caller;
        // availMem is in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 可用内存百分比
     */
    public static int getAvailMemPercent(Context context) {
        int availMemPercent = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                if (mi.totalMem > 0) {
                    // The multiply happens in long before the divide, and the division truncates,
                    // e.g. 1610612736 available of 4294967296 bytes gives 37.
                    availMemPercent = (int) (mi.availMem * 100 / mi.totalMem);
                }
            }
        } catch (Exception ignored) {
        }
        if (availMemPercent < 0) {
            availMemPercent = 0;
        }
        return availMemPercent;
    }

    /**
     * 已用内存Mb
     */
    public static int getUsedMemoryMb(Context context) {
        int usedMemoryMb = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // The totalMem >= availMem check keeps the difference non-negative, e.g. 4 GiB
                // total and 1 GiB available gives 3072.
                if (mi.totalMem > 0 && mi.totalMem >= mi.availMem) {
                    usedMemoryMb = (int) ((mi.totalMem - mi.availMem) / (1024 * 1024));
                }
            }
        } catch (Exception ignored) {
        }
        if (usedMemoryMb <= 0) {
            // Any failure or a result of 0 MB yields 300 instead, so the method never returns 0 or
            // less.
            usedMemoryMb = 300;
        }
        return usedMemoryMb;
    }

    /**
     * 已用内存百分比
     */
    public static int getUsedMemPercent(Context context) {
        int usedMemPercent = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                if (mi.totalMem > 0 && mi.totalMem >= mi.availMem) {
                    // The guard keeps the result within 0 to 100, truncated, and 0 is returned
                    // when the read fails.
                    usedMemPercent = (int) ((mi.totalMem - mi.availMem) * 100 / mi.totalMem);
                }
            }
        } catch (Exception ignored) {
        }
        if (usedMemPercent < 0) {
            usedMemPercent = 0;
        }
        return usedMemPercent;
    }

    /**
     * 获得总内存
     */
    public static long getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] tokens;
        long totalKb = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();
            // The first line has the form "MemTotal: <number> kB", so tokens[1] is the kB figure,
            // multiplied by 1024 below to give bytes; any failure leaves totalKb at 0 and the
            // method returns 0.
            tokens = firstLine.split("\\s+");
            totalKb = Integer.valueOf(tokens[1]).intValue();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalKb * 1024;
    }

    /**
     * 得到屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Width and height come from the default display, in pixels.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 得到屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = 0;
        try {
            // Looks up the status_bar_height dimension id through reflection on the platform's
            // internal R$dimen class and converts it to pixels; if any step throws, 0 is returned.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = (Integer) field.get(dimenInstance);
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

        } catch (Exception ignored) {
        }
        return statusBarHeight;
    }
}
