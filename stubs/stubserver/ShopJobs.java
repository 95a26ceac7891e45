/*
 * Answers the shop and trade message ids that install registers on the server: each handler reads
 * its request from in and writes its reply to out. Goods, VIP offers and payment rows come from
 * shops.txt, which is read once when the class loads; lines starting with "#" and blank lines are
 * skipped, and the rest are split on tabs. Handlers change the shared server.state while holding a
 * lock on it, and reject a request by throwing StubServer.Refused. A seller who is online gets
 * their new money as a pushed details message.
 */
package stubserver;

import static com.hz.main.MsgHandler.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.hz.core.Define;
import com.hz.core.PlayerBag;
import com.hz.net.Message;

/**
 * The stand-in server's shop and trade requests: the NPC shops and points shops (goods from
 * shops.txt), players' stalls, the trading house (lots and purchase orders), the character market,
 * top-up and VIP. Money:
 * money1 KNB, money2 leaves, money3 silver. Top-up credits nothing: the stand-in cannot take a
 * payment, so every way of paying ends unpaid.
 */
class ShopJobs {

	/** The VIP card (slot 17, a time item) that VIP_BUY gives. */
	static final int VIP_CARD = 3001;
	static final long DAY = 24 * 3600000L;

	/** A row of shops.txt: the kind (good, vip, pay, package, describe) and its fields. */
	static final List<String[]> DATA = new ArrayList<>();
	static {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(ShopJobs.class.getResourceAsStream("shops.txt"),
				StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					DATA.add(line.split("\t"));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	final StubServer server;

	ShopJobs(StubServer server) {
		this.server = server;
	}

	static void install(StubServer s) {
		ShopJobs j = new ShopJobs(s);
		s.reply(ITEM_SHOP_LIST, j::shopList);
		s.reply(ITEM_SHOP_BUY, j::shopBuy);
		s.reply(ITEM_SHOP_SELL, j::shopSell);
		s.reply(INTEGRAL_SHOP, j::pointsList);
		s.reply(INTEGRAL_BUY, j::pointsBuy);
		for (int kind = 0; kind < 2; kind++) {
			byte k = (byte) kind;
			s.reply(kind == 0 ? PLAYER_SHOP_START : ENCHANT_SHOP_START, (se, in, out) -> j.stallStart(se, in, k));
			s.reply(kind == 0 ? PLAYER_SHOP_ITEM_LIST : ENCHANT_SHOP_ITEM_LIST, (se, in, out) -> j.stallList(in, out, k));
			s.reply(kind == 0 ? PLAYER_SHOP_RECORD : ENCHANT_SHOP_RECORD, (se, in, out) -> j.stallRecord(se, out, k));
			s.reply(kind == 0 ? PLAYER_SHOP_END : ENCHANT_SHOP_END, (se, in, out) -> j.stallEnd(se, out, k));
		}
		s.reply(PLAYER_SHOP_BUY, j::stallBuy);
		s.reply(11524, j::enchantBuy);
		s.reply(GOODS_SELL_SUBMIT, j::lotSubmit);
		s.reply(GOODS_SELL_FIND, j::lotFind);
		s.reply(GOODS_SELL_LIST, (se, in, out) -> {
			List<State.Lot> mine = j.own(s.state.lots, se.actor());
			out.putByte((byte) mine.size());
			mine.forEach(l -> lotRow(out, l));
		});
		s.reply(GOODS_SELL_RETRIEVE, j::lotRetrieve);
		s.reply(GOODS_SELL_BUY, j::lotBuy);
		s.reply(GOODS_PURCHASE_TYPE_LIST, j::orderKinds);
		s.reply(GOODS_PURCHASE_SUBMIT, j::orderSubmit);
		s.reply(GOODS_PURCHASE_LIST, j::orderList);
		s.reply(GOODS_PURCHASE_MY_LIST, (se, in, out) -> {
			List<State.Lot> mine = j.own(s.state.orders, se.actor());
			out.putByte((byte) mine.size());
			mine.forEach(o -> orderRow(out, o, true));
		});
		s.reply(GOODS_PROVIDE, j::orderSupply);
		s.reply(GOODS_AUTO_PROVIDE, j::orderAutoSupply);
		s.reply(GOODS_PURCHASE_GET, j::orderCollect);
		s.reply(GOODS_PURCHASE_CANCEL, j::orderCancel);
		s.reply(PAY_DESCRIBE, (se, in, out) -> {
			List<String[]> rows = rows("describe", null);
			out.putByte((byte) rows.size());
			rows.forEach(r -> {
				out.putString(r[1]);
				out.putString(r[2]);
			});
		});
		s.reply(PAY_INFO_LIST, j::payList);
		s.reply(CGAME_BILLING, j::payPackages);
		s.reply(CGAME_IN_GAME, j::payCard);
		s.reply(PAY_INFO_BILL, (se, in, out) -> {
			in.getInt();
			out.putString("Kh\u00f4ng x\u00e1c nh\u1eadn \u0111\u01b0\u1ee3c th\u1ebb " + in.getString()
					+ ": ch\u01b0a thanh to\u00e1n, kh\u00f4ng c\u1ed9ng KNB.");
		});
		s.reply(PAY_INFO_ZHIFUBAO, (se, in, out) -> out.putString(System.getProperty("pay-url", "http://localhost/nap-tien")
				+ "?id=" + in.getInt()));
		s.reply(ACTOR_SELL, j::actorSell);
		s.reply(ACTOR_SELL_LIST, j::actorSellList);
		s.reply(ACTOR_BUY, j::actorBuy);
		s.reply(VIP_INFO, j::vipInfo);
		s.reply(VIP_LIST, (se, in, out) -> {
			List<String[]> rows = rows("vip", null);
			out.putByte((byte) 0);
			out.putByte((byte) rows.size());
			rows.forEach(r -> {
				out.putByte(Byte.parseByte(r[1]));
				out.putString(r[2]);
				out.putInt(Integer.parseInt(r[3]));
				out.putInt(Integer.parseInt(r[4]));
			});
		});
		s.reply(VIP_BUY, j::vipBuy);
		s.reply(VIP_STORAGE_LIST, (se, in, out) -> {
			List<State.Item> vipStore = new ArrayList<>();
			se.actor().bag.stream().filter(it -> it.slot >= 160 && it.slot < 220).forEach(vipStore::add);
			out.putByte((byte) vipStore.size());
			vipStore.forEach(it -> Writers.item(out, it));
		});
	}

	// ---- the character market (the matchmaker's "Bán nhân vật" and "Mua nhân vật")

	/**
	 * int price (KNB): the character in the world goes on sale; the account needs another character,
	 * which is paid when it is sold. Reply: String the result.
	 */
	void actorSell(StubServer.Session se, Message in, Message out) {
		State.Actor c = se.actor();
		int price = in.getInt();
		if (price <= 0) {
			throw new StubServer.Refused("Gi\u00e1 b\u00e1n ph\u1ea3i l\u1edbn h\u01a1n 0!");
		}
		synchronized (server.state) {
			if (c.owner.actors.size() < 2) {
				throw new StubServer.Refused("C\u1ea7n m\u1ed9t nh\u00e2n v\u1eadt kh\u00e1c \u0111\u1ec3 nh\u1eadn ti\u1ec1n b\u00e1n!");
			}
			server.state.actorsOnSale.put(c, price);
		}
		out.putString(c.name + " \u0111\u00e3 \u0111\u01b0\u1ee3c rao b\u00e1n v\u1edbi gi\u00e1 " + price + " KNB.");
	}

	/**
	 * byte type (0 all, 2 by name, 3 by id), String the name or id sought. Reply: byte n, n x (int
	 * id, String name, byte level, byte job, int price).
	 */
	void actorSellList(StubServer.Session se, Message in, Message out) {
		se.actor();
		byte type = in.getByte();
		String key = in.getString().trim().toLowerCase();
		List<State.Actor> found = new ArrayList<>();
		synchronized (server.state) {
			for (State.Actor c : server.state.actorsOnSale.keySet()) {
				if (type == 0 || (type == 2 ? c.name.toLowerCase().contains(key) : String.valueOf(c.id).equals(key))) {
					found.add(c);
				}
			}
			out.putByte((byte) found.size());
			for (State.Actor c : found) {
				out.putInt(c.id);
				out.putString(c.name);
				out.putByte(c.level);
				out.putByte(c.job);
				out.putInt(server.state.actorsOnSale.get(c));
			}
		}
	}

	/**
	 * int id of a character on sale, not in the world: the buyer's character pays its price (KNB),
	 * the seller's character in the world (else its first other one) gets it, and the character
	 * moves to the buyer's account on the buyer's line. Reply: int the buyer's KNB left.
	 */
	void actorBuy(StubServer.Session se, Message in, Message out) {
		State.Actor me = se.actor();
		int id = in.getInt();
		synchronized (server.state) {
			State.Actor sold = server.state.actors.get(id);
			Integer price = sold == null ? null : server.state.actorsOnSale.get(sold);
			if (price == null || sold.owner == me.owner) {
				throw new StubServer.Refused(price == null ? "Nh\u00e2n v\u1eadt kh\u00f4ng c\u00f2n b\u00e1n!" : "\u0110\u00e2y l\u00e0 nh\u00e2n v\u1eadt c\u1ee7a b\u1ea1n!");
			}
			if (server.online(id) != null) {
				throw new StubServer.Refused("Nh\u00e2n v\u1eadt \u0111ang trong tr\u00f2 ch\u01a1i, h\u00e3y th\u1eed l\u1ea1i sau!");
			}
			if (me.money1 < price) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 KNB!");
			}
			State.Account seller = sold.owner;
			StubServer.Session at = null;
			for (StubServer.Session o : server.sessions) {
				at = o.account == seller && o.actor != null ? o : at;
			}
			State.Actor payee = at != null ? at.actor : seller.actors.get(seller.actors.get(0) == sold ? 1 : 0);
			me.money1 -= price;
			payee.money1 += price;
			server.state.actorsOnSale.remove(sold);
			seller.actors.remove(sold);
			sold.owner = me.owner;
			sold.line = me.line;
			me.owner.actors.add(sold);
			out.putInt(me.money1);
			if (at != null) {
				at.push(Writers.detailPush(payee));
				at.push(StubServer.message(1, sold.name + " \u0111\u00e3 \u0111\u01b0\u1ee3c b\u00e1n: +" + price + " KNB"));
			}
		}
	}

	// ---- data and helpers

	/** The rows of shops.txt of a kind, and with field 1 equal to key (null: all). */
	static List<String[]> rows(String kind, String key) {
		List<String[]> list = new ArrayList<>();
		for (String[] r : DATA) {
			if (r[0].equals(kind) && (key == null || r[1].equals(key))) {
				list.add(r);
			}
		}
		return list;
	}

	/** A good's item (slot 0, count 1) from its row. */
	static State.Item good(String[] r) {
		return new State.Item(Integer.parseInt(r[2]), Byte.parseByte(r[3]), r[4], r[5], (short) 0, (short) 1,
				Short.parseShort(r[10]), Short.parseShort(r[11]), Math.max(1, (Integer.parseInt(r[6]) + Integer.parseInt(r[8])) / 2));
	}

	/** The row of item id in shop (null: not sold there). */
	static String[] goodRow(int shop, int id) {
		for (String[] r : rows("good", Integer.toString(shop))) {
			if (Integer.parseInt(r[2]) == id) {
				return r;
			}
		}
		return null;
	}

	static boolean isVip(State.Actor c) {
		State.Item card = bagItem(c, 17);
		return c.vipLevel > 0 && card != null && card.until > System.currentTimeMillis();
	}

	static State.Item bagItem(State.Actor c, int slot) {
		for (State.Item it : c.bag) {
			if (it.slot == slot) {
				return it;
			}
		}
		return null;
	}

	/** The bag item at slot with that id (slots 30..89), else refused. */
	static State.Item own(State.Actor c, int slot, int id) {
		State.Item it = bagItem(c, slot);
		if (it == null || it.id != id || slot < PlayerBag.BAG_START || slot > PlayerBag.BAG_START + PlayerBag.BAG_NUM - 1) {
			throw new StubServer.Refused("V\u1eadt ph\u1ea9m kh\u00f4ng c\u00f3 trong t\u00fai!");
		}
		return it;
	}

	/** Takes count of the item at its slot. */
	static void take(State.Actor c, State.Item it, int count) {
		if (count <= 0 || count > it.count) {
			throw new StubServer.Refused("S\u1ed1 l\u01b0\u1ee3ng kh\u00f4ng \u0111\u00fang!");
		}
		it.count -= count;
		if (it.count == 0) {
			c.bag.remove(it);
		}
	}

	/**
	 * Puts count of proto into c's bag as PlayerBag.addItem does: onto a stack of the same id with
	 * room, else into the lowest free bag slot. Returns the slot's item; a full bag is refused.
	 */
	static State.Item give(State.Actor c, State.Item proto, int count) {
		int stack = proto.isWeapon() ? 1 : 99;
		for (int slot = PlayerBag.BAG_START; slot <= PlayerBag.BAG_START + PlayerBag.BAG_NUM - 1; slot++) {
			State.Item it = bagItem(c, slot);
			if (it != null && it.id == proto.id && stack > 1 && it.count + count <= stack) {
				it.count += count;
				return it;
			}
		}
		for (int slot = PlayerBag.BAG_START; slot <= PlayerBag.BAG_START + PlayerBag.BAG_NUM - 1; slot++) {
			if (bagItem(c, slot) == null) {
				State.Item it = proto.copy((short) slot, (short) count);
				c.bag.add(it);
				return it;
			}
		}
		throw new StubServer.Refused("T\u00fai \u0111\u00e3 \u0111\u1ea7y!");
	}

	/** Takes the money, or refuses when c has too little. */
	static void pay(State.Actor c, long m1, long m2, long m3) {
		if (c.money1 < m1 || c.money2 < m2 || c.money3 < m3) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!");
		}
		c.money1 -= m1;
		c.money2 -= m2;
		c.money3 -= m3;
	}

