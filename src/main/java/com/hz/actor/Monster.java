/*
 * Monster is a Player subtype that is filled from a network Message or copied from another
 * Monster, and its stat, status and targeting methods override Player's for battle. fromBytes
 * reads the stats in a fixed order. setAI attaches a MonsterAI, which getAttackTarget and
 * getSkillByAI then consult. The bornStatus bitmask is read by setBattleStatus, isBattleStatus and
 * isHaveCanNotReliveBuffer, so a born bit can block a debuff, force a buff on, or mark the monster
 * as unable to revive. getDesc turns the same fields into a multiline text block.
 */
package com.hz.actor;

import com.hz.battle.Battle;
import com.hz.battle.MonsterAI;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.MessageFrame;
import com.hz.core.Skill;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.net.Message;
import com.hz.string.PowerString;

public class Monster extends Player {

	private static final String LINE_SIGN = "\n";
	public byte monstertype;
	public byte atkType;
	public int escapeCond;
	public int bornStatus;
	public int escapeRate;
	public int rewardMoney;
	public int rewardExp;
	/**
	 * Pending battle text. It is treated as absent when null, when Tool.isNullText reports it
	 * empty, or when it is exactly "0".
	 */
	public String message;

	/**
	 * Shows the pending message only while an AI is attached. Clearing message afterwards means
	 * each message produces at most one dialog.
	 */
	public void checkBattleMsg() {
		if (monsterAI != null && !Tool.isNullText(message) && !message.equals("0")) {
			// The dialog width is a third of the screen, so a 240-pixel-wide screen gives 80.
			dialogAIFrame = new MessageFrame(message, GameCanvas.SCREEN_WIDTH / 3, 1, 1, false);
			dialogAIFrame.setDrawCount(20);
			message = null;
		}
	}

	public Monster() {
		// Type 2 tags this Player as a monster for code that checks getType.
		this.setType((byte) 2);
	}

	public static Monster fromBytes(Message b) {
		Monster t = new Monster();
		fromBytes(t, b);
		return t;
	}

	/**
	 * The Message is read sequentially, so these reads must stay in exactly this order. A negative
	 * id returns null and leaves the passed object unchanged. Any exception is swallowed, so a
	 * truncated message returns t with only the fields read before the failure filled in.
	 */
	public static Monster fromBytes(Monster t, Message b) {
		try {
			int id = b.getInt();
			if (id < 0) {
				t = null;
			} else {
				t.id = id;
				t.name = b.getString();
				t.icon1 = b.getInt();
				t.level = b.getByte();
				t.monstertype = b.getByte();
				t.hpMax = b.getInt();
				t.mpMax = b.getInt();
				// Masking with 0xFFFF reads the short as unsigned, so a raw -1 becomes 65535. The
				// unmasked fields, such as dodge and hitrate, keep the signed range -32768..32767.
				t.speed = b.getShort() & 0xFFFF;
				t.atkType = b.getByte();
				t.atkMin = b.getShort() & 0xffff;
				t.atkMax = b.getShort() & 0xffff;
				t.atk_time = b.getByte();
				t.dodge = b.getShort();
				t.atk_str = b.getShort() & 0xffff;
				t.atk_agi = b.getShort() & 0xffff;
				t.atk_magic = b.getShort() & 0xffff;
				t.def_str = b.getShort() & 0xffff;
				t.def_agi = b.getShort() & 0xffff;
				t.def_magic = b.getShort() & 0xffff;
				t.hitrate = b.getShort();
				t.hitMagic = b.getShort();
				t.critical = b.getShort();
				t.wil = b.getShort();
				t.tough = b.getShort();
				t.block = b.getShort();
				t.brkArmor = b.getShort();
				t.insight = b.getShort();

				t.def_field = b.getShort();
				t.back = b.getShort();
				t.magic_back = b.getShort();
				t.life_absorption = b.getShort();
				t.mana_absorption = b.getShort();
				t.magic_penetration = b.getShort();
				t.bornStatus = b.getInt();
			}
		} catch (Exception exception) {
		}
		return t;
	}

	/*-----------AI 相关代码-----------------*/
	MonsterAI monsterAI = null;

	public void setAI(MonsterAI monsterAI_) {
		monsterAI = monsterAI_;
	}

