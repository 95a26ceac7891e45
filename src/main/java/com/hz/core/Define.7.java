package com.hz.core;
import com.hz.common.Tool;

public class Define {

    /**
     * Index 0 is blank, so skill types in use start at 1.
     */
    public static final String skillTypeText[] = { "", "Bị động", "Tự động", "Chủ động", "Lãng quên" };

    public static final String skillPositionText[] = { "Tại chỗ", "Trước mục tiêu", "Trung tâm" };

    public static final String gradeText[] = {
	    "Thường",
	    "Tinh chế",
	    "Hiếm có",
	    "Sử thi",
	    "T.thuyết",
    };

    public static final String monsterAIConditionText[];
    public static final String monsterAIText[];

    public static final String monsterTypeText[];
    public static final String monsterGroupTypeText[];

    public static final String itemTypeText[];

    public static final String sexTEXT[];

    public static final String raceText[];
    public static final String jobText[];
    public static final String jobInfoText[];
    private static final byte[][] raceJobList;

    public static final String rankText[];

    public static final String buildingText[];

    public static final String searchMemText[];

    public static final String AtkTypeText[];

    public static final String bufferText[];

    public static final String mercenaryFight[];
    public static final String goodsTypeText[];

    public static final int goodsType[];
    public static final int goodsIcon[];

    public static final String purchaseTypeText[];
    public static final byte purchaseType[];

    public static final int purchaseIcon[];

    public static final String goodsLevelText[];

    public static final String NEARSTR[];

    public static final String ADMINSTR[];

    public static final String countryBooks[];

    /**
     * Out-of-range lookups return the prefix plus the number, e.g. "skillType_9". A missing text
     * then shows up on screen instead of throwing.
     */
    public static String getSkillTypeString(byte type) {
	return type >= 0 && type < skillTypeText.length ? skillTypeText[type] : "skillType_" + type;
    }

    public static String getSkillWeaponString(byte weapon) {
	return weapon >= 0 && weapon < skillWeaponText.length ? skillWeaponText[weapon] : "weapon_" + weapon;
    }

    public static int getSearchTypeByArea(byte area) {
	if ((area >= 10 && area <= 19) || area == 31 || area == 32) {
	    return 1;
	}
	if ((area >= 20 && area <= 29) || area == 33 || area == 34 || area == 36) {
	    return 2;
	}
	if (area == 30) {
	    return 3;
	}
	if (area == 35) {
	    return 4;
	}
	return 0;
    }

    public static int getSkillAreaPlayerNum(byte area) {
	// Areas not listed here count as 1. The areas that return -1 are kept apart from every count.
	switch (area) {
	    case 0:
	    default:
		return 1;

	    case 1:
	    case 2:
	    case 11:
	    case 12:
	    case 21:
	    case 22:
	    case 38:
		return 2;

	    case 3:
	    case 13:
	    case 23:
		return 3;
	    case 4:
	    case 6:
	    case 7:
	    case 14:
	    case 16:
	    case 17:
	    case 24:
	    case 26:
	    case 27:
		return 4;
	    case 5:
	    case 15:
	    case 25:
		return 5;
	    case 8:
	    case 18:
	    case 28:
		return 6;

	    case 9:
	    case 19:
	    case 29:
	    case 36:
	    case 37:
		return -1;

	}

    }

    public static String getSkillAreaString(int areaType) {
	return areaType >= 0 && areaType < skillAreaText.length ? skillAreaText[areaType] : "skillArea_" + areaType;
    }

    public static String getSkillPositionString(byte positionType) {
	return positionType >= 0 && positionType < skillPositionText.length ? skillPositionText[positionType]
		: "skillPos_" + positionType;
    }

    public static String getGradeString(byte grade, boolean isPet) {
	// Grade 1 has its own label for pets. Any out-of-range grade, negatives included, gets the
	// catch-all label rather than a key string.
	return grade >= 0 && grade < gradeText.length ? (isPet && grade == 1) ? "Ưu tú":gradeText[grade]
		: "Tất cả";
    }


    /**
     * Colors are packed as 0xRRGGBB. For example, 16753920 is 0xFFA500. Unknown grades get
     * 0xffffff.
     */
    public static int getGradeColor(int grade) {
	switch (grade) {
	    case 0:
		return 15066597;
	    case 1:
		return 4978754;
	    case 2:
		return 4369912;
	    case 3:
		return 16753920;
	    case 4:
		return 12991465;
	}
	return 0xffffff;
    }

