package stubserver;

import static com.hz.main.MsgHandler.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;

/**
 * The stand-in server's item jobs (part of the stand-in for the game server, not a game server):
 * the bag's operations (PLAYER_BAG), its refresh and sort, item info, identify. Each handler reads
 * the request as MsgHandler's builder (or the client code that builds the request itself) writes
 * it and answers with the fields the caller reads, from the character's bag (State.Actor.bag, the
 * slots of PlayerBag).
 */
class ItemJobs {

	/** Identify scrolls: plain, high, upgrade (Item.isIdentifyScrollItem ..). */
	static final int SCROLL = 40000, HIGH_SCROLL = 40022, UPGRADE_SCROLL = 40024;
	/** The shop that sells the scrolls, offered when none is left. */
	static final short SCROLL_SHOP = 1;
	/** The powers an identify gives (strength, constitution, agility, intellect, wisdom). */
	static final byte[] IDENTIFY_POWERS = { 1, 3, 5, 7, 9 };

	/**
	 * The item kit's ids: a repair hammer, two gems (Item.isReplaceInlayGem powers 1 and 3), a chest
	 * and a locked chest with its key, an unidentified robe, a level 10 sword, shoes, gloves with a
	 * power (and scrolls, star stones, junk).
	 */
	static final int REPAIR = 40008, GEM = 3001, GEM2 = 3002, CHEST = 3101, LOCKED_CHEST = 3102, HIGH_KEY = 3103,
			ROBE = 1101, SWORD = 1102, SHOES = 1105, GLOVES = 1106;

	static final Random random = new Random();

	/** The item jobs' part of a new character's bag (after the start kit's sword and potions). */
	static void giveKit(State.Actor c) {
		c.bag.add(gem(GEM, (short) 31));
		c.bag.add(gem(GEM2, (short) 32));
		c.bag.get(c.bag.size() - 1).count = 2;
		c.bag.add(new State.Item(CHEST, (byte) 28, "R\u01b0\u01a1ng nh\u1ecf", "M\u1edf ra nh\u1eadn b\u1ea3o th\u1ea1ch", (short) 33,
				(short) 2, (short) 100, (short) 0, 5));
		State.Item robe = robe();
		robe.wear = 30; // 60 silver to repair once worn
		c.bag.add(robe);
		State.Item sword = new State.Item(SWORD, (byte) 13, "Ki\u1ebfm s\u1eaft", "Ki\u1ebfm c\u1ea5p 10", (short) 35, (short) 1,
				(short) 8, (short) 14, 50);
		sword.reqLevel = 10;
		sword.ascensionStar = 1;
		c.bag.add(sword);
		c.bag.add(new State.Item(SCROLL, (byte) 33, "Cu\u1ed9n gi\u00e1m \u0111\u1ecbnh", "Gi\u00e1m \u0111\u1ecbnh trang b\u1ecb", (short) 36,
				(short) 1, (short) 0, (short) 0, 10));
		c.bag.add(new State.Item(HIGH_SCROLL, (byte) 33, "Cu\u1ed9n gi\u00e1m \u0111\u1ecbnh cao c\u1ea5p", "Gi\u00e1m \u0111\u1ecbnh trang b\u1ecb",
				(short) 37, (short) 1, (short) 0, (short) 0, 30));
		c.bag.add(new State.Item(UPGRADE_SCROLL, (byte) 33, "Cu\u1ed9n ti\u1ebfn c\u1ea5p gi\u00e1m \u0111\u1ecbnh",
				"Gi\u00e1m \u0111\u1ecbnh trang b\u1ecb ti\u1ebfn c\u1ea5p", (short) 42, (short) 1, (short) 0, (short) 0, 30));
		c.bag.add(new State.Item(REPAIR, (byte) 28, "B\u00faa s\u1eeda", "S\u1eeda m\u1ecdi trang b\u1ecb \u0111ang m\u1eb7c", (short) 43,
				(short) 1, (short) 0, (short) 0, 20));
		c.bag.add(new State.Item(LOCKED_CHEST, (byte) 28, "R\u01b0\u01a1ng kh\u00f3a", "C\u1ea7n ch\u00eca kh\u00f3a cao c\u1ea5p", (short) 44,
				(short) 1, (short) 100, (short) 0, 5));
		c.bag.add(new State.Item(HIGH_KEY, (byte) 33, "Ch\u00eca kh\u00f3a cao c\u1ea5p", "M\u1edf r\u01b0\u01a1ng kh\u00f3a", (short) 45,
				(short) 1, (short) 0, (short) 0, 20));
		c.bag.add(stone(STAR_STONE, (short) 4));
		c.bag.get(c.bag.size() - 1).slot = 38;
		c.bag.add(new State.Item(SHOES, (byte) 6, "Gi\u00e0y r\u01a1m", "Gi\u00e0y c\u0169", (short) 40, (short) 1, (short) 0,
				(short) 0, 8));
		State.Item gloves = new State.Item(GLOVES, (byte) 7, "G\u0103ng da", "G\u0103ng c\u00f3 ph\u00f9 ma", (short) 41, (short) 1,
				(short) 0, (short) 0, 12);
		gloves.power2 = 5; // agility +3, the power an enchant takes
		gloves.powerValue2 = 3;
		c.bag.add(gloves);
		c.bag.add(new State.Item(JUNK, (byte) 33, "X\u01b0\u01a1ng th\u00fa", "\u0110\u1ed3 b\u1ecf \u0111i", (short) 39, (short) 3,
				(short) 0, (short) 0, 4));
		giveRepairSilver(c);
	}

	/** Silver for repairs (the VIP store starts empty: it opens for a VIP only). */
	static void giveRepairSilver(State.Actor c) {
		c.money3 = 500;
	}

	/** A gem of the kit (power 1 or 3, value 2) in slot. */
	static State.Item gem(int id, short slot) {
		return new State.Item(id, Define.ITEM_TYPE_GEM, id == GEM ? "H\u1ed3ng ng\u1ecdc" : "Lam ng\u1ecdc", "B\u1ea3o th\u1ea1ch kh\u1ea3m n\u1ea1m",
				slot, (short) 1, (short) (id == GEM ? 1 : 3), (short) 2, 15);
	}

