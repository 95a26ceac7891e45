package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {
    /**
     * Works out to 320000.
     */
    public static final int VERSION    = 3*100000+2*10000;
    public static final short GAME_ID = 1000;
    public static int CP_ID = 111;
    public final static boolean isQQVip = false;

    /******************************** 引导 *************************************/
    public static final boolean useGuide = true;
    public static final byte CREATE_ERR_NEED_IMAGE_CHECK = -13;
    /**
     * The numbers run as two sequences, 0 to 11 and 20 to 25. setGuide treats the two end values,
     * 11 and 25, the same way.
     */
    public static final int GUIDE_NONE=0;
    public static final int GUIDE_START_NPC = 1;
    public static final int GUIDE_MISSION_ACTION = 2;
    public static final int GUIDE_MISSION_UI_OPEN = 3;
    public static final int GUIDE_MISSION_DETAIL = 4;
    public static final int GUIDE_BATTLE_ATTACK_MENU = 5;
    public static final int GUIDE_BATTLE_ATTACK_TARGET = 6;
    public static final int GUIDE_BAG_UI_OPEN = 7;
    public static final int GUIDE_BAG_EQUIP_SELECT = 8;
    public static final int GUIDE_BAG_DO_EQUIP = 9;
    public static final int GUIDE_BAG_MESSAGE_SHOW = 10;
    public static final int GUIDE_BAG_END = 11;
    public static final int GUIDE_ADD_POINT_UI_OPEN = 20;
    public static final int GUIDE_ADD_POINT_TIPS = 21;
    public static final int GUIDE_ADD_POINT_SURE_SHOW = 22;
    public static final int GUIDE_ADD_POINT_SURE = 23;
    public static final int GUIDE_ADD_POINT_MESSAGE_SHOW = 24;
    public static final int GUIDE_ADD_POINT_END = 25;
    
    /**
     * The guide, accost and invite flags each use their own bit (7, 8, 11 to 17), so they can be
     * combined in one int.
     */
    public static final int IS_GUIDE_ADD_POINT_TIPS =1<<15;
    public static final int IS_GUIDE_BATTLE_DOING = 1<<14;
    public static final int IS_GUIDE_BAG_DO_EQUIP = 1<<13;
    public static final int IS_GUIDE_BAG_EQUIP_SELECT = 1<<12;
    public static final int IS_GUIDE_MISSION_LIST_DOING = 1<<11;
	public static final int TOURIST_MODIFY_LEVEL = 1;
	
	public static final byte ERROR_USER_NAME = -4; 
    public static final int IS_ACCOST = 1<<8;
    
    public static final int IS_GUIDE_CITY = 1<<17;
    public static final int IS_GUIDE_MAP = 1<<16;
    
    /**
     * Bit 7 is declared as int because 1<<7 is 128, which does not fit in a signed byte. The byte
     * flags below stop at bit 6.
     */
    public static final int IS_INVITE_CODE = 1<<7;
    public static final byte IS_HAVA_AD_LOGIN = 1<<3;
    public static final byte IS_HAVA_AD_GAME = 1<<4;
    public static final byte IS_NO_ADD_POINT = 1<<5;
    public static final byte IS_OPEN_TRADE = 1<<6;

    public static final byte OPEN_SKILLSHOP_ALERT_LEVEL = 8;
    public static final byte GAME_WORLD_SHOP_SHOW_LEVEL = 5;
    public static final int PLAYER_EVENT_MAX = 20;

    private static final int CHECK_USER_NAME_NONE = 0;
    private static final int CHECK_USER_NAME_YES = 1;
    private static final int CHECK_USER_NAME_NO = 2;
    
    public static String buildVersion = "";
    public static String handset = "";
    public static String quitUrl = "";
    
    public static String username = "";
    public static String password = "";
    public static String phoneNumber = "";
    public static boolean isSave = true;
    public static String strImgCheck = "abc";
    public static String strImgCreate = "abc";
    public static String strImgAutoCheck = "abc";
    public static String token = "";
    public static String uid = "";
    public static int sessionID;
    public static long ukey;
    public static String tempUsername = "";
    public static String tempPassword = "";
    public static String tempPhoneNumber = "";
    public static String tempRealName = "";
    public static String tempIDCard = "";
    public static int tempInvite = 0;
    public static String tempRegisterInfo = "";
    public static String tempChangeNameInfo = "";
    public static short shopID = -1;


    /**
     * Bits 0 to 2 do not overlap any other flag in this class.
     */
    public static final byte IS_ZONE=1<<0;
    public static final byte IS_LOCK_SET=1<<1;
    public static final byte IS_LOCK_OPEN=1<<2;
    public static int loginSetting=0;


    public static final byte LOGIN=0;
    public static final byte REGISTER=1;
    public static final byte LAST_LOGIN=2;
    
	public static Vector tempEnChantList;    


    public static final String HOLE_ACCOUNT_NAME = "gd";

    /********  战斗同步  ***********/
    public static final long SYNC_BATTLE_INTERVAL = 5 * 1000;
    public static long nextBattleTime = 0;
    public static int battleSend;


    public static final byte ITEM_STAR_TYPE1 = 1;
    public static final byte ITEM_STAR_TYPE2 = 2;
    public static final byte ITEM_STAR_TYPE3 = 3;

    public static int head;
    public static int tail;
    public static Vector  tempList;

    public static final byte COMBIN_REPLACE_ALL = 0;// （全换）
    public static final byte COMBIN_REPLACE_POWER = 1;// （换力量）
    public static final byte COMBIN_REPLACE_SKILL = 2;// （换技能）
    /** 装备合成 */
    public static final byte COMBIN_REPLACE = 1;
    public static final byte COMBIN_NEW_ITEM = 0;
    public static final byte COMBIN_REPLACE_ASK = 2;

    public static final byte PARTNER_APPLY = 1;
    public static int[] PARTNER_ADD_MONEY = null;
    public final static byte RANK_KING_EQUIP = 1;

    public static final byte RESOLVE_MENU_LEVEL = 20;

    public static final byte RANK_KNIGHT_ABOVE = 2;// 骑士以上

    public static final int STORAGE_OPE_GET = 0;// 取
    public static final int STORAGE_OPE_PUT = 1;// 存

    public static boolean TAG_IS_AUTO_FIGHT_FLAG = false;

    public static short orgMapID = 0;
    
    public static int guideType = GUIDE_NONE;

    public static int guideNPCID = -1;
    
    private static byte guideErrorCount = 0;
    
    public static MessageFrame guideFrame;
    
    private static int[] guideRect;
    
    public static Vector loginNoticeList;
    
    public static boolean isHaveGuide() {
    	return guideType != GUIDE_NONE;
    }
    /**
     * Counts failed guide attempts; the fifth call since the last reset clears the whole guide and
     * returns true. Both setGuide and cleanGuide put the count back to zero.
     */
    private static final boolean guideError() {
    	guideErrorCount++;
    	if (guideErrorCount >= 5) {
    		GameWorld.cleanGuide();
    		return true;
    	}
    	return false;
    }
    public static void setGuide(int _guideType) {
    	setGuide(_guideType, true);
    }
    /**
     * guideType为0代表没有引导
     */
    public static void setGuide(int _guideType, boolean isClearKey) {
    	guideErrorCount = 0;
    	// When guide setting 2 is stored, any guide request ends the current guide instead of
    	// starting one.
    	if (GameStore.isGuideSetting(2)) {
    		GameWorld.cleanGuide();
    		return;
    	}
    	switch (_guideType) {
    	case GUIDE_BAG_EQUIP_SELECT:
    		setBagEquipSelectGuide(_guideType);
			break;
    	case GUIDE_MISSION_DETAIL:
    		GameWorld.setMissionDetailGuide(_guideType);
    		break;
    	case GUIDE_MISSION_ACTION:
    		GameWorld.setMissionActionGuide(_guideType);
    		break;
    	case GUIDE_BAG_DO_EQUIP:
    		GameWorld.setBagDoEquipGuide(_guideType);
    		break;
    	case GUIDE_MISSION_UI_OPEN:
    		GameWorld.setMissionUIOpenGuide(_guideType, 7, 11207, "Bảng nhiệm vụ");
    		break;
    	case GUIDE_BAG_END:
    	case GUIDE_ADD_POINT_END:
    		// The two end steps open the highlight to the full screen and have no arrow frame of
    		// their own.
    		GameWorld.setGuideRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    		guideType = _guideType;
    		break;
    	case GUIDE_BAG_UI_OPEN:
    		GameWorld.setMissionUIOpenGuide(_guideType, 3, 11208, GameText.getText(168));
    		break;
    	case GUIDE_ADD_POINT_UI_OPEN:
    		GameWorld.setMissionUIOpenGuide(_guideType, 1, 944, "Giao diện thuộc tính ");
    		break;
    	case GUIDE_ADD_POINT_TIPS:
    		GameWorld.setAddPointTipsGuide(_guideType);
    		break;
    	case GUIDE_ADD_POINT_SURE_SHOW:
    		GameWorld.setAddPointSureShowGuide(_guideType);
    		break;
    	case GUIDE_ADD_POINT_SURE:
    		GameWorld.setAddPointSureGuide(_guideType);
    		break;
    	// Values with no helper, GUIDE_NONE among them, are stored as given, leaving guideFrame
    	// and guideRect as they were.
    	default:
    		guideType = _guideType;
    		break;
    	}
    	// Pending key and pointer input is dropped only when a guide is active, so a press made
    	// before the guide appeared cannot act on it.
    	if (guideType != GUIDE_NONE && isClearKey) {
    		GameCanvas.cleanKey();
    		GameCanvas.cleanPointerKey();
    	}
    }
    private static final void setMissionDetailGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(37);
    	if (uiHandler != null) {
    		GWindow listWindow = uiHandler.getGWindowByEventType(1);
    		if (listWindow != null) {
    			GWidget gw = null, guideGWidget = null;
    			// Takes the first GContainer child of the list window, then that container's child
    			// with event 9.
    			for (int i=0;i<listWindow.getChildNum();i++) {
    				gw = listWindow.getJavaChild(i);
    				if (gw != null && gw instanceof GContainer) {
    					guideGWidget = gw;
    					break;
    				}
    			}
    			if (guideGWidget != null) {
    				guideGWidget = ((GContainer) guideGWidget).getJavaChildByEvent(9);
    			}
    			if (guideGWidget != null) {
    				String message = "Nhấn vào đâyXem chi tiết";
    				guideFrame = new MessageFrame(1);
    				// The arrow is centred across the widget, 10 pixels above its bottom edge. For
    				// example, x=20, w=40, y=100, h=30 puts it at (40, 120).
    				guideFrame.doUpdateGuide(message, guideGWidget.getXX() + guideGWidget.getW() / 2, guideGWidget.getYY() + guideGWidget.getH() - 10, 3);
    				GameWorld.setGuideRect(guideGWidget.getXX(), guideGWidget.getYY(), guideGWidget.getW(), guideGWidget.getH());
    				guideType = _guideType;
    			}
    		}
    	}
    }
    private static final void setMissionUIOpenGuide(int _guideType, int keyNum, int event, String text) {
    	UIHandler uiHandler = WorldPanel.gameworldPanelUI;
    	if (uiHandler != null) {
    		GWidget gw = uiHandler.getGWidgetByEventType(event);
    		if (gw != null) {
    			String message = Utilities.manageString("Nhấn vào đây mở %U", text);
    			guideFrame = new MessageFrame(1);
    			// keyNum 1 anchors the arrow 5 pixels above the widget's bottom with direction 3.
    			// Any other value anchors it 5 pixels below the top with direction 4.
    			if (keyNum == 1) {
    				guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + gw.getH() - 5, 3);
    			}else {
    				guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
    			}
    			GameWorld.setGuideRect(gw.getXX(), gw.getYY(), gw.getW(), gw.getH());
    			guideType = _guideType;
    		}
    	}
    }
    private static final void setMissionActionGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(46);
    	if (uiHandler != null) {
    		UIObject uiObj = uiHandler.getUIObject();
    		if (uiObj != null) {
    			Mission mission = uiObj.getMission();
    			// Only a mission marked as a guide mission gets the pointer on the first menu
    			// entry.
    			if (mission != null && mission.isGuideMission()) {
    				GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(6);
    				if (menuWindow != null) {
    					GWidget gw = menuWindow.getJavaChild(0);
    					if (gw != null) {
    						String message = "Nhấn vào đâyChọn";
    	    				guideFrame = new MessageFrame(1);
    	    				guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
    	    				GameWorld.setGuideRect(gw.getXX(), gw.getYY(), gw.getW(), gw.getH());
    	    				guideType = _guideType;
    					}
    				}
    			}
    		}
    	}
    }
    private static final void setBagEquipSelectGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(2);
    	if (uiHandler != null) {
    		GWindow bagWindow = (GWindow) uiHandler.getGWidgetByEventType(34);
    		if (bagWindow != null) {
    			GWidget gw = null;
    			Object obj = null;
    			// Stops at the first equippable Item in the bag. It also focuses that slot and
    			// refreshes the shown item name, so the next step acts on this item.
    			for (int i=0;i<bagWindow.getChildNum();i++) {
    				gw = bagWindow.getJavaChild(i);
    				if (gw != null) {
    					obj = gw.getObj();
    					if (obj != null && obj instanceof Item && ((Item)obj).isCanEquip()) {
    						String message = "Nhấn vào đâyChọn vật phẩm trang bị ";
    	    				guideFrame = new MessageFrame(1);
    	    				guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
    	    				GameWorld.setGuideRect(gw.getXX(), gw.getYY(), gw.getW(), gw.getH());
    	    				guideType = _guideType;
    	    				bagWindow.setFocus(gw);
    	    				UIHandler.updateItemNameToBagUI(uiHandler, gw);
    	    				return;
    					}
    				}
    			}
    		}
    	}
    }
    private static final void setBagDoEquipGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(4);
    	if (uiHandler != null) {
    		GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(4);
    		if (menuWindow != null) {
    			GWidget gw = null;
    			// The loop has no break, so if several children carry event 11096 the last one
    			// sets the frame and rectangle.
    			for (int i=0;i<menuWindow.getChildNum();i++) {
    				gw = menuWindow.getJavaChild(i);
    				if (gw != null && gw.getEventType() == 11096) {
    					String message = "Nhấn vào đây" + GameText.getText(0);
    					guideFrame = new MessageFrame(1);
    					guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + 5, 4);
    					GameWorld.setGuideRect(gw.getXX(), gw.getYY(), gw.getW(), gw.getH());
    					guideType = _guideType;
    				}
    			}
    		}
    	}
    }
    private static final void setAddPointTipsGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(3);
    	if (uiHandler != null) {
    		GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(4);
    		if (menuWindow != null) {
    			// The arrow falls back to the whole menu window when the first child is not a
    			// container. The highlight always covers the full window, even when the arrow
    			// points at the child with event 18.
    			GWidget gw = menuWindow;
    			String message = "Nhấn /c0000ff“+”/p / /c0000ff“-”/p để thêm điểm ";
    			GWidget libGWidget = menuWindow.getJavaChild(0);
    			if (libGWidget != null && libGWidget instanceof GContainer) {
    				gw = ((GContainer) libGWidget).getJavaChildByEvent(18);
    			}
    			guideFrame = new MessageFrame(1);
    			guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY(), 4);
    			GameWorld.setGuideRect(menuWindow.getXX(), menuWindow.getYY(), menuWindow.getW(), menuWindow.getH());
    			guideType = _guideType;
    		}
    	}
    }
    private static final void setAddPointSureShowGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(3);
    	if (uiHandler != null) {
    		GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(4);
    		if (menuWindow != null) {
    			String message = "Nhấn /c0000ffđây/p để thêm điểm ";
    			GWidget gw = uiHandler.getGWidgetByEventType(44);
    			guideFrame = new MessageFrame(1);
    			guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY(), 4);
    			// The highlight spans the whole screen here, so the add-point confirm step is not
    			// limited to one widget.
    			GameWorld.setGuideRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    			guideType = _guideType;
    		}
    	}
    }
    private static final void setAddPointSureGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getTopUI();
    	// Runs only when the top UI has status flag 256 set.
    	if (uiHandler != null && uiHandler.isStatusFlag(256)) {
    		GWidget gw = uiHandler.getGWidgetByEventType(2);
    		if (gw != null) {
    			String message = "Nhấn /c0000ffđây/p để thêm điểm ";
    			guideFrame = new MessageFrame(1);
    			guideFrame.doUpdateGuide(message, gw.getXX() + gw.getW() / 2, gw.getYY() + gw.getH(), 3);
    			GameWorld.setGuideRect(gw.getXX(), gw.getYY(), gw.getW(), gw.getH());
    			guideType = _guideType;
    		}
    	}
    }
    public static void cleanGuide() {
    	// 0 is GUIDE_NONE. All guide state is reset together so that no frame or rectangle
    	// outlives its guide.
    	guideType = 0;
    	guideFrame = null;
    	guideRect = null;
    	guideErrorCount = 0;
    }
    public static void setGuideRect(int x, int y, int w, int h) {
    	// A new array is built on each call, in the order x, y, width, height.
    	guideRect = new int[] {x, y, w, h};
    }

    public static String getPartnerAddMoney() {
        String s;
        // With no partner fee set, the result is an empty string. Otherwise index 0 is the money
        // type and index 1 the amount, so {type, 500} gives that type's money text followed by
        // "500".
        if (GameWorld.PARTNER_ADD_MONEY == null) {
            s = "";
        } else {
            int moneyType = GameWorld.PARTNER_ADD_MONEY[0];
            int moneyValue = GameWorld.PARTNER_ADD_MONEY[1];
            s = Model.getMoneyText(moneyType) + moneyValue;
        }
        return s;
    }
    //*************************** 动态区域 ********************************/
    // 城市参数
    public static byte cityLevel=0;
    public static int cityDegree=0;
    public static int cityArmy=0;
    public static byte cityScale=0;
    public static int cityMasterId=-1;
    
    // 主角
    public static Player myPlayer = null;
    public static int npcid;
    
    // 地图
    public static GameMap gameMap = null;

    // 其它角色
    public static Hashtable otherModels = new Hashtable();
    
    public static Vector globalControlList = new Vector();
    public static int lastPlayerID ;
    
    private static NPC[] npcList;

    private static Hashtable suitList = new Hashtable();

      public static Vector shopList;
    // 怪物族
    public static Hashtable monsterGroupList = new Hashtable();
    // 怪物
    public static Hashtable monsterList = new Hashtable();

    public static int toursex = -1;
    public static int tourstyle = -1;

    //玩家事件
    public static Vector playerEventList=new Vector();
    
    //我的移动速度
    private static byte myMoveSpeed = 6;
    public static boolean OPEN_SKILLSHOP_ALERT_FIRST = true;

}
