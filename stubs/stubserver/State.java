package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.hz.core.PlayerBag;

/** The stand-in server's memory: accounts, their characters and what each character has. */
class State {

	static class Account {
		String user, pass;
		boolean guest;
		long ukey;
		int sessionId;
		/** the safe lock's code, null: none */
		String safeLock;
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

		/** a pet item (type 32): the pet */
		Pet pet;
		/** a time item's end (ms; 0 none): the VIP card in slot 17 */
		long until;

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
			c.until = until;
			return c;
		}
	}

	/** A pet, kept in its pet item. */
	static class Pet {
		int id;
		String name;
		byte level = 1, grade = 1;
		int grow, compre, hp, mp, hpMax, mpMax;
		/** base str, con, agi, ilt, wis */
		final short[] base = { 3, 3, 3, 3, 3 };
		final List<Skill> skills = new ArrayList<>();
		/** the skills a potential stone offers, until they are taken (12022) */
		List<Skill> offered;
		/** when its lifespan ends (ms) */
		long lifeEnd;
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

		/** Skill.TYPE_* (1 passive, 2 auto, 3 active, 4 formation); the default formation */
		byte type = com.hz.core.Skill.TYPE_ACTIVE;
		boolean isDefault;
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
		int map = World.START_MAP, rebornMap = World.START_MAP;
		/** base str, con, agi, ilt, wis */
		final short[] base = { 5, 5, 5, 5, 5 };
		/** the partner's character id (-1 none) and name */
		int partnerId = -1;
		String partnerName = "";
		/** the team mate this character proposed to (-1 none), until the mate's own request */
		int proposedTo = -1;
		final Activity activity = new Activity();
		/** the formations learnt, the auto skills (in their order) and the initiative skill (0 none) */
		final List<Skill> formations = new ArrayList<>();
		final List<Short> autoSkills = new ArrayList<>();
		short initiative;
		/** the player card (PLAYER_CARD_SAVE): saved, style, signature, title, background */
		boolean hasCard;
		byte cardStyle, cardBackground;
		String cardSignature = "", cardTitle = "";
		/** the album (PHOTO_UPLOAD) */
		final List<Photo> photos = new ArrayList<>();
		/** the transformation (a card's monster id, 0 none) and when it ends (ms) */
		int turnMonster;
		long turnEnd;
		/** whose album PHOTO_LIST / PHOTO_VIEW show: the character whose card was asked last (PLAYER_CARD) */
		Actor albumOf;
		/** the friends' character ids; the team's leader id (0 none) */
		final java.util.Set<Integer> friends = new java.util.HashSet<>();
		int leaderId;
		/** the missions under way (id, monsters killed for it) and the ids of the finished ones */
		final Map<Short, Integer> missions = new LinkedHashMap<>();
		final TreeSet<Short> finished = new TreeSet<>();
		/** the challenge mission: accepted, monsters killed, hand-ins today, time its wait ends (ms) */
		boolean challenge;
		int challengeKills, challengeCount;
		long challengeWait;
		/** the country (null none), the rank in it, the contribution to it; the country VIP reward taken */
		Countries.Country country;
		byte countryRank;
		int countryHonor;
		boolean vipRewardTaken;
		/** points of the points shops (a new character starts with some), the VIP level */
		int integral = 100;
		byte vipLevel;
		/** the stall open (null: none) */
		Stall stall;
		/** the bag slot of the item last refused for want of a plain identify scroll (12040 identifies it) */
		short identifySlot = -1;
		/** an identified item with its new powers, until the player takes them (PLAYER_BAG op 8) */
		Item identifyOffer;
		/** enchant points (absorbing gear gives them, enchanting takes them) */
		int enchant;
		/** the powers of the last combine of an item into itself, until confirmed (its slot and id) */
		Item rolled;
		/** store pages open (an open-store item adds one) */
		byte stores = 1;
		/** the bag slot of the locked chest refused last (12039 opens it with the high key) */
		short lockedChest = -1;
		/** the group ids of the character's mercenaries (a new one has one) */
		final List<Integer> mercenaries = new ArrayList<>(java.util.Arrays.asList(1));
		/** the group ids of the mercenaries resting (not in the fight) */
		final Set<Integer> restingMercenaries = new HashSet<>();

		/** The exp the level takes to the next: 100 a level. */
		int expMax() {
			return level * 100;
		}
	}

	/** A player's stall: its name, kind (0 goods, 1 enchant), the entries up and what was sold. */
	static class Stall {
		String name;
		byte kind;
		/** entries: short slot, count left, int money1, money3 */
		final List<int[]> entries = new ArrayList<>();
		/** sales: buyer, item name, count, money1, money3 */
		final List<Object[]> sales = new ArrayList<>();
		/** an enchant stall's enchant points spent on its sales */
		int points;
	}

	/** A trading house lot (an item on sale) or a purchase order (item: the kind, count wanted). */
	static class Lot {
		long id;
		Actor owner;
		Item item;
		int count, money1, money3;
		/** an order's items supplied and not yet collected */
		int supplied;
		long expiry;
	}

	/** An album photo: its image bytes (Photo.RAW_RGB) as uploaded. */
	static class Photo {
		int id;
		String info;
		byte imgType;
		byte[] data;
	}

	final Map<String, Account> accounts = new HashMap<>();
	final Map<Integer, Actor> actors = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	private int nextActorId = 1001, nextGuest = 1;
	int nextPhotoId = 1, nextPetId = 1;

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
		c.money3 = 1000;
		World.giveStartKit(c);
		CharacterJobs.giveStartKit(this, c);
		// the kits name their bag slots each on its own: an item on a slot taken before moves to a free one
		java.util.Set<Short> used = new HashSet<>();
		for (Item it : c.bag) {
			if (it.slot >= PlayerBag.BAG_START && it.slot < PlayerBag.STORE_START && !used.add(it.slot)) {
				it.slot = World.freeSlot(c);
				used.add(it.slot);
			}
		}
		a.actors.add(c);
		actors.put(c.id, c);
		return c;
	}

	/** A character's activities (ActivityJobs): log-in days, claims, sign-ups, today's draws, arena, vitality. */
	static class Activity {
		final java.util.Set<java.time.LocalDate> loginDays = new java.util.HashSet<>();
		final java.util.Set<Integer> loginClaimed = new java.util.HashSet<>(), chargeClaimed = new java.util.HashSet<>();
		/** activity id: poll id voted */
		final Map<Integer, Integer> votes = new HashMap<>();
		boolean mixActor, mixCountry;
		int chargeTotal;
		/** the day the daily counts below belong to */
		java.time.LocalDate day;
		int draws, drawNumber;
		/** vitality: activity id: times done today; reward boxes claimed today */
		final Map<Integer, Integer> done = new HashMap<>();
		final java.util.Set<Integer> boxes = new java.util.HashSet<>();
		/** ranked arena: score, tries used and bought today, the one flagged first in the list last written to it (its fee asked), end of the cool-down (ms) */
		int arenaScore, arenaUsed, arenaBought, arenaFirst;
		long arenaCooldown;
		/** online reward: counted from (ms), claimed today */
		long onlineFrom;
		int onlineClaims;
		/** the reward NPC's reward taken (12029); the NPCs whose random award was taken (12030) */
		boolean rewardTaken;
		final java.util.Set<Integer> npcAwards = new java.util.HashSet<>();
	}

	/** The ranked arena's characters, best rank first. */
	final List<Actor> arena = new ArrayList<>();
	/** The latest news (ActivityJobs), newest first. */
	final java.util.LinkedList<String> news = new java.util.LinkedList<>();
	/** Every lucky draw: day, character's name, the number it keeps */
	final List<Object[]> drawLog = new ArrayList<>();
	/**
	 * A mail in its owner's box (Mail.MAIL_TYPE_*: 32 received, 1 a sent copy, 64 sent back, 128 a
	 * fee's receipt, 16 to or from the customer service). who: the other side's id and name.
	 */
	static class Mail {
		long id, pair; // pair: the sent copy of a received mail and back (0 none)
		int owner, type, whoId;
		String who, content, datetime;
		boolean read;
		int money1, money2, money3, req1, req2, req3;
		final List<Item> items = new ArrayList<>();

		/** Mail.MAIL_STATUS_*: 1 text, 2 items or money, 3 a fee asked; 3 more once read. */
		byte status() {
			int s = req1 > 0 || req2 > 0 || req3 > 0 ? 3 : money1 > 0 || money2 > 0 || money3 > 0 || !items.isEmpty() ? 2 : 1;
			return (byte) (read ? s + 3 : s);
		}
	}

	/** the mails of every box, by id */
	final Map<Long, Mail> mails = new java.util.LinkedHashMap<>();
	long nextMail = 1;
	/** the countries and alliances (the country jobs) */
	final Countries countries = new Countries();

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
	/** the characters on sale at the matchmaker (Bán nhân vật) and their price in KNB */
	final Map<Actor, Integer> actorsOnSale = new LinkedHashMap<>();
	/** the trading house: lots on sale, purchase orders, the last id given */
	final List<Lot> lots = new ArrayList<>(), orders = new ArrayList<>();
	long lastLotId;
}
