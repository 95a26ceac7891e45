package com.hz.core;

/**
 * Holds only static final primitive constants set by constant expressions, so the compiler copies
 * each value into every class that reads it. After changing a value, recompile all users, not just
 * this file.
 */
public class Define {
	public final static byte ERROR = -1;

	/***************************** 地 图 ID *****************************/
	public final static int MAP_ID_START_COMMON = 1;					// 普通地图起始id
	/**
	 * The fixed ranges are common 1–999, east city 1000–2999 and west city 3000–4999. Their END
	 * values rise in the order 2999, 4999, 5499, 5999, 6099, while the lines are not in numeric
	 * order. The _ALLOCATE ranges start at 10000 and end at 19999, 29999 and 31999, above every
	 * fixed range.
	 */
	public final static int MAP_ID_END_COMMON = 999;					// 普通地图结束id
	public final static int MAP_ID_END_CITY_WEST = 4999;				// 城镇地图结束id    				<西>
	public final static int MAP_ID_END_CITY_ALLOCATE = 19999;			// 城镇地图结束id    				<assist at the server>
	public final static int MAP_ID_END_CITY_EAST = 2999;				// 城镇地图结束id    				<东>
	public final static int MAP_ID_END_COUNTRY_WEST = 5999;				// 领土地图结束id    				<西>
	public final static int MAP_ID_END_COUNTRY_ALLOCATE = 29999;		// 领土地图结束id   				<assist at the server>
	public final static int MAP_ID_END_COUNTRY_EAST = 5499;				// 领土地图结束id    				<东>
	public final static int MAP_ID_END_MIRROR = 6099;					// 镜像地图结束id                   <assist at the server>
	public final static int MAP_ID_END_MIRROR_ALLOCATE = 31999;			// 镜像地图结束id                   <assist at the server>
	/**
	 * Equals MAP_ID_END_COMMON, so any test for an ID inside the common range also matches the
	 * escort map.
	 */
	public final static int MAP_ID_ESCORT = 999;						// 押镖地图id
	public final static int MAP_ID_START_CITY_WEST = 3000;				// 城镇地图起始id    				<西>
	public final static int MAP_ID_START_CITY_ALLOCATE = 10000;			// 城镇地图起始id  					<assist at the server>
	public final static int MAP_ID_START_CITY_EAST = 1000;				// 城镇地图起始id        			<东>
	/**
	 * The open-type codes run 1 to 12 without gaps, and all are short.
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
	 * 999 - 1 is folded at compile time to 998. That is one below MAP_ID_ESCORT, so both special
	 * maps sit at the top of the common range 1..999.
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
	/**
	 * LANG_DEFAULT and LANG_YN are both 5. A switch cannot list both as case labels, and a test
	 * for one also matches the other.
	 */
	public final static int LANG_YN = 5;			//越南语

	/***************************** 物 品 *****************************/
	public final static int ITEM_ID_STONE = 1001;		// 石头
	public final static int ITEM_ID_WOOD = 1000;		// 木材
	public final static int ITEM_ID_IRON = 1002;		// 铁
	public final static int ITEM_ID_COMMAND_BOOK = 40002;// 命令书
	public final static int ITEM_ID_REPAIR = 40008;		// 修复书
	public final static int ITEM_ID_IDENTIFY_SCROLL = 40000;	// 鉴定卷轴
	public final static int ITEM_ID_IDENTIFY_SCROLL_BIND = 40001;// 绑定鉴定卷轴
	public final static int ITEM_ID_HIGH_IDENTIFY_SCROLL = 40022;	//高级鉴定卷轴，非绑定
	public final static int ITEM_ID_HIGH_IDENTIFY_SCROLL_BIND = 40023;	//绑定的高级鉴定卷轴
	public final static int ITEM_ID_UPGRADE_IDENTIFY_SCROLL = 40024;	//升级运气卷轴
	public final static int ITEM_ID_UPGRAND_IDENTIFY_SCROLL_BIND = 40025;//绑定的升级运气卷轴

	public final static int ITEM_ID_PET_RESET = 40004;		// 宠物重置
	public final static int ITEM_ID_PET_RESET2 = 40015;		// 宠物洗点
	public final static int ITEM_ID_CHANGE_NAME = 40016;	// 修改名字
	public final static int ITEM_ID_SPEAK = 40017;			// 小喇叭
	public final static int ITEM_ID_PET_ADD_SKILL = 40020;	// 宠物技能学习技能
	public final static int ITEM_ID_PET_AGE = 40005;	// 宠物青春丹


	public final static int ITEM_ID_STAR_SCROLL = 40021;      //升星卷轴
	public final static int ITEM_ID_UPGRADE_INTENSIFY_SCROLL = 40026;      //升级强化卷轴
	public final static int ITEM_ID_UPGRAND_INTENSIFY_SCROLL_BIND = 40027;      //绑定升级强化卷轴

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

