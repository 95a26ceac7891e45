/*
 * Serializes replies into a Message field by field, in a fixed order that the reader must match
 * exactly, so adding or reordering one put shifts every later field. dataBlock is the hub: it ANDs
 * the requested mask with WRITTEN, writes the result, then emits each present block in bit order
 * through detail, attributes, bag, item, template, skill, players, npc and monster; enterGame and
 * detailPush both end in it. Several values are constants rather than state, such as the single
 * monster group and model, zeroed defences and a fixed skill cost. Timed items and the
 * transformation are checked against System.currentTimeMillis when written. codeImage draws a code
 * onto an 80x24 PNG and wraps ImageIO's IOException in an IllegalStateException.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.hz.core.Define;
import com.hz.core.PlayerBag;
import com.hz.net.Message;

/**
 * The reply blocks that several replies share, each in the order the client's reader named in its
 * comment reads them.
 */
class Writers {

	/** ServerInfo.fromBytes: String area name, byte n, n x (short id, String name, byte status, boolean special code). */
	static void area(Message m) {
		m.putString(World.AREA_NAME);
		m.putByte((byte) World.LINE_IDS.length);
		for (int i = 0; i < World.LINE_IDS.length; i++) {
			m.putShort(World.LINE_IDS[i]);
			m.putString(World.LINE_NAMES[i]);
			m.putByte(World.LINE_STATUS[i]);
			m.putBoolean(World.LINE_CODES[i] != null);
		}
	}

	/** A character row (UIAction.doPlayerListMsg): int id, String name, byte level, byte job, byte sex. */
	static void actorRow(Message m, State.Actor c) {
		m.putInt(c.id);
		m.putString(c.name);
		m.putByte(c.level);
		m.putByte(c.job);
		m.putByte(c.sex);
	}

	/** The data blocks the stand-in writes (Define.DATA_*), in processDataBlockFlagMsg's order. */
	static final int WRITTEN = Define.DATA_PLAYER_DETAIL | Define.DATA_PLAYER_MISSION_BYTE | Define.DATA_PLAYER_MISSION
			| Define.DATA_PLAYER_ITEM | Define.DATA_PLAYER_SKILL | Define.DATA_PLAYER_LIST_BASE | Define.DATA_MAP_NORMAL
			| Define.DATA_NPC_BASE | Define.DATA_MONSTER_GROUP | Define.DATA_MONSTER_MODEL | Define.DATA_FORMATION
			| Define.DATA_TURN_MONSTER;

	/**
	 * MsgHandler.processEnterGameMsg: String name, byte sex, int icon1..3, then the data block of
	 * the own player (Define.LOGIN_DATA_FLAG) and of the map it stands on (a new scene and its players).
	 */
	static void enterGame(Message m, State.Actor c, java.util.List<State.Actor> others) {
		m.putString(c.name);
		m.putByte(c.sex);
		m.putInt(c.job * 10 + c.sex); // body look
		m.putInt(weaponId(c)); // weapon look
		m.putInt(0);
		dataBlock(m, c, Define.LOGIN_DATA_FLAG | Define.NEW_SCENE_DATA_FLAG | Define.DATA_MAP_NORMAL
				| Define.JUMP_MAP_DATA_FLAG, others);
	}

	static int weaponId(State.Actor c) {
		for (State.Item it : c.bag) {
			if (it.slot == PlayerBag.POS_WEAPON) {
				return it.id;
			}
		}
		return 0;
	}

	/** A push of c's detail block (its money and attributes): what a job changed there, told after its reply or to another player. */
	static Message detailPush(State.Actor c) {
		Message m = new Message(com.hz.main.MsgHandler.PUSH_DATA_BLOCK);
		dataBlock(m, c, Define.DATA_PLAYER_DETAIL, null);
		return m;
	}

