/*
 * Round-trips every Message field kind, then checks the wire frame: a 4-byte type, a 4-byte
 * payload length and the payload, all big-endian. readFrom reads them back one frame at a time.
 */
package com.hz.net;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class MessageTest {

	@Test
	public void everyFieldKindReadsBackInOrderAndAgainAfterReset() {
		Message m = new Message(11051);
		m.putByte((byte) -5);
		m.putShort((short) -30000);
		m.putInt(0x12345678);
		m.putLong(-1234567890123L);
		m.putBoolean(true);
		m.putString("Tr\u1ea3 nhi\u1ec7m v\u1ee5");
		// A null string reads back as null, distinct from any written text.
		m.putString(null);
		m.putBytes(new byte[] { 1, 2, 3 });
		for (int pass = 0; pass < 2; pass++) {
			assertEquals(-5, m.getByte());
			assertEquals(-30000, m.getShort());
			assertEquals(0x12345678, m.getInt());
			assertEquals(-1234567890123L, m.getLong());
			assertTrue(m.getBoolean());
			assertEquals("Tr\u1ea3 nhi\u1ec7m v\u1ee5", m.getString());
			assertNull(m.getString());
			assertArrayEquals(new byte[] { 1, 2, 3 }, m.getBytes());
			// reset rewinds the read position, so the second pass shows that reads leave the data
			// intact.
			m.reset();
		}
		assertEquals(11051, m.getType());
	}

	@Test(expected = RuntimeException.class)
	public void readingPastTheEndFails() {
		Message m = new Message(1);
		m.putShort((short) 1);
		// Two bytes written and four read: reading past the payload throws.
		m.getInt();
	}

	@Test
	public void frameIsTypeLengthPayloadBigEndian() throws IOException {
		Message m = new Message(0x01020304);
		m.putShort((short) 0x0506);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		m.writeTo(out);
		new Message(7).writeTo(out);
		// Type 0x01020304, length 2, payload 05 06, then the empty message: type 7, length 0.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 0, 0, 2, 5, 6, 0, 0, 0, 7, 0, 0, 0, 0 }, bout.toByteArray());

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bout.toByteArray()));
		Message r = Message.readFrom(in);
		assertEquals(0x01020304, r.getType());
		assertEquals(0x0506, r.getShort());
		// readFrom stops at its frame's length, so the next frame starts cleanly.
		assertEquals(7, Message.readFrom(in).getType());
	}

	@Test(expected = IOException.class)
	public void frameWithBadLengthIsRejected() throws IOException {
		// A length of 0xffffffff, negative as an int, is refused with IOException.
		byte[] bad = { 0, 0, 0, 1, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
		Message.readFrom(new DataInputStream(new ByteArrayInputStream(bad)));
	}
}
