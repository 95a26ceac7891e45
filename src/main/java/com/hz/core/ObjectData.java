/*
 * A loose holder whose fields mean different things by origin: player events are built from values
 * already read, and country missions are read from messages. Every country reader goes through
 * fromCountryAllMissionBytes, which reads the mission first, and then reads one extra field, so
 * each reader must be used on the list message it matches.
 */
package com.hz.core;

import com.hz.net.Message;

/**
 * A small record of plain values: a player event (int0 event id, int1 model id, byte0 type,
 * long0 end time, string0..3 texts) or a country mission entry (object the Mission, string0 its
 * name, status bits: 1 selected for publishing).
 */
public class ObjectData {
	public byte byte0;
	public int int0, int1;
	public long long0;
	public String string0, string1, string2, string3;
	public Object object;
	public int status;

	public boolean isStatus(int bit) {
		return (status & bit) != 0;
	}

	public void setStatus(boolean on, int bit) {
		// Sets or clears only the given bits: from status 0, setStatus(true, 1) gives 1 and
		// setStatus(false, 1) gives 0 again.
		status = on ? status | bit : status & ~bit;
	}

	public Mission getCountryMission() {
		// Returns null for a player event, whose object stays null.
		return (Mission) object;
	}

	public static ObjectData fromPlayerEventBytes(int eventId, int modelId, byte type, long endTime, String s0, String s1, String s2, String s3) {
		ObjectData d = new ObjectData();
		d.int0 = eventId;
		d.int1 = modelId;
		d.byte0 = type;
		d.long0 = endTime;
		d.string0 = s0;
		d.string1 = s1;
		d.string2 = s2;
		d.string3 = s3;
		return d;
	}

	/** A country mission: the mission (Mission.fromBytes). */
	public static ObjectData fromCountryAllMissionBytes(Message msg) {
		ObjectData d = new ObjectData();
		Mission m = Mission.fromBytes(msg);
		d.object = m;
		// A null Mission leaves string0 empty rather than null, so list text can be built from it
		// without a check.
		d.string0 = m == null ? "" : m.name;
		return d;
	}

	/** A published country mission: the mission, byte0 my state (0 open, 1 accepted, 2 done). */
	public static ObjectData fromCountryValidListBytes(Message msg) {
		ObjectData d = fromCountryAllMissionBytes(msg);
		d.byte0 = msg.getByte();
		return d;
	}

	/** A mission that can be published: the mission, boolean selected (status bit 1). */
	public static ObjectData fromCountryNotValidListBytes(Message msg) {
		ObjectData d = fromCountryAllMissionBytes(msg);
		// The boolean follows the mission's bytes, and true sets bit 1, which isStatus(1) reads
		// back.
		d.setStatus(msg.getBoolean(), 1);
		return d;
	}

	/** A mission that can be assigned: the mission, int0 the members it is assigned to. */
	public static ObjectData fromCountryAppointListBytes(Message msg) {
		ObjectData d = fromCountryAllMissionBytes(msg);
		d.int0 = msg.getInt();
		return d;
	}
}
