/*
 * Runs the game on one thread that calls waitTick in a loop: logic, a forced repaint, then a 40 ms
 * sleep. logic takes any new stage from GameWorld's control list and moves one queued key and the
 * last pointer release into gkey and pointReleasedFlag. The top UI window consumes that input
 * first; then the current stage runs, with its entry work done once after each change. paint
 * switches on the same stage number and layers the UI, guide, touch mark and loading text on top.
 * The login menu and the server list are driven here, and the login forms answer through
 * processLayerAction.
 */
package com.hz.main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hz.GameMIDlet;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.core.Arena;
import com.hz.core.CountryWar;
import com.hz.core.GuessGame;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.NewArena;
import com.hz.core.TeamBoss;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

/**
 * The game canvas and its loop: logic (stage changes, input, the current stage) then paint.
 * Stages: 5 login menu, 8 server list, 11 login with a check code, 12 map jump, 13 back to the
 * world, 20 the world, 30 a battle, 51/53/62 world stages with their own maps, 68 the ranked
 * arena, 70 an arena fight replay.
 */
public class GameCanvas extends Canvas implements Runnable, UIListener {
	public static GameCanvas instance;
	public static int SCREEN_WIDTH = 240;
	public static int SCREEN_HEIGHT = 320;
	public static final int TICK_MS = 40;

	/**
	 * Only logic writes this, from the value executeGlobalControlList returns, so a stage change
	 * takes effect at the start of a tick. Both logic and paint switch on it.
	 */
	public static int gStage;
	/** true until the current stage's entry work ran */
	static boolean stageEnter;

	/** the key of this frame (0 none) and the pointer release, (x << 16 | y) or -1 */
	public static int gkey;
	/**
	 * Holds what logic copied from pendingPointer for this tick. getXFromPointer and
	 * getYFromPointer unpack it.
	 */
	public static int pointReleasedFlag = -1;
	/**
	 * Filled on the UI thread and emptied by logic one key per tick. Three presses between two
	 * ticks are therefore handled over the next three ticks rather than collapsing into one.
	 */
	static Vector keyQueue = new Vector();
	/**
	 * Only the last release before a tick survives. An earlier release in the same 40 ms is
	 * overwritten.
	 */
	static int pendingPointer = -1;

	// game-state holders
	public static Battle battle;
	public static Battle battleAni;
	/** The battle that ended last was lost by the player: stage 13 jumps to the reborn map. */
	public static boolean battleLost;
	public static NewArena newArena;
	public static Vector vNewAreanbattle;
	public static CountryWar countryWar;
	public static Arena arena;
	public static Arena skyarena;
	public static TeamBoss teamBoss;
	public static TeamBoss countryBoss;
	public static GuessGame guessGame;
	public static Object waterPipeGame;
	public static LoginLotteryDraw loginLotteryDraw;
	/** the skill-shop action byte of the last skill-shop reply */
	public static byte gAction;

	/** a message to show once the world is on screen */
	static String worldShowText;
	/** the menus of stages 5 and 8: labels and focus */
	static String[] menu;
	static int menuFocus;
	static Vector serverLines;

	public boolean running;

