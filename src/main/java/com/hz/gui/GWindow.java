/*
 * Flows its children left to right with a 2 px gap and wraps rows at the window's width. It tracks
 * their total height so the vertical offset can be clamped and a scroll bar drawn. Focus always
 * names one direct child that is shown and focusable; arrange and the setFocus methods keep
 * focusWidget and focusIndex in step. Key presses move the focus by geometry and scroll it into
 * view, or scroll the content when nothing is focusable. Painting clips the children to the window
 * before drawing the focus frame and the scroll thumb.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

/**
 * A focusable, scrollable list, grid or tab bar: the children flow left to right in adding order,
 * wrapping at the window's width, and scroll vertically inside it. The focus is one of the
 * focusable shown children; focusIndex counts only those.
 */
public class GWindow extends GContainer {
	private static final int GAP = 2;
	private static final int FOCUS_COLOR = 0xFFFF00;

	public GWidget focusWidget;
	public int focusIndex = -1;
	/** Height of the flowed children. */
	private int contentH;
	/**
	 * The bar keeps no state of its own and reads the enclosing window's offY.
	 */
	private final ScrollBar bar = new ScrollBar();

	/** The vertical scroll state. */
	public class ScrollBar {
		/** Pixels scrolled down from the top. */
		public int getScrollPos() {
			return -offY;
		}
	}

	public GWindow() {
	}

	/** The scroll bar when the children are taller than the window, else null. */
	public ScrollBar getScrollBar() {
		// With h 100 and content 250 the bar exists. With h 0, or content no taller than h, there
		// is none.
		return h > 0 && contentH > h ? bar : null;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		arrange();
	}

