package stubserver;

import static com.hz.core.PlayerBag.BAG_NUM;
import static com.hz.core.PlayerBag.BAG_START;
import static com.hz.main.MsgHandler.*;

import com.hz.core.Define;
import com.hz.core.Mail;
import com.hz.net.Message;

/**
 * The stand-in server's social handlers (part of the plain stand-in for the game server): chat
 * relayed to the players of its channel, friends, the team of two and marriage, mail kept per
 * character.
 * <p>
 * The client sends no team request, so the stand-in forms the teams itself: a player who adds
 * (again) an online friend on the same line, both in no team, leads a team of the two (PUSH_TEAM to
 * both); a member entering the world again leaves it.
 */
class SocialJobs {
	/** the marriage fee: money type (Model.getMoneyText: 11 money1) and amount */
	static final int PARTNER_FEE_TYPE = 11, PARTNER_FEE = 100;

	final StubServer server;
	final State state;

	SocialJobs(StubServer server) {
		this.server = server;
		state = server.state;
	}

	static void install(StubServer s) {
		SocialJobs j = new SocialJobs(s);
		StubServer.Handler enter = s.replies.get(ENTER_GAME);
		s.reply(ENTER_GAME, (ss, in, out) -> { // a character entering the world starts out of any team
			enter.handle(ss, in, out);
			j.leaveTeam(ss.actor);
		});
		s.silent(CHAT, j::chat);
		s.reply(RELATION_ADD_ID, (ss, in, out) -> {
			in.getByte();
			j.addFriend(ss, j.byId(in.getInt()));
		});
		s.reply(RELATION_ADD_NAME, (ss, in, out) -> {
			in.getByte();
			j.addFriend(ss, j.byName(in.getString()));
		});
		s.reply(PARTNER_ADD, j::partnerAdd);
		s.reply(PARTNER_DEL, j::partnerDel);
		s.reply(MAIL_SEND_ID, (ss, in, out) -> j.sendMail(ss, in, j.byId(in.getInt())));
		s.reply(MAIL_SEND_NAME, (ss, in, out) -> j.sendMail(ss, in, j.byName(in.getString())));
		s.reply(MAIL_SEND_UID, (ss, in, out) -> j.sendMail(ss, in, j.byId(Define.getIdByAreaID(in.getString(), 0))));
		s.reply(MAIL_LIST, j::mailList);
		s.reply(MAIL_DETAIL, j::mailDetail);
		s.reply(MAIL_ATTACH, j::mailAttach);
		s.reply(MAIL_DELETE, (ss, in, out) -> j.remove(j.mail(ss, in.getLong())));
		s.reply(MAIL_BACK, j::mailBack);
		s.reply(MAIL_SEND_GM, j::mailGM);
		s.reply(MAIL_NEW_NOTICE, j::mailNotice);
		s.reply(MAIL_SEE_ITEM, j::mailSeeItem);
		s.reply(MAIL_REPORT, (ss, in, out) -> System.out.println("mail reported: " + j.mail(ss, in.getLong()).id));
	}

	/** Sends m to session o, if it is still there. */
	static void push(StubServer.Session o, Message m) {
		if (o != null) {
			o.push(m);
		}
	}

	/** The character id, or null. */
	State.Actor byId(int id) {
		synchronized (state) {
			return state.actors.get(id);
		}
	}

	/** The character named name (any case), or null. */
	State.Actor byName(String name) {
		synchronized (state) {
			for (State.Actor c : state.actors.values()) {
				if (name != null && c.name.equalsIgnoreCase(name.trim())) {
					return c;
				}
			}
		}
		return null;
	}

	// ---- chat

	/**
	 * int channel, String text, int talk id (private). Pushed (PUSH_CHAT: int channel, int sender
	 * id, String sender name, String text) to the players of the channel on the sender's line,
	 * the sender too: 1 world, 2 the map, 4 the team, 5 the player talked to, 3 the sender's
	 * country, 7 the countries of its alliance.
	 */
	void chat(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		int channel = in.getInt();
		String text = in.getString();
		int talkId = in.getInt();
		Message m = new Message(PUSH_CHAT);
		m.putInt(channel);
		m.putInt(c.id);
		m.putString(c.name);
		m.putString(text);
		for (StubServer.Session o : server.sessions) {
			State.Actor a = o.actor;
			boolean to = a != null && a.line == c.line && (a == c || channel == 1 || (channel == 2 && a.map == c.map)
					|| (channel == 4 && c.leaderId != 0 && a.leaderId == c.leaderId) || (channel == 5 && a.id == talkId)
					|| (channel == 3 && c.country != null && a.country == c.country)
					|| (channel == 7 && c.country != null && c.country.league != null && a.country != null
							&& a.country.league == c.country.league));
			if (to) {
				push(o, m);
			}
		}
	}