	public GameCanvas() {
		instance = this;
		setFullScreenMode(true);
		SCREEN_WIDTH = getWidth();
		SCREEN_HEIGHT = getHeight();
		// A blank 24x32 image is created before the first stage runs, so world drawing always has
		// a head image for NPCs without their own.
		GameView.defaultNpcImg = Image.createImage(24, 32);
		// This only asks for stage 5. gStage itself changes when the first logic call reads the
		// control list.
		GameWorld.changeStage(5);
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	public void run() {
		// Cleared by quitGameAndGoUrl. The loop then ends after the tick under way.
		while (running) {
			waitTick();
		}
	}

	/** One game tick: logic, repaint, ~40 ms sleep; only sleeps without a canvas. */
	public static void waitTick() {
		// MsgHandler.waitForRequest also calls this while it waits. A request sent from inside
		// logic therefore runs further nested ticks (logic and paint) before it returns. With no
		// canvas yet, the call only sleeps.
		GameCanvas c = instance;
		if (c != null) {
			c.logic();
			c.repaint();
			// serviceRepaints makes paint finish before the sleep, so every tick shows the state
			// its logic just produced.
			c.serviceRepaints();
		}
		try {
			Thread.sleep(TICK_MS);
		} catch (InterruptedException e) {
		}
	}

	protected void sizeChanged(int w, int h) {
		// The menus, camera and paint all read these static fields, so a new size applies from the
		// next tick.
		SCREEN_WIDTH = w;
		SCREEN_HEIGHT = h;
	}

	// ---- input (called on the UI thread; taken over by logic)

	protected void keyPressed(int keyCode) {
		keyQueue.addElement(new Integer(keyCode));
	}

	protected void pointerReleased(int x, int y) {
		// The packing puts x in the upper 16 bits and y in the lower 16. For (100, 200) it gives
		// 100 << 16 | 200 = 6553800, which unpacks back to x 100 and y 200.
		pendingPointer = (x << 16) | (y & 0xffff);
	}

	public static int getXFromPointer(int flag) {
		// The arithmetic shift returns the upper 16 bits, the x put there by pointerReleased.
		return flag == -1 ? -1 : flag >> 16;
	}

	public static int getYFromPointer(int flag) {
		return flag == -1 ? -1 : flag & 0xffff;
	}

	public static void cleanKey() {
		gkey = 0;
	}

	public static void cleanPointerKey() {
		pointReleasedFlag = -1;
	}

	// ---- logic

	public void logic() {
		// A non-zero result means a stage change was due this tick. stageEnter makes the new
		// stage's entry work run in the switch below, in this same tick.
		int stage = GameWorld.executeGlobalControlList();
		if (stage != 0) {
			gStage = stage;
			stageEnter = true;
		}
		// this frame's input: stays in gkey / pointReleasedFlag for the stage (NewArena, Battle)
		gkey = 0;
		if (!keyQueue.isEmpty()) {
			gkey = ((Integer) keyQueue.elementAt(0)).intValue();
			keyQueue.removeElementAt(0);
		}
		pointReleasedFlag = pendingPointer;
		pendingPointer = -1;
		// isWaiting is true only inside a nested tick run by waitForRequest. Input is thrown away
		// there, so nothing acts on the screen behind the loading text.
		if (MsgHandler.isWaiting()) {
			// no input while a request waits for its reply
			cleanKey();
			cleanPointerKey();
		}
		GameWorld.doGuide();
		if (GameForm.currentForm != null) {
			GameForm.currentForm.logic();
		}
		if (MsgHandler.isOpenLoginConn()) {
			MsgHandler.doSoftSync();
		}
		WorldMessage.logic();
		com.hz.core.PlayerTurnMonster.doUpdateUITime(); // the open transformation window's time left
		// The top window reads the input and then clears it. Stage code below sees gkey 0 and no
		// pointer whenever a window is open; stage 70 skips this so its replay keeps the input.
		UIHandler top = gStage == 70 ? null : UIHandler.getTopUI(); // the arena's screen takes no input under its fight's replay
		if (top != null) {
			int key = gkey, px = getXFromPointer(pointReleasedFlag), py = getYFromPointer(pointReleasedFlag);
			cleanKey();
			cleanPointerKey();
			if (key != 0) {
				top.handleKey(key);
			}
			if (px != -1) {
				top.handlePointer(px, py);
			}
		}
		// The flag is cleared before the switch, so entry work runs once. If that work changes the
		// stage again, the next tick's control list sets the flag anew.
		boolean enter = stageEnter;
		stageEnter = false;
		switch (gStage) {
		case 5:
		case 11:
			if (enter) {
				// Stages 5 and 11 share this menu. Entry also resets the focus to the first item
				// through setMenu.
				setMenu(new String[] { "Đăng nhập", "Đăng kí", "Chơi thử", "Lấy lại mật mã", "Tìm tài khoản", "Hủy liên kết", "Mở khóa tài khoản" });
				if (gStage == 5) {
					UIHandler.closeAllUI();
					// Stage 5 is the fresh login screen, so windows, world data and world messages
					// from an earlier session are dropped first.
					GameWorld.clearAllData();
					WorldMessage.clear();
					if (!GameStore.isFirstStartReported) {
						GameWorld.doPushFirstInstance(); // the first start on this device reports itself once
					}
				} else {
					// login again, now with the check code
					GameWorld.doLoginServer((byte) 2);
				}
			}
			logicMenu();
			break;
		case 8:
			if (enter) {
				if (GameWorld.myPlayer != null) {
					GameWorld.clearAllData(); // logged out to the character list
				}
				// With no area layout loaded yet, an empty list gives an empty menu, which
				// logicMenu ignores.
				serverLines = ServerInfo.area != null ? ServerInfo.area.lineList : new Vector();
				String[] s = new String[serverLines.size()];
				int last = 0;
				for (int i = 0; i < s.length; i++) {
					ServerInfo line = (ServerInfo) serverLines.elementAt(i);
					// status & 3 keeps the index within LINE_STATUS's four labels; for example
					// status 5 shows label 1.
					s[i] = line.name + " (" + LINE_STATUS[line.status & 3] + (line.isNeedSpecialCode ? ", cần mã" : "") + ")";
					// The scan keeps the index of the line whose id matches lastLoginLineId. With
					// no match the focus stays at 0.
					last = line.id == ServerInfo.lastLoginLineId ? i : last;
				}
				setMenu(s);
				menuFocus = last; // the line entered last is offered first
			}
			logicMenu();
			break;
		case 12:
			if (enter) {
				doJumpMap();
			}
			break;
		case 13:
			if (enter) {
				UIHandler.closeAllUI();
				if (battleLost) {
					battleLost = false;
					// The flag is consumed here, so only the battle that set it leads to the
					// reborn map.
					GameWorld.doJumpRebornMap(); // a lost battle (already revived): back to the reborn map
				} else {
					GameWorld.changeStage(20);
					// a one-key mission whose goal the battle reached opens for its hand-in
					GameWorld.checkOneKeyMissionFinish(false);
				}
			}
			break;
		case 20:
		case 51:
		case 53:
		case 62:
			if (enter) {
				WorldPanel.enterWorld();
				if (worldShowText != null) {
					WorldMessage.addPromptMsg(worldShowText);
					worldShowText = null;
				}
			}
			// Only WorldPanel stops while a request waits. The entry work above still runs on the
			// tick of the stage change.
			if (!MsgHandler.isWaiting()) {
				// the world stands still while a request of it (a remote battle's start) waits
				WorldPanel.logic();
			}
			break;
		case 30:
		case 70:
			// Stage 70 (a replay) and stage 30 both run the battle in GameCanvas.battle. Without
			// one the stage idles.
			if (battle != null) {
				battle.logic();
			}
			break;
		case 68:
			if (newArena != null) {
				// NewArena gets gkey directly. If a UI window was on top this tick, the key has
				// already been cleared to 0.
				newArena.logic(gkey);
			}
			break;
		}
	}

	/** Sends the pending jump (GameWorld.doJumpMap); its reply carries the new map's data block. */
	static void doJumpMap() {
		// The message is taken and cleared before sending, so a second entry into stage 12 cannot
		// send the same jump twice.
		Message msg = MsgHandler.jumpMapMsg;
		MsgHandler.jumpMapMsg = null;
		if (msg != null && MsgHandler.waitForRequest(msg)) {
			// Only an accepted reply is applied. The map data block is read from the point after
			// the status byte.
			MsgHandler.processDataBlockFlagMsg(MsgHandler.getReceiveMsg());
			// the NPC activities of the map left (arena, sky arena, team boss, country war) end with it
			arena = skyarena = null;
			teamBoss = null;
			countryWar = null;
		}
		// Stage 20 follows even when the jump failed or nothing was pending, so the player is
		// never left in stage 12.
		GameWorld.changeStage(20);
	}

	// ---- stages 5 and 8: a plain menu

	static void setMenu(String[] items) {
		menu = items;
		menuFocus = 0;
	}

	/**
	 * The first item sits a third of the way down and each row is the font height plus 8. With a
	 * 320-pixel screen and a 16-pixel font, item 2 is at 106 + 2 * 24 = 154.
	 */
	static int menuItemY(int i) {
		return SCREEN_HEIGHT / 3 + i * (Font.getDefaultFont().getHeight() + 8);
	}

	static void logicMenu() {
		if (menu == null || menu.length == 0) {
			return;
		}
		int key = gkey, px = getXFromPointer(pointReleasedFlag), py = getYFromPointer(pointReleasedFlag);
		int chosen = -1;
		// The negative codes -1 and -2 and the number keys 2 and 8 move the focus. -5, -6 and key
		// 5 choose the focused item.
		if (key == -1 || key == Canvas.KEY_NUM2) {
			// Adding menu.length before the modulo keeps the result positive. Up from item 0 of 7
			// goes to 6.
			menuFocus = (menuFocus + menu.length - 1) % menu.length;
		} else if (key == -2 || key == Canvas.KEY_NUM8) {
			menuFocus = (menuFocus + 1) % menu.length;
		} else if (key == -5 || key == Canvas.KEY_NUM5 || key == -6) {
			chosen = menuFocus;
		} else if (key >= Canvas.KEY_NUM1 && key < Canvas.KEY_NUM1 + menu.length) {
			chosen = key - Canvas.KEY_NUM1;
		} else if (px != -1) {
			int fh = Font.getDefaultFont().getHeight() + 8;
			for (int i = 0; i < menu.length; i++) {
				// A touch counts by its height alone. It falls in row i when it is between 4
				// pixels above that row's text and one row height below that point, which matches
				// the highlight paintMenu draws.
				if (py >= menuItemY(i) - 4 && py < menuItemY(i) - 4 + fh) {
					chosen = i;
				}
			}
		}
		if (chosen >= 0) {
			menuFocus = chosen;
			if (gStage == 8) {
				// In the server list the chosen index is also the index in serverLines, because
				// the menu was built from that vector in order.
				ServerInfo line = (ServerInfo) serverLines.elementAt(chosen);
				if (line.isNeedSpecialCode) {
					// GameForm.logicSpecialCodeForm enters it (notify 35) once the code is accepted
					GameForm form = GameForm.createSpecialCodeForm("Mã vào " + line.name);
					form.setObj(line);
					form.setUI(loginUI());
				} else {
					UIAction.doPlayerListMsg(null, line, true);
				}
			} else {
				doLoginMenu(chosen);
			}
		}
	}

	static final String[] LINE_STATUS = { "Tốt", "Bận", "Đầy", "Bảo trì" };
	static UIHandler loginUI;

	/** The listener of the login menu's forms. */
	static UIHandler loginUI() {
		// The handler is made once, with the canvas as listener, so form results from every login
		// menu item arrive in processLayerAction.
		if (loginUI == null) {
			loginUI = new UIHandler(5);
			loginUI.setListener(instance);
		}
		return loginUI;
	}

	/**
	 * 0 login form, 1 register, 2 guest play, 3 reset password, 4 find the account, 5 cancel a
	 * binding, 6 unfreeze the account (these open their own connection). The forms answer through
	 * processLayerAction.
	 */
	static void doLoginMenu(int item) {
		// Called first so the loginUI field is set before cases 0 and 1 use it directly.
		loginUI();
		switch (item) {
		case 0:
			GameForm.createLoginForm(GameWorld.username, GameWorld.password).setUI(loginUI);
			break;
		case 1:
			GameWorld.doRegisterFormControl(loginUI);
			break;
		case 2:
			UIHandler.createTouristUI();
			break;
		case 3:
			GameWorld.doResetPassword();
			break;
		case 4:
			GameWorld.doFindPassword();
			break;
		case 5:
			GameWorld.doCancelBind();
			break;
		case 6:
			GameWorld.doLockUser(false);
			break;
		}
	}

	/**
	 * Form results of the login menu: 31 login, 32 register, 30 register with an invite code, 35
	 * a line's special code accepted (the line is entered).
	 */
	public void processLayerAction(UIHandler ui, int action) {
		// Log-in and register both go to doLoginServer. The byte tells which request that sends.
		if (action == 31) {
			GameWorld.doLoginServer((byte) 2);
		} else if (action == 32 || action == 30) {
			GameWorld.doLoginServer(GameWorld.REGISTER);
		} else if (action == 35 && gStage == 8) {
			// menuFocus still holds the line logicMenu chose before it opened the code form, so
			// this enters that same line.
			UIAction.doPlayerListMsg(null, (ServerInfo) serverLines.elementAt(menuFocus), true);
		}
	}

	public void processLayerClose(UIHandler ui) {
	}

	// ---- paint

	protected void paint(Graphics g) {
		// The stage picture is drawn first. UI windows, the guide frame, the touch mark and the
		// loading text follow in that order, each over the one before.
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setFont(Font.getDefaultFont());
		switch (gStage) {
		case 5:
		case 8:
		case 11:
			paintMenu(g);
			break;
		case 20:
		case 51:
		case 53:
		case 62:
			GameView.drawWorld(g);
			WorldPanel.draw(g);
			WorldMessage.draw(g);
			break;
		case 30:
		case 70:
			if (battle != null) {
				battle.paint(g);
			}
			break;
		case 68:
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			if (newArena != null) {
				newArena.paint(g);
			}
			break;
		default:
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			// Any stage without its own drawing, such as 12 and 13, shows a black screen with the
			// loading text.
			GameView.drawBorderString(g, 0, 0xffffff, "Đang tải...", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
					Graphics.TOP | Graphics.HCENTER);
			break;
		}
		UIHandler.drawAllUI(g);
		if (GameWorld.guideFrame != null) {
			GameWorld.guideFrame.paint(g);
		}
		GameView.drawPointer(g);
		MsgHandler.drawLoading(g, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	static void paintMenu(Graphics g) {
		g.setColor(0x102040);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		GameView.drawBorderString(g, 0, 0xffcc00, gStage == 8 ? "Chọn server" : "Đăng nhập game",
				SCREEN_WIDTH / 2, SCREEN_HEIGHT / 6, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; menu != null && i < menu.length; i++) {
			int y = menuItemY(i);
			if (i == menuFocus) {
				g.setColor(0x305080);
				// The highlight box starts 4 pixels above the text and is one row high, the same
				// area logicMenu tests for touches.
				g.fillRect(20, y - 4, SCREEN_WIDTH - 40, Font.getDefaultFont().getHeight() + 8);
			}
			GameView.drawBorderString(g, 0, i == menuFocus ? 0xffffff : 0xb0b0b0, (i + 1) + ". " + menu[i],
					SCREEN_WIDTH / 2, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	// ---- game state

	/** Shows a message over the world (now, or once the world is on screen). */
	public static void setWorldShowMsg(String title, String text) {
		// The message shows at once only in stage 20 with no stage change pending. Otherwise it is
		// kept, and logic shows it when a world stage is next entered. Only the latest kept text
		// survives.
		if (gStage == 20 && !GameWorld.isHaveGlobelControl(Control.TYPE_CHANGE_STAGE)) {
			WorldMessage.addPromptMsg(text);
		} else {
			worldShowText = text;
		}
	}

	public static boolean isEscortStatus() {
		return GameWorld.getEscortUI() != null;
	}

	public static void clearEscort() {
		if (GameWorld.gameMap != null) {
			GameWorld.gameMap.escortUI = null;
		}
	}

	public static boolean isSkyArenaStatus() {
		return skyarena != null;
	}

	public static void cleanBattleData() {
		battle = null;
		battleAni = null;
	}

	/** Leaves the game, opening url (when given) in the platform's browser. */
	public static void quitGameAndGoUrl(String url) {
		// The URL request is made before the connection closes and the MIDlet is destroyed.
		if (!Tool.isNullText(url)) {
			Tool.platformRequest(url);
		}
		if (instance != null) {
			instance.running = false;
		}
		MsgHandler.closeSocketConnection();
		if (GameMIDlet.instance != null) {
			GameMIDlet.instance.notifyDestroyed();
		}
	}
}
