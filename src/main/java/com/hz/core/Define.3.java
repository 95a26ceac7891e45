package com.hz.core;

/**
 * Declares shop identifiers, skill areas, weapon, type and position codes, and the display
 * text tables used for skills, grades, monsters, goods and donations.
 */
public class Define {
	/**
	 * Shop ids are shorts, so no id can exceed 32767. The largest here is 23040.
	 */
	public static final short SHOP_PLAYER_SELL = 10031;
	public static final short SHOP_REPAIR_ID = 10001;
	public static final short SHOP_REBORN_MAP = 10004;
	public static final short SHOP_REWARD_CODE = 10007;
	public static final short SHOP_STORE = 10008;
	public static final short SHOP_TEAMBOSS = 10019;
	public static final short SHOP_UNIN = 10015;
	public static final short SHOP_WAR_DECLARE = 10012;
	public static final short SHOP_WAR_INFO = 10013;
	public static final short SHOP_WAR_RESULT = 10016;
	public static final short SHOP_STORE_VIP = 10037;
	public static final short SHOP_QUESTION_VIP = 10036;
	public static final short SHOP_QUESTION = 10035;
	public static final short SHOP_QUESTION_SUPER_QQ = 10038;
	public static final short SHOP_SKY_END = 10910;
	public static final short SHOP_SKY_START = 10901;
	/**
	 * The country soldier ids, 21000–21999, sit inside the whole soldier range of 20001–21999.
	 * They are not a separate block.
	 */
	private static final short SHOP_SOLDIER_COUNTRY_START = 21000;
	private static final short SHOP_SOLDIER_END = 21999;
	private static final short SHOP_SOLDIER_START = 20001;
	public static final short SHOP_SPORT_END = 10030;
	public static final short SHOP_SPORT_START = 10020;
	private static final short SHOP_SUPER_QQ_COUNTRY_END = 23040;
	private static final short SHOP_SUPER_QQ_COUNTRY_START = 23021;
	private static final short SHOP_SUPER_QQ_END = 2040;
	private static final short SHOP_SUPER_QQ_START = 2021;
	private static final short SHOP_VIP_COUNTRY_END = 23020;
	/**
	 * Each country shop range is its base range plus 21000. For example, 23000 = 2000 + 21000, and
	 * 23040 = 2040 + 21000 for the super QQ end.
	 */
	private static final short SHOP_VIP_COUNTRY_START = 23000;
	private static final short SHOP_VIP_END = 2020;
	private static final short SHOP_VIP_START = 2000;

	/**
	 * Each blank final must be assigned exactly once in a static initializer of this class.
	 * Otherwise the class does not compile.
	 */
	public static final String[] AtkTypeText;
	public static final String[] bufferInfoText;
	public static final String[] bufferText;
	public static final byte[] gradeGoods;
	/**
	 * The five entries cover grades 0–4. Final fixes only the array reference, so entries can
	 * still be overwritten.
	 */
	public static final String[] gradeText = { "Thường", "Tinh chế", "Hiếm có",
			"Sử thi", "T.thuyết" };
	public static final String[] ADMINSTR;
	public static final String[] countryBooks;
	public static final String[] itemTypeText;
	public static final String jobInfoText[];
	public static final String[] jobText;
	public static final String[] raceText;
	private static final byte[][] raceJobList;
	public static final String[] rankText;
	public static final String[] buildingText;

	public static final String[] mercenaryFight;

	public static final String[] monsterAIConditionText;

	public static final String[] monsterAIText;

	public static final String[] monsterGroupTypeText;

	public static final String[] monsterTypeText;

	public static final byte purchaseType[];

	public static final String purchaseTypeText[];

	public static final int[] purchaseIcon;

	public static final String[] goodsTypeText;
	public static final int[] goodsType;
	public static final int[] goodsIcon;
	public static final String[] goodsLevelText;

	public static final String[][] DONATE_MONEY3;
	public static final int[][] DONATE_MONEY3_VALUE;
	public static final String[][] DONATE_MONEY1;
	public static final int[][] DONATE_MONEY1_VALUE;
	public static final String[][] DONATE_WOOD;
	public static final int[][] DONATE_WOOD_VALUE;
	public static final String[][] DONATE_STONE;
	public static final int[][] DONATE_STONE_VALUE;
	public static final String[][] DONATE_IRON;
	public static final int[][] DONATE_IRON_VALUE;

