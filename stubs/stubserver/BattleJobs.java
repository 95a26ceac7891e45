package stubserver;

import static com.hz.main.MsgHandler.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.hz.battle.Battle;
import com.hz.core.Define;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.RandomMission;
import com.hz.net.Message;

/**
 * Stand-in server part (a plain stand-in, not a game server): the battles the server plays
 * (ENTER_REMOTE_BATTLE, BATTLE_ROUND, FIGHT_SEE), the end of a battle the client played
 * (LOCAL_BATTLE_END), the NPC missions (MISSION_ACCEPT, MISSION_SUBMIT, MISSION_AUTO_PATH,
 * OFFLINE_LIST) and the challenge mission (RandomMission's 14531..14534), from World's fixed data.
 */
class BattleJobs {
	static final int CHALLENGE_ACCEPT = 14531, CHALLENGE_SUBMIT = 14532, CHALLENGE_GIVE_UP = 14533, CHALLENGE_VIEW = 14534;
	/** ms between two rounds; the MP a skill costs (as Writers.skill writes it) */
	static final int ROUND_TIME = 1000, SKILL_MP = 5;

	/** A unit of a battle: a character, or a monster (its id). */
	static class Unit {
		byte pos;
		State.Actor actor;
		int monster, hp, hpMax, mp, mpMax;
	}

	/** A battle the server plays: the character fighting it, its units, the round, the result (Battle.RESULT_*). */
	static class Fight {
		long id;
		State.Actor fighter;
		final List<Unit> units = new ArrayList<>();
		int round;
		byte result;
	}

	/** the last battle of each character (by its id), kept after its end for those watching it */
	final Map<Integer, Fight> fights = new ConcurrentHashMap<>();
	private long nextId = 1;
	final State state;

	BattleJobs(State state) {
		this.state = state;
	}

	static void install(StubServer s) {
		BattleJobs j = new BattleJobs(s.state);
		s.reply(ENTER_REMOTE_BATTLE, j::enter);
		s.reply(FIGHT_SEE, j::see);
		s.reply(BATTLE_ROUND, j::round);
		s.reply(LOCAL_BATTLE_END, j::localEnd);
		s.reply(MISSION_ACCEPT, j::accept);
		s.reply(MISSION_SUBMIT, j::submit);
		s.reply(MISSION_AUTO_PATH, j::autoPath);
		s.reply(OFFLINE_LIST, (ss, in, out) -> {
			int npc = in.getInt();
			List<World.Quest> list = new ArrayList<>();
			for (World.Quest q : World.MISSIONS) {
				if (q.offline && q.npc == npc) {
					list.add(q);
				}
			}
			out.putByte((byte) list.size());
			for (World.Quest q : list) {
				out.putBytes(mission(q, 0));
			}
		});
		s.reply(CHALLENGE_VIEW, (ss, in, out) -> {
			challenge(out, ss.actor());
			out.putInt(12); // the refresh is paid in money2
			out.putInt(World.CHALLENGE_PRICE);
			out.putByte((byte) ss.actor().challengeCount);
			out.putByte((byte) World.CHALLENGE_MAX);
		});
		s.reply(CHALLENGE_ACCEPT, j::challengeAccept);
		s.reply(CHALLENGE_SUBMIT, (ss, in, out) -> {
			State.Actor c = ss.actor();
			if (!c.challenge || c.challengeKills < World.CHALLENGE_NEED) {
				throw new StubServer.Refused(c.challenge ? "Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn ch\u01b0a ho\u00e0n th\u00e0nh!"
						: "Ch\u01b0a nh\u1eadn nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn!");
			}
			c.challenge = false;
			c.challengeCount++;
			j.reward(out, c, 0, World.CHALLENGE_MONEY2, World.CHALLENGE_EXP, 0);
		});
		s.reply(CHALLENGE_GIVE_UP, (ss, in, out) -> {
			State.Actor c = ss.actor();
			if (!c.challenge) {
				throw new StubServer.Refused("Ch\u01b0a nh\u1eadn nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn!");
			}
			c.challenge = false;
			c.challengeWait = System.currentTimeMillis() + World.CHALLENGE_WAIT;
		});
	}

	// ---- battles the server plays

