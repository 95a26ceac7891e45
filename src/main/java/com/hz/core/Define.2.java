package com.hz.core;

/**
 * Game-wide constants.
 */
public class Define {
    // ==========================> 关于sex
    /**
     * 男性
     */
    static public final byte SEX_MALE = 0;
    /**
     * 女性
     */
    static public final byte SEX_FEMALE = 1;
    /**
     * 性别数量
     */
    static public final byte SEX_MAX = 2;

    // ==========================> 关于race
    /**
     * 东国标识
     */
    static public final byte RACE_EAST = 0;
    /**
     * 西国标识
     */
    static public final byte RACE_WEAT = 1;

    /**
     * 种族数量
     */
    static public final byte RACE_MAX = 2;

    static public final byte RANK_NONE = 0; // 无
    static public final byte RANK_KING = 1; // 国王
    static public final byte RANK_PRIME = 2; // 筑国主
    static public final byte RANK_MARSHAL = 3;// 元帅
    static public final byte RANK_KNIGHT = 4;// 师长
    static public final byte RANK_LORD = 5;// 领主
    static public final byte RANK_NOBLE = 6;// 文武伯爵
    static public final byte RANK_NATIONAL = 7;// 国士
    static public final byte RANK_SOLDIER = 8;// 骑士
    static public final byte RANK_SUCCOR = 9;// 执役
    static public final byte RANK_COMTE = 10;// 公爵
    static public final byte RANK_VICOMTE = 11;// 子爵
    /**
     * 100 lies outside the 0 to 11 rank sequence, so a check on that sequence alone will not treat
     * it as a rank.
     */
    static public final byte RANK_NO_RANK = 100;// 没有帝国阶级

    /**
     * Map id bases in ascending order are 5000 (east), 5500 (west), 6000 (mirror), 20000 (country
     * allocate) and 30000 (mirror allocate).
     */
    public static final int MAP_ID_START_MIRROR = 6000;// 镜像地图起始地图id
    public static final int MAP_ID_START_MIRROR_ALLOCATE = 30000;// 镜像分线地图起始地图id
    public static final int MAP_ID_START_COUNTRY_EAST = 5000;// 东方国家副本地图id
    public static final int MAP_ID_START_COUNTRY_WEST = 5500;// 西方国家副本地图id
    public static final int MAP_ID_START_COUNTRY_ALLOCATE = 20000;// 国家分线地图起始地图id

    /**
     * player
     */
    static public final byte RELATION_FRIEND = 0;
    static public final byte RELATION_BLACK = 1;
    static public final byte RELATION_BLACK_FRIEND = 2;
    /**
     * These use 3 and 4, while MASTER_FLAG_MASTER and MASTER_FLAG_PRENTICE use 1 and 2. The two
     * sets are not interchangeable.
     */
    static public final byte RELATION_MASTER = 3;
    static public final byte RELATION_PRENTICE = 4;


    /**
     * 师徒
     */
    public static final int MASTER_FLAG_NONE = 0;
    /**
     * 0 is MASTER_FLAG_NONE, so a zero flag means no master or apprentice role.
     */
    public static final int MASTER_FLAG_MASTER = 1;
    public static final int MASTER_FLAG_PRENTICE = 2;

    /**
     * 我的主页标志申请标志
     */
    public static final short OFFLINE_MISSION_LIST = 10006;

    /**
     * 刷新附近标志
     */
    public static final int REFRESH_DATA_FLAG = 5243006;
    /**
     * Differs from REFRESH_DATA_FLAG by exactly 64 (5243006 - 5242942), so the two masks disagree
     * in a single bit.
     */
    private static final int PLAYER_DATA_FLAG = 5242942;
    public static final int NEW_SCENE_DATA_FLAG = 15360;

