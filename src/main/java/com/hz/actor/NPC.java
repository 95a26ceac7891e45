/*
 * Reads map NPCs from server messages, keeps their visibility and mission marks, paints them and
 * drives the talk flow. After a map's NPCs are read, initNPCListData prepares each one.
 * checkRelaMissionVisible recomputes visibility and the accept, submit and guide tab bits from the
 * local player's missions. doNpc opens a dialog whose rows carry their own data object, and Talk
 * tells them apart by type: a Mission opens doMissionInfoView, a Short a shop, an Integer a skill
 * shop. Mission windows then call doAccept or doSubmit, which update the player's mission list and
 * recheck NPC marks. Ids hidden forever live in a static list shared across maps.
 */
package com.hz.actor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hz.common.Tool;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

/**
 * A map NPC (type 6). npcType 1 a monster that starts battle battleID[0] when touched, 4 not
 * touchable, 8 a teleport area; others talk: a welcome text, functions (shop ids handled by
 * GameWorld.doBrowseShop) and missions to take or hand in.
 */
public class NPC extends Model {

	/**
	 * Tab bits: 8 player out of range, 16 guide target, 0x100 has a mission to take, 0x200 one to
	 * hand in, 65536 default head (no look of its own).
	 */
	public static final int TAB_OUT = 8, TAB_GUIDE = 16, TAB_ACCEPT = 0x100, TAB_SUBMIT = 0x200;
	/** A hidden monster comes back after this time (ms). */
	static final long RESPAWN = 30000;

	/** Ids of NPCs hidden until the next clearHideNPCs. */
	static Vector hideList = new Vector();

	public byte npcType;
	public int[] battleID = new int[0];
	public int sourceGx, sourceGy;
	public MessageFrame welcomeFrame;
	public String welcome;
	/** Functions: shop ids (kind 0, GameWorld.doBrowseShop) or skill shop ids (kind 1). */
	public short[] shopIDs = new short[0];
	public byte[] shopKinds = new byte[0];
	public String[] shopNames = new String[0];
	/** Missions taken here. */
	public Mission[] missions = new Mission[0];
	/** Shown only while the player has this mission (0 always). */
	public short relaMissionId;
	/** Teleport area size in cells, its target map and cell. */
	public byte areaW, areaH, toGx, toGy;
	public int toMapId;
	public boolean enable = true;
	/**
	 * visible follows relaMissionId, while hidden is set by hide and cleared by resetVisibleData.
	 * isVisible needs both to allow it.
	 */
	boolean visible = true, hidden;
	long respawnTime;

	public NPC() {
		super((byte) 6);
	}

	/**
	 * In this order: int id, String name, byte npcType, byte gx, byte gy, int icon1, boolean enable,
	 * String welcome ("" none), byte n + n int battle ids, byte n + n (byte kind, short shop id,
	 * String label),
	 * byte n + n missions (Mission.fromBytes), short relaMissionId, and for npcType 8: byte areaW,
	 * byte areaH, int toMapId, byte toGx, byte toGy.
	 */
	public static NPC fromBytes(Message m) {
		NPC t = new NPC();
		t.id = m.getInt();
		t.setName(m.getString());
		t.npcType = m.getByte();
		t.setPosition(m.getByte(), m.getByte());
		// The cell read is kept as the source cell, so a respawn returns the NPC here after it has
		// moved.
		t.sourceGx = t.gx;
		t.sourceGy = t.gy;
		t.icon1 = m.getInt();
		t.enable = m.getBoolean();
		t.welcome = m.getString();
		t.battleID = new int[m.getByte()];
		for (int i = 0; i < t.battleID.length; i++) {
			t.battleID[i] = m.getInt();
		}
		int n = m.getByte();
		t.shopIDs = new short[n];
		t.shopKinds = new byte[n];
		t.shopNames = new String[n];
		for (int i = 0; i < n; i++) {
			// The three function arrays share one index: row i has kind shopKinds[i], id
			// shopIDs[i] and label shopNames[i].
			t.shopKinds[i] = m.getByte();
			t.shopIDs[i] = m.getShort();
			t.shopNames[i] = m.getString();
		}
		t.missions = new Mission[m.getByte()];
		for (int i = 0; i < t.missions.length; i++) {
			t.missions[i] = Mission.fromBytes(m);
		}
		t.relaMissionId = m.getShort();
		// The teleport fields exist only for type 8. Other types end after relaMissionId.
		if (t.npcType == 8) {
			t.areaW = m.getByte();
			t.areaH = m.getByte();
			t.toMapId = m.getInt();
			t.toGx = m.getByte();
			t.toGy = m.getByte();
		}
		return t;
	}

