/*
 * Evaluates and describes requirements, such as a quest goal or an unlock rule, each stored as a
 * type byte, a negation flag and a small per-type byte payload. fromBytes builds a Condition from
 * a stream. isConditionOfSatisfy and getConditionDesc later reparse the payload with a
 * DataInputStream, so each type's reads must match the layout that fromBytes copied in. Kill
 * counts are stored inside the payload itself: setKilledMonsterNum rewrites data in place, and
 * both the check and the description read the updated count. updateHaveItemNum only appends
 * progress text and never changes the payload.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.string.PowerString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds one requirement. The meaning of data depends entirely on type, for example KILL_MONSTER
 * holds short monster id, UTF name, byte need, byte current, while HAVE_ITEM holds int item id,
 * UTF name, byte need.
 */
public class Condition {
	public static final byte CONDITION_NONE = 0;
	public static final byte CONDITION_LEVEL = 1;
	public static final byte CONDITION_KILL_MONSTER = 2;
	public static final byte CONDITION_MONEY = 3;
	public static final byte CONDITION_MONEY2 = 4;
	public static final byte CONDITION_MONEY3 = 5;
	public static final byte CONDITION_HONOR = 6;
	public static final byte CONDITION_HAVE_ITEM = 7;
	public static final byte CONDITION_EQUIP_ITEM = 8;
	public static final byte CONDITION_MISSION_DONE = 9;
	public static final byte CONDITION_MISSION_DOING = 10;
	public static final byte CONDITION_SCHOOL = 11;
	public static final byte CONDITION_IN_MAP = 12;
	public static final byte CONDITION_AFTER_DATE = 13;
	public static final byte CONDITION_AFTER_TIME = 14;
	public static final byte CONDITION_SEX = 15;
	public static final byte CONDITION_IN_GUILD = 16;
	public static final byte CONDITION_HAVE_BUFF = 17;
	public static final byte CONDITION_PLAYER_HP = 18;
	public static final byte CONDITION_PLAYER_MP = 19;
	public static final byte CONDITION_PLAYER_CON = 20;
	public static final byte CONDITION_PLAYER_STR = 21;
	public static final byte CONDITION_PLAYER_ITL = 22;
	public static final byte CONDITION_PLAYER_AGI = 23;
	public static final byte CONDITION_VIP = 24;
	public static final byte CONDITION_CITY_ID = 25;
	public static final byte CONDITION_CITY_SCALE = 26;
	public static final byte CONDITION_CITY_LEVEL = 27;
	public static final byte CONDITION_CITY_BRANCH = 28;
	public static final byte CONDITION_CITY_DEGREE = 29;
	public static final byte CONDITION_CITY_ARMY = 30;
	public static final byte CONDITION_CITY_ISMASTER = 31;
	public static final byte CONDITION_JOB = 32;
	public static final byte CONDITION_COUNTRY_RANK = 33;
	public static final byte CONDITION_COUNTRY_RANK_2 = 34;

	private byte type;
	public byte not;// non-zero inverts the result of the check
	/**
	 * Raw payload whose layout is chosen by type. It is reparsed from the start on every check or
	 * description, and is replaced by setKilledMonsterNum.
	 */
	public byte[] data;

	public Condition(byte type) {
		this.type = type;
	}
	
	public byte getType() {
		return this.type;
	}

	/**
	 * Reads the type, the negation byte, an unsigned length byte and then exactly that many
	 * payload bytes. Masking with 255 makes the length 0 to 255, so a stored byte of -1 gives a
	 * 255-byte payload. readFully throws if the stream ends early.
	 */
	public static Condition fromBytes(DataInputStream dis) throws Exception {
		Condition condition = new Condition(dis.readByte());
		condition.not = dis.readByte();
		int dataNum = dis.readByte() & 255;
		byte[] data = new byte[dataNum];
		dis.readFully(data);
		condition.data = data;
		return condition;
	}

	/**
	 * Wraps the payload in fresh streams so each call parses from offset zero. Any exception, such
	 * as EOFException from a payload too short for its type, gives false without the not
	 * inversion. This means a negated condition with a malformed payload still fails.
	 */
	public boolean isConditionOfSatisfy(Player player) {
		ByteArrayInputStream bais = new ByteArrayInputStream(this.data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			return this.checkCondition(player, dis);
		} catch (Exception e) {
			return false;
		} finally {
			Tool.safeCloseInputStream(bais);
			Tool.safeCloseInputStream(dis);
		}
	}