	/**
	 * These two values equal ITEM_TYPE_WEAPON_ONEHAND_HAND (24) and ITEM_TYPE_TASK (25), and they
	 * are far below the other ITEM_ID_* values. A comparison against one value set will also match
	 * the other if the two are mixed.
	 */
	public final static int ITEM_ID_PET = 24;	 //宠物 暂时定义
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
	/**
	 * Each BUILDING_* value is the previous one plus 1, so the list runs 0 to 13. Inserting or
	 * reordering a line renumbers every building after it. The int sum is a constant expression
	 * that fits in a byte, so no cast is needed.
	 */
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
	/**
	 * Chained like the buildings, so these run 0 to 6, and a line inserted in the middle shifts
	 * every later attack type.
	 */
	public final static byte ATKTYPE_RANGE_STR = ATKTYPE_STR+1;// 远程物攻
	public final static byte ATKTYPE_AGI = ATKTYPE_RANGE_STR+1;// 隐身攻击 
	public final static byte ATKTYPE_RANGE_AGI = ATKTYPE_AGI+1;// 远距离攻击
	public final static byte ATKTYPE_MAGIC = ATKTYPE_RANGE_AGI+1;// 攻击魔法
	public final static byte ATKTYPE_CURSE = ATKTYPE_MAGIC+1;// 诅咒
	public final static byte ATKTYPE_BLESS = ATKTYPE_CURSE+1;// 祝福

	//战斗类型
	public final static byte BATTLE_NORMAL = 0;// 普通
	/**
	 * Chained from BATTLE_NORMAL, giving 0 to 3. Reordering these lines changes the values.
	 */
	public final static byte BATTLE_BOSS = BATTLE_NORMAL + 1;// BOSS
	public final static byte BATTLE_NPC = BATTLE_BOSS + 1;// NPC
	public final static byte BATTLE_VIP = BATTLE_NPC + 1;// VIP
	/**
	 * Both limits fit in a short (maximum 32767). Being private, they can be read only inside
	 * Define.
	 */
	private final static short BATTLE_NET_START = 10000;
	private final static short BATTLE_NET_END = 15000;

	//职业
	public final static byte JOB_RANGER = 1;			//猎人
	public final static byte JOB_XIUZHEN = 2;			//修真
	public final static byte JOB_WARRIOR = 3;			//战士
	public final static byte JOB_WIZARD = 4;			//法师
	public final static byte JOB_NEW = 5;			//结义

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
	/**
	 * ITEM_ID_JOB_START equals ITEM_ID_RANGER. ITEM_ID_JOB_END lies six above ITEM_ID_NEW, so IDs
	 * 41105 to 41110 fall inside this range without a named job item.
	 */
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
	 /**
	  * The effects occupy 1 to 24 and 27 to 30. BUFFER_NONE (0) means no effect.
	  */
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
	 public static final byte BUFFER_RESIST_DEBUFF = 20;		// 抗负面效果
	 public static final byte BUFFER_INVINCIBLE = 21;		// 无敌
	 public static final byte BUFFER_RESIST_TALK = 22;		// 抗禁言
	 public static final byte BUFFER_RESIST_SKILL = 23;		// 抗封技
	 public static final byte BUFFER_RESIST_WEAK = 24;		// 抗虚弱
	 /**
	  * These two name categories rather than single effects, yet they share the effect numbering.
	  * A new effect kind should continue from 31.
	  */
	 public static final byte BUFFER_TYPE_BUFF = 25;			// buffer
	 public static final byte BUFFER_TYPE_DEBUFF = 26;		// debuffer
	 public static final byte BUFFER_RESIST_DIE_1HP = 27;	// 在这段时间内，任何物理治疗的HP都是1
	 public static final byte BUFFER_RESIST_DIE_FULLHP = 28;	// 在这段时间内，任何物理治疗的HP都是总体HP
	 public static final byte BUFFER_RESIST_DIE_DELAY = 29;	// 在这段时间内，如果挂，1秒后复活
	 public static final byte BUFFER_DIE_CANNOT_RELIVE = 30;	// 必死，无法复活技能
	 public final static byte GAME_TYPE_PLUMBER = 1;  		//水管工
	 /**
	  * GAME_TYPE_GUESS is 0 even though it is listed after GAME_TYPE_PLUMBER.
	  */
	 public final static byte GAME_TYPE_GUESS = 0;//猜谜语
	 /**
	  * FURNACE_COUNTRY_START (11020) lies inside FURNACE_START..FURNACE_END (11001..11040). The
	  * country furnaces are therefore the upper part of the full furnace range, not a separate
	  * range. All three values fit in a short.
	  */
	 public final static short FURNACE_START = 11001;//熔炼炉起始及结束ID
	 public final static short FURNACE_COUNTRY_START = 11020;//熔炼炉起始及结束ID
	 public final static short FURNACE_END = 11040;
	 public final static int LOGIN_DATA_FLAG = 5308478;
	 public final static int JUMP_MAP_DATA_FLAG = 64;
}
