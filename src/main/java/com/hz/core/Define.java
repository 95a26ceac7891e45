/*
 * Holds the game's numeric codes, Vietnamese display tables and the static helpers that read them.
 * The constants give map, item, shop and skill id ranges, power ids, buffer ids whose bit form is
 * 1 << id, and bit flags. The string arrays are indexed by those same codes through getters that
 * check bounds before indexing. processBattlePower screens a status through invincibility,
 * resistance and willpower checks, then applies the power to the unit. HP and MP changes go
 * through the keep-out, HP/MP and rebirth helpers, which append Control effects to the caller's
 * list, and a Buffer is recorded when lastRound is positive. getPowerDesc renders power ids as
 * text, and getAreaID and getIdByAreaID convert player ids to and from letter-prefixed strings.
 */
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
/**
 * Every member here is static, so callers reach the codes, tables and helpers through the class
 * name. The only field that can change is bindType, and it is shared by every caller.
 */
public class Define {
	public final static byte ERROR = -1;

	/***************************** 地 图 ID *****************************/
	public final static int MAP_ID_START_COMMON = 1;					// 普通地图起始id
	public final static int MAP_ID_END_COMMON = 999;					// 普通地图结束id
	public final static int MAP_ID_END_CITY_WEST = 4999;				// 城镇地图结束id    				<西>
	public final static int MAP_ID_END_CITY_ALLOCATE = 19999;			// 城镇地图结束id    				<assist at the server>
	/**
	 * East and west city ranges touch at 2999 and 3000, so isCityMap in effect accepts the single
	 * block 1000 to 4999.
	 */
	public final static int MAP_ID_END_CITY_EAST = 2999;				// 城镇地图结束id    				<东>
	/**
	 * Country maps follow the same east/west split: 5000 to 5499 east and 5500 to 5999 west, with
	 * the start constants declared further down. isCountryMap therefore covers 5000 to 5999
	 * without a gap.
	 */
	public final static int MAP_ID_END_COUNTRY_WEST = 5999;				// 领土地图结束id    				<西>
	public final static int MAP_ID_END_COUNTRY_ALLOCATE = 29999;		// 领土地图结束id   				<assist at the server>
	public final static int MAP_ID_END_COUNTRY_EAST = 5499;				// 领土地图结束id    				<东>
	/**
	 * Mirror maps run 6000 to 6099, and their allocated copies run 30000 to 31999. Both bounds are
	 * inclusive in isMirrorMap and isAllocateMirrorMap.
	 */
	public final static int MAP_ID_END_MIRROR = 6099;					// 镜像地图结束id                   <assist at the server>
	public final static int MAP_ID_END_MIRROR_ALLOCATE = 31999;			// 镜像地图结束id                   <assist at the server>
	/**
	 * The escort map id equals MAP_ID_END_COMMON, so map 999 satisfies both isEscortMap and
	 * isCommonMap. A caller that branches on map kind sees both as true for that id.
	 */
	public final static int MAP_ID_ESCORT = 999;						// 押镖地图id
	public final static int MAP_ID_START_CITY_WEST = 3000;				// 城镇地图起始id    				<西>
	public final static int MAP_ID_START_CITY_ALLOCATE = 10000;			// 城镇地图起始id  					<assist at the server>
	public final static int MAP_ID_START_CITY_EAST = 1000;				// 城镇地图起始id        			<东>
	/**
	 * Feature-open codes numbered 1 to 12, each a distinct short. The code shown does not read
	 * them; they are plain identifiers for the feature being unlocked.
	 */
	public final static short IS_OPEN_TYPE_BONUS_ONLINE = 1;			// 登陆即可
	public final static short IS_OPEN_TYPE_LOTTERY_DRAW_NEW = 2;        // 新版抽奖
	public final static short IS_OPEN_TYPE_BOSS_REWARD = 3;				// BOSS悬赏活动
	public final static short IS_OPEN_TYPE_CHARGE_ACTIVITY = 4;		    // 充值活动
	public final static short IS_OPEN_TYPE_ENCHANT = 5;					// 附魔
	public final static short IS_OPEN_TYPE_FORMATION = 6;					// 阵法
	public final static short IS_OPEN_TYPE_WO = 7;
	public final static short IS_OPEN_TYPE_MO9_POP = 8;  					// 装备更换5级提升到9级后的泡泡提示
	public final static short IS_OPEN_TYPE_PLAYER_IDENTIFY = 9;   // 装备更换9级提升到12级,开放玩家自动鉴定功能
	public final static short IS_OPEN_TYPE_UPGRADE = 10;               // 装备更换 13-15级，开放升级功能
  public final static short IS_OPEN_TYPE_BATTLE = 11;                // 更换战斗力
  public final static short IS_OPEN_TYPE_COST_REWARD = 12; 			// 消费福利，累计消费奖励
	/**
	 * Evaluates to 998. It sits inside the common range 1 to 999, so isCommonMap(998) and
	 * isCountryWarMap(998) are both true.
	 */
	public final static int MAP_ID_COUNTRY_WAR = 999 - 1;    //国战地图ID


	//朝向
	public final static byte GRADE_0 = 0;//西北
	public final static byte GRADE_1 = 1;//东北
	public final static byte GRADE_2 = 2;//西南
	public final static byte GRADE_3 = 3;//东南
	public final static byte GRADE_4 = 4;//正西

	/********************************语言定义***************************************/
	public final static int LANG_ZHCN = 0;			//简体中文
	public final static int LANG_ZHHK = 1;			//繁体中文
	public final static int LANG_EN = 2;			//英文
	public final static int LANG_JPN = 3;			//日文
	public final static int LANG_IND = 4;			//印尼
	public final static int LANG_DEFAULT = 5;			//默认语言/越南语
	public final static int LANG_YN = 5;			//越南语

	/***************************** 物 品 *****************************/
	public final static int ITEM_ID_STONE = 1001;		// 石头
	public final static int ITEM_ID_WOOD = 1000;		// 木材
	public final static int ITEM_ID_IRON = 1002;		// 铁
	public final static int ITEM_ID_COMMAND_BOOK = 40002;// 命令书
	public final static int ITEM_ID_REPAIR = 40008;		// 修复书
	/**
	 * The identify and upgrade scrolls come in unbound/bound pairs with consecutive ids:
	 * 40000/40001, 40022/40023, 40024/40025 and, further down, 40026/40027.
	 */
	public final static int ITEM_ID_IDENTIFY_SCROLL = 40000;	// 鉴定卷轴
	public final static int ITEM_ID_IDENTIFY_SCROLL_BIND = 40001;// 绑定鉴定卷轴
	public final static int ITEM_ID_HIGH_IDENTIFY_SCROLL = 40022;	//高级鉴定卷轴，非绑定
	public final static int ITEM_ID_HIGH_IDENTIFY_SCROLL_BIND = 40023;	//绑定的高级鉴定卷轴
	public final static int ITEM_ID_UPGRADE_IDENTIFY_SCROLL = 40024;	//升级运气卷轴
	public final static int ITEM_ID_UPGRAND_IDENTIFY_SCROLL_BIND = 40025;//绑定的升级运气卷轴

	/**
	 * Pet and utility item ids sit in the 40000 block next to the scrolls. Each is a single id
	 * rather than a range, so callers compare them with equality.
	 */
	public final static int ITEM_ID_PET_RESET = 40004;		// 宠物重置
	public final static int ITEM_ID_PET_RESET2 = 40015;		// 宠物洗点
	public final static int ITEM_ID_CHANGE_NAME = 40016;	// 修改名字
	public final static int ITEM_ID_SPEAK = 40017;			// 小喇叭
	public final static int ITEM_ID_PET_ADD_SKILL = 40020;	// 宠物技能学习技能
	public final static int ITEM_ID_PET_AGE = 40005;	// 宠物青春丹


	public final static int ITEM_ID_STAR_SCROLL = 40021;      //升星卷轴
	public final static int ITEM_ID_UPGRADE_INTENSIFY_SCROLL = 40026;      //升级强化卷轴
	public final static int ITEM_ID_UPGRAND_INTENSIFY_SCROLL_BIND = 40027;      //绑定升级强化卷轴

	/**
	 * The 42000 block holds special consumables. Normal and high-grade skill items alternate with
	 * the pet variants: 42004 and 42006 for players, 42005 and 42007 for pets.
	 */
	public final static int ITEM_ID_CHANGE_SEX = 42000;		// 神秘药水高级物品
	public final static int ITEM_ID_CP_POINT_ADD = 42001;	// 回真丹
	public final static int ITEM_ID_SP_POINT_ADD = 42002;	// 清心丹
	public final static int ITEM_ID_PROSPERITY_DEGREE_POINT_ADD = 42003;	//勤劳丹
	public final static int ITEM_ID_SKILL_PLAYER = 42004;	//人物普通技能丹
	public final static int ITEM_ID_SKILL_PLAYER_2 = 42006;	//人物高级技能丹
	public final static int ITEM_ID_SKILL_PET = 42005;	//宠物普通技能丹
	public final static int ITEM_ID_SKILL_PET_2 = 42007;	//宠物高级技能丹

	/***************************** 帮 会 *****************************/
	public final static byte DONATE_TYPE_MONEY3 = 1;	// 绑定类型捐献
	public final static byte DONATE_TYPE_MONEY1 = 2;	// 银元宝类型捐献
	public final static byte DONATE_TYPE_WOOD = 3;		// 木柴类型捐献
	public final static byte DONATE_TYPE_STONE = 4;		// 石头类型捐献
	public final static byte DONATE_TYPE_IRON = 5;		// 铁捐献

	/***************************** 离 线 类 型 *****************************/
	public final static byte ACTOR_LEAVE_TYPE_BACKTOLIST = 1;		// 退回到角色列表
	public final static byte ACTOR_LEAVE_TYPE_BACKTOLOGINLIST = 2;	// 退回到登录
	public final static byte ACTOR_LEAVE_TYPE_BACKTOLOGIN = 3;		// 退回到协议连接
	public final static byte ACTOR_LEAVE_TYPE_KICKTOLIST = 4;		// 踢人到角色列表
	public final static byte ACTOR_LEAVE_TYPE_KICKTOLOGIN = 5;		// 踢人到登陆
	public final static byte ACTOR_LEAVE_TYPE_SELFKICK = 6;		    // 自动下线
	public final static byte ACTOR_LEAVE_TYPE_SESSIONCLOSE = 7;		//异常类型

	/***************************** AI *****************************/
	public final static int AI_HATE_MIN = 1;						// 仇恨度随机
	public final static int AI_HP_MIN_ENEMY = 3;					// 最小 HP 敌对
	public final static int AI_SPEED_MIN_ENEMY = 5;					// 最小 SPEED 敌对
	public final static int AI_HATE_MAX = 2;						// 仇恨度最大
	public final static int AI_HP_MAX_ENEMY = 4;					// 最大 HP 敌对
	public final static int AI_SPEED_MAX_ENEMY = 6;					// 最大 SPEED 敌对
	public final static int AI_HP_MIN_FRIEND = 7;					// 最小 HP 友方
	public final static int AI_SPEED_MIN_FRIEND = 9;				// 最小 SPEED 友方
	public final static int AI_HP_MAX_FRIEND = 8;					// 最大 HP 友方
	public final static int AI_SPEED_MAX_FRIEND = 10;				// 最大 SPEED 友方
	public final static int AI_RAND_ENEMY = 11;						// 攻击 随机敌方
	public final static int AI_RAND_FRIEND = 12;					// 技能 随机友方
	public final static int AI_SELF = 13;							// 技能 自己
	public final static int AI_RAND_FRIEND_DEAD = 14;				// 技能 随机友方尸体
	public final static int AI_RAND_ALL_ALIVE = 15;					// 随机存活战斗单位
	public final static int AI_ESCAPE = 16;					// 逃跑

	/***************************** 国 家 *****************************/
	public final static byte COUNTRY_COMMAND_NONE = 0;				// 无效
	public final static byte COUNTRY_COMMAND_CHANGE_NAME = 1;		// 改变国家名称
	public final static byte COUNTRY_COMMAND_ADD_PROSPERITY = 2;	// 增加繁荣度
	public final static byte COUNTRY_COMMAND_TRANSFER_RESOURCE = 3;	// 调拨资源
	public final static byte COUNTRY_COMMAND_ADD_PEOPLE = 4;		// 征兵
	public final static byte COUNTRY_COMMAND_ADD_LAND = 5;			// 购买领地
	public final static byte COUNTRY_COMMAND_ADD_ARMY = 6;			// 增加兵力
	public final static byte COUNTRY_COMMAND_ADD_ARMY_USELAND = 7;	// 领主转移
	public final static byte COUNTRY_COMMAND_REFRESH_TASK = 8;		// 刷新任务
	public final static byte COUNTRY_COMMAND_KING_COMMAND = 9;		// 国王命令 用于首次国战
	public final static byte COUNTRY_COMMAND_CREATE_WAR = 10;		// 创建国战

	/***************************** 聊 天 *****************************/
	public final static int CHAT_TYPE_WORLD = 1;	// 世界
	public final static int CHAT_TYPE_MAP = 2;		// 地图
	public final static int CHAT_TYPE_COUNTRY = 3;	// 国家
	public final static int CHAT_TYPE_TEAM = 4;		// 队伍
	public final static int CHAT_TYPE_PRIVATE = 5;	// 私聊
	public final static int CHAT_TYPE_SYSTEM = 6;	// 系统
	public final static int CHAT_TYPE_UNION = 7;	// 公会
	public final static int CHAT_TYPE_ALL = 10;     // 全部
	public final static int CHAT_TYPE_NOTHING = 11;     // 无

	/**
	 * Admin levels 1 to 4 index ADMINSTR. getAdminStr uses ADMIN_MAX as its upper cut-off: above
	 * 10 it returns an empty string, and from 5 to 10 it falls back to "admin_" plus the number.
	 */
	public final static int ADMIN_1 = 1;
	public final static int ADMIN_2 = 2;
	public final static int ADMIN_3 = 3;
	public final static int ADMIN_4 = 4;
	public final static int ADMIN_MAX = 10;
	/*******************ID*************************/
	public final static int ID_PER_AREA = 50000000;

	/***************************** 地 图 *****************************/
	public final static int DATA_PLAYER_DETAIL = 2;			// 人物信息
	public final static int DATA_PLAYER_MISSION_BYTE = 4;	// 任务信息(服务器端在线修改，需要发送给客户端的任务信息，短类型)
	public final static int DATA_PLAYER_MISSION = 8;		// 玩家任务信息（长整型）
	public final static int DATA_PLAYER_ITEM = 16;			// 物品信息
	public final static int DATA_PLAYER_SKILL = 32;			// 技能信息
	public final static int DATA_PLAYER_LIST_BASE = 64;		// 玩家列表基本信息
	public final static int DATA_PLAYER_LIST_EXTRA = 128;	// 玩家列表扩展信息
	public final static int DATA_MAP_NORMAL = 256;			// 地图基本信息
	public final static int DATA_MAP_MINI = 512;			// 地图缩略图
	public final static int DATA_NPC_BASE = 1024;			// NPC信息
	public final static int DATA_MONSTER_GROUP = 2048;		// 怪物出生组
	public final static int DATA_MONSTER_MODEL = 4096;		// 怪物模型
	public final static int DATA_MAP_IMAGE = 8192;			// 地图资源
	public final static int DATA_GUILD_MAP = 16384;			// 公会地图信息
	public final static int DATA_CITY = 32768;				// 城镇信息（矿点变化信息）
	public final static int DATA_NOTICE = 65536;			// 游戏公告
	public final static int DATA_SPRITE = 131072;			// 人物外观资源
	public final static int DATA_SPRITE_MINI = 262144;		// 人物缩略图
	public final static int DATA_CLIENT_NEW = 524288;		// 客户端新版本资源 包括音乐 血条隐藏等
	public final static int DATA_FORMATION = 1048576;		// 队形参数信息
	public final static int DATA_MASTER_INFO = 2097152;		// 新手指导
	public final static int DATA_TURN_MONSTER = 4194304;	// 回合制怪物（小怪）
	public final static int DATA_END = 32;					// OK，资源接受完毕

	/*************************** 手 机 类 型 ****************************/
	public final static byte CLIENT_TYPE_NULL = 0;
	public final static byte CLIENT_TYPE_JAR = 1;
	public final static byte CLIENT_TYPE_ANDROID = 2;
	public final static byte CLIENT_TYPE_IOS = 3;
	public final static byte CLIENT_TYPE_JAR_NEW = 4;
	public final static byte CLIENT_TYPE_ANDROID_NEW = 5;
	public final static byte CLIENT_TYPE_IOS_NEW = 6;

