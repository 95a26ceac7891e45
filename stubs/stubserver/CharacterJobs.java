/*
 * Registers handlers on the StubServer that decode a request from the incoming Message, change the
 * session's State.Actor and either write reply fields or throw StubServer.Refused. install reads
 * the PLAYER_BAG handler already registered and wraps it, so pet items and pet stones are handled
 * in petBag and every other bag request is reset and handed to that earlier handler; if none was
 * registered, such requests are refused, so install has to run after the bag handler is set up.
 * Lookups in the shared State's actor map and its photo id counter are done while synchronized on
 * that State, and all other state lives on the acting character. Some jobs depend on call order:
 * card records whose album photoList and photoView then show, a potential stone leaves its skill
 * in the pet's offered list until the 12022 request takes it, and giveStartKit seeds the points,
 * pet, stones, card and skills that the other handlers expect.
 */
package stubserver;

import static com.hz.main.MsgHandler.*;

import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.core.SpriteGuide;
import com.hz.net.Message;

/**
 * The stand-in server's character jobs (part of the game-server stand-in): attribute points,
 * skills and the skill shop, the player card and album, the pet and its stones, mercenaries,
 * transformation cards, the pet showcase, milestones and the pet's evolution. Each handler reads the request fields as MsgHandler's builders write
 * them and answers with the fields the client's reader reads.
 */
class CharacterJobs {

	/** Free attribute points of a new character. */
	static final short START_POINTS = 5;
	/** Taking a point back costs money2 (PlayerInfoUIAction.POINT_TAKE_BACK_COST: 2 a point, 100 at most). */
	static final int TAKE_BACK_PRICE = 2, TAKE_BACK_MAX = 100;
	/** The skill shop: shop id, skill id, name, type, price (money3), max level, text. */
	static final Object[][] SHOP_SKILLS = {
			{ 1, 1, "\u0110\u00f2n m\u1ea1nh", 3, 20, 5, "G\u00e2y th\u00eam s\u00e1t th\u01b0\u01a1ng" },
			{ 1, 3, "H\u1ed9 th\u00e2n", 2, 30, 3, "T\u1ef1 \u0111\u1ed9ng t\u0103ng ph\u00f2ng th\u1ee7" } };

	static void install(StubServer s) {
		StubServer.Handler items = s.replies.get(PLAYER_BAG);
		s.reply(PLAYER_BAG, (ss, in, out) -> petBag(items, ss, in, out));
		s.reply(12022, CharacterJobs::takeOfferedSkills);
		s.reply(PET_INFO, (ss, in, out) -> petInfo(s, ss, in, out));
		s.reply(PET_RENAME, CharacterJobs::renamePet);
		s.reply(MERCENARY_SET, CharacterJobs::setMercenary);
		s.reply(TURN_MONSTER_USE, CharacterJobs::useCard);
		s.reply(PET_SHOWCASE, CharacterJobs::petShowcase);
		s.reply(SEE_RAIDERS_PET, (ss, in, out) -> raidersPet(s, ss, in, out));
		s.reply(MILESTONE_CHAPTER, CharacterJobs::milestones);
		s.reply(PET_EVOLVE, CharacterJobs::evolve);
		s.reply(TURN_MONSTER_CANCEL, CharacterJobs::cancelCard);
		s.reply(ATTR_ADD, CharacterJobs::attrAdd);
		s.reply(DROP_SKILL, CharacterJobs::dropSkill);
		s.reply(SKILL_SET, CharacterJobs::skillSet);
		s.reply(BROWSE_SKILL_SHOP, CharacterJobs::skillShop);
		s.reply(LEARN_SKILL, CharacterJobs::learnSkill);
		s.reply(PLAYER_CARD, (ss, in, out) -> card(s.state, ss, in, out));
		s.reply(PLAYER_CARD_SAVE, CharacterJobs::saveCard);
		s.reply(PHOTO_LIST, CharacterJobs::photoList);
		s.reply(PHOTO_UPLOAD, (ss, in, out) -> photoUpload(s.state, ss, in, out));
		s.reply(PHOTO_VIEW, CharacterJobs::photoView);
		s.reply(PHOTO_DELETE, (ss, in, out) -> ss.actor().photos.remove(photo(ss.actor(), in.getInt())));
	}

