/*
 * Builds small GameMap grids from byte arrays in which 1 marks a wall, and sets each one as
 * GameWorld.gameMap because searchPath reads the map from there. walk replays the returned step
 * codes with stepX and stepY, checking that every step lands on a passable cell. noMap clears the
 * static map after each test.
 */
package com.hz.map;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.hz.main.GameWorld;

/** GameWorld.searchPath on a GameMap grid with walls, and the arrow guide built on it. */
public class GameMapTest {
	/**
	 * 5 x 5, a wall down column 2 with a gap in the last row:
	 * <pre>
	 * ..#..
	 * ..#..
	 * ..#..
	 * ..#..
	 * .....
	 * </pre>
	 */
	static GameMap wallMap() {
		byte[] cells = new byte[25];
		for (int y = 0; y < 4; y++) {
			// The index is row-major, y * 5 + x; this walls column 2 in rows 0 to 3 and leaves row
			// 4 open.
			cells[y * 5 + 2] = 1;
		}
		return new GameMap(7, "test", 5, 5, cells);
	}

	/** Walks the path's step codes from the start; returns the end. */
	static int[] walk(GameMap map, int x, int y, Vector path) {
		for (int i = 0; i < path.size(); i++) {
			int d = ((Byte) path.elementAt(i)).byteValue();
			x += GameMap.stepX(d);
			y += GameMap.stepY(d);
			assertTrue("step " + i + " into a wall", map.isCanPass(x, y));
		}
		return new int[] { x, y };
	}

	@After
	public void noMap() {
		GameWorld.gameMap = null;
	}

	@Test
	public void searchPathGoesAroundTheWallByAShortestWay() {
		GameMap map = wallMap();
		GameWorld.gameMap = map;
		Vector path = GameWorld.searchPath(0, 0, 4, 0, false);
		// Around the wall: 4 steps down, 4 across and 4 up make 12 steps, the fewest possible.
		assertEquals(12, path.size());
		assertArrayEquals(new int[] { 4, 0 }, walk(map, 0, 0, path));
		// the tables are cleared for the next search
		path = GameWorld.searchPath(4, 0, 3, 0, false);
		assertEquals(1, path.size());
		assertEquals("a step left comes from the right", 1, ((Byte) path.elementAt(0)).byteValue());
	}

	@Test
	public void noPathToAWallAClosedCellOrTheStart() {
		byte[] cells = new byte[25];
		cells[2 * 5 + 3] = 1; // a wall at (3,2)
		cells[4 * 5 + 3] = cells[3 * 5 + 4] = 1; // (4,4) closed in by (3,4) and (4,3)
		GameWorld.gameMap = new GameMap(1, null, 5, 5, cells);
		// Paths come back empty, not null, for a wall target, an enclosed cell, a start equal to
		// the target, and a start off the grid.
		assertTrue(GameWorld.searchPath(0, 0, 3, 2, false).isEmpty());
		assertTrue(GameWorld.searchPath(0, 0, 4, 4, false).isEmpty());
		assertTrue(GameWorld.searchPath(1, 1, 1, 1, false).isEmpty());
		assertTrue(GameWorld.searchPath(-1, 0, 1, 1, false).isEmpty());
		// isCanPass is false outside 0 to 4 on either axis.
		assertFalse(GameWorld.gameMap.isCanPass(5, 0));
		assertFalse(GameWorld.gameMap.isCanPass(0, -1));
	}

	@Test
	public void arrowGuideMarksEveryNthCellAndGoesNearTheTarget() {
		GameMap map = wallMap();
		GameWorld.gameMap = map;
		map.makeArrowGuide(null, 0, 0, 4, 0, 4);
		// On the 12-step way, a mark on every 4th cell gives 3 entries, the first at the start
		// cell (0,0).
		assertEquals(3, map.arrowGuideList.size());
		int[] first = (int[]) map.arrowGuideList.elementAt(0);
		assertEquals(0, first[0]);
		assertEquals(0, first[1]);
		// A logic pass leaves the guide list in place.
		map.logic(null);
		assertNotNull(map.arrowGuideList);
		map.makeArrowGuide(null, 0, 0, 2, 0, 4);
		// A target inside a wall leaves the list null rather than empty.
		assertNull("no way into a wall", map.arrowGuideList);
	}
}
