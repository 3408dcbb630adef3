/*
 * Deletes single files and picks the app's download folder.
 */
package com.zx.android.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Only regular files are deleted. A directory, a missing path or a failed delete returns
        // false.
        return file.isFile() && file.delete();
    }

    /** Folder that downloads are saved in. */
    public static File getParentFile(Context context) {
        // The external app folder is null when shared storage is unavailable. The internal files
        // folder is used then, and the folder is created if missing.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