	static void install(StubServer s) {
		s.reply(PLAYER_BAG, ItemJobs::playerBag);
		s.reply(BAG_REFRESH, (x, in, out) -> {
			State.Actor c = x.actor();
			synchronized (c) {
				sort(c);
				List<State.Item> worn = new ArrayList<>();
				for (State.Item it : c.bag) {
					if (it.slot < PlayerBag.STORE_START) {
						worn.add(it);
					}
				}
				out.putShort((short) worn.size());
				for (State.Item it : worn) {
					Writers.item(out, it);
				}
			}
		});
		s.reply(ITEM_INFO, (x, in, out) -> {
			State.Item it = byId(x.actor(), in.getInt());
			if (it == null) {
				throw new StubServer.Refused("V\u1eadt ph\u1ea9m kh\u00f4ng t\u1ed3n t\u1ea1i!");
			}
			Writers.template(out, it);
			out.putByte((byte) 0); // no item sets
		});
		s.reply(11507, (x, in, out) -> swapGem(x.actor(), in, out, false));
		s.reply(11508, (x, in, out) -> swapGem(x.actor(), in, out, true));
		s.reply(STORAGE_LIST, (x, in, out) -> store(x.actor(), PlayerBag.STORE_START, out));
		s.reply(VIP_STORAGE_LIST, (x, in, out) -> store(x.actor(), PlayerBag.VIP_STORE_START, out));
		s.reply(STORAGE_OPERATE, (x, in, out) -> storeMove(x.actor(), in, PlayerBag.STORE_START));
		s.reply(VIP_STORAGE_OPERATE, (x, in, out) -> storeMove(x.actor(), in, PlayerBag.VIP_STORE_START));
		s.reply(12019, (x, in, out) -> repair(x.actor(), in.getShort(), out));
		s.reply(11502, ItemJobs::salvage);
		s.reply(COMBIN_SHOP, (x, in, out) -> {
			x.actor();
			short shop = in.getShort();
			recipe(shop, -1);
			List<Recipe> list = new ArrayList<>();
			for (Recipe r : RECIPES) {
				if (r.shop == shop) {
					list.add(r);
				}
			}
			out.putByte((byte) list.size());
			for (Recipe r : list) {
				shopRow(out, r);
			}
		});
		s.reply(COMBIN_CONFIRM, (x, in, out) -> {
			State.Actor c = x.actor();
			byte type = in.getByte();
			synchronized (c) {
				State.Item it = c.rolled == null ? null : at(c, c.rolled.slot);
				if (it == null || it.id != c.rolled.id) {
					throw new StubServer.Refused("Ch\u01b0a h\u1ee3p th\u00e0nh!");
				}
				if (type != 2) { // 2 keeps the powers: the stand-in's gear has no skills
					powersTo(c.rolled, it);
				}
				c.rolled = null;
				Writers.item(out, it);
			}
		});
		s.reply(COMBIN_ITEM, (x, in, out) -> {
			State.Actor c = x.actor();
			Recipe r = recipe(in.getShort(), in.getInt());
			in.getInt();
			in.getInt();
			if (in.getInt() != r.price) {
				out.putByte((byte) 1); // the price changed: the client reloads the list
				return;
			}
			combine(c, r, in.getShort(), in.getInt(), out);
		});
		s.reply(11527, (x, in, out) -> {
			State.Actor c = x.actor();
			Recipe r = recipe(in.getShort(), in.getInt());
			combine(c, r, in.getShort(), in.getInt(), out);
		});
		s.reply(11506, (x, in, out) -> star(x.actor(), in, out, false));
		s.reply(11528, (x, in, out) -> star(x.actor(), in, out, true));
		// the locked chest refused last (-48), opened with the high key: byte 0, short chest slot, byte 1,
		// int its id, short the key's slot, the item block of what it holds
		s.reply(12039, (x, in, out) -> {
			State.Actor c = x.actor();
			synchronized (c) {
				State.Item chest = at(c, c.lockedChest), key = find(c, HIGH_KEY);
				if (chest == null || chest.id != LOCKED_CHEST || key == null) {
					out.putByte((byte) -1);
					out.putString("Kh\u00f4ng c\u00f3 ch\u00eca kh\u00f3a cao c\u1ea5p!");
					return;
				}
				out.putByte((byte) 0);
				out.putShort(chest.slot);
				out.putByte((byte) 1);
				out.putInt(chest.id);
				out.putShort(key.slot);
				take(c, chest, 1);
				take(c, key, 1);
				State.Item[] got = chest(CHEST);
				out.putByte((byte) got.length);
				for (State.Item g : got) {
					out.putShort(g.count);
					Writers.item(out, give(c, g));
				}
			}
		});
		s.reply(12036, (x, in, out) -> {
			State.Actor c = x.actor();
			synchronized (c) {
				List<State.Item> junk = junk(c);
				out.putByte((byte) junk.size());
				for (State.Item it : junk) {
					out.putString(it.name);
					out.putShort(it.count);
					out.putByte((byte) 1); // grade
					out.putShort(it.slot);
					out.putInt(it.id);
					out.putInt(it.price * it.count);
				}
			}
		});
		s.reply(12037, ItemJobs::autoSell);
		s.reply(11519, ItemJobs::absorb);
		s.reply(11521, (x, in, out) -> {
			State.Actor c = x.actor();
			int id = in.getInt();
			// an item on an enchant stall nearby (Enchant.doEnchantGetLists of a stall): the gear it can enchant
			boolean stall = false;
			for (State.Actor a : s.around(c)) {
				stall |= a.stall != null && a.stall.kind == 1
						&& a.stall.entries.stream().anyMatch(e -> e[1] > 0 && at(a, e[0]) != null && at(a, e[0]).id == id);
			}
			synchronized (c) {
				List<State.Item> from = new ArrayList<>();
				for (State.Item it : c.bag) {
					if (it.isGear() && (stall || it.power2 > 0 && it.id != id) && it.slot >= PlayerBag.BAG_START
							&& it.slot < PlayerBag.STORE_START) {
						from.add(it);
					}
				}
				out.putByte((byte) 0);
				out.putByte((byte) from.size());
				for (State.Item it : from) {
					out.putShort(it.slot);
					out.putInt(it.id);
				}
			}
		});
		s.reply(11520, ItemJobs::enchant);
		// the high identify scroll on the item refused last for want of a plain one: byte result, then op 5's reply
		s.reply(12040, (x, in, out) -> {
			State.Actor c = x.actor();
			synchronized (c) {
				State.Item it = at(c, c.identifySlot);
				if (it == null) {
					throw new StubServer.Refused("V\u1eadt ph\u1ea9m kh\u00f4ng t\u1ed3n t\u1ea1i!");
				}
				out.putByte((byte) 0);
				identify(c, it, false, true, out);
			}
		});
	}

	static State.Item at(State.Actor c, int slot) {
		for (State.Item it : c.bag) {
			if (it.slot == slot) {
				return it;
			}
		}
		return null;
	}

	static State.Item byId(State.Actor c, int id) {
		synchronized (c) {
			for (State.Item it : c.bag) {
				if (it.id == id) {
					return it;
				}
			}
		}
		return null;
	}