	/** The money totals: int money1, money2, money3. */
	static void money(Message out, State.Actor c) {
		out.putInt(c.money1);
		out.putInt(c.money2);
		out.putInt(c.money3);
	}

	/** Tells a player in the world its new money (a data block push of its details). */
	void pushMoney(State.Actor a) {
		StubServer.Session o = server.online(a.id);
		if (o != null) {
			o.push(Writers.detailPush(a));
		}
	}

	/** An item block (MsgHandler.processAddItemMsg): byte n, n x (short count, Item.fromBytes). */
	static void items(Message out, State.Item... got) {
		out.putByte((byte) got.length);
		for (State.Item it : got) {
			out.putShort(it.count);
			Writers.item(out, it);
		}
	}

	// ---- NPC shop

	/** short shop. Reply: unsigned byte n, n x (Atts2, int money1..3, byte status, short max buy, short stock, byte hot). */
	void shopList(StubServer.Session s, Message in, Message out) {
		List<String[]> goods = rows("good", Short.toString(in.getShort()));
		if (goods.isEmpty()) {
			throw new StubServer.Refused("Ti\u1ec7m kh\u00f4ng c\u00f3 h\u00e0ng!");
		}
		out.putByte((byte) goods.size());
		for (String[] r : goods) {
			Writers.template(out, good(r));
			out.putInt(Integer.parseInt(r[6]));
			out.putInt(Integer.parseInt(r[7]));
			out.putInt(Integer.parseInt(r[8]));
			out.putByte((byte) 0);
			out.putShort((short) -1);
			out.putShort((short) -1);
			out.putByte((byte) 0);
		}
	}

