/*
 * Pages through a server list of pets filtered by job and drives the job filter menu for that
 * list. One Raiders object holds the query: petJobIndex picks an entry of petjobSortIDTable.
 * doPetRaidersGetData sends that id with the page size and number, then replaces petVectorList
 * with new Raiders entries that each wrap one pet. getSortJobMenuList, getpetJobEvent and
 * doPetRaidersSelectJob all walk the same table, so menu positions line up with filter ids.
 */
package com.hz.core;

import com.hz.actor.MyPet;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class Raiders {
	public MyPet pet;
	public byte petJobIndex;
	public Vector petVectorList;
	public String petinfo;
	
	/**Job filter ids; -1 means all jobs*/
	byte[] petjobSortIDTable = {-1, Define.JOB_PET_WIL, Define.JOB_PET_STR, Define.JOB_PET_AGI};
	
	/**
	 * Returns {list, total count}, or null when the request fails or the total is negative, in
	 * which case the server's message is shown.
	 */
	public static Object[] doPetRaidersGetData(Raiders petraiders, int pageSize, int pageNum) {
		Object[] os = null;
		Message msg = new Message(16009);
		msg.putShort((short)pageSize);
		msg.putInt(pageNum);
		msg.putByte(petraiders.getJobEvent(petraiders.petJobIndex));
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				int allsize = msg.getInt();
				if (allsize>=0) {
					// The page count is read as a byte. For each entry the string is read even
					// when the pet is null, so the stream stays aligned for the next entry.
					byte size = msg.getByte();
					petraiders.petVectorList = new Vector();
					for (int i = 0; i < size; i++) {
						Raiders petraidersdata = new Raiders();
						petraidersdata.pet = MyPet.fromBytesInfo(msg, null);
						String strinfo = msg.getString();
						if (petraidersdata.pet!=null) {
							petraidersdata.pet.petraidersinfo = strinfo;
						}
						petraiders.petVectorList.addElement(petraidersdata);
					}
					os = new Object[]{petraiders.petVectorList, new Integer(allsize)};
				} else {
					UIHandler.alertMessage(msg.getString());					
				}
			}
		}		
		return os;
	}
	
	/**
	 * Returns null for an empty list or an out-of-range index.
	 */
	public Raiders doGetRaidersfromV(int index) {
		if (petVectorList!=null&&!petVectorList.isEmpty()&&!Tool.isArrayIndexOutOfBounds(index, petVectorList)) {
			return (Raiders)petVectorList.elementAt(index);
		}
		return null;
	}
	
	public Vector getSortJobMenuList() {
		Vector menu = new Vector();
		String jobstr;
		for (int i = 0; i < petjobSortIDTable.length; i++) {
			byte jobID = getJobEvent(i);
			// The negative entry gets the all-jobs label instead of a job name.
			if (jobID<0) {
				jobstr = "T\u1ea5t c\u1ea3";
			} else {
				jobstr = Define.getJobString(jobID);
			}
			menu.addElement(jobstr);
		}
		return menu;
	}
	
	/**
	 * Returns the label of the current filter, or an empty string when petJobIndex is outside the
	 * table.
	 */
	public String getpetJobEvent() {
		Vector menu = getSortJobMenuList();
		if (Tool.isArrayIndexOutOfBounds(petJobIndex, menu)) {
			return "";
		}
		return (String)menu.elementAt(petJobIndex);
	}
	
	/**
	 * An out-of-range index falls back to -1, the same value as the all-jobs entry, so a bad
	 * petJobIndex requests every job.
	 */
	public byte getJobEvent(int index) {
		if (Tool.isArrayIndexOutOfBounds(index, petjobSortIDTable)) {
			return -1;
		}
		return petjobSortIDTable[index];
	}
	
	public static void doPetRaidersSelectJob(UIHandler parentUI, Raiders raiders, GWidget actionGWidget) {
		if(raiders==null){
			return;
		}
		Vector menuList = raiders.getSortJobMenuList();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		String[] menuStr = Tool.getStringArrayByVector(menuList);		
		for (int i = 0; i < raiders.petjobSortIDTable.length; i++) {
			eventList.addElement(new Integer(raiders.petjobSortIDTable[i]));
			keyList.addElement(new Integer(-1));
		}
		int getWidth = Utilities.getMenuWidth(menuStr);
		final int maxWinHeight = -1;
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, menuList,
				getWidth + 40, UIAction.getUIActionInstance(), (short) 50,
				parentUI, maxWinHeight);
		if (ui != null) {
			GContainer frameContainer = ui.getFrameContainer();
			if (frameContainer != null && actionGWidget != null) {
				// Places the menu under the widget that opened it, overlapping that widget's
				// bottom edge by 5 pixels.
				frameContainer.setPos(actionGWidget.getAbsX(),
						actionGWidget.getAbsY() + actionGWidget.getH() - 5);
			}
		}
	}
	
	/**
	 * Shows strinfo with two choices carrying events -1 and 12306, in a window of type 57 whose
	 * parent is uiHandler.
	 */
	public static void doSeePetKeyMenu(UIHandler uiHandler, String strinfo) {
		Vector answerList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(answerList, GameText.getText(4), eventList, -1);
		Tool.addChoiceMenu(answerList, GameText.getText(79), eventList, 12306);
		
		UIHandler.createAreaMessageWin(strinfo,
				Tool.getStringArrayByVector(answerList), eventList, UIAction
						.getUIActionInstance(),
				(byte) 57, uiHandler);
	}
}
