/*
 * Keeps the player's settings and saved account in one record of the "hz_system" store. saveSystem
 * writes the fields in a fixed order into record 1, making it on the first save, and loadSystem
 * reads them back in that same order into GameWorld, ServerInfo and its own fields. The guide bits
 * live in guideSetting and are read and changed with Tool's bit helpers. They last across runs
 * only through saveSystem.
 */
package com.hz.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import com.hz.common.Tool;

/**
 * Settings and the saved account in a record store: GameWorld's username, password and
 * phoneNumber, the guide setting bits, whether the first install was reported and the line
 * entered last (ServerInfo.lastLoginLineId).
 */
public class GameStore {
	static final String STORE_NAME = "hz_system";

	public static boolean isFirstStartReported;
	/** Guide setting bits; 2: the tutorial is done. */
	static int guideSetting;

	public static boolean isGuideSetting(int type) {
		return Tool.isBit(type, guideSetting);
	}

	public static void setGuideSetting(boolean isSet, int type) {
		guideSetting = Tool.setBit(isSet, type, guideSetting);
	}

	/** Writes the settings and the account; false when the store fails. */
	public static boolean saveSystem() {
		// The field order written here (three strings, the int, the boolean, the short) is the
		// order loadSystem reads. Changing one means changing both, or saved data is misread.
		RecordStore rs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(text(GameWorld.username));
			dos.writeUTF(text(GameWorld.password));
			dos.writeUTF(text(GameWorld.phoneNumber));
			dos.writeInt(guideSetting);
			dos.writeBoolean(isFirstStartReported);
			dos.writeShort(ServerInfo.lastLoginLineId);
			dos.close();
			byte[] data = baos.toByteArray();
			rs = RecordStore.openRecordStore(STORE_NAME, true);
			// The store holds a single record. The first save adds it as record 1 and later saves
			// overwrite that record.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			return true;
		} catch (Exception e) {
			Tool.debug("saveSystem: " + e);
			return false;
		} finally {
			// The store is closed on success and on failure alike. Errors only give the false
			// result and a debug line.
			close(rs);
		}
	}

	/** Reads back what saveSystem wrote (account also into the temp login fields); false when nothing is saved. */
	public static boolean loadSystem() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE_NAME, true);
			// An empty store means nothing was saved yet. The GameWorld fields keep their current
			// values.
			if (rs.getNumRecords() == 0) {
				return false;
			}
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			// The saved account also fills the temp login fields, so forms built from them start
			// with the saved values.
			GameWorld.username = GameWorld.tempUsername = dis.readUTF();
			GameWorld.password = GameWorld.tempPassword = dis.readUTF();
			GameWorld.phoneNumber = GameWorld.tempPhoneNumber = dis.readUTF();
			guideSetting = dis.readInt();
			isFirstStartReported = dis.readBoolean();
			ServerInfo.lastLoginLineId = dis.readShort();
			return true;
		} catch (Exception e) {
			Tool.debug("loadSystem: " + e);
			return false;
		} finally {
			close(rs);
		}
	}

	/**
	 * writeUTF cannot write null, so a missing value is saved as an empty string and loads back as
	 * one.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
