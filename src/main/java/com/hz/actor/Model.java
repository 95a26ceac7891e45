/*
 * Holds the state every shown actor shares, and small helpers on it: status and tab bit sets, team
 * tests, cell-based walking, painting and reading a map model from a message. Position is kept
 * both as a cell (gx, gy) and in pixels (px, py). setPosition sets both, while logicPlayer moves
 * the pixels a few at a time toward the first queued cell and updates the cell only on arrival.
 * The static money helpers act on GameWorld.myPlayer and map array slots 0..2 to money types
 * 11..13.
 */
package com.hz.actor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.core.Define;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

/**
 * Anything shown on the map or in a list: identity, look, country, team, stall and status bits,
 * its cell position and a walk path. Type: 2 monster, 3 player, 4 pet, 5 robot, 6 NPC,
 * 8 mercenary, 9 list entry.
 */
public class Model {

	/** Cell size in pixels. */
	public static final int CELL = 24;

	/** The head picture of the local player (dropped on logout). */
	public static GameSprite myHeadSprite;

	public byte type;
	public int id;
	public String name = "";
	public byte level;
	public byte job;
	public byte sex;
	public byte race;
	public int icon1, icon2, icon3;
	public int countryId;
	public String countryName;
	public byte countryRank;
	public byte vipLevel;
	public String remark;
	/**
	 * Server status bits: 1 online, 2 in battle, 4 has photo, 8 robot, 16 tourist, 0x20 two-person
	 * mount, 0x2000 soldier, 0x4000 country blessing.
	 */
	public int statusBit;
	/** Client-side marks (8 left an NPC's range, 64 handled, 65536 default head ...). */
	public int tabStatus;
	public int gx, gy, px, py;
	public boolean shopMode;
	public byte shoptype;
	public String shopName;
	/** Team leader id, 0 when not in a team; members are the other team members. */
	public int leaderId;
	public Vector members;
	public GameSprite playerSprite;
	/** Cells still to walk, each an int[]{gx, gy}. */
	public Vector moveList = new Vector();
	public int moveSpeed = 4;

	public Model() {
	}

	public Model(byte type) {
		this.type = type;
	}

	// ---- identity

	public byte getType() {
		return type;
	}

	public void setType(byte t) {
		type = t;
	}

	public int getId() {
		return id;
	}

	public void setId(int i) {
		id = i;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		// Null becomes empty, so name is never null when painted or joined into text.
		name = n == null ? "" : n;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte l) {
		level = l;
	}

	public byte getJob() {
		return job;
	}

	public void setJob(byte j) {
		job = j;
	}

	public void setSex(byte s) {
		sex = s;
	}

	public int getRace() {
		return race;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String r) {
		remark = r;
	}

	public int getIcon1() {
		return icon1;
	}

	public int getIcon2() {
		return icon2;
	}

	public int getIcon3() {
		return icon3;
	}

	public void setIcon1(int i) {
		icon1 = i;
	}

	public void setIcon2(int i) {
		icon2 = i;
	}

	public void setIcon3(int i) {
		icon3 = i;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte v) {
		vipLevel = v;
	}

