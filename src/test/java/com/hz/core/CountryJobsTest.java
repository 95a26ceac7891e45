/*
 * Drives the country features through Country and MsgHandler against a StubServer, which starts on
 * a free port that reaches the client through the server-port system property. All players share
 * the single client connection: play closes it, logs in again and enters the world, replacing
 * GameWorld.myPlayer each time. A daemon thread checks the top screen every 20 ms and presses yes
 * on any yes/no dialog, so the calls that show one can go on. Screens are closed before and after
 * every test, and the two characters made in start are reused by foundJoinAndLeave.
 */
package com.hz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import stubserver.StubServer;

/**
 * The country jobs through Country's own code and the client's connection, against the stand-in
 * server; the players switch on the one connection, and a helper answers yes to each yes/no dialog.
 */
public class CountryJobsTest {

	static StubServer server;
	static Thread sayYes;
	static int king, subject;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the server pick a free port, which getPort then reads back.
		server = new StubServer(0);
		server.start();
		System.setProperty("server-port", Integer.toString(server.getPort()));
		sayYes = new Thread(() -> {
			while (true) {
				UIHandler top = UIHandler.getTopUI();
				if (top != null && top.getType() == UIHandler.TYPE_TWICE_SURE) {
					top.setActionGWidget(top.getGWidgetByEventType(UIHandler.EVENT_YES));
					top.notifyLayerAction(0);
				}
				try {
					// Interrupting this sleep is how stop ends the thread.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		sayYes.setDaemon(true);
		sayYes.start();
		king = newCharacter("vua01");
		subject = newCharacter("dan01");
	}

	@AfterClass
	public static void stop() throws Exception {
		sayYes.interrupt();
		server.close();
	}

	@Before
	@After
	public void closeScreens() {
		UIHandler.closeAllUI();
	}

	/** A new account and its character on line 1; the character's id. */
	static int newCharacter(String user) {
		assertTrue(MsgHandler.openLoginServer());
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserRegisterMsg(user, "matma123", "")));
		play(user, -1);
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createAutoCreateActor(1, 0)));
		// The reply to the create request starts with the new character's id.
		return MsgHandler.getReceiveMsg().getInt();
	}

	/** user logs in on a new connection and (id >= 0) enters the world with that character. */
	static Player play(String user, int id) {
		// The old connection is closed first, so this login is the only session.
		MsgHandler.closeSocketConnection();
		assertTrue(MsgHandler.openLoginServer());
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg(user, "matma123")));
		ServerInfo line = new ServerInfo();
		line.id = 1;
		assertTrue(UIAction.doPlayerListMsg(null, line, false));
		if (id >= 0) {
			// A fresh Player is made each time, so no fields carry over between characters;
			// processEnterGameMsg then fills it from the reply.
			GameWorld.myPlayer = new Player();
			assertTrue(MsgHandler.waitForRequest(MsgHandler.createEnterGameMsg(id)));
			MsgHandler.processEnterGameMsg(MsgHandler.getReceiveMsg(), GameWorld.myPlayer);
		}
		return GameWorld.myPlayer;
	}

	/** The king founds and activates a country, the subject finds it in the list and applies, the king approves, the subject leaves. */
	@Test
	public void foundJoinAndLeave() {
		Player me = play("vua01", king);
		int id = Country.doCreateCountry("DaiViet");
		assertTrue(id > 0);
		assertEquals(1, me.getCountryRank());
		Country own = Country.doViewCountryStatus(id);
		assertTrue(Country.doCountryActive(id, own));
		// This is the king's money1 of 1000 less 200 for activation.
		assertEquals(1000 - 200, me.money1);
		assertFalse("activated once", Country.doCountryActive(id, own));

		me = play("dan01", subject);
		Country search = new Country(-1);
		Object[] page = Country.doCountryList(search, 10, 0);
		// page[1] holds the number of countries found, and page[0] holds the rows.
		assertEquals(new Integer(1), page[1]);
		Country found = (Country) ((Vector) page[0]).elementAt(0);
		assertEquals("DaiViet", found.name);
		UIAction.doMenuButton(11340); // the list of countries, filtered by its palace: the rows show its level
		UIHandler list = UIHandler.getTopUI();
		// Event 11481 on the list opens a menu, and its child 1 applies the palace filter, after
		// which the first row shows the name and palace level.
		press(list, list.getGWidgetByEventType(11481));
		UIHandler menu = UIHandler.getTopUI();
		press(menu, menu.getGWindowByEventType(UIHandler.EVENT_MENU).getJavaChild(1));
		assertEquals("DaiViet  Ho\u00e0ng Cung 1", ((GLabel) list.getGWindowByEventType(7901).getJavaChild(0)).getText());
		UIHandler.closeAllUI();
		// The subject applies; a second application is refused.
		assertTrue(found.doCountryApply());
		assertFalse("applied once", found.doCountryApply());

		play("vua01", king);
		UIHandler screen = UIHandler.createCountryStatusUI(own, (byte) 0);
		// Status 3 lists the one pending applicant. After approval, status 0 lists two members.
		own.searchMemberStatus = 3;
		Vector applicants = (Vector) Country.doCountryMemberList(own, 10, 0)[0];
		assertEquals(1, applicants.size());
		// Approving takes the status screen created above.
		assertTrue(Country.doCountryApplyDeal(screen, own, (ListPlayer) applicants.elementAt(0), true));
		own.searchMemberStatus = 0;
		assertEquals(2, ((Vector) Country.doCountryMemberList(own, 10, 0)[0]).size());

		// Logging in again reloads the subject, who now belongs to the country with rank 7, while
		// the king's rank is 1.
		me = play("dan01", subject);
		assertEquals(id, me.getCountryId());
		assertEquals(7, me.getCountryRank());
		assertTrue(Country.doLeaveCountry(own));
		assertEquals(0, me.getCountryId());
		play("vua01", king);
		// Back as king, only the king is still a member.
		assertEquals(1, ((Vector) Country.doCountryMemberList(own, 10, 0)[0]).size());
	}

	/** Presses the button of that event in the top screen's menu. */
	static void press(int event) {
		UIHandler top = UIHandler.getTopUI();
		press(top, top.getGWindowByEventType(UIHandler.EVENT_MENU).getJavaChildByEvent(event));
	}

	static void press(UIHandler ui, GWidget w) {
		ui.setActionGWidget(w);
		// notifyLayerAction acts on the widget set just before, so the two calls must come in this
		// order.
		ui.notifyLayerAction(0);
	}

	/** A new king's activated country (the status screen loaded). */
	static Country found(String user, String name) {
		int id = Country.doCreateCountry(name);
		Country c = Country.doViewCountryStatus(id);
		assertTrue(user, Country.doCountryActive(id, c));
		return c;
	}

	/** The king uses a command book (the cool-down list came with the screen), donates, publishes a mission and claims the VIP reward and a potion of the system store. */
	@Test
	public void kingRunsTheCountry() throws InterruptedException {
		int id = newCharacter("vua02");
		Player me = play("vua02", id);
		// A new king starts with 1000 money1, and activation costs 200.
		Country own = found("vua02", "BacViet");
		int land = own.freeLand;
		assertTrue(own.doCountryBookUse((byte) 5));
		// Book 5 adds getLandScale(0) of free land and sets row 4 of commandCoolList to TRUE, so a
		// second use the same day fails.
		assertEquals(land + Country.getLandScale(0), own.freeLand);
		assertEquals(Boolean.TRUE, own.commandCoolList[4][0]);
		assertFalse("once a day", own.doCountryBookUse((byte) 5));

		// The pair {2, 10} takes 10 from money1 and gives 10 countryHonor.
		assertTrue(Country.doCountryPeopleDonateAction(own, new int[] { 2, 10 }));
		assertEquals(10, me.countryHonor);
		assertEquals(1000 - 200 - 10, me.money1);

		own.doCountryMissionList(0);
		ObjectData first = (ObjectData) own.missionPublicList.elementAt(0);
		// The first listed mission is marked before it is published.
		first.setStatus(true, 1);
		assertTrue(Country.doCountryPublishMission(0, own));
		// A Country with id -1 collects the missions valid at the NPC, and the one just published
		// is among them.
		Country atNpc = new Country(-1);
		assertTrue(Country.getCountryValidMission(atNpc));
		assertEquals(1, atNpc.missionCommonList.size());

		// The VIP reward adds 5 money1, as the next check shows.
		Country.doCountryGetVipItem();
		assertEquals(1000 - 200 - 10 + 5, me.money1);

		// the published mission's row at the NPC: taken, then handed in for its 20 money1
		Mission task = ((ObjectData) atNpc.missionCommonList.elementAt(0)).getCountryMission();
		// The first call returns 2 and opens a menu whose button 1 takes the mission. The second
		// returns 0, and button 3 hands it in.
		assertEquals(2, Country.handleCountryMissionAction(task, null, null));
		press(1);
		assertEquals(0, Country.handleCountryMissionAction(task, null, null));
		press(3);
		assertEquals(1000 - 200 - 10 + 5 + 20, me.money1);

		// the system store's potion for 5 contribution: the new bag and contribution come as a push
		assertTrue(own.doCountryStorageList(true));
		// The potion arrives as a push, not in the reply, so doSoftSync is polled up to 100 times,
		// 20 ms apart, until the bag holds 6 of item 2001.
		assertTrue(Country.doCountryStoreGet(own, own.getStoreItem(0)));
		for (int i = 0; i < 100 && me.bag.getItemNumByID(2001) != 6; i++) {
			MsgHandler.doSoftSync();
			Thread.sleep(20);
		}
		assertEquals(6, me.bag.getItemNumByID(2001));
		// The donation gave 10 honor and the potion cost 5, leaving 5.
		assertEquals("the contribution left", 5, me.countryHonor);
	}

	/** A king declares a drill war on another country, whose king answers; the second country joins the first one's alliance. */
	@Test
	public void warAndAlliance() {
		int a = newCharacter("vua03"), b = newCharacter("vua04");
		play("vua04", b);
		Country second = found("vua04", "NamViet");
		play("vua03", a);
		Country first = found("vua03", "TayViet");
		Vector targets = (Vector) Country.doWarDeclareList(first, 10, 0)[0];
		Country target = null;
		for (int i = 0; i < targets.size(); i++) {
			// This keeps the row whose id matches the second country; target stays null if none
			// does.
			target = ((Country) targets.elementAt(i)).id == second.id ? (Country) targets.elementAt(i) : target;
		}
		assertTrue(Country.doWarDeclare(target, true));
		// Right after declaring, the first king also founds an alliance named LienMinh.
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createWarUnionCreate("LienMinh")));

		play("vua04", b);
		Country.doWarDeclareAsk(Country.WAR_DECLARE_ASK_AGREE);
		// A second answer to the same declaration is refused.
		assertFalse("answered once", MsgHandler.waitForRequest(MsgHandler.createWarDeclareAsk(Country.WAR_DECLARE_ASK_AGREE)));
		Vector unions = (Vector) Country.doGetUnionList(second, 10, 0)[0];
		// The second country applies to the first alliance listed.
		Country.doAddUnion((Country) unions.elementAt(0), second);

		play("vua03", a);
		Country.doGetMyUnion(first);
		// The first king's union list has two rows, and the second one is the applicant approved
		// next.
		assertEquals(2, first.myUnionList.size());
		Country.doDealApplyUnion(first, (Country) first.myUnionList.elementAt(1), true, null);
		play("vua04", b);
		Country.doGetMyUnion(second);
		assertEquals("LienMinh", second.unionName);
		// After approval, the second country sees the alliance's name and both members.
		assertEquals(2, second.myUnionList.size());
	}

	/** After a war (the attacker wins), the loser's punish is refused; the winner's warning reaches the loser when he comes in. */
	@Test
	public void theWinnerPunishesAndTheLoserIsWarned() throws InterruptedException {
		int a = newCharacter("vua05"), b = newCharacter("vua06");
		play("vua06", b);
		Country loser = found("vua06", "BinhViet");
		play("vua05", a);
		found("vua05", "QuangViet");
		// The declaration is sent as a raw message, with zeros for the two amounts.
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createWarDeclare(loser.id, 0, 0, false))); // the stake form's answer
		play("vua06", b);
		Country.doWarDeclareAsk(Country.WAR_DECLARE_ASK_AGREE);
		Country.doWinActionInfo();
		// The punish screen, subtype 22, must not open for the losing king.
		assertTrue("the loser's refused", UIHandler.getTopUI().getSubType() != 22);

		play("vua05", a);
		Country.doWinActionInfo();
		// The winner's punish screen carries the beaten country, whose id matches the loser's.
		Country beaten = UIObject.getUIObj(UIHandler.getTopUI()).getCountry();
		assertEquals(loser.id, beaten.id);
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createWinActionDo(beaten.id, 1, 2))); // the punish form's answer
		play("vua06", b);
		// The warning arrives as a chat line after the loser logs in, so it is polled with
		// doSoftSync up to 100 times, 20 ms apart.
		String line = "Qu\u1ed1c gia QuangViet c\u1ea3nh c\u00e1o: " + ((Object[]) beaten.warnInfoList.elementAt(1))[1];
		for (int i = 0; i < 100 && !com.hz.main.ChatMsg.allChatMsg.contains(line); i++) {
			MsgHandler.doSoftSync();
			Thread.sleep(20);
		}
		assertTrue(com.hz.main.ChatMsg.allChatMsg.contains(line));
	}
}