	/**
	 * MsgHandler.processDataBlockFlagMsg: int flag (the blocks of mask that the stand-in has), then
	 * each block in the order of its bit. others: the players on c's map.
	 */
	static void dataBlock(Message m, State.Actor c, int mask, java.util.List<State.Actor> others) {
		int flag = mask & WRITTEN;
		m.putInt(flag);
		if ((flag & Define.DATA_PLAYER_DETAIL) != 0) {
			detail(m, c);
			m.putInt(c.money1);
			m.putInt(c.money2);
			m.putInt(c.money3);
			attributes(m, c);
			m.putByte((byte) 0); // Player.fromItemSetData: no item sets worn
			m.putInt(c.country == null ? 0 : c.country.id);
			m.putString(c.country == null ? "" : c.country.name);
			m.putByte(c.countryRank);
			m.putInt(c.partnerId);
			m.putString(c.partnerName);
			m.putByte(c.vipLevel);
			m.putInt(c.owner.guest ? 16 : 0); // status bits: a guest (Player.isTourist)
			State.Item pet = CharacterJobs.item(c, PlayerBag.POS_PET);
			m.putBoolean(pet != null);
			if (pet != null) {
				CharacterJobs.petDetail(m, pet.pet);
			}
			m.putByte((byte) c.mercenaries.size());
			for (int group : c.mercenaries) {
				CharacterJobs.mercenary(m, group);
				m.putBoolean(!c.restingMercenaries.contains(group));
			}
		}
		if ((flag & Define.DATA_PLAYER_MISSION_BYTE) != 0) {
			BattleJobs.finishFlags(m, c);
		}
		if ((flag & Define.DATA_PLAYER_MISSION) != 0) {
			m.putByte((byte) c.missions.size());
			for (java.util.Map.Entry<Short, Integer> e : c.missions.entrySet()) {
				if (Countries.mission(e.getKey()) != null) {
					CountryJobs.mission(m, e.getKey());
				} else {
					m.putBytes(BattleJobs.mission(World.mission(e.getKey()), e.getValue()));
				}
			}
		}
		if ((flag & Define.DATA_PLAYER_ITEM) != 0) {
			bag(m, c);
		}
		if ((flag & Define.DATA_PLAYER_SKILL) != 0) {
			m.putByte((byte) c.skills.size());
			for (State.Skill s : c.skills) {
				skill(m, s);
			}
			m.putByte((byte) c.autoSkills.size());
			for (short a : c.autoSkills) {
				m.putInt(a);
			}
			m.putInt(c.initiative);
		}
		if ((flag & Define.DATA_PLAYER_LIST_BASE) != 0) {
			players(m, others);
		}
		World.Map map = World.map(c.map);
		if ((flag & Define.DATA_MAP_NORMAL) != 0) {
			m.putInt(map.id);
			m.putString(map.name);
			m.putByte((byte) map.cols);
			m.putByte((byte) map.rows);
			m.putBytes(map.cells());
			m.putByte((byte) c.gx);
			m.putByte((byte) c.gy);
		}
		if ((flag & Define.DATA_NPC_BASE) != 0) {
			m.putShort((short) map.npcs.length);
			for (World.Npc n : map.npcs) {
				npc(m, n);
			}
		}
		if ((flag & Define.DATA_MONSTER_GROUP) != 0) {
			// MonsterGroup.fromBytes: int id, byte type, byte n, n x (int monster id, byte place)
			m.putShort((short) 1);
			m.putInt(World.GROUP_ID);
			m.putByte((byte) 0);
			m.putByte((byte) 1);
			m.putInt(World.MONSTER_ID);
			m.putByte((byte) 0);
		}
		if ((flag & Define.DATA_MONSTER_MODEL) != 0) {
			m.putShort((short) 1);
			monster(m);
		}
		if ((flag & Define.DATA_FORMATION) != 0) {
			m.putByte((byte) c.formations.size());
			for (State.Skill s : c.formations) {
				skill(m, s);
			}
		}
		if ((flag & Define.DATA_TURN_MONSTER) != 0) {
			m.putBoolean(c.turnEnd > System.currentTimeMillis());
			if (c.turnEnd > System.currentTimeMillis()) {
				CharacterJobs.turnMonster(m, c);
			}
		}
	}

