/*
 * Fetches another player's fighting pet and opens a pet info window for it. The request goes
 * through ListPlayer.request, MyPet.fromBytesDetail reads the reply into a new pet, and
 * createPetInfoUI shows it under parent with mode 5.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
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
		Message msg = ListPlayer.request(MsgHandler.createSeeRaidersPetMsg(player.getId()));
		// A failed request gives null, and then no window opens.
		if (msg == null) {
			return;
		}
		MyPet pet = new MyPet(null);
		MyPet.fromBytesDetail(msg, pet);
		UIHandler.createPetInfoUI(pet, parent, (byte) 5);
	}
}
