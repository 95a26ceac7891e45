/*
 * Keeps every item of one player in the single store array, where an item's index is its slotPos,
 * and keeps the two in step. setItem writes both, and every move clears the old index before
 * setting the new one. Type rules map item types to equipment slots, and a weapon check pairs the
 * main hand with the off hand. Look-ups scan the bag range 30 to bagEnd, changes take the lowest
 * free slot of an area, and upkeep walks the worn slots 0 to 29.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.actor.Player;
import com.hz.main.GameWorld;

/**
 * A player's items by slot (the stand-in server uses the same slots and the same free-slot rule):
 * <pre>
 *   0..29            equipment: 0 head, 1 pet, 2 clothes, 3 trousers, 4 shoulder, 5 waist, 6 back,
 *                    7 shoes, 8 main weapon, 9 gloves, 10 off hand, 11 necklace, 12 fashion,
 *                    13/14 rings, 15 mount (speed), 16 amulet, 17 VIP card (set by the server)
 *   30..bagEnd       the bag
 *   STORE_START..    storage (60 slots), then VIP storage (60 slots)
 * </pre>
 * An item taken into the bag goes to the lowest free bag slot.
 */
public class PlayerBag {
	public static final int BAG_START = 30;
	public static final int BAG_NUM = 60;
	public static final int STORE_START = 100;
	public static final int VIP_STORE_START = 160;
	public static final int STORE_NUM = 60;

	public static final byte POS_PET = 1;
	public static final byte POS_WEAPON = 8;
	public static final byte POS_OFF_HAND = 10;
	public static final byte POS_VIP_CARD = 17;

	/** Equipment slot of each item type 0..12 (armor; rings take 13 and 14). */
	private static final byte[] ARMOR_POS = { 0, 2, 3, 4, 5, 6, 7, 9, 11, 13, 16, 15, 12 };

	public Player player;
	/**
	 * 220 slots, so the last index is VIP_STORE_START + STORE_NUM - 1 = 219.
	 */
	public Item[] store = new Item[VIP_STORE_START + STORE_NUM];
	/**
	 * 89 with the whole bag open, and every bag scan stops here.
	 */
	public int bagEnd = BAG_START + BAG_NUM - 1;

	public PlayerBag(Player _player) {
		player = _player;
	}

	// ---- slots and types

	public static boolean isValidEquipPos(short pos) {
		return pos >= 0 && pos < BAG_START;
	}

	public static boolean isValidWeaponPos(byte pos) {
		return pos == POS_WEAPON || pos == POS_OFF_HAND;
	}

	private static boolean isWeaponType(int type) {
		return (type >= Define.ITEM_TYPE_WEAPON_ONEHAND_SWORD && type <= Define.ITEM_TYPE_WEAPON_ONEHAND_HAND) || type == Define.ITEM_TYPE_WEAPON_BALL;
	}

	/** One-handed weapons leave the off hand free. */
	private static boolean isOneHandType(int type) {
		return type == Define.ITEM_TYPE_WEAPON_ONEHAND_SWORD || type == Define.ITEM_TYPE_WEAPON_ONEHAND_BLADE || type == Define.ITEM_TYPE_WEAPON_ONEHAND_HEAVY || type == Define.ITEM_TYPE_WEAPON_ONEHAND_CROSSBOW;
	}

	/** The equipment slots an item type can go to, null if it cannot be worn. */
	public static byte[] getEquipPosByType(byte type) {
		if (type >= 0 && type < ARMOR_POS.length) {
			// Armor types are checked first, so the table answers before any weapon or pet check.
			return type == Define.ITEM_TYPE_ARMOR_RING ? new byte[] { 13, 14 } : new byte[] { ARMOR_POS[type] };
		}
		// The off-hand type is checked before isWeaponType, which also covers it, so it gets slot
		// 10 instead of 8.
		if (type == Define.ITEM_TYPE_WEAPON_ONEHAND_HAND) {
			return new byte[] { POS_OFF_HAND };
		}
		if (isWeaponType(type)) {
			return new byte[] { POS_WEAPON };
		}
		if (type == Define.ITEM_TYPE_PET) {
			return new byte[] { POS_PET };
		}
		return null;
	}

