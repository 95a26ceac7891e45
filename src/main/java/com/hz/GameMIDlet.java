/*
 * Starts the game from the platform's lifecycle calls. The first startApp loads the stored
 * settings, builds the one GameCanvas, shows it and starts its loop. Later calls only put that
 * canvas back on screen when nothing is showing. Stopping clears the canvas's running flag and
 * closes the network socket.
 */
package com.hz;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.hz.main.GameCanvas;
import com.hz.main.GameStore;
import com.hz.main.MsgHandler;

/** The MIDlet: loads the settings, creates the canvas, shows it and starts its loop. */
public class GameMIDlet extends MIDlet {
	public static GameMIDlet instance;
	public static Display display;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		display = Display.getDisplay(this);
		if (GameCanvas.instance == null) {
			GameStore.loadSystem();
			new GameCanvas();
			display.setCurrent(GameCanvas.instance);
			GameCanvas.instance.start();
		} else if (display.getCurrent() == null) {
			display.setCurrent(GameCanvas.instance);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (GameCanvas.instance != null) {
			GameCanvas.instance.running = false;
		}
		MsgHandler.closeSocketConnection();
	}
}
