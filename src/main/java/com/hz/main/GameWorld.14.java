package com.hz.main;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.ChargeActivity;
import com.hz.core.ChatUp;
import com.hz.core.CostReward;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.OnLineReWard;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.core.SpriteGuide;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

/**
 * Static hub for world-screen state and the request/reply flows around the current player; most
 * methods do nothing when myPlayer is null.
 */
public class GameWorld {
	public static int npcid;
	
	public static int CP_ID = 111;
	

	public static String strImgCheck = "abc";
	public static String strImgCreate = "abc";
	public static String strImgAutoCheck = "abc";
	public static Player myPlayer = null; //player current
	
	

	public static int toursex = -1, tourstyle = -1;



	public static boolean OPEN_SKILLSHOP_ALERT_FIRST = true;

	

	public static boolean isShowSrpiteGuide() {
		if(myPlayer != null) {
			if(!myPlayer.isSettingBit(0x8000) && SpriteGuide.isSpriteGuideReach()) return true;
		}
		return false;
	}
	
	public static boolean isShowSrpiteGuideGlint() {
		if(isShowSrpiteGuide()) {
			return ChatUp.isShowGlint;
		}
		return false;
	}
	//is on line reward
	public static boolean isShowOnLineReward() {
		return OnLineReWard.isShowIcon;
	}
	public static boolean isShowOnLineRewardPro() {
		return OnLineReWard.onLineReWardInit != null && OnLineReWard.onLineReWardInit.doShowPrompt();
	}
	
	public static boolean isShowLoginLotteryDraw() {
		return LoginLotteryDraw.showInWorld();
	}
	
	
	public static boolean isShowisChargeActivity() {
		return ChargeActivity.isChargeActivityOpen;
	}
	
	public static boolean isShowWorldShop() {
		return myPlayer != null && myPlayer.getLevel() >= 5;
	}
	
	public static boolean isShowFormation() {
		return myPlayer != null && Skill.isformationopen && myPlayer.isPlayerTeam() && myPlayer.formationSkill != null;
	}


	
	/**
	 * Maps a level to an image set: 0 or below gives 0, 1 to 5 gives 1, and anything above 5 gives
	 * 2 (for example, 7 and 12 both give 2). For the own player with no myPlayer it returns 1.
	 */
	public static int doGetLevelImageSetIndex(boolean isOther,byte temlevel) {
		int imgsetindex = 1;
		byte level = 0;
		if(!isOther) {
			if(myPlayer == null) return imgsetindex;
			level = myPlayer.getLevel2();
		}else {
			level = temlevel;
		}
		if(level <= 0) {
			imgsetindex = 0;
		}else if(level > 0 && level <= 5) {
			imgsetindex = 1;
		}else if(level > 5 && level <= 10) {
			imgsetindex = 2;
		}else{
			imgsetindex = 2;
		}
		return imgsetindex;
	}
	
	/**
	 * Reads the reply strictly in this order: bag items, skills, item sets, auto-equip skills,
	 * then three icon ints. Reordering any of these calls misreads the rest of the message.
	 */
	public static void doAutoEquipUpdatedata(Message msg) {
		if(msg != null) {
			Player player = myPlayer;
			if(player == null) return;
			PlayerBag playerbag = player.bag;
			// An existing bag is cleared and refilled rather than replaced, so holders of
			// player.bag keep a valid reference.
			if(playerbag == null) {
				playerbag = new PlayerBag(player);
				player.setBag(playerbag);
			}else{
				playerbag.clearEquipAndBagItem();
			}
			//init player item data
	    	Vector bagItemList = MsgHandler.processDataPlayerItemMsg(msg);
	    	playerbag.initBagItem(bagItemList);
	    	//init player skill data(Skill)
	    	player.skillList = MsgHandler.processDataPlayerSkillMsg(msg, true);
	    	player.fromItemSetData(msg);
			player.fromAutoEquipSkillData(msg);
			player.setIcon1(msg.getInt());
			player.setIcon2(msg.getInt());
			player.setIcon3(msg.getInt());
			//update logic
			player.refreshWorldSprite();
			//update ui
			UIHandler.updateWorldPlayerInfoUI();
		}
	}
	
	//is has vip item
	public static boolean isHasVipItem() {
		Player player = myPlayer;
		if(player != null) {
			PlayerBag playerbag = player.bag;
			if(playerbag != null) {
				Item vipitem = playerbag.getItem(17);
				if(vipitem != null) return true;
			}
		}
		return false;
	}
	
