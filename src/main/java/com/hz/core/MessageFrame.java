/*
 * Draws a speech, guide or tooltip box as a GWidget placed on top of a container. The doUpdate
 * methods set the text and the target point. paint wraps the text, sizes and clamps the box to the
 * screen and draws the arrow, and drawCount limits how many paints it appears for. clearUIMsgFrame
 * removes every such frame from a container.
 */
package com.hz.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.string.PowerString;

/**
 * The tip and guide overlay: text (PowerString tokens) wrapped in a framed box with an arrow to
 * a point, the widget position on screen. Direction 3 puts the box below the point, any other
 * above it. It shows for a number of paints (setDrawCount; -1 always, 0 hidden). The box's size
 * is that of its last paint.
 */
public class MessageFrame extends GWidget {
	private static final int PAD = 3, ARROW = 6;

	private String text;
	private int direction;
	private int textW;
	private boolean arrow = true;
	/**
	 * -1 shows the frame on every paint, 0 hides it, and a positive value counts down one per
	 * paint.
	 */
	private int drawCount = -1;

	/** type: 1 a guide or speech, 2 a tooltip; all are drawn alike */
	public MessageFrame(int type) {
		// The text wraps at two thirds of the screen width, for example 160 px on a 240 px screen.
		textW = GameCanvas.SCREEN_WIDTH * 2 / 3;
	}

	/** A box of text wrapped to width (an actor's speech); arrow: draw the pointer. */
	public MessageFrame(String text, int width, int type, int direction, boolean arrow) {
		this(type);
		this.text = text;
		textW = width;
		this.direction = direction;
		this.arrow = arrow;
	}

	/** Points the frame at (x, y) on screen with the text, shown until removed. */
	public void doUpdateGuide(String text, int x, int y, int direction) {
		this.text = text;
		setPos(x, y);
		this.direction = direction;
		arrow = true;
		// Guides always reset to showing until removed.
		drawCount = -1;
	}

	/** Points the frame at the middle of widget's bottom (down) or top edge. Null text hides it. */
	public void doUpdate(String text, GWidget widget, boolean down, int type) {
		this.text = text;
		// The point is the centre of the widget's bottom edge (down) or top edge. The box then
		// goes below it (direction 3) or above it (direction 4).
		setPos(widget.getAbsX() + widget.getW() / 2, widget.getAbsY() + (down ? widget.getH() : 0));
		direction = down ? 3 : 4;
		// drawCount is left as it was, so a previous count still applies.
		arrow = true;
	}

	public void setDrawCount(int n) {
		drawCount = n;
	}

	/** 6 the paints left, 8 the width the text wraps at (the ones read); 0 otherwise. */
	public int getAttribute(int i) {
		return i == 6 ? drawCount : i == 8 ? textW : 0;
	}

	/** Paints to show a text for: 2 s plus 40 ms a character; 0 for none. */
	public static int getTimeByStr(String s) {
		return s == null || s.length() == 0 ? 0 : 50 + s.length();
	}

	/** Removes every MessageFrame drawn on top of the container. */
	public static void clearUIMsgFrame(GContainer c) {
		if (c == null) {
			return;
		}
		Object o;
		// The index advances only when nothing is removed, because removing an entry shifts the
		// next one into the same slot.
		for (int i = 0; (o = c.getJavaTopDraw(i)) != null;) {
			if (o instanceof MessageFrame) {
				c.removeTopDraw((GWidget) o);
			} else {
				i++;
			}
		}
	}

	public void paint(Graphics g) {
		if (!show || text == null || drawCount == 0) {
			return;
		}
		// A count of 3 draws three paints; the fourth finds 0 and returns early.
		if (drawCount > 0) {
			drawCount--;
		}
		Font f = g.getFont();
		int fh = f.getHeight();
		String[] lines = PowerString.splitString(text, f, textW);
		int tw = 0;
		for (int i = 0; i < lines.length; i++) {
			tw = Math.max(tw, PowerString.stringWidth(f, lines[i]));
		}
		// The size is recomputed on every paint from the current font and text, so w and h hold
		// the last drawn size.
		w = tw + 2 * PAD;
		h = lines.length * fh + 2 * PAD;
		int ax = getAbsX(), ay = getAbsY();
		int gap = arrow ? ARROW : 0;
		// The box is centred on the point, then clamped to the screen. For example, screen 240, w
		// 100 and ax 220 give bx = min(170, 140) = 140.
		int bx = Math.max(0, Math.min(ax - w / 2, GameCanvas.SCREEN_WIDTH - w));
		// The gap leaves room for the arrow between the point and the box. The vertical clamp can
		// still overlap the point near the screen edges.
		int by = direction == 3 ? ay + gap : ay - gap - h;
		by = Math.max(0, Math.min(by, GameCanvas.SCREEN_HEIGHT - h));
		g.setColor(0x102040);
		g.fillRect(bx, by, w, h);
		g.setColor(0xFFD800);
		g.drawRect(bx, by, w - 1, h - 1);
		if (arrow) {
			int ey = direction == 3 ? ay + ARROW : ay - ARROW;
			// The tip sits exactly on the point, with the base ARROW pixels toward the box.
			g.fillTriangle(ax, ay, ax - ARROW, ey, ax + ARROW, ey);
		}
		PowerString.drawLines(g, lines, bx + PAD, by + PAD, 0xFFFFFF);
	}
}
