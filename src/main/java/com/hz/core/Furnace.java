/*
 * Records the NPC's shop id in GameWorld, then opens the exchange shop UI of kind 1.
 */
package com.hz.core;

import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

/** The furnace: an NPC's exchange list (exchange shop kind 1). */
public class Furnace {
	public static void doOpenFurnaceShop(short shopID) {
		GameWorld.shopID = shopID;
		UIHandler.createShopUI((byte) 1);
	}
}