	/**
	 * Starts from true and lets each case overwrite it. Types with no case, and CONDITION_NONE,
	 * AFTER_DATE, AFTER_TIME and HAVE_BUFF, which only consume bytes, stay true before negation. A
	 * null player returns false before the not flag is applied, so negation cannot turn it into
	 * true.
	 */
	private boolean checkCondition(Player player, DataInputStream dis) throws Exception {
		boolean isTrue;
		if (player == null) {
			isTrue = false;
		} else {
			isTrue = true;
			int id;
			byte need;
			short missionID;
			short attr;
			int temp;
			switch(this.type) {
			case CONDITION_NONE:
				break;
			case CONDITION_LEVEL:
				byte level = dis.readByte();
				if(player.getLevel() >= level) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// Only the stored byte counts are compared, with no lookup on the player. The count is
			// kept current by setKilledMonsterNum, and the id and name are skipped to reach it.
			case CONDITION_KILL_MONSTER:
				dis.readShort();
				dis.readUTF();
				need = dis.readByte();
				byte current = dis.readByte();
				if(current >= need) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_MONEY:
				temp = dis.readInt();
				if(player.get(11) >= temp) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// Passes if either of two player values reaches the amount. For example, with an
			// amount of 100, get(12)=50 and get(11)=120, the first test fails and the fallback
			// makes it true.
			case CONDITION_MONEY2:
				int money2 = dis.readInt();
				if(player.get(12) >= money2) {
					isTrue = true;
				} else {
					isTrue = false;
				}

				if(!isTrue) {
					if(player.get(11) >= money2) {
						isTrue = true;
					} else {
						isTrue = false;
					}
				}
				break;
			case CONDITION_MONEY3:
				int money3 = dis.readInt();
				if(player.get(13) >= money3) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_HONOR:
				short honor = dis.readShort();
				if(player.get(16) >= honor) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// The UTF name is read only to advance the stream past it. The player's bag count for
			// the id must be at least the signed need byte.
			case CONDITION_HAVE_ITEM:
				id = dis.readInt();
				dis.readUTF();
				need = dis.readByte();
				int itemCurrent = player.getItemNumByIdInBag(id);
				if(itemCurrent >= need) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_EQUIP_ITEM:
				id = dis.readInt();
				dis.readUTF();
				isTrue = player.isEquipItemByIdInEquip(id);
				break;
			case CONDITION_MISSION_DONE:
				missionID = dis.readShort();
				dis.readUTF();
				isTrue = Mission.isMissionFinish(player, missionID);
				break;
			// Holds while the player has a mission with that id, as reported by getMissionById
			// returning non-null.
			case CONDITION_MISSION_DOING:
				missionID = dis.readShort();
				dis.readUTF();
				Mission mission = player.getMissionById(missionID);
				if(mission != null) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_SCHOOL:
				byte race = dis.readByte();
				if(player.getRace() == race) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_IN_MAP:
				short mapID = dis.readShort();
				dis.readUTF();
				if(GameWorld.getCurMapID() == mapID) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// Month and day bytes are consumed but not compared, so this type passes unless
			// negated.
			case CONDITION_AFTER_DATE:
				dis.readByte();
				dis.readByte();
				break;
			// Hour and minute bytes are consumed but not compared, so this type passes unless
			// negated.
			case CONDITION_AFTER_TIME:
				dis.readByte();
				dis.readByte();
				break;
			// Reads no payload and tests get(103) against zero only.
			case CONDITION_SEX:
				if(player.get(103) == 0) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// The buff id byte is consumed without any lookup, so this type passes unless negated.
			case CONDITION_HAVE_BUFF:
				dis.readByte();
				break;
			case CONDITION_PLAYER_HP:
				int hp = dis.readInt();
				if(player.get(2) >= hp) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_PLAYER_MP:
				int mp = dis.readInt();
				if(player.get(3) >= mp) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_PLAYER_CON:
				attr = dis.readShort();
				if(player.get(7) >= attr) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_PLAYER_STR:
				attr = dis.readShort();
				if (player.get(6) >= attr) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_PLAYER_ITL:
				attr = dis.readShort();
				if(player.get(9) >= attr) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			case CONDITION_PLAYER_AGI:
				attr = dis.readShort();
				if(player.get(8) >= attr) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// The literal 24 equals CONDITION_VIP. The player fails if neither GameWorld.isVip nor
			// a positive getSuperQqLevel holds, and otherwise passes if either level reaches
			// vipLevel. Example: vipLevel 3, isVip true, getVipLevel 2, getSuperQqLevel 0 gives
			// 2<3 and 0<3, so false.
			case 24:
				byte vipLevel = dis.readByte();
				if(!GameWorld.isVip(player) && player.getSuperQqLevel() <= 0) {
					isTrue = false;
				} else if(player.getVipLevel() < vipLevel && player.getSuperQqLevel() < vipLevel) {
					isTrue = false;
				} else {
					isTrue = true;
				}
				break;
			// These city checks compare against static GameWorld fields, not the player argument.
			// The payload width differs by type: a byte for scale and level, an int for degree and
			// army.
			case CONDITION_CITY_SCALE:
				temp = dis.readByte(); //city scale
				if (GameWorld.cityScale >= temp)
					isTrue = true;
				else
					isTrue = false;
				break;
			case CONDITION_CITY_LEVEL:
				temp = dis.readByte(); // city level
				if (GameWorld.cityLevel >= temp)
					isTrue = true;
				else
					isTrue = false;
				break;
			case CONDITION_CITY_DEGREE:
				temp = dis.readInt(); // city prosperity
				if (GameWorld.cityDegree >= temp)
					isTrue = true;
				else
					isTrue = false;
				break;
			case CONDITION_CITY_ARMY:
				temp = dis.readInt(); // city army
				if (GameWorld.cityArmy >= temp)
					isTrue = true;
				else
					isTrue = false;
				break;
			// Reads no payload and compares GameWorld's own player id with the city master id,
			// ignoring the player argument.
			case CONDITION_CITY_ISMASTER:
				if (GameWorld.getPlayerID() == GameWorld.cityMasterId) // player is the city master
					isTrue = true;
				else 
					isTrue = false;
				break;
			case CONDITION_JOB:
				byte job = dis.readByte(); //job
				if(player.getJob() == job) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			// A rank byte of 8 is handled separately by testing status bit 0x2000. Any other value
			// must equal get(111) exactly, unlike COUNTRY_RANK_2, which accepts any value at or
			// above it.
			case CONDITION_COUNTRY_RANK:
				temp = dis.readByte(); //rank
				if(temp == 8) {
					isTrue = player.isStatusBit((short)0x2000);
				} else {
					if (player.get(111) == temp) {
						isTrue = true;
					} else {
						isTrue = false;
					}
				}
				break;
			case CONDITION_COUNTRY_RANK_2:
				temp = dis.readByte(); //rank
				if(player.get(111) >= temp) {
					isTrue = true;
				} else {
					isTrue = false;
				}
				break;
			default:
				break;
			}

			// Inversion runs after every case, including types that only skipped bytes, so a
			// negated no-op type always yields false.
			if(this.not != 0) {
				if(isTrue) {
					isTrue = false;
				} else {
					isTrue = true;
				}
			}
		}

		return isTrue;
	}

