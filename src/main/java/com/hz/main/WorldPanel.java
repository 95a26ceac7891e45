/*
 * Runs the world screen each frame and builds its HUD. enterWorld creates the HUD once and
 * refreshes it on every entry. logic updates NPCs, other models and the own player, hands queued
 * steps from myMoveVector to the player's walk, and reads keys and touches only while no UI layer
 * is open. Keys add single step codes; touches replace the queue with a GameWorld.searchPath
 * result and may set targetNPC, which logicMove talks to when the walk ends beside it. HUD
 * buttons, keys and menu choices all go through doEvent.
 */
package com.hz.main;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.gui.GGameBar;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.map.GameMap;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

/**
 * The world screen: the HUD (gameworldPanelUI, kept out of the UI stack and drawn under it),
 * the own player's walking (myMoveVector) and the world's keys and touches.
 */
public class WorldPanel implements UIListener {
	public static final int HUD_TYPE = 20;
	public static final int BAR_HEIGHT = 28;
	/** the HUD events: attributes, bag, missions, the menu */
	public static final int EVENT_ATTRIBUTE = 944, EVENT_BAG = 11208, EVENT_MISSION = 11207, EVENT_MENU = 11200;
	/**
	 * HUD_EVENTS, HUD_LABELS and HUD_KEYS are parallel by index: key i fires event i, shown on the
	 * bar as label i.
	 */
	static final int[] HUD_EVENTS = { EVENT_ATTRIBUTE, EVENT_BAG, EVENT_MISSION, EVENT_MENU };
	static final String[] HUD_LABELS = { "T.tính", "Túi", "N.vụ", "Menu" };
	/** the activity icons UIHandler.WORLD_ICON_GUIDE .. WORLD_ICON_EVENT */
	static final String[] ICON_LABELS = { "Tinh linh", "Online", "R\u00fat th\u0103m", "N\u1ea1p", "Ti\u1ec7m", "Tr\u1eadn",
			"S\u1ef1 ki\u1ec7n" };
	/** the keys of the HUD events */
	static final int[] HUD_KEYS = { Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, -6 };

	/** The menu: the world jobs of UIAction.doMenuButton. */
	static final String[] MENU_LABELS = { "Chat", "Thư", "Bạn bè", "Kĩ năng", "Thú cưng", "Lính đánh thuê", "Danh thiếp", "Quốc gia",
			"Hoạt động", "Cẩm nang", "Đổi tên nhân vật", "Đổi tên tài khoản", "Hệ thống", "Thoát game" };
	/**
	 * Parallel to MENU_LABELS by index; a choice's event goes through doEvent.
	 */
	static final int[] MENU_EVENTS = { 11214, 11204, 11205, 11206, 11232, 11233, 11221, 11209, 11211, 11217, 11254, 11255, 11212,
			11213 };

	public static UIHandler gameworldPanelUI;
	/** the own player's queued steps: Byte step codes of GameWorld.searchPath (GameMap.stepX/stepY) */
	public static Vector myMoveVector = new Vector();

	/**
	 * One shared listener receives the layer actions of the HUD and of its menu.
	 */
	static WorldPanel listener = new WorldPanel();
	/** true while a walk of the own player runs */
	static boolean walking;
	/** the NPC to talk to at the end of the walk */
	static NPC targetNPC;

