/*
 * Tests Player's attribute table (clamping, base-versus-bonus stats), its readers for server
 * blocks, buffer removal and the fashion look, plus MyPet's detail reader. Each test builds its
 * objects directly, and the reader tests fill a Message by hand. Several tests write one extra int
 * after the block, so reading it back proves the reader took exactly its own fields.
 */
package com.hz.actor;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hz.core.Buffer;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;

/** The attribute table, its server blocks, the buffers and the look. */
public class PlayerTest {

	@Test
	public void hpStaysWithinZeroAndMaxAndReadAddValueIsTheRealChange() {
		Player p = new Player();
		p.hpMax = 100;
		p.hp = 90;
		// 90 + 30 is clamped to hpMax 100, so realAddValue records 10, not 30.
		p.addValue(2, 30);
		assertEquals(100, p.get(2));
		assertEquals(10, p.realAddValue);
		p.addValue(2, -500);
		assertEquals(0, p.hp);
		assertTrue(p.isDead());
		p.money1 = 3;
		// Money cannot go below zero: 3 - 5 ends at 0.
		p.addValue(11, -5);
		assertEquals(0, p.get(11));
	}

	@Test
	public void pointsMoveTheBaseStatWhileTheBonusStays() {
		Player p = new Player();
		p.str = 10;
		// Index 6 in set() writes the bonus (table[6]), not str, so get(6) = 10 + 5.
		p.set(6, 5);
		assertEquals(15, p.get(6));
		// addValue(6, 2) moves only the base: the new total 17 minus the bonus 5 gives str 12.
		p.addValue(6, 2);
		assertEquals(12, p.str);
		assertEquals(17, p.get(6));
		assertEquals("12+5", Player.getAttDesc(p.str, p.get(6)));
	}

	@Test
	public void skillDataSetsEachAttributeInOrderThenKeepsHpWithinMax() {
		Player p = new Player();
		p.hp = 80;
		Message m = new Message(1);
		m.putShort((short) 3);
		m.putShort((short) 29);
		m.putInt(50);
		m.putShort((short) 36);
		m.putInt(7);
		m.putShort((short) 118);
		m.putInt(3);
		// Written after the three pairs; it must still be unread after fromSkillData.
		m.putInt(99);
		// hpMax drops to 50 inside the loop, then checkHPMP pulls hp 80 down to 50.
		p.fromSkillData(m);
		assertEquals(50, p.get(29));
		assertEquals(50, p.hp);
		assertEquals(7, p.atk_str);
		assertEquals(3, p.getLevel2());
		assertEquals(99, m.getInt());
	}

	@Test
	public void autoMoveWalksThePlannedCells() {
		Player p = new Player();
		p.setPosition(0, 0);
		Message m = new Message(1);
		// Two cells are planned, (1, 0) and then (1, 1).
		m.putByte((byte) 2);
		m.putByte((byte) 1);
		m.putByte((byte) 0);
		m.putByte((byte) 1);
		m.putByte((byte) 1);
		p.fromBytesByAutoMove(m);
		// The 100-tick cap stops the test if the walk never ends.
		for (int i = 0; i < 100 && p.isAutoMove(); i++) {
			p.logicPlayer();
		}
		assertFalse(p.isAutoMove());
		assertEquals(1, p.getGx());
		assertEquals(1, p.getGy());
		assertEquals(24, p.getPy());
	}

	@Test
	public void endingABufferTakesBackItsChangeAndClearsItsStatus() {
		Player p = new Player();
		p.atk_str = 100;
		p.addValue(36, 20);
		// The buffer is given the real change of 20, which endBuffer subtracts again.
		p.addBuffer(new Buffer(null, (short) 36, 20, (byte) 4, (byte) 2, (short) 0, p.realAddValue));
		assertTrue(p.isBattleStatus(Define.getBufferBitValue(4)));
		p.removeBufferByStatus((byte) 4);
		assertEquals(100, p.get(36));
		assertFalse(p.isBattleStatus(Define.getBufferBitValue(4)));
	}

	@Test
	public void takingOffTheFashionItemBringsBackThePlainLook() {
		Player p = new Player();
		p.setBag(new PlayerBag(p));
		p.icon1 = 11;
		p.icon2 = 4001;
		Item fashion = new Item();
		fashion.fashIcon1 = 900;
		fashion.fashIcon2 = 901;
		// Slot 12 is the slot updateIcon reads the fashion icons from.
		p.bag.setItem(fashion, (short) 12);
		p.updateIcon();
		assertEquals(900, p.icon1);
		p.bag.unequipItem(fashion);
		// With slot 12 empty, updateIcon restores the icons it saved when the fashion was put on.
		p.updateIcon();
		assertEquals(11, p.icon1);
		assertEquals(4001, p.icon2);
	}

	@Test
	public void petDetailReadsTheLayoutTheEquipReplyWrites() {
		Message m = new Message(1);
		m.putInt(12);
		m.putString("Ti\u1ec3u H\u1ed5");
		m.putByte((byte) 5);
		m.putByte((byte) 8);
		m.putInt(300);
		m.putByte((byte) 2);
		m.putByte((byte) 1);
		m.putInt(60);
		m.putInt(-1);
		m.putByte((byte) 0);
		m.putLong(3600000L);
		m.putInt(30);
		m.putShort((short) 4);
		m.putInt(10);
		m.putInt(100);
		for (int i = 0; i < 5; i++) {
			m.putShort((short) (i + 1));
		}
		m.putInt(40);
		m.putInt(20);
		m.putInt(Define.getBufferBitValue(8));
		m.putShort((short) 1);
		m.putShort((short) 29);
		m.putInt(35);
		m.putByte((byte) 0);
		// Sentinel after the pet block, read back first to prove the block was read in full.
		m.putInt(77);
		MyPet pet = new MyPet(null);
		MyPet.fromBytesDetail(m, pet);
		assertEquals(77, m.getInt());
		assertEquals("Ti\u1ec3u H\u1ed5", pet.getName());
		assertEquals(5, pet.getLevel());
		assertEquals(2, pet.get(82));
		assertEquals(-1, pet.compre);
		assertEquals(1, pet.getPetAge());
		assertEquals(5, pet.wis);
		assertEquals(35, pet.hp);
		assertEquals(Define.getBufferString(8), pet.getPetBornStatusInfo(false, 0, true));
	}
}
