/*
 * Holds the in-memory country and alliance records that the country handlers read and change.
 * Country keeps one country's settings, treasury, building levels, daily command uses, store,
 * published missions and wars, while the two maps keyed by id hold every country and league.
 * Countries and leagues draw their ids from the shared nextId, wars take nextWar and stored items
 * take nextUid. leave drops a member; when the country is left empty it is removed along with its
 * league membership, and otherwise the earliest remaining member is crowned if no king is left.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's countries and alliances (a plain stand-in, no game rules beyond what a
 * reply needs): each country's settings, members, applicants, treasury, buildings, command books,
 * store, published missions, soldiers and wars; and the fixed country data (buildings, exchanges,
 * missions).
 */
class Countries {

	/** Ranks (Define.rankText): 1 king, 2 chancellor, 3 marshal, 4 general, 7 commoner. */
	static final byte KING = 1, COMMONER = 7;
	/** Country.STATUS_NORMAL, STATUS_INACTIVE. */
	static final byte NORMAL = 1, INACTIVE = 2;
	/** Activation costs 200 of money kind 11 (Country.ACTIVATE_MONEY). */
	static final int ACTIVATE_PRICE = 200;
	/** The buildings (Define.buildingText 1..6): palace, barracks, houses, wood, stone and iron works. */
	static final int BUILDINGS = 6;
	/** The command books 1..10 (Country.getComandList). */
	static final int COMMANDS = 10;
	/** Exchange rows of the three groups: id, item given, count, item got, count (1000 wood, 1001 stone, 1002 iron). */
	static final short[][][] EXCHANGES = { { { 1, 1000, 10, 1001, 5 }, { 2, 1000, 10, 1002, 5 } },
			{ { 3, 1001, 10, 1000, 5 }, { 4, 1001, 10, 1002, 5 } }, { { 5, 1002, 10, 1000, 5 }, { 6, 1002, 10, 1001, 5 } } };
	/** The day's country missions: id, name, text, reward money1 (Mission.fromBytes). */
	static final Object[][] MISSIONS = { { 3001, "Tu\u1ea7n tra bi\u00ean gi\u1edbi", "\u0110i tu\u1ea7n tra quanh l\u00e0ng.", 20 },
			{ 3002, "V\u1eadn l\u01b0\u01a1ng th\u1ea3o", "Ch\u1edf l\u01b0\u01a1ng th\u1ea3o v\u1ec1 qu\u00e2n doanh.", 30 } };
	/** The country mission id as a quest (NPC 103 gives and takes it, no goal, 50 exp and the row's money1), or null. */
	static World.Quest mission(int id) {
		for (Object[] r : MISSIONS) {
			if ((Integer) r[0] == id) {
				return new World.Quest(id, (String) r[1], (String) r[2], 0, 103, 0, 0, 50, (Integer) r[3], 0, 0, false);
			}
		}
		return null;
	}
	/** A war declaration costs army and command books; a forced attack also gold (money1) of the treasury. */
	static final int WAR_ARMY = 50, WAR_BOOKS = 1, WAR_COMMAND_MONEY1 = 20;
	/** The warnings a winner sends the beaten country's people. */
	static final String[] WARNINGS = { "H\u00e3y bi\u1ebft th\u00e2n ph\u1eadn k\u1ebb b\u1ea1i tr\u1eadn!", "L\u1ea7n sau \u0111\u1eebng h\u00f2ng th\u1eafng!" };
	/** The war buildings: position, name text. */
	static final String[] WAR_BUILDS = { "C\u1ed5ng th\u00e0nh", "Th\u00e1p canh" };

	static class Country {
		int id;
		String name, affiche = "";
		long created = System.currentTimeMillis();
		byte status = INACTIVE;
		int tax, fee1, fee3;
		boolean recruit = true, notify;
		/** the members in order of joining (the first is the founder) and the applicants */
		final List<State.Actor> members = new ArrayList<>(), applicants = new ArrayList<>();
		/** soldiers and soldier applicants */
		final List<State.Actor> soldiers = new ArrayList<>(), soldierApplicants = new ArrayList<>();
		byte scale;
		int prosperity, army = 100, populace = 500, freeLand = 20;
		short books = 20;
		int money1 = 100, money2, money3 = 1000, wood = 200, stone = 200, iron = 200;
		byte freeBuild = 3, issuePoint = 3;
		/** levels of buildings 1..BUILDINGS (index id - 1) */
		final byte[] buildings = { 1, 1, 0, 0, 0, 0 };
		final byte[] warBuilds = { 1, 1 };
		/** per command 1..10: used today, uses left */
		final boolean[] cooled = new boolean[COMMANDS];
		final int[] left = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
		final List<StoreItem> store = new ArrayList<>();
		/** the mission ids published today */
		final List<Integer> published = new ArrayList<>();
		League league;
		/** a war declared on this country and not answered yet, and the wars fought */
		War declared;
		final List<War> wars = new ArrayList<>();
		short warCount;

		State.Actor king() {
			for (State.Actor a : members) {
				if (a.countryRank == KING) {
					return a;
				}
			}
			return null;
		}

		int prosperityMax() {
			return 1000 * (scale + 1);
		}

		/** The treasury pays the next level of building id when it can. */
		boolean pay(int id) {
			int l = buildings[id - 1] + 1;
			if (money1 < 10 * l || money3 < 100 * l || wood < 20 * l || stone < 20 * l || iron < 20 * l
					|| (buildings[id - 1] == 0 && freeLand < 1)) {
				return false;
			}
			money1 -= 10 * l;
			money3 -= 100 * l;
			wood -= 20 * l;
			stone -= 20 * l;
			iron -= 20 * l;
			freeLand -= buildings[id - 1] == 0 ? 1 : 0;
			return true;
		}
	}

	/** An item put in a country's store: its uid, the contribution asked, the item. */
	static class StoreItem {
		long uid;
		int honor;
		State.Item item;
	}

	/** A war: attacker, defender, the money put in, drill or not, answered (1 agree, 2 refuse, 0 not yet). */
	static class War {
		int id, m1, m3;
		Country attacker, defender;
		boolean drill;
		int answer;
		String time, warning;
		/** when the warning was sent (ms) */
		long warned;
	}

	static class League {
		int id;
		String name;
		/** the owner first */
		final List<Country> members = new ArrayList<>(), applicants = new ArrayList<>();
	}

	final Map<Integer, Country> countries = new LinkedHashMap<>();
	final Map<Integer, League> leagues = new LinkedHashMap<>();
	int nextId = 1, nextWar = 1;
	long nextUid = 1;

	Country get(int id) {
		return countries.get(id);
	}

	Country byName(String name) {
		for (Country c : countries.values()) {
			if (c.name.equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	/** Takes a from its country (a leaver or a kicked member); the last one out ends the country. */
	void leave(State.Actor a) {
		Country c = a.country;
		c.members.remove(a);
		c.soldiers.remove(a);
		a.country = null;
		a.countryRank = 0;
		if (c.members.isEmpty()) {
			countries.remove(c.id);
			if (c.league != null) {
				c.league.members.remove(c);
			}
		} else if (c.king() == null) {
			c.members.get(0).countryRank = KING;
		}
	}
}
