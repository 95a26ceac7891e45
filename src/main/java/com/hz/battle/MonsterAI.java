/*
 * Picks a monster's action each turn from its AI rows. createMonsterAI looks the rows up in the
 * shared static aiTable, and getAutoSkill or getBattleSkill walks them in order through choose.
 * choose tests each row with isCondition and, for the first row that fits, resolves the target
 * through selectValueTarget and returns the row's skill. The target lands in targetPos, which is
 * left over from the last choose call, so callers read it after calling one of the two getters.
 */
package com.hz.battle;

import java.util.Hashtable;
import java.util.Vector;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Skill;

/**
 * A monster's AI: its rows of the AI table (String[]{row id, monster id, condition, condition
 * value, target (Define.AI_*), skill id}), grouped by monster id by GameWorld.createMonsterAIHash.
 * The first row whose condition holds picks the action: its target (targetPos) and skill (none:
 * a plain attack).
 */
public class MonsterAI {
	/** targetPos of a monster that runs away (AI 16) */
	public static final byte POS_ESCAPE = -2;

	/** the AI table: monster id -> Vector of rows */
	public static Hashtable aiTable = new Hashtable();

	/**
	 * -1 means no target; every choose call overwrites it, even when no row fits.
	 */
	public byte targetPos = -1;
	Vector rows;

	public MonsterAI(Vector rows) {
		this.rows = rows;
	}

	/** A fresh AI of the monster's rows, null when it has none. */
	public static MonsterAI createMonsterAI(int monsterId) {
		// The key is a boxed Integer, so it must match the key type used when aiTable was filled;
		// a monster with an empty row list also gets null.
		Vector v = aiTable == null ? null : (Vector) aiTable.get(new Integer(monsterId));
		return v == null || v.isEmpty() ? null : new MonsterAI(v);
	}

	/**
	 * Missing columns read as 0, and so does text that is not a number, through Tool.parseInt. A
	 * short row therefore means condition 0 (always true), AI type 0 and skill id 0.
	 */
	static int col(String[] row, int i) {
		return i < row.length ? Tool.parseInt(row[i]) : 0;
	}

	/** Condition 0 none, 1/2 HP below/above v %, 3 v % chance, 4 round above v, 5/6 alive players/monsters above v. */
	boolean isCondition(Battle btl, Monster m, int cond, int v) {
		switch (cond) {
		case Define.CONDITION_HP_BELOW:
			// Compares percentages without dividing: hp 30, get(29) 100, v 50 gives 3000 < 5000,
			// so the condition holds.
			return m.hp * 100 < v * m.get(29);
		case Define.CONDITION_HP_HIGH:
			return m.hp * 100 > v * m.get(29);
		case Define.CONDITION_HELP_RATE:
			return btl.random(100) < v;
		case Define.CONDITION_ROUND:
			return btl.round > v;
		case Define.CONDITION_PLAYER_COUNT:
			return btl.getSideList(0, false).size() > v;
		case Define.CONDITION_MONSTER_COUNT:
			return btl.getSideList(1, false).size() > v;
		}
		// Condition 0 and any unknown code always pass.
		return true;
	}

	/** The first row that fits (auto: rows of an auto skill); sets targetPos and returns the skill. */
	Skill choose(Battle btl, Monster m, boolean auto) {
		for (int i = 0; rows != null && i < rows.size(); i++) {
			String[] row = (String[]) rows.elementAt(i);
			Skill s = m.getSkillByID(col(row, 5));
			// A row is skipped when its skill's auto kind differs from the one asked for. A
			// missing skill counts as not auto, so it can only fit getBattleSkill and returns
			// null, a plain attack. Because of the short-circuit, the chance roll in isCondition
			// only happens once the kind fits.
			if ((s != null && s.type == Skill.TYPE_AUTO) != auto || !isCondition(btl, m, col(row, 2), col(row, 3))) {
				continue;
			}
			int ai = col(row, 4);
			// Row order decides: earlier rows win. Escape skips target selection,
			// AI_RAND_FRIEND_DEAD searches fallen units, and every other type searches living
			// ones.
			targetPos = ai == Define.AI_ESCAPE ? POS_ESCAPE : selectValueTarget(btl, m, ai, ai != Define.AI_RAND_FRIEND_DEAD);
			return s;
		}
		targetPos = -1;
		return null;
	}

