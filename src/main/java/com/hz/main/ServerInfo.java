/*
 * Parses the server's area list into a small tree: one area ServerInfo holding a Vector of line
 * ServerInfo entries, each with id, name, status and special-code flag. Only the tourist entry
 * stores the parsed area in the static area field. getLastServerInfo then picks the line matching
 * the saved lastLoginLineId from that area, falling back to its first line.
 */
package com.hz.main;

import java.util.Vector;

import com.hz.net.Message;

/**
 * A server area and its lines. All lines are served through the one connection of MsgHandler; a
 * line is a game world the player picks before entering.
 */
public class ServerInfo {

	/** The line entered last (saved with the settings). */
	public static short lastLoginLineId;
	/** The area of the last line list (reply to MsgHandler.createAreaLineListMsg). */
	public static ServerInfo area;

	public short id;
	public String name;
	/** 0 normal, 1 busy, 2 full, 3 closed */
	public byte status;
	/** The line asks for a special code before entering. */
	public boolean isNeedSpecialCode;
	/** The lines of an area (ServerInfo each); null for a line. */
	public Vector lineList;

	/** Area: String name, byte n, then n lines x (short id, String name, byte status, boolean special code). */
	static ServerInfo fromBytes(Message msg) {
		ServerInfo a = new ServerInfo();
		a.name = msg.getString();
		a.lineList = new Vector();
		// A count of 0 leaves lineList empty, which getLastServerInfo treats as no lines and
		// answers null.
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			ServerInfo s = new ServerInfo();
			s.id = msg.getShort();
			s.name = msg.getString();
			s.status = msg.getByte();
			s.isNeedSpecialCode = msg.getBoolean();
			a.lineList.addElement(s);
		}
		return a;
	}

	/** The area sent with a tourist account (same layout); it becomes the current area. */
	public static ServerInfo fromTouristBytes(Message msg) {
		area = fromBytes(msg);
		return area;
	}

	/** The line entered last, else the first line of the current area; null without lines. */
	public static ServerInfo getLastServerInfo() {
		if (area == null || area.lineList.isEmpty()) {
			return null;
		}
		// Example: lines with ids 3, 5, 7 and lastLoginLineId 5 return the second line;
		// lastLoginLineId 9 matches none and returns the line with id 3.
		for (int i = 0; i < area.lineList.size(); i++) {
			ServerInfo s = (ServerInfo) area.lineList.elementAt(i);
			if (s.id == lastLoginLineId) {
				return s;
			}
		}
		return (ServerInfo) area.lineList.elementAt(0);
	}
}
