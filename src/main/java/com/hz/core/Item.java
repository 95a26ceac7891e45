/*
 * Models one inventory item on the client: it is filled from server messages, works out effective
 * stat and bonus values, and builds the colored text shown in item tooltips and comparison
 * dialogs. Parsing runs fromBytesAtts1 first, which reads per-instance state such as quantity,
 * durability, slot and status. fromBytesAtts2 follows with template data whose layout getItemClass
 * chooses, and both read the message in a fixed field order that has to match how it was written.
 * The status short holds bit flags that most predicates read and setStatusBit writes. Power slots
 * 1–3 and the two bind slots are scaled by ascensionStar and star through getpowerValueAdd, and
 * slots 4–7 by upgradeAscensionStar and upgradeStar; getPowerValue, getDesc and
 * getEquipCompareDesc all use that scaling.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Instances are plain mutable holders whose stats are public fields. Copying goes field by field:
 * setItemDataTo copies template data and setVarItemDataTo copies per-instance state, and between
 * them they cover every instance field.
 */
public class Item {

	/**
	 * Negative ids mark pseudo items that getOneKeyQuickHP, getOneKeySpriteGuide and
	 * getOneKeyWorldShop build locally. They lie outside the 0–65535 range that the parsers
	 * produce by masking a wire short with 0xFFFF, so they cannot collide with a parsed id.
	 */
	public static final int ITEM_ID_QUICK_FILL_HP = -10000;
	public static final int ITEM_ID_SPRITE_GUIDE = -10001;
	public static final int ITEM_ID_WORLD_SHOP = -10002;

	// 物品类型
	public static final byte ITEM_CLASS_WEAPON = 1;// 武器
	/**
	 * The class codes in this group are what getItemClass returns. They decide which tail layout
	 * fromBytesAtts2 reads and which rows getDesc and the compare texts show.
	 */
	public static final byte ITEM_CLASS_ARMOR = 2;// 防具
	public static final byte ITEM_CLASS_PET = 3;// 宠物
	public static final byte ITEM_CLASS_USE_ITEM = 4;// 使用物品
	public static final byte ITEM_CLASS_QUEST = 5;// 任务道具
	public static final byte ITEM_CLASS_GEM = 6;// 宝石物品
	public static final byte ITEM_CLASS_ORTHER = 7;// 其它物品

	// 物品状态
	public static final byte STATUS_TIME_ITEM = 0x0001;// 有时间限制的物品
	/**
	 * The flags in this group are OR-ed into the status short. The byte-typed ones fit in the
	 * single byte that fromBytesAtts1 reads, while the short-typed ones from 0x0100 up lie above
	 * that byte.
	 */
	public static final byte STATUS_BINDED = 0x0002;// 已绑定
	public static final byte STATUS_SHOP_LOCKED = 0x0004;// 商店已锁定
	public static final byte STATUS_TIME_OUT = 0x0008;// 物品已经过期
	public static final byte STATUS_CAN_IDENTIFY = 0x0010;// 可以鉴定
	public static final byte STATUS_ATTACK_BROKEN = 0x0020;// 附魔遭破坏
	public static final byte STATUS_VIP_TIME_OUT = 0x0040;// VIP物品过期
	public static final short STATUS_SELLING = 0x0100;// 摆摊中
	public static final short STATUS_DEL = 0x0200;// 删除
	public static final short STATUS_GET_INFO = 0x0400;// 已向服务器获取装备信息
	public static final short STATUS_MAIL_SELECT = 0x0800;// 邮件中的物品是否被选择(用于接收多个物品)
	public static final short STATUS_INTEGRAL = 0x1000;// 积分货币
	public static final short STATUS_ENCHANT = 0x2000;// 魔附

	/**
	 * Modes for getEquipCompareDesc. COMPARE_IDENTIFY_G compares upgrade slots 4–7.
	 * COMPARE_IDENTIFY and COMPARE_COMBIN compare slots 1–3 and the bind slots. COMPARE_ALL, and
	 * any other value, produce the full stat comparison, and COMPARE_ALL also requires both items
	 * to be equippable.
	 */
	public static final byte COMPARE_ALL = 0;
	public static final byte COMPARE_IDENTIFY = 1;
	public static final byte COMPARE_COMBIN = 2;
	public static final byte COMPARE_IDENTIFY_G = 3;// 进阶鉴定

	public static final int BAG_ICON_VIP = 39;
	/**
	 * Both ends are inclusive in isVipSignItem, so ids 41000 through 41019 all count.
	 */
	public static final int VIP_ITEM_SIGN_START = 41000;
	public static final int VIP_ITEM_SIGN_END = 41019;

	/**
	 * Context codes for isCanUse. CAN_USE_ALL accepts every item, and a code outside these three
	 * accepts none.
	 */
	public static final int CAN_USE_WORLD = 1;
	public static final int CAN_USE_BATTLE = 2;
	public static final int CAN_USE_ALL = 3;

	// 装备属性ID
	public static final int EQP_DEF_STR = 1;
	/**
	 * The ids in this group, from EQP_DEF_STR on, are the attribute keys of get(int). Any other
	 * key makes get return 0.
	 */
	public static final int EQP_DEF_AGI = 2;
	public static final int EQP_DEF_MAGIC = 3;
	public static final int EQP_HITRATE = 4;

	public static final int EQP_ATK_MIN = 5;
	public static final int EQP_ATK_MAX = 6;
	public static final int EQP_HIT_TIME = 7;
	public static final int EQP_ATK_TYPE = 8;

	public static final int EQP_ITEM_TYPE = 9;
	public static final int EQP_ITEM_SET_ID = 10;

	/**
	 * The lowest attachDone count that gives a nonzero result from getWeaponFlashType. The higher
	 * tiers start at the literal counts 10, 15 and 19.
	 */
	public static final int WEAPON_FLASH_GEM_NUM = 7;

	/**
	 * A global switch read by getPowerValue. While it is false, slots 4–7 add nothing to stat
	 * totals, even on a bound upgrade item. The descriptive texts still list those slots.
	 */
	public static boolean isUpgradeItemOpen;

	/**
	 * Template id. Parsers mask the wire short with 0xFFFF so parsed ids run 0–65535, and pet
	 * items are given Define.ITEM_ID_PET instead of a wire value.
	 */
	public int id;
	public int attachCount;
	/**
	 * Stack limit from the template. isStackable requires it to be above 1, and only
	 * fromBytesAtts2 fills it, for non-pet items.
	 */
	public int stackNum;// 叠加数
	/**
	 * Count held by this instance. fromMissionBytes and fromMailBytes read it from one byte,
	 * fromBytesAtts1 from a short. getRewardDesc hides any count of 1 or less.
	 */
	public short quantity;// 堆叠的数量
	public byte star;// 星级
	/**
	 * Grade picks the name color in getNameInfo and the grade text in getDesc. It also scales the
	 * repair cost as grade + 1.
	 */
	public byte grade;
	/**
	 * Raw type code from Define. getItemClass, isCanEquip, isCanUse and the weapon checks in get
	 * all branch on it.
	 */
	public byte type;
	/**
	 * Stored as a signed byte. getItemHitRate reads it unsigned, so a byte of -56 counts as 200.
	 */
	public byte hitrate;// 初使命中率
	/**
	 * get returns -1 instead of this value for ITEM_TYPE_WEAPON_ONEHAND_HAND, and getDesc skips
	 * its text for that type.
	 */
	public byte atkType;
	/**
	 * The texts show atk_time + 1, so a stored 1 reads as two attacks. A value of 0 is hidden in
	 * getDesc.
	 */
	public byte atk_time;
	public int price;// 出售的价格
	/**
	 * Both are shown only for use items in getDesc. round is listed only when it is above 1, and
	 * area only when it is 0 or more.
	 */
	public byte round;
	public byte area;
	/**
	 * isVipItem is true for any value above 0. getVipDesc uses a fixed label for 1 and a level
	 * text for higher values.
	 */
	public byte vipLevelReq;// 使用VIP道具的VIP等级
	/**
	 * Compared against player.get(106) in isValidEquipRequire and getDesc. It also sets the repair
	 * level factor reqLv / 10 + 1.
	 */
	public byte reqLv;
	/**
	 * Read from the wire as an unsigned short for weapon, armor and use items.
	 */
	public int ownTime;
	/**
	 * Signed byte on the wire. getItemSetID reads it unsigned, and 0 means the item belongs to no
	 * set.
	 */
	public byte itemSet;
	/**
	 * When true, the weapon and armor layouts carry the four upgrade pairs (slots 4–7) and getDesc
	 * lists them through itemUpgradeDesc.
	 */
	public boolean isUpgradeItem;

	/**
	 * This star count, together with star, scales slots 1–3 and the bind slots in
	 * getpowerValueAdd. There is no scaling unless both are above 0.
	 */
	public byte ascensionStar;// 进阶星
	/**
	 * These two play the same role for slots 4–7 as ascensionStar and star do for slots 1–3.
	 */
	public byte upgradeAscensionStar;// 升级进阶星
	public byte upgradeStar;// 升级星
	/**
	 * Any nonzero value makes isAutoBinding, and with it isBinded, true whatever the STATUS_BINDED
	 * bit holds.
	 */
	public int autoBinding;

	/**
	 * Number of attach steps done. It picks the weapon flash tier, the success-rate text (100%
	 * below 3, else 50%) and the "done/count" text in the attach UI.
	 */
	public byte attachDone;
	/**
	 * -1 until set. Values from 0 below PlayerBag.BAG_START count as equipped. Slot 17 takes the
	 * int expiry form in parsing and is skipped in several getDesc rows.
	 */
	public short slotPos = -1;
	/**
	 * Bit set of the STATUS_ flags. fromBytesAtts1 replaces the whole value from one byte read, so
	 * flags set earlier through setStatusBit are replaced by what that read yields.
	 */
	public short status = 0;
	/**
	 * Absolute expiry in epoch milliseconds, or -1 when none is set. isExpired treats any value of
	 * 0 or less as never expiring.
	 */
	public long expireTime = -1;
	/**
	 * The three fashion icons are read only for ITEM_TYPE_ARMOR_FASHION and stay 0 for every other
	 * type.
	 */
	public int fashIcon1;
	public int fashIcon2;
	public int fashIcon3;

	/**
	 * bagIcon is the small icon passed to PowerString.makeItemIconString. It comes from a single
	 * byte, while icon comes from a short.
	 */
	public short bagIcon;
	public short icon;
	/**
	 * Current wear. At 0 or below, get and getPowerValue return 0 for stats and getDesc shows the
	 * durability row in 16711680.
	 */
	public short durability;
	/**
	 * Base maximum durability, read from one byte. getDurMax(Player) may raise it for equipped
	 * items, and setItemDataTo copies it into the target's durability as well.
	 */
	public short durMax;
	public short atkMax;
	public short atkMin;

	/**
	 * The attach bonus is added to getPowerValue unscaled whenever its id matches, bound or not.
	 */
	public short attachPower;
	public short attachValue;
	/**
	 * Power slots hold an id/value pair, and id 0 marks an empty slot. Slots 1–3 use the star
	 * scaling, slots 4–7 the upgrade-star scaling, and only the parsers fill slots 4–7 as full
	 * shorts.
	 */
	public short power1;
	public short powerValue1;
	public short power2;
	public short powerValue2;
	public short power3;
	public short powerValue3;
	public short power4;
	public short powerValue4;
	public short power5;
	public short powerValue5;
	public short power6;
	public short powerValue6;
	public short power7;
	public short powerValue7;
	/**
	 * Bind slots count in getPowerValue only while isBinded is true. getDesc marks them with a
	 * "needs binding" suffix otherwise.
	 */
	public short bindPower1;
	public short bindPowerValue1;

	public short bindPower2;
	public short bindPowerValue2;
	public short reqStr;
	public short reqCon;
	public short reqAgi;
	public short reqIlt;
	public short reqWis;
	public short def_str;
	public short def_agi;
	public short def_mag;

	/**
	 * The add values come from identify and combine replies. Only the eight-argument
	 * getIdentifyString passes them to Define.getPowerDesc; getPowerValue never sums them.
	 */
	public short powerValue1add;
	public short powerValue2add;
	public short powerValue3add;
	
	public short powerValue4add;
	public short powerValue5add;
	public short powerValue6add;
	public short powerValue7add;
	
	public short bindPowerValue1add;
	public short bindPowerValue2add;
	/**
	 * Enchant pairs are added unscaled in getPowerValue and listed by getEnchantInfo.
	 */
	public short enchantPower1;
	public short enchantPowerValue1;
	public short enchantPower2;
	public short enchantPowerValue2;

	//** others
	public short itemSetPower;
	public short itemSetPowerValue;

	/**
	 * Empty by default, and replaced by readUTF or getString in every parser.
	 */
	public String name = "";
	/**
	 * Read through getInfo, which returns "" for null, "" and "0". setItemDataTo shares the same
	 * String reference.
	 */
	private String info = ""; // description of the item
	/**
	 * A non-empty value is what isHasSkill tests, and it is shown in the color 16776960 wherever
	 * descriptions list it.
	 */
	public String skillDesc = "";

	/**
	 * The checks run in order: pet, gem, quest-like types, weapon range plus ball, then use-item
	 * range plus skill book. A type code that matches none of them, including an unknown one, is
	 * classed as armor. Every code that lies numerically between the named range bounds in Define
	 * counts for that range.
	 */
	public byte getItemClass() {
		if (this.type == Define.ITEM_TYPE_PET) { // pet egg
			return ITEM_CLASS_PET;
		}
        else if (this.type == Define.ITEM_TYPE_GEM) { // gem
			return ITEM_CLASS_GEM;
		}
        else if (this.type == Define.ITEM_TYPE_TASK || this.type == Define.ITEM_TYPE_BUILD_MATERIAL || this.type == Define.ITEM_TYPE_SPECEAIL) { // quest item
			return ITEM_CLASS_QUEST;
		}
        else if ((this.type >= Define.ITEM_TYPE_WEAPON_ONEHAND_SWORD && this.type <= Define.ITEM_TYPE_WEAPON_ONEHAND_HAND) || this.type == Define.ITEM_TYPE_WEAPON_BALL) {
			return ITEM_CLASS_WEAPON;
		} else if ((this.type >= Define.ITEM_TYPE_BATTLE_USE && this.type <= Define.ITEM_TYPE_NOT_BATTLE_USE)
				|| (this.type == Define.ITEM_TYPE_SKILL_BOOK)) {
			return ITEM_CLASS_USE_ITEM;
		} else {
			return ITEM_CLASS_ARMOR;
		}
	}

	public int getPrice() {
		return this.price;
	}

	public int getMoneyIconIndex() {
		return 2;
	}

	/**
	 * Masking with 0xFF turns a stored byte of -1 into set 255. getItemSetDesc returns "" for 0.
	 */
	public int getItemSetID() {
		return (this.itemSet & 0xFF);// 套装ID
	}

	/**
	 * The same unsigned widening as getItemSetID: a stored byte of -100 reads as 156.
	 */
	public int getItemHitRate() {
		return (this.hitrate & 0xFF);// 命中率
	}