	/** int group id. Reply: the battle's units (units). */
	void enter(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		int[] g = World.group(in.getInt());
		if (g == null) {
			throw new StubServer.Refused("Kh\u00f4ng t\u00ecm th\u1ea5y nh\u00f3m qu\u00e1i v\u1eadt!");
		}
		Fight f = new Fight();
		synchronized (this) {
			f.id = nextId++;
		}
		f.fighter = c;
		Unit me = new Unit();
		me.actor = c;
		me.hp = Math.max(1, c.hp);
		me.hpMax = c.hpMax;
		me.mp = c.mp;
		me.mpMax = c.mpMax;
		f.units.add(me);
		for (int i = 1; i < g.length; i++) {
			Unit u = new Unit();
			u.pos = (byte) (Battle.ENEMY_START + i - 1);
			u.monster = g[i];
			u.hp = u.hpMax = World.MONSTER_HP;
			f.units.add(u);
		}
		fights.put(c.id, f);
		units(out, f);
	}

	/** int the character watched. Reply: its battle's units. */
	void see(StubServer.Session s, Message in, Message out) {
		s.actor();
		Fight f = fights.get(in.getInt());
		if (f == null || f.result != Battle.RESULT_NONE) {
			throw new StubServer.Refused("Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng \u1edf trong tr\u1eadn \u0111\u1ea5u!");
		}
		units(out, f);
	}

	/** MsgHandler's ENTER_REMOTE_BATTLE reply: long battle id, byte n, n x parseBattleModel. */
	static void units(Message out, Fight f) {
		out.putLong(f.id);
		out.putByte((byte) f.units.size());
		for (Unit u : f.units) {
			if (u.actor != null) {
				State.Actor c = u.actor;
				out.putByte((byte) 3);
				out.putInt(c.id);
				out.putString(c.name);
				out.putInt(c.job * 10 + c.sex);
				out.putInt(Writers.weaponId(c));
				out.putInt(0);
				out.putByte(c.level);
				out.putInt(u.hp);
				out.putInt(u.hpMax);
				out.putInt(u.mp);
				out.putInt(u.mpMax);
			} else {
				out.putByte((byte) 2);
				Writers.monster(out);
			}
			out.putByte(u.pos);
		}
	}

	/**
	 * long battle id, int round, byte command, byte target, int skill id or bag slot. The fighter's
	 * command plays a round; a watcher gets the state as it is. Reply: Battle.readRound's layout.
	 */
	void round(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		long id = in.getLong();
		in.getInt();
		byte cmd = in.getByte(), target = in.getByte();
		int use = in.getInt();
		Fight f = null;
		for (Fight x : fights.values()) {
			if (x.id == id) {
				f = x;
			}
		}
		if (f == null) {
			throw new StubServer.Refused("Tr\u1eadn \u0111\u1ea5u \u0111\u00e3 k\u1ebft th\u00fac!");
		}
		List<byte[]> actions = new ArrayList<>();
		synchronized (f) {
			if (f.fighter == c && f.result == Battle.RESULT_NONE) {
				play(f, cmd, target, use, actions);
			}
			out.putByte(f.result);
			out.putByte((byte) f.round);
			out.putInt(ROUND_TIME);
			out.putInt(0);
			out.putByte((byte) f.units.size());
			for (Unit u : f.units) {
				out.putByte(u.pos);
				out.putInt(u.hp);
				out.putInt(u.mp);
				out.putInt(0);
			}
		}
		out.putByte((byte) actions.size());
		for (byte[] a : actions) {
			out.putBytes(a);
		}
	}