	/**
	 * short shop, int item id, int money1..3 (the prices the client saw), int count. Reply: byte
	 * result: -14 VIP only, -19 Super QQ members only, -1 refused (String); 1 the prices changed; 0: int id, short slot, byte
	 * count, int money1..3 totals, short max buy, short stock.
	 */
	void shopBuy(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		String[] r = goodRow(in.getShort(), in.getInt());
		int m1 = in.getInt(), m2 = in.getInt(), m3 = in.getInt(), count = in.getInt();
		if (r == null || count <= 0 || count > 99) {
			out.putByte((byte) -1);
			out.putString("V\u1eadt ph\u1ea9m kh\u00f4ng b\u00e1n \u1edf \u0111\u00e2y!");
			return;
		}
		if (m1 != Integer.parseInt(r[6]) || m2 != Integer.parseInt(r[7]) || m3 != Integer.parseInt(r[8])) {
			out.putByte((byte) 1);
			return;
		}
		if (Integer.parseInt(r[12]) < 0) { // for Super QQ members, whom the stand-in does not know
			out.putByte((byte) -19);
			out.putString("Ch\u1ec9 th\u00e0nh vi\u00ean Super QQ!");
			return;
		}
		if (Integer.parseInt(r[12]) > 0 && !isVip(c)) {
			out.putByte((byte) -14);
			out.putString("Ch\u1ec9 VIP m\u1edbi mua \u0111\u01b0\u1ee3c!");
			return;
		}
		synchronized (server.state) {
			try {
				pay(c, (long) m1 * count, (long) m2 * count, (long) m3 * count);
			} catch (StubServer.Refused e) {
				out.putByte((byte) -1);
				out.putString(e.getMessage());
				return;
			}
			State.Item it = give(c, good(r), count);
			out.putByte((byte) 0);
			out.putInt(it.id);
			out.putShort(it.slot);
			out.putByte((byte) count);
			money(out, c);
			out.putShort((short) -1);
			out.putShort((short) -1);
		}
	}

