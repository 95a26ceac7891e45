/*
 * Without a device-id setting the id is the hex hash of user name and home, so repeated runs give
 * the same id.
 */
package com.lori.common;

import java.io.File;

import javax.microedition.lcdui.TextField;

/**
 * Stand-in for the host device's helper (phone status, device id, a text field's text, the folder
 * for saved animation files), from settings (system properties) and the Java runtime. Not
 * com.hz.common.Tool.
 */
public class Tool {

	/** The phone status sent when the game is first installed: setting phone-status, else the platform. */
	public static String getPhoneStatus() {
		return System.getProperty("phone-status",
				System.getProperty("os.name") + " / Java " + System.getProperty("java.version"));
	}

	/** The device id: setting device-id, else one made from the user and the home folder. */
	public static String getgetDeviceId() {
		String id = System.getProperty("device-id");
		if (id == null) {
			String s = System.getProperty("user.name") + "@" + System.getProperty("user.home");
			id = "java-" + Integer.toHexString(s.hashCode());
		}
		return id;
	}

	/** Sets the field's text. */
	public static void setTextField(TextField field, String text) {
		field.setString(text);
	}

	/**
	 * The folder for saved animation files, under the user's home (ending with the separator); it is
	 * made when create is true and it is missing.
	 */
	public static String doCheckHasFold(boolean create) {
		File dir = new File(System.getProperty("user.home"), ".hz" + File.separator + "ani");
		if (create && !dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir.getPath() + File.separator;
	}
}