	/**
	 * The HUD: the player's name 52, level 50, HP / MP / EXP bars 8, 10, 12 with texts 9, 11, 13
	 * (UIHandler.updateWorldPlayerInfoUI fills them) and the bar of buttons at the bottom (the menu
	 * button's mark of news: UIHandler.updateWorldIconPoint).
	 */
	static UIHandler createWorldPanelUI() {
		UIHandler ui = new UIHandler(HUD_TYPE);
		ui.setListener(listener);
		int sw = GameCanvas.SCREEN_WIDTH, fh = Font.getDefaultFont().getHeight();
		add(ui, new GLabel(), 52, 2, 2, sw / 2, fh);
		GLabel lv = new GLabel();
		lv.setText("Lv");
		lv.setBounds(sw - 44, 4 + fh, 18, fh);
		ui.getFrameContainer().add(lv);
		add(ui, new GLabel(), 50, sw - 26, 4 + fh, 24, fh);
		int[] colors = { 0xd02020, 0x2060e0, 0xe0c000 };
		for (int i = 0; i < 3; i++) {
			// Example: with fh 16 the rows start at y 20, 36 and 52; each 6-pixel bar sits at the
			// row's middle less 3, its text at x 66.
			int y = 4 + fh * (i + 1);
			add(ui, new GGameBar(), 8 + i * 2, 2, y + fh / 2 - 3, 60, 6).setColor(colors[i]);
			add(ui, new GLabel(), 9 + i * 2, 66, y, sw / 2, fh);
		}
		// the activity icons that UIHandler.updateWorldIconPoint shows or hides, down the right side
		for (int i = 0; i < ICON_LABELS.length; i++) {
			GLabel icon = new GLabel();
			icon.setText(ICON_LABELS[i]);
			icon.setEnableFocus(true);
			// Icons step down by 5/4 of a line: with fh 16 icon i sits at y 8 + 20 * (i + 2), the
			// first at 48.
			add(ui, icon, UIHandler.WORLD_ICON_GUIDE + i, sw - 58, 8 + fh * (i + 2) * 5 / 4, 56, fh);
		}
		// Each of the four buttons gets an equal share of the width, one pixel narrower as a gap:
		// with a width of 240 they are 59 wide at x 0, 60, 120 and 180.
		int w = sw / HUD_EVENTS.length;
		for (int i = 0; i < HUD_EVENTS.length; i++) {
			GLabel icon = new GLabel();
			icon.setText(HUD_LABELS[i]);
			icon.setEnableFocus(true);
			add(ui, icon, HUD_EVENTS[i], i * w, GameCanvas.SCREEN_HEIGHT - BAR_HEIGHT, w - 1, BAR_HEIGHT);
		}
		return ui;
	}

	/**
	 * Returns the widget so a caller can chain setup such as setColor.
	 */
	static GWidget add(UIHandler ui, GWidget w, int event, int x, int y, int width, int height) {
		w.setEventType(event);
		w.setBounds(x, y, width, height);
		ui.getFrameContainer().add(w);
		ui.addEventGWidget(w);
		return w;
	}

	/** Entering a world stage: the HUD, and the first step of the guide for a new player. */
	static void enterWorld() {
		if (gameworldPanelUI == null) {
			// once a session (GameWorld.clearAllData drops the HUD)
			gameworldPanelUI = createWorldPanelUI();
			// The guide starts only with a player present, guide setting 2 not stored and no guide
			// running.
			if (GameWorld.myPlayer != null && !GameStore.isGuideSetting(2) && GameWorld.guideType == GameWorld.GUIDE_NONE) {
				GameWorld.setGuide(GameWorld.GUIDE_START_NPC);
			}
		}
		UIHandler.updateWorldPlayerInfoUI(gameworldPanelUI, (byte) 0, true);
		UIHandler.updateWorldIconPoint(gameworldPanelUI);
	}

	/** One world frame: NPCs, other players, the own walk, then this frame's input. */
	static void logic() {
		Player me = GameWorld.myPlayer;
		GameWorld.logicNPCs();
		GameWorld.logicOtherModels();
		if (me == null) {
			return;
		}
		me.logicPlayer();
		if (GameWorld.gameMap != null) {
			GameWorld.gameMap.logic(me);
		}
		logicMove(me);
		// With a UI layer open the world keeps moving but takes no keys or touches.
		if (UIHandler.hasUI()) {
			return;
		}
		int key = GameCanvas.gkey;
		int px = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int py = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		if (key != 0) {
			handleKey(me, key);
		}
		// A px of -1 is taken as no touch this frame.
		if (px != -1) {
			handlePointer(me, px, py);
		}
	}