	/** The item at slot when it has this id, else refused. */
	static State.Item item(State.Actor c, short slot, int id) {
		State.Item it = at(c, slot);
		if (it == null || it.id != id) {
			throw new StubServer.Refused("V\u1eadt ph\u1ea9m kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		return it;
	}

	/** The lowest free slot of start..end, -1 when full (PlayerBag's rule). */
	static short free(State.Actor c, int start, int end) {
		for (int i = start; i <= end; i++) {
			if (at(c, i) == null) {
				return (short) i;
			}
		}
		return -1;
	}

	static short freeBagSlot(State.Actor c) {
		short p = free(c, PlayerBag.BAG_START, PlayerBag.BAG_START + PlayerBag.BAG_NUM - 1);
		if (p < 0) {
			throw new StubServer.Refused("T\u00fai \u0111\u00e3 \u0111\u1ea7y!");
		}
		return p;
	}

	/** Takes count from the item's stack, the whole slot when none is left. */
	static void take(State.Actor c, State.Item it, int count) {
		it.count -= count;
		if (it.count <= 0) {
			c.bag.remove(it);
		}
	}

	/** The first bag item of one of the ids, or null. */
	static State.Item find(State.Actor c, int... ids) {
		for (State.Item it : c.bag) {
			for (int id : ids) {
				if (it.id == id && it.slot >= PlayerBag.BAG_START && it.slot < PlayerBag.STORE_START) {
					return it;
				}
			}
		}
		return null;
	}

	/** Refuses with a status the client's GameWorld.doErrorJumpShop handles: the text, then the extra field. */
	static StubServer.Answer jump(int type, int status, String text, short extra) {
		Message m = new Message(type);
		m.putByte((byte) status);
		m.putString(text);
		m.putShort(extra);
		return new StubServer.Answer(m);
	}

	/**
	 * byte waitType, byte op, short slot, int id, short pos [boolean upgrade: op 5]. No reply for
	 * waitType 0; else the op's reply, which starts with the reply kind (the waitType). Ops: 1 equip
	 * (9: no item sets, the attributes; 2, a pet, refused), 2 unequip (3: the bag slot; 17: the
	 * attributes), 3 use, 4 discard, 5 identify, 6 inlay, 7 bind and 8 take the identify's offer (status only).
	 */
	static void playerBag(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		byte wait = in.getByte(), op = in.getByte();
		short slot = in.getShort();
		int id = in.getInt();
		short pos = in.getShort();
		synchronized (c) {
			State.Item it = item(c, slot, id);
			switch (op) {
			case 1:
				if (wait == 2) {
					throw new StubServer.Refused("Mi ch\u01b0a c\u00f3 tr\u00e2n th\u00fa!"); // the stand-in keeps no pets
				}
				equip(c, it, pos);
				out.putByte(wait);
				if (wait == 9) {
					out.putByte((byte) 0); // no item sets
					attributes(out, c);
				}
				break;
			case 2: {
				it.slot = freeBagSlot(c);
				out.putByte(wait);
				if (wait == 3) {
					out.putShort(it.slot); // a pet item's bag slot
				}
				if (wait == 17) {
					attributes(out, c);
				}
				break;
			}
			case 3:
				use(s, c, it, wait, out);
				break;
			case 4:
				if (it.slot < PlayerBag.BAG_START) {
					throw new StubServer.Refused("H\u00e3y g\u1ee1 trang b\u1ecb xu\u1ed1ng tr\u01b0\u1edbc!");
				}
				c.bag.remove(it);
				break;
			case 5:
				identify(c, it, in.getBoolean(), false, out);
				break;
			case 6:
				inlay(c, it, pos, out);
				break;
			case 7:
				it.status |= Item.STATUS_BINDED;
				break;
			case 8:
				takeIdentify(c, it);
				break;
			default:
				throw new StubServer.Refused("Thao t\u00e1c kh\u00f4ng h\u1ee3p l\u1ec7!");
			}
		}
		if (wait == 0) {
			throw new StubServer.Answer(null);
		}
	}

	/** Into equipment slot pos (-1: a free slot of its type, else the first); the item worn there goes to its slot. */
	static void equip(State.Actor c, State.Item it, short pos) {
		byte[] fit = PlayerBag.getEquipPosByType(it.type);
		if (fit == null || it.slot < PlayerBag.BAG_START) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 trang b\u1ecb v\u1eadt ph\u1ea9m n\u00e0y!");
		}
		if (c.level < it.reqLevel) {
			throw new StubServer.Refused("C\u1ea5p \u0111\u1ed9 ch\u01b0a \u0111\u1ee7!");
		}
		short to = pos >= 0 ? pos : fit[0];
		for (int i = fit.length - 1; pos < 0 && i >= 0; i--) {
			if (at(c, fit[i]) == null) {
				to = fit[i];
			}
		}
		State.Item old = at(c, to);
		if (old != null) {
			old.slot = it.slot;
		}
		it.slot = to;
	}

	/** Player.fromSkillData: short n, n x (short attribute, int value): the attack of the weapon worn. */
	static void attributes(Message out, State.Actor c) {
		State.Item w = at(c, PlayerBag.POS_WEAPON);
		out.putShort((short) 2);
		out.putShort((short) 73);
		out.putInt(w == null ? 1 : w.value1);
		out.putShort((short) 74);
		out.putInt(w == null ? 2 : w.value2);
	}

	/**
	 * Uses one of the item (GameWorld.doWorldUseItemAction): its power, then the reply of the use
	 * type asked for: 1/4 byte 0 deleted, the item block of what it holds; 10 byte stores open; 18 the
	 * player detail and no skills (a new job); 11 int exp, byte level, int exp max; 16
	 * String title; 21 int icon1..3, byte sex, String; 22 short cp, String; 23 int sp, String; 24
	 * int, String; 25/26 String; 0, 15 (repair: every worn item mended) and 20 nothing. Pet items
	 * (12, 13, 14, 19) are refused: the stand-in keeps no pets. With 0 and 20 only HP and MP items and
	 * the transformation card (its push as on its "Biến thân") have a use; others are refused and
	 * kept, for 0 (no reply read) by a system line and the bag pushed.
	 */
	static void use(StubServer.Session s, State.Actor c, State.Item it, byte wait, Message out) {
		if (it.slot < PlayerBag.BAG_START || c.level < it.reqLevel) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 s\u1eed d\u1ee5ng!");
		}
		if (it.id == LOCKED_CHEST) { // opened with the high key only (12039)
			c.lockedChest = it.slot;
			throw jump(PLAYER_BAG, -48, "R\u01b0\u01a1ng b\u1ecb kh\u00f3a, d\u00f9ng ch\u00eca kh\u00f3a cao c\u1ea5p m\u1edf?", it.slot);
		}
		if (wait == 12 || wait == 13 || wait == 14 || wait == 19) {
			throw new StubServer.Refused("Mi ch\u01b0a c\u00f3 tr\u00e2n th\u00fa!"); // the stand-in keeps no pets
		}
		int v = it.value2;
		switch (it.value1) {
		case Define.POWER_HP:
			c.hp = Math.min(c.hpMax, c.hp + v);
			break;
		case Define.POWER_HP_PERCENT:
			c.hp = Math.min(c.hpMax, c.hp + c.hpMax * v / 100);
			break;
		case Define.POWER_MP:
			c.mp = Math.min(c.mpMax, c.mp + v);
			break;
		case Define.POWER_MP_PERCENT:
			c.mp = Math.min(c.mpMax, c.mp + c.mpMax * v / 100);
			break;
		case Define.POWER_TURN_MONSTER_CARD:
			CharacterJobs.transform(c, it);
			Message m = new Message(PUSH_TURN_MONSTER);
			m.putByte((byte) 0);
			m.putBoolean(true);
			CharacterJobs.turnMonster(m, c);
			Writers.attributes(m, c);
			s.later.add(m);
			break;
		default:
			if (wait == 0 || wait == 20) {
				String no = "Kh\u00f4ng th\u1ec3 s\u1eed d\u1ee5ng " + it.name + " \u1edf \u0111\u00e2y!";
				if (wait == 20) {
					throw new StubServer.Refused(no);
				}
				s.later.add(StubServer.message(0, no)); // a system chat line: the world's prompt would go by under the bag
				CountryJobs.pushBag(s, c);
				return;
			}
		}
		take(c, it, 1);
		out.putByte(wait);
		String done = it.name + ": \u0111\u00e3 d\u00f9ng!";
		switch (wait) {
		case 1:
		case 4:
			out.putByte((byte) 0);
			State.Item[] got = chest(it.id);
			out.putByte((byte) got.length);
			for (State.Item g : got) {
				out.putShort(g.count);
				Writers.item(out, give(c, g));
			}
			break;
		case 10:
			out.putByte(++c.stores);
			break;
		case 18: // the job of the item's value; skills dropped (MsgHandler.processDataPlayerDetail, then the skill block)
			c.job = (byte) v;
			c.skills.clear();
			out.putByte(c.job);
			out.putByte(c.level);
			out.putInt(c.exp);
			out.putInt(c.hp);
			out.putInt(c.hpMax);
			out.putInt(c.mp);
			out.putInt(c.mpMax);
			out.putShort(c.cp);
			out.putInt(c.sp);
			out.putByte((byte) 0);
			break;
		case 11:
			c.exp += v;
			out.putInt(c.exp);
			out.putByte(c.level);
			out.putInt(c.expMax());
			break;
		case 15:
			for (State.Item w : c.bag) {
				if (w.slot < PlayerBag.BAG_START) {
					w.wear = 0;
				}
			}
			break;
		case 16:
			out.putString(it.name);
			break;
		case 21:
			c.sex ^= 1;
			out.putInt(c.job * 10 + c.sex);
			State.Item w = at(c, PlayerBag.POS_WEAPON);
			out.putInt(w == null ? 0 : w.id);
			out.putInt(0);
			out.putByte(c.sex);
			out.putString(done);
			break;
		case 22:
			c.cp += v;
			out.putShort(c.cp);
			out.putString(done);
			break;
		case 23:
			c.sp += v;
			out.putInt(c.sp);
			out.putString(done);
			break;
		case 24:
			out.putInt(v);
			out.putString(done);
			break;
		case 25:
		case 26:
			out.putString(done);
			break;
		}
	}