	/** The item types (Byte) that fit an equipment slot, null for none. */
	public static Vector getTypeByEquipPos(byte pos) {
		Vector v = new Vector();
		// Types 0 to 34 are tried, and a type is added once for each slot that matches pos.
		for (int t = 0; t <= 34; t++) {
			byte[] ps = getEquipPosByType((byte) t);
			for (int i = 0; ps != null && i < ps.length; i++) {
				if (ps[i] == pos) {
					v.addElement(new Byte((byte) t));
				}
			}
		}
		return v.size() > 0 ? v : null;
	}

	/**
	 * The slot a weapon type would take next to the weapons worn, or -1: the off-hand type (24) needs a
	 * one-handed main weapon, a two-handed one needs a free off hand.
	 */
	public int isSameWeaponType(byte type) {
		if (type == Define.ITEM_TYPE_WEAPON_ONEHAND_HAND) {
			Item main = store[POS_WEAPON];
			// The off-hand piece needs a one-handed main weapon already worn, so with slot 8 empty
			// the result is -1.
			return main != null && isOneHandType(main.type) ? POS_OFF_HAND : -1;
		}
		if (!isWeaponType(type)) {
			return -1;
		}
		// Any main weapon fits while the off hand is free; with an off-hand piece worn, only
		// one-handed types fit.
		return isOneHandType(type) || store[POS_OFF_HAND] == null ? POS_WEAPON : -1;
	}

	// ---- look-up

	public Item getItem(int pos) {
		// Any index outside the store gives null instead of throwing.
		return pos >= 0 && pos < store.length ? store[pos] : null;
	}

	public Item getBagItemBySlotPos(short pos) {
		return isBagPos(pos) ? store[pos] : null;
	}

	private boolean isBagPos(int pos) {
		return pos >= BAG_START && pos <= bagEnd;
	}

	/** How many of an item id the bag holds. */
	public int getItemNumByID(int id) {
		int n = 0;
		for (int i = BAG_START; i <= bagEnd; i++) {
			if (store[i] != null && store[i].id == id) {
				// Adds the quantities of every matching stack, including items marked not
				// operable, which getBagItemByID leaves out.
				n += store[i].quantity;
			}
		}
		return n;
	}

	public static Vector getBagItemByID(Player player, int id) {
		Vector v = new Vector();
		if (player != null && player.bag != null) {
			PlayerBag bag = player.bag;
			for (int i = BAG_START; i <= bag.bagEnd; i++) {
				Item it = bag.store[i];
				if (it != null && it.id == id && !it.isNotOperate()) {
					v.addElement(it);
				}
			}
		}
		return v;
	}

	/** Bag items of a kind: 0 identify, 1 high identify, 2 upgrade identify scrolls, 3 potential
	 * stones, 4 reset stones, 5 gems, 6 world HP potions. */
	private Vector getBagItems(int kind) {
		Vector v = new Vector();
		for (int i = BAG_START; i <= bagEnd; i++) {
			Item it = store[i];
			// Items that cannot be operated on are left out of every kind.
			if (it == null || it.isNotOperate()) {
				continue;
			}
			boolean ok;
			switch (kind) {
			case 0: ok = it.isIdentifyScrollItem(); break;
			case 1: ok = it.isHighIdentifyScrollItem(); break;
			case 2: ok = it.isUpgradeIdentifyScrollItem(); break;
			case 3: ok = it.isPetAddSkill(); break;
			case 4: ok = it.isPetReset1(); break;
			case 5: ok = it.type == Define.ITEM_TYPE_GEM; break;
			default:
				// Kind 6 and any other value end here: the item must be usable in the world and
				// give HP or percent HP through either power.
				ok = it.isCanUse(Item.CAN_USE_WORLD) && (it.power1 == Define.POWER_HP || it.power1 == Define.POWER_HP_PERCENT
						|| it.power2 == Define.POWER_HP || it.power2 == Define.POWER_HP_PERCENT);
			}
			if (ok) {
				v.addElement(it);
			}
		}
		return v;
	}