	/**************************** 物 品 **************************/
	public final static byte ITEM_TYPE_ARMOR_HEAD = 0;//头
	public final static byte ITEM_TYPE_ARMOR_CLOTHES = 1;//衣服
	public final static byte ITEM_TYPE_ARMOR_TROUSERS = 2;//裤子
	public final static byte ITEM_TYPE_ARMOR_SHOULDER = 3;  // 护肩
	public final static byte ITEM_TYPE_ARMOR_WAIST = 4;//腰带
	public final static byte ITEM_TYPE_ARMOR_BACK = 5;//背甲
	public final static byte ITEM_TYPE_ARMOR_SHOES = 6;//鞋子
	public final static byte ITEM_TYPE_ARMOR_HAND = 7;//手套
	public final static byte ITEM_TYPE_ARMOR_NECKLACE = 8;//项链
	public final static byte ITEM_TYPE_ARMOR_RING = 9;//戒指
	public final static byte ITEM_TYPE_ARMOR_AMULET = 10;//护身符
	public final static byte ITEM_TYPE_ARMOR_TRANSPORT = 11;//骑乘 坐骑
	public final static byte ITEM_TYPE_ARMOR_FASHION = 12;//时装
	/**
	 * The weapon type codes here and ITEM_TYPE_WEAPON_BALL (34) are what the weapon predicates
	 * compare each hand's value with. A negative hand value means the hand is empty.
	 */
	public final static byte ITEM_TYPE_WEAPON_ONEHAND_SWORD = 13;//单手剑
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_SWORD = 14;//双手剑
	public final static byte ITEM_TYPE_WEAPON_ONEHAND_BLADE = 15;//单手刀
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_BLADE = 16;//双手刀
	public final static byte ITEM_TYPE_WEAPON_ONEHAND_HEAVY = 17;//单手斧
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_HEAVY = 18;//双手斧
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_STAFF = 19;//法杖
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_LANCE = 20;//枪
	public final static byte ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW = 21;//单手弩
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_CROSSBOW = 22;//双手弩
	public final static byte ITEM_TYPE_WEAPON_TWOHAND_BOW = 23;//双手弓
	public final static byte ITEM_TYPE_WEAPON_ONEHAND_HAND = 24;//拳套
	public final static byte ITEM_TYPE_TASK = 25;   // 任务物品
	public final static byte ITEM_TYPE_BATTLE_USE = 26;//战斗中使用的东西
	public final static byte ITEM_TYPE_ANYTIME_USE = 27;//平时能用的东西
	public final static byte ITEM_TYPE_NOT_BATTLE_USE = 28;//非战斗中使用的东西
	public final static byte ITEM_TYPE_BUILD_MATERIAL = 29;// 建造材料
	public final static byte ITEM_TYPE_GEM = 30;// 宝石
	public final static byte ITEM_TYPE_SKILL_BOOK = 31;                     //技能书
	public final static byte ITEM_TYPE_PET = 32;                     //宠物丹
	public final static byte ITEM_TYPE_SPECEAIL = 33;       //彩票
	public final static byte ITEM_TYPE_WEAPON_BALL = 34; //攻击球
	public final static byte ITEM_TYPE_OTHER = 35;//其他

	public final static int ITEM_ID_PET = 24;	 //宠物 暂时定义
	/**
	 * Declared as a byte code next to the item types. The code shown does not read it.
	 */
	public final static byte BALL_WEAPON_ID_AREA = 25;    //区域球

	/**************************** 提 示 类 型 **************************/
	public final static byte GUIDE_TYPE_CP = 1;
	
	public final static byte GUIDE_TYPE_MAIL = 2;
	
	public final static byte GUIDE_TYPE_COUNTRY = 3;

	public final static byte GUIDE_TYPE_MAP = 4;

	public final static byte GUIDE_TYPE_PET_EVOLVE = 5;
	
	public final static byte GUIDE_TYPE_LEARN_SKILL = 6;

	public final static byte GUIDE_TYPE_LOTTERY_DRAW = 7;

	public final static byte GUIDE_TYPE_ITEM_USE = 8;

	public final static byte GUIDE_TYPE_EQUIP = 9;

	public final static byte GUIDE_TYPE_LEVEL15_ASS = 10;   //15级的安守
	
	public final static byte GUIDE_TYPE_SHOP = 11;
	
	public final static byte GUIDE_TYPE_MOSAIC = 12;     //宝石镶嵌
	
	public final static byte GUIDE_TYPE_NEW_LEARN_SKILL = 13;  //学习技能

	public final static byte GUIDE_TYPE_PET_LEARN_SKILL = 14;  //宠物学习技能

	public final static byte GUIDE_TYPE_IDENTIFY=15;           //鉴定

	public final static byte GUIDE_TYPE_SYNTHIS=16;           //合成


	/**************************** 回 退 类 型 **************************/
	public final static int BACK_ERROR_JUMP_SHOP = -100;	//从商店回退

	public final static int BACK_ERROR_IDENTIFY_KEY = -49;

	public final static int BACK_ERROR_HIGH_KEY3 = -48;

	public final static int BACK_ERROR_HIGH_KEY4 = -47;

	public final static int BACK_ERROR_DUR = -400;			//所有耐久为0无法攻击
	
	/**
	 * processBattlePower compares the equipped weapon type with this value to decide whether
	 * POWER_HAND_ATK_TIME applies, so a bare-handed unit must report -401 from getEquipWeaponType.
	 */
	public final static int BACK_ERROR_NULL_HAND = -401;	//两手空空去攻击

	/***************************** 绑 定 设 置 *****************************/
	public final static byte BIND_SETTING_SMS	= 1;
	public final static byte BIND_SETTING_12114	= 2;
	
	// 元宝找回类型
	public final static byte BIND_SETTING_FUNCTION_RESET = 1;	// 首次绑定重置
	public final static byte BIND_SETTING_FUNCTION_FIND = 2;	// 元宝找回
	public final static byte BIND_SETTING_FUNCTION_CLEAN = 3;	// 玩家主动御下绑定
	public final static byte BIND_SETTING_FUNCTION_BIND = 4;	// 绑定 
	
	
	//地图上的NPC类型定义
	public final static byte BUILDING_NONE= 0x00;              //无
	public final static byte BUILDING_PALACE= BUILDING_NONE+1;        //宫殿
	public final static byte BUILDING_CAMP= BUILDING_PALACE+1;         //大本营  恢复，摆摊，保存位置
	public final static byte BUILDING_HOUSE = BUILDING_CAMP+1;          //民房
	public final static byte BUILDING_FACTORY_WOOD = BUILDING_HOUSE+1;     //木材工厂
	public final static byte BUILDING_FACTORY_STONE = BUILDING_FACTORY_WOOD+1;    //石头工厂
	public final static byte BUILDING_FACTORY_IRON = BUILDING_FACTORY_STONE+1;     //铁工厂
	public final static byte BUILDING_SKILLSHOP_EAST_KNIGHT = BUILDING_FACTORY_IRON+1; //东方骑士
	public final static byte BUILDING_SKILLSHOP_EAST_MASTER = BUILDING_SKILLSHOP_EAST_KNIGHT+1; //东方魔法师
	public final static byte BUILDING_SKILLSHOP_WEST_KNIGHT = BUILDING_SKILLSHOP_EAST_MASTER+1; //西方骑士 
	public final static byte BUILDING_SKILLSHOP_WEST_MASTER = BUILDING_SKILLSHOP_WEST_KNIGHT+1; //西方魔法师 
	public final static byte BUILDING_SHOP_ITEM = BUILDING_SKILLSHOP_WEST_MASTER+1;      //道具商店
	public final static byte BUILDING_SHOP_WEAPON = BUILDING_SHOP_ITEM+1;    //武器商店
	public final static byte BUILDING_SHOP_ARMOR = BUILDING_SHOP_WEAPON+1;          //防具商店

	//怪物攻击类型
	public final static byte ATKTYPE_STR = 0;// 近战物攻
	public final static byte ATKTYPE_RANGE_STR = ATKTYPE_STR+1;// 远程物攻
	public final static byte ATKTYPE_AGI = ATKTYPE_RANGE_STR+1;// 隐身攻击 
	public final static byte ATKTYPE_RANGE_AGI = ATKTYPE_AGI+1;// 远距离攻击
	public final static byte ATKTYPE_MAGIC = ATKTYPE_RANGE_AGI+1;// 攻击魔法
	public final static byte ATKTYPE_CURSE = ATKTYPE_MAGIC+1;// 诅咒
	public final static byte ATKTYPE_BLESS = ATKTYPE_CURSE+1;// 祝福

	//战斗类型
	public final static byte BATTLE_NORMAL = 0;// 普通
	public final static byte BATTLE_BOSS = BATTLE_NORMAL + 1;// BOSS
	public final static byte BATTLE_NPC = BATTLE_BOSS + 1;// NPC
	public final static byte BATTLE_VIP = BATTLE_NPC + 1;// VIP
	/**
	 * Inclusive bounds of the id block that isNetBattleID recognises, 10000 to 15000.
	 */
	private final static short BATTLE_NET_START = 10000;
	private final static short BATTLE_NET_END = 15000;

	//职业
	public final static byte JOB_RANGER = 1;			//猎人
	public final static byte JOB_XIUZHEN = 2;			//修真
	public final static byte JOB_WARRIOR = 3;			//战士
	public final static byte JOB_WIZARD = 4;			//法师
	public final static byte JOB_NEW = 5;			//结义

	/**
	 * Codes 7 to 9 are the ones isPetJob accepts. 6 and 10 are placeholders that jobText still
	 * names.
	 */
	public final static byte JOB_BACKUP2 = 6; 			//备用
	public final static byte JOB_PET_WIL = 7; 			//神附意志
	public final static byte JOB_PET_STR = 8; 			//神附力量
	public final static byte JOB_PET_AGI = 9; 			//神附敏捷
	public final static byte JOB_BACKUP3 = 10; 			//备用

	//职业物品ID，最后一位表示游戏职业
	public final static int ITEM_ID_RANGER   = 41100; //猎人
	public final static int ITEM_ID_XIUZHEN = 41101;          //修真
	public final static int ITEM_ID_WARRIOR = 41102;            //战士
	public final static int ITEM_ID_WIZARD  = 41103;          //魔法
	public final static int ITEM_ID_NEW      = 41104;          //结义
	public final static int ITEM_ID_JOB_START = 41100; //起始的ID
	public final static int ITEM_ID_JOB_END = 41110;  //结束的ID

	//头发    特殊类型SPECEAIL
	public final static int ITEM_ID_HAIR_START = 40100; //头发起始ID
	public final static int ITEM_ID_HAIR_END = 40199;  //头发结束ID

	//脸型    特殊类型SPECEAIL	
	public final static int ITEM_ID_FACE_START = 40200; //脸型起始ID
	public final static int ITEM_ID_FACE_END = 40249;  //脸型结束ID	


	/**************************** 背 包 检 查 **************************/
	public final static byte BAG_CHECKUP_RESULT_NEW = 1; //新增
	public final static byte BAG_CHECKUP_RESULT_UPDATE = 2; //更新 
	public final static byte BAG_CHECKUP_RESULT_ASK = 3; //确定背包的尺寸

	 /********************** 邮 件 标 题 *********************/
	 public static final short MAIL_TITLE_OTHER = 0; //其它

	 public static final short MAIL_TITLE_CONSUME = 2; //元宝消费

	 public static final short MAIL_TITLE_PASSNAME = 3; // 密码泄露处理信件	

	 public static final short MAIL_TITLE_ACTOR = 6;
	 public static final short MAIL_TITLE_ADVICE = 10; // 抱怨信           
	 public static final short MAIL_TITLE_CONSUME_ERROR = 1; //元宝消除错误
	 public static final short MAIL_TITLE_PASSWORD = 4; //密码更改
	 public static final short MAIL_TITLE_ITEM = 5; //道具奖励
	 public static final short MAIL_TITLE_BUG = 8; //BUG汇报
	 public static final short MAIL_TITLE_REPORT = 7; //玩家举报
	 public static final short MAIL_TITLE_NETWORD = 9; // 网络问题

	 // *************************************** 回合制相关 ****************************************/

	 public static final byte ANIME_NORMAL = 0;			// 小怪普通攻击
	 public static final byte ANIME_ALL = 1;				// 法术全体攻击
	 public static final byte ANIME_POINT = 2;			// 单点攻击
	 public static final byte ANIME_FRONT = 3;			// 法术正面攻击

	 /**
	  * The second anime group classifies the action (physical, magic, item use) rather than its
	  * area.
	  */
	 public static final byte ANIME_TYPE_PHYSIC = 0;	// 物理攻击
	 public static final byte ANIME_TYPE_MAGIC = 1;		// 魔法攻击
	 public static final byte ANIME_TYPE_USE_ITEM = 2;	// 使用物品
	 public static final byte ANIME_TYPE_BACKUP = 3;	// 备用

	 /** 普通事件配置类型 */
	 public static final int CONDITION_NONE = 0;					// 无条件
	 public static final int CONDITION_HP_BELOW = 1;				// 基于HP智力平均值小于事件值时
	 public static final int CONDITION_HP_HIGH = 2;				// 基于HP智力平均值大于事件值时
	 public static final int CONDITION_HELP_RATE = 3;			// 基于HP智力平均值大于事件值几率的状态
	 public static final int CONDITION_ROUND = 4;				// 根据个数判断(回合数)
	 public static final int CONDITION_PLAYER_COUNT = 5;			// 根据个数判断(玩家个数)
	 public static final int CONDITION_MONSTER_COUNT = 6;		// 根据个数判断(类型的怪数量)

	 /***** 回合制客户端Buffer数据 *****/
	 public static final byte BUFFER_NONE = 0;				// 无
	 public static final byte BUFFER_POISON = 1;				// 中毒
	 public static final byte BUFFER_BURN = 2;				// 灼伤
	 public static final byte BUFFER_BLOOD = 3;				// 流血
	 public static final byte BUFFER_ATTR_DOWN = 4;			// 属性下降
	 public static final byte BUFFER_BLOCK_TALK = 5;			// 禁言
	 public static final byte BUFFER_BLOCK_SKILL = 6;		// 禁技力
	 public static final byte BUFFER_SILENCE = 7;			// 沉默
	 public static final byte BUFFER_STUN = 8;				// 肉体定住
	 public static final byte BUFFER_CHAO = 9;				// 灵魂定住    CHAO 麻痹，但是在一个回合后就会消除
	 public static final byte BUFFER_WEAK = 10;				// 虚弱
	 public static final byte BUFFER_ATTR_UP = 11;			// 属性上升
	 public static final byte BUFFER_ADD_MP = 12;			// 回蓝
	 public static final byte BUFFER_ADD_HP = 13;			// 回血
	 public static final byte BUFFER_HIDE = 14;				// 隐身
	 public static final byte BUFFER_RESIST_MAGIC = 15;		// 防术
	 public static final byte BUFFER_RESIST_PHYSIC = 16;		// 防物
	 public static final byte BUFFER_RESIST_SILENCE = 17;	// 抗沉默
	 public static final byte BUFFER_RESIST_STUN = 18;		// 抗眩晕
	 public static final byte BUFFER_RESIST_CHAO = 19;		// 抗CHAO
	 /**
	  * While a unit carries this buffer's bit, processBattlePower drops every debuff status,
	  * before checking any of the individual resist buffers.
	  */
	 public static final byte BUFFER_RESIST_DEBUFF = 20;		// 抗负面效果
	 /**
	  * Carrying this bit blocks every status except 0, BUFFER_TYPE_BUFF and BUFFER_TYPE_DEBUFF,
	  * whether it is a buff or a debuff.
	  */
	 public static final byte BUFFER_INVINCIBLE = 21;		// 无敌
	 public static final byte BUFFER_RESIST_TALK = 22;		// 抗禁言
	 public static final byte BUFFER_RESIST_SKILL = 23;		// 抗封技
	 public static final byte BUFFER_RESIST_WEAK = 24;		// 抗虚弱
	 /**
	  * These two are classification results returned by getBufferType rather than effects.
	  * processBattlePower lets them through even under invincibility.
	  */
	 public static final byte BUFFER_TYPE_BUFF = 25;			// buffer
	 public static final byte BUFFER_TYPE_DEBUFF = 26;		// debuffer
	 /**
	  * Ids 27 to 29 are the statuses that processBattlePower clears to 0 when the unit's matching
	  * tab flag is already set. The numeric change still applies; only the status is dropped.
	  */
	 public static final byte BUFFER_RESIST_DIE_1HP = 27;	// 在这段时间内，任何物理治疗的HP都是1
	 public static final byte BUFFER_RESIST_DIE_FULLHP = 28;	// 在这段时间内，任何物理治疗的HP都是总体HP
	 public static final byte BUFFER_RESIST_DIE_DELAY = 29;	// 在这段时间内，如果挂，1秒后复活
	 /**
	  * The bit value of id 30 is 1 << 30, the highest buffer bit that still gives a positive int.
	  * processBattleReborn refuses a unit that carries it, and addBufferBySpecial records it even
	  * on a dead unit.
	  */
	 public static final byte BUFFER_DIE_CANNOT_RELIVE = 30;	// 必死，无法复活技能
	 public final static byte GAME_TYPE_PLUMBER = 1;  		//水管工
	 public final static byte GAME_TYPE_GUESS = 0;//猜谜语
	 /**
	  * isFurnaceShop uses FURNACE_START inclusive and FURNACE_END exclusive, so furnace shops are
	  * 11001 to 11039. FURNACE_COUNTRY_START is not read in the code shown.
	  */
	 public final static short FURNACE_START = 11001;//熔炼炉起始及结束ID
	 public final static short FURNACE_COUNTRY_START = 11020;//熔炼炉起始及结束ID
	 public final static short FURNACE_END = 11040;
	 public final static int LOGIN_DATA_FLAG = 5308478;
	 public final static int JUMP_MAP_DATA_FLAG = 64;

	/**
	 * Game-wide constants.
	 */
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

    /**
     * Rank codes 0 to 11 index rankText. getRankString shows "--" for 0. RANK_NO_RANK at 100 lies
     * outside the table, so it renders as an empty string.
     */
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
    static public final byte RANK_NO_RANK = 100;// 没有帝国阶级