	/** Hands the queued steps to the player's walk one cell at a time; talks to the target NPC at the end. */
	static void logicMove(Player me) {
		// A new step is handed out only once the player has finished the current one.
		if (me.isAutoMove()) {
			return;
		}
		if (myMoveVector.isEmpty()) {
			if (walking) {
				walking = false;
				MsgHandler.syncMoveTo();
				NPC npc = targetNPC;
				targetNPC = null;
				// The end of a walk is handled once: the NPC is talked to only within one cell by
				// Manhattan distance, e.g. NPC at (5,3) and player at (5,4) gives 1.
				if (npc != null && Math.abs(npc.getGx() - me.getGx()) + Math.abs(npc.getGy() - me.getGy()) <= 1) {
					NPC.doNpc(npc);
				}
			}
			return;
		}
		int dir = ((Byte) myMoveVector.elementAt(0)).byteValue();
		myMoveVector.removeElementAt(0);
		int gx = me.getGx() + GameMap.stepX(dir);
		int gy = me.getGy() + GameMap.stepY(dir);
		// Member or shop mode, no map or a blocked cell drops the whole rest of the path; walking
		// is still set, so the next frame ends the walk and syncs.
		if (me.isMember() || me.isShopMode() || GameWorld.gameMap == null || !GameWorld.gameMap.isCanPass(gx, gy)) {
			myMoveVector.removeAllElements();
		} else {
			me.moveSpeed = GameWorld.getSpeed(me);
			me.addMove(gx, gy);
		}
		walking = true;
	}

	static void handleKey(Player me, int key) {
		for (int i = 0; i < HUD_KEYS.length; i++) {
			if (key == HUD_KEYS[i]) {
				doEvent(HUD_EVENTS[i]);
				return;
			}
		}
		// step codes as GameWorld.searchPath's (GameMap.stepX/stepY)
		int dir = -1;
		if (key == -3 || key == Canvas.KEY_NUM4) {
			dir = 1;
		} else if (key == -4 || key == Canvas.KEY_NUM6) {
			dir = 0;
		} else if (key == -1 || key == Canvas.KEY_NUM2) {
			dir = 3;
		} else if (key == -2 || key == Canvas.KEY_NUM8) {
			dir = 2;
		}
		if (dir >= 0) {
			// At most two key steps are queued, so a held key builds no backlog; a key step also
			// cancels any touch target.
			if (myMoveVector.size() < 2) {
				targetNPC = null;
				myMoveVector.addElement(new Byte((byte) dir));
			}
		} else if (key == -5 || key == Canvas.KEY_NUM5) {
			// talk to the NPC next to the player (the sides of step codes 0..3) or on it (4)
			for (int d = 0; d < 5; d++) {
				// Cells are tried for d 0 to 4 in order, and the first visible NPC wins.
				NPC npc = GameWorld.getNPC(me.getGx() - GameMap.stepX(d), me.getGy() - GameMap.stepY(d));
				if (npc != null && npc.isVisible()) {
					NPC.doNpc(npc);
					return;
				}
			}
		}
	}

	/** A touch: a HUD icon, an NPC (walk there, then talk) or a cell (walk there). */
	static void handlePointer(Player me, int x, int y) {
		GWidget w = gameworldPanelUI == null ? null : gameworldPanelUI.getFrameContainer().searchPressGWidget(x, y);
		if (w != null && w.isEnableFocus()) { // the icons; the name, level and bars are no buttons
			doEvent(w.getEventType());
			return;
		}
		GameMap map = GameWorld.gameMap;
		if (map == null) {
			return;
		}
		GameView.setPointer(x, y, 0);
		// Adding the camera offset turns screen pixels into map pixels; dividing by TILE gives the
		// cell.
		int mx = x + GameView.camX, my = y + GameView.camY;
		NPC npc = GameWorld.getPointCheckNPC(mx, my);
		int gx = mx / GameMap.TILE, gy = my / GameMap.TILE;
		// An NPC under the touch takes priority; other players are searched only when there is
		// none.
		Model other = npc == null ? getModelAt(gx, gy) : null;
		if (other != null) {
			UIAction.doTouchPlayer(other);
			return;
		}
		if (npc != null) {
			gx = npc.getGx();
			gy = npc.getGy();
			if (Math.abs(gx - me.getGx()) + Math.abs(gy - me.getGy()) <= 1) {
				NPC.doNpc(npc);
				return;
			}
		}
		// during a step the walk goes on from the cell stepped to
		int[] from = me.isAutoMove() ? (int[]) me.moveList.lastElement() : new int[] { me.getGx(), me.getGy() };
		Vector path = GameWorld.searchPath(from[0], from[1], gx, gy, false);
		if (npc != null && path.isEmpty()) {
			// the NPC's cell is closed: walk next to it
			for (int d = 0; d < 4 && path.isEmpty(); d++) {
				path = GameWorld.searchPath(from[0], from[1], gx - GameMap.stepX(d), gy - GameMap.stepY(d), false);
			}
		} else if (npc != null) {
			// This branch runs only for a non-empty path, so dropping its last step stops the walk
			// one cell short, beside the NPC.
			path.removeElementAt(path.size() - 1);
		}
		// Any queued steps are replaced; the path Vector itself becomes the queue that logicMove
		// takes from the front.
		myMoveVector = path;
		targetNPC = npc;
	}

