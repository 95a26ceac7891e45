/*
 * Parses list rows from server messages and runs short request-and-reply dialogs. Each job sends a
 * message through MsgHandler, reads the reply in field order and usually opens a confirmation or a
 * choice menu. The shared request helper blocks until the reply arrives and drops failures by
 * their leading result byte, so callers get either a reply positioned after that byte or null.
 * Every menu opened here uses the nested Menu listener. It closes the window first, then
 * dispatches on its kind and the chosen event, with the VIP offers, the question id or the row's
 * player carried as its data.
 */
package com.hz.actor;

import java.util.Vector;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

/**
 * A player shown as a row of a list (country members, rankings, lottery, characters), and the
 * jobs reached from such rows and from VIP: VIP info and purchase, the character market, the
 * question NPC and the row menu.
 */
public class ListPlayer extends Model {

	public int times;
	public int countryHonor;
	public short countryBookNum;
	public String killInfo;
	public byte flag;
	public int luckNum;
	public String winnerList, rewardDate;
	public int rewardMoney2, rewardMoney3;
	public Item rewarditem;
	/** a character on sale: its price in KNB */
	public int sellPrice;

	public ListPlayer() {
		super((byte) 9);
	}

	/**
	 * A member to assign a country mission to: int id, String name, byte level, byte job,
	 * byte countryRank, boolean online (false: int minutes offline).
	 */
	public static ListPlayer fromBytesToCountryAssingMem(Message m) {
		ListPlayer p = new ListPlayer();
		p.id = m.getInt();
		p.setName(m.getString());
		p.level = m.getByte();
		p.job = m.getByte();
		p.countryRank = m.getByte();
		// Online players only get status bit 1. Offline ones carry their minutes away instead, so
		// times means something only while bit 1 is clear.
		if (m.getBoolean()) {
			p.setStatusBit(1);
		} else {
			p.times = m.getInt();
		}
		return p;
	}

	/** A time left in ms as "d ngày h giờ m phút" (parts that are 0 left out; "0 phút" at the end). */
	public static String getTime(long ms) {
		// Whole minutes by integer division, so the last partial minute is dropped: 119999 ms
		// gives 1.
		return Utilities.getTimeStrByMin((int) (ms / 60000), true);
	}

	/**
	 * Sends a request and returns its reply when its first byte (the result) is not below 0; else
	 * shows the String error that follows.
	 */
	public static Message request(Message msg) {
		// A failed send or wait and an empty receive both give null, so callers need one null
		// check only.
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		Message r = MsgHandler.getReceiveMsg();
		if (r == null) {
			return null;
		}
		// Reading the result byte advances the reply, so a returned message starts at the first
		// data field after it.
		if (r.getByte() < 0) {
			UIHandler.alertMessage(r.getString());
			return null;
		}
		return r;
	}

	/**
	 * The player's VIP state. Reply: byte vipLevel, long time left (ms), String privileges. A VIP
	 * may renew from here.
	 */
	public static void getVipInfo() {
		Player p = GameWorld.myPlayer;
		Message r = request(MsgHandler.createVipInfoMsg());
		// The request goes out before the player check, so with no local player the reply is read
		// but nothing is applied.
		if (p == null || r == null) {
			return;
		}
		p.vipLevel = r.getByte();
		long left = r.getLong();
		String text = "VIP " + p.vipLevel + "\n"
				+ Utilities.manageString("K\u00ec h\u1ea1n c\u00f2n: %U", getTime(left)) + "\n" + r.getString()
				+ "\n\nGia h\u1ea1n VIP?";
		if (UIHandler.waitForTwiceSureUI("VIP", text, 3) == UIHandler.SURE_YES) {
			// With no bag, null is passed and doOpenVIP sends 0 as the card id.
			doOpenVIP(p.bag == null ? null : p.bag.getItem(PlayerBag.POS_VIP_CARD), null);
		}
	}

	/**
	 * Opens or renews VIP (vipCard: the card in bag slot 17, null when none). The request
	 * carries int card id (0 none); reply: byte n, then n times (byte offer, String name, int KNB price,
	 * int days). The chosen offer goes to doBuyVIP.
	 */
	public static void doOpenVIP(Item vipCard, UIHandler parent) {
		Message r = request(MsgHandler.createVipListMsg(vipCard == null ? 0 : vipCard.id));
		if (r == null) {
			return;
		}
		int n = r.getByte();
		Vector labels = new Vector(), events = new Vector();
		// Each offer keeps {offer id, price} at the index used as its menu event, so Menu finds it
		// from the chosen row's event.
		int[][] offers = new int[n][];
		for (int i = 0; i < n; i++) {
			byte offer = r.getByte();
			String name = r.getString();
			int price = r.getInt();
			int days = r.getInt();
			offers[i] = new int[] { offer, price };
			Tool.addChoiceMenu(labels, name + " (" + days + " ng\u00e0y) " + price + getMoneyText(11), events, i);
		}
		// The back row has event -1, which Menu treats as close only.
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		String[] menu = Tool.getStringArrayByVector(labels);
		UIHandler.createChoiceMenu(menu, events, Utilities.getMenuWidth(menu), new Menu(Menu.VIP, offers), (short) 0, parent);
	}

