/*
 * Holds this package's push-message permission name as a constant.
 */
package com.cyvirel.CartoonImage;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.cyvirel.CartoonImage.permission.C2D_MESSAGE";
	}
}
