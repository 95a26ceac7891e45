/*
 * Draws the colour fill and a grey frame, then a sprite anchored at the bottom centre of the box
 * and clipped to it.
 */
package com.hz.gui;

import javax.microedition.lcdui.Graphics;

import com.hz.sprite.GameSprite;

/** A framed sprite (an actor's figure), standing at the bottom centre of the box. */
public class GGameIcon extends GWidget {
	private GameSprite sprite;

	public GGameIcon() {
	}

	public void setSprite(GameSprite sprite) {
		this.sprite = sprite;
	}

	protected void copyTo(GWidget c) {
		super.copyTo(c);
		((GGameIcon) c).sprite = GameSprite.cloneSprite(sprite);
	}

	protected void draw(Graphics g, int ax, int ay) {
		super.draw(g, ax, ay);
		g.setColor(0x808080);
		g.drawRect(ax, ay, w - 1, h - 1);
		if (sprite != null) {
			// The caller's clip is saved and narrowed to the box so sprite parts outside the frame
			// are hidden. It is then restored so later widgets are not cut.
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			g.clipRect(ax, ay, w, h);
			// The anchor is the horizontal centre, 2 px above the bottom edge.
			sprite.paint(g, ax + w / 2, ay + h - 2);
			g.setClip(cx, cy, cw, ch);
		}
	}
}