    public static final byte NEAR_ALL = 0;
    /**
     * NEAR_SHOP is 1 and NEAR_ENCHANT_SHOP is 2, while PLAYER_SHOP_TYPE_NORMAL is 0 and
     * PLAYER_SHOP_TYPE_ENCHANT is 1. The two shop codings differ by one.
     */
    public static final byte NEAR_SHOP = 1; // 商城道具
    public static final byte NEAR_ENCHANT_SHOP = 2; // 附魔道具
    public static final byte NEAR_TEAM = 3; // 附近组队
    public static final byte NEAR_FIGHT = 4; // 附近PK
    public static final byte NEAR_PHOTO = 5; // 附近宠物,坐骑
    public static final byte NEAR_NULL = 6; // 没关系
    public static final byte NEAR_MY_TEAM = 7; // 仅仅本队附近


    public static final byte PLAYER_EVENT_TEAM_INVITE = 1;
    public static final byte PLAYER_EVENT_TEAM_APPLY = 2;
    public static final byte PLAYER_EVENT_PKASK = 3;
    public static final byte PLAYER_EVENT_JOINCOUNTRYASK = 4;
    public static final byte PLAYER_EVENT_ESCORT = 5;
    public static final byte PLAYER_EVENT_MASTER = 6;
    public static final byte PLAYER_EVENT_JOINCOUNTRYHANDLE = 7;
    public static final byte PLAYER_EVENT_MERRY = 8;
    public static final byte PLAYER_WEDDING_CARD = 9;

    /**
     * Values from 100 up form a separate band from the 1 to 9 events. ACTIVITY_LIST is 102 and
     * TOURIST_MODIFY is 101, so declaration order does not match value order.
     */
    public static final byte PLAYER_EVENT_MAIL = 100;
    public static final byte PLAYER_EVENT_ACTIVITY_LIST = 102;
    public static final byte PLAYER_EVENT_TOURIST_MODIFY = 101;


    /*
     * 选择弹出的返回
     */
    public static final byte PLAYER_EVENT_CHOOSE_YES = 1;
    /**
     * 0 is neither yes nor no, so a zero choice matches neither constant.
     */
    public static final byte PLAYER_EVENT_CHOOSE_NO = 2;


    /**
     * 商店类型
     */
    public static final byte PLAYER_SHOP_TYPE_NORMAL = 0;
    public static final byte PLAYER_SHOP_TYPE_ENCHANT = 1;