	public static byte bindType;
	public final static byte SKILL_TYPE_PASSIVE = 1;
	public final static byte SKILL_TYPE_ACTIVE = 3;
	public final static byte SKILL_TYPE_OTHER = 2;
	public final static byte SKILL_TYPE_ROUND = 2;
	public static final byte SKILL_TYPE_FORMATION = 4;

	/**
	 * This family is separate from SKILL_TYPE_PASSIVE/ACTIVE. The same value 1 means pet here and
	 * passive there, so the context decides.
	 */
	public final static byte SKILL_TYPE_PET = 1;

	public static final byte SKILL_TYPE_PLAYER = 0;

	public static final byte SKILL_ID_TYPE_PLAYER = 0;
	public static final byte SKILL_ID_PET_NORMAL_TALENT = 1;
	public static final byte SKILL_ID_PET_LEARN_TALENT = 2;
	public static final byte SKILL_ID_OTHER = 3;

	/**
	 * Only upper bounds are kept, and they ascend in the order of SKILL_ID_TYPE_PLAYER to
	 * SKILL_ID_OTHER. Reordering them would change which family an id falls in.
	 */
	private static final short SKILL_END_PLAYER = 5000;
	private static final short SKILL_END_PET_NORMAL_TALENT = 6000;
	private static final short SKILL_END_PET_LEARN_TALENT = 7000;
	private static final short SKILL_END_OTHER = 10000;

	/**
	 * Each country sub-range lies inside its range and ends one below that range's end: 1500–1999
	 * inside 1–2000, and 3500–3999 inside 2000–4000. The value 2000 is both the player end and the
	 * pet start.
	 */
	private static final short SKILL_SHOP_START_PLAYER = 1;
	private static final short SKILL_SHOP_END_PLAYER = 2000;
	private static final short SKILL_SHOP_COUNTRY_START_PLAYER = 1500;
	private static final short SKILL_SHOP_COUNTRY_END_PLAYER = 1999;
	private static final short SKILL_SHOP_START_PET = 2000;
	private static final short SKILL_SHOP_END_PET = 4000;
	private static final short SKILL_SHOP_COUNTRY_START_PET = 3500;
	private static final short SKILL_SHOP_COUNTRY_END_PET = 3999;
	private static final short SKILL_SHOP_END_OTHER = 10000;

	public static final byte SKILL_POS_STAND = 0;
	public static final byte SKILL_POS_FRONT = 1;
	public static final byte SKILL_POS_CENTER = 2;

	public static final byte SKILL_WEAPON_NONE = 0;

	public final static byte SKILL_WEAPON_MELEE_1 = 1;
	public final static byte SKILL_WEAPON_MELEE_2 = 2;
	public final static byte SKILL_WEAPON_MELEE_3 = 3;
	public final static byte SKILL_WEAPON_RANGE = 4;
	public final static byte SKILL_WEAPON_ONE_HAND = 5;
	public final static byte SKILL_WEAPON_ONE_SWORD = 6;
	public final static byte SKILL_WEAPON_TWO_SWORD = 7;
	public final static byte SKILL_WEAPON_HEAVY_SWORD = 8;
	public final static byte SKILL_WEAPON_ONE_BLADE = 9;
	public final static byte SKILL_WEAPON_TWO_BLADE = 10;
	public final static byte SKILL_WEAPON_HEAVY_BLADE = 11;
	public final static byte SKILL_WEAPON_ONE_HEAVY = 12;
	public final static byte SKILL_WEAPON_LANCE = 13;
	public final static byte SKILL_WEAPON_ONE_CROSSBOW = 14;
	public final static byte SKILL_WEAPON_TOW_CROSSBOW = 15;
	public final static byte SKILL_WEAPON_HEAVY_CROSSBOW = 16;
	public final static byte SKILL_WEAPON_BOW = 17;
	public final static byte SKILL_WEAPON_HAND = 18;
	public final static byte SKILL_WEAPON_CANE = 19;
	public static final byte SKILL_WEAPON_SWORD = 20;
	public static final byte SKILL_WEAPON_ONE_HAND_BLADE = 21;
	public static final byte SKILL_WEAPON_BALL = 22;

