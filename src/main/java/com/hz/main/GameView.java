/*
 * Draws the world for stage 20 and its like. The camera is centred on the own player and kept
 * inside the map, then the map is drawn, then the visible NPCs, the other players and the own
 * player, in that order. Touch marks set by setPointer and setPointerNPC last a fixed number of
 * frames. Each draw counts them down, so a mark fades out on its own. drawBorderString is the
 * shared text helper the canvas and its menus also use.
 */
package com.hz.main;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.map.GameMap;

/** Draws the world: the map, the actors (Model.paint), the touch marks. */
public class GameView {
	public static final int POINTER_FRAMES = 8;

	/** the head image of an NPC without a sprite (blank placeholder) */
	public static Image defaultNpcImg;
	/** the map point at the screen's top left */
	public static int camX, camY;

	/**
	 * Frames left for each touch mark. Each draw counts them down, and 0 means nothing is drawn.
	 */
	static int pointerX, pointerY, pointerCount;
	static int npcX, npcY, npcW, npcH, npcCount;

	/** Marks a touch at a screen point for a few frames (every type drawn alike). */
	public static void setPointer(int x, int y, int type) {
		pointerX = x;
		pointerY = y;
		pointerCount = POINTER_FRAMES;
	}

	/** Marks the touched NPC's box (map pixels) for a few frames. */
	public static void setPointerNPC(int x, int y, int w, int h) {
		npcX = x;
		npcY = y;
		npcW = w;
		npcH = h;
		npcCount = POINTER_FRAMES;
	}

	/** Text with a one-pixel border. */
	public static void drawBorderString(Graphics g, int borderColor, int color, String s, int x, int y, int anchor) {
		if (s == null) {
			return;
		}
		g.setColor(borderColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/** Centres the camera on the own player within the map. */
	static void updateCamera(GameMap map, int w, int h) {
		if (GameWorld.myPlayer != null) {
			// The player's cell centre is put in the middle of the screen: its pixel position plus
			// half a tile, minus half the screen.
			camX = GameWorld.myPlayer.getPx() + GameMap.TILE / 2 - w / 2;
			camY = GameWorld.myPlayer.getPy() + GameMap.TILE / 2 - h / 2;
		}
		// The camera is clamped to the map. Near the map's left edge camX becomes 0. When the map
		// is narrower than the screen, the upper bound goes negative and max makes it 0, so the
		// map draws from its top left corner.
		camX = Math.max(0, Math.min(camX, map.mapColumns * GameMap.TILE - w));
		camY = Math.max(0, Math.min(camY, map.mapRows * GameMap.TILE - h));
	}

	public static void drawWorld(Graphics g) {
		int w = GameCanvas.SCREEN_WIDTH, h = GameCanvas.SCREEN_HEIGHT;
		GameMap map = GameWorld.gameMap;
		if (map == null) {
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			return;
		}
		updateCamera(map, w, h);
		map.draw(g, camX, camY, w, h);
		NPC[] npcs = GameWorld.getNPCList();
		for (int i = 0; npcs != null && i < npcs.length; i++) {
			if (npcs[i] != null && npcs[i].isVisible()) {
				npcs[i].paint(g, camX, camY);
			}
		}
		// Other players are drawn after the NPCs and before the own player, so the own player is
		// always on top.
		for (Enumeration e = GameWorld.otherModels.elements(); e.hasMoreElements();) {
			((Model) e.nextElement()).paint(g, camX, camY);
		}
		if (GameWorld.myPlayer != null) {
			GameWorld.myPlayer.paint(g, camX, camY);
		}
		if (npcCount > 0) {
			// The box is given in map pixels, so it is shifted by the camera and stays on the NPC
			// while the view scrolls.
			npcCount--;
			g.setColor(0xffffff);
			g.drawRect(npcX - camX, npcY - camY, npcW, npcH);
		}
	}

	public static void drawPointer(Graphics g) {
		if (pointerCount > 0) {
			// The ring grows as the count falls. With 8 frames the radius goes 4, 6, ... 18, then
			// the mark stops.
			int r = 4 + (POINTER_FRAMES - pointerCount) * 2;
			pointerCount--;
			g.setColor(0xffffff);
			g.drawArc(pointerX - r, pointerY - r, r * 2, r * 2, 0, 360);
		}
	}
}