    /** --------属性(powers)---------- */
    /** 0-info */
    public static final byte POWER_NONE = 0;
    /**
     * From 1 to 14 the codes come in pairs: an odd flat code followed by its percent code one
     * higher (STR 1 and 2, MPMAX 13 and 14). Codes 15 to 22 are not assigned.
     */
    public static final short POWER_STR = 1;
    public static final short POWER_STR_PERCENT = 2;
    public static final short POWER_CON = 3;
    public static final short POWER_CON_PERCENT = 4;
    public static final short POWER_AGI = 5;
    public static final short POWER_AGI_PERCENT = 6;
    public static final short POWER_ILT = 7;
    public static final short POWER_ILT_PERCENT = 8;
    public static final short POWER_WIS = 9;
    public static final short POWER_WIS_PERCENT = 10;
    /** 1,2-info */
    public static final short POWER_HPMAX = 11;
    public static final short POWER_HPMAX_PERCENT = 12;
    public static final short POWER_MPMAX = 13;
    public static final short POWER_MPMAX_PERCENT = 14;
    public static final short POWER_SPEED = 53;
    public static final short POWER_SPEED_PERCENT = 23;
    public static final short POWER_HITRATE = 54;
    public static final short POWER_HITRATE_PERCENT = 24;
    public static final short POWER_MAGIC_HITRATE = 56;
    public static final short POWER_MAGIC_HITRATE_PERCENT = 26;
    public static final short POWER_DODGE = 55;
    public static final short POWER_DODGE_PERCENT = 25;
    public static final short POWER_CRITICAL = 57;
    public static final short POWER_CRITICAL_PERCENT = 27;
    public static final short POWER_ATK_STR = 58;
    public static final short POWER_ATK_STR_PERCENT = 28;
    public static final short POWER_ATK_AGI = 59;
    public static final short POWER_ATK_AGI_PERCENT = 29;
    /**
     * Each flat value from here to POWER_MANA_RECOVERY pairs with a percent code exactly 30 lower.
     * For example, SPEED 53 pairs with 23 and MANA_RECOVERY 78 with 48. Keep that gap when adding
     * a pair.
     */
    public static final short POWER_ATK_MAGIC = 60;
    public static final short POWER_ATK_MAGIC_PERCENT = 30;
    public static final short POWER_DEF_STR = 61;
    public static final short POWER_DEF_STR_PERCENT = 31;
    public static final short POWER_DEF_AGI = 62;
    public static final short POWER_DEF_AGI_PERCENT = 32;
    public static final short POWER_DEF_MAGIC = 63;
    public static final short POWER_DEF_MAGIC_PERCENT = 33;
    public static final short POWER_WIL = 64;
    public static final short POWER_WIL_PERCENT = 34;
    public static final short POWER_TOUGH = 65;
    public static final short POWER_TOUGH_PERCENT = 35;
    public static final short POWER_REFLECTION = 66;
    public static final short POWER_REFLECTION_PERCENT = 36;
    public static final short POWER_BLOCK = 67;
    public static final short POWER_BLOCK_PERCENT = 37;
    public static final short POWER_INSIGHT = 68;
    public static final short POWER_INSIGHT_PERCENT = 38;
    public static final short POWER_PENETRATION = 69;
    public static final short POWER_PENETRATION_PERCENT = 39;
    public static final short POWER_DEF_FIELD = 70;
    public static final short POWER_DEF_FIELD_PERCENT = 40;
    public static final short POWER_BACK = 71;
    public static final short POWER_BACK_PERCENT = 41;
    public static final short POWER_MAGIC_BACK = 72;
    public static final short POWER_MAGIC_BACK_PERCENT = 42;
    public static final short POWER_LIFE_ABSORPTION = 73;
    public static final short POWER_LIFE_ABSORPTION_PERCENT = 43;
    public static final short POWER_MANA_ABSORPTION = 74;
    public static final short POWER_MANA_ABSORPTION_PERCENT = 44;
    public static final short POWER_MAGIC_PENETRATION = 75;
    public static final short POWER_MAGIC_PENETRATION_PERCENT = 45;
    public static final short POWER_HIT_FORCE = 76;
    public static final short POWER_HIT_FORCE_PERCENT = 46;
    public static final short POWER_HEAL_RECOVERY = 77;
    public static final short POWER_HEAL_RECOVERY_PERCENT = 47;
    public static final short POWER_MANA_RECOVERY = 78;
    public static final short POWER_MANA_RECOVERY_PERCENT = 48;
    public static final short POWER_REMOVE_STATUS = 79;
    public static final short POWER_RECOVER = 80;
    public static final short POWER_SKILL_DAMAGE = 81;// 武技威力
    public static final short POWER_SKILL_HITRATE = 82;// 武技命中
    public static final short POWER_SELF_CRITICAL = 84;// 自己暴击
    public static final short POWER_SKILL_HIT_FORCE = 85;// 武技连击
    public static final short POWER_SKILL_MAGIC_PENETRATION = 86;// 武技附魔命中穿透
    public static final short POWER_SKILL_BRK_ARMOR = 87;// 武技防降
    public static final short POWER_SKILL_REMOVE_STATUS = 88;// 武技去异常
    public static final short POWER_PET_DAMAGE = 89;// 宠物物攻
    public static final short POWER_PET_HPMAX_PERCENT = 90;// 宠物血上限
    public static final short POWER_PET_MPMAX_PERCENT = 91;// 宠物蓝上限
    public static final short POWER_PET_STR_PERCENT = 92;// 宠物力量
    public static final short POWER_PET_CON_PERCENT = 93;// 宠物体质
    public static final short POWER_PET_AGI_PERCENT = 94;// 宠物速度
    public static final short POWER_PET_ILT_PERCENT = 95;// 宠物法攻
    public static final short POWER_PET_WIS_PERCENT = 96;// 宠物法防
    public static final short POWER_RECOVER_PERCENT = 97;// 回复
    public static final short POWER_HPMP_RECOVER = 98;// 血蓝自动回复