    public static String getMonsterAIConditionString(byte condition) {
	return condition >= 0 && condition < monsterAIConditionText.length ? monsterAIConditionText[condition]
		: "condition_" + condition;
    }

    public static String getMonsterAIString(byte AI) {
	return AI >= 0 && AI < monsterAIText.length ? monsterAIText[AI]
		: "AI_" + AI;
    }

    public static String getMonsterTypeString(byte monsterType) {
	return monsterType >= 0 && monsterType < monsterTypeText.length ? monsterTypeText[monsterType]
		: "monsterType_" + monsterType;
    }

    public static String getMonsterGroupTypeString(byte groupType) {
	return groupType >= 0 && groupType < monsterGroupTypeText.length ? monsterGroupTypeText[groupType]
		: "groupType_" + groupType;
    }

    public static String getItemTypeString(byte itemtype) {
	return itemtype >= 0 && itemtype < itemTypeText.length ? itemTypeText[itemtype]
		: "itemtype_" + itemtype;
    }

    public static boolean isOneHandWeapon(int left_weapon, int right_weapon) {
	// True only when at least one slot holds a weapon, both slots are not filled unless one of
	// them is 24, and one slot holds a type accepted by isNoHeavyTypeWeapon.
	boolean result = !isNullHand(left_weapon, right_weapon) && (!isTwoHand(left_weapon, right_weapon)
		|| left_weapon == 24 || right_weapon == 24) && (isNoHeavyTypeWeapon(left_weapon) || isNoHeavyTypeWeapon(
			right_weapon));
	return result;
    }

    public static boolean isNoHeavyTypeWeapon(int weapon) {
	return weapon > 0 && (weapon == 13 || weapon == 15 || weapon == 17 || weapon == 21 || weapon == 17);
    }

    public static boolean isHeavyTypeWeapon(int weapon) {
	return weapon > 0 && (weapon == 14 || weapon == 16 || weapon == 18 || weapon == 19 || weapon == 20
		|| weapon == 22 || weapon == 23 || weapon == 34);
    }

    /**
     * A negative id marks an empty slot. Zero counts as neither empty here nor filled in
     * isTwoHand.
     */
    public static boolean isNullHand(int left_weapon, int right_weapon) {
	return left_weapon < 0 && right_weapon < 0;
    }

    public static boolean isTwoHand(int left_weapon, int right_weapon) {
	return left_weapon > 0 && right_weapon > 0;
    }

    public static boolean isValidSword(int left_weapon, int right_weapon) {
	return isValidOneSword(left_weapon, right_weapon) || isValidTwoSword(left_weapon, right_weapon);
    }

    public static boolean isValidBlade(int left_weapon, int right_weapon) {
	return isValidOneBlade(left_weapon, right_weapon) || isValidTwoBlade(left_weapon, right_weapon);
    }

    public static boolean isValidHeavy(int left_weapon, int right_weapon) {
	return isValidOneHeavy(left_weapon, right_weapon) || isValidTwoHeavy(left_weapon, right_weapon);
    }

    public static boolean isValidCrossrow(int left_weapon, int right_weapon) {
	return isValidOneCrossrow(left_weapon, right_weapon) || isValidTwoCrossrow(left_weapon, right_weapon);
    }

    public static boolean isValidLance(int left_weapon, int right_weapon) {
	return 20 == left_weapon || 20 == right_weapon;
    }

    public static boolean isValidOneSword(int left_weapon, int right_weapon) {
	return 13 == left_weapon || 13 == right_weapon;
    }

    public static boolean isValidTwoSword(int left_weapon, int right_weapon) {
	return 14 == left_weapon || 14 == right_weapon;
    }

    public static boolean isValidOneBlade(int left_weapon, int right_weapon) {
	return 15 == left_weapon || 15 == right_weapon;
    }

    public static boolean isValidTwoBlade(int left_weapon, int right_weapon) {
	return 16 == left_weapon || 16 == right_weapon;
    }

    public static boolean isValidOneHeavy(int left_weapon, int right_weapon) {
	return 17 == left_weapon || 17 == right_weapon;
    }

    public static boolean isValidTwoHeavy(int left_weapon, int right_weapon) {
	return 18 == left_weapon || 18 == right_weapon;
    }

