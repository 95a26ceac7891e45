package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** The pet shown on another player's equipment sheet (UI 127). */
public class PlayerRaiders {

	/** Fetches the player's fighting pet (reply: byte rs, String error if below 0, else the pet's detail) and shows it. */
	public static void doSeePlayerRaidersPet(Player player, UIHandler parent) {
		if (player == null) {
			return;
		}
		Message msg = MsgHandler.createSeeRaidersPetMsg(player.getId());
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		if (msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		MyPet pet = new MyPet(null);
		MyPet.fromBytesDetail(msg, pet);
		UIHandler.createPetInfoUI(pet, parent, (byte) 5);
	}
}