    /**
     * HP and MP use the low pairing, with the percent code one above the flat code (49 and 50, 51
     * and 52). The 53-and-up block instead puts the percent code 30 below.
     */
    public static final short POWER_HP_PERCENT = 50;
    public static final short POWER_HP = 49;
    public static final short POWER_MP_PERCENT = 52;
    public static final short POWER_MP = 51;

    public static final short POWER_OPEN_STORE = 99;
    public static final short POWER_CHEST_LV1 = 100;
    public static final short POWER_CHEST_LV2 = 101;
    public static final short POWER_CHEST_LV3 = 102;
    public static final short POWER_REQ_SLOT = 103;
    public static final short POWER_TO_WORLDMAP = 104;
    public static final short POWER_TO_GXGY = 105;
    public static final short POWER_EXPIRE_TIME = 106;
    public static final short POWER_RESET_MISSION = 107;
    public static final short POWER_CHEST_KEY_LEVEL = 108;

    public static final short POWER_PET_EGG = 109;
    public static final short POWER_COSTUME = 110;
    public static final short POWER_TRANSPORT = 111;
    public static final short POWER_POWER_TITLE = 112;

    //公会等级提升属性
    public static final short POWER_GUARD_STR_ATTACK = 113;
    public static final short POWER_GUARD_AGI_ATTACK = 114;
    public static final short POWER_GUARD_MAGIC_ATTACK = 115;
    public static final short POWER_GUARD_CURSE_ATTACK = 116;
    public static final short POWER_GUARD_ALL_ATTACK = 117;
    public static final short POWER_PET_ADD_EXP = 118;
    public static final short POWER_ADD_EXP = 119;
    public static final short POWER_EXP_BY_TIME = 120;
    public static final short POWER_IDENTIFY = 121;

    /**
     * The per-weapon attack-time codes run 122 to 128, with hand item at 129 and all at 130. The
     * matching percent codes sit exactly 11 higher, so 122 pairs with 133 and 130 with 141.
     */
    public static final short POWER_SWORD_ATK_TIME = 122;
    public static final short POWER_BLADE_ATK_TIME = 123;
    public static final short POWER_HEAVY_ATK_TIME = 124;
    public static final short POWER_LANCE_ATK_TIME = 125;
    public static final short POWER_STAFF_ATK_TIME = 126;
    public static final short POWER_HAND_ATK_TIME = 127;
    public static final short POWER_BOW_ATK_TIME = 128;
    /**
     * Declared before HAND_ITEM_ATK_TIME but numbered after it, so declaration order is not
     * numeric order here.
     */
    public static final short POWER_ALL_ATK_TIME = 130;
    public static final short POWER_HAND_ITEM_ATK_TIME = 129;

    public static final short POWER_COMPOSITE = 131;

    //龙血值
    public static final short POWER_SWORD_PERCENT = 133;
    public static final short POWER_BLADE_PERCENT = 134;
    public static final short POWER_HEAVY_PERCENT = 135;
    public static final short POWER_LANCE_PERCENT = 136;
    public static final short POWER_STAFF_PERCENT = 137;
    public static final short POWER_HAND_PERCENT = 138;
    public static final short POWER_BOW_PERCENT = 139;
    /**
     * Declared before HAND_ITEM_PERCENT but numbered one above it, 141 against 140.
     */
    public static final short POWER_ALL_PERCENT = 141;
    public static final short POWER_HAND_ITEM_PERCENT = 140;
    public static final short POWER_EQUIP_ARMOR_DUR_PERCENT = 142;

