/*
 * Keeps a widget tree in which each widget has one parent. add detaches a widget from its old
 * container first. Both add and remove call arrange so that a subclass such as GWindow can place
 * the children again. Painting draws the container's own box, then the children in list order,
 * then the topDraws, so later children and overlays cover earlier ones. The pointer hit test walks
 * the children in reverse so the topmost wins, and cloning copies the whole subtree with new
 * parent links.
 */
package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A group of widgets drawn in order (later ones on top), plus top draws: overlays such as a
 * MessageFrame, drawn last at their own screen position.
 */
public class GContainer extends GWidget {
	public Vector children = new Vector();
	protected Vector topDraws = new Vector();
	/** Offset added to the children's positions (a GWindow's scrolling). */
	protected int offX, offY;

	public GContainer() {
	}

	/** Adds w on top; a widget held elsewhere is moved here. */
	public void add(GWidget w) {
		if (w == null) {
			return;
		}
		if (w.parent != null) {
			// The widget is detached with release false, so its obj and its own children survive
			// the move.
			w.parent.remove(w, false);
		}
		w.parent = this;
		children.addElement(w);
		arrange();
	}

	/** Detaches w; release also drops its attached object and, for a container, its children. */
	public void remove(GWidget w, boolean release) {
		if (w == null || !children.removeElement(w)) {
			return;
		}
		w.parent = null;
		if (release) {
			// Release clears obj and empties only w's direct children list. Grandchildren stay
			// attached to their own containers.
			w.obj = null;
			if (w instanceof GContainer) {
				((GContainer) w).removeAll();
			}
		}
		arrange();
	}

	void removeAll() {
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).parent = null;
		}
		children.removeAllElements();
		// The offset is reset because an empty container has nothing to scroll.
		offX = offY = 0;
		arrange();
	}

	public int getChildNum() {
		return children.size();
	}

	public GWidget getJavaChild(int i) {
		return i >= 0 && i < children.size() ? (GWidget) children.elementAt(i) : null;
	}

	/** The first widget below this one (depth first) with the event type, or null. */
	public GWidget getJavaChildByEvent(int event) {
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			// A child is tested before its subtree, so a matching container wins over any match
			// inside it.
			if (c.eventType == event) {
				return c;
			}
			if (c instanceof GContainer) {
				GWidget r = ((GContainer) c).getJavaChildByEvent(event);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Pointer hit test at screen point (px, py): the deepest shown widget there that has an event
	 * type or is focusable, the topmost first; a GWindow's children count only inside the window.
	 * Null when none.
	 */
	public GWidget searchPressGWidget(int px, int py) {
		// A plain container is not bounds-checked, so its children can be hit outside its box; a
		// GWindow limits hits to its own area.
		if (!show || (this instanceof GWindow && !contains(px, py))) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			GWidget c = (GWidget) children.elementAt(i);
			if (!c.show) {
				continue;
			}
			if (c instanceof GContainer) {
				// The nested result is tried before the container itself, so the deepest match
				// wins.
				GWidget r = ((GContainer) c).searchPressGWidget(px, py);
				if (r != null) {
					return r;
				}
			}
			if ((c.eventType != 0 || c.isEnableFocus()) && c.contains(px, py)) {
				return c;
			}
		}
		return null;
	}

	public void addTopDraw(GWidget w) {
		if (w != null) {
			topDraws.addElement(w);
		}
	}

	public void removeTopDraw(GWidget w) {
		topDraws.removeElement(w);
	}

	public Object getJavaTopDraw(int i) {
		return i >= 0 && i < topDraws.size() ? topDraws.elementAt(i) : null;
	}

	/** Places the children (a GWindow flows them); called when they change. */
	protected void arrange() {
	}

	protected void layout() {
		arrange();
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).layout();
		}
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		GContainer gc = (GContainer) c;
		for (int i = 0; i < children.size(); i++) {
			GWidget k = ((GWidget) children.elementAt(i)).getClone();
			// Clones keep the child order and point at the new container. topDraws are not copied.
			k.parent = gc;
			gc.children.addElement(k);
		}
		gc.offX = offX;
		gc.offY = offY;
	}

	public void paint(Graphics g) {
		if (!show) {
			return;
		}
		draw(g, getAbsX(), getAbsY());
		paintChildren(g);
		// Overlays use their own paint and their own screen position, and they come after every
		// child.
		for (int i = 0; i < topDraws.size(); i++) {
			((GWidget) topDraws.elementAt(i)).paint(g);
		}
	}

	protected void paintChildren(Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).paint(g);
		}
	}
}
