/*
 * Reads a pet's evolution needs from a message and runs the evolution. doPetEvolve checks the
 * materials with isEnoughItems and then the money before it sends anything. Only after a
 * successful reply does it remove the materials and needMoney3 locally and read the pet again.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** What the player's pet needs to evolve, and the evolution itself. */
public class PetEvolve {
	public String petName = "", evolveName = "";
	public byte needLevel;
	public int needMoney3;
	/** Materials: id, name (on the Item) and the count needed in quantity. */
	public Item[] needItems = new Item[0];

	/**
	 * Reads String petName, String evolveName, byte needLevel, int needMoney3, byte n,
	 * n x (int itemId, String name, byte count); isShow opens the evolution window.
	 */
	public static PetEvolve doGetPetEvolveData(Message msg, boolean isShow) {
		PetEvolve e = new PetEvolve();
		e.petName = msg.getString();
		e.evolveName = msg.getString();
		e.needLevel = msg.getByte();
		e.needMoney3 = msg.getInt();
		// The count is a byte read just before the entries. Each entry fills an Item with only its
		// id, name and the needed count in quantity.
		e.needItems = new Item[msg.getByte()];
		for (int i = 0; i < e.needItems.length; i++) {
			Item it = new Item();
			it.id = msg.getInt();
			it.name = msg.getString();
			it.quantity = msg.getByte();
			e.needItems[i] = it;
		}
		if (isShow) {
			UIHandler.createPetEvolveUI(e);
		}
		return e;
	}

	/** Whether the bag holds every material. */
	public boolean isEnoughItems() {
		// An empty list passes even without a player. Otherwise one missing or short material,
		// counted over every bag stack, fails the check.
		for (int i = 0; i < needItems.length; i++) {
			if (GameWorld.myPlayer == null || GameWorld.myPlayer.bag == null
					|| GameWorld.myPlayer.bag.getItemNumByID(needItems[i].id) < needItems[i].quantity) {
				return false;
			}
		}
		return true;
	}

	/** Evolves the fighting pet (reply: byte rs, String text; the pet's detail follows a success). */
	public boolean doPetEvolve() {
		if (!isEnoughItems()) {
			UIHandler.alertMessage("Không đủ vật phẩm tiến hóa!");
			return false;
		}
		if (!Model.checkEnoughMoney(0, 0, needMoney3)) {
			return false;
		}
		Message msg = MsgHandler.createPetEvolveMsg();
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return false;
		}
		byte rs = msg.getByte();
		String text = msg.getString();
		// A negative rs leaves everything local unchanged, and only the text is shown.
		if (rs >= 0) {
			for (int i = 0; i < needItems.length; i++) {
				removeFromBag(needItems[i].id, needItems[i].quantity);
			}
			// The local state follows the server: the materials leave the bag and needMoney3 is
			// subtracted through addValue.
			GameWorld.myPlayer.addValue(13, -needMoney3);
			com.hz.actor.MyPet pet = GameWorld.getPlayerPet();
			if (pet != null) {
				// The detail bytes follow rs and the text in the same reply, and they are read
				// into the existing pet only when one is found.
				com.hz.actor.MyPet.fromBytesDetail(msg, pet);
			}
		}
		UIHandler.alertMessage(text);
		return rs >= 0;
	}

	private static void removeFromBag(int id, int count) {
		PlayerBag bag = GameWorld.myPlayer.bag;
		// Takes from the lowest bag slots first: needing 5 with 3 at slot 31 and 4 at slot 40
		// empties slot 31 and leaves 2 at slot 40.
		for (int i = PlayerBag.BAG_START; i <= bag.bagEnd && count > 0; i++) {
			Item it = bag.store[i];
			if (it != null && it.id == id) {
				int n = Math.min(count, it.quantity);
				bag.removeBagItemByPos((short) i, n);
				count -= n;
			}
		}
	}
}
