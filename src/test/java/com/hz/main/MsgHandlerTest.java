/*
 * Drives MsgHandler's blocking request and reply calls against a one-connection loopback
 * ServerSocket. The accept thread is started in setUp before the client connects. That thread
 * reads each Message, records its type in received, and answers by type: type 1 with status 0 and
 * the int plus one, the safe-lock and suit-info types with successful bodies, type 2 with status 1
 * and a text, and any other type not at all. The host and port reach MsgHandler through system
 * properties set before openLoginServer. tearDown closes the client side, then the UIs, then the
 * server, so each test gets a new connection.
 */
package com.hz.main;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.hz.common.TestDevice;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** waitForRequest against a loopback server that answers (type 1), refuses (2), stays silent (3). */
public class MsgHandlerTest {

	/**
	 * Bound to port 0, so each run gets a free port, which is then published as "server-port".
	 */
	ServerSocket server;
	/**
	 * The accepted socket, kept so a test can close it from the server side.
	 */
	Socket client;
	/**
	 * Every request type the server thread read, in arrival order; it is written on that thread
	 * and read on the test thread.
	 */
	final Vector received = new Vector();

	@Before
	public void setUp() throws Exception {
		TestDevice.init();
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Set before openLoginServer at the end of setUp, so the connection it opens goes to this
		// server.
		System.setProperty("server-host", "127.0.0.1");
		System.setProperty("server-port", String.valueOf(server.getLocalPort()));
		// Started before openLoginServer: accept blocks until MsgHandler connects, and the loop
		// then serves that one connection until it closes.
		new Thread() {
			public void run() {
				try {
					client = server.accept();
					DataInputStream in = new DataInputStream(client.getInputStream());
					DataOutputStream out = new DataOutputStream(client.getOutputStream());
					while (true) {
						// Blocks until a whole request arrives; once the socket closes this throws
						// and the catch below ends the thread.
						Message req = Message.readFrom(in);
						// Recorded before the reply is chosen, so even unanswered types such as 3
						// appear in received.
						received.addElement(new Integer(req.getType()));
						Message reply = new Message(req.getType());
						if (req.getType() == 1) {
							reply.putByte((byte) 0);
							// For request(1, 41) the reply carries status 0 and then 42.
							reply.putInt(req.getInt() + 1);
						} else if (req.getType() == MsgHandler.SAFELOCK_VERIFY) {
							reply.putByte((byte) 0);
							reply.putBoolean(true);
						} else if (req.getType() == MsgHandler.GET_SUIT_INFO) {
							// Each requested id gets one entry: the id, a byte 1 and the four
							// shorts 2, 49, 100, 0 that the suit test expects stored.
							byte[] ids = req.getBytes();
							reply.putByte((byte) 0);
							reply.putByte((byte) ids.length);
							for (int i = 0; i < ids.length; i++) {
								reply.putByte(ids[i]);
								reply.putByte((byte) 1);
								reply.putShort((short) 2);
								reply.putShort((short) 49);
								reply.putShort((short) 100);
								reply.putShort((short) 0);
							}
						} else if (req.getType() == 2) {
							reply.putByte((byte) 1);
							reply.putString("B\u1ecb t\u1eeb ch\u1ed1i");
						} else {
							// No reply is written for these types, so a wait on them can only end
							// by timeout or a lost connection.
							continue;
						}
						reply.writeTo(out);
					}
				} catch (Exception e) {
					// connection closed
				}
			}
		}.start();
		assertTrue(MsgHandler.openLoginServer());
		assertTrue(MsgHandler.isOpenLoginConn());
	}

	@After
	public void tearDown() throws Exception {
		MsgHandler.closeSocketConnection();
		MsgHandler.allClear();
		UIHandler.closeAllUI();
		server.close();
	}

	static Message request(int type, int value) {
		Message m = new Message(type);
		m.putInt(value);
		return m;
	}

	@Test
	public void answeredRequestGivesTheReplyAfterItsStatus() {
		// The reply's first int is 42, so waitForRequest has already consumed the status byte.
		assertTrue(MsgHandler.waitForRequest(request(1, 41)));
		assertEquals(42, MsgHandler.getReceiveMsg().getInt());
	}

	@Test
	public void refusedRequestIsFalseAndShowsTheText() {
		assertFalse(MsgHandler.waitForRequest(request(2, 0)));
		assertNull(MsgHandler.getReceiveMsg());
		assertNotNull(UIHandler.getTopUI());
	}

	@Test
	public void silentServerTimesOut() {
		long start = System.currentTimeMillis();
		// The two added arguments must end the wait well inside the 5 seconds checked below, and
		// leave isWaiting false.
		assertFalse(MsgHandler.waitForRequest(request(3, 0), 1, 1));
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertFalse(MsgHandler.isWaiting());
	}

	@Test
	public void lostConnectionEndsTheWait() throws Exception {
		assertTrue(MsgHandler.waitForRequest(request(1, 0)));
		// Closing the server's end makes the next wait fail and marks the login connection closed.
		client.close();
		assertFalse(MsgHandler.waitForRequest(request(3, 0), 5, 5));
		assertFalse(MsgHandler.isOpenLoginConn());
	}

	@Test
	public void accountWithoutSafeLockPassesWithOneRequestASession() {
		// Two verifies but only one SAFELOCK_VERIFY request counted: the second result comes
		// without asking the server again.
		assertTrue(SafeLock.doSafeLockVerify());
		assertTrue(SafeLock.doSafeLockVerify());
		int n = 0;
		for (int i = 0; i < received.size(); i++) {
			n += received.elementAt(i).equals(new Integer(MsgHandler.SAFELOCK_VERIFY)) ? 1 : 0;
		}
		assertEquals(1, n);
	}

	@Test
	public void suitInfoAskedThroughTheSyncQueueIsStoredWhenItArrives() throws Exception {
		MsgHandler.addSyncMessage(MsgHandler.createGetSuitInfoMsg(new byte[] { 77 }));
		// A due time of 0 makes the queue due at once; the loop then ticks doSoftSync for up to
		// 100 × 20 ms until suit 77 is stored.
		MsgHandler.nextSyncTime = 0;
		for (int i = 0; i < 100 && GameWorld.getSuit(77) == null; i++) {
			MsgHandler.doSoftSync();
			Thread.sleep(20);
		}
		assertArrayEquals(new short[] { 2, 49, 100, 0 }, GameWorld.getSuit(77));
	}

	@Test
	public void syncQueueIsSentWhenDue() throws Exception {
		MsgHandler.addSyncMessage(request(3, 0));
		// A due time a minute ahead must hold the message back; the 200 ms sleep gives the server
		// time to record it if it had been sent.
		MsgHandler.nextSyncTime = System.currentTimeMillis() + 60000;
		MsgHandler.doSoftSync();
		Thread.sleep(200);
		assertFalse(received.contains(new Integer(3)));
		MsgHandler.nextSyncTime = 0;
		MsgHandler.doSoftSync();
		// Once due, polls up to 50 × 20 ms for the server thread to record type 3.
		for (int i = 0; i < 50 && !received.contains(new Integer(3)); i++) {
			Thread.sleep(20);
		}
		assertTrue(received.contains(new Integer(3)));
	}
}
