/*
 * Starts the StubServer on a free port, hands that port to the MIDlet through the "server-port"
 * property, boots the MIDlet under the microemulator Headless runner and drives it by key presses
 * until given stages are reached. register and guest must be called from the login menu that
 * start() waits for. fill waits for a form of a given type before writing its fields. Peer opens a
 * second raw socket to the same server and reads frames with Message.readFrom, parking pushes that
 * arrive before a reply so that push() can later pick them out by type.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

import com.hz.net.Message;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/** The tests' start of the game against the stand-in, and a second player over a plain connection. */
class TestGame {

	/** The stand-in on a free port and the MIDlet under the headless device, at its login menu. */
	static StubServer start() throws Exception {
		// Port 0 lets the server take any free port; getPort then reports the one actually bound.
		StubServer server = new StubServer(0);
		server.start();
		// Must be set before Headless.main, or the MIDlet would not connect to this server.
		System.setProperty("server-port", String.valueOf(server.getPort()));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.hz.GameMIDlet" });
		// Waits until the canvas exists and its stage is 5, the state that register and guest
		// start from.
		GameStartTest.waitFor("login menu", () -> GameCanvas.instance != null && GameCanvas.gStage == 5);
		return server;
	}

	/** From the login menu: registers, picks line 1, creates a character named name; in the world. */
	static void register(String user, String pass, String name) throws InterruptedException {
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-5);
		fill(GameForm.TYPE_REGISTER, user, pass);
		GameStartTest.waitFor("server lines", () -> GameCanvas.gStage == 8);
		GameCanvas.instance.keyPressed('1');
		GameStartTest.waitFor("character list", () -> UIHandler.getTopUI() != null);
		GameCanvas.instance.keyPressed(-5);
		// The pause gives the next screen time to open before the second press reaches it.
		Thread.sleep(300);
		GameCanvas.instance.keyPressed(-5);
		fill(GameForm.TYPE_PLAYER_NAME, name);
		GameStartTest.waitFor("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
	}

	/** From the login menu: a guest of the first sex; in the world. */
	static void guest() throws InterruptedException {
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-5);
		GameStartTest.waitFor("sex choice", () -> UIHandler.getTopUI() != null);
		GameCanvas.instance.keyPressed(-5);
		GameStartTest.waitFor("world", () -> GameCanvas.gStage == 20 && GameWorld.gameMap != null);
	}

	/** Fills the fields of the form of this type that opens, and confirms it. */
	static void fill(int type, String... texts) throws InterruptedException {
		GameStartTest.waitFor("form " + type, () -> GameForm.currentForm != null && GameForm.currentForm.getType() == type);
		GameForm form = GameForm.currentForm;
		// Fields are filled by index in the order given, so texts must follow the form's field
		// order; an item that is not a TextField at that index fails the cast.
		for (int i = 0; i < texts.length; i++) {
			((TextField) form.get(i)).setString(texts[i]);
		}
		// Confirms through the form's own command handler with cmdOK, as a user's OK would.
		form.commandAction(form.cmdOK, form);
	}

	/** A second player: its own connection speaking the Message frames. */
	static class Peer {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		/**
		 * Frames read while waiting that were not the awaited reply; call and push share it, so
		 * nothing read off the socket is lost.
		 */
		final Vector pushes = new Vector();
		int id;

		Peer(int port) throws Exception {
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		/** Sends m without waiting. */
		void send(Message m) throws Exception {
			m.writeTo(out);
		}

		/** The reply to m, its status byte read: 0 expected. */
		Message call(Message m) throws Exception {
			m.writeTo(out);
			Message r;
			// A reply is recognised only by having the same type as the request; every other frame
			// read meanwhile is queued as a push.
			while ((r = Message.readFrom(in)).getType() != m.getType()) {
				pushes.addElement(r);
			}
			// Consumes the reply's first byte as its status, so callers read the rest of the
			// payload after it.
			assertEquals("reply to " + m.getType(), 0, r.getByte());
			return r;
		}

		/**
		 * Returns and removes the first queued frame of this type; if there is none, it blocks
		 * reading one more frame and scans again, so it waits forever if that type never arrives.
		 */
		Message push(int type) throws Exception {
			while (true) {
				for (int i = 0; i < pushes.size(); i++) {
					Message m = (Message) pushes.elementAt(i);
					if (m.getType() == type) {
						pushes.removeElementAt(i);
						return m;
					}
				}
				pushes.addElement(Message.readFrom(in));
			}
		}
	}
}
