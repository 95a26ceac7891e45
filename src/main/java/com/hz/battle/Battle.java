/*
 * Runs one battle on a 34-slot field, either played here or shown from server records. A local
 * battle seeds its Random, fills the monsters to full HP and MP with their AI, and in doRound
 * regenerates units, orders them by speed, lets each act through act, attack, hit and useSkill,
 * then ticks buffers. A remote battle sends each command with sendRemoteRound and shows the reply
 * through readRound and applyRound; the arena stage 70 replays stored records the same way.
 * logic() waits out the effect frames, opens the action, target, skill and item menus whose picks
 * come back in processLayerAction, and calls endBattle once a result is set. paint draws a box and
 * HP bar per slot with the round's numbers above them.
 */
package com.hz.battle;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Buffer;
import com.hz.core.Condition;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MonsterGroup;
import com.hz.core.NewArena;
import com.hz.core.Skill;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

/**
 * A battle of 34 positions: 0..16 the player's side, 17..33 the other side (MonsterGroup). A local
 * battle is played here round by round (doRound), a remote one shows the rounds the server sends
 * (a round request a turn, or the arena's recorded rounds in stage 70). logic()/paint() are the
 * stage-30/70 frame; doRound needs no screen.
 */
public class Battle implements UIListener {
	public static final int POS_NUM = MonsterGroup.POS_NUM, ENEMY_START = MonsterGroup.ENEMY_START;
	/**
	 * A result other than RESULT_NONE is never changed back by checkResult.
	 */
	public static final byte RESULT_NONE = 0, RESULT_WIN = 1, RESULT_LOSE = 2;
	/**
	 * The action menu sends i + 1 for ACTIONS[i], so the order of ACTIONS must match CMD_ATTACK,
	 * CMD_SKILL and CMD_ITEM.
	 */
	public static final byte CMD_NONE = 0, CMD_ATTACK = 1, CMD_SKILL = 2, CMD_ITEM = 3;
	/** frames the effects of a round stay on screen */
	static final int EFFECT_FRAMES = 12;
	/** choice menu sub types */
	static final short MENU_ACTION = 1, MENU_TARGET = 2, MENU_SKILL = 3, MENU_ITEM = 4;
	static final String[] ACTIONS = { "T\u1ea5n c\u00f4ng", "K\u0129 n\u0103ng", "V\u1eadt ph\u1ea9m" };

	/**
	 * Indexed by position; setPlayers writes each unit's position field to match its slot.
	 */
	public Player[] players = new Player[POS_NUM];
	public long battleId;
	public boolean isRemote;
	public MonsterGroup group;
	/** remote: 1 ranked pk, 2 battle, 3 even pk */
	public byte type;
	public byte battleResult;
	/**
	 * Counted up by doRound in a local battle; a remote battle takes it from each round record.
	 */
	public int round;
	/**
	 * Remote only: once the clock passes it, a unit that cannot act sends a watching turn.
	 */
	public long roundEndTime;
	/**
	 * Copied from each round record and only stored.
	 */
	public int waitStatus;
	public int nextBattleGroupID;
	/**
	 * True while a round request is in flight; logic does nothing during that time.
	 */
	boolean remoteWaiting;
	/**
	 * Seeded by createLocalBattle so a given seed gives the same roll sequence; otherwise it is
	 * made unseeded on first use.
	 */
	Random random;
	/** damage each position dealt (monster AI hatred) */
	int[] hate = new int[POS_NUM];
	/** the effects (Controls) of the last round */
	public Vector effectList = new Vector();
	/**
	 * Frames left to show the last round's effects; logic does nothing else until it reaches 0,
	 * and paint draws effects only while it is above 0.
	 */
	int effectCounter;
	/**
	 * Makes endBattle run once only and stops logic after the end.
	 */
	boolean isEnded;
	/**
	 * The next arena record that logic applies in stage 70.
	 */
	int replayIndex;
	/**
	 * The choice menu open now, or null; isMenuOpen also checks that UIHandler still holds it.
	 */
	UIHandler menuUI;
	/** the command waiting for its target */
	byte pendingCmd;
	/**
	 * The Skill picked before its target menu opens; null for a plain attack.
	 */
	Object pendingUse;

	public Battle() {
	}

	public static Battle createLocalBattle(int seed, Player[] list, MonsterGroup group) {
		Battle b = new Battle();
		// Seeding makes the same seed and commands produce the same rolls.
		b.random = new Random(seed);
		b.group = group;
		b.setPlayers(list);
		// Only Monster objects on the enemy side are filled and given AI; players standing there
		// keep their HP and MP.
		for (int i = ENEMY_START; i < POS_NUM; i++) {
			if (b.players[i] instanceof Monster) {
				Monster m = (Monster) b.players[i];
				// a monster enters at full HP and MP
				m.hp = m.get(29);
				m.mp = m.get(30);
				MonsterAI ai = MonsterAI.createMonsterAI(m.id);
				if (ai != null) {
					m.setAI(ai);
				}
				m.checkBattleMsg();
			}
		}
		return b;
	}

