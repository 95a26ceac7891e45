package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.hz.core.Define;
import com.hz.main.MsgHandler;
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
			m.putByte((byte) 0);
			m.putBoolean(false);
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

	/** MsgHandler.processEnterGameMsg: the own player, then the data block with the map it stands on and its monster. */
	static void enterGame(Message m, State.Actor c) {
		State.Item weapon = null;
		for (State.Item it : c.bag) {
			if (it.slot == 8) {
				weapon = it;
			}
		}
		m.putString(c.name);
		m.putByte(c.sex);
		m.putInt(c.job * 10 + c.sex); // body look
		m.putInt(weapon == null ? 0 : weapon.id); // weapon look
		m.putInt(0);
		// processDataPlayerDetail
		m.putByte(c.job);
		m.putByte(c.level);
		m.putInt(c.exp);
		m.putInt(c.hp);
		m.putInt(c.hpMax);
		m.putInt(c.mp);
		m.putInt(c.mpMax);
		m.putShort(c.cp);
		m.putInt(c.sp);
		m.putInt(c.money1);
		m.putInt(c.money2);
		m.putInt(c.money3);
		bag(m, c);
		m.putByte((byte) c.skills.size());
		for (State.Skill s : c.skills) {
			skill(m, s);
		}
		// Player.fromSkillData: short n, n x (short attribute, int value)
		int[] attrs = { 1, c.level * 100, 6, 5, 7, 5, 8, 5, 9, 5, 10, 5, 73, weapon == null ? 1 : weapon.value1, 74,
				weapon == null ? 2 : weapon.value2 };
		m.putShort((short) (attrs.length / 2));
		for (int i = 0; i < attrs.length; i += 2) {
			m.putShort((short) attrs[i]);
			m.putInt(attrs[i + 1]);
		}
		m.putByte((byte) 0); // Player.fromItemSetData: no item sets worn
		m.putBoolean(false); // no pet
		mapBlock(m, c);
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
		m.putByte(it.status); // never a time item
		template(m, it);
	}

	/** The template part of item (Item.fromBytesAtts2, ITEM_INFO). */
	static void template(Message m, State.Item it) {
		boolean gear = it.isGear(), weapon = it.isWeapon();
		m.putByte(it.type);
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
		} else if ((it.type >= 26 && it.type <= 28) || it.type == 31) {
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
			if (it.type == 30) {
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
		m.putByte((byte) 3); // Skill.TYPE_ACTIVE
		m.putByte(s.level);
		m.putByte((byte) 10);
		m.putByte((byte) 1);
		m.putByte((byte) 0);
		m.putShort((short) 5);
		m.putShort((short) 0);
		m.putByte((byte) 1);
		m.putByte((byte) 0);
		m.putBoolean(false);
		m.putBoolean(true);
		m.putString(s.desc);
	}

	/**
	 * Data block with the map and its monster (MsgHandler.processDataBlockFlagMsg, GameMap.loadMap):
	 * int flag, int map id, String name, byte columns, byte rows, bytes cells, byte gx, byte gy,
	 * short n, n NPCs; short 1, the monster model; short 1, its group.
	 */
	static void mapBlock(Message m, State.Actor c) {
		m.putInt(MsgHandler.BLOCK_MAP | Define.DATA_MONSTER_MODEL | Define.DATA_MONSTER_GROUP);
		m.putInt(World.START_MAP);
		m.putString(World.START_MAP_NAME);
		m.putByte((byte) World.MAP_COLS);
		m.putByte((byte) World.MAP_ROWS);
		byte[] cells = World.startCells();
		m.putBytes(cells);
		boolean free = c.gx >= 0 && c.gy >= 0 && c.gx < World.MAP_COLS && c.gy < World.MAP_ROWS
				&& cells[c.gy * World.MAP_COLS + c.gx] == 0;
		m.putByte((byte) (free ? c.gx : World.START_GX));
		m.putByte((byte) (free ? c.gy : World.START_GY));
		m.putShort((short) World.START_NPCS.length);
		for (World.Npc n : World.START_NPCS) {
			npc(m, n);
		}
		m.putShort((short) 1);
		monster(m);
		// MonsterGroup.fromBytes: int id, byte type, byte n, n x (int monster id, byte place)
		m.putShort((short) 1);
		m.putInt(World.GROUP_ID);
		m.putByte((byte) 0);
		m.putByte((byte) 1);
		m.putInt(World.MONSTER_ID);
		m.putByte((byte) 0);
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
		m.putInt(20); // HP
		m.putInt(0); // MP
		m.putShort((short) 5); // speed
		m.putByte(Define.ATKTYPE_STR);
		m.putShort((short) 1); // damage 1..2, one hit a round
		m.putShort((short) 2);
		m.putByte((byte) 0);
		for (int i = 0; i < 21; i++) {
			m.putShort((short) 0);
		}
		m.putInt(0);
	}

	/**
	 * NPC.fromBytes of an NPC that talks (npcType 0, no battles) or of a monster (npcType 1, its
	 * group the one battle): int id, String name, byte npcType, byte gx, byte gy, int icon, boolean
	 * enable, String welcome, byte n battles (int group), byte n shops (byte kind, short id, String
	 * label), byte 0 missions, short 0 mission.
	 */
	static void npc(Message m, World.Npc n) {
		m.putInt(n.id);
		m.putString(n.name);
		m.putByte((byte) (n.group > 0 ? 1 : 0));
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
		m.putByte((byte) 0);
		m.putShort((short) 0);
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