    //技能endbattle效果
    public static final short POWER_SKILL_HP = 145;
    public static final short POWER_SKILL_HP_PERCENT = 146;
    public static final short POWER_SKILL_MP = 147;
    public static final short POWER_SKILL_MP_PERCENT = 148;
    public static final short POWER_SKILL_LIFE_ABSORPTION = 149;
    public static final short POWER_SKILL_MANA_ABSORPTION = 150;

    public static final short POWER_SKILL_TARGET_BACK = 151;                //目标反击物理
    public static final short POWER_SKILL_TARGET_MAGIC_BACK = 152;            //目标反击魔法
    public static final short POWER_SKILL_TARGET_BLOCK = 153;                //目标格挡
    public static final short POWER_SKILL_TARGET_INSIGHT = 154;                //目标洞察
    public static final short POWER_SKILL_TARGET_WIL = 155;                //目标坚韧
    public static final short POWER_SKILL_TARGET_TOUCH = 156;                //目标深识

    //装备强化提升属性
    public static final short POWER_GRARD_MASTER_STR_ATTACK = 157;            //力量攻击加成
    public static final short POWER_GRARD_MASTER_AGI_ATTACK = 158;            //敏捷攻击加成
    public static final short POWER_GRARD_MASTER_MAGIC_ATTACK = 159;        //魔法攻击加成
    public static final short POWER_GRARD_MASTER_CURSE_ATTACK = 160;        //诅咒攻击加成
    public static final short POWER_GRARD_MASTER_ALL_ATTACK = 161;            //全属性加成

    public static final short POWER_PET_GRARD_STR_ATTACK = 162;            //力量攻击加成
    public static final short POWER_PET_GRARD_AGI_ATTACK = 163;            //敏捷攻击加成
    public static final short POWER_PET_GRARD_MAGIC_ATTACK = 164;        //魔法攻击加成
    public static final short POWER_PET_GRARD_CURSE_ATTACK = 165;        //诅咒攻击加成
    public static final short POWER_PET_GRARD_ALL_ATTACK = 166;            //全属性加成

    public static final short POWER_EXP_MISSION_BY_TIME = 167;        //添加任务经验的几率(玩家等级)
    public static final short POWER_IGNORE_BACK = 168;                 //无视物防
    public static final short POWER_IGNORE_MAGIC_BACK = 169;         //魔防无视
    public static final short POWER_IGNORE_BLOCK = 170;                 //忽略格挡
    public static final short POWER_IGNORE_INSIGHT = 171;             //忽略洞察
    public static final short POWER_IGNORE_WIL = 172;                 //忽略坚韧
    public static final short POWER_IGNORE_TOUCH = 173;                //忽略深识

    public static final short POWER_BALL_ATK_TIME = 174;             //毽子连击概率
    public static final short POWER_BALL_PERCENT = 175;                 //毽子血值
    public static final short POWER_SKILL_SCROLL = 176;                 //武技卷轴
    public static final short POWER_SKILL_SCROLL_PET = 177;            //宠物技能卷轴
    public static final short POWER_KEEPOUT_ATK_TIME = 178;            //飞镖连击概率
    public static final short POWER_NEW_GET_PET = 179;                //抓宠物妖魔幅度
    public static final short POWER_NEW_GET_ITEM = 180;                //抓物品飞仙幅度
    public static final short POWER_ENCHANT_ITEM = 181;                //附魔道具多倍
    public static final short POWER_FORMATION_BOOK = 182;            //阵法书概率
    public static final short POWER_CHEST_LV4 = 183;                //钥匙盒子
    public static final short POWER_COLOR_BOX = 184;                //彩色宝箱
    public static final short POWER_TURN_MONSTER_CARD = 185;        //妖魔鬼怪合成卡
    public static final short POWER_SKILL_BOOK_PET = 186;        //宠物技能书概率