	/** A battle the server plays (group unused there, kept for the caller's signature). */
	public static Battle createRemoteBattle(long id, Player[] list, MonsterGroup group) {
		Battle b = new Battle();
		b.battleId = id;
		b.isRemote = true;
		b.group = group;
		b.setPlayers(list);
		// Setting it to now lets the first watching turn go out at once when the own unit cannot
		// act.
		b.roundEndTime = System.currentTimeMillis();
		return b;
	}

	void setPlayers(Player[] list) {
		// Entries past POS_NUM are ignored. Buffers are dropped without restore, so leftover
		// buffers from an earlier fight lose their bits but their attribute changes stay.
		for (int i = 0; list != null && i < list.length && i < POS_NUM; i++) {
			Player p = list[i];
			players[i] = p;
			if (p != null) {
				p.position = (byte) i;
				p.clearBufferList(false);
			}
		}
	}

	public void setType(byte t) {
		type = t;
	}

	public void setBattleResult(byte r) {
		battleResult = r;
	}

	public void setRemoteWaiting(boolean w) {
		remoteWaiting = w;
	}

	// ---- queries

	int random(int n) {
		if (random == null) {
			random = new Random();
		}
		// Gives 0..n-1; for n of 1 or less it returns 0 without drawing a number.
		return n <= 1 ? 0 : random.nextInt(n);
	}

	static int side(int pos) {
		// Positions below ENEMY_START are side 0, all others side 1.
		return pos < ENEMY_START ? 0 : 1;
	}

	public static boolean isAlive(Player p) {
		// Bit 1 marks a unit that has fled (actMonster sets it), which no longer counts as alive.
		return p != null && !p.isDead() && !p.isBattleStatus(1);
	}

	/** An alive unit stands at pos. */
	public boolean isValidPos(byte pos) {
		return pos >= 0 && pos < POS_NUM && isAlive(players[pos]);
	}

	public Player getPlayer(int pos) {
		return pos >= 0 && pos < POS_NUM ? players[pos] : null;
	}

	/** The alive (or, with dead, the fallen but present) units of a side. */
	public Vector getSideList(int side, boolean dead) {
		Vector v = new Vector();
		// Side 0 covers 0..16 and side 1 covers 17..33. Fled units are left out in both the alive
		// and the fallen lists.
		for (int i = side * ENEMY_START; i < (side + 1) * ENEMY_START && i < POS_NUM; i++) {
			Player p = players[i];
			if (p != null && !p.isBattleStatus(1) && (dead ? p.isDead() : !p.isDead())) {
				v.addElement(p);
			}
		}
		return v;
	}

	/** The unit the local player commands: the own player's position, else 0 in a local battle. */
	public Player getMyUnit() {
		Player me = GameWorld.myPlayer;
		// Both id and type must match, so a unit of another type that shares the id is not taken
		// as the own player.
		for (int i = 0; me != null && i < POS_NUM; i++) {
			if (players[i] != null && players[i].id == me.id && players[i].getType() == me.getType()) {
				return players[i];
			}
		}
		return isRemote ? null : players[0];
	}

	/** Sets battleResult once a side has no unit left standing; true when over. */
	public boolean checkResult() {
		// Enemies are checked first, so a round that empties both sides counts as a win.
		if (battleResult == RESULT_NONE) {
			if (getSideList(1, false).isEmpty()) {
				battleResult = RESULT_WIN;
			} else if (getSideList(0, false).isEmpty()) {
				battleResult = RESULT_LOSE;
			}
		}
		return battleResult != RESULT_NONE;
	}

	public boolean isEndCounter() {
		return effectCounter <= 0;
	}

	// ---- formulas (a's value against b, percent unless said)

	static int rate(int v, int level) {
		// Gives diminishing returns: v = 100 at level 10 gives 100*100/300 = 33, and v of 0 or
		// less gives 0.
		return v <= 0 ? 0 : v * 100 / (v + 100 + 10 * level);
	}

	/**
	 * 1 physical hit, 3 magic hit, 8/9/10 damage cut of a's slash/thrust/magic defence, 14 critical,
	 * 21 block, 22 magic insight, 23/24 physical/magic counter.
	 */
	public int calc(int id, Player a, Player b, Skill skill) {
		// The defender's level scales the attacker's rates, and the attacker's level scales the
		// defender's dodge.
		int lv = b == null ? 0 : b.get(106);
		int dodge = b == null ? 0 : rate(b.get(42), a.get(106));
		switch (id) {
		case 1:
			// For example, hitrate 100 against level 10 gives 33, so 90 + 33 = 123; dodge 20
			// brings it to 103, which is clamped to 100. The result never goes below 5.
			return Tool.sumValue(90 + rate(a.get(43), lv), -dodge, 5, 100);
		case 3:
			// Magic hit is clamped to 5..999 instead of 5..100.
			return Tool.sumValue(90 + rate(a.get(44), lv), -dodge, 5, 999);
		case 8:
		case 9:
		case 10:
			// 31 + id selects index 39, 40 or 41 (def_str, def_agi, def_magic), and the cut is
			// capped at 80.
			return Math.min(80, rate(a.get(31 + id), lv));
		case 14:
			return rate(a.get(45), lv);
		case 21:
			return Math.min(70, rate(a.get(51), lv));
		case 22:
			return rate(a.get(53), lv);
		case 23:
			return Math.min(70, rate(a.get(55), lv));
		case 24:
			return Math.min(70, rate(a.get(56), lv));
		}
		return 0;
	}

