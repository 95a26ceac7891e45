package com.hz.actor;

import java.util.Vector;

import com.hz.common.Tool;
import com.hz.core.Buffer;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

/**
 * A fighting actor with the attribute table. get(i)/addValue(i, v)/set(i, v) work on:
 * 0 exp, 1 exp max, 2 HP, 3 MP, 4 attribute points (cp), 5 skill points (sp), 6..10 str, con, agi,
 * ilt, wis (base + bonus), 11..13 money (KNB, Lá, Bạc), 15 storage slots, 16 country honour,
 * 18 monsters killed, 19 PK won, 20 PK fought, 29/30 max HP/MP, 31 speed, 32 attack type,
 * 33/34 weapon damage min/max, 35 and 77 attack count, 36..45 atk str/agi/magic, def str/agi/magic,
 * dodge, hit rate, magic hit rate, critical, 46 hit force, 48 wil, 49 tough, 51 block, 52 armour
 * break, 53 insight, 54 def field, 55 back, 56 magic back, 57/58 HP/MP absorption, 59 magic
 * penetration, 60/61 HP/MP recovery, 68 honour (integral), 69 arena points, 73/74 attack min/max, 103 sex,
 * 106 level, 111 country rank, 118 divine level, 250 absorbed hits left, 5002 exp max, 5004 divine
 * exp max. Other indexes below 256 are kept in a plain table.
 */
public class Player extends Model {

	private static final int TABLE = 256;

	public int hp, mp, hpMax, mpMax;
	public short cp;
	public int sp;
	public short str, con, agi, ilt, wis;
	public int exp, expMax, exp2, expMax2;
	public int money1, money2, money3;
	public int speed, atkMin, atkMax, atk_time, dodge, hitrate, hitMagic, critical;
	public int atk_str, atk_agi, atk_magic, def_str, def_agi, def_magic;
	public int wil, tough, block, brkArmor, insight, def_field, back, magic_back;
	public int life_absorption, mana_absorption, magic_penetration;
	public int keepout_atk_time;
	/** The change the last addValue really made (after clamping). */
	public int realAddValue;
	public int[] table = new int[TABLE];
	/** Max HP/MP before the divine level (shown as its gain). */
	public int hpMaxOld, mpMaxOld;
	public byte level2;
	public int enchantValue;
	public byte superQqLevel;
	public String title;
	public byte masterFlag;
	public int setting;
	public int battleStatus;
	public int iconpet1;

	public int countryHonor, integral, arenaPoint, skyarenaPoint, cityId;
	public int partnerId = -1;
	public String partnerName, helpCountry, lovePlayer;
	public short power, powerValue;
	public short titlePower1, titlePowerValue1, titlePower2, titlePowerValue2;
	public byte numStroe;
	/** Slot in a battle (0..33). */
	public byte position;
	public GameSprite battleSprite;
	public MessageFrame dialogAIFrame;

	public PlayerBag bag;
	public Vector skillList = new Vector();
	public Vector formationList;
	public Skill formationSkill;
	public int autoSkillID_Initiative;
	public int[] autoSkillIDs = new int[0];
	public int[] itemSets = new int[0];
	public Vector bufferList = new Vector();
	public Mission[] missionList;
	public PlayerTurnMonster playerTurnMonster;

	public Model pet;
	public Model[] merList;
	/** all the player's mercenaries (Mercenary), those resting too */
	public Vector merHired = new Vector();

	public Player() {
		super((byte) 3);
	}

	// ---- attribute table

	public int get(int i) {
		switch (i) {
		case 0: return exp;
		case 1: return expMax;
		case 2: return hp;
		case 3: return mp;
		case 4: return cp;
		case 5: return sp;
		case 6: return str + table[6];
		case 7: return con + table[7];
		case 8: return agi + table[8];
		case 9: return ilt + table[9];
		case 10: return wis + table[10];
		case 11: return money1;
		case 12: return money2;
		case 13: return money3;
		case 15: return numStroe;
		case 16: return countryHonor;
		case 29: return hpMax;
		case 30: return mpMax;
		case 31: return speed;
		case 35:
		case 77: return atk_time;
		case 36: return atk_str;
		case 37: return atk_agi;
		case 38: return atk_magic;
		case 39: return def_str;
		case 40: return def_agi;
		case 41: return def_magic;
		case 42: return dodge;
		case 43: return hitrate;
		case 44: return hitMagic;
		case 45: return critical;
		case 48: return wil;
		case 49: return tough;
		case 51: return block;
		case 52: return brkArmor;
		case 53: return insight;
		case 54: return def_field;
		case 55: return back;
		case 56: return magic_back;
		case 57: return life_absorption;
		case 58: return mana_absorption;
		case 59: return magic_penetration;
		case 68: return integral;
		case 69: return arenaPoint;
		case 73: return atkMin;
		case 74: return atkMax;
		case 103: return sex;
		case 106: return level;
		case 111: return countryRank;
		case 118: return level2;
		case 250: return keepout_atk_time;
		case 5002: return expMax;
		case 5004: return expMax2;
		}
		return i >= 0 && i < TABLE ? table[i] : 0;
	}