    /**
     * Codes 187 to 300 are unassigned, so these item-grant effects start a separate band at 301.
     */
    public static final short POWER_ADD_MOENY1 = 301;                //增加绑定纯晶
    public static final short POWER_ADD_MOENY2 = 302;                //增加开服纯晶
    public static final short POWER_ADD_MOENY3 = 303;                //增加点卡纯晶
    public static final short POWER_ADD_ITEM = 304;                //给予道具

    /**
     * 玩家X加Y减处理
     */
    public static final int SETTING_INVITE_REJECT = 1 << 0;// 0x1
    public static final int SETTING_JOIN_ACCEPT = 1 << 1;// 0x2
    public static final int SETTING_JOIN_REJECT = 1 << 2;// 0x4
    /**
     * Shifts are not declared in bit order. Map is bit 4 and world is bit 3, so read the shift
     * rather than the position in the list when picking a free bit.
     */
    public static final int SETTING_CHAT_MAP_OFF = 1 << 4;// 0x10地图关
    public static final int SETTING_CHAT_WORLD_OFF = 1 << 3;// 0x8世界关
    public static final int SETTING_CHAT_PRIVATE_OFF = 1 << 7;// 0x80私聊关
    public static final int SETTING_CHAT_TEAM_OFF = 1 << 6;// 0x40队伍关
    public static final int SETTING_CHAT_COUNTRY_OFF = 1 << 5;// 0x20国家关
    /**
     * 游戏设置-开始
     */
    public static final int SETTING_GLOBAL_START = 18;
    public static final int SETTING_SHOW_TRANSPORT_OFF = 1 << 8;// 0x100半透明
    public static final int SETTING_SHOW_PET_OFF = 1 << 9;// 0x200宠物不跟随
    public static final int SETTING_PET_PLAN_OFF = 1 << 10;// 0x400PK不打宠
    public static final int SETTING_SHOW_CHAT_ALL = 1 << 11;// 0x800显示聊天(全显)
    public static final int SETTING_SHOW_CHAT_MORE = 1 << 12;// 0x1000显示聊天(简显)
    public static final int SETTING_SHOW_CHAT_OFF = 1 << 13;// 0x2000显示聊天(关显)
    public static final int SETTING_SPRITE_GUIDE = 1 << 15;// 0x8000精灵指引
    /**
     * Bit 14 sits between the bit 13 and bit 15 flags. Bit 17 is never used by any flag in this
     * class.
     */
    public static final int SETTING_MASTER_REJECT = 1 << 14;// 拒绝师徒
    public static final int SETTING_CHAT_UNION_OFF = 1 << 16;// 0x10000家族关
    public static final int SETTING_MINI_MAP_ALL = 1 << 18;// 0x40000小地图(全显)
    public static final int SETTING_MINI_MAP_OFF = 1 << 19;// 0x80000小地图(关显)
    public static final int SETTING_SHOW_NAME_ALL = 1 << 20;// 0x100000不显名(全显)
    public static final int SETTING_SHOW_NAME_OFF = 1 << 21;// 0x200000不显名(关显)
    public static final int SETTING_SHOW_PLAYER_ALL = 1 << 22;// 0x400000不显人(全显)
    public static final int SETTING_SHOW_PLAYER_FAR = 1 << 23;// 0x800000不显人(远处)
    public static final int SETTING_SHOW_PLAYER_OFF = 1 << 24;// 0x1000000不显人(全关)
    public static final int SETTING_MAP_IMG_OFF = 1 << 26;// 0x4000000不显地图图片
    public static final int SETTING_MAP_IMG_MINI = 1 << 25;// 0x2000000
    public static final int SETTING_SPRITE_MINI = 1 << 27;// 0x8000000
    public static final int SETTING_PLAYER_MINI = 1 << 28;// 0x10000000
    public static final int SETTING_MAP_PLAYER_LOAD_50 = 1 << 29;// 0x20000000
    /**
     * Bit 30 is the highest bit used. 1 << 31 would be the sign bit and produce a negative int.
     */
    public static final int SETTING_MAP_PLAYER_LOAD_20 = 1 << 30;// 0x40000000
    /**
     * 游戏设置-结束
     */
    public static final int SETTING_GLOBAL_END = 30;