	/** Damage cut in thousandths (tough). */
	public static int calTouch(Player p) {
		return p == null ? 0 : p.get(49);
	}

	/** The status resist roll of player against caster's status (wil, thousandths, at most 700). */
	public boolean isWilSuccess(Player player, Player caster, Skill skill) {
		// Wil is counted in thousandths and capped at 700: wil 250 resists on 25% of rolls.
		return random(1000) < Math.min(700, player.get(48));
	}

	/** A fallen unit with buffer 28 comes back with full HP, with 27 with 1 HP (once each). */
	public void checkDie1Hp(Player p, Vector effects) {
		// Only a unit at 0 HP or below is checked.
		if (p == null || p.hp > 0) {
			return;
		}
		// The full-HP buffer is checked first, so with both buffers present only the full-HP one
		// is used and the 1-HP one stays.
		int status = p.isBattleStatus(Define.getBufferBitValue(Define.BUFFER_RESIST_DIE_FULLHP)) ? Define.BUFFER_RESIST_DIE_FULLHP
				: p.isBattleStatus(Define.getBufferBitValue(Define.BUFFER_RESIST_DIE_1HP)) ? Define.BUFFER_RESIST_DIE_1HP : 0;
		if (status != 0) {
			// Removing the buffer clears its bit, so each revival happens once.
			p.removeBufferByStatus((byte) status);
			p.setTabStatus(true, 1 << status);
			p.hp = status == Define.BUFFER_RESIST_DIE_FULLHP ? p.get(29) : 1;
			if (effects != null) {
				effects.addElement(Control.createBattleTargetEffect(p.position, p.hp, 18, 0));
			}
		}
	}

	// ---- a round of a local battle

	/**
	 * Plays one round: the commanded unit does cmd (target position, the Skill or Item used), the
	 * others attack or follow their AI, fastest first; then buffers tick. Returns battleResult.
	 */
	public byte doRound(byte cmd, int target, Object use) {
		// A battle that is already decided is not played again.
		if (checkResult()) {
			return battleResult;
		}
		round++;
		// Only this round's effects are shown.
		effectList.removeAllElements();
		Player me = getMyUnit();
		Vector order = new Vector();
		for (int i = 0; i < POS_NUM; i++) {
			Player p = players[i];
			if (isAlive(p)) {
				// Per-round regeneration from indexes 60/61, which addValue keeps within the
				// maxima.
				p.addValue(2, p.get(60));
				p.addValue(3, p.get(61));
				// A monster's automatic skill fires in this first pass, before the speed order is
				// built.
				if (p instanceof Monster) {
					Monster m = (Monster) p;
					Skill auto = m.getSkillByAI(this, true);
					if (auto != null) {
						useSkill(m, auto, m.getAITargetPos());
					}
				}
				int k = 0;
				// Insertion into a list sorted by falling speed; equal speeds keep position order
				// because >= skips past them. Speeds 5 at 0, 8 at 3 and 5 at 17 give the order 3,
				// 0, 17.
				while (k < order.size() && ((Player) order.elementAt(k)).get(31) >= p.get(31)) {
					k++;
				}
				order.insertElementAt(p, k);
			}
		}
		// The turns stop as soon as a side is wiped out.
		for (int i = 0; i < order.size() && !checkResult(); i++) {
			Player p = (Player) order.elementAt(i);
			// A stunned unit or one with the chao buffer loses its turn.
			if (!isAlive(p) || p.isBattleStatus(Define.getBufferBitValue(Define.BUFFER_STUN)) || p.isBattleStatus(Define.getBufferBitValue(Define.BUFFER_CHAO))) {
				continue;
			}
			if (p == me) {
				act(p, cmd, target, use);
			} else if (p instanceof Monster) {
				actMonster((Monster) p);
			} else {
				// Other non-monster units attack the commanded target only when it is their enemy;
				// otherwise they pass -1 so enemyOf picks one.
				act(p, CMD_ATTACK, side(target) != side(p.position) ? target : -1, null);
			}
		}
		// A buffer tick can drop HP to 0, and checkDie1Hp runs right after it so a revival buffer
		// can catch that fall.
		for (int i = 0; i < POS_NUM && !checkResult(); i++) {
			if (isAlive(players[i])) {
				tickBuffers(players[i]);
				checkDie1Hp(players[i], effectList);
			}
		}
		checkResult();
		effectCounter = EFFECT_FRAMES;
		return battleResult;
	}

	void act(Player p, byte cmd, int target, Object use) {
		// A skill needs enough MP and HP and no block-skill or silence bit; if any of these fails,
		// the unit makes a plain attack at the same target.
		if (cmd == CMD_SKILL && use instanceof Skill) {
			Skill s = (Skill) use;
			if (s.useMP <= p.get(3) && s.isEnoughHP(p) && !p.isBattleStatus(Define.getBufferBitValue(Define.BUFFER_BLOCK_SKILL))
					&& !p.isBattleStatus(Define.getBufferBitValue(Define.BUFFER_SILENCE))) {
				useSkill(p, s, target);
				return;
			}
		} else if (cmd == CMD_ITEM && use instanceof Item) {
			useItem(p, (Item) use, target);
			return;
		}
		attack(p, target);
	}

