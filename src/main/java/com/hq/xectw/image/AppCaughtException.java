/*
 * Appends an exception's message and stack frames to a per-day log file on external storage. It
 * does nothing when storage is not mounted. Each call writes a timestamp marker, then the message
 * if there is one, then one line per stack frame, with CRLF line breaks.
 */
package com.hq.xectw.image;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class AppCaughtException {
    public static void save(Exception exception) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
            return;
        }

        StackTraceElement[] StackTrace = exception.getStackTrace();
        String msg = exception.getMessage();
        // With neither a trace nor a message there is nothing to record, so no directory or file
        // is touched.
        if (StackTrace == null && msg == null) {
            return;
        }
        String path = GameConfig.mExceptionPath;
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        Util.deleteOldFile(path);
        String curStringTime2 = Util.getCurrentSpecificTime();
        String curStringDate2 = Util.getCurrentSpecificDay();
        // One file per day: every save on the same day appends to the name made from the log
        // directory plus the day string.
        String fileName = path + curStringDate2 + ".log";
        File myFile = new File(fileName);
        try {
            String content = "\r\n" + curStringTime2 + "-->";
            // Append mode keeps the day's earlier entries.
            FileOutputStream fos = new FileOutputStream(myFile, true);
            fos.write(content.getBytes());

            if(msg != null) {
                content = "\r\n" + msg + "\r\n";
                fos.write(content.getBytes());
            }

            for (int i = 0; i < StackTrace.length; i++) {

                content = StackTrace[i].toString() + "\r\n";

                fos.write(content.getBytes());
            }
            fos.flush();
            fos.close();
            Util.updateFileTime(myFile);
        } catch (Exception e) {
            // A write failure can't go to the log file, so it goes to the console.
            e.printStackTrace();
        }
    }
}