	/** What a new character gets for these jobs: free points, an auto skill and a formation. */
	static void giveStartKit(State state, State.Actor c) {
		c.cp = START_POINTS;
		State.Item pet = new State.Item(0, (byte) 32, "Ti\u1ec3u H\u1ed5", "Tr\u00e2n th\u00fa c\u1ee7a ng\u01b0\u1eddi m\u1edbi",
				PlayerBag.POS_PET, (short) 1, (short) 0, (short) 0, 0);
		pet.pet = new State.Pet();
		pet.pet.id = state.nextPetId++;
		pet.pet.name = pet.name;
		pet.pet.hpMax = pet.pet.hp = 60;
		pet.pet.mpMax = pet.pet.mp = 20;
		pet.pet.grow = 40;
		pet.pet.compre = 40;
		pet.pet.lifeEnd = System.currentTimeMillis() + LIFE / 2;
		c.bag.add(pet);
		c.bag.add(new State.Item(RESET_STONE, (byte) 28, "\u0110\u00e1 T\u1ea9y T\u1ee7y", "T\u1ea9y tr\u01b0\u1edfng th\u00e0nh v\u00e0 l\u0129nh ng\u1ed9 tr\u00e2n th\u00fa",
				(short) 32, (short) 2, (short) 0, (short) 0, 10));
		c.bag.add(new State.Item(POTENTIAL_STONE, (byte) 28, "\u0110\u00e1 Ti\u1ec1m N\u0103ng", "Tr\u00e2n th\u00fa l\u0129nh ng\u1ed9 k\u0129 n\u0103ng",
				(short) 33, (short) 2, (short) 0, (short) 0, 10));
		c.bag.add(new State.Item(LIFE_ITEM, (byte) 28, "\u0110an Tr\u01b0\u1eddng Sinh", "H\u1ed3i ph\u1ee5c tu\u1ed5i th\u1ecd tr\u00e2n th\u00fa",
				(short) 35, (short) 1, (short) 0, (short) 0, 10));
		c.bag.add(new State.Item(CARD, (byte) 28, "Th\u1ebb bi\u1ebfn th\u00e2n " + World.MONSTER_NAME, "Bi\u1ebfn th\u00e0nh " + World.MONSTER_NAME,
				(short) 34, (short) 2, com.hz.core.Define.POWER_TURN_MONSTER_CARD, (short) World.MONSTER_ID, 10));
		State.Skill auto = new State.Skill(2, "H\u1ed3i kh\u00ed", "T\u1ef1 \u0111\u1ed9ng h\u1ed3i MP");
		auto.type = Skill.TYPE_AUTO;
		c.skills.add(auto);
		State.Skill formation = new State.Skill(50, "Tr\u1eadn Nh\u1ea1n", "\u0110\u1ed9i h\u00ecnh h\u00e0ng ngang");
		formation.type = Skill.TYPE_FORMATION;
		formation.isDefault = true;
		c.formations.add(formation);
	}

