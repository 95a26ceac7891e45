/*
 * Gives the map's visible NPCs their figures on the client. Each one still without a sprite, or
 * every one when forced, is asked to rebuild it, and nothing is sent to the server.
 */
package com.hz.main;

import com.hz.actor.NPC;

/**
 * The figures of the map's NPCs. Their art is not shipped, so each figure is built on the
 * client (a plain shape, see GameSprite) instead of being fetched in pieces from the server.
 */
public class FragmentData {
	/**
	 * Gives each visible NPC of the map without a figure its figure (every NPC when isForce).
	 * Nothing is fetched, so there is nothing to wait for whether isWait is set or not.
	 */
	public static void doMapSpriteRequest(boolean isWait, boolean isForce) {
		NPC[] npcs = GameWorld.getNPCList();
		// The null check is in the loop condition, so a map with no NPC list yet does nothing.
		for (int i = 0; npcs != null && i < npcs.length; i++) {
			NPC npc = npcs[i];
			if (npc != null && npc.isVisible() && (isForce || npc.getPlayerSprite() == null)) {
				npc.refreshWorldSprite();
			}
		}
	}
}