	void actMonster(Monster m) {
		Skill s = m.getSkillByAI(this, false);
		// The target is read after getSkillByAI, which chose it. A fleeing monster gets bit 1,
		// which removes it from every side list and from the kill count.
		if (m.getAITargetPos() == MonsterAI.POS_ESCAPE) {
			m.setBattleStatus(1);
			effectList.addElement(Control.createBattleTargetEffect(m.position, 0, 0x80, 0));
			return;
		}
		if (s != null) {
			useSkill(m, s, m.getAITargetPos());
		} else {
			attack(m, m.getAttackTarget(this));
		}
	}

	/** The first alive unit of the other side, or the AI's pick of the most hated one. */
	byte enemyOf(Player p, int target) {
		// An explicit target is kept only when it is an alive enemy; otherwise the hate-based pick
		// is used, which can be negative when no enemy is left.
		if (target >= 0 && target < POS_NUM && side(target) != side(p.position) && isValidPos((byte) target)) {
			return (byte) target;
		}
		return MonsterAI.selectValueTarget(this, p, Define.AI_HATE_MAX, true);
	}

	/** A plain attack: one hit per attack count. */
	public void attack(Player a, int target) {
		byte t = enemyOf(a, target);
		if (t < 0) {
			return;
		}
		Player d = players[t];
		// At least one hit is made, and the hits stop once the target falls.
		int n = Math.max(1, a.get(35));
		for (int i = 0; i < n && isAlive(d); i++) {
			hit(a, d, a.get(32) >= Define.ATKTYPE_MAGIC, null);
		}
	}

	/** One hit of a on d: hit roll, block or insight, damage cut by defence, critical, counter. */
	void hit(Player a, Player d, boolean magic, Skill skill) {
		// The hit misses if the first roll is at or above the hit chance, or if the defender's
		// block (physical) or insight (magic) roll succeeds; both cases show effect status 1.
		if (random(100) >= calc(magic ? 3 : 1, a, d, null) || random(100) < calc(magic ? 22 : 21, d, a, null)) {
			effectList.addElement(Control.createBattleTargetEffect(d.position, 0, 1, 0));
			return;
		}
		int type = a.get(32);
		// Magic uses atk_magic; an attack type up to ATKTYPE_RANGE_STR uses atk_str, and any other
		// uses atk_agi.
		int atk = magic ? 38 : (type <= Define.ATKTYPE_RANGE_STR ? 36 : 37);
		int min = a.get(73), max = a.get(74);
		// A uniform roll in min..max plus the attack stat: min 10, max 20 and atk 30 give 40..50.
		int dmg = min + random(max - min + 1) + a.get(atk);
		// atk - 28 turns 36, 37 and 38 into calc ids 8, 9 and 10, the matching defence cut: 50
		// with a 20% cut becomes 40.
		dmg -= dmg * calc(atk - 28, d, a, null) / 100;
		if (random(100) < calc(14, a, d, null)) {
			dmg *= 2;
		}
		// The damage is clamped to 1..32767, so every landed hit does at least 1 and fits the
		// short cast below.
		dmg = Tool.sumValue(dmg, 0, 1, 32767);
		Define.processBattlePower(this, d, a, skill, Define.POWER_HP, (short) -dmg, 0, 0, 0, effectList);
		// Hate builds up by the attacker's position and feeds the AI's hate-based target picks.
		hate[a.position] += dmg;
		// On a successful counter roll the attacker takes back% of the damage: 40 damage with back
		// 25 returns 10.
		int back = calc(magic ? 24 : 23, d, a, null);
		if (back > 0 && random(100) < back && isAlive(a)) {
			Define.processBattleHpMpPower(a, 2, -dmg * back / 100, 0, effectList);
		}
	}

