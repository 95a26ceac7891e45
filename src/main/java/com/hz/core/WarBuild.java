/*
 * Holds one war building's state as decoded from a server Message, and turns it into display text.
 * fromBytes reads the fields in a fixed wire order and reads the upgrade-cost block only when
 * asked. An entry attached in nextWarBuild carries the next level's stats, and doUpdateLevel
 * copies them in and then detaches it. The text builders pass values into %U templates through
 * Utilities.manageString and colour parts with PowerString.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.net.Message;
import com.hz.string.PowerString;

// 战争 建筑物
public class WarBuild {
	/**
	 * Set only by the constructors and final afterwards; the one-argument-HP constructor uses the
	 * current HP as the maximum.
	 */
	public final short buildHPMax;
	public byte buildPos;// 类型

	public byte buildLevel;// 等级
	public String buildName;// 名字
	public String buildInfo;// 描述
	public short buildHP;// 血量

	public short power1, power2;
	public short powerValue1, powerValue2;

	public short enemyPower1, enemyPower2;
	public short enemyPowerValue1, enemyPowerValue2;

	public byte armyNum;// 兵力剩余
	public byte playerNum;// 士兵剩余

	public byte reqCampLevel;// 需要兵营级别 升级需要
	public byte reqBookNum;// 需要兵法书 升级需要
	public int reqMoney1;// 需要 绑定
	public int reqMoney3;// 需要 非绑定
	public int reqArmyValue;// 需要 战争值
	public int reqLand;// 需要土地
	public int reqProsperity;// 需要繁荣

	public int reqIron;// 需要铁

	public int reqWood;// 需要木

	public int reqStone;// 需要石

	public WarBuild nextWarBuild;

	/**
	 * Treats the given HP as both current and maximum durability, so a building made by fromBytes
	 * starts at full durability.
	 */
	public WarBuild(byte pos, short buildHP) {
		this(pos, buildHP, buildHP);
	}

	public WarBuild(byte pos, short buildHP, short buildHPMax) {
		this.buildPos = pos;
		// The name is built with the flag true here; fromBytes replaces it with the false
		// form.
		this.buildName = CountryWar.getBuildName(pos, true);
		this.buildHP = buildHP;
		this.buildHPMax = buildHPMax;
	}

	/**
	 * Returns null for a null message. The read order must match the sender exactly. When isUpdate
	 * is true, the requirement block follows the enemy effects, and reading it when it was not
	 * sent would misalign every later read.
	 */
	public static WarBuild fromBytes(Message message, boolean isUpdate) {
		WarBuild war = null;
		if (message == null) {
			return war;
		}
		byte buildPos = message.getByte();
		// Durability arrives as a single byte and widens to short when passed to the constructor.
		byte buildHP = message.getByte();
		war = new WarBuild(buildPos, buildHP);
		war.buildName = CountryWar.getBuildName(buildPos, false);
		war.buildLevel = message.getByte();
		war.buildInfo = message.getString();
		// Each effect is a one-byte id followed by a short value; the text builders skip any
		// effect whose id or value is zero.
		war.power1 = (short) (message.getByte() & 0xFFFF);
		war.powerValue1 = message.getShort();
		war.power2 = (short) (message.getByte() & 0xFFFF);
		war.powerValue2 = message.getShort();
		war.enemyPower1 = (short) (message.getByte() & 0xFFFF);
		war.enemyPowerValue1 = message.getShort();
		war.enemyPower2 = (short) (message.getByte() & 0xFFFF);
		war.enemyPowerValue2 = message.getShort();
		if (isUpdate) {
			war.reqMoney1 = message.getInt();
			war.reqMoney3 = message.getInt();
			war.reqIron = message.getInt();
			war.reqWood = message.getInt();
			war.reqStone = message.getInt();
			// The book count here and the camp level below are single bytes among int-sized
			// fields, so the read widths must stay as they are.
			war.reqBookNum = message.getByte();

			war.reqArmyValue = message.getInt();
			war.reqProsperity = message.getInt();
			war.reqCampLevel = message.getByte();
			war.reqLand = message.getInt();
		}
		return war;
	}

	/**
	 * Does nothing without a next-level entry. Clearing nextWarBuild at the end makes a second
	 * call a no-op and turns isCanUpdate false. The name, buildHPMax and the req fields keep their
	 * current values.
	 */
	public void doUpdateLevel() {
		if (this.nextWarBuild != null) {
			this.buildPos = nextWarBuild.buildPos;
			this.buildHP = nextWarBuild.buildHP;
			this.buildLevel = nextWarBuild.buildLevel;
			this.buildInfo = nextWarBuild.buildInfo;
			this.power1 = nextWarBuild.power1;
			this.powerValue1 = nextWarBuild.powerValue1;
			this.power2 = nextWarBuild.power2;
			this.powerValue2 = nextWarBuild.powerValue2;
			this.enemyPower1 = nextWarBuild.enemyPower1;
			this.enemyPowerValue1 = nextWarBuild.enemyPowerValue1;
			this.enemyPower2 = nextWarBuild.enemyPower2;
			this.enemyPowerValue2 = nextWarBuild.enemyPowerValue2;
			this.nextWarBuild = null;
		}
	}

	public String getBuildName() {
		return buildName + "("
				+ Utilities.manageString(GameText.getText(177),
				String.valueOf(buildLevel))
				+ ")";
	}

	/**
	 * True only while a next-level entry is attached; doUpdateLevel clears it.
	 */
	public boolean isCanUpdate() {
		return nextWarBuild != null;
	}

	public void exeDeductUpdateLevel(Country country) {
	}

	/**
	 * Builds a yellow header with name and HP, then own-side effects in green and enemy effects in
	 * red. Each effect block is added only when at least one pair has both id and value non-zero.
	 * The description follows if it is non-empty. With isNext false it stops there; otherwise the
	 * upgrade-cost list is appended.
	 */
	public String getArmyBuildInfo(boolean isNext) {
		StringBuffer sb = new StringBuffer();
		sb.append(// %U 耐久度: %U
				PowerString.makeColorString(Utilities.manageString("%U"
						+ "  \u0110\u1ed9 b\u1ec1n: %U", new String[] {
						getBuildName(), String.valueOf(buildHP) }), 0xFFFF00)).append("\n");

		String tempStr = "";
		if (this.power1 != 0 && this.powerValue1 != 0) {
			tempStr += PowerString.makeColorString(Define.getPowerDesc(
					this.power1, this.powerValue1), 0x00FF00)
					+ "  ";
		}
		if (this.power2 != 0 && this.powerValue2 != 0) {
			tempStr += PowerString.makeColorString(Define.getPowerDesc(
					this.power2, this.powerValue2), 0x00FF00)
					+ "  ";
		}
		if (!Tool.isNullText(tempStr)) {
			// 效果对于我方: %U
			sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng \u0111\u1ed1i v\u1edbi b\u00ean m\u00ecnh : %U",
					tempStr + "\n"));
		}

		tempStr = "";
		if (this.enemyPower1 != 0 && this.enemyPowerValue1 != 0) {
			tempStr += PowerString.makeColorString(Define.getPowerDesc(
					this.enemyPower1, this.enemyPowerValue1), 0xFF0000)
					+ "  ";
		}
		if (this.enemyPower2 != 0 && this.enemyPowerValue2 != 0) {
			tempStr += PowerString.makeColorString(Define.getPowerDesc(
					this.enemyPower2, this.enemyPowerValue2), 0xFF0000)
					+ "  ";
		}
		if (!Tool.isNullText(tempStr)) {
			// 效果对于敌军: %U
			sb.append(Utilities.manageString("Hi\u1ec7u \u1ee9ng \u0111\u1ed1i v\u1edbi b\u00ean \u0111\u1ecbch : %U",
					tempStr + "\n"));
		}

		if (!Tool.isNullText(this.buildInfo)) {
			// 描述: %U
			sb.append(Utilities.manageString("Mi\u00eau t\u1ea3: %U",
					this.buildInfo + "\n"));
		}

		if (!isNext) {
			return sb.toString();
		}

		// The first slot carries both money amounts joined by a line break, so the currency lines
		// share one placeholder. The eight remaining slots follow in the template's order: iron,
		// wood, stone, book, army value, prosperity, camp level, land.
		String strinfo =
		// 升级到下级需要:
		// %U钢铁: %U
		// 木: %U
		// 石: %U
		// 兵法书: %U
		// 军力: %U
		// 繁荣度: %U
		// 兵营级别: %U
		// 土地: %U
		Utilities
				.manageString(
						"Th\u0103ng c\u1ea5p c\u1ea7n: \n"
								+ "%US\u1eaft: %U\nG\u1ed7: %U\n\u0110\u00e1: %U"
								+ "\nCh\u1ec9 L\u1ec7nh Th\u01b0: %U\nQu\u00e2n l\u1ef1c: %U\nPh\u1ed3n vinh: %U\nC\u1ea5p qu\u00e2n doanh: %U\n\u0110\u1ea5t: %U\n",
						new String[] {
								"KNB" + this.reqMoney1 + "\nB\u1ea1c"
										+ this.reqMoney3 + "\n",
								String.valueOf(this.reqIron),
								String.valueOf(this.reqWood),
								String.valueOf(this.reqStone),
								String.valueOf(this.reqBookNum),
								String.valueOf(this.reqArmyValue),
								String.valueOf(this.reqProsperity),
								String.valueOf(this.reqCampLevel),
								String.valueOf(this.reqLand) });

		sb.append(strinfo);
		return sb.toString();
	}

	/**
	 * A building counts as destroyed at zero or below; getHPInfo shows the destroyed label instead
	 * of a number in that case.
	 */
	public boolean isDestroy() {
		return this.buildHP <= 0;
	}

	public String getHPInfo() {
		// 已破坏
		return isDestroy() ? "\u0110\u00e3 ph\u00e1 h\u1ee7y" : String.valueOf(buildHP);
	}

	/**
	 * For example, armyNum 5 and playerNum 12 give "5/12".
	 */
	public String getArmyNumInfo() {
		return armyNum + "/" + playerNum;
	}

	public void clearArmyNum() {
		this.armyNum = 0;
		this.playerNum = 0;
	}

	public void setArmyNum(byte aNum, byte pNum) {
		this.armyNum = aNum;
		this.playerNum = pNum;
	}

	/**
	 * Writes level, HP, armyNum and playerNum as a four-line block, then appends the effect
	 * summary against the global GameCanvas.countryWar. That summary is "" when countryWar is
	 * null, so the block still renders on its own.
	 */
	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		String strinfo =
		// (等级 %U)
		// 耐久度: %U
		// 兵力: %U
		// 士兵: %U
		Utilities.manageString("(C\u1ea5p %U)\n\u0110\u1ed9 b\u1ec1n: %U"
				+ "\nQu\u00e2n \u0111\u1ed9i: %U\n"
				+ "L\u00ednh: %U\n", new String[] {
				String.valueOf(this.buildLevel),
				String.valueOf(this.buildHP),
				String.valueOf(this.armyNum),
				String.valueOf(this.playerNum) });
		sb.append(strinfo);
		sb.append(getPowerDesc(GameCanvas.countryWar));
		return sb.toString();
	}

	/**
	 * Returns "" when war is null or when neither effect has both a non-zero id and a non-zero
	 * value. Positive values are green and negative ones red. Zero never reaches the colour test.
	 */
	public String getPowerDesc(CountryWar war) {
		if (war == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (this.power1 != 0) {
			if (this.powerValue1 != 0) {
				sb.append(PowerString.makeColorString(Define.getPowerDesc(
						this.power1, this.powerValue1),
						this.powerValue1 > 0 ? 0x00FF00 : 0xFF0000))
						.append("  ");
			}
		}
		if (this.power2 != 0) {
			if (this.powerValue2 != 0) {
				sb.append(PowerString.makeColorString(Define.getPowerDesc(
						this.power2, this.powerValue2),
						this.powerValue2 <= 0 ? 0xFF0000 : 0x00FF00)).append(
						"  ");
			}
		}

		if (Tool.isNullText(sb.toString())) {
			return "";
		}

		// The side label comes from the war's own check on this position. The building name is
		// fetched again with the flag false, the same form that fromBytes stores.
		boolean isEnemy = war.isEnemyBuildPos(this.buildPos);
		// 下%U%U, %U
		return Utilities.manageString(
				"D\u01b0\u1edbi %U %U, %U c\u1ee7a mi",
				new String[] { isEnemy ? "\u0110\u1ecbch" : "Ta",
						CountryWar.getBuildName(this.buildPos, false),
						sb.toString() });
	}
}