	/** Adds v (clamped: HP/MP to 0..max, counts to 0 and up); realAddValue gets the real change. */
	public void addValue(int i, int v) {
		int old = get(i);
		int nv = old + v;
		if (i == 2) {
			nv = Tool.sumValue(old, v, 0, hpMax);
		} else if (i == 3) {
			nv = Tool.sumValue(old, v, 0, mpMax);
		} else if (i == 6 || i == 7 || i == 8 || i == 9 || i == 10) {
			// point allocation moves the base value and the values it gives
			setBase(i, (short) (nv - table[i]));
			realAddValue = nv - old;
			int[] gain = POINT_GAIN[i - 6];
			for (int k = 0; k < gain.length; k += 2) {
				set(gain[k], get(gain[k]) + gain[k + 1] * realAddValue);
			}
			return;
		} else if (i == 4 || i == 5 || i == 250 || (i >= 11 && i <= 13)) {
			if (nv < 0) {
				nv = 0;
			}
		}
		realAddValue = nv - old;
		set(i, nv);
	}

	/**
	 * What one point of str, con, agi, ilt, wis (rows) adds, as the attribute texts tell it
	 * (PlayerInfoUIAction.ATTRIBUTE_TEXT, Define.jobInfoText): pairs of attribute index and gain, a
	 * "(Lớn)" stat 2, a "(Nhỏ)" or plain one 1; HP and MP 5 a unit.
	 */
	public static final int[][] POINT_GAIN = {
		{ 29, 5, 36, 2, 37, 1 },
		{ 29, 10, 39, 2, 40, 2 },
		{ 31, 2, 36, 1, 37, 1, 42, 1, 45, 1 },
		{ 30, 10, 38, 2, 41, 1, 48, 1 },
		{ 31, 1, 38, 1, 41, 2, 42, 1, 48, 2 } };

	private void setBase(int i, short v) {
		switch (i) {
		case 6: str = v; break;
		case 7: con = v; break;
		case 8: agi = v; break;
		case 9: ilt = v; break;
		case 10: wis = v; break;
		}
	}

	/** Sets an attribute; for 6..10 it sets the bonus above the base value. */
	public void set(int i, int v) {
		switch (i) {
		case 0: exp = v; break;
		case 1: case 5002: expMax = v; break;
		case 2: hp = v; break;
		case 3: mp = v; break;
		case 4: cp = (short) v; break;
		case 5: sp = v; break;
		case 11: money1 = v; break;
		case 12: money2 = v; break;
		case 13: money3 = v; break;
		case 15: numStroe = (byte) v; break;
		case 16: countryHonor = v; break;
		case 29: hpMax = v; break;
		case 30: mpMax = v; break;
		case 31: speed = v; break;
		case 35: case 77: atk_time = v; break;
		case 36: atk_str = v; break;
		case 37: atk_agi = v; break;
		case 38: atk_magic = v; break;
		case 39: def_str = v; break;
		case 40: def_agi = v; break;
		case 41: def_magic = v; break;
		case 42: dodge = v; break;
		case 43: hitrate = v; break;
		case 44: hitMagic = v; break;
		case 45: critical = v; break;
		case 48: wil = v; break;
		case 49: tough = v; break;
		case 51: block = v; break;
		case 52: brkArmor = v; break;
		case 53: insight = v; break;
		case 54: def_field = v; break;
		case 55: back = v; break;
		case 56: magic_back = v; break;
		case 57: life_absorption = v; break;
		case 58: mana_absorption = v; break;
		case 59: magic_penetration = v; break;
		case 68: integral = v; break;
		case 69: arenaPoint = v; break;
		case 73: atkMin = v; break;
		case 74: atkMax = v; break;
		case 103: sex = (byte) v; break;
		case 106: level = (byte) v; break;
		case 111: countryRank = (byte) v; break;
		case 118: level2 = (byte) v; break;
		case 250: keepout_atk_time = v; break;
		case 5004: expMax2 = v; break;
		default:
			if (i >= 0 && i < TABLE) {
				table[i] = v;
			}
		}
	}

