/*
 * Drives account flows end to end through the client against the StubServer from TestGame.start.
 * These cover register (invite, taken name, check picture), line choice, guest play, renames, mail
 * binding, password change, gift codes, log-out, the trade link, the first-start report, notices
 * and a character sale. GameCanvas, GameWorld, GameForm and UIHandler keep static state from test
 * to test, so each test first returns to the title stage with changeStage(5) or through
 * guestInWorld or registered. Client calls that block on a form are answered by the daemon thread
 * from on or answer, which must be started before that call. System properties switch StubServer
 * behaviour and are cleared in finally blocks.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.core.Authentication;
import com.hz.gui.GLabel;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/**
 * The account jobs through the client's code against the stand-in server, the MIDlet under
 * the headless device. The game loop is stopped: the test thread is the game thread (each wait runs
 * the ticks), and a helper thread fills the forms it waits on.
 */
public class AccountJobsTest {
	/**
	 * Kept so the server can be closed after all tests.
	 */
	static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		// With the loop stopped, ticks only run when this thread calls GameCanvas.waitTick, so
		// every wait below moves the game forward itself.
		GameCanvas.instance.running = false;
		Thread.sleep(300);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	/** Runs ticks until the check holds. */
	static void tickUntil(String what, GameStartTest.Check c) {
		// At most 200 ticks. The final assertion reports the message if the check still fails.
		for (int i = 0; i < 200 && !c.ok(); i++) {
			GameCanvas.waitTick();
		}
		assertTrue(what, c.ok());
	}

	/** Fills the next form of this type (its text fields in order) and presses OK, from another thread. */
	static void answer(int type, String... values) {
		on(type, f -> {
			fill(f, values);
			f.commandAction(f.cmdOK, f);
		});
	}