	/** short shop (one with goods), int item id, short slot, byte count: the item's price in silver a piece. Reply: the money totals. */
	void shopSell(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		short shop = in.getShort();
		int id = in.getInt();
		short slot = in.getShort();
		int count = in.getByte();
		if (rows("good", Short.toString(shop)).isEmpty()) {
			throw new StubServer.Refused("H\u00e3y m\u1edf ti\u1ec7m c\u1ee7a th\u01b0\u01a1ng nh\u00e2n tr\u01b0\u1edbc!");
		}
		synchronized (server.state) {
			State.Item it = own(c, slot, id);
			take(c, it, count);
			c.money3 += it.price * count;
			money(out, c);
		}
	}

	// ---- points shop

	/** short shop. Reply: byte n, n x (Atts2, int points (points shops), byte status, short max buy, short stock). */
	void pointsList(StubServer.Session s, Message in, Message out) {
		short shop = in.getShort();
		List<String[]> goods = rows("good", Short.toString(shop));
		out.putByte((byte) goods.size());
		for (String[] r : goods) {
			Writers.template(out, good(r));
			if (Define.isIntegralShop(shop) || Define.isArenaShop(shop) || Define.isSkyArenaShop(shop)) {
				out.putInt(Integer.parseInt(r[9]));
			}
			out.putByte((byte) 0);
			out.putShort((short) -1);
			out.putShort((short) -1);
		}
	}

	/**
	 * short shop, int item id, int count: paid in the shop's points (an arena shop's in arena
	 * points, the arena score; a furnace's in silver, the item's own price). Reply: byte result (-1
	 * String); 0: int id, short, byte count, int points left, short, short; a furnace pushes the money.
	 */
	void pointsBuy(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		short shop = in.getShort();
		String[] r = goodRow(shop, in.getInt());
		int count = in.getInt();
		boolean arena = Define.isArenaShop(shop), furnace = Define.isFurnaceShop(shop);
		synchronized (server.state) {
			int have = arena ? c.activity.arenaScore : furnace ? c.money3 : c.integral;
			int cost = r == null ? 0 : (furnace ? good(r).price : Integer.parseInt(r[9])) * count;
			if (r == null || count <= 0 || cost > have) {
				out.putByte((byte) -1);
				out.putString(r == null ? "V\u1eadt ph\u1ea9m kh\u00f4ng \u0111\u1ed5i \u1edf \u0111\u00e2y!"
						: furnace ? "Kh\u00f4ng \u0111\u1ee7 b\u1ea1c!" : "Kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m! C\u00f2n " + have + " \u0111i\u1ec3m.");
				return;
			}
			State.Item it = give(c, good(r), count);
			if (arena) {
				c.activity.arenaScore -= cost;
			} else if (furnace) {
				c.money3 -= cost;
			} else {
				c.integral -= cost;
			}
			out.putByte((byte) 0);
			out.putInt(it.id);
			out.putShort((short) -1);
			out.putByte((byte) count);
			out.putInt(have - cost);
			out.putShort((short) -1);
			out.putShort((short) -1);
		}
		if (furnace) {
			s.later.add(Writers.detailPush(c));
		}
	}

	// ---- stalls

	/** String name, byte n, n x (short slot, int item id, short count, int money1, int money3). No reply fields. */
	void stallStart(StubServer.Session s, Message in, byte kind) {
		State.Actor c = s.actor();
		State.Stall st = new State.Stall();
		st.name = in.getString();
		st.kind = kind;
		int n = in.getByte();
		synchronized (server.state) {
			if (c.stall != null) {
				throw new StubServer.Refused("\u0110ang b\u00e0y b\u00e1n!");
			}
			for (int i = 0; i < n; i++) {
				short slot = in.getShort();
				State.Item it = own(c, slot, in.getInt());
				int count = in.getShort(), m1 = in.getInt(), m3 = in.getInt();
				if (count <= 0 || count > it.count || (m1 <= 0 && m3 <= 0)) {
					throw new StubServer.Refused(it.name + ": s\u1ed1 l\u01b0\u1ee3ng ho\u1eb7c gi\u00e1 kh\u00f4ng \u0111\u00fang!");
				}
				st.entries.add(new int[] { slot, count, m1, m3 });
			}
			if (st.entries.isEmpty()) {
				throw new StubServer.Refused("Ch\u01b0a c\u00f3 v\u1eadt ph\u1ea9m b\u00e0y b\u00e1n!");
			}
			c.stall = st;
		}
		server.pushPlayers(c);
	}

