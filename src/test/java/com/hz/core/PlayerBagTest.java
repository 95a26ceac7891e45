/*
 * Checks PlayerBag's slot rules on a fresh bag for each test. Equipping moves an item from its bag
 * slot to a slot its type allows and swaps out what was worn. Unequipping returns the item to the
 * lowest free bag slot. Counts are taken from stacks, and repair gives a price before it restores.
 * put places one item at a slot with id 1000 + slot, so ids differ by slot.
 */
package com.hz.core;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.hz.actor.Player;

public class PlayerBagTest {
	private PlayerBag bag;

	@Before
	public void setUp() {
		bag = new PlayerBag(new Player());
	}

	private Item put(int slot, int type) {
		Item it = new Item();
		it.id = 1000 + slot;
		it.type = (byte) type;
		it.quantity = 1;
		bag.setItem(it, (short) slot);
		return it;
	}

	@Test
	public void equipGoesToTheTypeSlotAndSwapsTheWornItem() {
		Item head = put(30, Define.ITEM_TYPE_ARMOR_HEAD);
		// Head armour goes to equipment slot 0: bag slot 30 empties, and slotPos follows the item.
		assertEquals(0, bag.equipItem((short) 30));
		assertSame(head, bag.getItem(0));
		assertEquals(0, head.slotPos);
		assertNull(bag.getItem(30));

		Item head2 = put(31, Define.ITEM_TYPE_ARMOR_HEAD);
		assertEquals(0, bag.equipItem((short) 31));
		assertSame(head2, bag.getItem(0));
		// The worn head item swaps into the slot the new one left, 31.
		assertSame(head, bag.getItem(31));
		assertEquals(31, head.slotPos);
	}

	@Test
	public void secondRingTakesTheFreeRingSlot() {
		put(30, Define.ITEM_TYPE_ARMOR_RING);
		put(31, Define.ITEM_TYPE_ARMOR_RING);
		// The first ring takes slot 13, and the second takes the free slot 14.
		assertEquals(13, bag.equipItem((short) 30));
		assertEquals(14, bag.equipItem((short) 31));
	}

	@Test
	public void offHandNeedsAOneHandedWeapon() {
		put(30, Define.ITEM_TYPE_WEAPON_ONEHAND_HAND);
		// The off-hand item is refused when no weapon is worn, and again next to a two-handed one.
		assertEquals(-1, bag.equipItem((short) 30));
		put(31, Define.ITEM_TYPE_WEAPON_TWOHAND_SWORD);
		assertEquals(PlayerBag.POS_WEAPON, bag.equipItem((short) 31));
		assertEquals(-1, bag.equipItem((short) 30));

		put(32, Define.ITEM_TYPE_WEAPON_ONEHAND_SWORD);
		assertEquals(PlayerBag.POS_WEAPON, bag.equipItem((short) 32));
		// With a one-handed sword worn, the off-hand item fits.
		assertEquals(PlayerBag.POS_OFF_HAND, bag.equipItem((short) 30));
		// a two-handed weapon no longer fits next to the off hand
		assertEquals(-1, bag.isSameWeaponType(Define.ITEM_TYPE_WEAPON_TWOHAND_SWORD));
		assertEquals(-1, bag.equipItem((short) 32));
	}

	@Test
	public void equipRefusesWrongSlotsAndItems() {
		put(30, Define.ITEM_TYPE_ARMOR_HEAD);
		// A list of allowed slots without the head's slot refuses the item.
		assertEquals(-1, bag.equipItem((short) 30, new byte[] { PlayerBag.POS_WEAPON }));
		put(31, Define.ITEM_TYPE_ANYTIME_USE);
		assertEquals(-1, bag.equipItem((short) 31));
		Item locked = put(32, Define.ITEM_TYPE_ARMOR_SHOES);
		locked.setShopLocked(true);
		assertEquals(-1, bag.equipItem((short) 32));
		// An empty bag slot cannot be equipped.
		assertEquals(-1, bag.equipItem((short) 40));
		// None of the refused attempts put anything into slot 7.
		assertNull(bag.getItem(7));
	}

	@Test
	public void unequipGoesToTheLowestFreeBagSlotOrFails() {
		Item pet = put(35, Define.ITEM_TYPE_PET);
		assertEquals(PlayerBag.POS_PET, bag.equipItem((short) 35));
		put(30, Define.ITEM_TYPE_TASK);
		// Slot 30 is taken, so the pet goes to 31, the lowest free slot. Its equipment slot 1
		// empties, and a second unequip fails.
		assertEquals(31, bag.unequipItem(pet));
		assertSame(pet, bag.getItem(31));
		assertNull(bag.getItem(1));
		assertEquals(-1, bag.unequipItem(pet));

		bag.equipItem((short) 31);
		// With every slot from 30 to bagEnd taken, unequip fails and the pet stays in slot 1.
		for (int i = 31; i <= bag.bagEnd; i++) {
			put(i, Define.ITEM_TYPE_TASK);
		}
		assertEquals(-1, bag.unequipItem(pet));
		assertSame(pet, bag.getItem(1));
	}

	@Test
	public void removeAndAddCountWithinSlots() {
		Item stone = put(30, Define.ITEM_TYPE_OTHER);
		stone.stackNum = 10;
		stone.quantity = 5;
		// Removing 2 of 5 returns 1 and leaves 3.
		assertEquals(1, bag.removeBagItemByPos((short) 30, 2));
		assertEquals(3, bag.getItemNumByID(stone.id));
		Item more = new Item();
		more.id = stone.id;
		more.stackNum = 10;
		// addItem merges the 4 into the matching stack at slot 30, which has room up to stackNum
		// 10, and returns that slot: 3 + 4 = 7.
		assertEquals(30, bag.addItem(more, (short) 4));
		assertEquals(7, stone.quantity);
		// Removing all 7 empties the slot, and a further removal there gives -1.
		assertEquals(1, bag.removeBagItemByPos((short) 30, 7));
		assertNull(bag.getItem(30));
		assertEquals(-1, bag.removeBagItemByPos((short) 30, 1));
	}

	@Test
	public void repairQuotesThenRestoresWornItems() {
		Item shoes = put(30, Define.ITEM_TYPE_ARMOR_SHOES);
		shoes.durMax = 100;
		shoes.durability = 60;
		shoes.grade = 2;
		shoes.reqLv = 25;
		bag.equipItem((short) 30);
		Player p = bag.player;
		p.bag = bag;
		// With true, repairEquip only gives the price, 360, and durability stays at 60. With false
		// it returns the same 360 and restores durability to 100.
		assertEquals(360, PlayerBag.repairEquip(p, (short) -1, true));
		assertEquals(60, shoes.durability);
		assertEquals(360, PlayerBag.repairEquip(p, (short) -1, false));
		assertEquals(100, shoes.durability);
	}
}
