/*
 * Stateless helpers; deleteOldFile and updateFileTime work together through file modification
 * times.
 */
package com.hq.xectw.image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers of the picture cache and the exception log.
 */
public class Util {
	/** Log files older than this are deleted. */
	private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

	public static boolean findFile(File file) {
		// False for a directory of that name as well as for a missing path.
		return file.exists() && file.isFile();
	}

	public static void deleteOldFile(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles gives null for a missing directory or a plain file, so there is nothing to
		// delete.
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			// Only plain files older than seven days by modification time go; subdirectories are
			// kept.
			if (f.isFile() && now - f.lastModified() > KEEP_MILLIS) {
				f.delete();
			}
		}
	}

	public static String getCurrentSpecificTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getCurrentSpecificDay() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static void updateFileTime(File file) {
		// Touching a file restarts its seven-day span in deleteOldFile.
		file.setLastModified(System.currentTimeMillis());
	}
}
