package com.hz.main;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

public class GameWorld {
	public static Player myPlayer = null;


	/**
	 * Builds the "next star" preview text from msg and, when type is 3, writes the new values into
	 * item. Every field is read in a fixed order whatever the type, so the message position stays
	 * in step with its layout. itemNum is shown only for type 1. The upgrade section is added only
	 * when isFirst is set.
	 */
	public static String doGetNextStarInfo(Item item,Message msg,int itemNum,byte type,boolean isFirst){
		if(GameWorld.myPlayer==null)	return "";
		PlayerBag myPlayerBag = GameWorld.myPlayer.bag;
		if(myPlayerBag==null)	return "";
		item.getItemClass();
		int nextStar = -1,ascensionStarProbability = 0;
		short next_def_str = 0,next_def_agi = 0,next_def_mag = 0;
		short next_powerValue1 = 0, next_powerValue2 = 0, next_powerValue3 = 0;
		short next_bindPowerValue1 = 0, next_bindPowerValue2 = 0;
		StringBuffer sb = new StringBuffer();
		if(type==3)
			sb.append("Sau khi khóa");
		sb.append(item.getRewardDesc()+"\n");
		// values of the next star level, in message order
		nextStar = msg.getByte();
		ascensionStarProbability = msg.getByte();
		next_def_str = msg.getShort();
		next_def_agi = msg.getShort();
		next_def_mag = msg.getShort();
		next_powerValue1 = msg.getShort();
		next_powerValue2 = msg.getShort();
		next_powerValue3 = msg.getShort();
		next_bindPowerValue1 = msg.getShort();
		next_bindPowerValue2 = msg.getShort();
		if(type==1){
			// Both sides use the item's current ascensionStar. If that is 0 or less, getStarInfo
			// shows "Không" for both.
			sb.append(Utilities.manageString("Thăng sao: %U --> %U \n", new String[]{getStarInfo(item.star, item.ascensionStar),getStarInfo((byte)(nextStar),item.ascensionStar)}));
		}else if(type==3){
			sb.append("Tính chất thay đổi như sau: \n");
			sb.append(GameText.getText(212)+": "+getStarInfo((byte)(nextStar),item.ascensionStar)+"\n");
		}
		// Each defence line appears only when the next value is non-zero, so a value of 0 hides
		// the line.
		if(next_def_str != 0){
			sb.append(Utilities.manageString("Hộ giáp chém:  %U -> %U \n", 
				new String[]{new StringBuilder(String.valueOf(item.def_str)).toString(),
					PowerString.makeColorString(new StringBuilder(String.valueOf(next_def_str)).toString(), (getItemStarFontColor(item.def_str,next_def_str)))}));
		}
		if(next_def_agi != 0){
			sb.append(Utilities.manageString("Hộ giáp đâm:  %U -> %U \n", new String[]{
				new StringBuilder(String.valueOf(item.def_agi)).toString(),
					PowerString.makeColorString(new StringBuilder(String.valueOf(next_def_agi)).toString(), (getItemStarFontColor(item.def_agi,next_def_agi)))}));
		}
		if(next_def_mag != 0){
			sb.append(Utilities.manageString("Hộ giáp ma pháp:  %U -> %U \n", new String[]{
				new StringBuilder(String.valueOf(item.def_mag)).toString(),
					PowerString.makeColorString(new StringBuilder(String.valueOf(next_def_mag)).toString(), (getItemStarFontColor(item.def_mag,next_def_mag)))}));
		}
		// The left value is the base powerValue1 run through getpowerValueAdd with the item's
		// present star, ascension and bind state. The right value is shown as read. The line also
		// needs the slot to hold a power that isAscension accepts.
		if(next_powerValue1 != 0 && item.power1 != 0 && item.isAscension(item.power1)){
			short pv1 = Item.getpowerValueAdd(item.powerValue1, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.power1));
			sb.append(Utilities.manageString("Hiệu ứng 1:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power1, pv1),
					PowerString.makeColorString(Define.getPowerDesc(item.power1, next_powerValue1), (getItemStarFontColor(pv1,next_powerValue1)))}));
		}
		if(next_powerValue2 != 0 && item.power2 != 0 && item.isAscension(item.power2)){
			short pv2 = Item.getpowerValueAdd(item.powerValue2, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.power2));
			sb.append(Utilities.manageString("Hiệu ứng 2:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power2, pv2),
					PowerString.makeColorString(Define.getPowerDesc(item.power2, next_powerValue2), (getItemStarFontColor(pv2,next_powerValue2)))}));
		}
		if(next_powerValue3 != 0 && item.power3 != 0 && item.isAscension(item.power3)){
			short pv3 = Item.getpowerValueAdd(item.powerValue3, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.power3));
			sb.append(Utilities.manageString("Hiệu ứng 3:  %U -> %U \n", new String[] {
				Define.getPowerDesc(item.power3, pv3),
					PowerString.makeColorString(Define.getPowerDesc(item.power3, next_powerValue3), (getItemStarFontColor(pv3,next_powerValue3)))}));
		}
		if(next_bindPowerValue1 != 0 && item.bindPower1 != 0 && item.isAscension(item.bindPower1)){
			short bpv1 = Item.getpowerValueAdd(item.bindPowerValue1, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.bindPower1));
			sb.append(Utilities.manageString("Khóa hiệu ứng1:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.bindPower1, bpv1),
					PowerString.makeColorString(Define.getPowerDesc(item.bindPower1, next_bindPowerValue1), (getItemStarFontColor(bpv1,next_bindPowerValue1)))}));
		}
		if(next_bindPowerValue2 != 0 && item.bindPower2 != 0 && item.isAscension(item.bindPower2)){
			short bpv2 = Item.getpowerValueAdd(item.bindPowerValue2, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.bindPower2));
			sb.append(Utilities.manageString("Khóa hiệu ứng2:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.bindPower2, bpv2),
					PowerString.makeColorString(Define.getPowerDesc(item.bindPower2, next_bindPowerValue2), (getItemStarFontColor(bpv2,next_bindPowerValue2)))}));
		}
		// This comes after every comparison above, so the left side of each arrow still shows the
		// old values.
		if(type==3){
			item.star = (byte)nextStar;
			item.def_str =next_def_str;
			item.def_agi =next_def_agi;
			item.def_mag =next_def_mag;
		}
		// The two attack shorts follow only when this flag is true, so it must be read before
		// them.
		boolean isweapon = msg.getBoolean();
		if(isweapon){
			short next_atkMin=0;
			short next_atkMax = 0;
			next_atkMin = msg.getShort();
			next_atkMax = msg.getShort();
			// The colour compares only the max values. For example, 10~20 -> 12~18 is red because
			// 20 > 18.
			if(next_atkMax!=0){
				sb.append(Utilities.manageString("Tấn công:  %U -> %U \n", new String[]{
					new StringBuilder(String.valueOf(item.atkMin)).append("~").append(item.atkMax).toString(),
						PowerString.makeColorString(new StringBuilder(String.valueOf(next_atkMin)).append("~").append(next_atkMax).toString(), (getItemStarFontColor(item.atkMax, next_atkMax)))}));
			}
			// For weapons the bag slot is written back and the equip UI of type 2 is refreshed
			// after the new attack values are set.
			if(type==3){
				item.atkMin = next_atkMin;
				item.atkMax = next_atkMax;
				myPlayerBag.setItem(item, item.slotPos);
				UIHandler uiHandler = UIHandler.getUIByType(2);
				UIHandler.updateDataToPlayerEquipUI(uiHandler, myPlayer, false);
			}
		}

		// These four shorts and two bytes follow whether or not the item is a weapon. They are
		// always read, even when isFirst is false, and the upgrade star fields on item are
		// overwritten either way.
		short next_powerValue4 = msg.getShort();
		short next_powerValue5 = msg.getShort();
		short next_powerValue6 = msg.getShort();
		short next_powerValue7 = msg.getShort();
		item.upgradeAscensionStar = msg.getByte();
		item.upgradeStar = msg.getByte();
		if(isFirst){
			int colorindex = 0x3FBCFF;
			// The byte cast wraps at 127, which gives -128, and getStarInfo then returns "".
			byte upgradeNextStar = (byte)(item.upgradeStar + 1);
			if(type==1){
				sb.append(Utilities.manageString("Tiến Giới Tăng Sao: %U --> %U \n", new String[]{
				PowerString.makeColorString(getStarInfo(item.upgradeStar,item.upgradeAscensionStar), colorindex),
					PowerString.makeColorString(getStarInfo(upgradeNextStar,item.upgradeAscensionStar), colorindex)}));
			}else if(type==3){
				sb.append("Tính chất thay đổi như sau: \n");
				sb.append(GameText.getText(212)+": "+getStarInfo(item.upgradeStar,item.upgradeAscensionStar)+"\n");
			}
				if(next_powerValue4 != 0 && item.power4 != 0 && item.isAscension(item.power4)){
					// pv4 uses the upgrade star fields that were just read from msg, not the ones
					// the item held before.
					short pv4 = Item.getpowerValueAdd(item.powerValue4, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power4));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 1: %U -> %U \n", new String[]{
						PowerString.makeColorString(Define.getPowerDesc(item.power4, pv4), colorindex),
							PowerString.makeColorString(Define.getPowerDesc(item.power4, next_powerValue4), (getItemStarFontColor(pv4,next_powerValue4)))}));
				}
				if(next_powerValue5 != 0 && item.power5 != 0 && item.isAscension(item.power5)){
					short pv5 = Item.getpowerValueAdd(item.powerValue5, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power5));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 2: %U -> %U \n", new String[]{
						PowerString.makeColorString(Define.getPowerDesc(item.power5, pv5), colorindex),
							PowerString.makeColorString(Define.getPowerDesc(item.power5, next_powerValue5), (getItemStarFontColor(pv5,next_powerValue5)))}));
				}
				if(next_powerValue6 != 0 && item.power6 != 0 && item.isAscension(item.power6)){
					short pv6 = Item.getpowerValueAdd(item.powerValue6, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power6));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 3: %U -> %U \n", new String[]{
						Define.getPowerDesc(item.power6, pv6),
							PowerString.makeColorString(Define.getPowerDesc(item.power6, next_powerValue6), (getItemStarFontColor(pv6,next_powerValue6)))}));
				}
				if(next_powerValue7 != 0 && item.power7 != 0 && item.isAscension(item.power7)){
					short pv7 = Item.getpowerValueAdd(item.powerValue7, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power7));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 4: %U -> %U \n", new String[]{
						Define.getPowerDesc(item.power7, pv7),
							PowerString.makeColorString(Define.getPowerDesc(item.power7, next_powerValue7), (getItemStarFontColor(pv7,next_powerValue7)))}));
				}
		}
		if(type==1){
			sb.append(Utilities.manageString("\nVé Thăng Sao còn dư:  /cFFFF00%U/p  \n", 
					new StringBuilder(String.valueOf(itemNum)).toString()));
			sb.append(Utilities.manageString("Tỉ lệ thành công /cFFFF00%U%/p, thăng sao thất bại không ảnh hưởng tới thuộc tính hiện tại.", 
					new StringBuilder(String.valueOf(ascensionStarProbability)).toString()));
		}
		return sb.toString();
	}
	
	
	/**
	 * This method has the same message layout as doGetNextStarInfo, but only the probability, the
	 * attack and the upgrade part are used. The leading star fields are still read so that the
	 * position matches.
	 */
	public static String doGetNextUpgradeStarInfo(Item item,Message msg,int itemNum,byte type){
		if(item==null||msg==null)	return "";
		if(GameWorld.myPlayer==null)	return "";
		PlayerBag myPlayerBag = GameWorld.myPlayer.bag;
		if(myPlayerBag==null)	return "";
		item.getItemClass();
		int ascensionStarProbability = 0;
		
		StringBuffer sb = new StringBuffer();
		
		if(type==3)
			sb.append("Sau khi khóa");
		sb.append(item.getRewardDesc()+"\n");
		
		// star values, skipped here
		msg.getByte();
		// Only the success rate is kept. It is printed with a percent sign for type 1.
		ascensionStarProbability = msg.getByte();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		boolean isweapon = msg.getBoolean();
		if(isweapon){
			short next_atkMin = msg.getShort();
			short next_atkMax = msg.getShort();
			if(next_atkMax!=0){
				sb.append(Utilities.manageString("Tấn công:  %U -> %U \n", 
						new String[]{new StringBuilder(String.valueOf(item.atkMin)).append("~").append(item.atkMax).toString(),
								PowerString.makeColorString(new StringBuilder(String.valueOf(next_atkMin)).append("~").append(next_atkMax).toString(), (getItemStarFontColor(item.atkMax, next_atkMax)))}));
			}
			if(type==3){
				item.atkMin = next_atkMin;
				item.atkMax = next_atkMax;
				myPlayerBag.setItem(item, item.slotPos);
				UIHandler uiHandler = UIHandler.getUIByType(2);
				UIHandler.updateDataToPlayerEquipUI(uiHandler, myPlayer, false);
			}
		}
		short next_powerValue4 = msg.getShort();
		short next_powerValue5 = msg.getShort();
		short next_powerValue6 = msg.getShort();
		short next_powerValue7 = msg.getShort();
		item.upgradeAscensionStar = msg.getByte();
		item.upgradeStar = msg.getByte();
		// This logs the upgrade power values before type 3 replaces them.
		Tool.debug("iiitem.powerValue4="+item.powerValue4+",item.powerValue5="+item.powerValue5+",item.powerValue6="+item.powerValue6+",item.powerValue7="+item.powerValue7);
		// Under type 3 the stored values are replaced before the lines below. The left side is
		// therefore computed from the new values.
		if(type==3){
			item.powerValue4 = next_powerValue4;
			item.powerValue5 = next_powerValue5;
			item.powerValue6 = next_powerValue6;
			item.powerValue7 = next_powerValue7;
		}
		byte upgradeNextStar = (byte)(item.upgradeStar + 1);
		if(type==1){
			int colorindex = 0x3FBCFF;
			sb.append(Utilities.manageString("Tiến Giới Tăng Sao: %U --> %U \n", new String[]{
					PowerString.makeColorString(new StringBuilder(String.valueOf(getStarInfo(item.upgradeStar, item.upgradeAscensionStar))).toString(), colorindex),
					PowerString.makeColorString(new StringBuilder(String.valueOf(getStarInfo(upgradeNextStar, item.upgradeAscensionStar))).toString(), colorindex)}));
		}else if(type==3){
			sb.append("Tính chất thay đổi như sau: \n");
			sb.append(GameText.getText(212)+": "+getStarInfo(item.upgradeStar,item.upgradeAscensionStar)+"\n");
		}
		if(next_powerValue4 != 0 && item.power4 != 0 && item.isAscension(item.power4)){
			short pv4 = Item.getpowerValueAdd(item.powerValue4, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power4));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 1: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power4, pv4),
					PowerString.makeColorString(Define.getPowerDesc(item.power4, next_powerValue4), (getItemStarFontColor(pv4,next_powerValue4)))}));
		}
		if(next_powerValue5 != 0 && item.power5 != 0 && item.isAscension(item.power5)){
			short pv5 = Item.getpowerValueAdd(item.powerValue5, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power5));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 2: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power5, pv5),
					PowerString.makeColorString(Define.getPowerDesc(item.power5, next_powerValue5), (getItemStarFontColor(pv5,next_powerValue5)))}));
		}
		if(next_powerValue6 != 0 && item.power6 != 0 && item.isAscension(item.power6)){
			short pv6 = Item.getpowerValueAdd(item.powerValue6, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power6));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 3: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power6, pv6),
					PowerString.makeColorString(Define.getPowerDesc(item.power6, next_powerValue6), (getItemStarFontColor(pv6,next_powerValue6)))}));
		}
		if(next_powerValue7 != 0 && item.power7 != 0 && item.isAscension(item.power7)){
			short pv7 = Item.getpowerValueAdd(item.powerValue7, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power7));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 4: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power7, pv7),
					PowerString.makeColorString(Define.getPowerDesc(item.power7, next_powerValue7), (getItemStarFontColor(pv7,next_powerValue7)))}));
		}
		if(type==1){
			sb.append(Utilities.manageString("\nSố Cuộng Tiến Giới Tăng Sao còn: /cFFFF00%U/p cái \n", new StringBuilder(String.valueOf(itemNum)).toString()));
			sb.append(Utilities.manageString("Tỉ lệ thành công /cFFFF00%U%/p, thăng sao thất bại không ảnh hưởng tới thuộc tính hiện tại.", new StringBuilder(String.valueOf(ascensionStarProbability)).toString()));
		}
		return sb.toString();
	}
	
	
	/**
	 * Returns "Không" whenever ascensionStar is 0 or less, whatever starNum is. A negative starNum
	 * gives "". 0 gives a hollow star, 1 to 5 give that many filled stars, and larger counts are
	 * written compactly: 7 gives "★×7".
	 */
	public static String getStarInfo(byte starNum, byte ascensionStar){
		String strInfo = "";
		if(ascensionStar <= 0)
			return "Không";
		if(starNum < 0)
			return strInfo;
		switch(starNum){
		case 0: strInfo = "\u2606";break;
		case 1: strInfo = "\u2605";break;
		case 2: strInfo = "\u2605\u2605";break;
		case 3: strInfo = "\u2605\u2605\u2605";break;
		case 4: strInfo = "\u2605\u2605\u2605\u2605";break;
		case 5: strInfo = "\u2605\u2605\u2605\u2605\u2605";break;
		default: strInfo = new StringBuilder("\u2605").append("\u00d7").append((int)starNum).toString();
		}
		return strInfo;
	}

	/**
	 * Same star layout as getStarInfo, but a missing ascension gives "" instead of "Không". Counts
	 * above 5 use a plain "x", and the result is wrapped in the 0x3FBCFF colour.
	 */
	public static String getUpgradeStarInfo(byte upgradeStarNum, byte upgradeAscensionStar){
		String strUpgradeInfo = "";
		if(upgradeAscensionStar <= 0)
			return "";
		if(upgradeStarNum < 0)
			return strUpgradeInfo;
		switch(upgradeStarNum){
		case 0: strUpgradeInfo = "\u2606";break;
		case 1: strUpgradeInfo = "\u2605";break;
		case 2: strUpgradeInfo = "\u2605\u2605";break;
		case 3: strUpgradeInfo = "\u2605\u2605\u2605";break;
		case 4: strUpgradeInfo = "\u2605\u2605\u2605\u2605";break;
		case 5: strUpgradeInfo = "\u2605\u2605\u2605\u2605\u2605";break;
		default: strUpgradeInfo = new StringBuilder("\u2605").append("x").append((int)upgradeStarNum).toString();
		}
		int colorindex = 0x3FBCFF;
		strUpgradeInfo = PowerString.makeColorString(strUpgradeInfo, colorindex);
		return strUpgradeInfo;
	}
	
	/**
	 * Colours a next value against the current one: red when it drops, green when it rises,
	 * 0xFADA89 when they are equal. For example, (120, 135) gives 0x00FF00.
	 */
	public static int getItemStarFontColor(int nowNum,int nextNum){
		int colorindex = 0xFADA89;
		if(nowNum > nextNum)
			colorindex = 0xFF0000;
		else if(nowNum < nextNum)
			colorindex = 0x00FF00;
		return colorindex;
	}

	/**
	 * Opens a two-button dialog that shows strInfo, using texts 15, 23 and 4 and UI type 6.
	 */
	public static void doLoginRewardAsk(String strInfo) {
		UIHandler uiHandler = UIHandler.createTwiceSureUI(GameText.getText(15), strInfo, GameText.getText(23), GameText.getText(4),6);
		// Subtype 7 and status flag 512 are set right after creation, before the dialog is used.
		uiHandler.setSubType((short)7);
		uiHandler.setStatusFlag(false, 512);
	}
}