	/**
	 * Returns null when data is null or empty, or when parsing throws. Types that read no payload,
	 * such as SEX or CITY_ISMASTER, therefore still need a non-empty payload to produce text here.
	 * Types not handled here or in getAcceptConditionDesc leave the buffer empty and yield an
	 * empty string rather than null.
	 */
	public String getConditionDesc() {
		String desc;
		if(this.data != null && this.data.length > 0) {
			ByteArrayInputStream bais = new ByteArrayInputStream(this.data);
			DataInputStream dis = new DataInputStream(bais);

			try {
				StringBuffer sb = new StringBuffer();
				// The displayed count is capped at need, so 7 kills against a need of 5 shows 5/5,
				// while the stored count stays 7.
				if(this.type == CONDITION_KILL_MONSTER) {
					dis.readShort();
					String monsterName = dis.readUTF();
					byte need = dis.readByte();
					byte current = dis.readByte();
					sb.append("Hủy diệt");
					sb.append(PowerString.makeColorString(monsterName, 16776960));
					if(current > need) {
						current = need;
					}

					sb.append(PowerString.makeColorString(current + "/" + need, 16711680));
				} else if(this.type == CONDITION_HAVE_ITEM) {
					int id = dis.readInt();
					String itemName = dis.readUTF();
					byte need = dis.readByte();
					int current = GameWorld.myPlayer.getItemNumByIdInBag(id);
					sb.append("Nhận được");
					sb.append(PowerString.makeColorString(itemName, 16776960));
					if(current > need) {
						current = need;
					}

					sb.append(PowerString.makeColorString(current + "/" + need, 16711680));
				} else if(this.type == CONDITION_MISSION_DONE) {
					// The colour value passed to makeColorString depends on whether
					// GameWorld.myPlayer has finished the mission.
					short id = dis.readShort();
					String name = dis.readUTF();
					sb.append(Utilities.manageString("Xong nhiệm vụ <%U>", PowerString.makeColorString(name, Mission.isMissionFinish(GameWorld.myPlayer, id)?0x00FF00:16711680)));
				} else if(this.type == CONDITION_HONOR) {
					short honor = dis.readShort();
					sb.append(Utilities.manageString("Cần độ Cống Hiến %U", PowerString.makeColorString(honor + "", 16711680)));
				} else if(this.type == CONDITION_MONEY) {
					int money = dis.readInt();
					sb.append(Utilities.manageString("Yêu cầu %U", Model.getMoneyText(11) + PowerString.makeColorString(money + "", 16711680)));
				} else if(this.type == CONDITION_MONEY2) {
					int money2 = dis.readInt();
					sb.append(Utilities.manageString("Yêu cầu %U", Model.getMoneyText(12) + PowerString.makeColorString(money2 + "", 16711680)));
				} else if(this.type == CONDITION_MONEY3) {
					int money3 = dis.readInt();
					sb.append(Utilities.manageString("Yêu cầu %U", Model.getMoneyText(13) + PowerString.makeColorString(money3 + "", 16711680)));
				} else if(this.type == CONDITION_CITY_DEGREE){
					int degree = dis.readInt();
					sb.append(Utilities.manageString("Cần độ Phồn Vinh của thành %U", PowerString.makeColorString(degree + "", 16711680)));
				} else if(this.type == CONDITION_CITY_ARMY){
					int army = dis.readInt();
					sb.append(Utilities.manageString("Cần điểm Quân Lực của thành %U", PowerString.makeColorString(army + "", 16711680)));
				} else {
					this.getAcceptConditionDesc(sb, dis);
				}

				desc = sb.toString();
			} catch (Exception e) {
				desc = null;
				return desc;
			} finally {
				Tool.safeCloseInputStream(dis);
				Tool.safeCloseInputStream(bais);
			}
		} else {
			desc = null;
		}

		return desc;
	}