	/** MsgHandler.processDataPlayerDetail. */
	static void detail(Message m, State.Actor c) {
		m.putByte(c.job);
		m.putByte(c.level);
		m.putInt(c.exp);
		m.putInt(c.hp);
		m.putInt(c.hpMax);
		m.putInt(c.mp);
		m.putInt(c.mpMax);
		m.putShort(c.cp);
		m.putInt(c.sp);
		for (short v : c.base) {
			m.putShort(v);
		}
	}

	/** Player.fromSkillData: short n, n x (short attribute, int value): exp max, attack, HP max, 68 the points, 69 the arena points (its arena score), 16 the country contribution. */
	static void attributes(Message m, State.Actor c) {
		State.Item weapon = null;
		for (State.Item it : c.bag) {
			if (it.slot == PlayerBag.POS_WEAPON) {
				weapon = it;
			}
		}
		int card = c.turnEnd > System.currentTimeMillis() ? CharacterJobs.CARD_HP : 0; // the transformation's HP while it lasts
		int[] attrs = { 1, c.expMax(), 73, weapon == null ? 1 : weapon.value1, 74, weapon == null ? 2 : weapon.value2, 29, c.hpMax + card,
				68, c.integral, 69, c.activity.arenaScore, 16, c.countryHonor };
		m.putShort((short) (attrs.length / 2));
		for (int i = 0; i < attrs.length; i += 2) {
			m.putShort((short) attrs[i]);
			m.putInt(attrs[i + 1]);
		}
	}

	/**
	 * The players block: short n, n x Model.fromBytes (int id, String name, byte type 3, byte
	 * level, byte job, byte sex, int icon1..3, byte gx, byte gy, int country id, byte country rank,
	 * byte VIP level, int status bits, int leader id, boolean shop mode (byte kind, String name)).
	 */
	static void players(Message m, java.util.List<State.Actor> others) {
		m.putShort((short) others.size());
		for (State.Actor o : others) {
			m.putInt(o.id);
			m.putString(o.name);
			m.putByte((byte) 3);
			m.putByte(o.level);
			m.putByte(o.job);
			m.putByte(o.sex);
			m.putInt(o.job * 10 + o.sex);
			m.putInt(weaponId(o));
			m.putInt(0);
			m.putByte((byte) o.gx);
			m.putByte((byte) o.gy);
			m.putInt(o.country == null ? 0 : o.country.id);
			m.putByte(o.country == null ? 0 : o.countryRank);
			m.putByte((byte) 0);
			m.putInt(0);
			m.putInt(o.leaderId);
			m.putBoolean(o.stall != null); // a stall open: its kind and name
			if (o.stall != null) {
				m.putByte(o.stall.kind);
				m.putString(o.stall.name);
			}
		}
	}

	/**
	 * A walk (Player.fromBytesByAutoMove) from c to the cell below the NPC, first across, then down
	 * or up: byte n, n x (byte gx, byte gy).
	 */
	static void walk(Message m, State.Actor c, World.Npc to) {
		java.util.List<int[]> cells = new java.util.ArrayList<>();
		int x = c.gx, y = c.gy, tx = to.gx, ty = to.gy + 1;
		while (x != tx || y != ty) {
			if (x != tx) {
				x += x < tx ? 1 : -1;
			} else {
				y += y < ty ? 1 : -1;
			}
			cells.add(new int[] { x, y });
		}
		m.putByte((byte) cells.size());
		for (int[] p : cells) {
			m.putByte((byte) p[0]);
			m.putByte((byte) p[1]);
		}
	}

	/** Bag block (MsgHandler.processDataPlayerItemMsg): short n, n items. */
	static void bag(Message m, State.Actor c) {
		m.putShort((short) c.bag.size());
		for (State.Item it : c.bag) {
			item(m, it);
		}
	}