	/**
	 * Buys a VIP offer for its KNB price after a confirmation. The request
	 * carries byte offer; reply:
	 * byte vipLevel, long time left (ms), int money1, money2, money3 (the new totals), the VIP card
	 * (Item.fromBytes, slot 17).
	 */
	static void doBuyVIP(int offer, int price) {
		Player p = GameWorld.myPlayer;
		// Short-circuits: no player, a declined confirmation or too little KNB each stop before
		// any request is sent. checkEnoughMoney shows the shortfall itself.
		if (p == null || UIHandler.waitForTwiceSureUI(GameText.getText(15),
				Utilities.manageString("Chi %U m\u1edf \u0111\u1eb7c quy\u1ec1n VIP?", price + getMoneyText(11)), 3) != UIHandler.SURE_YES
				|| !checkEnoughMoney(price, 0, 0)) {
			return;
		}
		Message r = request(MsgHandler.createVipBuyMsg((byte) offer));
		if (r == null) {
			return;
		}
		p.vipLevel = r.getByte();
		long left = r.getLong();
		StringBuffer sb = new StringBuffer();
		// The reply carries new totals. setPlayerMoney replaces the money and writes each
		// difference into sb for the alert below: 500 KNB before and 400 after adds the line "KNB
		// -100".
		setPlayerMoney(r.getInt(), r.getInt(), r.getInt(), sb);
		Item card = Item.fromBytes(r);
		if (p.bag != null) {
			p.bag.setItem(card);
		}
		// The relative time left becomes an absolute expiry on the local clock at receipt.
		card.expireTime = System.currentTimeMillis() + left;
		UIHandler.updateDataToPlayerEquipUI(UIHandler.getUIByType(2), p, false); // the bag's money and card, if open
		UIHandler.alertMessage("VIP", "M\u1edf VIP th\u00e0nh c\u00f4ng! K\u00ec h\u1ea1n: " + getTime(left) + "\n" + sb.toString());
	}

	/** Goods that only Super QQ members may buy. */
	public static void doSuperQQNotice() {
		UIHandler.alertMessage(GameText.getText(15), "Ch\u1ec9 th\u00e0nh vi\u00ean Super QQ m\u1edbi mua \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m n\u00e0y!");
	}

	/**
	 * Characters on sale at the matchmaker (10032): all (type 0), or those found by name (2) or id
	 * (3). Reply: byte n, then n times (int id, String name, byte level, byte job, int KNB price).
	 * Null when the request fails.
	 */
	public static Vector doActorSellList(byte type, String key) {
		// Unlike request, no result byte is read here. A missing reply gives an empty list rather
		// than null.
		if (!MsgHandler.waitForRequest(MsgHandler.createActorSellListMsg(type, key))) {
			return null;
		}
		Message r = MsgHandler.getReceiveMsg();
		Vector v = new Vector();
		int n = r == null ? 0 : r.getByte();
		for (int i = 0; i < n; i++) {
			ListPlayer p = new ListPlayer();
			p.id = r.getInt();
			p.setName(r.getString());
			p.level = r.getByte();
			p.job = r.getByte();
			p.sellPrice = r.getInt();
			v.addElement(p);
		}
		return v;
	}

	/** A row of the characters on sale: name, level, job and price. */
	public String getSellInfo() {
		return getName() + " " + Utilities.manageString(GameText.getText(177), "" + level) + " " + Define.getJobString(job) + ": "
				+ sellPrice + getMoneyText(11);
	}

	/** Puts the character in the world on sale at the matchmaker (10031) for the price asked. Reply: String the result. */
	public static void doActorSell() {
		Message f = GameForm.waitForGameForm(GameForm.createActorSellForm());
		// The form's reply supplies the price. f is then reused for the server's reply, which is
		// read only when both waits succeed.
		if (f != null && MsgHandler.waitForRequest(MsgHandler.createActorSellMsg(f.getInt())) && (f = MsgHandler.getReceiveMsg()) != null) {
			UIHandler.alertMessage(f.getString());
		}
	}

