// Stand-in for android-zxingLibrary (com.uuzuche.lib_zxing.activity.ZXingLibrary): the app calls only its start-up
// initialisation, which sizes the library's own scanner views; none of them is used here, so it does nothing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