	/** Acts on the next form of this type, from another thread (the game thread waits on it). */
	static void on(int type, java.util.function.Consumer<GameForm> act) {
		// Polls currentForm every 50 ms, up to 200 times, and acts only on the first form of the
		// wanted type. If none appears it ends quietly, and the caller's later assertion reports
		// the failure.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				GameForm f = GameForm.currentForm;
				if (f != null && f.getType() == type) {
					act.accept(f);
					return;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon, a thread still waiting when the tests end does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	static void fill(GameForm f, String... values) {
		// i walks the form's items and k walks the values. Items that are not TextFields are
		// skipped, fields beyond the last value keep their text, and values beyond the last field
		// are ignored.
		for (int i = 0, k = 0; i < f.size() && k < values.length; i++) {
			if (f.get(i) instanceof TextField) {
				((TextField) f.get(i)).setString(values[k++]);
			}
		}
	}

	static void fire(UIHandler ui, int event) {
		// Does what a press on the widget does: that widget becomes the action widget, then the
		// layer's action handler runs.
		ui.setActionGWidget(ui.getGWidgetByEventType(event));
		ui.notifyLayerAction(0);
	}

	/** A guest in the world (the login menu's "Chơi thử", sex chosen on UI 85). */
	static void guestInWorld(int sexEvent) {
		GameWorld.changeStage(5);
		// Waiting until myPlayer is null makes sure the previous character has left.
		tickUntil("title", () -> GameCanvas.gStage == 5 && GameWorld.myPlayer == null);
		// Login menu choice 2 opens UI 85, where sexEvent picks the sex and starts the guest.
		GameCanvas.doLoginMenu(2);
		fire(UIHandler.getUIByType(85), sexEvent);
		tickUntil("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		// Closes the notes the world opens on entry, so each test starts with no UI on top.
		UIHandler.closeAllUI();
	}

	/** A new account registered and logged in, at the line choice. */
	static void registered(String user, String pass) {
		GameWorld.changeStage(5);
		tickUntil("title", () -> GameCanvas.gStage == 5);
		GameWorld.tempUsername = user;
		GameWorld.tempPassword = pass;
		// Stage 8 is the line list that follows a successful register and log-in.
		GameWorld.doLoginServer((byte) 1);
		tickUntil("lines", () -> GameCanvas.gStage == 8);
	}

	@Test(timeout = 90000)
	public void aRefusedInviteRegisterReopensItsFormWithTheReason() {
		// The property makes StubServer ask for an invite code. The first code is refused, and "0"
		// on the reopened form gets through to the lines.
		System.setProperty("stub-register", "invite");
		try {
			GameCanvas.doLoginMenu(1);
			GameForm form = GameForm.currentForm;
			assertEquals(GameForm.TYPE_REGISTER_INVITE, form.getType());
			fill(form, "invited1", "pass01", "77");
			form.commandAction(form.cmdOK, form);
			// The reopened form is a new object, so the wait compares against the old one rather
			// than only checking for null.
			tickUntil("form again", () -> GameForm.currentForm != null && GameForm.currentForm != form);
			GameForm again = GameForm.currentForm;
			assertEquals(GameForm.TYPE_REGISTER_INVITE, again.getType());
			// Item 1 of the reopened form carries the refusal text.
			assertEquals("M\u00e3 m\u1eddi kh\u00f4ng \u0111\u00fang!", ((StringItem) again.get(1)).getText());
			fill(again, "invited1", "pass01", "0");
			again.commandAction(again.cmdOK, again);
			tickUntil("lines", () -> GameCanvas.gStage == 8);
			assertEquals("invited1", GameWorld.username);
		} finally {
			System.clearProperty("stub-register");
		}
	}

	@Test(timeout = 90000)
	public void aRegisterWithATakenNameReopensThePlainFormWithTheReason() {
		// Registering the name once first makes it taken for the second attempt on the same name.
		registered("taken01", "pass01");
		GameWorld.changeStage(5);
		tickUntil("title", () -> GameCanvas.gStage == 5);
		GameCanvas.doLoginMenu(1);
		GameForm form = GameForm.currentForm;
		assertEquals(GameForm.TYPE_REGISTER, form.getType());
		fill(form, "taken01", "pass02");
		form.commandAction(form.cmdOK, form);
		tickUntil("form again", () -> GameForm.currentForm != null && GameForm.currentForm != form);
		assertEquals("T\u00e0i kho\u1ea3n \"taken01\" \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng!", ((StringItem) GameForm.currentForm.get(1)).getText());
	}

	@Test(timeout = 90000)
	public void aRegisterThatNeedsACheckCodeShowsItsPicture() {
		System.setProperty("stub-captcha", "true");
		try {
			GameWorld.changeStage(5);
			tickUntil("title", () -> GameCanvas.gStage == 5);
			GameCanvas.doLoginMenu(1);
			GameForm form = GameForm.currentForm;
			fill(form, "coded01", "pass01");
			GameForm[] picture = new GameForm[1];
			// Started before OK is pressed, because the register call goes on to the picture form
			// and waits on it.
			on(GameForm.TYPE_IMG_CHECK, f -> { // the picture form; back: the title again
				picture[0] = f;
				f.commandAction(f.cmdBack, f);
			});
			form.commandAction(form.cmdOK, form);
			// All three must hold: the picture form was seen, no form is left open, and the title
			// stage is back.
			tickUntil("title", () -> picture[0] != null && GameForm.currentForm == null && GameCanvas.gStage == 5);
		} finally {
			System.clearProperty("stub-captcha");
		}
	}

	@Test(timeout = 90000)
	public void aLineWithASpecialCodeOpensAfterItAndTheListGoesBackToTheLines() {
		registered("liner01", "pass01");
		GameCanvas.instance.keyPressed('3'); // the line that asks a code
		tickUntil("code form", () -> GameForm.currentForm != null);
		assertEquals(GameForm.TYPE_SPECIAL_CODE, GameForm.currentForm.getType());
		answer(GameForm.TYPE_SPECIAL_CODE, "VIP3");
		tickUntil("characters of line 3", () -> UIHandler.getTopUI() != null
				&& UIHandler.getTopUI().getSubType() == UIAction.MENU_PLAYER_LIST);
		// Clearing the field before loadSystem shows that the 3 comes from the saved record, not
		// from memory.
		ServerInfo.lastLoginLineId = 0;
		assertTrue(GameStore.loadSystem());
		assertEquals("saved", 3, ServerInfo.lastLoginLineId);
		// -7 leaves the character list.
		UIHandler.getTopUI().handleKey(-7);
		tickUntil("lines again", () -> GameCanvas.gStage == 8 && UIHandler.getTopUI() == null);
		assertEquals(2, GameCanvas.menuFocus); // the line entered last is offered first
	}

	@Test(timeout = 90000)
	public void aTapOnARowOfTheScrolledSystemMenuOpensItsForm() {
		guestInWorld(8502);
		UIAction.doMenuButton(11212); // Hệ thống, scrolled to its end by the keys
		UIHandler menu = UIHandler.getTopUI();
		// 25 presses of down scroll the menu to its end, so the row is tapped at its scrolled
		// position.
		for (int i = 0; i < 25; i++) {
			menu.handleKey(-2);
		}
		com.hz.gui.GWidget row = menu.getGWindowByEventType(UIHandler.EVENT_MENU).getJavaChildByEvent(11439); // "Cài khóa an toàn"
		GameForm[] form = new GameForm[1];
		// Registered before the tap, because the tap opens the safe-lock form and waits on it.
		on(GameForm.TYPE_SAFELOCK_SET, f -> {
			form[0] = f;
			f.commandAction(f.cmdBack, f);
		});
		// Absolute coordinates plus one land inside the row after scrolling.
		menu.handlePointer(row.getAbsX() + 1, row.getAbsY() + 1);
		assertNotNull(form[0]);
	}

	@Test(timeout = 90000)
	public void theVersionCheckShowsTheServersAnswer() {
		guestInWorld(8502);
		UIAction.doMenuButton(11432);
		assertEquals(UIHandler.TYPE_ALERT, UIHandler.getTopUI().getType());
	}

	@Test(timeout = 90000)
	public void aGuestRenamesCharacterAndAccountAfterANameInUse() {
		// Sex event 8503 sets toursex and the player's sex to 1.
		guestInWorld(8503);
		assertEquals(1, GameWorld.toursex);
		assertEquals(1, GameWorld.myPlayer.sex);
		answer(GameForm.TYPE_MODIFY_ACTOR, "Taken1");
		// The first guest takes the name, so the second guest's request for it is refused with box
		// subtype 101.
		assertTrue(GameWorld.doModifyActorName());
		guestInWorld(8503);
		answer(GameForm.TYPE_MODIFY_ACTOR, "Taken1");
		assertFalse(GameWorld.doModifyActorName());
		UIHandler box = UIHandler.getTopUI();
		assertEquals(101, box.getSubType());
		// Queued before the box is closed, since closing it opens the rename form again and waits.
		answer(GameForm.TYPE_MODIFY_ACTOR, "Renamed1");
		box.notifyLayerAction(0); // closing the box asks again
		assertEquals("Renamed1", GameWorld.myPlayer.getName());
		// Turns the guest's account into a named one, which username then shows.
		answer(GameForm.TYPE_MODIFY_PLAYER, "named01", "pass01");
		GameWorld.doModifyPlayerName();
		assertEquals("named01", GameWorld.username);
	}

	@Test(timeout = 90000)
	public void logOutLeadsToTheCharactersAndToTheTitle() {
		guestInWorld(8502);
		UIHandler sheet = UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, 31); // the skill tab: "auto" on Hồi khí
		com.hz.gui.GWindow rows = (com.hz.gui.GWindow) sheet.getGWidgetByEventType(38);
		for (int i = 0; i < rows.getChildNum(); i++) {
			// Finds the row whose object is skill 2, then taps that row's child with event 11022.
			if (rows.getJavaChild(i).getObj() == GameWorld.myPlayer.getSkillByID(2)) {
				com.hz.gui.GWidget auto = ((com.hz.gui.GContainer) rows.getJavaChild(i)).getJavaChildByEvent(11022);
				sheet.handlePointer(auto.getAbsX() + 1, auto.getAbsY() + 1);
			}
		}
		// Slot 0 means skill 2 is now marked for auto use.
		assertEquals(0, GameWorld.myPlayer.getAutoSkillSlot(2));
		UIHandler.closeAllUI();
		UIAction.doMenuButton(11433);
		tickUntil("character list", () -> GameCanvas.gStage == 8 && GameWorld.myPlayer == null);
		UIHandler list = UIHandler.getTopUI();
		assertEquals(UIAction.MENU_PLAYER_LIST, list.getSubType());
		// -5 enters the world again with the highlighted character.
		list.handleKey(-5); // the character
		tickUntil("world again", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		// The mark survives the log-out and re-entry.
		assertEquals("still marked", 0, GameWorld.myPlayer.getAutoSkillSlot(2));
		UIAction.doMenuButton(11434);
		tickUntil("title", () -> GameCanvas.gStage == 5 && GameWorld.myPlayer == null);
		// Going back to the title also closes the login connection.
		assertFalse(MsgHandler.isOpenLoginConn());
	}

	@Test(timeout = 90000)
	public void aBoundEmailAPasswordChangeAndAGiftCode() {
		registered("secure01", "pass01");
		GameCanvas.instance.keyPressed('1');
		tickUntil("characters", () -> UIHandler.getTopUI() != null);
		answer(GameForm.TYPE_PLAYER_NAME, "Safe1");
		UIHandler.getTopUI().handleKey(-5); // create a character
		UIHandler.getTopUI().handleKey(-5); // male
		tickUntil("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		answer(GameForm.TYPE_BIND_MAIL, "safe@mail.vn");
		// The mail binding and the password change block on their forms, which are answered by the
		// threads started just before each call.
		assertTrue(GameWorld.doBindTelephone(false));
		answer(GameForm.TYPE_CHANGE_PASSWORD, "secure01", "pass01", "newpass1", "newpass1");
		assertTrue(GameWorld.doChangePassword());
		UIHandler.closeAllUI();
		answer(GameForm.TYPE_SPECIAL_CODE, "TANTHU");
		// Shop 10007 asks for a special code; the queued answer gives TANTHU, and the reward
		// arrives as mail.
		GameWorld.doBrowseShop((short) 10007, null);
		tickUntil("gift mail", () -> GameForm.currentForm == null && UIHandler.getTopUI() != null);
		assertFalse("a gift code serves once", GameWorld.doSpecialCode("TANTHU"));
		Object[] service = com.hz.core.Mail.doMailListMsg(com.hz.core.Mail.MAIL_TYPE_SERVICE, 0, 0);
		assertEquals("its mail in the customer service tab", 1, ((java.util.Vector) service[0]).size());

		GameWorld.changeStage(5);
		tickUntil("title", () -> GameCanvas.gStage == 5);
		// Cleared so the null check below shows that the log-in with the old password filled
		// nothing.
		UIAction.playerList = null;
		GameWorld.tempPassword = "pass01";
		GameWorld.doLoginServer((byte) 2);
		assertNull("the old password is refused", UIAction.playerList);
		GameWorld.tempPassword = "newpass1";
		GameWorld.doLoginServer((byte) 2);
		assertNotNull(UIAction.playerList);
	}

	@Test(timeout = 90000)
	public void anIdentityCheckIsSentWithItsPhotoAndChecked() {
		guestInWorld(8502);
		// UI 174 holds the Authentication object, which records what the steps below choose.
		Authentication.handlerLockMenuAction(Authentication.EVENT_AUTHENTICATION_TESTING);
		UIHandler ui = UIHandler.getUIByType(174);
		Authentication au = (Authentication) ui.getUIObject().object;
		fire(ui, 17403); // the document type
		// Down moves from the first document type to the second, hence selectindex 1.
		UIHandler.getTopUI().handleKey(-2);
		answer(GameForm.TYPE_PLAYER_IDENTIFY, "B123", "2030-01-01");
		// -5 confirms the type. That opens the identity form, which the queued answer fills with
		// card number and date.
		UIHandler.getTopUI().handleKey(-5);
		assertEquals(1, au.selectindex);
		assertEquals("B123", au.cardNum);
		fire(ui, 17404); // the photo, then its upload
		GameForm preview = GameForm.currentForm;
		assertEquals(GameForm.TYPE_PHOTO_PREVIEW, preview.getType());
		preview.commandAction(preview.cmdUpload, preview);
		// A successful upload closes UI 174 and leaves an alert on top.
		tickUntil("sent", () -> UIHandler.getUIByType(174) == null);
		assertEquals(UIHandler.TYPE_ALERT, UIHandler.getTopUI().getType());
	}

	@Test(timeout = 90000)
	public void theTradePlatformGivesAnAccountItsLinkAndRefusesAGuest() {
		registered("trader01", "pass01");
		UIAction.doMenuButton(11431); // Hệ thống → Sàn giao dịch: the link goes to the platform, no box
		// For an account the link opens with no box; a guest gets an alert instead.
		assertNull(UIHandler.getTopUI());
		guestInWorld(8502);
		UIAction.doMenuButton(11431);
		assertEquals(UIHandler.TYPE_ALERT, UIHandler.getTopUI().getType());
	}

	@Test(timeout = 90000)
	public void theFirstStartIsReportedOnceAndThenSaved() throws Exception {
		// Clearing the flag acts as a device whose record has not yet stored the report.
		GameStore.isFirstStartReported = false; // a device without a saved record
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream console = new java.io.ByteArrayOutputStream();
		// Console output is captured to count the report lines.
		System.setOut(new java.io.PrintStream(console, true));
		try {
			for (int i = 0; i < 2; i++) { // the title twice
				GameWorld.changeStage(5);
				GameCanvas.waitTick();
				Thread.sleep(300);
			}
		} finally {
			System.setOut(out);
		}
		// The split with limit -1 keeps trailing pieces, so the count is the pieces minus one. For
		// example, "x first install y" gives 2 pieces, which is 1 report.
		assertEquals(1, console.toString().split("first install", -1).length - 1);
		// The flag is cleared again so that only the stored record can set it back to true.
		GameStore.isFirstStartReported = false;
		assertTrue(GameStore.loadSystem());
		assertTrue("saved", GameStore.isFirstStartReported);
	}

	@Test(timeout = 90000)
	public void aLogInShowsItsNoticeOnce() {
		registered("notice01", "pass01");
		GameCanvas.instance.keyPressed('1');
		tickUntil("characters", () -> UIHandler.getTopUI() != null);
		answer(GameForm.TYPE_PLAYER_NAME, "Notice1");
		UIHandler.getTopUI().handleKey(-5); // create a character
		UIHandler.getTopUI().handleKey(-5); // male
		tickUntil("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		// The first entry into the world opens the notice, found by its title label.
		assertEquals("Th\u00f4ng b\u00e1o", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(UIHandler.EVENT_TITLE)).getText());
		UIAction.doMenuButton(11433); // back to the characters, and in again: no notice
		tickUntil("character list", () -> GameCanvas.gStage == 8 && UIHandler.getTopUI() != null);
		UIHandler.getTopUI().handleKey(-5);
		tickUntil("world again", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		// On the second entry only the log-in reward's question is on top, so the notice is not
		// shown again.
		assertEquals(UIHandler.TYPE_TWICE_SURE, UIHandler.getTopUI().getType()); // the login reward's ask only
	}

	@Test(timeout = 90000)
	public void aCharacterOnSaleIsFoundByNameAndBought() throws Exception {
		registered("seller01", "pass01");
		GameCanvas.instance.keyPressed('1');
		tickUntil("characters", () -> UIHandler.getTopUI() != null);
		answer(GameForm.TYPE_PLAYER_NAME, "Sold1");
		UIHandler.getTopUI().handleKey(-5);
		UIHandler.getTopUI().handleKey(-5);
		tickUntil("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		// A raw second connection on the same account makes another character to receive the
		// payment.
		TestGame.Peer other = new TestGame.Peer(server.getPort()); // the seller's second character, to be paid
		other.call(MsgHandler.createUserLoginMsg("seller01", "pass01"));
		other.call(MsgHandler.createPlayerListMsg((short) 1));
		other.call(MsgHandler.createAutoCreateActor(0, 1));
		answer(GameForm.TYPE_ACTOR_SELL, "300");
		// Shop 10031 puts the current character up for sale at the queued price of 300.
		GameWorld.doBrowseShop((short) 10031, null);

		guestInWorld(8502); // the buyer: 1000 KNB
		GameWorld.doBrowseShop((short) 10032, null);
		UIHandler market = UIHandler.getUIByType(66);
		on(GameForm.TYPE_ACTOR_SELL_SEARCH, f -> {
			// The search form gets "sold" as the text, and choice 0 of item 1 selects search by
			// name.
			fill(f, "sold");
			((ChoiceGroup) f.get(1)).setSelectedIndex(0, true); // by name
			f.commandAction(f.cmdOK, f);
		});
		// Event 6604 opens the search. Its one result row appears in window 6601.
		fire(market, 6604);
		com.hz.gui.GWindow rows = market.getGWindowByEventType(6601);
		assertEquals(1, rows.getChildNum());
		Thread yes = new Thread(() -> {
			// Waits up to 100 times 50 ms for the confirmation, then presses yes on the top UI.
			for (int i = 0; i < 100 && UIHandler.getUIByType(UIHandler.TYPE_TWICE_SURE) == null; i++) {
				com.hz.common.Tool.sleep(50);
			}
			fire(UIHandler.getTopUI(), UIHandler.EVENT_YES);
		});
		yes.start();
		market.setActionGWidget(rows.getJavaChild(0));
		market.notifyLayerAction(0);
		// The buyer's 1000 minus the 300 price leaves 700.
		assertEquals(700, GameWorld.myPlayer.money1);
		// Reloads the character list from the last server, to check the bought character is there.
		assertTrue(UIAction.doPlayerListMsg(null, ServerInfo.getLastServerInfo(), false));
		boolean has = false;
		for (int i = 0; i < UIAction.playerList.size(); i++) {
			has |= "Sold1".equals(((ListPlayer) UIAction.playerList.elementAt(i)).name);
		}
		assertTrue("the buyer's characters hold it", has);
		other.socket.close();
	}
}