	protected void arrange() {
		int cx = 0, cy = 0, rowH = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget c = (GWidget) children.elementAt(i);
			if (!c.show) {
				continue;
			}
			// A row wraps only when it already holds an item and the next one would pass w. With w
			// 100 and children 40 px wide, they land at x 0 and 42, and the third wraps. A w of 0
			// or below gives each child its own row.
			if (cx > 0 && (w <= 0 || cx + c.w > w)) {
				cx = 0;
				cy += rowH + GAP;
				rowH = 0;
			}
			c.x = cx;
			c.y = cy;
			cx += c.w + GAP;
			rowH = Math.max(rowH, c.h);
		}
		// contentH does not count a trailing gap, and hidden children take no space.
		contentH = cy + rowH;
		// The offset is clamped again because the content may have shrunk. The focus index is
		// recounted because hidden or removed children shift it.
		setChildrenOffset(offX, offY);
		focusIndex = indexOfFocus(focusWidget);
		if (focusIndex < 0) {
			focusWidget = null;
		}
	}

	/** Sets the children's offset; the vertical one is kept within the scroll range. */
	public void setChildrenOffset(int ox, int oy) {
		offX = ox;
		// With h 100 and contentH 250, offY stays within -150..0: an oy of -200 becomes -150 and
		// 10 becomes 0. Content shorter than h pins offY at 0.
		offY = h > 0 ? Math.max(Math.min(0, h - contentH), Math.min(0, oy)) : 0;
	}

	public void clear() {
		removeAll();
	}

	private boolean canFocus(GWidget c) {
		return c != null && c.show && c.isEnableFocus();
	}

	/** Index of c among the focusable children, -1 when it is not one. */
	private int indexOfFocus(GWidget c) {
		int n = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget k = (GWidget) children.elementAt(i);
			if (canFocus(k)) {
				if (k == c) {
					return n;
				}
				n++;
			}
		}
		return -1;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/** Focuses the index-th focusable child and scrolls it into view; out of range: no change. */
	public void setFocus(int index) {
		int n = 0;
		for (int i = 0; i < children.size(); i++) {
			GWidget k = (GWidget) children.elementAt(i);
			// n counts only focusable children, and the post-increment compares before counting,
			// so index 0 is the first focusable one.
			if (canFocus(k) && n++ == index) {
				setFocus(k);
				return;
			}
		}
	}

	/** Focuses the child holding w (w itself or a widget inside it). */
	public void setFocus(GWidget w) {
		// The loop climbs to the direct child, so focusing a nested widget focuses its row. A
		// widget outside this window ends as null and nothing changes.
		while (w != null && w.parent != this) {
			w = w.parent;
		}
		int i = indexOfFocus(w);
		if (i < 0) {
			return;
		}
		focusWidget = w;
		focusIndex = i;
		if (h > 0) {
			// The view scrolls just enough to show the focused child. A child above is aligned to
			// the top. A child below is aligned to the bottom: with h 100, a child at y 150 with h
			// 20 and offY 0 sets offY to -70.
			if (w.y + offY < 0) {
				offY = -w.y;
			} else if (w.y + w.h + offY > h) {
				offY = h - w.y - w.h;
			}
		}
	}

	public void setFirstFocus() {
		focusWidget = null;
		focusIndex = -1;
		setFocus(0);
	}

	/** Restores a focus index saved before a rebuild, kept within the children now there. */
	public void setPrevFocus(int index) {
		int n = 0;
		for (int i = 0; i < children.size(); i++) {
			if (canFocus((GWidget) children.elementAt(i))) {
				n++;
			}
		}
		if (index < 0 || n == 0) {
			setFirstFocus();
		} else {
			// An index past the end takes the last focusable child: 7 with 5 focusable gives 4.
			setFocus(Math.min(index, n - 1));
		}
	}

	/**
	 * Moves the focus with the keys up (-1), down (-2), left (-3), right (-4) to the nearest
	 * focusable child that way; without focusable children up/down scroll. True when used.
	 */
	public boolean keyPressed(int keyCode) {
		// Only key codes -1 to -4 are handled. Anything else returns false so the caller can use
		// it.
		if (!show || keyCode > -1 || keyCode < -4) {
			return false;
		}
		GWidget f = focusWidget;
		if (f == null) {
			// With no focus, the first key press only focuses the first child and does not move.
			setFirstFocus();
			if (focusWidget != null) {
				return true;
			}
			// nothing focusable: up and down scroll
			if (keyCode == -1 || keyCode == -2) {
				int old = offY;
				// Each step is a quarter of the height, at least 1 px, and up moves offY toward 0.
				// The call returns false when the clamp leaves the offset unchanged.
				setChildrenOffset(offX, offY + (keyCode == -1 ? 1 : -1) * Math.max(1, h / 4));
				return offY != old;
			}
		} else {
			GWidget best = null;
			int bestD = Integer.MAX_VALUE;
			for (int i = 0; i < children.size(); i++) {
				GWidget c = (GWidget) children.elementAt(i);
				if (c == f || !canFocus(c)) {
					continue;
				}
				int dx = c.x - f.x, dy = c.y - f.y, d;
				boolean sameRow = c.y < f.y + f.h && c.y + c.h > f.y;
				switch (keyCode) {
				case -1:
					// The vertical distance is weighted by 1000 so the nearest row wins before
					// horizontal closeness. dy -20 with dx 30 scores 20030, which beats dy -40
					// with dx 0 at 40000.
					d = dy < 0 ? -dy * 1000 + Math.abs(dx) : -1;
					break;
				case -2:
					d = dy > 0 ? dy * 1000 + Math.abs(dx) : -1;
					break;
				case -3:
					// Left and right look only at children that overlap the focus vertically, so
					// they never wrap to another row.
					d = sameRow && dx < 0 ? -dx : -1;
					break;
				default:
					d = sameRow && dx > 0 ? dx : -1;
					break;
				}
				if (d >= 0 && d < bestD) {
					bestD = d;
					best = c;
				}
			}
			if (best != null) {
				setFocus(best);
				return true;
			}
		}
		return false;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		GWindow gw = (GWindow) c;
		gw.contentH = contentH;
		gw.focusIndex = focusIndex;
		// The clone's children are new objects, so the focus is found again by its index among the
		// children.
		gw.focusWidget = focusWidget == null ? null : gw.getJavaChild(children.indexOf(focusWidget));
	}

	/** Children clipped to the window, the focus frame and the scroll bar. */
	protected void paintChildren(Graphics g) {
		int ax = getAbsX(), ay = getAbsY();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		if (w > 0 && h > 0) {
			g.clipRect(ax, ay, w, h);
		}
		super.paintChildren(g);
		GWidget f = focusWidget;
		if (f != null) {
			g.setColor(FOCUS_COLOR);
			// The frame is drawn 1 px outside the focused child.
			g.drawRect(f.getAbsX() - 1, f.getAbsY() - 1, f.w + 1, f.h + 1);
		}
		if (getScrollBar() != null) {
			// a thumb on the right edge, its length the visible part
			int th = Math.max(4, h * h / contentH);
			g.setColor(0x808080);
			g.fillRect(ax + w - 3, ay + (h - th) * -offY / (contentH - h), 3, th);
		}
		g.setClip(cx, cy, cw, ch);
	}
}
