package stubserver;

/** The fixed data of the stand-in world: the server lines, the start map with its NPCs, the start kit. */
class World {

	static final String AREA_NAME = "M\u00e1y ch\u1ee7 th\u1eed";
	/** Lines: id, name. */
	static final short[] LINE_IDS = { 1, 2 };
	static final String[] LINE_NAMES = { "Tuy\u1ebfn 1", "Tuy\u1ebfn 2" };

	static final int START_MAP = 1, START_GX = 10, START_GY = 7;
	static final String START_MAP_NAME = "L\u00e0ng Kh\u1edfi \u0110\u1ea7u";
	static final int MAP_COLS = 20, MAP_ROWS = 14;
	/** The only monster model and its group (type 0, the monster in place 0), fought by the start map's monster NPC. */
	static final int MONSTER_ID = 9001, GROUP_ID = 1;
	static final String MONSTER_NAME = "Slime";

	/** An NPC that talks: id, name, gx, gy, icon, welcome text, shops (kind, id, label); a monster (npcType 1) with a group. */
	static class Npc {
		final int id, icon;
		int group;
		final String name, welcome;
		final byte gx, gy;
		final byte[] shopKinds;
		final short[] shopIds;
		final String[] shopNames;

		Npc(int id, String name, int gx, int gy, int icon, String welcome, byte[] kinds, short[] ids, String[] names) {
			this.id = id;
			this.name = name;
			this.gx = (byte) gx;
			this.gy = (byte) gy;
			this.icon = icon;
			this.welcome = welcome;
			shopKinds = kinds;
			shopIds = ids;
			shopNames = names;
		}
	}

	static final Npc[] START_NPCS = {
			new Npc(101, "Tr\u01b0\u1edfng l\u00e0ng", 8, 4, 1, "Ch\u00e0o m\u1eebng \u0111\u1ebfn L\u00e0ng Kh\u1edfi \u0110\u1ea7u!",
					new byte[0], new short[0], new String[0]),
			new Npc(102, "Th\u01b0\u01a1ng nh\u00e2n", 13, 4, 2, "Mu\u1ed1n mua g\u00ec n\u00e0o?",
					new byte[] { 0 }, new short[] { 1 }, new String[] { "Mua b\u00e1n" }),
			monster(201, MONSTER_NAME, 10, 10, GROUP_ID) };

	static Npc monster(int id, String name, int gx, int gy, int group) {
		Npc n = new Npc(id, name, gx, gy, 0, "", new byte[0], new short[0], new String[0]);
		n.group = group;
		return n;
	}

	/** The start map's cells, row by row: a wall (1) around a free field (0). */
	static byte[] startCells() {
		byte[] cells = new byte[MAP_COLS * MAP_ROWS];
		for (int y = 0; y < MAP_ROWS; y++) {
			for (int x = 0; x < MAP_COLS; x++) {
				cells[y * MAP_COLS + x] = (byte) (x == 0 || y == 0 || x == MAP_COLS - 1 || y == MAP_ROWS - 1 ? 1 : 0);
			}
		}
		return cells;
	}

	/** A new character's equipment, bag and skill: a wooden sword worn, 5 HP potions, one attack skill; then the item jobs' kit. */
	static void giveStartKit(State.Actor c) {
		c.bag.add(new State.Item(1001, (byte) 13, "Ki\u1ebfm g\u1ed7", "Ki\u1ebfm c\u1ee7a ng\u01b0\u1eddi m\u1edbi", (short) 8,
				(short) 1, (short) 3, (short) 6, 10));
		c.bag.add(new State.Item(2001, (byte) 27, "B\u00ecnh HP nh\u1ecf", "H\u1ed3i 50 HP", (short) 30, (short) 5,
				(short) 49, (short) 50, 5));
		c.skills.add(new State.Skill(1, "\u0110\u00f2n m\u1ea1nh", "G\u00e2y th\u00eam s\u00e1t th\u01b0\u01a1ng"));
		ItemJobs.giveKit(c);
	}
}
