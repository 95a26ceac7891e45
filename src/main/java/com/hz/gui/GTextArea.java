/*
 * Draws wrapped text clipped to the box. Inside a GWindow the box grows or shrinks to the text's
 * full height so the window can scroll it.
 */
package com.hz.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.string.PowerString;

/** Text wrapped to the box's width (PowerString colour tokens), cut at its height; in a window, all of it, scrolled. */
public class GTextArea extends GWidget {
	private String text = "";
	/** the text whose height was last measured (in a window) */
	private String measured;

	public GTextArea() {
		color = 0xFFFFFF;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		((GTextArea) c).text = text;
	}

	protected void draw(Graphics g, int ax, int ay) {
		// != compares references, so a new String sets off a new measurement even when its content
		// is the same. A changed height makes the window flow its rows again; outside a window h
		// stays as set and the text is cut off.
		if (parent instanceof GWindow && text != measured) { // in a window: as tall as its text, which the window scrolls (up / down)
			measured = text;
			Font f = g.getFont();
			int th = PowerString.splitString(text, f, w).length * f.getHeight();
			if (th != h) {
				h = th;
				((GWindow) parent).arrange();
			}
		}
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(ax, ay, w, h);
		PowerString.drawString(g, text, ax, ay, w, color < 0 ? 0xFFFFFF : color);
		g.setClip(cx, cy, cw, ch);
	}
}
