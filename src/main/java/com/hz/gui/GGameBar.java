/*
 * Draws a bar with a dark background, a fill whose width is value over max of the box width, and a
 * grey frame.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** A bar filled by current / max. */
public class GGameBar extends GWidget {
	private int max, value;

	public GGameBar() {
		color = 0x00C000;
	}

	public void setValue(int max, int value) {
		this.max = max;
		this.value = value;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		((GGameBar) c).max = max;
		((GGameBar) c).value = value;
	}

	protected void draw(Graphics g, int ax, int ay) {
		g.setColor(0x202020);
		g.fillRect(ax, ay, w, h);
		int v = Math.max(0, Math.min(value, max));
		// The value is first clamped to 0..max, and long keeps w * v from overflowing. With w 60,
		// value 30 and max 120 the fill is 15 px wide; a max of 0 draws no fill.
		int fw = max > 0 ? (int) ((long) w * v / max) : 0;
		g.setColor(color < 0 ? 0x00C000 : color);
		g.fillRect(ax, ay, fw, h);
		g.setColor(0x808080);
		g.drawRect(ax, ay, w - 1, h - 1);
	}
}
