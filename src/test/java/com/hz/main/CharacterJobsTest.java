/*
 * Works through the character jobs of a guest's player by touching sheet widgets: stat points,
 * tabs, skills, skill shop, card and photos, pet, mercenary, another player's raiders sheet,
 * transformation cards, help, milestones and pet evolution. start enters as a guest and closes
 * every UI on top, so each test opens its own sheets. press taps a widget at its absolute position
 * plus one. withYes runs a call that waits on a yes/no question on another thread and answers it.
 * enterAgain repeats the world entry so state kept by the server can be read back.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.Skill;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/**
 * The character jobs from the guest start, through the client's sheet listener and job
 * methods, against the stand-in server.
 */
public class CharacterJobsTest {
	static StubServer server;
	/**
	 * Replaced after each re-entry, since the world makes a new player object.
	 */
	static Player me;

	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		TestGame.guest();
		me = GameWorld.myPlayer;
		while (UIHandler.getTopUI() != null) { // the new player's guide notes
			UIHandler.closeTopUI();
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	/** Presses the widget of the sheet as a touch does. */
	static void press(UIHandler ui, GWidget w) {
		ui.handlePointer(w.getAbsX() + 1, w.getAbsY() + 1);
	}

	static GWidget row(UIHandler ui, int window, int index) {
		return ((GWindow) ui.getGWidgetByEventType(window)).getJavaChild(index);
	}

	/** Answers the top dialog with its button of that event type. */
	static void answer(int event) {
		UIHandler dialog = UIHandler.getTopUI();
		press(dialog, dialog.getGWidgetByEventType(event));
	}

	@Test
	public void pointsGoToStrengthAndARefusalRollsBack() {
		UIHandler ui = UIHandler.createWorldPlayerInfoUI(me, -1);
		int str = me.str, hpMax = me.hpMax, cp = me.cp;
		assertTrue(cp >= 3);
		// "+" on the strength row, by key: left twice chooses it inside the row
		UIHandler.setWindowFoucsGWidget(row(ui, 4, 0));
		ui.handleKey(-3);
		ui.handleKey(-3);
		ui.handleKey(-5);
		ui.handleKey(-5);
		assertEquals(str + 2, me.str);
		assertEquals(cp - 2, me.cp);
		// Each strength point adds 5 to hpMax here, so two points give +10.
		assertEquals(hpMax + 10, me.hpMax);
		press(ui, ui.getGWidgetByEventType(44)); // confirm: the dialog with the changes
		// Button 2 of the change dialog sends the changes.
		answer(2);
		assertEquals(cp - 2, me.cp);
		assertEquals(str + 2, me.str);
		assertTrue(((com.hz.gui.GLabel) WorldPanel.gameworldPanelUI.getGWidgetByEventType(9)).getText().endsWith("/" + me.hpMax)); // the HUD at once

		// the client thinks it has more points than the stand-in gave: refused, all rolled back
		me.cp = (short) (cp + 5);
		// Spends cp points, more than the server's count. After the refusal str and hpMax return
		// to their confirmed values, and cp stays at the value set here.
		for (int i = 0; i < cp; i++) {
			ui.handleKey(-5);
		}
		press(ui, ui.getGWidgetByEventType(44));
		answer(2);
		assertEquals(str + 2, me.str);
		assertEquals(hpMax + 10, me.hpMax);
		assertEquals(cp + 5, me.cp);
		UIHandler.closeAllUI();
	}

	@Test
	public void tabsSwitchAndSkillsAreSetAndForgotten() {
		UIHandler ui = UIHandler.createWorldPlayerInfoUI(me, -1);
		// Tab 31 of window 2 is the skill tab, after which the frame holds child 37.
		press(ui, ((GWindow) ui.getGWidgetByEventType(2)).getJavaChildByEvent(31));
		assertNotNull(ui.getFrameContainer().getJavaChildByEvent(37));
		UIHandler raiders = UIHandler.createRaidersPlayerInfoUI(me); // the raiders sheet: its tabs, its pet slot
		press(raiders, ((GWindow) raiders.getGWidgetByEventType(12701)).getJavaChildByEvent(12703));
		assertNotNull(raiders.getFrameContainer().getJavaChildByEvent(35));
		press(raiders, ((GWindow) raiders.getGWidgetByEventType(12701)).getJavaChildByEvent(12702));
		// Child 1 of window 30 opens pet UI 52 with the player's own pet, or with none if the
		// object is null.
		press(raiders, ((GWindow) raiders.getGWidgetByEventType(30)).getJavaChildByEvent(1));
		assertEquals(me.getPet().getId(), UIHandler.getUIByType(52).getObj() == null ? -1 : ((MyPet) UIHandler.getUIByType(52).getObj()).getId());
		UIHandler.getUIByType(52).close();
		raiders.close();
		Skill auto = me.getSkillByID(2);
		GWindow list = (GWindow) ui.getGWidgetByEventType(38);
		for (int i = 0; i < list.getChildNum(); i++) {
			if (list.getJavaChild(i).getObj() == auto) {
				press(ui, ((com.hz.gui.GContainer) list.getJavaChild(i)).getJavaChildByEvent(11022));
			}
		}
		assertEquals(0, me.getAutoSkillSlot(2));
		// Marking skill 2 for auto also leaves one entry in formationList.
		assertEquals(1, me.formationList.size());

		int sp = me.sp;
		PlayerInfoUIAction.doDropSkill(me, me.getSkillByID(1));
		assertEquals(null, me.getSkillByID(1));
		// Dropping a skill gives back one skill point.
		assertEquals(sp + 1, me.sp);
		PlayerInfoUIAction.doDropSkill(me, auto); // a skill no longer known here is refused
		UIHandler.closeAllUI();
	}

	@Test
	public void skillShopTeachesAndRaisesASkillUpToItsMax() throws Exception {
		GameWorld.openShopSkill((short) 1); // Thương nhân's "Học kĩ năng": Đòn mạnh, Hộ thân
		for (int level = 1; level <= 3; level++) {
			UIHandler shop = UIHandler.getUIByType(65);
			int silver = me.money3;
			// Each pass buys row 1 of window 6501 with yes, raising skill 3 by a level at 30
			// money3.
			withYes(() -> press(shop, row(shop, 6501, 1)));
			assertEquals(level, me.getSkillByID(3).level);
			assertEquals(silver - 30, me.money3);
		}
		assertEquals(1, UIHandler.getUIByType(65).getGWindowByEventType(6501).getChildNum()); // at its max it is gone
		UIHandler ui = UIHandler.createWorldPlayerInfoUI(me, 31);
		GWindow list = (GWindow) ui.getGWidgetByEventType(38);
		String rows = "";
		for (int i = 0; i < list.getChildNum(); i++) {
			// Collects each skill row's name label (event 3102), separated by "|", so the
			// assertion shows all names if it fails.
			GWidget name = list.getJavaChild(i) instanceof com.hz.gui.GContainer ? ((com.hz.gui.GContainer) list.getJavaChild(i)).getJavaChildByEvent(3102) : null;
			rows += name != null ? ((com.hz.gui.GLabel) name).getText() + "|" : "";
		}
		assertTrue(rows, rows.contains("H\u1ed9 th\u00e2n(C\u1ea5p 3"));
		UIHandler.closeAllUI();
	}

	@Test
	public void cardIsSavedAndPhotosUploadedAndDeleted() throws Exception {
		UIAction.doMenuButton(null, 11221, me); // "Danh thiếp": the sheet on its photo tab
		UIHandler ui = UIHandler.getUIByType(3);
		PlayerCard card = ui.getUIObject().getPlayerCard();
		assertFalse(card.isCreated);
		card.signature = "Xin chào";
		press(ui, ui.getGWidgetByEventType(11037));
		// Reading the card back from the server shows the signature was saved.
		assertEquals("Xin chào", PlayerCard.doGetPlayerCard(me).signature);
		UIHandler.closeAllUI();

		Photo.enterCamera((byte) 0);
		GameForm form = GameForm.currentForm;
		form.commandAction(form.cmdUpload, form);
		GameStartTest.waitFor("uploaded", () -> UIHandler.getTopUI() != null); // the stand-in's text
		Vector photos = Photo.doViewMyPhotoList();
		assertEquals(1, photos.size());
		Photo p = (Photo) photos.elementAt(0);
		// The deletion is checked by the request's result and then by an empty list.
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createPhotoDeleteMsg(p.id)));
		assertEquals(0, Photo.doViewMyPhotoList().size());
		UIHandler.closeAllUI();
	}

	/** Runs a job that waits for a yes/no answer on its own thread, answers yes, and waits for the job. */
	static void withYes(Runnable job) throws Exception {
		Thread t = new Thread(job);
		t.start();
		GameStartTest.waitFor("the question", () -> UIHandler.getUIByType(UIHandler.TYPE_TWICE_SURE) != null);
		UIHandler dialog = UIHandler.getUIByType(UIHandler.TYPE_TWICE_SURE);
		press(dialog, dialog.getGWidgetByEventType(UIHandler.EVENT_YES));
		// The join is bounded, so a call that never returns lets the test go on to its assertions.
		t.join(5000);
	}

	@Test
	public void petRestsFightsAndTakesAResetStone() throws Exception {
		UIAction.doMenuButton(null, 11232, me); // "Thú cưng"
		UIHandler ui = UIHandler.getUIByType(52);
		MyPet pet = (MyPet) ui.getObj();
		assertEquals(pet, me.getPet());
		press(ui, ((GWindow) ui.getGWidgetByEventType(59)).getJavaChildByEvent(11132)); // rest
		assertEquals(null, me.getPet());
		// Resting moves the pet's item into the bag part.
		assertTrue(pet.petItem.slotPos >= PlayerBag.BAG_START);
		press(ui, ((GWindow) ui.getGWidgetByEventType(59)).getJavaChildByEvent(11131)); // fight: the same pet
		assertEquals(pet, me.getPet());
		// Fighting again puts it back in slot 1.
		assertEquals(1, pet.petItem.slotPos);
		int stones = me.bag.getItemNumByID(40004);
		// Event 11138 spends one stone 40004 and opens area message 48.
		press(ui, ((GWindow) ui.getGWidgetByEventType(59)).getJavaChildByEvent(11138));
		assertEquals(stones - 1, me.bag.getItemNumByID(40004));
		assertNotNull(UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 48)); // the grades before and after
		UIHandler.closeAllUI();
	}

	@Test
	public void mercenaryRestsFightsAndIsLetGo() throws Exception {
		assertEquals(1, me.merList.length); // from the enter-game data
		UIAction.doMenuButton(null, 11233, me); // "Lính đánh thuê", then its row
		UIHandler list = UIHandler.getUIByType(61);
		press(list, row(list, 6101, 0));
		UIHandler ui = UIHandler.getUIByType(62);
		com.hz.actor.Mercenary mer = (com.hz.actor.Mercenary) ui.getObj();
		press(ui, ((GWindow) ui.getGWidgetByEventType(59)).getJavaChildByEvent(11132)); // rest
		assertEquals(0, me.merList.length);
		UIHandler.closeAllUI();
		// After re-entry the mercenary is still hired but not in merList, the fighting list.
		enterAgain(); // the stand-in kept the rest: still hired, not fighting
		assertEquals(0, me.merList.length);
		UIAction.doMenuButton(null, 11233, me);
		list = UIHandler.getUIByType(61);
		press(list, row(list, 6101, 0));
		ui = UIHandler.getUIByType(62);
		mer = (com.hz.actor.Mercenary) ui.getObj();
		press(ui, ((GWindow) ui.getGWidgetByEventType(59)).getJavaChildByEvent(11131)); // fight again
		assertEquals(mer, me.getMercenaryById(mer.groupId));
		press(ui, ((GWindow) ui.getGWidgetByEventType(59)).getJavaChildByEvent(11134)); // let go
		// Letting it go also removes the row from list window 6101.
		assertEquals(0, ((GWindow) list.getGWidgetByEventType(6101)).getChildNum());
		enterAgain(); // the stand-in forgot it
		assertEquals(0, me.merList.length);
		assertEquals(0, me.merHired.size());
		UIHandler.closeAllUI();
	}

	/** Enters the world again with the same character (a new log-in's data). */
	static void enterAgain() {
		com.hz.actor.ListPlayer again = new com.hz.actor.ListPlayer();
		// Only the id is set; the entry fills the rest of the player from the server.
		again.id = me.getId();
		UIAction.doPlayerListEnterGame(again);
		me = GameWorld.myPlayer;
	}

	@Test
	public void nearbyPlayerMenuOpensHisRaidersSheet() {
		com.hz.actor.Model him = new com.hz.actor.Model();
		him.id = me.getId() + 1;
		him.setName("B\u1ea1n");
		UIAction.doTouchPlayer(him);
		UIHandler menu = UIHandler.getTopUI();
		// Row 7 of the player menu opens raiders UI 127 for that id.
		press(menu, row(menu, UIHandler.EVENT_MENU, 7)); // "Công lược"
		UIHandler ui = UIHandler.getUIByType(127);
		assertEquals(him.id, ((Player) ui.getFrameContainer().getObj()).getId());
		assertEquals("B\u1ea1n" + ((Player) ui.getFrameContainer().getObj()).getClientUid(true),
				((com.hz.gui.GLabel) ui.getGWidgetByEventType(12707)).getText());
		UIHandler.closeAllUI();
	}

	@Test
	public void transformationCardIsUsedFromBothEntriesAndACharmIsKept() throws Exception {
		com.hz.core.Item card = null;
		// Goes through all bag slots, so the last transformation card found is the one used.
		for (int slot = PlayerBag.BAG_START; slot <= me.bag.bagEnd; slot++) {
			com.hz.core.Item it = me.bag.getItem(slot);
			if (it != null && it.power1 == com.hz.core.Define.POWER_TURN_MONSTER_CARD) {
				card = it;
			}
		}
		com.hz.core.Item used = card;
		int hpMax = me.hpMax;
		withYes(() -> PlayerTurnMonster.doUseTurnMonsterCard(used));
		assertNotNull(me.playerTurnMonster);
		assertEquals("the card's HP+20", hpMax + 20, me.hpMax);
		// The transformation lasts until a time later than now.
		assertTrue(me.playerTurnMonster.time > System.currentTimeMillis());
		com.hz.actor.ListPlayer again = new com.hz.actor.ListPlayer(); // a new log-in keeps it
		again.id = me.getId();
		UIAction.doPlayerListEnterGame(again);
		me = GameWorld.myPlayer;
		assertNotNull(me.playerTurnMonster);
		PlayerTurnMonster.doSeeTurnMonsterInfo(""); // its info window: "Hủy hiệu ứng biến hình"
		UIHandler info = UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 71);
		// Event 11459 in the info window's menu ends the transformation. The server's push then
		// clears it and restores hpMax.
		press(info, ((GWindow) info.getGWidgetByEventType(UIHandler.EVENT_MENU)).getJavaChildByEvent(11459));
		GameStartTest.waitFor("the push that ends it", () -> me.playerTurnMonster == null);
		assertEquals(hpMax, me.hpMax);
		UIHandler.closeAllUI();
		// the bag's "Sử dụng": the other card transforms as "Biến thân" does; a charm has no use there, it is kept
		GameWorld.doWorldUseItemAction(me, me.bag.getItem(used.slotPos), false);
		GameStartTest.waitFor("the push that transforms", () -> me.playerTurnMonster != null);
		int charms = me.getItemNumByIdInBag(2002);
		// Slot 31 holds the charm. The use is refused with a chat line and the count stays the
		// same.
		GameWorld.doWorldUseItemAction(me, me.bag.getItem(31), false);
		GameStartTest.waitFor("the charm kept", () -> me.getItemNumByIdInBag(2002) == charms);
		assertTrue(ChatMsg.allChatMsg.lastElement().toString().startsWith("Kh\u00f4ng th\u1ec3 s\u1eed d\u1ee5ng"));
		UIHandler.closeAllUI();
	}

	@Test
	public void helpShowcaseMilestonesAndEvolution() throws Exception {
		me.setLevel((byte) 3); // the sprite guide and its help open at level 3
		UIAction.doMenuButton(null, 11217, me); // "Cẩm nang": the topics, then a topic's pages
		Vector topics = UIHandler.getUIByType(81).getUIObject().tempObjList;
		assertEquals(2, topics.size());
		Vector pages = (Vector) ((com.hz.core.InfoData) topics.elementAt(0)).doViewGameHelp()[0];
		assertTrue(((com.hz.core.InfoData) pages.elementAt(0)).content.length() > 0);

		com.hz.core.Raiders showcase = new com.hz.core.Raiders();
		// Index 1 of the data is 3 by default and 1 once petJobIndex is set.
		assertEquals(Integer.valueOf(3), com.hz.core.Raiders.doPetRaidersGetData(showcase, 10, 1)[1]);
		showcase.petJobIndex = 1; // one job only
		assertEquals(Integer.valueOf(1), com.hz.core.Raiders.doPetRaidersGetData(showcase, 10, 1)[1]);

		UIHandler chapter = UIHandler.createPlayerMissionListUI((byte) 0, 19);
		com.hz.core.Milestone.doSeeChapter((byte) 1, chapter);
		Vector parts = chapter.getUIObject().tempObjList;
		assertTrue(((com.hz.core.Milestone) parts.elementAt(3)).isDone); // a pet fights

		com.hz.core.SpriteGuide guide = new com.hz.core.SpriteGuide(); // its hints in turn, up to the pet's
		// Each call moves to the next hint. Up to 5 calls are made until the pet evolution hint
		// appears.
		for (int i = 0; i < 5 && guide.petEvolve == null; i++) {
			com.hz.core.SpriteGuide.doSpriteGuide(com.hz.core.SpriteGuide.SPRITE_GUIDE_TYPE2, null, guide);
		}
		assertNotNull(guide.petEvolve);
		assertTrue(guide.petEvolve.doPetEvolve());
		assertTrue(me.getPet().getName().startsWith("Ho\u00e0ng"));
		assertFalse(guide.petEvolve.doPetEvolve()); // once only
		UIHandler.closeAllUI();
	}
}
