/*
 * Loads images from resource paths on first request and keeps them in one shared table keyed by
 * path, so later calls get the same Image until allClear empties it.
 */
package com.hz.main;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Cache of the images loaded from resources; a missing one is a blank placeholder. */
public class ResourceHandler {
	private static final Hashtable images = new Hashtable();

	/** The image at the resource path, loaded once (a transparent 48x48 one when it is missing). */
	public static Image getImage(String path) {
		Image img = (Image) images.get(path);
		if (img == null) {
			try {
				img = Image.createImage(path);
			} catch (IOException e) {
				// A failed load is cached as well, so a missing path is tried only once until
				// allClear.
				img = Image.createRGBImage(new int[48 * 48], 48, 48, true);
			}
			images.put(path, img);
		}
		return img;
	}

	/** Drops every cached image (logout or reload). */
	public static void allClear() {
		images.clear();
	}
}