	/**
	 * 功能：是否需要等待技能(自身或同位置的已装备物品带有技能)
	 * @return
	 */
	public boolean isNeedWaitForSkill() {
		if (this.isHasSkill()) {
			return true;
		}
		// Null and empty position arrays both skip the bag scan, so the result then depends only
		// on this item's own skill text.
		byte[] pos = PlayerBag.getEquipPosByType(this.type);
		if (pos != null && pos.length > 0) {
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null && myPlayer.bag != null) {
				// Each position is looked up in the local player's bag, not in any player passed
				// elsewhere, so this check always reflects GameWorld.myPlayer.
				for (int i = 0; i < pos.length; i++) {
					Item item = myPlayer.bag.getItem(pos[i]);
					if (item != null && item.isHasSkill()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isHasSkill() {
		return !Tool.isNullText(this.skillDesc);
	}
	
	/**
	 * 功能：取最大耐久
	 * @param player
	 * @return
	 */
	public int getDurMax(Player player) {
		int value = this.durMax;
		if (player != null && isEquited()) {
			if (slotPos == PlayerBag.POS_WEAPON
					|| slotPos == PlayerBag.POS_OFF_HAND) {
				// The player method receives both the base value and the slot, so any
				// weapon-specific rule lives there rather than here.
				value = player.addWeaponSkillDamageOrDur(value, slotPos);
			} else {
				// The two percent sources are summed before use. For example, 10 from skills plus
				// 15 from equipment gives 25.
				int addPercent = player.getSkillPowerValue(1, 142);
				addPercent += player.getBagEquipPowerValue(142);
				if (addPercent > 0) {
					// Integer math truncates. durMax 80 with 25 percent gives 80 + 2000 / 100 =
					// 100, and durMax 50 with 15 percent gives 50 + 7 = 57.
					value += (value * addPercent) / 100;
				}
			}
		}
		return value;
	}
	
	/**
	 * Passing null skips all bonuses, so this returns the raw durMax. The short cast is lossless
	 * because no bonus is added.
	 */
	public short getDurMax() {
		return (short) this.getDurMax(null);
	}

	/**
	 * 功能：是否可以维修
	 * @param player
	 * @return
	 */
	public boolean isCanRepair(Player player) {
		boolean flag = false;
		if (this.isCanEquip() && this.type != Define.ITEM_TYPE_PET) {
			int _durMax = this.getDurMax(player);
			if (_durMax > 0 && this.durability < _durMax) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 功能:维修实际花销
	 * @param player
	 * @return
	 */
    public int getRepairCost(Player player) {
    	int _durMax = this.getDurMax(player);
        int consume = _durMax - this.durability;
        // An item at or above its maximum, which happens when getDurMax returns less than the
        // stored durability, costs 0 instead of a negative amount.
        if (consume < 0) {
            consume = 0;
        }
        // The level factor grows by one every ten levels: reqLv 0–9 gives 1, and reqLv 25 gives 3.
        int level = (this.reqLv / 10) + 1;
        // The product is an int, and nothing here bounds it.
        int cost = (this.grade + 1) * consume * level;	// 总花销
        return cost;
    }

	/**
	 * 功能：任务物品解析用
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static Item fromMissionBytes(DataInputStream dis) throws Exception {
		Item item = new Item();
		item.id = dis.readShort() & 0xFFFF;
		item.quantity = dis.readByte();
		item.name = dis.readUTF();
		item.bagIcon = Tool.byte2short(dis.readByte());
		item.grade = dis.readByte();
		return item;
	}
	
	/**
	 * 功能:邮件附加信息解析用
	 * @param msg
	 * @return
	 */
	public static Item fromMailBytes(Message msg) {
		Item item = new Item();
		item.id = msg.getShort() & 0xFFFF;
		item.quantity = msg.getByte();
		item.name = msg.getString();
		item.bagIcon = Tool.byte2short(msg.getByte());
		item.grade = msg.getByte();
		item.type	= msg.getByte();
		// For a mail item slotPos holds the attachment position, which doMailViewItem casts to a
		// byte and sends back in its request.
		item.slotPos = msg.getShort();
		item.isUpgradeItem = msg.getBoolean();
		return item;
	}

	/**
	 * Convenience wrapper that parses both parts into a fresh item. On a read failure the returned
	 * item keeps whatever fields were filled before the failure.
	 */
	public static Item fromBytes(Message msg) {
		Item item = new Item();
		fromBytes(item, msg);
		return item;
	}
	
	/**
	 * Instance state has to be read before template data because the two blocks follow each other
	 * in the message. Any exception from either part is caught and dropped here, so callers cannot
	 * tell a partial parse from a full one.
	 */
	public static void fromBytes(Item item, Message msg) {
		try {
			fromBytesAtts1(item, msg);
			fromBytesAtts2(item, msg);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads the per-instance block. A null item reads nothing, which also leaves the message
	 * position unchanged.
	 */
	protected static void fromBytesAtts1(Item item, Message msg) throws Exception {
		if (item != null) {
			// quantity is a short here, while the mission and mail layouts send it as one byte.
			item.quantity = msg.getShort();
			item.durability = msg.getShort();
			item.attachDone = msg.getByte();
			item.attachPower = Tool.byte2short(msg.getByte());
			item.attachValue = msg.getShort();
			item.slotPos = msg.getShort();
			// Status arrives as one byte, so this assignment replaces every flag at once,
			// including ones set locally.
			item.status = msg.getByte();
			// Only timed items carry an expiry, given in minutes. Slot 17 sends it as an int.
			// Other slots send an unsigned short, which caps it at 65535 minutes.
			if (item.isTimeItem()) {
				if (item.slotPos == 17) {
					int min = msg.getInt();
					item.setExpireTime(min);
				}
				else {
					item.setExpireTime(msg.getShort() & 0xFFFF);
				}
			}
		}
	}
	
	/**
	 * Converts minutes from now into absolute milliseconds, so 90 gives now + 5,400,000. The
	 * expiry therefore counts from when the message is parsed, not from when it was sent.
	 */
	public void setExpireTime(int min) {
		this.expireTime = System.currentTimeMillis()
				+ (((long) min) * 60000L);
	}
	
	/**
	 * Reads the template block. Its layout depends on the class of the type read first. Pets get a
	 * fixed id and a short fixed tail. Every other class shares a prefix from id to stackNum and
	 * then reads a class-specific tail.
	 */
	public static void fromBytesAtts2(Item item, Message msg) throws Exception {
		if (item != null) {
            // type has to be set before getItemClass runs, because the class, and with it the
            // whole layout that follows, is worked out from it.
            item.type = msg.getByte();

            int itemClass = item.getItemClass();
            if (itemClass == Item.ITEM_CLASS_PET) {
                // The pet layout carries no id on the wire, so the id is set locally rather than
                // read.
                item.id = Define.ITEM_ID_PET;
                item.name = msg.getString();
                item.bagIcon = Tool.byte2short(msg.getByte());
                item.info = msg.getString();
                item.grade = msg.getByte();
                item.autoBinding = msg.getByte();
                item.icon = msg.getShort();
                item.reqLv = msg.getByte();
                item.vipLevelReq = msg.getByte();
            }
            else { // other item exclude pet
                // Masking keeps ids 32768–65535 positive; a wire short of -1 becomes 65535.
                item.id = msg.getShort() & 0xFFFF;
                item.name = msg.getString();
                item.bagIcon = Tool.byte2short(msg.getByte());
                item.info = msg.getString();
                item.grade = msg.getByte();
                item.autoBinding = msg.getByte();
                // stackNum is read for non-pet classes only, so a pet keeps its previous stack
                // value.
                item.stackNum = msg.getByte();

                // Each case has to consume exactly the fields the sender wrote for that class. An
                // extra or missing read shifts every later field and desyncs the message.
                switch (itemClass) {
                    case Item.ITEM_CLASS_WEAPON: {
                        item.icon = msg.getShort();
                        item.ownTime = msg.getShort() & 0xFFFF;
                        item.durMax = Tool.byte2short(msg.getByte());
                        item.price = msg.getInt();
                        item.attachCount = msg.getByte();
                        item.itemSet = msg.getByte();
                        item.reqLv = msg.getByte();
                        item.reqStr = msg.getShort();
                        item.reqCon = msg.getShort();
                        item.reqAgi = msg.getShort();
                        item.reqIlt = msg.getShort();
                        item.reqWis = msg.getShort();
                        // The shared block supplies defense, powers 1–3, skill text, bind powers,
                        // the weapon attack bytes and both star counts, in the middle of the
                        // weapon layout.
                        Item.fromItemAscensionStarInfo(item,msg);
                        item.hitrate = msg.getByte();
                        item.vipLevelReq = msg.getByte();
                        item.enchantPower1 = msg.getShort();
                        item.enchantPowerValue1 = msg.getShort();
                        item.enchantPower2 = msg.getShort();
                        item.enchantPowerValue2 = msg.getShort();
                        // The flag decides whether the four upgrade pairs follow. Their ids are
                        // full shorts here, unlike the one-byte ids of slots 1–3.
                        item.isUpgradeItem = msg.getBoolean();
                        if (item.isUpgradeItem) {
                        	item.power4 = msg.getShort();
                            item.powerValue4 = msg.getShort();
                            item.power5 = msg.getShort();
                            item.powerValue5 = msg.getShort();
                            item.power6 = msg.getShort();
                            item.powerValue6 = msg.getShort();
                            item.power7 = msg.getShort();
                            item.powerValue7 = msg.getShort();
						}
                        // Both upgrade star bytes follow whether or not the upgrade pairs were
                        // present.
                        item.upgradeAscensionStar = msg.getByte();
                        item.upgradeStar = msg.getByte();
                    }
                        break;
                        
                    case Item.ITEM_CLASS_ARMOR: {
                        item.icon = msg.getShort();
                        item.ownTime = msg.getShort() & 0xFFFF;
                        item.durMax = Tool.byte2short(msg.getByte());
                        item.price = msg.getInt();
                        item.attachCount = msg.getByte();
                        item.itemSet = msg.getByte();
                        item.reqLv = msg.getByte();
                        item.reqStr = msg.getShort();
                        item.reqCon = msg.getShort();
                        item.reqAgi = msg.getShort();
                        item.reqIlt = msg.getShort();
                        item.reqWis = msg.getShort();
                        Item.fromItemAscensionStarInfo(item,msg);
                        // Armor has no hitrate byte, and fashion armor inserts three int icons
                        // before the VIP level.
                        if (item.type == Define.ITEM_TYPE_ARMOR_FASHION) {
                    		item.fashIcon1 = msg.getInt();
                    		item.fashIcon2 = msg.getInt();
                    		item.fashIcon3 = msg.getInt();
						}
                		// From here on the armor tail matches the weapon tail field for field.
                		item.vipLevelReq = msg.getByte();
                        item.enchantPower1 = msg.getShort();
                        item.enchantPowerValue1 = msg.getShort();
                        item.enchantPower2 = msg.getShort();
                        item.enchantPowerValue2 = msg.getShort();
                        item.isUpgradeItem = msg.getBoolean();
                        if (item.isUpgradeItem) {
                        	item.power4 = msg.getShort();
                            item.powerValue4 = msg.getShort();
                            item.power5 = msg.getShort();
                            item.powerValue5 = msg.getShort();
                            item.power6 = msg.getShort();
                            item.powerValue6 = msg.getShort();
                            item.power7 = msg.getShort();
                            item.powerValue7 = msg.getShort();
						}
                        item.upgradeAscensionStar = msg.getByte();
                        item.upgradeStar = msg.getByte();
                    }
                        break;
                        
                    // Use items start with reqLv rather than an icon. Their power ids are single
                    // bytes, like slots 1–3 elsewhere.
                    case Item.ITEM_CLASS_USE_ITEM: {
                        item.reqLv = msg.getByte();
                        item.ownTime = msg.getShort() & 0xFFFF;
                        item.durMax = Tool.byte2short(msg.getByte());
                        item.price = msg.getInt();
                        item.round = msg.getByte();
                        item.area = msg.getByte();
                        item.power1 = Tool.byte2short(msg.getByte());
                        item.powerValue1 = msg.getShort();
                        item.power2 = Tool.byte2short(msg.getByte());
                        item.powerValue2 = msg.getShort();
                        item.vipLevelReq = msg.getByte();
                        // A third power pair follows only when the first power is
                        // POWER_ENCHANT_ITEM, so this check has to read power1 after it has been
                        // parsed above.
                        if (Define.POWER_ENCHANT_ITEM == item.power1) {
                        	item.power3 = Tool.byte2short(msg.getByte());
                            item.powerValue3 = msg.getShort();
                        }
                    }
                        break;
                    // Quest-class and other-class items carry only a price after the shared
                    // prefix.
                    case ITEM_CLASS_QUEST:
                    case ITEM_CLASS_ORTHER: {
                    	item.price = msg.getInt();
                    }
                    	break;
                    // Gems add one power pair after the price.
                    case ITEM_CLASS_GEM: {
                    	item.price = msg.getInt();
                    	item.power1 = Tool.byte2short(msg.getByte());
                    	item.powerValue1 = msg.getShort();
                    }
                    	break;
                    
                    // A class without a case reads nothing after the prefix. Pets never reach this
                    // switch because they take the earlier branch.
                    default:
                        break;
                }
            }
        }
	}
	/**
	 * Reads the block that weapons and armor share. The class comes from item.type, which
	 * fromBytesAtts2 has already set. The attack bytes are present only for weapons, and the block
	 * always ends with ascensionStar and then star.
	 */
	public static void fromItemAscensionStarInfo(Item item,Message msg){
		// The class is taken once here so that the weapon-only reads below branch on the same type
		// that chose the caller's layout.
		int itemClass = item.getItemClass();
        item.def_str = msg.getShort();
        item.def_agi = msg.getShort();
        item.def_mag = msg.getShort();
        item.power1 = Tool.byte2short(msg.getByte());
        item.powerValue1 = msg.getShort();
        item.power2 = Tool.byte2short(msg.getByte());
        item.powerValue2 = msg.getShort();
        item.power3 = Tool.byte2short(msg.getByte());
        item.powerValue3 = msg.getShort();
        item.skillDesc = msg.getString();
        item.bindPower1 = Tool.byte2short(msg.getByte());
        item.bindPowerValue1 = msg.getShort();
        item.bindPower2 = Tool.byte2short(msg.getByte());
        item.bindPowerValue2 = msg.getShort();
        // Armor skips these four attack fields entirely; reading them for armor would consume the
        // star bytes.
        if (itemClass == Item.ITEM_CLASS_WEAPON) {
             item.atkType = msg.getByte();
             item.atk_time = msg.getByte();
             item.atkMin = msg.getShort();
             item.atkMax = msg.getShort();
        }
        // The star counts are read last, so the scaling in getpowerValueAdd sees values from the
        // same message.
        item.ascensionStar = msg.getByte();
        item.star= msg.getByte();
	}
	
	/**
	 * Reads the four upgrade pairs and both upgrade star bytes unconditionally. This is the same
	 * run of fields that the weapon and armor layouts read after a true isUpgradeItem flag.
	 */
	public static void fromItemAscensionUpgradeStarInfo(Item item,Message msg){
		item.power4 = msg.getShort();
		item.powerValue4 = msg.getShort();
        item.power5 = msg.getShort();
        item.powerValue5 = msg.getShort();
        item.power6 = msg.getShort();
        item.powerValue6 = msg.getShort();
        item.power7 = msg.getShort();
         item.powerValue7 = msg.getShort();
        item.upgradeAscensionStar = msg.getByte();
        item.upgradeStar = msg.getByte();
	}
	
	
	/**
	 * 功能:强化大师鉴定时更新物品属性值:1个属性时
	 * @param item
	 * @param msg
	 */
	public static void fromIdentify1PowerBytes(Item item, Message msg) {
		item.powerValue1 = msg.getShort();
		item.powerValue1add = msg.getShort();
		item.powerValue2 = msg.getShort();
		item.powerValue2add = msg.getShort();
		item.powerValue3 = msg.getShort();
		item.powerValue3add = msg.getShort();
		//绑定属性
		item.bindPowerValue1 = msg.getShort();
		item.bindPowerValue1add = msg.getShort();
		item.bindPowerValue2 = msg.getShort();
		item.bindPowerValue2add = msg.getShort();
	}
	
	/**
	 * Reads id/value pairs for slots 4–7 with no add values and no star bytes.
	 */
	public static void fromIdentifyUpgradePowerBytes(Item item, Message msg) {
		//升级属性
		item.power4 = msg.getShort();
		item.powerValue4 = msg.getShort();
		item.power5 = msg.getShort();
		item.powerValue5 = msg.getShort();
		item.power6 = msg.getShort();
		item.powerValue6 = msg.getShort();
		item.power7 = msg.getShort();
		item.powerValue7 = msg.getShort();
	}
	
	/**
	 * Reads an id, value, add triple for each of slots 4–7 in turn.
	 */
	public static void newFromIdentifyUpgradePowerBytes(Item item, Message msg) {
		//升级属性
		item.power4 = msg.getShort();
		item.powerValue4 = msg.getShort();
		item.powerValue4add = msg.getShort();
		item.power5 = msg.getShort();
		item.powerValue5 = msg.getShort();
		item.powerValue5add = msg.getShort();
		item.power6 = msg.getShort();
		item.powerValue6 = msg.getShort();
		item.powerValue6add = msg.getShort();
		item.power7 = msg.getShort();
		item.powerValue7 = msg.getShort();
		item.powerValue7add = msg.getShort();
	}
	
	/**
	 * Reads all four id/value pairs first and then the four add values in a separate run. This
	 * order differs from newFromIdentifyUpgradePowerBytes, so the caller has to pick the variant
	 * that matches the reply.
	 */
	public static void oldFromIdentifyUpgradePowerBytes(Item item, Message msg) {
		//升级属性
		item.power4 = msg.getShort();
		item.powerValue4 = msg.getShort();
		item.power5 = msg.getShort();
		item.powerValue5 = msg.getShort();
		item.power6 = msg.getShort();
		item.powerValue6 = msg.getShort();
		item.power7 = msg.getShort();
		item.powerValue7 = msg.getShort();
		
		// The add values come after all eight id and value shorts, not interleaved with them.
		item.powerValue4add = msg.getShort();
		item.powerValue5add = msg.getShort();
		item.powerValue6add = msg.getShort();
		item.powerValue7add = msg.getShort();
		Tool.debug("----===item.powerValue4add="+item.powerValue4add+",----===item.powerValue4="+item.powerValue4);
	}
	
	/**
	 * 功能:强化大师鉴定时更新物品属性值:2个属性1个属性时
	 * @param item
	 * @param msg
	 */
	public static void fromIdentify2PowerBytes1(Item item, Message msg,boolean ishasaddpw) {
		item.power1 = Tool.byte2short(msg.getByte());
		item.powerValue1 = msg.getShort();
		if (ishasaddpw) {
			item.powerValue1add = msg.getShort();
		}
		item.power2 = Tool.byte2short(msg.getByte());
		item.powerValue2 = msg.getShort();
		if (ishasaddpw) {
			item.powerValue2add = msg.getShort();
		}
       // 绑定属性
		item.bindPower1 = Tool.byte2short(msg.getByte());
		item.bindPowerValue1 = msg.getShort();
		if (ishasaddpw) {
			item.bindPowerValue1add = msg.getShort();
		}
		item.bindPower2 = Tool.byte2short(msg.getByte());
		item.bindPowerValue2 = msg.getShort();
		if (ishasaddpw) {
			item.bindPowerValue2add = msg.getShort();
		}
	}
	
	/**
	 * Values and add values for slots 1–3 and the bind slots, with ids unchanged.
	 */
	public static void fromIdentify2PowerBytes2(Item item, Message msg) {
		item.powerValue1 = msg.getShort();
		item.powerValue1add = msg.getShort();
		item.powerValue2 = msg.getShort();
		item.powerValue2add = msg.getShort();
		item.powerValue3 = msg.getShort();
		item.powerValue3add = msg.getShort();
		//绑定属性
		item.bindPowerValue1 = msg.getShort();
		item.bindPowerValue1add = msg.getShort();
		item.bindPowerValue2 = msg.getShort();
		item.bindPowerValue2add = msg.getShort();
	}
	
	/**
	 * Values and add values for slots 4–7, with their ids left as they were.
	 */
	public static void newFromIdentify2PowerBytes2(Item item, Message msg) {
		item.powerValue4 = msg.getShort();
		item.powerValue4add = msg.getShort();
		item.powerValue5 = msg.getShort();
		item.powerValue5add = msg.getShort();
		item.powerValue6 = msg.getShort();
		item.powerValue6add = msg.getShort();
		item.powerValue7 = msg.getShort();
		item.powerValue7add = msg.getShort();
	}
	
	/**
	 * 功能:强化大师鉴定时更新物品属性值:3个属性1个属性时
	 * @param item
	 * @param msg
	 */
	 public static void fromIdentify3PowerBytes1(Item item, Message msg,boolean ishasaddpw) {
	 	item.power1 = Tool.byte2short(msg.getByte());
	 	item.powerValue1 = msg.getShort();
	 	if (ishasaddpw) {
	 		item.powerValue1add = msg.getShort();
	 	}
	 	item.power2 = Tool.byte2short(msg.getByte());
	 	item.powerValue2 = msg.getShort();
	 	if (ishasaddpw) {
	 		item.powerValue2add = msg.getShort();
	 	}
        // 绑定属性
	 	item.bindPower1 = Tool.byte2short(msg.getByte());
	 	item.bindPowerValue1 = msg.getShort();
	 	if (ishasaddpw) {
	 		item.bindPowerValue1add = msg.getShort();
	 	}
	 	item.bindPower2 = Tool.byte2short(msg.getByte());
	 	item.bindPowerValue2 = msg.getShort();
	 	if (ishasaddpw) {
	 		item.bindPowerValue2add = msg.getShort();
	 	}
	 }
	 
	 /**
	  * Reads the same value/add pairs as fromIdentify1PowerBytes.
	  */
	 public static void fromIdentify3PowerBytes2(Item item, Message msg) {
	 	item.powerValue1 = msg.getShort();
	 	item.powerValue1add = msg.getShort();
	 	item.powerValue2 = msg.getShort();
	 	item.powerValue2add = msg.getShort();
	 	item.powerValue3 = msg.getShort();
	 	item.powerValue3add = msg.getShort();
		//绑定属性
	 	item.bindPowerValue1 = msg.getShort();
	 	item.bindPowerValue1add = msg.getShort();
	 	item.bindPowerValue2 = msg.getShort();
	 	item.bindPowerValue2add = msg.getShort();
	 }

	/**
	 * Copies template data into item, the per-instance counterpart being setVarItemDataTo.
	 * Quantity, slotPos, status and expireTime are not copied. Durability is set to this.durMax
	 * rather than this.durability, so the target starts at full wear.
	 */
	public void setItemDataTo(Item item) {
		// Full durability is used here. A caller that needs the current wear copies it afterwards
		// with setVarItemDataTo.
		item.durability = this.durMax;
		item.attachDone = this.attachDone;
		item.attachPower = this.attachPower;
		item.attachValue = this.attachValue;

		item.id = this.id;
		item.name = this.name;
		item.icon = this.icon;
		item.bagIcon = this.bagIcon;
		item.info = this.info;
		item.type = this.type;
		item.grade = this.grade;
		item.reqLv = this.reqLv;
		item.reqStr = this.reqStr;
		item.reqCon = this.reqCon;
		item.reqAgi = this.reqAgi;
		item.reqIlt = this.reqIlt;
		item.reqWis = this.reqWis;
		item.atkType = this.atkType;
		item.atk_time = this.atk_time;
		item.atkMin = this.atkMin;
		item.atkMax = this.atkMax;
		item.def_str = this.def_str;
		item.def_agi = this.def_agi;
		item.def_mag = this.def_mag;
		item.hitrate = this.hitrate;
		item.round = this.round;
		item.area = this.area;

		this.setItemPowerDataTo(item);
		
		item.skillDesc = this.skillDesc;

		item.ownTime = this.ownTime;
		item.durMax = this.durMax;
		item.price = this.price;
		item.autoBinding = this.autoBinding;
		item.stackNum = this.stackNum;
		item.attachCount = this.attachCount; 
		item.itemSet = this.itemSet; 
		// others
		item.itemSetPower = this.itemSetPower;
		item.itemSetPowerValue = this.itemSetPowerValue;
		item.fashIcon1 = this.fashIcon1;
		item.fashIcon2 = this.fashIcon2;
		item.fashIcon3 = this.fashIcon3;
		
		item.vipLevelReq = this.vipLevelReq;
		
		//进阶信息
		item.ascensionStar = this.ascensionStar;
		item.upgradeAscensionStar = this.upgradeAscensionStar;
		item.upgradeStar = this.upgradeStar;
		item.star = this.star;
		item.enchantPower1 = this.enchantPower1;
		item.enchantPowerValue1 = this.enchantPowerValue1;
		item.enchantPower2 = this.enchantPower2;
		item.enchantPowerValue2 = this.enchantPowerValue2; 
	}
	
	public void setItemPowerDataTo(Item item) {
		item.power1 = this.power1;
		item.powerValue1 = this.powerValue1;
		//鉴定时增加的属性值
		item.powerValue1add = this.powerValue1add;
		
		item.power2 = this.power2;
		item.powerValue2 = this.powerValue2;
		item.powerValue2add = this.powerValue2add;
		
		item.power3 = this.power3;
		item.powerValue3 = this.powerValue3;
		item.powerValue3add = this.powerValue3add;
		
		item.bindPower1 = this.bindPower1;
		item.bindPowerValue1 = this.bindPowerValue1;
		item.bindPowerValue1add = this.bindPowerValue1add;
		
		item.bindPower2 = this.bindPower2;
		item.bindPowerValue2 = this.bindPowerValue2;
		item.bindPowerValue2add = this.bindPowerValue2add;
		
		//进阶属性
		item.isUpgradeItem = this.isUpgradeItem;
		item.power4 = this.power4;
		item.powerValue4 = this.powerValue4;
		item.powerValue4add = this.powerValue4add;
		
		item.power5 = this.power5;
		item.powerValue5 = this.powerValue5;
		item.powerValue5add = this.powerValue5add;
		
		item.power6 = this.power6;
		item.powerValue6 = this.powerValue6;
		item.powerValue6add = this.powerValue6add;
		
		item.power7 = this.power7;
		item.powerValue7 = this.powerValue7;
		item.powerValue7add = this.powerValue7add;
	}
	
	/**
	 * Reads a one-byte id and a value for slots 1–3 and both bind slots into this item. The add
	 * values of slots 1 and 3 and of both bind slots follow their values only when ishasaddpw is
	 * true.
	 */
	public void setCombinAttribute(Message msg,boolean ishasaddpw){
		this.power1 = Tool.byte2short(msg.getByte());
		this.powerValue1 = msg.getShort();
		if (ishasaddpw) {
			this.powerValue1add = msg.getShort();
		}
		this.power2 = Tool.byte2short(msg.getByte());
		this.powerValue2 = msg.getShort();
		if (this.ascensionStar > 0) {
			this.powerValue2add = msg.getShort();
		}
		this.power3 = Tool.byte2short(msg.getByte());
		this.powerValue3= msg.getShort();
		if (ishasaddpw) {
			this.powerValue3add = msg.getShort();
		}
		this.bindPower1 = Tool.byte2short(msg.getByte());
		this.bindPowerValue1 = msg.getShort();
		if (ishasaddpw) {
			this.bindPowerValue1add = msg.getShort();
		}
		this.bindPower2 = Tool.byte2short(msg.getByte());
		this.bindPowerValue2 = msg.getShort();
		if (ishasaddpw) {
			this.bindPowerValue2add = msg.getShort();
		}
	}
	
	/**
	 * Same sequence as setCombinAttribute without the ids. Only values, and add values when
	 * ishasaddpw is true, are refreshed.
	 */
	public void setCombinAttribute2(Message msg,boolean ishasaddpw){
		this.powerValue1 = msg.getShort();
		if (ishasaddpw) {
			this.powerValue1add = msg.getShort();
		}
		this.powerValue2 = msg.getShort();
		if (ishasaddpw) {
			this.powerValue2add = msg.getShort();
		}
		this.powerValue3 = msg.getShort();
		if (ishasaddpw) {
			this.powerValue3add = msg.getShort();
		}
		this.bindPowerValue1 = msg.getShort();
		if (ishasaddpw) {
			this.bindPowerValue1add = msg.getShort();
		}
		this.bindPowerValue2 = msg.getShort();
		if (ishasaddpw) {
			this.bindPowerValue2add = msg.getShort();
		}
	}

	/**
	 * A slot counts only when both its id and value are nonzero. Slots 4–7, attach and enchant are
	 * not checked, so an item with only those reports false.
	 */
	public boolean isHasPower() {
		boolean isHasPower = false;
		if (this.power1 != 0 && this.powerValue1 != 0) {
			isHasPower = true;
		}
		if (this.power2 != 0 && this.powerValue2 != 0) {
			isHasPower = true;
		}
		if (this.power3 != 0 && this.powerValue3 != 0) {
			isHasPower = true;
		}
		if (this.bindPower1 != 0 && this.bindPowerValue1 != 0) {
			isHasPower = true;
		}
		if (this.bindPower2 != 0 && this.bindPowerValue2 != 0) {
			isHasPower = true;
		}
		return isHasPower;
	}

	/**
	 * 功能:东西取数据
	 * @return
	 */
	public Item clone_2() {
		Item item = new Item();
		this.setItemDataTo(item);
		return item;
	}

	/**
	 * 功能:两个东西浅拷贝值
	 * @return
	 */
	public void setVarItemDataTo(Item item) {
		if (item != null) {
			item.quantity = this.quantity;
			item.durability = this.durability;
			item.attachDone = this.attachDone;
			item.attachPower = this.attachPower;
			item.attachValue = this.attachValue;
			item.slotPos = this.slotPos;
			item.status = this.status;
			item.expireTime = this.expireTime; // absolute time in milliseconds
		}
	}
	
	/**
	 * 功能:取东西某种属性的数值
	 * @param attribute
	 * @return
	 */
	public int get(int attribute) {
		int i = 0;
        
		// The type query answers Define.BACK_ERROR_DUR for a worn-out item instead of 0, so
		// callers can tell broken gear from an empty slot.
		if (attribute == Item.EQP_ITEM_TYPE) {
            if (this.durability <= 0) {
                i = Define.BACK_ERROR_DUR;
            }
            else {
                i = this.type;
            }
		}
        else if (this.durability <= 0 || (this.isTimeItem() && this.isTimeItemTimeOut() || (this.isVipItem() && this.isVipItemTimeOut()))) {
            // A worn-out item, a timed item with STATUS_TIME_OUT, or a VIP item with
            // STATUS_VIP_TIME_OUT contributes nothing for any other attribute.
            i = 0;
		}
        else {
            switch (attribute) {
                case EQP_DEF_STR:
                    i = this.def_str;
                    break;
                    
                case EQP_DEF_AGI:
                    i = this.def_agi;
                    break;
                    
                case EQP_DEF_MAGIC:
                    i = this.def_mag;
                    break;
                    
                case EQP_HITRATE:
                    i = this.getItemHitRate();
                    break;
                    
                case EQP_ATK_MIN:
                    i = this.atkMin;
                    break;
                    
                case EQP_ATK_MAX:
                    i = this.atkMax;
                    break;
                    
                case EQP_HIT_TIME:
                    // The -1 for this weapon type lets callers distinguish "not applicable" from a
                    // real count of 0.
                    i = (this.type == Define.ITEM_TYPE_WEAPON_ONEHAND_HAND ? -1 : this.atk_time);
                    break;

                case EQP_ATK_TYPE:
                    // Attack type follows the same rule: -1 for ITEM_TYPE_WEAPON_ONEHAND_HAND,
                    // otherwise the stored byte.
                    i = (this.type == Define.ITEM_TYPE_WEAPON_ONEHAND_HAND ? -1 : this.atkType);
                    break;

                case EQP_ITEM_SET_ID:
                    i = this.getItemSetID();
                    break;
            }
        }
		return i;
	}

	/**
	 * Lists slots 1–3 whose id is above 0, using raw values with no star scaling, each followed by
	 * a newline. It returns "" when no slot qualifies.
	 */
	public String getPowerDesc(){
		StringBuffer sb = new StringBuffer();
		if(this.power1 > 0 ){
			sb.append(Define.getPowerDesc(this.power1,this.powerValue1)+"\n");
		}
		if(this.power2 > 0 ){
			sb.append(Define.getPowerDesc(this.power2,this.powerValue2)+"\n");
		}
		if(this.power3 > 0 ){
			sb.append(Define.getPowerDesc(this.power3,this.powerValue3)+"\n");
		}
		return sb.toString();
	}
	
	/**
	 * Sums every contribution to one power id. Example: slot 1 holds the id with value 30,
	 * ascensionStar 2, star 3, the item is bound and the id scales, which gives 32. An attach
	 * bonus of 10 on the same id brings the total to 42.
	 */
	public int getPowerValue(int power) {
		int value = 0;
		// Worn-out items, timed-out timed items and timed-out VIP items contribute 0 to every
		// power.
		if (this.durability > 0 && (!this.isTimeItem() || !this.isTimeItemTimeOut()) && (!this.isVipItem() || !this.isVipItemTimeOut())) {
			value += this.getPower1AndPower2(power);
			// Bind slots count only on a bound item; on an unbound item their values are ignored
			// entirely.
			if (isBinded()) {// 绑定属性
				if (bindPower1 == power) {
					value += getpowerValueAdd(this.bindPowerValue1, ascensionStar, star, isBinded(),	isAscension(bindPower1));
				}
				if (bindPower2 == power) {
					value += getpowerValueAdd(this.bindPowerValue2, ascensionStar, star, isBinded(),	isAscension(bindPower2));
				}
			}
			// Attach and enchant bonuses are added as stored, with no star scaling, whether or not
			// the item is bound.
			if (this.attachPower == power) {
				value += this.attachValue;
			}
			if(this.enchantPower1 == power){
				value += this.enchantPowerValue1;
			}
			if(this.enchantPower2 == power){
				value += this.enchantPowerValue2;
			}
			// Upgrade slots need both a bound item and the global isUpgradeItemOpen switch. They
			// are scaled with the upgrade star counts, not the base ones.
			if (isBinded() && isUpgradeItemOpen) {// 进阶属性
				if (power4 == power) {
					value += getpowerValueAdd(this.powerValue4, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power4));
				}
				if (power5 == power) {
					value += getpowerValueAdd(this.powerValue5, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power5));
				}
				if (power6 == power) {
					value += getpowerValueAdd(this.powerValue6, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power6));
				}
				if (power7 == power) {
					value += getpowerValueAdd(this.powerValue7, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power7));
				}
			}
		}
		return value;
	}
	
	/**
	 * Sums slots 1–3 whose id equals power, each scaled through getpowerValueAdd. It does not
	 * check durability or expiry, which getPowerValue does before calling it.
	 */
	public int getPower1AndPower2(int power){
		int value = 0;
		if (power1 == power) {
			value += getpowerValueAdd(this.powerValue1, ascensionStar, star, isBinded(), isAscension(power1));
		}
		if (power2 == power) {
			value += getpowerValueAdd(this.powerValue2, ascensionStar, star, isBinded(), isAscension(power2));
		}
		if (power3 == power) {
			value += getpowerValueAdd(this.powerValue3, ascensionStar, star, isBinded(), isAscension(power3));
		}
		return value;
	}
	
    /**
     * Adds a star bonus only when the item is bound, the power id scales, and both star counts are
     * above 0. The bonus is round(|value| × ascensionStar × star / 100). For example, 30 with
     * stars 2 and 3 gives (180 + 50) / 100 = 2, so 32.
     */
    public static short getpowerValueAdd(short powerValue, byte ascensionStar, byte star, boolean isbind, boolean isAscension) {
		if (isbind && isAscension && ascensionStar > 0 && star > 0) {
			short myValue = powerValue;
			// The bonus is computed on the magnitude and then added to the signed value. So -30
			// with the same stars gets +2 and becomes -28, moving toward zero.
			if (myValue < 0) {
				myValue = (short) -myValue;
			}
			// Adding 50 before dividing by 100 rounds to the nearest whole number: 149 becomes 1
			// and 150 becomes 2.
			short powervaluesum = (short) ((myValue * ascensionStar * star + 50) / 100);
			// The sum is checked in int arithmetic and capped at Short.MAX_VALUE, so a result that
			// would pass 32767 stays at 32767 instead of wrapping negative.
			if (powervaluesum + powerValue > Short.MAX_VALUE) {
				powervaluesum = Short.MAX_VALUE;
			}else{
				powervaluesum += powerValue;
			}
			powerValue = powervaluesum;
		}
		return powerValue;
	}
	
	/**
	 * When power2 is 106 with a positive value, the item does not apply its effect now. It stores
	 * power1 and powerValue1 on the player, unless power1 is 120 or 167, and refreshes the world
	 * icon. Otherwise both pairs go to Define.processWorldPower in slot order.
	 */
	public void usePower(Player player) {
		// 东西作用
		if (this.power2 == 106 && this.powerValue2 > 0) {
			if (this.power1 != 120
				&& this.power1 != 167) {
				player.power = this.power1;
				player.powerValue = this.powerValue1;
			}
			UIHandler.updateWorldIconPoint();
		}
		else {
			Define.processWorldPower(player, this.power1, this.powerValue1);
			Define.processWorldPower(player, this.power2, this.powerValue2);
		}
	}

	
	/**
	 * Tiers by attach steps: 7–9 give 1, 10–14 give 2, 15–18 give 3, and 19 or more give 4. Below
	 * 7 the result is 0.
	 */
	public int getWeaponFlashType() {
		int weaponFlashType = 0;
		if (this.attachDone >= 19) {
		    weaponFlashType = 4;
		}
		else if (this.attachDone >= 15) {
		    weaponFlashType = 3;
		}
        else if (this.attachDone >= 10) {
		    weaponFlashType = 2;
		}
        else if (this.attachDone >= WEAPON_FLASH_GEM_NUM) {
	        weaponFlashType = 1;
	    }
		return weaponFlashType;
	}

	/**
	 * Either source binds the item: a nonzero autoBinding or the STATUS_BINDED bit.
	 */
	public boolean isBinded() {
		return this.isAutoBinding() || ((this.status & STATUS_BINDED) > 0) ? true : false;
	}
	
	public boolean isAutoBinding() {
		return (this.autoBinding != 0);
	}
	
	/**
	 * Only sets the bit. Nothing here clears STATUS_BINDED except a new status byte from
	 * fromBytesAtts1.
	 */
	public void setBinded() {
		this.status |= STATUS_BINDED;
	}

	public boolean isShopLocked() {
		return ((this.status & STATUS_SHOP_LOCKED) > 0) ? true : false;
	}

	public void setShopLocked(boolean flag) {
		this.setStatusBit(flag, STATUS_SHOP_LOCKED);
	}

	public boolean isSelling() {
		return ((this.status & STATUS_SELLING) > 0) ? true : false;
	}

	public void setSelling(boolean flag) {
		this.setStatusBit(flag, STATUS_SELLING);
	}

	public boolean isMailSelect() {
		return ((this.status & STATUS_MAIL_SELECT) > 0);
	}

	public void setMailSelect(boolean flag) {
		this.setStatusBit(flag, STATUS_MAIL_SELECT);
	}

	
	public boolean isIntegral() {
		return ((this.status & STATUS_INTEGRAL) > 0);
	}
	
	public void setIntegral(boolean flag) {
		this.setStatusBit(flag, STATUS_INTEGRAL);
	}
	
	public boolean isEnchant(){
		return ((this.status & STATUS_ENCHANT) > 0);
	}
	
	public void setEnchant(boolean flag){
		this.setStatusBit(flag, STATUS_ENCHANT);
	}
	
	/**
	 * Sets or clears the given mask. The compound assignments narrow the int result back to short,
	 * so masks above 0x7FFF would not fit.
	 */
	public void setStatusBit(boolean flag, int type) {
		if (flag) {
			this.status |= type;
		} else {
			this.status &= ~type;
		}
	}

	/**
	 * Any overlap with the mask counts, so a multi-bit mask is true when at least one of its bits
	 * is set.
	 */
	public boolean isStatusBit(int type) {
		return ((this.status & type) != 0);
	}

	/**
	 * 功能:装备是否锁定
	 */
	public boolean isNotOperate() {
		return ((this.isShopLocked() || this.isSelling()));
	}
	
	/**
	 * Covers the type range from ARMOR_HEAD to WEAPON_ONEHAND_HAND, plus pets and the ball weapon.
	 * Unlike isEquipClass it includes pets.
	 */
	public boolean isCanEquip() {
		return (this.type >= Define.ITEM_TYPE_ARMOR_HEAD && this.type <= Define.ITEM_TYPE_WEAPON_ONEHAND_HAND) || this.type == Define.ITEM_TYPE_PET
				|| this.type == Define.ITEM_TYPE_WEAPON_BALL;
	}

	/**
	 * Relies on getItemClass, so pet items are excluded while every unmatched type code, which
	 * getItemClass classes as armor, is included.
	 */
	public boolean isEquipClass() {
		return (this.getItemClass() == Item.ITEM_CLASS_ARMOR 
				|| this.getItemClass() == Item.ITEM_CLASS_WEAPON);
	}
	
	/**
	 * Equip slots are 0 up to PlayerBag.BAG_START - 1. The default -1 counts as neither equipped
	 * nor in the bag.
	 */
	public boolean isEquited() {
		return (this.slotPos >= 0 && this.slotPos < PlayerBag.BAG_START);
	}

	public boolean isCanAttach() {
		return (this.attachCount > 0);
	}

	/**
	 * Timed and shop-locked items never stack, even when stackNum is above 1.
	 */
	public boolean isStackable() {
		return ((!this.isTimeItem() && !this.isShopLocked()) ? this.stackNum > 1 : false);
	}

	public boolean isPetType() {
		return (this.type == Define.ITEM_TYPE_PET);
	}

	public boolean isPetEquip() {
		return (this.slotPos == PlayerBag.POS_PET);
	}
	public boolean isVipItem(){
		return this.vipLevelReq > 0;
	}
	public boolean isPetEgg() {
		return (this.power1 == Define.POWER_PET_EGG);
	}

	public boolean isOpenStoreItem() {
		return (this.power1 == Define.POWER_OPEN_STORE);
	}

	public boolean isCountryBook() {
		return (this.id == Define.ITEM_ID_COMMAND_BOOK);
	}
	
	public boolean isChangeNameItem() {
		return this.id == Define.ITEM_ID_CHANGE_NAME;
	}
	
	public boolean isRepairItem() {
		return this.id == Define.ITEM_ID_REPAIR;
	}
	
	/**
	 * The first check adds the reset items and the add-skill item to the set that isPetCanUseItem2
	 * accepts.
	 */
	public boolean isPetCanUseItem() {
		return isPetAgeItem() || isPetResetItem() || isPetExpItem() || isPetAddSkill() || isPetSkillBook() || isSkillPetItem() || isPetSealSkillBook();
	}

	public boolean isPetCanUseItem2() {
		return isPetAgeItem() || isPetExpItem() || isPetSkillBook() || isSkillPetItem() || isPetSealSkillBook();
	}

	public boolean isSkillBook() {
		return (this.type == Define.ITEM_TYPE_SKILL_BOOK);
	}

	/**
	 * A pet skill book needs both the skill-book type and the pet scroll power. isPetSealSkillBook
	 * checks the power alone.
	 */
	public boolean isPetSkillBook() {
		return (this.type == Define.ITEM_TYPE_SKILL_BOOK && this.power1 == Define.POWER_SKILL_SCROLL_PET);
	}
	public boolean isPetSealSkillBook(){
		return this.power1 == Define.POWER_SKILL_BOOK_PET;
	}
	public boolean isPetAddSkill(){
		return this.id == Define.ITEM_ID_PET_ADD_SKILL;
	}

	public boolean isPetReset1() {
		return this.id == Define.ITEM_ID_PET_RESET;
	}
	
	public boolean isPetReset2() {
		return this.id == Define.ITEM_ID_PET_RESET2;
	}

	public boolean isPetAgeItem() {
		return this.id == Define.ITEM_ID_PET_AGE;
	}

	public boolean isPetResetItem() {
		return isPetReset1() || isPetReset2();
	}
	
	public boolean isIdentifyScrollItem() {
		return (this.id == Define.ITEM_ID_IDENTIFY_SCROLL || this.id == Define.ITEM_ID_IDENTIFY_SCROLL_BIND);
	}
	
	public boolean isHighIdentifyScrollItem() {
		return (this.id == Define.ITEM_ID_HIGH_IDENTIFY_SCROLL || this.id == Define.ITEM_ID_HIGH_IDENTIFY_SCROLL_BIND);
	}

	public boolean isUpgradeIdentifyScrollItem() {
		return (this.id == Define.ITEM_ID_UPGRADE_IDENTIFY_SCROLL || this.id == Define.ITEM_ID_UPGRAND_IDENTIFY_SCROLL_BIND);
	}
	
	public boolean isUpgradeIntensifyScroll() {
		return (this.id == Define.ITEM_ID_UPGRADE_INTENSIFY_SCROLL || this.id == Define.ITEM_ID_UPGRAND_INTENSIFY_SCROLL_BIND);
	}
	
	public boolean isPetExpItem() {
		return this.power1 == Define.POWER_PET_ADD_EXP;
	}
	
	public boolean isTitleItem() {
		return this.power1 == Define.POWER_POWER_TITLE;
	}

	public boolean isPlayerExpItem() {
		return (this.power1 == Define.POWER_ADD_EXP);
	}

	/**
	 * The color box is counted as a chest here and also has its own check in isColorBox.
	 */
	public boolean isChestItem() {
		return (this.power1 == Define.POWER_CHEST_LV1
				|| this.power1 == Define.POWER_CHEST_LV2
				|| this.power1 == Define.POWER_CHEST_LV3
				|| this.power1 == Define.POWER_CHEST_LV4
				|| this.power1 == Define.POWER_COLOR_BOX);
	}
	
	public boolean isColorBox(){
		return this.power1 == Define.POWER_COLOR_BOX; 
	}

	public boolean isIdentifyItem() {
		return ((this.status & STATUS_CAN_IDENTIFY) > 0) ? true : false;
	}

	public boolean isDestroy() {
		return (this.durability <= 0) ? true : false;
	}
	
	/**
	 * The threshold is durability below 10, so a destroyed item (0 or less) also reports true.
	 */
	public boolean isWillDestroy() {
		return (this.durability < 10) ? true : false;
	}

	public boolean isTimeItem() {
		return ((this.status & STATUS_TIME_ITEM) > 0) ? true : false;
	}

	/**
	 * Reads only the flag, not the clock. checkTimeItem has to run first for the flag to reflect
	 * the current time.
	 */
	public boolean isTimeItemTimeOut() {
		return ((this.status & STATUS_TIME_OUT) > 0) ? true : false;
	}
	public boolean isVipItemTimeOut() {
		return ((this.status & STATUS_VIP_TIME_OUT) > 0) ? true : false;
	}

	/**
	 * Syncs STATUS_TIME_OUT with isExpired, setting or clearing it. get and getPowerValue see a
	 * timeout only after this has run.
	 */
	public void checkTimeItem() {
		if (this.isExpired()) {
			this.status |= STATUS_TIME_OUT;
		} else {
			this.status &= ~STATUS_TIME_OUT;
		}
	}

	/**
	 * An expireTime of 0 or less means no expiry. Otherwise the item is expired from the exact
	 * millisecond it is reached.
	 */
	public boolean isExpired() {
		return (this.expireTime <= 0) ? false
				: ((this.expireTime - System.currentTimeMillis()) <= 0);
	}
	
	public boolean isChangeSexItem(){
		return this.id == Define.ITEM_ID_CHANGE_SEX;
	}
	
	public boolean isCpPointAddItem() {
		return this.id == Define.ITEM_ID_CP_POINT_ADD;
	}
	
	public boolean isSkillPlayerItem(){
		return this.id == Define.ITEM_ID_SKILL_PLAYER || Define.ITEM_ID_SKILL_PLAYER_2 == this.id;
	}
	
	public boolean isSkillPetItem(){
		return this.id == Define.ITEM_ID_SKILL_PET || Define.ITEM_ID_SKILL_PET_2 == this.id;
	}
	
	public boolean isSpPointAddItem() {
		return this.id == Define.ITEM_ID_SP_POINT_ADD;
	}
	public boolean isProsperityDegreePointAddItem(){
		return this.id == Define.ITEM_ID_PROSPERITY_DEGREE_POINT_ADD;
	}
	
	/**
	 * Anytime items work in both contexts, non-battle items and skill books only in the world, and
	 * battle items only in battle. An unknown context returns false.
	 */
	public boolean isCanUse(int useType) {
		switch (useType) {
		case CAN_USE_WORLD:
			return (this.type == Define.ITEM_TYPE_ANYTIME_USE
					|| this.type == Define.ITEM_TYPE_NOT_BATTLE_USE || this.type == Define.ITEM_TYPE_SKILL_BOOK);

		case CAN_USE_BATTLE:
			return (this.type == Define.ITEM_TYPE_ANYTIME_USE || this.type == Define.ITEM_TYPE_BATTLE_USE);
				
		case CAN_USE_ALL:
			return true;
				
		default:
			return false;
		}
	}
	
	/**
	 * Either of the first two slots may carry a recover power for the item to count.
	 */
	public boolean isRebornItem(){
		return (this.power1 == Define.POWER_RECOVER || this.power1 == Define.POWER_RECOVER_PERCENT || 
				this.power2 == Define.POWER_RECOVER || this.power2 == Define.POWER_RECOVER_PERCENT) ;
	}
	
	/**
	 * Both an empty info and the text "0" are treated as no description.
	 */
	public String getInfo() {
		if (this.info == null || this.info.equals("") || this.info.equals("0")) {
			return "";
		} else {
			return this.info;
		}
	}

	public void setInfo(String _info) {
		this.info = _info;
	}


	/**
	 * Checks every requirement instead of stopping at the first failure, so sb collects one line
	 * per shortfall. A null item or player returns false with nothing appended. For example, reqLv
	 * 30 against a player value of 27 appends a level line with 3 and fails.
	 */
	public static boolean isValidEquipRequire(Player player, Item item, StringBuffer sb) {
	    boolean success = true;
	    
		// The null checks only set the flag, and the return below handles both nulls before any
		// field is read.
		if (item == null) {
			// no item
			success = false;
		}
		if (player == null) {
		    // no player
		    success = false;
		}
		// Returning here keeps the checks below from dereferencing a null item or player.
		if (!success) {
			return success;
		}
		
		int getValue = player.get(106);
		if (getValue < item.reqLv) {
			if (sb != null) {
				sb.append(Utilities.manageString(
						"Cấp không đủ, còn thiếu %U cấp\n",
						"" + (item.reqLv - getValue)));
			}
			success = false;
		}
		
		// Use items are checked for level only. Every other class also checks the five stat
		// requirements against player.get(6) through player.get(10).
		if (item.getItemClass() != Item.ITEM_CLASS_USE_ITEM) {
			getValue = player.get(6);
            if (getValue < item.reqStr) {
                if (sb != null) {
                    sb.append(Utilities.manageString(
                            "Sức Mạnh không đủ: Còn thiếu %U điểm\n", "" + (item.reqStr - getValue)));
                }
                success = false;
            }
    
            getValue = player.get(7);
            if (getValue < item.reqCon) {
                if (sb != null) {
                    sb.append(Utilities.manageString(
                            "Thể Lực không đủ: Còn thiếu %U điểm\n", "" + (item.reqCon - getValue)));
                }
                success = false;
            }
    
            getValue = player.get(8);
            if (getValue < item.reqAgi) {
                if (sb != null) {
                    sb.append(Utilities.manageString(
                            "Nhanh Nhẹn không đủ: Còn thiếu %U điểm\n", "" + (item.reqAgi - getValue)));
                }
                success = false;
            }
    
            getValue = player.get(9);
            if (getValue < item.reqIlt) {
                if (sb != null) {
                    sb.append(Utilities.manageString(
                            "Trí Lực không đủ: Còn thiếu %U điểm\n", "" + (item.reqIlt - getValue)));
                }
                success = false;
            }
    
            getValue = player.get(10);
            if (getValue < item.reqWis) {
                if (sb != null) {
                    sb.append(Utilities.manageString(
                            "Cảm Trí không đủ: Còn thiếu %U điểm\n", "" + (item.reqWis - getValue)));
                }
                success = false;
            }
		}
		return success;
	}

	/**
	 * Builds "old->new" for one slot from raw values. It returns "" when both ids are 0 or below.
	 * A side with no id or no text shows "Không có tác dụng".
	 */
	private final static String getIdentifyString(short power, short powerValue, short power2, short powerValue2) {
		if (power <= 0 && power2 <= 0) {
			return "";
		}

		String info1 = Define.getPowerDesc(power, powerValue);
		if (power <= 0 || Tool.isNullText(info1)) {
			info1 = "Không có tác dụng";
		}
		String info2 = Define.getPowerDesc(power2, powerValue2);
		if (power2 <= 0 || Tool.isNullText(info2)) {
			info2 = "Không có tác dụng";
		}
		//属性描述不一样时才着色
		if(!info1.equals(info2)) {
			int infoColor1 = 65280, infoColor2 = 65280;
			
			
			// When the texts differ, the old side is colored 11576954 for POWER_IDENTIFY, left
			// plain when both ids are equal, and otherwise given 65280.
			if (power == Define.POWER_IDENTIFY) {
				infoColor1 = 11576954;
			}
			else if (power == power2) {
				infoColor1 = -1; // leave uncolored
			}
			else {
				infoColor1 = 65280;
			}

			if (power2 == Define.POWER_IDENTIFY) {
				infoColor2 = 11576954;
			}
			else if (power2 == power) {
				// For the same id, the new side is marked 16711680 only when its value dropped:
				// old 20 to new 15 is marked, and 20 to 20 or 25 is not.
				if (powerValue2 < powerValue) {
					infoColor2 = 16711680; // worse
				}
				else {
					infoColor2 = 65280; // better or same value							
				}
			}
			else {
				infoColor2 = 65280; // different power, green is ok
			}

			if (infoColor1 >= 0) {
				info1 = PowerString.makeColorString(info1, infoColor1);
			}
			if (infoColor2 >= 0) {
				info2 = PowerString.makeColorString(info2, infoColor2);
			}//! if
		}//! if
		String s = info1 + "->" + info2;
		return s;
	}
	
	/**
	 * Same rules as the four-argument form, but each text is built with its add value and bind
	 * flag. The coloring still compares only the base values, not the add values.
	 */
	private final static String getIdentifyString(short power,
			short powerValue, short poweraddValue, boolean isband1, short power2,
			short powerValue2, short poweraddValue2, boolean isband2) {
		if (power <= 0 && power2 <= 0) {
			return "";
		}

		String info1 = Define.getPowerDesc(power, powerValue, poweraddValue,
				isband1);
		if (power <= 0 || Tool.isNullText(info1)) {
			info1 = "Không có tác dụng";
		}
		String info2 = Define.getPowerDesc(power2, powerValue2, poweraddValue2,
				isband2);
		if (power2 <= 0 || Tool.isNullText(info2)) {
			info2 = "Không có tác dụng";
		}
		//属性描述不一样时才着色
		if (!info1.equals(info2)) {
			int infoColor1 = 65280, infoColor2 = 65280;

			if (power == Define.POWER_IDENTIFY) {
				infoColor1 = 11576954;
			} else if (power == power2) {
				infoColor1 = -1; // leave uncolored
			} else {
				infoColor1 = 65280;
			}

			if (power2 == Define.POWER_IDENTIFY) {
				infoColor2 = 11576954;
			} else if (power2 == power) {
				// As in the four-argument form, a lower new base value gets 16711680, even if a
				// larger add value would outweigh the drop.
				if (powerValue2 < powerValue) {
					infoColor2 = 16711680; // worse
				} else {
					infoColor2 = 65280; // better or same
															// value
				}
			} else {
				infoColor2 = 65280; // different power, green
														// is ok
			}

			if (infoColor1 >= 0) {
				info1 = PowerString.makeColorString(info1, infoColor1);
			}
			if (infoColor2 >= 0) {
				info2 = PowerString.makeColorString(info2, infoColor2);
			}
			
		}// ! if
		String s = info1 + "->" + info2;
		return s;
	}//! func
	
	/**
	 * Lists scaled slots 1–3 and the bind slots, each in color 65280 on its own line. A slot is
	 * skipped when its id is 0, its scaled value is 0, or its text is empty, as POWER_COMPOSITE
	 * always is. Bind slots appear even on unbound items, with no scaling. Slots 4–7 are not
	 * included.
	 */
	public String getAllPowerDesc() {
		StringBuffer sb = new StringBuffer();
		String tempStr;
		short pv = getpowerValueAdd(this.powerValue1, ascensionStar, star, isBinded(), isAscension(power1));
		tempStr = getPowerDesc(this.power1,pv);
		if (this.power1 != 0 && pv != 0&& !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr,65280));
			sb.append("\n");
		}
		pv = getpowerValueAdd(this.powerValue2, ascensionStar, star, isBinded(), isAscension(power2));
		tempStr = getPowerDesc(this.power2,pv);
		if (this.power2 != 0 && pv != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr,65280));
			sb.append("\n");
		}
		pv = getpowerValueAdd(this.powerValue3, ascensionStar, star, isBinded(), isAscension(power3));
		tempStr = getPowerDesc(this.power3,pv);
		if (this.power3 != 0 && pv != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr,65280));
			sb.append("\n");
		}
		pv = getpowerValueAdd(this.bindPowerValue1, ascensionStar, star, isBinded(), isAscension(bindPower1));
		tempStr = getPowerDesc(this.bindPower1,pv);
		if (this.bindPower1 != 0 && pv != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr,65280));
			sb.append("\n");
		}
		pv = getpowerValueAdd(this.bindPowerValue2, ascensionStar, star, isBinded(), isAscension(bindPower2));
		tempStr = getPowerDesc(this.bindPower2,pv);
		if (this.bindPower2 != 0 && pv != 0 && !Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString(tempStr,65280));
			sb.append("\n");
		}
		// The skill text goes last, in color 16776960.
		if (!Tool.isNullText(skillDesc)) {
		    sb.append(PowerString.makeColorString(this.skillDesc, 16776960));
            sb.append("\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns null when either item is null, or in COMPARE_ALL mode when either item cannot be
	 * equipped. Otherwise it returns a text with one line per differing or listed stat. The branch
	 * depends on compareType, as described at the COMPARE_ constants.
	 */
	public static String getEquipCompareDesc(Item newItem, Item oldItem,
			byte compareType) {
		if (oldItem != null && newItem != null) {

			// Only COMPARE_ALL requires both items to be equippable. The identify and combine
			// modes compare any pair.
			if (compareType == COMPARE_ALL
					&& (!oldItem.isCanEquip() || !newItem.isCanEquip())) {
				return null;
			}
			String split = " -> ";
			String lineEnd = "\n";

			String info;
			boolean olditemisband = oldItem.isBinded();
			boolean newitemisband = newItem.isBinded();
			StringBuffer sb = new StringBuffer();
			// Each upgrade slot uses the add-value text only when both items have
			// upgradeAscensionStar above 0; otherwise it uses the plain four-argument form.
			if (compareType == COMPARE_IDENTIFY_G) {//进阶鉴定
				if (oldItem.upgradeAscensionStar > 0
						&& newItem.upgradeAscensionStar > 0) {
					info = getIdentifyString(oldItem.power4,
							oldItem.powerValue4, oldItem.powerValue4add,
							olditemisband, newItem.power4, newItem.powerValue4,
							newItem.powerValue4add, newitemisband);
				} else {
					info = getIdentifyString(oldItem.power4,
							oldItem.powerValue4, newItem.power4,
							newItem.powerValue4);
				}
				// A slot line is dropped when its text is empty or when both sides are
				// POWER_COMPOSITE. One composite side still yields a line.
				if (!Tool.isNullText(info)
						&& (oldItem.power4 != Define.POWER_COMPOSITE || newItem.power4 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Hiệu ứng tiến cấp%U:%U", new String[] {
							"" + 1, info }));
					sb.append(lineEnd);
				}

				if (oldItem.upgradeAscensionStar > 0
						&& newItem.upgradeAscensionStar > 0) {
					info = getIdentifyString(oldItem.power5,
							oldItem.powerValue5, oldItem.powerValue5add,
							olditemisband, newItem.power5, newItem.powerValue5,
							newItem.powerValue5add, newitemisband);
				} else {
					info = getIdentifyString(oldItem.power5,
							oldItem.powerValue5, newItem.power5,
							newItem.powerValue5);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.power5 != Define.POWER_COMPOSITE || newItem.power5 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Hiệu ứng tiến cấp%U:%U", new String[] {
									"" + 2,info }));
					sb.append(lineEnd);
				}

				if (oldItem.upgradeAscensionStar > 0
						&& newItem.upgradeAscensionStar > 0) {
					info = getIdentifyString(oldItem.power6,
							oldItem.powerValue6, oldItem.powerValue6add,
							olditemisband, newItem.power6, newItem.powerValue6,
							newItem.powerValue6add, newitemisband);
				} else {
					info = getIdentifyString(oldItem.power6,
							oldItem.powerValue6, newItem.power6,
							newItem.powerValue6);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.power6 != Define.POWER_COMPOSITE || newItem.power6 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Hiệu ứng tiến cấp%U:%U", new String[] {
									"" + 3,info }));
					sb.append(lineEnd);
				}

				if (oldItem.upgradeAscensionStar > 0
						&& newItem.upgradeAscensionStar > 0) {
					info = getIdentifyString(oldItem.power7, oldItem.powerValue7,oldItem.powerValue7add,
									olditemisband, newItem.power7,newItem.powerValue7, newItem.powerValue7add,
									newitemisband);
				} else {
					info = getIdentifyString(oldItem.power7, oldItem.powerValue7, newItem.power7,newItem.powerValue7);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.power7 != Define.POWER_COMPOSITE || newItem.power7 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Hiệu ứng tiến cấp%U:%U",new String[] {"" + 4, info }));
					sb.append(lineEnd);
				}//! if
				                                     
				 info = sb.toString();
			  } //! if
			else if (compareType == Item.COMPARE_IDENTIFY
					|| compareType == Item.COMPARE_COMBIN) {
				// Combine mode opens with the star line before the slot lines.
				if (compareType == Item.COMPARE_COMBIN) {
					sb.append(Utilities.manageString("Thăng sao: %U --> %U \n", new String[] {
									GameWorld.getStarInfo(oldItem.star,oldItem.ascensionStar),GameWorld.getStarInfo(newItem.star,	newItem.ascensionStar) }));
				}
				// The add-value form needs ascensionStar above 0 on both items. With a zero on
				// either side the comparison shows base values only.
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					info = getIdentifyString(oldItem.power1,
							oldItem.powerValue1, oldItem.powerValue1add,
							olditemisband, newItem.power1, newItem.powerValue1,
							newItem.powerValue1add, newitemisband);
				} else {
					info = getIdentifyString(oldItem.power1,
							oldItem.powerValue1, newItem.power1,
							newItem.powerValue1);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.power1 != Define.POWER_COMPOSITE || newItem.power1 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Hiệu ứng %U: %U", new String[] {
									"" + 1, info }));
					sb.append(lineEnd);
				}//! if

				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					info = getIdentifyString(oldItem.power2,
							oldItem.powerValue2, oldItem.powerValue2add,
							olditemisband, newItem.power2, newItem.powerValue2,
							newItem.powerValue2add, newitemisband);
				} else {
					info = getIdentifyString(oldItem.power2,
							oldItem.powerValue2, newItem.power2,
							newItem.powerValue2);
				}//! if

				if (!Tool.isNullText(info)
						&& (oldItem.power2 != Define.POWER_COMPOSITE || newItem.power2 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString(
									"Hiệu ứng %U: %U", new String[] {"" + 2,info }));
					sb.append(lineEnd);
				}//! if
				
				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					info = getIdentifyString(oldItem.power3,
							oldItem.powerValue3, oldItem.powerValue3add,
							olditemisband, newItem.power3, newItem.powerValue3,
							newItem.powerValue3add, newitemisband);
				} else {
					info = getIdentifyString(oldItem.power3,
							oldItem.powerValue3, newItem.power3,
							newItem.powerValue3);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.power3 != Define.POWER_COMPOSITE || newItem.power3 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString(
									"Hiệu ứng %U: %U",new String[] {"" + 3, info }));
					sb.append(lineEnd);
				}//! if

				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					info = getIdentifyString(oldItem.bindPower1,
							oldItem.bindPowerValue1, oldItem.bindPowerValue1add,
							olditemisband, newItem.bindPower1,
							newItem.bindPowerValue1, newItem.bindPowerValue1add,
							newitemisband);
				} else {
					info = getIdentifyString(oldItem.bindPower1,
							oldItem.bindPowerValue1, newItem.bindPower1,
							newItem.bindPowerValue1);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.bindPower1 != Define.POWER_COMPOSITE || newItem.bindPower1 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Khóa hiệu ứng%U: %U",new String[] { "" + 1,info }));
					sb.append(lineEnd);
				}//! if

				if (oldItem.ascensionStar > 0 && newItem.ascensionStar > 0) {
					info = getIdentifyString(oldItem.bindPower2,
							oldItem.bindPowerValue2, oldItem.bindPowerValue2add,
							olditemisband, newItem.bindPower2,
							newItem.bindPowerValue2, newItem.bindPowerValue2add,
							newitemisband);
				} else {
					info = getIdentifyString(oldItem.bindPower2,
							oldItem.bindPowerValue2, newItem.bindPower2,
							newItem.bindPowerValue2);
				}
				if (!Tool.isNullText(info)
						&& (oldItem.bindPower2 != Define.POWER_COMPOSITE || newItem.bindPower2 != Define.POWER_COMPOSITE)) {
					sb.append(Utilities.manageString("Khóa hiệu ứng%U: %U",new String[] { "" + 2,info }));
					sb.append(lineEnd);
				}//! if

				// The skill line appears only in combine mode, and only when at least one side has
				// skill text.
				if (compareType == Item.COMPARE_COMBIN
						&& (!Tool.isNullText(oldItem.skillDesc) || !Tool.isNullText(newItem.skillDesc))) {
					sb.append("Kĩ năng hợp thành:"
							+ (Tool.isNullText(oldItem.skillDesc) ? "Không có tác dụng" : PowerString.makeColorString(oldItem.skillDesc, 16776960))
							+ "->"
							+ (Tool.isNullText(newItem.skillDesc) ? "Không có tác dụng" : PowerString.makeColorString(newItem.skillDesc,	16776960)));
					sb.append(lineEnd);
				}//! if
				info = sb.toString();
			} else {
				// The full comparison runs for COMPARE_ALL and for any compareType other than the
				// three handled above.
				sb.append(oldItem.getNameInfo() + split + newItem.getNameInfo() + lineEnd);
				// Only COMPARE_ALL shows both base and upgrade star info on one line.
				if (compareType == COMPARE_ALL) {
					sb.append(Utilities.manageString("Thăng sao: %U --> %U \n",new String[] {GameWorld.getStarInfo(oldItem.star,oldItem.ascensionStar) + " " + GameWorld.getUpgradeStarInfo(oldItem.upgradeStar, oldItem.upgradeAscensionStar),GameWorld.getStarInfo(newItem.star,newItem.ascensionStar) + " " + GameWorld.getUpgradeStarInfo(newItem.upgradeStar, newItem.upgradeAscensionStar) }));
				}
				// The level line is always added, even when both levels are equal.
				sb.append(Utilities.manageString("Lv: %U",Utilities.compareColorText(oldItem.reqLv,newItem.reqLv) + lineEnd));

				// Most stat lines appear only when the values differ and the new value is
				// positive, so a stat the new item lacks is left out rather than shown as a loss.
				if (oldItem.durability != newItem.durability) {
					if (newItem.durability > 0) {
						sb.append(Utilities.manageString("Độ bền: %U",Utilities.compareColorText(oldItem.durability,newItem.durability) + lineEnd));
					}
				}

				// Attack counts are shown + 1 on both sides, matching getDesc.
				if (oldItem.atk_time != newItem.atk_time) {
					if (newItem.atk_time != 0) {
						sb.append(Utilities.manageString("Lần Tấn Công: %U",
								Utilities.compareColorText(oldItem.atk_time + 1,newItem.atk_time + 1) + lineEnd));
					}
				}//! if
 
				// The damage range line is always added, as min~max for each side.
				sb.append(Utilities.manageString("Sát thương: %U",Utilities.compareColorText(oldItem.atkMin,oldItem.atkMax,newItem.atkMin,
								newItem.atkMax, "~") + lineEnd));
 
				if (oldItem.def_str != newItem.def_str) {
					if (newItem.def_str > 0) {
						sb.append(Utilities.manageString("Hộ giáp chém: %U", Utilities.compareColorText(oldItem.def_str,	newItem.def_str) + lineEnd));
					}
				}//! if

				if (oldItem.def_agi != newItem.def_agi) {
					if (newItem.def_agi > 0) {
						sb.append(Utilities
								.manageString("Hộ giáp đâm: %U",Utilities.compareColorText(oldItem.def_agi,newItem.def_agi)
										+ lineEnd));
					}
				}//! if

				if (oldItem.def_mag != newItem.def_mag) {
					if (newItem.def_mag > 0) {
						sb.append(Utilities.manageString("Hộ giáp ma pháp: %U",Utilities.compareColorText(oldItem.def_mag,newItem.def_mag)
										+ lineEnd));
					}
				}//! if

				if (oldItem.getItemHitRate() != newItem.getItemHitRate()) {
					if (newItem.getItemHitRate() > 0) {
						sb.append(Utilities.manageString("Chuẩn Xác vũ khí: %U",Utilities.compareColorText(oldItem.getItemHitRate(),
										newItem.getItemHitRate()) + lineEnd));
					}
				}//! if

				if (oldItem.round != newItem.round) {
					if (newItem.round > 0) {
						sb.append(Utilities.manageString("Hiệp duy trì: %U",Utilities.compareColorText(oldItem.round,newItem.round)
										+ lineEnd));
					}
				}//! if

				if (oldItem.area != newItem.area) {
					if (newItem.area > 0) {
						sb.append(Utilities.manageString("Phạm vi: %U",Define.getSkillAreaString(oldItem.area) + split + Define.getSkillAreaString(newItem.area) + lineEnd));
					}
				}//! if

				// The attach line is added when either the id or the value changed, using the raw
				// attach values.
				if (oldItem.attachPower != newItem.attachPower
						|| oldItem.attachValue != newItem.attachValue) {
					sb.append(Utilities.manageString("Hiệu ứng khảm nạm: %U",Utilities.comparePower(oldItem.attachPower,oldItem.attachValue,
									newItem.attachPower, newItem.attachValue)
									+ lineEnd));
				}//! if

				// Powers are compared after star scaling. Two items with the same base value but
				// different stars or binding therefore still get a line.
				short oldpv1 = getpowerValueAdd(oldItem.powerValue1, oldItem.ascensionStar,oldItem.star, oldItem.isBinded(), oldItem.isAscension(oldItem.power1));
				short newpv1 = getpowerValueAdd(newItem.powerValue1,newItem.ascensionStar, newItem.star, newItem.isBinded(), newItem.isAscension(newItem.power1));
				if (oldItem.power1 != newItem.power1 || oldpv1 != newpv1) {
					sb.append(Utilities.manageString("Hiệu ứng %U: %U", new String[] {
									"" + 1,
									Utilities.comparePower(oldItem.power1,oldpv1, newItem.power1, newpv1)+ lineEnd }));
				}//! if
					
				short oldpv2 = getpowerValueAdd(oldItem.powerValue2, oldItem.ascensionStar,oldItem.star,oldItem.isBinded(), oldItem.isAscension(oldItem.power2));
				short newpv2 = getpowerValueAdd(newItem.powerValue2, newItem.ascensionStar, newItem.star, newItem.isBinded(), newItem.isAscension(newItem.power2));
				if(oldItem.power2 != newItem.power2 || oldpv2 != newpv2){
					sb.append(Utilities.manageString("Hiệu ứng %U: %U",
							new String[] {
									"" + 2,
									Utilities.comparePower(
													oldItem.power2,oldpv2,newItem.power2,newpv2)
											+ lineEnd }));
				}//! if

				
				short oldpv3 = getpowerValueAdd(oldItem.powerValue3, oldItem.ascensionStar,
						oldItem.star, oldItem.isBinded(),oldItem.isAscension(oldItem.power3));
				short newpv3 = getpowerValueAdd(newItem.powerValue3, newItem.ascensionStar,
						newItem.star, newItem.isBinded(),newItem.isAscension(newItem.power3));

				if (oldItem.power3 != newItem.power3 || oldpv3 != newpv3) {
					sb.append(Utilities
							.manageString(
									"Hiệu ứng %U: %U",
									new String[] {
											"" + 3,
											Utilities.comparePower(
													oldItem.power3,oldpv3,
													newItem.power3,newpv3)
											+ lineEnd }));
				}//! if

				short oldbpv1 = getpowerValueAdd(oldItem.bindPowerValue1, oldItem.ascensionStar, oldItem.star, oldItem.isBinded(), oldItem.isAscension(oldItem.bindPower1));
				short newbpv1 = getpowerValueAdd(newItem.bindPowerValue1, newItem.ascensionStar,newItem.star, newItem.isBinded(), newItem.isAscension(newItem.bindPower1));
				
				if (oldItem.bindPower1 != newItem.bindPower1 || oldbpv1 != newbpv1) {
					sb.append(Utilities
							.manageString(
									"Khóa hiệu ứng%U: %U",
									new String[] {
											"" + 1,
											Utilities.comparePower(
													oldItem.bindPower1,oldbpv1,
													newItem.bindPower1,newbpv1)
											+ lineEnd }));
				}//! if

				short oldbpv2 = getpowerValueAdd(oldItem.bindPowerValue2, oldItem.ascensionStar,oldItem.star, oldItem.isBinded(),oldItem.isAscension(oldItem.bindPower2));
				short newbpv2 = getpowerValueAdd(newItem.bindPowerValue2, newItem.ascensionStar,newItem.star, newItem.isBinded(),newItem.isAscension(newItem.bindPower2));

				if (oldItem.bindPower2 != newItem.bindPower2 || oldbpv2 != newbpv2) {
					sb.append(Utilities
							.manageString(
									"Khóa hiệu ứng%U: %U",
									new String[] {
											"" + 2,
											Utilities.comparePower(
													oldItem.bindPower2,oldbpv2,
													newItem.bindPower2,newbpv2)
											+ lineEnd }));
				}//! if
				
				// Upgrade slots use the upgrade star counts and are compared regardless of
				// isUpgradeItemOpen.
				short oldpv4 = getpowerValueAdd(oldItem.powerValue4, oldItem.upgradeAscensionStar, oldItem.upgradeStar,
						oldItem.isBinded(),oldItem.isAscension(oldItem.power4));
				short newpv4 = getpowerValueAdd(newItem.powerValue4, newItem.upgradeAscensionStar,
						newItem.upgradeStar, newItem.isBinded(),newItem.isAscension(newItem.power4));
				if(oldItem.power4 != newItem.power4|| oldpv4 != newpv4){
					sb.append(Utilities.manageString("Hiệu ứng tiến cấp%U:%U", new String[] {"" + 1, Utilities.comparePower(
											oldItem.power4, oldpv4,newItem.power4, newpv4) + lineEnd }));
				}//! if

				short oldpv5 = getpowerValueAdd(oldItem.powerValue5, oldItem.upgradeAscensionStar, oldItem.upgradeStar,
						oldItem.isBinded(),oldItem.isAscension(oldItem.power5));
				short newpv5 = getpowerValueAdd(newItem.powerValue5, newItem.upgradeAscensionStar,
						newItem.upgradeStar, newItem.isBinded(),newItem.isAscension(newItem.power5));
				if(oldItem.power5 != newItem.power5|| oldpv5 != newpv5){
					sb.append(Utilities.manageString("Hiệu ứng tiến cấp%U:%U", new String[] {""
													+ 2,
													Utilities.comparePower(
															oldItem.power5,oldpv5,newItem.power5,newpv5)
													+ lineEnd }));
				}//! if

				short oldpv6 = getpowerValueAdd(oldItem.powerValue6, oldItem.upgradeAscensionStar, oldItem.upgradeStar,
						oldItem.isBinded(),oldItem.isAscension(oldItem.power6));
				short newpv6 = getpowerValueAdd(newItem.powerValue6, newItem.upgradeAscensionStar,
						newItem.upgradeStar, newItem.isBinded(),newItem.isAscension(newItem.power6));
				if(oldItem.power6 != newItem.power6|| oldpv6 != newpv6){
					sb.append(Utilities
							.manageString(
									"Hiệu ứng tiến cấp%U:%U",
									new String[] {
											"" + 3,
											Utilities.comparePower(
													oldItem.power6,oldpv6,newItem.power6,newpv6)
											+ lineEnd }));
				}//! if

				short oldpv7 = getpowerValueAdd(oldItem.powerValue7, oldItem.upgradeAscensionStar, oldItem.upgradeStar,
						oldItem.isBinded(), oldItem.isAscension(oldItem.power7));
				short newpv7 = getpowerValueAdd(newItem.powerValue7, newItem.upgradeAscensionStar,
						newItem.upgradeStar, newItem.isBinded(),newItem.isAscension(newItem.power7));
				if(oldItem.power7 != newItem.power7|| oldpv7 != newpv7){
					sb.append(Utilities
							.manageString(
									"Hiệu ứng tiến cấp%U:%U",
									new String[] {
											"" + 4,
											Utilities.comparePower(
													oldItem.power7,oldpv7,
													newItem.power7,newpv7)
											+ lineEnd }));
				}//! if
				
				// The skill line shows "Không có tác dụng" for a side without skill, through
				// getSkillDesc, and colors each side by whether it has one.
				if(oldItem.isHasSkill() || newItem.isHasSkill()){
					sb.append("Kĩ năng hợp thành" + PowerString.makeColorString(oldItem.getSkillDesc(),oldItem.isHasSkill() ? 65280: 16439945) + " -> " + PowerString.makeColorString(newItem.getSkillDesc(), newItem.isHasSkill() ? 65280 : 16439945) + lineEnd);
				}//! if
								
				info = sb.toString();
			}//!if
			return info;
		}//! if
		
		else {
			return null;
		}//!if
	}//!func
	
	/**
	 * A missing skill gives the "Không có tác dụng" text instead of an empty string, for use in
	 * side-by-side texts.
	 */
	public String getSkillDesc(){
		return Tool.isNullText(this.skillDesc) ? "Không có tác dụng" : this.skillDesc;
	}
	
	/**
	 * Builds the attach dialog text: name, then the current attach bonus. On the first screen it
	 * adds the broken-attach warning when STATUS_ATTACK_BROKEN is set, and always adds the rate
	 * hint.
	 */
	public String getAttackInfo(boolean isFirst) {
		String info = Utilities.manageString(
				"Trang bị khảm nạm của mi: %U",
				"\n" + getNameInfo() + "\n"
						+ PowerString.makeColorString(getAttackPowerDesc(true),65280));
		// The warning and rate hint appear only on the first screen. Later screens show just the
		// item and its bonus.
		if (isFirst) {
			if (isAttackBroken()) {
				info += "\n"+ PowerString.makeColorString("Trang bị này lần trước khảm thất bại, nếu tiếp tục khảm sẽ xóa thuộc tính khảm lúc trước, tính toán lại",16711680);
			}//! if

			info += Utilities.manageString(
					"\nHãy chọn bảo thạch muốn khảm %U",
					getAttachRateDesc(isFirst));
		}//! if
		return info;

	}//! func

	/**
	 * Returns "" for an item whose last attach broke. Otherwise it returns a colored rate line
	 * whose prefix differs between the first and later screens.
	 */
	public String getAttachRateDesc(boolean isFirst) {
		String attackDesc;
		if (isAttackBroken()) {
			attackDesc = "";
		} else {
			String prex;
			if (isFirst) {
				prex = "Tỉ lệ thành công";
			} else {
				prex = "Tỉ lệ lần sau khảm thành công";
			}
			String rateDesc;
			// The text is 100% for fewer than 3 attach steps and 50% from 3 on. This is display
			// text only and is not used in any calculation here.
			if (attachDone < 3) {
				rateDesc = prex + "100%";
			} else {
				rateDesc = prex + "50%";
			}
			attackDesc = "\n" + PowerString.makeColorString("(" + rateDesc+ ")", 16776960);
		}
		return attackDesc;
	}

	
	public String getAttackTwoSureInfo() {
		String info = Utilities.manageString("Mi đồng ý khảm nạm sao? \nThuộc tính bảo thạch hiện tại: \n%U",
						PowerString.makeColorString(getAttackPowerDesc(true),65280)
							+ "\n"
							+ PowerString.makeColorString("Trang bị này lần trước khảm thất bại, nếu tiếp tục khảm sẽ xóa thuộc tính khảm lúc trước, tính toán lại",16711680));
		return info;
	}

	public boolean isAttackBroken() {
		return (this.status & STATUS_ATTACK_BROKEN) > 0;
	}

	/**
	 * Clears the bit before setting it, so both true and false leave exactly the requested state.
	 */
	public void setAttackBroken(boolean flag) {
		this.status &= ~STATUS_ATTACK_BROKEN;
		if (flag) {
			this.status |= STATUS_ATTACK_BROKEN;
		}
	}
	
	/**
	 * Returns "" when the attach id or value is 0. Otherwise it returns the power text followed by
	 * a broken marker or a step count.
	 */
	public String getAttackPowerDesc(boolean isInAttachUI) {
		String info;
		if (this.attachPower == 0 || this.attachValue == 0) {
			info = "";
		} else {
			String attachDesc = Define.getPowerDesc(this.attachPower,this.attachValue);
			if (this.isAttackBroken()) {
				info = attachDesc + "(Khảm nạm hủy hoại)";
			} else {
				// The attach UI shows done/count, for example "(Khảm 3/5)". Other places show only
				// the done count.
				if (isInAttachUI) {
					info = attachDesc + Utilities.manageString("(Khảm %U)",
							this.attachDone + "/" + this.attachCount);
				} else {
					info = attachDesc + Utilities.manageString("(Khảm %U)",
							"" + this.attachDone);
				}
			}
		}//! if
		return info;
	}
	
	/**
	 * Lists both enchant pairs, skipping any with a zero id or value. The label is written once
	 * even when only the second pair exists, and the second pair's text is preceded by a space.
	 */
	public String getEnchantInfo(){
		String strinfo = "";
		if(this.enchantPower1 !=0 && this.enchantPowerValue1 !=0){
			strinfo += "Thuộc tính Phù ma: ";
			strinfo += Define.getPowerDesc(this.enchantPower1,this.enchantPowerValue1);
		}//! if
		
		if(this.enchantPower2 != 0 && this.enchantPowerValue2 !=0){
			// The label is added here only when the first pair was skipped, so it is never written
			// twice.
			if(this.enchantPower1 == 0 || this.enchantPowerValue1 == 0){
				strinfo += "Thuộc tính Phù ma: ";
			}//! if
			strinfo += " ";
			strinfo += Define.getPowerDesc(this.enchantPower2, this.enchantPowerValue2);
		}//! if
		
		return strinfo;
	}

	
	/**
	 * Lists every bonus tier of this item's set from GameWorld.getSuit, marking tiers the player
	 * currently meets. Only an equipped item counts the player's equipped pieces. Any other item
	 * shows every tier as inactive.
	 */
	public String getItemSetDesc(Player player){
		StringBuffer sb = new StringBuffer();
		int playerEquipNum = 0;		
		int curSetID = this.getItemSetID();
		// Set id 0 means the item belongs to no set, and the method returns at once.
		if (curSetID <= 0) {
			return "";
		}
		
		short[] setData = GameWorld.getSuit(curSetID);				
		if (setData != null && setData.length > 0) {
			// The piece count stays 0 unless this item is equipped and the player has a bag.
			if (this.isEquited() && player != null && player.bag != null) {
				playerEquipNum = player.bag.getEquipItemSetNum(curSetID);
			}
			sb.append(PowerString.makeColorString("Hiệu ứng đồ bộ : ",16776960));
			int color,colorvalue;
			int i = 0;
			// each entry: piece count, power, power value, VIP level
			while (i < setData.length) {
				// Entries are four shorts each, read with i++. An array length that is not a
				// multiple of four makes a read past the end throw.
				int num = setData[i++];
				int power = setData[i++];
				short powerValue = setData[i++];
				byte vipLevel = (byte) setData[i++];
				
				boolean isviprequest;
				if(vipLevel > 0){
					isviprequest = true;
				}else{
					isviprequest = false;
				}
				
				boolean isEffect = false;
				
				color = 11576954;
				// A non-VIP tier is active when enough pieces are equipped. For example, a tier of
				// 2 pieces with 3 equipped is active.
				if(player != null && !isviprequest){
					if(playerEquipNum >= num){
						isEffect = true;
					}
				}
				
				colorvalue = 11576954;
				if(player != null && isviprequest){
					// VIP tiers are judged for the local player by GameWorld.isVip or a positive
					// super level, and for anyone else by getVipLevel. This branch dereferences
					// GameWorld.myPlayer, so it must not be null here.
					if(player.getId() == GameWorld.myPlayer.getId()){
						if(GameWorld.isVip(player) || player.getSuperQqLevel() > 0){
							if(playerEquipNum >= num){
								isEffect = true;
							}
						}
					}else{
						if(player.getVipLevel() > 0){
							if(playerEquipNum >= num){
								isEffect = true;
							}
						}
					}
				}
				// Active tiers switch the tier text to 65280 and the VIP note to 16777215.
				// Inactive ones keep 11576954 for both.
				if(isEffect){
					colorvalue = 16777215;
					color = 65280;
				}
				
				String strvipinfo = "";
				if(isviprequest){
					strvipinfo = " (Chỉ có tác dụng với VIP)";
				}//! if
				sb.append("\n");
				sb.append(PowerString.makeColorString(Utilities.manageString("%U chiếc: %U",new String[]{String.valueOf(num),Define.getPowerDesc(power, powerValue)}),color));
				sb.append(PowerString.makeColorString(strvipinfo,colorvalue));
			}
			return sb.toString();
		}
		return "";
	}//! func
	
	/**
	 * Builds the VIP requirement text from GameText entry 177 and vipLevelReq, with a fixed label
	 * for level 1, and prefixes "VIP".
	 */
	private String getVipDesc(Player player){
		String strLevel = Utilities.manageString(GameText.getText(177),new StringBuilder(String.valueOf(vipLevelReq)).toString());
		// Level 1 replaces the formatted level text entirely.
		if(vipLevelReq == 1){
			strLevel = "Chuyên dùng";
		}
		boolean isColor;
		// A player below the required VIP level turns the text red (16711680). With a null player
		// it stays plain.
		if(player != null && player.getVipLevel() < vipLevelReq){
			isColor = true;
		}else{
			isColor = false;
		}
		// A player who meets the level but whose VIP time is over also gets the red text.
		if(!isColor){
			if(player != null && GameWorld.isVipOverDue(player)){
				isColor = true;
			}else{
				isColor = false;
			}
		}
		String strvip = "VIP";
		strLevel = strvip + strLevel;
		if(isColor){
			strLevel = PowerString.makeColorString(strLevel, 16711680);
		}//! if
		return strLevel;
	}
	
	/**
	 * The width -1 is passed through to Utilities.composeString unchanged.
	 */
	public String getDesc(Player player) {
		return this.getDesc(player, -1);
	}
	
	public String getDesc(Player player, int allW) {
		return getDesc(player, allW, false);
	}
	
	/**
	 * Builds the tooltip in this order: optional name, star line, binding and type line, stat
	 * rows, info text, set bonuses. Pets return early after level and VIP. Other rows go into
	 * strList as {text, color or null} pairs and are laid out by Utilities.composeString with
	 * width allW.
	 */
	public String getDesc(Player player, int allW, boolean isShowName) {
		StringBuffer sb = new StringBuffer();
		Vector strList = new Vector();
		int itemClass = getItemClass();
		// The name is shown without the icon here, while getItemInfo prefixes getNameInfo with the
		// icon.
		if (isShowName) {
			sb.append(this.getNameInfo(false));
			sb.append("\n");
		}
		// star info 
		if (this.ascensionStar > 0) {
			// The star line appears only when ascensionStar is above 0. Bound items show it
			// plainly, and unbound items show it in 11576954 with a note.
			if(this.isBinded()){
				//已经绑定
				sb.append(GameWorld.getStarInfo(this.star,this.ascensionStar)+" "+ GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar) + "\n");
			}else{
				// An unbound item with star 0 shows star count 0, and its note depends on whether
				// upgradeStar is set.
				if(this.star <= 0){
					if (this.upgradeStar > 0) {
						sb.append(PowerString.makeColorString(GameWorld.getStarInfo((byte)0, this.ascensionStar) + " "
										+ GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)+ " (Kích hoạt khóa)\n",11576954));
					} else {
						sb.append(PowerString.makeColorString(GameWorld.getStarInfo((byte)0, this.ascensionStar) + " "
										+ GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)+ " (Thăng sao khóa)\n",	11576954));
					}
				}else{
					sb.append(PowerString.makeColorString(GameWorld.getStarInfo(this.star, this.ascensionStar) + " "
									+ GameWorld.getUpgradeStarInfo(this.upgradeStar, this.upgradeAscensionStar)+ " (Kích hoạt khóa)\n",11576954));
				}
			}
		}
		// item type
		if (this.slotPos != 17) {
			// Slot 17 skips the binding and type line entirely.
			String bingMsg = "Không khóa";
			if (this.isAutoBinding()) {
				bingMsg = "Tự động khóa";
			} else if (this.isBinded()) {
				bingMsg = "Đã khóa";
			}
			sb.append(bingMsg);
			if (this.isIdentifyItem()) {
				sb.append(" Có thể giám định");
			}
			sb.append("    " + Define.getItemTypeString(this.type));
			if (this.isCanEquip()) {
				sb.append("    " + PowerString.makeColorString(Define.getGradeString(this.grade,this.isPetType()),Define.getGradeColor(this.grade)));
			}
			sb.append("\n");
		}

		// Pets return right after level and optional VIP text, so their power, durability and set
		// rows are never built.
		if (this.isPetType()) {
			sb.append(Utilities.manageString("Lv %U", "" + this.reqLv));
			if(this.vipLevelReq != 0){
				sb.append(getVipDesc(player));
			}
			return sb.toString();
		}
        else if (itemClass == Item.ITEM_CLASS_WEAPON) {
			// The attack range row needs both ends nonzero, so a weapon with atkMin 0 shows none.
			if (this.atkMin != 0 && this.atkMax != 0) {
				strList.addElement(new Object[]{Utilities.manageString("Tấn công: %U",
							"" + this.atkMin + "~" + this.atkMax), null});
			}
            
			if (this.getItemHitRate() != 0) {
				strList.addElement(new Object[]{Utilities.manageString("Chuẩn Xác: %U",
									"" + this.getItemHitRate()), null});
			}

			if (this.atk_time != 0) {
				strList.addElement(new Object[]{Utilities.manageString("Lần Tấn Công: %U lần",
									"" + (this.atk_time + 1)), null});
			}
            
			// The attack-type text is left out only for the weapon type for which get also returns
			// -1.
			if (this.type != Define.ITEM_TYPE_WEAPON_ONEHAND_HAND) {
				strList.addElement(new Object[]{Define.getAtkTypeString(this.atkType), null});
			}//! if
		}

		int color;
		short tempvalue;
		color = 65280;
		// POWER_IDENTIFY and POWER_COMPOSITE slots use 11576954 instead of 65280. Composite slots
		// end up with empty text through getPowerDesc.
		if (this.isNotOKPower(this.power1)) {
			color = 11576954;
		}
		if (this.power1 != 0 && this.powerValue1 != 0) {
			tempvalue = getpowerValueAdd(this.powerValue1, this.ascensionStar, this.star, this.isBinded(), isAscension(this.power1));
			strList.addElement(new Object[]{getPowerDesc(this.power1,tempvalue),new Integer(color)});
		}

		color = 65280;
		if (this.isNotOKPower(this.power2)) {
			color = 11576954;
		}
		if (this.power2 != 0 && this.powerValue2 != 0) {
			tempvalue = getpowerValueAdd(this.powerValue2, this.ascensionStar, this.star, this.isBinded(), isAscension(this.power2));
			strList.addElement(new Object[]{getPowerDesc(this.power2,tempvalue),new Integer(color)});
		}

		color = 65280;
		if (this.isNotOKPower(this.power3)) {
			color = 11576954;
		}
		if (this.power3 != 0 && this.powerValue3 != 0) {
			tempvalue = getpowerValueAdd(this.powerValue3, this.ascensionStar, this.star, this.isBinded(), isAscension(this.power3));
			strList.addElement(new Object[] {getPowerDesc(this.power3,tempvalue), new Integer(color)});
		}

		// Bind rows are gray (11576954) with a "needs binding" suffix while unbound. When bound
		// they get the GameText 132 suffix. Slot 17 gets no suffix.
		int bindColor = 65280;
        String bindString = "";
        // Only items outside slot 17 change the bind color and suffix, so bind rows in slot 17
        // stay 65280 with no suffix.
        if (this.slotPos != 17) {
    		if (!this.isBinded()) {
    			bindColor = 11576954;
    			bindString = "(Cần khóa)";
    		} else {
    			bindString = "(" + GameText.getText(132)+ ")";
    		}
        }
		String powerDesc;
		if (this.bindPower1 != 0 && this.bindPowerValue1 != 0) {
			tempvalue = getpowerValueAdd(bindPowerValue1, this.ascensionStar, this.star, this.isBinded(), isAscension(this.bindPower1));
			powerDesc = getPowerDesc(this.bindPower1,tempvalue);
			color = bindColor;
			if (isNotOKPower(this.bindPower1)) {
				color = 11576954;
			} else {
				powerDesc = powerDesc + bindString;
			}//! if

			if (!Tool.isNullText(powerDesc)) {
				strList.addElement(new Object[]{powerDesc,new Integer(color)});
			}//! if
		}//! if

		// Same rules as the first bind slot. Identify or composite ids keep the gray color and
		// drop the suffix.
		if (this.bindPower2 != 0 && this.bindPowerValue2 != 0) {
			tempvalue = getpowerValueAdd(bindPowerValue2, this.ascensionStar, this.star, this.isBinded(), isAscension(this.bindPower2));
			powerDesc = getPowerDesc(this.bindPower2,tempvalue);
			color = bindColor;
			if (isNotOKPower(this.bindPower2)) {
				color = 11576954;
			} else {
				powerDesc = powerDesc + bindString;
			}//! if
			if (!Tool.isNullText(powerDesc)) {
				strList.addElement(new Object[]{powerDesc,new Integer(color)});
			}//! if
		}//! if

        // attach and enchant info
        strList.addElement(new Object[]{this.getAttackPowerDesc(false),new Integer(65280)});
        // The attach and enchant rows are added unconditionally, even when their text is empty.
        strList.addElement(new Object[]{this.getEnchantInfo(),new Integer(65280)});

        // upgrade info
        if (this.isUpgradeItem) {
        	// Slots 4–7 are listed only for upgrade items and are appended to the same row list.
        	this.itemUpgradeDesc(strList);
        }
        
        // skill info
		if (!Tool.isNullText(this.skillDesc)) {
			strList.addElement(new Object[]{skillDesc,new Integer(16776960)});
		}

		String tempStr = "";
		if (def_str != 0) {
			tempStr += "  " + Utilities.manageString("Chém %U", ""+ def_str );
		}
		if (def_agi != 0) {
			tempStr += "  " + Utilities.manageString("Đâm %U","" + def_agi );
		}
		if (def_mag != 0) {
			tempStr += "  " + Utilities.manageString("MP %U","" + def_mag );
		}

		if (!Tool.isNullText(tempStr)) {
			strList.addElement(new Object[]{Utilities.manageString("Hộ giáp: %U", tempStr), null });
		}
		tempStr = "";
		boolean isColor;
		// Each requirement is colored 16711680 when the player falls short. A null player never
		// triggers the color.
		if (this.reqLv != 0) {
			if(player != null && player.get(106) < this.reqLv){
				isColor = true;
			}else{
				isColor = false;
			}
			String strtemlevel = Utilities.manageString(GameText.getText(177),
					String.valueOf(this.reqLv));
			tempStr += isColor?PowerString.makeColorString(strtemlevel, 16711680):strtemlevel;
		}//! if
		// VIP text is left out for slot 17 and for items with no VIP requirement.
		if(this.vipLevelReq != 0 && this.slotPos != 17){
			tempStr += getVipDesc(player);
		}
		if (this.reqStr != 0) {
			if(player != null && player.get(6) < this.reqStr){
				isColor = true;
			}else{
				isColor = false;
			}
			String strtemreqstr = Utilities.manageString("%U Sức Mạnh","  " + this.reqStr);
			tempStr += isColor?PowerString.makeColorString(strtemreqstr, 16711680):strtemreqstr;
		}

		if (this.reqCon != 0) {
			if(player != null && player.get(7) < this.reqCon){
				isColor = true;
			}else{
				isColor = false;
			}
			String strtempreqcon = Utilities.manageString("%U Thể Lực","  " + this.reqCon);
			tempStr += isColor?PowerString.makeColorString(strtempreqcon, 16711680):strtempreqcon;
		}

		if (this.reqAgi != 0) {
			if(player != null && player.get(8) < this.reqAgi){
				isColor = true;
			}else{
				isColor = false;
			}
			String strtempreqagi = Utilities.manageString("%U Nhanh Nhẹn","  " + this.reqAgi);
			tempStr += isColor?PowerString.makeColorString(strtempreqagi, 16711680):strtempreqagi;
		}

		if (this.reqIlt != 0) {
			if(player != null && player.get(9) < this.reqIlt){
				isColor = true;
			}else{
				isColor = false;
			}
			String strtempreqilt = Utilities.manageString("%U Trí Lực","  " + this.reqIlt);
			tempStr += isColor?PowerString.makeColorString(strtempreqilt, 16711680):strtempreqilt;
		}

		if (this.reqWis != 0) {
			if(player != null && player.get(10) < this.reqWis){
				isColor = true;
			}else{
				isColor = false;
			}
			String strtempreqwis = Utilities.manageString("%U Cảm Trí","  " + this.reqWis);
			tempStr += isColor?PowerString.makeColorString(strtempreqwis, 16711680):strtempreqwis;
		}

		if (!Tool.isNullText(tempStr)) {
			strList.addElement(new Object[]{Utilities.manageString("Yêu cầu %U",tempStr), null});
		}

		// Range and duration rows appear only for use items. A duration of 1 round is not shown.
		if (itemClass == Item.ITEM_CLASS_USE_ITEM) {
			if (this.area >= 0) {
				strList.addElement(new Object[]{Utilities.manageString("Phạm vi: %U",Define.getSkillAreaString(this.area)), null});
			}

			// Only durations above 1 round are listed.
			if (this.round > 1) {
				strList.addElement(new Object[]{Utilities.manageString("Kéo dài %U hiệp",this.round + ""), null});
			}
		}
        
        if (this.slotPos != 17) {
            // current durability
            int _durMax = this.getDurMax(player);
            // The maximum comes from getDurMax(player), so an equipped item shows its bonus
            // maximum. Items with a maximum of 0 get no row.
            if (_durMax != 0) {
                String str = Utilities.manageString("Độ bền: %U", "" + this.durability + "/" + _durMax);
                // A worn-out item shows its durability row in 16711680, and other items use the
                // default row color.
                if (this.durability <= 0) {
                    strList.addElement(new Object[]{str, new Integer(16711680)});
                }
                else {
                    strList.addElement(new Object[]{str, null});
                }
            }
        }

		// Timed items add an expiry row. Slot 17 uses a different label.
		if (this.isTimeItem()) {
			String timeStr = "Thời gian tác dụng: ";//使用期限:
			color = 65280;
			if(this.slotPos == 17){
				timeStr = "Kì hạn VIP: ";//! VIP时间:
			}
			// An expired item is shown in 16711680. For slot 17 with a player VIP level below 1 it
			// reads as not activated instead of expired. That check dereferences player, so player
			// must not be null there.
			if (this.isExpired()) {
				if(this.slotPos == 17 && player.getVipLevel() < 1){
					timeStr += "Chưa kích hoạt";//未激活
				}else{
					timeStr += "Đã hết hạn";//已过期

				}
				color = 16711680;
			} else {
				timeStr += this.getTimeStr();
			}
			strList.addElement(new Object[]{timeStr,new Integer(color)});

		}
		// composeString lays out all collected rows using allW, so every row has to be in strList
		// before this call.
		sb.append(Utilities.composeString(strList, allW, 2));
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
			sb.append("\n"); // the rows end with no line break; the info starts on its own line
		}

		// 物品信息
		strList = new Vector();
		// getInfo filters out "" and "0", so an item without a description adds no blank line.
		String info = this.getInfo();
		if (!Tool.isNullText(info)) {
			sb.append(info);
			sb.append("\n");
		}//! if

		// Set bonuses always come last and add nothing when the item has no set.
		sb.append(getItemSetDesc(player));
		return sb.toString();		
	}//! func
	
	/**
	 * Appends one row per non-empty upgrade slot (4–7) to strList, scaled with the upgrade star
	 * counts. Rows use 4177151, or 7039851 when the item is unbound or the id is identify or
	 * composite.
	 */
	public void itemUpgradeDesc(Vector strList) {
		if (strList == null) {
			strList = new Vector();
		}
		int defalultcolor = 4177151;
		String bindString = "";
		short tempvalue;
        // The bind suffix works as in getDesc: "needs binding" when unbound, GameText 132 when
        // bound, and nothing in slot 17.
        if (this.slotPos != 17) {
        		if (!this.isBinded()) {
        			bindString = "(Cần khóa)";
        		} else {
        			bindString = "(" + GameText.getText(132)+ ")";
        		}
        }
		if(this.power4 != 0 && this.powerValue4 != 0){
			int color = defalultcolor;
			// An unbound item dims every upgrade row, because those slots count in getPowerValue
			// only when bound.
			if (!this.isBinded() || this.isNotOKPower(this.power4)) {
				color = 7039851;
			}
			// The upgrade star counts drive the scaling here, not ascensionStar and star.
			tempvalue = getpowerValueAdd(powerValue4, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power4));
			String temppowerdesc = getPowerDesc(this.power4,tempvalue);
			if(!isNotOKPower(this.power4)){
				temppowerdesc += bindString;
			}
			strList.addElement(new Object[] { temppowerdesc,
					new Integer(color) });
		}
		
		if(this.power5 != 0 && this.powerValue5 != 0){
			int color = defalultcolor;
			if (!this.isBinded() || this.isNotOKPower(this.power5)) {
				color = 7039851;
			}
			tempvalue = getpowerValueAdd(powerValue5, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power5));
			String temppowerdesc = getPowerDesc(this.power5,tempvalue);
			if(!isNotOKPower(this.power5)){
				temppowerdesc += bindString;
			}
			strList.addElement(new Object[] { temppowerdesc,
					new Integer(color) });
		}
		
		if(this.power6 != 0 && this.powerValue6 != 0){
			int color = defalultcolor;
			if (!this.isBinded() || this.isNotOKPower(this.power6)) {
				color = 7039851;
			}
			tempvalue = getpowerValueAdd(powerValue6, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power6));
			String temppowerdesc = getPowerDesc(this.power6,tempvalue);
			if(!isNotOKPower(this.power6)){
				temppowerdesc += bindString;
			}
			strList.addElement(new Object[] { temppowerdesc,
					new Integer(color) });
		}
		
		if(this.power7 != 0 && this.powerValue7 != 0){
			int color = defalultcolor;
			if (!this.isBinded() || this.isNotOKPower(this.power7)) {
				color = 7039851;
			}
			tempvalue = getpowerValueAdd(powerValue7, upgradeAscensionStar, upgradeStar, isBinded(), isAscension(power7));
			String temppowerdesc = getPowerDesc(this.power7,tempvalue);
			if(!isNotOKPower(this.power7)){
				temppowerdesc += bindString;
			}
			strList.addElement(new Object[] { temppowerdesc,
					new Integer(color) });
		}
	}
	
	/**
	 * These two ids are treated as placeholders in the display code: they are dimmed, get no
	 * suffix, and composite ones print as empty text.
	 */
	private static boolean isNotOKPower(int powerID) {
		return (powerID == Define.POWER_IDENTIFY ||  powerID == Define.POWER_COMPOSITE);
	}
	
	/**
	 * Returns the remaining time rounded up to whole minutes and formatted by
	 * Utilities.getTimeStrByMin. It returns "" once the time has passed.
	 */
	protected String getTimeStr() {
		long time = this.expireTime - System.currentTimeMillis();
		if (time <= 0) {
			return "";
		} else {
			int min = (int) (time / 60000L);
			// A partial minute counts as a full one, so 125,000 ms left gives 2 minutes plus a
			// 5,000 ms remainder, shown as 3.
			if (time % 60000L > 0) {
				min++;
			}
			String tmpTime = Utilities.getTimeStrByMin(min, true);
			return (tmpTime);
		}
	}
	
	/**
	 * POWER_COMPOSITE always yields "", so callers that skip empty text drop composite slots.
	 */
	protected String getPowerDesc(int power, short value) {
		if (power == Define.POWER_COMPOSITE) {
			return "";
		}
		return Define.getPowerDesc(power, value);
	}
	
	/**
	 * The num argument goes to PowerString.makeItemIconString. getRewardDesc passes 0 for single
	 * items.
	 */
	public String getIconString(int num) {
		return PowerString.makeItemIconString(this.bagIcon, this.grade,	num);
	}
	
	/**
	 * The name is colored by grade, and upgrade items get a colored "(Tiến cấp)" suffix. With
	 * isHasIcon the icon comes first.
	 */
	public String getNameInfo(boolean isHasIcon) {
		int color = Define.getGradeColor(this.grade);
		String nameText = PowerString.makeColorString(this.name, color);
		String strupgradeitem="";
		if(this.isUpgradeItem){
			strupgradeitem = PowerString.makeColorString("(Tiến cấp)", 16776960);
		}
		return isHasIcon ? (getIconString(0) + nameText + strupgradeitem) : (nameText + strupgradeitem);
	}

	public String getNameInfo() {
		return getNameInfo(true);
	}

	/**
	 * The description width is reduced by 14 from the given width, and the text is always built
	 * for the local player.
	 */
	public String getItemInfo(int width) {
		return getNameInfo() + "\n" + getDesc(GameWorld.myPlayer, width - 14);
	}
	
	/**
	 * Lays out rewards two per line: even indexes are followed by four spaces, odd ones by a
	 * newline. Null entries are skipped but still advance the index, so a null shifts the pairing.
	 * A null array gives "".
	 */
	public static String getRewardItemListDesc(Item[] itemList){
		if(itemList != null){
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ; i < itemList.length ; i++){
				Item item = itemList[i];
				if(item != null){
					sb.append(item.getRewardDesc());
					// Index parity, not the count of printed items, decides the separator.
					if((i & 1) == 0){
						sb.append("    ");
					}else{
						sb.append("\n");
					}
				}//! if
			}//! for
			return sb.toString();
		}//! if
		return "";
	}
	
	/**
	 * Quantities of 0 or 1 pass 0 to the icon builder, so only real stacks show a count.
	 */
	public String getRewardDesc() {
		int num = this.quantity;
		// quantity can be negative if the wire byte was; that also becomes 0 here.
		if (num <= 1) {
			num = 0;
		}
		return getIconString(num) +  getNameInfo(false);
	}
	
	/**
	 * On first view it asks the server for template data and blocks on the reply, then shows
	 * getDesc in an alert. Returns false without an alert when the request or the parse fails.
	 */
	public boolean doViewItem() {
		if (!this.isStatusBit(Item.STATUS_GET_INFO)) {
			// send view item message to server
			Message sendMsg = MsgHandler.createItemInfoMsg(this.id);
			// waitForRequest blocks the caller until the exchange finishes, so this should not run
			// where waiting is not allowed.
			if (MsgHandler.waitForRequest(sendMsg)) {
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if (receiveMsg != null) {
					try {
						// update item with 2nd info
						Item.fromBytesAtts2(this, receiveMsg);										
						// The reply carries template data only: an item that is not the player's
						// own (a shop's) shows full durability, an own item keeps its wear.
						Player me = GameWorld.myPlayer;
						if (me == null || me.bag == null || me.bag.getItem(this.slotPos) != this) {
							this.durability = this.durMax;
						}

						// Set equip property result
						MsgHandler.processGetSuitInfoMsg(receiveMsg);
						// The flag is set only after a successful parse, so a failed fetch is
						// retried on the next view.
						this.setStatusBit(true, Item.STATUS_GET_INFO);
					} catch (Exception ex) {
						return false;
					}
				}//! if
				else {
					return false;
				}//! else
			}//! if
			else {
				return false;
			}
		}//! if
		// An item that already has its info skips the request and goes straight to the alert.
		UIHandler.alertMessage(this.name, this.getDesc(GameWorld.myPlayer), 6, true);
		return true;
	}//!func
	
	/**
	 * Same flow as doViewItem, but for a mail attachment. It parses the full item with fromBytes.
	 * A null mail returns false without sending anything.
	 */
	public boolean doMailViewItem(Mail mail) {
		if (mail == null) {
			return false;
		}//!if
		if (!this.isStatusBit(Item.STATUS_GET_INFO)) {
			// send view item message to server
			Message msg = MsgHandler.createMailSeeItem(mail.id,(byte) slotPos);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					try {
						// update item with full info
						Item.fromBytes(this, msg);											
						// update suit info
						MsgHandler.processGetSuitInfoMsg(msg);
						// fromBytes swallows its own parse errors, so this flag is set even after
						// a partial parse.
						this.setStatusBit(true, Item.STATUS_GET_INFO);
					} catch (Exception ex) {
						return false;
					}
				}//! if
				else {
					return false;
				}//! else
			}//! if
			else {
				return false;
			}
		}//! if
		UIHandler.alertMessage(this.name,this.getDesc(GameWorld.myPlayer),6, true);
		return true;
	}//!func

	/**
	 * The three factory methods build local shortcut entries with negative ids and preset name,
	 * icon, grade and info. All other fields keep their defaults.
	 */
	public static Item getOneKeyQuickHP() {
		//快速补体
		Item item = new Item();
		item.name = "Hồi phục hết";
		item.id = ITEM_ID_QUICK_FILL_HP;
		item.bagIcon = 17;
		item.grade = 1;
		item.setInfo("Tự dùng thuốc hồi phục hồi HP.");
		return item;
	}
	public static Item getOneKeySpriteGuide(){
		Item item = new Item();
		item.name = "Trợ Giúp";
		item.id = ITEM_ID_SPRITE_GUIDE;
		item.bagIcon = 36;
		item.grade = 4;
		item.setInfo("Dùng trợ Giúp");
		return item;
	}
	
	public static Item getOneKeyWorldShop(){
		Item item = new Item();
		item.name = "Shop";
		item.id = ITEM_ID_WORLD_SHOP;
		item.bagIcon = 28;
		item.grade = 4;
		item.setInfo("Vào shop");
		return item;
	}
	
	/**
	 * True only for powers 1, 3, 5, 7 and 9. Every other id returns false.
	 */
	public static boolean isReplaceInlayGem(short power){
		switch(power){
			case 1:
			case 3:
			case 5:
			case 7:
			case 9:
				return true;
		}
		return false;
	}
	
	/**
	 * Lists the power ids that star scaling skips and returns false for them. Every other id,
	 * including 0, returns true, so getpowerValueAdd scales it.
	 */
	public boolean isAscension(short power){
		switch(power){
		case 80:
		case 81:
		case 82:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 97:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 121:
		case 131:
		case 145:
		case 146:
		case 147:
		case 148:
		case 149:
		case 150:
		case 151:
		case 152:
		case 153:
		case 154:
		case 155:
		case 156:
		case 157:
		case 158:
		case 159:
		case 160:
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
		case 176:
		case 177:
		case 179:
		case 180:
		case 181:
		case 182:
		case 183:
		case 184:
		case 185:
		case 186:
			return false;

		default:
			break;
		}//! switch
		return true;
	}//! func
	
	
	/**
	 * Matches ids 41000 through 41019, both ends included.
	 */
	public boolean isVipSignItem(){
		return (VIP_ITEM_SIGN_START <= this.id && this.id <= VIP_ITEM_SIGN_END);
	}//! func
	
	/**
	 * Builds the same power and bind rows as getDesc, each line colored and ending in a newline,
	 * then appends the info field. Bind rows use the same gray color and suffix rules as getDesc.
	 */
	public String getVipSignItemInfo(){
		String strInfo = "";
		int color;
		short pv;
		String powerDesc;
		if(this.power1 != 0 && this.powerValue1 != 0){
			color = 65280;
			if (isNotOKPower(this.power1)) {
				color = 11576954;
			}//! if
			pv = getpowerValueAdd(this.powerValue1, this.ascensionStar,	this.star, this.isBinded(), this.isAscension(this.power1));
			powerDesc = getPowerDesc(this.power1,pv);
			if (!Tool.isNullText(powerDesc)) {
				strInfo += PowerString.makeColorString(powerDesc,color) + "\n";
			}//! if
		}//! if
		if(this.power2 != 0 && this.powerValue2 != 0){
			color = 65280;
			if (isNotOKPower(this.power2)) {
				color = 11576954;
			}
			pv = getpowerValueAdd(this.powerValue2, this.ascensionStar,	this.star, this.isBinded(), this.isAscension(this.power2));
			powerDesc = getPowerDesc(this.power2,pv);
			if (!Tool.isNullText(powerDesc)) {
				strInfo += PowerString.makeColorString(powerDesc,color) + "\n";
			}//! if
		}//! if
		
		if(this.power3 != 0 && this.powerValue3 != 0){
			color = 65280;
			if (isNotOKPower(this.power3)) {
				color = 11576954;
			}//! if
			pv = getpowerValueAdd(this.powerValue3, this.ascensionStar,	this.star, this.isBinded(), this.isAscension(this.power3));
			powerDesc = getPowerDesc(this.power3,pv);
			if (!Tool.isNullText(powerDesc)) {
				strInfo += PowerString.makeColorString(powerDesc, color) + "\n";
			}//! if
		}//! if
		// The bind color and suffix follow the rules in getDesc, with slot 17 getting neither.
		int bindColor = 65280;
        String bindString = "";
        if(this.slotPos != 17){
        	if(!this.isBinded()){
        		bindColor = 11576954;
        		bindString = "(Cần khóa)";
        	}else{
        		bindString = "(" + GameText.getText(132)+ ")";
        	}
        }
		
		if(this.bindPower1 != 0 && this.bindPowerValue1 != 0){
			pv = getpowerValueAdd(this.bindPowerValue1, this.ascensionStar, this.star, this.isBinded(),this.isAscension(this.bindPower1));
			powerDesc = getPowerDesc(this.bindPower1,pv);
			color = bindColor;
			if (isNotOKPower(this.bindPower1)) {
				color = 11576954;
			}else{
				powerDesc += bindString;
			}//! if
			if(!Tool.isNullText(powerDesc)){
				strInfo += PowerString.makeColorString(powerDesc, color) + "\n";
			}//! if
		}//! if
		
		if(this.bindPower2 != 0 && this.bindPowerValue2 != 0){
			pv = getpowerValueAdd(bindPowerValue2, this.ascensionStar, this.star, this.isBinded(),this.isAscension(this.bindPower2));
			powerDesc = getPowerDesc(this.bindPower2,pv);
			color = bindColor;
			if (isNotOKPower(this.bindPower2)) {
				color = 11576954;
			}else{
				powerDesc += bindString;
			}//! if
			if(!Tool.isNullText(powerDesc)){
				strInfo += PowerString.makeColorString(powerDesc, color) + "\n";
			}//! if
		}//! if
		// The info field is appended as stored, without the filtering that getInfo applies.
		strInfo += this.info;
		return strInfo;
	}//! func

}//! class