	// ---- friends and the team

	/** Adds to as a friend of the session's character; an unknown or own character is refused. */
	void addFriend(StubServer.Session s, State.Actor to) {
		State.Actor c = s.actor();
		if (to == null) {
			throw new StubServer.Refused("Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i n\u00e0y!");
		}
		if (to == c) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 k\u1ebft b\u1ea1n v\u1edbi ch\u00ednh m\u00ecnh!");
		}
		c.friends.add(to.id);
		StubServer.Session o = server.online(to.id);
		if (o != null && o.actor.line == c.line && c.leaderId == 0 && to.leaderId == 0) {
			c.leaderId = to.leaderId = c.id;
			pushTeam(s);
			pushTeam(o);
			server.pushPlayers(c);
			server.pushPlayers(to);
		}
	}

	/** c leaves its team, which ends: the others get PUSH_TEAM. */
	void leaveTeam(State.Actor c) {
		if (c.leaderId != 0) {
			State.Actor mate = teamMate(c);
			c.leaderId = 0;
			if (mate != null) {
				mate.leaderId = 0;
				StubServer.Session o = server.online(mate.id);
				if (o != null) {
					pushTeam(o);
				}
			}
		}
	}

	/** PUSH_TEAM to o: its character's team and the marriage fee. */
	void pushTeam(StubServer.Session o) {
		State.Actor c = o.actor;
		Message m = new Message(PUSH_TEAM);
		m.putInt(c.leaderId);
		int n = 0;
		for (State.Actor a : state.actors.values()) {
			n += a != c && c.leaderId != 0 && a.leaderId == c.leaderId ? 1 : 0;
		}
		m.putByte((byte) n);
		for (State.Actor a : state.actors.values()) {
			if (a != c && c.leaderId != 0 && a.leaderId == c.leaderId) {
				m.putInt(a.id);
				m.putString(a.name);
			}
		}
		m.putInt(PARTNER_FEE_TYPE);
		m.putInt(PARTNER_FEE);
		push(o, m);
	}

	// ---- marriage

	/** The other member of c's team of two, or null. */
	State.Actor teamMate(State.Actor c) {
		for (State.Actor a : state.actors.values()) {
			if (a != c && c.leaderId != 0 && a.leaderId == c.leaderId) {
				return a;
			}
		}
		return null;
	}

	/**
	 * No fields: c proposes to its team mate, who gets a system line; when the mate has proposed to
	 * c already, the two marry and each pays the fee. Both get their new detail block.
	 */
	void partnerAdd(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor(), p = teamMate(c);
		if (p == null) {
			throw new StubServer.Refused("C\u1ea7n t\u1ed5 \u0111\u1ed9i 2 ng\u01b0\u1eddi v\u1edbi \u0111\u1ed1i t\u01b0\u1ee3ng k\u1ebft h\u00f4n!");
		}
		if (c.partnerId >= 0 || p.partnerId >= 0) {
			throw new StubServer.Refused("M\u1ed9t b\u00ean \u0111\u00e3 k\u1ebft h\u00f4n!");
		}
		if (c.money1 < PARTNER_FEE || (p.proposedTo == c.id && p.money1 < PARTNER_FEE)) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 " + PARTNER_FEE + " KNB!");
		}
		if (p.proposedTo != c.id) {
			c.proposedTo = p.id;
			push(server.online(p.id), StubServer.message(0, c.name + " c\u1ea7u h\u00f4n mi, h\u00e3y y\u00eau c\u1ea7u k\u1ebft h\u00f4n \u0111\u1ec3 \u0111\u1ed3ng \u00fd!"));
			return;
		}
		c.proposedTo = p.proposedTo = -1;
		c.money1 -= PARTNER_FEE;
		p.money1 -= PARTNER_FEE;
		marry(c, p.id, p.name);
		marry(p, c.id, c.name);
	}

	/** No fields: c and its partner part. */
	void partnerDel(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor(), p = byId(c.partnerId);
		if (p == null) {
			throw new StubServer.Refused("Mi ch\u01b0a k\u1ebft h\u00f4n!");
		}
		marry(c, -1, "");
		marry(p, -1, "");
	}

	/** Sets c's partner and pushes c's detail block (money and partner) when c is online. */
	void marry(State.Actor c, int id, String name) {
		c.partnerId = id;
		c.partnerName = name;
		push(server.online(c.id), Writers.detailPush(c));
	}

	// ---- mail

	/** the mails a list page shows */
	static final int MAIL_PAGE = 5;
	/** the tab bits of MAIL_NEW_NOTICE's counts, in Mail.removeNewMailNum's order */
	static final int[] NOTICE_TABS = { 32, 8, 4, 18, 192 };

	/** The mail id of the session's character; an unknown one is refused. */
	State.Mail mail(StubServer.Session s, long id) {
		State.Actor c = s.actor();
		synchronized (state) {
			State.Mail m = state.mails.get(id);
			if (m == null || m.owner != c.id) {
				throw new StubServer.Refused("Th\u01b0 kh\u00f4ng t\u1ed3n t\u1ea1i!");
			}
			return m;
		}
	}

	/** A new mail in owner's box, from or to who. */
	State.Mail newMail(int owner, int type, State.Actor who, String content) {
		State.Mail m = new State.Mail();
		synchronized (state) {
			m.id = state.nextMail++;
			state.mails.put(m.id, m);
		}
		m.owner = owner;
		m.type = type;
		m.whoId = who == null ? 0 : who.id;
		m.who = who == null ? "GM" : who.name;
		m.content = content == null ? "" : content;
		m.datetime = new java.text.SimpleDateFormat("dd/MM HH:mm").format(new java.util.Date());
		return m;
	}

	void remove(State.Mail m) {
		synchronized (state) {
			state.mails.remove(m.id);
		}
	}

	/**
	 * The mail (MsgHandler.putMail) to the character to: its money and items leave the sender's
	 * bag; the receiver gets it in tab 32, the sender a copy in tab 1.
	 */
	void sendMail(StubServer.Session s, Message in, State.Actor to) {
		State.Actor c = s.actor();
		in.getString(); // title: the client's own
		String content = in.getString();
		int[] money = new int[6];
		for (int i = 0; i < 6; i++) {
			money[i] = Math.max(0, in.getInt());
		}
		int n = in.getByte();
		short[] slots = new short[n], counts = new short[n];
		State.Item[] from = new State.Item[n];
		for (int i = 0; i < n; i++) {
			slots[i] = in.getShort();
			int id = in.getInt();
			counts[i] = in.getShort();
			for (State.Item it : c.bag) {
				from[i] = it.slot == slots[i] && it.id == id && it.slot >= BAG_START ? it : from[i];
			}
			if (from[i] == null || counts[i] <= 0 || counts[i] > from[i].count) {
				throw new StubServer.Refused("V\u1eadt ph\u1ea9m \u0111\u00ednh k\u00e8m kh\u00f4ng \u0111\u1ee7!");
			}
		}
		if (to == null) {
			throw new StubServer.Refused("Ng\u01b0\u1eddi nh\u1eadn kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		if (to == c) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 g\u1eedi th\u01b0 cho ch\u00ednh m\u00ecnh!");
		}
		if (money[0] > c.money1 || money[1] > c.money2 || money[2] > c.money3) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!");
		}
		c.money1 -= money[0];
		c.money2 -= money[1];
		c.money3 -= money[2];
		State.Mail m = newMail(to.id, Mail.MAIL_TYPE_PLAYER, c, content), copy = newMail(c.id, Mail.MAIL_TYPE_SEND, to, content);
		for (State.Mail k : new State.Mail[] { m, copy }) {
			k.money1 = money[0];
			k.money2 = money[1];
			k.money3 = money[2];
			k.req1 = money[3];
			k.req2 = money[4];
			k.req3 = money[5];
		}
		m.pair = copy.id;
		copy.pair = m.id;
		for (int i = 0; i < n; i++) {
			State.Item it = from[i];
			m.items.add(new State.Item(it.id, it.type, it.name, it.info, it.slot, counts[i], it.value1, it.value2, it.price));
			copy.items.add(new State.Item(it.id, it.type, it.name, it.info, it.slot, counts[i], it.value1, it.value2, it.price));
			it.count -= counts[i];
			if (it.count == 0) {
				c.bag.remove(it);
			}
		}
	}

	/** The character's mails of the tab bits, oldest first. */
	java.util.List<State.Mail> box(State.Actor c, int tab) {
		java.util.List<State.Mail> list = new java.util.ArrayList<>();
		synchronized (state) {
			for (State.Mail m : state.mails.values()) {
				if (m.owner == c.id && (m.type & tab) != 0) {
					list.add(m);
				}
			}
		}
		return list;
	}

	/**
	 * int tab, byte current page, short page asked (from 1). Reply: short total, byte n, n x (long
	 * id, String the other side, byte status, boolean false: no title of its own, boolean false: no
	 * safe lock asked).
	 */
	void mailList(StubServer.Session s, Message in, Message out) {
		java.util.List<State.Mail> list = box(s.actor(), in.getInt());
		in.getByte();
		int from = Math.max(0, in.getShort() - 1) * MAIL_PAGE, to = Math.min(list.size(), from + MAIL_PAGE);
		out.putShort((short) list.size());
		out.putByte((byte) Math.max(0, to - from));
		for (int i = from; i < to; i++) {
			State.Mail m = list.get(i);
			out.putLong(m.id);
			out.putString(m.who);
			out.putByte(m.status());
			out.putBoolean(false);
			out.putBoolean(false);
		}
	}

	/** A mail's item row (Item.fromMailBytes). */
	static void mailItem(Message out, State.Item it) {
		out.putShort((short) it.id);
		out.putByte((byte) it.count);
		out.putString(it.name);
		out.putByte((byte) (it.isWeapon() ? 1 : 2));
		out.putByte((byte) 1);
		out.putByte(it.type);
		out.putShort(it.slot);
		out.putBoolean(false);
	}

	/** long id: the mail, now read (Mail.fromBytes). */
	void mailDetail(StubServer.Session s, Message in, Message out) {
		State.Mail m = mail(s, in.getLong());
		m.read = true;
		out.putInt(m.whoId);
		out.putInt(m.type);
		out.putBoolean(false);
		out.putString(m.content);
		out.putString(m.datetime);
		for (int v : new int[] { m.money1, m.money2, m.money3, m.req1, m.req2, m.req3 }) {
			out.putInt(v);
		}
		out.putByte((byte) m.items.size());
		for (State.Item it : m.items) {
			mailItem(out, it);
		}
		out.putByte((byte) 0); // no rewards to choose from
		if (m.type == Mail.MAIL_TYPE_SERVICE) {
			out.putString(""); // what the customer service adds
		}
	}

	/** The first free bag slot of c, or -1. */
	static short freeSlot(State.Actor c) {
		for (short slot = BAG_START; slot < BAG_START + BAG_NUM; slot++) {
			boolean used = false;
			for (State.Item it : c.bag) {
				used |= it.slot == slot;
			}
			if (!used) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * long id, int chosen item id: the money and items of the mail move into the bag, a fee asked
	 * is paid and goes to the sender in a receipt (tab 128). Reply: int money1..3 gained (less
	 * the fee), byte n, n x (short count, the bag slot now: Writers.item).
	 */
	void mailAttach(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		State.Mail m = mail(s, in.getLong());
		in.getInt();
		if (m.type == Mail.MAIL_TYPE_SEND) {
			throw new StubServer.Refused("Th\u01b0 \u0111\u00e3 g\u1eedi kh\u00f4ng th\u1ec3 nh\u1eadn!");
		}
		if (c.money1 < m.req1 || c.money2 < m.req2 || c.money3 < m.req3) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n tr\u1ea3 ph\u00ed!");
		}
		java.util.List<State.Item> got = new java.util.ArrayList<>();
		for (State.Item it : m.items) {
			State.Item to = null;
			for (State.Item b : c.bag) {
				to = b.id == it.id && !b.isWeapon() && b.slot >= BAG_START ? b : to;
			}
			if (to == null) {
				short slot = freeSlot(c);
				if (slot < 0) {
					throw new StubServer.Refused("T\u00fai \u0111\u00e3 \u0111\u1ea7y!");
				}
				to = new State.Item(it.id, it.type, it.name, it.info, slot, (short) 0, it.value1, it.value2, it.price);
				c.bag.add(to);
			}
			to.count += it.count;
			got.add(to);
		}
		int[] gain = { m.money1 - m.req1, m.money2 - m.req2, m.money3 - m.req3 };
		c.money1 += gain[0];
		c.money2 += gain[1];
		c.money3 += gain[2];
		for (int v : gain) {
			out.putInt(v);
		}
		out.putByte((byte) got.size());
		for (int i = 0; i < got.size(); i++) {
			out.putShort(m.items.get(i).count);
			Writers.item(out, got.get(i));
		}
		if (m.req1 > 0 || m.req2 > 0 || m.req3 > 0) {
			State.Mail r = newMail(m.whoId, Mail.MAIL_TYPE_RECEIPT, c, c.name + " \u0111\u00e3 tr\u1ea3 ph\u00ed th\u01b0.");
			r.money1 = m.req1;
			r.money2 = m.req2;
			r.money3 = m.req3;
		}
		m.items.clear();
		m.money1 = m.money2 = m.money3 = m.req1 = m.req2 = m.req3 = 0;
		dropCopy(m);
	}

	/** The sender's copy of a received mail m goes: m was claimed or sent back. */
	void dropCopy(State.Mail m) {
		synchronized (state) {
			State.Mail copy = state.mails.get(m.pair);
			if (copy != null && copy.type == Mail.MAIL_TYPE_SEND) {
				state.mails.remove(copy.id);
			}
		}
	}

	/**
	 * long id of a received mail (or of a sent copy, to take it back unclaimed): it goes back to
	 * its sender in tab 64, with its money and items.
	 */
	void mailBack(StubServer.Session s, Message in, Message out) {
		State.Mail m = mail(s, in.getLong());
		if (m.type == Mail.MAIL_TYPE_SEND) { // the sender takes back the mail not claimed yet
			State.Mail got;
			synchronized (state) {
				got = state.mails.get(m.pair);
			}
			if (got == null) {
				remove(m);
				throw new StubServer.Refused("Th\u01b0 \u0111\u00e3 \u0111\u01b0\u1ee3c nh\u1eadn!");
			}
			m = got;
		} else if (m.type != Mail.MAIL_TYPE_PLAYER) {
			throw new StubServer.Refused("Th\u01b0 n\u00e0y kh\u00f4ng th\u1ec3 tr\u1ea3 v\u1ec1!");
		}
		State.Mail b = newMail(m.whoId, Mail.MAIL_TYPE_BACK, byId(m.owner), m.content);
		b.money1 = m.money1;
		b.money2 = m.money2;
		b.money3 = m.money3;
		b.items.addAll(m.items);
		dropCopy(m);
		remove(m);
	}

	/** int kind (the form's choice), String text: a mail to the customer service (tab 16 kept by the sender). */
	void mailGM(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		int kind = in.getInt();
		String text = in.getString();
		if (StubServer.isEmpty(text)) {
			throw new StubServer.Refused("N\u1ed9i dung tr\u1ed1ng!");
		}
		System.out.println("mail to GM (" + kind + ") from " + c.name + ": " + text);
		newMail(c.id, Mail.MAIL_TYPE_SERVICE, null, text).read = true;
	}

	/** Reply: 5 bytes, the unread mails of tabs 32, 8, 4, 18 and 192. */
	void mailNotice(StubServer.Session s, Message in, Message out) {
		for (int tab : NOTICE_TABS) {
			int n = 0;
			for (State.Mail m : box(s.actor(), tab)) {
				n += m.read ? 0 : 1;
			}
			out.putByte((byte) Math.min(n, 255));
		}
	}

	/** long mail id, byte item slot: the item in full (Item.fromBytes), then no item sets. */
	void mailSeeItem(StubServer.Session s, Message in, Message out) {
		State.Mail m = mail(s, in.getLong());
		byte slot = in.getByte();
		for (State.Item it : m.items) {
			if ((byte) it.slot == slot) {
				Writers.item(out, it);
				out.putByte((byte) 0);
				return;
			}
		}
		throw new StubServer.Refused("V\u1eadt ph\u1ea9m kh\u00f4ng t\u1ed3n t\u1ea1i!");
	}
}