	/**
	 * Type 1, 2 and 3 pair with strImgCheck, strImgCreate and strImgAutoCheck. A null reply means
	 * the form ended without input; status 2 and status 4 then pick different follow-ups.
	 */
	public static void doImgCheckLogin(byte[] imgbyte,byte type) {
		GameForm form = GameForm.createImgCheckLoginForm(imgbyte,type);
		Message inputMsg = GameForm.waitForGameForm(form);
		if(inputMsg == null) {
			if(form.isStatus(2)) {
				switch(type) {
				case 1:
					doLoginServer((byte) 2);
					break;
				case 2:
					changeStage(5);
					break;
				case 3:
					{
						UIHandler.createTouristUI();
					}
					break;
				}
			}else if(form.isStatus(4)){
				switch(type) {
				case 1:
					changeStage(11);
					break;
				case 2:
					doLoginServer((byte) 1);
					break;
				case 3:
					doTourist(toursex, tourstyle);
					break;
				}
			}
		}else{
			String imgstr = inputMsg.getString();
			switch(type) {
			case 1:
				strImgCheck = imgstr;
				changeStage(11);
				break;
			case 2:
				strImgCreate = imgstr;
				doLoginServer((byte) 1);
				break;
			case 3:
				strImgAutoCheck = imgstr;
				doTourist(toursex, tourstyle);
				break;
			}
		}
	}
	