    /**
     * 第一次买时候用的id
     */
    public static final short SHOP_MARKETPLACE = 4;
    /**
     * All shop ids are shorts, so any new id must stay at or below 32767. The largest here is
     * 23999.
     */
    public static final short	SHOP_COUNTRY_MENU = 10002;
	public static final short	SHOP_COUNTRY_MISSION = 10003;
    public static final short	SHOP_ESCORT_LIST = 10005;
    public static final short	SHOP_CAMP = 10014;
    public static final short	SHOP_MARRY = 10017;
    public static final short	SHOP_DIVORCE = 10018;
	public static final short	SHOP_ARENA_SINGLE = 10033;
	public static final short	SHOP_ARENA_TEAM = 10034;
    public static final short	SHOP_PLAYER_BUY = 10032;
    public static final short	SHOP_COUNTRY_STORE = 10009;
    public static final short	SHOP_COUNTRY_SYSTEM_STORE = 10010;
    public static final short	SHOP_COUNTRY_WAR = 10011;
    /**
     * 10039 is also SHOP_BACKUP_START, so an id of 10039 matches both this constant and the backup
     * range.
     */
    public static final short	SHOP_COUNTRY_VIPGETMONEY = 10039;
    /**
     * 装备强化道具ID
     */
    public static final short		SHOP_COMPOSE_START		= 10050;
    public static final short		SHOP_COMPOSE_END		= 10900;
    /**
     * 宠物合成stardID
     */
    public static final short		SHOP_PET_START			= 10911;
    public static final short		SHOP_PET_END			= 11000;
    /**
     * 宠物合成道具
     */
    public static final short		SHOP_PET_USEITEM_ID		= 3;
    /**
     * 维护地图
     */
    public static final short		SHOP_BACKUP_START		= 10039;
    /**
     * This end equals SHOP_INTEGRAL_START (10040), and SHOP_INTEGRAL_END equals SHOP_COMPOSE_START
     * (10050). Which range a boundary id belongs to depends on whether a check treats the end as
     * inclusive.
     */
    public static final short		SHOP_BACKUP_END			= 10040;
    /**
     * 国战修建道路
     */
    private static final short		SHOP_COUNTRY_START		= 22000;
    private static final short		SHOP_COUNTRY_END		= 23999;
    /**
     * 国战修建道路使用积分
     */
    public static final short		SHOP_INTEGRAL_START		= 10040;
    public static final short		SHOP_INTEGRAL_END		= 10050;

    /**
     * 国家装备强化起始ID
     */
    public static final short SHOP_COMPOSE_COUNTRY_START = 10500;

    /**
     * Falls inside SHOP_PET_START to SHOP_PET_END (10911 to 11000), just as
     * SHOP_COMPOSE_COUNTRY_START 10500 falls inside 10050 to 10900 and SHOP_ENCHANT_COUNTRY_START
     * 23200 falls inside 23100 to 23299.
     */
    public static final short SHOP_PET_COUNTRY_START = 10950;


    /**
     * 高级地图开放
     */
    private static final short		SHOP_ADVANCED_START		= 23400;
    private static final short		SHOP_ADVANCED_END		= 23499;

    /**
     * 国家附魔起始ID
     */
    public static final short SHOP_ENCHANT_COUNTRY_START = 23200;
    
    /**
     * 附魔NPCID
     */
    public static final short SHOP_ENCHANT_START = 23100;
    public static final short SHOP_ENCHANT_END = 23299;

    /**
     * miniGame
     */
    public static final short SHOP_MINIGAME_START = 23600;
    public static final short SHOP_MINIGAME_END = 23699;


