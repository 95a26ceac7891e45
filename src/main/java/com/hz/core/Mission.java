/*
 * Holds one mission's texts, rewards and condition lists, parsed from a byte block. It answers
 * whether a player may accept or submit it by checking every Condition. Setting bits mark direct
 * submit, guide and one-key missions, plus a client-only shown flag. Finished missions are static
 * bit flags shared by all instances. The static helpers build detail text and make blocking
 * requests for auto paths and offline mission lists.
 */
package com.hz.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

/**
 * A mission: texts, rewards, and the conditions to accept and to submit it.
 * <p>
 * {@link #fromBytes(Message)} reads one byte block (Message.getBytes) holding, in DataOutputStream
 * order: short id, UTF name, UTF desc, int setting, int acceptNpcId, int submitNpcId,
 * UTF dialogNotStartNotReady, int exp, int money1, int money2, int money3,
 * byte n + n reward items (Item.fromMissionBytes), byte n + n accept conditions and
 * byte n + n submit conditions (Condition.fromBytes).
 */
public class Mission {
	public static final int SETTING_DIRECT_SUBMIT = 0x1;
	public static final int SETTING_GUIDE = 0x2;
	public static final int SETTING_ONE_KEY = 0x4;
	/** Client only: the one-key completion was shown. */
	public static final int SETTING_ONE_KEY_SHOWN = 0x40000000;

	/** The local player's finished missions: bit (id % 64) of word (id / 64). */
	public static long[] finishFlags = new long[0];

	public short id;
	public String name = "", desc = "";
	public int setting;
	public int acceptNpcId, submitNpcId;
	public String dialogNotStartNotReady = "";
	public int exp, money1, money2, money3;
	public Item[] rewardItems;
	public Condition[] acceptCondition, submitCondition;

	public Mission(short _id) {
		id = _id;
	}

	public short getId() {
		return id;
	}