	/** The targets of a skill by its area: self, one unit or a whole side (own or other). */
	Vector skillTargets(Player u, Skill s, int target) {
		int area = s.area;
		Vector v = new Vector();
		if (area == Define.SKILL_AREA_MY_SELF || area == Define.SKILL_AREA_MY_OWNER) {
			v.addElement(u);
			return v;
		}
		int mySide = side(u.position);
		int sd;
		// Areas 10..19, 31 and 32 aim at the other side, and 20..29 and 33..38 at the own side;
		// any other area follows the target's side, or the other side when there is no target.
		if ((area >= 10 && area <= 19) || area == 31 || area == 32) {
			sd = 1 - mySide;
		} else if ((area >= 20 && area <= 29) || (area >= 33 && area <= 38)) {
			sd = mySide;
		} else {
			sd = target >= 0 && target < POS_NUM ? side(target) : 1 - mySide;
		}
		// A single-target area keeps a given target only if it is alive and on the right side;
		// otherwise the AI picks by HP, hate or self according to the area.
		if (area == Define.SKILL_AREA_SINGLE || area == Define.SKILL_AREA_ENEMY_SINGLE || area == Define.SKILL_AREA_ME_SIGHLE || (area >= Define.SKILL_AREA_ENEMY_HP_LEAST && area <= Define.SKILL_AREA_ME_HP_MOST)) {
			byte t = (byte) target;
			if (!isValidPos(t) || side(t) != sd) {
				int ai = area == Define.SKILL_AREA_ENEMY_HP_LEAST ? Define.AI_HP_MIN_ENEMY : area == Define.SKILL_AREA_ENEMY_HP_MOST ? Define.AI_HP_MAX_ENEMY
						: area == Define.SKILL_AREA_ME_HP_LEAST ? Define.AI_HP_MIN_FRIEND : area == Define.SKILL_AREA_ME_HP_MOST ? Define.AI_HP_MAX_FRIEND
						: sd == mySide ? Define.AI_SELF : Define.AI_HATE_MAX;
				t = MonsterAI.selectValueTarget(this, u, ai, true);
			}
			if (t >= 0) {
				v.addElement(players[t]);
			}
			return v;
		}
		// A side-wide area takes every alive unit of that side.
		v = getSideList(sd, false);
		if (area == Define.SKILL_AREA_ME_ALL_NO_SELF || area == Define.SKILL_AREA_ALL_NO_SELF) {
			v.removeElement(u);
		}
		return v;
	}

	/** Pays the skill's MP and HP, hits each enemy target once and applies its powers. */
	public void useSkill(Player u, Skill s, int target) {
		// The costs are paid before the targets are chosen, and addValue floors MP and HP at 0.
		u.addValue(3, -s.useMP);
		if (s.useHP > 0) {
			u.addValue(2, -s.useHP);
		}
		Vector v = skillTargets(u, s, target);
		for (int i = 0; i < v.size(); i++) {
			Player t = (Player) v.elementAt(i);
			// Only enemies get the hit roll; the skill's powers below go to every target, own side
			// included, whether the hit landed or not.
			if (side(t.position) != side(u.position)) {
				hit(u, t, s.skillAtkType >= Define.ATKTYPE_MAGIC, s);
			}
			for (int k = 0; k < s.powers.length; k++) {
				Define.processBattlePower(this, t, u, s, s.powers[k], s.values[k], 0, s.round, s.id, effectList);
			}
		}
	}

	/** Uses one of the bag's item on a unit of the own side (dead ones too, for revival). */
	public void useItem(Player u, Item item, int target) {
		// Any present unit of the own side can be the target, fallen ones too; otherwise the user
		// is.
		Player t = target >= 0 && target < POS_NUM && side(target) == side(u.position) && players[target] != null
				? players[target] : u;
		Define.processBattlePower(this, t, u, null, item.power1, item.powerValue1, 0, 0, 0, effectList);
		Define.processBattlePower(this, t, u, null, item.power2, item.powerValue2, 0, 0, 0, effectList);
		// The item is removed and the sync message queued only when it still sits in its bag slot.
		if (u.bag != null && u.bag.getBagItemBySlotPos(item.slotPos) == item) {
			MsgHandler.addSyncMessage(MsgHandler.createPlayerBagMessage((byte) 0, (byte) 3, item, item.slotPos));
			u.bag.removeBagItemByPos(item.slotPos, 1);
		}
	}

	/** Ends a round of p's buffers; ended ones leave the list and their status bit. */
	void tickBuffers(Player p) {
		// Bit 1 is kept, and every other bit is rebuilt from the buffers that go on running.
		int bits = p.battleStatus & 1;
		for (int i = p.bufferList.size() - 1; i >= 0; i--) {
			Buffer b = (Buffer) p.bufferList.elementAt(i);
			if (b.nextRound(p)) {
				p.bufferList.removeElementAt(i);
			} else {
				bits |= Define.getBufferBitValue(b.addStatus);
			}
		}
		p.battleStatus = bits;
	}

	// ---- remote rounds

