package com.selvirel.util;

import java.io.File;

public class FileUtils {

    /** Deletes a file or a folder with everything in it; true when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
