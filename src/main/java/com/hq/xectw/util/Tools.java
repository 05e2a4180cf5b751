/*
 * Checks whether Android external storage is currently mounted for reading and writing.
 */
package com.hq.xectw.util;

import android.os.Environment;

public class Tools {
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