	/** What a chest or egg holds (the stand-in's one chest: a gem and an ascension stone), fresh items without a slot. */
	static State.Item[] chest(int id) {
		return id == CHEST ? new State.Item[] { gem(GEM, (short) -1), stone(ASCENSION_STONE, (short) 1) } : new State.Item[0];
	}

	/** Puts g into the bag: onto a stack of its id (returned), else into the lowest free slot. */
	static State.Item give(State.Actor c, State.Item g) {
		if (!g.isGear()) {
			for (State.Item it : c.bag) {
				if (it.id == g.id && it.status == g.status && it.slot >= PlayerBag.BAG_START && it.slot < PlayerBag.STORE_START) {
					it.count += g.count;
					return it;
				}
			}
		}
		g.slot = freeBagSlot(c);
		c.bag.add(g);
		return g;
	}

	/**
	 * Identify (op 5, or 12040 with a high scroll): one scroll taken, two new powers. Without a
	 * plain scroll: -49 and the item's slot when a high one is left, else -100 and the shop selling
	 * them. Reply: byte 5, byte rs, byte 1 used, short its slot, int its id, short slot, int id,
	 * then the powers (upgrade mode: those of the upgrade; else boolean false, 4 x (byte power,
	 * short value), and for rs 2 boolean false). An item identified before gets rs 3: the powers
	 * are offered and kept until op 8 takes them.
	 */
	static void identify(State.Actor c, State.Item it, boolean upgrade, boolean high, Message out) {
		if ((it.status & Item.STATUS_CAN_IDENTIFY) == 0 || it.slot < PlayerBag.BAG_START) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 gi\u00e1m \u0111\u1ecbnh!");
		}
		State.Item scroll = upgrade ? find(c, UPGRADE_SCROLL, UPGRADE_SCROLL + 1)
				: high ? find(c, HIGH_SCROLL, HIGH_SCROLL + 1) : find(c, SCROLL, SCROLL + 1);
		if (scroll == null && !upgrade && !high && find(c, HIGH_SCROLL, HIGH_SCROLL + 1) != null) {
			c.identifySlot = it.slot;
			throw jump(PLAYER_BAG, -49, "H\u1ebft cu\u1ed9n gi\u00e1m \u0111\u1ecbnh th\u01b0\u1eddng, d\u00f9ng cu\u1ed9n cao c\u1ea5p?", it.slot);
		}
		if (scroll == null) {
			throw jump(high ? 12040 : PLAYER_BAG, -100, "H\u1ebft cu\u1ed9n gi\u00e1m \u0111\u1ecbnh!", SCROLL_SHOP);
		}
		take(c, scroll, 1);
		boolean offer = !upgrade && it.power1 != 0;
		out.putByte((byte) 5);
		out.putByte((byte) (offer ? 3 : 2));
		out.putByte((byte) 1);
		out.putShort(scroll.slot);
		out.putInt(scroll.id);
		out.putShort(it.slot);
		out.putInt(it.id);
		if (upgrade) { // the upgrade's strength anew: boolean true, 4 x (short power, short value), 4 x short added; boolean false
			it.upgradeBonus = (short) random.nextInt(11);
			out.putBoolean(true);
			for (int i = 0; i < 4; i++) {
				out.putShort((short) (i == 0 ? 1 : 0));
				out.putShort((short) (i == 0 ? 5 + it.upgradeBonus + it.upgradeStar : 0));
			}
			for (int i = 0; i < 4; i++) {
				out.putShort((short) 0);
			}
			out.putBoolean(false);
			return;
		}
		c.identifyOffer = roll(it, high ? 20 : 10);
		byte[] powers = { c.identifyOffer.power1, c.identifyOffer.power2, 0, 0 };
		short[] values = { c.identifyOffer.powerValue1, c.identifyOffer.powerValue2, 0, 0 };
		if (!offer) {
			takeIdentify(c, it);
		}
		out.putBoolean(false);
		for (int i = 0; i < 4; i++) {
			out.putByte(powers[i]);
			out.putShort(values[i]);
		}
		if (!offer) {
			out.putBoolean(false);
		}
	}

	/** The identify's powers offered for the item put on it (op 8, "Đồng ý"). */
	static void takeIdentify(State.Actor c, State.Item it) {
		if (c.identifyOffer == null || c.identifyOffer.slot != it.slot) {
			throw new StubServer.Refused("Kh\u00f4ng c\u00f3 k\u1ebft qu\u1ea3 gi\u00e1m \u0111\u1ecbnh!");
		}
		powersTo(c.identifyOffer, it);
		c.identifyOffer = null;
	}

	/** A copy of the item with two new powers, each of 1..max. */
	static State.Item roll(State.Item it, int max) {
		State.Item r = it.copy(it.slot, it.count);
		r.power1 = IDENTIFY_POWERS[random.nextInt(IDENTIFY_POWERS.length)];
		r.powerValue1 = (short) (1 + random.nextInt(max));
		r.power2 = IDENTIFY_POWERS[random.nextInt(IDENTIFY_POWERS.length)];
		r.powerValue2 = (short) (1 + random.nextInt(max));
		return r;
	}

	/** The powers of one item put on another (an offer taken). */
	static void powersTo(State.Item from, State.Item it) {
		it.power1 = from.power1;
		it.powerValue1 = from.powerValue1;
		it.power2 = from.power2;
		it.powerValue2 = from.powerValue2;
	}

	/**
	 * Inlay (op 6, pos the gem's slot): the gem set into the next hole, of the gems' power. Reply:
	 * byte 6, boolean done, byte gems set, byte power, short value, byte 1 gem used, short its slot,
	 * int its id.
	 */
	static void inlay(State.Actor c, State.Item it, short pos, Message out) {
		State.Item gem = at(c, pos);
		if (gem == null || gem.type != Define.ITEM_TYPE_GEM || it.gems >= it.holes
				|| (it.gems > 0 && gem.value1 != it.gemPower)) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 kh\u1ea3m b\u1ea3o th\u1ea1ch n\u00e0y!");
		}
		take(c, gem, 1);
		it.gems++;
		it.gemPower = (byte) gem.value1;
		it.gemValue += gem.value2;
		out.putByte((byte) 6);
		out.putBoolean(true);
		out.putByte(it.gems);
		out.putByte(it.gemPower);
		out.putShort(it.gemValue);
		out.putByte((byte) 1);
		out.putShort(gem.slot);
		out.putInt(gem.id);
	}

	/**
	 * Gem swap: the set gems take the power of a new gem, for twice their count of that gem. 11507
	 * {short slot, int id, short gem slot} \u2192 byte n, n x (short slot, byte count) to take; 11508
	 * {short slot, int id, byte n, n x (short slot, byte count), boolean} \u2192 byte 0, the item.
	 */
	static void swapGem(State.Actor c, Message in, Message out, boolean sure) {
		synchronized (c) {
			State.Item it = item(c, in.getShort(), in.getInt());
			List<State.Item> from = new ArrayList<>();
			List<Integer> counts = new ArrayList<>();
			int need = it.gems * 2;
			if (sure) {
				for (int n = in.getByte(); n > 0; n--) {
					from.add(at(c, in.getShort()));
					counts.add((int) in.getByte());
				}
			} else {
				State.Item gem = at(c, in.getShort());
				for (int i = 0; gem != null && i < c.bag.size() && need > 0; i++) {
					State.Item g = c.bag.get(i);
					if (g.id == gem.id && g.slot >= PlayerBag.BAG_START && g.slot < PlayerBag.STORE_START) {
						from.add(g);
						counts.add(Math.min(need, g.count));
						need -= g.count;
					}
				}
			}
			int got = 0;
			for (int i = 0; i < from.size(); i++) {
				State.Item g = from.get(i);
				if (g == null || g.type != Define.ITEM_TYPE_GEM || g.value1 == it.gemPower || g.count < counts.get(i)
						|| g.value1 != from.get(0).value1) {
					throw new StubServer.Refused("B\u1ea3o th\u1ea1ch kh\u00f4ng h\u1ee3p l\u1ec7!");
				}
				got += counts.get(i);
			}
			if (it.gems == 0 || from.isEmpty() || got < it.gems * 2) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 b\u1ea3o th\u1ea1ch \u0111\u1ec3 thay!");
			}
			if (!sure) {
				out.putByte((byte) from.size());
				for (int i = 0; i < from.size(); i++) {
					out.putShort(from.get(i).slot);
					out.putByte(counts.get(i).byteValue());
				}
				return;
			}
			State.Item gem = from.get(0);
			it.gemPower = (byte) gem.value1;
			it.gemValue = (short) (it.gems * gem.value2);
			for (int i = 0; i < from.size(); i++) {
				take(c, from.get(i), counts.get(i));
			}
			out.putByte((byte) 0);
			Writers.item(out, it);
		}
	}

	/** The star stone: salvage gives it, combine, upgrade and stars take it. */
	static final int STAR_STONE = 40021, ASCENSION_STONE = 40026, BRONZE_SWORD = 1103, RUNE_GLOVES = 1107;
	static final String STAR_STONE_NAME = "Tinh th\u1ea1ch th\u0103ng sao";

	/** A shop's one entry: its product, silver, star stones needed and the bag item it is made from. */
	static class Recipe {
		final short shop;
		final State.Item product;
		final int price, count, base;
		final boolean upgrade;

		Recipe(int shop, State.Item product, int price, int count, int base, boolean upgrade) {
			this.shop = (short) shop;
			this.product = product;
			this.price = price;
			this.count = count;
			this.base = base;
			this.upgrade = upgrade;
		}
	}

	/**
	 * The compose shop 10050 makes a bronze sword of the wooden one; the advanced shop 23400 upgrades
	 * it; the pet shop 10911 makes a life pill of a reset stone, the rune shop 23100 rune gloves of the gloves.
	 */
	static final Recipe[] RECIPES = {
			new Recipe(10050, bronzeSword(), 50, 2, 1001, false),
			new Recipe(10050, robe(), 20, 1, ROBE, false),
			new Recipe(23400, bronzeSword(), 100, 2, BRONZE_SWORD, true),
			new Recipe(10911, new State.Item(CharacterJobs.LIFE_ITEM, (byte) 28, "\u0110an Tr\u01b0\u1eddng Sinh",
					"H\u1ed3i ph\u1ee5c tu\u1ed5i th\u1ecd tr\u00e2n th\u00fa", (short) -1, (short) 1, (short) 0, (short) 0, 10), 10, 1,
					CharacterJobs.RESET_STONE, false),
			new Recipe(23100, new State.Item(RUNE_GLOVES, (byte) 7, "G\u0103ng ph\u00f9 ma", "G\u0103ng kh\u1eafc ph\u00f9", (short) -1,
					(short) 1, (short) 0, (short) 0, 16), 20, 1, GLOVES, false) };

	/** The robe of the kit (re-rolled at the compose shop: its powers anew). */
	static State.Item robe() {
		State.Item robe = new State.Item(ROBE, (byte) 1, "\u00c1o v\u1ea3i", "Ch\u01b0a gi\u00e1m \u0111\u1ecbnh", (short) 34,
				(short) 1, (short) 0, (short) 0, 20);
		robe.status = Item.STATUS_CAN_IDENTIFY;
		robe.holes = 2;
		robe.ascensionStar = 1; // takes stars
		return robe;
	}

	static State.Item bronzeSword() {
		State.Item it = new State.Item(BRONZE_SWORD, (byte) 13, "Ki\u1ebfm \u0111\u1ed3ng", "Ki\u1ebfm h\u1ee3p th\u00e0nh",
				(short) -1, (short) 1, (short) 5, (short) 9, 30);
		it.ascensionStar = 1;
		return it;
	}

	/**
	 * A compose shop's row (GameWorld.doEnterCombinShop): the product's template, byte 13 silver, int
	 * price, byte 1 material (String name, byte grade, int count, int id), int the item it is made
	 * of, [a rune shop's: byte enchant type 0, int enchant points 0], byte combine type; an advanced
	 * shop's: boolean upgraded, 4 x (short power, short value).
	 */
	static void shopRow(Message out, Recipe r) {
		Writers.template(out, r.product);
		out.putByte((byte) 13); // silver
		out.putInt(r.price);
		out.putByte((byte) 1);
		out.putString(STAR_STONE_NAME);
		out.putByte((byte) 1);
		out.putInt(r.count);
		out.putInt(STAR_STONE);
		out.putInt(r.base);
		if (Define.isEnchantShop(r.shop)) {
			out.putByte((byte) 0); // no enchant points needed
			out.putInt(0);
		}
		out.putByte((byte) 0); // combine type
		if (r.upgrade) {
			out.putBoolean(true);
			for (int i = 0; i < 4; i++) {
				out.putShort((short) (i == 0 ? 1 : 0));
				out.putShort((short) (i == 0 ? 5 : 0));
			}
		}
	}

	/** The recipe of a shop (and product id, -1 any), else refused. */
	static Recipe recipe(short shop, int id) {
		for (Recipe r : RECIPES) {
			if (r.shop == shop && (id == -1 || id == r.product.id)) {
				return r;
			}
		}
		throw new StubServer.Refused("Ti\u1ec7m kh\u00f4ng c\u00f3 m\u00f3n n\u00e0y!");
	}

	/** Takes count of id from the bag's stacks (refused when short), and also (when given): (id, slot, count) each. */
	static List<int[]> takeStones(State.Actor c, int id, int count, State.Item also) {
		List<State.Item> from = new ArrayList<>();
		int got = 0;
		for (State.Item it : c.bag) {
			if (it.id == id && got < count && it.slot >= PlayerBag.BAG_START && it.slot < PlayerBag.STORE_START) {
				from.add(it);
				got += it.count;
			}
		}
		if (got < count) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 " + STAR_STONE_NAME + "!");
		}
		List<int[]> taken = new ArrayList<>();
		for (State.Item it : from) {
			int n = Math.min(count, it.count);
			count -= n;
			taken.add(new int[] { it.id, it.slot, n });
			take(c, it, n);
		}
		if (also != null) {
			taken.add(new int[] { also.id, also.slot, 1 });
			take(c, also, 1);
		}
		return taken;
	}

	/**
	 * Combine (COMBIN_ITEM, from the bag item at slot) or upgrade (11527, the item itself): silver and
	 * stones taken. Reply: byte 0, int money1..3 after, byte n, n x (int id, short slot, byte count) taken; combine:
	 * byte 0 (a new item), the new item, or of an item into itself byte 2, the item with new powers
	 * (COMBIN_CONFIRM takes them); upgrade: the upgraded item.
	 */
	static void combine(State.Actor c, Recipe r, short slot, int id, Message out) {
		synchronized (c) {
			State.Item base = item(c, slot, id);
			if (base.id != r.base || slot < PlayerBag.BAG_START) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u00fang v\u1eadt li\u1ec7u!");
			}
			if (r.upgrade && base.upgraded) {
				throw new StubServer.Refused("\u0110\u00e3 ti\u1ebfn c\u1ea5p r\u1ed3i!");
			}
			if (c.money3 < r.price) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 b\u1ea1c!");
			}
			boolean reroll = r.base == r.product.id;
			List<int[]> taken = takeStones(c, STAR_STONE, r.count, r.upgrade || reroll ? null : base);
			c.money3 -= r.price;
			out.putByte((byte) 0);
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(c.money3);
			out.putByte((byte) taken.size());
			for (int[] t : taken) {
				out.putInt(t[0]);
				out.putShort((short) t[1]);
				out.putByte((byte) t[2]);
			}
			if (r.upgrade) {
				base.upgraded = true;
				base.status |= Item.STATUS_CAN_IDENTIFY; // identified in upgrade mode from now on
				Writers.item(out, base);
			} else if (reroll) {
				// byte 2: the item with new powers, kept until COMBIN_CONFIRM (Item.setCombinAttribute)
				c.rolled = roll(base, 10);
				c.rolled.ascensionStar = base.ascensionStar;
				out.putByte((byte) 2);
				Writers.item(out, c.rolled);
				out.putBoolean(false); // no added values
				out.putByte(c.rolled.power1);
				out.putShort(c.rolled.powerValue1);
				out.putByte(c.rolled.power2);
				out.putShort(c.rolled.powerValue2);
				if (c.rolled.ascensionStar > 0) {
					out.putShort((short) 0); // its added value (read for an item with stars)
				}
				for (int i = 0; i < 3; i++) {
					out.putByte((byte) 0); // power 3, bind powers: none
					out.putShort((short) 0);
				}
				out.putString(""); // no skill
			} else {
				out.putByte((byte) 0);
				State.Item made = r.product.id == BRONZE_SWORD ? bronzeSword() : r.product.copy((short) -1, (short) 1);
				made.count = 1;
				Writers.item(out, give(c, made));
			}
		}
	}

	/**
	 * Salvage (11502: byte n, n x (int id, short slot) of bag gear): half their price in silver, the
	 * gear gone, two star stones each. Reply: the item block of the stones.
	 */
	static void salvage(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (c) {
			List<State.Item> gear = new ArrayList<>();
			int price = 0;
			for (int n = in.getByte(); n > 0; n--) {
				int id = in.getInt();
				State.Item it = item(c, in.getShort(), id);
				if (!it.isGear() || it.slot < PlayerBag.BAG_START || gear.contains(it)) {
					throw new StubServer.Refused("Ch\u1ec9 ph\u00e2n gi\u1ea3i trang b\u1ecb trong t\u00fai!");
				}
				gear.add(it);
				price += it.price;
			}
			if (gear.isEmpty() || c.money3 < price / 2) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 b\u1ea1c!");
			}
			c.money3 -= price / 2;
			c.bag.removeAll(gear);
			State.Item stones = stone(STAR_STONE, (short) (2 * gear.size()));
			out.putByte((byte) 1);
			out.putShort(stones.count);
			Writers.item(out, give(c, stones));
		}
	}

	/** count star stones (or ascension stones) without a slot. */
	static State.Item stone(int id, short count) {
		return new State.Item(id, (byte) 33, id == STAR_STONE ? STAR_STONE_NAME : "\u0110\u00e1 ti\u1ebfn gi\u1edbi",
				"Nguy\u00ean li\u1ec7u", (short) -1, count, (short) 0, (short) 0, 5);
	}

	/**
	 * Stars (11506) and ascension stars (11528 of an upgraded item): short slot, int id, byte type.
	 * Type 1 (3: binding a starred item) \u2192 byte 0, boolean true, the next star (GameWorld.doGetNextStarInfo);
	 * type 2 takes a star stone (an ascension stone): byte 0, short its slot, byte 1, int its id,
	 * boolean true, then the item (11528: its powers 4..7 and ascension stars). Without the stone:
	 * byte -10, String its name, short the shop that sells it; a gear that takes no stars: -1 and a text.
	 */
	static void star(State.Actor c, Message in, Message out, boolean ascension) {
		synchronized (c) {
			State.Item it = item(c, in.getShort(), in.getInt());
			byte type = in.getByte();
			if (!it.isGear() || it.ascensionStar <= 0 || (ascension && !it.upgraded)) {
				out.putByte((byte) -1);
				out.putString("Trang b\u1ecb n\u00e0y kh\u00f4ng th\u1ec3 th\u0103ng sao!");
				return;
			}
			if (type != 2) {
				int up = type == 3 ? 0 : 1; // binding keeps the stars and values
				out.putByte((byte) 0);
				out.putBoolean(true);
				out.putByte((byte) (it.star + up));
				out.putByte((byte) 100); // success rate
				out.putShort((short) 0); // defences
				out.putShort((short) 0);
				out.putShort((short) 0);
				out.putShort((short) (it.power1 > 0 ? it.powerValue1 + up : 0));
				out.putShort((short) (it.power2 > 0 ? it.powerValue2 + up : 0));
				out.putShort((short) 0);
				out.putShort((short) 0); // bind powers
				out.putShort((short) 0);
				out.putBoolean(it.isWeapon());
				if (it.isWeapon()) {
					out.putShort((short) (it.value1 + up));
					out.putShort((short) (it.value2 + up));
				}
				upgradeStars(out, it, up);
				return;
			}
			State.Item stone = find(c, ascension ? ASCENSION_STONE : STAR_STONE);
			if (stone == null) {
				out.putByte((byte) -10);
				out.putString(ascension ? "\u0110\u00e1 ti\u1ebfn gi\u1edbi" : STAR_STONE_NAME);
				out.putShort(SCROLL_SHOP);
				return;
			}
			out.putByte((byte) 0);
			out.putShort(stone.slot);
			out.putByte((byte) 1);
			out.putInt(stone.id);
			take(c, stone, 1);
			out.putBoolean(true);
			if (ascension) {
				it.upgradeStar++;
				for (int i = 0; i < 4; i++) {
					out.putShort((short) (i == 0 ? 1 : 0)); // Item.fromItemAscensionUpgradeStarInfo: powers 4..7 with their ids
					out.putShort((short) (i == 0 ? 5 + it.upgradeStar : 0));
				}
				out.putByte((byte) 1);
				out.putByte(it.upgradeStar);
			} else {
				it.star++; // what the offer showed: attack and powers 1, 2 one more
				it.value1 += it.isWeapon() ? 1 : 0;
				it.value2 += it.isWeapon() ? 1 : 0;
				it.powerValue1 += it.power1 > 0 ? 1 : 0;
				it.powerValue2 += it.power2 > 0 ? 1 : 0;
				Writers.item(out, it);
			}
		}
	}

	/** The next star's values of powers 4..7 (the upgrade's strength, one more an ascension star), the ascension stars. */
	static void upgradeStars(Message out, State.Item it, int next) {
		for (int i = 0; i < 4; i++) {
			out.putShort((short) (i == 0 && it.upgraded ? 5 + it.upgradeStar + next : 0));
		}
		out.putByte((byte) (it.upgraded ? 1 : 0));
		out.putByte(it.upgradeStar);
	}

	/** Junk (auto-sell sells it): the bones of the kit. */
	static final int JUNK = 5001;

	/** The bag's junk. */
	static List<State.Item> junk(State.Actor c) {
		List<State.Item> junk = new ArrayList<>();
		for (State.Item it : c.bag) {
			if (it.id == JUNK && it.slot >= PlayerBag.BAG_START && it.slot < PlayerBag.STORE_START) {
				junk.add(it);
			}
		}
		return junk;
	}

	/**
	 * Auto-sell (12037: byte n, n x (int id, short slot, short count)) of junk, at its price into
	 * silver. Reply: byte n, n x (int id, short count, short slot), int money1..3, int gained; a
	 * row that is not junk: byte -1 and a text.
	 */
	static void autoSell(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (c) {
			int n = in.getByte(), gained = 0;
			List<int[]> sold = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				int id = in.getInt();
				short slot = in.getShort(), count = in.getShort();
				State.Item it = at(c, slot);
				if (it == null || it.id != id || id != JUNK || count <= 0 || count > it.count) {
					out.putByte((byte) -1);
					out.putString("Ch\u1ec9 b\u00e1n nhanh \u0111\u1ed3 b\u1ecf \u0111i!");
					return;
				}
				sold.add(new int[] { it.id, count, slot });
			}
			out.putByte((byte) sold.size());
			for (int[] t : sold) {
				State.Item it = at(c, t[2]);
				gained += it.price * t[1];
				take(c, it, t[1]);
				out.putInt(t[0]);
				out.putShort((short) t[1]);
				out.putShort((short) t[2]);
			}
			c.money3 += gained;
			out.putInt(c.money1);
			out.putInt(c.money2);
			out.putInt(c.money3);
			out.putInt(gained);
		}
	}

	/** Enchant points an absorbed gear gives, and what an enchant takes. */
	static final int ENCHANT_POINTS = 10;

	/**
	 * Absorb (11519: byte type 1 see / 2 do, byte n, n x (short slot, int id) of bag gear): each
	 * gives ENCHANT_POINTS; done, the gear is gone. Reply: int points gained, int points then.
	 */
	static void absorb(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (c) {
			byte type = in.getByte();
			List<State.Item> gear = new ArrayList<>();
			for (int n = in.getByte(); n > 0; n--) {
				short slot = in.getShort();
				State.Item it = item(c, slot, in.getInt());
				if (!it.isGear() || slot < PlayerBag.BAG_START || gear.contains(it)) {
					out.putInt(-1);
					out.putString("Ch\u1ec9 h\u1ea5p thu trang b\u1ecb trong t\u00fai!");
					return;
				}
				gear.add(it);
			}
			int points = ENCHANT_POINTS * gear.size();
			if (type == 2) {
				c.bag.removeAll(gear);
				c.enchant += points;
			}
			out.putInt(points);
			out.putInt(c.enchant);
		}
	}

	/**
	 * Enchant (11520: short slot, int id of the item, short slot, int id of the bag gear giving its
	 * second power): ENCHANT_POINTS taken, the giver gone. Reply: byte 0, the item, int points
	 * left; without the points byte -1 and a text.
	 */
	static void enchant(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		synchronized (c) {
			State.Item it = item(c, in.getShort(), in.getInt());
			State.Item from = item(c, in.getShort(), in.getInt());
			if (!it.isGear() || from == it || from.power2 <= 0 || from.slot < PlayerBag.BAG_START) {
				throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 ph\u00f9 ma!");
			}
			if (c.enchant < ENCHANT_POINTS) {
				out.putByte((byte) -1);
				out.putString("Kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m Ph\u00f9 ma (c\u1ea7n " + ENCHANT_POINTS + ")!");
				return;
			}
			c.enchant -= ENCHANT_POINTS;
			it.enchantPower = from.power2;
			it.enchantValue = from.powerValue2;
			take(c, from, 1);
			out.putByte((byte) 0);
			Writers.item(out, it);
			out.putInt(c.enchant);
		}
	}

	/** A store's list (STORAGE_LIST, VIP_STORAGE_LIST): byte n, n items of the slots start.. (60). */
	static void store(State.Actor c, int start, Message out) {
		synchronized (c) {
			List<State.Item> in = new ArrayList<>();
			for (State.Item it : c.bag) {
				if (it.slot >= start && it.slot < start + PlayerBag.STORE_NUM) {
					in.add(it);
				}
			}
			out.putByte((byte) in.size());
			for (State.Item it : in) {
				Writers.item(out, it);
			}
		}
	}

	/** int op (0 out of the store, 1 into it), short slot: the item moves to the lowest free slot of the other side. */
	static void storeMove(State.Actor c, Message in, int start) {
		int op = in.getInt();
		short slot = in.getShort();
		synchronized (c) {
			State.Item it = at(c, slot);
			boolean stored = slot >= start && slot < start + PlayerBag.STORE_NUM;
			if (it == null || (op == 0) != stored || (op == 1 && slot < PlayerBag.BAG_START)) {
				throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 chuy\u1ec3n v\u1eadt ph\u1ea9m n\u00e0y!");
			}
			short to = op == 0 ? freeBagSlot(c) : free(c, start, start + PlayerBag.STORE_NUM - 1);
			if (to < 0) {
				throw new StubServer.Refused("Kho \u0111\u00e3 \u0111\u1ea7y!");
			}
			it.slot = to;
		}
	}

	/**
	 * Repair (12019, short slot, -1 every worn item): silver taken as Item.getRepairCost counts it
	 * ((grade 1 + 1) x durability lost x (level needed / 10 + 1)). Reply: int silver left.
	 */
	static void repair(State.Actor c, short slot, Message out) {
		synchronized (c) {
			int cost = 0;
			for (State.Item it : c.bag) {
				if (it.slot < PlayerBag.BAG_START && (slot == -1 || slot == it.slot) && it.isGear()) {
					cost += 2 * it.wear * (it.reqLevel / 10 + 1);
				}
			}
			if (cost > c.money3) {
				throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 b\u1ea1c \u0111\u1ec3 s\u1eeda!");
			}
			c.money3 -= cost;
			for (State.Item it : c.bag) {
				if (it.slot < PlayerBag.BAG_START && (slot == -1 || slot == it.slot)) {
					it.wear = 0;
				}
			}
			out.putInt(c.money3);
		}
	}

	/** The bag sorted: stacks of one id joined, then by type and id from the first bag slot on. */
	static void sort(State.Actor c) {
		List<State.Item> bag = new ArrayList<>();
		for (State.Item it : new ArrayList<>(c.bag)) {
			if (it.slot < PlayerBag.BAG_START || it.slot >= PlayerBag.STORE_START) {
				continue;
			}
			c.bag.remove(it);
			State.Item same = null;
			for (State.Item b : bag) {
				if (!it.isGear() && b.id == it.id && b.status == it.status) {
					same = b;
				}
			}
			if (same != null) {
				same.count += it.count;
			} else {
				bag.add(it);
			}
		}
		bag.sort(Comparator.comparingInt((State.Item it) -> it.type).thenComparingInt(it -> it.id));
		for (int i = 0; i < bag.size(); i++) {
			bag.get(i).slot = (short) (PlayerBag.BAG_START + i);
		}
		c.bag.addAll(bag);
	}
}