	/** The fighter's command (attack, skill, item; else none), then each monster standing hits the fighter. */
	void play(Fight f, byte cmd, int target, int use, List<byte[]> actions) {
		f.round++;
		Unit me = f.units.get(0);
		State.Actor c = f.fighter;
		if (cmd == Battle.CMD_ITEM) {
			for (State.Item it : c.bag.toArray(new State.Item[0])) {
				if (it.slot == use && !it.isWeapon()) {
					int heal = it.value1 == Define.POWER_HP ? Math.min(it.value2, me.hpMax - me.hp) : 0;
					me.hp += heal;
					take(c, it);
					actions.add(action(me.pos, me.pos, heal));
				}
			}
		} else if (cmd == Battle.CMD_ATTACK || cmd == Battle.CMD_SKILL) {
			Unit t = null;
			for (Unit u : f.units) {
				if (u.actor == null && u.hp > 0 && (t == null || u.pos == target)) {
					t = u;
				}
			}
			boolean skill = false;
			for (State.Skill k : c.skills) {
				skill |= cmd == Battle.CMD_SKILL && k.id == use && me.mp >= SKILL_MP;
			}
			if (t != null) {
				State.Item w = null;
				for (State.Item x : c.bag) {
					if (x.slot == PlayerBag.POS_WEAPON) {
						w = x;
					}
				}
				int dmg = w == null ? 1 : w.value1 + state.random.nextInt(w.value2 - w.value1 + 1);
				if (skill) {
					me.mp -= SKILL_MP;
					dmg *= 2;
				}
				t.hp = Math.max(0, t.hp - dmg);
				actions.add(action(me.pos, t.pos, -dmg));
			}
		}
		boolean standing = false;
		for (Unit u : f.units) {
			if (u.actor == null && u.hp > 0 && me.hp > 0) {
				standing = true;
				int dmg = World.MONSTER_ATK_MIN + state.random.nextInt(World.MONSTER_ATK_MAX - World.MONSTER_ATK_MIN + 1);
				me.hp = Math.max(0, me.hp - dmg);
				actions.add(action(u.pos, me.pos, -dmg));
			}
		}
		f.result = !standing ? Battle.RESULT_WIN : me.hp <= 0 ? Battle.RESULT_LOSE : Battle.RESULT_NONE;
		if (f.result != Battle.RESULT_NONE) {
			c.hp = Math.max(1, me.hp);
			c.mp = me.mp;
			for (int i = 1; f.result == Battle.RESULT_WIN && i < f.units.size(); i++) {
				killed(c, f.units.get(i).monster);
			}
		}
	}

