/*
 * Holds the connection to the game server, its reader and writer threads, and the code that builds
 * requests and reads replies. A call site builds a Message with a create method and either queues
 * it (sendRequest, addSyncMessage) or blocks in waitForRequest. That call sends the pending sync
 * actions, then the request, and runs game ticks until a reply of the same type turns up in
 * receiveQueue. On each world tick, doSoftSync sends the position and the sync queue and hands
 * pushes nobody waits for to their handlers. The static queues are shared by the game thread and
 * the two connection threads, each behind its own lock.
 */
package com.hz.main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.GameMIDlet;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.MonsterGroup;
import com.hz.core.NewArena;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.Vitality;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/**
 * The connection to the game server, the request builders and the readers of the replies.
 * <p>
 * Connection: javax.microedition.io.Connector "socket://host:port"; host and port are the settings
 * server-host / server-port (system property, else MIDlet property, else 127.0.0.1 / 7001). A reader
 * thread queues the frames that arrive (frame: see {@link Message}); a writer thread sends the queued
 * requests.
 * <p>
 * Replies: a reply has the type of its request. Its first payload byte is a status: 0 accepted, the
 * fields the caller reads follow; any other value refused, a String with the reason follows (shown
 * with UIHandler.errorMessage, and waitForRequest returns false); -100, -47, -48 and -49 go with the
 * rest of the reply to GameWorld.doErrorJumpShop, which offers the shop or the next step.
 * <p>
 * Sync messages (addSyncMessage) are sent by doSoftSync without waiting; the server answers none of
 * them except suit info (status byte, then the suit block). Server pushes (PUSH_*) carry no status.
 */
public class MsgHandler implements Runnable {

	// ---- message types (requests and their replies)
	public static final int CHECK_EDITION = 20001, USER_REGISTER = 20002, USER_LOGIN = 20003,
			AREA_LINE_LIST = 20004, AUTO_CREATE_PLAYER = 20005, AUTO_CREATE_ACTOR = 20006,
			SPECIAL_CODE = 20007, LOGIN_OUT = 20008, MODIFY_ACTOR_NAME = 20009,
			MODIFY_ACTOR_NAME_ITEM = 20010, MODIFY_PLAYER_NAME = 20011, BIND_PHONE = 20012,
			RESET_PASSWORD = 20013, FIND_PASSWORD = 20014, CANCEL_BIND = 20015, LOCK_PLAYER = 20016,
			SAFELOCK_VERIFY = 20017, CREATE_ACTOR = 20018, SAFELOCK = 20019;
	/**
	 * Request types. A reply has the same type as its request, and takeReceived matches replies by
	 * this number alone.
	 */
	public static final int MOVE = 20020, JUMP_MAP = 20021, ENTER_REMOTE_BATTLE = 20022,
			ENTER_LOCAL_BATTLE = 20023, FIGHT_SEE = 20024, AUTO_MOVE = 20025, WORLD_MAP_VIP_ENTER = 20026,
			SET_REBORN_MAP = 20027, RELATION_FLY = 20028, RELATION_ADD_ID = 20029,
			RELATION_ADD_NAME = 20030, PARTNER_FLY = 20031, PARTNER_ADD = 20032, PARTNER_DEL = 20033,
			CHAT = 20034, MISSION_AUTO_PATH = 20035, OFFLINE_LIST = 20036;
	public static final int PLAYER_BAG = 20040, BAG_REFRESH = 20041, ATTR_ADD = 20042, DROP_SKILL = 20043,
			ITEM_INFO = 20044, GET_SUIT_INFO = 20045, STORAGE_LIST = 20046, STORAGE_OPERATE = 20047,
			VIP_STORAGE_LIST = 20048, VIP_STORAGE_OPERATE = 20049, BROWSE_SKILL_SHOP = 20050, SKILL_SET = 20051,
			LEARN_SKILL = 20052;
	public static final int ITEM_SHOP_LIST = 20060, ITEM_SHOP_BUY = 20061, ITEM_SHOP_SELL = 20062,
			COMBIN_SHOP = 20063, COMBIN_ITEM = 20064, COMBIN_CONFIRM = 20065, INTEGRAL_SHOP = 20066,
			INTEGRAL_BUY = 20067, PLAYER_SHOP_START = 20068, PLAYER_SHOP_END = 20069,
			PLAYER_SHOP_RECORD = 20070, PLAYER_SHOP_ITEM_LIST = 20071, PLAYER_SHOP_BUY = 20072,
			ENCHANT_SHOP_START = 20073, ENCHANT_SHOP_END = 20074, ENCHANT_SHOP_RECORD = 20075,
			ENCHANT_SHOP_ITEM_LIST = 20076;
	public static final int GOODS_SELL_FIND = 20080, GOODS_SELL_LIST = 20081, GOODS_SELL_SUBMIT = 20082,
			GOODS_SELL_RETRIEVE = 20083, GOODS_SELL_BUY = 20084, GOODS_PURCHASE_LIST = 20085,
			GOODS_PROVIDE = 20086, GOODS_AUTO_PROVIDE = 20087, GOODS_PURCHASE_MY_LIST = 20088,
			GOODS_PURCHASE_TYPE_LIST = 20089, GOODS_PURCHASE_SUBMIT = 20090,
			GOODS_PURCHASE_CANCEL = 20091, GOODS_PURCHASE_GET = 20092;
	public static final int MAIL_SEND_ID = 20100, MAIL_SEND_NAME = 20101, MAIL_SEND_UID = 20102,
			MAIL_LIST = 20103, MAIL_DETAIL = 20104, MAIL_ATTACH = 20105, MAIL_DELETE = 20106,
			MAIL_BACK = 20107, MAIL_SEND_GM = 20108, MAIL_NEW_NOTICE = 20109, MAIL_SEE_ITEM = 20110;
	/** a player's mail reported */
	public static final int MAIL_REPORT = 11051;
	public static final int PAY_INFO_LIST = 20120, PAY_INFO_BILL = 20121, CGAME_BILLING = 20122,
			CGAME_IN_GAME = 20123, PAY_INFO_ZHIFUBAO = 20124;
	public static final int COUNTRY_APPLY = 20130, COUNTRY_TAX_RATE = 20131, COUNTRY_ENTER_RATE = 20132,
			COUNTRY_CHANGE_NAME = 20133, COUNTRY_RECRUIT = 20134, COUNTRY_ONLINE_NOTIFY = 20135,
			COUNTRY_ACTIVE = 20136, COUNTRY_CREATE = 20137, COUNTRY_AFFICHE = 20138,
			COUNTRY_MAIN_MENU = 20139, COUNTRY_ALL_MISSION = 20140, COUNTRY_BROWSE_INFO = 20141,
			COUNTRY_VALID_MISSION = 20142, COUNTRY_BUILDING_UPGRADE = 20143,
			COUNTRY_BUILDING_REMOVE = 20144, COUNTRY_CHANGE_RESOURCE = 20145, COUNTRY_BOOK = 20146,
			COUNTRY_JUMP = 20147, COUNTRY_LEAVE = 20148, COUNTRY_MEMBER_LIST = 20149,
			COUNTRY_APPLY_LIST = 20150, COUNTRY_APPLY_DEAL = 20151, COUNTRY_LIST = 20152,
			COUNTRY_STORAGE_LIST = 20153, COUNTRY_STORAGE_PUT = 20154, COUNTRY_STORAGE_GET = 20155,
			COUNTRY_STORAGE_DEL = 20156, COUNTRY_GET_MISSION = 20157, COUNTRY_ASSIGN_LIST = 20158,
			COUNTRY_PUBLISH_MISSION = 20159, COUNTRY_ASSIGN_MEM = 20160, COUNTRY_ASSIGN_MISSION = 20161,
			COUNTRY_DONATE = 20162, COUNTRY_BOOK_NUM = 20163, COUNTRY_EXCHANGE_DATA = 20164,
			COUNTRY_DEL_MEMBER = 20165, COUNTRY_ADJUST_JOB = 20166, COUNTRY_BECOME_KING = 20167,
			COUNTRY_KING_COMMAND = 20168;
	public static final int CAMP_INFO = 20170, SOLDIER_LIST = 20171, SOLDIER_DEAL_APPLY = 20172,
			SOLDIER_APPLY = 20173, SOLDIER_DELETE = 20174, WAR_BUILD_LIST = 20175, WAR_BUILD_LEVEL = 20176,
			WAR_DECLARE_LIST = 20177, WAR_COMMAND_DECLARE_LIST = 20178, WAR_DECLARE = 20179,
			WAR_CREATE_COMMAND = 20180, WAR_ANSWER_INFO = 20181, WAR_DECLARE_ASK = 20182,
			WIN_ACTION_INFO = 20183, WIN_ACTION_DO = 20184, WAR_TOP_PLAYER = 20185,
			WAR_TOP_COUNTRY_PLAYER = 20186, WAR_TOP_COUNTRY = 20187, UNION_APPLY_HELP = 20188,
			UNION_CHANGE = 20189, UNION_DEL_MEMBER = 20190, UNION_DEAL_APPLY = 20191, UNION_APPLY = 20192,
			UNION_QUIT = 20193, UNION_CREATE = 20194, UNION_MY = 20195, UNION_LIST = 20196,
			UNION_WAR_LIST = 20197;
	public static final int PLAYER_CARD = 20200, PLAYER_CARD_SAVE = 20201, PET_EVOLVE = 20202,
			PAY_DESCRIBE = 20203, MILESTONE_CHAPTER = 20204, GAME_HELP = 20205, SEE_RAIDERS_PET = 20206,
			PHOTO_UPLOAD = 20207, PHOTO_LIST = 20208, PHOTO_DELETE = 20209, PHOTO_VIEW = 20210,
			PET_INFO = 20211, VIP_INFO = 20212, VIP_LIST = 20213, VIP_BUY = 20214, ACTOR_SELL_LIST = 20215,
			QUESTION = 20216, QUESTION_ANSWER = 20217, MISSION_ACCEPT = 20218, MISSION_SUBMIT = 20219,
			PLAYER_LIST = 20220, ENTER_GAME = 20221, BATTLE_ROUND = 20222, LOCAL_BATTLE_END = 20223,
			COUNTRY_WAR_ENTER = 20224, ARENA_ENTER = 20225, TEAM_BOSS_ENTER = 20226, GUESS_GAME_INFO = 20227,
			GUESS_GAME = 20228, CHAT_UP_LIST = 20229;
	/** the character market: a character put on sale (int price), one bought (int id) */
	public static final int ACTOR_SELL = 20230, ACTOR_BUY = 20231;
	/** the online reward: its state (OnLineReWard.doGetInfo), its claim (OnLineReWard.doGet) */
	public static final int ONLINE_REWARD = 20260, ONLINE_REWARD_GET = 20261;
	/** the fighting pet's new name (GameForm.createPetChangeNameForm) */
	public static final int PET_RENAME = 20251;
	/** a mercenary's sheet buttons: let go ("Không thuê"), fight ("Chiến") or rest ("Nghỉ") */
	public static final int MERCENARY_SET = 20252;
	/**
	 * server pushes: NewArena.doPushRefresh, PlayerTurnMonster.doChangeTurnMonsterPush,
	 * Vitality.doGetPush, a data block (processDataBlockFlagMsg: the players on the map), a feature
	 * switch (GameWorld.doGetIsOpen: short type, boolean open), a message (byte 0 a system chat
	 * line, 1 a prompt over the world; String text)
	 */
	public static final int PUSH_ARENA = 20901, PUSH_TURN_MONSTER = 20902, PUSH_VITALITY = 20903,
			PUSH_DATA_BLOCK = 20904, PUSH_IS_OPEN = 20905, PUSH_MESSAGE = 20906;
	/**
	 * server pushes: a player's chat line (ChatMsg.addChatMsg), the own team and the marriage fee
	 * (processTeamPush)
	 */
	public static final int PUSH_CHAT = 20907, PUSH_TEAM = 20908;

