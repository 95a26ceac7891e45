/*
 * Runs the client's activity features end to end against a StubServer on a free port. Each test
 * logs in a new account through enter, then drives screens by firing their widgets and checks both
 * the client objects and the server-side State. The server-port property points at the stub for
 * the whole class and gets its old value back afterwards. Screens are closed after each test, and
 * the tests that set static game fields such as GameCanvas.newArena clear them again.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.ChargeActivity;
import com.hz.core.InfoData;
import com.hz.core.LotteryDraw;
import com.hz.core.NewArena;
import com.hz.core.OnLineReWard;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/** The activity jobs through the client's own code against the stand-in, each with a new character in the world. */
public class ActivityJobsTest {
	/**
	 * One server for the whole class; its state keeps every actor created so far, so accounts pile
	 * up across tests.
	 */
	static StubServer server;
	/**
	 * The server-port property as it was before the class ran, or null if it was unset.
	 */
	static String port;
	/**
	 * Counter behind the account names hd1, hd2 and so on; each call to enter takes the next one,
	 * so no registration reuses a name.
	 */
	static int users;

	@BeforeClass
	public static void startServer() throws Exception {
		com.hz.common.TestDevice.init(); // the guide's picture
		// Port 0 lets the stub bind any free port, which is read back with getPort.
		server = new StubServer(0);
		server.start();
		port = System.getProperty("server-port");
		System.setProperty("server-port", Integer.toString(server.getPort()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// The client connection is closed before the server socket goes away.
		MsgHandler.closeSocketConnection();
		server.close();
		// A property that was missing before is removed again rather than given a value.
		if (port == null) {
			System.clearProperty("server-port");
		} else {
			System.setProperty("server-port", port);
		}
	}

	@After
	public void closeScreens() {
		UIHandler.closeAllUI();
	}

	/** A new account and character entered in the world (UIAction.doPlayerListEnterGame); its state in the stand-in. */
	static State.Actor enter() {
		// Pre-increment, so the first account is hd1.
		String user = "hd" + ++users;
		assertTrue(MsgHandler.openLoginServer());
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserRegisterMsg(user, "matma123", "")));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg(user, "matma123")));
		ServerInfo line = new ServerInfo();
		line.id = 1;
		assertTrue(UIAction.doPlayerListMsg(null, line, false));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createAutoCreateActor(1, 1)));
		ListPlayer lp = new ListPlayer();
		// The reply to the create request carries the new actor id as its first int.
		lp.id = MsgHandler.getReceiveMsg().getInt();
		UIAction.doPlayerListEnterGame(lp);
		assertNotNull(GameWorld.myPlayer);
		// Returns the server's record of the same actor, so tests can change server state
		// directly, such as level or activity times, and watch the client follow.
		return server.state.actors.get(lp.id);
	}

	/**
	 * Acts as a tap: the widget becomes the action widget and the listener is notified with code
	 * 0.
	 */
	static void fire(UIHandler ui, GWidget w) {
		ui.setActionGWidget(w);
		ui.notifyLayerAction(0);
	}

	/** Fires the entry of window `event` with event type ev. */
	static void fireEvent(UIHandler ui, int event, int ev) {
		// The first child whose event type matches is fired; when none matches, the AssertionError
		// names the missing type.
		GWindow win = ui.getGWindowByEventType(event);
		for (int k = 0; k < win.getChildNum(); k++) {
			if (win.getJavaChild(k).getEventType() == ev) {
				fire(ui, win.getJavaChild(k));
				return;
			}
		}
		throw new AssertionError("no entry " + ev);
	}

	static int rows(UIHandler ui, int event) {
		return ui.getGWindowByEventType(event).getChildNum();
	}

	/**
	 * Menu button 11380 opens list type 81 with two rows. The first row is the poll, which opens a
	 * choice screen of subtype 41, and firing menu entry 2 there casts the vote. The reloaded list
	 * marks the poll as voted and gives a result text that must end with the expected tally.
	 */
	@Test
	public void aPollIsOfferedByItsChoicesAndTheVoteComesBack() {
		enter();
		UIAction.doMenuButton(11380);
		UIHandler list = UIHandler.getUIByType(81);
		assertEquals(2, rows(list, 8102));
		fire(list, list.getGWindowByEventType(8102).getJavaChild(0)); // the poll, no result yet
		UIHandler poll = UIHandler.getTopUI();
		assertEquals(41, poll.getSubType());
		fireEvent(poll, UIHandler.EVENT_MENU, 2);
		ActivityData a = (ActivityData) ActivityData.doBrowseActivityList().elementAt(0);
		assertTrue(a.isHaspoll);
		assertTrue(a.pollResult, a.pollResult.endsWith("\u00c1o \u0111\u1ecf 0 \u00c1o xanh 1"));
	}

	/**
	 * A new character has logged in on one day, so day 1 can be claimed and day 2 cannot. The
	 * first claim adds 100 money2, and the second is refused, leaving 100. The refreshed list then
	 * marks day 1 as acquired and no longer claimable.
	 */
	@Test
	public void aLoginRewardIsClaimedOnce() {
		enter();
		UIAction.doMenuButton(11381);
		UIHandler ui = UIHandler.getUIByType(89);
		ActorLoginReward all = ui.getUIObject().getActorloginreward();
		assertEquals(1, all.sumDay);
		ActorLoginReward day1 = (ActorLoginReward) all.actorLoginRewardList.elementAt(0);
		ActorLoginReward day2 = (ActorLoginReward) all.actorLoginRewardList.elementAt(1);
		assertTrue(day1.isGet);
		assertFalse(day2.isGet); // 2 days in a row needed
		ActorLoginReward.doActorLoginRewardGet(ui, day1);
		assertEquals(100, GameWorld.myPlayer.money2);
		ActorLoginReward.doActorLoginRewardGet(ui, day1); // refused
		assertEquals(100, GameWorld.myPlayer.money2);
		day1 = (ActorLoginReward) ui.getUIObject().getActorloginreward().actorLoginRewardList.elementAt(0);
		assertTrue(day1.isAcquire);
		assertFalse(day1.isGet);
	}

	/**
	 * Entering the world with an unclaimed reward puts a twice-sure question on top, and answering
	 * yes opens the reward list. Once the claim is made, entering again with the same id asks
	 * nothing, so the question follows the server-side claim state.
	 */
	@Test
	public void anUnclaimedLoginRewardIsAskedAndTheConfirmOpensItsList() {
		State.Actor c = enter();
		UIHandler ask = UIHandler.getTopUI();
		assertEquals(UIHandler.TYPE_TWICE_SURE, ask.getType());
		fire(ask, ask.getGWidgetByEventType(UIHandler.EVENT_YES));
		UIHandler ui = UIHandler.getUIByType(89);
		ActorLoginReward.doActorLoginRewardGet(ui, (ActorLoginReward) ui.getUIObject().getActorloginreward().actorLoginRewardList.elementAt(0));
		UIHandler.closeAllUI();
		ListPlayer lp = new ListPlayer();
		lp.id = c.id;
		UIAction.doPlayerListEnterGame(lp);
		assertNull("claimed: not asked again", UIHandler.getTopUI());
	}

	/** Talks to the reward NPC and chooses its function fn. */
	static void npcFunction(int fn) {
		com.hz.actor.NPC.doNpc(GameWorld.getNpcByID(World.REWARD_NPC));
		UIHandler talk = UIHandler.getTopUI();
		GWindow menu = talk.getGWindowByEventType(UIHandler.EVENT_MENU);
		for (int k = 0; k < menu.getChildNum(); k++) {
			if (Short.valueOf((short) fn).equals(menu.getJavaChild(k).getObj())) {
				fire(talk, menu.getJavaChild(k));
			}
		}
	}

	@Test
	public void theRewardNpcGivesEachGiftOnce() {
		State.Actor c = enter();
		UIHandler.closeAllUI();
		// Counts the server-side bag as the sum of stack counts, so gifts that stack onto existing
		// entries are still counted.
		int items = c.bag.stream().mapToInt(it -> it.count).sum();
		// Function 11396 gives REWARD_POTIONS items and 11400 gives one more; repeating both adds
		// nothing and leaves an alert on top.
		npcFunction(11396);
		npcFunction(11400);
		assertEquals(items + World.REWARD_POTIONS + 1, c.bag.stream().mapToInt(it -> it.count).sum());
		npcFunction(11396); // refused, with a text
		npcFunction(11400);
		assertEquals(items + World.REWARD_POTIONS + 1, c.bag.stream().mapToInt(it -> it.count).sum());
		assertEquals(UIHandler.TYPE_ALERT, UIHandler.getTopUI().getType());
	}

	@Test
	public void theOnlineRewardIsClaimedWhenDue() {
		State.Actor c = enter();
		assertFalse(OnLineReWard.doGetInfo().doShowPrompt());
		int start = GameWorld.myPlayer.money3;
		OnLineReWard.doGet(null); // refused: not yet
		assertEquals(start, GameWorld.myPlayer.money3);
		c.activity.onlineFrom -= ActivityJobs.ONLINE_STEP;
		UIHandler ui = UIHandler.createOnLineRewardUI();
		assertTrue(OnLineReWard.onLineReWardInit.doShowPrompt());
		fire(ui, ui.getGWindowByEventType(16201).getJavaChild(0));
		assertEquals(start + ActivityJobs.ONLINE_MONEY3, GameWorld.myPlayer.money3);
		assertFalse(OnLineReWard.onLineReWardInit.doShowPrompt());
	}

	@Test
	public void aTopUpTierIsClaimedOnlyWhenReached() {
		State.Actor c = enter();
		// A total of 10 reaches tier 0 but not tier 1.
		c.activity.chargeTotal = 10; // a top-up paid (the billing stand-in pays none)
		UIAction.doMenuButton(11382);
		UIHandler ui = UIHandler.getUIByType(87);
		ChargeActivity ca = (ChargeActivity) ui.getUIObject().object;
		ChargeActivity reached = ca.getChargeActivity(0), notYet = ca.getChargeActivity(1);
		assertEquals(ChargeActivity.STATUS_CAN_GET, reached.status);
		// Firing the second row only shows that tier's state, so nothing is recorded in
		// chargeClaimed.
		fire(ui, ui.getGWindowByEventType(8701).getJavaChild(1)); // not reached: only its state is shown
		assertEquals(0, c.activity.chargeClaimed.size());
		int potions = GameWorld.myPlayer.bag.getItemNumByID(reached.item.id);
		ca.doGetChargeActivityItem(ui, notYet.item.id, (byte) 1); // refused by the stand-in too
		// Claiming tier 1 is refused, and claiming tier 0 adds one of its item and sets its status
		// to STATUS_HAS_GET.
		ca.doGetChargeActivityItem(ui, reached.item.id, (byte) 0);
		assertEquals(potions + 1, GameWorld.myPlayer.bag.getItemNumByID(reached.item.id));
		assertEquals(ChargeActivity.STATUS_HAS_GET, reached.status);
	}

	/**
	 * The draw list 9101 starts empty. The first free draw adds one row with a positive result,
	 * and a second draw is refused, so myCount stays 1. An entry for the previous day added to
	 * drawLog then shows as the first row of the winning history.
	 */
	@Test
	public void aFreeDrawEntersTheDrawList() {
		enter();
		UIAction.doMenuButton(11344);
		UIHandler list = UIHandler.getUIByType(91);
		assertEquals(0, rows(list, 9101));
		LotteryDraw.doLotteryDraw(UIHandler.getTopUI(), LotteryDraw.ACTOR_LOTTERY_DRAW_DF);
		assertEquals(1, rows(list, 9101));
		LotteryDraw d = list.getUIObject().getLotteryDraw();
		assertEquals(1, d.myCount);
		assertTrue(d.myResult > 0);
		LotteryDraw.doLotteryDraw(UIHandler.getTopUI(), LotteryDraw.ACTOR_LOTTERY_DRAW_DF); // no free try left
		assertEquals(1, list.getUIObject().getLotteryDraw().myCount);
		server.state.drawLog.add(new Object[] { java.time.LocalDate.now().minusDays(1), "Qua", 7 });
		Vector history = (Vector) LotteryDraw.doActorLotteryDrawWinningList(d, 5, 0)[0];
		assertEquals("Qua", ((ListPlayer) history.elementAt(0)).winnerList);
	}

	/**
	 * Entering before doActive is refused and leaves GameCanvas.newArena null. After the player
	 * signs up, a second actor added to the server's arena list is listed. With the player at rank
	 * 1, challenging that actor uses one try, starts the cooldown and opens a battle. The static
	 * arena and battle fields are cleared, so later tests start without them.
	 */
	@Test
	public void anArenaChallengeIsReplayedAndCountsATry() {
		State.Actor c = enter();
		NewArena.doEnter(false); // not signed up: refused
		assertNull(GameCanvas.newArena);
		NewArena.doActive();
		State.Actor other = server.state.createActor(c.owner, (short) 1, 0, 1);
		server.state.arena.add(other);
		NewArena.doEnter(false);
		NewArena na = GameCanvas.newArena;
		assertEquals(1, na.rank);
		NewArena o = (NewArena) na.vArenaNew.elementAt(0);
		assertEquals(other.id, o.actorId);
		NewArena.doChallenge(o, na.firstCost);
		assertEquals(ActivityJobs.ARENA_TRIES - 1, GameCanvas.newArena.competeCount);
		assertTrue(GameCanvas.newArena.isInCool());
		assertFalse(GameCanvas.vNewAreanbattle.isEmpty());
		assertNotNull(GameCanvas.battle.getMyUnit());
		GameCanvas.newArena = null;
		GameCanvas.battle = null;
	}

	@Test
	public void anArenaChallengeChargesTheFeeItsListAsked() {
		// t and b join the arena list before the player signs up, so when the list is fetched b is
		// not first and is shown without a fee. Moving b to index 0 on the server makes it first
		// at challenge time. The challenge must still go through with the fee the list gave and
		// use one try. The arena list is cleared at the end because State is shared by the whole
		// class.
		State.Actor c = enter();
		State.Actor t = server.state.createActor(c.owner, (short) 1, 0, 1), b = server.state.createActor(c.owner, (short) 1, 0, 1);
		server.state.arena.add(t);
		server.state.arena.add(b);
		NewArena.doActive();
		NewArena.doEnter(false); // b is not first: its challenge asks no fee
		java.util.Collections.swap(server.state.arena, 0, server.state.arena.indexOf(b)); // then b takes rank 1 by a fight elsewhere
		for (Object o : GameCanvas.newArena.vArenaNew) {
			if (((NewArena) o).actorId == b.id) {
				NewArena.doChallenge((NewArena) o, GameCanvas.newArena.firstCost);
			}
		}
		assertEquals("fought without the fee that was not asked", ActivityJobs.ARENA_TRIES - 1, GameCanvas.newArena.competeCount);
		GameCanvas.newArena = null;
		GameCanvas.battle = null;
		server.state.arena.clear();
	}

	/**
	 * Level 3 together with login setting bit 256 gives the guide five menu entries. Choosing
	 * GUIDE_STRATEGY opens list 81 with one row per ActivityJobs.HELP topic, and firing the first
	 * row loads a topic of two pages with content. The bit is cleared at the end because
	 * loginSetting is static.
	 */
	@Test
	public void theSpriteGuideOpensAHelpTopic() {
		State.Actor c = enter();
		c.level = 3; // as after the arena's EXP
		GameWorld.myPlayer.setLevel((byte) 3);
		GameWorld.loginSetting |= 256; // the chat entry's login setting
		SpriteGuide.doMission();
		UIHandler guide = UIHandler.getUIByType(46);
		assertEquals(5, rows(guide, UIHandler.EVENT_MENU)); // the hint, see more, strategies, CS, chat
		fireEvent(guide, UIHandler.EVENT_MENU, SpriteGuide.GUIDE_STRATEGY);
		UIHandler topics = UIHandler.getUIByType(81);
		assertEquals(ActivityJobs.HELP.length, rows(topics, 8102));
		fire(topics, topics.getGWindowByEventType(8102).getJavaChild(0));
		Vector pages = topics.getUIObject().tempObjList;
		assertEquals(2, pages.size());
		assertTrue(((InfoData) pages.elementAt(0)).content.length() > 0);
		GameWorld.loginSetting &= ~256;
	}

	/**
	 * Logging in gives 10 vitality and a right answer at the question NPC gives 10 more. A wrong
	 * answer adds nothing, so the total is 20, which makes box 0 claimable with status 1. Claiming
	 * sets status 2 and pays 50 money3; box 1 stays at status 0 and its claim is refused.
	 */
	@Test
	public void aRightAnswerRaisesVitalityAndOpensABox() {
		enter();
		Vitality v = Vitality.doEnter();
		assertEquals(10, v.allvalue); // the log-in
		GameWorld.doBrowseShop((short) 10035, null); // the question NPC
		UIHandler q = UIHandler.getTopUI();
		fireEvent(q, UIHandler.EVENT_MENU, 0); // the right answer is the first of question 0
		// At most 20 ticks, each followed by a soft sync that reads pushed messages; the loop
		// stops as soon as a prompt appears.
		for (int i = 0; i < 20 && com.hz.main.WorldMessage.isPromptEmtry(); i++) {
			GameCanvas.waitTick();
			MsgHandler.doSoftSync(); // the vitality push
		}
		assertFalse(com.hz.main.WorldMessage.isPromptEmtry());
		GameWorld.doBrowseShop((short) 10035, null);
		fireEvent(UIHandler.getTopUI(), UIHandler.EVENT_MENU, 0); // wrong for question 1
		UIAction.doMenuButton(11383);
		UIHandler ui = UIHandler.getUIByType(90);
		v = ui.getUIObject().getVitality();
		assertEquals(20, v.allvalue);
		Vitality box = (Vitality) v.vItemVitality.elementAt(0);
		assertEquals(1, box.status);
		int start = GameWorld.myPlayer.money3;
		Vitality.doGetReward(box, ui, 0);
		assertEquals(2, box.status);
		assertEquals(start + 50, GameWorld.myPlayer.money3);
		Vitality.doGetReward((Vitality) v.vItemVitality.elementAt(1), ui, 1); // not reached: refused
		assertEquals(0, ((Vitality) v.vItemVitality.elementAt(1)).status);
	}

	/**
	 * The last condition row is the arena entry. doSeeCon waits for a twice-sure answer, so a
	 * helper thread answers yes, as in the yes/no dialog test. Afterwards the row holds NPC 104
	 * and the player is moving on its own.
	 */
	@Test
	public void aVitalityRowWalksToTheNpcThatServesIt() {
		enter();
		UIAction.doMenuButton(11383);
		UIHandler ui = UIHandler.getUIByType(90);
		Vector rows = ui.getUIObject().getVitality().vConVitality;
		Vitality arena = (Vitality) rows.elementAt(rows.size() - 1);
		assertEquals(Vitality.ENTER_ARENA, arena.conid);
		new Thread(() -> { // "yes" to "Tìm đường đến lối vào đấu trường?"
			while (UIHandler.getTopUI() == null || UIHandler.getTopUI().getType() != UIHandler.TYPE_TWICE_SURE) {
				Thread.yield();
			}
			fire(UIHandler.getTopUI(), UIHandler.getTopUI().getGWidgetByEventType(UIHandler.EVENT_YES));
		}).start();
		Vitality.doSeeCon(arena, ui);
		assertEquals(104, arena.npcId);
		assertTrue(GameWorld.myPlayer.isAutoMove());
	}

	/**
	 * Shop ids 10019 and 10034 load the team boss and ring lists into static GameCanvas fields,
	 * which are compared with ActivityJobs' counts and then cleared.
	 */
	@Test
	public void npcActivitiesListTheirBossesAndRingsAndTakeAGuess() {
		enter();
		GameWorld.doBrowseShop((short) 10019, null);
		assertEquals(ActivityJobs.TEAM_BOSSES.length, GameCanvas.teamBoss.bossList.size());
		GameWorld.doBrowseShop((short) 10034, null);
		assertEquals(ActivityJobs.RINGS, GameCanvas.skyarena.bossList.size());
		GameCanvas.teamBoss = null;
		GameCanvas.skyarena = null;
		GameWorld.doBrowseShop((short) 23600, null); // the guessing game: a die for 10 KNB
		fireEvent(UIHandler.getTopUI(), UIHandler.EVENT_MENU, 1);
		// money1 starts at 1000 and the guess can go either way, so only the size of the change,
		// 10, is checked.
		assertEquals(10, Math.abs(GameWorld.myPlayer.money1 - 1000));
	}
}
