/*
 * Appends an exception's message and stack trace to a per-day log file in MyConfig.mExceptionPath,
 * creating that directory when it is absent. It returns without writing when external storage is
 * not mounted, or when the exception has neither a stack nor a message.
 */
package com.example.com.hq.xectw;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class AppCaughtException {
	public static void save(Exception e) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		StackTraceElement[] stackArray = e.getStackTrace();
		String message = e.getMessage();
		if (stackArray == null && message == null) {
			return;
		}
		File sdcardPath = new File(MyConfig.mExceptionPath);
		if (!sdcardPath.exists()) {
			sdcardPath.mkdirs();
		}
		//delete old log files before write more msgs.
		Util.deleteOldFile(MyConfig.mExceptionPath);
		String currentTime = Util.getCurrentSpecificTime();
		String currentDay = Util.getCurrentSpecificDay();
		// The name is the day string plus ".log", so every save made on one day lands in the same
		// file.
		File logFile = new File(MyConfig.mExceptionPath + currentDay + ".log");
		try {
			String logInfo = "\r\n" + currentTime + "-->";
			// Append mode keeps earlier entries. Each entry starts with CRLF, the time and "-->",
			// then the message and one frame per line.
			FileOutputStream outStream = new FileOutputStream(logFile, true);
			outStream.write(logInfo.getBytes());
			if (message != null) {
				outStream.write(("\r\n" + message + "\r\n").getBytes());
			}
			for (int i = 0; i < stackArray.length; i++) {
				String string = stackArray[i].toString();
				outStream.write((string + "\r\n").getBytes());
			}
			outStream.flush();
			outStream.close();
			Util.updateFileTime(logFile);
		} catch (Exception ex) {
			// Write errors are printed and not rethrown to the caller.
			ex.printStackTrace();
		}
	}
}