	/**
	 * byte n, n x (short attribute 6..10 str..wis, short change): the points spent (or taken back,
	 * for money2) move to the base values and HP/MP max as com.hz.actor.Player.POINT_GAIN gives
	 * them. Refused past the free points, below 0, or without the money. No reply fields.
	 */
	static void attrAdd(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		short[] base = c.base.clone();
		int spent = 0, back = 0;
		for (int n = in.getByte(); n > 0; n--) {
			int i = in.getShort() - 6, v = in.getShort();
			if (i < 0 || i >= base.length || base[i] + v < 0) {
				throw new StubServer.Refused("Thu\u1ed9c t\u00ednh sai!");
			}
			base[i] += v;
			spent += v;
			back += v < 0 ? -v : 0;
		}
		int price = Math.min(back * TAKE_BACK_PRICE, TAKE_BACK_MAX);
		if (spent > c.cp) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m ti\u1ec1m n\u0103ng!");
		}
		if (price > c.money2) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!");
		}
		c.money2 -= price;
		c.cp -= spent;
		for (int i = 0; i < base.length; i++) {
			int[] gain = com.hz.actor.Player.POINT_GAIN[i];
			for (int k = 0; k < gain.length; k += 2) {
				if (gain[k] == 29) {
					c.hpMax += gain[k + 1] * (base[i] - c.base[i]);
				} else if (gain[k] == 30) {
					c.mpMax += gain[k + 1] * (base[i] - c.base[i]);
				}
			}
		}
		c.hp = Math.min(c.hp, c.hpMax);
		c.mp = Math.min(c.mp, c.mpMax);
		System.arraycopy(base, 0, c.base, 0, base.length);
	}

	/** The skill (or formation) id of c, or null. */
	static State.Skill skill(State.Actor c, int id) {
		for (State.Skill k : c.skills) {
			if (k.id == id) {
				return k;
			}
		}
		for (State.Skill k : c.formations) {
			if (k.id == id) {
				return k;
			}
		}
		return null;
	}

	/**
	 * int skill id, byte 0 player / 1 pet: the skill is forgotten and its levels' skill points come
	 * back. Reply: int skill id, int skill points, byte money type 13, int money3.
	 */
	static void dropSkill(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		State.Skill k = skill(c, in.getInt());
		if (in.getByte() != 0 || k == null) {
			throw new StubServer.Refused("Kh\u00f4ng c\u00f3 k\u0129 n\u0103ng n\u00e0y!");
		}
		c.skills.remove(k);
		c.formations.remove(k);
		c.autoSkills.remove(Short.valueOf(k.id));
		if (c.initiative == k.id) {
			c.initiative = 0;
		}
		c.sp += k.level;
		out.putInt(k.id);
		out.putInt(c.sp);
		out.putByte((byte) 13);
		out.putInt(c.money3);
	}

	/**
	 * byte op, short skill id, byte 0 player / 1 pet. op 1: an auto skill on or off, reply byte n,
	 * n x int auto skills, int initiative skill; op 2: the initiative skill (again: off), reply
	 * short its id; op 3: the default formation, no reply fields.
	 */
	static void skillSet(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		byte op = in.getByte();
		short id = in.getShort();
		State.Skill k = skill(c, id);
		if (in.getByte() != 0 || k == null || k.type != (op == 1 ? Skill.TYPE_AUTO : op == 2 ? Skill.TYPE_ACTIVE : Skill.TYPE_FORMATION)) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 thi\u1ebft l\u1eadp k\u0129 n\u0103ng n\u00e0y!");
		}
		if (op == 1) {
			if (!c.autoSkills.remove(Short.valueOf(id))) {
				c.autoSkills.add(id);
			}
			out.putByte((byte) c.autoSkills.size());
			for (short a : c.autoSkills) {
				out.putInt(a);
			}
			out.putInt(c.initiative);
		} else if (op == 2) {
			c.initiative = c.initiative == id ? 0 : id;
			out.putShort(c.initiative);
		} else {
			for (State.Skill f : c.formations) {
				f.isDefault = f == k;
			}
		}
	}

	/**
	 * short shop id. Reply: short shop id, byte n (0: nothing to learn), byte action 0, n x (short
	 * id, String name, byte type, byte level after learning, int price, String text, byte max
	 * level): the shop's skills below their max level.
	 */
	static void skillShop(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		short shop = in.getShort();
		java.util.List<Object[]> rows = new java.util.ArrayList<>();
		for (Object[] r : SHOP_SKILLS) {
			State.Skill k = skill(c, (Integer) r[1]);
			if ((Integer) r[0] == shop && (k == null || k.level < (Integer) r[5])) {
				rows.add(r);
			}
		}
		out.putShort(shop);
		out.putByte((byte) rows.size());
		if (rows.isEmpty()) {
			return;
		}
		out.putByte((byte) 0);
		for (Object[] r : rows) {
			State.Skill k = skill(c, (Integer) r[1]);
			out.putShort(((Integer) r[1]).shortValue());
			out.putString((String) r[2]);
			out.putByte(((Integer) r[3]).byteValue());
			out.putByte((byte) (k == null ? 1 : k.level + 1));
			out.putInt((Integer) r[4]);
			out.putString((String) r[6]);
			out.putByte(((Integer) r[5]).byteValue());
		}
	}

	/**
	 * short shop id, short skill id: the shop's skill learned at level 1 or raised by one up to its
	 * max level, its price taken in money3. Reply: the skill (Writers.skill), byte money type 13,
	 * int money3.
	 */
	static void learnSkill(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		short shop = in.getShort(), id = in.getShort();
		Object[] row = null;
		for (Object[] r : SHOP_SKILLS) {
			if ((Integer) r[0] == shop && (Integer) r[1] == id) {
				row = r;
			}
		}
		State.Skill k = skill(c, id);
		if (row == null) {
			throw new StubServer.Refused("Ti\u1ec7m kh\u00f4ng d\u1ea1y k\u0129 n\u0103ng n\u00e0y!");
		}
		if (k != null && k.level >= (Integer) row[5]) {
			throw new StubServer.Refused("K\u0129 n\u0103ng \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a!");
		}
		if (c.money3 < (Integer) row[4]) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 B\u1ea1c!");
		}
		c.money3 -= (Integer) row[4];
		if (k == null) {
			k = new State.Skill(id, (String) row[2], (String) row[6]);
			k.type = ((Integer) row[3]).byteValue();
			c.skills.add(k);
		} else {
			k.level++;
		}
		Writers.skill(out, k);
		out.putByte((byte) 13);
		out.putInt(c.money3);
	}

	/** A skill's max level: the one the skill shop teaches it up to, else 10. */
	static byte maxLevel(short id) {
		for (Object[] r : SHOP_SKILLS) {
			if ((Integer) r[1] == id) {
				return ((Integer) r[5]).byteValue();
			}
		}
		return 10;
	}

	/** Photos an album holds (the photo tab's slots). */
	static final int ALBUM_SIZE = 3;

	/**
	 * int character id. Reply: boolean saved, then byte style, String signature, String title, byte
	 * background. His album is the one shown next.
	 */
	static void card(State state, StubServer.Session s, Message in, Message out) {
		State.Actor me = s.actor(), c;
		synchronized (state) {
			c = state.actors.get(in.getInt());
		}
		if (c == null) {
			throw new StubServer.Refused("Nh\u00e2n v\u1eadt kh\u00f4ng t\u1ed3n t\u1ea1i!");
		}
		me.albumOf = c; // the sheet asks for the card, then for the album (PlayerInfoUIAction)
		out.putBoolean(c.hasCard);
		if (c.hasCard) {
			out.putByte(c.cardStyle);
			out.putString(c.cardSignature);
			out.putString(c.cardTitle);
			out.putByte(c.cardBackground);
		}
	}

	/** byte style, String signature, String title, byte background: the own card. No reply fields. */
	static void saveCard(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		byte style = in.getByte();
		String sign = in.getString(), title = in.getString();
		byte bg = in.getByte();
		if (sign != null && sign.length() > 60) {
			throw new StubServer.Refused("Ch\u1eef k\u00fd qu\u00e1 d\u00e0i!");
		}
		c.hasCard = true;
		c.cardStyle = style;
		c.cardSignature = sign == null ? "" : sign;
		c.cardTitle = title == null ? "" : title;
		c.cardBackground = bg;
	}

	/** The album shown: of the character whose card was asked last, else the own one. */
	static State.Actor album(StubServer.Session s) {
		State.Actor c = s.actor();
		return c.albumOf != null ? c.albumOf : c;
	}

	/**
	 * Reply: byte n, n x (int id, String info, byte status 1: the stand-in reviews nothing), of the
	 * album shown.
	 */
	static void photoList(StubServer.Session s, Message in, Message out) {
		State.Actor c = album(s);
		out.putByte((byte) c.photos.size());
		for (State.Photo p : c.photos) {
			out.putInt(p.id);
			out.putString(p.info);
			out.putByte((byte) 1);
		}
	}

	/** byte image type, int length, the image bytes. Reply: byte rs (-1 the album is full), String text. */
	static void photoUpload(State state, StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		State.Photo p = new State.Photo();
		p.imgType = in.getByte();
		p.data = new byte[in.getInt()];
		for (int i = 0; i < p.data.length; i++) {
			p.data[i] = in.getByte();
		}
		if (c.photos.size() >= ALBUM_SIZE) {
			out.putByte((byte) -1);
			out.putString("Album \u0111\u00e3 \u0111\u1ea7y!");
			return;
		}
		synchronized (state) {
			p.id = state.nextPhotoId++;
		}
		p.info = "\u1ea2nh " + p.id;
		c.photos.add(p);
		out.putByte((byte) 0);
		out.putString("T\u1ea3i \u1ea3nh l\u00ean th\u00e0nh c\u00f4ng!");
	}

	/** The photo id of c's album; refused when there is none. */
	static State.Photo photo(State.Actor c, int id) {
		for (State.Photo p : c.photos) {
			if (p.id == id) {
				return p;
			}
		}
		throw new StubServer.Refused("\u1ea2nh kh\u00f4ng t\u1ed3n t\u1ea1i!");
	}

	/** int photo id. Reply: byte image type, bytes the image. */
	static void photoView(StubServer.Session s, Message in, Message out) {
		State.Photo p = photo(album(s), in.getInt());
		out.putByte(p.imgType);
		out.putBytes(p.data);
	}

	/** Item.isPetReset1, Item.isPetAddSkill, Item.isPetAgeItem */
	static final int RESET_STONE = 40004, POTENTIAL_STONE = 40020, LIFE_ITEM = 40005;
	/** A pet's whole lifespan (ms). */
	static final long DAY = 24 * 3600 * 1000L, LIFE = 30 * DAY;
	/** What a potential stone teaches a pet: skill id, name. */
	static final Object[][] PET_SKILLS = { { 101, "C\u1eafn x\u00e9" }, { 102, "V\u1ed3 m\u1ed3i" }, { 103, "G\u1ea7m th\u00e9t" } };

	/** The item in c's slot, or null. */
	static State.Item item(State.Actor c, int slot) {
		for (State.Item it : c.bag) {
			if (it.slot == slot) {
				return it;
			}
		}
		return null;
	}

	/** The template part of a pet item (Item.fromBytesAtts2, ITEM_CLASS_PET), after its type. */
	static void petItem(Message m, State.Item it) {
		m.putString(it.pet.name);
		m.putByte((byte) 3); // bag icon
		m.putString(it.info);
		m.putByte(it.pet.grade);
		m.putByte((byte) 0); // auto binding
		m.putShort((short) 3); // icon
		m.putByte((byte) 1); // level needed
		m.putByte((byte) 0); // VIP level needed
	}

	/**
	 * Mercenary.fromBytes: the stand-in has one kind of mercenary (fixed data), a sword hand of
	 * the group groupId, with no pet.
	 */
	static void mercenary(Message m, int groupId) {
		m.putInt(groupId);
		m.putInt(500 + groupId);
		m.putString("Ki\u1ebfm kh\u00e1ch");
		m.putByte((byte) 5);
		m.putByte((byte) 1); // job
		m.putInt(0); // look
		m.putByte((byte) 0); // fights by strength (Define.mercenaryFight)
		m.putByte((byte) 0); // attack type
		m.putInt(60); // strength of 100
		m.putBoolean(false); // not a follower
		m.putLong(0); // no cooldown left
		m.putInt(200);
		m.putInt(50);
		m.putString("Ki\u1ebfm kh\u00e1ch trung th\u00e0nh, gi\u1ecfi c\u1eadn chi\u1ebfn.");
		m.putShort((short) 2); // attributes: HP max, MP max
		m.putShort((short) 29);
		m.putInt(200);
		m.putShort((short) 30);
		m.putInt(50);
		m.putBoolean(false); // no pet
	}

	/** MERCENARY_SET: int group id, byte op: 0 the mercenary leaves the character, 1 fights, 2 rests. */
	static void setMercenary(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		Integer group = in.getInt();
		byte op = in.getByte();
		if (!c.mercenaries.contains(group)) {
			throw new StubServer.Refused("Kh\u00f4ng c\u00f3 l\u00ednh \u0111\u00e1nh thu\u00ea n\u00e0y!");
		}
		if (op == 0) {
			c.mercenaries.remove(group);
		}
		if (op == 2) {
			c.restingMercenaries.add(group);
		} else {
			c.restingMercenaries.remove(group);
		}
	}

	/** MyPet.fromBytesDetail. */
	static void petDetail(Message m, State.Pet p) {
		m.putInt(p.id);
		m.putString(p.name);
		m.putByte(p.level);
		m.putByte((byte) 0); // job
		m.putInt(0); // look
		m.putByte(p.grade);
		m.putByte((byte) 1); // generation
		m.putInt(p.grow);
		m.putInt(p.compre);
		m.putByte((byte) 0); // VIP level
		m.putLong(p.lifeEnd - System.currentTimeMillis()); // life left
		m.putInt((int) (LIFE / DAY));
		m.putShort((short) 0); // points
		m.putInt(0); // exp
		m.putInt(100);
		for (short v : p.base) {
			m.putShort(v);
		}
		m.putInt(p.hp);
		m.putInt(p.mp);
		m.putInt(0); // born statuses
		m.putShort((short) 2); // attributes: HP max, MP max
		m.putShort((short) 29);
		m.putInt(p.hpMax);
		m.putShort((short) 30);
		m.putInt(p.mpMax);
		m.putByte((byte) p.skills.size());
		for (State.Skill k : p.skills) {
			Writers.skill(m, k);
		}
	}

	/**
	 * PLAYER_BAG on a pet item or a pet stone (byte waitType, byte op, short slot, int item id, short
	 * pos); other items go to the bag's own handler. Replies after byte type: equip (2, op 1) the pet
	 * detail; rest (3, op 2) short its bag slot; release (20, op 4) nothing; life item (14, op 3)
	 * long its life left; reset stone (13, op 3) the pet item and detail; potential stone (19, op 3)
	 * byte k, k x short old skill, byte n, n x the skills offered.
	 */
	static void petBag(StubServer.Handler items, StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		byte wait = in.getByte(), op = in.getByte();
		State.Item it = item(c, in.getShort());
		in.getInt();
		State.Item target = item(c, in.getShort());
		boolean stone = it != null && op == 3 && (it.id == RESET_STONE || it.id == POTENTIAL_STONE || it.id == LIFE_ITEM);
		if (it == null || (it.pet == null && !stone)) {
			if (items == null) {
				throw new StubServer.Refused("V\u1eadt ph\u1ea9m kh\u00f4ng t\u1ed3n t\u1ea1i!");
			}
			in.reset();
			items.handle(s, in, out);
			return;
		}
		if (op == 1) { // fight: into slot 1, the pet there back to this slot
			State.Item old = item(c, PlayerBag.POS_PET);
			if (old != null) {
				old.slot = it.slot;
			}
			it.slot = PlayerBag.POS_PET;
			out.putByte((byte) 2);
			petDetail(out, it.pet);
		} else if (op == 2) { // rest: the lowest free bag slot
			short slot = PlayerBag.BAG_START;
			while (item(c, slot) != null) {
				slot++;
			}
			it.slot = slot;
			out.putByte((byte) 3);
			out.putShort(slot);
		} else if (op == 4) { // set free
			if (it.slot < PlayerBag.BAG_START) {
				throw new StubServer.Refused("Tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn kh\u00f4ng th\u1ec3 ph\u00f3ng sinh!");
			}
			c.bag.remove(it);
		} else if (target == null || target.pet == null) {
			throw new StubServer.Refused("Mi ch\u01b0a ch\u1ecdn tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn!");
		} else {
			if (--it.count == 0) {
				c.bag.remove(it);
			}
			State.Pet p = target.pet;
			java.util.Random r = new java.util.Random();
			if (it.id == LIFE_ITEM) { // a whole lifespan again
				p.lifeEnd = System.currentTimeMillis() + LIFE;
				out.putByte((byte) 14);
				out.putLong(LIFE);
			} else if (it.id == RESET_STONE) { // new growth and comprehension, back to level 1
				p.grow = r.nextInt(101);
				p.compre = r.nextInt(101);
				p.level = 1;
				out.putByte((byte) 13);
				Writers.item(out, target);
				petDetail(out, p);
			} else {
				Object[] k = PET_SKILLS[r.nextInt(PET_SKILLS.length)];
				State.Skill skill = new State.Skill((Integer) k[0], (String) k[1], (String) k[1]);
				skill.type = 1;
				out.putByte((byte) 19);
				out.putByte((byte) p.skills.size());
				for (State.Skill old : p.skills) {
					out.putShort(old.id);
				}
				out.putByte((byte) 1);
				Writers.skill(out, skill);
				p.offered = new java.util.ArrayList<>();
				p.offered.add(skill);
				if (p.skills.isEmpty()) { // a first skill is taken at once
					takeOffered(p);
				}
			}
		}
	}

	static void takeOffered(State.Pet p) {
		p.skills.clear();
		p.skills.addAll(p.offered);
		p.offered = null;
	}

	/** 12022: byte pet id, boolean take: the fighting pet takes the skills its last potential stone offered. */
	static void takeOfferedSkills(StubServer.Session s, Message in, Message out) {
		State.Item it = item(s.actor(), PlayerBag.POS_PET);
		byte id = in.getByte();
		if (it == null || it.pet == null || (byte) it.pet.id != id || it.pet.offered == null) {
			throw new StubServer.Refused("Tr\u00e2n th\u00fa kh\u00f4ng c\u00f3 k\u0129 n\u0103ng m\u1edbi!");
		}
		if (in.getBoolean()) {
			takeOffered(it.pet);
		}
	}

	/**
	 * PET_INFO: byte mode (1 a stall: long the player id, short his slot), long key, short slot.
	 * Reply: byte 0, the pet's detail; -1 and a text when there is none.
	 */
	static void petInfo(StubServer server, StubServer.Session s, Message in, Message out) {
		s.actor();
		byte mode = in.getByte();
		long key = in.getLong();
		short slot = in.getShort();
		State.Actor owner;
		synchronized (server.state) {
			owner = mode == 1 ? server.state.actors.get((int) key) : null;
		}
		State.Item it = owner == null ? null : item(owner, slot);
		if (it == null || it.pet == null) {
			out.putByte((byte) -1);
			out.putString("Tr\u00e2n th\u00fa kh\u00f4ng t\u1ed3n t\u1ea1i!");
			return;
		}
		out.putByte((byte) 0);
		petDetail(out, it.pet);
	}

	/** PET_RENAME: String name for the fighting pet. No reply fields. */
	static void renamePet(StubServer.Session s, Message in, Message out) {
		State.Item it = item(s.actor(), PlayerBag.POS_PET);
		String name = in.getString();
		if (it == null || it.pet == null) {
			throw new StubServer.Refused("Mi ch\u01b0a ch\u1ecdn tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn!");
		}
		if (StubServer.isEmpty(name) || name.length() > com.hz.main.GameForm.MAX_PET_NAME_LEN) {
			throw new StubServer.Refused("T\u00ean tr\u00e2n th\u00fa kh\u00f4ng h\u1ee3p l\u1ec7!");
		}
		it.pet.name = name.trim();
	}

	/** Transformation card use and cancel (PlayerTurnMonster); the card item and how long it lasts. */
	static final int TURN_MONSTER_USE = 12042, TURN_MONSTER_CANCEL = 11142, CARD = 40030;
	static final long CARD_TIME = 30 * 60 * 1000L;
	/** The card's power: HP max + CARD_HP while the transformation lasts (Writers.attributes). */
	static final int CARD_HP = 20;

	/**
	 * PlayerTurnMonster.setPlayerTurnMonsterInfo: short monster id, String name, 3 x (short power,
	 * short value), short icon, long time left (ms), byte n skills.
	 */
	static void turnMonster(Message m, State.Actor c) {
		m.putShort((short) c.turnMonster);
		m.putString(World.MONSTER_NAME);
		m.putShort(com.hz.core.Define.POWER_HP); // power 1: HP
		m.putShort((short) CARD_HP);
		for (int i = 0; i < 4; i++) {
			m.putShort((short) 0);
		}
		m.putShort((short) 1); // icon
		m.putLong(c.turnEnd - System.currentTimeMillis());
		m.putByte((byte) 0);
	}

	/**
	 * 12042: int item id, short slot: a card is used. Reply: byte rs; 1 the same monster (String text,
	 * long time left); 0 the transformation and the attribute block; -1 and a text: not a card.
	 */
	static void useCard(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		in.getInt();
		State.Item it = item(c, in.getShort());
		if (it == null || it.value1 != com.hz.core.Define.POWER_TURN_MONSTER_CARD) {
			out.putByte((byte) -1);
			out.putString("Kh\u00f4ng ph\u1ea3i th\u1ebb bi\u1ebfn th\u00e2n!");
			return;
		}
		if (--it.count == 0) {
			c.bag.remove(it);
		}
		if (transform(c, it)) {
			out.putByte((byte) 1);
			out.putString("Th\u1eddi gian bi\u1ebfn h\u00ecnh \u0111\u00e3 t\u0103ng!");
			out.putLong(c.turnEnd - System.currentTimeMillis());
			return;
		}
		out.putByte((byte) 0);
		turnMonster(out, c);
		Writers.attributes(out, c);
	}

	/** c takes the card's monster for CARD_TIME; true when it was that monster already (CARD_TIME more). */
	static boolean transform(State.Actor c, State.Item card) {
		long now = System.currentTimeMillis();
		if (c.turnEnd > now && c.turnMonster == card.value2) {
			c.turnEnd += CARD_TIME;
			return true;
		}
		c.turnMonster = card.value2;
		c.turnEnd = now + CARD_TIME;
		return false;
	}

	/**
	 * 11142: the transformation ends; the client learns it from a PUSH_TURN_MONSTER (byte 0, boolean
	 * false, the attribute block). No reply fields.
	 */
	static void cancelCard(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		if (c.turnEnd <= System.currentTimeMillis()) {
			throw new StubServer.Refused("Kh\u00f4ng c\u00f3 hi\u1ec7u \u1ee9ng bi\u1ebfn h\u00ecnh!");
		}
		c.turnEnd = 0;
		Message push = new Message(PUSH_TURN_MONSTER);
		push.putByte((byte) 0);
		push.putBoolean(false);
		Writers.attributes(push, c);
		s.push(push);
	}

	/** The pet showcase (Raiders.doPetRaidersGetData) and the sprite guide (SpriteGuide.doSpriteGuide). */
	static final int PET_SHOWCASE = 16009, GUIDE = 11077;
	/** The showcase: name, job (7..9), grade, strategy text. */
	static final Object[][] SHOWCASE = {
			{ "H\u1ed5 L\u1eeda", 7, 2, "T\u0103ng S\u1ee9c, h\u1ecdc C\u1eafn x\u00e9" },
			{ "R\u00f9a \u0110\u00e1", 8, 1, "T\u0103ng Th\u1ec3, \u0111\u1ee1 \u0111\u00f2n cho ch\u1ee7" },
			{ "C\u00e1o Tuy\u1ebft", 9, 2, "T\u0103ng Tr\u00ed, d\u00f9ng ph\u00e9p" } };

	/**
	 * 16009: short page size, int page (from 1), byte job (-1 all). Reply: int total, byte n, n x
	 * (MyPet.fromBytesInfo, String strategy).
	 */
	static void petShowcase(StubServer.Session s, Message in, Message out) {
		int size = in.getShort(), page = in.getInt(), job = in.getByte();
		java.util.List<Integer> rows = new java.util.ArrayList<>();
		for (int i = 0; i < SHOWCASE.length; i++) {
			if (job < 0 || (Integer) SHOWCASE[i][1] == job) {
				rows.add(i);
			}
		}
		int from = Math.max(0, (page - 1) * size), to = Math.min(rows.size(), from + size);
		out.putInt(rows.size());
		out.putByte((byte) Math.max(0, to - from));
		for (int k = from; k < to; k++) {
			Object[] r = SHOWCASE[rows.get(k)];
			out.putInt(900 + rows.get(k));
			out.putString((String) r[0]);
			out.putByte((byte) 10); // level
			out.putByte(((Integer) r[1]).byteValue());
			out.putInt(0);
			out.putByte(((Integer) r[2]).byteValue());
			out.putByte((byte) 1);
			out.putInt(80);
			out.putInt(80);
			out.putByte((byte) 0);
			out.putString((String) r[3]);
		}
	}

	/** SEE_RAIDERS_PET: int character id. Reply: byte rs (-1 and a text: no fighting pet), the pet's detail. */
	static void raidersPet(StubServer server, StubServer.Session s, Message in, Message out) {
		s.actor();
		State.Actor c;
		synchronized (server.state) {
			c = server.state.actors.get(in.getInt());
		}
		State.Item it = c == null ? null : item(c, PlayerBag.POS_PET);
		if (it == null || it.pet == null) {
			out.putByte((byte) -1);
			out.putString("Ng\u01b0\u1eddi ch\u01a1i ch\u01b0a c\u00f3 tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn!");
			return;
		}
		out.putByte((byte) 0);
		petDetail(out, it.pet);
	}

	/**
	 * MILESTONE_CHAPTER: byte chapter. Reply: byte n, n x (short id, String name, String text,
	 * boolean done), done as the character's state tells: points given, a skill set to auto, a
	 * card saved, a pet fighting.
	 */
	static void milestones(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		if (in.getByte() != 1) {
			out.putByte((byte) 0);
			return;
		}
		State.Item pet = item(c, PlayerBag.POS_PET);
		Object[][] parts = { { "Ph\u00e2n ph\u1ed1i \u0111i\u1ec3m", "D\u00f9ng \u0111i\u1ec3m ti\u1ec1m n\u0103ng", c.cp < START_POINTS },
				{ "K\u0129 n\u0103ng t\u1ef1 \u0111\u1ed9ng", "\u0110\u1eb7t 1 k\u0129 n\u0103ng t\u1ef1 \u0111\u1ed9ng", !c.autoSkills.isEmpty() },
				{ "Danh thi\u1ebfp", "L\u01b0u danh thi\u1ebfp", c.hasCard },
				{ "Tr\u00e2n th\u00fa", "Cho tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn", pet != null && pet.pet != null } };
		out.putByte((byte) parts.length);
		for (int i = 0; i < parts.length; i++) {
			out.putShort((short) (101 + i));
			out.putString((String) parts[i][0]);
			out.putString((String) parts[i][1]);
			out.putBoolean((Boolean) parts[i][2]);
		}
	}

	/** The evolution of the pet fighting: its name after, level and money3 needed (no items). */
	static final String EVOLVED = "Ho\u00e0ng";
	static final byte EVOLVE_LEVEL = 1;
	static final int EVOLVE_MONEY = 0;

	/** True when the fighting pet can evolve (the sprite guide's hint 11). */
	static boolean canEvolve(State.Actor c) {
		State.Item pet = item(c, PlayerBag.POS_PET);
		return pet != null && pet.pet != null && pet.pet.grade < 2;
	}

	/**
	 * The sprite guide's hints of the character jobs (ActivityJobs.guide): 11 the fighting pet's
	 * evolution (String name, String name after, byte level, int money3, byte 0 items), 13 the first
	 * milestone chapter (byte 1, short chapter); then String text, String title.
	 */
	static void guideHint(State.Actor c, int guide, Message out) {
		if (guide == SpriteGuide.GUIDE_PET_EVOLVE) {
			State.Item pet = item(c, PlayerBag.POS_PET);
			out.putString(pet.pet.name);
			out.putString(EVOLVED + " " + pet.pet.name);
			out.putByte(EVOLVE_LEVEL);
			out.putInt(EVOLVE_MONEY);
			out.putByte((byte) 0);
			out.putString(pet.pet.name + " c\u00f3 th\u1ec3 ti\u1ebfn h\u00f3a!");
			out.putString("Tr\u00e2n th\u00fa ti\u1ebfn h\u00f3a");
		} else {
			out.putByte((byte) 1);
			out.putShort((short) 101);
			out.putString("Xem th\u00e0nh t\u1ef1u ch\u01b0\u01a1ng 1.");
			out.putString("Th\u00e0nh t\u1ef1u");
		}
	}

	/** PET_EVOLVE: the fighting pet evolves once (grade 2, stronger). Reply: byte rs, String text, its detail. */
	static void evolve(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		State.Item it = item(c, PlayerBag.POS_PET);
		if (it == null || it.pet == null || it.pet.grade >= 2 || it.pet.level < EVOLVE_LEVEL || c.money3 < EVOLVE_MONEY) {
			out.putByte((byte) -1);
			out.putString("Tr\u00e2n th\u00fa kh\u00f4ng th\u1ec3 ti\u1ebfn h\u00f3a!");
			return;
		}
		State.Pet p = it.pet;
		c.money3 -= EVOLVE_MONEY;
		p.grade = 2;
		p.name = EVOLVED + " " + p.name;
		p.hpMax *= 2;
		p.hp = p.hpMax;
		out.putByte((byte) 0);
		out.putString("Ti\u1ebfn h\u00f3a th\u00e0nh c\u00f4ng: " + p.name + "!");
		petDetail(out, p);
	}
}