    /**
     * 拍卖行
     */

    public static final byte PURCHASE_ITEM_TYPE_GEM = 1;
    public static final byte PURCHASE_ITEM_TYPE_MATERIAL = 2;
    public static final byte PURCHASE_ITEM_TYPE_TASKITEM = 3;
    public static final byte PURCHASE_ITEM_TYPE_OTHER = 4;

    public static final byte SEARCH_ITEM_TYPE_SWORD = 1;
    public static final byte SEARCH_ITEM_TYPE_BLADE = 2;
    public static final byte SEARCH_ITEM_TYPE_STICK = 3;
    public static final byte SEARCH_ITEM_TYPE_BOW = 4;
    public static final byte SEARCH_ITEM_TYPE_HAMMER = 5;
    public static final byte SEARCH_ITEM_TYPE_SPECIAL = 6;
    public static final byte SEARCH_ITEM_TYPE_ARMOR = 7;
    public static final byte SEARCH_ITEM_TYPE_JEWELRY = 8;
    public static final byte SEARCH_ITEM_TYPE_PET = 9;
    public static final byte SEARCH_ITEM_TYPE_GEM= 10;
    public static final byte SEARCH_ITEM_TYPE_MATERIAL = 11;
    public static final byte SEARCH_ITEM_TYPE_OTHER = 12;
    public static final byte SEARCH_ITEM_TYPE_BALL = 13;

    public static final byte SEARCH_LEVEL_ALL = 0;
    /**
     * Index n names the band ending at level n × 10, and 0 means no level filter. The highest band
     * is 9, for 80 to 90.
     */
    public static final byte SEARCH_LEVEL_1_10 = 1;
    public static final byte SEARCH_LEVEL_10_20 = 2;
    public static final byte SEARCH_LEVEL_20_30 = 3;
    public static final byte SEARCH_LEVEL_30_40 = 4;
    public static final byte SEARCH_LEVEL_40_50 = 5;
    public static final byte SEARCH_LEVEL_50_60 = 6;
    public static final byte SEARCH_LEVEL_60_70 = 7;
    public static final byte SEARCH_LEVEL_70_80 = 8;
    public static final byte SEARCH_LEVEL_80_90 = 9;

    public static final byte SEARCH_MEM_ALL = 0;
    public static final byte SEARCH_MEM_ONLINE = 1;
    public static final byte SEARCH_MEM_UN_ONLINE = 2;
    public static final byte SEARCH_MEM_APPLY = 3;

    public static final byte SEARCH_SORT_OBJ_PRICE = 1;
    public static final byte SEARCH_SORT_OBJ_CREATETIME = 2;
    /**
     * Because the values are -1 and 1, multiplying an ascending comparison result by one of them
     * yields the chosen order.
     */
    public static final byte SEARCH_SORT_TYPE_DESC = -1;
    public static final byte SEARCH_SORT_TYPE_ASC = 1;


    /**
     * 怪物强化类型常量
     */
    public static final byte MONSTER_NORMAL = 0;//普通
    /**
     * Values rise from 0 for normal through 4 for the tower boss, so they order monsters by tier.
     */
    public static final byte MONSTER_ELITE = 1;//精英
    public static final byte MONSTER_BOSS = 2;//boss
    public static final byte MONSTER_HIGHER_BOSS = 3;//高级boss
    public static final byte MONSTER_HIGHEST_BOSS = 4;//最高级的boss(镇妖塔)

    /**
     * 佣兵
     */
    public static final short MERCENARY_FIGHT_TYPE_STR = 0;//力量
    /**
     * Four fight types numbered 0 to 3, stored as shorts.
     */
    public static final short MERCENARY_FIGHT_TYPE_BLESS = 1;//保护
    public static final short MERCENARY_FIGHT_TYPE_DEF = 2;//防御
    public static final short MERCENARY_FIGHT_TYPE_CURSE = 3;//诅咒

}
