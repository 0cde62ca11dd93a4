/*
 * Asks the package manager for a package's info: any result means installed, and
 * NameNotFoundException means not installed.
 */
package com.cyvirel.CartoonImage;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckPackage {

	/** Whether the package of that name is installed on the device. */
	public boolean isInstall(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