	/**
	 * Item.fromBytes: the instance part (short count, short durability, byte gems set, byte gem
	 * power, short gem value, short slot, byte status), then the template part (byte type, short id,
	 * String name, byte bag icon, String info, byte grade, byte auto binding, byte stack size) and
	 * the block of its class: gear (weapon or armor, the attack fields only for a weapon), a use
	 * item, a gem (int price, byte power, short value), else int price (quest and other items).
	 */
	static void item(Message m, State.Item it) {
		m.putShort(it.count);
		m.putShort((short) (it.isGear() ? 100 - it.wear : 0));
		m.putByte(it.gems);
		m.putByte(it.gemPower);
		m.putShort(it.gemValue);
		m.putShort(it.slot);
		m.putByte((byte) (it.status | (it.until > 0 ? com.hz.core.Item.STATUS_TIME_ITEM : 0))); // status bits
		if (it.until > 0) { // minutes left: an int in slot 17 (the VIP card), else a short
			long min = Math.max(0, (it.until - System.currentTimeMillis()) / 60000);
			if (it.slot == 17) {
				m.putInt((int) min);
			} else {
				m.putShort((short) Math.min(min, 0xffff));
			}
		}
		template(m, it);
	}

	/** The template part of item (Item.fromBytesAtts2, ITEM_INFO). */
	static void template(Message m, State.Item it) {
		boolean gear = it.isGear(), weapon = it.isWeapon();
		m.putByte(it.type);
		if (it.pet != null) {
			CharacterJobs.petItem(m, it);
			return;
		}
		m.putShort((short) it.id);
		m.putString(it.name);
		m.putByte((byte) (gear ? 1 : 2)); // bag icon
		m.putString(it.info);
		m.putByte((byte) 1); // grade
		m.putByte((byte) 0); // auto binding
		m.putByte((byte) (gear ? 1 : 99)); // stack size
		if (gear) {
			m.putShort((short) 1); // icon
			m.putShort((short) 0); // own time
			m.putByte((byte) 100); // max durability
			m.putInt(it.price);
			m.putByte(it.holes); // gem holes
			m.putByte((byte) 0); // item set
			m.putByte(it.reqLevel); // level needed
			for (int i = 0; i < 8; i++) {
				m.putShort((short) 0); // 5 attributes needed, 3 defences
			}
			m.putByte(it.power1); // powers 1 and 2, power 3 none
			m.putShort(it.powerValue1);
			m.putByte(it.power2);
			m.putShort(it.powerValue2);
			m.putByte((byte) 0);
			m.putShort((short) 0);
			m.putString(""); // skill text
			for (int i = 0; i < 2; i++) {
				m.putByte((byte) 0); // bind power, value: none
				m.putShort((short) 0);
			}
			if (weapon) {
				m.putByte((byte) 0); // attack type
				m.putByte((byte) 1); // attack time
				m.putShort(it.value1); // attack min, max
				m.putShort(it.value2);
			}
			m.putByte(it.ascensionStar);
			m.putByte(it.star);
			if (weapon) {
				m.putByte((byte) 90); // hit rate
			}
			m.putByte((byte) 0); // VIP level needed
			m.putShort(it.enchantPower); // enchant power and value, the second none
			m.putShort(it.enchantValue);
			m.putShort((short) 0);
			m.putShort((short) 0);
			m.putBoolean(it.upgraded);
			for (int i = 0; it.upgraded && i < 4; i++) {
				m.putShort((short) (i == 0 ? 1 : 0)); // powers 4..7: strength +5, + its identify bonus, +1 an ascension star
				m.putShort((short) (i == 0 ? 5 + it.upgradeBonus + it.upgradeStar : 0));
			}
			m.putByte((byte) (it.upgraded ? 1 : 0)); // upgrade ascension star, star
			m.putByte(it.upgradeStar);
		} else if ((it.type >= Define.ITEM_TYPE_BATTLE_USE && it.type <= Define.ITEM_TYPE_NOT_BATTLE_USE) || it.type == Define.ITEM_TYPE_SKILL_BOOK) {
			m.putByte(it.reqLevel); // level needed
			m.putShort((short) 0); // own time
			m.putByte((byte) 0); // max durability
			m.putInt(it.price);
			m.putByte((byte) 0); // round
			m.putByte((byte) 0); // area
			m.putByte((byte) it.value1); // power (not 181: no third power)
			m.putShort(it.value2);
			m.putByte((byte) 0);
			m.putShort((short) 0);
			m.putByte((byte) 0); // VIP level needed
		} else {
			m.putInt(it.price);
			if (it.type == Define.ITEM_TYPE_GEM) {
				m.putByte((byte) it.value1); // gem power, value
				m.putShort(it.value2);
			}
		}
	}