	public Skill getAutoSkill(Battle btl, Monster m) {
		return choose(btl, m, true);
	}

	public Skill getBattleSkill(Battle btl, Monster m) {
		return choose(btl, m, false);
	}

	/**
	 * The position the AI type picks for u (Define.AI_*): enemies or friends by hatred, HP or
	 * speed, at random, itself; alive ones (or, without isAlive, fallen ones). -1 when none.
	 */
	public static byte selectValueTarget(Battle btl, Player u, int ai, boolean isAlive) {
		if (btl == null || u == null) {
			return -1;
		}
		if (ai == Define.AI_SELF) {
			return u.position;
		}
		// 1 - mySide takes sides to be 0 and 1.
		int mySide = Battle.side(u.position);
		boolean friend = ai >= Define.AI_HP_MIN_FRIEND && ai <= Define.AI_SPEED_MAX_FRIEND || ai == Define.AI_RAND_FRIEND
				|| ai == Define.AI_RAND_FRIEND_DEAD;
		Vector v;
		// Both sides are merged and u itself is removed, so a unit never picks itself at random
		// here.
		if (ai == Define.AI_RAND_ALL_ALIVE) {
			v = btl.getSideList(0, false);
			Vector o = btl.getSideList(1, false);
			for (int i = 0; i < o.size(); i++) {
				v.addElement(o.elementAt(i));
			}
			v.removeElement(u);
		} else {
			v = btl.getSideList(friend ? mySide : 1 - mySide, !isAlive);
		}
		if (v.isEmpty()) {
			return -1;
		}
		if (ai == Define.AI_RAND_ENEMY || ai == Define.AI_RAND_FRIEND || ai == Define.AI_RAND_FRIEND_DEAD
				|| ai == Define.AI_RAND_ALL_ALIVE) {
			return ((Player) v.elementAt(btl.random(v.size()))).position;
		}
		// odd types want the least, even ones the most (1/2 hatred, 3/4 and 7/8 HP, 5/6 and 9/10 speed)
		boolean most = ai % 2 == 0;
		Player best = null;
		int bestValue = 0;
		for (int i = 0; i < v.size(); i++) {
			Player p = (Player) v.elementAt(i);
			// Types up to AI_HATE_MAX read btl.hate by position, the HP types read hp, and the
			// rest read get(31).
			int value = ai <= Define.AI_HATE_MAX ? btl.hate[p.position]
					: (ai == Define.AI_HP_MIN_ENEMY || ai == Define.AI_HP_MAX_ENEMY || ai == Define.AI_HP_MIN_FRIEND || ai == Define.AI_HP_MAX_FRIEND) ? p.hp : p.get(31);
			// The comparison is strict, so ties keep the first unit found: with values 5, 9, 9 and
			// most set, the first 9 wins.
			if (best == null || (most ? value > bestValue : value < bestValue)) {
				best = p;
				bestValue = value;
			}
		}
		return best.position;
	}

	/** The rows as text: condition, target and skill. */
	public String getInfo() {
		StringBuffer sb = new StringBuffer("AI:");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			String[] row = (String[]) rows.elementAt(i);
			// The condition text gets the value filled in by Utilities.manageString; the skill id
			// is only appended when it is above 0.
			sb.append("\n").append(Utilities.manageString(Define.getMonsterAIConditionString((byte) col(row, 2)), "" + col(row, 3)));
			sb.append(", ").append(Define.getMonsterAIString((byte) col(row, 4)));
			if (col(row, 5) > 0) {
				sb.append(", ").append(col(row, 5));
			}
		}
		return sb.toString();
	}
}
