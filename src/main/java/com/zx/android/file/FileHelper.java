/*
 * Static file helpers over java.io.File: existence checks, folder creation, saving a Bitmap as
 * JPEG, recursive deletion and recursive size. deleteFolder and getFileSize each walk the tree
 * through a private recursive helper that treats a null listFiles() result as a leaf. getFileSize
 * turns the byte total into readable text with the application context.
 */
package com.zx.android.file;

import android.graphics.Bitmap;
import android.text.format.Formatter;

import com.zx.android.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
    public static boolean fileExist(String dir, String name) {
        // The two parts are joined as they are, so dir must already end with a separator:
        // "/sdcard/a" + "b.jpg" looks up "/sdcard/ab.jpg".
        return new File(dir + name).exists();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public static boolean createFolder(String path) {
        File dir = new File(path);
        // mkdirs() returns false for a folder that already exists, so exists() is checked first to
        // report true in that case.
        return dir.exists() || dir.mkdirs();
    }

    /** Writes the bitmap as JPEG (quality 100); recycle frees the bitmap afterwards. */
    public static void writeBitmapToSD(String path, Bitmap bitmap, boolean recycle) {
        File file = new File(path);
        // Missing parent folders are created first so that FileOutputStream can open a file on a
        // new path.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A write failure is only logged, and the method still goes on to recycle the bitmap.
            e.printStackTrace();
        }
        // The isRecycled() check stops a bitmap that is already recycled from being recycled
        // again.
        if (recycle && !bitmap.isRecycled()) bitmap.recycle();
    }

    public static void deleteFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // Children are removed before their folder because File.delete() cannot remove a non-empty
        // directory. listFiles() is null for a plain file, which ends the recursion.
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Total size of the file or folder, readable ("1.2 MB"). */
    public static String getFileSize(File file) {
        return Formatter.formatFileSize(BaseApplication.getApplication(), length(file));
    }

    private static long length(File file) {
        File[] children = file.listFiles();
        // A null listing means no directory: a plain file counts its length and anything else
        // counts 0. Example: a folder with files of 100 and 250 bytes and an empty subfolder sums
        // to 350.
        if (children == null) return file.isFile() ? file.length() : 0;
        long sum = 0;
        for (File child : children) sum += length(child);
        return sum;
    }
}