	private int getBagItemCount(int kind) {
		Vector v = getBagItems(kind);
		int n = 0;
		for (int i = 0; i < v.size(); i++) {
			// Sums quantities, so stacks of 3 and 5 count as 8.
			n += ((Item) v.elementAt(i)).quantity;
		}
		return n;
	}

	public int getIdentifyScrollNum() {
		return getBagItemCount(0);
	}

	public int getHighIdentifyScrollNum() {
		return getBagItemCount(1);
	}

	public int getUpgradeIdentifyScrollNum() {
		return getBagItemCount(2);
	}

	public Vector getPetItemAddSkillList() {
		return getBagItems(3);
	}

	public Vector getPetItemReset1() {
		return getBagItems(4);
	}

	/** Potential stones in the local player's bag, -1 without a player or bag. */
	public static int getMyBagPetItemAddSkillNum() {
		Player p = GameWorld.myPlayer;
		// -1 separates a missing player or bag from an empty bag, which gives 0.
		return p == null || p.bag == null ? -1 : p.bag.getBagItemCount(3);
	}

	/** The bag's HP potions usable in the world, in slot order. */
	public static Vector getQuickHPItemVector(Player player) {
		return player == null || player.bag == null ? null : player.bag.getBagItems(6);
	}

	/** Gems that can be set into an item: any gem while it has none, else gems of its power. */
	public Vector getAttachGemItemList(Item item) {
		Vector v = new Vector();
		// An item whose attachDone has reached attachCount gets an empty list.
		if (item == null || item.attachDone >= item.attachCount) {
			return v;
		}
		Vector gems = getBagItems(5);
		for (int i = 0; i < gems.size(); i++) {
			Item g = (Item) gems.elementAt(i);
			// The first gem sets the power; after that only gems whose power1 equals attachPower
			// fit.
			if (item.attachDone == 0 || g.power1 == item.attachPower) {
				v.addElement(g);
			}
		}
		return v;
	}

	/** Gems that can replace the power of an item's set gems. */
	public Vector getCanChangeAttachGemItemList(Item item) {
		Vector v = new Vector();
		if (item == null || item.attachDone <= 0) {
			return v;
		}
		Vector gems = getBagItems(5);
		for (int i = 0; i < gems.size(); i++) {
			Item g = (Item) gems.elementAt(i);
			// Only gems of a different power that isReplaceInlayGem accepts are offered, and an
			// item with no gem set gets none.
			if (g.power1 != item.attachPower && Item.isReplaceInlayGem(g.power1)) {
				v.addElement(g);
			}
		}
		return v;
	}

	/** Worn items of an item set. */
	public int getEquipItemSetNum(int setId) {
		int n = 0;
		for (int i = 0; i < BAG_START; i++) {
			// Scans only the worn slots 0 to 29.
			if (store[i] != null && store[i].getItemSetID() == setId) {
				n++;
			}
		}
		return n;
	}

	// ---- changes

	public void setItem(Item item) {
		if (item != null) {
			setItem(item, item.slotPos);
		}
	}

	public void setItem(Item item, short pos) {
		if (item != null && pos >= 0 && pos < store.length) {
			// slotPos is updated with the index so the item and the array agree; an index out of
			// range changes nothing.
			item.slotPos = pos;
			store[pos] = item;
		}
	}

	public void removeItem(short pos) {
		if (pos >= 0 && pos < store.length) {
			store[pos] = null;
		}
	}

	/** Takes count from a slot (the whole slot when it holds no more); 1 done, -1 no item or bad count. */
	public int removeBagItemByPos(short pos, int count) {
		Item it = getItem(pos);
		// Any store index is accepted, not only bag slots.
		if (it == null || count <= 0) {
			return -1;
		}
		if (count >= it.quantity) {
			store[pos] = null;
		} else {
			it.quantity -= count;
		}
		return 1;
	}