	/**
	 * Skill.fromBytes: short id, String name, byte type, byte level, byte maxLevel, byte area, byte
	 * attack type, short MP, short HP, byte round, byte n powers, boolean by book, boolean default,
	 * String text.
	 */
	static void skill(Message m, State.Skill s) {
		m.putShort(s.id);
		m.putString(s.name);
		m.putByte(s.type);
		m.putByte(s.level);
		m.putByte(CharacterJobs.maxLevel(s.id));
		m.putByte((byte) 1);
		m.putByte((byte) 0);
		m.putShort((short) 5);
		m.putShort((short) 0);
		m.putByte((byte) 1);
		m.putByte((byte) 0);
		m.putBoolean(false);
		m.putBoolean(s.isDefault);
		m.putString(s.desc);
	}

	/**
	 * Monster.fromBytes of a weak melee monster: int id, String name, int icon, byte level, byte
	 * type, int hpMax, int mpMax, short speed, byte attack type, short atkMin, short atkMax, byte
	 * attack count, 21 shorts (dodge .. magic penetration), int born status.
	 */
	static void monster(Message m) {
		m.putInt(World.MONSTER_ID);
		m.putString(World.MONSTER_NAME);
		m.putInt(0); // no look
		m.putByte((byte) 1); // level
		m.putByte((byte) 0);
		m.putInt(World.MONSTER_HP);
		m.putInt(0); // MP
		m.putShort((short) 5); // speed
		m.putByte(Define.ATKTYPE_STR);
		m.putShort((short) World.MONSTER_ATK_MIN); // one hit a round
		m.putShort((short) World.MONSTER_ATK_MAX);
		m.putByte((byte) 0);
		for (int i = 0; i < 21; i++) {
			m.putShort((short) 0);
		}
		m.putInt(0);
	}

	/**
	 * NPC.fromBytes: int id, String name, byte npcType, byte gx, byte gy, int icon, boolean
	 * enable, String welcome, byte n battles (int group: a monster's), byte n functions (byte kind,
	 * short id, String label), byte n missions given here (Mission.fromBytes), short 0 mission, and for a teleport (type 8): byte
	 * areaW, byte areaH, int map, byte gx, byte gy.
	 */
	static void npc(Message m, World.Npc n) {
		m.putInt(n.id);
		m.putString(n.name);
		m.putByte(n.type);
		m.putByte(n.gx);
		m.putByte(n.gy);
		m.putInt(n.icon);
		m.putBoolean(true);
		m.putString(n.welcome);
		m.putByte((byte) (n.group > 0 ? 1 : 0));
		if (n.group > 0) {
			m.putInt(n.group);
		}
		m.putByte((byte) n.shopIds.length);
		for (int i = 0; i < n.shopIds.length; i++) {
			m.putByte(n.shopKinds[i]);
			m.putShort(n.shopIds[i]);
			m.putString(n.shopNames[i]);
		}
		java.util.List<World.Quest> missions = new java.util.ArrayList<>();
		for (World.Quest q : World.MISSIONS) {
			if (q.npc == n.id && !q.offline) {
				missions.add(q);
			}
		}
		m.putByte((byte) missions.size());
		for (World.Quest q : missions) {
			m.putBytes(BattleJobs.mission(q, 0));
		}
		m.putShort((short) 0);
		if (n.type == 8) {
			m.putByte((byte) 1);
			m.putByte((byte) 1);
			m.putInt(n.toMap);
			m.putByte(n.toGx);
			m.putByte(n.toGy);
		}
	}

	/** A PNG picture of the check code: dark text on a light field. */
	static byte[] codeImage(String code) {
		BufferedImage img = new BufferedImage(80, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xeeeecc));
		g.fillRect(0, 0, 80, 24);
		g.setColor(new Color(0x222266));
		g.drawString(code, 12, 17);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
