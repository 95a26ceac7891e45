package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Mission;
import com.hz.core.RandomMission;
import com.hz.main.GameStartTest.Check;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/**
 * Battles and missions in the running MIDlet against the stand-in (each test goes on from the one
 * before): an NPC's kill mission taken and walked to, a local win's reward and kill count, a
 * remote battle with a potion, a skill and attacks, the mission list's hand-in, the challenge
 * mission, the offline list, and a second player's battle watched.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleMissionTest {
	static StubServer server;
	static Player me;
	static NPC elder;
	/**
	 * The mission taken in a_. It is read again from the player after acceptance and used by b_
	 * and c_.
	 */
	static Mission kill;

	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		TestGame.register("battler1", "secret01", "Chien");
		waitFor("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null && GameWorld.getNpcByID(101) != null);
		me = GameWorld.myPlayer;
		elder = GameWorld.getNpcByID(101);
		waitFor("the new player's notes", () -> GameWorld.guideType == 0);
		for (int i = 0; i < 20 && UIHandler.getTopUI() != null; i++) {
			key(-5);
			Thread.sleep(200);
		}
		// Turns the guide off at step 2 so its notes do not cover the battle menus here.
		GameStore.setGuideSetting(true, 2); // the guide's later steps are WorldGroundTest's
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	static void waitFor(String what, Check c) throws InterruptedException {
		GameStartTest.waitFor(what, c);
	}

	static void key(int k) throws InterruptedException {
		GameCanvas.instance.keyPressed(k);
		// The pause gives the running game loop time to act on the key.
		Thread.sleep(150);
	}

	/** Waits for the battle's menu, then presses k. */
	static void menuKey(int k) throws InterruptedException {
		waitFor("battle menu", () -> UIHandler.getTopUI() != null);
		key(k);
	}

	/** "Attack" and its first target until the battle is over; the battle. */
	static Battle fight() throws InterruptedException {
		waitFor("battle", () -> GameCanvas.gStage == 30 && GameCanvas.battle != null);
		Battle b = GameCanvas.battle;
		// Pressing fire on any open menu chooses the first option, attack, then its first target.
		// The loop waits up to 200 times before the world stage is required.
		for (int i = 0; i < 200 && GameCanvas.gStage == 30; i++) {
			if (UIHandler.getTopUI() != null) {
				key(-5);
			}
			Thread.sleep(100);
		}
		waitFor("back in the world", () -> GameCanvas.gStage == 20);
		return b;
	}

	static int killed(Mission m) {
		byte[] goal = m.submitCondition[0].data;
		// The last byte of the first submit condition's data is the count; it is 1 after a_ and 3
		// after b_.
		return goal[goal.length - 1];
	}

	@Test
	public void a_npcMissionTakenRefusedUnfinishedWalkedToAndLocalWinCounted() throws Exception {
		kill = elder.missions[0];
		assertEquals(1, elder.getAcceptMissions(me).size());
		assertTrue(elder.isGuide()); // the guide's arrow points at it
		NPC.doMissionInfoView(me, kill, elder, (byte) 7);
		key(-5); // "take it"
		// Waits until the player holds a copy of the mission. That copy is the one that counts
		// kills, so kill is replaced by it.
		waitFor("mission taken", () -> me.getMissionById(kill.getId()) != null);
		kill = me.getMissionById(kill.getId());
		UIHandler.closeAllUI();
		// handing in before the goal is reached: the client's check refuses
		NPC.doMissionInfoView(me, kill, elder, (byte) 10);
		key(-5);
		assertNotNull(me.getMissionById(kill.getId()));
		UIHandler.closeAllUI();
		// the way to its monster ends beside the local one: a local battle
		Mission.doMissionAutoPathMsg(kill.getId());
		assertTrue(me.isAutoMove());
		int money = me.money1;
		assertEquals(Battle.RESULT_WIN, fight().battleResult);
		// The local win pays 5 money1 and 10 exp, and counts one of the goal's kills.
		assertEquals(money + 5, me.money1);
		assertEquals(10, me.exp);
		assertEquals(1, killed(kill));
		assertFalse(kill.isComplete(me));
	}

	@Test
	public void b_remoteBattleWithPotionSkillAndAttacks() throws Exception {
		GameWorld.toBattle(10001, false);
		waitFor("remote battle", () -> GameCanvas.gStage == 30 && GameCanvas.battle != null);
		Battle b = GameCanvas.battle;
		assertTrue(b.isRemote);
		// The enemy after ENEMY_START has 20 hp in this remote battle.
		assertEquals(20, b.getPlayer(Battle.ENEMY_START + 1).hp);
		int potions = me.getItemNumByIdInBag(2001);
		// Down twice moves to items, then fire opens them and fire uses the potion. That uses
		// round 0, so round becomes 1.
		menuKey(-2);
		menuKey(-2);
		menuKey(-5); // "items", then the potion
		menuKey(-5);
		waitFor("potion used", () -> b.round == 1);
		assertEquals(potions - 1, me.getItemNumByIdInBag(2001));
		// Down once moves to skills, then fire twice casts the player's skill, which costs 5 mp.
		menuKey(-2);
		menuKey(-5); // "skills", then the own one
		menuKey(-5);
		waitFor("skill used", () -> b.round == 2);
		assertEquals(me.mpMax - 5, b.getMyUnit().mp);
		fight();
		assertEquals(Battle.RESULT_WIN, b.battleResult);
		assertEquals(b.getMyUnit().hp, me.hp);
		// The remote battle adds two kills to the earlier one.
		assertEquals(3, killed(kill));
	}

	@Test
	public void c_missionListDetailHandsIn() throws Exception {
		// With the goal reached, the one-key hand-in window (type 46) opens by itself. It is
		// closed so the hand-in goes through the list instead.
		waitFor("one-key hand-in shown", () -> UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == 46);
		UIHandler.closeAllUI();
		int money = me.money1;
		UIHandler.createPlayerMissionListUI((byte) 0, 0);
		key(-5); // the row: its detail, done: hand it in
		waitFor("detail", () -> UIHandler.getTopUI().getType() == 46);
		key(-5);
		waitFor("handed in", () -> me.getMissionById(kill.getId()) == null);
		assertTrue(Mission.isMissionFinish(me, kill.getId()));
		// The reward is 100 money1 and 20 money2. After that the elder offers no more missions.
		assertEquals(money + 100, me.money1);
		assertEquals(20, me.money2);
		assertEquals(0, elder.getAcceptMissions(me).size());
		UIHandler.closeAllUI();
	}

	/** Presses fire once the next confirmation is up (from another thread: the caller waits in it). */
	static void confirmLater() {
		// Started before the call that waits in the confirmation. Failures are swallowed so that
		// the test's own assertion reports them.
		new Thread(() -> {
			try {
				waitFor("confirmation", () -> UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == UIHandler.TYPE_TWICE_SURE);
				key(-5);
			} catch (InterruptedException | AssertionError e) {
				// no answer
			}
		}).start();
	}

	@Test
	public void d_challengeMissionTakenGivenUpRefreshed() throws Exception {
		RandomMission rm = RandomMission.doRandomMissionInfo();
		assertEquals(RandomMission.STATUS_START_1, rm.rmissionStatus);
		assertEquals("(0/3)", rm.getRandomMissionCount());
		assertTrue(RandomMission.doRandomMissionAccept(rm, false));
		assertEquals(RandomMission.STATUS_START_2, rm.rmissionStatus);
		assertTrue(RandomMission.getRandomMissionDoingDesc(rm).contains("0/3"));
		assertFalse(RandomMission.doRandomMissionSumbit()); // no monster killed yet
		UIHandler.closeAllUI();
		confirmLater();
		// Giving up puts the mission into STATUS_WAIT with time left before it can be taken again.
		assertTrue(RandomMission.doRandomMissionGiveUp(RandomMission.doRandomMissionInfo()));
		rm = RandomMission.doRandomMissionInfo();
		assertEquals(RandomMission.STATUS_WAIT, rm.rmissionStatus);
		assertTrue(rm.rmissionTime > 0);
		confirmLater();
		assertTrue(RandomMission.doRandomMissionAccept(rm, true));
		assertEquals(RandomMission.STATUS_START_2, rm.rmissionStatus);
		// Accepting again during the wait (true) took 10 of the 20 money2 from c_.
		assertEquals(10, me.money2);
	}

	@Test
	public void e_offlineMissionsListed() throws Exception {
		UIHandler.closeAllUI();
		Mission.doOffLineList(elder);
		assertNotNull(UIHandler.getTopUI());
		UIHandler.closeAllUI();
	}

	/** One request of the second player's raw connection; its reply (status 0 read). */
	static Message ask(DataOutputStream out, DataInputStream in, Message req) throws Exception {
		req.writeTo(out);
		Message r;
		// Skips messages of other types until the reply to this request arrives. The status byte
		// is read before the body.
		do {
			r = Message.readFrom(in);
		} while (r.getType() != req.getType());
		assertEquals(0, r.getByte());
		return r;
	}

	@Test
	public void f_anotherPlayersBattleWatched() throws Exception {
		try (Socket k = new Socket(InetAddress.getLoopbackAddress(), server.getPort())) {
			DataOutputStream out = new DataOutputStream(k.getOutputStream());
			DataInputStream in = new DataInputStream(new BufferedInputStream(k.getInputStream()));
			ask(out, in, new Message(MsgHandler.AUTO_CREATE_PLAYER));
			Message m = new Message(MsgHandler.PLAYER_LIST);
			m.putShort((short) 1);
			ask(out, in, m);
			// The new character's id is the int that follows the status byte.
			int other = ask(out, in, MsgHandler.m(MsgHandler.AUTO_CREATE_ACTOR, 0, 1)).getInt();
			ask(out, in, MsgHandler.m(MsgHandler.ENTER_GAME, other));
			long id = ask(out, in, MsgHandler.createEnterRemoteBattle(10001)).getLong();
			GameWorld.doBattleSeeInter(other);
			waitFor("watching", () -> GameCanvas.gStage == 30 && GameCanvas.battle != null);
			Battle b = GameCanvas.battle;
			// This client only watches, so it has no unit, and player 0 is the other character.
			assertNull(b.getMyUnit());
			assertEquals(other, b.getPlayer(0).id);
			// Each round the other player attacks. The loop stops when a reply's next byte is not
			// 0, or after 30 rounds.
			for (int i = 0; i < 30 && ask(out, in, MsgHandler.createBattleRoundMsg(id, i, Battle.CMD_ATTACK, (byte) -1, 0)).getByte() == 0; i++) {
				// the other player attacks until the fight is over
			}
			waitFor("the watched battle over", () -> GameCanvas.gStage == 20);
			assertTrue(b.battleResult != Battle.RESULT_NONE);
		}
	}

	@Test
	public void g_aWinThatRaisesTheLevelShowsTheNewExpMaximum() throws Exception {
		// At most 10 local battles, stopping once the level rises.
		for (int i = 0; i < 10 && me.getLevel() == 1; i++) { // 10 exp a local win, 100 a level
			GameWorld.toBattle(1, false);
			fight();
		}
		assertEquals(2, me.getLevel());
		// HUD label 13 shows exp over the new level's maximum, 200.
		assertEquals("0/200", ((com.hz.gui.GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(13)).getText());
	}

	@Test
	public void h_anMpPotionBoughtAtTheMerchantsRaisesTheMpASkillSpentAndLeavesHp() throws Exception {
		GameWorld.toBattle(10001, false);
		waitFor("remote battle", () -> GameCanvas.gStage == 30 && GameCanvas.battle != null);
		menuKey(-2);
		menuKey(-5); // "skills", then the own one
		menuKey(-5);
		fight();
		// The skill in the remote battle leaves mp below its maximum.
		int hp = me.hp, spent = me.mp;
		assertTrue(spent < me.mpMax);
		GameWorld.doBrowseShop((short) 1, null);
		UIHandler shop = UIHandler.getTopUI();
		// Row 1 of the merchant's list (window 4101) is bought.
		shop.setActionGWidget(shop.getGWindowByEventType(4101).getJavaChild(1));
		shop.notifyLayerAction(0);
		UIHandler.closeAllUI();
		assertTrue(GameWorld.doWorldUseItemAction(me, ItemJobsTest.find(2003), false));
		// The potion adds up to 30 mp, capped at mpMax. For example, spent 45 of 50 gives 50. hp
		// is left as it was.
		assertEquals(Math.min(me.mpMax, spent + 30), me.mp);
		assertEquals(hp, me.hp);
		UIHandler.closeAllUI();
	}
}