	/**
	 * The one value of worldReflashType that doSoftSync acts on: it clears it and reloads the bag.
	 */
	public static final int WORLD_REFLASH_ALL = 1;
	/** Time between two sends of the sync queue. */
	static final int SYNC_INTERVAL = 500;
	static final String LOADING = "\u0110ang t\u1ea3i...";

	/** Text shown while a request waits; back to the default after each wait. */
	public static String loadingText = LOADING;
	/** A pending world refresh (WORLD_REFLASH_ALL), done by doSoftSync. */
	public static int worldReflashType;
	/** The map jump that stage 12 sends. */
	public static Message jumpMapMsg;
	/** Address of the photo server, given at login. */
	public static String PHOTO_IP;
	/** When doSoftSync sends the sync queue next (ms). */
	public static long nextSyncTime;

	/**
	 * The current connection. Each reader or writer thread compares it with its own connection and
	 * stops once they differ.
	 */
	static StreamConnection conn;
	static DataInputStream in;
	static DataOutputStream out;
	/**
	 * Requests for the writer thread. It waits on this vector's monitor, and sendRequest and
	 * closeSocketConnection notify it.
	 */
	static final Vector sendQueue = new Vector();
	/**
	 * Frames from the reader thread. Only takeReceived removes them, by type, so a reply can wait
	 * here until its caller asks for it.
	 */
	static final Vector receiveQueue = new Vector();
	/**
	 * Actions queued without waiting. They are sent by the next doSoftSync, or just before the
	 * next waitForRequest's request.
	 */
	static final Vector syncQueue = new Vector();
	/** types awaited by waitForRequest (nested waits) */
	static final Vector awaited = new Vector();
	/**
	 * The last accepted reply. It is reset at the start of every waitForRequest, so after a
	 * failure it is null.
	 */
	static Message receiveMsg;
	/** The reason the last request was refused (null when it was not, or a check code was asked). */
	public static String refusal;
	/**
	 * Starting at -1 makes the first syncMoveTo after a reset always send a position.
	 */
	static int lastMoveMap = -1, lastMoveX = -1, lastMoveY = -1;

	/**
	 * Each thread keeps the connection it was started for, so a thread of a replaced connection
	 * can tell it is stale.
	 */
	final StreamConnection myConn;
	final DataInputStream din;
	final DataOutputStream dout;

	/** The reader (dout null) or the writer (din null) of connection c. */
	private MsgHandler(StreamConnection c, DataInputStream din, DataOutputStream dout) {
		myConn = c;
		this.din = din;
		this.dout = dout;
	}

	// ================= connection

	static String setting(String key, String def) {
		// A system property wins over the MIDlet's own property, and an empty value counts as
		// missing. The second lookup runs only when a MIDlet instance exists.
		String v = System.getProperty(key);
		if (v == null && GameMIDlet.instance != null) {
			v = GameMIDlet.instance.getAppProperty(key);
		}
		return v == null || v.length() == 0 ? def : v;
	}

	/** Opens a new connection to the server (closing an old one); false when it fails. */
	public static boolean openLoginServer() {
		// Closing first also stops the threads of any older connection, because their conn ==
		// myConn test fails from then on.
		closeSocketConnection();
		String url = "socket://" + setting("server-host", "127.0.0.1") + ":" + setting("server-port", "7001");
		try {
			StreamConnection c = (StreamConnection) Connector.open(url);
			in = c.openDataInputStream();
			out = c.openDataOutputStream();
			// conn is set before the threads start. Their loop condition conn == myConn is then
			// already true when they begin; set afterwards, they could stop at once.
			conn = c;
			new Thread(new MsgHandler(c, in, null)).start();
			new Thread(new MsgHandler(c, null, out)).start();
			return true;
		} catch (Exception e) {
			// A partial open, such as a failed output stream, is closed again so no half-set
			// streams stay behind.
			closeSocketConnection();
			return false;
		}
	}

	public static boolean isOpenLoginConn() {
		return conn != null;
	}