	/** Max HP (29) or MP (30) before the divine level; other indexes as get. */
	public int getOld(int i) {
		return i == 29 ? hpMaxOld : (i == 30 ? mpMaxOld : get(i));
	}

	public void checkHPMP() {
		hp = Tool.sumValue(hp, 0, 0, hpMax);
		mp = Tool.sumValue(mp, 0, 0, mpMax);
	}

	public boolean isDead() {
		return hp <= 0;
	}

	/** Dead and not saved by a delayed revival (buffer 29). */
	public boolean isDeadNoWithDelay() {
		return hp <= 0 && !isBattleStatus(Define.getBufferBitValue(Define.BUFFER_RESIST_DIE_DELAY));
	}

	public void setMoneyByType(int type, int value) {
		if (type >= 11 && type <= 13) {
			set(type, value);
		}
	}

	public byte getLevel2() {
		return level2;
	}

	public int getEnchantValue() {
		return enchantValue;
	}

	public void setEnchantValue(int v) {
		enchantValue = v;
	}

	public int getSuperQqLevel() {
		return superQqLevel;
	}

	public String getTitle() {
		return title;
	}

	/** Won PK fights in percent of all, e.g. "40%". */
	public String getPKWin() {
		int all = get(20);
		return (all > 0 ? get(19) * 100 / all : 0) + "%";
	}

	public String getMasterFlag() {
		return masterFlag == Define.MASTER_FLAG_MASTER ? "S\u01b0 ph\u1ee5" : (masterFlag == Define.MASTER_FLAG_PRENTICE ? "\u0110\u1ec7 t\u1eed" : "Kh\u00f4ng");
	}

	/** The id as shown to players (area letter + number with isShowChar). */
	public String getClientUid(boolean isShowChar) {
		return Define.getAreaID(id, isShowChar);
	}

	public String getCountryRankStr() {
		return Define.getRankString(countryRank);
	}

	public void clearCountry() {
		countryId = 0;
		countryName = null;
		countryRank = 0;
		countryHonor = 0;
	}

	public boolean isPlayerType() {
		return type == 3;
	}

	public boolean isTourist() {
		return isStatusBit(16);
	}

	public boolean isSettingBit(int bit) {
		return (setting & bit) != 0;
	}

	public void clearSettingBit(int bit) {
		setting &= ~bit;
	}

	/** A buff from a used item (power 106 item). */
	public boolean isPower() {
		return power > 0;
	}

	/** The country blessing (status bit 0x4000). */
	public boolean isHasCountrypower() {
		return isStatusBit(0x4000);
	}

	public static String getAttDesc(int base, int total) {
		int add = total - base;
		return add == 0 ? "" + base : base + (add > 0 ? "+" : "") + add;
	}

	public Player clonePlayer() {
		Player p = new Player();
		copyTo(p);
		return p;
	}

	protected void copyTo(Player p) {
		p.type = type;
		p.id = id;
		p.name = name;
		p.level = level;
		p.job = job;
		p.sex = sex;
		p.race = race;
		p.level2 = level2;
		p.bag = bag;
		p.pet = pet;
		p.skillList = skillList;
		p.str = str;
		p.con = con;
		p.agi = agi;
		p.ilt = ilt;
		p.wis = wis;
		for (int i = 0; i < TABLE; i++) {
			p.set(i, get(i));
		}
		for (int i = 6; i <= 10; i++) {
			p.table[i] = table[i];
		}
		p.hpMaxOld = hpMaxOld;
		p.mpMaxOld = mpMaxOld;
	}

	// ---- pet and mercenaries

	public Model getPet() {
		return pet;
	}

	public void setPet(MyPet p) {
		pet = p;
		if (p != null) {
			p.owner = this;
		}
	}

	public Model[] getMerList() {
		return merList;
	}

