/*
 * Feeds two AI rows to GameWorld.createMonsterAIHash, installs the result as the static
 * MonsterAI.aiTable, and checks that getSkillByAI sets the attack target from whichever row's
 * condition holds. tearDown replaces the table so later tests start empty.
 */
package com.hz.battle;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.main.GameWorld;

public class MonsterAITest {

	@After
	public void tearDown() {
		MonsterAI.aiTable = new Hashtable();
	}

	@Test
	public void monsterAiRowsPickTheTargetByCondition() {
		Vector rows = new Vector();
		rows.addElement(new String[] { "1", "1", "1", "50", "3", "0" }); // HP below 50%: weakest enemy
		rows.addElement(new String[] { "2", "1", "0", "0", "4", "0" }); // else: strongest enemy
		MonsterAI.aiTable = GameWorld.createMonsterAIHash(rows);
		Player[] list = new Player[Battle.POS_NUM];
		list[0] = BattleTest.fighter(100, 1);
		list[1] = BattleTest.fighter(20, 1);
		Monster m = BattleTest.monster(100, 1);
		list[Battle.ENEMY_START] = m;
		Battle b = Battle.createLocalBattle(1, list, null);
		m.getSkillByAI(b, false);
		assertEquals(0, m.getAttackTarget(b));
		// 40 of 100 is below the first row's 50%, so the target becomes the weaker fighter in slot
		// 1, who has 20 hp.
		m.hp = 40;
		m.getSkillByAI(b, false);
		assertEquals(1, m.getAttackTarget(b));
	}
}