	public static Mission fromBytes(Message msg) {
		// Each mission has its own length-prefixed block, so a bad entry cannot shift the reads of
		// the messages that follow.
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(msg.getBytes()));
		try {
			Mission m = new Mission(dis.readShort());
			m.name = dis.readUTF();
			m.desc = dis.readUTF();
			m.setting = dis.readInt();
			m.acceptNpcId = dis.readInt();
			m.submitNpcId = dis.readInt();
			m.dialogNotStartNotReady = dis.readUTF();
			m.exp = dis.readInt();
			m.money1 = dis.readInt();
			m.money2 = dis.readInt();
			m.money3 = dis.readInt();
			// The count is a signed byte. A negative value throws, and the catch below turns that
			// into a null mission.
			m.rewardItems = new Item[dis.readByte()];
			for (int i = 0; i < m.rewardItems.length; i++) {
				m.rewardItems[i] = Item.fromMissionBytes(dis);
			}
			m.acceptCondition = readConditions(dis);
			m.submitCondition = readConditions(dis);
			return m;
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed on both the success and failure paths.
			Tool.safeCloseInputStream(dis);
		}
	}

	private static Condition[] readConditions(DataInputStream dis) throws Exception {
		Condition[] cs = new Condition[dis.readByte()];
		for (int i = 0; i < cs.length; i++) {
			cs[i] = Condition.fromBytes(dis);
		}
		return cs;
	}

	public static void setMissionFinish(short id) {
		int w = id / 64;
		if (id < 0) {
			return;
		}
		// The array grows to exactly the needed word while keeping the existing bits. For example,
		// id 130 needs word 2, bit 2.
		if (w >= finishFlags.length) {
			long[] f = new long[w + 1];
			System.arraycopy(finishFlags, 0, f, 0, finishFlags.length);
			finishFlags = f;
		}
		finishFlags[w] |= 1L << (id % 64);
	}

	public static boolean isMissionFinish(Player player, short id) {
		// The player is only checked for null, because the flags always describe the local player.
		return player != null && id >= 0 && id / 64 < finishFlags.length && (finishFlags[id / 64] & (1L << (id % 64))) != 0;
	}

	private static boolean isAll(Condition[] cs, Player player) {
		// A null array, an empty array and null entries all count as satisfied, so a mission
		// without conditions is always acceptable and complete.
		for (int i = 0; cs != null && i < cs.length; i++) {
			if (cs[i] != null && !cs[i].isConditionOfSatisfy(player)) {
				return false;
			}
		}
		return true;
	}

	public boolean isComplete(Player player) {
		return player != null && isAll(submitCondition, player);
	}

	public boolean isCanAccept(Player player) {
		return player != null && isAll(acceptCondition, player);
	}

	public boolean isDirectSubmit() {
		return (setting & SETTING_DIRECT_SUBMIT) != 0;
	}

	public boolean isGuideMission() {
		return (setting & SETTING_GUIDE) != 0;
	}

	public boolean isOneKeyMission() {
		return (setting & SETTING_ONE_KEY) != 0;
	}

	public boolean isOneKeyShow() {
		return (setting & SETTING_ONE_KEY_SHOWN) != 0;
	}

	public void setOneKeySHow() {
		setting |= SETTING_ONE_KEY_SHOWN;
	}

	/** The conditions' texts, one a line ("" for none). */
	public String getConditionDesc(Condition[] cs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; cs != null && i < cs.length; i++) {
			// Null conditions and empty texts are skipped, so no blank lines appear.
			String s = cs[i] == null ? null : cs[i].getConditionDesc();
			if (!Tool.isNullText(s)) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/** The reward text; withExp adds the title and the experience line (missions, not mails). */
	public String getMissionRewardString(boolean withExp, int money1) {
		StringBuffer sb = new StringBuffer();
		if (withExp) {
			// The title and the experience line only appear with withExp.
			sb.append(PowerString.makeColorString("Phần thưởng:\n", 16776960));
			if (exp > 0) {
				sb.append("Kinh nghiệm: " + exp + "\n");
			}
		}
		// The first amount comes from the argument, not the field; the other two come from the
		// fields.
		int[] money = { money1, money2, money3 };
		for (int i = 0; i < 3; i++) {
			if (money[i] > 0) {
				// The three currencies use labels 11, 12 and 13 of Model.getMoneyText, and amounts
				// of zero are left out.
				sb.append(Model.getMoneyText(11 + i) + money[i] + "\n");
			}
		}
		sb.append(Item.getRewardItemListDesc(rewardItems));
		return sb.toString();
	}

	/** The mission text: description, goals (accept conditions when not yet taken) and rewards. */
	public String getDetails(boolean isInPlayer) {
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(desc)) {
			sb.append(convertDesc(desc)).append("\n");
		}
		// A taken mission shows its submit conditions as goals, otherwise its accept conditions as
		// requirements.
		String c = getConditionDesc(isInPlayer ? submitCondition : acceptCondition);
		if (!Tool.isNullText(c)) {
			sb.append(PowerString.makeColorString(isInPlayer ? "Mục tiêu: " : "Điều kiện: ", 16776960)).append(c).append("\n");
		}
		// Details always pass the mission's own money1, so the first amount matches the mission.
		sb.append(getMissionRewardString(true, money1));
		return sb.toString();
	}

	/** A description ready to show ("" for none). */
	public static String convertDesc(String s) {
		return s == null ? "" : s;
	}

	/** Asks the server for a route to a mission's target and starts the auto move. */
	public static void doMissionAutoPathMsg(short missionId) {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		Message msg = MsgHandler.createMissionAutoPathMsg(missionId);
		// The reply is handed directly to GameWorld.doAutoMove. A failed request starts no move.
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			GameWorld.doAutoMove(msg);
		}
	}

	/** Lists the missions an NPC offers to do offline: byte n, n missions (fromBytes). */
	public static void doOffLineList(NPC npc) {
		if (npc == null) {
			return;
		}
		Message msg = MsgHandler.createOffLineListMsg(npc.getId());
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		// A signed count: zero or below gives the "no mission" text.
		int n = msg.getByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			Mission m = fromBytes(msg);
			// Entries that fail to parse are skipped. If n is positive and all of them fail, the
			// alert body is empty.
			if (m != null) {
				sb.append(PowerString.makeColorString(m.name, 16776960)).append("\n").append(m.getDetails(false)).append("\n");
			}
		}
		UIHandler.alertMessage("Nhiệm vụ rời mạng", n > 0 ? sb.toString() : "Không có nhiệm vụ.");
	}
}
