/*
 * Decodes a monster group from a server message and lays out a local battle as one array of 34
 * positions. getLocalBattlePlayerList fills the player's side through put, which sets each actor's
 * position and returns the next free index. It then places a clone of each GameWorld monster at 17
 * plus its place. The position stored on each actor always equals its array index.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.net.Message;

/**
 * A group of monsters met on a map, fought in a local battle.
 * <p>
 * Battle positions (34): 0..16 the player's side (the player 0, its pet 1, then each mercenary
 * followed by its pet), 17..33 the monsters (17 + the monster's place in the group).
 */
public class MonsterGroup {
	public static final int POS_NUM = 34;
	public static final int ENEMY_START = 17;

	public int groupId;
	public byte type;
	/**
	 * Parallel arrays: index i gives a monster id and its place. They start empty, so a group that
	 * was never read gives no monsters.
	 */
	public int[] monsterIds = new int[0];
	public byte[] places = new byte[0];

	/** Reads int groupId, byte type (Define.monsterGroupTypeText), byte n, n x (int monsterId, byte place 0..16). */
	public static MonsterGroup fromBytes(Message msg) {
		MonsterGroup g = new MonsterGroup();
		g.groupId = msg.getInt();
		g.type = msg.getByte();
		// The count comes first and sizes both arrays, and each entry is read id before place, so
		// the read order must match the message.
		int n = msg.getByte();
		g.monsterIds = new int[n];
		g.places = new byte[n];
		for (int i = 0; i < n; i++) {
			g.monsterIds[i] = msg.getInt();
			g.places[i] = msg.getByte();
		}
		return g;
	}

	/**
	 * Skips null actors and any index from ENEMY_START on and returns pos unchanged, so the next
	 * actor takes the same index and the player's side never reaches the monster half.
	 */
	private static int put(Player[] list, int pos, Player p) {
		if (p != null && pos < ENEMY_START) {
			p.position = (byte) pos;
			list[pos] = p;
			return pos + 1;
		}
		return pos;
	}

	/** The battle's sides by position: the player's side, then a fresh copy of each monster. */
	public static Player[] getLocalBattlePlayerList(Player player, MonsterGroup group) {
		Player[] list = new Player[POS_NUM];
		if (player != null) {
			int pos = put(list, 0, player);
			pos = put(list, 1, (MyPet) player.getPet());
			// With no pet, put returns 1. Raising it to 2 keeps index 1 for the pet, so the first
			// mercenary always starts at 2.
			pos = Math.max(pos, 2);
			Model[] mers = player.getMerList();
			for (int i = 0; mers != null && i < mers.length; i++) {
				Player mer = (Player) mers[i];
				if (mer != null) {
					pos = put(list, pos, mer);
					// A mercenary without a pet leaves no gap: the player, the pet, mercenary A
					// with a pet and mercenary B without one take 0, 1, 2, 3, 4.
					pos = put(list, pos, (Player) mer.getPet());
				}
			}
		}
		for (int i = 0; group != null && i < group.monsterIds.length; i++) {
			Monster m = GameWorld.getMonster(group.monsterIds[i]);
			int pos = ENEMY_START + group.places[i];
			// A place past 16 gives 34 or more and is dropped. If two monsters share a place, the
			// first is kept.
			if (m != null && pos < POS_NUM && list[pos] == null) {
				m = m.getClone();
				m.position = (byte) pos;
				list[pos] = m;
			}
		}
		return list;
	}
}