	/**
	 * Returns -1 when no AI is attached.
	 */
	public byte getAITargetPos() {
		if (monsterAI == null) {
			return -1;
		}
		return monsterAI.targetPos;
	}

	/**
	 * Prefers the AI's stored target when the battle reports that position as valid. Otherwise it
	 * falls back to MonsterAI.selectValueTarget with arguments 2 and true. A null battle gives -1.
	 */
	public byte getAttackTarget(Battle btl) {
		if (btl == null) {
			return -1;
		}
		if (monsterAI != null && btl.isValidPos(monsterAI.targetPos)) {
			return monsterAI.targetPos;
		}
		return MonsterAI.selectValueTarget(btl, this, 2, true);
	}

	/**
	 * The autoSkill path returns the AI's choice unchecked. The other path discards a skill whose
	 * useMP exceeds get(3) or whose isEnoughHP check fails, and returns null instead.
	 */
	public Skill getSkillByAI(Battle btl, boolean autoSkill) {
		if (btl == null) {
			return null;
		}
		if (monsterAI == null) {
			return null;
		}
		if (autoSkill) {
			return monsterAI.getAutoSkill(btl, this);
		} else {
			Skill skill = monsterAI.getBattleSkill(btl, this);
			if (skill != null) {
				if (skill.useMP <= this.get(3)) {
					if (!skill.isEnoughHP(this)) {
						skill = null;
					}
				} else {
					skill = null;
				}
			}
			return skill;
		}
	}

	/**
	 * A bit that is in bornStatus and classed as a debuff is refused: the method returns false
	 * without calling super. Bit 1 is exempt and always goes to super.
	 */
	public boolean setBattleStatus(int bit) {
		if (bit != 1 && isBornStatus(bit) && Define.getBufferType(bit, true) == Define.BUFFER_TYPE_DEBUFF) {
			return false;
		}
		return super.setBattleStatus(bit);
	}

	/**
	 * A born bit reads as active when it is a buff or the cannot-revive bit, even if super never
	 * recorded it. Bit 1 always defers to super.
	 */
	public boolean isBattleStatus(int bit) {
		if (bit == 1) {
			return super.isBattleStatus(bit);
		}
		if (isBornStatus(bit) && (Define.getBufferType(bit, true) == Define.BUFFER_TYPE_BUFF || bit == Define.getBufferBitValue(Define.BUFFER_DIE_CANNOT_RELIVE))) {
			return true;
		}
		return super.isBattleStatus(bit);
	}

	/**
	 * Any overlap counts. With bornStatus 0b0110, bit 0b0100 gives true and 0b0001 gives false. A
	 * multi-bit argument is true if any one of its bits is shared.
	 */
	public boolean isBornStatus(int bit) {
		return (this.bornStatus & bit) != 0;
	}

	/**
	 * Maps numeric stat codes to this monster's own fields. Any code without a case here falls
	 * through to Player.get.
	 */
	public int get(int type) {
		int ret;
		switch (type) {
			case 29: {
				ret = hpMax;
			}
			break;
			case 30: {
				ret = mpMax;
			}
			break;
			case 31: {
				ret = speed;
			}
			break;
			case 32: {
				ret = getAttackType();
			}
			break;
			case 42: {
				ret = dodge;
			}
			break;
			case 36: {
				ret = atk_str;
			}
			break;
			case 37: {
				ret = atk_agi;
			}
			break;
			case 39: {
				ret = def_str;
			}
			break;
			case 40: {
				ret = def_agi;
			}
			break;
			case 41: {
				ret = def_magic;
			}
			break;
			case 38: {
				ret = atk_magic;
			}
			break;
			// Codes 77 and 35 share one result derived from atk_time plus one.
			case 77:
			case 35: {
				ret = Tool.sumValue(atk_time + 1, 0, 1, 99);
			}
			break;
			// Codes 64 and 46 return fixed values whatever the stats are.
			case 64: {
				ret = 100;
			}
			break;
			case 46: {
				ret = 30;
			}
			break;
			case 73: {
				ret = Tool.sumValue(atkMin, 0, 0, 99999999);
			}
			break;
			case 74: {
				ret = Tool.sumValue(atkMax, 0, 0, 99999999);
			}
			break;
			case 48: {
				ret = wil;
			}
			break;
			case 49: {
				ret = tough;
			}
			break;
			case 51: {
				ret = block;
			}
			break;
			case 52: {
				ret = brkArmor;
			}
			break;
			case 53: {
				ret = insight;
			}
			break;
			case 54: {
				ret = def_field;
			}
			break;
			case 55: {
				ret = back;
			}
			break;
			case 56: {
				ret = magic_back;
			}
			break;
			case 57: {
				ret = life_absorption;
			}
			break;
			case 59: {
				ret = magic_penetration;
			}
			break;
			case 58: {
				ret = mana_absorption;
			}
			break;
			// Codes 75, 76 and 78 always read 0 for monsters.
			case 75:
			case 76:
			case 78: {
				ret = 0;
			}
			break;
			default: {
				ret = super.get(type);
			}
			break;
		}
		return ret;
	}