	/** The stall of kind that player id has open, else refused. */
	State.Actor seller(int id, byte kind) {
		StubServer.Session o = server.online(id);
		if (o == null || o.actor.stall == null || o.actor.stall.kind != kind) {
			throw new StubServer.Refused("Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng b\u00e0y b\u00e1n!");
		}
		return o.actor;
	}

	/** int seller id. Reply: String stall name, byte n, n x (Item.fromBytes, byte count, int money1, int money3). */
	void stallList(Message in, Message out, byte kind) {
		synchronized (server.state) {
			State.Actor from = seller(in.getInt(), kind);
			State.Stall st = from.stall;
			List<int[]> left = new ArrayList<>();
			st.entries.stream().filter(e -> e[1] > 0).forEach(left::add);
			out.putString(st.name);
			out.putByte((byte) left.size());
			for (int[] e : left) {
				Writers.item(out, bagItem(from, e[0]));
				out.putByte((byte) e[1]);
				out.putInt(e[2]);
				out.putInt(e[3]);
			}
		}
	}

	/** int seller id, short slot, int item id, short count: the money and the item move. Reply: the buyer's money totals; the seller's money is pushed. */
	void stallBuy(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			State.Actor from = seller(in.getInt(), (byte) 0);
			short slot = in.getShort();
			int id = in.getInt(), count = in.getShort();
			int[] entry = null;
			for (int[] e : from.stall.entries) {
				entry = e[0] == slot ? e : entry;
			}
			State.Item it = bagItem(from, slot);
			if (entry == null || it == null || it.id != id || from == c) {
				throw new StubServer.Refused("V\u1eadt ph\u1ea9m \u0111\u00e3 b\u00e1n!");
			}
			if (count <= 0 || count > entry[1]) {
				throw new StubServer.Refused("S\u1ed1 l\u01b0\u1ee3ng kh\u00f4ng \u0111\u1ee7!");
			}
			pay(c, (long) entry[2] * count, 0, (long) entry[3] * count);
			give(c, it, count);
			take(from, it, count);
			entry[1] -= count;
			from.money1 += entry[2] * count;
			from.money3 += entry[3] * count;
			from.stall.sales.add(new Object[] { c.name, it.name, count, entry[2] * count, entry[3] * count });
			money(out, c);
			pushMoney(from);
		}
	}

	/**
	 * Enchant from an enchant stall (11524: int seller id, short slot, int item id of the stall's
	 * item, short slot, int item id of the buyer's bag gear): the buyer pays one unit's price and
	 * the gear takes the stall item's second power as its enchant; the seller gives up one unit,
	 * gets the money and spends the item's first power value in enchant points (as the stall's form
	 * says). Reply: byte 0, int money1, int money3 (the buyer's), the gear; the seller's money is pushed.
	 */
	void enchantBuy(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			State.Actor from = seller(in.getInt(), (byte) 1);
			short slot = in.getShort();
			int id = in.getInt();
			State.Item gear = own(c, in.getShort(), in.getInt());
			int[] entry = null;
			for (int[] e : from.stall.entries) {
				entry = e[0] == slot && e[1] > 0 ? e : entry;
			}
			State.Item it = bagItem(from, slot);
			if (entry == null || it == null || it.id != id || from == c) {
				throw new StubServer.Refused("V\u1eadt ph\u1ea9m \u0111\u00e3 b\u00e1n!");
			}
			if (!gear.isGear() || it.power2 <= 0) {
				throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 ph\u00f9 ma!");
			}
			if (from.enchant < it.powerValue1) {
				throw new StubServer.Refused("Ng\u01b0\u1eddi b\u00e1n kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m Ph\u00f9 ma!");
			}
			pay(c, entry[2], 0, entry[3]);
			gear.enchantPower = it.power2;
			gear.enchantValue = it.powerValue2;
			take(from, it, 1);
			entry[1]--;
			from.enchant -= it.powerValue1;
			from.stall.points += it.powerValue1;
			from.money1 += entry[2];
			from.money3 += entry[3];
			from.stall.sales.add(new Object[] { c.name, it.name, 1, entry[2], entry[3] });
			out.putByte((byte) 0);
			out.putInt(c.money1);
			out.putInt(c.money3);
			Writers.item(out, gear);
			pushMoney(from);
		}
	}

	/** Reply: byte n, n x (String buyer, String item, short count, int money1, int money3), and for an enchant stall int points used. */
	void stallRecord(StubServer.Session s, Message out, byte kind) {
		State.Actor c = s.actor();
		if (c.stall == null || c.stall.kind != kind) {
			throw new StubServer.Refused("Ch\u01b0a b\u00e0y b\u00e1n!");
		}
		synchronized (server.state) {
			out.putByte((byte) c.stall.sales.size());
			for (Object[] sale : c.stall.sales) {
				out.putString((String) sale[0]);
				out.putString((String) sale[1]);
				out.putShort(((Integer) sale[2]).shortValue());
				out.putInt((Integer) sale[3]);
				out.putInt((Integer) sale[4]);
			}
		}
		if (kind == 1) {
			out.putInt(c.stall.points);
		}
	}

	/** The stall closes. Reply: the money totals and the bag block (what was sold is gone). */
	void stallEnd(StubServer.Session s, Message out, byte kind) {
		State.Actor c = s.actor();
		if (c.stall == null || c.stall.kind != kind) {
			throw new StubServer.Refused("Ch\u01b0a b\u00e0y b\u00e1n!");
		}
		synchronized (server.state) {
			c.stall = null;
			money(out, c);
			Writers.bag(out, c);
		}
		server.pushPlayers(c);
	}

	// ---- trading house: lots

	/** An own lot or order by id, else refused. */
	static State.Lot find(List<State.Lot> list, long id) {
		for (State.Lot l : list) {
			if (l.id == id) {
				return l;
			}
		}
		throw new StubServer.Refused("Kh\u00f4ng c\u00f2n m\u00f3n n\u00e0y!");
	}

	List<State.Lot> own(List<State.Lot> list, State.Actor c) {
		List<State.Lot> mine = new ArrayList<>();
		synchronized (server.state) {
			for (State.Lot l : list) {
				if (l.owner == c) {
					mine.add(l);
				}
			}
		}
		return mine;
	}

	/** A lot row (ShopItem.fromBytesGoodsItem): Item.fromBytes, long id, byte count, int money1, int money3, long expiry. */
	static void lotRow(Message out, State.Lot l) {
		Writers.item(out, l.item);
		out.putLong(l.id);
		out.putByte((byte) l.count);
		out.putInt(l.money1);
		out.putInt(l.money3);
		out.putLong(l.expiry);
	}

	/** short slot, int item id, byte count, int money1, int money3 (the price of the lot). No reply fields. */
	void lotSubmit(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		short slot = in.getShort();
		int id = in.getInt(), count = in.getByte(), m1 = in.getInt(), m3 = in.getInt();
		if (m1 < 0 || m3 < 0 || m1 + m3 <= 0) {
			throw new StubServer.Refused("H\u00e3y nh\u1eadp gi\u00e1 b\u00e1n!");
		}
		synchronized (server.state) {
			State.Item it = own(c, slot, id);
			take(c, it, count);
			State.Lot l = new State.Lot();
			l.id = ++server.state.lastLotId;
			l.owner = c;
			l.item = it.copy(it.slot, (short) count);
			l.count = count;
			l.money1 = m1;
			l.money3 = m3;
			l.expiry = System.currentTimeMillis() + 2 * DAY;
			server.state.lots.add(l);
		}
	}

	/**
	 * byte type (Define.goodsType: 0 all, 1-6 and 13 weapons, 7 armour, 9 pets, 10 gems, 12 the
	 * rest), byte grade (0 all, else Define.gradeText's position plus one: every item here is grade
	 * 1), byte level (0 all, 1 the level needed 1-10, 2 11-20 ...), byte sort field (price), byte
	 * sort order (1 low first), String name (part of it), short page size, int page. Reply: int
	 * pages, short n, n lot rows of that page.
	 */
	void lotFind(StubServer.Session s, Message in, Message out) {
		byte type = in.getByte(), grade = in.getByte(), level = in.getByte();
		in.getByte();
		byte order = in.getByte();
		String name = in.getString();
		int size = Math.max(1, in.getShort()), page = in.getInt();
		List<State.Lot> found = new ArrayList<>();
		synchronized (server.state) {
			for (State.Lot l : server.state.lots) {
				int cat = l.item.isWeapon() ? 1 : l.item.type == Define.ITEM_TYPE_PET ? Define.SEARCH_ITEM_TYPE_PET
						: l.item.type == Define.ITEM_TYPE_GEM ? Define.SEARCH_ITEM_TYPE_GEM
						: l.item.type <= 12 ? Define.SEARCH_ITEM_TYPE_ARMOR : Define.SEARCH_ITEM_TYPE_OTHER;
				if ((type <= 0 || type == cat || (cat == 1 && (type <= Define.SEARCH_ITEM_TYPE_SPECIAL || type == Define.SEARCH_ITEM_TYPE_BALL))) && (grade <= 0 || grade == 2)
						&& (level <= 0 || (l.item.reqLevel + 9) / 10 == level)
						&& (name == null || l.item.name.toLowerCase().contains(name.trim().toLowerCase()))) {
					found.add(l);
				}
			}
		}
		Comparator<State.Lot> byPrice = Comparator.comparingLong(l -> l.money1 * 1000000L + l.money3);
		found.sort(order == 1 ? byPrice : byPrice.reversed());
		out.putInt((found.size() + size - 1) / size);
		List<State.Lot> shown = found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size));
		out.putShort((short) shown.size());
		shown.forEach(l -> lotRow(out, l));
	}

	/** long lot id: an own lot back into the bag. Reply: the item block. */
	void lotRetrieve(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			State.Lot l = find(own(server.state.lots, c), in.getLong());
			State.Item it = give(c, l.item, l.count);
			server.state.lots.remove(l);
			items(out, it);
		}
	}

	/** long lot id: bought; the seller gets the money (pushed). Reply: the buyer's money totals, the item block. */
	void lotBuy(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			State.Lot l = find(server.state.lots, in.getLong());
			if (l.owner == c) {
				throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 mua h\u00e0ng c\u1ee7a m\u00ecnh!");
			}
			pay(c, l.money1, 0, l.money3);
			State.Item it = give(c, l.item, l.count);
			l.owner.money1 += l.money1;
			l.owner.money3 += l.money3;
			server.state.lots.remove(l);
			pushMoney(l.owner);
			money(out, c);
			items(out, it);
		}
	}

	// ---- trading house: purchase orders

	/** int kind (0 all). Reply: short n, n x Atts2 of the item kinds that can be ordered (the goods of shops.txt, each once). */
	void orderKinds(StubServer.Session s, Message in, Message out) {
		in.getInt();
		List<State.Item> kinds = new ArrayList<>();
		for (String[] r : rows("good", null)) {
			if (kinds.stream().noneMatch(k -> k.id == Integer.parseInt(r[2]))) {
				kinds.add(good(r));
			}
		}
		out.putShort((short) kinds.size());
		kinds.forEach(k -> Writers.template(out, k));
	}

	/** A good's item by id, else refused. */
	static State.Item kind(int id) {
		for (String[] r : rows("good", null)) {
			if (Integer.parseInt(r[2]) == id) {
				return good(r);
			}
		}
		throw new StubServer.Refused("Kh\u00f4ng \u0111\u1eb7t mua \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m n\u00e0y!");
	}

	/** int item id, short count, int money1, int money3 (a piece): the money is held. No reply fields. */
	void orderSubmit(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		State.Item it = kind(in.getInt());
		int count = in.getShort(), m1 = in.getInt(), m3 = in.getInt();
		if (count <= 0 || m1 < 0 || m3 < 0 || m1 + m3 <= 0) {
			throw new StubServer.Refused("S\u1ed1 l\u01b0\u1ee3ng ho\u1eb7c gi\u00e1 kh\u00f4ng \u0111\u00fang!");
		}
		synchronized (server.state) {
			pay(c, (long) m1 * count, 0, (long) m3 * count);
			State.Lot o = new State.Lot();
			o.id = ++server.state.lastLotId;
			o.owner = c;
			o.item = it;
			o.count = count;
			o.money1 = m1;
			o.money3 = m3;
			o.expiry = System.currentTimeMillis() + 2 * DAY;
			server.state.orders.add(o);
		}
	}

	/** An order row (ShopItem.fromBytesGoodsPurchaseItem): Atts2, long id, short open, [short supplied], int money1, int money3, short hours left. */
	static void orderRow(Message out, State.Lot o, boolean mine) {
		Writers.template(out, o.item);
		out.putLong(o.id);
		out.putShort((short) o.count);
		if (mine) {
			out.putShort((short) o.supplied);
		}
		out.putInt(o.money1);
		out.putInt(o.money3);
		out.putShort((short) Math.max(0, (o.expiry - System.currentTimeMillis()) / 3600000));
	}

	/** byte kind, int item id (0 all), byte sort field, byte sort order, short page size, int page. Reply: int pages, short n, n open order rows. */
	void orderList(StubServer.Session s, Message in, Message out) {
		in.getByte();
		int id = in.getInt();
		in.getByte();
		in.getByte();
		int size = Math.max(1, in.getShort()), page = in.getInt();
		List<State.Lot> found = new ArrayList<>();
		synchronized (server.state) {
			for (State.Lot o : server.state.orders) {
				if (o.count > 0 && (id == 0 || o.item.id == id)) {
					found.add(o);
				}
			}
		}
		found.sort(Comparator.comparingLong(o -> -(o.money1 * 1000000L + o.money3)));
		out.putInt((found.size() + size - 1) / size);
		List<State.Lot> shown = found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size));
		out.putShort((short) shown.size());
		shown.forEach(o -> orderRow(out, o, false));
	}

	/** Supplies count of the order's item from c's bag (any slots) and pays c for them. */
	void supply(State.Actor c, State.Lot o, int count) {
		if (o.owner == c) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 cung \u1ee9ng \u0111\u01a1n c\u1ee7a m\u00ecnh!");
		}
		int have = 0;
		for (State.Item it : c.bag) {
			have += it.id == o.item.id && it.slot >= PlayerBag.BAG_START && it.slot <= PlayerBag.BAG_START + PlayerBag.BAG_NUM - 1 ? it.count : 0;
		}
		if (count <= 0 || count > o.count || count > have) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 v\u1eadt ph\u1ea9m!");
		}
		for (int left = count; left > 0;) {
			State.Item it = null;
			for (State.Item i : c.bag) {
				it = it == null && i.id == o.item.id && i.slot >= PlayerBag.BAG_START && i.slot <= PlayerBag.BAG_START + PlayerBag.BAG_NUM - 1 ? i : it;
			}
			int n = Math.min(left, it.count);
			take(c, it, n);
			left -= n;
		}
		o.count -= count;
		o.supplied += count;
		c.money1 += o.money1 * count;
		c.money3 += o.money3 * count;
	}

	/** long order id, int count. Reply: the supplier's money totals and bag block. */
	void orderSupply(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			supply(c, find(server.state.orders, in.getLong()), in.getInt());
			money(out, c);
			Writers.bag(out, c);
		}
	}

	/**
	 * short slot, int item id, int count, byte n, n x int (money1, money3 the seller agreed to, 0
	 * none yet): the best open order of that item. Reply: byte status (1 the price asked; 0
	 * supplied), short count, int money1, int money3 (for that count).
	 */
	void orderAutoSupply(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		State.Item it = own(c, in.getShort(), in.getInt());
		int count = in.getInt();
		int[] agreed = new int[in.getByte()];
		for (int i = 0; i < agreed.length; i++) {
			agreed[i] = in.getInt();
		}
		synchronized (server.state) {
			State.Lot best = null;
			for (State.Lot o : server.state.orders) {
				if (o.count > 0 && o.item.id == it.id && o.owner != c
						&& (best == null || o.money1 * 1000000L + o.money3 > best.money1 * 1000000L + best.money3)) {
					best = o;
				}
			}
			if (best == null) {
				throw new StubServer.Refused("Kh\u00f4ng c\u00f3 \u0111\u01a1n \u0111\u1eb7t mua v\u1eadt ph\u1ea9m n\u00e0y!");
			}
			count = Math.min(Math.min(count, it.count), best.count);
			int m1 = best.money1 * count, m3 = best.money3 * count;
			boolean ok = agreed.length >= 2 && agreed[0] == m1 && agreed[1] == m3;
			if (ok) {
				supply(c, best, count);
			}
			out.putByte((byte) (ok ? 0 : 1));
			out.putShort((short) count);
			out.putInt(m1);
			out.putInt(m3);
		}
	}

	/** long order id: the supplied items into the bag. Reply: the item block. */
	void orderCollect(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			State.Lot o = find(own(server.state.orders, c), in.getLong());
			if (o.supplied == 0) {
				throw new StubServer.Refused("Ch\u01b0a c\u00f3 h\u00e0ng \u0111\u1ec3 nh\u1eadn!");
			}
			State.Item it = give(c, o.item, o.supplied);
			o.supplied = 0;
			if (o.count == 0) {
				server.state.orders.remove(o);
			}
			items(out, it);
		}
	}

	/** long order id: the money of what is still open comes back, what was supplied comes too. Reply: money totals, item block. */
	void orderCancel(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (server.state) {
			State.Lot o = find(own(server.state.orders, c), in.getLong());
			State.Item got = o.supplied > 0 ? give(c, o.item, o.supplied) : null;
			c.money1 += o.money1 * o.count;
			c.money3 += o.money3 * o.count;
			server.state.orders.remove(o);
			money(out, c);
			if (got == null) {
				items(out);
			} else {
				items(out, got);
			}
		}
	}

	// ---- top-up (nothing is ever paid) and VIP

	/** A key/value map: int n, n x (String key, String value). */
	static void map(Message out, String... kv) {
		out.putInt(kv.length / 2);
		for (String s : kv) {
			out.putString(s);
		}
	}

	/** Reply: int 0, int n, n channel maps {title, type, processId, openType}. */
	void payList(StubServer.Session s, Message in, Message out) {
		s.actor();
		List<String[]> rows = rows("pay", null);
		out.putInt(0);
		out.putInt(rows.size());
		rows.forEach(r -> map(out, "title", r[2], "type", r[3], "processId", r[4], "openType", r[5]));
	}

	/** String processId. Reply: int 0, int n, n package maps. */
	void payPackages(StubServer.Session s, Message in, Message out) {
		List<String[]> rows = rows("package", in.getString());
		out.putInt(0);
		out.putInt(rows.size());
		rows.forEach(r -> map(out, "title", r[3], "type", r[3], "processId", r[1], "openType", r[7], "defineId", r[2],
				"isValid", "1", "remark", r[8], "gameMoney1", r[6], "money", r[5], "info", r[4]));
	}

	/** String card, pin, package, type, openType. Reply: int result, String text: the card cannot be checked, unpaid. */
	void payCard(StubServer.Session s, Message in, Message out) {
		String card = in.getString();
		out.putInt(1);
		out.putString(StubServer.isEmpty(card) || StubServer.isEmpty(in.getString()) ? "H\u00e3y nh\u1eadp s\u1ed1 th\u1ebb v\u00e0 m\u00e3 th\u1ebb!"
				: "Kh\u00f4ng x\u00e1c nh\u1eadn \u0111\u01b0\u1ee3c th\u1ebb " + card + ": ch\u01b0a thanh to\u00e1n, kh\u00f4ng c\u1ed9ng KNB.");
	}

	/** Reply: byte result (-1 String: no VIP), byte level, long ms left, String privileges. */
	void vipInfo(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		if (!isVip(c)) {
			out.putByte((byte) -1);
			out.putString("B\u1ea1n ch\u01b0a ph\u1ea3i VIP!");
			return;
		}
		out.putByte((byte) 0);
		out.putByte(c.vipLevel);
		out.putLong(bagItem(c, 17).until - System.currentTimeMillis());
		out.putString("Kho VIP, h\u00e0ng VIP \u1edf ti\u1ec7m, b\u00e1n t\u1eeb xa.");
	}

	/**
	 * byte offer: bought with KNB; the VIP card in slot 17 gets the offer's days. Reply: byte
	 * result (-1 String), byte level, long ms left, int money1..3 totals, the card (Item.fromBytes).
	 */
	void vipBuy(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		List<String[]> rows = rows("vip", Byte.toString(in.getByte()));
		synchronized (server.state) {
			try {
				if (rows.isEmpty()) {
					throw new StubServer.Refused("G\u00f3i VIP kh\u00f4ng t\u1ed3n t\u1ea1i!");
				}
				pay(c, Integer.parseInt(rows.get(0)[3]), 0, 0);
			} catch (StubServer.Refused e) {
				out.putByte((byte) -1);
				out.putString(e.getMessage());
				return;
			}
			State.Item card = bagItem(c, 17);
			if (card == null) {
				card = new State.Item(VIP_CARD, (byte) 29, "Th\u1ebb VIP", "\u0110\u1eb7c quy\u1ec1n VIP", (short) 17, (short) 1,
						(short) 0, (short) 0, 0);
				c.bag.add(card);
			}
			card.until = Math.max(card.until, System.currentTimeMillis()) + Integer.parseInt(rows.get(0)[4]) * DAY;
			c.vipLevel = (byte) Math.max(1, c.vipLevel);
			out.putByte((byte) 0);
			out.putByte(c.vipLevel);
			out.putLong(card.until - System.currentTimeMillis());
			money(out, c);
			Writers.item(out, card);
		}
	}
}
