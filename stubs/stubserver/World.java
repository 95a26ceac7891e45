/*
 * Holds the fixed world data as static tables that the reply writers read: server lines with their
 * status and required codes, a start map and a second map with their NPCs, monster groups,
 * missions and gift codes. The lookups map, group and mission scan these arrays in order and
 * return null when nothing matches, except mission, which falls back to Countries.mission. Item
 * factories build potions, charms and the rename card. freeSlot rescans the whole bag from
 * PlayerBag.BAG_START each time a slot is found taken, so its cost grows with the square of the
 * bag size. giveStartKit puts items at the weapon slot, slot 30 and slot 31 and adds one skill
 * before handing off to ItemJobs.giveKit.
 */
package stubserver;

import com.hz.core.Define;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;

/** The fixed data of the stand-in world: the server lines, the start map with its NPCs, the start kit. */
class World {

	static final String AREA_NAME = "M\u00e1y ch\u1ee7 th\u1eed";
	/** Lines: id, name. */
	static final short[] LINE_IDS = { 1, 2, 3 };
	static final String[] LINE_NAMES = { "Tuy\u1ebfn 1", "Tuy\u1ebfn 2", "Tuy\u1ebfn 3" };
	/** Line status (ServerInfo: 0 normal, 1 busy, 2 full, 3 closed) and the special code a line asks (null none). */
	static final byte[] LINE_STATUS = { 0, 1, 0 };
	static final String[] LINE_CODES = { null, null, "VIP3" };
	/** The client version the stand-in serves (GameWorld.VERSION); older ones are refused. */
	static final int CLIENT_VERSION = 320000;
	/** Gift codes (SPECIAL_CODE in the world): code, the mail's title and text, the money (money1) it brings. */
	static final String[][] GIFT_CODES = { { "TANTHU", "Qu\u00e0 t\u00e2n th\u1ee7", "Qu\u00e0 c\u1ee7a m\u00e3 TANTHU: 500 KNB v\u00e0 Th\u1ebb \u0111\u1ed5i t\u00ean." } };
	static final int GIFT_MONEY = 500;

	/** A gift mail's item: the rename card (Define.ITEM_ID_CHANGE_NAME, a use item); its slot is given when it is taken. */
	static State.Item renameCard() {
		return new State.Item(Define.ITEM_ID_CHANGE_NAME, (byte) 27, "Th\u1ebb \u0111\u1ed5i t\u00ean", "\u0110\u1ed5i t\u00ean nh\u00e2n v\u1eadt", (short) 0,
				(short) 1, (short) 0, (short) 0, 10);
	}

	/** The first free bag slot (from 30) of the character. */
	static short freeSlot(State.Actor c) {
		short slot = PlayerBag.BAG_START;
		for (boolean taken = true; taken; ) {
			taken = false;
			for (State.Item it : c.bag) {
				taken |= it.slot == slot;
			}
			slot += taken ? 1 : 0;
		}
		return slot;
	}

	/**
	 * The feature switches that are on (GameWorld.doGetIsOpen): 1 online reward, 2 login lottery,
	 * 4 top-up activity, 5 enchant, 6 formation, 10 item upgrade, 12 cost reward.
	 */
	static final short[] SWITCHES_ON = { 1, 2, 4, 5, 6, 10, 12 };

	/** The log-in notice (GameWorld.loginNoticeList): title, text, signature. */
	static final String[] LOGIN_NOTICE = { "Th\u00f4ng b\u00e1o", "M\u00e1y ch\u1ee7 th\u1eed b\u1ea3o tr\u00ec l\u00fac 2 gi\u1edd s\u00e1ng m\u1ed7i ng\u00e0y.",
			"Ban qu\u1ea3n tr\u1ecb" };
	/** The NPC whose functions give the reward (12029: REWARD_POTIONS potions) and its random award (12030: one of RANDOM_AWARDS, the potion or the teleport charm). */
	static final int REWARD_NPC = 107, REWARD_POTIONS = 3;
	static final int[] RANDOM_AWARDS = { World.POTION_ID, World.FLY_ITEM };

