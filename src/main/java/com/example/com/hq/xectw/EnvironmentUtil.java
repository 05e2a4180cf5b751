package com.example.com.hq.xectw;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Both methods are static; the class is only a holder.
 */
public class EnvironmentUtil {

	/**
	 * The package information of this app, or null when the package manager doesn't know it.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for no extras, so only the basic fields are filled; activities,
			// permissions and signatures stay null.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
