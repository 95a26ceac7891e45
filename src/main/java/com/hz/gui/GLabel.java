/*
 * Draws one line of text, centred and framed when the label is focusable. Two setting bits add an
 * optional money circle before the text and an optional VIP badge after it.
 */
package com.hz.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.string.PowerString;

/**
 * One line of text (with PowerString colour tokens) in the label colour; a focusable label is a
 * button, framed with its text centred. Setting bits: 4096 a money icon before the text (icon value
 * is the money type), 16384 a VIP badge after it (icon value is the level).
 */
public class GLabel extends GWidget {
	/**
	 * The circle colour is picked by the unsigned icon value modulo 6, so a value of 7 uses the
	 * second entry.
	 */
	private static final int[] MONEY_COLORS = { 0xFFD700, 0xC0C0C0, 0xFF6060, 0x60C0FF, 0x80FF80, 0xFF80FF };

	private String text = "";
	private int iconValue;
	private int setting;

	public GLabel() {
		color = 0xFFFFFF;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	public void setLabelColor(int color) {
		this.color = color;
	}

	public int getLabelColor() {
		return color;
	}

	/** Sets the icon value and turns on the icon's setting bit. */
	public void setIconValue(byte value, int flag) {
		iconValue = value;
		// This only sets bits and never clears any; setSetting(flag, false) turns an icon off.
		setting |= flag;
	}

	public void setSetting(int flag, boolean on) {
		setting = on ? setting | flag : setting & ~flag;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		GLabel l = (GLabel) c;
		l.text = text;
		l.iconValue = iconValue;
		l.setting = setting;
	}

	protected void draw(Graphics g, int ax, int ay) {
		Font f = g.getFont();
		int fh = f.getHeight();
		int ty = ay + (h - fh) / 2;
		int tx = ax;
		if (isEnableFocus()) {
			g.setColor(0x808080);
			g.drawRect(ax, ay, w - 1, h - 1);
			// Centring measures only the text, so the money circle pushes the line right by fh -
			// 2.
			tx = ax + (w - PowerString.stringWidth(f, text)) / 2;
		}
		if ((setting & 4096) != 0) {
			g.setColor(MONEY_COLORS[(iconValue & 0xFF) % MONEY_COLORS.length]);
			// The circle is fh - 4 across and inset 2 px, and the text starts fh - 2 after it.
			g.fillArc(tx, ty + 2, fh - 4, fh - 4, 0, 360);
			tx += fh - 2;
		}
		// drawLine returns the width it drew, so the badge starts right after the text.
		tx += PowerString.drawLine(g, text, tx, ty, color < 0 ? 0xFFFFFF : color);
		if ((setting & 16384) != 0) {
			String v = "V" + iconValue;
			g.setColor(0xFF8000);
			// The badge box is 2 px wider than "V" plus the level, and the white text is drawn 1
			// px in from its left edge.
			g.fillRect(tx + 2, ty, f.stringWidth(v) + 2, fh);
			g.setColor(0xFFFFFF);
			g.drawString(v, tx + 3, ty, Graphics.LEFT | Graphics.TOP);
		}
	}
}