	// ---- country

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int c) {
		countryId = c;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String n) {
		countryName = n;
	}

	public byte getCountryRank() {
		return countryRank;
	}

	public void setCountryRank(byte r) {
		countryRank = r;
	}

	// ---- attributes (the few every model has; Player holds the full table)

	/** 103 sex, 106 level, 111 country rank; others 0. */
	public int get(int index) {
		switch (index) {
		case 103:
			return sex;
		case 106:
			return level;
		case 111:
			return countryRank;
		}
		return 0;
	}

	/**
	 * Only level (106) and country rank (111) change. Other indexes are ignored.
	 */
	public void addValue(int index, int value) {
		switch (index) {
		case 106:
			// The sum is computed as an int and narrowed to a byte, so a total past 127 wraps to a
			// negative value.
			level = (byte) (level + value);
			break;
		case 111:
			countryRank = (byte) (countryRank + value);
			break;
		}
	}

	// ---- bits

	public boolean isStatusBit(int bit) {
		return (statusBit & bit) != 0;
	}

	public void setStatusBit(int bit) {
		statusBit |= bit;
	}

	public void clearStatusBit(int bit) {
		// Clears every bit set in bit; all other bits keep their value.
		statusBit &= ~bit;
	}

	public boolean isTabStatus(int bit) {
		return (tabStatus & bit) != 0;
	}

	public void setTabStatus(boolean on, int bit) {
		if (on) {
			tabStatus |= bit;
		} else {
			tabStatus &= ~bit;
		}
	}

	public boolean isBattleMode() {
		return isStatusBit(2);
	}

	public boolean isHasPhoto() {
		return isStatusBit(4);
	}

	public boolean isRobot() {
		// Type 5 counts as a robot even without status bit 8.
		return type == 5 || isStatusBit(8);
	}

	// ---- stall

	public boolean isShopMode() {
		return shopMode;
	}

	public void setShopMode(boolean b) {
		shopMode = b;
	}

	/** 0 normal stall, 1 enchant stall. */
	public byte getShoptype() {
		return shoptype;
	}

	public void setShoptype(byte t) {
		shoptype = t;
	}

	// ---- team

	public int getLeaderID() {
		return leaderId;
	}

	public boolean isPlayerTeam() {
		return leaderId != 0;
	}

	public boolean isLeader() {
		// A leader is the team member whose leader id is its own id.
		return leaderId != 0 && leaderId == id;
	}

	/** In a team and not its leader. */
	public boolean isMember() {
		return leaderId != 0 && leaderId != id;
	}

	public boolean isInTeam() {
		return isPlayerTeam();
	}

	public Vector getMembers() {
		return members;
	}

	public boolean isHasPlayerMember() {
		// Only members of type 3 count. Null entries and members of any other type are skipped.
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				Model m = (Model) members.elementAt(i);
				if (m != null && m.type == 3) {
					return true;
				}
			}
		}
		return false;
	}

	public void clearMember() {
		leaderId = 0;
		members = null;
	}

	/** Rides a two-person mount (status bit 0x20); in a team it carries the other (sprite 790). */
	public boolean isTwoPersonMount() {
		return isStatusBit(0x20);
	}

	// ---- position and walking

	public int getGx() {
		return gx;
	}

	public int getGy() {
		return gy;
	}

	public int getPx() {
		return px;
	}

	public int getPy() {
		return py;
	}

	/** Puts the model on a cell and stops its walk. */
	public void setPosition(int cx, int cy) {
		gx = cx;
		gy = cy;
		// Pixels are cells times CELL: cell (3, 2) sits at pixel (72, 48).
		px = cx * CELL;
		py = cy * CELL;
		// Emptying the walk keeps logicPlayer from pulling the model back toward old cells.
		moveList.removeAllElements();
	}

	public void addMove(int cx, int cy) {
		moveList.addElement(new int[] { cx, cy });
	}

	public boolean isAutoMove() {
		return moveList.size() > 0;
	}

	public void clearAutoMoveList() {
		moveList.removeAllElements();
	}

	/** One frame: steps toward the next cell of the walk. */
	public void logicPlayer() {
		if (moveList.size() == 0) {
			return;
		}
		// Each axis moves at most moveSpeed pixels a frame. From px 0 to cell 1 (24) at speed 4
		// takes six frames, and both axes must arrive before the cell counts as reached.
		int[] c = (int[]) moveList.elementAt(0);
		int tx = c[0] * CELL, ty = c[1] * CELL;
		px += step(tx - px);
		py += step(ty - py);
		if (px == tx && py == ty) {
			gx = c[0];
			gy = c[1];
			// gx and gy change only on arrival, so during a step they still name the cell being
			// left.
			moveList.removeElementAt(0);
		}
	}

	private int step(int d) {
		// Clamps d to [-moveSpeed, moveSpeed]. The last step is exactly the remaining distance, so
		// the model never overshoots.
		return d > moveSpeed ? moveSpeed : (d < -moveSpeed ? -moveSpeed : d);
	}

	// ---- look

	public GameSprite getPlayerSprite() {
		return playerSprite;
	}

	public void setPlayerSprite(GameSprite s) {
		playerSprite = s;
	}

	/** A sprite of this model's look (icons); small for icons, big for the map. */
	public GameSprite createSprite(boolean isBig) {
		// Look 790 replaces icon1 only while the mount bit is set and the model is in a team.
		if (isTwoPersonMount() && isPlayerTeam()) {
			return new GameSprite(790, icon2, icon3, isBig);
		}
		return new GameSprite(icon1, icon2, icon3, isBig);
	}

	public void refreshWorldSprite() {
		playerSprite = createSprite(true);
	}

	/** Its sprite (or a plain figure) and name at its cell, relative to the view origin (vx, vy). */
	public void paint(Graphics g, int vx, int vy) {
		// x is the cell's horizontal centre and y its bottom edge. top defaults to 42 pixels up,
		// the height of the plain figure.
		int x = px - vx + CELL / 2, y = py - vy + CELL, top = y - 42;
		if (playerSprite != null) {
			playerSprite.paint(g, x, y);
			top = y - playerSprite.getHeight();
		} else {
			// Without a sprite the colour goes by kind: monsters red, NPCs cyan-blue, everything
			// else by sex.
			g.setColor(type == 2 ? 0xC03030 : (type == 6 ? 0x30A0C0 : (sex == Define.SEX_FEMALE ? 0xD070B0 : 0x3070D0)));
			g.fillRect(x - 6, y - 30, 12, 22);
			g.fillArc(x - 6, y - 42, 12, 12, 0, 360);
		}
		g.setColor(0xFFFFFF);
		g.drawString(name, x, top - 2, Graphics.HCENTER | Graphics.BOTTOM);
	}

	// ---- reading

	/**
	 * A model seen on the map, in this order: int id, String name, byte type, byte level, byte job,
	 * byte sex, int icon1, int icon2, int icon3, byte gx, byte gy, int countryId, byte countryRank,
	 * byte vipLevel, int statusBit, int leaderId, boolean shopMode (then byte shoptype, String
	 * shopName). For GameWorld.addModel.
	 */
	public static Model fromBytes(Message m) {
		Model t = new Model();
		t.id = m.getInt();
		t.setName(m.getString());
		t.type = m.getByte();
		t.level = m.getByte();
		t.job = m.getByte();
		t.sex = m.getByte();
		t.icon1 = m.getInt();
		t.icon2 = m.getInt();
		t.icon3 = m.getInt();
		// setPosition also sets the pixel position and empties the walk list.
		t.setPosition(m.getByte(), m.getByte());
		t.countryId = m.getInt();
		t.countryRank = m.getByte();
		t.vipLevel = m.getByte();
		t.statusBit = m.getInt();
		t.leaderId = m.getInt();
		t.shopMode = m.getBoolean();
		// Stall type and name are present only for a stall. A non-stall model keeps their
		// defaults.
		if (t.shopMode) {
			t.shoptype = m.getByte();
			t.shopName = m.getString();
		}
		// The sprite is built last because createSprite reads the mount bit and leaderId read
		// above.
		t.refreshWorldSprite();
		return t;
	}

	// ---- money of the local player

	/** Name of a money: 11 KNB, 12 Lá, 13 Bạc. */
	public static String getMoneyText(int type) {
		switch (type) {
		case 11:
			return "KNB";
		case 12:
			return "L\u00e1";
		case 13:
			return "B\u1ea1c";
		}
		return "";
	}

	public static boolean checkEnoughMoney(int m1, int m2, int m3) {
		return checkEnoughMoney(m1, m2, m3, true);
	}

	/**
	 * True when the local player holds at least m1 KNB, m2 Lá and m3 Bạc. Otherwise false, and
	 * with isAlert the missing amounts are shown.
	 */
	public static boolean checkEnoughMoney(int m1, int m2, int m3, boolean isAlert) {
		Player p = GameWorld.myPlayer;
		if (p == null) {
			return false;
		}
		int[] need = { m1, m2, m3 };
		int[] have = { p.money1, p.money2, p.money3 };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			// A need of 0 or less is never checked, so callers pass 0 for moneys they don't use.
			// Needing 100 Bạc while holding 60 adds the line "Bạc: 60/100".
			if (need[i] > 0 && have[i] < need[i]) {
				sb.append(getMoneyText(11 + i)).append(": ").append(have[i]).append("/").append(need[i]).append("\n");
			}
		}
		if (sb.length() == 0) {
			return true;
		}
		if (isAlert) {
			UIHandler.alertMessage("Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!\n" + sb.toString());
		}
		return false;
	}

	/** Sets the local player's money to the totals and appends each change ("Bạc -20") to sb. */
	public static void setPlayerMoney(int m1, int m2, int m3, StringBuffer sb) {
		Player p = GameWorld.myPlayer;
		if (p == null) {
			return;
		}
		int[] now = { m1, m2, m3 };
		// The old totals are captured before being overwritten, so the differences can be
		// reported.
		int[] old = { p.money1, p.money2, p.money3 };
		p.money1 = m1;
		p.money2 = m2;
		p.money3 = m3;
		if (sb != null) {
			for (int i = 0; i < 3; i++) {
				int d = now[i] - old[i];
				if (d != 0) {
					// Gains get an explicit plus: 20 more Lá gives "Lá +20", 20 less gives "Lá
					// -20".
					sb.append(getMoneyText(11 + i)).append(d > 0 ? " +" : " ").append(d).append("\n");
				}
			}
		}
	}
}
