/*
 * Client-side lottery draw feature that talks to the server, keeps the latest draw state in one
 * object and turns it into message windows. doActorLotteryDrawListNow (request 11064) fills the
 * instance fields, the player's money and the participant list, and doLotteryDrawView and
 * doSeeHistoryReward then read those fields. doLotteryDraw sends a draw (request 11063), then
 * re-fetches page data and redraws the open window in place. doActorLotteryDrawWinningList
 * (request 11065) fills a separate history list used by the history detail view. Every request
 * blocks in MsgHandler.waitForRequest, and every reply starts with a short whose negative value
 * means an error string follows.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class LotteryDraw {

	public static final byte LOTTERY_DRAW_CLOSE      = -3;
	
	/**
	 * Together with freeCount and allCount this draw counter picks the branch in
	 * doLotteryDrawView: below freeCount a free draw, below allCount a paid draw, otherwise no
	 * draw left.
	 */
	public byte   myCount;
	public byte   freeCount;
	public byte   allCount;
	public byte   openStatus;
	public int    costMoney2;
	public int    costMoney3;
	public int    rewardMoney2;
	public int    rewardMoney3;
	public int    historyMoney2;
	public int    historyMoney3;
	public byte   premiumsNum;
	public int    myResult;//自己号码
	public int    historyluckyNum;// 中奖号

	public String strluckyNumber;  
	public Item item;
	public Item historyItem;

	
	/**
	 * Both vectors are replaced, not appended to, on each successful fetch, so an index given to
	 * the getters always refers to the most recently fetched page.
	 */
	Vector lotteryDrawList       = new Vector();
	Vector lotteryDrawListHistory = new Vector();
	
	/**
	 * These values are the menu events added in doLotteryDrawView, and the eventID that
	 * doLotteryDraw sends as a byte.
	 */
	public static final byte ACTOR_LOTTERY_DRAW_DF        = 1;//免费
	public static final byte ACTOR_LOTTERY_DRAW_MONEY2         = 2;//乐币
	public static final byte ACTOR_LOTTERY_DRAW_MONEY3         = 3;//绑定钱币

	
	/**
	 * 彩票信息
	 * @param uiHandler
	 * @param lotteryDraw
	 * @param pageSize 每页显示数
	 * @param pageNum 显示第几页
	 * @return 数组
	 */
	public static Object[] doActorLotteryDrawList(UIHandler uiHandler,LotteryDraw lotteryDraw, int pageSize, int pageNum) {

		Object[] data = null;
		if(uiHandler == null) {
			return null;
		}
		
	    GWindow tabWindow = uiHandler.getGWindowByEventType(20901);
		if(tabWindow == null || tabWindow.focusWidget == null) {
			return null;
		}
		
		// The focused tab's event type chooses the request: 20902 loads the current draw, 20903
		// the winning records, and any other type leaves data null.
		switch (tabWindow.focusWidget.getEventType()) {
		case 20902:
			data = doActorLotteryDrawListNow(lotteryDraw, pageSize, pageNum);
			break;
		case 20903:
			data = doActorLotteryDrawWinningList(lotteryDraw, pageSize, pageNum);
			break;
		}
		return data;
	}

	public static Object[] doActorLotteryDrawListNow(LotteryDraw lotteryDraw, int pageSize, int pageNum) {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return null;
		}
		
		Message msg = new Message(11064);
		// Page size goes out as a byte and page number as a short, so larger values wrap; a page
		// size of 200 is sent as -56.
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);

		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}

		msg = MsgHandler.getReceiveMsg();
		if(msg == null) {
			return null;
		}
		
		// A non-negative value is the total record count, returned to the caller beside the list
		// for paging.
		short allSize = msg.getShort();
		if(allSize < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}

		int resultSize = msg.getInt();
		StringBuffer strResult = new StringBuffer();
		// Fields are refreshed only when resultSize is positive; otherwise null is returned and
		// every field keeps its earlier value.
		if(resultSize > 0) {
			
			// Reads must follow the server's write order exactly, because each get advances the
			// message; moving or dropping one read shifts every value after it.
			lotteryDraw.myResult = msg.getInt();
			
			lotteryDraw.myCount = msg.getByte();
			
			lotteryDraw.costMoney2 = msg.getInt();
			lotteryDraw.costMoney3 = msg.getInt();
			
			lotteryDraw.freeCount = msg.getByte();
			
			lotteryDraw.allCount = msg.getByte();
			
			

			lotteryDraw.rewardMoney2 = msg.getInt();
			lotteryDraw.rewardMoney3 = msg.getInt();
			
			
			int money1 = msg.getInt();
			int money2 = msg.getInt();
			int money3 = msg.getInt();
			
			lotteryDraw.openStatus  =  msg.getByte();
			
			
			// Balances are overwritten from the reply so the "current money" line in
			// doLotteryDrawView shows server values.
			player.money1 = money1;
			player.money2 = money2;
			player.money3 = money3;
			
			boolean isHasItem = msg.getBoolean();
			if(isHasItem) {
				// Any exception while parsing the item is ignored, and lotteryDraw.item stays
				// assigned to the new Item.
				try {
					lotteryDraw.item = new Item();
					Item.fromBytesAtts2(lotteryDraw.item, msg);
				} catch (Exception e) {
					
				}
			}
			
			boolean ishasHistoryInfo = msg.getBoolean();
			// History reward fields change only when this flag is set; without it they keep the
			// values from an earlier fetch.
			if(ishasHistoryInfo) {
				
				lotteryDraw.historyMoney2 = msg.getInt();
				lotteryDraw.historyMoney3 = msg.getInt();
				lotteryDraw.historyItem = new Item();
				lotteryDraw.historyItem.name = msg.getString();
				lotteryDraw.historyItem.bagIcon = msg.getByte();
				lotteryDraw.historyItem.grade = msg.getByte();
				
				
				lotteryDraw.historyluckyNum = msg.getInt();
			}
			
			

			int sizeUrs = msg.getInt();

			// A fresh vector means entries from an older page never mix with this one.
			lotteryDraw.lotteryDrawList = new Vector();
			for (int i = 0; i < sizeUrs; i++) {
				ListPlayer playerdata = fromByteToLotteryDraw(msg);
				if (playerdata != null) {
					lotteryDraw.lotteryDrawList.addElement(playerdata);
				}
			}
			
			lotteryDraw.premiumsNum = msg.getByte();
			lotteryDraw.strluckyNumber = msg.getString(); 
			
			
			return new Object[] { lotteryDraw.lotteryDrawList, new Integer(allSize) };
		}
		return null;
	}

	/**
	 * Reads one participant in wire order: int id, string name, byte flag, byte VIP level, int
	 * luck number.
	 */
	public static ListPlayer fromByteToLotteryDraw(Message msg) {
		if (msg == null) {
			return null;
		}
		ListPlayer player = new ListPlayer();
		player.setId(msg.getInt());
		player.setName(msg.getString());
		player.flag = msg.getByte();
		player.setVipLevel(msg.getByte());
		player.luckNum = msg.getInt();
		return player;
	}

	/**
	 * Returns null for an empty list or an index that Tool reports out of bounds, so callers only
	 * need a null check.
	 */
	public ListPlayer getLotteryDrawPlayer(int index) {

		if (lotteryDrawList == null || lotteryDrawList.isEmpty()) {
			return null;
		}
		if (Tool.isArrayIndexOutOfBounds(index, lotteryDrawList)) {
			return null;
		}
		return ((ListPlayer) lotteryDrawList.elementAt(index));
	}
	
	/**
	 * The number shown comes from the chosen entry in lotteryDraw, but the reward lines come from
	 * this instance's history fields; an empty string is returned when the entry cannot be found.
	 */
	public String doSeeHistoryReward(LotteryDraw lotteryDraw, int curIndex){
		if (lotteryDraw == null) {
			return "";
		}
		ListPlayer curListPlayer = lotteryDraw.getLotteryDrawPlayer(curIndex);
		if (curListPlayer == null) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		String desc = Utilities.manageString("S\u1ed1 tr\u00fang th\u01b0\u1edfng: %U\nPh\u1ea7n th\u01b0\u1edfng: \n",
				curListPlayer.luckNum + "") ;
		sb.append(desc);
		if (historyItem != null) {
			sb.append(historyItem.getRewardDesc() + "\n");
		}

		// Each amount is added only when positive; with historyMoney2 = 50 and historyMoney3 = 0
		// only the first amount and its suffix appear.
		if (historyMoney2 > 0) {
			sb.append(historyMoney2 + "L\u00e1" + " ");
		}
		if (historyMoney3 > 0) {
			sb.append(historyMoney3 + "B\u1ea1c"  + " ");
		}
		return sb.toString();
	}

	/**
	 * Example with freeCount 1 and allCount 5: myCount 0 offers event 1 with the no-number text,
	 * myCount 1 to 4 offers events 2 and/or 3, and myCount 5 shows only the exhausted text.
	 */
	public void doLotteryDrawView(UIHandler uiHandler, boolean isUpdate) 
	{
		Player player = GameWorld.myPlayer;
		if (uiHandler == null || player == null) {
			return;
		}
		String strInfo = "";

		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String strPremiumsnum ="";
		// The premium line appears only when premiumsNum is positive and is otherwise an empty
		// placeholder in the template.
		if(premiumsNum>0){
			strPremiumsnum = Utilities.manageString(" Ti\u1ebfp t\u1ee5c th\u1eed /c00ff00%U/p l\u1ea7n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c ph\u1ea7n th\u01b0\u1edfng th\u1ea7n b\u00ed ", premiumsNum + "")  + "\n";
		}
		if( (myCount >= freeCount) && (myCount < allCount)){
			StringBuffer strmoney = new StringBuffer();
			String strOr = "";
			// The joining word is added only when both costs are positive, so a single-currency
			// offer has no trailing joiner.
			if (costMoney2 > 0 && costMoney3 > 0) {
				strOr = " ho\u1eb7c ";
			}
			// Each paid option is offered only when its cost is positive; if both costs are zero
			// this branch shows no draw choice.
			if(costMoney2 > 0) {
				strmoney.append(PowerString.makeColorString(costMoney2 + "L\u00e1", 0x9acaff) + strOr);
				Tool.addChoiceMenu(menuList, "Th\u1eed v\u1eadn may(D\u00f9ng Kim Di\u1ec7p)", eventList, 2);
			}
			if(costMoney3 > 0) {
				strmoney.append(PowerString.makeColorString(costMoney3 + "B\u1ea1c", 0xc45712) );
				Tool.addChoiceMenu(menuList, "Th\u1eed v\u1eadn may(D\u00f9ng \u0110\u1ed3ng)", eventList, 3);
			}
			strInfo = Utilities.manageString(" S\u1ed1 c\u1ee7a t\u00f4i: /c00ff00%U/p\n%U %U %U\n(H\u1ec7 th\u1ed1ng t\u1ef1 l\u01b0u s\u1ed1 tr\u00fang th\u01b0\u1edfng, th\u1eed nhi\u1ec1u l\u1ea7n, c\u01a1 h\u1ed9i tr\u00fang th\u01b0\u1edfng c\u00e0ng l\u1edbn)\n Trong ng\u00e0y, ng\u01b0\u1eddi ch\u01a1i s\u1ed1 l\u1edbn nh\u1ea5t v\u00e0 s\u1ed1 may m\u1eafn \u0111\u1ec1u \u0111\u01b0\u1ee3c nh\u1eadn 1 ph\u1ea7n th\u01b0\u1edfng trong ng\u00e0y, ti\u1ec1n th\u01b0\u1edfng chia \u0111\u1ec1u.\n\nHi\u1ec7n c\u00f3:  /cFFFF00 V\u00e0ng%U/p  /c9acaffKim Di\u1ec7p%U/p  /cc45712\u0110\u1ed3ng%U/p",new String[] { myResult + "", strluckyNumber + "\n", strPremiumsnum, Utilities.manageString(" Th\u1eed ti\u1ebfp c\u1ea7n: %U",strmoney.toString() ), player.money1 + "", player.money2 + "", player.money3 + "" });
			
		}else if(myCount < freeCount){
			Tool.addChoiceMenu(menuList, "Th\u1eed v\u1eadn may ", eventList, 1);
			strInfo = Utilities.manageString(" S\u1ed1 c\u1ee7a t\u00f4i: /c00ff00%U/p\n%U %U %U\n(H\u1ec7 th\u1ed1ng t\u1ef1 l\u01b0u s\u1ed1 tr\u00fang th\u01b0\u1edfng, th\u1eed nhi\u1ec1u l\u1ea7n, c\u01a1 h\u1ed9i tr\u00fang th\u01b0\u1edfng c\u00e0ng l\u1edbn)\n Trong ng\u00e0y, ng\u01b0\u1eddi ch\u01a1i s\u1ed1 l\u1edbn nh\u1ea5t v\u00e0 s\u1ed1 may m\u1eafn \u0111\u1ec1u \u0111\u01b0\u1ee3c nh\u1eadn 1 ph\u1ea7n th\u01b0\u1edfng trong ng\u00e0y, ti\u1ec1n th\u01b0\u1edfng chia \u0111\u1ec1u.\n\nHi\u1ec7n c\u00f3:  /cFFFF00 V\u00e0ng%U/p  /c9acaffKim Di\u1ec7p%U/p  /cc45712\u0110\u1ed3ng%U/p",new String[] { myResult + "", strluckyNumber + "\n", strPremiumsnum, " Mi c\u00f3 th\u1ec3 th\u1eed l\u1ea1i ", player.money1 + "", player.money2 + "", player.money3 + "" });
			// Before any draw the text is replaced with a variant that leaves out myResult.
			if(myCount < 1){
				strInfo = Utilities.manageString("Mi c\u00f3 th\u1ec3 th\u1eed v\u1eadn may mi\u1ec5n ph\u00ed\n%U%U(H\u1ec7 th\u1ed1ng t\u1ef1 l\u01b0u s\u1ed1 tr\u00fang th\u01b0\u1edfng, th\u1eed nhi\u1ec1u l\u1ea7n, c\u01a1 h\u1ed9i tr\u00fang th\u01b0\u1edfng c\u00e0ng l\u1edbn)\n Trong ng\u00e0y, ng\u01b0\u1eddi ch\u01a1i s\u1ed1 l\u1edbn nh\u1ea5t v\u00e0 s\u1ed1 may m\u1eafn \u0111\u1ec1u \u0111\u01b0\u1ee3c nh\u1eadn 1 ph\u1ea7n th\u01b0\u1edfng trong ng\u00e0y, ti\u1ec1n th\u01b0\u1edfng chia \u0111\u1ec1u.n\nHi\u1ec7n c\u00f3:  /cFFFF00 V\u00e0ng%U/p  /c9acaffKim Di\u1ec7p%U/p  /cc45712\u0110\u1ed3ng%U/p",new String[] { strluckyNumber + "\n", strPremiumsnum,  player.money1 + "", player.money2 + "", player.money3 + "" });
			}
		}else if(myCount >= allCount){
			
			strInfo = " S\u1ed1 l\u1ea7n th\u1eed c\u1ee7a b\u1ea1n h\u00f4m nay \u0111\u00e3 h\u1ebft.";
			
		}
		
		
		// Added in every branch with event -1, so when no draws remain it is the only choice.
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		// isUpdate true rewrites the already open window, as doLotteryDraw does after a draw;
		// false opens a new window of type 36.
		if (isUpdate) {
			UIHandler.updateAreaMessageWindowInfo(uiHandler, strInfo, Tool.getStringArrayByVector(menuList), eventList);
		} else {
			UIHandler.createAreaMessageWin(strInfo, Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 36,uiHandler);
		}
	}

	/**
	 * 
	 * @param uiHandler
	 * @param eventID
	 *            抽奖类型
	 */
	public static void doLotteryDraw(UIHandler uiHandler, int eventID) {

		if (!SafeLock.doSafeLockVerify()) {
			return;
		}

		if (uiHandler == null) {
			return;
		}
		// Draw state is taken from the parent handler's UI object, not from uiHandler itself.
		UIHandler parentUI = uiHandler.getParent();
		// eventID 0 is rejected; event 1 matches no case below, so a free draw skips confirmation
		// and the funds check.
		if (uiHandler == null || eventID == 0 || parentUI == null) {
			return;
		}

		UIObject uiObj = parentUI.getUIObject();
		if (uiObj == null) {
			return;
		}
		LotteryDraw lotteryDraw = uiObj.getLotteryDraw();
		if (lotteryDraw == null) {
			return;
		}
		switch(eventID){
		case ACTOR_LOTTERY_DRAW_MONEY2:
			String sureInfo = Utilities.manageString("Ti\u1ebfp t\u1ee5c thao t\u00e1c b\u1ea1n c\u1ea7n chi %U, \u0111\u1ed3ng \u00fd kh\u00f4ng?",  PowerString.makeColorString(Model.getMoneyText(12) + lotteryDraw.costMoney2, 0xff0000)) ;
			int answerResult = UIHandler.waitForTwiceSureUI(GameText.getText(15), sureInfo,3);
			// A paid draw stops if the confirmation returns 20 or the player lacks the cost in
			// that currency's slot of checkEnoughMoney.
			if (answerResult == 20 || !Model.checkEnoughMoney(0, lotteryDraw.costMoney2, 0)) {
				return;
			}
			break;
		case ACTOR_LOTTERY_DRAW_MONEY3:
			sureInfo = Utilities.manageString("Ti\u1ebfp t\u1ee5c thao t\u00e1c b\u1ea1n c\u1ea7n chi %U, \u0111\u1ed3ng \u00fd kh\u00f4ng?",  PowerString.makeColorString(Model.getMoneyText(13) + lotteryDraw.costMoney3, 0xff0000)) ;
			answerResult = UIHandler.waitForTwiceSureUI(GameText.getText(15), sureInfo,3);
			if (answerResult == 20 || !Model.checkEnoughMoney(0, 0, lotteryDraw.costMoney3)) {
				return;
			}
			break;
		}

		Message msg = new Message(11063);
		msg.putByte((byte) eventID);

		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		short size = msg.getShort();
		if (size < 0) {
			UIHandler.alertMessage(msg.getString());
			return;
		}
		int result = msg.getInt();
		// Only a positive result is shown and triggers a refresh; otherwise the reply is dropped
		// silently.
		if (result > 0) {
			int  myoldNum = msg.getInt();
			int  mynewNum = msg.getInt();
			byte  myCount = msg.getByte();
			byte  remainCount = msg.getByte();
			String strGainItem = "";
			boolean isHasItem = msg.getBoolean();
			if (isHasItem) {
				strGainItem = MsgHandler.processAddItemMsg(msg, 2);
				strGainItem = Utilities.manageString("\nPh\u1ea7n th\u01b0\u1edfng th\u1ea7n b\u00ed nh\u1eadn \u0111\u01b0\u1ee3c: %U", strGainItem);
			}
			String strPremiums = "";
			if (remainCount > 0) {
				strPremiums = "\n"+  Utilities.manageString(" Ti\u1ebfp t\u1ee5c th\u1eed /c00ff00%U/p l\u1ea7n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c ph\u1ea7n th\u01b0\u1edfng th\u1ea7n b\u00ed ", remainCount + "");
			}
			// An old number of 0 is shown as fixed text instead of the digit.
			String strOldNum = "Kh\u00f4ng";
			if(myoldNum != 0){
				strOldNum = myoldNum+"";
			}
			// The new number is green unless it is lower than the old one; old 40 and new 25 give
			// 0xff0000.
			int  numColor =0x00ff00;
			if(myoldNum > mynewNum){
				numColor =0xff0000;
			}
			
			UIHandler.alertMessage(Utilities.manageString("S\u1ed1 c\u0169: %U \n S\u1ed1 m\u1edbi:  %U\n  H\u00f4m nay mi \u0111\u00e3 th\u1eed v\u1eadn may %U l\u1ea7n", new String[] { strOldNum, PowerString.makeColorString(mynewNum + "" ,numColor), myCount + "" })+ strPremiums + strGainItem);
		 
			
			// Order matters: page data is re-fetched first so the fields are fresh, then the
			// parent UI and this window are redrawn, with the LotteryDraw read again from the UI
			// object rather than the earlier reference.
			uiObj.getPageData();
			//刷新显示奖品的
			UIHandler.updateDataToLotteryDrawNowUI(parentUI);
			LotteryDraw lotteryDrawdata = uiObj.getLotteryDraw();
			lotteryDrawdata.doLotteryDrawView(uiHandler,true);
		}
	}

	

	/**
	 * 查看在线选手信息
	 * 
	 * @param parentUI
	 * @param lotteryDraw
	 * @param curIndex
	 */
	public static void doSeeLotteryDrawNowPlayerInfo(UIHandler parentUI, LotteryDraw lotteryDraw, int curIndex) {
		if (lotteryDraw == null) {
			return;
		}
		ListPlayer curListPlayer = lotteryDraw.getLotteryDrawPlayer(curIndex);
		if (curListPlayer == null) {
			return;
		}
		// Opens the shared player menu for the selected participant with menu type 17.
		ListPlayer.doShowPlayerMenu(parentUI, curListPlayer,17);

	}

	/**
	 * 抽奖记录
	 * @param lotteryDraw
	 * @param pageSize  每页显示数
	 * @param pageNum  显示第几页
	 * @return 数组
	 */
	public static Object[] doActorLotteryDrawWinningList(LotteryDraw lotteryDraw, int pageSize, int pageNum) {
		Message msg = new Message(11065);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}

		short allSize = msg.getShort();
		if (allSize < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}

		int size = msg.getInt();

		// A size of zero returns null and keeps the previous history vector.
		if (size > 0) {

			lotteryDraw.lotteryDrawListHistory = new Vector();
			for (int i = 0; i < size; i++) {
				ListPlayer playerdata = fromByteToLotteryDrawHistory(msg);
				if (playerdata != null) {
					lotteryDraw.lotteryDrawListHistory.addElement(playerdata);
				}
			}
			return new Object[] { lotteryDraw.lotteryDrawListHistory, new Integer(allSize) };
		}
		return null;
	}

	/**
	 * Reads one record in wire order: winner text, date, name, two int amounts, then item name,
	 * icon byte and grade byte.
	 */
	public static ListPlayer fromByteToLotteryDrawHistory(Message msg) {
		if (msg == null) {
			return null;
		}
		ListPlayer player = new ListPlayer();
		player.winnerList = msg.getString();
		player.rewardDate = msg.getString();
		player.setName(msg.getString());
		player.rewardMoney2 = msg.getInt();
		player.rewardMoney3 = msg.getInt();
		player.rewarditem = new Item();
		
		player.rewarditem.name = msg.getString();
		player.rewarditem.bagIcon = msg.getByte();
		player.rewarditem.grade = msg.getByte();
		return player;
	}

	/**
	 * Same rules as getLotteryDrawPlayer, applied to the history list.
	 */
	public ListPlayer getLotteryDrawHistoryPlayer(int index) {

		if (lotteryDrawListHistory == null || lotteryDrawListHistory.isEmpty()) {
			return null;
		}
		if (Tool.isArrayIndexOutOfBounds(index, lotteryDrawListHistory)) {
			return null;
		}
		return ((ListPlayer) lotteryDrawListHistory.elementAt(index));
	}
	
	/**
	 * 查看中奖记录详情
	 * 
	 * @param parentUI
	 * @param lotteryDraw
	 * @param curIndex
	 */
	public static void doSeeLotteryDrawHistoryPlayerInfo(UIHandler parentUI,
			LotteryDraw lotteryDraw, int curIndex) {
		if (parentUI == null||lotteryDraw == null) {
			return;
		}
		UIObject uiObj = parentUI.getUIObject();
		if(uiObj == null) {
			return;
		}
		
		ListPlayer curListPlayer = lotteryDraw.getLotteryDrawHistoryPlayer(curIndex);
		if (curListPlayer == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// rewarditem is always set by fromByteToLotteryDrawHistory, so this check matters only for
		// entries built elsewhere.
		if (curListPlayer.rewarditem != null) {
			sb.append(curListPlayer.rewarditem.getRewardDesc() + "\n");
		}

		if (curListPlayer.rewardMoney2 > 0) {
			sb.append("L\u00e1"
					+ curListPlayer.rewardMoney2 + " ");
		}
		if (curListPlayer.rewardMoney3 > 0) {
			sb.append("B\u1ea1c"
					+ curListPlayer.rewardMoney3 + " ");

		}

		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		// Shows date, reward lines and winner text in a window of type 37 with only the close
		// choice.
		UIHandler.createAreaMessageWin(Utilities.manageString("%U\nPh\u1ea7n th\u01b0\u1edfng: \n%U\nNg\u01b0\u1eddi tr\u00fang th\u01b0\u1edfng: %U",new String[] { curListPlayer.rewardDate, sb.toString(),
				curListPlayer.winnerList }), Tool.getStringArrayByVector(menuList), eventList,
				UIAction.getUIActionInstance(),
				(byte) 37, parentUI);

	}

}
