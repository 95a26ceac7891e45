package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's memory: accounts, their characters and what each character has. */
class State {

	static class Account {
		String user, pass;
		boolean guest;
		long ukey;
		int sessionId;
		final List<Actor> actors = new ArrayList<>();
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

		/** Item.STATUS_* bits (bound, can be identified), the level needed, durability lost */
		byte status, reqLevel = 1;
		short wear;
		/** worn gear: gem holes, gems set and their power and value, stars, the two powers */
		byte holes, gems, gemPower, star, ascensionStar, power1, power2;
		short gemValue, powerValue1, powerValue2;
		/** upgraded at an advanced shop (its extra power: strength +5), and its ascension stars */
		boolean upgraded;
		byte upgradeStar;
		/** added to the upgrade's strength by identifying in upgrade mode */
		short upgradeBonus;
		/** the enchant power and value another item gave it */
		byte enchantPower;
		short enchantValue;

		/** Worn gear (weapon or armor, Item.ITEM_CLASS_WEAPON / _ARMOR): it has durability, gems and powers. */
		boolean isGear() {
			return (type >= 0 && type <= 24 && type != 12) || type == 34;
		}

		/** count of this item in another slot (a copy of its fields). */
		Item copy(short slot, short count) {
			Item c = new Item(id, type, name, info, slot, count, value1, value2, price);
			c.status = status;
			c.reqLevel = reqLevel;
			c.holes = holes;
			return c;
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
		/** the bag slot of the item last refused for want of a plain identify scroll (12040 identifies it) */
		short identifySlot = -1;
		/** enchant points (absorbing gear gives them, enchanting takes them) */
		int enchant;
		/** the powers of the last combine of an item into itself, until confirmed (its slot and id) */
		Item rolled;
		/** store pages open (an open-store item adds one) */
		byte stores = 1;
		/** the bag slot of the locked chest refused last (12039 opens it with the high key) */
		short lockedChest = -1;
	}

	final Map<String, Account> accounts = new HashMap<>();
	final Map<Integer, Actor> actors = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	private int nextActorId = 1001, nextGuest = 1;

	/** A new account; null when the name is taken. */
	synchronized Account register(String user, String pass, boolean guest) {
		if (accounts.containsKey(user.toLowerCase())) {
			return null;
		}
		Account a = new Account();
		a.user = user;
		a.pass = pass;
		a.guest = guest;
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
}
