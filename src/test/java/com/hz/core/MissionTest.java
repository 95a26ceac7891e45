/*
 * Builds a mission block with DataOutputStream in the order Mission.fromBytes reads it, then
 * checks the parsed fields and the accept and complete checks against a fresh Player. A trailing
 * int proves the reader stops at the end of the block. finishFlagsAreBitsById resets the static
 * finishFlags first, because setMissionFinish writes into it.
 */
package com.hz.core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import com.hz.actor.Player;
import com.hz.net.Message;

public class MissionTest {

	/** A mission block in the order Mission.fromBytes documents. */
	private static byte[] missionBlock(int needLevel, int killed) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		d.writeShort(120);
		d.writeUTF("Diệt sói");
		d.writeUTF("Giúp làng");
		// Two setting flags are ORed together and read back by isDirectSubmit and isOneKeyMission.
		d.writeInt(Mission.SETTING_DIRECT_SUBMIT | Mission.SETTING_ONE_KEY);
		d.writeInt(7);
		d.writeInt(8);
		d.writeUTF("Chưa đủ cấp");
		d.writeInt(500);
		d.writeInt(1);
		d.writeInt(2);
		d.writeInt(3);
		d.writeByte(1); // reward items
		d.writeShort(40004);
		d.writeByte(2);
		d.writeUTF("Đá");
		d.writeByte(5);
		d.writeByte(1);
		d.writeByte(1); // accept: level
		d.writeByte(1);
		d.writeByte(0);
		d.writeByte(1);
		// needLevel 0 lets a fresh Player accept; 100 does not.
		d.writeByte(needLevel);
		d.writeByte(1); // submit: kill 3 wolves
		d.writeByte(2);
		d.writeByte(0);
		// The condition body goes into its own buffer first, so that its size can be written
		// before it as one byte.
		ByteArrayOutputStream co = new ByteArrayOutputStream();
		DataOutputStream c = new DataOutputStream(co);
		c.writeShort(9);
		c.writeUTF("Sói");
		c.writeByte(3);
		// Killing 3 of 3 meets the condition; 2 of 3 does not.
		c.writeByte(killed);
		d.writeByte(co.size());
		d.write(co.toByteArray());
		return bo.toByteArray();
	}

	@Test
	public void fromBytesReadsTheDocumentedOrder() throws Exception {
		Message msg = new Message(1);
		msg.putBytes(missionBlock(0, 3));
		msg.putInt(77);
		Mission m = Mission.fromBytes(msg);
		assertEquals(77, msg.getInt());
		assertEquals(120, m.getId());
		assertEquals("Diệt sói", m.name);
		assertEquals("Chưa đủ cấp", m.dialogNotStartNotReady);
		assertTrue(m.isDirectSubmit());
		assertTrue(m.isOneKeyMission());
		assertFalse(m.isGuideMission());
		assertEquals(8, m.submitNpcId);
		assertEquals(500, m.exp);
		assertEquals(3, m.money3);
		assertEquals(40004, m.rewardItems[0].id);
		assertEquals(2, m.rewardItems[0].quantity);
		Player p = new Player();
		assertTrue(m.isCanAccept(p));
		assertTrue(m.isComplete(p));
	}

	@Test
	public void conditionsDecideAcceptAndComplete() throws Exception {
		Message msg = new Message(1);
		msg.putBytes(missionBlock(100, 2));
		Mission m = Mission.fromBytes(msg);
		Player p = new Player();
		assertFalse(m.isCanAccept(p));
		assertFalse(m.isComplete(p));
		// A null player never counts as complete.
		assertFalse(m.isComplete(null));
	}

	@Test
	public void finishFlagsAreBitsById() {
		// The array starts empty, so the set calls have to make room for ids 70 and 200.
		Mission.finishFlags = new long[0];
		Mission.setMissionFinish((short) 70);
		Player p = new Player();
		assertTrue(Mission.isMissionFinish(p, (short) 70));
		// Only the id that was set is finished; its neighbour 69 is not.
		assertFalse(Mission.isMissionFinish(p, (short) 69));
		assertFalse(Mission.isMissionFinish(null, (short) 70));
		Mission.setMissionFinish((short) 200);
		assertTrue(Mission.isMissionFinish(p, (short) 200));
	}
}
