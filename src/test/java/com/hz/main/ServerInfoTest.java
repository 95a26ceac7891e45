/*
 * Builds an area message with two lines by hand and checks that getLastServerInfo returns the line
 * whose id equals lastLoginLineId, and the first line when no id matches.
 */
package com.hz.main;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hz.net.Message;

public class ServerInfoTest {

	@Test
	public void lastLineIsTheOneEnteredLastElseTheFirst() {
		Message m = new Message(MsgHandler.AREA_LINE_LIST);
		m.putString("Khu 1");
		m.putByte((byte) 2);
		for (short id = 1; id <= 2; id++) {
			m.putShort(id);
			m.putString("Line " + id);
			m.putByte((byte) 0);
			m.putBoolean(id == 2);
		}
		ServerInfo area = ServerInfo.fromTouristBytes(m);
		assertEquals(2, area.lineList.size());
		ServerInfo.lastLoginLineId = 2;
		assertEquals("Line 2", ServerInfo.getLastServerInfo().name);
		assertTrue(ServerInfo.getLastServerInfo().isNeedSpecialCode);
		ServerInfo.lastLoginLineId = 9;
		assertEquals(1, ServerInfo.getLastServerInfo().id);
	}
}