	/**
	 * Codes 0–9 are shapes that pick from both sides, 10–19 the same shapes on the enemy side and
	 * 20–29 on one's own side, so below 30 the shape is the code mod 10. For example,
	 * SKILL_AREA_ENEMY_SQUARE 17 = 10 + SKILL_AREA_SQUARE 7, and SKILL_AREA_ME_SQUARE is 27.
	 */
	public final static byte SKILL_AREA_SINGLE = 0;

	public final static byte SKILL_AREA_FRONT_BACK_TWO = 1;

	public final static byte SKILL_AREA_UP_DOWN_TWO = 2;

	public final static byte SKILL_AREA_UP_DOWN_THREE = 3;

	public final static byte SKILL_AREA_UP_DOWN_FOUR = 4;

	public final static byte SKILL_AREA_UP_DOWN_FIVE = 5;

	public final static byte SKILL_AREA_TEN = 6;

	public final static byte SKILL_AREA_SQUARE = 7;

	public final static byte SKILL_AREA_AROUND_SIX = 8;

	public final static byte SKILL_AREA_ALL = 9;

	public final static byte SKILL_AREA_ENEMY_SINGLE = 10;

	public final static byte SKILL_AREA_ENEMY_FONT_BACK_TWO = 11;

	public final static byte SKILL_AREA_ENEMY_UP_DOWN_TWO = 12;

	public final static byte SKILL_AREA_ENEMY_UP_DOWN_THREE = 13;

	public final static byte SKILL_AREA_ENEMY_UP_DOWN_FOUR = 14;

	public final static byte SKILL_AREA_ENEMY_UP_DOWN_FIVE = 15;

	public final static byte SKILL_AREA_ENEMY_TEN = 16;

	public final static byte SKILL_AREA_ENEMY_SQUARE = 17;

	public final static byte SKILL_AREA_ENEMY_AROUND_SIX = 18;

	public final static byte SKILL_AREA_ENEMY_ALL = 19;

	public final static byte SKILL_AREA_ME_SIGHLE = 20;

	public final static byte SKILL_AREA_ME_FONT_BACK_TWO = 21;

	public final static byte SKILL_AREA_ME_UP_DOWN_TWO = 22;

	public final static byte SKILL_AREA_ME_UP_DOWN_THREE = 23;

	public final static byte SKILL_AREA_ME_UP_DOWN_FOUR = 24;

	public final static byte SKILL_AREA_ME_UP_DOWN_FIVE = 25;

	public final static byte SKILL_AREA_ME_TEN = 26;

	public final static byte SKILL_AREA_ME_SQUARE = 27;

	public final static byte SKILL_AREA_ME_AROUND_SIX = 28;

	public final static byte SKILL_AREA_ME_ALL = 29;

	public final static byte SKILL_AREA_MY_SELF = 30;

	public final static byte SKILL_AREA_ENEMY_HP_LEAST = 31;
	public final static byte SKILL_AREA_ENEMY_HP_MOST = 32;

	public final static byte SKILL_AREA_ME_HP_LEAST = 33;
	public final static byte SKILL_AREA_ME_HP_MOST = 34;

	public final static byte SKILL_AREA_MY_OWNER = 35;

	public final static byte SKILL_AREA_ME_ALL_NO_SELF = 36;

	public final static byte SKILL_AREA_ALL_NO_SELF = 37;

	public static final byte SKILL_AREA_PLAYER_AND_PET = 38;
	/**
	 * Search codes are a separate int family. Their values 0–4 overlap SKILL_AREA_* codes but do
	 * not refer to them.
	 */
	public final static int SKILL_AREA_SEARCH_ALL = 0;
	public final static int SKILL_AREA_SEARCH_ENEMY = 1;
	public final static int SKILL_AREA_SEARCH_FRIEND = 2;
	public final static int SKILL_AREA_SEARCH_MY_SELF = 3;
	public final static int SKILL_AREA_SEARCH_MY_OWNER = 4;

	public final static byte SKILL_AREA_CURSOR_1 = 1;
	public final static byte SKILL_AREA_CURSOR_2 = 2;
	public final static byte SKILL_AREA_CURSOR_3 = 3;
	public final static byte SKILL_AREA_CURSOR_4 = 4;
	public final static byte SKILL_AREA_CURSOR_5 = 5;
	public final static byte SKILL_AREA_CURSOR_6 = 6;

