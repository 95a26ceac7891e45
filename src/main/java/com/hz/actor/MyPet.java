/*
 * Reads pets from server messages at three depths and derives display values from them.
 * fromBytesInfo reads the list fields and signals an absent pet by a negative id. fromBytesDetail
 * extends that read with life, stats, born statuses and skills. fromBytesMyPlayer and doPetInfoMsg
 * both build on the detail read, the latter after requesting a pet kept in a stall, a trade or a
 * mail. The lifespan is stored as an absolute end time computed from the relative value sent.
 */
package com.hz.actor;

import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;

/**
 * A pet (type 4): owner, its bag item, growth, comprehension, lifespan and born statuses.
 * Attributes as Player, plus 82 grade and 83 generation.
 */
public class MyPet extends Player {

	private static final long DAY = 24L * 3600 * 1000;

	public Player owner;
	public Item petItem;
	/** Growth and comprehension, 0..100 (-1 random while composing). */
	public int grow, compre;
	/** End of its lifespan (ms); petmaxage its whole lifespan in days. */
	public long ageTime;
	public int petmaxage;
	public int bornStatus;
	public String petraidersinfo;

	public MyPet(Player owner) {
		this.owner = owner;
		type = 4;
	}

	/** Days of life left (rounded up), 0 when over. */
	public int getPetAge() {
		long left = ageTime - System.currentTimeMillis();
		// Rounds up: 1 ms left counts as 1 day, exactly one day as 1, and one day plus 1 ms as 2.
		return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
	}

	/**
	 * Names of the born statuses (buffers 1..30 set in bornStatus): coloured with isColor, at most
	 * max of them (0 all), one a line with isLines, else comma separated; "" without any.
	 */
	public String getPetBornStatusInfo(boolean isColor, int max, boolean isLines) {
		StringBuffer sb = new StringBuffer();
		int n = 0;
		// The limit is tested before each buffer, so with max 2 the loop ends once two names have
		// been added.
		for (int b = 1; b <= 30 && (max <= 0 || n < max); b++) {
			if ((bornStatus & Define.getBufferBitValue(b)) == 0) {
				continue;
			}
			// n counts only set bits, so separators go between names and never before the first.
			if (n++ > 0) {
				sb.append(isLines ? "\n" : ", ");
			}
			String s = Define.getBufferString(b);
			sb.append(isColor ? PowerString.makeColorString(s, 0x00FF00) : s);
		}
		return sb.toString();
	}

	public void removeSkillSure(Skill s) {
		Skill own = s == null ? null : getSkillByID(s.id);
		if (own != null) {
			removeSkill(own);
		}
	}

	// ---- readers (fields in the order written; the stand-in server writes the same order)

	/**
	 * A pet in a list: int id (negative: none, null returned), String name, byte level, byte job,
	 * int icon1, byte grade, byte generation, int grow, int compre, byte vipLevel.
	 */
	public static MyPet fromBytesInfo(Message m, MyPet pet) {
		int id = m.getInt();
		if (id < 0) {
			return null;
		}
		if (pet == null) {
			// With no pet given, a fresh ownerless one is filled. Otherwise the caller's object is
			// updated in place.
			pet = new MyPet(null);
		}
		pet.id = id;
		pet.setName(m.getString());
		pet.level = m.getByte();
		pet.job = m.getByte();
		pet.icon1 = m.getInt();
		pet.set(82, m.getByte());
		pet.set(83, m.getByte());
		pet.grow = m.getInt();
		pet.compre = m.getInt();
		pet.vipLevel = m.getByte();
		return pet;
	}

	/**
	 * A pet's detail: the fromBytesInfo fields, then long life left (ms), int petmaxage (days),
	 * short cp, int exp, int expMax, short str, con, agi, ilt, wis, int hp, int mp, int bornStatus,
	 * the attribute block (Player.fromSkillData), byte n and n skills (Skill.fromBytes).
	 */
	public static void fromBytesDetail(Message m, MyPet pet) {
		// A negative id stops the read, leaving pet untouched and the rest of the message unread.
		if (fromBytesInfo(m, pet) == null) {
			return;
		}
		pet.ageTime = m.getLong() + System.currentTimeMillis();
		pet.petmaxage = m.getInt();
		pet.cp = m.getShort();
		pet.exp = m.getInt();
		pet.expMax = m.getInt();
		pet.str = m.getShort();
		pet.con = m.getShort();
		pet.agi = m.getShort();
		pet.ilt = m.getShort();
		pet.wis = m.getShort();
		pet.hp = m.getInt();
		pet.mp = m.getInt();
		pet.bornStatus = m.getInt();
		pet.fromSkillData(m);
		int n = m.getByte();
		// Old skills are dropped first, so rereading a pet replaces its skill list instead of
		// adding duplicates.
		pet.skillList.removeAllElements();
		for (int i = 0; i < n; i++) {
			pet.skillList.addElement(Skill.fromBytes(m));
		}
	}

	/** The player's own pet in the fromBytesDetail layout; its item is bag slot 1. */
	public static MyPet fromBytesMyPlayer(Message m, Player owner) {
		MyPet pet = new MyPet(owner);
		fromBytesDetail(m, pet);
		// An absent pet (negative id) leaves id 0 and name empty, so this returns null for it.
		if (pet.id <= 0 && pet.name.length() == 0) {
			return null;
		}
		if (owner != null && owner.bag != null) {
			pet.petItem = owner.bag.getItem(PlayerBag.POS_PET);
		}
		return pet;
	}

	/**
	 * Fetches the detail of a pet kept as an item elsewhere into pet: keys by mode 1 stall
	 * (Integer model id, Short slot), 2 trade goods (Long good id), 3 mail (Long mail id, Short
	 * slot); the request carries (byte mode, long key, short slot). Reply: byte result (below 0:
	 * String error), then the fromBytesDetail layout. False when it failed.
	 */
	public static boolean doPetInfoMsg(MyPet pet, int mode, Object[] keys) {
		if (pet == null || keys == null) {
			return false;
		}
		// Mode 1 expects an Integer key and other modes a Long. Any other boxed type fails the
		// cast.
		long key = mode == 1 ? ((Integer) keys[0]).intValue() : ((Long) keys[0]).longValue();
		// Without a second key the slot sent is 0, as for trade goods.
		short slot = keys.length > 1 ? ((Short) keys[1]).shortValue() : 0;
		Message r = ListPlayer.request(MsgHandler.createPetInfoMsg((byte) mode, key, slot));
		if (r == null) {
			return false;
		}
		fromBytesDetail(r, pet);
		return true;
	}
}
