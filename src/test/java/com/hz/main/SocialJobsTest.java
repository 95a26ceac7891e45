/*
 * Plays two players through the social jobs, in name order, with state kept from test to test.
 * Anna is the running game, whose loop the test drives through blocking calls and loopUntil. Binh
 * is a TestGame.Peer whose call returns a request's reply and whose push returns the next push of
 * a type. The team formed in b must still stand when d marries the two, and the kit potion in slot
 * 30 is spent by c. Forms that jobs open are filled from a separate thread by answer, and dialogs
 * are answered by keyPressed(-5) from a thread that sleeps first.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.hz.actor.Model;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/**
 * Two players against the stand-in server: Anna, the program itself (the MIDlet under the headless
 * device, started as GameStartTest does, its loop then run by the blocking calls of the test), and
 * Binh, a plain socket speaking the Message frame. Chat, friends and the team, mail (and GM mail),
 * marriage.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest {
	/**
	 * Started once by TestGame.start, which also makes Anna's game.
	 */
	static StubServer server;
	/**
	 * Binh's connection, closed in stop before the server.
	 */
	static TestGame.Peer binh;

	/** The second player: requests and their replies, the pushes met on the way kept. */
	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		TestGame.register("annaaa", "matma123", "Anna");
		GameCanvas.instance.running = false; // from here the test's blocking calls run the loop
		Thread.sleep(300);

		binh = new TestGame.Peer(server.getPort());
		binh.call(MsgHandler.createUserRegisterMsg("binhbb", "matma123", ""));
		binh.call(MsgHandler.createUserLoginMsg("binhbb", "matma123"));
		binh.call(MsgHandler.createPlayerListMsg((short) 1));
		// The create reply gives Binh's id, used to enter and by the tests that address him.
		binh.id = binh.call(MsgHandler.createCreateActorMsg("Binh", 0)).getInt();
		binh.call(MsgHandler.createEnterGameMsg(binh.id));
	}

	@AfterClass
	public static void stop() throws Exception {
		binh.socket.close();
		server.close();
	}

	/** Fills the next form of that type with the texts and presses OK (on a thread of its own). */
	static void answer(final int type, final String[] texts) {
		// Waits for the form, then fills its text fields in order and presses OK; a failure here
		// is swallowed, so the test that waits on the form fails instead.
		new Thread() {
			public void run() {
				try {
					GameStartTest.waitFor("form " + type, () -> GameForm.currentForm != null && GameForm.currentForm.type == type);
					GameForm form = GameForm.currentForm;
					for (int i = 0; i < texts.length; i++) {
						((TextField) form.get(i)).setString(texts[i]);
					}
					form.commandAction(form.cmdOK, form);
				} catch (Exception e) {
					// the waiting caller fails
				}
			}
		}.start();
	}

	/** Runs the game loop (the pushes) until c holds. */
	static void loopUntil(String what, GameStartTest.Check c) throws InterruptedException {
		// Up to 100 ticks at 30 ms, about 3 seconds; nextSyncTime is reset each time, so the sync
		// is always due.
		for (int i = 0; i < 100 && !c.ok(); i++) {
			MsgHandler.nextSyncTime = 0;
			GameCanvas.instance.logic();
			Thread.sleep(30);
		}
		assertTrue(what, c.ok());
	}

	@Test
	public void a_privateChatWithAnItemLinkReachesTheOtherPlayer() throws Exception {
		Model to = new Model((byte) 3);
		to.setId(binh.id);
		to.setName("Binh");
		GameForm form = GameForm.createPrivateChatForm(to, false);
		// The text carries the item link "/b030", and it must reach Binh as written.
		form.chatField.setString("xin chao /b030");
		form.commandAction(form.cmdSend, form);
		loopUntil("own line", () -> ChatMsg.allChatMsg.contains("[PM]Anna: xin chao /b030"));
		Message m = binh.push(MsgHandler.PUSH_CHAT);
		// The first int of the chat push is 5, then Anna's id, name and text.
		assertEquals(5, m.getInt());
		assertEquals(GameWorld.getPlayerID(), m.getInt());
		assertEquals("Anna", m.getString());
		assertEquals("xin chao /b030", m.getString());
	}

	@Test
	public void b_friendByNameFormsTheTeamAndAnUnknownNameIsRefused() throws Exception {
		answer(GameForm.TYPE_ADD_FRIEND, new String[] { "Khongco" });
		GameWorld.doAddFriend(null);
		// An unknown name must leave Anna without a team.
		assertFalse(GameWorld.myPlayer.isPlayerTeam());
		// The lower-case name still finds Binh, since the team then forms.
		answer(GameForm.TYPE_ADD_FRIEND, new String[] { "binh" });
		GameWorld.doAddFriend(null);
		loopUntil("team", () -> GameWorld.myPlayer.isPlayerTeam());
		assertEquals(binh.id, ((Model) GameWorld.myPlayer.getMembers().elementAt(0)).getId());
		assertEquals(GameWorld.getPlayerID(), binh.push(MsgHandler.PUSH_TEAM).getInt());
		// in the team the formation icon shows (its switch is on) and opens the formations
		com.hz.gui.GWidget icon = WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.WORLD_ICON_FORMATION);
		assertTrue(icon.isShow());
		UIHandler.closeAllUI();
		// Presses 2 px inside the icon's corner, as a touch would.
		GameCanvas.instance.pointerReleased(icon.getAbsX() + 2, icon.getAbsY() + 2);
		loopUntil("the skill tab", () -> UIHandler.getUIByType(3) != null);
		assertEquals("Tr\u1eadn Nh\u1ea1n", GameWorld.myPlayer.formationSkill.name);
		UIHandler.closeAllUI();
	}

	@Test
	public void c_mailWithMoneyAnItemAndAFeeIsClaimedAndTheReceiptPaid() throws Exception {
		Item potion = GameWorld.myPlayer.bag.getItem((short) 30);
		int count = potion.quantity, knb = GameWorld.myPlayer.money1;
		Mail mail = new Mail();
		mail.setToName("Binh");
		mail.setContent("qua");
		// 100 silver sent with a 20 KNB fee for Binh to pay.
		mail.money3 = 100;
		mail.reqMoney1 = 20;
		Item attach = potion.clone_2();
		attach.slotPos = 30;
		attach.quantity = 2;
		mail.addAttachItem(attach);
		assertTrue(Mail.doMailSendMsg(mail, 2));
		// The two potions leave Anna's bag when the mail is sent.
		assertEquals(count - 2, potion.quantity);

		assertEquals(1, binh.call(MsgHandler.createMailNewNotice()).getByte());
		Message list = binh.call(MsgHandler.createMailListMsg(Mail.MAIL_TYPE_PLAYER, (byte) 0, (short) 1));
		assertEquals(1, list.getShort());
		list.getByte();
		long id = list.getLong();
		Mail got = new Mail();
		got.id = id;
		Message claim = binh.call(MsgHandler.createMailAttachMsg(got, 0));
		// The claim reply begins with -20, the fee charged to Binh, then an int, the 100 silver,
		// one item and its count of 2.
		assertEquals(-20, claim.getInt());
		claim.getInt();
		assertEquals(100, claim.getInt());
		assertEquals(1, claim.getByte());
		assertEquals(2, claim.getShort());

		// Tab 192 holds the receipt; claiming it gives Anna the 20 KNB fee.
		Object[] receipts = Mail.doMailListMsg(192, 0, 1);
		Mail receipt = (Mail) ((Vector) receipts[0]).lastElement();
		assertTrue(Mail.doAttachItemMsg(receipt, null));
		assertEquals(knb + 20, GameWorld.myPlayer.money1);

		mail = new Mail(); // returned by Binh: back in Anna's tab 192 with its money
		mail.setToName("Binh");
		mail.money1 = 5;
		mail.reqMoney3 = 1;
		assertTrue(Mail.doMailSendMsg(mail, 2));
		list = binh.call(MsgHandler.createMailListMsg(Mail.MAIL_TYPE_PLAYER, (byte) 0, (short) 1));
		// Skips the count, a byte and the first mail's fields up to the id of the second, the one
		// just sent.
		list.getShort();
		list.getByte();
		list.getLong();
		list.getString();
		list.getByte();
		list.getBoolean();
		list.getBoolean();
		binh.call(MsgHandler.createMailBackMsg(list.getLong()));
		Mail back = (Mail) ((Vector) Mail.doMailListMsg(192, 0, 1)[0]).lastElement();
		assertTrue(Mail.doMailDetailMsg(back));
		assertEquals(5, back.money1);

		answer(GameForm.TYPE_MAIL_GM_SEND, new String[] { "Loi", "khong nhan duoc" }); // to the customer service
		Mail.doMailSendGM();
		Mail gm = (Mail) ((Vector) Mail.doMailListMsg(Mail.MAIL_TYPE_SERVICE, 0, 1)[0]).lastElement();
		assertEquals("GM", gm.getToName());
		assertTrue(Mail.doMailDetailMsg(gm));
		assertEquals("Loi: khong nhan duoc", gm.getContent());
	}

	@Test
	public void e_aMailWithAFeeAndAnItemShowsAllItsTextAndTheNewMailItsFee() throws Exception {
		// Binh's mail is sent by name, with a 7 silver fee and one potion from slot 30.
		Mail mail = new Mail(); // from Binh: a long text, a fee and one of his potions
		StringBuffer lines = new StringBuffer("Anna oi, gui ban binh mau nay.");
		for (int i = 1; i <= 12; i++) {
			lines.append("\nDong thu ").append(i).append(": nho tra phi nhe.");
		}
		mail.setContent(lines.toString());
		mail.reqMoney3 = 7;
		Item potion = new Item();
		potion.slotPos = 30;
		potion.id = 2001;
		potion.quantity = 1;
		mail.addAttachItem(potion);
		binh.call(MsgHandler.createMailSendByName(mail, "Anna"));
		Mail got = (Mail) ((Vector) Mail.doMailListMsg(Mail.MAIL_TYPE_PLAYER, 0, 1)[0]).lastElement();
		assertTrue(Mail.doMailDetailMsg(got));
		UIHandler read = UIHandler.getUIByType(45);
		GameCanvas.waitTick(); // drawn once: the text laid out
		com.hz.gui.GWidget text = read.getGWidgetByEventType(4502);
		for (int i = 0; i < 12; i++) {
			// Key -2 twelve times must bring the text to its end.
			read.handleKey(-2); // down through the item, the text, the menu
		}
		// The scroll position must equal how far the text is taller than its window.
		assertEquals("scrolled to its end", text.getH() - text.getParentWindow().getH(), text.getParentWindow().getScrollBar().getScrollPos());
		UIHandler.closeAllUI();

		UIHandler send = UIHandler.createMailSendUI("Binh", (byte) 0);
		com.hz.gui.GWidget fee = send.getGWidgetByEventType(4711);
		javax.microedition.lcdui.Font f = javax.microedition.lcdui.Font.getDefaultFont();
		// The fee line must fit in the widget's width, and the widget must be at least two lines
		// high.
		assertTrue("the fee line fits", f.stringWidth("Ph\u00ed: KNB 0, B\u1ea1c 0") < fee.getW() && 2 * f.getHeight() <= fee.getH());
		UIHandler.closeAllUI();
	}

	@Test
	public void d_teamMarriesAndDivorces() throws Exception {
		// The dialog shown by doPartnerAdd blocks this thread, so another one presses -5 after 500
		// ms.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
					GameCanvas.instance.keyPressed(-5); // the dialog's "yes"
				} catch (InterruptedException e) {
					// none
				}
			}
		}.start();
		int knb = GameWorld.myPlayer.money1;
		GameWorld.doPartnerAdd();
		Message line;
		// Reads past earlier message pushes until one with byte 0 whose text starts with "Anna".
		while ((line = binh.push(MsgHandler.PUSH_MESSAGE)).getByte() != 0 || !line.getString().startsWith("Anna")) {
			// the welcome before it
		}
		// Still unmarried until Binh answers.
		assertTrue(GameWorld.myPlayer.partnerId < 0);
		binh.call(MsgHandler.createPartnerAdd()); // Binh's own request is his answer
		loopUntil("married", () -> GameWorld.myPlayer.partnerId == binh.id);
		// The marriage costs Anna 100 KNB.
		assertEquals(knb - 100, GameWorld.myPlayer.money1);
		assertEquals("Binh", GameWorld.myPlayer.partnerName);
		// The same yes, pressed later, for the divorce dialog.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
					GameCanvas.instance.keyPressed(-5);
				} catch (InterruptedException e) {
					// none
				}
			}
		}.start();
		GameWorld.doPartnerDel();
		loopUntil("divorced", () -> GameWorld.myPlayer.partnerId < 0);
	}
}