	public static void closeSocketConnection() {
		// conn is cleared before anything is closed, so both threads see themselves as stale. The
		// reader then fails its blocked read and does not close a second time; the writer wakes
		// from the notifyAll and leaves.
		StreamConnection c = conn;
		conn = null;
		synchronized (sendQueue) {
			// Requests not yet written are dropped. Frames already received stay in receiveQueue
			// until allClear or a takeReceived.
			sendQueue.removeAllElements();
			sendQueue.notifyAll();
		}
		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
		}
		try {
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
		}
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
		}
		in = null;
		out = null;
	}

	/** The reader or the writer of one connection; it ends when the connection is closed or lost. */
	public void run() {
		try {
			// One object serves as either reader or writer, depending on which stream it was
			// given.
			while (conn == myConn) {
				if (din != null) {
					// Waits on the stream for one whole frame. Every frame is queued, whether or
					// not anyone waits for its type.
					Message m = Message.readFrom(din);
					synchronized (receiveQueue) {
						receiveQueue.addElement(m);
					}
				} else {
					Message m;
					synchronized (sendQueue) {
						// Waiting in a loop covers wakeups with nothing to send. The second conn
						// check lets a close end the writer even when requests were queued.
						while (sendQueue.isEmpty() && conn == myConn) {
							sendQueue.wait();
						}
						if (conn != myConn) {
							break;
						}
						m = (Message) sendQueue.elementAt(0);
						sendQueue.removeElementAt(0);
					}
					// The write happens outside the lock, so sendRequest on the game thread is not
					// blocked by a slow send.
					m.writeTo(dout);
				}
			}
		} catch (Exception e) {
			// Only the current connection's thread closes it after an error. A stale thread
			// failing after a reconnect leaves the new connection open.
			if (conn == myConn) {
				closeSocketConnection();
			}
		}
	}

	/** Sends a message without waiting for a reply. */
	public static void sendRequest(Message msg) {
		// With no connection the message is dropped without notice. Callers that must know use
		// waitForRequest, which reports a lost connection.
		if (msg != null && conn != null) {
			synchronized (sendQueue) {
				sendQueue.addElement(msg);
				sendQueue.notifyAll();
			}
		}
	}

	/** Takes the first received message of this type (-1: of a type nobody awaits). */
	static Message takeReceived(int type) {
		synchronized (receiveQueue) {
			for (int i = 0; i < receiveQueue.size(); i++) {
				Message m = (Message) receiveQueue.elementAt(i);
				// Type -1 asks for any frame whose type no waitForRequest holds in awaited.
				// doSoftSync can then drain pushes without taking a reply a wait is about to
				// collect.
				if (m.getType() == type || (type == -1 && !awaited.contains(new Integer(m.getType())))) {
					receiveQueue.removeElementAt(i);
					return m;
				}
			}
		}
		return null;
	}

	public static boolean waitForRequest(Message msg) {
		// The defaults: the slow-network text after 15 seconds, giving up after 30.
		return waitForRequest(msg, 15, 30);
	}

	/**
	 * Sends msg and waits for its reply, running game ticks meanwhile; after slowSec seconds the
	 * loading text says the network is slow, after maxSec seconds it gives up. True when the server
	 * accepted: getReceiveMsg() then gives the reply, positioned after the status byte.
	 */
	public static boolean waitForRequest(Message msg, int slowSec, int maxSec) {
		// Both results are reset first, so callers never read the reply or refusal of an earlier
		// request.
		receiveMsg = null;
		refusal = null;
		if (msg == null) {
			return false;
		}
		Message reply = null;
		Integer type = new Integer(msg.getType());
		if (conn != null) {
			// Replies of this type left from an earlier request that timed out are dropped, so
			// they cannot pass for this one's answer.
			while (takeReceived(msg.getType()) != null) {
				// drop stale replies of this type
			}
			// The type is registered before sending. The doSoftSync run by the nested ticks below
			// then leaves the reply for this wait, and isWaiting turns true, which blocks canvas
			// input.
			awaited.addElement(type);
			// Queued sync actions go out before the request so the server handles them in the
			// order the player did them.
			synchronized (syncQueue) { // the actions queued before go first
				while (!syncQueue.isEmpty()) {
					sendRequest((Message) syncQueue.elementAt(0));
					syncQueue.removeElementAt(0);
				}
			}
			sendRequest(msg);
			long start = System.currentTimeMillis();
			try {
				// Each pass runs a full game tick, so the screen and pushes keep moving. A tick
				// can start another waitForRequest, and awaited, being a vector, then holds both
				// types until each wait ends.
				while ((reply = takeReceived(msg.getType())) == null && conn != null) {
					long t = System.currentTimeMillis() - start;
					// For example, with the defaults, at 16 seconds the loading text changes to
					// the slow-network text, and past 30 seconds the loop ends with no reply.
					if (t > maxSec * 1000L) {
						break;
					}
					if (t > slowSec * 1000L) {
						loadingText = "M\u1ea1ng ch\u1eadm, \u0111ang ch\u1edd...";
					}
					GameCanvas.waitTick();
				}
			} finally {
				// The type is removed even if a tick throws, so isWaiting cannot stay stuck at
				// true.
				awaited.removeElement(type);
			}
			if (reply == null) {
				// One last look covers a reply the reader queued just before the connection closed
				// and the loop condition ended the wait.
				reply = takeReceived(msg.getType()); // queued just before the connection closed
			}
		}
		// The loading text goes back to the default for the next wait, whatever the outcome.
		loadingText = LOADING;
		if (reply == null) {
			// The message tells a lost connection (conn cleared during the wait) apart from a
			// server that never answered.
			UIHandler.errorMessage(conn == null ? "M\u1ea5t k\u1ebft n\u1ed1i m\u00e1y ch\u1ee7!"
					: "M\u00e1y ch\u1ee7 kh\u00f4ng tr\u1ea3 l\u1eddi!");
			return false;
		}
		byte status = reply.getByte();
		// These four statuses go with the rest of the reply to GameWorld.doErrorJumpShop instead
		// of an error box. The call still counts as failed.
		if (status == -100 || (status >= -49 && status <= -47)) {
			GameWorld.doErrorJumpShop(reply, status); // text, then a shop or a slot to go on with
			return false;
		}
		if (status != 0) {
			refusal = reply.getString();
			int t = msg.getType();
			// This refusal of a login or register carries the check picture's bytes. refusal is
			// cleared because the player is asked for a code, not shown an error.
			if (status == GameWorld.CREATE_ERR_NEED_IMAGE_CHECK && (t == USER_LOGIN || t == USER_REGISTER)) {
				// the check code picture follows (GameWorld.doImgCheckLogin types 1 and 2)
				GameWorld.doImgCheckLogin(reply.getBytes(), (byte) (t == USER_LOGIN ? 1 : 2));
				refusal = null;
			} else {
				UIHandler.errorMessage(refusal);
			}
			return false;
		}
		reply.mark();
		// processReply applies the effects some types need before the caller sees the reply. It
		// reads from the same point the caller starts from.
		processReply(reply);
		receiveMsg = reply;
		return true;
	}

	/** True while a request waits for its reply. */
	public static boolean isWaiting() {
		return !awaited.isEmpty();
	}

	/** Draws the loading text at the bottom of the screen while a request waits. */
	public static void drawLoading(Graphics g, int w, int h) {
		// The box is centred at the bottom. For a text 100 pixels wide on a 240-pixel screen it is
		// 108 wide and starts at x 66, with its bottom 4 pixels above the screen edge.
		if (isWaiting() && loadingText != null) {
			Font f = g.getFont();
			int tw = f.stringWidth(loadingText) + 8;
			int th = f.getHeight() + 4;
			g.setColor(0x000000);
			g.fillRect((w - tw) / 2, h - th - 4, tw, th);
			g.setColor(0xffffff);
			g.drawString(loadingText, w / 2, h - th - 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public static Message getReceiveMsg() {
		return receiveMsg;
	}

	/**
	 * Applies the replies whose callers read no fields but need the effect: AREA_LINE_LIST (the
	 * ServerInfo area layout), BAG_REFRESH (bag block), MAIL_ATTACH (int money1..3 gained, item
	 * block), the shop and trade replies (int money1..3 totals, item or bag block), ENTER_REMOTE_BATTLE
	 * and FIGHT_SEE (long battle id, byte n, n parseBattleModel).
	 */
	static void processReply(Message m) {
		// Types not listed here are left entirely to the caller that sent the request.
		switch (m.getType()) {
		case AREA_LINE_LIST:
			ServerInfo.area = ServerInfo.fromBytes(m);
			break;
		case CHECK_EDITION: { // String: the version check's result, empty when there is nothing to say
			String text = m.getString();
			if (text.length() > 0) {
				UIHandler.alertMessage(text);
			}
			break;
		}
		case LOGIN_OUT: { // byte logout type: 1 back to the character list (the world is left in stage 8)
			byte type = m.getByte();
			// Only logout types 1 and 4 act here. They drop the cached character list so it is
			// fetched again, and move to the server list stage.
			if (type == 1 || type == 4) {
				UIAction.playerList = null;
				GameWorld.changeStage(8);
				GameWorld.doLogOutMsg(type, false);
			}
			break;
		}
		case BAG_REFRESH: {
			Vector items = processDataPlayerItemMsg(m);
			Player p = GameWorld.myPlayer;
			if (p != null && p.bag != null) {
				// The bag is emptied before the new items go in, so nothing missing from the reply
				// stays behind.
				p.bag.clearEquipAndBagItem();
				p.bag.initBagItem(items);
			}
			break;
		}
		case MAIL_ATTACH: {
			processMoneyMsg(m, GameWorld.myPlayer);
			processAddItemMsg(m, 2);
			break;
		}
		case ITEM_SHOP_SELL:
		case PLAYER_SHOP_BUY:
		case GOODS_SELL_BUY:
		case GOODS_PURCHASE_CANCEL: // the money totals, then (trading house) the items gained
			// Java evaluates arguments from left to right, so the three reads take money1, money2
			// and money3 in order. The StringBuffer only receives text nobody reads.
			Model.setPlayerMoney(m.getInt(), m.getInt(), m.getInt(), new StringBuffer());
			if (m.getType() == GOODS_SELL_BUY || m.getType() == GOODS_PURCHASE_CANCEL) {
				processAddItemMsg(m);
			}
			break;
		case GOODS_SELL_RETRIEVE:
		case GOODS_PURCHASE_GET:
			processAddItemMsg(m);
			break;
		case PLAYER_SHOP_END:
		case ENCHANT_SHOP_END:
		case GOODS_PROVIDE: { // the money totals and the bag after the sales; a stall's end lets the player walk again
			Model.setPlayerMoney(m.getInt(), m.getInt(), m.getInt(), new StringBuffer());
			Vector items = processDataPlayerItemMsg(m);
			Player p = GameWorld.myPlayer;
			if (p != null && p.bag != null) {
				p.bag.clearEquipAndBagItem();
				p.bag.initBagItem(items);
			}
			// A trading-house delivery leaves the player's stall state alone. The two stall
			// endings switch shop mode off and drop the shop list.
			if (p != null && m.getType() != GOODS_PROVIDE) {
				p.setShopMode(false);
				GameWorld.shopList = null;
			}
			break;
		}
		case ENTER_REMOTE_BATTLE:
		case FIGHT_SEE: {
			// long battle id, byte n, n battle models (parseBattleModel): the battle starts
			long id = m.getLong();
			// The slots are indexed by battle position. A participant with a position outside the
			// array is left out, and a second one with the same position replaces the first.
			Player[] list = new Player[Battle.POS_NUM];
			int n = m.getByte();
			for (int i = 0; i < n; i++) {
				Player p = parseBattleModel(m);
				if (p != null && p.position >= 0 && p.position < list.length) {
					list[p.position] = p;
				}
			}
			GameCanvas.battle = Battle.createRemoteBattle(id, list, null);
			// UI windows are closed before stage 30 is asked for, so none stays over the battle.
			UIHandler.closeAllUI(); // the player menu a watch starts from
			GameWorld.changeStage(30);
			break;
		}
		default:
			break;
		}
	}

	/** Clears the session state (logout). */
	public static void allClear() {
		// Only session data is cleared. The connection and any unsent requests in sendQueue stay
		// as they are.
		synchronized (syncQueue) {
			syncQueue.removeAllElements();
		}
		synchronized (receiveQueue) {
			receiveQueue.removeAllElements();
		}
		receiveMsg = null;
		jumpMapMsg = null;
		worldReflashType = 0;
		// With nextSyncTime at 0, the first doSoftSync after a reset sends at once.
		nextSyncTime = 0;
		lastMoveMap = lastMoveX = lastMoveY = -1;
		SafeLock.verified = false;
	}

	// ================= sync

	/** Queues a message for the next doSoftSync. */
	public static void addSyncMessage(Message msg) {
		if (msg != null) {
			synchronized (syncQueue) {
				syncQueue.addElement(msg);
			}
		}
	}

	/** Queues the player's position when it changed since the last one sent. */
	public static void syncMoveTo() {
		Player p = GameWorld.myPlayer;
		if (p == null) {
			return;
		}
		// The position is sent straight to sendRequest rather than the sync queue. For example, a
		// player still in map 3 at cell 10,4 sends nothing, while a step to 11,4 sends one MOVE.
		int map = GameWorld.getCurMapID();
		int x = p.getGx();
		int y = p.getGy();
		if (map != lastMoveMap || x != lastMoveX || y != lastMoveY) {
			lastMoveMap = map;
			lastMoveX = x;
			lastMoveY = y;
			Message m = new Message(MOVE);
			m.putInt(map);
			m.putShort((short) x);
			m.putShort((short) y);
			sendRequest(m);
		}
	}

	/**
	 * Called each world tick: when nextSyncTime is reached sends the position and the sync queue;
	 * handles the messages nobody waits for (suit info, pushes) and a pending world refresh.
	 */
	public static void doSoftSync() {
		// Sends happen at most once every 500 ms. Incoming pushes below are handled on every call.
		if (System.currentTimeMillis() >= nextSyncTime) {
			nextSyncTime = System.currentTimeMillis() + SYNC_INTERVAL;
			syncMoveTo();
			synchronized (syncQueue) {
				while (!syncQueue.isEmpty()) {
					sendRequest((Message) syncQueue.elementAt(0));
					syncQueue.removeElementAt(0);
				}
			}
		}
		Message m;
		// Every frame of a type no wait holds is drained. Types not named here are dropped unread.
		while ((m = takeReceived(-1)) != null) {
			switch (m.getType()) {
			case GET_SUIT_INFO:
				// Suit info is the only answered sync request. A non-zero status leaves the rest
				// of the frame unread.
				if (m.getByte() == 0) {
					processGetSuitInfoMsg(m);
				}
				break;
			case PUSH_ARENA:
				NewArena.doPushRefresh(m);
				break;
			case PUSH_TURN_MONSTER:
				PlayerTurnMonster.doChangeTurnMonsterPush(m);
				break;
			case PUSH_VITALITY:
				Vitality.doGetPush(m);
				break;
			case PUSH_DATA_BLOCK:
				processDataBlockFlagMsg(m);
				break;
			case PUSH_IS_OPEN:
				GameWorld.doGetIsOpen(m);
				break;
			case PUSH_MESSAGE:
				// The first byte picks the place: 0 the chat's system line, anything else a prompt
				// over the world.
				if (m.getByte() == 0) {
					ChatMsg.addChatSystemMsg(m.getString());
				} else {
					WorldMessage.addPromptMsg(m.getString());
				}
				break;
			case PUSH_CHAT:
				ChatMsg.addChatMsg(m);
				break;
			case PUSH_TEAM:
				processTeamPush(m);
				break;
			default:
				break;
			}
		}
		// The pending refresh is cleared before the bag reload, so it runs once per request.
		if (worldReflashType == WORLD_REFLASH_ALL) {
			worldReflashType = 0;
			GameWorld.doRefreshBag(null);
		}
	}

	// ================= readers

	/**
	 * The own team: int leader id (0 none), byte n, n x (int id, String name) the other members,
	 * then the marriage fee (GameWorld.PARTNER_ADD_MONEY): int money type, int amount.
	 */
	static void processTeamPush(Message m) {
		Player p = GameWorld.myPlayer;
		// Members are cleared first, and the members vector is made anew only when the push names
		// a leader.
		p.clearMember();
		p.leaderId = m.getInt();
		if (p.leaderId != 0) {
			p.members = new Vector();
		}
		for (int i = m.getByte(); i > 0; i--) {
			Model t = new Model((byte) 3);
			t.setId(m.getInt());
			t.setName(m.getString());
			p.members.addElement(t);
		}
		// The two ints after the members are kept in that order: the money type, then the amount.
		GameWorld.PARTNER_ADD_MONEY = new int[] { m.getInt(), m.getInt() };
		UIHandler.updateWorldIconPoint(); // the formation icon shows in a team
	}

	/**
	 * Item block: byte n, then n x (short count gained, item in the Item.fromBytes layout, its slot
	 * content after the gain). Puts each item in the player's bag; the text (names and counts,
	 * perLine per line, all on one line when perLine <= 0) becomes msg.getMsgInfo() and is returned.
	 */
	public static String processAddItemMsg(Message msg, int perLine) {
		StringBuffer sb = new StringBuffer();
		// Items are separated by ", " within a line and by a newline every perLine items. With
		// perLine 2, items a, b and c give "a x1, b x2" and then "c x3" on the next line.
		int n = msg.getByte();
		Player p = GameWorld.myPlayer;
		for (int i = 0; i < n; i++) {
			int count = msg.getShort();
			Item item = Item.fromBytes(msg);
			// Without a player or bag the items are still read, so the message stays aligned and
			// the text is still built.
			if (p != null && p.bag != null) {
				p.bag.setItem(item);
			}
			if (i > 0) {
				sb.append(perLine > 0 && i % perLine == 0 ? "\n" : ", ");
			}
			sb.append(item.name).append(" x").append(count);
		}
		msg.setMsgInfo(sb.toString());
		return sb.toString();
	}

	public static String processAddItemMsg(Message msg) {
		return processAddItemMsg(msg, 1);
	}

	/**
	 * Money gained (a negative value: a fee paid): int money1, money2, money3; added to p, the text
	 * appended to msg.getTempSb().
	 */
	static void processMoneyMsg(Message msg, Player p) {
		// The index 11 to 13 is both the value index for addValue and the money type for
		// getMoneyText. A zero amount is read but adds nothing and writes no line.
		for (int i = 11; i <= 13; i++) {
			int v = msg.getInt();
			if (v != 0) {
				if (p != null) {
					p.addValue(i, v);
				}
				msg.getTempSb().append(v).append(Model.getMoneyText(i)).append('\n');
			}
		}
	}

	/** Bag block: short n, then n items (Item.fromBytes layout). */
	public static Vector processDataPlayerItemMsg(Message msg) {
		Vector v = new Vector();
		// The count is a short here, while the skill and item gain blocks count with a byte.
		int n = msg.getShort();
		for (int i = 0; i < n; i++) {
			v.addElement(Item.fromBytes(msg));
		}
		return v;
	}

	/** Skill block: byte n, then n skills (Skill.fromBytes layout): the whole list (every caller passes isAll true). */
	public static Vector processDataPlayerSkillMsg(Message msg, boolean isAll) {
		Vector v = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			v.addElement(Skill.fromBytes(msg));
		}
		return v;
	}

	/** Level block: int exp, byte level, int expMax (the new values). Appends the exp gained and a level up. */
	public static void processUpLevelMsg(Message msg, Player p, StringBuffer sb) {
		// All three fields are read before the null check, so the message stays aligned for the
		// blocks that follow even without a player.
		int exp = msg.getInt();
		byte level = msg.getByte();
		int expMax = msg.getInt();
		if (p == null) {
			return;
		}
		p.expMax = expMax;
		// A level up reports only the new level. Otherwise a rise in exp is reported as the
		// difference, for example 50 to 80 gives "EXP +30".
		if (level > p.getLevel()) {
			p.setLevel(level);
			sb.append(p.getName()).append(" l\u00ean c\u1ea5p ").append(level).append("!\n");
			if (p == GameWorld.myPlayer) {
				GameWorld.setGuide(GameWorld.GUIDE_ADD_POINT_UI_OPEN); // the new player's guide: add the points
			}
		} else if (exp > p.exp) {
			sb.append(p.getName()).append(" EXP +").append(exp - p.exp).append('\n');
		}
		p.exp = exp;
	}

	/**
	 * Entering the game: String name, byte sex, int icon1, icon2, icon3, then the data block
	 * (processDataBlockFlagMsg) with the own player's data (Define.LOGIN_DATA_FLAG) and the scene
	 * it enters (Define.NEW_SCENE_DATA_FLAG, the map and the players on it).
	 */
	public static void processEnterGameMsg(Message msg, Player p) {
		p.setName(msg.getString());
		p.setSex(msg.getByte());
		p.setIcon1(msg.getInt());
		p.setIcon2(msg.getInt());
		p.setIcon3(msg.getInt());
		// The bag is created before the data block, because its item section fills p.bag.
		p.setBag(new PlayerBag(p));
		processDataBlockFlagMsg(msg);
	}

	/** Pet reward: the level block of the pet. */
	public static void parsePetReward(Message msg, MyPet pet, StringBuffer sb) {
		processUpLevelMsg(msg, pet, sb);
	}

	/**
	 * Player detail: byte job, byte level, int exp, int hp, int hpMax, int mp, int mpMax, short cp
	 * (attribute points), int sp (skill points), short str, con, agi, ilt, wis (the base values).
	 */
	public static void processDataPlayerDetail(Message msg, Player p) {
		p.setJob(msg.getByte());
		p.setLevel(msg.getByte());
		p.exp = msg.getInt();
		p.hp = msg.getInt();
		p.hpMax = msg.getInt();
		p.mp = msg.getInt();
		p.mpMax = msg.getInt();
		p.cp = msg.getShort();
		p.sp = msg.getInt();
		p.str = msg.getShort();
		p.con = msg.getShort();
		p.agi = msg.getShort();
		p.ilt = msg.getShort();
		p.wis = msg.getShort();
	}

	/**
	 * Mission reward: int money1, money2, money3 gained, the level block, then the item block (its
	 * text perLine items a line). The text goes to msg.getTempSb() and msg.getMsgInfo().
	 */
	public static void processMissionReward(Player p, int perLine, Message msg) {
		// The order matches the reply: money, then the level block, then the item block. The level
		// text and the money text end up in the same temp buffer.
		processMoneyMsg(msg, p);
		processUpLevelMsg(msg, p, msg.getTempSb());
		processAddItemMsg(msg, perLine);
	}

	/** Suit block: byte n, then n x (byte suit id, byte k, k x 4 shorts: pieces, power, value, VIP). */
	public static void processGetSuitInfoMsg(Message msg) {
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			int id = msg.getByte();
			// Each suit has k entries of four shorts. For k 3, twelve shorts are read in a row and
			// handed to addSuit as one array.
			short[] data = new short[msg.getByte() * 4];
			for (int j = 0; j < data.length; j++) {
				data[j] = msg.getShort();
			}
			GameWorld.addSuit(id, data);
		}
	}

	/**
	 * Data block: int flag, then the blocks its bits (Define.DATA_*) name, in the order of the bits:
	 * <ul>
	 * <li>DATA_PLAYER_DETAIL the own player: processDataPlayerDetail, int money1, money2, money3,
	 * the attributes (Player.fromSkillData), the item sets (Player.fromItemSetData), int country
	 * id, String country name, byte country rank, int partner id (-1 none), String partner name,
	 * byte VIP level, int status bits (16 a guest: Player.isTourist), boolean hasPet (then
	 * MyPet.fromBytesMyPlayer), byte n, n x (Mercenary.fromBytes, boolean fighting): the player's
	 * mercenaries (Player.merHired), those that fight with it in Player.merList;</li>
	 * <li>DATA_PLAYER_MISSION_BYTE the finished missions: short n, n x long (Mission.finishFlags);</li>
	 * <li>DATA_PLAYER_MISSION the missions under way: byte n, n x Mission.fromBytes;</li>
	 * <li>DATA_PLAYER_ITEM the bag block; DATA_PLAYER_SKILL the skill block, then the auto skills
	 * (Player.fromAutoEquipSkillData: byte n, n x int id, int initiative id);</li>
	 * <li>DATA_PLAYER_LIST_BASE the other players on the map: short n, n x Model.fromBytes;</li>
	 * <li>DATA_MAP_NORMAL the map: GameMap.fromBytes, byte gx, byte gy of the own player;</li>
	 * <li>DATA_NPC_BASE short n, n x NPC.fromBytes; DATA_MONSTER_GROUP short n, n x
	 * MonsterGroup.fromBytes; DATA_MONSTER_MODEL short n, n x Monster.fromBytes;</li>
	 * <li>DATA_FORMATION the formations: byte n, n x Skill.fromBytes;</li>
	 * <li>DATA_TURN_MONSTER boolean active, then PlayerTurnMonster.setPlayerTurnMonsterInfo.</li>
	 * </ul>
	 * The players are placed after the map is loaded; a new map runs GameWorld's reset path.
	 */
	public static void processDataBlockFlagMsg(Message msg) {
		// Sections must come in the fixed order below, one for each bit set. A section the client
		// skips or reads out of order misplaces every field after it.
		int flag = msg.getInt();
		Player p = GameWorld.myPlayer;
		if ((flag & Define.DATA_PLAYER_DETAIL) != 0) {
			processDataPlayerDetail(msg, p);
			p.money1 = msg.getInt();
			p.money2 = msg.getInt();
			p.money3 = msg.getInt();
			// The exchange-shop window, if open, gets the new money right away.
			UIHandler.updateDataToPlayerMoney(UIHandler.getUIByType(68), p, false); // an open exchange shop's money line (a furnace's buy pushes the silver)
			p.fromSkillData(msg);
			p.fromItemSetData(msg);
			p.countryId = msg.getInt();
			p.countryName = msg.getString();
			p.countryRank = msg.getByte();
			p.partnerId = msg.getInt();
			p.partnerName = msg.getString();
			p.vipLevel = msg.getByte();
			p.statusBit = msg.getInt();
			p.setPet(msg.getBoolean() ? MyPet.fromBytesMyPlayer(msg, p) : null);
			Vector hired = new Vector(), fighting = new Vector();
			// Every mercenary goes into merHired. The flag after each one also puts it in merList,
			// in the order received.
			for (int i = msg.getByte(); i > 0; i--) {
				Mercenary mer = Mercenary.fromBytes(msg);
				hired.addElement(mer);
				if (msg.getBoolean()) {
					fighting.addElement(mer);
				}
			}
			p.merHired = hired;
			p.merList = new Model[fighting.size()];
			fighting.copyInto(p.merList);
		}
		if ((flag & Define.DATA_PLAYER_MISSION_BYTE) != 0) {
			// The finished-mission flags are replaced whole, not merged.
			Mission.finishFlags = new long[msg.getShort()];
			for (int i = 0; i < Mission.finishFlags.length; i++) {
				Mission.finishFlags[i] = msg.getLong();
			}
		}
		if ((flag & Define.DATA_PLAYER_MISSION) != 0) {
			p.missionList = new Mission[msg.getByte()];
			for (int i = 0; i < p.missionList.length; i++) {
				p.missionList[i] = Mission.fromBytes(msg);
			}
		}
		if ((flag & Define.DATA_PLAYER_ITEM) != 0) {
			p.bag.clearEquipAndBagItem();
			p.bag.initBagItem(processDataPlayerItemMsg(msg));
			// The open bag window, if any, is refreshed with the pushed items.
			UIHandler.updateDataToPlayerEquipUI(UIHandler.getUIByType(2), p, false); // an open bag shows the pushed items
		}
		if ((flag & Define.DATA_PLAYER_SKILL) != 0) {
			p.skillList = processDataPlayerSkillMsg(msg, true);
			p.fromAutoEquipSkillData(msg);
		}
		Vector players = null;
		// Players are read here but placed only at the end. A map in the same block clears
		// otherModels, which would drop them if they were added first.
		if ((flag & Define.DATA_PLAYER_LIST_BASE) != 0) {
			players = new Vector();
			for (int i = msg.getShort(); i > 0; i--) {
				players.addElement(Model.fromBytes(msg));
			}
		}
		if ((flag & Define.DATA_MAP_NORMAL) != 0) {
			// A new map clears the other players and the own player's queued moves. Paths from the
			// old map cannot carry over.
			GameWorld.gameMap = GameMap.fromBytes(msg);
			GameWorld.otherModels.clear();
			p.setPosition(msg.getByte(), msg.getByte());
			WorldPanel.myMoveVector.removeAllElements();
		}
		if ((flag & Define.DATA_NPC_BASE) != 0) {
			NPC[] npcs = new NPC[msg.getShort()];
			for (int i = 0; i < npcs.length; i++) {
				npcs[i] = NPC.fromBytes(msg);
			}
			// The NPC list is replaced as a whole, not merged.
			GameWorld.setNPCList(npcs);
		}
		if ((flag & Define.DATA_MONSTER_GROUP) != 0) {
			// Monster groups and monsters are added to what GameWorld already holds, unlike the
			// NPC list.
			for (int i = msg.getShort(); i > 0; i--) {
				GameWorld.addMonsterGroup(MonsterGroup.fromBytes(msg));
			}
		}
		if ((flag & Define.DATA_MONSTER_MODEL) != 0) {
			for (int i = msg.getShort(); i > 0; i--) {
				GameWorld.addMonster(Monster.fromBytes(msg));
			}
		}
		if ((flag & Define.DATA_FORMATION) != 0) {
			p.formationList = new Vector();
			p.formationSkill = null;
			for (int i = msg.getByte(); i > 0; i--) {
				Skill f = Skill.fromBytes(msg);
				p.formationList.addElement(f);
				// The formation marked default becomes formationSkill. With more than one marked,
				// the last one wins, and with none it stays null.
				if (f.isDefault) {
					p.formationSkill = f;
				}
			}
		}
		if ((flag & Define.DATA_TURN_MONSTER) != 0) {
			// The transformation state is cleared first, so a false flag means no transformation
			// at all.
			p.playerTurnMonster = null;
			if (msg.getBoolean()) {
				PlayerTurnMonster.setPlayerTurnMonsterInfo(msg);
			}
		}
		if (players != null) {
			setOtherModels(players);
		}
		// The NPC mission marks are checked only after a map change, once the NPCs of the new map
		// are in place.
		if ((flag & Define.DATA_MAP_NORMAL) != 0) {
			GameWorld.checkNPCRelaMissions(true, false);
		}
	}

	/**
	 * The players on the map now: those known walk to their new cell, new ones appear, those gone
	 * leave.
	 */
	static void setOtherModels(Vector players) {
		// The table is keyed by player id and built anew, so anyone missing from the list is gone.
		// A known player of the same type keeps its object, and with it any walk in progress.
		Hashtable old = GameWorld.otherModels;
		GameWorld.otherModels = new Hashtable();
		for (int i = 0; i < players.size(); i++) {
			Model m = (Model) players.elementAt(i);
			Model known = (Model) old.get(new Integer(m.getId()));
			if (known != null && known.getType() == m.getType()) {
				// A known player at a new cell walks there with addMove instead of jumping. The
				// stall fields and status bits are copied from the fresh data.
				if (known.getGx() != m.getGx() || known.getGy() != m.getGy()) {
					known.addMove(m.getGx(), m.getGy());
				}
				known.shopMode = m.shopMode;
				known.shopName = m.shopName;
				known.statusBit = m.statusBit;
				m = known;
			}
			GameWorld.addModel(m);
		}
	}

	/** Stall record: byte n, then n x (String buyer, String item, short count, int money1, int money3). */
	public static String showPlayerShopRecordMsg(Message msg) {
		StringBuffer sb = new StringBuffer();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			// Arguments are read in order: buyer, item and count.
			sb.append(msg.getString()).append(": ").append(msg.getString()).append(" x").append(msg.getShort());
			int m1 = msg.getInt();
			int m3 = msg.getInt();
			// Only amounts above zero are shown, so a sale for one kind of money lists just that
			// one.
			if (m1 > 0) {
				sb.append(' ').append(m1).append(Model.getMoneyText(11));
			}
			if (m3 > 0) {
				sb.append(' ').append(m3).append(Model.getMoneyText(13));
			}
			sb.append('\n');
		}
		// An empty record gives the fixed text instead of an empty string.
		return n == 0 ? "Ch\u01b0a b\u00e1n \u0111\u01b0\u1ee3c g\u00ec." : sb.toString();
	}

	/**
	 * One battle participant: byte kind (2 a monster in the Monster.fromBytes layout; else a player
	 * or pet, its type: int id, String name, int icon1, icon2, icon3, byte level, int hp, hpMax, mp, mpMax),
	 * then byte position.
	 */
	public static Player parseBattleModel(Message msg) {
		byte kind = msg.getByte();
		Player p;
		// Kind 2 reads a monster. Any other kind builds a Player whose type is that same byte.
		if (kind == 2) {
			p = Monster.fromBytes(msg);
			if (p != null) {
				// a monster enters at full HP and MP; the rounds tell the rest
				p.hp = p.get(29);
				p.mp = p.get(30);
			}
		} else {
			p = new Player();
			p.setType(kind);
			p.id = msg.getInt();
			p.name = msg.getString();
			p.icon1 = msg.getInt();
			p.icon2 = msg.getInt();
			p.icon3 = msg.getInt();
			p.setLevel(msg.getByte());
			p.hp = msg.getInt();
			p.hpMax = msg.getInt();
			p.mp = msg.getInt();
			p.mpMax = msg.getInt();
		}
		// The position byte is read even when no participant was built, so the next entry starts
		// at the right field.
		byte pos = msg.getByte();
		if (p != null) {
			p.position = pos;
		}
		return p;
	}

	// ================= builders (each writes the fields its caller passes, in order)

	static Message m(int type) {
		return new Message(type);
	}

	static Message m(int type, int a) {
		Message m = new Message(type);
		m.putInt(a);
		return m;
	}

	static Message m(int type, int a, int b) {
		Message m = m(type, a);
		m.putInt(b);
		return m;
	}

	static Message m(int type, int a, int b, int c) {
		Message m = m(type, a, b);
		m.putInt(c);
		return m;
	}

	static Message m(int type, long a) {
		Message m = new Message(type);
		m.putLong(a);
		return m;
	}

	static Message m(int type, String a) {
		Message m = new Message(type);
		m.putString(a);
		return m;
	}

	static Message m(int type, String a, String b) {
		Message m = m(type, a);
		m.putString(b);
		return m;
	}

	static Message m(int type, int a, boolean b) {
		Message m = m(type, a);
		m.putBoolean(b);
		return m;
	}

	static void putIntList(Message m, Vector ints) {
		// The count goes out as one byte, followed by each Integer as an int.
		m.putByte((byte) ints.size());
		for (int i = 0; i < ints.size(); i++) {
			m.putInt(((Integer) ints.elementAt(i)).intValue());
		}
	}

	// ---- account

	/** byte type (0 before log-in, 1 the menu's check), int version, short game id, int cp id. */
	public static Message createCheckEditionMsg(byte type) {
		// The field order is the server's layout: type byte, version, game id as a short, then the
		// cp id.
		Message m = m(CHECK_EDITION);
		m.putByte(type);
		m.putInt(GameWorld.VERSION);
		m.putShort(GameWorld.GAME_ID);
		m.putInt(GameWorld.CP_ID);
		return m;
	}

	/** Also the register check code, real name, ID card and invite code of GameWorld. */
	public static Message createUserRegisterMsg(String user, String pass, String phone) {
		Message m = m(USER_REGISTER, user, pass);
		m.putString(phone);
		// After the phone come the register check code, real name, ID card and invite code, all
		// read from GameWorld at build time.
		m.putString(GameWorld.strImgCreate);
		m.putString(GameWorld.tempRealName);
		m.putString(GameWorld.tempIDCard);
		m.putInt(GameWorld.tempInvite);
		return m;
	}

	/** Also the log-in check code (GameWorld.strImgCheck). */
	public static Message createUserLoginMsg(String user, String pass) {
		Message m = m(USER_LOGIN, user, pass);
		m.putString(GameWorld.strImgCheck);
		return m;
	}

	public static Message createAreaLineListMsg() {
		return m(AREA_LINE_LIST);
	}

	/** short line id: enters that line, the reply lists its characters */
	public static Message createPlayerListMsg(short lineId) {
		Message m = m(PLAYER_LIST);
		m.putShort(lineId);
		return m;
	}

	/** int character id; reply: see processEnterGameMsg */
	public static Message createEnterGameMsg(int playerId) {
		return m(ENTER_GAME, playerId);
	}

	/** A guest account; carries the check code the player typed (GameWorld.doImgCheckLogin type 3). */
	public static Message createAutoCreatePlayer() {
		return m(AUTO_CREATE_PLAYER, GameWorld.strImgAutoCheck);
	}

	/** A character named by the player (GameForm TYPE_PLAYER_NAME). */
	public static Message createCreateActorMsg(String name, int sex) {
		Message m = m(CREATE_ACTOR, name);
		m.putInt(sex);
		return m;
	}

	public static Message createAutoCreateActor(int sex, int style) {
		return m(AUTO_CREATE_ACTOR, sex, style);
	}

	public static Message createSpecialCodeMsg(String code) {
		return m(SPECIAL_CODE, code);
	}

	public static Message createPlayerLoginOutMsg(byte type) {
		Message m = m(LOGIN_OUT);
		m.putByte(type);
		return m;
	}

	public static Message createModifyActorName(String name) {
		return m(MODIFY_ACTOR_NAME, name);
	}

	public static Message createModifyActorNameByItem(String name, int slotPos) {
		Message m = m(MODIFY_ACTOR_NAME_ITEM, name);
		m.putInt(slotPos);
		return m;
	}

	public static Message createModifyPlayerName(String oldUser, String oldPass, String newUser, String newPass) {
		Message m = m(MODIFY_PLAYER_NAME, oldUser, oldPass);
		m.putString(newUser);
		m.putString(newPass);
		return m;
	}

	public static Message createBindPhone(String user, String pass, String phone, boolean isTelephone) {
		Message m = m(BIND_PHONE, user, pass);
		m.putString(phone);
		m.putBoolean(isTelephone);
		return m;
	}

	public static Message createResetPassword(String user, String phone) {
		return m(RESET_PASSWORD, user, phone);
	}

	public static Message createFindPassword(String phone) {
		return m(FIND_PASSWORD, phone);
	}

	public static Message createCancelBind(String user, String pass) {
		return m(CANCEL_BIND, user, pass);
	}

	public static Message createLockPlayer(boolean isLock, String user, String phone) {
		Message m = m(LOCK_PLAYER);
		m.putBoolean(isLock);
		m.putString(user);
		m.putString(phone);
		return m;
	}

	// ---- world

	/** blockFlag: the data blocks asked for besides the new scene (Define.JUMP_MAP_DATA_FLAG the players on the map). */
	public static Message createJumpMapMessage(int mapId, byte gx, byte gy, int blockFlag) {
		// The map and cell go first, then the data-block bits the reply should carry.
		Message m = m(JUMP_MAP, mapId);
		m.putByte(gx);
		m.putByte(gy);
		m.putInt(blockFlag);
		return m;
	}

	public static Message createEnterRemoteBattle(int groupId) {
		return m(ENTER_REMOTE_BATTLE, groupId);
	}

	public static Message createEnterLocalBattle() {
		return m(ENTER_LOCAL_BATTLE);
	}

	public static Message createFightSeeInterMsg(int targetId) {
		return m(FIGHT_SEE, targetId);
	}

	public static Message createAutoMoveMsg(int mapId, int npcId) {
		return m(AUTO_MOVE, mapId, npcId);
	}

	public static Message createWroldMapVIPEnterMsg(int activityId) {
		return m(WORLD_MAP_VIP_ENTER, activityId);
	}

	public static Message createSetRebornMapMsg(int mapId) {
		return m(SET_REBORN_MAP, mapId);
	}

	public static Message createMissionAutoPathMsg(short missionId) {
		Message m = m(MISSION_AUTO_PATH);
		m.putShort(missionId);
		return m;
	}

	/** short mission id, int NPC id (0 none) */
	public static Message createMissionAcceptMsg(short missionId, int npcId) {
		Message m = m(MISSION_ACCEPT);
		m.putShort(missionId);
		m.putInt(npcId);
		return m;
	}

	/** short mission id, int NPC id (0 none); reply: the caller's result, then the mission reward block */
	public static Message createMissionSubmitMsg(short missionId, int npcId) {
		Message m = m(MISSION_SUBMIT);
		m.putShort(missionId);
		m.putInt(npcId);
		return m;
	}

	public static Message createOffLineListMsg(int npcId) {
		return m(OFFLINE_LIST, npcId);
	}

	public static Message createRelationFly(int id) {
		return m(RELATION_FLY, id);
	}

	public static Message createRelationAddById(byte type, int id) {
		Message m = m(RELATION_ADD_ID);
		m.putByte(type);
		m.putInt(id);
		return m;
	}

	public static Message createRelationAddByName(byte type, String name) {
		Message m = m(RELATION_ADD_NAME);
		m.putByte(type);
		m.putString(name);
		return m;
	}

	public static Message createPartnerFly() {
		return m(PARTNER_FLY);
	}

	public static Message createPartnerAdd() {
		return m(PARTNER_ADD);
	}

	public static Message createPartnerDel() {
		return m(PARTNER_DEL);
	}

	public static Message createChatMsg(int channel, String text, int talkId) {
		Message m = m(CHAT, channel);
		m.putString(text);
		m.putInt(talkId);
		return m;
	}

	// ---- bag, items, skills

	/** byte waitType (the reply kind asked for), byte operation, short item slot, int item id, short pos */
	public static Message createPlayerBagMessage(byte waitType, byte ope, Item item, short pos) {
		Message m = m(PLAYER_BAG);
		m.putByte(waitType);
		m.putByte(ope);
		// The item's slot and id both go along, so the request names one exact bag entry.
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putShort(pos);
		return m;
	}

	public static Message createPlayerBagMessage(byte waitType, byte ope, Item item, short pos, boolean flag) {
		Message m = createPlayerBagMessage(waitType, ope, item, pos);
		m.putBoolean(flag);
		return m;
	}

	public static Message createBagRefreshMsg() {
		return m(BAG_REFRESH);
	}

	/** byte n, n x (short attribute, short points added) */
	public static Message createAttrAddMessage(Vector changes) {
		Message m = m(ATTR_ADD);
		// Each vector entry is a short pair of attribute and points, written as two shorts. One
		// count byte comes first.
		m.putByte((byte) changes.size());
		for (int i = 0; i < changes.size(); i++) {
			short[] d = (short[]) changes.elementAt(i);
			m.putShort(d[0]);
			m.putShort(d[1]);
		}
		return m;
	}

	/** byte operation, short skill id, byte 0 player / 1 pet */
	public static Message createSkillSetMsg(byte ope, short skillId, byte openType) {
		Message m = m(SKILL_SET);
		m.putByte(ope);
		m.putShort(skillId);
		m.putByte(openType);
		return m;
	}

	public static Message createDropSkill(int skillId, byte openType) {
		Message m = m(DROP_SKILL, skillId);
		m.putByte(openType);
		return m;
	}

	public static Message createItemInfoMsg(int itemId) {
		return m(ITEM_INFO, itemId);
	}

	public static Message createGetSuitInfoMsg(byte[] ids) {
		Message m = m(GET_SUIT_INFO);
		m.putBytes(ids);
		return m;
	}

	public static Message createStorageListMsg() {
		return m(STORAGE_LIST);
	}

	public static Message createStorageOperateMsg(int opeType, short slotPos) {
		Message m = m(STORAGE_OPERATE, opeType);
		m.putShort(slotPos);
		return m;
	}

	public static Message createVIPStorageListMsg() {
		return m(VIP_STORAGE_LIST);
	}

	public static Message createVIPStorageOperateMsg(int opeType, short slotPos) {
		Message m = m(VIP_STORAGE_OPERATE, opeType);
		m.putShort(slotPos);
		return m;
	}

	public static Message createBrowseSkillShop(short shopId) {
		Message m = m(BROWSE_SKILL_SHOP);
		m.putShort(shopId);
		return m;
	}

	/** short skill shop id, short skill id */
	public static Message createLearnSkill(short shopId, short skillId) {
		Message m = m(LEARN_SKILL);
		m.putShort(shopId);
		m.putShort(skillId);
		return m;
	}

	// ---- shops

	static Message shopMsg(int type, short shopId) {
		Message m = m(type);
		m.putShort(shopId);
		return m;
	}

	/** The prices the client shows go along, so the server can tell they changed. */
	static void putShopItem(Message m, ShopItem si) {
		// The item id and all three prices go out as ints.
		m.putInt(si.id);
		m.putInt(si.money1);
		m.putInt(si.money2);
		m.putInt(si.money3);
	}

	public static Message createItemShopListMsg(short shopId) {
		return shopMsg(ITEM_SHOP_LIST, shopId);
	}

	public static Message createItemShopBuy(short shopId, ShopItem si, int quantity) {
		Message m = shopMsg(ITEM_SHOP_BUY, shopId);
		putShopItem(m, si);
		m.putInt(quantity);
		return m;
	}

	public static Message createItemShopSell(short shopId, int itemId, short slotPos, byte quantity) {
		Message m = shopMsg(ITEM_SHOP_SELL, shopId);
		m.putInt(itemId);
		m.putShort(slotPos);
		m.putByte(quantity);
		return m;
	}

	public static Message createCombinShop(short shopId) {
		return shopMsg(COMBIN_SHOP, shopId);
	}

	public static Message createCombinItem(short shopId, ShopItem si, short slotPos, int itemId) {
		Message m = shopMsg(COMBIN_ITEM, shopId);
		putShopItem(m, si);
		m.putShort(slotPos);
		m.putInt(itemId);
		return m;
	}

	public static Message createCombinConfirm(byte type) {
		Message m = m(COMBIN_CONFIRM);
		m.putByte(type);
		return m;
	}

	public static Message createIntegralShop(short shopId) {
		return shopMsg(INTEGRAL_SHOP, shopId);
	}

	public static Message createIntegralBuy(short shopId, int itemId, int count) {
		Message m = shopMsg(INTEGRAL_BUY, shopId);
		m.putInt(itemId);
		m.putInt(count);
		return m;
	}

	/** String name, byte n, n x (short slot, int item id, short count, int money1, int money3) */
	static Message stallStart(int type, String name, Vector list) {
		// Each stall entry carries its slot, id, count, and prices in money1 and money3 only.
		Message m = m(type, name);
		m.putByte((byte) list.size());
		for (int i = 0; i < list.size(); i++) {
			ShopItem si = (ShopItem) list.elementAt(i);
			m.putShort(si.slotPos);
			m.putInt(si.id);
			m.putShort(si.quantity);
			m.putInt(si.money1);
			m.putInt(si.money3);
		}
		return m;
	}

	public static Message createPlayerShopStartMsg(String name, Vector list) {
		return stallStart(PLAYER_SHOP_START, name, list);
	}

	public static Message createPlayerEnchantShopStartMsg(String name, Vector list) {
		return stallStart(ENCHANT_SHOP_START, name, list);
	}

	public static Message createPlayerShopEndMsg() {
		return m(PLAYER_SHOP_END);
	}

	public static Message createPlayerEnchantShopEndMsg() {
		return m(ENCHANT_SHOP_END);
	}

	public static Message createPlayerShopRecordMsg() {
		return m(PLAYER_SHOP_RECORD);
	}

	public static Message createPlayerEnchantShopRecordMsg() {
		return m(ENCHANT_SHOP_RECORD);
	}

	public static Message createPlayerShopItemListMsg(int modelId) {
		return m(PLAYER_SHOP_ITEM_LIST, modelId);
	}

	public static Message createPlayerEnchantShopItemListMsg(int modelId) {
		return m(ENCHANT_SHOP_ITEM_LIST, modelId);
	}

	/** int seller id, short slot, int item id, short count */
	public static Message createPlayerShopBuyMsg(int modelId, Item item) {
		Message m = m(PLAYER_SHOP_BUY, modelId);
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putShort(item.quantity);
		return m;
	}

	// ---- trading house

	public static Message createGoodsSellFind(byte type, byte grade, byte level, byte sortObj, byte sortType,
			String name, short size, int page) {
		Message m = m(GOODS_SELL_FIND);
		m.putByte(type);
		m.putByte(grade);
		m.putByte(level);
		m.putByte(sortObj);
		m.putByte(sortType);
		m.putString(name);
		m.putShort(size);
		m.putInt(page);
		return m;
	}

	public static Message createGoodsSellList() {
		return m(GOODS_SELL_LIST);
	}

	public static Message createGoodsSellSubmit(Item item, byte count, int money1, int money3) {
		Message m = m(GOODS_SELL_SUBMIT);
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putByte(count);
		m.putInt(money1);
		m.putInt(money3);
		return m;
	}

	public static Message createGoodsSellRetrieve(long goodId) {
		return m(GOODS_SELL_RETRIEVE, goodId);
	}

	public static Message createGoodsSellBuy(long goodId) {
		return m(GOODS_SELL_BUY, goodId);
	}

	public static Message createGoodsPurchaseList(byte typeId, int itemId, byte sortObj, byte sortType, short size,
			int page) {
		Message m = m(GOODS_PURCHASE_LIST);
		m.putByte(typeId);
		m.putInt(itemId);
		m.putByte(sortObj);
		m.putByte(sortType);
		m.putShort(size);
		m.putInt(page);
		return m;
	}

	public static Message createGoodsProvideMsg(long goodId, int count) {
		Message m = m(GOODS_PROVIDE, goodId);
		m.putInt(count);
		return m;
	}

	/** short slot, int item id, int count, byte n, n x int money */
	public static Message createGoodsAutoProvide(Item item, int count, int[] money) {
		Message m = m(GOODS_AUTO_PROVIDE);
		m.putShort(item.slotPos);
		m.putInt(item.id);
		m.putInt(count);
		m.putByte((byte) money.length);
		for (int i = 0; i < money.length; i++) {
			m.putInt(money[i]);
		}
		return m;
	}

	public static Message createGoodsPurchaseMyList() {
		return m(GOODS_PURCHASE_MY_LIST);
	}

	public static Message createGoodsPurchaseTypeList(int typeId) {
		return m(GOODS_PURCHASE_TYPE_LIST, typeId);
	}

	public static Message createGoodsPurchaseSubmit(int itemId, short count, int money1, int money3) {
		Message m = m(GOODS_PURCHASE_SUBMIT, itemId);
		m.putShort(count);
		m.putInt(money1);
		m.putInt(money3);
		return m;
	}

	public static Message createGoodsPurchaseCancel(long goodId) {
		return m(GOODS_PURCHASE_CANCEL, goodId);
	}

	public static Message createGoodsPurchaseGet(long goodId) {
		return m(GOODS_PURCHASE_GET, goodId);
	}

	// ---- mail

	/**
	 * The mail: String title, String content, int money1..3, int reqMoney1..3, byte n, n x (short
	 * slot, int item id, short count) of the attachments.
	 */
	static void putMail(Message m, Mail mail) {
		m.putString(mail.title);
		m.putString(mail.getContent());
		m.putInt(mail.money1);
		m.putInt(mail.money2);
		m.putInt(mail.money3);
		m.putInt(mail.reqMoney1);
		m.putInt(mail.reqMoney2);
		m.putInt(mail.reqMoney3);
		Item[] items = mail.attachItem;
		// Non-null attachments are counted first, so the count byte matches the entries written.
		// For example, [a, null, b] gives 2, then a and b.
		int n = 0;
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null) {
				n++;
			}
		}
		m.putByte((byte) n);
		// The n > 0 test avoids touching a null attachment array when nothing is attached.
		for (int i = 0; n > 0 && i < items.length; i++) {
			if (items[i] != null) {
				m.putShort(items[i].slotPos);
				m.putInt(items[i].id);
				m.putShort(items[i].quantity);
			}
		}
	}

	public static Message createMailSendByID(Mail mail, int id) {
		Message m = m(MAIL_SEND_ID, id);
		putMail(m, mail);
		return m;
	}

	public static Message createMailSendByName(Mail mail, String name) {
		Message m = m(MAIL_SEND_NAME, name);
		putMail(m, mail);
		return m;
	}

	public static Message createMailSendByUID(Mail mail, String uid) {
		Message m = m(MAIL_SEND_UID, uid);
		putMail(m, mail);
		return m;
	}

	public static Message createMailListMsg(int tab, byte curPage, short toPage) {
		Message m = m(MAIL_LIST, tab);
		m.putByte(curPage);
		m.putShort(toPage);
		return m;
	}

	public static Message createMailDetailMsg(long mailId) {
		return m(MAIL_DETAIL, mailId);
	}

	/** long mail id, int chosen item id (0 none). Reply: see processReply. */
	public static Message createMailAttachMsg(Mail mail, int itemId) {
		// The mail id comes from the Mail itself and is written as a long.
		Message m = m(MAIL_ATTACH, mail.id);
		m.putInt(itemId);
		return m;
	}

	public static Message createMailDeleteMsg(long mailId) {
		return m(MAIL_DELETE, mailId);
	}

	public static Message createMailBackMsg(long mailId) {
		return m(MAIL_BACK, mailId);
	}

	public static Message createMailSendGMMsg(int type, String text) {
		Message m = m(MAIL_SEND_GM, type);
		m.putString(text);
		return m;
	}

	public static Message createMailNewNotice() {
		return m(MAIL_NEW_NOTICE);
	}

	public static Message createMailSeeItem(long mailId, byte slot) {
		Message m = m(MAIL_SEE_ITEM, mailId);
		m.putByte(slot);
		return m;
	}

	// ---- payment

	public static Message createPayInfoList() {
		return m(PAY_INFO_LIST);
	}

	public static Message createPayInfoBill(int id, String cardNo, String pin) {
		Message m = m(PAY_INFO_BILL, id);
		m.putString(cardNo);
		m.putString(pin);
		return m;
	}

	public static Message createCGAMEBilling(String payType) {
		return m(CGAME_BILLING, payType);
	}

	public static Message createCGAMEInGame(String cardNo, String pin, String defineId, String type, String openType) {
		Message m = m(CGAME_IN_GAME, cardNo, pin);
		m.putString(defineId);
		m.putString(type);
		m.putString(openType);
		return m;
	}

	public static Message createPayInfoZhiFuBao(int id) {
		return m(PAY_INFO_ZHIFUBAO, id);
	}

	// ---- country

	public static Message createCountryApply(int id) {
		return m(COUNTRY_APPLY, id);
	}

	public static Message createCountryTaxRate(int id, short rate) {
		Message m = m(COUNTRY_TAX_RATE, id);
		m.putShort(rate);
		return m;
	}

	public static Message createCountryEnterRate(int id, int rate1, int rate3) {
		return m(COUNTRY_ENTER_RATE, id, rate1, rate3);
	}

	public static Message createCountryChangeName(String name) {
		return m(COUNTRY_CHANGE_NAME, name);
	}

	public static Message createCountryRecruitMsg(int id, boolean on) {
		return m(COUNTRY_RECRUIT, id, on);
	}

	public static Message createCountrySetOnlineNotify(int id, boolean on) {
		return m(COUNTRY_ONLINE_NOTIFY, id, on);
	}

	public static Message createCountryActiveMsg(int id) {
		return m(COUNTRY_ACTIVE, id);
	}

	public static Message createCountryCreateMsg(String name) {
		return m(COUNTRY_CREATE, name);
	}

	public static Message createCountryAfficheModifyMsg(String text) {
		return m(COUNTRY_AFFICHE, text);
	}

	public static Message createCountryMainMenu() {
		return m(COUNTRY_MAIN_MENU);
	}

	public static Message createCountryGetAllMission() {
		return m(COUNTRY_ALL_MISSION);
	}

	public static Message createBrowseCountryInfoMsg(int id, byte type) {
		Message m = m(COUNTRY_BROWSE_INFO, id);
		m.putByte(type);
		return m;
	}

	public static Message createCountryValidMission() {
		return m(COUNTRY_VALID_MISSION);
	}

	public static Message createCountryBuildingUpgradeMsg(int buildId) {
		return m(COUNTRY_BUILDING_UPGRADE, buildId);
	}

	public static Message createCountryBuildingRemoveMsg(int buildId) {
		return m(COUNTRY_BUILDING_REMOVE, buildId);
	}

	public static Message createCountryChangeResource(int fromId, int toId, int num) {
		return m(COUNTRY_CHANGE_RESOURCE, fromId, toId, num);
	}

	public static Message createCountryBookMsg(byte commandType) {
		Message m = m(COUNTRY_BOOK);
		m.putByte(commandType);
		return m;
	}

	public static Message createCountryBookMsg(byte commandType, int num) {
		Message m = m(COUNTRY_BOOK_NUM);
		m.putByte(commandType);
		m.putInt(num);
		return m;
	}

	/** int country id, int block flag (as createJumpMapMessage), int entry tax money1 and money3 the client knows */
	public static Message createJumpCountryMessage(int id, int blockFlag, int tax1, int tax3) {
		// The country id and block flag go out as the first two ints, then the two entry taxes.
		Message m = m(COUNTRY_JUMP, id, blockFlag);
		m.putInt(tax1);
		m.putInt(tax3);
		return m;
	}

	public static Message createCountryLeaveMsg() {
		return m(COUNTRY_LEAVE);
	}

	public static Message createCountryMemberListMsg(int id, byte rank, short pageSize, int page, byte status) {
		Message m = m(COUNTRY_MEMBER_LIST, id);
		m.putByte(rank);
		m.putShort(pageSize);
		m.putInt(page);
		m.putByte(status);
		return m;
	}

	public static Message createCountryMemberAppleListMsg(short pageSize, int page) {
		Message m = m(COUNTRY_APPLY_LIST);
		m.putShort(pageSize);
		m.putInt(page);
		return m;
	}

	public static Message createCountryApplyDealMsg(int id, boolean pass) {
		return m(COUNTRY_APPLY_DEAL, id, pass);
	}

	/**
	 * Shared layout for the paged lists: one byte key, a short page size, an int page.
	 */
	static Message pageMsg(int type, byte b, short pageSize, int page) {
		Message m = m(type);
		m.putByte(b);
		m.putShort(pageSize);
		m.putInt(page);
		return m;
	}

	public static Message createCountryListMsg(byte buildingId, short pageSize, int page) {
		return pageMsg(COUNTRY_LIST, buildingId, pageSize, page);
	}

	public static Message createCountryStorageList(boolean isSystem) {
		Message m = m(COUNTRY_STORAGE_LIST);
		m.putBoolean(isSystem);
		return m;
	}

	public static Message createCountryStoragePut(short slotPos, int num, int itemId, int quant) {
		Message m = m(COUNTRY_STORAGE_PUT);
		m.putShort(slotPos);
		m.putInt(num);
		m.putInt(itemId);
		m.putInt(quant);
		return m;
	}

	public static Message createCountryStorageGet(boolean isSystem, long uid) {
		Message m = m(COUNTRY_STORAGE_GET);
		m.putBoolean(isSystem);
		m.putLong(uid);
		return m;
	}

	public static Message createCountryStorageDel(long uid) {
		return m(COUNTRY_STORAGE_DEL, uid);
	}

	public static Message createCountryGetMission(int type) {
		return m(COUNTRY_GET_MISSION, type);
	}

	public static Message createCountryAssingMission() {
		return m(COUNTRY_ASSIGN_LIST);
	}

	/** int type, byte n, n x int mission id */
	public static Message createCountryPublishMission(int type, Vector ids) {
		Message m = m(COUNTRY_PUBLISH_MISSION, type);
		putIntList(m, ids);
		return m;
	}

	public static Message createCountryAssignMem(int pageSize, int page, int id, boolean isFirst) {
		Message m = m(COUNTRY_ASSIGN_MEM, pageSize, page, id);
		m.putBoolean(isFirst);
		return m;
	}

	/** int mission id, byte n, n x int member id */
	public static Message createCountryAssignMission(int missionId, Vector ids) {
		Message m = m(COUNTRY_ASSIGN_MISSION, missionId);
		putIntList(m, ids);
		return m;
	}

	public static Message createCountryPeopleDonate(int type, int value) {
		return m(COUNTRY_DONATE, type, value);
	}

	public static Message createCountryExchargeData() {
		return m(COUNTRY_EXCHANGE_DATA);
	}

	public static Message createCountryDelMemMsg(int id) {
		return m(COUNTRY_DEL_MEMBER, id);
	}

	public static Message createCountryAdjustJobMessage(int id, int rank) {
		return m(COUNTRY_ADJUST_JOB, id, rank);
	}

	public static Message createCountryBecomeKingMessage(int id) {
		return m(COUNTRY_BECOME_KING, id);
	}

	public static Message createCountryKingCommand(byte num) {
		Message m = m(COUNTRY_KING_COMMAND);
		m.putByte(num);
		return m;
	}

	// ---- camp and war

	public static Message createCampInfo() {
		return m(CAMP_INFO);
	}

	public static Message createSoldierList(byte type, byte rank, int pageSize, int page) {
		Message m = m(SOLDIER_LIST);
		m.putByte(type);
		m.putByte(rank);
		m.putInt(pageSize);
		m.putInt(page);
		return m;
	}

	public static Message createSoldierDealApply(int id, boolean pass, byte type) {
		Message m = m(SOLDIER_DEAL_APPLY, id, pass);
		m.putByte(type);
		return m;
	}

	public static Message createSoldierApply() {
		return m(SOLDIER_APPLY);
	}

	public static Message createDeleteSoldier(int id) {
		return m(SOLDIER_DELETE, id);
	}

	public static Message createWarBuildList() {
		return m(WAR_BUILD_LIST);
	}

	public static Message createWarBuildLevel(byte buildPos) {
		Message m = m(WAR_BUILD_LEVEL);
		m.putByte(buildPos);
		return m;
	}

	public static Message createWarDeclareList(byte buildingId, short pageSize, int page) {
		return pageMsg(WAR_DECLARE_LIST, buildingId, pageSize, page);
	}

	public static Message createCommandCreateWarDeclareList(byte buildingId, short pageSize, int page) {
		return pageMsg(WAR_COMMAND_DECLARE_LIST, buildingId, pageSize, page);
	}

	public static Message createWarDeclare(int id, int targetId, int buildId, boolean flag) {
		Message m = m(WAR_DECLARE, id, targetId, buildId);
		m.putBoolean(flag);
		return m;
	}

	public static Message createCountryCreateWarCommand(int id, int targetId, int buildId, boolean flag) {
		Message m = m(WAR_CREATE_COMMAND, id, targetId, buildId);
		m.putBoolean(flag);
		return m;
	}

	public static Message createWarAnswerInfo() {
		return m(WAR_ANSWER_INFO);
	}

	public static Message createWarDeclareAsk(int type) {
		return m(WAR_DECLARE_ASK, type);
	}

	public static Message createWinActionInfo() {
		return m(WIN_ACTION_INFO);
	}

	public static Message createWinActionDo(int id, int buildId, int warId) {
		return m(WIN_ACTION_DO, id, buildId, warId);
	}

	public static Message createWarTopPlayer(int pageSize, int line) {
		return m(WAR_TOP_PLAYER, pageSize, line);
	}

	public static Message createWarTopCountryPlayer(int pageSize, int line) {
		return m(WAR_TOP_COUNTRY_PLAYER, pageSize, line);
	}

	public static Message createWarTopCountry(int pageSize, int line) {
		return m(WAR_TOP_COUNTRY, pageSize, line);
	}

	public static Message createWarUnionApplyHelp(int id) {
		return m(UNION_APPLY_HELP, id);
	}

	public static Message createWarUnionChange(int id) {
		return m(UNION_CHANGE, id);
	}

	public static Message createWarUnionDelMember(int id) {
		return m(UNION_DEL_MEMBER, id);
	}

	public static Message createWarUnionDealApply(int id, boolean pass) {
		return m(UNION_DEAL_APPLY, id, pass);
	}

	public static Message createWarUnionApply(int unionId) {
		return m(UNION_APPLY, unionId);
	}

	public static Message createWarUnionQuit() {
		return m(UNION_QUIT);
	}

	public static Message createWarUnionCreate(String name) {
		return m(UNION_CREATE, name);
	}

	public static Message createWarUnionMy() {
		return m(UNION_MY);
	}

	public static Message createWarUnionList(int pageSize, int line) {
		return m(UNION_LIST, pageSize, line);
	}

	public static Message createWarUnionWarList(int type, int pageSize, int line) {
		return m(UNION_WAR_LIST, type, pageSize, line);
	}

	// ---- other data

	public static Message createPlayerCardMsg(int playerId) {
		return m(PLAYER_CARD, playerId);
	}

	public static Message createPlayerCardSaveMsg(byte style, String signature, String title, byte background) {
		Message m = m(PLAYER_CARD_SAVE);
		m.putByte(style);
		m.putString(signature);
		m.putString(title);
		m.putByte(background);
		return m;
	}

	public static Message createPetEvolveMsg() {
		return m(PET_EVOLVE);
	}

	/** String the fighting pet's new name */
	public static Message createPetRenameMsg(String name) {
		Message m = m(PET_RENAME);
		m.putString(name);
		return m;
	}

	/** int the mercenary's group id, byte op (0 let go, 1 fight, 2 rest) */
	public static Message createMercenarySetMsg(int groupId, byte op) {
		Message m = m(MERCENARY_SET, groupId);
		m.putByte(op);
		return m;
	}

	public static Message createPayDescribeMsg() {
		return m(PAY_DESCRIBE);
	}

	public static Message createMilestoneChapterMsg(byte chapterId) {
		Message m = m(MILESTONE_CHAPTER);
		m.putByte(chapterId);
		return m;
	}

	public static Message createGameHelpMsg(int id) {
		return m(GAME_HELP, id);
	}

	public static Message createSeeRaidersPetMsg(int playerId) {
		return m(SEE_RAIDERS_PET, playerId);
	}

	/** byte image type, int image length; Photo.sendMessage appends the image bytes */
	public static Message createPhotoUploadMsg(byte imgType, int length) {
		Message m = m(PHOTO_UPLOAD);
		m.putByte(imgType);
		m.putInt(length);
		return m;
	}

	public static Message createPhotoListMsg() {
		return m(PHOTO_LIST);
	}

	public static Message createPhotoDeleteMsg(int id) {
		return m(PHOTO_DELETE, id);
	}

	public static Message createPhotoViewMsg(int id) {
		return m(PHOTO_VIEW, id);
	}

	/** byte mode, long key (pet id or item id), short slot */
	public static Message createPetInfoMsg(byte mode, long key, short slot) {
		Message m = m(PET_INFO);
		m.putByte(mode);
		m.putLong(key);
		m.putShort(slot);
		return m;
	}

	public static Message createVipInfoMsg() {
		return m(VIP_INFO);
	}

	/** int id of the VIP card used (0 none) */
	public static Message createVipListMsg(int cardId) {
		return m(VIP_LIST, cardId);
	}

	public static Message createVipBuyMsg(byte offer) {
		Message m = m(VIP_BUY);
		m.putByte(offer);
		return m;
	}

	/** byte type (0 all, 2 by name, 3 by id), String the name or id sought */
	public static Message createActorSellListMsg(byte type, String key) {
		Message m = m(ACTOR_SELL_LIST);
		m.putByte(type);
		m.putString(key);
		return m;
	}

	public static Message createActorSellMsg(int price) {
		return m(ACTOR_SELL, price);
	}

	public static Message createActorBuyMsg(int id) {
		return m(ACTOR_BUY, id);
	}

	public static Message createQuestionMsg(boolean isHard, boolean isHelp) {
		Message m = m(QUESTION);
		m.putBoolean(isHard);
		m.putBoolean(isHelp);
		return m;
	}

	public static Message createQuestionAnswerMsg(int questionId, byte answer) {
		Message m = m(QUESTION_ANSWER, questionId);
		m.putByte(answer);
		return m;
	}

	/** long battle id, int round, byte command, byte target position, int skill or item id */
	public static Message createBattleRoundMsg(long battleId, int round, byte cmd, byte target, int useId) {
		// The battle id goes first as a long, then the round, command, target and the skill or
		// item id.
		Message m = m(BATTLE_ROUND, battleId);
		m.putInt(round);
		m.putByte(cmd);
		m.putByte(target);
		m.putInt(useId);
		return m;
	}

	/** int monster group id, boolean won; reply: the reward (processMissionReward) */
	public static Message createLocalBattleEnd(int groupId, boolean isWin) {
		// The won flag is written as a boolean after the group id.
		return m(LOCAL_BATTLE_END, groupId, isWin);
	}

	public static Message createCountryWarEnterMsg(boolean isAttack) {
		Message m = m(COUNTRY_WAR_ENTER);
		m.putBoolean(isAttack);
		return m;
	}

	public static Message createArenaEnterMsg(byte type) {
		Message m = m(ARENA_ENTER);
		m.putByte(type);
		return m;
	}

	public static Message createTeamBossEnterMsg() {
		return m(TEAM_BOSS_ENTER);
	}

	public static Message createGuessGameInfoMsg(short shopId) {
		return shopMsg(GUESS_GAME_INFO, shopId);
	}

	public static Message createGuessGameMsg(short shopId, byte choice) {
		// The shop id goes first as a short, then the player's choice byte.
		Message m = shopMsg(GUESS_GAME, shopId);
		m.putByte(choice);
		return m;
	}

	public static Message createChatUpListMsg() {
		return m(CHAT_UP_LIST);
	}
}