	public static void doGetWardItem() {
		Message msg = new Message(12029);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null) {
				UIHandler.alertMessage(MsgHandler.processAddItemMsg(msg, 2));
			}
		}
	}
	
	public static void doWorldTouristFiveLevel() {
		// The upgrade prompt appears only in stage 20 for a tourist at exactly level 5; every
		// other case opens the player info UI.
		if(GameCanvas.gStage == 20) {
			Player player = myPlayer;
			if(player != null && player.isTourist() && player.getLevel() == 5){
				doModifyTourist(true, false);
				return;
			}
		}
		UIHandler.createWorldPlayerInfoUI(myPlayer,-1);
	}
	
	public static void doGetRandomNpcAward() {
		Message msg = new Message(12030);
		msg.putInt(npcid);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null) {
				UIHandler.alertMessage(MsgHandler.processAddItemMsg(msg, 2));
			}
		}
	}
	
	public static void doRegisterFormControl(UIHandler uiHandler) {
		
		if(!MsgHandler.openLoginServer()) {
			UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
		}else{
			Message msg = new Message(5015);
			msg.putInt(CP_ID);
			msg.putInt(320000);
			if(MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if(msg != null) {
					// The reply fields are conditional: a flag, then name and idcard if needed,
					// then a second flag, then the invite text if set. Both flags select one of
					// four register forms.
					boolean isneedidcard = msg.getBoolean();
					String name = "",idcard= "";
					if(isneedidcard) {
						name = msg.getString();
						idcard = msg.getString();
					}
					boolean isInvite = msg.getBoolean();
					String strInviteinfo = "";
					if(isInvite) {
						strInviteinfo = msg.getString();
					}
					if(isneedidcard) {
						if(isInvite) {	
							GameForm.createRegisterInviteForm2(name, idcard,strInviteinfo).setUI(uiHandler);
						}else {
							GameForm.createRegisterForm2(name, idcard).setUI(uiHandler);
						}
					}else {
						if(isInvite) {
							GameForm.createRegisterInviteForm(strInviteinfo).setUI(uiHandler);
						}else {
							GameForm.createRegisterForm().setUI(uiHandler);
						}
					}
				}
			}
		}
	}
	
	
	public static void doTradePlatSSOLink() {
		Message msg = new Message(16017);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null) {
				byte rs = msg.getByte();
				String strUrl = msg.getString();
				// A negative result means strUrl holds an error text to show rather than a link to
				// open.
				if(rs < 0) {
					UIHandler.alertMessage(strUrl);
				}else {
					Tool.platformRequest(strUrl);
				}
			}
		}
	}
	
	
	public static void doTradePlatSSOReq() {
		// Sends the same request id as doTradePlatSSOLink but ignores the reply.
		Message msg = new Message(16017);
		MsgHandler.waitForRequest(msg);
	}
	
	public static boolean doOpenSkillAlert() {
		return myPlayer != null && myPlayer.getLevel() <= 8 && OPEN_SKILLSHOP_ALERT_FIRST;
	}
	
	
	public static void doTaskGetPet(short slotPos) {
		Player player = myPlayer;
		if(player != null) {
			PlayerBag playerbag = player.bag;
			if(playerbag != null) {
				Item item = playerbag.getItem(slotPos);
				// Only items with power1 equal to 109 are used here; any other item in the slot is
				// left untouched.
				if(item != null && item.power1 == 109) {
					GameWorld.doWorldUseItemAction(player, item, false, null, null);
					UIHandler.closeAllUI();
					UIAction.doMenuButton(11232);
				}
			}
		}
	}
	
	public static void doGetInvite(){
		Message msg = new Message(16018);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null) {
				String strInviteCode = msg.getString();
				UIHandler.alertMessage(strInviteCode);
			}
		}
	}
	
	
	public static void updatePlayerMoney(Message msg){
		// All three ints are read before the null check, so the message is consumed even without a
		// player.
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		Player player = myPlayer;
		if(player != null) {
			player.money1 = money1;
			player.money2 = money2;
			player.money3 = money3;
		}
	}
	
	public static void doAutoMove(Message msg) {
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer == null) return;
		// Block flag data comes before the result byte in this message, so it must be read first.
		MsgHandler.processDataBlockFlagMsg(msg);
		byte rs = msg.getByte();
		if(rs < 0) {
			UIHandler.alertMessage(msg.getString());
		}else{
			myPlayer.fromBytesByAutoMove(msg);
			UIHandler.closeAllUI();
		}
	}
	
	public static void doGetIsOpen(Message msg) {
		short type = msg.getShort();
		boolean isOpen = msg.getBoolean();
		Player player = myPlayer;
		// Returning here skips every flag update below. Types not listed are ignored.
		if(player == null) return;
		switch(type){
		case 1://on line reward
			OnLineReWard.isShowIcon = isOpen;
			if(!OnLineReWard.isShowIcon) {//close ui
				UIHandler xmlUI = UIHandler.getUIByType(162);
				if(xmlUI != null) {
					xmlUI.close();
				}
			}
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 2://LoginLotteryDraw show
			LoginLotteryDraw.isOpen = isOpen;
			if(!LoginLotteryDraw.isOpen) {
				UIHandler xmlUI = UIHandler.getUIByType(160);
				if(xmlUI != null) {
					xmlUI.close();
				}
				GameCanvas.loginLotteryDraw = null;
				// Turning the lottery off also drops its canvas object and switches back to stage
				// 20.
				changeStage(20);
			}
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 4://isChargeActivity show
			ChargeActivity.isChargeActivityOpen = isOpen;
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 5://Enchant
			Enchant.isOpen = isOpen;
			break;
		case 6: //Formation
			Skill.isformationopen = isOpen;
			if(!isOpen) {
				// Clearing these makes isShowFormation return false until formation data is sent
				// again.
				player.formationList = null;
				player.formationSkill = null;
			}
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
			break;
		case 10:
			Item.isUpgradeItemOpen = isOpen;
			break;
		case 12:
			CostReward.isCostRewardOPen = isOpen;
			break;
		}
	}
	
	
	//use high key to chest
	public static void doChestUseHighKey() {
		Player player = myPlayer;
		if(player != null) {
			PlayerBag pb = player.bag;
			if(pb != null) {
				// The confirm popup is closed before the blocking request so it does not stay open
				// during the wait.
				UIHandler xmlpop = UIHandler.getUIByType(4);
				if(xmlpop != null) {
					xmlpop.close(); //close pop confirm for use high key
				}
				Message msg = new Message(12039);
				if(MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if(msg != null) {
						byte rs = msg.getByte();
						if(rs < 0) {
							UIHandler.alertMessage(msg.getString());
						}else{
							//minus bag item and high key
							short delItemSlotPos = msg.getShort();
							byte delItemCount = msg.getByte();
							// The reply layout is slot, count, an int, then the key's slot. The
							// int must be consumed so the next reads stay aligned.
							msg.getInt(); //skipped, not used here
							short delSourceItemSlotPos = msg.getShort();
							pb.removeBagItemByPos(delItemSlotPos, delItemCount);
							pb.removeBagItemByPos(delSourceItemSlotPos, 1);
							//add awards 
							String strinfo = MsgHandler.processAddItemMsg(msg, 2);
							//alert info
							UIHandler.alertMessage(strinfo);
							//update ui
							UIHandler xmlUI = UIHandler.getUIByType(2);
							if(xmlUI != null) {
								xmlUI.notifyLayerAction(150); //refresh sub list
							}
							xmlUI = UIHandler.getUIByType(35);
							//refresh item list ui
							if(xmlUI != null) {
								UIHandler.updateDataToWorldItemListUI(xmlUI, player);
							}
						}
					}
				}
			}
		}
	}
	
	// use high key to identify
	public static void doIdentifyUseHighKey(short itemslotpos) {
		Player player = myPlayer;
		if(player != null) {
			PlayerBag pb = player.bag;
			if(pb != null) {
				Item item = pb.getItem(itemslotpos);
				if(item != null) {
					UIHandler xmlUI = UIHandler.getUIByType(2);
					UIHandler xmlUIInfo = UIHandler.getUIByType(15, 17);
					UIHandler xmlpop = UIHandler.getUIByType(4);
					if(xmlpop != null) {
						xmlpop.close(); //close pop confirm for use high key
					}
					doWorldIdentifyItemAction(xmlUI, player,item, xmlUIInfo, true);
				}
			}
		}
	}
	
	public static void doPushFirstInstance() {
		// An already open login connection is reused; a new connection is opened only when none is
		// open.
		if(!MsgHandler.isOpenLoginConn() &&  !MsgHandler.openLoginServer()) {
			UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
		}else{
			Message sysmsg = new Message(5017);
			byte state = 2;
			String phoneStatus = com.lori.common.Tool.getPhoneStatus();
			String deviceId = com.lori.common.Tool.getgetDeviceId();
			sysmsg.putInt(CP_ID);
			sysmsg.putInt(state);
			sysmsg.putString(phoneStatus);
			sysmsg.putString(deviceId);
    		// The request is sent without waiting for a reply. The first-instance flag is then set
    		// and saved at once.
    		MsgHandler.sendRequest(sysmsg);
    		GameStore.isFirstInstance = true;
    		GameStore.saveSystem();
		}
	}
	
	public static void doCmccBindAccount() {
	}
}
