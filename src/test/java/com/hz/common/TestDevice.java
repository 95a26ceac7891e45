/*
 * Readies MicroEmulator once per JVM, so that tests can create LCDUI objects such as Form and
 * Image.
 */
package com.hz.common;

import java.util.ArrayList;
import java.util.List;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDevice;

/** Sets up MicroEmulator's device as its Headless start does (fonts, forms, images, memory RMS). */
public class TestDevice {
	public static synchronized void init() throws Exception {
		// If a device is already set, an earlier call has finished. synchronized stops two test
		// classes from initialising it at once.
		if (DeviceFactory.getDevice() != null) {
			return;
		}
		// Headless keeps its Common in a private field, which is read here by reflection so
		// initParams can be called directly.
		java.lang.reflect.Field f = Headless.class.getDeclaredField("emulator");
		f.setAccessible(true);
		Common common = (Common) f.get(new Headless());
		List<String> params = new ArrayList<String>();
		// With memory RMS, records live in memory only.
		params.add("--rms");
		params.add("memory");
		common.initParams(params, new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
	}
}
