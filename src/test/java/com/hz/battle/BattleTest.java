/*
 * Runs Battle from start to end. Local battles are built from a Player and a one-monster group and
 * played with plain attacks until there is a result; a remote battle is fed one round from the
 * server. battle puts the monster into GameWorld's shared monster list, and endBattle leaves a
 * Control on the global control list, so tearDown empties both after every test.
 */
package com.hz.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.core.MonsterGroup;
import com.hz.main.Control;
import com.hz.main.GameWorld;
import com.hz.net.Message;

public class BattleTest {

	static Player fighter(int hp, int atk) {
		Player p = new Player();
		p.name = "Hero";
		p.hp = p.hpMax = hp;
		// With atkMin equal to atkMax each hit does a fixed amount, which the exact hp checks rely
		// on.
		p.atkMin = p.atkMax = atk;
		p.hitrate = 10000;
		p.speed = 10;
		return p;
	}

	static Monster monster(int hp, int atk) {
		Monster m = new Monster();
		m.id = 1;
		m.name = "Slime";
		m.hp = m.hpMax = hp;
		m.atkMin = m.atkMax = atk;
		m.hitrate = 10000;
		m.speed = 5;
		return m;
	}

	/** A local battle of p against a one-monster group. */
	static Battle battle(Player p, Monster m) {
		MonsterGroup g = new MonsterGroup();
		g.groupId = 9;
		g.monsterIds = new int[] { m.id };
		g.places = new byte[] { 0 };
		GameWorld.addMonster(m);
		return Battle.createLocalBattle(7, MonsterGroup.getLocalBattlePlayerList(p, g), g);
	}

	static byte fight(Battle b) {
		// This runs at most 20 rounds, each attacking the first enemy slot. The loop stops as soon
		// as doRound returns something other than RESULT_NONE.
		for (int i = 0; i < 20 && b.doRound(Battle.CMD_ATTACK, Battle.ENEMY_START, null) == Battle.RESULT_NONE; i++) {
		}
		return b.battleResult;
	}

	@After
	public void tearDown() {
		GameWorld.monsterList.clear();
		GameWorld.globalControlList.removeAllElements();
	}

	@Test
	public void winsWhenTheMonsterHpReachesZeroAndGoesBackToTheWorld() {
		Player hero = fighter(100, 50);
		// Hits of 50 against 60 hp need two of the hero's rounds.
		Battle b = battle(hero, monster(60, 1));
		assertEquals(Battle.RESULT_WIN, fight(b));
		assertEquals(0, b.getPlayer(Battle.ENEMY_START).hp);
		assertEquals(99, hero.hp); // hit once: the faster hero fells it in round 2 before it acts
		b.endBattle();
		Control c = (Control) GameWorld.globalControlList.lastElement();
		assertEquals(13, c.controlStage);
	}

	@Test
	public void losesWhenThePlayerHpReachesZero() {
		Player hero = fighter(30, 0);
		// With 0 attack the hero cannot win. The 100000 hp keeps the monster alive while its hits
		// of 40 take the hero's 30 hp.
		Battle b = battle(hero, monster(100000, 40));
		assertEquals(Battle.RESULT_LOSE, fight(b));
		assertEquals(0, hero.hp);
		assertTrue(b.getPlayer(Battle.ENEMY_START).hp > 0);
	}

	@Test
	public void remoteBattleShowsTheServersRound() throws java.io.IOException {
		Player[] list = new Player[Battle.POS_NUM];
		list[0] = fighter(100, 1);
		list[Battle.ENEMY_START] = monster(50, 1);
		Battle b = Battle.createRemoteBattle(5L, list, null);
		// one action of the server: actor 0, anime 0, one effect (the monster, -50 HP, fell)
		java.io.ByteArrayOutputStream action = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(action);
		out.writeByte(0);
		out.writeShort(0);
		out.writeByte(1);
		out.writeByte(Battle.ENEMY_START);
		out.writeInt(-50);
		out.writeInt(2 | 8);
		out.writeShort(0);
		Message m = new Message(0);
		// The round header comes first, and after the action count of 1 the action bytes built
		// above are appended raw.
		m.putByte(Battle.RESULT_WIN);
		m.putByte((byte) 1);
		m.putInt(3000);
		m.putInt(0);
		m.putByte((byte) 1);
		m.putByte((byte) Battle.ENEMY_START);
		m.putInt(0);
		m.putInt(0);
		m.putInt(0);
		m.putByte((byte) 1);
		m.putBytes(action.toByteArray());
		// readRound parses the message and applyRound plays it: the -50 takes the 50-hp monster to
		// 0, sets the win, and queues one effect.
		b.applyRound(Battle.readRound(m));
		assertEquals(0, b.getPlayer(Battle.ENEMY_START).hp);
		assertEquals(Battle.RESULT_WIN, b.battleResult);
		assertEquals(1, b.effectList.size());
	}
}
