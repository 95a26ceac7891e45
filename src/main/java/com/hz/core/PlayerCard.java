/*
 * Fetches a player's card, lets the owner change signature, title and background in memory, and
 * saves them in one request. Each edit method changes one field and refreshes the given ui.
 * Nothing reaches the server until doPlayerCardSeeOrCreate sends all the fields, and that method
 * only displays a card that belongs to another player.
 */
package com.hz.core;

import javax.microedition.lcdui.TextField;

import com.hz.actor.Player;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** A player's card on the photo tab: style, signature, title and background. Edits are local until saved. */
public class PlayerCard {
	public static final String[] BG_TEXT = { "Mặc định", "Nền 1", "Nền 2", "Nền 3" };

	/** 1-based, 0 none chosen. */
	public byte style;
	public String signature = "";
	public String title = "";
	public byte background;
	/** The card exists on the server. */
	public boolean isCreated;

	public static String getBgText(byte bg) {
		// A value out of range shows the first text instead of throwing.
		return bg >= 0 && bg < BG_TEXT.length ? BG_TEXT[bg] : BG_TEXT[0];
	}

	/** Fetches a card (reply: boolean exists, then byte style, String signature, String title, byte background). */
	public static PlayerCard doGetPlayerCard(Player player) {
		PlayerCard pc = new PlayerCard();
		if (player == null) {
			// A card with isCreated false and default fields covers a missing player, a failed
			// request and a card never made.
			return pc;
		}
		Message msg = MsgHandler.createPlayerCardMsg(player.getId());
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			pc.isCreated = msg.getBoolean();
			// The other fields follow only when the card exists, so they are read only then.
			if (pc.isCreated) {
				pc.style = msg.getByte();
				pc.signature = msg.getString();
				pc.title = msg.getString();
				pc.background = msg.getByte();
			}
		}
		return pc;
	}

	/** Takes the player's current title. */
	public void doChangeTitle(UIHandler ui) {
		Player p = GameWorld.myPlayer;
		if (p != null) {
			title = p.getTitle() == null ? "" : p.getTitle();
			ui.notifyLayerAction(50);
		}
	}

	public void doEnterSignModify(UIHandler ui) {
		GameForm form = GameForm.createInputForm(GameForm.TYPE_PLAYER_CARD_SIGN, "Chữ ký", "Chữ ký:", signature, 60, TextField.ANY);
		Message in = GameForm.waitForGameForm(form);
		// When the form returns null the old signature stays; the entry is limited to 60
		// characters.
		if (in != null) {
			signature = in.getString();
			ui.notifyLayerAction(50);
		}
	}

	/** The next background. */
	public void doChangeBG(UIHandler ui) {
		// Cycles through the four backgrounds, so 3 becomes 0.
		background = (byte) ((background + 1) % BG_TEXT.length);
		ui.notifyLayerAction(50);
	}

	/** Saves (or creates) the own card; for another player's card only shows it. */
	public static void doPlayerCardSeeOrCreate(Player player, PlayerCard pc, UIHandler ui) {
		if (player == null || pc == null) {
			return;
		}
		// Ownership is decided by identity with GameWorld.myPlayer.
		if (player != GameWorld.myPlayer) {
			UIHandler.alertMessage(player.getName(), pc.title + "\n" + pc.signature + "\n" + getBgText(pc.background));
			return;
		}
		Message msg = MsgHandler.createPlayerCardSaveMsg(pc.style, pc.signature, pc.title, pc.background);
		if (MsgHandler.waitForRequest(msg)) {
			// The card is marked created only after the request succeeds.
			pc.isCreated = true;
			UIHandler.alertMessage("Lưu danh thiếp thành công!");
		}
	}
}