	public byte getAttackType() {
		return atkType;
	}

	/**
	 * Returns 1 for attack types 0 and 2 and 0 for every other type.
	 */
	public byte getAttakAnimePos() {
		if (atkType == 0 || atkType == 2) {
			return 1;
		}
		return 0;
	}

	/**
	 * The clone gets only what setMonsterData assigns. message is not copied, so a clone starts
	 * with no pending battle text.
	 */
	public Monster getClone() {
		Monster t = new Monster();
		setMonsterData(t);
		return t;
	}

	/**
	 * Copies by plain assignment, so name and monsterAI end up shared with the source rather than
	 * duplicated.
	 */
	protected void setMonsterData(Monster t) {
		t.id = id;
		t.name = name;
		t.icon1 = icon1;
		t.icon2 = icon2;
		t.icon3 = icon3;
		t.level = level;
		t.monstertype = monstertype;
		t.hpMax = hpMax;
		t.mpMax = mpMax;
		t.speed = speed;
		t.atkType = atkType;
		t.atkMin = atkMin;
		t.atkMax = atkMax;
		t.dodge = dodge;
		t.atk_time = atk_time;
		t.atk_str = atk_str;
		t.atk_agi = atk_agi;
		t.atk_magic = atk_magic;
		t.def_str = def_str;
		t.def_agi = def_agi;
		t.def_magic = def_magic;
		t.hitrate = hitrate;
		t.hitMagic = hitMagic;
		t.critical = critical;
		t.wil = wil;
		t.tough = tough;
		t.block = block;
		t.brkArmor = brkArmor;
		t.insight = insight;
		t.def_field = def_field;
		t.back = back;
		t.magic_back = magic_back;
		t.life_absorption = life_absorption;
		t.mana_absorption = mana_absorption;
		t.magic_penetration = magic_penetration;
		t.bornStatus = bornStatus;
		t.escapeCond = escapeCond;
		t.escapeRate = escapeRate;
		t.rewardMoney = rewardMoney;
		t.rewardExp = rewardExp;
		t.monsterAI = monsterAI;
	}

