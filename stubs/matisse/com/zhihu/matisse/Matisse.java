/*
 * Stand-in for Matisse (com.zhihu.android:matisse): it draws no picker of its own but hands the choice on to the
 * system picker (ACTION_GET_CONTENT, with the camera offered beside it when capture is on) and gives back the
 * picked file as a path, after the filters the caller added let it through.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static Context appContext;
    /** where the camera writes, when the last picker offered it */
    static File captured;
    static final List<Filter> filters = new ArrayList<>();
    final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        filters.clear();
        return new SelectionCreator(this, mimeTypes);
    }

    /** the picked file's path: a file Uri as it is, a content Uri copied into the cache folder, or the photo taken */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            if (captured != null && captured.length() > 0) uri = Uri.fromFile(captured);
            else return paths;
        }
        for (Filter filter : filters) {
            if (filter.filter(appContext, new Item(uri)) != null) return paths;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return paths;
        }
        File out = new File(appContext.getCacheDir(), "matisse_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            paths.add(out.getPath());
        } catch (IOException | RuntimeException e) {
            Log.w("Matisse", "cannot read " + uri, e);
        }
        return paths;
    }
}