	/**
	 * Buys a character on sale after a confirmation; it joins the account's characters. Reply: int
	 * the KNB left. True when bought.
	 */
	public static boolean doActorBuy(ListPlayer p) {
		Player me = GameWorld.myPlayer;
		if (me == null || UIHandler.waitForTwiceSureUI(GameText.getText(15), "Mua " + p.getSellInfo() + "?", 3) != UIHandler.SURE_YES
				|| !MsgHandler.waitForRequest(MsgHandler.createActorBuyMsg(p.id))) {
			return false;
		}
		Message r = MsgHandler.getReceiveMsg();
		// The reply holds only the KNB total, so the other two moneys are left unchanged.
		if (r != null) {
			me.money1 = r.getInt();
		}
		UIHandler.alertMessage("\u0110\u00e3 mua " + p.getName() + "! Nh\u00e2n v\u1eadt \u1edf danh s\u00e1ch nh\u00e2n v\u1eadt (Ch\u1ecdn nh\u00e2n v\u1eadt).");
		return true;
	}

	/**
	 * The question NPC (10035 plain, 10036 isHard, 10038 isHelp). The request carries boolean
	 * isHard, boolean isHelp; reply: int question id, String question, byte n, n times String answer. The
	 * chosen answer is sent (int question id, byte answer); reply String result.
	 */
	public static void doOpenQuestion(boolean isHard, boolean isHelp) {
		Message r = request(MsgHandler.createQuestionMsg(isHard, isHelp));
		if (r == null) {
			return;
		}
		int qid = r.getInt();
		String q = r.getString();
		int n = r.getByte();
		Vector labels = new Vector(), events = new Vector();
		// Answer rows use their index as the event, and that index is what doAnswer sends back as
		// the answer byte.
		for (int i = 0; i < n; i++) {
			Tool.addChoiceMenu(labels, r.getString(), events, i);
		}
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		// The question id rides in the listener, so doAnswer can send it together with the chosen
		// answer.
		UIHandler.createAreaMessageWin(q, Tool.getStringArrayByVector(labels), events, new Menu(Menu.QUESTION, new Integer(qid)), (byte) 0, null);
	}

	static void doAnswer(int qid, int answer) {
		Message r = request(MsgHandler.createQuestionAnswerMsg(qid, (byte) answer));
		if (r != null) {
			UIHandler.alertMessage(r.getString());
		}
	}

	/** The menu of a player row: add as friend, send a mail, back. */
	public static void doShowPlayerMenu(UIHandler parent, ListPlayer p, int subType) {
		if (p == null) {
			return;
		}
		Vector labels = new Vector(), events = new Vector();
		Tool.addChoiceMenu(labels, "K\u1ebft b\u1ea1n", events, 1);
		Tool.addChoiceMenu(labels, "G\u1eedi th\u01b0", events, 2);
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		String[] menu = Tool.getStringArrayByVector(labels);
		// The row's player is kept in the listener for doPlayerMenu, and subType is passed through
		// as the menu's short argument.
		UIHandler.createChoiceMenu(menu, events, Utilities.getMenuWidth(menu), new Menu(Menu.PLAYER, p), (short) subType, parent);
	}

	static void doPlayerMenu(int event, ListPlayer p) {
		if (event == 1) {
			// The invite is reported once the wait succeeds. No reply field is read.
			if (MsgHandler.waitForRequest(MsgHandler.createRelationAddById(Define.RELATION_FRIEND, p.id))) {
				UIHandler.alertMessage("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n t\u1edbi " + p.name);
			}
		} else if (event == 2) {
			UIHandler.createMailSendUI(p.name, (byte) 0);
		}
	}

	/** Listener of the menus opened here: runs the chosen entry (event -1 only closes). */
	static class Menu implements UIListener {
		/**
		 * kind decides how data is read: VIP an int[][] of {offer, price}, QUESTION an Integer
		 * question id, PLAYER a ListPlayer.
		 */
		static final int VIP = 0, QUESTION = 1, PLAYER = 2;
		int kind;
		Object data;

		Menu(int kind, Object data) {
			this.kind = kind;
			this.data = data;
		}

		public void processLayerAction(UIHandler ui, int code) {
			if (code == 0 && ui.getActionGWidget() != null) {
				int ev = ui.getActionGWidget().getEventType();
				// The menu closes before dispatch, so the follow-up runs with this window already
				// gone. Event -1 stops right after the close.
				ui.close();
				if (ev < 0) {
					return;
				}
				if (kind == VIP) {
					int[] o = ((int[][]) data)[ev];
					doBuyVIP(o[0], o[1]);
				} else if (kind == QUESTION) {
					doAnswer(((Integer) data).intValue(), ev);
				} else {
					doPlayerMenu(ev, (ListPlayer) data);
				}
			} else if (code == 1) {
				ui.close();
			}
		}

		public void processLayerClose(UIHandler ui) {
			ui.close();
		}
	}
}