	/**
	 * -1 lies outside the 1–6 range of the other cursor codes, so it can never equal one of them.
	 */
	public final static byte SKILL_AREA_CURSOR_ALL = -1;
	/**
	 * This table is indexed by the SKILL_TYPE_* values 1–4. Index 0 matches no type constant.
	 */
	public final static String skillTypeText[] = { "", "Bị động", "Tự động",
			"Chủ động", "Lãng quên" };
	/**
	 * There are 23 entries, indexed by the SKILL_WEAPON_* codes 0–22. Entry order must follow the
	 * code values.
	 */
	public final static String skillWeaponText[] = { "Không hạn chế",
			"Tay không, Loại kiếm, Loại đao, Vũ khí nặng, Vũ khí dài",
			"Kiếm nhẹ, Đao nhẹ", "Kiếm nặng, Đao nặng, Vũ khí nặng, Vũ khí dài",
			"Nỏ nhẹ, Nỏ nặng, Cung", "Vũ khí đơn thủ hoặc tay không",
			"Hạn chế kiếm đơn thủ", "Hạn chế cầm 2 kiếm đơn thủ",
			"Hạn chế kiếm nặng", "Hạn chế đao", "Hạn chế cầm 2 đao đơn thủ",
			"Hạn chế đao nặng", "Hạn chế vũ khí nặng", "Hạn chế vũ khí dài",
			"Nỏ nhẹ, Nỏ nặng", "Hạn chế cầm 2 nỏ nhẹ", "Hạn chế nỏ nặng", "Cung",
			"Tay không", "Trượng", "Hạn chế kiếm", "Hạn chế đao đơn thủ",
			"Hạn chế pháp khí" };

	/**
	 * There are 39 entries, indexed directly by the SKILL_AREA_* codes 0–38. A new area code needs
	 * its text at the same index, or the lookup runs past the end.
	 */
	public final static String skillAreaText[] = { "Đơn thể",
			"2 người trước sau", "2 người trên dưới", "3 người trên dưới",
			"4 người trên dưới", "5 người trên dưới", "Chữ thập", "Hình vuông",
			"Đường thẳng 6 người", "Toàn bộ", "1 địch", "2 địch trước sau",
			"2 địch trên dưới", "3 địch trên dưới", "4 địch trên dưới",
			"5 địch trên dưới", "Chữ thập địch", "Hình vuông địch",
			"Đường thẳng 6 địch", "Toàn bộ địch", "Bản thân",
			"2 người trước sau mình", "2 người trên dưới mình",
			"3 người trên dưới mình", "4 người trên dưới mình",
			"5 người trên dưới mình", "Chữ thập", "Hình vuông",
			"Đường thẳng 6 người", "Toàn bộ", "Tự thân",
			"Mục tiêu HP thấp nhất bên địch hiện tại",
			"Mục tiêu HP cao nhất bên địch hiện tại",
			"Mục tiêu HP thấp nhất bên ta hiện tại",
			"Mục tiêu HP cao nhất bên ta hiện tại", "Chủ nhân",
			"Toàn thể bên ta (Không gồm bản thân)",
			"Toàn bộ (Không gồm bản thân)", "Trân thú và chủ nhân" };

	/**
	 * This table is indexed by SKILL_POS_STAND, SKILL_POS_FRONT and SKILL_POS_CENTER (0–2).
	 */
	public final static String skillPositionText[] = { "Tại chỗ",
			"Trước mục tiêu", "Trung tâm" };

	public static final String sexTEXT[];

	public static final String searchMemText[];

	/**
	 * The bounds are inclusive: 'a' is 97 and 'z' is 122, which is 26 letters.
	 */
	public static final short startChar = 'a', endChar = 'z';
	public final static int SPRITE_USE_ITEM = 1215;;
	/**
	 * 0x40 is the single bit 6 (64). It can be tested with & without touching the lower six bits.
	 */
	public final static int SIMPLE_FLASH_DATA_FLAG = 0x40;
	public static final byte SUCCESS = 1;

	public static final String[] NEARSTR;
}