	/**
	 * Builds one line per nonzero stat, so zero-valued stats are left out. The monster type and
	 * attack type lines always appear. AI info, when present, follows a blank line.
	 */
	public String getDesc() {
		StringBuffer desc = new StringBuffer();
		if (name != null) {
			desc.append(PowerString.makeColorString(name, 255)).append(" ").append(Utilities.manageString(GameText.getText(177), String.valueOf(level))).append(LINE_SIGN);
		}
		if (icon1 != 0) {
			desc.append("Icon: " + icon1).append(LINE_SIGN);
		}
		desc.append("Loại quái: ").append(Define.getMonsterTypeString(monstertype)).append(LINE_SIGN);

		if (hpMax != 0) {
			desc.append("HP Tối Đa: ").append(hpMax).append(LINE_SIGN);
		}
		if (mpMax != 0) {
			desc.append("MP Tối Đa: ").append(mpMax).append(LINE_SIGN);
		}
		if (speed != 0) {
			desc.append("Tốc Độ Ra Đòn: ").append(speed).append(LINE_SIGN);
		}
		desc.append("Loại tấn công: ").append(Define.getAtkTypeString(atkType)).append(LINE_SIGN);
		if (atkMin != 0) {
			desc.append("Sát thương tối thiểu: ").append(atkMin).append(LINE_SIGN);
		}
		if (atkMax != 0) {
			desc.append("Sát thương tối đa: ").append(atkMax).append(LINE_SIGN);
		}
		if (dodge != 0) {
			desc.append("Né Tránh: ").append(dodge).append(LINE_SIGN);
		}
		if (atk_str != 0) {
			desc.append("Lực Chém: ").append(atk_str).append(LINE_SIGN);
		}
		if (atk_agi != 0) {
			desc.append("Lực Đâm: ").append(atk_agi).append(LINE_SIGN);
		}
		if (atk_magic != 0) {
			desc.append("Ma Công: ").append(atk_magic).append(LINE_SIGN);
		}
		if (def_str != 0) {
			desc.append("Phòng Chém: ").append(def_str).append(LINE_SIGN);
		}
		if (def_agi != 0) {
			desc.append("Phòng Đâm: ").append(def_agi).append(LINE_SIGN);
		}
		if (def_magic != 0) {
			desc.append("Ma Thủ: ").append(def_magic).append(LINE_SIGN);
		}
		if (hitrate != 0) {
			desc.append("Chuẩn Vật Lý: ").append(hitrate).append(LINE_SIGN);
		}
		if (hitMagic != 0) {
			desc.append("Chuẩn Ma Pháp: ").append(hitMagic).append(LINE_SIGN);
		}
		if (critical != 0) {
			desc.append("Chí Mạng: ").append(critical).append(LINE_SIGN);
		}
		if (wil != 0) {
			desc.append("Ý Chí: ").append(wil).append(LINE_SIGN);
		}
		if (tough != 0) {
			desc.append("Cường Nhẫn: ").append(tough).append(LINE_SIGN);
		}
		if (block != 0) {
			desc.append("Đỡ Đòn: ").append(block).append(LINE_SIGN);
		}
		if (brkArmor != 0) {
			desc.append("Phá Giáp: ").append(brkArmor).append(LINE_SIGN);
		}
		if (insight != 0) {
			desc.append("Thấu Rõ: ").append(insight).append(LINE_SIGN);
		}
		if (def_field != 0) {
			desc.append("Lực phòng thủ: ").append(def_field).append(LINE_SIGN);
		}
		if (back != 0) {
			desc.append("Phản hồi vật lý: ").append(back).append(LINE_SIGN);
		}
		if (magic_back != 0) {
			desc.append("Phản Ma: ").append(magic_back).append(LINE_SIGN);
		}
		if (life_absorption != 0) {
			desc.append("Hút HP: ").append(life_absorption).append(LINE_SIGN);
		}
		if (mana_absorption != 0) {
			desc.append("Hút MP: ").append(mana_absorption).append(LINE_SIGN);
		}
		if (magic_penetration != 0) {
			desc.append("Đâm Pháp Thuật: ").append(magic_penetration).append(LINE_SIGN);
		}
		if (bornStatus != 0) {
			// bornStatus is printed as a raw integer bitmask, not as status names.
			desc.append("Kĩ năng miễn dịch bẩm sinh: ").append(bornStatus).append(LINE_SIGN);
		}
		if (escapeCond != 0) {
			desc.append("Tình hình bỏ chạy: ").append(escapeCond).append(LINE_SIGN);
		}
		if (escapeRate != 0) {
			desc.append("Bỏ chạy thành công: ").append(escapeRate).append(LINE_SIGN);
		}
		if (rewardMoney != 0) {
			// The reward money label comes from a template filled with Model.getMoneyText(13),
			// followed by a colon and the amount.
			desc.append(Utilities.manageString("Rớt %U", Model.getMoneyText(13))).append(":").append(rewardMoney).append(LINE_SIGN);
		}
		if (rewardExp != 0) {
			desc.append("Exp rớt: ").append(rewardExp).append(LINE_SIGN);
		}
		if (monsterAI != null) {
			desc.append(LINE_SIGN);
			desc.append(monsterAI.getInfo());
		}
		return desc.toString();
	}

	/**
	 * Having the cannot-revive bit in bornStatus makes this true, whatever super reports.
	 */
	public boolean isHaveCanNotReliveBuffer() {
		if (isBornStatus(Define.getBufferBitValue(Define.BUFFER_DIE_CANNOT_RELIVE))) {
			return true;
		}
		return super.isHaveCanNotReliveBuffer();
	}
}