	/** Sets up a map's NPCs: welcome frames, looks, hidden ones, mission marks. */
	public static void initNPCListData(NPC[] list) {
		for (int i = 0; list != null && i < list.length; i++) {
			NPC n = list[i];
			if (n == null) {
				continue;
			}
			// Type 1 monsters never get a welcome frame, even when they have a text.
			if (!Tool.isNullText(n.welcome) && n.npcType != 1) {
				n.welcomeFrame = new MessageFrame(n.welcome, GameCanvas.SCREEN_WIDTH / 3, 1, 1, false);
				n.welcomeFrame.setDrawCount(-1);
			}
			// Every NPC starts marked as out of the player's range.
			n.setTabStatus(true, TAB_OUT);
			// without a look of its own it shows the default head (tab bit 65536)
			if (n.icon1 > 0) {
				n.refreshWorldSprite();
			} else {
				n.setTabStatus(true, 65536);
			}
			// Reapplied on every map setup, so an NPC hidden forever stays hidden when its map is
			// loaded again, until clearHideNPCs.
			n.applyForeverHide();
			n.checkRelaMissionVisible();
		}
	}

	public static void clearHideNPCs() {
		hideList.removeAllElements();
	}

	public boolean isVisible() {
		return visible && !hidden;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isGuide() {
		return isTabStatus(TAB_GUIDE);
	}

	public void clearGuide() {
		setTabStatus(false, TAB_GUIDE);
	}

	/** Hides it: isForever until clearHideNPCs, else until it respawns. */
	public void hide(boolean isForever) {
		hidden = true;
		if (isForever) {
			Integer key = new Integer(id);
			// Ids are boxed so contains compares by value, and duplicates are skipped.
			if (!hideList.contains(key)) {
				hideList.addElement(key);
			}
			// A respawn time of 0 means logic never brings the NPC back.
			respawnTime = 0;
		} else {
			// Hidden at clock 100000, it returns on the first logic call at 130000 or later.
			respawnTime = System.currentTimeMillis() + RESPAWN;
		}
	}

	public void resetVisibleData() {
		hidden = false;
		visible = true;
		respawnTime = 0;
		// Moves back to the source cell, which also drops any walk.
		setPosition(sourceGx, sourceGy);
	}

	public void applyForeverHide() {
		if (hideList.contains(new Integer(id))) {
			hidden = true;
			respawnTime = 0;
		}
	}

	/** Shown only while the player has relaMissionId; marks missions to take or hand in here. */
	public void checkRelaMissionVisible() {
		Player p = GameWorld.myPlayer;
		// A relaMissionId of 0 or less means always shown. Otherwise the NPC shows only while the
		// local player holds that mission, and with no player it is hidden.
		visible = relaMissionId <= 0 || (p != null && p.getMissionById(relaMissionId) != null);
		boolean guide = false;
		Vector take = getAcceptMissions(p);
		for (int i = 0; i < take.size(); i++) {
			// The guide bit is set if any mission to take or to hand in here is a guide mission.
			guide |= ((Mission) take.elementAt(i)).isGuideMission();
		}
		Vector give = getSubmitMissions(p);
		for (int i = 0; i < give.size(); i++) {
			guide |= ((Mission) give.elementAt(i)).isGuideMission();
		}
		setTabStatus(take.size() > 0, TAB_ACCEPT);
		setTabStatus(give.size() > 0, TAB_SUBMIT);
		setTabStatus(guide, TAB_GUIDE);
	}

	/** Missions of this NPC the player may take now (not taken, not done, conditions met). */
	public Vector getAcceptMissions(Player p) {
		Vector v = new Vector();
		for (int i = 0; p != null && i < missions.length; i++) {
			Mission m = missions[i];
			// A mission is offered only when it is not held, not finished and its own conditions
			// pass. With no player the list is empty.
			if (m != null && p.getMissionById(m.getId()) == null && !Mission.isMissionFinish(p, m.getId()) && m.isCanAccept(p)) {
				v.addElement(m);
			}
		}
		return v;
	}

	/** The player's missions handed in to this NPC. */
	public Vector getSubmitMissions(Player p) {
		Vector v = new Vector();
		for (int i = 0; p != null && p.missionList != null && i < p.missionList.length; i++) {
			Mission m = p.missionList[i];
			// Any held mission whose submit NPC is this one is listed, finished or not. doSubmit
			// checks completion later.
			if (m != null && m.submitNpcId == id) {
				v.addElement(m);
			}
		}
		return v;
	}

	/** Teleport area: the cells from (gx, gy) over areaW x areaH (at least its own cell). */
	public boolean isInJumpMapArea(int cx, int cy) {
		// With areaW 2 and areaH 1 at (5, 5), cells (5, 5) and (6, 5) count. A size of 0 still
		// covers the NPC's own cell.
		return cx >= gx && cy >= gy && cx < gx + Math.max(1, areaW) && cy < gy + Math.max(1, areaH);
	}

	/** One frame: a hidden monster respawns at its source cell when its time is up. */
	public void logic() {
		// Only a timed hide respawns, because a forever hide has respawnTime 0.
		if (hidden && respawnTime > 0 && System.currentTimeMillis() >= respawnTime) {
			resetVisibleData();
		}
	}

	/**
	 * As a model, with a "!" (mission to take) or "?" (to hand in) above its name; a teleport area
	 * as the outline of its cells.
	 */
	public void paint(Graphics g, int vx, int vy) {
		int x = px - vx, y = py - vy;
		// A teleport area draws only its outline and name, with no figure or mission marks.
		if (npcType == 8) {
			g.setColor(0x40C0FF);
			g.drawRect(x, y, Math.max(1, areaW) * CELL - 1, Math.max(1, areaH) * CELL - 1);
			g.drawString(name, x + CELL / 2, y, Graphics.HCENTER | Graphics.BOTTOM);
			return;
		}
		super.paint(g, vx, vy);
		// A mission to hand in takes precedence over one to take when both apply.
		String mark = isTabStatus(TAB_SUBMIT) ? "?" : (isTabStatus(TAB_ACCEPT) ? "!" : null);
		if (mark != null) {
			// Same top as Model.paint: the sprite's height, or 42 for the plain figure, above the
			// cell bottom. The mark sits one font line above the name.
			int top = y + CELL - (playerSprite != null ? playerSprite.getHeight() : 42);
			g.setColor(0xFFFF00);
			g.drawString(mark, x + CELL / 2, top - 2 - g.getFont().getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		}
		// a welcome frame shows while it has paints left (-1 hides it here)
		if (welcomeFrame != null && welcomeFrame.getAttribute(6) > 0) {
			welcomeFrame.setPos(x + CELL, y - 40);
			welcomeFrame.paint(g);
		}
	}

	// ---- talking

	/**
	 * Talks to an NPC: a teleport area jumps to its target; others open their dialog: the welcome
	 * text and a menu of missions to hand in, missions to take and the NPC's functions.
	 */
	public static void doNpc(NPC npc) {
		Player p = GameWorld.myPlayer;
		// NPC types 1 and 4 open nothing here.
		if (npc == null || p == null || npc.npcType == 1 || npc.npcType == 4) {
			return;
		}
		if (npc.npcType == 8) {
			GameWorld.doJumpMap(npc.toMapId, npc.toGx, npc.toGy);
			return;
		}
		GameWorld.npcid = npc.getId(); // the NPC talked to (its random award asks by it)
		Vector labels = new Vector(), data = new Vector();
		Vector give = npc.getSubmitMissions(p), take = npc.getAcceptMissions(p);
		// Rows to hand in come first, then rows to take, then functions, then back. data holds one
		// object per row in the same order.
		for (int i = 0; i < give.size(); i++) {
			Mission m = (Mission) give.elementAt(i);
			labels.addElement(PowerString.makeColorString("? " + m.name, 0xFFFF00));
			data.addElement(m);
		}
		for (int i = 0; i < take.size(); i++) {
			Mission m = (Mission) take.elementAt(i);
			labels.addElement(PowerString.makeColorString("! " + m.name, 0x00FF00));
			data.addElement(m);
		}
		for (int i = 0; i < npc.shopIDs.length; i++) {
			labels.addElement(npc.shopNames[i]);
			// a skill shop is told apart by its Integer
			data.addElement(npc.shopKinds[i] == 1 ? (Object) new Integer(npc.shopIDs[i]) : new Short(npc.shopIDs[i]));
		}
		labels.addElement(GameText.getText(4));
		// The back row's data is null, which matches none of Talk's cases, so choosing it only
		// closes the dialog.
		data.addElement(null);
		String text = PowerString.makeColorString(npc.name, 0xFFFF00) + "\n" + (Tool.isNullText(npc.welcome) ? "" : npc.welcome);
		UIHandler.createAreaMessageWin(text, Tool.getStringArrayByVector(labels), data, new Talk(npc, null, (byte) 0), (byte) 0, null);
	}

	/** A mission's window for one mode (see the other form), without a parent. */
	public static void doMissionInfoView(Player p, Mission m, NPC npc, byte mode) {
		doMissionInfoView(p, m, npc, mode, null);
	}

	/**
	 * A mission's window. mode 5 take and hand in at once, 7 take, 8 and 9 under way (find the
	 * way), 10 and 13 hand in; other modes only show it.
	 */
	public static void doMissionInfoView(Player p, Mission m, NPC npc, byte mode, UIHandler parent) {
		if (p == null || m == null) {
			return;
		}
		boolean taken = p.getMissionById(m.getId()) != null;
		Vector labels = new Vector(), events = new Vector();
		// Only the action for the given mode is added. Other modes get just the back row.
		if (mode == 5 || mode == 7) {
			Tool.addChoiceMenu(labels, "Nh\u1eadn nhi\u1ec7m v\u1ee5", events, 1);
		} else if (mode == 8 || mode == 9) {
			Tool.addChoiceMenu(labels, "T\u00ecm \u0111\u01b0\u1eddng", events, 2);
		} else if (mode == 10 || mode == 13) {
			Tool.addChoiceMenu(labels, "Ho\u00e0n th\u00e0nh", events, 3);
		}
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		UIObject o = new UIObject(null);
		o.setMission(m);
		UIHandler ui = UIHandler.createMissionUI(m.name, m.getDetails(taken), labels, events, parent, mode, o);
		if (ui != null) {
			// Talk gets the mission as obj, so events 1 to 3 go to accept, find path and submit.
			ui.setListener(new Talk(npc, m, mode));
			if (m.isGuideMission() && (mode == 5 || mode == 7)) {
				GameWorld.setGuide(GameWorld.GUIDE_MISSION_ACTION); // the new player's guide: take it
			}
		}
	}

	/** A task mail's reward, with taking its attachments. */
	public static void doMissionInfoView(Mail mail) {
		if (mail == null) {
			return;
		}
		Vector labels = new Vector(), events = new Vector();
		if (mail.isHasAttachItem() || mail.money1 > 0 || mail.money2 > 0 || mail.money3 > 0) {
			// The take-reward row appears only when the mail carries an item or any money.
			Tool.addChoiceMenu(labels, "Nh\u1eadn th\u01b0\u1edfng", events, 11083);
		}
		Tool.addChoiceMenu(labels, GameText.getText(4), events, -1);
		UIHandler ui = UIHandler.createAreaMessageWin(PowerString.makeColorString(mail.title, 0xFFFF00) + "\n" + mail.getMissionRewardDesc(),
				Tool.getStringArrayByVector(labels), events, null, (byte) 0, null);
		// With the mail as obj, Talk forwards event 11083 to Mail.doMenuButton with the window
		// still open.
		ui.setListener(new Talk(null, mail, (byte) 0));
	}

	/** Takes (and with direct submit, hands in) a mission. Reply: byte result, String error when below 0. */
	static void doAccept(Player p, Mission m, NPC npc) {
		Message r = ListPlayer.request(MsgHandler.createMissionAcceptMsg(m.getId(), npc == null ? 0 : npc.id));
		if (r == null) {
			return;
		}
		// The list is replaced by a copy one longer with the new mission last. Holders of the old
		// array still see the old list.
		Mission[] old = p.missionList == null ? new Mission[0] : p.missionList;
		Mission[] list = new Mission[old.length + 1];
		System.arraycopy(old, 0, list, 0, old.length);
		list[old.length] = m;
		p.missionList = list;
		// A direct-submit mission is handed in right after being taken, without the taken alert.
		if (m.isDirectSubmit()) {
			doSubmit(p, m, npc);
		} else {
			UIHandler.alertMessage("\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5 " + m.name);
			if (m.isGuideMission()) {
				GameWorld.setGuide(GameWorld.GUIDE_MISSION_UI_OPEN); // then open the mission list
			}
		}
		// Called after the mission list changes, because NPC marks depend on it.
		GameWorld.checkNPCRelaMissions(false);
	}

	/**
	 * Hands in a mission. Reply: byte result (below 0: String error), then the reward block
	 * (MsgHandler.processMissionReward).
	 */
	static void doSubmit(Player p, Mission m, NPC npc) {
		// Completion is checked locally before any request. An unfinished mission shows the NPC's
		// not-ready line or a default text.
		if (!m.isComplete(p)) {
			UIHandler.alertMessage(Tool.isNullText(m.dialogNotStartNotReady) ? "Nhi\u1ec7m v\u1ee5 ch\u01b0a ho\u00e0n th\u00e0nh!" : m.dialogNotStartNotReady);
			return;
		}
		Message r = ListPlayer.request(MsgHandler.createMissionSubmitMsg(m.getId(), npc == null ? 0 : npc.id));
		if (r == null) {
			return;
		}
		// processMissionReward reads the reward block first. The alert below then uses r's temp
		// text and info.
		MsgHandler.processMissionReward(p, 0, r);
		Vector keep = new Vector();
		// The new array drops every entry with this id and any nulls.
		for (int i = 0; p.missionList != null && i < p.missionList.length; i++) {
			if (p.missionList[i] != null && p.missionList[i].getId() != m.getId()) {
				keep.addElement(p.missionList[i]);
			}
		}
		p.missionList = new Mission[keep.size()];
		keep.copyInto(p.missionList);
		// Marking the mission finished keeps getAcceptMissions from offering it again.
		Mission.setMissionFinish(m.getId());
		UIHandler.alertMessage("Ho\u00e0n th\u00e0nh " + m.name, r.getTempSb() + r.getMsgInfo());
		UIHandler.updateWorldPlayerInfoUI();
		if (m.isGuideMission()) {
			GameWorld.setGuide(GameWorld.GUIDE_BAG_UI_OPEN); // then open the bag and wear the reward
		}
		GameWorld.checkNPCRelaMissions(false);
	}

	/** Listener of the NPC dialog, mission windows and task mails. */
	static class Talk implements UIListener {
		NPC npc;
		Object obj;
		byte mode;

		Talk(NPC npc, Object obj, byte mode) {
			this.npc = npc;
			this.obj = obj;
			this.mode = mode;
		}

		public void processLayerAction(UIHandler ui, int code) {
			// Only action code 0 with a chosen widget acts. Code 1 closes the window, and other
			// codes leave it open.
			if (code != 0 || ui.getActionGWidget() == null) {
				if (code == 1) {
					ui.close();
				}
				return;
			}
			int ev = ui.getActionGWidget().getEventType();
			Object chosen = ui.getActionGWidget().getObj();
			Player p = GameWorld.myPlayer;
			if (obj instanceof Mail) {
				if (ev == 11083) {
					Mail.doMenuButton(ui, (Mail) obj, 11083);
				} else {
					ui.close();
				}
				return;
			}
			// Windows other than a mail's close before acting, so any window opened next replaces
			// this one.
			ui.close();
			if (p == null) {
				return;
			}
			if (obj == null) {
				// the NPC dialog
				if (chosen instanceof Mission) {
					Mission m = (Mission) chosen;
					boolean taken = p.getMissionById(m.getId()) != null;
					// a taken one is handed in here; doSubmit refuses it while unfinished, with the NPC's not-ready line
					doMissionInfoView(p, m, npc, (byte) (taken ? 10 : (m.isDirectSubmit() ? 5 : 7)), null);
				} else if (chosen instanceof Short) {
					GameWorld.doBrowseShop(((Short) chosen).shortValue(), npc);
				} else if (chosen instanceof Integer) {
					GameWorld.openShopSkill((short) ((Integer) chosen).intValue());
				}
				return;
			}
			Mission m = (Mission) obj;
			if (ev == 1) {
				doAccept(p, m, npc);
			} else if (ev == 2) {
				Mission.doMissionAutoPathMsg(m.getId());
			} else if (ev == 3) {
				doSubmit(p, m, npc);
			}
		}

		public void processLayerClose(UIHandler ui) {
			ui.close();
		}
	}
}