	/**
	 * A round record: byte result, byte round, int planTime, int waitStatus, byte k,
	 * k x (byte pos, int hp, int mp, int bstatus), byte c, c x Control bytes (as the arena's).
	 */
	public static NewArena readRound(Message msg) {
		// The fields must be read in exactly this order; NewArena serves both as the round record
		// and as each unit's row.
		NewArena r = new NewArena();
		r.result = msg.getByte();
		r.round = msg.getByte();
		r.planTime = msg.getInt();
		r.waitStatus = msg.getInt();
		r.vplayer = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			NewArena u = new NewArena();
			u.pos = msg.getByte();
			u.hp = msg.getInt();
			u.mp = msg.getInt();
			u.bstatus = msg.getInt();
			r.vplayer.addElement(u);
		}
		r.vresultControlList = new Vector();
		n = msg.getByte();
		for (int i = 0; i < n; i++) {
			r.vresultControlList.addElement(Control.fromBytes(msg.getBytes()));
		}
		return r;
	}

	/** Shows a round the server played: the units' new state and the actions' effects. */
	public void applyRound(NewArena r) {
		round = r.round;
		// planTime is in milliseconds from now.
		roundEndTime = System.currentTimeMillis() + r.planTime;
		waitStatus = r.waitStatus;
		for (int i = 0; r.vplayer != null && i < r.vplayer.size(); i++) {
			NewArena u = (NewArena) r.vplayer.elementAt(i);
			Player p = getPlayer(u.pos);
			// Rows for empty positions are skipped.
			if (p != null) {
				p.hp = u.hp;
				p.mp = u.mp;
				p.battleStatus = u.bstatus;
			}
		}
		effectList.removeAllElements();
		// The effects of all Controls are merged into one list for paint.
		for (int i = 0; r.vresultControlList != null && i < r.vresultControlList.size(); i++) {
			Control c = (Control) r.vresultControlList.elementAt(i);
			for (int k = 0; c.effectList != null && k < c.effectList.size(); k++) {
				effectList.addElement(c.effectList.elementAt(k));
			}
		}
		// A record without a result never clears one already set.
		if (r.result != RESULT_NONE) {
			battleResult = r.result;
		}
		effectCounter = EFFECT_FRAMES;
	}

	/** Sends the turn's command (CMD_NONE when only watching) and shows the round of the reply; false without one. */
	boolean sendRemoteRound(byte cmd, int target, int useId) {
		remoteWaiting = true;
		Message msg = MsgHandler.createBattleRoundMsg(battleId, round, cmd, (byte) target, useId);
		// The reply is read only when the request succeeded; without a reply the battle counts as
		// lost.
		boolean played = MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null;
		if (played) {
			applyRound(readRound(msg));
		} else {
			battleResult = RESULT_LOSE;
		}
		remoteWaiting = false;
		return played;
	}

	/** A command from the menu: played here, or sent to the server in a remote battle. */
	public void doCommand(byte cmd, int target, Object use) {
		if (isRemote) {
			// A skill is sent by its id, an item by its bag slot, and anything else as 0.
			int id = use instanceof Skill ? ((Skill) use).id : use instanceof Item ? ((Item) use).slotPos : 0;
			Player owner = getOwner();
			// The item leaves the local bag only after the round was played.
			if (sendRemoteRound(cmd, target, id) && use instanceof Item && owner.bag != null) {
				// the server used it up from the bag it holds
				owner.bag.removeBagItemByPos((short) id, 1);
			}
		} else {
			doRound(cmd, target, use);
		}
	}

	// ---- the stage frame

	public void logic() {
		// The effect frames run out before anything else happens.
		if (effectCounter > 0) {
			effectCounter--;
			return;
		}
		if (isEnded) {
			return;
		}
		// Stage 70 only replays records; no menus open and no commands are sent.
		if (GameCanvas.gStage == 70) {
			// the arena fight's recorded rounds, one after another
			Vector rec = GameCanvas.vNewAreanbattle;
			if (rec != null && replayIndex < rec.size()) {
				applyRound((NewArena) rec.elementAt(replayIndex++));
			} else {
				endBattle();
			}
			return;
		}
		if (battleResult != RESULT_NONE) {
			endBattle();
			return;
		}
		if (remoteWaiting) {
			return;
		}
		Player me = getMyUnit();
		// An alive unit waits for the menu. A remote battle without one sends a watching turn once
		// roundEndTime passes, and a local battle without one plays its rounds on its own.
		if (isAlive(me)) {
			if (!isMenuOpen()) {
				openMenu(MENU_ACTION);
			}
		} else if (isRemote && System.currentTimeMillis() >= roundEndTime) {
			sendRemoteRound(CMD_NONE, -1, 0);
		} else if (!isRemote) {
			doRound(CMD_NONE, -1, null);
		}
	}

	/** Back to the world (or the arena) through GameWorld's after-battle settling. */
	public void endBattle() {
		// The guard keeps a second call, such as from logic in a later frame, from settling twice.
		if (isEnded) {
			return;
		}
		isEnded = true;
		if (menuUI != null) {
			menuUI.close();
			menuUI = null;
		}
		boolean replay = GameCanvas.gStage == 70;
		Player me = GameWorld.myPlayer;
		Player unit = getMyUnit();
		// When the unit that fought is a separate object from the own player, its HP and MP are
		// copied back within the own maxima.
		if (!replay && me != null && unit != null && unit != me) {
			me.hp = Tool.sumValue(unit.hp, 0, 0, me.get(29));
			me.mp = Tool.sumValue(unit.mp, 0, 0, me.get(30));
		}
		String text = battleResult == RESULT_WIN ? "Chi\u1ebfn th\u1eafng!" : "Chi\u1ebfn b\u1ea1i!";
		if (!isRemote) {
			// A local battle takes back the buffers of the player side so their stat changes do
			// not outlast the fight.
			for (int i = 0; i < ENEMY_START; i++) {
				if (players[i] != null) {
					players[i].clearBufferList(true);
				}
			}
			// Without a group no end message is sent, and no reward text is added.
			Message msg = group == null ? null : MsgHandler.createLocalBattleEnd(group.groupId, battleResult == RESULT_WIN);
			if (msg != null && MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
				MsgHandler.processMissionReward(me, 0, msg);
				text += "\n" + msg.getTempSb() + msg.getMsgInfo();
			}
		}
		if (!replay && unit != null) {
			// only a fight the player took part in (not a watched one) wears the equipment
			GameWorld.handleMyPlayerDurability(me != null && me.isDead(), isRemote);
			if (battleResult == RESULT_WIN && me != null) {
				text += countKills(me);
			}
		}
		// Battle data is cleaned only while this battle is still the current one.
		if (GameCanvas.battle == this) {
			GameCanvas.cleanBattleData();
		}
		// An arena replay goes back to stage 68 and shows its stored alert once, then clears it.
		if (replay && GameCanvas.newArena != null) {
			GameWorld.changeStage(68);
			if (!Tool.isNullText(GameCanvas.newArena.alertmsg)) {
				UIHandler.alertMessage(GameCanvas.newArena.alertmsg);
				GameCanvas.newArena.alertmsg = "";
			}
		} else {
			GameCanvas.setWorldShowMsg(null, text);
			// Only a battle the player fought and lost sets battleLost.
			GameCanvas.battleLost = !replay && unit != null && battleResult == RESULT_LOSE;
			GameWorld.changeStage(13);
		}
	}

	/** Each monster fallen here advances the kill goals of the player's missions; their progress lines. */
	String countKills(Player me) {
		StringBuffer sb = new StringBuffer();
		for (int i = ENEMY_START; i < POS_NUM; i++) {
			// Every monster that did not flee counts one kill toward each submit condition of each
			// mission; the conditions write their progress lines into sb.
			for (int k = 0; players[i] instanceof Monster && !players[i].isBattleStatus(1) && me.missionList != null && k < me.missionList.length; k++) {
				Condition[] cs = me.missionList[k] == null ? null : me.missionList[k].submitCondition;
				for (int c = 0; cs != null && c < cs.length; c++) {
					cs[c].updateKilledMonsterNum(players[i].id, 1, sb);
				}
			}
		}
		return sb.length() > 0 ? "\n" + sb : "";
	}

	/** Whose skills and bag the menus offer: the own player in a remote battle, else the commanded unit. */
	Player getOwner() {
		// In a remote battle the menus use the own player's skills and bag even when the unit on
		// the field is another object.
		return isRemote && GameWorld.myPlayer != null ? GameWorld.myPlayer : getMyUnit();
	}

	// ---- the command menus

	boolean isMenuOpen() {
		// A menu that UIHandler has already closed counts as not open, so logic opens the action
		// menu again.
		return menuUI != null && UIHandler.getUIByType(menuUI.getType(), menuUI.getSubType()) == menuUI;
	}

	/** MENU_ACTION, the targets of pendingCmd (MENU_TARGET), the skills or the battle items. */
	void openMenu(short kind) {
		Player me = getMyUnit();
		Vector labels = new Vector();
		Vector data = new Vector();
		if (kind == MENU_ACTION) {
			for (int i = 0; i < ACTIONS.length; i++) {
				labels.addElement(ACTIONS[i]);
				data.addElement(new Integer(i + 1));
			}
		} else if (kind == MENU_TARGET) {
			// A skill with area 20 or above lists the own side, and anything else lists the other
			// side.
			boolean friend = pendingUse instanceof Skill && ((Skill) pendingUse).area >= 20;
			Vector v = getSideList(friend ? side(me.position) : 1 - side(me.position), false);
			for (int i = 0; i < v.size(); i++) {
				Player p = (Player) v.elementAt(i);
				labels.addElement(p.getName() + " " + p.hp + "/" + p.get(29));
				data.addElement(new Integer(p.position));
			}
		} else if (kind == MENU_SKILL) {
			Vector v = Player.getSkillListByType(getOwner().skillList, Skill.TYPE_ACTIVE);
			for (int i = 0; i < v.size(); i++) {
				Skill s = (Skill) v.elementAt(i);
				labels.addElement(s.name + " (MP " + s.useMP + ")");
				data.addElement(s);
			}
		} else {
			me = getOwner();
			// Lists the bag slots from BAG_START through bagEnd inclusive, holding only items
			// usable in battle.
			for (int i = com.hz.core.PlayerBag.BAG_START; me.bag != null && i <= me.bag.bagEnd; i++) {
				Item it = me.bag.getItem(i);
				if (it != null && !it.isNotOperate() && it.isCanUse(Item.CAN_USE_BATTLE)) {
					labels.addElement(it.name + " x" + it.quantity);
					data.addElement(it);
				}
			}
		}
		// With nothing to offer no menu opens; menuUI stays null, so logic shows the action menu
		// again next frame.
		if (labels.isEmpty()) {
			UIHandler.alertMessage("Kh\u00f4ng c\u00f3 l\u1ef1a ch\u1ecdn.");
			return;
		}
		// The menu's sub type is kind, which processLayerAction reads back to know which menu
		// answered.
		menuUI = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), data, GameCanvas.SCREEN_WIDTH * 2 / 3, this, kind, null);
	}

	public void processLayerAction(UIHandler ui, int code) {
		// Code 1 closes the menu; only code 0 with a picked widget is a choice.
		if (code == 1) {
			processLayerClose(ui);
			return;
		}
		if (code != 0 || ui.getActionGWidget() == null) {
			return;
		}
		Object o = ui.getActionGWidget().getObj();
		short kind = (short) ui.getSubType();
		// The menu is closed and forgotten before acting, so a follow-up menu can open and logic
		// does not reopen the old one.
		ui.close();
		menuUI = null;
		if (kind == MENU_ACTION && o instanceof Integer) {
			pendingCmd = (byte) ((Integer) o).intValue();
			pendingUse = null;
			// An attack needs a target, a skill needs a skill choice first, and an item goes to
			// the item list.
			openMenu(pendingCmd == CMD_ATTACK ? MENU_TARGET : pendingCmd == CMD_SKILL ? MENU_SKILL : MENU_ITEM);
		} else if (kind == MENU_TARGET && o instanceof Integer) {
			doCommand(pendingCmd, ((Integer) o).intValue(), pendingUse);
		} else if (kind == MENU_SKILL && o instanceof Skill) {
			pendingUse = o;
			int area = ((Skill) o).area;
			// Only single-target skills ask for a target; all others are sent at once with target
			// -1.
			if (area == Define.SKILL_AREA_SINGLE || area == Define.SKILL_AREA_ENEMY_SINGLE || area == Define.SKILL_AREA_ME_SIGHLE) {
				openMenu(MENU_TARGET);
			} else {
				doCommand(CMD_SKILL, -1, o);
			}
		} else if (kind == MENU_ITEM && o instanceof Item) {
			Player me = getMyUnit();
			// Items are always aimed at the own unit's position.
			doCommand(CMD_ITEM, me == null ? -1 : me.position, o);
		}
	}

	public void processLayerClose(UIHandler ui) {
		ui.close();
		if (ui == menuUI) {
			menuUI = null;
		}
	}

	// ---- drawing: a box, the name and an HP bar a unit, the round's numbers over them

	int[] slot(int pos) {
		int w = GameCanvas.SCREEN_WIDTH, h = GameCanvas.SCREEN_HEIGHT;
		// i is the place within the side: column i / 6, row i % 6, three columns per side.
		// Position 20 gives i 3, column 0, row 3. The enemy side is mirrored from the right edge,
		// and box height is capped at 40.
		int i = pos % ENEMY_START, cw = w / 7, ch = (h - 40) / 6;
		int x = 4 + (i / 6) * cw;
		if (side(pos) == 1) {
			x = w - cw - x;
		}
		return new int[] { x, 24 + (i % 6) * ch, cw - 4, Math.min(ch - 6, 40) };
	}

	public void paint(Graphics g) {
		int w = GameCanvas.SCREEN_WIDTH, h = GameCanvas.SCREEN_HEIGHT;
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(f);
		g.setColor(0x203828);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.drawString("Hi\u1ec7p " + round, w / 2, 4, Graphics.TOP | Graphics.HCENTER);
		for (int pos = 0; pos < POS_NUM; pos++) {
			Player p = players[pos];
			if (p == null || p.isBattleStatus(1)) {
				continue;
			}
			int[] r = slot(pos);
			g.setColor(p.isDead() ? 0x505050 : side(pos) == 0 ? 0x3070d0 : 0xc03030);
			g.fillRect(r[0], r[1], r[2], r[3]);
			g.setColor(0xffffff);
			g.drawRect(r[0], r[1], r[2], r[3]);
			String name = p.getName();
			// Drops characters from the end until the name fits the box, always keeping at least
			// one.
			while (name.length() > 1 && f.stringWidth(name) > r[2]) {
				name = name.substring(0, name.length() - 1);
			}
			g.drawString(name, r[0] + 2, r[1] + 2, Graphics.TOP | Graphics.LEFT);
			// max is at least 1 so the bar width never divides by zero.
			int max = Math.max(1, p.get(29));
			g.setColor(0x400000);
			g.fillRect(r[0], r[1] + r[3] + 1, r[2], 3);
			g.setColor(0x00e000);
			// The green width is r[2] times HP over max, with HP clamped to 0..max so the bar
			// never overflows its box.
			g.fillRect(r[0], r[1] + r[3] + 1, r[2] * Tool.sumValue(p.hp, 0, 0, max) / max, 3);
		}
		// Effects are drawn only while the round's frames last, and effects whose position is off
		// the field are skipped.
		for (int i = 0; effectCounter > 0 && i < effectList.size(); i++) {
			Control c = (Control) effectList.elementAt(i);
			if (c.position < 0 || c.position >= POS_NUM) {
				continue;
			}
			int[] r = slot(c.position);
			String s = c.effectStatus == 1 ? "Tr\u01b0\u1ee3t" : c.effectStatus == 0x80 ? "B\u1ecf ch\u1ea1y" : c.value > 0 ? "+" + c.value : "" + c.value;
			g.setColor(c.value > 0 ? 0x60ff60 : 0xffff40);
			// The text rises one pixel each frame as effectCounter counts down from EFFECT_FRAMES.
			g.drawString(s, r[0] + r[2] / 2, r[1] + r[3] / 2 - (EFFECT_FRAMES - effectCounter), Graphics.TOP | Graphics.HCENTER);
		}
		if (battleResult != RESULT_NONE) {
			g.setColor(battleResult == RESULT_WIN ? 0xffd000 : 0xff4040);
			g.drawString(battleResult == RESULT_WIN ? "Th\u1eafng" : "Thua", w / 2, h / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
