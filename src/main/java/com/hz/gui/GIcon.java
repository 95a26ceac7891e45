/*
 * Draws a white-framed box that is filled in its colour when on, or in the default colour when the
 * colour is negative.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** A toggle box: filled when on, showing its number when above 0. */
public class GIcon extends GWidget {
	private boolean on;
	private int number;

	public GIcon() {
	}

	public void setFocus(boolean on) {
		this.on = on;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		((GIcon) c).on = on;
		((GIcon) c).number = number;
	}

	protected void draw(Graphics g, int ax, int ay) {
		if (on) {
			g.setColor(color < 0 ? 0x00A000 : color);
			g.fillRect(ax, ay, w, h);
		}
		g.setColor(0xFFFFFF);
		g.drawRect(ax, ay, w - 1, h - 1);
		// The number shows only when the box is on and the number is above 0. It is centred by
		// font height: with h 20 and a 14 px font, it sits 3 px below the top.
		if (on && number > 0) {
			g.drawString(String.valueOf(number), ax + w / 2, ay + (h - g.getFont().getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
