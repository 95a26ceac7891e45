/*
 * Builds and parses the typed, length-framed messages exchanged over the data streams. Writers
 * append fields with the put methods, which grow the buffer as needed, and writeTo sends the
 * filled part as one frame. readFrom wraps one received payload, whose fields the get methods then
 * consume in the order they were written. mark and reset let a reader go over the fields again
 * from a chosen start, and tempSb and msgInfo carry text for the code that reads the message.
 */
package com.hz.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message: a type and a big-endian payload, read in the order it was written.
 * <p>
 * Wire frame (both ends use {@link #writeTo} and {@link #readFrom}):
 * <pre>
 *   int type      (4 bytes, big-endian)
 *   int length    (4 bytes, big-endian, number of payload bytes)
 *   byte[length]  payload
 * </pre>
 * Payload fields: byte 1 byte; boolean 1 byte (0/1); short 2; int 4; long 8; String a short byte
 * count then its UTF-8 bytes (-1 for null); bytes an int count then the bytes.
 */
public class Message {

	/** Largest payload accepted from the wire. */
	public static final int MAX_LENGTH = 1 << 20;

	private int type;
	private byte[] buf;
	private int len;
	private int pos;
	/** where the fields start: after a reply's status byte (mark) */
	private int start;
	/** Text that readers of this message append (e.g. the money received). */
	private StringBuffer tempSb;
	/** Text of the items a reader took from this message. */
	private String msgInfo = "";

	public Message(int type) {
		// A 32-byte buffer to start; need grows it as fields are added.
		this(type, new byte[32], 0);
	}

	/** A message holding the given payload, positioned at its start. */
	public Message(int type, byte[] data, int length) {
		this.type = type;
		this.buf = data;
		this.len = length;
	}

	public int getType() {
		return type;
	}

	/** Reads again from the start of the fields. */
	public void reset() {
		// pos goes back to start, which is 0 unless mark was called, so the fields can be read a
		// second time.
		pos = start;
	}

	/** The fields start here (a reply's, after its status byte). */
	public void mark() {
		start = pos;
	}

	public StringBuffer getTempSb() {
		if (tempSb == null) {
			tempSb = new StringBuffer();
		}
		return tempSb;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String s) {
		msgInfo = s;
	}

	// ---- writing

	private void need(int n) {
		if (len + n > buf.length) {
			// Grows to twice the size, or to exactly what is needed if that is more: with 30 of 32
			// bytes used, adding a long gives max(64, 38) = 64.
			byte[] nb = new byte[Math.max(buf.length * 2, len + n)];
			System.arraycopy(buf, 0, nb, 0, len);
			buf = nb;
		}
	}

	private void putN(long v, int n) {
		need(n);
		// Most significant byte first: putInt(0x01020304) appends 01 02 03 04.
		for (int i = n - 1; i >= 0; i--) {
			buf[len++] = (byte) (v >> (i * 8));
		}
	}

	public void putByte(byte v) {
		putN(v, 1);
	}

	public void putBoolean(boolean v) {
		putN(v ? 1 : 0, 1);
	}

	public void putShort(short v) {
		putN(v, 2);
	}

	public void putInt(int v) {
		putN(v, 4);
	}

	public void putLong(long v) {
		putN(v, 8);
	}

	public void putString(String s) {
		if (s == null) {
			// The -1 count makes getString return null, which keeps null and the empty string
			// apart.
			putShort((short) -1);
			return;
		}
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch (IOException e) {
			b = s.getBytes();
		}
		// The count is the number of UTF-8 bytes, not characters, because the reader needs it to
		// know how many bytes to take.
		putShort((short) b.length);
		putRaw(b, b.length);
	}

	public void putBytes(byte[] b) {
		if (b == null) {
			putInt(-1);
			return;
		}
		putInt(b.length);
		putRaw(b, b.length);
	}

	private void putRaw(byte[] b, int n) {
		need(n);
		System.arraycopy(b, 0, buf, len, n);
		len += n;
	}

	// ---- reading

	/** Fails when fewer than n bytes are left to read. */
	private void check(int n) {
		// Every read checks against len, the payload length, not the buffer capacity, so bytes
		// past the written fields are never read.
		if (pos + n > len) {
			throw new RuntimeException("message " + type + " too short");
		}
	}

	private long getN(int n) {
		check(n);
		// Only the first byte keeps its sign, so a value read back at its own width keeps its
		// sign: FF FF read as a short is -1.
		long v = buf[pos++]; // sign of the first byte
		for (int i = 1; i < n; i++) {
			v = (v << 8) | (buf[pos++] & 0xff);
		}
		return v;
	}

	public byte getByte() {
		return (byte) getN(1);
	}

	public boolean getBoolean() {
		return getN(1) != 0;
	}

	public short getShort() {
		return (short) getN(2);
	}

	public int getInt() {
		return (int) getN(4);
	}

	public long getLong() {
		return getN(8);
	}

	public String getString() {
		int n = getShort();
		if (n < 0) {
			return null;
		}
		// The byte count is checked before decoding, so a count larger than what remains throws
		// instead of reading past len.
		check(n);
		String s;
		try {
			s = new String(buf, pos, n, "UTF-8");
		} catch (IOException e) {
			s = new String(buf, pos, n);
		}
		pos += n;
		return s;
	}

	public byte[] getBytes() {
		int n = getInt();
		if (n < 0) {
			return null;
		}
		check(n);
		byte[] b = new byte[n];
		System.arraycopy(buf, pos, b, 0, n);
		pos += n;
		return b;
	}

	// ---- wire frame

	/** Writes this message as one frame. */
	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(type);
		// Only the len bytes written go out; the rest of a grown buffer stays local.
		out.writeInt(len);
		out.write(buf, 0, len);
		out.flush();
	}

	/** Reads one frame; throws EOFException at the stream's end. */
	public static Message readFrom(DataInputStream in) throws IOException {
		int type = in.readInt();
		int n = in.readInt();
		// The length is checked before allocating, so a negative or oversized header fails with an
		// IOException rather than creating the array.
		if (n < 0 || n > MAX_LENGTH) {
			throw new IOException("bad frame length " + n);
		}
		byte[] b = new byte[n];
		// readFully blocks until all n bytes arrive, or throws EOFException if the stream ends
		// first.
		in.readFully(b);
		return new Message(type, b, n);
	}
}