	/**
	 * The new player's guide: a screen that a step waits for (the login-setting bit that the step
	 * before set) starts the next step when it opens; on the attribute sheet points are then added
	 * in guide mode (status flag 128, read by PlayerInfoUIAction).
	 */
	public static void guideOnOpen(UIHandler ui, int bit, int step) {
		if (ui != null && GameWorld.isLoginSetting(bit)) {
			// The bit is cleared before the step starts, so reopening the screen does not repeat
			// it.
			GameWorld.setLoginSetting(false, bit);
			if (step == GameWorld.GUIDE_ADD_POINT_TIPS) {
				ui.setStatusFlag(true, 128);
			}
			GameWorld.setGuide(step);
		}
	}

	/** The other player whose figure (its cell and the one above) covers cell (gx, gy), or null. */
	static Model getModelAt(int gx, int gy) {
		for (Enumeration e = GameWorld.otherModels.elements(); e.hasMoreElements();) {
			Model m = (Model) e.nextElement();
			// Example: a touch on cell (4,6) matches a model standing at (4,6) or at (4,7).
			if (m.getGx() == gx && (m.getGy() == gy || m.getGy() == gy + 1)) {
				return m;
			}
		}
		return null;
	}

	/** A HUD event or menu choice. */
	static void doEvent(int event) {
		if (event == EVENT_MENU) {
			// The menu is built fresh each time, with events boxed as Integer to match
			// MENU_LABELS; its choice returns through processLayerAction.
			Vector events = new Vector();
			for (int i = 0; i < MENU_EVENTS.length; i++) {
				events.addElement(new Integer(MENU_EVENTS[i]));
			}
			UIHandler.createChoiceMenu(MENU_LABELS, events, -1, listener, (short) HUD_TYPE, null);
		} else if (event == EVENT_ATTRIBUTE) {
			GameWorld.doWorldTouristFiveLevel();
		} else {
			UIAction.doMenuButton(event);
		}
	}

	/** The HUD menu's choice. */
	public void processLayerAction(UIHandler ui, int action) {
		// The menu is closed before the chosen event runs, so a screen it opens does not stack
		// over the menu.
		if (action == 0 && ui.getActionGWidget() != null) {
			ui.close();
			doEvent(ui.getActionGWidget().getEventType());
		} else if (action == 1) {
			ui.close();
		}
	}

	public void processLayerClose(UIHandler ui) {
		ui.close();
	}

	public static void draw(Graphics g) {
		int w = GameCanvas.SCREEN_WIDTH;
		if (GameWorld.gameMap != null && GameWorld.gameMap.name != null) {
			GameView.drawBorderString(g, 0, 0xffcc00, GameWorld.gameMap.name, w - 2, 2, Graphics.TOP | Graphics.RIGHT);
		}
		if (gameworldPanelUI != null) {
			// The bar background is filled first so the HUD widgets draw over it.
			g.setColor(0x283850);
			g.fillRect(0, GameCanvas.SCREEN_HEIGHT - BAR_HEIGHT, w, BAR_HEIGHT);
			gameworldPanelUI.draw(g);
		}
	}
}
