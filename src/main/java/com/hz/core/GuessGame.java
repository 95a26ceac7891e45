/*
 * Loads an NPC's guessing game with one blocking request, stores it in GameCanvas.guessGame and
 * opens a message window whose listener is the game itself. The window's callbacks turn the chosen
 * widget into a choice index and send it through doGuess. The reply's text and money are then
 * shown in an alert.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.main.GameCanvas;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

/** The guessing game of an NPC: its text and choices; a guess is sent and its result shown. */
public class GuessGame implements UIListener {
	public short shopId;
	public String info;
	public String[] choices;

	/** Asks for the game (reply: String info, byte n, n x String choice), kept in GameCanvas.guessGame, and shows it. */
	public static GuessGame doGetSimpleGameInfo(short shopId) {
		Message msg = MsgHandler.createGuessGameInfoMsg(shopId);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		GuessGame g = new GuessGame();
		g.shopId = shopId;
		g.info = msg.getString();
		int n = msg.getByte();
		// A negative count gives no choices, so any later guess is ignored.
		g.choices = new String[n < 0 ? 0 : n];
		for (int i = 0; i < g.choices.length; i++) {
			g.choices[i] = msg.getString();
		}
		GameCanvas.guessGame = g;
		UIHandler.createAreaMessageWin(g.info, g.choices, null, g, (byte) 0, null);
		return g;
	}

	/** Sends a guess (reply: String result, int money1, money2, money3 now held) and shows the result. */
	public void doGuess(int choice) {
		Message msg = MsgHandler.createGuessGameMsg(shopId, (byte) choice);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(msg.getString()).append('\n');
		// Java evaluates arguments left to right, so the three ints are read as money1, money2 and
		// money3 in that order. setPlayerMoney gets sb to write into.
		Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), sb);
		UIHandler.alertMessage(sb.toString());
	}

	public void processLayerAction(UIHandler ui, int code) {
		// Code 0 uses the chosen widget's event type as the choice index. The window is closed
		// before the request is sent.
		if (code == 0 && ui.getActionGWidget() != null) {
			int choice = ui.getActionGWidget().getEventType();
			ui.close();
			// An index outside the choices only closes the window. Codes other than 0 and 1 are
			// ignored.
			if (choice >= 0 && choice < choices.length) {
				doGuess(choice);
			}
		} else if (code == 1) {
			ui.close();
		}
	}

	public void processLayerClose(UIHandler ui) {
		ui.close();
	}
}
