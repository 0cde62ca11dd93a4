/*
 * Keeps app-wide settings in public static fields that any screen can read or change: the sound
 * switch, the isNeverEnterEditorActivity2 flag, and two couple-editor delays in milliseconds.
 * getSoundSwitch turns the switch into the 1 or 0 that is stored.
 */
package com.cyvirel.CartoonImage;

/**
 * Settings shared by the screens. BasicDataApplication reads the stored ones back from the
 * "config" preferences when the app starts.
 */
public class BasicData {
	public static boolean isSoundOn = true;
	public static boolean isNeverEnterEditorActivity2 = true;
	// Milliseconds the couple editor keeps its loading overlay up after the page has loaded, and
	// waits before it builds a failed WebView again.
	public static int mLoadingTimeDouble = 1500;
	public static int mLoadingTimeRetry = 1000;

	/** The sound switch as it is stored under SwitchSoundOn: 1 on, 0 off. */
	public static int getSoundSwitch() {
		return isSoundOn ? 1 : 0;
	}
}