	private int getFreePos(int start, int end) {
		// Returns the lowest null index of the inclusive range, or -1 when every slot is taken.
		for (int i = start; i <= end; i++) {
			if (store[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public int addItem(Item item) {
		return item == null ? -1 : addItem(item, item.quantity);
	}

	/**
	 * Puts count of an item into the bag: onto a stack of the same id and binding that has room,
	 * else into the lowest free slot. Returns the slot, -1 when the bag is full.
	 */
	public int addItem(Item item, short count) {
		if (item == null) {
			return -1;
		}
		if (item.isStackable()) {
			for (int i = BAG_START; i <= bagEnd; i++) {
				Item it = store[i];
				// A stack takes the count only when all of it fits. With stackNum 20 and 15 held,
				// 5 more join the stack but 6 go to a free slot. The incoming item itself is not
				// stored when it joins a stack.
				if (it != null && it.id == item.id && it.isBinded() == item.isBinded() && it.isStackable()
						&& it.quantity + count <= it.stackNum) {
					it.quantity += count;
					return i;
				}
			}
		}
		int pos = getFreePos(BAG_START, bagEnd);
		if (pos >= 0) {
			// The item's quantity is overwritten with count before it is stored.
			item.quantity = count;
			setItem(item, (short) pos);
		}
		return pos;
	}

	/**
	 * Equips the bag item at slot into the first of pos that takes its type (after the weapon
	 * rule); the worn item there goes to the freed slot. Returns the equipment slot, or -1.
	 */
	public int equipItem(short slot, byte[] pos) {
		Item item = getBagItemBySlotPos(slot);
		if (item == null || !item.isCanEquip() || item.isNotOperate() || pos == null) {
			return -1;
		}
		byte[] fit = getEquipPosByType(item.type);
		for (int i = 0; i < pos.length; i++) {
			for (int j = 0; fit != null && j < fit.length; j++) {
				// A weapon must also pass isSameWeaponType for this exact slot, so a two-handed
				// weapon is refused while an off-hand piece is worn.
				if (pos[i] == fit[j] && (!isWeaponType(item.type) || isSameWeaponType(item.type) == pos[i])) {
					int p = pos[i];
					Item old = store[p];
					// The bag slot is cleared before the item moves so the old worn item can take
					// it, which keeps the item count the same.
					store[slot] = null;
					setItem(item, (short) p);
					if (old != null) {
						setItem(old, slot);
					}
					return p;
				}
			}
		}
		return -1;
	}

	/** Equips into a free slot of the item's type, else into its first slot. */
	public int equipItem(short slot) {
		Item item = getBagItemBySlotPos(slot);
		if (item == null) {
			return -1;
		}
		byte[] fit = getEquipPosByType(item.type);
		if (fit == null) {
			return -1;
		}
		byte p = fit[0];
		// Walking from the end and overwriting p leaves the first free slot in fit order. Rings
		// with 13 taken and 14 free go to 14; with both free they go to 13; with both taken they
		// go to 13 and swap out the ring there.
		for (int i = fit.length - 1; i >= 0; i--) {
			if (store[fit[i]] == null) {
				p = fit[i];
			}
		}
		return equipItem(slot, new byte[] { p });
	}

	/** Takes a worn item into the lowest free bag slot; returns that slot, -1 if not worn or the bag is full. */
	public int unequipItem(Item item) {
		// The item must be the one stored at its own slotPos, so a copy that is no longer in the
		// store is refused.
		if (item == null || !isValidEquipPos(item.slotPos) || store[item.slotPos] != item) {
			return -1;
		}
		int pos = getFreePos(BAG_START, bagEnd);
		if (pos >= 0) {
			// On a full bag the item stays worn and -1 is returned.
			store[item.slotPos] = null;
			setItem(item, (short) pos);
		}
		return pos;
	}

	public void clearEquipAndBagItem() {
		// Storage and VIP storage, from STORE_START on, are kept.
		for (int i = 0; i <= bagEnd; i++) {
			store[i] = null;
		}
	}

	/** Stores each Item of the list at its slotPos. */
	public void initBagItem(Vector list) {
		for (int i = 0; list != null && i < list.size(); i++) {
			// Each item goes to its own slotPos, so a later item with the same slotPos replaces an
			// earlier one.
			setItem((Item) list.elementAt(i));
		}
	}

	private void clear(int start) {
		for (int i = start; i < start + STORE_NUM; i++) {
			store[i] = null;
		}
	}

	public void clearStorageItem() {
		clear(STORE_START);
	}

	public void clearVipStorageItem() {
		clear(VIP_STORE_START);
	}

	/** Moves an item between the bag and a store area (lowest free slot); false when full. */
	private boolean move(Item item, int start, int end) {
		// Fails when the item is not at its slotPos. The source area is not checked, so an item
		// from any area can be moved into the target.
		if (item == null || getItem(item.slotPos) != item) {
			return false;
		}
		int pos = getFreePos(start, end);
		if (pos < 0) {
			return false;
		}
		store[item.slotPos] = null;
		setItem(item, (short) pos);
		return true;
	}

	public boolean getItemByStorage(Item item) {
		return move(item, BAG_START, bagEnd);
	}

	public boolean putItemByStorage(Item item) {
		return move(item, STORE_START, STORE_START + STORE_NUM - 1);
	}

	public boolean getItemByVIPStorage(Item item) {
		// Uses the same bag target as getItemByStorage; only the caller's source differs.
		return move(item, BAG_START, bagEnd);
	}

	public boolean putItemByVIPStorage(Item item) {
		return move(item, VIP_STORE_START, VIP_STORE_START + STORE_NUM - 1);
	}

	/** Clears a mark on every bag item: 1 the mail selection. */
	public static void clearBagAllItemStatus(Player player, int type) {
		// Only type 1 has an effect, and it covers every slot of the store.
		if (player == null || player.bag == null || type != 1) {
			return;
		}
		for (int i = 0; i < player.bag.store.length; i++) {
			if (player.bag.store[i] != null) {
				player.bag.store[i].setMailSelect(false);
			}
		}
	}

	// ---- upkeep

	/** Updates the time-out marks of worn items: timed items by their clock, VIP items by the owner's VIP. */
	public void checkEquipTimeItem() {
		// A missing player counts as overdue, and the short-circuit below then keeps getVipLevel
		// from being called.
		boolean overDue = player == null || GameWorld.isVipOverDue(player);
		for (int i = 0; i < BAG_START; i++) {
			Item it = store[i];
			if (it == null) {
				continue;
			}
			if (it.isTimeItem()) {
				it.checkTimeItem();
			}
			if (it.isVipItem() && i != POS_VIP_CARD) {
				// The VIP card slot itself is skipped. Other VIP items are marked timed out while
				// VIP is overdue or the level is below vipLevelReq, and the mark is cleared
				// otherwise.
				it.setStatusBit(overDue || player.getVipLevel() < it.vipLevelReq, Item.STATUS_VIP_TIME_OUT);
			}
		}
	}

	/** Wear of a battle: each worn item with durability loses 1, or a tenth of its maximum on death. */
	public void handlePlayerDurability(boolean isDead) {
		for (int i = 0; i < BAG_START; i++) {
			Item it = store[i];
			// The pet and VIP card slots, items without durability and items already at 0 lose
			// nothing.
			if (it == null || i == POS_PET || i == POS_VIP_CARD || it.durMax <= 0 || it.durability <= 0) {
				continue;
			}
			// On death the loss is a tenth of getDurMax, at least 1: a maximum of 150 loses 15 and
			// a maximum of 5 loses 1.
			int loss = isDead ? Math.max(1, it.getDurMax(player) / 10) : 1;
			it.durability = (short) Math.max(0, it.durability - loss);
		}
	}

	/**
	 * The repair cost of the worn item at pos (-1: every worn item); unless quoteOnly, the items are
	 * repaired to full.
	 */
	public static int repairEquip(Player player, short pos, boolean quoteOnly) {
		int cost = 0;
		if (player == null || player.bag == null) {
			return 0;
		}
		for (int i = 0; i < BAG_START; i++) {
			Item it = player.bag.store[i];
			// A worn item is priced only when isCanRepair accepts it, and a quote returns the same
			// sum without touching durability.
			if (it == null || (pos != -1 && pos != i) || !it.isCanRepair(player)) {
				continue;
			}
			cost += it.getRepairCost(player);
			if (!quoteOnly) {
				it.durability = (short) it.getDurMax(player);
			}
		}
		return cost;
	}
}
