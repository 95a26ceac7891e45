/*
 * Holds the state every widget shares: a box relative to its parent, an event type, an attached
 * object, a shown flag, a focus mode and a colour. The screen position is computed by walking up
 * the parents and adding their scroll offsets. That position is used both for painting and for the
 * hit test that GContainer runs. Cloning creates a new instance of the same class and lets each
 * subclass's copyTo chain copy its fields. The copy comes out with no parent.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.common.Tool;

/**
 * Base widget: a box at (x, y) relative to its parent container, an event type (the id code
 * looks it up by, and the action code when it fires), an attached object, a shown flag and a
 * colour (-1 none: the fill of plain widgets and containers, the text of labels and text areas,
 * the fill of bars and of an icon that is on).
 * Focusable: a GWindow's children are, unless turned off (e.g. a list header); others only when
 * turned on. Only focusable children take a GWindow's focus.
 */
public class GWidget {
	protected int x, y, w, h;
	protected int eventType;
	protected Object obj;
	protected boolean show = true;
	/** 1 on, -1 off, 0 by default (on for a GWindow's child). */
	protected int focusMode;
	protected int color = -1;
	/**
	 * parent is package-private and is set only by GContainer's add, remove, removeAll and copyTo.
	 */
	GContainer parent;

	public GWidget() {
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setBounds(int x, int y, int w, int h) {
		setPos(x, y);
		this.w = w;
		this.h = h;
	}

	public GContainer getParent() {
		return parent;
	}

	/** Position on screen: the parents' positions and their children offsets (scrolling) added. */
	public int getAbsX() {
		// For example, a root at x 20 holds a window at x 10, and the window holds a widget at x
		// 5. With both offsets at 0 the widget is at 35; a window offY of -40 moves its children
		// 40 px up.
		return parent == null ? x : parent.getAbsX() + parent.offX + x;
	}

	public int getAbsY() {
		return parent == null ? y : parent.getAbsY() + parent.offY + y;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isEnableFocus() {
		// Mode 0 leaves the answer to the parent's type and changes when the widget moves.
		// setEnableFocus can never set mode 0 again.
		return focusMode > 0 || (focusMode == 0 && parent instanceof GWindow);
	}

	public void setEnableFocus(boolean on) {
		focusMode = on ? 1 : -1;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** The nearest GWindow above this widget, or null. */
	public GWindow getParentWindow() {
		GContainer p = parent;
		while (p != null && !(p instanceof GWindow)) {
			p = p.parent;
		}
		return (GWindow) p;
	}

	/** Shows the widget and lays it out again. */
	public void show() {
		show = true;
		// Only this widget and its own children are laid out again; the parent's flow is not
		// redone.
		layout();
	}

	protected void layout() {
	}

	boolean contains(int px, int py) {
		// The test uses screen coordinates, so scrolled children are hit where they appear.
		return Tool.rectIn(getAbsX(), getAbsY(), w, h, px, py);
	}

	/** A detached deep copy (the attached object is shared). */
	public GWidget getClone() {
		GWidget c;
		try {
			// newInstance needs a public no-argument constructor, and every widget class here
			// declares one. A failure becomes a RuntimeException.
			c = (GWidget) getClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
		copyTo(c);
		return c;
	}

	protected void copyTo(GWidget c) {
		c.x = x;
		c.y = y;
		c.w = w;
		c.h = h;
		c.eventType = eventType;
		// obj is shared between the original and the clone, and parent is left null, so the clone
		// starts detached.
		c.obj = obj;
		c.show = show;
		c.focusMode = focusMode;
		c.color = color;
	}

	/** Draws the widget at its position on screen when shown. */
	public void paint(Graphics g) {
		if (show) {
			draw(g, getAbsX(), getAbsY());
		}
	}

	protected void draw(Graphics g, int ax, int ay) {
		// A negative colour draws nothing, leaving the widget transparent.
		if (color >= 0) {
			g.setColor(color);
			g.fillRect(ax, ay, w, h);
		}
	}
}