	/**
	 * Appends text for the types getConditionDesc does not handle itself, reading the same payload
	 * layout that checkCondition expects. Any type matching no branch appends nothing and reads
	 * nothing.
	 */
	public void getAcceptConditionDesc(StringBuffer sb, DataInputStream dis) throws Exception {
		String name;
		if(this.type == CONDITION_LEVEL) {
			byte level = dis.readByte();
			sb.append(Utilities.manageString("Đạt cấp %U", PowerString.makeColorString(level + "", 16711680)));
		} else if(this.type == CONDITION_EQUIP_ITEM) {
			dis.readInt();
			name = dis.readUTF();
			sb.append(Utilities.manageString("Trên người trang bị %U", PowerString.makeColorString(name, 16711680)));
		} else if(this.type == CONDITION_MISSION_DOING) {
			dis.readShort();
			name = dis.readUTF();
			sb.append(Utilities.manageString("Nhận nhiệm vụ  %U", PowerString.makeColorString(name, 16711680)));
		} else if(this.type == CONDITION_SCHOOL) {
			// The race, job and rank bytes are turned into text by Define lookups rather than
			// shown as numbers.
			sb.append(Utilities.manageString("Tộc %U", PowerString.makeColorString(Define.getRaceString(dis.readByte()), 16711680)));
		} else if (this.type == CONDITION_JOB) {
			sb.append(Utilities.manageString("Phái %U", PowerString.makeColorString(Define.getJobString(dis.readByte()), 16711680)));
		} else if(this.type == CONDITION_COUNTRY_RANK){
			sb.append(Utilities.manageString("Bậc quan là %U", PowerString.makeColorString(Define.getRankString(dis.readByte()), 16711680)));
		} else if(this.type == CONDITION_COUNTRY_RANK_2){
			sb.append(Utilities.manageString("Bậc quan đạt %U", PowerString.makeColorString(Define.getRankString(dis.readByte()), 16711680)));
		} else if(this.type == CONDITION_IN_MAP) {
			dis.readShort();
			String mapName = dis.readUTF();
			sb.append(Utilities.manageString("Tới bản đồ %U", PowerString.makeColorString(mapName, 16711680)));
		} else if(this.type == CONDITION_AFTER_DATE) {
			byte month = dis.readByte();
			byte day = dis.readByte();
			// The nested manageString call fills the month and day into the inner template first.
			// The outer template then wraps the coloured result.
			sb.append(Utilities.manageString("Tới %U ", PowerString.makeColorString(Utilities.manageString("Tháng %U ngày %U", new String[]{month + "", day + ""}), 16711680)));
		} else if(this.type == CONDITION_AFTER_TIME) {
			byte hour = dis.readByte();
			byte minute = dis.readByte();
			sb.append(Utilities.manageString("Tới %U ", PowerString.makeColorString(Utilities.manageString("%U giờ %U phút", new String[]{hour + "", minute + ""}), 16711680)));
		} else if(this.type == CONDITION_SEX) {
			sb.append("Nam");
		} else if(this.type == CONDITION_IN_GUILD) {
			sb.append("Vào bang hội");
		} else if(this.type == CONDITION_HAVE_BUFF) {
			byte buffId = dis.readByte();
			sb.append(Utilities.manageString("Có Buf%U", buffId + ""));
		} else if(this.type == CONDITION_PLAYER_HP) {
			int hp = dis.readInt();
			sb.append(Utilities.manageString("HP đạt %U", PowerString.makeColorString(hp + "", 16711680)));
		} else if(this.type == CONDITION_PLAYER_MP) {
			int mp = dis.readInt();
			sb.append(Utilities.manageString("MP đạt %U", PowerString.makeColorString(mp + "", 16711680)));
		} else if(this.type == CONDITION_PLAYER_CON) {
			short con = dis.readShort();
			sb.append(Utilities.manageString("Thể Lực đạt %U", PowerString.makeColorString(con + "", 16711680)));
		} else if(this.type == CONDITION_PLAYER_STR) {
			short str = dis.readShort();
			sb.append(Utilities.manageString("Sức Mạnh đạt %U", PowerString.makeColorString(str + "", 16711680)));
		} else if(this.type == CONDITION_PLAYER_ITL) {
			short itl = dis.readShort();
			sb.append(Utilities.manageString("Trí Lực đạt %U", PowerString.makeColorString(itl + "", 16711680)));
		} else if(this.type == CONDITION_PLAYER_AGI) {
			short agi = dis.readShort();
			sb.append(Utilities.manageString("Nhanh Nhẹn đạt %U", PowerString.makeColorString(agi + "", 16711680)));
		} else if(this.type == 24) {
			byte vipLevel = dis.readByte();
			String strvipname = "VIP";
			sb.append(Utilities.manageString("Đạt cấp %U", strvipname + PowerString.makeColorString(vipLevel + "", 16711680)));
		} else if (this.type == CONDITION_CITY_SCALE) {
			byte value = dis.readByte(); // city scale
			sb.append(Utilities.manageString("Quy mô thành đạt %U", PowerString.makeColorString(value + "", 16711680)));
		} else if (this.type == CONDITION_CITY_LEVEL) {
			byte value = dis.readByte(); // city level
			sb.append(Utilities.manageString("Cấp thành đạt %U", PowerString.makeColorString(value + "", 16711680)));
		} else if (this.type == CONDITION_CITY_BRANCH) {
			byte value = dis.readByte(); // branch
			sb.append(Utilities.manageString("Hoàn thành nhiệm vụ thành trì %U", PowerString.makeColorString(value + "", 16711680)));
		} else if (this.type == CONDITION_CITY_ISMASTER) {
			sb.append("Thành chủ");
		}
	}

