/*
 * Holds one shared path string for saved animation files.
 */
package com.hz.core;

/** Where saved animation files go (the device's folder, set at login). */
public class AniResourceSave {
	public static String strAniFilePath;
}