	public Mercenary getMercenaryById(int groupId) {
		if (merList != null) {
			for (int i = 0; i < merList.length; i++) {
				Mercenary m = (Mercenary) merList[i];
				if (m != null && m.groupId == groupId) {
					return m;
				}
			}
		}
		return null;
	}

	// ---- bag

	public void setBag(PlayerBag b) {
		bag = b;
	}

	public int getItemNumByIdInBag(int itemId) {
		return bag == null ? 0 : bag.getItemNumByID(itemId);
	}

	public boolean isEquipItemByIdInEquip(int itemId) {
		for (int i = 0; bag != null && i < PlayerBag.BAG_START; i++) {
			Item it = bag.getItem(i);
			if (it != null && it.id == itemId) {
				return true;
			}
		}
		return false;
	}

	/** Sum of a power over the worn, unexpired equipment (not the pet in slot 1). */
	public int getBagEquipPowerValue(int power) {
		int sum = 0;
		for (int i = 0; bag != null && i < PlayerBag.BAG_START; i++) {
			Item it = i == PlayerBag.POS_PET ? null : bag.getItem(i);
			if (it != null && !it.isTimeItemTimeOut()) {
				sum += it.getPowerValue(power);
			}
		}
		return sum;
	}

	/** Weapon item type in hand (slot 8, else 10), -401 with empty hands. */
	public int getEquipWeaponType() {
		Item w = bag == null ? null : bag.getItem(PlayerBag.POS_WEAPON);
		if (w == null && bag != null) {
			w = bag.getItem(PlayerBag.POS_OFF_HAND);
		}
		return w == null ? Define.BACK_ERROR_NULL_HAND : w.type;
	}

	/** Weapon durability raised by the learnt skills' power 142 for this weapon slot. */
	public int addWeaponSkillDamageOrDur(int value, short slot) {
		int add = getSkillPowerValue(1, 142) + getBagEquipPowerValue(142);
		return add > 0 ? value + value * add / 100 : value;
	}

	/** Sum of a power over the learnt skills of a type. */
	public int getSkillPowerValue(int skillType, int power) {
		int sum = 0;
		for (int i = 0; skillList != null && i < skillList.size(); i++) {
			Skill s = (Skill) skillList.elementAt(i);
			if (s != null && s.type == skillType) {
				sum += s.getPowerValue(power);
			}
		}
		return sum;
	}

	// ---- skills

	public Skill getSkillByID(int skillId) {
		for (int i = 0; skillList != null && i < skillList.size(); i++) {
			Skill s = (Skill) skillList.elementAt(i);
			if (s != null && s.id == skillId) {
				return s;
			}
		}
		return null;
	}

	public void removeSkill(Skill s) {
		if (skillList != null) {
			skillList.removeElement(s);
		}
		for (int i = 0; i < autoSkillIDs.length; i++) {
			if (autoSkillIDs[i] == s.id) {
				autoSkillIDs[i] = 0;
			}
		}
		if (autoSkillID_Initiative == s.id) {
			autoSkillID_Initiative = 0;
		}
	}

	/** The auto-cast slot of a skill, -1 when not set. */
	public int getAutoSkillSlot(int skillId) {
		for (int i = 0; i < autoSkillIDs.length; i++) {
			if (skillId != 0 && autoSkillIDs[i] == skillId) {
				return i;
			}
		}
		return -1;
	}

	/** The skills of one group: 1 passive, 2 auto, 3 active. */
	public static Vector getSkillListByType(Vector list, byte group) {
		Vector v = new Vector();
		for (int i = 0; list != null && i < list.size(); i++) {
			Skill s = (Skill) list.elementAt(i);
			if (s != null && s.type == group) {
				v.addElement(s);
			}
		}
		return v;
	}

	public Mission getMissionById(short missionId) {
		for (int i = 0; missionList != null && i < missionList.length; i++) {
			if (missionList[i] != null && missionList[i].getId() == missionId) {
				return missionList[i];
			}
		}
		return null;
	}

	// ---- battle status and buffers

	public boolean setBattleStatus(int bit) {
		battleStatus |= bit;
		return true;
	}

	public boolean isBattleStatus(int bit) {
		return (battleStatus & bit) != 0;
	}

	public boolean isHaveCanNotReliveBuffer() {
		return isBattleStatus(Define.getBufferBitValue(Define.BUFFER_DIE_CANNOT_RELIVE));
	}

