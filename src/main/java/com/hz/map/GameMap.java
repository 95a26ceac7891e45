/*
 * Holds one map's wall grid and the scratch tables that GameWorld.searchPath fills, turns a found
 * path into an arrow guide, and draws both. The constructor, or fromBytes reading the same layout
 * from a Message, fills cells row by row. isCanPass is the passability test, and clearSearchTable
 * resets searchStep to -1 before a search. makeArrowGuide stores arrows that logic drops once the
 * player reaches the target, and draw paints the visible cells with the arrows on top.
 */
package com.hz.map;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * The map grid: cells of TILE pixels, passable or not, the tables of GameWorld.searchPath and
 * the arrow guide. Drawn plainly: a cell is a filled rectangle.
 */
public class GameMap {
	/**
	 * Cell size in pixels. draw converts between map pixels and cells with it, so cell (2, 1)
	 * starts at pixel (48, 24).
	 */
	public static final int TILE = 24;

	int mapID;
	public String name;
	public int mapColumns;
	public int mapRows;
	/** [row][col]: non-zero is a wall */
	byte[][] cells;

	/** path search: steps from the start, -1 not reached; [row][col] */
	public byte[][] searchStep;
	/** path search queue */
	public byte[] nextSearchPosX;
	public byte[] nextSearchPosY;

	/** the arrow guide: int[]{gx, gy, step code} cells toward a target, or null */
	public Vector arrowGuideList;
	int arrowTargetX, arrowTargetY;

	/** the screen of a running escort, or null */
	public UIHandler escortUI;

	/** data: columns x rows bytes, row by row, non-zero is a wall (null: all open) */
	public GameMap(int mapID, String name, int columns, int rows, byte[] data) {
		this.mapID = mapID;
		this.name = name;
		mapColumns = columns;
		mapRows = rows;
		// All tables are sized here from the same columns and rows, so every [row][col] table
		// shares one set of bounds. The two queue arrays hold rows * columns entries, one per
		// cell.
		cells = new byte[rows][columns];
		searchStep = new byte[rows][columns];
		nextSearchPosX = new byte[rows * columns];
		nextSearchPosY = new byte[rows * columns];
		// Copies only what data holds: a short array leaves the remaining cells at 0 (open), and a
		// null one leaves the whole map open. With 3 columns, byte 4 lands in cells[1][1].
		for (int y = 0; data != null && y < rows; y++) {
			for (int x = 0; x < columns && y * columns + x < data.length; x++) {
				cells[y][x] = data[y * columns + x];
			}
		}
	}

	/** int mapID, String name, byte columns, byte rows, bytes cells (row by row, non-zero a wall) */
	public static GameMap fromBytes(Message msg) {
		int id = msg.getInt();
		String name = msg.getString();
		// The counts are read as unsigned, so a wire byte of -56 gives 200 columns instead of a
		// negative size.
		int cols = msg.getByte() & 0xff;
		int rows = msg.getByte() & 0xff;
		return new GameMap(id, name, cols, rows, msg.getBytes());
	}

	public int getMapID() {
		return mapID;
	}

	public UIHandler getEscortUI() {
		return escortUI;
	}

	public boolean isCanPass(int gx, int gy) {
		// Anything outside the grid counts as a wall, so callers can test the neighbours of edge
		// cells without their own bounds check.
		return gx >= 0 && gy >= 0 && gx < mapColumns && gy < mapRows && cells[gy][gx] == 0;
	}

	public void clearSearchTable() {
		for (int y = 0; y < mapRows; y++) {
			for (int x = 0; x < mapColumns; x++) {
				// -1 marks a cell not reached yet. A search run without this reset would see the
				// steps left by the previous search.
				searchStep[y][x] = -1;
			}
		}
	}

