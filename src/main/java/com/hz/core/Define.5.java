package com.hz.core;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.main.Control;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.string.PowerString;

import java.util.Vector;

public class Define {
	
	///////////////////////////////////////////////////////////
			//檢查ID字符
	public static boolean checkID(String id) {
		// Under login setting 1 the id must start with a lowercase letter. A null or empty id
		// throws inside the try and is accepted.
		boolean isOk = false;
		try {
			if (GameWorld.isLoginSetting(1)) {
				char areaChar = id.charAt(0);
				if (areaChar < 'a' || areaChar > 'z') {
					return isOk;
				}
			}
		} catch(Exception e) {
		}
		return true;
	}
	
	public static String getAreaID(int id, boolean isShowChar) {
		// Each area covers 50000000 ids. For example, 123456789 is area 2, number 23456789, shown
		// as "c23456789".
		int areaNum = id / 50000000;
		int newId = id % 50000000;
		char areaChar = (char) ('a' + areaNum);
		char secondChar = '!';
		if (areaChar > 'z') {
			// Areas from 26 up get two letters, 'a' plus a second letter. Area 26 gives areaChar
			// 123, and 123 % 'z' is 1, so secondChar is 'a' and id 1300000123 shows as "aa123".
			secondChar = (char) ('a' + (areaChar % 'z') - 1);
			areaChar = 'a';
		}
		if (isShowChar) {
			return (secondChar != '!' ? ("" + areaChar + secondChar + newId) : ("" + areaChar + newId));
		} else {
			return "" + newId;
		}		
	}

	public static int getIdByAreaID(String areaID, int myPlayerID) { 
		int id = 0;
		try { 
			// Null, blank or unparsable input leaves id at 0, because exceptions are swallowed.
			if (areaID != null && !areaID.trim().equals("") && areaID.length() > 0) { 
				char areaChar = areaID.charAt(0); 
				char secondChar = '!';
				if (areaID.length() >= 2) {
					secondChar = areaID.charAt(1);
				}
				
				int areaNum;
				if (areaChar < 'a' || areaChar > 'z') {
					// Without a letter prefix the id is taken to be in the caller's own area, and
					// the whole string is parsed as the number.
					areaNum = myPlayerID / 50000000;
				} else {
					if (secondChar >= 'a' && secondChar <= 'z') {
						// With two leading letters only the second one sets the area, so "aa123"
						// maps back to 26 * 50000000 + 123 = 1300000123, the inverse of getAreaID.
						areaNum = (secondChar - 'a') + 26;
						areaID = areaID.substring(2);
					} else {
						areaNum = areaChar - 'a';
						areaID = areaID.substring(1);
					}
				}
				int startID = areaNum * 50000000;
				id = startID + Tool.parseInt(areaID, 0);
			} 
		} catch (Exception e) { 
		} 
		return id; 
	}
	///////////////////////////////////////////////////////////
	
	public static byte getAnimeStartType(int animeStartType) {
		// Low three bits hold the start type, and bits 3 to 5 hold the trace type. For example, 29
		// (0b011101) gives start 5 and trace 3.
		return (byte) (animeStartType & 0x07);
	}
	
	public static byte getAnimeTraceType(int animeStartType) {
		return (byte) ((animeStartType >> 3) & 0x07);
	}
	