	/** Control.fromBytes: byte actor position, short animation, byte 1, the effect on the target (byte pos, int value, int status, short). */
	static byte[] action(byte from, byte to, int value) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (DataOutputStream d = new DataOutputStream(b)) {
			d.writeByte(from);
			d.writeShort(0);
			d.writeByte(1);
			d.writeByte(to);
			d.writeInt(value);
			d.writeInt(0);
			d.writeShort(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	/** One of the item used up. */
	static void take(State.Actor c, State.Item it) {
		if (--it.count <= 0) {
			c.bag.remove(it);
		}
	}

	/** A monster of id killed by c: the kill goals of its missions and of the challenge mission advance. */
	static void killed(State.Actor c, int monster) {
		for (Map.Entry<Short, Integer> e : c.missions.entrySet()) {
			if (World.mission(e.getKey()).monster == monster) {
				e.setValue(Math.min(127, e.getValue() + 1));
			}
		}
		if (c.challenge && monster == World.MONSTER_ID) {
			c.challengeKills++;
		}
	}

	/** int group, boolean won. Reply: processMissionReward's layout, what a win over the group gives. */
	void localEnd(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		int[] g = World.group(in.getInt());
		boolean won = in.getBoolean() && g != null;
		int n = won ? g.length - 1 : 0;
		for (int i = 1; i <= n; i++) {
			killed(c, g[i]);
		}
		reward(out, c, n * World.MONSTER_MONEY, 0, n * World.MONSTER_EXP, won ? 1 : 0);
	}

	/**
	 * Gives c money1, money2, exp (a level each level x 100 exp) and potions; writes
	 * MsgHandler.processMissionReward's layout: int money1..3 gained, int exp, byte level, int exp max, byte n
	 * x (short count gained, the slot's item).
	 */
	void reward(Message out, State.Actor c, int money1, int money2, int exp, int potions) {
		c.money1 += money1;
		c.money2 += money2;
		c.exp += exp;
		while (c.exp >= c.expMax()) {
			c.exp -= c.expMax();
			c.level++;
		}
		out.putInt(money1);
		out.putInt(money2);
		out.putInt(0);
		out.putInt(c.exp);
		out.putByte(c.level);
		out.putInt(c.expMax());
		if (potions <= 0) {
			out.putByte((byte) 0);
			return;
		}
		State.Item it = null;
		short slot = (short) com.hz.core.PlayerBag.BAG_START;
		for (State.Item x : c.bag) {
			if (x.id == World.POTION_ID) {
				it = x;
			}
			if (x.slot >= slot) {
				slot = (short) (x.slot + 1);
			}
		}
		if (it == null) {
			it = World.potion(slot, (short) 0);
			c.bag.add(it);
		}
		it.count += potions;
		out.putByte((byte) 1);
		out.putShort((short) potions);
		Writers.item(out, it);
	}

	// ---- NPC missions

	/** short mission id, int NPC id. Reply: byte result (below 0: String reason). */
	void accept(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		World.Quest q = World.mission(in.getShort());
		int npc = in.getInt();
		boolean country = q != null && Countries.mission(q.id) != null; // offered by the list of its NPC (0), if published
		String no = q == null || q.offline || (country ? c.country == null || !c.country.published.contains((int) q.id) || npc != 0 && npc != q.npc
				: q.npc != npc) ? "Kh\u00f4ng c\u00f3 nhi\u1ec7m v\u1ee5 n\u00e0y!"
				: c.missions.containsKey(q.id) ? "\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5 n\u00e0y!"
				: c.finished.contains(q.id) ? "Nhi\u1ec7m v\u1ee5 \u0111\u00e3 ho\u00e0n th\u00e0nh!" : null;
		if (refuse(out, no)) {
			return;
		}
		c.missions.put(q.id, 0);
		out.putByte((byte) 0);
	}

	/** short mission id, int NPC id (0 a one-key hand-in). Reply: byte result (below 0: String reason), the reward. */
	void submit(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		World.Quest q = World.mission(in.getShort());
		int npc = in.getInt();
		Integer kills = q == null ? null : c.missions.get(q.id);
		String no = kills == null ? "Ch\u01b0a nh\u1eadn nhi\u1ec7m v\u1ee5 n\u00e0y!"
				: npc != q.npc && !(npc == 0 && ((q.setting & Mission.SETTING_ONE_KEY) != 0 || Countries.mission(q.id) != null)) ? "H\u00e3y tr\u1ea3 nhi\u1ec7m v\u1ee5 cho ng\u01b0\u1eddi giao!"
				: kills < q.need ? "Nhi\u1ec7m v\u1ee5 ch\u01b0a ho\u00e0n th\u00e0nh!" : null;
		if (refuse(out, no)) {
			return;
		}
		c.missions.remove(q.id);
		c.finished.add(q.id);
		out.putByte((byte) 0);
		reward(out, c, q.money1, q.money2, q.exp, q.potions);
	}

	/**
	 * short mission id. Reply (GameWorld.doAutoMove): an empty data block, byte result (below 0:
	 * String reason), byte n, n x (byte gx, byte gy): the walk to the monster to kill, or, the goal
	 * reached, to the NPC taking it.
	 */
	void autoPath(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		World.Quest q = World.mission(in.getShort());
		out.putInt(0);
		Integer kills = q == null ? null : c.missions.get(q.id);
		World.Map map = World.map(c.map);
		World.Npc to = null;
		for (World.Npc n : map.npcs) {
			int[] g = World.group(n.group);
			if (kills != null && (kills >= q.need ? n.id == q.npc : n.type == 1 && g != null && g[1] == q.monster)) {
				to = to == null ? n : to;
			}
		}
		if (refuse(out, kills == null ? "Ch\u01b0a nh\u1eadn nhi\u1ec7m v\u1ee5 n\u00e0y!" : to == null ? "Kh\u00f4ng t\u00ecm th\u1ea5y \u0111\u01b0\u1eddng!" : null)) {
			return;
		}
		out.putByte((byte) 0);
		Writers.walk(out, c, to);
	}

	/** Writes the refusal (byte -1, String reason) when there is one. */
	static boolean refuse(Message out, String reason) {
		if (reason != null) {
			out.putByte((byte) -1);
			out.putString(reason);
		}
		return reason != null;
	}

	/** Mission.fromBytes' block of q with kills made: its one kill goal (Condition type 2) and reward. */
	static byte[] mission(World.Quest q, int kills) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (DataOutputStream d = new DataOutputStream(b)) {
			d.writeShort(q.id);
			d.writeUTF(q.name);
			d.writeUTF(q.desc);
			d.writeInt(q.setting);
			d.writeInt(q.npc);
			d.writeInt(q.npc);
			d.writeUTF("Ch\u01b0a di\u1ec7t \u0111\u1ee7 " + World.MONSTER_NAME + ", quay l\u1ea1i sau nh\u00e9!");
			d.writeInt(q.exp);
			d.writeInt(q.money1);
			d.writeInt(q.money2);
			d.writeInt(0);
			d.writeByte(q.potions > 0 ? 1 : 0);
			if (q.potions > 0) { // Item.fromMissionBytes
				State.Item p = World.potion((short) 0, (short) q.potions);
				d.writeShort(p.id);
				d.writeByte(q.potions);
				d.writeUTF(p.name);
				d.writeByte(2);
				d.writeByte(1);
			}
			d.writeByte(0); // no accept condition
			ByteArrayOutputStream goal = new ByteArrayOutputStream();
			DataOutputStream g = new DataOutputStream(goal);
			g.writeShort(q.monster);
			g.writeUTF(World.MONSTER_NAME);
			g.writeByte(q.need);
			g.writeByte(kills);
			d.writeByte(1);
			d.writeByte(2);
			d.writeByte(0);
			d.writeByte(goal.size());
			d.write(goal.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	/** Mission.finishFlags: short n, n x long (bit id % 64 of word id / 64). */
	static void finishFlags(Message m, State.Actor c) {
		long[] words = new long[c.finished.isEmpty() ? 0 : c.finished.last() / 64 + 1];
		for (short id : c.finished) {
			words[id / 64] |= 1L << (id % 64);
		}
		m.putShort((short) words.length);
		for (long w : words) {
			m.putLong(w);
		}
	}

	// ---- the challenge mission

	/** boolean refresh (paid: ends the wait). Reply: int money1, int money2 after it, the mission block. */
	void challengeAccept(StubServer.Session s, Message in, Message out) {
		State.Actor c = s.actor();
		boolean paid = in.getBoolean();
		long now = System.currentTimeMillis();
		if (paid && c.money2 < World.CHALLENGE_PRICE) {
			throw new StubServer.Refused("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!");
		}
		if (c.challenge || c.challengeCount >= World.CHALLENGE_MAX || (!paid && c.challengeWait > now)) {
			throw new StubServer.Refused("Kh\u00f4ng th\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn l\u00fac n\u00e0y!");
		}
		if (paid) {
			c.money2 -= World.CHALLENGE_PRICE;
			c.challengeWait = 0;
		}
		c.challenge = true;
		c.challengeKills = 0;
		out.putInt(c.money1);
		out.putInt(c.money2);
		challenge(out, c);
	}

	/**
	 * RandomMission.fromRandomMission: byte status (2 waiting: long ms left; 3 done for today; 1
	 * under way, 0 to take: String text, byte type 0 (monsters), String monster, short need, short
	 * killed, int exp, int money2, int money3, byte 0 items).
	 */
	static void challenge(Message out, State.Actor c) {
		long left = c.challengeWait - System.currentTimeMillis();
		if (!c.challenge && left > 0) {
			out.putByte(RandomMission.STATUS_WAIT);
			out.putLong(left);
			return;
		}
		if (!c.challenge && c.challengeCount >= World.CHALLENGE_MAX) {
			out.putByte(RandomMission.STATUS_END_1);
			return;
		}
		out.putByte(c.challenge ? RandomMission.STATUS_START_2 : RandomMission.STATUS_START_1);
		out.putString("Ti\u00eau di\u1ec7t qu\u00e1i v\u1eadt quanh l\u00e0ng.");
		out.putByte(RandomMission.TYPE_MONSTER);
		out.putString(World.MONSTER_NAME);
		out.putShort((short) World.CHALLENGE_NEED);
		out.putShort((short) Math.min(World.CHALLENGE_NEED, c.challengeKills));
		out.putInt(World.CHALLENGE_EXP);
		out.putInt(World.CHALLENGE_MONEY2);
		out.putInt(0);
		out.putByte((byte) 0);
	}
}
