/*
 * Holds the text shown over the world view and ages it each frame. Prompts wait in a queue and
 * only the head is drawn; logic counts frames for it and drops it after PROMPT_FRAMES, the next
 * prompt starting again from zero. The chat line is a single slot counted down from CHAT_FRAMES.
 * draw wraps both to the screen width: the prompt a third of the way down on a dark strip, the
 * chat line just above the HUD's button bar.
 */
package com.hz.main;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.common.Tool;
import com.hz.string.PowerString;

/** Messages over the world: prompts (centre), the chat line (bottom) and point messages. */
public class WorldMessage {
	public static final int PROMPT_FRAMES = 60;
	public static final int CHAT_FRAMES = 125;

	static Vector promptList = new Vector();
	static int promptCount;
	static String chatLine;
	static int chatCount;

	public static boolean isPromptEmtry() {
		return promptList.isEmpty();
	}

	public static void addPromptMsg(String text) {
		if (!Tool.isNullText(text)) {
			// The counter is reset only when the queue was empty, so a prompt added behind one
			// already showing does not lengthen its time.
			if (promptList.isEmpty()) {
				promptCount = 0;
			}
			promptList.addElement(text);
		}
	}

	/** Drops the prompt showing now. */
	public static void delPromptMsg() {
		if (!promptList.isEmpty()) {
			promptList.removeElementAt(0);
			promptCount = 0;
		}
	}

	public static void addSystemChat(String text) {
		ChatMsg.addChatSystemMsg(text);
	}

	/** A message about the player (items used, points gained): shown as prompts, line by line. */
	public static void addPointMsg(String text, int type) {
		if (text == null) {
			return;
		}
		int from = 0;
		int n;
		// Example: "a\nb" queues "a" and then "b", each shown for its own PROMPT_FRAMES.
		while ((n = text.indexOf('\n', from)) >= 0) {
			addPromptMsg(text.substring(from, n));
			from = n + 1;
		}
		addPromptMsg(text.substring(from));
	}

	static void showChat(String text) {
		chatLine = text;
		chatCount = CHAT_FRAMES;
	}

	public static void clear() {
		promptList.removeAllElements();
		chatLine = null;
		chatCount = 0;
	}

	public static void logic() {
		// The head prompt is dropped on the frame its count reaches 60, so each prompt lasts 60
		// logic calls.
		if (!promptList.isEmpty() && ++promptCount >= PROMPT_FRAMES) {
			delPromptMsg();
		}
		// The chat line is cleared on the frame the count reaches zero, so it lasts 125 logic
		// calls after showChat.
		if (chatCount > 0 && --chatCount == 0) {
			chatLine = null;
		}
	}

	public static void draw(Graphics g) {
		int w = GameCanvas.SCREEN_WIDTH;
		Font f = g.getFont();
		if (!promptList.isEmpty()) {
			String[] lines = PowerString.splitString((String) promptList.elementAt(0), f, w - 8);
			int y = GameCanvas.SCREEN_HEIGHT / 3;
			g.setColor(0x202020);
			// The strip reaches 2 pixels above and below the wrapped lines.
			g.fillRect(0, y - 2, w, lines.length * f.getHeight() + 4);
			PowerString.drawLines(g, lines, 4, y, 0xffff00);
		}
		if (chatLine != null) {
			String[] lines = PowerString.splitString(chatLine, f, w - 4);
			PowerString.drawLines(g, lines, 2, GameCanvas.SCREEN_HEIGHT - WorldPanel.BAR_HEIGHT
					- lines.length * f.getHeight() - 2, 0xffffff);
		}
	}
}