	public static void processBattlePower(Battle battle, Player player, Player target, Skill skill, int power, short value, int addStatus, int lastRound, int animeID, Vector effectControlList) {
		if (battle == null || player == null) {
			return;
		}
		if (power <= 0) {
			return;
		} 
		
		// Statuses 27, 28 and 29 are cancelled by the tab bits 1<<27, 1<<28 and 1<<29. The status
		// is dropped but the power itself still applies.
		if (addStatus == 27 && player.isTabStatus(134217728)) {
			addStatus = 0;
		}
		if (addStatus == 28 && player.isTabStatus(268435456)) {
			addStatus = 0;
		}
		if (addStatus == 29 && player.isTabStatus(536870912)) {
			addStatus = 0;
		}
		
		// Buffer bit 21 blocks every status except 25 and 26. The return skips the whole power,
		// not only the status.
		if (addStatus != 0 && addStatus != 25 
				&& addStatus != 26 
				&& player.isBattleStatus(Define.getBufferBitValue(21))) {
			WorldMessage.addSystemChat(Define.getBufferString(addStatus) + "V\u00f4 hi\u1ec7u,(" + PowerString.makeColorString(player.getName(), 65280) + ")Tr\u1ea1ng th\u00e1i v\u00f4 \u0111\u1ecbch!");
			return;
		} else if (addStatus != 0 && Define.getBufferType(addStatus) == 26) {
			if (player.isBattleStatus(Define.getBufferBitValue(20))) {
				WorldMessage.addSystemChat(Define.getBufferString(addStatus) + "V\u00f4 hi\u1ec7u,(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n to\u00e0n b\u1ed9 gi\u1ea3m \u00edch!");
				return;
			} else if (addStatus == 8 && player.isBattleStatus(Define.getBufferBitValue(18))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n \u0110\u1ecbnh Th\u00e2n!");
				return;
			} else if (addStatus == 7 && player.isBattleStatus(Define.getBufferBitValue(17))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n Phong Ma!");
				return;
			} else if (addStatus == 9 && player.isBattleStatus(Define.getBufferBitValue(19))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n H\u1ed7n Lo\u1ea1n!");
				return;
			} else if (addStatus == 5 && player.isBattleStatus(Define.getBufferBitValue(22))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n C\u1ea5m Ng\u00f4n!");
				return;
			} else if (addStatus == 6 && player.isBattleStatus(Define.getBufferBitValue(23))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n Phong K\u0129!");
				return;
			} else if (addStatus == 10 && player.isBattleStatus(Define.getBufferBitValue(24))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n Suy Y\u1ebfu!");
				return;
			}
			// A resisted status also cancels the attribute change, because this returns before the
			// switch.
			if (battle.isWilSuccess(player, target, skill)) {
				WorldMessage.addSystemChat(Define.getBufferString(addStatus) + "V\u00f4 hi\u1ec7u,(" + PowerString.makeColorString(player.getName(), 65280) + ")Kh\u00e1ng Tr\u1ea1ng Th\u00e1i!");
				return;
			}
		}
		
		int attrID = -1;
		int addValue = 0;
		int sadd = 0;
		switch (power) {
		case 23:
			attrID = 31;
			// Percent powers scale the attribute's current value, and the integer division
			// truncates toward zero. For example, 250 * 15 / 100 = 37, and -7 * 10 / 100 = 0.
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 24:
			attrID = 43;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 25:
			attrID = 42;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 26:
			attrID = 44;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 27:
			attrID = 45;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 28:
			attrID = 36;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 29:
			attrID = 37;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 30:
			attrID = 38;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 31:
			attrID = 39;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 32:
			attrID = 40;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 33:
			attrID = 41;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 34:
			attrID = 48;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 35:
			attrID = 49;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 37:
			attrID = 51;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 38:
			attrID = 53;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 39:
			attrID = 52;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 40:
			attrID = 54;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 41:
			attrID = 55;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 42:
			attrID = 56;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 43:
			attrID = 57;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 44:
			attrID = 58;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 45:
			attrID = 59;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 46:
			attrID = 46;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 47:
			attrID = 60;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 48:
			attrID = 61;
			addValue = player.get(attrID) * value / 100; 
			player.addValue(attrID, addValue);
			break;
		case 49:
			attrID = 2;
			addValue = value;
			if (skill != null && skill.area != 30) {
				// Skills with area 30 bypass absorption. An absorbed hit breaks out here, which
				// skips the HP change but still reaches the buffer step, since attrID is already
				// 2.
				if (processBattleKeepOutPower(player, addValue, effectControlList)) {
					break;
				}
			}
			// Positive HP changes are halved while buffer bit 2 is set. For example, a heal of 101
			// becomes 50.
			if (addValue > 0 && player.isBattleStatus(Define.getBufferBitValue(2))) {
				addValue /= 2;
			}
			// A null or dead target takes no HP change. Only a status-30 buffer may still be
			// attached, and the normal buffer step is skipped.
			if (!processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList)) {
				addBufferBySpecial(lastRound, attrID, addValue, addStatus, player, battle, animeID);
				return;
			}
			battle.checkDie1Hp(player, null);
			break;
		case 50:
			attrID = 2;
			addValue = player.get(29) * value / 100;
			if (skill != null && skill.area != 30) {
				if (processBattleKeepOutPower(player, addValue, effectControlList)) {
					break;
				}
			}
			// 伤害按命中削减，最多减70%
			if (addValue < 0) {
				// Touch is in thousandths. For example, a hit of -200 with touch 300 becomes -200
				// + 60 = -140.
				int getTouch = Battle.calTouch(player);
				if (target != null && player != target) {
					// Target 205 lowers the reduction only when the target is a different unit.
					getTouch -= target.get(205);
				}
				if (getTouch > 700) {
					getTouch = 700;
				}
				if (getTouch > 0) {
					addValue -= addValue * getTouch / 1000;
					if (addValue > 0) {
						addValue = 0;
					}
				}
			}
			if (addValue > 0 && player.isBattleStatus(Define.getBufferBitValue(2))) {
				addValue /= 2;
			}
			if (!processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList)) {
				addBufferBySpecial(lastRound, attrID, addValue, addStatus, player, battle, animeID);
				return;
			}	
			battle.checkDie1Hp(player, null);
			break;
		case 51:
			attrID = 3;
			addValue = value;
			// Positive MP changes are halved while buffer bit 1 is set.
			if (addValue > 0 && player.isBattleStatus(Define.getBufferBitValue(1))) {
				addValue /= 2;
			}
			if (!processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList)) {
				addBufferBySpecial(lastRound, attrID, addValue, addStatus, player, battle, animeID);
				return;
			}
			break;
		case 52:
			attrID = 3;
			addValue = player.get(30) * value / 100;
			if (addValue > 0 && player.isBattleStatus(Define.getBufferBitValue(1))) {
				addValue /= 2;
			}
			if (!processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList)) {
				addBufferBySpecial(lastRound, attrID, addValue, addStatus, player, battle, animeID);
				return;
			}
			break;
		case 53:
			attrID = 31;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 54:
			attrID = 43;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 55:
			attrID = 42;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 56:
			attrID = 44;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 57:
			attrID = 45;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 58:
			attrID = 36;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 59:
			attrID = 37;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 60:
			attrID = 38;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 61:
			attrID = 39;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 62:
			attrID = 40;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 63:
			attrID = 41;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 64:
			attrID = 48;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 65:
			attrID = 49;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 67:
			attrID = 51;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 68:
			attrID = 53;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 69:
			attrID = 52;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 70:
			attrID = 54;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 71:
			attrID = 55;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 72:
			attrID = 56;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 73:
			attrID = 57;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 74:
			attrID = 58;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 75:
			attrID = 59;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 76:
			attrID = 46;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 77:
			attrID = 60;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 78:
			attrID = 61;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 79:
			attrID = 90;
			addValue = value; 
			player.removeBufferByStatus((byte) value);
			break;
		case 80:
			// Revival fails for a living unit or one with buffer bit 30. In that case no buffer is
			// created.
			if (!processBattleReborn(player, addValue, addValue, animeID, effectControlList)) {
				return;
			}
			break;
		case 97: {
			int addHpValue = player.get(29) * value / 100;
			int addMpValue = player.get(30) * value / 100;
			if (!processBattleReborn(player, addHpValue, addMpValue, animeID, effectControlList)) {
				return;
			}
			break;
		}
		case 122:
		case 123:
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 174:
			// 武器类型不符时不生效
			int weaponT = player.getEquipWeaponType();
			// Power 130 has no weapon condition, so it always applies. A mismatched weapon returns
			// before attribute 35 is changed.
			if ((power == 122 && weaponT != 13 && weaponT != 14)
				|| (power == 123 && weaponT != 15 && weaponT != 16)
				|| (power == 124 && weaponT != 17 && weaponT != 18)
				|| (power == 125 && weaponT != 20) 
				|| (power == 126 && weaponT != 19) 
				|| (power == 174 && weaponT != 34)
				|| (power == 127 && weaponT != -401)
				|| (power == 128 && weaponT != 21 && weaponT != 22 && weaponT != 23)
				|| (power == 129 && weaponT != 24)) {
				return;
			}
			attrID = 35;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case 178:
			attrID = 250;
			addValue = value;
			sadd = player.keepout_atk_time;
			if (addValue < 0) {
				// When a decrement would empty the keep-out count while tab bit 1<<30 is set, one
				// is added back. For example, count 1 and value -1 give 0.
				if (sadd + addValue <= 0 && player.isTabStatus(1073741824)) {
					addValue += 1;
				}
			}
			player.addValue(attrID, addValue);
			break;
		default:
			break;
		}
		
		// attrID stays -1 for unlisted powers and for 80 and 97, so those never leave a buffer.
		// The stored rounds are lastRound - 1, cast to byte, so lastRound 3 stores 2.
		if (lastRound > 0 && attrID >= 0 && (addValue != 0 || addStatus != 0)) {
			int round = lastRound;
			round--;
			
			int realAdd = player.readAddValue;
			if (power == 178 && addValue < 0) {
				if (player.isTabStatus(1073741824)) {
					sadd--;
					// For this case the buffer records the change measured from the count minus
					// one, instead of readAddValue.
					realAdd = player.keepout_atk_time - sadd;
				}
			}
			
			Buffer buf = new Buffer(battle, (short) attrID, 
									addValue, 
									(byte) addStatus, 
									(byte) round, (short) animeID, realAdd);
			player.addBuffer(buf);
		}		
	}
	
	public static void addBufferBySpecial(int lastRound, int attrID, int addValue, int addStatus, Player player, Battle battle, int animeID) {
		// Only status 30 leaves a buffer when the HP/MP change could not be applied.
		if (addStatus == 30) {
			if (lastRound > 0 && attrID >= 0 && (addValue != 0 || addStatus != 0)) {
				int round = lastRound;
				round--;
				int realAdd = player.readAddValue;
				Buffer buf = new Buffer(battle, (short) attrID, 
											addValue, 
											(byte) addStatus, 
											(byte) round, (short) animeID, realAdd);
				player.addBuffer(buf);
			}	
		}
	}
	
	/**举行复活功能 */
	public static boolean processBattleReborn(Player player, int addHPValue, int addMPValue, int animeID, Vector effectControlList) {
		boolean suc = false;
		if (player.isDead()) {
			if (!player.isBattleStatus(Define.getBufferBitValue(30))) {
				// Buffers are cleared before HP is restored, so the revived unit starts with none
				// of its old buffers.
				player.clearBufferList(true);
				
				player.addValue(2, addHPValue);
				int effectStatus = 18;
				Control control = Control.createBattleTargetEffect(player.position, addHPValue, effectStatus, animeID);
				if (effectControlList != null) {
					effectControlList.addElement(control);
				}
				if (addMPValue != 0) {
					player.addValue(3, addMPValue); 
				}
				suc = true;
			}
		}
		return suc;
	}
	
	/**有免伤次数时抵消本次伤害 */
	private static boolean processBattleKeepOutPower(Player player, int addValue, Vector effectControlList) {
		boolean suc = false;
		if (player != null && addValue < 0) {
			if (player.keepout_atk_time > 0) {
				int effectStatus = 2;
				if (!player.isTabStatus(1073741824)) {
					// Flag 0x4000 is added only on the first absorption, before the tab bit is
					// set.
					effectStatus |= 0x4000;
				}
				player.setTabStatus(true, 1073741824);
				Control control = Control.createBattleTargetEffect(false, player.position, 0, effectStatus, 0);
				if (effectControlList != null) {
					effectControlList.addElement(control);
				}
				suc = true;
			}
		}
		return suc;
	}
	
	/**改变HP/MP，非自身施放 */
	public static boolean processBattleHpMpPower(Player player, int attrID, int addValue, int animeID, Vector effectControlList) {
		return processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList, false);
	}
	
	/**改变HP/MP并生成战斗效果 */
	public static boolean processBattleHpMpPower(Player player, int attrID, int addValue, int animeID, Vector effectControlList, boolean isSelf) {
		boolean suc = false;
		// Returns false and changes nothing for a null or dead unit.
		if (player != null && !player.isDead()) {
			player.addValue(attrID, addValue);
			int effectStatus = 2;
			if (attrID == 2) {
				// Flag 8 marks an HP change that left the unit dead. Non-HP attributes get 0x40
				// instead.
				if (player.isDeadNoWithDelay()) {
					effectStatus = effectStatus | 8;
				}
			} else {
				effectStatus |= 0x40;
			}
			Control control = Control.createBattleTargetEffect(isSelf, player.position, addValue, effectStatus, animeID);
			if (effectControlList != null) {
				effectControlList.addElement(control);
			}
			suc = true;
		}
		return suc;
	}

	/**
	 * 处理世界技能的效果
	 */
	public static boolean processWorldPower(Player player, int power, short value) {
		boolean success = false;
		// Only powers 49 to 52 act outside battle. Any other power, or a power of 0 or less,
		// returns false.
		if (player != null && power > 0) {
			switch (power) {
			case 49:
				addValuePlayer(player, 2, value, false, -1);
				success = true;
				break;
			case 50:
				addValuePlayer(player, 2, value, true, 29);
				success = true;
				break;
			case 51:
				addValuePlayer(player, 3, value, false, -1);
				success = true;
				break;
			case 52:
				addValuePlayer(player, 3, value, true, 30);
				success = true;
				break;
			default:
				break;
			}
		}
		return success;
	}

	/**
	 * The change reaches the player, the pet, every mercenary and each mercenary's pet. Percent
	 * changes use each unit's own attPercent value. attPercent is read only when isPercent is
	 * true.
	 */
	public static void addValuePlayer(Player player, int attribute, int addValue, boolean isPercent, int attPercent) {
		if (player == null) {
			return;
		}
		player.addValue(attribute, (isPercent ? (player.get(attPercent) * addValue / 100) : addValue));
		Model pet = player.getPet();
		if (pet != null) {
			pet.addValue(attribute, (isPercent ? (pet.get(attPercent) * addValue / 100) : addValue));
		}
		Model[] merList = player.getMerList();
		if (merList != null) {
			for (int i = 0; i < merList.length; i++) {
				// Every element of merList must be a Mercenary, or this cast throws.
				Mercenary mer = (Mercenary) merList[i];
				if (mer != null) {
					mer.addValue(attribute, (isPercent ? (mer.get(attPercent) * addValue / 100) : addValue));
					pet = mer.getPet();
					if (pet != null) {
						pet.addValue(attribute, (isPercent ? (pet.get(attPercent) * addValue / 100) : addValue));
					}
				}
			}
		}	
	}
	
	public static String getPowerDesc(int power, short value) {
		return getPowerDesc(power, value, null);
	}

	public static String getPowerDesc(int power, short value, Object info) {
		// Defaults are addRate 0 and isShow true.
		return getPowerDesc(power, value, (short) 0, info, true);
	}
	
	public static String getPowerDesc(int power, short value, short addRate, boolean isShow) {
		return getPowerDesc(power, value, addRate, null, isShow);
	}
}
