package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in server's memory: accounts, their characters and what each character has. */
class State {

	static class Account {
		String user, pass;
		boolean guest;
		long ukey;
		int sessionId;
		final List<Actor> actors = new ArrayList<>();
		/** Account security: the bound phone and e-mail, frozen, the invite code given to others, the gift codes used, the lines opened with their code. */
		String phone, email;
		boolean locked;
		int invite;
		final Set<String> usedCodes = new HashSet<>();
		final Set<Short> openLines = new HashSet<>();
		/** Identity check sent (raw 7): document type, number, date; null none. */
		String idNumber, idDate;
		byte idType;
	}

	/** A bag or equipment slot's content (only the item kinds the start hands out). */
	static class Item {
		int id;
		byte type;
		String name, info;
		short slot, count;
		/** weapon: attack; use item: power (Define.POWER_*) and its value */
		short value1, value2;
		int price;

		Item(int id, byte type, String name, String info, short slot, short count, short v1, short v2, int price) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.info = info;
			this.slot = slot;
			this.count = count;
			value1 = v1;
			value2 = v2;
			this.price = price;
		}

		boolean isWeapon() {
			return (type >= 13 && type <= 24) || type == 34;
		}
	}

	static class Skill {
		final short id;
		final String name, desc;
		byte level = 1;

		Skill(int id, String name, String desc) {
			this.id = (short) id;
			this.name = name;
			this.desc = desc;
		}
	}

	static class Actor {
		int id;
		Account owner;
		short line;
		String name;
		byte sex, job, level = 1;
		int exp, hp, hpMax, mp, mpMax, sp;
		short cp;
		int money1, money2, money3;
		int gx = World.START_GX, gy = World.START_GY;
		final List<Item> bag = new ArrayList<>();
		final List<Skill> skills = new ArrayList<>();
		/** Mails received (a gift code's mail). */
		final List<Mail> mails = new ArrayList<>();
	}

	/** A mail: its type bits (Mail.MAIL_TYPE_*), sender, title, text, date, money attached, read. */
	static class Mail {
		long id;
		int type;
		String from, title, text, date;
		int money1;
		/** An attached item (null none), given with the money. */
		Item item;
		boolean read;
	}

	final Map<String, Account> accounts = new HashMap<>();
	final Map<Integer, Actor> actors = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	private int nextActorId = 1001, nextGuest = 1;
	long nextMailId = 1;

	/** A new account; null when the name is taken. */
	synchronized Account register(String user, String pass, boolean guest) {
		if (accounts.containsKey(user.toLowerCase())) {
			return null;
		}
		Account a = new Account();
		a.user = user;
		a.pass = pass;
		a.guest = guest;
		a.invite = 10000 + accounts.size();
		accounts.put(user.toLowerCase(), a);
		return a;
	}

	/** The account when the name and password match, else null. */
	synchronized Account login(String user, String pass) {
		Account a = user == null ? null : accounts.get(user.toLowerCase());
		return a != null && a.pass.equals(pass) ? a : null;
	}

	/** A guest account "gd" + digits with a random password. */
	synchronized Account newGuest() {
		Account a;
		do {
			a = register("gd" + (100000 + nextGuest++), Long.toString(random.nextLong() & 0xffffffffL, 36), true);
		} while (a == null);
		return a;
	}

	/** Starts a session of the account: new ukey and session id. */
	synchronized void startSession(Account a) {
		a.ukey = random.nextLong();
		a.sessionId = random.nextInt() & 0x7fffffff;
	}

	/** A new level 1 character on the line, with the start money, bag and skill. */
	synchronized Actor createActor(Account a, short line, int sex, int style) {
		Actor c = new Actor();
		c.id = nextActorId++;
		c.owner = a;
		c.line = line;
		c.sex = (byte) (sex == 1 ? 1 : 0);
		c.job = (byte) (style >= 1 && style <= 4 ? style : 1);
		c.name = (a.guest ? "Kh\u00e1ch" : a.user) + c.id;
		c.hpMax = c.hp = 100;
		c.mpMax = c.mp = 50;
		c.money1 = 1000;
		World.giveStartKit(c);
		a.actors.add(c);
		actors.put(c.id, c);
		return c;
	}

	/** The account whose invite code this is, else null. */
	synchronized Account byInvite(int code) {
		for (Account a : accounts.values()) {
			if (a.invite == code) {
				return a;
			}
		}
		return null;
	}

	/** The account bound to this phone or e-mail, else null. */
	synchronized Account byContact(String contact) {
		for (Account a : accounts.values()) {
			if (contact != null && (contact.equals(a.phone) || contact.equalsIgnoreCase(a.email))) {
				return a;
			}
		}
		return null;
	}

	/** Renames an account (a guest's becomes a named one); false when the new name is taken. */
	synchronized boolean rename(Account a, String user) {
		if (accounts.containsKey(user.toLowerCase())) {
			return false;
		}
		accounts.remove(a.user.toLowerCase());
		a.user = user;
		a.guest = false;
		accounts.put(user.toLowerCase(), a);
		return true;
	}
}
