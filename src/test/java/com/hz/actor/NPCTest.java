/*
 * Tests NPC map loading and visibility. One test writes an NPC record into a Message and checks
 * that fromBytes reads it all, including the teleport area. The other shows that a beaten monster
 * stays hidden by id through a static list until clearHideNPCs, while a near one returns once its
 * respawn time passes.
 */
package com.hz.actor;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.hz.net.Message;

/** The map data of an NPC, its teleport area and hiding. */
public class NPCTest {

	/**
	 * The hidden list is static, so it is emptied after each test.
	 */
	@After
	public void clear() {
		NPC.clearHideNPCs();
	}

	@Test
	public void fromBytesReadsATeleportAreaInTheMapBlockOrder() {
		Message m = new Message(1);
		m.putInt(7);
		m.putString("Truy\u1ec1n t\u1ed1ng");
		m.putByte((byte) 8);
		m.putByte((byte) 3);
		m.putByte((byte) 4);
		m.putInt(0);
		m.putBoolean(true);
		m.putString("");
		m.putByte((byte) 0);
		m.putByte((byte) 1);
		m.putByte((byte) 0);
		m.putShort((short) 10008);
		m.putString("Kho");
		m.putByte((byte) 0);
		m.putShort((short) 0);
		m.putByte((byte) 2);
		m.putByte((byte) 1);
		m.putInt(1001);
		m.putByte((byte) 5);
		m.putByte((byte) 6);
		// A trailing value, read back after fromBytes, proves the reader stopped exactly at the
		// end of the record.
		m.putInt(99);
		NPC n = NPC.fromBytes(m);
		assertEquals(99, m.getInt());
		assertEquals(7, n.getId());
		assertEquals(10008, n.shopIDs[0]);
		assertEquals(1001, n.toMapId);
		assertEquals(3 * 24, n.getPx());
		// The area takes the tile (4,4) but not the neighbours (5,4) or (3,5).
		assertTrue(n.isInJumpMapArea(4, 4));
		assertFalse(n.isInJumpMapArea(5, 4));
		assertFalse(n.isInJumpMapArea(3, 5));
	}

	@Test
	public void aBeatenMonsterStaysHiddenUntilTheListIsClearedAndANearOneRespawns() {
		NPC beaten = new NPC();
		beaten.id = 5;
		// hide(true) records the id, so a new NPC with the same id is hidden by applyForeverHide.
		beaten.hide(true);
		beaten.logic();
		assertFalse(beaten.isVisible());
		NPC again = new NPC();
		again.id = 5;
		again.applyForeverHide();
		assertFalse(again.isVisible());
		// After clearing the list, resetVisibleData followed by applyForeverHide leaves the NPC
		// visible.
		NPC.clearHideNPCs();
		again.resetVisibleData();
		again.applyForeverHide();
		assertTrue(again.isVisible());

		NPC near = new NPC();
		near.hide(false);
		near.logic();
		assertFalse(near.isVisible());
		// Putting the respawn time 1 ms in the past makes the next logic call show the NPC again.
		near.respawnTime = System.currentTimeMillis() - 1;
		near.logic();
		assertTrue(near.isVisible());
	}
}