	static final int START_MAP = 1, START_GX = 10, START_GY = 7;
	/** The only monster model and its group (type 0, the monster in place 0), fought by the start map's monster NPC. */
	static final int MONSTER_ID = 9001, GROUP_ID = 1;
	static final String MONSTER_NAME = "Slime";
	/** A group the server fights (Define.isNetBattleID), by a second monster NPC. */
	static final int REMOTE_GROUP_ID = 10001;
	/** The teleport charm that a teleport to another player uses up. */
	static final int FLY_ITEM = 2002;
	static final String FLY_ITEM_NAME = "Ph\u00f9 d\u1ecbch chuy\u1ec3n";

	/**
	 * An NPC: id, name, type (0 talks, 1 a monster with its group, 8 a teleport to map toMap at
	 * toGx, toGy), gx, gy, icon, welcome text, functions (kind, id, label: kind 0 a shop or an NPC
	 * function of GameWorld.doSpecialShop, kind 1 a skill shop).
	 */
	static class Npc {
		final int id, icon;
		byte type;
		int group, toMap;
		byte toGx, toGy;
		final String name, welcome;
		final byte gx, gy;
		final byte[] shopKinds;
		final short[] shopIds;
		final String[] shopNames;

		Npc(int id, String name, int gx, int gy, int icon, String welcome, Object... functions) {
			this.id = id;
			this.name = name;
			this.gx = (byte) gx;
			this.gy = (byte) gy;
			this.icon = icon;
			this.welcome = welcome;
			int n = functions.length / 3;
			shopKinds = new byte[n];
			shopIds = new short[n];
			shopNames = new String[n];
			for (int i = 0; i < n; i++) {
				shopKinds[i] = ((Integer) functions[i * 3]).byteValue();
				shopIds[i] = ((Integer) functions[i * 3 + 1]).shortValue();
				shopNames[i] = (String) functions[i * 3 + 2];
			}
		}
	}

	/** A map: id, name, size, the player's cell on arrival, its NPCs (a wall around a free field). */
	static class Map {
		final int id, cols, rows, gx, gy;
		final String name;
		final Npc[] npcs;

		Map(int id, String name, int cols, int rows, int gx, int gy, Npc... npcs) {
			this.id = id;
			this.name = name;
			this.cols = cols;
			this.rows = rows;
			this.gx = gx;
			this.gy = gy;
			this.npcs = npcs;
		}