    /**
     * Start ids that pair with the MAP_ID_END_* values declared at the top of the class. The end
     * values appear first in the file.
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
    static public final byte RELATION_MASTER = 3;
    static public final byte RELATION_PRENTICE = 4;


    /**
     * 师徒
     */
    public static final int MASTER_FLAG_NONE = 0;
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
    private static final int PLAYER_DATA_FLAG = 5242942;
    public static final int NEW_SCENE_DATA_FLAG = 15360;

    /**
     * NEARSTR has seven entries, so codes 0 to 6 have text. NEAR_MY_TEAM at 7 falls outside it,
     * and getNearStr returns "near_7".
     */
    public static final byte NEAR_ALL = 0;
    public static final byte NEAR_SHOP = 1; // 商城道具
    public static final byte NEAR_ENCHANT_SHOP = 2; // 附魔道具
    public static final byte NEAR_TEAM = 3; // 附近组队
    public static final byte NEAR_FIGHT = 4; // 附近PK
    public static final byte NEAR_PHOTO = 5; // 附近宠物,坐骑
    public static final byte NEAR_NULL = 6; // 没关系
    public static final byte NEAR_MY_TEAM = 7; // 仅仅本队附近


    /**
     * Event codes for popup requests between players. isNeedLockVerify exempts the values 1, 2 and
     * 3, which are the team invite, team apply and PK request codes.
     */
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
     * The 100-block codes are kept apart from the player-to-player events above.
     */
    public static final byte PLAYER_EVENT_MAIL = 100;
    public static final byte PLAYER_EVENT_ACTIVITY_LIST = 102;
    public static final byte PLAYER_EVENT_TOURIST_MODIFY = 101;


    /*
     * 选择弹出的返回
     */
    public static final byte PLAYER_EVENT_CHOOSE_YES = 1;
    public static final byte PLAYER_EVENT_CHOOSE_NO = 2;


    /**
     * 商店类型
     */
    public static final byte PLAYER_SHOP_TYPE_NORMAL = 0;
    public static final byte PLAYER_SHOP_TYPE_ENCHANT = 1;


    /** --------属性(powers)---------- */
    /** 0-info */
    public static final byte POWER_NONE = 0;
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
    /**
     * From here the flat id is always 30 more than its percent id: 53/23, 54/24, and so on up to
     * 78/48. processBattlePower maps both members of a pair to the same attribute slot.
     */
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
    /**
     * Its value is a buffer id. processBattlePower removes that status, and getPowerDesc names it
     * through getBufferString.
     */
    public static final short POWER_REMOVE_STATUS = 79;
    /**
     * Rebirth powers. The flat form adds the same value to HP and MP; POWER_RECOVER_PERCENT
     * further down takes a percentage of each maximum.
     */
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
     * World HP/MP powers that processWorldPower handles outside battle. The two percent ids take
     * attributes 29 and 30 as their base.
     */
    public static final short POWER_HP_PERCENT = 50;
    public static final short POWER_HP = 49;
    public static final short POWER_MP_PERCENT = 52;
    public static final short POWER_MP = 51;

    /**
     * Item-use powers from 99 up. Several of them render fixed text or an empty string in
     * getPowerDesc.
     */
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
     * Extra-attack powers per weapon class. processBattlePower applies each one only when the
     * equipped weapon type matches, and the ALL variant has no weapon test.
     */
    public static final short POWER_SWORD_ATK_TIME = 122;
    public static final short POWER_BLADE_ATK_TIME = 123;
    public static final short POWER_HEAVY_ATK_TIME = 124;
    public static final short POWER_LANCE_ATK_TIME = 125;
    public static final short POWER_STAFF_ATK_TIME = 126;
    public static final short POWER_HAND_ATK_TIME = 127;
    public static final short POWER_BOW_ATK_TIME = 128;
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

    /**
     * Target reductions 151 to 156. getPowerDesc writes them with an inverted sign, so a positive
     * total reads as a minus.
     */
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

    /**
     * Ids 167 to 173 cover task experience and the powers that ignore one of the target's
     * defences.
     */
    public static final short POWER_EXP_MISSION_BY_TIME = 167;        //添加任务经验的几率(玩家等级)
    public static final short POWER_IGNORE_BACK = 168;                 //无视物防
    public static final short POWER_IGNORE_MAGIC_BACK = 169;         //魔防无视
    public static final short POWER_IGNORE_BLOCK = 170;                 //忽略格挡
    public static final short POWER_IGNORE_INSIGHT = 171;             //忽略洞察
    public static final short POWER_IGNORE_WIL = 172;                 //忽略坚韧
    public static final short POWER_IGNORE_TOUCH = 173;                //忽略深识

    /**
     * Ids 174 to 186 are mostly item and drop-rate powers. getPowerDesc renders several of them as
     * an empty string.
     */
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
     * The 300 block gives currency or items directly. getPowerDesc has no case for these, so they
     * render through its default text.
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
    public static final int SETTING_MAP_PLAYER_LOAD_20 = 1 << 30;// 0x40000000
    /**
     * 游戏设置-结束
     */
    public static final int SETTING_GLOBAL_END = 30;

    /**
     * 第一次买时候用的id
     */
    public static final short SHOP_MARKETPLACE = 4;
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

    /**
     * Search categories 1 to 13. goodsType maps the display index in goodsTypeText to these codes
     * and moves BALL (13) to index 7.
     */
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

    /**
     * Level filter codes. goodsLevelText covers 0 to 8, so getGoodsLevelText falls back to its
     * first entry for SEARCH_LEVEL_80_90 (9).
     */
    public static final byte SEARCH_LEVEL_ALL = 0;
    public static final byte SEARCH_LEVEL_1_10 = 1;
    public static final byte SEARCH_LEVEL_10_20 = 2;
    public static final byte SEARCH_LEVEL_20_30 = 3;
    public static final byte SEARCH_LEVEL_30_40 = 4;
    public static final byte SEARCH_LEVEL_40_50 = 5;
    public static final byte SEARCH_LEVEL_50_60 = 6;
    public static final byte SEARCH_LEVEL_60_70 = 7;
    public static final byte SEARCH_LEVEL_70_80 = 8;
    public static final byte SEARCH_LEVEL_80_90 = 9;

    /**
     * Member filter codes 0 to 3 index searchMemText.
     */
    public static final byte SEARCH_MEM_ALL = 0;
    public static final byte SEARCH_MEM_ONLINE = 1;
    public static final byte SEARCH_MEM_UN_ONLINE = 2;
    public static final byte SEARCH_MEM_APPLY = 3;

    /**
     * Sort field and direction. The two directions are the signs -1 and 1, so a caller can
     * multiply a comparison result by them.
     */
    public static final byte SEARCH_SORT_OBJ_PRICE = 1;
    public static final byte SEARCH_SORT_OBJ_CREATETIME = 2;
    public static final byte SEARCH_SORT_TYPE_DESC = -1;
    public static final byte SEARCH_SORT_TYPE_ASC = 1;


    /**
     * 怪物强化类型常量
     */
    public static final byte MONSTER_NORMAL = 0;//普通
    public static final byte MONSTER_ELITE = 1;//精英
    public static final byte MONSTER_BOSS = 2;//boss
    public static final byte MONSTER_HIGHER_BOSS = 3;//高级boss
    public static final byte MONSTER_HIGHEST_BOSS = 4;//最高级的boss(镇妖塔)

    /**
     * 佣兵
     */
    public static final short MERCENARY_FIGHT_TYPE_STR = 0;//力量
    public static final short MERCENARY_FIGHT_TYPE_BLESS = 1;//保护
    public static final short MERCENARY_FIGHT_TYPE_DEF = 2;//防御
    public static final short MERCENARY_FIGHT_TYPE_CURSE = 3;//诅咒

	/**
	 * Declares shop identifiers, skill areas, weapon, type and position codes, and the display
	 * text tables used for skills, grades, monsters, goods and donations.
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
	/**
	 * isSkyArenaShop takes 10901 to 10909. The end is exclusive, and the block sits between the
	 * compose and pet ranges.
	 */
	public static final short SHOP_SKY_END = 10910;
	public static final short SHOP_SKY_START = 10901;
	/**
	 * isSoldierShop accepts 20001 to 21999 and isCountrySoldierShop 21000 to 21999, so every
	 * country soldier shop is also a soldier shop.
	 */
	private static final short SHOP_SOLDIER_COUNTRY_START = 21000;
	private static final short SHOP_SOLDIER_END = 21999;
	private static final short SHOP_SOLDIER_START = 20001;
	/**
	 * isArenaShop accepts 10020 to 10029, with the end excluded.
	 */
	public static final short SHOP_SPORT_END = 10030;
	public static final short SHOP_SPORT_START = 10020;
	/**
	 * The inclusive bounds of the range test that follows isVipShop, 2021 to 2040 and 23021 to
	 * 23040. That method writes the same numbers as literals instead of reading these fields.
	 */
	private static final short SHOP_SUPER_QQ_COUNTRY_END = 23040;
	private static final short SHOP_SUPER_QQ_COUNTRY_START = 23021;
	private static final short SHOP_SUPER_QQ_END = 2040;
	private static final short SHOP_SUPER_QQ_START = 2021;
	/**
	 * isVipShop tests 2000 to 2020 and 23000 to 23020 inclusively, repeating these bounds as
	 * literals, so changing a constant here does not change that test.
	 */
	private static final short SHOP_VIP_COUNTRY_END = 23020;
	private static final short SHOP_VIP_COUNTRY_START = 23000;
	private static final short SHOP_VIP_END = 2020;
	private static final short SHOP_VIP_START = 2000;

	/**
	 * Grade names indexed by grade 0 to 4. getGradeString substitutes a pet-specific word for
	 * grade 1 and returns "Tất cả" for anything out of range.
	 */
	public static final String[] gradeText = { "Thường", "Tinh chế", "Hiếm có",
			"Sử thi", "T.thuyết" };
	/**
	 * Values index skillTypeText: 1 passive, 2 its "Tự động" entry, 3 active, and 4 the last
	 * entry. OTHER and ROUND share 2, so they cannot be told apart by value.
	 */
	public final static byte SKILL_TYPE_PASSIVE = 1;
	public final static byte SKILL_TYPE_ACTIVE = 3;
	public final static byte SKILL_TYPE_OTHER = 2;
	public final static byte SKILL_TYPE_ROUND = 2;
	public static final byte SKILL_TYPE_FORMATION = 4;

	public final static byte SKILL_TYPE_PET = 1;

	public static final byte SKILL_TYPE_PLAYER = 0;

	/**
	 * The result codes of getTypeBySkillID. They are chosen by which id block a skill id falls in.
	 */
	public static final byte SKILL_ID_TYPE_PLAYER = 0;
	public static final byte SKILL_ID_PET_NORMAL_TALENT = 1;
	public static final byte SKILL_ID_PET_LEARN_TALENT = 2;
	public static final byte SKILL_ID_OTHER = 3;

	/**
	 * Exclusive upper bounds of the skill id blocks: players below 5000, pet normal talents 5000
	 * to 5999, learned talents 6000 to 6999, and the rest above.
	 */
	private static final short SKILL_END_PLAYER = 5000;
	private static final short SKILL_END_PET_NORMAL_TALENT = 6000;
	private static final short SKILL_END_PET_LEARN_TALENT = 7000;
	private static final short SKILL_END_OTHER = 10000;

	/**
	 * Skill shop blocks used by getTypeBySkillShopID and isCountrySkillShop. Player shops are 1 to
	 * 1999 with a country sub-block of 1500 to 1999, and pet shops are 2000 to 3999 with 3500 to
	 * 3999 for the country.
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

	/**
	 * Positions 0 to 2 index skillPositionText.
	 */
	public static final byte SKILL_POS_STAND = 0;
	public static final byte SKILL_POS_FRONT = 1;
	public static final byte SKILL_POS_CENTER = 2;

	/**
	 * Weapon restriction codes 0 to 22 index skillWeaponText, whose 23 entries line up with them.
	 */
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
	 * Skill areas 0 to 9 are the generic shapes. 10 to 19 repeat them on the enemy side and 20 to
	 * 29 on the caster's side, which is the +10 and +20 offsets that getSearchTypeByArea and
	 * getSkillAreaPlayerNum rely on.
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

	/**
	 * Area 30 targets the caster alone. processBattlePower skips the keep-out shield for skills
	 * with this area, and getSearchTypeByArea maps it to SKILL_AREA_SEARCH_MY_SELF.
	 */
	public final static byte SKILL_AREA_MY_SELF = 30;

	/**
	 * Areas 31 to 34 pick one unit by current HP. getSearchTypeByArea sends the first two to the
	 * enemy search and the last two to the friend search.
	 */
	public final static byte SKILL_AREA_ENEMY_HP_LEAST = 31;
	public final static byte SKILL_AREA_ENEMY_HP_MOST = 32;

	public final static byte SKILL_AREA_ME_HP_LEAST = 33;
	public final static byte SKILL_AREA_ME_HP_MOST = 34;

	/**
	 * Area 35 targets the owner, so getSearchTypeByArea maps it to SKILL_AREA_SEARCH_MY_OWNER (4).
	 */
	public final static byte SKILL_AREA_MY_OWNER = 35;

	public final static byte SKILL_AREA_ME_ALL_NO_SELF = 36;

	public final static byte SKILL_AREA_ALL_NO_SELF = 37;

	/**
	 * Area 38 covers a pet and its owner. getSkillAreaPlayerNum counts it as two units, and
	 * getSearchTypeByArea leaves it at 0.
	 */
	public static final byte SKILL_AREA_PLAYER_AND_PET = 38;
	/**
	 * These are exactly the values getSearchTypeByArea returns, 0 to 4.
	 */
	public final static int SKILL_AREA_SEARCH_ALL = 0;
	public final static int SKILL_AREA_SEARCH_ENEMY = 1;
	public final static int SKILL_AREA_SEARCH_FRIEND = 2;
	public final static int SKILL_AREA_SEARCH_MY_SELF = 3;
	public final static int SKILL_AREA_SEARCH_MY_OWNER = 4;

	/**
	 * Cursor sizes 1 to 6, with -1 for all units. That matches the -1 that getSkillAreaPlayerNum
	 * returns for whole-side areas.
	 */
	public final static byte SKILL_AREA_CURSOR_1 = 1;
	public final static byte SKILL_AREA_CURSOR_2 = 2;
	public final static byte SKILL_AREA_CURSOR_3 = 3;
	public final static byte SKILL_AREA_CURSOR_4 = 4;
	public final static byte SKILL_AREA_CURSOR_5 = 5;
	public final static byte SKILL_AREA_CURSOR_6 = 6;

	public final static byte SKILL_AREA_CURSOR_ALL = -1;
	/**
	 * Index 0 is blank because skill types start at 1.
	 */
	public final static String skillTypeText[] = { "", "Bị động", "Tự động",
			"Chủ động", "Lãng quên" };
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
	 * Thirty-nine entries, one for each SKILL_AREA code 0 to 38. getSkillAreaString falls back to
	 * "skillArea_" plus the code outside that span.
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

	public final static String skillPositionText[] = { "Tại chỗ",
			"Trước mục tiêu", "Trung tâm" };

	/**
	 * The lowercase letter span used as area prefixes. checkID and the area id helpers write the
	 * same bounds as character literals.
	 */
	public static final short startChar = 'a', endChar = 'z';
	public final static int SPRITE_USE_ITEM = 1215;;
	public final static int SIMPLE_FLASH_DATA_FLAG = 0x40;
	public static final byte SUCCESS = 1;

	/**
	 * Grade filter values. The leading -1 sits in front of grades 0 to 4, so this array has one
	 * more entry than gradeText.
	 */
	public static final byte[] gradeGoods = { -1, 0, 1, 2, 3, 4 };

	/**
	 * One entry per CONDITION code 0 to 6. %U is the marker where the event value goes.
	 */
	public static final String[] monsterAIConditionText = new String[] { "Không điều kiện",
			"HP nhỏ hơn %U phần trăm",
			"HP lớn hơn %U phần trăm",
			"%U phần trăm thực hiện",
			"Chiến trường đã thực hiện lớn hơn %U hiệp đấu",
			"Số lượng người chơi sống lớn hơn %U",
			"Số lượng quái sống lớn hơn %U",
	};

	/**
	 * Seventeen entries: a blank index 0 and one line for each AI code 1 to 16.
	 */
	public static final String[] monsterAIText = new String[] { "",
			"Kẻ địch thù hận ít nhất",
			"Kẻ địch thù hận cao nhất",
			"Kẻ địch HP thấp nhất",
			"Kẻ địch HP cao nhất",
			"Kẻ địch tốc độ thấp nhất",
			"Kẻ địch tốc độ cao nhất",
			"Đội hữu HP thấp nhất",
			"Đội hữu HP cao nhất",
			"Đội hữu tốc độ thấp nhất",
			"Đội hữu tốc độ cao nhất",
			"Địch ngẫu nhiên",
			"Đội hữu ngẫu nhiên",
			"Bản thân",
			"Đội hữu đã chết ngẫu nhiên",
			"Người sống (trừ bản thân) ngẫu nhiên",
			"Bỏ chạy",
	};

	/**
	 * One entry per MONSTER_* strength code 0 to 4.
	 */
	public static final String[] monsterTypeText = new String[] { "Thường",
			"Tinh anh",
			"BOSS",
			"BOSS cao cấp",
			"BOSS viễn cổ",
	};