	/** Keeps a buffer and raises its status bit. */
	public void addBuffer(Buffer b) {
		if (b != null) {
			bufferList.addElement(b);
			setBattleStatus(Define.getBufferBitValue(b.addStatus));
		}
	}

	/** Ends the buffers of a status: their change is taken back and the bit cleared. */
	public void removeBufferByStatus(byte status) {
		for (int i = bufferList.size() - 1; i >= 0; i--) {
			Buffer b = (Buffer) bufferList.elementAt(i);
			if (b.addStatus == status) {
				endBuffer(b);
			}
		}
	}

	/** Ends every buffer (isRestore: take back their attribute changes). */
	public void clearBufferList(boolean isRestore) {
		for (int i = bufferList.size() - 1; isRestore && i >= 0; i--) {
			endBuffer((Buffer) bufferList.elementAt(i));
		}
		bufferList.removeAllElements();
		// bit 1 is no buffer's (buffer bits start at 2)
		battleStatus &= 1;
	}

	private void endBuffer(Buffer b) {
		bufferList.removeElement(b);
		if (b.attrID != 2 && b.attrID != 3) {
			addValue(b.attrID, -b.realAdd);
		}
		battleStatus &= ~Define.getBufferBitValue(b.addStatus);
	}

	// ---- look

	public void setIconpet1(int icon) {
		iconpet1 = icon;
	}

	/** The plain body icons while a fashion item covers them, else null. */
	private int[] plainIcons;

	/** Icons from the worn fashion item (slot 12), or the plain body icons. */
	public void updateIcon() {
		Item f = bag == null ? null : bag.getItem(12);
		if (f != null && f.fashIcon1 != 0) {
			if (plainIcons == null) {
				plainIcons = new int[] { icon1, icon2, icon3 };
			}
			icon1 = f.fashIcon1;
			icon2 = f.fashIcon2;
			icon3 = f.fashIcon3;
		} else if (plainIcons != null) {
			icon1 = plainIcons[0];
			icon2 = plainIcons[1];
			icon3 = plainIcons[2];
			plainIcons = null;
		}
	}

	public void updateAndRefreshIcon() {
		updateIcon();
		refreshWorldSprite();
	}

	/** A transformation card shows its monster's icon instead. */
	public GameSprite createSprite(boolean isBig) {
		if (iconpet1 > 0) {
			return new GameSprite(iconpet1, 0, 0, isBig);
		}
		return super.createSprite(isBig);
	}

	public void refreshPlayerAllSprite() {
		refreshWorldSprite();
		if (this == GameWorld.myPlayer) {
			myHeadSprite = createSprite(false);
		}
		if (pet != null) {
			pet.refreshWorldSprite();
		}
	}

	public void updateHair(ShopItem it) {
		icon2 = it.fashIcon2 != 0 ? it.fashIcon2 : it.id;
	}

	public void updateFace(ShopItem it) {
		icon3 = it.fashIcon3 != 0 ? it.fashIcon3 : it.id;
	}

	// ---- readers (fields in the order written; the stand-in server writes the same order)

	/**
	 * The attributes after equipment and skills: short n, then n times (short index, int value),
	 * each set with set(index, value); HP/MP are then kept within their new maxima.
	 */
	public void fromSkillData(Message m) {
		int n = m.getShort();
		for (int i = 0; i < n; i++) {
			int index = m.getShort();
			set(index, m.getInt());
		}
		checkHPMP();
	}

	/** The item sets worn: byte n, then n times int set id. */
	public void fromItemSetData(Message m) {
		int n = m.getByte();
		itemSets = new int[n < 0 ? 0 : n];
		for (int i = 0; i < itemSets.length; i++) {
			itemSets[i] = m.getInt();
		}
	}

	/** Auto-cast skills: byte n, then n times int skill id (slot order), then int initiative id. */
	public void fromAutoEquipSkillData(Message m) {
		int n = m.getByte();
		autoSkillIDs = new int[n < 0 ? 0 : n];
		for (int i = 0; i < autoSkillIDs.length; i++) {
			autoSkillIDs[i] = m.getInt();
		}
		autoSkillID_Initiative = m.getInt();
	}

	/** A walk the server planned: byte n, then n times (byte gx, byte gy); the player walks it. */
	public void fromBytesByAutoMove(Message m) {
		int n = m.getByte();
		clearAutoMoveList();
		for (int i = 0; i < n; i++) {
			addMove(m.getByte(), m.getByte());
		}
	}
}
