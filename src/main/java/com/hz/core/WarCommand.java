/*
 * Describes one war command, decoded from a server Message by fromBytes in a fixed field order.
 * getNameInfo and getInfo turn its fields into coloured text, and getBuildPowerDesc formats the
 * building-durability effect. isCanUse checks the requirements against the global
 * GameCanvas.countryWar in order (camp level, books, absolute army, army rate) and reports only
 * the first shortfall.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.net.Message;
import com.hz.string.PowerString;

// 战争 指令类别
public class WarCommand {
	/**
	 * These are the target ids for buildPower; 0 means no building effect and 100 means every
	 * building. getBuildPowerDesc maps each one to a label.
	 */
	public static final byte BUILD_BUFF_ID_NULL = 0;

	public static final byte BUILD_BUFF_ID_PALACE = 1;

	public static final byte BUILD_BUFF_ID_UP_WALL = 2;

	public static final byte BUILD_BUFF_ID_DOWN_WALL = 3;

	public static final byte BUILD_BUFF_ID_UP_TOWER = 4;

	public static final byte BUILD_BUFF_ID_MIDDLE_TOWER = 5;

	public static final byte BUILD_BUFF_ID_DOWN_TOWER = 6;

	public static final byte BUILD_BUFF_ID_ALL = 100;

	public short did;
	private String name;
	private String info;
	private byte level;
	private byte reqCamp;// 兵营级别
	private byte reqBook;// 兵法书
	private int reqArmy;// 军力

	/**
	 * A percentage of countryWar.strengthMax; see getReqArmyRateValue.
	 */
	private byte reqArmyRate;// 军力比例

	private byte round;
	private short power1, power2;
	private short powervalue1, powervalue2;

	private byte buildPower;// 建筑物ID
	private short buildPowerValue;// 改变值

	private short enemypower1, enemypower2;
	private short enemypowervalue1, enemypowervalue2;

	/**
	 * Returns "" when either argument is zero. The sign chooses the restore or reduce wording and
	 * green or red. An id outside the constants adds no label but still gets the durability text.
	 * For example, PALACE with -50 gives the reduce word, the palace label and "-50" points in
	 * red.
	 */
	public static final String getBuildPowerDesc(int buildId, int value) {
		if (buildId == 0 || value == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (value > 0) {
			// 恢复
			sb.append("H\u1ed3i ph\u1ee5c");
		} else {
			// 减少
			sb.append("Gi\u1ea3m");
		}
		switch (buildId) {
		case BUILD_BUFF_ID_PALACE:
			// 皇宫
			sb.append("Ho\u00e0ng Cung ");
			break;
		case BUILD_BUFF_ID_UP_WALL:
			// 城墙(上)
			sb.append(" T\u01b0\u1eddng Th\u00e0nh Tr\u00ean");
			break;
		case BUILD_BUFF_ID_DOWN_WALL:
			// 城墙(下)
			sb.append("T\u01b0\u1eddng Th\u00e0nh D\u01b0\u1edbi");
			break;
		case BUILD_BUFF_ID_UP_TOWER:
			// 箭塔(上)
			sb.append(" Ti\u1ec5n Th\u00e1p Tr\u00ean ");
			break;
		case BUILD_BUFF_ID_MIDDLE_TOWER:
			// 箭塔(中)
			sb.append(" Ti\u1ec5n Th\u00e1p Gi\u1eefa ");
			break;
		case BUILD_BUFF_ID_DOWN_TOWER:
			// 箭塔(下)
			sb.append(" Ti\u1ec5n Th\u00e1p D\u01b0\u1edbi ");
			break;
		case BUILD_BUFF_ID_ALL:
			// 所有建筑物
			sb.append("M\u1ecdi ki\u00ean tr\u00fac");
			break;
		}
		// 耐久 %U点
		sb.append(Utilities.manageString("\u0110\u1ed9 b\u1ec1n %U \u0111i\u1ec3m",
				String.valueOf(value)));
		return PowerString.makeColorString(sb.toString(),
				value > 0 ? 0x00FF00 : 0xFF0000);
	}

	/**
	 * The read order must match the sender's layout, and reqArmyRate comes last, after the enemy
	 * effects.
	 */
	public static WarCommand fromBytes(Message message) {
		WarCommand wc = new WarCommand();
		wc.did = message.getShort();
		wc.name = message.getString();
		wc.info = message.getString();
		wc.level = message.getByte();
		wc.reqCamp = message.getByte();
		wc.reqBook = message.getByte();
		wc.reqArmy = message.getInt();
		wc.round = message.getByte();
		wc.power1 = (short) (message.getByte() & 0xFFFF);
		wc.powervalue1 = message.getShort();
		wc.power2 = (short) (message.getByte() & 0xFFFF);
		wc.powervalue2 = message.getShort();

		wc.buildPower = message.getByte();
		wc.buildPowerValue = message.getShort();

		wc.enemypower1 = (short) (message.getByte() & 0xFFFF);
		wc.enemypowervalue1 = message.getShort();
		wc.enemypower2 = (short) (message.getByte() & 0xFFFF);
		wc.enemypowervalue2 = message.getShort();

		wc.reqArmyRate = message.getByte();
		return wc;
	}

	public String getNameInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(PowerString.makeColorString(Utilities.manageString("%U (Lv %U)"
				, new String[] { this.name,
						String.valueOf(this.level) }),
				0xFFFF00));
		return sb.toString();
	}

	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(
				PowerString.makeColorString(
						Utilities.manageString("%U (Lv %U)", new String[] {
								this.name,
								String.valueOf(this.level) }), 0xFFFF00)).append("\n");

		// The effect duration line appears only when round is positive.
		if (this.round > 0) {
			// 作用回合: %U
			sb.append(Utilities.manageString("S\u1ed1 hi\u1ec7p c\u00f3 t\u00e1c d\u1ee5ng: %U",
					this.round + "\n"));
		}

		String tempStr = "";
		if (this.reqCamp > 0) {
			// 兵营Lv %U
			tempStr += Utilities.manageString("Qu\u00e2n doanh Lv %U ",
					String.valueOf(this.reqCamp))
					+ "  ";
		}
		if (this.reqBook > 0) {
			// 兵法书%U
			tempStr += Utilities.manageString("Ch\u1ec9 L\u1ec7nh Th\u01b0 %U  ",
					this.reqBook + "  ");
		}
		// In the display, an absolute army requirement hides the rate-based one; the rate is shown
		// only when reqArmy is 0 or below. isCanUse checks both regardless.
		if (this.reqArmy > 0) {
			// 军力%U
			tempStr += Utilities.manageString("Qu\u00e2n l\u1ef1c %U  ",
					this.reqArmy + "  ");
		} else if (this.reqArmyRate > 0) {
			// 军力%U(城池兵力上限%U%)
			tempStr += Utilities
					.manageString(
							"\u0110i\u1ec3m qu\u00e2n l\u1ef1c %U (\u0110i\u1ec3m qu\u00e2n l\u1ef1c t\u1ed1i \u0111a %U%)",
							new String[] {
									String.valueOf(getReqArmyRateValue()),
									String.valueOf(this.reqArmyRate) })
							+ "  ";
		}
		if (!Tool.isNullText(tempStr)) {
			// 要求: %U
			sb.append(Utilities.manageString("Y\u00eau c\u1ea7u: %U",
					tempStr + "\n"));
		}

		tempStr = "";
		if (this.power1 != 0 && this.powervalue1 != 0) {
			tempStr += PowerString.makeColorString(Define.getPowerDesc(
					this.power1, this.powervalue1), 0x00FF00)
					+ "  ";
		}
		if (this.power2 != 0 && this.powervalue2 != 0) {
			tempStr += PowerString.makeColorString(Define.getPowerDesc(
					this.power2, this.powervalue2), 0x00FF00)
					+ "  ";
		}
		if (!Tool.isNullText(tempStr)) {
			// 效果对于我方: %U
			sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng v\u1edbi qu\u00e2n ta : %U",
					tempStr + "\n"));
		}

		// getBuildPowerDesc already colours its text, so it is appended without another colour
		// wrap.
		if (this.buildPower != 0 && this.buildPowerValue != 0) {
			// 建筑物效果
			sb.append(getBuildPowerDesc(this.buildPower, this.buildPowerValue)).append("\n");
		}

		tempStr = "";
		if (this.enemypower1 != 0 && this.enemypowervalue1 != 0) {
			tempStr += PowerString.makeColorString(Define
					.getPowerDesc(this.enemypower1, this.enemypowervalue1),
					0xFF0000)
					+ "  ";
		}
		if (this.enemypower2 != 0 && this.enemypowervalue2 != 0) {
			tempStr += PowerString.makeColorString(Define
					.getPowerDesc(this.enemypower2, this.enemypowervalue2),
					0xFF0000)
					+ "  ";
		}
		if (!Tool.isNullText(tempStr)) {
			// 效果对于敌军: %U
			sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng qu\u00e2n \u0111\u1ed1i \u0111\u1ecbch : %U",
					tempStr + "\n"));
		}

		if (!Tool.isNullText(this.info)) {
			// 描述: %U
			sb.append(Utilities.manageString("Mi\u00eau t\u1ea3: %U",
					this.info + "\n"));
		}
		return sb.toString();
	}

	/**
	 * Multiplies before dividing, so integer division does not drop the percentage; for example,
	 * strengthMax 250 at rate 30 gives 7500 / 100 = 75. Returns 0 when countryWar is null.
	 */
	public int getReqArmyRateValue() {
		return GameCanvas.countryWar == null ? 0
				: (GameCanvas.countryWar.strengthMax * reqArmyRate / 100);
	}

	/**
	 * Returns false with no message when countryWar is null. A null error argument gets a local
	 * buffer, so its messages are discarded. Each failed check reports the missing amount; for
	 * example, armyLevel 2 against reqCamp 5 reports 3.
	 */
	public boolean isCanUse(StringBuffer error) {
		boolean result = false;
		if (error == null) {
			error = new StringBuffer();
		}
		CountryWar countryWar = GameCanvas.countryWar;
		if (countryWar != null) {
			if (countryWar.armyLevel < this.reqCamp) {
				// /cFF0000还需 %U级兵营升级/p\n
				error.append(Utilities.manageString("C\u1ea5p qu\u00e2n doanh c\u00f2n thi\u1ebfu /cFF0000%U c\u1ea5p/p\n",
						String.valueOf(this.reqCamp - countryWar.armyLevel)));
			} else if (countryWar.bookNum < this.reqBook) {
				// /cFF0000需要 %U兵法书/p\n
				error.append(Utilities.manageString("Ch\u1ec9 L\u1ec7nh Th\u01b0 c\u00f2n thi\u1ebfu /cFF0000%U cu\u1ed1n/p\n",
						String.valueOf(this.reqBook - countryWar.bookNum)));
			} else if (countryWar.strength < this.reqArmy) {
				// /cFF0000还需%U点军力/p\n
				error.append(Utilities.manageString("Qu\u00e2n l\u1ef1c c\u00f2n thi\u1ebfu /cFF0000%U \u0111i\u1ec3m/p\n",
						String.valueOf(this.reqArmy - countryWar.strength)));
			} else {
				// Reached only after the absolute army check passes. With reqArmyRate 0 the
				// threshold is 0, and this computes the same value as getReqArmyRateValue.
				int tempValue = countryWar.strengthMax * reqArmyRate / 100;
				if (countryWar.strength < tempValue) {
					// /cFF0000还需%U点军力/p\n
					error.append(Utilities.manageString("Qu\u00e2n l\u1ef1c c\u00f2n thi\u1ebfu /cFF0000%U \u0111i\u1ec3m/p\n",
							String.valueOf(tempValue - countryWar.strength)));
				} else {
					result = true;
				}
			}
		}
		return result;
	}
}