	/**
	 * One entry per battle type 0 to 3.
	 */
	public static final String[] monsterGroupTypeText = new String[] { "Chiến đấu thường quy",
			"Chiến đấu BOSS",
			"Chiến đấu thường quy dẫn theo NPC",
			"Chiến đấu thường quy mang theo VIP" };

	/**
	 * Thirty-six entries matching item types 0 to 35. getItemTypeString returns "itemtype_" plus
	 * the code outside that span.
	 */
	public static final String[] itemTypeText = new String[] { "Đầu", "Áo", "Quần", "Vai", "Đai", "Lưng", "Hài", "Găng", "Vòng", "Nhẫn", "Bùa", "Thú cưỡi",
			"Thời trang", "Kiếm đơn thủ", "Kiếm song thủ", "Đao đơn thủ", "Đao song thủ", "Vũ khí nhẹ", "Vũ khí nặng", "Trượng", "Vũ khí dài", "Nỏ nhẹ",
			"Nỏ nặng", "Cung tiễn", "Tay phụ", "Vật phẩm nhiệm vụ", "Đạo cụ chiến đấu", "Đạo cụ thế giới", "Đạo cụ thường", "Vật liệu kiến trúc",
			"Bảo thạch", "Sách kĩ năng", "Trân thú", "Đặc thù", "Pháp khí", "Chờ định nghĩa" };

	/**
	 * Indexed by SEX_MALE and SEX_FEMALE.
	 */
	public static final String[] sexTEXT = new String[] { "Nam", "Nữ" };
	/**
	 * Indexed by RACE_EAST and RACE_WEAT. getRaceString falls back to "race_" plus the number.
	 */
	public static final String[] raceText = new String[] { "Đông Phương", "Tây Phương" };
	/**
	 * Eleven names for job codes 0 to 10, with a blank at 0.
	 */
	public static final String[] jobText = new String[] { "", "H.Khách", "T.Chân", "Ch.sĩ", "P.sư", "Hiền Giả", "Võ Thánh", "Duệ Trí", "Dũng Mãnh", "Tấn Tiệp",
			"Bí ẩn" };
	/**
	 * Only jobs 1 to 4 have a description. getJobInfoString returns "jobinfo_" plus the code for 5
	 * and above.
	 */
	public static final String[] jobInfoText = new String[] {
			"",
			"\t\t  Hiệp Khách coi trọng tu luyện nội công và kiếm thuật. Có năng lực sát thương chớp nhoáng.Hiệp Khách chú trọng tăng /cFFA500Nhanh Nhẹn/p, có thể giúp Hiệp Khách tăng điểm bạo kích và sát thương xuyên kích.",
			" Tu Chân coi trọng tu luyện tinh thần, giỏi phù thuật và các loại thuật ngũ hành, giúp đội hữu hồi phục và tăng năng lực toàn đội.Tu Chân chú trọng tăng /cFFA500Thể Lực/p và /cFFA500Cảm Trí/p, Thể Lực có thể giúp Tu Chân có điểm HP cao,Cảm Trí sẽ giúp họ có được sức kháng ma pháp mạnh.",
			"        Chiến Sĩ có thể đánh cận chiến, dùng sức mạnh cường đại đẩy lui địch, có thể dụng quang hoàn sức mạnh bảo vệ giúp đội hữu xóa bỏ ma pháp bất lợi.Chiến Sĩ chú trọng tăng /cFFA500Sức Mạnh/p, nó có thể giúp Chiến Sĩ có sức sát thương mạnh hơn và điểm HP cao hơn.",
			"       Pháp Sư có lực tinh thần mạnh, có thể tiến hành tấn công ma pháp phạm vi rộng. Pháp Sư chú trọng tăng /cFFA500Trí Lực/p, nó có thể giúp pháp sư có sức sát thương ma pháp và điểm MP cao, đồng thời năng lực kháng ma pháp càng mạnh." };

	/**
	 * Row index is the race and column index is the choice. getJobByRace(0, 1) returns 2, and
	 * getJobByRace(1, 0) returns 3.
	 */
	private final static byte[][] raceJobList = new byte[][] { // 职业列表定义,按种族顺序依次填入
	{ 1, 2 }, { 3, 4 } };

	/**
	 * Twelve entries for ranks 0 to 11. Index 0 is never shown, because getRankString prints "--"
	 * for it.
	 */
	public static final String[] rankText = new String[] { "Không hạn chế", "Q.Vương", "Tể Tướng", "Nguyên Soái", "Tướng Quân",
			"Lãnh Chủ",     "Quý Tộc","Bá Tánh",    "Binh Sĩ",   "Viện Quân",  "Bá tước",    "Tử tước"  };
	/**
	 * Fourteen entries for building codes 0 to 13. Index 0 is replaced by "Lv" or "Q.Gia"
	 * depending on which getter is used.
	 */
	public static final String[] buildingText = new String[] { "Bảng Quốc Lực", // 000
			"Hoàng Cung", // 001
			"Quân Doanh", // 002
			"Nhà Dân", // 003
			"Xưởng Gỗ", // 004
			"Xưởng Đá", // 005
			"Xưởng Sắt", // 006
			"Sở Kĩ Năng Kiếm Khách",// 007
			"Sở Kĩ Năng Tu Chân", // 008
			"Sở Kĩ Năng Chiến Sĩ", // 009
			"Sở Kĩ Năng Pháp Sư", // 010
			"Tiệm Đạo Cụ", // 011
			"Tiệm Vũ Khí", "Tiệm Phòng Cụ",
	};
	/**
	 * Indexed by SEARCH_MEM_ALL through SEARCH_MEM_APPLY.
	 */
	public static final String[] searchMemText = new String[] { "Sở hữu", "Online", "Offline", "Yêu cầu" };
	/**
	 * Seven names for attack types 0 to 6.
	 */
	public static final String[] AtkTypeText = new String[] { "Chém gần", "Chém xa", "Đâm gần", "Đâm xa", "Ma công", "Phù chú", "Chúc phúc" };

	/**
	 * Thirty-one short names, one per buffer id 0 to 30. getBufferString also uses this table to
	 * name the status removed by power 79 or 88.
	 */
	public static final String[] bufferText = new String[] { "Không", //0
			"Trúng Độc", //1
			"Hỏa Thiêu", //2
			"Mất Máu", //3
			"Giảm thuộc tính", //4
			"Cấm Ngôn", //5
			"Phong Kĩ", //6
			"Phong Ma", //7
			"Định Thân", //8
			"Hỗn Loạn", //9
			"Suy Yếu", //10
			"Tăng thuộc tính", //11
			"Hồi MP duy trì", //12
			"Hồi HP duy trì", //13
			"Ảo Ảnh", // 14
			"Vô hiệu Ma Công",
			"Vô hiệu Vật Lý",
			"Miễn Phong Ma",
			"Miễn Định Thân",
			"Miễn Hỗn Loạn",
			"Miễn mọi giảm ích",
			"Vô Địch",
			"Miễn Cấm Ngôn",
			"Miễn Phong Kĩ",
			"Miễn Suy Yếu",
			"Tăng Ích",
			"Giảm Ích",
			"Tâm Bất Tử",
			"Cải Tử Hoàn Sinh",
			"Rối Tử Vong",
			"Xua đuổi",
	};

	/**
	 * Longer descriptions, again 31 entries, so any buffer id valid for bufferText is valid here
	 * too.
	 */
	public static final String[] bufferInfoText = new String[] { "Không", //0
			"Trúng Độc", //1
			"Hỏa Thiêu ", //2
			"Mất Máu", //3
			"Giảm thuộc tính", //4
			"Cấm Ngôn", //5
			"Phong Kĩ",  //6
			"Phong Ma", //7
			"Định Thân", //8
			"Hỗn Loạn", //9
			"Suy Yếu", //10
			"Tăng thuộc tính", //11
			"Hồi MP duy trì", //12
			"Hồi HP duy trì", //13
			"Không thể bị kĩ năng tập thể đánh trúng",
			"Ma Công vô hiệu",
			"Vật Lý vô hiệu",
			"Hiệu ứng Phong Ma vô hiệu",
			"Hiệu ứng Định Thân vô hiệu",
			"Hiệu ứng Hỗn Loạn vô hiệu",
			"Miễn mọi giảm ích",
			"Vô Địch",
			"Hiệu ứng Cấm Ngôn vô hiệu",
			"Hiệu ứng Phong Kĩ vô hiệu",
			"Hiệu ứng Suy Yếu vô hiệu",
			"Tăng ích",
			"Giảm ích",
			"Sau khi chết, hồi sinh và hồi phục 1 điểm HP. 1 trận chiến chỉ có tác dụng 1 lần",
			"Sau khi chết, hồi sinh và hồi phục toàn bộ MP, 1 trận chiến chỉ có tác dụng 1 lần",
			"Khi HP= 0, không chết ngay. Khi hiệp đấu kết thúc mới kích hoạt hiệu ứng chết.",
			"Hồi Sinh, Tâm Bất Tử, Cải Từ Hoàn Sinh không có tác dụng với trân thú này.",
	};
	/**
	 * Four entries for MERCENARY_FIGHT_TYPE 0 to 3.
	 */
	public static final String[] mercenaryFight = new String[] { "Mãnh công", "Trị liệu", "Bảo vệ", "Phù chú" };

	/**
	 * Fourteen tab names for the goods search. goodsType turns a tab index into the
	 * SEARCH_ITEM_TYPE code to query.
	 */
	public static final String[] goodsTypeText = new String[] { "Tất cả", "Kiếm", "Đao", "Trượng", "Cung", "Vũ khí nặng", "Vũ khí đặc thù", "Pháp khí", "Hộ giáp", "Sức phẩm",
			"Pet", "Khảm", "Vật liệu", "Khác" };
	/**
	 * Tab index to search code. Tab 7 maps to 13 (SEARCH_ITEM_TYPE_BALL) and tab 8 to 7
	 * (SEARCH_ITEM_TYPE_ARMOR), because the ball tab is listed before armor.
	 */
	public static final int[] goodsType = new int[] { 0, 1, 2, 3, 4, 5, 6, 13, 7, 8, 9, 10, 11, 12 };
	/**
	 * Thirteen icons against fourteen tabs. getGoodsIcon returns the last icon for any index it
	 * rejects.
	 */
	public static final int[] goodsIcon = new int[] { 6, 4, 14, 5, 0, 12, 40, 11, 20, 25, 32, 30, 35 };
	/**
	 * Purchase tab names. Index 0 is the "--" entry that purchaseType maps to -1.
	 */
	public static final String[] purchaseTypeText = new String[] { "--", "Khảm", "Vật liệu", "Vật phẩm nhiệm vụ", "Khác" };
	public static final byte[] purchaseType = new byte[] { -1, 1, 2, 3, 4 };
	/**
	 * Four icons. getPurchaseIcon returns the first one for any index it rejects.
	 */
	public static final int[] purchaseIcon = new int[] { 34, 30, 32, 35 };
	/**
	 * Nine level labels for SEARCH_LEVEL 0 to 8.
	 */
	public static final String[] goodsLevelText = new String[] { "Tất cả", "Lv 1-10", "Lv 11-20", "Lv 21-30", "Lv 31-40", "Lv 41-50", "Lv 51-60", "Lv 61-70",
			"Lv 71-80" };
	/**
	 * Seven labels for NEAR codes 0 to 6. getNearStr returns "near_" plus the index beyond that.
	 */
	public static final String NEARSTR[] = new String[] { "Lọc", "Bày bán", "摆摊", "Tổ đội", "Chiến đấu", "Hình", "Nhàn rỗi" };
	/**
	 * Index 0 is blank because admin levels start at ADMIN_1.
	 */
	public static final String[] ADMINSTR = new String[] { "", "Quản lý game", "Quản lý thư", "Quản lý giao dịch", "Quản lý quốc gia" };
	/**
	 * Eleven labels aligned with COUNTRY_COMMAND codes 0 to 10.
	 */
	public static final String[] countryBooks = new String[] { "", "Sửa", "Tăng phồn vinh", "Đổi tư nguyên", "Tăng số dan", "Tăng đất trống", "Tăng điểm quan lực",
			"Tăng quan lực (Đất tiêu hao)", "Cài lại nhiệm vụ quốc gia trong ngày", "Tăng Phồn Vinh", "Cưỡng chế tấn công" };

	/**
	 * Each row is a pair of labels, cost then reward. The parallel _VALUE table holds the matching
	 * {donate type, amount}.
	 */
	public static final String[][] DONATE_MONEY3 = new String[][] { { "1 vạn Đồng", "Không" }, { "10 vạn Đồng", "Không" }, { "100 vạn Đồng", "Không" }, };
	/**
	 * Row i pairs with label row i. DONATE_MONEY3_VALUE[1] is {1, 100000}: type 1
	 * (DONATE_TYPE_MONEY3) with an amount of 100000.
	 */
	public static final int[][] DONATE_MONEY3_VALUE = new int[][] { { 1, 10000 }, { 1, 100000 }, { 1, 1000000 }, };
	public static final String[][] DONATE_MONEY1 = new String[][] { { "10 Vàng", "10 Độ Cống Hiến" }, { "50 Vàng", "50 Độ Cống Hiến" }, { "100 Vàng", "100 Độ Cống Hiến" },
			{ "500 Vàng", "500 Độ Cống Hiến" }, { "1000 Vàng", "1000 Độ Cống Hiến" } };
	/**
	 * All rows carry type 2 (DONATE_TYPE_MONEY1). The amounts 10 to 1000 match the gold figures in
	 * the labels.
	 */
	public static final int[][] DONATE_MONEY1_VALUE = new int[][] { { 2, 10 }, { 2, 50 }, { 2, 100 }, { 2, 500 }, { 2, 1000 } };
	public static final String[][] DONATE_WOOD = new String[][] { { "5 Gỗ", "1 Độ Cống Hiến" }, { "50 Gỗ", "10 Độ Cống Hiến" }, { "500 Gỗ", "100 Độ Cống Hiến" } };
	/**
	 * Wood, stone and iron tables share the amounts 5, 50 and 500 and differ only in the type
	 * code, 3, 4 or 5.
	 */
	public static final int[][] DONATE_WOOD_VALUE = new int[][] { { 3, 5 }, { 3, 50 }, { 3, 500 } };
	public static final String[][] DONATE_STONE = new String[][] { { "5 Đá", "1 Độ Cống Hiến" }, { "50 Đá", "10 Độ Cống Hiến" }, { "500 Đá", "100 Độ Cống Hiến" } };
	public static final int[][] DONATE_STONE_VALUE = new int[][] { { 4, 5 }, { 4, 50 }, { 4, 500 } };
	public static final String[][] DONATE_IRON = new String[][] { { "5 Sắt", "1 Độ Cống Hiến" }, { "50 Sắt", "10 Độ Cống Hiến" }, { "500 Sắt", "100 Độ Cống Hiến" } };
	public static final int[][] DONATE_IRON_VALUE = new int[][] { { 5, 5 }, { 5, 50 }, { 5, 500 } };

	/**
	 * The one non-final static field, so a change made by any caller is seen by all. Its start
	 * value 1 equals BIND_SETTING_SMS.
	 */
	public static byte bindType = 1; // 默认绑定锁
	
	///////////////////////////////////////////////////////////
			//檢查ID字符
	public static boolean checkID(String id) {
		boolean isOk = false;
		try {
			if (GameWorld.isLoginSetting(1)) {
				// An empty id makes charAt(0) throw. The catch below swallows that, so the method
				// falls through to true.
				char areaChar = id.charAt(0);
				if (areaChar < 'a' || areaChar > 'z') {
					// isOk is still false here, so this is the only way the method returns false.
					return isOk;
				}
			}
		} catch(Exception e) {
		}
		return true;
	}
	
	/**
	 * Encodes a numeric player id as area letters plus the local number. Area 2 and local id 123
	 * give "c123", or just "123" when isShowChar is false.
	 */
	public static String getAreaID(int id, boolean isShowChar) {
		int areaNum = id / ID_PER_AREA;
		int newId = id % ID_PER_AREA;
		char areaChar = (char) ('a' + areaNum);
		char secondChar = '!';
		// Areas 26 and above run past 'z'. The second letter is then derived from the overflow:
		// area 26 gives areaChar 123, 123 % 122 is 1, and 'a' + 1 - 1 is 'a', so the prefix is
		// "aa". Area 27 gives "ab".
		if (areaChar > 'z') {
			secondChar = (char) ('a' + (areaChar % 'z') - 1);
			areaChar = 'a';
		}
		if (isShowChar) {
			// '!' is the marker for no second letter, so single-letter areas print one character
			// and overflowed areas print two.
			return (secondChar != '!' ? ("" + areaChar + secondChar + newId) : ("" + areaChar + newId));
		} else {
			return "" + newId;
		}		
	}