	/**
	 * Zeroes the stored kill count through the isClean path, regardless of monster id, keeping id,
	 * name and need.
	 */
	public void cleanKillMonster() {
		this.setKilledMonsterNum(0, 0, true, null);
	}

	/**
	 * Adds count kills only when monsterId matches the stored id, and appends a progress line to
	 * sb if sb is non-null.
	 */
	public void updateKilledMonsterNum(int monsterId, int count, StringBuffer sb) {
		this.setKilledMonsterNum(monsterId, count, false, sb);
	}

	/**
	 * Rebuilds the KILL_MONSTER payload with a new count. Other types are left untouched. On an id
	 * mismatch the early return still runs the finally block and leaves data unchanged.
	 */
	public void setKilledMonsterNum(int monsterId, int count, boolean isClean, StringBuffer sb) {
		if(this.type == CONDITION_KILL_MONSTER) {
			ByteArrayInputStream bais = new ByteArrayInputStream(this.data);
			DataInputStream dis = new DataInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			try {
				// killNum starts at zero, so the isClean path writes a count of 0 without using
				// monsterId or count.
				int temkillnum = 0;
				short id = dis.readShort();
				String monsterName = dis.readUTF();
				byte need = dis.readByte();
				byte current = dis.readByte();
				byte killNum = 0;
				if(!isClean) {
					if(id != monsterId) {
						return;
					}

					// The sum is clamped to 127 to fit the signed byte slot. For example, current
					// 120 plus count 10 gives 130, which is stored as 127.
					temkillnum = current + count;
					if(temkillnum > 127) {
						temkillnum = 127;
					}

					killNum = (byte)temkillnum;
					if(sb != null) {
						// 65280 equals 0x00FF00. The kill number's colour switches once killNum
						// reaches need.
						sb.append(PowerString.makeColorString("Nhiệm vụ: ", 16776960) + monsterName + " " + PowerString.makeColorString(String.valueOf(killNum), killNum >= need?65280:16711680) + "/" + need + "\n");
					}
				}

				// Fields are written back in the order they were read, so the new array keeps the
				// layout that checkCondition and getConditionDesc parse.
				dos.writeShort(id);
				dos.writeUTF(monsterName);
				dos.writeByte(need);
				dos.writeByte(killNum);
				// The payload is only replaced after every write succeeds. If an IOException
				// occurs, the old data is kept.
				this.data = baos.toByteArray();
			} catch (IOException e) {
				;
			} finally {
				Tool.safeCloseInputStream(dis);
				Tool.safeCloseInputStream(bais);
				Tool.safeCloseOutputStream(dos);
				Tool.safeCloseOutputStream(baos);
			}
		}

	}

	/**
	 * Appends a "(current/need)" suffix for a HAVE_ITEM condition whose item id matches itemID. It
	 * does nothing when GameWorld.myPlayer is null, and data is never modified.
	 */
	public void updateHaveItemNum(int itemID, StringBuffer sb) {
		if(this.type == CONDITION_HAVE_ITEM) {
			Player player = GameWorld.myPlayer;
			if(player != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(this.data);
				DataInputStream dis = new DataInputStream(bais);

				try {
					int id = dis.readInt();
					dis.readUTF();
					byte itemNeed = dis.readByte();
					// The bag count is taken before the id comparison, so it is computed even when
					// nothing is appended. sb must be non-null when the ids match, otherwise the
					// resulting exception is swallowed below.
					int current = player.getItemNumByIdInBag(itemID);
					if(id == itemID) {
						sb.append("  (" + PowerString.makeColorString(current + "", current >= itemNeed?0x00FF00:16711680) + "/" + itemNeed + ")");
					}
				} catch (Exception e) {
					;
				}
			}

		}
	}
}