	/**
	 * Arrows along the path from (gx, gy) to (tgx, tgy), one every `space` cells; they go when
	 * the player comes within a cell of the target.
	 */
	public void makeArrowGuide(Player player, int gx, int gy, int tgx, int tgy, int space) {
		Vector path = GameWorld.searchPath(gx, gy, tgx, tgy, false);
		// An unreachable target (empty path) also clears any older guide, so no stale arrows stay
		// drawn.
		if (path.isEmpty()) {
			arrowGuideList = null;
			return;
		}
		arrowGuideList = new Vector();
		arrowTargetX = tgx;
		arrowTargetY = tgy;
		int x = gx, y = gy;
		for (int i = 0; i < path.size(); i++) {
			int dir = ((Byte) path.elementAt(i)).byteValue();
			// An arrow goes on the cell where a step starts and points the step's way. With space
			// 3, steps 0, 3, 6 and so on get arrows; with space 0 or 1, every step does.
			if (space <= 1 || i % space == 0) {
				arrowGuideList.addElement(new int[] { x, y, dir });
			}
			// x and y follow the path so the next arrow's cell is known. The cell after the last
			// step, the target, gets no arrow.
			x += stepX(dir);
			y += stepY(dir);
		}
	}

	/**
	 * A step code of GameWorld.searchPath names the side of the cell that the step comes from
	 * (0 left, 1 right, 2 up, 3 down): the step goes the other way.
	 */
	public static int stepX(int code) {
		// Code 0 (came from the left) moves one cell right, and code 2 (from above) moves one cell
		// down. Any other code moves nowhere on that axis.
		return code == 0 ? 1 : code == 1 ? -1 : 0;
	}

	public static int stepY(int code) {
		return code == 2 ? 1 : code == 3 ? -1 : 0;
	}

	/** Drops the arrow guide once the player is near its target. */
	public void logic(Player player) {
		// Near means a Manhattan distance of at most one cell: the target itself or one of its
		// four side neighbours, but not a diagonal one.
		if (arrowGuideList != null && player != null
				&& Math.abs(player.getGx() - arrowTargetX) + Math.abs(player.getGy() - arrowTargetY) <= 1) {
			arrowGuideList = null;
		}
	}

	/** Draws the cells seen from the camera (the map point at the screen's top left). */
	public void draw(Graphics g, int camX, int camY, int w, int h) {
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		// The visible cell range is clamped to the grid. With camX 50 and w 240, columns 2 through
		// 12 are drawn, and column 2 starts two pixels off-screen at x -2.
		int x0 = Math.max(0, camX / TILE), y0 = Math.max(0, camY / TILE);
		int x1 = Math.min(mapColumns - 1, (camX + w) / TILE), y1 = Math.min(mapRows - 1, (camY + h) / TILE);
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				// Open cells alternate between two greens in a checkerboard by (x + y) parity;
				// walls are one grey.
				g.setColor(cells[y][x] == 0 ? ((x + y) % 2 == 0 ? 0x4a7a3a : 0x548444) : 0x505050);
				g.fillRect(x * TILE - camX, y * TILE - camY, TILE, TILE);
			}
		}
		if (arrowGuideList != null) {
			g.setColor(0xffff00);
			for (int i = 0; i < arrowGuideList.size(); i++) {
				int[] a = (int[]) arrowGuideList.elementAt(i);
				// Arrows are drawn after all cells so they stay on top, centred in their cell.
				drawArrow(g, a[0] * TILE - camX + TILE / 2, a[1] * TILE - camY + TILE / 2, a[2]);
			}
		}
	}

	/** An arrow pointing the way of the step code. */
	static void drawArrow(Graphics g, int cx, int cy, int code) {
		// The tip sits d pixels ahead of the centre along the step, and the two base corners sit d
		// behind and d to either side. Code 0 with d 8 gives the tip (cx+8, cy) and the base
		// corners (cx-8, cy+8) and (cx-8, cy-8).
		int d = TILE / 3, dx = stepX(code) * d, dy = stepY(code) * d;
		g.fillTriangle(cx + dx, cy + dy, cx - dx - dy, cy - dy + dx, cx - dx + dy, cy - dy - dx);
	}
}