		/** The cells, row by row: a wall (1) around a free field (0). */
		byte[] cells() {
			byte[] cells = new byte[cols * rows];
			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < cols; x++) {
					cells[y * cols + x] = (byte) (x == 0 || y == 0 || x == cols - 1 || y == rows - 1 ? 1 : 0);
				}
			}
			return cells;
		}

		boolean isFree(int x, int y) {
			return x > 0 && y > 0 && x < cols - 1 && y < rows - 1;
		}
	}

	static final Map[] MAPS = {
			new Map(START_MAP, "L\u00e0ng Kh\u1edfi \u0110\u1ea7u", 20, 14, START_GX, START_GY,
					new Npc(101, "Tr\u01b0\u1edfng l\u00e0ng", 8, 4, 1, "Ch\u00e0o m\u1eebng \u0111\u1ebfn L\u00e0ng Kh\u1edfi \u0110\u1ea7u!",
							0, 10004, "\u0110\u1eb7t \u0111i\u1ec3m h\u1ed3i sinh", 0, 10006, "Nhi\u1ec7m v\u1ee5 offline",
							0, 10007, "L\u1ea5y m\u1eadt m\u00e3", 0, 10001, "S\u1eeda trang b\u1ecb", 0, 10008, "Kho",
							0, 10009, "Kho 2", 0, 10010, "Kho 3", 0, 10037, "Kho VIP", 0, 10005, "C\u01b0\u1edbp ti\u00eau",
							0, 11398, "Ng\u01b0\u1eddi ch\u01a1i xung quanh"),
					new Npc(102, "Th\u01b0\u01a1ng nh\u00e2n", 13, 4, 2, "Mu\u1ed1n mua g\u00ec n\u00e0o?",
							0, 1, "Mua b\u00e1n", 0, 10040, "Ti\u1ec7m t\u00edch \u0111i\u1ec3m", 0, 10050, "H\u1ee3p th\u00e0nh",
							0, 11001, "L\u00f2 luy\u1ec7n", 0, 10020, "Ti\u1ec7m \u0111\u1ea5u tr\u01b0\u1eddng",
							0, 10911, "Ti\u1ec7m th\u00fa", 0, 23100, "Ti\u1ec7m ph\u00f9 ma", 0, 23400, "Ti\u1ec7m cao c\u1ea5p",
							0, 23600, "\u0110o\u00e1n \u0111\u1ed1", 1, 1, "H\u1ecdc k\u0129 n\u0103ng"),
					new Npc(103, "Quan qu\u1ed1c gia", 4, 4, 3, "Vi\u1ec7c qu\u1ed1c gia c\u1ee9 h\u1ecfi ta.",
							0, 10002, "L\u1eadp qu\u1ed1c gia", 0, 10003, "Nhi\u1ec7m v\u1ee5 qu\u1ed1c gia",
							0, 10011, "V\u00e0o qu\u1ed1c chi\u1ebfn", 0, 10013, "Xem qu\u1ed1c chi\u1ebfn",
							0, 10012, "Tuy\u00ean chi\u1ebfn", 0, 10014, "Qu\u00e2n \u0111\u1ed9i", 0, 10015, "Li\u00ean minh",
							0, 10016, "Th\u1eafng tr\u1eadn", 0, 10039, "Qu\u00e0 VIP qu\u1ed1c gia"),
					new Npc(104, "B\u00e0 m\u1ed1i", 16, 4, 4, "Ch\u00e0o b\u1ea1n tr\u1ebb!",
							0, 10017, "K\u1ebft h\u00f4n", 0, 10018, "Ly h\u00f4n", 0, 10033, "\u0110\u1ea5u tr\u01b0\u1eddng",
							0, 10034, "\u0110\u1ea5u tr\u01b0\u1eddng tr\u1eddi", 0, 10019, "\u0110\u00e1nh boss t\u1ed5 \u0111\u1ed9i",
							0, 10031, "B\u00e1n nh\u00e2n v\u1eadt", 0, 10032, "Mua nh\u00e2n v\u1eadt", 0, 10035, "C\u00e2u \u0111\u1ed1",
							0, 10036, "C\u00e2u \u0111\u1ed1 2", 0, 10038, "C\u00e2u \u0111\u1ed1 3"),
					new Npc(REWARD_NPC, "S\u1ee9 gi\u1ea3", 4, 8, 5, "Qu\u00e0 cho ng\u01b0\u1eddi ch\u01a1i!", 0, 11396, "Nh\u1eadn qu\u00e0",
							0, 11400, "Qu\u00e0 ng\u1eabu nhi\u00ean"),
					teleport(105, 18, 7, 2, 2, 6),
					monster(201, MONSTER_NAME, 10, 10, GROUP_ID),
					monster(202, MONSTER_NAME, 14, 10, REMOTE_GROUP_ID)),
			new Map(2, "R\u1eebng Tr\u00fac", 16, 12, 2, 6, teleport(106, 1, 6, START_MAP, 17, 7)) };

	/** The monsters of each group. */
	static final int[][] GROUPS = { { GROUP_ID, MONSTER_ID }, { REMOTE_GROUP_ID, MONSTER_ID, MONSTER_ID } };
	/** The monster's HP, its damage, and what killing one gives: exp, money1, a potion at each win. */
	static final int MONSTER_HP = 20, MONSTER_ATK_MIN = 1, MONSTER_ATK_MAX = 2, MONSTER_EXP = 10, MONSTER_MONEY = 5;
	static final int POTION_ID = 2001;

	/**
	 * A mission: id, name, text, setting (Mission.SETTING_*), the NPC giving and taking it, the
	 * monster to kill and how many, the reward (exp, money1, money2, potions); offline: listed by
	 * OFFLINE_LIST instead of the NPC.
	 */
	static class Quest {
		final short id;
		final String name, desc;
		final int setting, npc, monster, need, exp, money1, money2, potions;
		final boolean offline;

		Quest(int id, String name, String desc, int setting, int npc, int monster, int need, int exp, int money1, int money2,
				int potions, boolean offline) {
			this.id = (short) id;
			this.name = name;
			this.desc = desc;
			this.setting = setting;
			this.npc = npc;
			this.monster = monster;
			this.need = need;
			this.exp = exp;
			this.money1 = money1;
			this.money2 = money2;
			this.potions = potions;
			this.offline = offline;
		}
	}

	static final Quest[] MISSIONS = {
			new Quest(1, "Di\u1ec7t Slime", "Tr\u01b0\u1edfng l\u00e0ng nh\u1edd b\u1ea1n di\u1ec7t 2 con Slime ngo\u00e0i l\u00e0ng.", Mission.SETTING_GUIDE | Mission.SETTING_ONE_KEY,
					101, MONSTER_ID, 2, 50, 100, 20, 2, false),
			new Quest(2, "Tu\u1ea7n tra", "Tu\u1ea7n tra quanh l\u00e0ng khi v\u1eafng m\u1eb7t.", 0, 101, MONSTER_ID, 5, 100, 50, 0, 0, true) };
	/**
	 * The challenge mission: kill CHALLENGE_NEED monsters for its reward (exp, money2), at most
	 * CHALLENGE_MAX a day; a give-up waits CHALLENGE_WAIT ms unless CHALLENGE_PRICE money2 is paid.
	 */
	static final int CHALLENGE_NEED = 3, CHALLENGE_EXP = 30, CHALLENGE_MONEY2 = 10, CHALLENGE_MAX = 3, CHALLENGE_PRICE = 10;
	static final long CHALLENGE_WAIT = 15 * 60000L;

	static Quest mission(int id) {
		for (Quest q : MISSIONS) {
			if (q.id == id) {
				return q;
			}
		}
		return Countries.mission(id);
	}

	static int[] group(int id) {
		for (int[] g : GROUPS) {
			if (g[0] == id) {
				return g;
			}
		}
		return null;
	}

	/** count HP potions in bag slot. */
	static State.Item potion(short slot, short count) {
		return new State.Item(POTION_ID, (byte) 27, "B\u00ecnh HP nh\u1ecf", "H\u1ed3i 50 HP", slot, count, (short) 49, (short) 50, 5);
	}

	/** count teleport charms in bag slot. */
	static State.Item charm(short slot, short count) {
		return new State.Item(FLY_ITEM, (byte) 27, FLY_ITEM_NAME, "D\u1ecbch chuy\u1ec3n t\u1edbi ng\u01b0\u1eddi ch\u01a1i", slot, count, (short) 0,
				(short) 0, 5);
	}

	/** One item of id (a potion or a teleport charm) without a slot. */
	static State.Item award(int id) {
		return id == FLY_ITEM ? charm((short) 0, (short) 1) : potion((short) 0, (short) 1);
	}

	static Map map(int id) {
		for (Map m : MAPS) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	static Npc monster(int id, String name, int gx, int gy, int group) {
		Npc n = new Npc(id, name, gx, gy, 0, "");
		n.type = 1;
		n.group = group;
		return n;
	}

	static Npc teleport(int id, int gx, int gy, int toMap, int toGx, int toGy) {
		Npc n = new Npc(id, "C\u1ed5ng d\u1ecbch chuy\u1ec3n", gx, gy, 0, "");
		n.type = 8;
		n.toMap = toMap;
		n.toGx = (byte) toGx;
		n.toGy = (byte) toGy;
		return n;
	}

	/** A new character's equipment, bag and skill: a wooden sword worn, 5 HP potions, 3 teleport charms, one attack skill; then the item jobs' kit. */
	static void giveStartKit(State.Actor c) {
		c.bag.add(new State.Item(1001, (byte) 13, "Ki\u1ebfm g\u1ed7", "Ki\u1ebfm c\u1ee7a ng\u01b0\u1eddi m\u1edbi", PlayerBag.POS_WEAPON,
				(short) 1, (short) 3, (short) 6, 10));
		c.bag.add(potion((short) 30, (short) 5));
		c.bag.add(charm((short) 31, (short) 3));
		c.skills.add(new State.Skill(1, "\u0110\u00f2n m\u1ea1nh", "G\u00e2y th\u00eam s\u00e1t th\u01b0\u01a1ng"));
		ItemJobs.giveKit(c);
	}
}
