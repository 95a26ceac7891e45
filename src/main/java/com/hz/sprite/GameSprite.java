/*
 * Draws an actor as a rounded box coloured from its body look id and sized by isBig, placed by its
 * bottom centre.
 */
package com.hz.sprite;

import javax.microedition.lcdui.Graphics;

/** An actor's figure made of its look icons; without art it is drawn as a plain shape of its size. */
public class GameSprite {
	int nameID;
	int width;
	int height;
	boolean visible = true;

	/** icon1 the body (the sprite's name id); icon2, icon3 (weapon and mount looks) have no art to draw */
	public GameSprite(int icon1, int icon2, int icon3, boolean isBig) {
		nameID = icon1;
		width = 24;
		// Big figures are twice as tall: 24 by 48 instead of 24 by 24.
		height = isBig ? 48 : 24;
	}

	public static GameSprite cloneSprite(GameSprite s) {
		if (s == null) {
			return null;
		}
		// The copy keeps the id and the size, while visible starts true again whatever the
		// source's flag.
		GameSprite c = new GameSprite(s.nameID, 0, 0, false);
		c.width = s.width;
		c.height = s.height;
		return c;
	}

	public int getnameID() {
		return nameID;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSpriteVisible(boolean visible) {
		this.visible = visible;
	}

	/** Draws the figure standing on (x, y), its bottom centre, when visible. */
	public void paint(Graphics g, int x, int y) {
		if (!visible) {
			return;
		}
		// A 24-by-48 figure at (100, 200) covers x 88 to 111 and y 152 to 199.
		int left = x - width / 2, top = y - height;
		// Mixes the id into the low seven bits of each channel and ORs in 0x80, so every channel
		// stays between 128 and 255.
		g.setColor(0x808080 | ((nameID * 0x3a5f) & 0x7f7f7f));
		g.fillRoundRect(left, top, width, height, 8, 8);
		g.setColor(0);
		g.drawRoundRect(left, top, width - 1, height - 1, 8, 8);
	}
}
