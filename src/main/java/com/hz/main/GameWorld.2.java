package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.MonsterGroup;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.map.GameMap;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameWorld {
    private static int[] guideRect;
    public static int guideType = 0;//当前引导类型
    public static int guideNPCID = -1;//指引类型的NPC

    public static String username = "";//用户名称
    public static Player myPlayer = null;
    public static GameMap gameMap = null;
    public static Hashtable otherModels = new Hashtable();//除了自己所拥有的实体 其他的包括npc玩家 怪物 都会放在这个集合里面
    public static Vector globalControlList = new Vector();
    private static Hashtable suitList = new Hashtable();
    public static Hashtable monsterGroupList = new Hashtable();
    public static Hashtable monsterList = new Hashtable();

    private static NPC[] npcList;
    public static Vector playerEventList = new Vector();
    public static Vector shopList; //商店出售物品列表
    public static Vector loginNoticeList;//用户登录公告
    public static int loginSetting = 0; //登录设置，用于放一些登录时的内容，做引导用

    /**
     * 逻辑引导
     */
    public static void doGuide(){
        if(guideType == 0)
    	{
    		return;
    	}
    	boolean isPointScuess = false;
        // The pointer check needs four entries in guideRect, read as x, y, width and height. With
        // fewer entries a touch is never checked and never counts as a guide touch.
        if(guideRect != null && guideRect.length >= 4)
		{
	    	//按键处理
	    	int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
	    	int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
	    	// A coordinate of -1 means no pointer release this frame, so the touch checks are
	    	// skipped and only key input can move the guide on.
	    	if(!((releaseX == -1) || (releaseY == -1)))
	    	{
    			// In guide 22, a press on a window with event type 2 inside a type 3 UI is
    			// rejected even when it falls inside guideRect.
    			if(guideType == 22){
    				UIHandler ui = UIHandler.getTopUI();
    				if(ui != null && ui.getFrameContainer() != null && ui.getType() == 3)
    				{
    					GWidget gw = ui.getFrameContainer().searchPressGWidget(releaseX, releaseY);
    					if(gw != null)
    					{
    						GWindow window = gw.getParentWindow();
    						if(window != null && window.getEventType() == 2)
    						{
    							GameCanvas.cleanPointerKey();
    			    			//在引导控制期间 所有流程不允许按键执行
    			    			if(WorldMessage.isPromptEmtry())
    			    			{
    			    				WorldMessage.addPromptMsg("Hãy thao tác /c00ff00 cộng điểm/p!");
    			    			}
    							guideError();
    							return;
    						}
    					}
    				}
    			}

    			// During a guide, a release outside guideRect is consumed so nothing else reacts
    			// to it. A prompt is added only if none is already showing, so repeated misses do
    			// not stack messages.
    			if(!Tool.rectIn(guideRect[0], guideRect[1], guideRect[2], guideRect[3], releaseX, releaseY))
    			{
        			GameCanvas.cleanPointerKey();	//清除流程关联按键数据
        			//在引导控制期间 所有流程不允许按键执行
        			if(WorldMessage.isPromptEmtry())
        			{
        				WorldMessage.addPromptMsg("Nhấn chỉ dẫn thao tác!");
        			}

    				guideError();
    				return;
    			}
    			// Set only when the release landed inside guideRect. The cases below accept this
    			// touch in place of the expected key.
    			isPointScuess = true;
	    	}
		}

    	String pointStr = "\n/cffff00(Chạm tiếp tục)/p";
    	switch(guideType)
    	{
    	case 1:
    		// Guide 1 acts only while gStage is 20. In any other stage it stays pending and is
    		// checked again on the next call.
    		if(GameCanvas.gStage == 20){
    			String guideStr = "Thử chạm /c00ff00npc/p bên cạnh, /i03020 trên đầu hiển thị có nhiệm vụ cần bạn tới hoàn thành.";
    	    	guideStr += pointStr;
    			UIHandler.alertMessage(GameText.getText(107), guideStr, 3, (byte)0, false);

    	    	guideStr = "Chào mừng đến Phong Vân Truyền Kỳ";
    	    	guideStr += pointStr;
    			UIHandler.alertMessage(GameText.getText(107), guideStr, 3, (byte)0, false);

    			//引导任务npc
    			guideToNPC();

    			cleanGuide();
    		}

    		break;
    	case 2:
    	case 4:
    	case 5:
    	case 6:
    	case 8:
    	case 9:
    	case 11:
    	case 23:
    	case 25:
    	{
    		if(isPointScuess || checkGuideKeyPress(53, -6))
    		{
    			// The type is saved before cleanGuide, so the follow-up steps below depend only on
    			// which guide just finished.
    			int oldGuideType = guideType;
    			cleanGuide();
    			if(oldGuideType == 8){
    				setLoginSetting(true, 8192);
    			}else if(oldGuideType == 9){
    				setGuide(10, false);
    			}else if(oldGuideType == 11 || oldGuideType == 25)
    			{
    				if(oldGuideType == 25){
    					// Guide 25 always ends by opening NPC 8. guideNPCID is reset to -1
    					// afterwards, so this automatic open happens once.
    					guideNPCID = 8;
    					GameStore.setGuideSetting(true, 2);
    					GameStore.saveSystem();
    				}
    				UIHandler.closeAllUI();
    				// Keys and pointer data are cleared before doNpc, so the input that closed the
    				// guide is not passed on to the NPC dialog.
    				GameCanvas.cleanKey();
    				GameCanvas.cleanPointerKey();
    				if(guideNPCID > 0){
    					NPC npc = GameWorld.getNpcByID(guideNPCID);
    					if(npc != null){
    						NPC.doNpc(npc);
    					}
    					guideNPCID = -1;
    				}
    			}
    		}
    		break;
    	}
    	case 3:
    	{
    		if(isPointScuess || checkGuideKeyPress(55, 0)){
    			UIHandler.closeAllUI();
    			cleanGuide();
    			setLoginSetting(true, 2048);
    		}
    	}
    	break;
    	case 7:
    	{
    		if(isPointScuess || checkGuideKeyPress(51, 0)){
    			UIHandler.closeAllUI();
    			cleanGuide();
    			setLoginSetting(true, 4096);
    		}
    	}
    	break;
    	case 10:
    		// Guides 10 and 24 do not wait for input. They show their message and move straight to
    		// 11 or 25, and that next guide waits for the touch or key.
    		UIHandler.alertMessage("Chúc mừng trang bị thành công "+pointStr);
    		setGuide(11);
    		break;
    	case 20:
    	{
    		if(isPointScuess || checkGuideKeyPress(49, 0)){
    			UIHandler.closeAllUI();
    			cleanGuide();
    			setLoginSetting(true, 32768);
    		}
    	}
    	break;
    	case 21:
    	{
    		if(isPointScuess)
    		{
    			cleanGuide();
    		}
    		break;
    	}
    	case 22:
    	{
    		if(!UIHandler.hasUI()){
    			cleanGuide();
    		}
    		break;
    	}
    	case 24:
    	{
    		String text = "Chúc mừng /c00ff00cộng điểm/p thành công";
    		UIHandler.alertMessage(text+pointStr);
    		setGuide(25);
    		break;
    	}
    	// An unknown guide type is cleared, so it cannot block input forever.
    	default:
    		cleanGuide();
    		break;
    	}
    }

    /**
     * 检查引导按键，按错键时提示并报错
     */
    private static final boolean checkGuideKeyPress(int key1, int key2){
    	int gkey = GameCanvas.gkey;
    	// A gkey of 0 means no key this frame. That is not a wrong press, so it gives no prompt
    	// and no error.
    	if(gkey == 0){
    		return false;
    	}
    	//9999表示任意方向键
    	if(key1 == 9999 && (gkey == 50 || gkey == 56 || gkey == 52 || gkey == 54)){
    		return true;
    	}
    	// A value of 0 in key1 or key2 marks an unused slot and never matches.
    	if(key1 != 0 && key1 == gkey){
    		return true;
    	}
    	if(key2 != 0 && key2 == gkey){
    		return true;
    	}
    	// Any other key is consumed and counted as a guide error.
    	GameCanvas.cleanKey();
    	if(WorldMessage.isPromptEmtry())
    	{
    		WorldMessage.addPromptMsg("Nhấn chỉ dẫn thao tác!");
    	}
    	guideError();
    	return false;
    }

    public static boolean isLoginSetting(int flag){
    	return (loginSetting & flag) != 0;
    }

    public static void setLoginSetting(boolean flag, int type){
    	// Each login setting is one bit of loginSetting, for example 2048, 4096, 8192, 16384 or
    	// 32768.
    	loginSetting = Tool.setBit(flag, type, loginSetting);
    }
	
    public static void createLoginNoticeListUI() {
    	if (loginNoticeList != null && loginNoticeList.size() > 0) {
    		String[] msg = (String[]) loginNoticeList.elementAt(0);
    		if (msg != null && msg.length >= 3) {
                UIHandler.alertMessage(msg[0], msg[1]);
             }
    	}
    }

    /**
     * 清除登录信息提示框列表
     */
    public static void clearLoginNoticeList(){
    	loginNoticeList = null;
    }

    /**
     * 判断是否有了角色名称了
     */
    public static boolean isHasUserName(){
    	int isCheckName = 0;
    	switch(isCheckName){
    		case 1:
            {
        		return true;
            }
    		case 0:
        	{
        		return Tool.isNullText(username)?false:true;
        	}
    	}
    	return false;
    }

    /**
     * Only the first entry with a matching slotPos is checked. If its quantity is below num,
     * nothing changes and false is returned. For example, quantity 3 with num 3 removes the entry
     * and returns true.
     */
    public static boolean removeShopListItem(Vector itemList, int slotPos, int num){
    	boolean ret = false;
    	if(itemList != null){
    		ShopItem shopItem;
    		for (int i = 0; i < itemList.size(); i++) {
    			shopItem = (ShopItem) itemList.elementAt(i);
    			if(shopItem != null && shopItem.slotPos == slotPos){
    				if(shopItem.quantity >= num){
    					shopItem.quantity -= num;
    					if(shopItem.quantity <= 0){
    						itemList.removeElement(shopItem);
    					}
    					ret = true;
    				}
    				break;
    			}
    		}
    	}
    	return ret;
    }

    public static UIHandler getEscortUI(){
    	return gameMap != null?gameMap.getEscortUI():null;
    }

    public static int getCurMapID() {
    	// -1 means no map is loaded.
    	int curMapID = -1;
    	if (gameMap != null) {
    		curMapID = gameMap.getMapID();
    	}
    	return curMapID;
    }

    public static short[] getSuit(int suitID){
    	return (short[]) suitList.get(new Integer(suitID));
    }

    public static void addSuit(int suitID, short[] suitData){
    	if(suitData != null){
    		suitList.put(new Integer(suitID), suitData);
    	}
    }

    public static MonsterGroup getMonsterGroup(int id){
    	// Ids of zero or below are never looked up.
    	if(id<=0){
    		return null;
    	}
    	return (MonsterGroup) monsterGroupList.get(new Integer(id));
    }

    public static void addMonsterGroup(MonsterGroup group){
    	if(group != null){
    		monsterGroupList.put(new Integer(group.groupId), group);
    	}
    }

    public static Monster getMonster(int id){
    	return (Monster) monsterList.get(new Integer(id));
    }

    public static void addMonster(Monster monster){
    	if(monster != null){
    		monsterList.put(new Integer(monster.getId()), monster);
    	}
    }

    public static int getPlayerID(){
    	return myPlayer != null?myPlayer.getId():-1;
    }

    public static int getPlayerLevel(){
    	return myPlayer != null?myPlayer.getLevel():-1;
    }
    /**
    * 是否显示分解按钮
    * @return
    */
    public static boolean isShowResolveMenu()
    {
        return getPlayerLevel() >= 20;
    }

    public static MyPet getPlayerPet(){
    	if(myPlayer == null){
    		return null;
    	}
    	MyPet myPet = (MyPet) myPlayer.getPet();
    	if(myPet == null){
    		return null;
    	}
    	// petItem is filled on first access from bag slot 1.
    	if(myPet.petItem == null && myPlayer.bag != null){
    		myPet.petItem = myPlayer.bag.getItem(1);
    	}
    	return myPet;
    }

    public static void createMyPlayer(int id){
    	myPlayer = new Player();
    	myPlayer.setId(id);
    }

    /**
     * Controls run one at a time in FIFO order, and only the head runs per call. When it reaches
     * status 2 it is removed and its controlStage is returned. Otherwise the result is 0.
     */
    public static int executeGlobalControlList(){
    	int controStage = 0;
    	if(globalControlList != null && globalControlList.size() > 0){
    		Control c = (Control) globalControlList.elementAt(0);
    		c.execute();
    		if(c.isStatus(2)){
    			globalControlList.removeElement(c);
    			controStage = c.controlStage;
    		}
    	}
    	return controStage;
    }

    public static void addGlobelControl(Control c){
    	if(c != null){
    		globalControlList.addElement(c);
    	}
    }

    public static boolean isHaveGlobelControl(int type){
    	if(globalControlList != null){
    		for (int i = 0; i < globalControlList.size(); i++) {
    			Control cc = (Control) globalControlList.elementAt(i);
    			if(cc != null && cc.type == type){
    				return true;
    			}
    		}
    	}
    	return false;
    }

    public static void changeStage(int newStage){
    	// Any queued control of type 81 is removed before the new stage change is queued.
    	Control.removeControlByType(globalControlList, 81);
    	Control c = Control.createChangeStage(newStage);
    	addGlobelControl(c);
    }

    public static void clearAllData(){
    	Model.myHeadSprite = null;
    	myPlayer = null;
    	gameMap = null;
    	clearUIData();
    	playerEventList = new Vector();
    	shopList = null;
    	suitList.clear();
    	ChatMsg.allChatMsg = new Vector();
    	ChatMsg.tempTalkMsgList = new Vector();
    	MsgHandler.allClear();
    	GameCanvas.clearEscort();
    	GameCanvas.countryWar = null;
    	GameCanvas.teamBoss = null;
    	GameCanvas.arena = null;
    	GameCanvas.countryBoss = null;
    	GameCanvas.skyarena = null;
    	GameCanvas.loginLotteryDraw = null;
    	GameCanvas.newArena = null;
    	GameCanvas.vNewAreanbattle = null;
    	GameCanvas.waterPipeGame = null;
    	GameCanvas.guessGame = null;
    	ResourceHandler.allClear();
    	GameCanvas.cleanBattleData();
    	allClear();
    	WorldPanel.gameworldPanelUI=null;
    	System.gc();
    }

    public static void clearUIData(){
    }

    public static void allClear(){
    	NPC.clearHideNPCs();
    	npcList = null;
    	otherModels.clear();
    	WorldPanel.myMoveVector.removeAllElements();
    	// The tables are recreated if null, so the clear calls below and later lookups never see
    	// null.
    	if(monsterGroupList == null){
    		monsterGroupList = new Hashtable();
    	}
    	if(monsterList == null){
    		monsterList = new Hashtable();
    	}
    	monsterGroupList.clear();
    	monsterList.clear();
    }

    /**
     * 添加显示的实体到世界
     */
    public static void addModel(Model p){
    	// The own player is never stored in otherModels. getModel checks myPlayer before the table
    	// instead.
    	if(otherModels != null && p != null && (myPlayer == null || p.getId() != myPlayer.getId())){
	    	otherModels.put(new Integer(p.getId()), p);
	    }
    }

    /**
     * 根据id获取到玩家对象
     * @param id
     * @return
     */
    public static Model getModel(int id){
    	if(myPlayer != null && id == myPlayer.getId()){
    		return myPlayer;
    	}
    	return otherModels == null?null:(Model)otherModels.get(new Integer(id));
    }

    /**
     * 移除地图实体人物
     * @param id
     */
    public static void removeModel(int id){
    	if(otherModels != null){
    		otherModels.remove(new Integer(id));
    	}
    }

    public static void logicOtherModels(){
    	if(otherModels != null){
    		Enumeration enumeration = otherModels.elements();
    		while(enumeration.hasMoreElements()){
    			Model m = (Model)enumeration.nextElement();
    			if(m != null){
    				m.logicPlayer();
    			}
    		}
    	}
    }

    /**
     * 检查所有NPC的相关任务
     */
    public static void checkNPCRelaMissions(boolean isWait){
    	// This form never resets NPC visibility data.
    	checkNPCRelaMissions(false, isWait);
    }

    /**
     * 检查所有NPC的相关任务
     */
    public static void checkNPCRelaMissions(boolean isReset, boolean isWait){
    	NPC.clearHideNPCs();
    	if(npcList != null){
    		int length = npcList.length;
    		for (int i = 0; i < length; i++) {
    			NPC npc = npcList[i];
    			if(npc != null){
    				if(isReset){
    					npc.resetVisibleData();
    				}
    				npc.checkRelaMissionVisible();
    				npc.checkSetHidePlayer();
    			}
    		}
    		if(isReset){
    			hideMonsterNearMyPlayer();
    			if(gameMap != null){
    				gameMap.arrowGuideList = null;
    			}
    		}
    		FragmentData.doMapSpriteRequest(isWait, false);
    	}
    }

    /**
     * 逻辑非玩家
     * @return
     */
    public static boolean logicNPCs(){
		boolean ret = false;
		// NPC logic is skipped while any UI is open or an escort is running.
		if(npcList != null && myPlayer != null &&!UIHandler.hasUI() && !GameCanvas.isEscortStatus()){
			boolean isMember = myPlayer.isMember();
			int battleID;
			int length = npcList.length;
			boolean isShopModel = myPlayer.isShopMode();
			for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
				if(npc == null){
					continue;
				}
				
				// logic runs for every NPC, including invisible or disabled ones. Only the
				// distance checks below skip those.
				npc.logic();
				if(!npc.isVisible() || !npc.isEnable()){
					continue;
				}
				if(npc.npcType == 1){
					battleID = npc.battleID[0];
   	                int disX = myPlayer.getPx()-npc.getPx();
                    int disY =myPlayer.getPy()-npc.getPy();
                    int dis = Math.abs(disX)+Math.abs(disY);
                    // A battle starts when the Manhattan pixel distance is 24 or less. For
                    // example, dx 10 and dy 14 gives 24, which triggers.
                    if(battleID <= 0 || isMember || isShopModel || dis > 24){
                    	continue;
                    }
					if(toBattle(battleID, true)){
                        if(npc.isGuide()){
                        	npc.clearGuide();
                            if(!GameStore.isGuideSetting(2)){
                                setLoginSetting(true, 16384);
                			}
                        }
                        npc.hide(true);
						ret = true;
	                    // At most one battle starts per call.
	                    break;
					}
				}else{
					if(npc.welcomeFrame == null){
						continue;
					}
					int disX = myPlayer.getPx()-npc.getPx();
	                int disY =myPlayer.getPy()-npc.getPy();
	                int dis = Math.abs(disX)+Math.abs(disY);
					// Within 48 pixels the welcome frame is shown for 40 draws, once per approach.
					// Tab bit 8 marks that the player has left the range, so coming back shows it
					// again.
					if(dis <= 48){
						if(npc.isTabStatus(8)){
							npc.setTabStatus(false, 8);
							npc.welcomeFrame.setDrawCount(40);
						}
					}else{
						npc.welcomeFrame.setDrawCount(-1);
						npc.setTabStatus(true, 8);
					}
                }
			}
		}
		return ret;
	}
    /**
     * 隐藏自身周边的动物
     */
    public static void hideMonsterNearMyPlayer(){
    	if(npcList != null && myPlayer != null){
    		int gx = myPlayer.getGx();
    		int gy = myPlayer.getGy();
   			for (int i = 0; i < npcList.length; i++) {
    			NPC npc = npcList[i];
    			if(npc == null || npc.npcType != 1){
    				continue;
    			}
    			// Distance is counted in grid cells from the NPC's source cell. For example, being
    			// 1 cell off in x and 1 in y gives 2, which hides it.
    			int disX = Math.abs(gx-npc.sourceGx);
    			int disY = Math.abs(gy-npc.sourceGy);
    			if(disX+disY <= 2){
    				npc.hide(false);
    			}
    		}
    	}
    }
    
    /**
     * 跳转到自动回底图地点
     */
    public static final void doJumpRebornMap(){
    	doJumpMap(-1, 0, 0);
    }

    /**
     * 跳转MAP
     */
    public static final void doJumpMap(int mapID, int gx, int gy){
		GameWorld.doJumpMap(mapID, gx, gy, false);
    }

    /**
     * 跳转MAP
     */
    public static final void doJumpMap(int mapID, int gx, int gy, boolean isMini){
    	if(myPlayer != null){
    		if(myPlayer.isShopMode()){
    			UIHandler.alertMessage("Đang bày bán không thể nhảy hình ");
    		}else {
    			if(getCurMapID() == mapID)
    			{
    				// On the same map, only the position changes, and only when isMember is false.
    				if(!myPlayer.isMember()){
        				myPlayer.setPosition(gx, gy);
        			}
    			}else
    			{
    				if(!GameStore.isGuideSetting(2))
    				{
	          		  	GameStore.setGuideSetting(true, 2);
	     			    GameStore.saveSystem();
    				}
    				// gx and gy are cast to byte, so values above 127 wrap. For example, 200
    				// becomes -56.
    				MsgHandler.jumpMapMsg = MsgHandler.createJumpMapMessage(mapID, (byte)gx, (byte)gy, 64);
        			
    				changeStage(12);
    			}
    		}
    	}
    }
    
    public static void setNPCList(NPC[] _npcList){
    	NPC.clearHideNPCs();
    	cleanGuide();
		if(_npcList == null){
			// A null list becomes an empty array, so loops over npcList do nothing instead of
			// failing.
			npcList = new NPC[0];
		}else{
			npcList = _npcList;
			NPC.initNPCListData(_npcList);
		}
    }

    public static NPC[] getNPCList(){
    	return npcList;
    }
    
    /**
     * 根据ID获取对象
     * @return
     */
    public static NPC getNpcByID(int _id, boolean isCheckVisible){
    	if(npcList != null){
    		int length = npcList.length;
    		for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
				// With isCheckVisible set, hidden NPCs are skipped.
				if(npc != null && (!isCheckVisible || npc.isVisible()) && npc.getId() == _id){
					return npc;
				}
			}
    	}
		return null;
	}
    

    
    /**
     * 根据ID获取对象
     * @return
     */
    public static NPC getNpcByID(int _id){
    	return getNpcByID(_id, false);
	}

    /**
     * 根据格子坐标来判断是当前人物身边是否有NPC
     */
    public static NPC getNPC(int gx, int gy){
		if(npcList != null){
			NPC npc;
			for (int i = 0; i < npcList.length; i++) {
    			npc = npcList[i];
    			if(npc != null && npc.isVisible()){
    				// Type 8 NPCs match a whole area through isInJumpMapArea. Other types match
    				// only their exact cell.
    				if(npc.npcType == 8){
    					if(npc.isInJumpMapArea(gx, gy)){
    						return npc;
    					}
    				}else{
        				if(gx == npc.getGx() && gy == npc.getGy()){
        					return npc;
        				}
    				}
    			}
			}
		}
		return null;
	}
    
    /**
     * 点击判断npc，点怪物不做点击响应
     * @param px
     * @param py
     * @return NPC
     */
    public static NPC getPointCheckNPC(int px, int py){
		if(npcList != null){
			NPC npc;
			for (int i = 0; i < npcList.length; i++) {
    			npc = npcList[i];
    			// Types 1 and 4 never respond to a touch.
    			if(npc == null || !npc.isVisible() || npc.npcType == 1 || npc.npcType == 4){
    				continue;
    			}
    			
				// The default hit box is 24 by 24. Sprite or head-image sizes are capped at 48
				// wide and 100 high.
				int width = 24;
				int height = 24;
				GameSprite sprite = npc.getPlayerSprite();
				if (sprite != null) {
					width = sprite.getWidth();
					height = sprite.getHeight();
				} else {
					if (npc.isTabStatus(65536)) {
						Image headImg = GameView.defaultNpcImg;
						if (headImg != null) {
							width = headImg.getWidth();
							height = headImg.getHeight();
						}
					}
				}
				
				if (width > 48) {
					width = 48;
				}
				
				if (height > 100) {
					height = 100;
				}

				// The box hangs above the bottom centre of the NPC's 24-pixel cell. For example,
				// an NPC at (48, 96) with a 40 by 60 sprite has its anchor at (60, 120) and a box
				// from x 40 to 80 and y 60 to 120.
				int noteX = npc.getPx()+12;
				int noteY = npc.getPy()+24;
				int x = noteX - width/2;
				int y = noteY - height;

				if(npc.npcType == 8){//传送点
					// Type 8 converts the pixel point to a cell by dividing by 24.
					if(npc.isInJumpMapArea(px/24, py/24)){
						return npc;
					}

				}else{
					if(Tool.rectIn(x, y, width, height, px, py)){
						if (sprite != null || npc.isTabStatus(65536)) {
							GameView.setPointerNPC(x, y, width, height);
						} else {
							return npc;
						}
						return npc;
					}
				}
			}
		}
		return null;
	}
    
    /**
     * 引导到任务NPC处 
     */ 
    public static void guideToNPC(){
    	if(npcList != null){
    		NPC guidNPC = null;
    		int length = npcList.length;
    		for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
				// The arrow points to the first guide NPC whose type is not 1.
				if (npc != null && npc.isGuide() && npc.npcType != 1) {
					guidNPC = npc;
					break;
				}
			}
    		if(guidNPC != null && gameMap != null && myPlayer != null){
    			gameMap.makeArrowGuide(myPlayer, myPlayer.getGx(), myPlayer.getGy(), guidNPC.getGx(), guidNPC.getGy(), 4);
    		}
		}
    }
    
    public static Skill getSkillById(Vector skillList, int id, int level){
    	if(skillList != null){
			for (int i = 0; i < skillList.size(); i++) {
				Skill skill = (Skill)skillList.elementAt(i);
				// Both id and level must match.
				if(skill != null && skill.id == id && skill.level == level){
					return skill;
				}
			}
		}
    	return null;
    }

}