    public static boolean isValidOneCrossrow(int left_weapon, int right_weapon) {
	return 21 == left_weapon || 21 == right_weapon;
    }

    public static boolean isValidTwoCrossrow(int left_weapon, int right_weapon) {
	return 22 == left_weapon || 22 == right_weapon;
    }

    public static boolean isValidBow(int left_weapon, int right_weapon) {
	return 23 == left_weapon || 23 == right_weapon;
    }

    public static boolean isValidStaff(int left_weapon, int right_weapon) {
	return 19 == left_weapon || 19 == right_weapon;
    }

    public static boolean isValidBall(int left_weapon, int right_weapon) {
	return 34 == left_weapon || 34 == right_weapon;
    }

    public static String getSexString(byte sex) {
	return sex >= 0 && sex < sexTEXT.length ? sexTEXT[sex] : "sex_" + sex;
    }

    public static String getRaceString(int race) {
	return race >= 0 && race < raceText.length ? raceText[race] : "race_" + race;
    }

    public static String getJobString(byte job) {
	return job >= 0 && job < jobText.length ? jobText[job] : "job_" + job;
    }

    public static String getJobInfoString(byte job) {
	return job >= 0 && job < jobInfoText.length ? jobInfoText[job] : "jobinfo_" + job;
    }

    public static byte getJobByRace(int race, int index) {
	// Falls back to job 3 when the race or index is out of range or the race has no job list.
	byte result = 3;
	if (race >= 0 && race < raceJobList.length) {
	    byte[] joblist = raceJobList[race];
	    if (joblist != null) {
		if (index >= 0 && index < joblist.length) {
		    result = raceJobList[race][index];
		}
	    }
	}
	return result;
    }

    public static boolean isPetJob(byte job) {
	return job == 7 || job == 8 || job == 9;
    }

    public static String getRankString(byte rank) {
	// Rank 0 is shown as "--" and never read from the table. Out-of-range ranks give an empty
	// string, not a key string.
	return rank >= 0 && rank < rankText.length ? (rank == 0 ? "--" : rankText[rank]) : "";
    }