	/**
	 * Reverses getAreaID. A null or blank string gives 0. A string that does not start with a
	 * lowercase letter is read as a local number in the caller's own area, which is derived from
	 * myPlayerID.
	 */
	public static int getIdByAreaID(String areaID, int myPlayerID) { 
		int id = 0;
		try { 
			if (areaID != null && !areaID.trim().equals("") && areaID.length() > 0) { 
				char areaChar = areaID.charAt(0); 
				char secondChar = '!';
				// A second lowercase letter switches to the two-letter form. "ab12" gives area (b
				// - a) + 26 = 27, which matches how getAreaID encodes area 27.
				if (areaID.length() >= 2) {
					secondChar = areaID.charAt(1);
				}
				
				int areaNum;
				if (areaChar < 'a' || areaChar > 'z') {
					// No prefix: with myPlayerID 100000500 and text "123", the area is 2 and the
					// result is 100000000 + 123.
					areaNum = myPlayerID / ID_PER_AREA;
				} else {
					if (secondChar >= 'a' && secondChar <= 'z') {
						areaNum = (secondChar - 'a') + 26;
						areaID = areaID.substring(2);
					} else {
						areaNum = areaChar - 'a';
						// A single letter followed by digits, such as "c123", gives area 2 and
						// leaves "123" to parse.
						areaID = areaID.substring(1);
					}
				}
				// The area base is areaNum * 50000000, and the parsed local part from
				// Tool.parseInt is added to it. Any exception leaves id at whatever it held, which
				// is 0 if the failure came before this assignment.
				int startID = areaNum * ID_PER_AREA;
				id = startID + Tool.parseInt(areaID, 0);
			} 
		} catch (Exception e) { 
		} 
		return id; 
	}
	///////////////////////////////////////////////////////////
	
	public static byte getAnimeStartType(int animeStartType) {
		// The start type is the low three bits of the packed value. 26 & 7 gives 2.
		return (byte) (animeStartType & 0x07);
	}
	
	public static byte getAnimeTraceType(int animeStartType) {
		// The trace type is the next three bits. (26 >> 3) & 7 gives 3, so one int carries both
		// codes.
		return (byte) ((animeStartType >> 3) & 0x07);
	}
	
