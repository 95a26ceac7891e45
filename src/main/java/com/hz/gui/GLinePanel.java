/*
 * Draws a container row with its optional fill, then a grey line along its bottom edge, under the
 * children painted after it.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/** A row of widgets (a stat line), underlined. */
public class GLinePanel extends GContainer {
	public GLinePanel() {
	}

	protected void draw(Graphics g, int ax, int ay) {
		super.draw(g, ax, ay);
		g.setColor(0x505050);
		g.drawLine(ax, ay + h - 1, ax + w - 1, ay + h - 1);
	}
}