    public static String getBuildingText(int buildId) {
	// Building 0 gets a fixed label instead of the table entry. getBuildingText2 below differs
	// only in that label.
	return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "Lv" : buildingText[buildId])
		: "building_" + buildId;
    }

    public static String getBuildingText2(int buildId) {
	return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "Q.Gia" : buildingText[buildId])
		: "building_" + buildId;
    }

    public static String getSearchMemText(int memId) {
	return memId >= 0 && memId < searchMemText.length ? searchMemText[memId] : "searchMem_" + memId;
    }

    public static String getAtkTypeString(byte atkType) {
	return atkType >= 0 && atkType < AtkTypeText.length ? AtkTypeText[atkType] : "atkType_" + atkType;
    }

    public static boolean isPhysicalAtkType(byte atkType) {
	// Every value up to 3 counts as physical, including negatives.
	return atkType <= 3;
    }

    public static int getBufferBitValue(int bufferID) {
	// Buffer 0 maps to 0, not 1, so it never sets a bit. For example, buffer 3 gives 8. Java uses
	// only the low five bits of the shift count, so 31 gives a negative int and 32 gives 1.
	return bufferID == 0 ? 0 : (1 << bufferID);
    }

    public static String getBufferString(int status) {
	return status >= 0 && status < bufferText.length ? bufferText[status] : "buffer_" + status;
    }

    public static byte getBufferType(int bufferID) {
	return getBufferType(bufferID, false);
    }

    public static byte getBufferType(int bufferID, boolean isBit) {
	// Returns 26 for buffers 1 to 10 and 30, and 25 for all others. With isBit the input is
	// compared as a number against the range from 1 << 1 to 1 << 10. So 32 (bit 5) gives 26, and
	// so does any value from 2 to 1024, not only single bits.
	return (isBit ? ((bufferID >= getBufferBitValue(1) && bufferID <= getBufferBitValue(10)) || bufferID == getBufferBitValue(30))
		: ((bufferID >= 1 && bufferID <= 10) || bufferID == 30)) ? (byte) 26
		: (byte) 25;
    }

    public static final String bufferInfoText[];

    public static String getBufferInfoString(int status) {
	return status >= 0 && status < bufferInfoText.length ? bufferInfoText[status] : "buffer_" + status;
    }

    public static boolean isHairItem(int id) {
	// Item id ranges here include both ends.
	return id >= 40100 && id <= 40199;
    }

    public static boolean isFaceItem(int id) {
	return id >= 40200 && id <= 40249;
    }

    public static final boolean isChangeJobItem(int id) {
	return id >= 41100 && id <= 41110;
    }

    public static boolean isCountrySkillShop(short shopId) {
	return (shopId >= 1500 && shopId <= 1999) || (shopId >= 3500 && shopId <= 3999);
    }

    public static byte getTypeBySkillShopID(int skillShopID) {
	// Maps 1..1999 to 0 and 2000..3999 to 1. Everything else, including 0, negatives and 4000 and
	// up, maps to 2.
	if (skillShopID < 1 || skillShopID >= 2000)
	    if (skillShopID < 2000 || skillShopID >= 4000)
		return 2;
	    else
		return 1;
	else
	    return 0;
    }

    public static byte getTypeBySkillID(short skillID) {
	// The bands are below 5000 (including negatives) to 0, 5000..5999 to 1, 6000..6999 to 2, and
	// 7000 and up to 3.
	if (skillID < 5000)
	    return 0;
	else if (skillID < 6000)
	    return 1;
	else if (skillID < 7000)
	    return 2;
	else
	    return 3;
    }

    /**
     * True exactly for skill ids 5000..6999.
     */
    public static boolean isPetTalentSkill(short skillID) {
	byte type = getTypeBySkillID(skillID);
	return type == 1 || type == 2;
    }

    public static final boolean isEscortMap(int mapID) {
	return mapID == 999;
    }

    public static final boolean isCountryWarMap(int mapID) {
	return mapID == 998;
    }

    public static boolean isCommonMap(int mapid) {
	return mapid >= 1 && mapid <= 999;
    }

    public static boolean isCityMap(int mapid) {
	// City maps span 1000..4999, split into two halves. Allocated copies use separate ranges from
	// 10000 upward.
	return (mapid >= 1000 && mapid <= 2999) || (mapid >= 3000 && mapid <= 4999);
    }

    public static boolean isAllocateCityMap(int mapid) {
	return mapid >= 10000 && mapid <= 19999;
    }

    public static boolean isCountryMap(int mapid) {
	return (mapid >= 5000 && mapid <= 5499) || (mapid >= 5500 && mapid <= 5999);
    }

    public static boolean isAllocateCountryMap(int mapid) {
	return mapid >= 20000 && mapid <= 29999;
    }

    public static boolean isMirrorMap(int mapid) {
	return mapid >= 6000 && mapid <= 6099;
    }

    public static boolean isAllocateMirrorMap(int mapid) {
	return mapid >= 30000 && mapid <= 31999;
    }

    public static String getMercenaryFightString(int type) {
	return type >= 0 && type < mercenaryFight.length ? mercenaryFight[type] : "mercenaryFight_" + type;
    }

    public static final boolean isComposeShop(short shopID) {
	// The shop ranges are half-open. 10900, 10910 and 11000 fall into none of the compose,
	// sky-arena or pet ranges.
	return shopID >= 10050 && shopID < 10900;
    }

    public static final boolean isIntegralShop(short shopID) {
	return shopID >= 10040 && shopID < 10050;
    }

    public static final boolean isArenaShop(short shopID) {
	return shopID >= 10020 && shopID < 10030;
    }

    public static final boolean isSkyArenaShop(short shopID) {
	return shopID >= 10901 && shopID < 10910;
    }

    public static boolean isVipShop(short shopID) {
	return (shopID >= 23000 && shopID <= 23020)
		|| (shopID >= 2000 && shopID <= 2020);
    }

    public static boolean isSuperQQShop(short shopID) {
	return (shopID >= 23021 && shopID <= 23040)
		|| (shopID >= 2021 && shopID <= 2040);
    }

    public static final boolean isPetShop(short shopID) {
	return shopID >= 10911 && shopID < 11000;
    }

    public static final boolean isFurnaceShop(short shopID) {
	return shopID >= 11001 && shopID < 11040;
    }

    public static boolean isSoldierShop(short shopID) {
	// This range contains the country-soldier range 21000..21999, so both checks are true for
	// those ids.
	return shopID >= 20001 && shopID <= 21999;
    }

    public static boolean isCountrySoldierShop(short shopID) {
	return shopID >= 21000 && shopID <= 21999;
    }

    public static boolean isCountryShop(short shopID) {
	// This range overlaps the VIP, super-QQ, enchant, advanced and guess-game ranges. More than
	// one shop check can be true for one id.
	return shopID >= 22000 && shopID <= 23999;
    }

    public static boolean isEnchantShop(short shopID) {
	return shopID >= 23100 && shopID < 23200;
    }

    public static boolean isEnchantCountryShop(short shopID) {
	return shopID >= 23200 && shopID <= 23299;
    }

    public static boolean isAdvancedShop(short shopID) {
	return shopID >= 23400 && shopID < 23499;
    }


    public static String getGoodsTypeText(int _index) {
	// The text getters return null when out of bounds, so callers must handle null.
	if (Tool.isArrayIndexOutOfBounds(_index, goodsTypeText)) {
	    return null;
	}
	return goodsTypeText[_index];
    }

    public static byte getGoodsType(int _type) {
	// Out of bounds gives -1. The stored int is cast to byte, so values above 127 wrap to
	// negative.
	if (Tool.isArrayIndexOutOfBounds(_type, goodsType)) {
	    return -1;
	}
	return (byte) goodsType[_type];
    }

    public static int getGoodsIcon(int _index) {
	// Out of bounds falls back to the last icon. getPurchaseIcon falls back to the first one
	// instead.
	if (Tool.isArrayIndexOutOfBounds(_index, goodsIcon)) {
	    return goodsIcon[goodsIcon.length - 1];
	}
	return goodsIcon[_index];
    }

    public static String getPurchaseTypeText(int _type) {
	if (Tool.isArrayIndexOutOfBounds(_type, purchaseTypeText)) {
	    return null;
	}
	return purchaseTypeText[_type];
    }

    public static byte getPurchaseType(int _type) {
	if (Tool.isArrayIndexOutOfBounds(_type, purchaseType)) {
	    return -1;
	}
	return purchaseType[_type];
    }

    public static int getPurchaseIcon(int _index) {
	if (Tool.isArrayIndexOutOfBounds(_index, purchaseIcon)) {
	    return purchaseIcon[0];
	}
	return purchaseIcon[_index];
    }

    public static String getGoodsLevelText(byte _level) {
	// Out of bounds falls back to the first level text.
	if (Tool.isArrayIndexOutOfBounds(_level, goodsLevelText)) {
	    return goodsLevelText[0];
	}
	return goodsLevelText[_level];
    }

    public static String getNearStr(int index) {
	if (Tool.isArrayIndexOutOfBounds(index, NEARSTR)) {
	    return "near_" + index;
	}
	return NEARSTR[index];
    }

    public static String getAdminStr(int index) {
	// Any index above 10 returns an empty string before the table is checked. Other bad indexes
	// give "admin_" plus the index.
	if (index > 10) {
	    return "";
	}

	if (Tool.isArrayIndexOutOfBounds(index, ADMINSTR)) {
	    return "admin_" + index;
	}
	return ADMINSTR[index];
    }

    public static String getCountryBookText(int index) {
	if (Tool.isArrayIndexOutOfBounds(index, countryBooks)) {
	    return "countryBook_" + index;
	}
	return countryBooks[index];
    }

    public static boolean isNeedLockVerify(byte eventType) {
	// True for every event type except 1, 2 and 3, including 0 and negatives.
	return eventType != 1
		&& eventType != 2
		&& eventType != 3;
    }

    public static boolean isNetBattleID(int battleID) {
	return battleID >= 10000 && battleID <= 15000;
    }

    public static String getResourseText(int itemID, int itemCount) {
	// The count is put in front with no space, e.g. item 1001 with count 5 gives "5Đá". Unknown
	// ids return the error text, never null.
	String countryResource = null;
	switch (itemID) {
	    case 1001:
		countryResource = itemCount + "Đá";
		break;
	    case 1000:
		countryResource = itemCount + "Gỗ";
		break;
	    case 1002:
		countryResource = itemCount + "Sắt";
		break;
	    default:
		countryResource = "Dữ liệu lỗi ";
	}
	return countryResource;
    }

    public static boolean isGuessGameShop(short shopID) {
	return shopID >= 23600 && shopID <= 23699;
    }

}