	/**
	 * Applies one power to player, the unit being affected. target is the other unit, used for the
	 * willpower check and touch reduction. value is the amount or percentage. addStatus is the
	 * buffer id to attach, and lastRound is how many rounds the effect lasts. Effects are appended
	 * to effectControlList.
	 */
	public static void processBattlePower(Battle battle, Player player, Player target, Skill skill, int power, short value, int addStatus, int lastRound, int animeID, Vector effectControlList) {
		if (battle == null || player == null) {
			return;
		}
		// Power ids start at 1, so zero or a negative id does nothing and creates no buffer.
		if (power <= 0) {
			return;
		} 
		
		// The three resist-death statuses are cleared when the unit already has the matching tab
		// flag. The attribute change below still runs, but without that status, so the buffer
		// created later carries status 0.
		if (addStatus == BUFFER_RESIST_DIE_1HP && player.isTabStatus(134217728)) {
			addStatus = 0;
		}
		if (addStatus == BUFFER_RESIST_DIE_FULLHP && player.isTabStatus(268435456)) {
			addStatus = 0;
		}
		if (addStatus == BUFFER_RESIST_DIE_DELAY && player.isTabStatus(536870912)) {
			addStatus = 0;
		}
		
		// Invincibility is checked first. Any real status other than the two classification codes
		// is announced as ineffective and the whole power is dropped, including its attribute
		// change.
		if (addStatus != 0 && addStatus != BUFFER_TYPE_BUFF 
				&& addStatus != BUFFER_TYPE_DEBUFF 
				&& player.isBattleStatus(Define.getBufferBitValue(BUFFER_INVINCIBLE))) {
			WorldMessage.addSystemChat(Define.getBufferString(addStatus) + "V\u00f4 hi\u1ec7u,(" + PowerString.makeColorString(player.getName(), 65280) + ")Tr\u1ea1ng th\u00e1i v\u00f4 \u0111\u1ecbch!");
			return;
		} else if (addStatus != 0 && Define.getBufferType(addStatus) == BUFFER_TYPE_DEBUFF) {
			if (player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_DEBUFF))) {
				WorldMessage.addSystemChat(Define.getBufferString(addStatus) + "V\u00f4 hi\u1ec7u,(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n to\u00e0n b\u1ed9 gi\u1ea3m \u00edch!");
				return;
			} else if (addStatus == BUFFER_STUN && player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_STUN))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n \u0110\u1ecbnh Th\u00e2n!");
				return;
			} else if (addStatus == BUFFER_SILENCE && player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_SILENCE))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n Phong Ma!");
				return;
			} else if (addStatus == BUFFER_CHAO && player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_CHAO))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n H\u1ed7n Lo\u1ea1n!");
				return;
			} else if (addStatus == BUFFER_BLOCK_TALK && player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_TALK))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n C\u1ea5m Ng\u00f4n!");
				return;
			} else if (addStatus == BUFFER_BLOCK_SKILL && player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_SKILL))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n Phong K\u0129!");
				return;
			} else if (addStatus == BUFFER_WEAK && player.isBattleStatus(Define.getBufferBitValue(BUFFER_RESIST_WEAK))) {
				WorldMessage.addSystemChat("(" + PowerString.makeColorString(player.getName(), 65280) + ")Mi\u1ec5n Suy Y\u1ebfu!");
				return;
			}
			// Even when no resist buffer matches, the battle's willpower test can still reject the
			// debuff. A true result means it is resisted and the power is dropped.
			if (battle.isWilSuccess(player, target, skill)) {
				WorldMessage.addSystemChat(Define.getBufferString(addStatus) + "V\u00f4 hi\u1ec7u,(" + PowerString.makeColorString(player.getName(), 65280) + ")Kh\u00e1ng Tr\u1ea1ng Th\u00e1i!");
				return;
			}
		}
		
		// attrID stays -1 for powers the switch does not handle. The buffer step at the end
		// requires attrID >= 0, so those powers never leave a buffer.
		int attrID = -1;
		int addValue = 0;
		int keepOutBefore = 0;
		switch (power) {
		// The percent cases 23 to 48 take value percent of the unit's current attribute. With
		// attribute 31 at 400 and value 15, addValue is 400 * 15 / 100 = 60. Integer division
		// truncates, so 333 * 15 / 100 gives 49.
		case 23:
			attrID = 31;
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
			// Flat HP change on attribute 2. A negative value is damage, a positive one healing.
			attrID = 2;
			addValue = value;
			// The keep-out shield is consulted only for damage from a skill whose area is not 30
			// (self). When it absorbs the hit, the break skips the HP change, but the buffer step
			// after the switch still runs with the unchanged negative addValue.
			if (skill != null && skill.area != 30) {
				if (processBattleKeepOutPower(player, addValue, effectControlList)) {
					break;
				}
			}
			// While the unit carries the bit of buffer id 2 (BUFFER_BURN), healing is halved and
			// truncated: 41 becomes 20. Damage is not affected.
			if (addValue > 0 && player.isBattleStatus(Define.getBufferBitValue(2))) {
				addValue /= 2;
			}
			// A false result means the unit is dead or null. Only the cannot-revive status can
			// still be recorded on it, through addBufferBySpecial; every other status is dropped
			// by the return.
			if (!processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList)) {
				addBufferBySpecial(lastRound, attrID, addValue, addStatus, player, battle, animeID);
				return;
			}
			// Only the HP cases call this check, after the change has been applied. The MP cases
			// skip it.
			battle.checkDie1Hp(player, null);
			break;
		case 50:
			attrID = 2;
			// Percent HP uses attribute 29 as the base, the same base processWorldPower and
			// POWER_RECOVER_PERCENT use. Value -20 on a base of 5000 gives -1000. The keep-out
			// test then sees this full amount, before any touch reduction.
			addValue = player.get(29) * value / 100;
			if (skill != null && skill.area != 30) {
				if (processBattleKeepOutPower(player, addValue, effectControlList)) {
					break;
				}
			}
			// 伤害按命中削减，最多减70%
			if (addValue < 0) {
				// The touch figure works as a per-mille reduction. The other unit's attribute 205
				// is subtracted when a distinct target is given.
				int getTouch = Battle.calTouch(player);
				if (target != null && player != target) {
					getTouch -= target.get(205);
				}
				// The cap keeps at least 30 percent of the damage: with addValue -1000 and touch
				// 700, the result is -1000 - (-700) = -300.
				if (getTouch > 700) {
					getTouch = 700;
				}
				if (getTouch > 0) {
					// With touch 300, -1000 becomes -700. The magnitude removed never exceeds 70
					// percent, and the clamp below keeps the reduced value from turning into
					// healing.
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
			// MP changes halve gains under the bit of buffer id 1 (BUFFER_POISON) instead of id 2.
			// They skip the keep-out shield and the death check.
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
			// Percent MP uses attribute 30 as the base, the MP counterpart of 29.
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
			// Flat cases 53 to 78 add value directly to the same attribute that their percent
			// twin, 30 ids lower, scales.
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
		case POWER_REMOVE_STATUS:
			// attrID is set to 90 so the buffer step can still record this power when lastRound is
			// positive. The value is cast to a byte and read as the buffer id to strip.
			attrID = 90;
			addValue = value; 
			player.removeBufferByStatus((byte) value);
			break;
		case POWER_RECOVER:
			// Rebirth restores value to both HP and MP. A living unit is not revived, so the
			// return skips the buffer step. attrID stays -1 here, so no buffer would be made in
			// any case.
			addValue = value;
			if (!processBattleReborn(player, addValue, addValue, animeID, effectControlList)) {
				return;
			}
			break;
		case POWER_RECOVER_PERCENT: {
			// Percent rebirth computes HP from attribute 29 and MP from attribute 30. With value
			// 50 and bases 3000 and 800, the unit returns with 1500 HP and 400 MP added.
			int addHpValue = player.get(29) * value / 100;
			int addMpValue = player.get(30) * value / 100;
			if (!processBattleReborn(player, addHpValue, addMpValue, animeID, effectControlList)) {
				return;
			}
			break;
		}
		case POWER_SWORD_ATK_TIME:
		case POWER_BLADE_ATK_TIME:
		case POWER_HEAVY_ATK_TIME:
		case POWER_LANCE_ATK_TIME:
		case POWER_STAFF_ATK_TIME:
		case POWER_HAND_ATK_TIME:
		case POWER_BOW_ATK_TIME:
		case POWER_HAND_ITEM_ATK_TIME:
		case POWER_ALL_ATK_TIME:
		case POWER_BALL_ATK_TIME:
			// 武器类型不符时不生效
			int weaponT = player.getEquipWeaponType();
			// Each weapon-specific extra attack needs a matching equipped type. The hand variant
			// needs BACK_ERROR_NULL_HAND, and POWER_ALL_ATK_TIME has no test. A mismatch returns
			// at once, so no attribute change and no buffer.
			if ((power == POWER_SWORD_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_ONEHAND_SWORD && weaponT != ITEM_TYPE_WEAPON_TWOHAND_SWORD)
				|| (power == POWER_BLADE_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_ONEHAND_BLADE && weaponT != ITEM_TYPE_WEAPON_TWOHAND_BLADE)
				|| (power == POWER_HEAVY_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_ONEHAND_HEAVY && weaponT != ITEM_TYPE_WEAPON_TWOHAND_HEAVY)
				|| (power == POWER_LANCE_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_TWOHAND_LANCE) 
				|| (power == POWER_STAFF_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_TWOHAND_STAFF) 
				|| (power == POWER_BALL_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_BALL)
				|| (power == POWER_HAND_ATK_TIME && weaponT != BACK_ERROR_NULL_HAND)
				|| (power == POWER_BOW_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW && weaponT != ITEM_TYPE_WEAPON_TWOHAND_CROSSBOW && weaponT != ITEM_TYPE_WEAPON_TWOHAND_BOW)
				|| (power == POWER_HAND_ITEM_ATK_TIME && weaponT != ITEM_TYPE_WEAPON_ONEHAND_HAND)) {
				return;
			}
			// Every weapon variant, once allowed, adds to the same attribute 35.
			attrID = 35;
			addValue = value; 
			player.addValue(attrID, addValue);
			break;
		case POWER_KEEPOUT_ATK_TIME:
			// Attribute 250 is the keep-out counter read through keepout_atk_time. When a decrease
			// would take it to zero or below while the tab flag is set, one point is given back: a
			// count of 2 with value -3 becomes -2.
			attrID = 250;
			addValue = value;
			keepOutBefore = player.keepout_atk_time;
			if (addValue < 0) {
				if (keepOutBefore + addValue <= 0 && player.isTabStatus(1073741824)) {
					addValue += 1;
				}
			}
			player.addValue(attrID, addValue);
			break;
		default:
			break;
		}
		
		// A buffer is made only for a lasting effect (lastRound > 0) with a handled attribute,
		// when something changed or a status is attached. A one-round effect leaves no buffer.
		if (lastRound > 0 && attrID >= 0 && (addValue != 0 || addStatus != 0)) {
			int round = lastRound;
			// The stored round count is one less than lastRound, so lastRound 1 records a buffer
			// with 0 rounds left.
			round--;
			
			// realAdd is read from the unit after its change, so the buffer keeps that figure
			// alongside the requested addValue.
			int realAdd = player.realAddValue;
			// With the flag set, a keep-out decrease records its change against the count before
			// minus one: a count of 3 before and 2 after gives 2 - (3 - 1) = 0.
			if (power == POWER_KEEPOUT_ATK_TIME && addValue < 0) {
				if (player.isTabStatus(1073741824)) {
					keepOutBefore--;
					// For this case the buffer records the change measured from the count minus
					// one, instead of realAddValue.
					realAdd = player.keepout_atk_time - keepOutBefore;
				}
			}
			
			// The attribute id is cast to a short and the status and round count to bytes before
			// they are passed to the Buffer.
			Buffer buf = new Buffer(battle, (short) attrID, 
									addValue, 
									(byte) addStatus, 
									(byte) round, (short) animeID, realAdd);
			player.addBuffer(buf);
		}		
	}
	
	public static void addBufferBySpecial(int lastRound, int attrID, int addValue, int addStatus, Player player, Battle battle, int animeID) {
		// Records only the cannot-revive status on a unit whose HP/MP change was refused. Any
		// other status passed here is dropped.
		if (addStatus == BUFFER_DIE_CANNOT_RELIVE) {
			// This repeats processBattlePower's buffer conditions and round arithmetic, so
			// lastRound 2 again stores 1 round. The status test in it is already met because the
			// status is non-zero.
			if (lastRound > 0 && attrID >= 0 && (addValue != 0 || addStatus != 0)) {
				int round = lastRound;
				round--;
				int realAdd = player.realAddValue;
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
		// Revives only a dead unit whose battle status lacks the cannot-revive bit, and returns
		// true only then. The buffer list is cleared before HP is added, and MP is added only when
		// non-zero.
		boolean suc = false;
		if (player.isDead()) {
			if (!player.isBattleStatus(Define.getBufferBitValue(BUFFER_DIE_CANNOT_RELIVE))) {
				player.clearBufferList(true);
				
				player.addValue(2, addHPValue);
				int effectStatus = 18;
				// The effect carries the HP amount and status 18. It is queued before MP is
				// restored, and it is skipped silently when the caller passes no list.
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
		// Returns true when a damaging change should be absorbed: addValue must be negative and
		// the unit's keep-out count above zero. This method does not change the count itself; it
		// only sets the tab flag and queues an effect with value 0.
		boolean suc = false;
		if (player != null && addValue < 0) {
			if (player.keepout_atk_time > 0) {
				int effectStatus = 2;
				// The 0x4000 bit is added only on the first absorption, while the flag is still
				// unset. The flag is set right after, so later hits queue plain status 2.
				if (!player.isTabStatus(1073741824)) {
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
		// Defaults isSelf to false, so the effect is built as one not cast by the unit on itself.
		return processBattleHpMpPower(player, attrID, addValue, animeID, effectControlList, false);
	}
	
	/**改变HP/MP并生成战斗效果 */
	public static boolean processBattleHpMpPower(Player player, int attrID, int addValue, int animeID, Vector effectControlList, boolean isSelf) {
		// Applies addValue to attribute attrID of a living unit and queues one effect. It returns
		// false without change for a null or dead unit, which is the case processBattlePower
		// routes to addBufferBySpecial.
		boolean suc = false;
		if (player != null && !player.isDead()) {
			player.addValue(attrID, addValue);
			int effectStatus = 2;
			// The status bits depend on the attribute. HP (2) adds 8 when the change leaves the
			// unit dead, tested after addValue; every other attribute adds 0x40.
			if (attrID == 2) {
				if (player.isDeadNoWithDelay()) {
					effectStatus = effectStatus | 8;
				}
			} else {
				effectStatus |= 0x40;
			}
			// The effect shows addValue as requested, not the amount the unit's attribute actually
			// moved.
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
		// Handles the four world-map HP/MP powers and returns false for any other id, for a null
		// player, or for a non-positive id. Percent ids use attributes 29 and 30 as their bases.
		boolean success = false;
		if (player != null && power > 0) {
			switch (power) {
			case POWER_HP:
				addValuePlayer(player, 2, value, false, -1);
				success = true;
				break;
			case POWER_HP_PERCENT:
				addValuePlayer(player, 2, value, true, 29);
				success = true;
				break;
			case POWER_MP:
				addValuePlayer(player, 3, value, false, -1);
				success = true;
				break;
			case POWER_MP_PERCENT:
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
	 * Applies one change to the player, the player's pet, each mercenary and each mercenary's pet.
	 * In percent mode each unit's share comes from its own base attribute: value 20 with bases 500
	 * and 200 adds 100 to the player and 40 to the pet.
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
				// Every entry of the mercenary list is cast to Mercenary before the null check. A
				// null entry casts without error, but any non-null entry must be a Mercenary.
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
	
	/**
	 * Shortest form: no extra object, no bonus, bound display.
	 */
	public static String getPowerDesc(int power, short value) {
		return getPowerDesc(power, value, null);
	}

	public static String getPowerDesc(int power, short value, Object info) {
		// Defaults are addValue 0 and isBinding true.
		return getPowerDesc(power, value, (short) 0, info, true);
	}
	
	/**
	 * Form for callers with a bonus but no skill or item object. Only power 82 reads that object.
	 */
	public static String getPowerDesc(int power, short value, short addRate, boolean isBinding) {
		return getPowerDesc(power, value, addRate, null, isBinding);
	}

	/**
	 * Turns numeric power ids into the player-facing text. Label strings are Vietnamese and are
	 * concatenated directly, with no separator, to the value.
	 */
	/// Builds the display text of one power (attribute) of an item, skill or buffer.
	public static String getPowerDesc(int id, short value, short addValue, Object entry, boolean isBinding) {
		// Builds the text from the label for id, the sign of value plus addValue, and the value
		// text. Unknown ids get a fallback string that includes the id and the sum.
		String s = "";
		
		// Only case 82 builds its text in this buffer. Every other case assigns s directly.
		StringBuffer sb = new StringBuffer();
		String stradd = "";
		
		// Formats the bonus part shown after the base value. addValue 3 gives "(+3)", and addValue -3
		// gives "(3)" because the negation drops the minus sign. addValue 0 leaves it empty.
		if (addValue > 0) {
			stradd = "(+" + addValue + ")";
		} else if (addValue < 0) {
			stradd = "(" + -addValue + ")";	
		}
		// Unbound items show the bonus part in a colour through PowerString.makeColorString. Bound
		// ones leave it plain, and an empty suffix stays effectively empty in either case.
		if (!isBinding) {
			stradd = PowerString.makeColorString(stradd, 0xb0a67a);
		}
			
		// Both shorts are widened before adding, so the sum cannot overflow. The worst case, 32767
		// + 32767, fits in an int. This total only chooses the sign prefix and feeds the
		// numeric-only cases. The shown text still lists value and bonus separately.
		int valuesum = value + addValue;
		// Base value followed by the bonus suffix. value 5 with addValue 3 gives "5(+3)", so case 1
		// renders "Sức Mạnh+5(+3)". A negative value carries its own minus: value -5 with addValue 0
		// gives "-5", so case 1 renders "Sức Mạnh-5".
		String strvalue = (value + stradd);
		// The base value with its sign flipped, for labels that already state the direction
		// themselves. value -4 gives "4", so case 151 renders "Phản Kích của mục tiêu+4".
		String deuStrValue = (-value + stradd);
		
		switch (id) {
		case 1:
			// The pattern used by most cases: a non-negative total adds an explicit "+" after the
			// label, and a negative total relies on the minus already inside strvalue. Value 5
			// with no bonus gives "Sức Mạnh+5".
			s = valuesum >= 0 ? "Sức Mạnh+" + strvalue : "Sức Mạnh" + strvalue;
			break;
		case 2:
			s = valuesum >= 0 ? "Sức Mạnh+" + strvalue + "%" : "Sức Mạnh" + strvalue + "%";
			break;
		case 3:
			s = valuesum >= 0 ? "Thể Lực+" + strvalue : "Thể Lực" + strvalue;
			break;
		case 4:
			s = valuesum >= 0 ? "Thể Lực+" + strvalue + "%" : "Thể Lực" + strvalue + "%";
			break;
		case 5:
			s = valuesum >= 0 ? "Nhanh Nhẹn+" + strvalue : "Nhanh Nhẹn" + strvalue;
			break;
		case 6:
			s = valuesum >= 0 ? "Nhanh Nhẹn+" + strvalue + "%" : "Nhanh Nhẹn" + strvalue + "%";
			break;
		case 7:
			s = valuesum >= 0 ? "Trí Lực+" + strvalue : "Trí Lực" + strvalue;
			break;
		case 8:
			s = valuesum >= 0 ? "Trí Lực+" + strvalue + "%" : "Trí Lực" + strvalue + "%";
			break;
		case 9:
			s = valuesum >= 0 ? "Cảm Trí+" + strvalue : "Cảm Trí" + strvalue;
			break;
		case 10:
			s = valuesum >= 0 ? "Cảm Trí+" + strvalue + "%" : "Cảm Trí" + strvalue + "%";
			break;
		case 11:
			s = valuesum >= 0 ? "HP Tối Đa+" + strvalue : "HP Tối Đa" + strvalue;
			break;
		case 12:
			s = valuesum >= 0 ? "HP Tối Đa+" + strvalue + "%" : "HP Tối Đa" + strvalue + "%";
			break;
		case 13:
			s = valuesum >= 0 ? "MP Tối Đa+" + strvalue : "MP Tối Đa" + strvalue;
			break;
		case 14:
			s = valuesum >= 0 ? "MP Tối Đa+" + strvalue + "%" : "MP Tối Đa" + strvalue + "%";
			break;
		case 23:
			// Percent ids 23 to 48 append "%". Their flat twins 53 to 78 use the same labels
			// without it, so id 24 with 10 reads "Chuẩn Xác+10%" and id 54 reads "Chuẩn Xác+10".
			s = valuesum >= 0 ? "Tốc Độ Ra Đòn+" + strvalue + "%" : "Tốc Độ Ra Đòn" + strvalue + "%";
			break;
		case 24:
			s = valuesum >= 0 ? "Chuẩn Xác+" + strvalue + "%" : "Chuẩn Xác" + strvalue + "%";
			break;
		case 25:
			s = valuesum >= 0 ? "Tránh Né +" + strvalue + "%" : "Tránh Né" + strvalue + "%";
			break;
		case 26:
			s = valuesum >= 0 ? "Chuẩn Ma Pháp+" + strvalue + "%" : "Chuẩn Ma Pháp" + strvalue + "%";
			break;
		case 27:
			s = valuesum >= 0 ? "Chí Mạng+" + strvalue + "%" : "Chí Mạng" + strvalue + "%";
			break;
		case 28:
			s = valuesum >= 0 ? "Lực Chém+" + strvalue + "%" : "Lực Chém" + strvalue + "%";
			break;
		case 29:
			s = valuesum >= 0 ? "Lực Đâm+" + strvalue + "%" : "Lực Đâm" + strvalue + "%";
			break;
		case 30:
			s = valuesum >= 0 ? "Ma Công+" + strvalue + "%" : "Ma Công" + strvalue + "%";
			break;
		case 31:
			s = valuesum >= 0 ? "Phòng Chém+" + strvalue + "%" : "Phòng Chém" + strvalue + "%";
			break;
		case 32:
			s = valuesum >= 0 ? "Phòng Đâm+" + strvalue + "%" : "Phòng Đâm" + strvalue + "%";
			break;
		case 33:
			s = valuesum >= 0 ? "Ma Thủ+" + strvalue + "%" : "Ma Thủ" + strvalue + "%";
			break;
		case 34:
			s = valuesum >= 0 ? "Kháng Trạng Thái cơ bản+" + strvalue + "%" : "Kháng Trạng Thái cơ bản" + strvalue + "%";
			break;
		case 35:
			s = valuesum >= 0 ? "Miễn Sát Thương+" + strvalue + "%" : "Miễn Sát Thương" + strvalue + "%";
			break;
		case 37:
			s = valuesum >= 0 ? "Đỡ Đòn+" + strvalue + "%" : "Đỡ Đòn" + strvalue + "%";
			break;
		case 38:
			s = valuesum >= 0 ? "Thấu Rõ+" + strvalue + "%" : "Thấu Rõ" + strvalue + "%";
			break;
		case 39:
			s = valuesum >= 0 ? "Phá Giáp+" + strvalue + "%" : "Phá Giáp" + strvalue + "%";
			break;
		case 40:
			s = valuesum >= 0 ? "Thuẫn Pháp Lực+" + strvalue + "%" : "Thuẫn Pháp Lực" + strvalue + "%";
			break;
		case 41:
			s = valuesum >= 0 ? "Phản Kích+" + strvalue + "%" : "Phản Kích" + strvalue + "%";
			break;
		case 42:
			s = valuesum >= 0 ? "Phản Ma+" + strvalue + "%" : "Phản Ma" + strvalue + "%";
			break;
		case 43:
			s = valuesum >= 0 ? "Hút HP+" + strvalue + "%" : "Hút HP" + strvalue + "%";
			break;
		case 44:
			s = valuesum >= 0 ? "Hút MP+" + strvalue + "%" : "Hút MP" + strvalue + "%";
			break;
		case 45:
			s = valuesum >= 0 ? "Xuyên Ma Pháp+" + strvalue + "%" : "Xuyên Ma Pháp" + strvalue + "%";
			break;
		case 46:
			s = valuesum >= 0 ? "Ép Chuẩn Xác+" + strvalue + "%" : "Ép Chuẩn Xác" + strvalue + "%";
			break;
		case 47:
			// The per-round damage lines switch to deuStrValue for negative totals, so the number
			// after the label is printed without its minus.
			s = valuesum >= 0 ? "Mỗi hiệp tự động gây sát thương+" + strvalue + "%HP" : "Mỗi hiệp tự động gây sát thương" + deuStrValue + "%HP";
			break;
		case 48:
			s = valuesum >= 0 ? "Mỗi hiệp tự động gây sát thương+" + strvalue + "%MP" : "Mỗi hiệp tự động gây sát thương" + deuStrValue + "%MP";
			break;
		case 49:
			s = valuesum >= 0 ? "HP+" + strvalue : "HP" + strvalue;
			break;
		case 50:
			// Percent HP reads as a recovery for a non-negative total and as a deduction
			// otherwise. Value 20 gives "Hồi phục điểm HP lớn nhất +20%", and -20 gives "Trừ điểm
			// HP lớn nhất20%".
			s = valuesum >= 0 ? "Hồi phục điểm HP lớn nhất +" + strvalue + "%" : "Trừ điểm HP lớn nhất" + deuStrValue + "%";
			break;
		case 51:
			s = valuesum >= 0 ? "MP+" + strvalue : "MP" + value;
			break;
		case 52:
			s = valuesum >= 0 ? "Hồi phục điểm MP lớn nhất +" + strvalue + "%" : "Trừ điểm MP lớn nhất" + deuStrValue + "%";
			break;
		case 53:
			s = valuesum >= 0 ? "Tốc Độ Ra Đòn+" + strvalue : "Tốc Độ Ra Đòn" + strvalue;
			break;
		case 54:
			s = valuesum >= 0 ? "Chuẩn Xác+" + strvalue : "Chuẩn Xác" + strvalue;
			break;
		case 55:
			s = valuesum >= 0 ? "Tránh Né +" + strvalue : "Tránh Né " + strvalue;
			break;
		case 56:
			s = valuesum >= 0 ? "Chuẩn Ma Pháp+" + strvalue : "Chuẩn Ma Pháp" + strvalue;
			break;
		case 57:
			s = valuesum >= 0 ? "Điểm Chí Mạng+" + strvalue : "Điểm Chí Mạng" + strvalue;
			break;
		case 58:
			s = valuesum >= 0 ? "Lực Chém+" + strvalue : "Lực Chém" + strvalue;
			break;
		case 59:
			s = valuesum >= 0 ? "Lực Đâm+" + strvalue : "Lực Đâm" + strvalue;
			break;
		case 60:
			s = valuesum >= 0 ? "Ma Công+" + strvalue : "Ma Công" + strvalue;
			break;
		case 61:
			s = valuesum >= 0 ? "Phòng Chém+" + strvalue : "Phòng Chém" + strvalue;
			break;
		case 62:
			s = valuesum >= 0 ? "Phòng Đâm+" + strvalue : "Phòng Đâm" + strvalue;
			break;
		case 63:
			s = valuesum >= 0 ? "Ma Thủ+" + strvalue : "Ma Thủ" + strvalue;
			break;
		case 64:
			s = valuesum >= 0 ? "Kháng Trạng Thái+" + strvalue : "Kháng Trạng Thái" + strvalue;
			break;
		case 65:
			s = valuesum >= 0 ? "Miễn Sát Thương+" + strvalue : "Miễn Sát Thương" + strvalue;
			break;
		case 67:
			s = valuesum >= 0 ? "Đỡ Đòn+" + strvalue : "Đỡ Đòn" + strvalue;
			break;
		case 68:
			s = valuesum >= 0 ? "Thấu Rõ+" + strvalue : "Thấu Rõ" + strvalue;
			break;
		case 69:
			s = valuesum >= 0 ? "Phá Giáp" + strvalue : "Phá Giáp" + strvalue;
			break;
		case 70:
			s = valuesum >= 0 ? "Thuẫn Pháp Lực+" + strvalue : "Thuẫn Pháp Lực" + strvalue;
			break;
		case 71:
			s = valuesum >= 0 ? "Phản Kích+" + strvalue : "Phản Kích" + strvalue;
			break;
		case 72:
			s = valuesum >= 0 ? "Phản Ma+" + strvalue : "Phản Ma" + strvalue;
			break;
		case 73:
			s = valuesum >= 0 ? "Hút HP cơ bản+" + strvalue : "Hút HP cơ bản" + strvalue;
			break;
		case 74:
			s = valuesum >= 0 ? "Hút MP cơ bản+" + strvalue : "Hút MP cơ bản" + strvalue;
			break;
		case 75:
			s = valuesum >= 0 ? "Xuyên Ma Pháp+" + strvalue : "Xuyên Ma Pháp" + strvalue;
			break;
		case 76:
			s = valuesum >= 0 ? "Ép Chuẩn Xác cơ bản+" + strvalue : "Ép Chuẩn Xác cơ bản" + strvalue;
			break;
		case 77:
			s = valuesum >= 0 ? "Mỗi hiệp tự hồi HP+" + strvalue : "Mỗi hiệp tự hồi HP" + strvalue;
			break;
		case 78:
			s = valuesum >= 0 ? "Mỗi hiệp tự trừ MP+" + strvalue : "Mỗi hiệp tự trừ MP" + strvalue;
			break;
		case 79:
			// The total is read as a buffer id and named through getBufferString, matching how
			// processBattlePower removes a status by value. Value 8 inserts "Định Thân".
			s = "Xóa mục tiêu" + getBufferString(valuesum) + "Trạng thái";
			break;
		case 80:
			// This and similar fixed-sentence cases skip the sign check. A negative value
			// therefore shows its own minus inside the sentence.
			s = "Trong chiến đấu hồi sinh và hồi HP và MP" + strvalue + "Điểm";
			break;
		case 81:
			s = valuesum >= 0 ? "Sát thương đi kèm kĩ năng +" + strvalue : "Sát thương đi kèm kĩ năng " + strvalue;
			break;
		case 82:
			sb.append("Đi kèm kĩ năng");
			if (entry != null && entry instanceof Skill) {
				Skill skill = (Skill)entry;
				// The Skill argument picks the wording: attack types 4 (ATKTYPE_MAGIC) and 5
				// (ATKTYPE_CURSE) read as magic, and any other skill reads as physical. Without a
				// Skill, neither word is added.
				sb.append(skill.skillAtkType == 4 || skill.skillAtkType == 5 ? "Ma Pháp" : "Vật Lý");
			}
			sb.append("Chuẩn Xác" + (valuesum >= 0 ? ("+" + strvalue) : ("" + strvalue)));
			s = sb.toString();
			break;
		case 84:
			s = valuesum >= 0 ? "Điểm Chí Mạng đi kèm+" + strvalue : "Điểm Chí Mạng đi kèm" + strvalue;
			break;
		case 85:
			s = valuesum >= 0 ? "Ép Chuẩn Xác đi kèm+" + strvalue + "%" : "Ép Chuẩn Xác đi kèm" + strvalue + "%";
			break;
		case 86:
			// The positive branch puts "+" before the number inside a sentence that continues
			// after it, so 3 gives "Bỏ qua +3điểm Pháp Thủ của mục tiêu".
			s = valuesum >= 0 ? "Bỏ qua +" + strvalue + "điểm Pháp Thủ của mục tiêu" : "Bỏ qua" + strvalue + "điểm Pháp Thủ của mục tiêu";
			break;
		case 87:
			// The two branches use different sentences, not just a different sign. A negative
			// total switches to the armor-break wording.
			s = valuesum >= 0 ? "Bỏ qua " + strvalue + "điểm Thủ Vật Lý của mục tiêu" : "Phá Giáp đi kèm kĩ năng" + strvalue + "điểm Thủ Vật Lý";
			break;
		case 88:
			// Same buffer-name lookup as case 79, with a shorter sentence that has no target
			// wording.
			s = "Xóa" + getBufferString(valuesum) + "Trạng thái";
			break;
		case 89:
			s = valuesum >= 0 ? "Sát thương trân thú+" + strvalue + "%" : "Sát thương trân thú" + strvalue + "%";
			break;
		case 90:
			s = valuesum >= 0 ? "HP Trân Thú Tối Đa+" + strvalue + "%" : "HP Trân Thú Tối Đa" + strvalue + "%";
			break;
		case 91:
			s = valuesum >= 0 ? "MP Trân Thú Tối Đa+" + strvalue + "%" : "MP Trân Thú Tối Đa" + strvalue + "%";
			break;
		case 92:
			s = valuesum >= 0 ? "Sức Mạnh Trân Thú+" + strvalue + "%" : "Sức Mạnh Trân Thú" + strvalue + "%";
			break;
		case 93:
			s = valuesum >= 0 ? "Thể Lực Trân Thú+" + strvalue + "%" : "Thể Lực Trân Thú" + strvalue + "%";
			break;
		case 94:
			s = valuesum >= 0 ? "Nhanh Nhẹn Trân Thú+" + strvalue + "%" : "Nhanh Nhẹn Trân Thú" + strvalue + "%";
			break;
		case 95:
			s = valuesum >= 0 ? "Trí Lực Trân Thú+" + strvalue + "%" : "Trí Lực Trân Thú" + strvalue + "%";
			break;
		case 96:
			s = valuesum >= 0 ? "Cảm Trí Trân Thú+" + strvalue + "%" : "Cảm Trí Trân Thú" + strvalue + "%";
			break;
		case 97:
			// Fixed sentences with no sign check. The value text is placed in the middle or at the
			// end as written.
			s = "Hồi sinh và hồi phục thể lực cùng pháp lực" + strvalue + "%";
			break;
		case 98:
			s = "Sau chiến đấu, tự hồi HP và MP" + strvalue + "%";
			break;
		case 99:
			s = "Mở" + strvalue + "Ô kho";
			break;
		case 100:
			// Chest powers 100 to 102 print fixed text and ignore the value entirely.
			s = "Trực tiếp mở";
			break;
		case 101:
			s = "Cần Khóa Vạn Năng";
			break;
		case 102:
			s = "Cần Khóa Kì Bí";
			break;
		case 103:
			// Some ids return an empty string, so a caller that joins lines may get blank entries
			// for them.
			s = "";
			break;
		case 104:
			s = valuesum >= 0 ? "Tới bản đồ thế giới +" + strvalue : "Tới bản đồ thế giới" + strvalue;
			break;
		case 105:
			s = valuesum >= 0 ? "ToXY+" + strvalue : "ToXY " + strvalue;
			break;
		case 106:
			s = "";
			break;
		case 107:
			s = valuesum >= 0 ? "Cài lại nhiệm vụ" + "+" + strvalue: "Cài lại nhiệm vụ" + strvalue;
			break;
		case 108:
			s = "";
			break;
		case 109:
			s = "";
			break;
		case 111:
			s = "";
			break;
		case 112:
			s = valuesum >= 0 ? "Danh hiệu+" + strvalue : "Danh hiệu" + strvalue;
			break;
		case 113:
			// Guard texts put the value first, so 15 gives "15% thay mục tiêu đỡ tấn công chém ".
			s = strvalue + "% thay mục tiêu đỡ tấn công chém ";
			break;
		case 114:
			s = strvalue + "% thay mục tiêu đỡ tấn công đâm ";
			break;
		case 115:
			s = strvalue + "% thay mục tiêu đỡ tấn công ma pháp ";
			break;
		case 116:
			s = strvalue + "% thay mục tiêu đỡ tấn công phù chú ";
			break;
		case 117:
			s = strvalue + "% thay mục tiêu đỡ mọi tấn công ";
			break;
		case 118:
			s = "Dùng xong, exp trân thú hiện tại dắt theo +" + strvalue;
			break;
		case 119:
			s = "Dùng xong, exp nhân vật +" + strvalue;
			break;
		case 120:
			// The total is shown in tenths: 15 prints "Exp chiến đấu 1.5 lần" and 20 prints "2.0".
			s = "Exp chiến đấu " + (valuesum / 10) + "." + (valuesum % 10) + " lần";
			break;
		case 121:
			s = "Thuộc tính chưa giám định ";
			break;
		case 122:
			// Attack-count powers 122 to 130 follow the flat pattern, with one label per weapon
			// class and no "%".
			s = valuesum >= 0 ? "Số lần tấn công khi dùng kiếm+" + strvalue : "Số lần tấn công khi dùng kiếm" + strvalue;
			break;
		case 123:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng đao+" + strvalue : "Số lần tấn công khi dùng đao" + strvalue;
			break;
		case 124:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vũ khí nặng+" + strvalue : "Số lần tấn công khi dùng vũ khí nặng" + strvalue;
			break;
		case 125:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vũ khí dài+" + strvalue : "Số lần tấn công khi dùng vũ khí dài" + strvalue;
			break;
		case 126:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng trượng+" + strvalue : "Số lần tấn công khi dùng trượng" + strvalue;
			break;
		case 127:
			s = valuesum >= 0 ? "Số lần tấn công khi tay không+" + strvalue : "Số lần tấn công khi tay không" + strvalue;
			break;
		case 128:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vũ khí tầm xa+" + strvalue : "Số lần tấn công khi dùng vũ khí tầm xa" + strvalue;
			break;
		case 129:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng vật tay cầm+" + strvalue : "Số lần tấn công khi dùng vật tay cầm" + strvalue;
			break;
		case 130:
			s = valuesum >= 0 ? "Lần Tấn Công" + "+" + strvalue: "Lần Tấn Công" + strvalue;
			break;
		case 131:
			s = "Thuộc tính hợp thành";
			break;
		case 133:
			// Weapon damage and durability percents 133 to 142 follow the percent pattern. Some
			// negative branches omit the space before the number.
			s = valuesum >= 0 ? "Sát thương vũ khí kiếm, Độ Bền +" + strvalue + "%": "Sát thương vũ khí kiếm, Độ Bền " + strvalue + "%";
			break;
		case 134:
			s = valuesum >= 0 ? "Sát thương đao, Độ Bền +" + strvalue + "%": "Sát thương đao, Độ Bền " + strvalue + "%";
			break;
		case 135:
			s = valuesum >= 0 ? "Sát thương vũ khí nặng, Độ Bền +" + strvalue + "%": "Sát thương vũ khí nặng, Độ Bền" + strvalue + "%";
			break;
		case 136:
			s = valuesum >= 0 ? "Sát thương vũ khí dài, Độ Bền +" + strvalue + "%": "Sát thương vũ khí dài, Độ Bền " + strvalue + "%";
			break;
		case 137:
			s = valuesum >= 0 ? "Sát thương vũ khí trượng, Độ Bền +" + strvalue + "%": "Sát thương vũ khí trượng, Độ Bền" + strvalue + "%";
			break;
		case 138:
			s = valuesum >= 0 ? "Sát thương tay không+" + strvalue + "%": "Sát thương tay không" + strvalue + "%";
			break;
		case 139:
			s = valuesum >= 0 ? "Sát thương vũ khí tầm xa, Độ Bền +" + strvalue + "%": "Sát thương vũ khí tầm xa, Độ Bền " + strvalue + "%";
			break;
		case 140:
			s = valuesum >= 0 ? "Sát thương vật tay cầm, Độ Bền +" + strvalue + "%": "Sát thương vật tay cầm, Độ Bền" + strvalue + "%";
			break;
		case 141:
			s = valuesum >= 0 ? "Sát thương vũ khí, Độ Bền +" + strvalue + "%": "Sát thương vũ khí, Độ Bền" + strvalue + "%";
			break;
		case 142:
			s = valuesum >= 0 ? "Độ bền trang bị phòng cụ+" + strvalue + "%": "Độ bền trang bị phòng cụ" + strvalue + "%";
			break;
		case 145:
			s = valuesum >= 0 ? "Hồi HP+" + strvalue : "Hồi HP" + strvalue;
			break;
		case 146:
			s = valuesum >= 0 ? "Hồi HP+" + strvalue + "%" : "Hồi HP" + strvalue + "%";
			break;
		case 147:
			s = valuesum >= 0 ? "Hồi MP+" + strvalue : "Hồi MP" + strvalue;
			break;
		case 148:
			s = valuesum >= 0 ? "Hồi MP+" + strvalue + "%" : "Hồi MP" + strvalue + "%";
			break;
		case 149:
			// Skill absorption shows the total through Tool.getPointValue with 1 as the second
			// argument, instead of strvalue, so the bonus suffix is never shown here.
			s = valuesum >= 0 ? "Đi kèm hút HP+" + Tool.getPointValue(valuesum, 1) + "%" : "Đi kèm hút HP" + Tool.getPointValue(valuesum, 1) + "%";
			break;
		case 150:
			s = valuesum >= 0 ? "Đi kèm hút MP+" + Tool.getPointValue(valuesum, 1) + "%" : "Đi kèm hút MP" + Tool.getPointValue(valuesum, 1) + "%";
			break;
		case 151:
			// The sign is inverted in the label: a positive total reads as a reduction "-", and a
			// negative total reads as "+" followed by the negated value.
			s = valuesum >= 0 ? "Phản Kích của mục tiêu-" + strvalue : "Phản Kích của mục tiêu+" + deuStrValue;
			break;
		case 152:
			s = valuesum >= 0 ? "Phản Ma của mục tiêu-" + strvalue : "Phản Ma của mục tiêu+" + deuStrValue;
			break;
		case 153:
			s = valuesum >= 0 ? "Đỡ Đòn của mục tiêu-" + strvalue : "Đỡ Đòn của mục tiêu+" + deuStrValue;
			break;
		case 154:
			s = valuesum >= 0 ? "Thấu Rõ của mục tiêu-" + strvalue : "Thấu Rõ của mục tiêu+" + deuStrValue;
			break;
		case 155:
			// Math.abs removes the sign from the number. The sign appears only in the label,
			// inverted like the other target reductions.
			s = valuesum >= 0 ? "Kháng Trạng Thái của mục tiêu-" + Tool.getPointValue(Math.abs(valuesum), 1) : "Kháng Trạng Thái của mục tiêu+" + Tool.getPointValue(Math.abs(valuesum), 1);
			break;
		case 156:
			s = valuesum >= 0 ? "Miễn Sát Thương của mục tiêu-" + strvalue : "Miễn Sát Thương của mục tiêu+" + deuStrValue;
			break;
		case 157:
			// Owner-protect sentences 157 to 161 place the value before "%" mid-sentence, with no
			// sign handling.
			s = "Khi chủ nhân bị  tấn công chém ," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 158:
			s = "Khi chủ nhân bị tấn công đâm," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 159:
			s = "Khi chủ nhân bị tấn công ma pháp," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 160:
			s = "Khi chủ nhân bị tấn công phù chú," + strvalue + "% chịu hiệu ứng tấn công cho chủ nhân ";
			break;
		case 161:
			s = "Khi chủ nhận bị tấn công," + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 162:
			// The pet variants 162 to 166 use the same shape with pet wording.
			s = "Khi bị tấn công chém, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 163:
			s = "Khi bị tấn công đâm, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 164:
			s = "Khi bị tấn công ma pháp, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 165:
			s = "Khi bị tấn công phù chú, trân thú dắt theo" + strvalue + "% chịu hiệu ứng tấn công cho chủ nhân ";
			break;
		case 166:
			s = "Khi bị tấn công, trân thú dắt theo" + strvalue + "% chịu sát thương cho chủ nhân";
			break;
		case 167:
			// Task experience uses the same tenths format as case 120, without the spaces.
			s = "Exp nhiệm vụ" + (valuesum / 10) + "." + (valuesum % 10) + "lần";
			break;
		case 168:
			// The ignore-defence powers 168 to 173 follow the flat pattern.
			s = valuesum >= 0 ? "Bỏ qua Phản Kích+" + strvalue  : "Bỏ qua Phản Kích" + strvalue ;
			break;
		case 169:
			s = valuesum >= 0 ? "Bỏ qua Phản Ma+" + strvalue  : "Bỏ qua Phản Ma" + strvalue;
			break;
		case 170:
			s = valuesum >= 0 ? "Bỏ qua Đỡ Đòn+" + strvalue  : "Bỏ qua Đỡ Đòn" + strvalue  ;
			break;
		case 171:
			s = valuesum >= 0 ? "Bỏ qua Thấu Rõ+" + strvalue  : "Bỏ qua Thấu Rõ" + strvalue  ;
			break;
		case 172:
			s = valuesum >= 0 ? "Bỏ qua Kháng Trạng Thái+" + strvalue  : "Bỏ qua Kháng Trạng Thái" + strvalue;
			break;
		case 173:
			s = valuesum >= 0 ? "Bỏ qua Miễn Sát Thương+" + strvalue : "Bỏ qua Miễn Sát Thương" + strvalue;
			break;
		case 174:
			s = valuesum >= 0 ? "Số lần tấn công khi dùng pháp bảo+" + strvalue : "Số lần tấn công khi dùng pháp bảo" + strvalue;
			break;
		case 175:
			s = valuesum >= 0 ? "Sát thương vũ khí pháp khí, Độ Bền +" + strvalue + "%": "Sát thương vũ khí pháp khí, Độ Bền " + strvalue + "%";
			break;
		case 176:
		case 177:
		case 179:
		case 180:
		case 181:
		case 182:
		case 185:
		case 186:
			// These item and drop-rate powers have no visible text and return an empty string.
			s = "";
			break;
		case 178:
			s = valuesum >= 0 ? "Hộ thuẫn miễn thương+" + strvalue  : "Hộ thuẫn miễn thương" + strvalue ;
			break;
		case 183:
			s = "Cần Khóa Hoàng Kim";
			break;
		case 184:
			s = "LB Login";
			break;	
		default:		
			// Ids without a case, such as 36, 110 or the 300 block, come out as "Chưa biết power_"
			// plus the id and the total. Id 36 with value 5 gives "Chưa biết power_36_5".
			s = "Chưa biết power_" + id + "_" + valuesum;
			break;
		}
		return s;
	}

    
    /**
     * Like the other text getters, it indexes the table only inside its bounds and otherwise
     * returns a prefix plus the number, so a bad code never throws.
     */
    public static String getSkillTypeString(byte type) {
	return type >= 0 && type < skillTypeText.length ? skillTypeText[type] : "skillType_" + type;
    }

    public static String getSkillWeaponString(byte weapon) {
	return weapon >= 0 && weapon < skillWeaponText.length ? skillWeaponText[weapon] : "weapon_" + weapon;
    }

    /**
     * Derives the search side from the area's block. 10 to 19, 31 and 32 search enemies; 20 to 29,
     * 33, 34 and 36 search friends; 30 is the caster; 35 is the owner. Everything else, including
     * 0 to 9, 37 and 38, searches all.
     */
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

    /**
     * Counts the units an area covers. Line shapes give their length, cross and square give 4, the
     * six-unit shapes give 6, and 38 gives 2. Whole-side areas 9, 19, 29, 36 and 37 return -1, and
     * any other value returns 1.
     */
    public static int getSkillAreaPlayerNum(byte area) {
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

    /**
     * Takes an int rather than a byte, so any area code from 0 to 38 maps to its text.
     */
    public static String getSkillAreaString(int areaType) {
	return areaType >= 0 && areaType < skillAreaText.length ? skillAreaText[areaType] : "skillArea_" + areaType;
    }

    public static String getSkillPositionString(byte positionType) {
	return positionType >= 0 && positionType < skillPositionText.length ? skillPositionText[positionType]
		: "skillPos_" + positionType;
    }

    /**
     * Grade 1 reads as the pet-specific "Ưu tú" only when isPet is true. Out-of-range grades,
     * including -1 from gradeGoods, read as "Tất cả".
     */
    public static String getGradeString(byte grade, boolean isPet) {
	return grade >= 0 && grade < gradeText.length ? (isPet && grade == 1) ? "Ưu tú":gradeText[grade]
		: "Tất cả";
    }


    /**
     * Grades 0 to 4 each get a fixed RGB int. Any other grade, including negatives, gets white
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

    /**
     * A hand value below zero is empty and above zero is an item type. True needs at least one
     * held weapon, either a single-handed grip or a fist weapon in one hand, and at least one
     * light weapon. Left 13 with right -1 is true; left 13 with right 15 is false.
     */
    public static boolean isOneHandWeapon(int left_weapon, int right_weapon) {
	boolean result = !isNullHand(left_weapon, right_weapon) && (!isTwoHand(left_weapon, right_weapon)
		|| left_weapon == ITEM_TYPE_WEAPON_ONEHAND_HAND || right_weapon == ITEM_TYPE_WEAPON_ONEHAND_HAND) && (isNoHeavyTypeWeapon(left_weapon) || isNoHeavyTypeWeapon(
			right_weapon));
	return result;
    }

    /**
     * Light weapons are the one-handed sword (13), blade (15), heavy (17) and crossbow (21). Fist
     * weapons (24) are in neither this list nor the heavy list.
     */
    public static boolean isNoHeavyTypeWeapon(int weapon) {
	return weapon > 0 && (weapon == ITEM_TYPE_WEAPON_ONEHAND_SWORD || weapon == ITEM_TYPE_WEAPON_ONEHAND_BLADE || weapon == ITEM_TYPE_WEAPON_ONEHAND_HEAVY || weapon == ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW || weapon == ITEM_TYPE_WEAPON_ONEHAND_HEAVY);
    }

    /**
     * Heavy weapons are the two-handed types 14, 16, 18, 19, 20, 22 and 23, plus the ball weapon
     * 34.
     */
    public static boolean isHeavyTypeWeapon(int weapon) {
	return weapon > 0 && (weapon == ITEM_TYPE_WEAPON_TWOHAND_SWORD || weapon == ITEM_TYPE_WEAPON_TWOHAND_BLADE || weapon == ITEM_TYPE_WEAPON_TWOHAND_HEAVY || weapon == ITEM_TYPE_WEAPON_TWOHAND_STAFF || weapon == ITEM_TYPE_WEAPON_TWOHAND_LANCE
		|| weapon == ITEM_TYPE_WEAPON_TWOHAND_CROSSBOW || weapon == ITEM_TYPE_WEAPON_TWOHAND_BOW || weapon == ITEM_TYPE_WEAPON_BALL);
    }

    /**
     * Both hands must be negative. A value of 0 counts as neither empty nor held, so it fails this
     * test and isTwoHand alike.
     */
    public static boolean isNullHand(int left_weapon, int right_weapon) {
	return left_weapon < 0 && right_weapon < 0;
    }

    public static boolean isTwoHand(int left_weapon, int right_weapon) {
	return left_weapon > 0 && right_weapon > 0;
    }

    /**
     * The grouped weapon checks pass when either the one-handed or the two-handed variant is in
     * either hand.
     */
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

    /**
     * Lance, bow, staff and ball have only a two-handed or single form, so each check compares one
     * type against both hands.
     */
    public static boolean isValidLance(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_LANCE == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_LANCE == right_weapon;
    }

    /**
     * Each single-variant check is true when either hand holds that exact type; the other hand is
     * not examined.
     */
    public static boolean isValidOneSword(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_ONEHAND_SWORD == left_weapon || ITEM_TYPE_WEAPON_ONEHAND_SWORD == right_weapon;
    }

    public static boolean isValidTwoSword(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_SWORD == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_SWORD == right_weapon;
    }

    public static boolean isValidOneBlade(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_ONEHAND_BLADE == left_weapon || ITEM_TYPE_WEAPON_ONEHAND_BLADE == right_weapon;
    }

    public static boolean isValidTwoBlade(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_BLADE == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_BLADE == right_weapon;
    }

    public static boolean isValidOneHeavy(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_ONEHAND_HEAVY == left_weapon || ITEM_TYPE_WEAPON_ONEHAND_HEAVY == right_weapon;
    }

    public static boolean isValidTwoHeavy(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_HEAVY == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_HEAVY == right_weapon;
    }

    public static boolean isValidOneCrossrow(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW == left_weapon || ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW == right_weapon;
    }

    public static boolean isValidTwoCrossrow(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_CROSSBOW == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_CROSSBOW == right_weapon;
    }

    public static boolean isValidBow(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_BOW == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_BOW == right_weapon;
    }

    public static boolean isValidStaff(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_TWOHAND_STAFF == left_weapon || ITEM_TYPE_WEAPON_TWOHAND_STAFF == right_weapon;
    }

    public static boolean isValidBall(int left_weapon, int right_weapon) {
	return ITEM_TYPE_WEAPON_BALL == left_weapon || ITEM_TYPE_WEAPON_BALL == right_weapon;
    }

    public static String getSexString(byte sex) {
	return sex >= 0 && sex < sexTEXT.length ? sexTEXT[sex] : "sex_" + sex;
    }

    public static String getRaceString(int race) {
	return race >= 0 && race < raceText.length ? raceText[race] : "race_" + race;
    }

    /**
     * Any job code 0 to 10 maps to its name. The blank entry at 0 makes getJobString(0) return an
     * empty string rather than the fallback.
     */
    public static String getJobString(byte job) {
	return job >= 0 && job < jobText.length ? jobText[job] : "job_" + job;
    }

    public static String getJobInfoString(byte job) {
	return job >= 0 && job < jobInfoText.length ? jobInfoText[job] : "jobinfo_" + job;
    }

    /**
     * Falls back to 3 (JOB_WARRIOR) when race or index is out of range. getJobByRace(5, 0)
     * therefore returns 3 rather than signalling an error.
     */
    public static byte getJobByRace(int race, int index) {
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

    /**
     * Only codes 7, 8 and 9 count as pet jobs; the placeholders 6 and 10 do not.
     */
    public static boolean isPetJob(byte job) {
	return job == JOB_PET_WIL || job == JOB_PET_STR || job == JOB_PET_AGI;
    }

    /**
     * Rank 0 shows "--". Anything outside 0 to 11, including RANK_NO_RANK, gives an empty string
     * rather than a prefixed fallback.
     */
    public static String getRankString(byte rank) {
	return rank >= 0 && rank < rankText.length ? (rank == 0 ? "--" : rankText[rank]) : "";
    }

    /**
     * Building 0 is shown as "Lv" here and as "Q.Gia" in getBuildingText2. Other in-range codes
     * read from the same table in both.
     */
    public static String getBuildingText(int buildId) {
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

    /**
     * Codes 0 to 3 are the physical attack types. Negative codes also pass, because only the upper
     * bound is checked.
     */
    public static boolean isPhysicalAtkType(byte atkType) {
	return atkType <= 3;
    }

    /**
     * Buffer id 0 has no bit, so it returns 0. Any other id n returns 1 << n: BUFFER_STUN (8)
     * gives 256 and BUFFER_DIE_CANNOT_RELIVE (30) gives 1 << 30.
     */
    public static int getBufferBitValue(int bufferID) {
	return bufferID == 0 ? 0 : (1 << bufferID);
    }

    public static String getBufferString(int status) {
	return status >= 0 && status < bufferText.length ? bufferText[status] : "buffer_" + status;
    }

    public static byte getBufferType(int bufferID) {
	return getBufferType(bufferID, false);
    }

    /**
     * With isBit the test compares against bit values, so any int from the poison bit 2 to the
     * weak bit 1024 counts as a debuff, as does the exact bit of id 30. Without it the ids 1 to 10
     * and 30 are debuffs. Everything else, including 0, is a buff.
     */
    public static byte getBufferType(int bufferID, boolean isBit) {
	return (isBit ? ((bufferID >= getBufferBitValue(BUFFER_POISON) && bufferID <= getBufferBitValue(BUFFER_WEAK)) || bufferID == getBufferBitValue(BUFFER_DIE_CANNOT_RELIVE))
		: ((bufferID >= BUFFER_POISON && bufferID <= BUFFER_WEAK) || bufferID == BUFFER_DIE_CANNOT_RELIVE)) ? BUFFER_TYPE_DEBUFF
		: BUFFER_TYPE_BUFF;
    }

    public static String getBufferInfoString(int status) {
	return status >= 0 && status < bufferInfoText.length ? bufferInfoText[status] : "buffer_" + status;
    }

    public static boolean isHairItem(int id) {
	return id >= ITEM_ID_HAIR_START && id <= ITEM_ID_HAIR_END;
    }

    public static boolean isFaceItem(int id) {
	return id >= ITEM_ID_FACE_START && id <= ITEM_ID_FACE_END;
    }

    /**
     * An inclusive range, so 41110 counts even though no job item is defined with that id.
     */
    public static final boolean isChangeJobItem(int id) {
	return id >= ITEM_ID_JOB_START && id <= ITEM_ID_JOB_END;
    }

    /**
     * Both sub-blocks are inclusive, so 1500, 1999, 3500 and 3999 are all country skill shops.
     */
    public static boolean isCountrySkillShop(short shopId) {
	return (shopId >= SKILL_SHOP_COUNTRY_START_PLAYER && shopId <= SKILL_SHOP_COUNTRY_END_PLAYER) || (shopId >= SKILL_SHOP_COUNTRY_START_PET && shopId <= SKILL_SHOP_COUNTRY_END_PET);
    }

    /**
     * Player shops are 1 to 1999 and give 0, pet shops 2000 to 3999 give 1, and everything else
     * gives 2. 1999 gives 0, 2000 gives 1, and 0 or 4000 gives 2.
     */
    public static byte getTypeBySkillShopID(int skillShopID) {
	if (skillShopID < SKILL_SHOP_START_PLAYER || skillShopID >= SKILL_SHOP_END_PLAYER)
	    if (skillShopID < SKILL_SHOP_START_PET || skillShopID >= SKILL_SHOP_END_PET)
		return 2;
	    else
		return 1;
	else
	    return 0;
    }

    /**
     * Only upper bounds are checked, so a negative skill id is classed as a player skill. 5500 is
     * a pet normal talent and 7000 falls into the other group.
     */
    public static byte getTypeBySkillID(short skillID) {
	if (skillID < SKILL_END_PLAYER)
	    return SKILL_ID_TYPE_PLAYER;
	else if (skillID < SKILL_END_PET_NORMAL_TALENT)
	    return SKILL_ID_PET_NORMAL_TALENT;
	else if (skillID < SKILL_END_PET_LEARN_TALENT)
	    return SKILL_ID_PET_LEARN_TALENT;
	else
	    return SKILL_ID_OTHER;
    }

    /**
     * True for skill ids 5000 to 6999, the two pet talent blocks.
     */
    public static boolean isPetTalentSkill(short skillID) {
	byte type = getTypeBySkillID(skillID);
	return type == 1 || type == 2;
    }

    public static final boolean isEscortMap(int mapID) {
	return mapID == MAP_ID_ESCORT;
    }

    public static final boolean isCountryWarMap(int mapID) {
	return mapID == MAP_ID_COUNTRY_WAR;
    }

    /**
     * Inclusive 1 to 999, which also contains the escort map 999 and the country war map 998.
     */
    public static boolean isCommonMap(int mapid) {
	return mapid >= MAP_ID_START_COMMON && mapid <= MAP_ID_END_COMMON;
    }

    /**
     * East 1000 to 2999 or west 3000 to 4999, tested as two inclusive ranges.
     */
    public static boolean isCityMap(int mapid) {
	return (mapid >= MAP_ID_START_CITY_EAST && mapid <= MAP_ID_END_CITY_EAST) || (mapid >= MAP_ID_START_CITY_WEST && mapid <= MAP_ID_END_CITY_WEST);
    }

    public static boolean isAllocateCityMap(int mapid) {
	return mapid >= MAP_ID_START_CITY_ALLOCATE && mapid <= MAP_ID_END_CITY_ALLOCATE;
    }

    /**
     * East 5000 to 5499 or west 5500 to 5999.
     */
    public static boolean isCountryMap(int mapid) {
	return (mapid >= MAP_ID_START_COUNTRY_EAST && mapid <= MAP_ID_END_COUNTRY_EAST) || (mapid >= MAP_ID_START_COUNTRY_WEST && mapid <= MAP_ID_END_COUNTRY_WEST);
    }

    public static boolean isAllocateCountryMap(int mapid) {
	return mapid >= MAP_ID_START_COUNTRY_ALLOCATE && mapid <= MAP_ID_END_COUNTRY_ALLOCATE;
    }

    /**
     * Mirror and allocated-mirror ranges are tested separately, so an allocated copy such as 30000
     * is not a mirror map here.
     */
    public static boolean isMirrorMap(int mapid) {
	return mapid >= MAP_ID_START_MIRROR && mapid <= MAP_ID_END_MIRROR;
    }

    public static boolean isAllocateMirrorMap(int mapid) {
	return mapid >= MAP_ID_START_MIRROR_ALLOCATE && mapid <= MAP_ID_END_MIRROR_ALLOCATE;
    }

    public static String getMercenaryFightString(int type) {
	return type >= 0 && type < mercenaryFight.length ? mercenaryFight[type] : "mercenaryFight_" + type;
    }

    /**
     * The compose, integral, arena, sky and pet shop predicates exclude their end value, while the
     * soldier, country and VIP checks include it. Compose 10900 is therefore rejected.
     */
    public static final boolean isComposeShop(short shopID) {
	return shopID >= SHOP_COMPOSE_START && shopID < SHOP_COMPOSE_END;
    }

    public static final boolean isIntegralShop(short shopID) {
	return shopID >= SHOP_INTEGRAL_START && shopID < SHOP_INTEGRAL_END;
    }

    public static final boolean isArenaShop(short shopID) {
	return shopID >= SHOP_SPORT_START && shopID < SHOP_SPORT_END;
    }

    public static final boolean isSkyArenaShop(short shopID) {
	return shopID >= SHOP_SKY_START && shopID < SHOP_SKY_END;
    }

    /**
     * Both bands are inclusive, so 2020 and 23020 are VIP shops and 2021 and 23021 are not.
     */
    public static boolean isVipShop(short shopID) {
	return (shopID >= 23000 && shopID <= 23020)
		|| (shopID >= 2000 && shopID <= 2020);
    }

    /**
     * The inclusive bands 2021 to 2040 and 23021 to 23040, starting right where the VIP bands end.
     */
    public static boolean isSuperQQShop(short shopID) {
	return (shopID >= 23021 && shopID <= 23040)
		|| (shopID >= 2021 && shopID <= 2040);
    }

    public static final boolean isPetShop(short shopID) {
	return shopID >= SHOP_PET_START && shopID < SHOP_PET_END;
    }

    /**
     * FURNACE_END is excluded, so 11040 is not a furnace shop.
     */
    public static final boolean isFurnaceShop(short shopID) {
	return shopID >= FURNACE_START && shopID < FURNACE_END;
    }

    public static boolean isSoldierShop(short shopID) {
	return shopID >= SHOP_SOLDIER_START && shopID <= SHOP_SOLDIER_END;
    }

    /**
     * The country sub-band 21000 to 21999 reuses SHOP_SOLDIER_END as its upper bound.
     */
    public static boolean isCountrySoldierShop(short shopID) {
	return shopID >= SHOP_SOLDIER_COUNTRY_START && shopID <= SHOP_SOLDIER_END;
    }

    /**
     * An inclusive test that also covers the VIP, enchant, advanced and mini-game ids above 22000.
     */
    public static boolean isCountryShop(short shopID) {
	return shopID >= SHOP_COUNTRY_START && shopID <= SHOP_COUNTRY_END;
    }

    public static boolean isEnchantShop(short shopID) {
	return shopID >= SHOP_ENCHANT_START && shopID < SHOP_ENCHANT_COUNTRY_START;
    }

    public static boolean isEnchantCountryShop(short shopID) {
	return shopID >= SHOP_ENCHANT_COUNTRY_START && shopID <= SHOP_ENCHANT_END;
    }

    /**
     * The upper bound is excluded, so 23499 fails this test.
     */
    public static boolean isAdvancedShop(short shopID) {
	return shopID >= SHOP_ADVANCED_START && shopID < SHOP_ADVANCED_END;
    }


    /**
     * Returns null, not a fallback string, when Tool.isArrayIndexOutOfBounds rejects the index.
     */
    public static String getGoodsTypeText(int _index) {
	if (Tool.isArrayIndexOutOfBounds(_index, goodsTypeText)) {
	    return null;
	}
	return goodsTypeText[_index];
    }

    /**
     * Turns a tab index into the search code, or -1 when the index is rejected. Tab 7 gives 13.
     */
    public static byte getGoodsType(int _type) {
	if (Tool.isArrayIndexOutOfBounds(_type, goodsType)) {
	    return -1;
	}
	return (byte) goodsType[_type];
    }

    /**
     * A rejected index gets the last icon instead of an error, so tab 13 (one past goodsIcon's
     * end) also shows it.
     */
    public static int getGoodsIcon(int _index) {
	if (Tool.isArrayIndexOutOfBounds(_index, goodsIcon)) {
	    return goodsIcon[goodsIcon.length - 1];
	}
	return goodsIcon[_index];
    }

    /**
     * Returns null for a rejected index, like getGoodsTypeText.
     */
    public static String getPurchaseTypeText(int _type) {
	if (Tool.isArrayIndexOutOfBounds(_type, purchaseTypeText)) {
	    return null;
	}
	return purchaseTypeText[_type];
    }

    /**
     * Index 0 already maps to -1, so -1 means both "any" and "rejected index" to the caller.
     */
    public static byte getPurchaseType(int _type) {
	if (Tool.isArrayIndexOutOfBounds(_type, purchaseType)) {
	    return -1;
	}
	return purchaseType[_type];
    }

    /**
     * A rejected index falls back to the first icon, unlike getGoodsIcon, which uses the last.
     */
    public static int getPurchaseIcon(int _index) {
	if (Tool.isArrayIndexOutOfBounds(_index, purchaseIcon)) {
	    return purchaseIcon[0];
	}
	return purchaseIcon[_index];
    }

    /**
     * A rejected level falls back to the first label, "Tất cả", so SEARCH_LEVEL_80_90 reads as all
     * levels.
     */
    public static String getGoodsLevelText(byte _level) {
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

    /**
     * The ADMIN_MAX check runs first: 11 gives an empty string, 7 reaches the bounds check and
     * gives "admin_7", and 2 gives its label.
     */
    public static String getAdminStr(int index) {
	if (index > ADMIN_MAX) {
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

    /**
     * Only event codes 1, 2 and 3 skip the lock check. Every other byte, including 0 and
     * negatives, needs it.
     */
    public static boolean isNeedLockVerify(byte eventType) {
	return eventType != 1
		&& eventType != 2
		&& eventType != 3;
    }

    /**
     * Both ends are included, so 10000 and 15000 are net battle ids.
     */
    public static boolean isNetBattleID(int battleID) {
	return battleID >= BATTLE_NET_START && battleID <= BATTLE_NET_END;
    }

    /**
     * Concatenates the count and the resource name with no space, so 30 with ITEM_ID_STONE gives
     * "30Đá". Any other item id returns the error text and drops the count.
     */
    public static String getResourseText(int itemID, int itemCount) {
	String countryResource = null;
	switch (itemID) {
	    case ITEM_ID_STONE:
		countryResource = itemCount + "Đá";
		break;
	    case ITEM_ID_WOOD:
		countryResource = itemCount + "Gỗ";
		break;
	    case ITEM_ID_IRON:
		countryResource = itemCount + "Sắt";
		break;
	    default:
		countryResource = "Dữ liệu lỗi ";
	}
	return countryResource;
    }

    /**
     * Inclusive 23600 to 23699, a band inside the country shop range.
     */
    public static boolean isGuessGameShop(short shopID) {
	return shopID >= SHOP_MINIGAME_START && shopID <= SHOP_MINIGAME_END;
    }
}
