/*
 * Keeps the client's shared world state in static fields: the own Player, the current GameMap,
 * other models keyed by id, the NPC array, the monster, monster-group and suit tables, the stall
 * list and the login fields. It also exposes static actions that menus and message handlers call.
 * Most actions follow one pattern: check preconditions, often confirm through a blocking dialog,
 * build a Message, block in MsgHandler.waitForRequest, then read the reply from getReceiveMsg in a
 * fixed field order and change the bag, player or UI. Each get call advances the reply, so fields
 * must be read in exactly the order written. The beginner guide is a small state machine: setGuide
 * locates a target widget and fills guideType, guideFrame and guideRect, and doGuide, called
 * repeatedly, judges the latest pointer release or key against them. Stage changes are queued as
 * Control objects in globalControlList and run one at a time by executeGlobalControlList.
 */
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
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.common.Tool;
import com.hz.core.MonsterGroup;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.sprite.GameSprite;
import java.util.Enumeration;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;
import com.hz.battle.Battle;
import com.hz.core.Define;
import com.hz.core.PlayerBag;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.core.Arena;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Furnace;
import com.hz.core.GuessGame;
import com.hz.core.TeamBoss;
import com.hz.core.AniResourceSave;
import com.hz.core.ObjectData;
import com.hz.core.ChargeActivity;
import com.hz.core.ChatUp;
import com.hz.core.CostReward;
import com.hz.core.Enchant;
import com.hz.core.LoginLotteryDraw;
import com.hz.core.OnLineReWard;
import com.hz.core.SpriteGuide;
public class GameWorld {
    /**
     * Client version sent with CP_ID in the registration-form request; it works out to 3*100000 +
     * 2*10000 = 320000.
     */
    public static final int VERSION    = 3*100000+2*10000;
    public static final short GAME_ID = 1000;
    /**
     * Channel id written first into the registration-form request and the first-start report; it
     * is a mutable static, so it can be replaced before those requests run.
     */
    public static int CP_ID = 111;
    public final static boolean isQQVip = false;

    /******************************** 引导 *************************************/
    public static final boolean useGuide = true;
    /**
     * Reply code for a creation that must pass an image check; doTourist tests the same value -13
     * written literally and then reads the image bytes for doImgCheckLogin.
     */
    public static final byte CREATE_ERR_NEED_IMAGE_CHECK = -13;
    /**
     * Guide step ids held in guideType, with GUIDE_NONE (0) meaning no guide. Steps 1 to 11 make
     * up the mission and bag tutorial and 20 to 25 the attribute-point tutorial. setGuide picks a
     * widget locator per step, and doGuide decides how each step ends and what follows it.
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
     * Bits that doGuide stores in loginSetting through setLoginSetting when a tutorial step ends
     * by opening a UI, so later code can resume the tutorial through isLoginSetting; they sit at
     * different bit positions from the other flag constants below.
     */
    public static final int IS_GUIDE_ADD_POINT_TIPS =1<<15;
    public static final int IS_GUIDE_BATTLE_DOING = 1<<14;
    public static final int IS_GUIDE_BAG_DO_EQUIP = 1<<13;
    public static final int IS_GUIDE_BAG_EQUIP_SELECT = 1<<12;
    public static final int IS_GUIDE_MISSION_LIST_DOING = 1<<11;
	public static final int TOURIST_MODIFY_LEVEL = 1;
	
	/**
	 * doModifyPlayerName compares the rename reply flag with the same value -4 written literally,
	 * and then reads an extra string into tempChangeNameInfo.
	 */
	public static final byte ERROR_USER_NAME = -4; 
    public static final int IS_ACCOST = 1<<8;
    
    public static final int IS_GUIDE_CITY = 1<<17;
    public static final int IS_GUIDE_MAP = 1<<16;
    
    public static final int IS_INVITE_CODE = 1<<7;
    public static final byte IS_HAVA_AD_LOGIN = 1<<3;
    public static final byte IS_HAVA_AD_GAME = 1<<4;
    public static final byte IS_NO_ADD_POINT = 1<<5;
    public static final byte IS_OPEN_TRADE = 1<<6;

    /**
     * Highest player level at which doOpenSkillAlert still allows the one-time skill-shop hint.
     */
    public static final byte OPEN_SKILLSHOP_ALERT_LEVEL = 8;
    public static final byte GAME_WORLD_SHOP_SHOW_LEVEL = 5;
    /**
     * Cap on playerEventList; addPlayerEvent trims the list below this size before inserting the
     * newest event at index 0.
     */
    public static final int PLAYER_EVENT_MAX = 20;

    private static final int CHECK_USER_NAME_NONE = 0;
    private static final int CHECK_USER_NAME_YES = 1;
    private static final int CHECK_USER_NAME_NO = 2;
    
    public static String buildVersion = "";
    public static String handset = "";
    public static String quitUrl = "";
    
    /**
     * Credentials of the last accepted login or registration; doLoginServer, doTourist and the
     * rename and password functions update them and then call GameStore.saveSystem.
     */
    public static String username = "";
    public static String password = "";
    public static String phoneNumber = "";
    public static boolean isSave = true;
    /**
     * Texts typed into the image-check form, one per check type (1 login, 2 register, 3 tourist);
     * doImgCheckLogin stores the submitted text here before retrying that step.
     */
    public static String strImgCheck = "abc";
    public static String strImgCreate = "abc";
    public static String strImgAutoCheck = "abc";
    public static String token = "";
    public static String uid = "";
    /**
     * sessionID and ukey are filled from the tourist-creation reply in doTourist.
     */
    public static int sessionID;
    public static long ukey;
    /**
     * Form input staged for the next login or registration; doLoginServer reads these and copies
     * them into username, password and phoneNumber only after the server accepts the request.
     */
    public static String tempUsername = "";
    public static String tempPassword = "";
    public static String tempPhoneNumber = "";
    public static String tempRealName = "";
    public static String tempIDCard = "";
    public static int tempInvite = 0;
    /**
     * Refusal text of a failed registration, stored by doLoginServer just before the registration
     * form is reopened.
     */
    public static String tempRegisterInfo = "";
    /**
     * Extra text carried by an account rename refused with code -4, stored by doModifyPlayerName.
     */
    public static String tempChangeNameInfo = "";
    /**
     * Id of the shop in use, set by doBrowseShop and openShopSkill. The combine, integral, enchant
     * and advanced helpers read it instead of taking a parameter, so it must be set before they
     * run.
     */
    public static short shopID = -1;


    public static final byte IS_ZONE=1<<0;
    public static final byte IS_LOCK_SET=1<<1;
    public static final byte IS_LOCK_OPEN=1<<2;
    /**
     * Login and tutorial flags as a bit set, read with isLoginSetting and changed with
     * setLoginSetting.
     */
    public static int loginSetting=0;


    /**
     * Values for doLoginServer's loginType: REGISTER registers before logging in, LAST_LOGIN tries
     * the last server directly, and any other value ends on the server list stage; doImgCheckLogin
     * passes 1 and 2 for the register and last-login retries.
     */
    public static final byte LOGIN=0;
    public static final byte REGISTER=1;
    public static final byte LAST_LOGIN=2;
    
	public static Vector tempEnChantList;    


    /**
     * Same prefix that isTouristPlayerName strips from account names, where it is written as a
     * literal.
     */
    public static final String HOLE_ACCOUNT_NAME = "gd";

    /********  战斗同步  ***********/
    public static final long SYNC_BATTLE_INTERVAL = 5 * 1000;
    /**
     * Earliest time in milliseconds at which a time-checked toBattle call may start another
     * battle; toBattle sets it to now plus SYNC_BATTLE_INTERVAL after each start.
     */
    public static long nextBattleTime = 0;
    /**
     * Seed for local battles, advanced with Tool.nextSeed by getBattleByGroupID before each local
     * battle is built.
     */
    public static int battleSend;


    public static final byte ITEM_STAR_TYPE1 = 1;
    public static final byte ITEM_STAR_TYPE2 = 2;
    public static final byte ITEM_STAR_TYPE3 = 3;

    /**
     * Read and write indexes of the breadth-first queue in searchPath: head is the next free slot,
     * tail the next cell to expand, and the queue is empty once they meet.
     */
    public static int head;
    public static int tail;
    /**
     * Items placed in the decomposition container by doItemIntegralOnUI, at most 30;
     * doItemIntegral_2 sets it back to null after a successful decomposition.
     */
    public static Vector  tempList;

    public static final byte COMBIN_REPLACE_ALL = 0;// （全换）
    public static final byte COMBIN_REPLACE_POWER = 1;// （换力量）
    public static final byte COMBIN_REPLACE_SKILL = 2;// （换技能）
    /** 装备合成 */
    public static final byte COMBIN_REPLACE = 1;
    public static final byte COMBIN_NEW_ITEM = 0;
    public static final byte COMBIN_REPLACE_ASK = 2;

    public static final byte PARTNER_APPLY = 1;
    /**
     * Marriage fee as {money type, amount}; getPartnerAddMoney turns it into display text, and
     * null shows no fee.
     */
    public static int[] PARTNER_ADD_MONEY = null;
    public final static byte RANK_KING_EQUIP = 1;

    /**
     * Minimum player level at which isShowResolveMenu returns true.
     */
    public static final byte RESOLVE_MENU_LEVEL = 20;

    public static final byte RANK_KNIGHT_ABOVE = 2;// 骑士以上

    public static final int STORAGE_OPE_GET = 0;// 取
    public static final int STORAGE_OPE_PUT = 1;// 存

    public static boolean TAG_IS_AUTO_FIGHT_FLAG = false;

    public static short orgMapID = 0;
    
    /**
     * Current guide step. The setGuide helpers assign it only once they have found their target
     * widget, and cleanGuide resets it to GUIDE_NONE.
     */
    public static int guideType = GUIDE_NONE;

    /**
     * NPC id triggered with NPC.doNpc when the bag or attribute-point tutorial ends; doGuide sets
     * it to 8 at the attribute-point end and back to -1 after use, and a value of 0 or below skips
     * the trigger.
     */
    public static int guideNPCID = -1;
    
    /**
     * Wrong taps and keys counted during the current step; the fifth one ends the whole guide in
     * guideError.
     */
    private static byte guideErrorCount = 0;
    
    /**
     * Arrow and text frame drawn for the current step, rebuilt by each setGuide helper.
     */
    public static MessageFrame guideFrame;
    
    /**
     * Target area {x, y, width, height} in screen pixels; a pointer release must fall inside it
     * for the current step to count as done.
     */
    private static int[] guideRect;
    
    /**
     * Login notices as String[3] entries filled by doLoginServer from the login reply;
     * createLoginNoticeListUI shows only the first one.
     */
    public static Vector loginNoticeList;
    
    public static boolean isHaveGuide() {
    	return guideType != GUIDE_NONE;
    }
    /**
     * Counts a wrong input and, on reaching five, drops the whole guide, returning true when it
     * did. setGuide and cleanGuide reset the count, so the five mistakes must fall within one
     * step.
     */
    private static final boolean guideError() {
    	guideErrorCount++;
    	if (guideErrorCount >= 5) {
    		GameWorld.cleanGuide();
    		return true;
    	}
    	return false;
    }
    /**
     * Starts a guide step and clears pending key and pointer input.
     */
    public static void setGuide(int _guideType) {
    	setGuide(_guideType, true);
    }
    /**
     * guideType为0代表没有引导
     */
    public static void setGuide(int _guideType, boolean isClearKey) {
    	// GameStore guide setting 2 marks the tutorial as finished, so once it is set any
    	// requested step just clears the guide. doGuide sets it at GUIDE_ADD_POINT_END and
    	// doJumpMap sets it when the player jumps to another map.
    	guideErrorCount = 0;
    	if (GameStore.isGuideSetting(2)) {
    		GameWorld.cleanGuide();
    		return;
    	}
    	// Steps with a locator call a helper that sets guideType only when its widget exists;
    	// otherwise guideType keeps its previous value and no new frame is drawn.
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
    		// keyNum matches the digit key doGuide accepts for the same step (7 here, 3 for the
    		// bag, 1 for the attribute screen); keyNum 1 also places the arrow at the widget's
    		// bottom edge rather than its top.
    		GameWorld.setMissionUIOpenGuide(_guideType, 7, WorldPanel.EVENT_MISSION, "Bảng nhiệm vụ");
    		break;
    	case GUIDE_BAG_END:
    	case GUIDE_ADD_POINT_END:
    		// The closing steps use the whole screen as their target, so any tap ends them.
    		GameWorld.setGuideRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    		guideType = _guideType;
    		break;
    	case GUIDE_BAG_UI_OPEN:
    		GameWorld.setMissionUIOpenGuide(_guideType, 3, WorldPanel.EVENT_BAG, GameText.getText(168));
    		break;
    	case GUIDE_ADD_POINT_UI_OPEN:
    		GameWorld.setMissionUIOpenGuide(_guideType, 1, WorldPanel.EVENT_ATTRIBUTE, "Giao diện thuộc tính ");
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
    	default:
    		// Steps without a locator, such as the start, battle and message steps, are only
    		// recorded here, and doGuide handles them without a widget.
    		guideType = _guideType;
    		break;
    	}
    	// Clearing input keeps the press that led to this step from also being taken as the answer
    	// to the new one; doGuide passes false when it chains straight into
    	// GUIDE_BAG_MESSAGE_SHOW.
    	if (guideType != GUIDE_NONE && isClearKey) {
    		GameCanvas.cleanKey();
    		GameCanvas.cleanPointerKey();
    	}
    }
    /**
     * Points the guide at the detail button of the first row in the mission list: UI type 37, its
     * window with event type 1, the first GContainer child of that window and, inside it, the
     * child with event 9. The arrow sits 10 pixels above the button's bottom edge, centred
     * horizontally.
     */
    private static final void setMissionDetailGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(37);
    	if (uiHandler != null) {
    		GWindow listWindow = uiHandler.getGWindowByEventType(1);
    		if (listWindow != null) {
    			GWidget gw = null, guideGWidget = null;
    			// Stops at the first container child, so only the first listed row is targeted.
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
    				guideFrame.doUpdateGuide(message, guideGWidget.getAbsX() + guideGWidget.getW() / 2, guideGWidget.getAbsY() + guideGWidget.getH() - 10, 3);
    				GameWorld.setGuideRect(guideGWidget.getAbsX(), guideGWidget.getAbsY(), guideGWidget.getW(), guideGWidget.getH());
    				guideType = _guideType;
    			}
    		}
    	}
    }
    /**
     * Points the guide at a world-panel button found by its event type; %U in the message is
     * replaced by text through Utilities.manageString.
     */
    private static final void setMissionUIOpenGuide(int _guideType, int keyNum, int event, String text) {
    	UIHandler uiHandler = WorldPanel.gameworldPanelUI;
    	if (uiHandler != null) {
    		GWidget gw = uiHandler.getGWidgetByEventType(event);
    		if (gw != null) {
    			String message = Utilities.manageString("Nhấn vào đây mở %U", text);
    			guideFrame = new MessageFrame(1);
    			if (keyNum == 1) {
    				// For keyNum 1 the frame anchors 5 pixels above the bottom edge with mode 3,
    				// otherwise 5 pixels below the top edge with mode 4; the other locators pair
    				// mode 3 with bottom-edge anchors and mode 4 with top-edge anchors in the same
    				// way.
    				guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY() + gw.getH() - 5, 3);
    			}else {
    				guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY() + 5, 4);
    			}
    			GameWorld.setGuideRect(gw.getAbsX(), gw.getAbsY(), gw.getW(), gw.getH());
    			guideType = _guideType;
    		}
    	}
    }
    /**
     * Targets the first entry of the menu window with event type 6 in UI type 46, and only while
     * that UI's mission is a guide mission, so ordinary missions get no arrow.
     */
    private static final void setMissionActionGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(46);
    	if (uiHandler != null) {
    		UIObject uiObj = uiHandler.getUIObject();
    		if (uiObj != null) {
    			Mission mission = uiObj.getMission();
    			if (mission != null && mission.isGuideMission()) {
    				GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(6);
    				if (menuWindow != null) {
    					GWidget gw = menuWindow.getJavaChild(0);
    					if (gw != null) {
    						String message = "Nhấn vào đâyChọn";
    	    				guideFrame = new MessageFrame(1);
    	    				guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY() + 5, 4);
    	    				GameWorld.setGuideRect(gw.getAbsX(), gw.getAbsY(), gw.getW(), gw.getH());
    	    				guideType = _guideType;
    					}
    				}
    			}
    		}
    	}
    }
    /**
     * Scans the bag window (event type 34 of UI type 2) for the first slot holding an Item that
     * isCanEquip, focuses it, shows its name and stops; when no slot qualifies nothing changes and
     * guideType keeps its old value.
     */
    private static final void setBagEquipSelectGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(2);
    	if (uiHandler != null) {
    		GWindow bagWindow = (GWindow) uiHandler.getGWidgetByEventType(34);
    		if (bagWindow != null) {
    			GWidget gw = null;
    			Object obj = null;
    			for (int i=0;i<bagWindow.getChildNum();i++) {
    				gw = bagWindow.getJavaChild(i);
    				if (gw != null) {
    					obj = gw.getObj();
    					if (obj != null && obj instanceof Item && ((Item)obj).isCanEquip()) {
    						String message = "Nhấn vào đâyChọn vật phẩm trang bị ";
    	    				guideFrame = new MessageFrame(1);
    	    				guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY() + 5, 4);
    	    				GameWorld.setGuideRect(gw.getAbsX(), gw.getAbsY(), gw.getW(), gw.getH());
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
    /**
     * Looks for the entry with event type 11096 in the menu window of UI type 4; the message ends
     * with GameText entry 0.
     */
    private static final void setBagDoEquipGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(4);
    	if (uiHandler != null) {
    		GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(4);
    		if (menuWindow != null) {
    			GWidget gw = null;
    			for (int i=0;i<menuWindow.getChildNum();i++) {
    				gw = menuWindow.getJavaChild(i);
    				if (gw != null && gw.getEventType() == 11096) {
    					String message = "Nhấn vào đây" + GameText.getText(0);
    					guideFrame = new MessageFrame(1);
    					guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY() + 5, 4);
    					GameWorld.setGuideRect(gw.getAbsX(), gw.getAbsY(), gw.getW(), gw.getH());
    					guideType = _guideType;
    				}
    			}
    		}
    	}
    }
    /**
     * Anchors the hint on the child with event 18 inside the first container of the attribute menu
     * when such a container exists, else on the menu window itself. The target rectangle covers
     * the whole menu window, so a tap anywhere in it counts.
     */
    private static final void setAddPointTipsGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(3);
    	if (uiHandler != null) {
    		GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(4);
    		if (menuWindow != null) {
    			GWidget gw = menuWindow;
    			String message = "Nhấn /c0000ff“+”/p / /c0000ff“-”/p để thêm điểm ";
    			GWidget libGWidget = menuWindow.getJavaChild(0);
    			if (libGWidget != null && libGWidget instanceof GContainer) {
    				gw = ((GContainer) libGWidget).getJavaChildByEvent(18);
    			}
    			guideFrame = new MessageFrame(1);
    			guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY(), 4);
    			GameWorld.setGuideRect(menuWindow.getAbsX(), menuWindow.getAbsY(), menuWindow.getW(), menuWindow.getH());
    			guideType = _guideType;
    		}
    	}
    }
    /**
     * Uses the whole screen as the target, but doGuide adds a check for this step: taps inside the
     * top UI's window with event type 2, while that UI is type 3, are refused. The step then ends
     * once no UI is open.
     */
    private static final void setAddPointSureShowGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getUIByType(3);
    	if (uiHandler != null) {
    		GWindow menuWindow = (GWindow) uiHandler.getGWidgetByEventType(4);
    		if (menuWindow != null) {
    			String message = "Nhấn /c0000ffđây/p để thêm điểm ";
    			GWidget gw = uiHandler.getGWidgetByEventType(44);
    			guideFrame = new MessageFrame(1);
    			guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY(), 4);
    			GameWorld.setGuideRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    			guideType = _guideType;
    		}
    	}
    }
    /**
     * Targets the button with event type 2 on the top UI, and only when that UI carries status
     * flag 256; the arrow anchors at the button's bottom edge.
     */
    private static final void setAddPointSureGuide(int _guideType) {
    	UIHandler uiHandler = UIHandler.getTopUI();
    	if (uiHandler != null && uiHandler.isStatusFlag(256)) {
    		GWidget gw = uiHandler.getGWidgetByEventType(2);
    		if (gw != null) {
    			String message = "Nhấn /c0000ffđây/p để thêm điểm ";
    			guideFrame = new MessageFrame(1);
    			guideFrame.doUpdateGuide(message, gw.getAbsX() + gw.getW() / 2, gw.getAbsY() + gw.getH(), 3);
    			GameWorld.setGuideRect(gw.getAbsX(), gw.getAbsY(), gw.getW(), gw.getH());
    			guideType = _guideType;
    		}
    	}
    }
    /**
     * Resets all guide state, including the error count, so the next setGuide starts clean.
     */
    public static void cleanGuide() {
    	guideType = GUIDE_NONE;
    	guideFrame = null;
    	guideRect = null;
    	guideErrorCount = 0;
    }
    /**
     * doGuide tests pointer releases against this array as {x, y, w, h}.
     */
    public static void setGuideRect(int x, int y, int w, int h) {
    	guideRect = new int[] {x, y, w, h};
    }

    /**
     * Builds the fee text as the money-type name followed by the amount; for example {13, 500}
     * gives Model.getMoneyText(13) followed by 500. An unset fee gives an empty string.
     */
    public static String getPartnerAddMoney() {
        String s;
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
    /**
     * NPC id sent by doGetRandomNpcAward.
     */
    public static int npcid;
    
    // 地图
    public static GameMap gameMap = null;

    // 其它角色
    public static Hashtable otherModels = new Hashtable();
    
    /**
     * Queue of Control objects; executeGlobalControlList runs only the head entry and removes it
     * once it reports STATUS_DONE.
     */
    public static Vector globalControlList = new Vector();
    public static int lastPlayerID ;
    
    /**
     * NPCs of the current map, set by setNPCList (an empty array for a null list) and set to null
     * by allClear.
     */
    private static NPC[] npcList;

    /**
     * Suit data keyed by Integer set id; doGetItemSuit requests the ids that are not stored yet.
     */
    private static Hashtable suitList = new Hashtable();
    // 怪物族
    public static Hashtable monsterGroupList = new Hashtable();
    // 怪物
    public static Hashtable monsterList = new Hashtable();

    /**
     * Sex and style chosen for tourist creation, kept so doImgCheckLogin can repeat doTourist
     * after an image check.
     */
    public static int toursex = -1;
    public static int tourstyle = -1;

    //玩家事件
    public static Vector playerEventList=new Vector();
    
    //我的移动速度
    private static byte myMoveSpeed = 6;
    /**
     * Cleared after the skill-shop hint has been shown once; doOpenSkillAlert requires it to be
     * true.
     */
    public static boolean OPEN_SKILLSHOP_ALERT_FIRST = true;

    /**
     * 逻辑引导
     */
    public static void doGuide(){
        // Runs once per call while a guide is active. It first judges the latest pointer release
        // against guideRect, then handles the step in guideType, which may end the guide, leave a
        // flag for a later stage or start the next step.
        if(guideType == GUIDE_NONE)
    	{
    		return;
    	}
    	boolean isPointScuess = false;
        // Pointer handling needs a full four-element rectangle; without one, a step can end only
        // through keys or its own condition.
        if(guideRect != null && guideRect.length >= 4)
		{
	    	//按键处理
	    	int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
	    	int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
	    	// A coordinate of -1 means there was no release on this pass, so the step is judged by
	    	// keys or its own condition alone.
	    	if(!((releaseX == -1) || (releaseY == -1)))
	    	{
    			// In the add-point show step, a tap inside the top UI's window with event type 2
    			// while that UI is type 3 is refused and counted as an error, even though the
    			// full-screen target would accept it.
    			if(guideType == GUIDE_ADD_POINT_SURE_SHOW){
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

    			// A release outside the target is discarded so it does not reach the UI
    			// underneath, one prompt is queued when none is showing, and an error is counted.
    			// With guideRect {100, 200, 60, 30}, a release at (120, 210) is a hit and one at
    			// (50, 50) is refused.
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
    			isPointScuess = true;
	    	}
		}

    	// Suffix appended to the guide alerts below.
    	String pointStr = "\n/cffff00(Chạm tiếp tục)/p";
    	switch(guideType)
    	{
    	case GUIDE_START_NPC:
    		// Runs only in game stage 20; in other stages the start step stays pending and is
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

    			// The start step ends right after its two alerts and the arrow guide are queued,
    			// so it runs once.
    			cleanGuide();
    		}

    		break;
    	case GUIDE_MISSION_ACTION:
    	case GUIDE_MISSION_DETAIL:
    	case GUIDE_BATTLE_ATTACK_MENU:
    	case GUIDE_BATTLE_ATTACK_TARGET:
    	case GUIDE_BAG_EQUIP_SELECT:
    	case GUIDE_BAG_DO_EQUIP:
    	case GUIDE_BAG_END:
    	case GUIDE_ADD_POINT_SURE:
    	case GUIDE_ADD_POINT_END:
    	{
    		// These steps advance on a hit inside the target, on KEY_NUM5 or on key code -6; any
    		// other key goes through the error path of checkGuideKeyPress.
    		if(isPointScuess || checkGuideKeyPress(Canvas.KEY_NUM5, -6))
    		{
    			// Saved because cleanGuide resets guideType before the follow-up is chosen.
    			int oldGuideType = guideType;
    			cleanGuide();
    			if(oldGuideType == GUIDE_BAG_EQUIP_SELECT){
    				// The equip-select step ends by raising a flag rather than starting a step, so
    				// the next step waits for code that checks IS_GUIDE_BAG_DO_EQUIP.
    				setLoginSetting(true, IS_GUIDE_BAG_DO_EQUIP);
    			}else if(oldGuideType == GUIDE_BAG_DO_EQUIP){
    				// isClearKey false leaves pending input untouched while chaining straight into
    				// the success-message step.
    				setGuide(GUIDE_BAG_MESSAGE_SHOW, false);
    			}else if(oldGuideType == GUIDE_BAG_END || oldGuideType == GUIDE_ADD_POINT_END)
    			{
    				if(oldGuideType == GUIDE_ADD_POINT_END){
    					// Finishing the attribute tutorial also marks the whole guide as done in
    					// GameStore and saves it, so setGuide refuses later steps, and it selects
    					// NPC 8 to be triggered below.
    					guideNPCID = 8;
    					GameStore.setGuideSetting(true, 2);
    					GameStore.saveSystem();
    				}
    				// Closes all UIs and drops pending input before the chosen NPC is triggered.
    				UIHandler.closeAllUI();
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
    	case GUIDE_MISSION_UI_OPEN:
    	{
    		// The UI-open steps accept a hit or the matching digit key; they close the UIs, end
    		// the step and leave a flag for the next stage.
    		if(isPointScuess || checkGuideKeyPress(Canvas.KEY_NUM7, 0)){
    			UIHandler.closeAllUI();
    			cleanGuide();
    			setLoginSetting(true, IS_GUIDE_MISSION_LIST_DOING);
    		}
    	}
    	break;
    	case GUIDE_BAG_UI_OPEN:
    	{
    		if(isPointScuess || checkGuideKeyPress(Canvas.KEY_NUM3, 0)){
    			UIHandler.closeAllUI();
    			cleanGuide();
    			setLoginSetting(true, IS_GUIDE_BAG_EQUIP_SELECT);
    		}
    	}
    	break;
    	case GUIDE_BAG_MESSAGE_SHOW:
    		// Shows the success message once and moves straight to GUIDE_BAG_END, whose
    		// full-screen target ends the tutorial on the next tap or accepted key.
    		UIHandler.alertMessage("Chúc mừng trang bị thành công "+pointStr);
    		setGuide(GUIDE_BAG_END);
    		break;
    	case GUIDE_ADD_POINT_UI_OPEN:
    	{
    		if(isPointScuess || checkGuideKeyPress(Canvas.KEY_NUM1, 0)){
    			UIHandler.closeAllUI();
    			cleanGuide();
    			setLoginSetting(true, IS_GUIDE_ADD_POINT_TIPS);
    		}
    	}
    	break;
    	case GUIDE_ADD_POINT_TIPS:
    	{
    		// Only a hit in the menu area ends this step; keys are not checked here.
    		if(isPointScuess)
    		{
    			cleanGuide();
    		}
    		break;
    	}
    	case GUIDE_ADD_POINT_SURE_SHOW:
    	{
    		// Ends once no UI is open any more.
    		if(!UIHandler.hasUI()){
    			cleanGuide();
    		}
    		break;
    	}
    	case GUIDE_ADD_POINT_MESSAGE_SHOW:
    	{
    		String text = "Chúc mừng /c00ff00cộng điểm/p thành công";
    		UIHandler.alertMessage(text+pointStr);
    		setGuide(GUIDE_ADD_POINT_END);
    		break;
    	}
    	default:
    		// Step ids without a case end the guide.
    		cleanGuide();
    		break;
    	}
    }

    /**
     * 检查引导按键，按错键时提示并报错
     */
    private static final boolean checkGuideKeyPress(int key1, int key2){
    	// Judges the current key for a guide step. No key returns false without penalty; 9999 as
    	// key1 accepts any of 2, 4, 6 and 8; a key argument of 0 is ignored. Any other key is
    	// cleared, one prompt is queued and an error is counted. With (KEY_NUM5, -6), pressing 5
    	// or the key with code -6 returns true, while pressing 3 counts a mistake.
    	int gkey = GameCanvas.gkey;
    	if(gkey == 0){
    		return false;
    	}
    	//9999表示任意方向键
    	if(key1 == 9999 && (gkey == Canvas.KEY_NUM2 || gkey == Canvas.KEY_NUM8 || gkey == Canvas.KEY_NUM4 || gkey == Canvas.KEY_NUM6)){
    		return true;
    	}
    	if(key1 != 0 && key1 == gkey){
    		return true;
    	}
    	if(key2 != 0 && key2 == gkey){
    		return true;
    	}
    	GameCanvas.cleanKey();
    	if(WorldMessage.isPromptEmtry())
    	{
    		WorldMessage.addPromptMsg("Nhấn chỉ dẫn thao tác!");
    	}
    	guideError();
    	return false;
    }

    /**
     * True when any bit of flag is set in loginSetting.
     */
    public static boolean isLoginSetting(int flag){
    	return (loginSetting & flag) != 0;
    }

    /**
     * Sets or clears the given bit through Tool.setBit.
     */
    public static void setLoginSetting(boolean isSet, int bit){
    	loginSetting = Tool.setBit(isSet, bit, loginSetting);
    }
	
    /**
     * Shows only the first stored notice, with msg[0] as title and msg[1] as text; entries with
     * fewer than three fields are skipped.
     */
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
    	// isCheckName is fixed at 0, so the result is whether username holds text according to
    	// Tool.isNullText.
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
     * Takes num units from the first ShopItem at slotPos and drops it once its quantity reaches
     * zero; returns false when no entry matches or the entry holds fewer than num. With quantity
     * 3, num 2 leaves 1 and returns true, while num 5 changes nothing and returns false.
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

    /**
     * Returns -1 when no map is loaded.
     */
    public static int getCurMapID() {
    	int curMapID = -1;
    	if (gameMap != null) {
    		curMapID = gameMap.getMapID();
    	}
    	return curMapID;
    }

    public static short[] getSuit(int suitID){
    	return (short[]) suitList.get(new Integer(suitID));
    }

    /**
     * Null data is ignored, so a stored entry is never null and getSuit's null means the id has
     * not been received.
     */
    public static void addSuit(int suitID, short[] suitData){
    	if(suitData != null){
    		suitList.put(new Integer(suitID), suitData);
    	}
    }

    /**
     * Ids of zero or below return null without a lookup.
     */
    public static MonsterGroup getMonsterGroup(int id){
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
        return getPlayerLevel() >= RESOLVE_MENU_LEVEL;
    }

    /**
     * Returns the equipped pet, first attaching the pet item from bag position POS_PET when the
     * pet has none and the bag exists.
     */
    public static MyPet getPlayerPet(){
    	if(myPlayer == null){
    		return null;
    	}
    	MyPet myPet = (MyPet) myPlayer.getPet();
    	if(myPet == null){
    		return null;
    	}
    	if(myPet.petItem == null && myPlayer.bag != null){
    		myPet.petItem = myPlayer.bag.getItem(PlayerBag.POS_PET);
    	}
    	return myPet;
    }

    public static void createMyPlayer(int id){
    	myPlayer = new Player();
    	myPlayer.setId(id);
    }

    /**
     * Runs only the first queued control per call, so later controls wait their turn; returns that
     * control's controlStage when it finished on this call, else 0.
     */
    public static int executeGlobalControlList(){
    	int controStage = 0;
    	if(globalControlList != null && globalControlList.size() > 0){
    		Control c = (Control) globalControlList.elementAt(0);
    		c.execute();
    		if(c.isStatus(Control.STATUS_DONE)){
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

    /**
     * True when a queued control has the given type.
     */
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

    /**
     * Drops any pending stage-change control before queuing the new one, so the latest request
     * wins when several arrive before the queue runs.
     */
    public static void changeStage(int newStage){
    	Control.removeControlByType(globalControlList, Control.TYPE_CHANGE_STAGE);
    	Control c = Control.createChangeStage(newStage);
    	addGlobelControl(c);
    }

    /**
     * Resets the session to its pre-login state: player, map, chat, messages, event features,
     * resources and battle data. Lists are replaced with new Vectors rather than cleared, and
     * System.gc runs last once the references are dropped.
     */
    public static void clearAllData(){
    	Model.myHeadSprite = null;
    	myPlayer = null;
    	gameMap = null;
    	clearUIData();
    	playerEventList = new Vector();
    	shopList = null;
    	suitList.clear();
    	ChatMsg.allChatMsg = new Vector();
    	ChatMsg.talkPartners = new Vector();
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

    /**
     * Clears the map-level data; the monster tables are recreated when null so the clear calls
     * below have a table to work on.
     */
    public static void allClear(){
    	NPC.clearHideNPCs();
    	npcList = null;
    	otherModels.clear();
    	WorldPanel.myMoveVector.removeAllElements();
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
    	// Ignores null and the own player's id; a model with an id already present replaces the
    	// old entry.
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
    	// Checks the own player first, so one lookup serves both the player and other models.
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

    /**
     * Runs logicPlayer once on each other model; Hashtable enumeration has no fixed order.
     */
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
    	// Rechecks mission visibility without resetting NPC data.
    	checkNPCRelaMissions(false, isWait);
    }

    /**
     * 检查所有NPC的相关任务
     */
    public static void checkNPCRelaMissions(boolean isReset, boolean isWait){
    	// Hidden NPCs are cleared first, so each NPC's visibility is rebuilt from its related
    	// missions and its permanent hide state.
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
    				npc.applyForeverHide();
    			}
    		}
    		// A reset also hides battle NPCs within two grid steps of the player and drops the
    		// map's arrow guides.
    		if(isReset){
    			hideMonsterNearMyPlayer();
    			if(gameMap != null){
    				gameMap.arrowGuideList = null;
    			}
    		}
    		// Map sprites are requested only when an NPC list exists.
    		FragmentData.doMapSpriteRequest(isWait, false);
    	}
    }

    /**
     * 逻辑非玩家
     * @return
     */
    public static boolean logicNPCs(){
		// While no UI is open and no escort runs, updates each NPC and checks its distance to the
		// player. Type 1 NPCs with a battle id start a time-checked battle when the Manhattan
		// distance in pixels is 24 or less, unless the player is a team member or runs a stall;
		// other NPCs show their welcome frame within 48 pixels. Returns true once a battle
		// started, which also ends the loop.
		boolean ret = false;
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
				
				npc.logic();
				if(!npc.isVisible() || !npc.isEnable()){
					continue;
				}
				if(npc.npcType == 1){
					battleID = npc.battleID[0];
   	                // Example: the player at (100, 100) and the NPC at (110, 90) give 10 + 10 =
   	                // 20, close enough to fight.
   	                int disX = myPlayer.getPx()-npc.getPx();
                    int disY =myPlayer.getPy()-npc.getPy();
                    int dis = Math.abs(disX)+Math.abs(disY);
                    if(battleID <= 0 || isMember || isShopModel || dis > 24){
                    	continue;
                    }
					// With the time check, toBattle returns false within five seconds of the last
					// start, so the NPC stays and is tried on a later pass.
					if(toBattle(battleID, true)){
                        // A guide NPC drops its guide mark and, unless the tutorial is marked
                        // finished, raises IS_GUIDE_BATTLE_DOING; the NPC is hidden either way.
                        if(npc.isGuide()){
                        	npc.clearGuide();
                            if(!GameStore.isGuideSetting(2)){
                                setLoginSetting(true, IS_GUIDE_BATTLE_DOING);
                			}
                        }
                        npc.hide(true);
						ret = true;
	                    break;
					}
				}else{
					if(npc.welcomeFrame == null){
						continue;
					}
					int disX = myPlayer.getPx()-npc.getPx();
	                int disY =myPlayer.getPy()-npc.getPy();
	                int dis = Math.abs(disX)+Math.abs(disY);
					// TAB_OUT marks an NPC the player is away from, so the frame gets its 40 draws
					// only when the player enters the 48-pixel range, not on each pass while
					// inside it.
					if(dis <= 48){
						if(npc.isTabStatus(NPC.TAB_OUT)){
							npc.setTabStatus(false, NPC.TAB_OUT);
							npc.welcomeFrame.setDrawCount(40);
						}
					}else{
						npc.welcomeFrame.setDrawCount(-1);
						npc.setTabStatus(true, NPC.TAB_OUT);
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
    	// Hides type 1 NPCs whose source tile is at most two grid steps away: a player at (5, 5)
    	// hides one placed at (6, 6) but not one at (7, 6).
    	if(npcList != null && myPlayer != null){
    		int gx = myPlayer.getGx();
    		int gy = myPlayer.getGy();
   			for (int i = 0; i < npcList.length; i++) {
    			NPC npc = npcList[i];
    			if(npc == null || npc.npcType != 1){
    				continue;
    			}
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
    	// Passes map id -1; getCurMapID is -1 only without a map, so with a map loaded doJumpMap
    	// builds a jump message rather than moving locally.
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
    	// Refused while the player runs a stall. A jump within the current map only moves the
    	// player locally, and not for team members; a jump elsewhere marks the tutorial finished,
    	// stores a jump message in MsgHandler.jumpMapMsg and queues stage 12. The grid coordinates
    	// are narrowed to byte, so values above 127 wrap.
    	if(myPlayer != null){
    		if(myPlayer.isShopMode()){
    			UIHandler.alertMessage("Đang bày bán không thể nhảy hình ");
    		}else {
    			if(getCurMapID() == mapID)
    			{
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
    				MsgHandler.jumpMapMsg = MsgHandler.createJumpMapMessage(mapID, (byte)gx, (byte)gy, Define.JUMP_MAP_DATA_FLAG);
        			
    				changeStage(12);
    			}
    		}
    	}
    }
    
    /**
     * Replacing the NPC list drops hidden-NPC data and any running guide; a null list becomes an
     * empty array.
     */
    public static void setNPCList(NPC[] _npcList){
    	NPC.clearHideNPCs();
    	cleanGuide();
		if(_npcList == null){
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
    	// Linear search returning the first NPC with the id; with isCheckVisible, hidden NPCs are
    	// skipped.
    	if(npcList != null){
    		int length = npcList.length;
    		for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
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
		// Type 8 NPCs match any tile of their jump area; others match only their own tile.
		if(npcList != null){
			NPC npc;
			for (int i = 0; i < npcList.length; i++) {
    			npc = npcList[i];
    			if(npc != null && npc.isVisible()){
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
		// Hit-tests a tap in map pixels against visible NPCs, skipping types 1 and 4. The box
		// takes the sprite's size, or the default NPC image's when tab flag 65536 is set, else 24
		// by 24, capped at 48 wide and 100 high. Its bottom centre sits at the bottom centre of
		// the NPC's tile, so a 30 by 60 sprite spans noteX - 15 to noteX + 15 and noteY - 60 to
		// noteY.
		if(npcList != null){
			NPC npc;
			for (int i = 0; i < npcList.length; i++) {
    			npc = npcList[i];
    			if(npc == null || !npc.isVisible() || npc.npcType == 1 || npc.npcType == 4){
    				continue;
    			}
    			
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

				int noteX = npc.getPx()+GameMap.TILE / 2;
				int noteY = npc.getPy()+GameMap.TILE;
				int x = noteX - width/2;
				int y = noteY - height;

				// Jump points test the tapped tile, found by dividing the pixel point by
				// GameMap.TILE.
				if(npc.npcType == 8){//传送点
					if(npc.isInJumpMapArea(px/GameMap.TILE, py/GameMap.TILE)){
						return npc;
					}

				}else{
					if(Tool.rectIn(x, y, width, height, px, py)){
						// NPCs with a sprite or the default image also record their box with
						// GameView.setPointerNPC before being returned.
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
    	// Draws an arrow from the player's tile to the first guide NPC that is not type 1; nothing
    	// happens without a map, a player or such an NPC.
    	if(npcList != null){
    		NPC guidNPC = null;
    		int length = npcList.length;
    		for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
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
    
    /**
     * Both id and level must match; the first match wins.
     */
    public static Skill getSkillById(Vector skillList, int id, int level){
    	if(skillList != null){
			for (int i = 0; i < skillList.size(); i++) {
				Skill skill = (Skill)skillList.elementAt(i);
				if(skill != null && skill.id == id && skill.level == level){
					return skill;
				}
			}
		}
    	return null;
    }

    /**
     * Groups table rows by the id in column 1, keeping input order within each group; the result
     * maps Integer id to a Vector of the String[] rows.
     */
    public static Hashtable createMonsterAIHash(Vector xlsDataList) {
        Hashtable hashtable = new Hashtable();
        if (xlsDataList != null) {
            for (int i = 0; i < xlsDataList.size(); i++) {
                String[] xlsData = (String[]) xlsDataList.elementAt(i);
                if (xlsData != null && xlsData.length > 0) {
                    int id = Tool.parseInt(xlsData[1]);
                    Integer key = new Integer(id);
                    Vector aiVector = (Vector) hashtable.get(key);
                    if (aiVector == null) {
                        aiVector = new Vector();
                        hashtable.put(key, aiVector);
                    }
                    aiVector.addElement(xlsData);
                }
            }
        }
        return hashtable;
    }

    /**
     * Builds a local battle from the cached monster group; an unknown group posts a system chat
     * line and returns null, which makes toBattle fall back to a remote battle.
     */
    public static Battle getBattleByGroupID(int groupID) {
        MonsterGroup group = getMonsterGroup(groupID);
        //怪物分组战斗
        if (group == null) {
            ChatMsg.addChatSystemMsg(Utilities.manageString("Không tìm thấy nhóm quái vật bản địa %U", groupID + ""));
            return null;
        } else {
            Player[] playerList = MonsterGroup.getLocalBattlePlayerList(myPlayer, group);
            battleSend = Tool.nextSeed(battleSend);
            return Battle.createLocalBattle(battleSend, playerList, group);
        }
    }

    public static void toBattle(int groupID) {
        toBattle(groupID, false);
    }

    /**
     * Starts a battle with monster group groupID. It is remote when the player leads a team with
     * members, when Define marks the id as a network battle, during escort, or when no local
     * battle can be built; otherwise it runs locally. With isCheckTime, a call within
     * SYNC_BATTLE_INTERVAL of the last start returns false. MsgHandler.syncMoveTo runs before
     * either request.
     */
    public static boolean toBattle(int groupID, boolean isCheckTime) {
        if (isCheckTime && System.currentTimeMillis() < nextBattleTime) {
            return false;
        }
        boolean isRemoteBattle = false;
        if (myPlayer.isLeader() && myPlayer.isHasPlayerMember()) { //队长带队
            isRemoteBattle = true;
        }
        //野外是否使用单机异步战斗,网络战斗
        if (Define.isNetBattleID(groupID)) {
            isRemoteBattle = true;
        }
        if (GameCanvas.isEscortStatus()) {
            isRemoteBattle = true;
        }
        Battle battle = null;
        if (!isRemoteBattle) {
            battle = getBattleByGroupID(groupID);
            if (battle == null) {
                isRemoteBattle = true;
            }
        }
        MsgHandler.syncMoveTo();
        if (isRemoteBattle) {
            // A remote battle blocks until the server answers.
            Message msg = MsgHandler.createEnterRemoteBattle(groupID);
            MsgHandler.waitForRequest(msg);
        } else {
            // A local battle only queues an enter notice, forces the next sync out at once with
            // nextSyncTime = 0 and doSoftSync, hands the battle to GameCanvas and queues stage 30.
            Message msg = MsgHandler.createEnterLocalBattle();
            MsgHandler.addSyncMessage(msg);
            MsgHandler.nextSyncTime = 0;
            MsgHandler.doSoftSync();

            GameCanvas.battle = battle;
            changeStage(30);
        }
        // Both paths set the throttle, and the call returns true once it is past the time check,
        // whatever the request's outcome.
        nextBattleTime = System.currentTimeMillis() + SYNC_BATTLE_INTERVAL;
        return true;
    }

    /**
     * Blocks on the request built by MsgHandler.createFightSeeInterMsg for the target.
     */
    public static void doBattleSeeInter(int targetID) {
        Message msg = MsgHandler.createFightSeeInterMsg(targetID);
        MsgHandler.waitForRequest(msg);
    }

    /**
     * Rebuilds the path backward from the end cell. Each round lowers step by one and moves to the
     * first neighbour, tried left, right, up, down, whose searchStep equals it, inserting at index
     * 0 so the vector reads from start to end. The value records where the previous cell lies: 0
     * left, 1 right, 2 above, 3 below. One entry is added per step, so step must be the end cell's
     * distance.
     */
    private static void findPath(int gx, int gy, int endGx, int endGy, byte step, Vector moveVector) {
        int leftX, rightX, upY, downY;
        int x = endGx, y = endGy;
        Byte dir;
        while (step > 0) {
            step--;

            leftX = x - 1;
            rightX = x + 1;
            upY = y - 1;
            downY = y + 1;

            if (leftX >= 0 && gameMap.searchStep[y][leftX] == step) {
                x = leftX;
                dir = new Byte((byte) 0);
                moveVector.insertElementAt(dir, 0);
            } else if (rightX < gameMap.mapColumns && gameMap.searchStep[y][rightX] == step) {
                x = rightX;
                dir = new Byte((byte) 1);
                moveVector.insertElementAt(dir, 0);
            } else if (upY >= 0 && gameMap.searchStep[upY][x] == step) {
                y = upY;
                dir = new Byte((byte) 2);
                moveVector.insertElementAt(dir, 0);
            } else if (downY < gameMap.mapRows && gameMap.searchStep[downY][x] == step) {
                y = downY;
                dir = new Byte((byte) 3);
                moveVector.insertElementAt(dir, 0);
            }
        }
    }

    private static boolean canSearchCross(int dgx, int dgy, int endX, int endY, boolean isCheckNpc) {
        return gameMap.isCanPass(dgx, dgy);
    }

    /**
     * Breadth-first search over passable tiles, returning the direction bytes built by findPath.
     * Cells hold -1 after clearSearchTable, the start gets 0 and each newly reached cell its
     * parent's count plus one. Neighbours are tried left, down, right, up, and the search stops
     * the first time the end cell is labelled. An empty vector comes back without a map, with the
     * start off the map, with an unreachable end, or when end equals start, which is labelled
     * already and never reached again.
     */
    public static Vector searchPath(int gx, int gy, int endGx, int endGy, boolean isCheckNpc) {
        Vector moveVector = new Vector();
        if (gameMap == null || gx < 0 || gy < 0 || gx >= gameMap.mapColumns || gy >= gameMap.mapRows) {
            return moveVector;
        }
        gameMap.clearSearchTable();
        tail = 0;
        head = 0;
        byte step = 0;
        gameMap.searchStep[gy][gx] = step; //表示从起点到该点所需步数，也表示下一步要处理点的标志

        // Queue coordinates are narrowed to byte when stored.
        gameMap.nextSearchPosX[head] = (byte) gx;
        gameMap.nextSearchPosY[head++] = (byte) gy;//本次搜索的起始点存在head＝0
        int next_x, next_y;
        int leftX, rightX, upY, downY;
        while (head > tail) //未搜索队列非空
        {
            next_x = gameMap.nextSearchPosX[tail];
            next_y = gameMap.nextSearchPosY[tail++]; //tail++ 从节点表删除下一步要处理的点
            step = (byte) (gameMap.searchStep[next_y][next_x] + 1);
            //下一步所需步数为该点所需步数+1
            leftX = next_x - 1;
            rightX = next_x + 1;
            upY = next_y - 1;
            downY = next_y + 1;

            if (leftX >= 0 && canSearchCross(leftX, next_y, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[next_y][leftX] == -1) {
                gameMap.nextSearchPosX[head] = (byte) leftX;
                gameMap.nextSearchPosY[head++] = (byte) next_y; //入搜索队列
                gameMap.searchStep[next_y][leftX] = step; //将该步数标记到该点
                if (leftX == endGx && next_y == endGy) {
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
            if (downY < gameMap.mapRows && canSearchCross(next_x, downY, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[downY][next_x] == -1) {
                gameMap.nextSearchPosX[head] = (byte) next_x;
                gameMap.nextSearchPosY[head++] = (byte) downY;
                gameMap.searchStep[downY][next_x] = step;
                if (next_x == endGx && downY == endGy) {
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
            if (rightX < gameMap.mapColumns && canSearchCross(rightX, next_y, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[next_y][rightX] == -1) {
                gameMap.nextSearchPosX[head] = (byte) rightX;
                gameMap.nextSearchPosY[head++] = (byte) next_y;
                gameMap.searchStep[next_y][rightX] = step;
                // Example on open ground from (2, 2) to (4, 2): (3, 2) gets 1, then (4, 2) gets 2
                // while (3, 2) is expanded, and findPath returns [0, 0].
                if (rightX == endGx && next_y == endGy) { //已经到达终点
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
            if (upY >= 0 && canSearchCross(next_x, upY, endGx, endGy, isCheckNpc) &&
                    gameMap.searchStep[upY][next_x] == -1) {
                gameMap.nextSearchPosX[head] = (byte) next_x;
                gameMap.nextSearchPosY[head++] = (byte) upY;
                gameMap.searchStep[upY][next_x] = step;
                if (next_x == endGx && upY == endGy) {
                    findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
                    return moveVector;
                }
            }
        }
        // The queue ran out without labelling the end cell.
        return moveVector;
    }

    /**
     * Builds one menu line per list entry: equipment shows the name with the level text from
     * GameText 177, other items the name, GameText 64 and the quantity. A null entry becomes a
     * fixed text at index 1 and GameText 4 elsewhere, which doWorldAttachChangeGemMenu uses for
     * its leading null.
     */
    public static String[] getItemNameInfo(Vector itemList, boolean isEquip) {
        String[] itemInfo = new String[itemList.size()];
        for (int i = 0; i < itemInfo.length; i++) {
            Item item = (Item) itemList.elementAt(i);
            if (item != null) {
                if (isEquip) {
                    itemInfo[i] = item.name + "(" + Utilities.manageString(GameText.getText(177),
                            item.reqLv + "") + ")";
                } else {
                    itemInfo[i] = item.name + GameText.getText(64) + item.quantity;
                }
            } else {
                if (i == 1) {
                    itemInfo[i] = "Thay bảo thạch";
                } else {
                    itemInfo[i] = GameText.getText(4);
                }
            }
        }
        return itemInfo;
    }

    /**
     * Lists bag items that fit equipment position pos and meet the player's requirements. Weapon
     * positions keep only the types passing bag.isSameWeaponType; other positions take the whole
     * type list from PlayerBag.getTypeByEquipPos. Returns null without a player, bag or type list,
     * and an empty vector when nothing fits; items flagged isNotOperate are skipped.
     */
    public static Vector getCanEquipListByPos(byte pos) {
        Player player = myPlayer;
        if (player == null) {
            return null;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return null;
        }

        Vector allType = PlayerBag.getTypeByEquipPos(pos);
        if (allType == null || allType.size() <= 0) {
            return null;
        }

        Vector typeList = new Vector();
        if (PlayerBag.isValidWeaponPos(pos)) {
            for (int i = 0; i < allType.size(); i++) {
                Byte type = (Byte) allType.elementAt(i);
                if (type != null) {
                    byte typeValue = type.byteValue();
                    if (bag.isSameWeaponType(typeValue) >= 0) {
                        typeList.addElement(type);
                    }
                }
            }
        } else {
            typeList = allType;
        }

        Vector equitItem = new Vector();
        // bag slots before 30 hold the equipped items
        for (int i = PlayerBag.BAG_START; i <= bag.bagEnd; i++) {
            Item item = bag.store[i];
            if (item == null || item.isNotOperate()) {
                continue;
            }
            for (int j = 0; j < typeList.size(); j++) {
                Byte itemtype = (Byte) typeList.elementAt(j);
                if (item.type == itemtype.byteValue()) {
                    if (Item.isValidEquipRequire(player, item, null)) {
                        equitItem.addElement(item);
                    }
                }
            }
        }
        return equitItem;
    }


    //解散队伍
    public static final void dismissTeam(int leaderID) {
        // Clears team membership on each model led by leaderID and, when the own team was
        // dissolved, on the own player. Two-person mounts are redrawn, for other models only when
        // their sprite's nameID is 790; the world icon points are updated for the own team.
        if (otherModels == null || myPlayer == null) {
            return;
        }
        for (Enumeration e = otherModels.elements(); e.hasMoreElements(); ) {
            Model model = (Model) e.nextElement();
            if (model != null && model.getLeaderID() == leaderID) {
                model.clearMember();
                if (model.isTwoPersonMount() && model.getPlayerSprite() != null) {
                    if (model.getPlayerSprite().getnameID() == 790) {
                        model.refreshWorldSprite();
                    }
                }
            }
        }

        if (leaderID == myPlayer.getLeaderID()) {
            myPlayer.clearMember();
            if (myPlayer.isTwoPersonMount()) {
                myPlayer.refreshWorldSprite();
            }
            UIHandler.updateWorldIconPoint();
        }
    }

    public static boolean doEquipAction(Player player, Item item) {
        return doEquipAction(player, item, -1, null, null);
    }

    public static boolean doEquipAction(Player player, Item item, int equipPos) {
        return doEquipAction(player, item, equipPos, null, null);
    }

    /**
     * Equips item on player, optionally at equipPos, and for a pet item also updates basePet and
     * the given UI. Requirements are checked locally first. Plain items only queue the request;
     * pets (wait type 2), set or skill items (9) and timed or VIP items (20) block for the reply.
     * The bag change itself is made locally by equipItem afterwards, and a negative result shows
     * an alert and returns false.
     */
    public static boolean doEquipAction(Player player, Item item, int equipPos, MyPet basePet, UIHandler uiHandler) {
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        boolean iseqpet = false;

        StringBuffer sb = new StringBuffer();
        if (!Item.isValidEquipRequire(player, item, sb)) {
            UIHandler.alertMessage(sb.toString());
            return false;
        }
        Message msg = null;
        byte waitType = 0;
        if (item.isPetType()) {
            waitType = 2;
        } else if (item.getItemSetID() != 0 || item.isNeedWaitForSkill()) {
            waitType = 9;
        } else if (item.isTimeItem() || item.isVipItem()) {
            waitType = 20;
        }
        msg = MsgHandler.createPlayerBagMessage(waitType, (byte) 1, item, (byte) equipPos);
        if (waitType == 0) {
            MsgHandler.addSyncMessage(msg);
        } else {
            if (!MsgHandler.waitForRequest(msg)) {
                return false;
            }
            Message receiveMsg = MsgHandler.getReceiveMsg();
            if (receiveMsg == null) {
                return false;
            }

            // From here waitType holds the reply's type byte, which also decides below whether the
            // player icon is refreshed.
            waitType = receiveMsg.getByte();

            switch (waitType) {
                case 2:
                    // Before the pet is replaced, the equipped pet item takes the old pet's level
                    // as reqLv; the new pet is read into basePet when one was given, else created
                    // from the reply.
                    MyPet equipPet = (MyPet) player.getPet();
                    Item equipItem = player.bag.getItem(PlayerBag.POS_PET);
                    if (equipPet != null && equipItem != null) {
                        equipItem.reqLv = equipPet.getLevel();
                    }
                    MyPet pet = null;
                    if (basePet != null) {
                        MyPet.fromBytesDetail(receiveMsg, basePet);
                        pet = basePet;
                    } else {
                        pet = MyPet.fromBytesMyPlayer(receiveMsg, player);
                    }
                    if (pet != null) {
                        pet.refreshWorldSprite();
                    }
                    player.setPet(pet);
                    iseqpet = true;
                    break;
                case 9:
                    // Set data and skill data follow in the reply in this order.
                    player.fromItemSetData(receiveMsg);
                    player.fromSkillData(receiveMsg);
                    break;
                default:
                    break;
            }

        }

        int result = -1;
        if (equipPos != -1) {
            result = player.bag.equipItem(item.slotPos, new byte[]{(byte) equipPos});
        } else {
            result = player.bag.equipItem(item.slotPos);
        }
        if (result < 0) {
            String str = "Không thể trang bị vật phẩm này!";
            if (item.type == 24) {
                str += "\n(Hãy trang bị 1 vũ khí đơn thủ, rồi trang bị tay phụ)";
            }
            UIHandler.alertMessage(GameText.getText(15), str, true);
            return false;
        }

        // Pet equips skip the player icon refresh.
        if (waitType != 2) {
            player.updateAndRefreshIcon();
        }

        //ui update
        if (uiHandler != null && iseqpet) {
            Object uiObj = uiHandler.getObj();
            if (uiObj != null && uiObj instanceof MyPet) {
                if (basePet.petItem != null) {
                    basePet.petItem.slotPos = PlayerBag.POS_PET;
                    uiHandler.setObj(basePet);
                }
            }
        }
        player.checkHPMP();

        UIHandler.updateWorldPlayerInfoUI();
        UIHandler.updateWorldIconPoint();

        //换速度也改变了
        updateMyMoveSpeed();

        return true;
    }


    /**
     * Opens the identify choice window (area message type 72) for an identifiable, unequipped item
     * that is not on a stall, after the safe-lock check; the menu holds cancel, traditional
     * identify and, for upgrade items, upgraded identify.
     */
    public static boolean doWorldIdentifyItemSelect(UIHandler parentUI, Player player, Item item) {
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }

        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        if (!item.isIdentifyItem()) {
            return false;
        }
        if (item.isEquited()) {
            UIHandler.alertMessage("Giải trữ trang bị mới có thể giám định!");
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            return false;
        }


        UIHandler xmlUI = UIHandler.createAreaMessageWin(null, null, null, UIAction.getUIActionInstance(),
                (byte) 72, parentUI);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setItem(item);
        uiObj.setPlayer(player);

        Vector menuList = new Vector();
        menuList.addElement(GameText.getText(4));
        menuList.addElement("Giám định truyền thống ");
        if (item.isUpgradeItem) {
            menuList.addElement("Tiến cấp giám định");
        }

        UIHandler.updateAreaMessageWindowInfo(xmlUI, item.getDesc(player), Tool.getStringArrayByVector(menuList), item);
        return true;
    }

    //消息有等待
    public static final boolean doDelEquipAction(Player player, Item item) {
        // Discards or releases an unequipped item after a confirmation. waitType is fixed at 20,
        // so the request blocks, and the item leaves the bag only once the server accepts.
        if (!SafeLock.doSafeLockVerify() || item == null) {
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Vật phẩm tiệm bán không thể vứt bỏ ");
            return false;
        }
        short slotPos = item.slotPos;
        if (PlayerBag.isValidEquipPos(slotPos)) {
            if (item.isPetType()) { //已经装备宠物
                UIHandler.alertMessage("Phóng sinh trân thú", "Trân thú xuất chiến không thể phóng sinh!");
            } else {
                UIHandler.alertMessage("Vứt trang bị", "Vật phẩm đã trang bị không thể vứt bỏ, hãy gỡ trang bị xuống!");
            }
            return false;
        }

        int result = 0;
        if (item.isPetType()) {
            result = UIHandler.waitForTwiceSureUI(GameText.getText(15),
                    Utilities.manageString("Mi đồng ý phóng sinh %U không?", item.getNameInfo()), 3);
        } else {
            result = UIHandler.waitForTwiceSureUI(GameText.getText(15),
                    Utilities.manageString("Mi đồng ý vứt bỏ %U không?", item.getNameInfo()), 3);
        }
        if (result == UIHandler.SURE_NO) {
            return false;
        }
        byte waitType = 20; //删除
        Message msg = MsgHandler.createPlayerBagMessage(waitType, (byte) 4, item, (short) -1);
        if (waitType == 0) {
            MsgHandler.addSyncMessage(msg);
        } else {
            if (!MsgHandler.waitForRequest(msg)) {
                return false;
            }
        }
        player.bag.removeItem(slotPos);
        player.checkHPMP();
        return true;
    }


    /**
     * Sells an unequipped item after confirmation, blocking on the shop-sell request; the quantity
     * is sent narrowed to byte and the success text shows price times quantity.
     */
    public static final boolean doVIPSellEquipAction(Player player, Item item) {
        if (!SafeLock.doSafeLockVerify() || item == null) {
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Vật phẩm tiệm bán không thể vứt bỏ ");
            return false;
        }
        short slotPos = item.slotPos;
        if (PlayerBag.isValidEquipPos(slotPos)) {
            UIHandler.alertMessage("Bán trang bị", "Vật phẩm đã trang bị không thể bán, hãy gỡ xuống!");
            return false;
        }

        int result = 0;
        result = UIHandler.waitForTwiceSureUI(GameText.getText(15),
                Utilities.manageString("Bạn đồng ý bán %U không?", item.getNameInfo()), 3);
        if (result == 20) {
            return false;
        }

        //发送消息，等待响应
        Message msg = MsgHandler.createItemShopSell((short) 3, item.id, item.slotPos, (byte) item.quantity);
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }

        player.bag.removeItem(slotPos);

        UIHandler.alertMessage("Bán thành công" + item.getNameInfo() + GameText.getText(64) + (int) item.quantity +
                Utilities.manageString("\nNhận %U Đồng", item.price * item.quantity + ""));

        player.checkHPMP();
        return true;
    }


    public static boolean doUnEquipAction(Player player, Item item) {
        return doUnEquipAction(player, item, null, null);
    }
    /**
     * 解除特定装备
     *
     * @param player      要卸下装备的角色
     * @param item        装备
     * @param myPet       该装备所宿主的宠物，如果为null，则是普通模式
     * @param parentUI    父界面，可空
     * @return
     */
    public static boolean doUnEquipAction(Player player, Item item,
            MyPet myPet, UIHandler parentUI) {
        // Removes an equipped item; myPet is the pet the item belongs to when unequipping a pet,
        // and parentUI, when it shows that pet, is refreshed with it.
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        // 检查物品参数
        if (item == null) {
            return false;
        }

        // 检查当前物品是否可卸装
        if (item.isNotOperate()) {
            return false;
        }

        // Wait types mirror doEquipAction: 3 for pets and 17 for items that need skill data; other
        // items only queue the request.
        short petItemPos = 0;
        boolean isunpet = false;
        byte type = 0;
        if (item.isPetType()) { // 宠物装备
            type = 3;
        } else if (item.isNeedWaitForSkill()) {
            type = 17;
        }

        Message message = MsgHandler.createPlayerBagMessage(type,
                (byte) 2, item, (short) -1);

        if (type == 0) {
            MsgHandler.addSyncMessage(message);
        } else {
            if (!MsgHandler.waitForRequest(message)) {
                return false;
            }
            Message rMsg = MsgHandler.getReceiveMsg();
            if (rMsg == null) {
                return false;
            }
            type = rMsg.getByte();

            switch (type) {
                // The reply gives the pet item's new bag slot; the player loses the pet, and the
                // item's reqLv takes the pet's level when myPet was given.
                case 3: // 卸载装备
                    isunpet = true;
                    petItemPos = rMsg.getShort();
                    // 将宠物从玩家身上卸下,宠物--->装备
                    player.setPet(null);
                    // 存入的等级
                    if (myPet != null) {
                        item.reqLv = myPet.getLevel();
                    }
                    break;
                case 17:
                    player.fromSkillData(rMsg);// 刷新属性
                    break;
            }
        }

        // The local unequip returns a negative slot when it fails, which ends the call with an
        // alert.
        int pos = player.bag.unequipItem(item);
        if (pos < 0) {
            String mm = "Không thể gỡ trang bị này, hãy kiểm tra túi đồ có chỗ trống không!";
            UIHandler.alertMessage(GameText.getText(14),
                    mm, true);
            return false;
        }

        if (type != 3) {
            player.updateAndRefreshIcon();
        }

        if (parentUI != null && isunpet) {
            Object obj = parentUI.getObj();
            if (obj != null && obj instanceof MyPet) {
                // 获取当前宠物的装备包裹位置
                myPet.petItem.slotPos = petItemPos;
                parentUI.setObj(myPet);
            }
        }

        player.checkHPMP();// 卸载装备检查血和魔法
        UIHandler.updateWorldPlayerInfoUI();// 更新玩家一些属性数值及显示
        UIHandler.updateWorldIconPoint();// 更新小红点

        updateMyMoveSpeed();
        return true;
    }

    /**
     * 鉴定道具
     *
     * @param parentUI   当前操作界面，可空
     * @param player
     * @param item       鉴定物体
     * @param updateUI   每鉴定完一次，需要挂起用来提示信息的界面，可空
     * @param isHighKey  是否高级鉴定符鉴定
     * @return
     */
    public static boolean doWorldIdentifyItemAction(UIHandler parentUI,
            Player player, Item item, UIHandler updateUI, boolean isHighKey) {
        // Identifies item, with a high-key scroll when isHighKey and in upgraded mode when the
        // parent UI carries status flag 524288. The reply is read in strict order: the high-key
        // result byte (negative shows an error), the type byte and, for type 5, the outcome rs,
        // any consumed scroll and then power data that differs by rs. The outcome, rs and text go
        // to UIHandler.updateIdentifyMessageUI.
        if (!SafeLock.doSafeLockVerify()) {
            return false;
        }
        if (player == null) {
            return false;
        }

        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        if (item == null) {
            return false;
        }
        // 检查物品是否可以用来鉴定
        if (!item.isIdentifyItem()) {
            return false;
        }
        if (item.isEquited()) {
            UIHandler.alertMessage("Giải trừ trang bị mới có thể giám định!");
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            return false;
        }

        short srcSlotPos = item.slotPos;

        boolean isIdentifyUpgrade = false;
        if (parentUI != null) {
            isIdentifyUpgrade = parentUI
                    .isStatusFlag(524288);
        }

        Message message = null;

        if (isHighKey) {
            message = new Message(12040);
        } else {
            message = MsgHandler.createPlayerBagMessage(
                    (byte) 5,
                    (byte) 5, item, (short) -1,
                    isIdentifyUpgrade);
        }
        if (message == null) {
            return false;
        }
        if (!MsgHandler.waitForRequest(message)) {
            return false;
        }

        Message rMsg = MsgHandler.getReceiveMsg();
        if (rMsg == null) {
            return false;
        }
        {
            if (isHighKey) {                 //高级鉴定符鉴定
                byte identifyResult = rMsg.getByte();
                if (identifyResult < 0) {
                    UIHandler.alertMessage(rMsg.getString());
                    return false;
                }
            }

            int type = rMsg.getByte();
            String mm = "";
            String svrMsg = "";

            Item updateItem = null;
            byte rs = 0;
            switch (type) {
                case 5:
                {

                    rs = rMsg.getByte();

                    // A non-zero count is followed by the slot and an unused int of the consumed
                    // scroll, which is removed locally.
                    byte pos = rMsg.getByte();
                    if (pos != 0) {
                        short spos = rMsg.getShort();
                        rMsg.getInt();
                        bag.removeBagItemByPos(spos, pos);
                    }

                    // Scroll counts are taken after the removal, so the text shows what is left.
                    int count = bag.getIdentifyScrollNum();
                    int highCount = bag.getHighIdentifyScrollNum();
                    int upgradeCount = bag.getUpgradeIdentifyScrollNum();

                    if (isIdentifyUpgrade) {
                        mm = Utilities
                                .manageString(
                                        "Cuộn tiến cấp giảm định còn lại/cFFFF00%Ucái/p\n",
                                        String.valueOf(upgradeCount));
                    } else {
                        mm = Utilities
                                .manageString(
                                        "còn cuộn thường/cFFFF00%Ucái/p\n còn lại cuộn cao cấp/cFFFF00%Ucái/p\n",
                                new String[]{String.valueOf(count), String.valueOf(highCount)});
                    }

                    // rs 1 brings a full candidate item to accept or reject; further power blocks
                    // for the candidate and the original follow, each announced by a boolean.
                    if (rs == 1) {
                        updateItem = Item.fromBytes(rMsg);
                        svrMsg = Utilities
                                .manageString(
                                        "%U/cFF0000 đồng ý thay đổi thuộc tính không?/p(Tiếp tục giám định không thay thế thuộc tính ban đầu)",
                                        updateItem
                                            .getNameInfo(false)
                                            + "\n" + updateItem.getDesc(player));

                        if (isIdentifyUpgrade) {
                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.fromIdentifyUpgradePowerBytes(updateItem,
                                        rMsg);
                            }
                            if (rMsg.getBoolean()) {
                                Item.fromIdentifyUpgradePowerBytes(item, rMsg); // 原装备
                            }

                        } else {
                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.fromIdentify1PowerBytes(updateItem, rMsg);
                                Item.fromIdentify1PowerBytes(item, rMsg);
                            }
                        }
                    } else if (rs == 2) {
                        // rs 2 and the remaining outcome work on a copy of the item, read power
                        // blocks into the copy and the item, and build the text with
                        // Item.getEquipCompareDesc, mode 1 or mode 3 in upgraded mode.
                        rMsg.getShort();// itemposid
                        rMsg.getInt(); // bagid
                        updateItem = item.clone_2();

                        byte equipCompareF = 1;
                        if (isIdentifyUpgrade) {
                            equipCompareF = 3;

                            item.setVarItemDataTo(updateItem);

                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.oldFromIdentifyUpgradePowerBytes(updateItem,
                                        rMsg);
                            }

                            if (rMsg.getBoolean()) {
                                Item.newFromIdentify2PowerBytes2(item, rMsg); // 原装备
                            }

                        } else {

                            boolean ishasaddpw = rMsg.getBoolean();
                            Item.fromIdentify2PowerBytes1(updateItem, rMsg,
                                    ishasaddpw);

                            item.setVarItemDataTo(updateItem);
                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.fromIdentify2PowerBytes2(item, rMsg); // 原装备

                                updateItem.powerValue3 = item.powerValue3;
                                updateItem.powerValue3add = item.powerValue3add;
                            }
                        }

                        String s1 = PowerString.makeColorString("Kết quả giám định",
                                65280);
                        String s2 = Item.getEquipCompareDesc(updateItem, item, equipCompareF);
                        svrMsg = s1 + "\n" + s2;
                        updateItem.setItemPowerDataTo(item);

                    } else {
                        rMsg.getShort(); // itemposid
                        rMsg.getInt(); // bagid
                        updateItem = item.clone_2();
                        byte equipCompareF = 1;
                        if (isIdentifyUpgrade) {
                            equipCompareF = 3;

                            item.setVarItemDataTo(updateItem);

                            if (rMsg.getBoolean()) { // 更新pw属性
                                Item.oldFromIdentifyUpgradePowerBytes(item,
                                        rMsg); // 原装备
                            }

                            Item.newFromIdentifyUpgradePowerBytes(updateItem, rMsg);
                        } else {
                            boolean ishasaddpw = rMsg.getBoolean();
                            Item.fromIdentify3PowerBytes1(
                                    updateItem, rMsg, ishasaddpw);

                            item.setVarItemDataTo(updateItem);
                            if (ishasaddpw) {
                                Item.fromIdentify3PowerBytes2(item, rMsg); // 原装备

                                updateItem.powerValue3 = item.powerValue3;
                                updateItem.powerValue3add = item.powerValue3add;
                            }
                        }

                        svrMsg = Utilities
                                .manageString(
                                        "%U/cFF0000 đồng ý thay đổi thuộc tính không?/p(Tiếp tục giám định không thay thế thuộc tính ban đầu)",
                                        Item.getEquipCompareDesc(updateItem, item, equipCompareF));
                    }
                }
                break;
            } //~

            // The player UI is refreshed and the parent notified with action 50 once the reply has
            // been read.
            UIHandler.updateWorldPlayerInfoUI();// 更新玩家一些属性数值及显示
            if (parentUI != null) {
                parentUI.notifyLayerAction(50);
            }

            UIHandler.updateIdentifyMessageUI(parentUI, item, player, updateUI, updateItem, rs, mm + svrMsg);
        }
        return true;
    }

    /**
     * 使用道具
     *
     * @param player
     * @param item          物体
     * @param isSucessAlert 是否提示成功的操作信息
     * @return
     */
    public static boolean doWorldUseItemAction(Player player, Item item,
            boolean isSucessAlert) {
        // Uses the item with no preselected target item or pet.
        return doWorldUseItemAction(player, item, isSucessAlert, null, null);
    }
	
	//道具使用操作
	public static boolean doWorldUseItemAction(Player myPlayer,Item item,boolean isSucessAlert,Item openItem,MyPet opePet){
		// Uses a bag item in the world. HP and MP items that SafeLock allows skip the lock check.
		// The bag's own entry at item.slotPos is used for requirements and effects. Name-change
		// items go straight to doModifyActorName, and job-change items need a confirmation and a
		// typed ok. Then msgId is chosen, confirmations shown, the request sent and one unit
		// removed; the reply's type selects what is read next.
		if(myPlayer == null){
			return false;
		}
	
		if(!SafeLock.isAbleToAddHPMP(item))
		{
			if(!SafeLock.doSafeLockVerify())
				return false;
		}		

		PlayerBag bag = myPlayer.bag;
		if(bag == null){
			return false;
		}
		Item useItem = null;
		if(item == null){
			return false;
		}
		else if(item.isNotOperate()){
			UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
			return false;
		}
		short itemPos = item.slotPos;
		// Uses the bag's entry at the item's slot; an empty slot stops the call.
		useItem = bag.getBagItemBySlotPos(itemPos);
		if(useItem == null){
			return false;
		}

		StringBuffer sb = new StringBuffer();
		boolean isUse = Item.isValidEquipRequire(myPlayer, useItem, sb);
		if(!isUse){//需求未达到
			UIHandler.alertMessage(GameText.getText(14),sb.toString(),false);
			return false;
		}
		
		isUse = useItem.isCanUse(1);
		if(!isUse){//世界地图不能使用
			UIHandler.alertMessage(GameText.getText(14),"Không thể sử dụng trong thế giới!", false);
			return false;
		}
		
		//改名道具
		if(item.isChangeNameItem()){
			isUse = doModifyActorName(false,itemPos);
			return isUse;
		}

		//转职道具检测
		if(Define.isChangeJobItem(item.id)){
			if(UIHandler.waitForTwiceSureUI(GameText.getText(15),
					Utilities.manageString("Mi sắp chuyển phái thành: %U\nCảnh báo: \n" +
							"1.Sau khi chuyển phái nhân vật sẽ tự động tẩy điểm, tự động tẩy điểm không mất tiền.\n" +
							"2. Sau khi chuyển phái sẽ hủy mọi kĩ năng nhân vật, mọi điểm sp kĩ năng sẽ được trả lại, nhưng tiền tiêu hao để học kĩ năng bao gồm Vàng, Kim Diệp, Đồng sẽ không được trả lại.\n" +
							" 3. Túi, kho và các vật phẩm trang bị sẽ không có thay đổi.",
							PowerString.makeColorString(item.name, 0xff0000)),3) != UIHandler.SURE_YES){
				return false;
			}
			isUse = doChangeJobCheck();
			if(!isUse){
				UIHandler.alertMessage("Nhập không đúng.");
				return false;
			}
		}
		
		// 0 means a synchronous use without waiting for the server reply
		byte msgId = 0;
		// The first matching test wins, so the order matters: an item that is both a pet egg and
		// timed gets 1, not 20. The last branch makes other items wait (20) in stages 51, 53 and
		// 62, during escort or sky arena, or when the item is timed or VIP.
		if(Define.isChangeJobItem(item.id)){
			msgId = 18;
		}
		else if(item.isPetEgg()){
			msgId = 1;
		}
		else if(item.isChestItem()){
			msgId = 4;
		}
		else if(item.isCountryBook()){
			msgId = 8;
		}
		else if(item.isOpenStoreItem()){
			msgId = 10;
		}
		else if(item.isPetAddSkill()){
			msgId = 19;
		}
		else if(item.isPetAgeItem()){
			msgId = 14;
		}
		else if(item.isPetResetItem()){
			msgId = 13;
		}
		else if(item.isPetExpItem()){
			msgId = 12;
		}
		else if(item.isPlayerExpItem()){
			msgId = 11;
		}
		else if(item.isRepairItem()){
			msgId = 15;
		}
		else if(item.isTitleItem()){
			msgId = 16;
		}
		else if(item.isChangeSexItem()){
			msgId = 21;
		}
		else if(item.isCpPointAddItem()){
			msgId = 22;
		}
		else if(item.isSpPointAddItem()){
			msgId = 23;
		}
		else if(item.isProsperityDegreePointAddItem()){
			msgId = 24;
		}		
		else if(item.isSkillPlayerItem())
		{
		    msgId = 25;
		}
		else if(item.isSkillPetItem())
		{
		    msgId = 26;
		}
		else if(GameCanvas.gStage == 53 || GameCanvas.gStage == 51
				|| GameCanvas.gStage == 62 || GameCanvas.isEscortStatus()
				|| item.isTimeItem() || item.isVipItem() || GameCanvas.isSkyArenaStatus()){
			msgId = 20;
		}

		short useSlotPos = -1;

		int err = 0;
		int repairMoney = 0;
		String titleName = "";
		if(openItem != null){
			useSlotPos = openItem.slotPos;
		}
		// Pet items without an explicit target use the equipped pet and its bag item; without an
		// equipped pet the call stops with an alert.
		if(item.isPetCanUseItem() && useSlotPos == -1){
			openItem = myPlayer.bag.getItem(PlayerBag.POS_PET);
			opePet = (MyPet)myPlayer.getPet();
			if(openItem != null && opePet != null){
				useSlotPos = openItem.slotPos;
			}
			else{
				UIHandler.alertMessage("Mi chưa chọn trân thú xuất chiến!");
				return false;
			}
		}

		// resetting a pet above level 1 drops it back to level 1, so ask first
		if (opePet != null 
					&& opePet.getLevel() > 1 
					&& item.isPetResetItem()) {	
			if (UIHandler.waitForTwiceSureUI("Thông báo đạo cụ ",Utilities.
					manageString("Cấp trân thú là %U, đạo cụ này sẽ khiến /cff0000trân thú biến thành cấp 1 /p, mi đồng ý dùng đạo cụ này không?", opePet.getLevel()+""),3 ) == UIHandler.SURE_NO) 
			{
				return false;
			}
		}
		
		// A sex-change item is also in the next group, so the player confirms twice.
		if (item.isChangeSexItem()) {	
			if (UIHandler.waitForTwiceSureUI("Thông báo đạo cụ ", "Bạn có chắc chắn bạn muốn thay đổi giới tính?",3) == UIHandler.SURE_NO) {
				return false;
			}
		}
		
		if (item.isChangeSexItem() || item.isCpPointAddItem() 
				|| item.isSpPointAddItem() || item.isProsperityDegreePointAddItem() 
				|| item.isSkillPlayerItem() || item.isSkillPetItem()) 
		{	
			if (UIHandler.waitForTwiceSureUI("Thông báo đạo cụ ", Utilities.manageString("Bạn có chắc chắn bạn muốn sử dụng %U làm gì?", 
					PowerString.makeColorString(item.name, 0xffffff)),3) == UIHandler.SURE_NO) {
				return false;
			}
		}

		Message sendMessage = MsgHandler.createPlayerBagMessage(msgId, (byte) 3, item, 
				useSlotPos);
		StringBuffer buffer = new StringBuffer();
		// Without waiting, the request is queued and one unit removed at once; removeBagItemByPos
		// must report 1 for the call to go on.
		if (msgId == 0) {
			MsgHandler.addSyncMessage(sendMessage);
			err = bag.removeBagItemByPos(itemPos, 1);
			if(err != 1){
				return false;
			}
		} else {
			boolean ret = MsgHandler.waitForRequest(sendMessage);
			if (!ret) {
				return false;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null) {
				return false;
			}
		
			// With waiting, the unit is removed only after a reply arrives, before the reply type
			// is read.
			err = bag.removeBagItemByPos(itemPos, 1);
			if(err != 1){
				return false;
			}
			// The reply's own type byte decides the parse, and it can differ from the msgId sent.
			msgId = receiveMsg.getByte();
			switch(msgId){
			case 16:{
				titleName = receiveMsg.getString();
				break;
			}
			case 15:{
				// Repair is applied locally through PlayerBag.repairEquip, whose return value
				// becomes the saving in the success text.
				repairMoney = PlayerBag.repairEquip(GameWorld.myPlayer, (short)-1, false);
				break;
			}
			case 10:{
				myPlayer.numStroe = receiveMsg.getByte();
				break;
			}
			case 11:{
				MsgHandler.processUpLevelMsg(receiveMsg, myPlayer, buffer);
				break;
			}
			case 18:{
				// Job change reloads the player's details and skills and sets model flag 16384,
				// which also refreshes the world icon points.
				MsgHandler.processDataPlayerDetail(receiveMsg, myPlayer);
				myPlayer.skillList = MsgHandler.processDataPlayerSkillMsg(receiveMsg,true);
				setModelSetting(myPlayer, 16384, true);
				UIHandler.alertMessage
				(Utilities.manageString
						("Phái mới: /cff0000%U/p\nNhân vật tự động tẩy điểm và xóa kĩ năng \nHãy chú ý /c00ff00phân phối lại điểm thuộc tính và học lại kĩ năng mới /p!",
								Define.getJobString(myPlayer.getJob())));
				break;
			}
			case 19:{				
				doPetAddSkill(myPlayer, opePet, receiveMsg, bag, useItem, item, openItem);
				break;
			}
			case 13:{	
				// Growth and comprehension are turned into star text before and after the item and
				// pet are reread; the follow-up menu appears only for item 40004, the same id
				// counted for the remaining stones.
				String stroldgrow = dogetResetItemInfo(opePet.grow);
				String stroldcompre = dogetResetItemInfo(opePet.compre);
				Item.fromBytes(openItem,receiveMsg);
				MyPet.fromBytesDetail(receiveMsg, opePet);
				String strnewgrow = dogetResetItemInfo(opePet.grow);
				String strnewcompre = dogetResetItemInfo(opePet.compre);
				int petResetitemNum = bag.getItemNumByID(40004);
				String strInfo = Utilities.manageString
						("Đá Tẩy Tủy còn lại %U",petResetitemNum+"");
				strInfo += "\n";
				strInfo += Utilities.manageString
						("Trưởng thành:  %U",stroldgrow+" --> "+strnewgrow);
				strInfo += "\n";
				strInfo += Utilities.manageString
						("Lĩnh ngộ:  %U",stroldcompre+" --> "+strnewcompre);
				strInfo += "\n";
				if(item.id == 40004){
					doPetUseResetItemMenu(myPlayer,opePet,openItem,strInfo);
				}
				break;
			}
			case 14:{
				if (opePet != null) {
					// The reply's long is added to the current time to give the new ageTime.
					opePet.ageTime = receiveMsg.getLong()
							+ System.currentTimeMillis();
					UIHandler.alertMessage("Tuổi thọ trân thú đã hồi phục!");
				}
				break;
			}
			case 21:{
				int temicon1 = receiveMsg.getInt();
				int temicon2 = receiveMsg.getInt();
				int temicon3 = receiveMsg.getInt();
				byte temsex = receiveMsg.getByte();
				String strinfocontent = receiveMsg.getString();
				myPlayer.setIcon1(temicon1);
				myPlayer.setIcon2(temicon2);
				myPlayer.setIcon3(temicon3);
				myPlayer.setSex(temsex);
				myPlayer.refreshPlayerAllSprite();
				UIHandler.alertMessage(strinfocontent);
				break;
			}
			case 22:{
				short tempcp = receiveMsg.getShort();
				String cpmsg = receiveMsg.getString();
				myPlayer.cp = tempcp;
				UIHandler.alertMessage(cpmsg);
				break;
			}
			case 23:{
				int tempsp = receiveMsg.getInt();
				String spmsg = receiveMsg.getString();
				myPlayer.sp = tempsp;
				UIHandler.alertMessage(spmsg);
				break;
			}
			case 24:
			{
			    receiveMsg.getInt();
			    String ProsperityDegreemsg = receiveMsg.getString();
			    UIHandler.alertMessage(ProsperityDegreemsg);
				break;
			}			
			case 25:
			{
			    String skillPlayerMsg = receiveMsg.getString();
			    UIHandler.alertMessage(skillPlayerMsg);
				break;
			}
			case 26:
			{
			    String skillPetMsg = receiveMsg.getString();
			    UIHandler.alertMessage(skillPetMsg);
				break;
			}
			case 12:{
				MsgHandler.parsePetReward(receiveMsg, opePet, buffer);
				Item.fromBytes(openItem, receiveMsg);
				break;
			}
			case 1:
			case 4:{
				// Eggs and chests can consume another stack, given by count, slot and an unused
				// int, then add rewards whose text goes into buffer; after an egg, doQuickEquipPet
				// equips the new pet if it is the only one in the bag.
				byte deleteNum = receiveMsg.getByte();
				if(deleteNum != 0){
					short soltPos = receiveMsg.getShort();
					receiveMsg.getInt();
					err = bag.removeBagItemByPos(soltPos, deleteNum);
				}
				MsgHandler.processAddItemMsg(receiveMsg,2);
				buffer.append(receiveMsg.getMsgInfo());
				
				// mo trung ra pet
				if(msgId == 1){
					doQuickEquipPet(myPlayer);
				}
				break;
			}
			default:
				break;
			}
		}
		// Applies the item's own effect locally once the use has gone through.
		useItem.usePower(myPlayer);

		// Success alerts differ by item kind; the chest text falls back to a fixed message when
		// the reply listed nothing, and the repair text adds the saving only when it is above
		// zero.
		if(isSucessAlert){
			if(item.isPetEgg()){
				UIHandler.alertMessage("Trứng trân thú",buffer.toString());				
			}
			else if(item.isChestItem()){
				String info = buffer.toString();
				if(Tool.isNullText(info)){
					info = "Xúi quẩy, trong rương không có gì!/f01";
				}
				UIHandler.alertMessage("Mở rương nhận được ",info);
			}
			else if(item.isRepairItem()){
				UIHandler.alertMessage("Sửa trang bị",Utilities.manageString
						("Mọi trang bị trên người sửa thành công %U",(repairMoney > 0 ?
								(Utilities.manageString(", tiết kiệm %U",repairMoney +"" + Model.getMoneyText(13))) 
								: "。")));
				
				UIHandler.updateWorldIconPoint();
			}
			else if(item.isCountryBook()){
				UIHandler.alertMessage("Dùng thành công","Quốc gia của mi, Chỉ Lệnh Thư +1. Độ Cống Hiến cá nhân +100");
			}
			else if(item.isTitleItem()){
				UIHandler.alertMessage("Dùng thành công",Utilities.manageString
						("Nhận danh hiệu /c00FF00%U/p",titleName));
			}
			else{
				UIHandler.alertMessage("Dùng thành công",useItem.getPowerDesc(),true);
			}
		}
		
		UIHandler.updateWorldPlayerInfoUI();
		return true;
	}
	
    /**
     * Turns a growth or comprehension value into star text: the value is halved and bucketed by
     * fives. 47 gives 23, which falls in 20 to 24 and shows two filled stars; below 20 shows one
     * hollow star, and 100 or more five filled stars.
     */
    public static String dogetResetItemInfo(int starIndex)
    {
    	String str = "";
    	int startnum = starIndex/2;
        
        if(startnum < 10)
        {
        	str = "☆";
        }
        else if(startnum >= 10 && startnum < 15)
        {
        	str = "★";
        }
        else if(startnum >= 15 && startnum < 20)
        {
        	str = "★☆";
        }
        else if(startnum >= 20 && startnum < 25)
        {
        	str = "★★";
        }
        else if(startnum >= 25 && startnum < 30)
        {
        	str = "★★☆";
        }
        else if(startnum >= 30 && startnum < 35)
        {
        	str = "★★★";
        }
        else if(startnum >= 35 && startnum < 40)
        {
        	str = "★★★☆ ";
        }
        else if(startnum >= 40 && startnum < 45)
        {
        	str = "★★★★ ";
        }
        else if(startnum >= 45 && startnum < 50)
        {
        	str = "★★★★☆";
        }
        else if(startnum >= 50 )
        {
        	str = "★★★★★";
        }
        
        return str;
    }
    
    
    
  //快捷菜单弹框
    public static void doPetUseResetItemMenu(Player myPlayer,MyPet openPet,Item openItem,String str){
		// Shows or refreshes the stone-reuse window (area message type 48) with the reset result,
		// offering cancel and, while stones with id 40004 remain, another use; the pet and pet
		// item form its object array.
		if(myPlayer == null || openPet == null || openItem == null){
			return;
		}
		PlayerBag bag = myPlayer.bag;
		if(bag == null){
			return;
		}
		bag.getPetItemAddSkillList();
		int petResetitemNum = bag.getItemNumByID(40004);
		Vector menuList = new Vector();
		menuList.addElement(GameText.getText(4));
		if(petResetitemNum > 0){
			menuList.addElement("Tiếp tục dùng Đá Tẩy Tủy ");
		}
		UIHandler.closeUIByType(35, 3);
		UIHandler ui = UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 48);
		
		if(ui != null){
			UIHandler.updateAreaMessageWindowInfo
			(ui, str, 
					Tool.getStringArrayByVector(menuList), new Object[]{openPet,openItem});
		}
		else{		
			UIHandler.createAreaMessageWin
			(str,Tool.getStringArrayByVector(menuList), new Object[]{openPet,openItem}, 
					UIAction.getUIActionInstance(), (byte) 48, null);		
		}
		}
    
    /**
     * Handles the stone-reuse choice by its menu text: continuing takes the first stone from
     * bag.getPetItemReset1, uses it on the same pet and, when that succeeds, refreshes the player
     * info UI (type 52).
     */
    public static void doPetUseResetItemMenuSelect(MyPet openPet,Item openItem,String strmenu){
		if(openPet == null || openItem == null){
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		
		PlayerBag bag = myPlayer.bag;
		if(bag == null){
			return;
		}
		int petResetitemNum = bag.getItemNumByID(40004);
		Item useItem = null ;
		if(strmenu.equals("Tiếp tục dùng Đá Tẩy Tủy ") && petResetitemNum > 0){
			Vector itemList = bag.getPetItemReset1();
			useItem = (Item) itemList.elementAt(0);
			// refresh the player info UI after another reset item was used
			if(GameWorld.doWorldUseItemAction(myPlayer, useItem, true, openItem,openPet))
			{
				UIHandler uiPlayer = UIHandler.getUIByType(52);
				if (uiPlayer != null) {
					PlayerInfoUIAction.updatePlayerBaseUI
							(uiPlayer, openPet, true,true,false);
				}
			}
		}
	}

	// 宠物使用潜能石后处理技能变化
	public static void doPetAddSkill(Player player, MyPet opePet, Message receiveMsg, PlayerBag bag, Item useItem, Item item, Item openItem) {
		// Reads the skill-stone reply: a count of old skill ids, where any id other than -1 means
		// the pet already had stone skills, then a count of new skills. A first use adds the new
		// skills at once and shows the plain result window; otherwise it builds an old-to-new
		// comparison and asks whether to swap.
		if(player == null || receiveMsg == null
			|| opePet == null || bag == null
			|| useItem == null || item == null){
			return ;
		}

		Vector oldSkillVector = new Vector();
		Vector newSkillVector= new Vector();
		StringBuffer strsb = new StringBuffer();
		strsb.append( Utilities.manageString("Đá Tiềm Năng trân thú còn lại %U \n", String.valueOf(bag.getItemNumByID(useItem.id))) + "\n");

		boolean isFirstUse = true;

		byte oldskillsize = receiveMsg.getByte();
		int i;
		for(i = 0; i < oldskillsize; i++){
			short skillid = receiveMsg.getShort();
			if(skillid != -1){
				isFirstUse = false;
			}

			// Only old ids the pet still knows enter the comparison.
			if(opePet.getSkillByID(skillid) != null){
				oldSkillVector.addElement(opePet.getSkillByID(skillid));
			}
		}

		byte newskillsize = receiveMsg.getByte();
		for(i = 0; i < newskillsize; i++){
			Skill addSkill = Skill.fromBytes(receiveMsg);
			newSkillVector.addElement(addSkill);
		}

		if(isFirstUse){

			StringBuffer sb = new StringBuffer();
			for(i = 0;i < newSkillVector.size(); i++){
				Skill addSkill = (Skill)newSkillVector.elementAt(i);
				if(addSkill != null){
					sb.append(addSkill.getName() + "\n");
					opePet.skillList.addElement(addSkill);
				}
			}

			doPetAddSkillMenu2(sb.toString(), opePet, openItem);
			return;
		}

		strsb.append(getPetAddSkillInfo(oldSkillVector, newSkillVector, isFirstUse));

		doPetAddSkillMenu(item, strsb.toString(), player, opePet, oldSkillVector, newSkillVector, openItem);

	}

	/**
	 * Aligns old and new skills by id row by row and colours the new side by level change:
	 * 0xFFFF00 (16776960) unchanged or unmatched, 0xFF0000 lower, 0x00FF00 higher. Rows follow the
	 * new list, padding old entries with null. Example: old [A lv1, B lv2], new [B lv3, C lv1];
	 * row 1 finds B at index 0, turns green and swaps, giving A1 to C1 in yellow and B2 to B3 in
	 * green.
	 */
	public static String getPetAddSkillInfo(Vector oldSkillVector, Vector newSkillVector, boolean isFirstUse){
		Skill[] oldSkillarry = new Skill[newSkillVector.size()];
		Skill[] newSkillarry = new Skill[newSkillVector.size()];
		int[] colortab = new int[newSkillVector.size()];
		StringBuffer sb = new StringBuffer();
		if(isFirstUse){
			for(int i = 0;i < newSkillVector.size(); i++){
				Skill skill = (Skill)newSkillVector.elementAt(i);
				if(skill != null){
					sb.append(" -  -->" + skill.name + "\n");
				}
			}
			return sb.toString();
		}

		for(int i = 0;i < newSkillVector.size(); i++){
			oldSkillarry[i] = i < oldSkillVector.size() ? (Skill)oldSkillVector.elementAt(i) : null;
			newSkillarry[i] = (Skill)newSkillVector.elementAt(i);
			colortab[i] = 16776960;
		}

		// 按技能ID对齐新旧技能, 并按等级变化标色
		for(int i = 0; i < newSkillVector.size(); i++){
			for(int j = 0; j < newSkillVector.size(); j++ ){
				if(oldSkillarry[i] != null && newSkillarry[j] != null && oldSkillarry[i].id == newSkillarry[j].id){
					if(oldSkillarry[i].level > newSkillarry[j].level){
						colortab[i] = 16711680;
					} else if(oldSkillarry[i].level < newSkillarry[j].level){
						colortab[i] = 65280;
					}

					Skill extSkill = newSkillarry[i];
					newSkillarry[i] = newSkillarry[j];
					newSkillarry[j] = extSkill;
				}
			}
		}

		for(int i = 0; i < newSkillVector.size(); i++){

			String oldText, newText;
			if(oldSkillarry[i] != null){
				oldText =  oldSkillarry[i].name + "("+ Utilities.manageString(GameText.getText(177), String.valueOf(oldSkillarry[i].level)) +")";
			} else{
				oldText = " - ";
			}

			if(newSkillarry[i] != null){
				newText =  newSkillarry[i].name + "("+ Utilities.manageString(GameText.getText(177), String.valueOf(newSkillarry[i].level)) +")";
			} else{
				newText = "-";
			}

			sb.append(oldText + " --> " + PowerString.makeColorString(newText, colortab[i]) + "\n");
		}

		return sb.toString();

	}

	// 显示宠物是否要替换技能
	public static void doPetAddSkillMenu(Item item, String info, Player player, Player pet, Vector oldSkill, Vector newSkill, Item openItem){

		// Shows the swap question (area message type 45) after closing type 35 windows 1 and 4.
		// The object array {item, pet, old skills, new skills, openItem} is what
		// doSelectPetAddSkillMenu receives back, and the continue entry appears only while stones
		// with id 40020 remain.
		if(player == null || pet == null || openItem == null){
			return;
		}
		PlayerBag bag = player.bag;
		if(bag == null){
			return;
		}

		bag.getPetItemAddSkillList();
		int petAddSkillitemNum = bag.getItemNumByID(40020);

		Vector menuList = new Vector();
		menuList.addElement(GameText.getText(4));

		if(petAddSkillitemNum > 0){
			menuList.addElement("Tiếp tục dùng đá tiềm năng ");
		}

		menuList.addElement("Đồng ý đổi ");

		UIHandler.closeUIByType(35, 1);
		UIHandler.closeUIByType(35, 4);
		UIHandler uiHandler = UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 45);

		String s  = info + "\n/cff0000Đồng ý thay đổi kĩ năng không?/p\n(Tiếp tục dùng Đá Tiềm Năng trân thú thay đổi kĩ năng cũ.)";

		if(uiHandler != null){
			UIHandler.updateAreaMessageWindowInfo(uiHandler, s, Tool.getStringArrayByVector(menuList), new Object[]{item, pet, oldSkill, newSkill, openItem});
		}  else{
			UIHandler.createAreaMessageWin(s, Tool.getStringArrayByVector(menuList), new Object[]{item, pet, oldSkill, newSkill, openItem}, UIAction.getUIActionInstance(), (byte)45, null);
		}

	}

	// 选择替换技能
	public static void doSelectPetAddSkillMenu(Item item, String menuStr, UIHandler uiHandler, MyPet pet, Vector oldSkill, Vector newSkill, Item openItem){

		// Handles the swap choice: agreeing sends 12022 with the pet id and true, and after the
		// ack removes the old skills, adds the new ones and shows the result; continuing uses the
		// first stone again on the same pet; other choices close the window.
		Player player = GameWorld.myPlayer;

		if(pet == null || player == null){
			return;
		}
		PlayerBag bag = player.bag;
		if(bag == null){
			return;
		}
		int petAddSkillitemNum = bag.getItemNumByID(40020);
		Message msg = new Message(12022);

		if(menuStr.endsWith("Đồng ý đổi ")){
			msg.putByte((byte)pet.getId());
			msg.putBoolean(true);
			if(MsgHandler.waitForRequest(msg)){

				if(petAddSkillitemNum <= 0){
					uiHandler.close();
				}

				StringBuffer sb = new StringBuffer();
				int i;
				for(i = 0;i < oldSkill.size(); i++){
					Skill delSkill = (Skill)oldSkill.elementAt(i);
					if(delSkill != null){
						pet.removeSkillSure(delSkill);
					}
				}

				for(i = 0;i < newSkill.size(); i++){
					Skill addSkill = (Skill)newSkill.elementAt(i);
					if(addSkill != null){
						sb.append(addSkill.getName() + "\n");
						pet.skillList.addElement(addSkill);
					}
				}
				uiHandler.close();
				doPetAddSkillMenu2(sb.toString(), pet, openItem);
			}
		} else if(menuStr.equals("Tiếp tục dùng đá tiềm năng ")){
			if(petAddSkillitemNum > 0){
				Item useItem = (Item)bag.getPetItemAddSkillList().elementAt(0);
				doWorldUseItemAction(GameWorld.myPlayer, useItem, true, openItem, pet);
			}
		} else{
			uiHandler.close();
		}
	}

	/**
	 * Shows the result window (area message type 46) with the remaining stone count; a negative
	 * count shows nothing.
	 */
	public static void doPetAddSkillMenu2(String strInfo, MyPet pet, Item opeanItem){

		int petAddSkillitemNum = PlayerBag.getMyBagPetItemAddSkillNum();

		Vector menuList = new Vector();
		menuList.addElement(GameText.getText(4));

		if(petAddSkillitemNum < 0){
			return;
		}

		if(petAddSkillitemNum > 0){
			menuList.addElement("Tiếp tục dùng đá tiềm năng ");
		}

		String str = Utilities.manageString("Đá Tiềm Năng trân thú còn lại %U \n", String.valueOf(petAddSkillitemNum));
		str += strInfo;
		str += "\n(Tiếp tục dùng Đá Tiềm Năng trân thú thay đổi kĩ năng cũ.)";
		UIHandler.createAreaMessageWin(str, Tool.getStringArrayByVector(menuList), new Object[]{pet, opeanItem}, UIAction.getUIActionInstance(), (byte)46, null);
	}

	public static void doSelectPetAddSkillMenu2(String menuStr, MyPet openPet, Item openItem){

		if(openPet == null){
			return;
		}

		Player player = GameWorld.myPlayer;
		if(player == null){
			return;
		}
		PlayerBag bag = player.bag;
		if(bag == null){
			return;
		}
		int petAddSkillitemNum = bag.getItemNumByID(40020);

		if(menuStr.equals("Tiếp tục dùng đá tiềm năng ")){
			if(petAddSkillitemNum > 0){
				Item useItem = (Item)bag.getPetItemAddSkillList().elementAt(0);
				doWorldUseItemAction(GameWorld.myPlayer, useItem, true, openItem, openPet);
			}

		}
	}

	// 附魂对象选择菜单
	public static void doWorldAttachItemMenu(Player player, Item attachItem, UIHandler parentUI){

		// After the safe lock, opens the gem list for attachItem in area message type 1 and stores
		// the item as the window's object.
		if(!SafeLock.doSafeLockVerify()){
			return;
		}

		PlayerBag bag = player.bag;
		if(bag == null){
			return;
		}

		Vector itemList = bag.getAttachGemItemList(attachItem);

		UIHandler ui = UIHandler.createAreaMessageWin(null, null, itemList, UIAction.getUIActionInstance(), (byte)1, parentUI);
		if(ui != null){
			ui.setObj(attachItem);
		}
		UIHandler.updateAttachMessageUI(ui, player, null, true);
	}

	// 使用附魂物品
	public static boolean doWorldAttachItemAction(Player player, Item item, Item gemItem,StringBuffer sb){

		// Inlays gemItem into item through request type 6 carrying the gem's slot. The reply gives
		// success, inlay count, power, value and a consumed stack, and a failure marks the item
		// broken. The world sprite is redrawn only when one of the three icons changed.
		if(player == null){
			return false;
		}
		PlayerBag bag = player.bag;
		if(bag == null){
			return false;
		}

		if(item == null || gemItem == null){
			return false;
		}

		if(!item.isCanAttach()){
			return false;
		}
		if(item.isNotOperate()){
			UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
			return false;
		}
		short slotPos = item.slotPos;
		short gemPos = gemItem.slotPos;

		Message sendMsg = MsgHandler.createPlayerBagMessage((byte)6, (byte)6, item, gemPos);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return false;
		}

		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg == null){
			return false;
		}
		int waitType = receiveMsg.getByte();
		boolean isSucuess = false;
		switch(waitType){
			case 6:
				isSucuess = receiveMsg.getBoolean();
				item.setAttackBroken(!isSucuess);

				item.attachDone = receiveMsg.getByte();
				item.attachPower = Tool.byte2short(receiveMsg.getByte());
				item.attachValue = receiveMsg.getShort();

				byte deleteNum = receiveMsg.getByte();
				if(deleteNum != 0){
					short soltPos = receiveMsg.getShort();
					receiveMsg.getInt();
					bag.removeBagItemByPos(soltPos, deleteNum);
				}
				break;
			default:
				break;
		}

		if(isSucuess){
			// The text colour depends on the inlay count: above 6 uses grade 3, above 3 grade 4,
			// else grade 2, so five inlays use grade 4.
			int color = Define.getGradeColor(2);
			if(item.attachDone > 6){
				color = Define.getGradeColor(3);
			} else if(item.attachDone > 3){
				color = Define.getGradeColor(4);
			}

			if(sb != null){
				sb.append("Mi đã khảm nạm thành công" + PowerString.makeColorString(Utilities.manageString("viên bảo thạch thứ %U ", String.valueOf(item.attachDone)), color) + "!");
			}
		} else{
			if(sb != null){
				sb.append(PowerString.makeColorString("Khảm thất bại, thuộc tính khảm nạmbảo lưu, lần áu khảm nạp sẽ bắt đầu lại!", 16711680));
			}
		}

		int oldIcon1 = player.getIcon1();
		int oldIcon2 = player.getIcon2();
		int oldIcon3 = player.getIcon3();

		player.updateIcon();

		if(player.getIcon1() != oldIcon1 || player.getIcon2() != oldIcon2 || player.getIcon3() != oldIcon3){
			player.refreshWorldSprite();
		}

		player.checkHPMP();
		UIHandler.updateWorldPlayerInfoUI();
		return true;
	}

	/**
	 * Lists gems that can replace the current inlay. A null goes in first, so menu row 0 shows
	 * GameText 4 and each later row matches its gem's index in itemList. The cost shown is
	 * attachDone times 2, so three inlays cost 6 gems.
	 */
	public static void doWorldAttachChangeGemMenu(Item attachItem, UIHandler parentUI){
		if(attachItem == null || !SafeLock.doSafeLockVerify()){
			return;
		}
		Player player = GameWorld.myPlayer;
		if(player == null){
			return;
		}
		PlayerBag bag = player.bag;
		if(bag == null){
			return;
		}

		Vector itemList = bag.getCanChangeAttachGemItemList(attachItem);

		if(itemList == null || itemList.size() <= 0){
			UIHandler.alertMessage("Trong túi không có bảo thạch có thể thay!");
			return ;
		}
		itemList.insertElementAt(null, 0);

		String[] menu = getItemNameInfo(itemList, false);
		String strInfo = attachItem.getRewardDesc() + "\n";
		strInfo += Utilities.manageString("Khảm bảo thạch: %U\n", String.valueOf(attachItem.attachDone));
		strInfo += PowerString.makeColorString(Utilities.manageString("Thuộc tính bảo thạch: %U\n", Define.getPowerDesc(attachItem.attachPower, attachItem.attachValue)), 65280);
		strInfo += Utilities.manageString("Hãy chọn bảo thạch mới để thay, thay cần tiêu hao /cffff00%U/p bảo thạch.\n", String.valueOf(attachItem.attachDone * 2));

		UIHandler ui = UIHandler.createAreaMessageWin(strInfo, menu, itemList, UIAction.getUIActionInstance(), (byte)50, parentUI);
		if(ui != null){
			ui.setObj(attachItem);
		}
	}

	/**
	 * Two-step gem replacement: 11507 returns the materials as slot and count pairs, which are
	 * summarised and confirmed, then 11508 sends the same pairs back with true. After success the
	 * materials are removed locally and the item is reread and redrawn; the preview value is the
	 * gem's powerValue1 times attachDone.
	 */
	public static void doWorldAttachChangeGemSelect(Item genItem, Item attachItem, UIHandler uiHandler){
		if(genItem == null || uiHandler == null){
			return;
		}
		Player player = GameWorld.myPlayer;
		if(player == null){
			return ;
		}
		PlayerBag bag = player.bag;
		if(bag == null){
			return;
		}

		Message msg = new Message(11507);
		msg.putShort(attachItem.slotPos);
		msg.putInt(attachItem.id);
		msg.putShort(genItem.slotPos);
		if(!MsgHandler.waitForRequest(msg)){
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return;
		}
		byte size = msg.getByte();

		StringBuffer sb = new StringBuffer();
		sb.append(attachItem.getRewardDesc() + "\n");
		sb.append(Define.getPowerDesc(attachItem.attachPower, attachItem.attachValue) + " -> " + PowerString.makeColorString(Define.getPowerDesc(genItem.power1, (short)(attachItem.attachDone * genItem.powerValue1)), 65280) + "\n");
		sb.append(GameText.getText(213) + ": ");

		short[] itemslotPosarr = new short[size];
		byte[] itemitemcountarr = new byte[size];

		int comitemid = 0;
		String stritemname = "";
		int stritemnum = 0;
		String stritemnamebind = "";
		int stritemnumbind = 0;
		int i = 0;
		// Materials sharing the first entry's item id are summed into one line and the rest into a
		// second: (id 5, 2), (id 5, 1), (id 9, 3) give the first name x3 and the other x3.
		for(i = 0;i < size;i++){
			short itemslotPos = msg.getShort();
			byte itemcount = msg.getByte();
			Item needitem = bag.getItem(itemslotPos);
			itemslotPosarr[i] = itemslotPos;
			itemitemcountarr[i] = itemcount;
			if(needitem != null){
				if(i == 0){
					comitemid = needitem.id;
					stritemname = needitem.name;
					stritemnum += itemcount;
				} else if(comitemid == needitem.id){
					stritemnum += itemcount;
				} else{
					stritemnamebind = needitem.name;
					stritemnumbind += itemcount;
				}
			}
		}

		if(!Tool.isNullText(stritemname) && stritemnum > 0){
			sb.append(stritemname + "x"+stritemnum + "\n");
		}
		if(!Tool.isNullText(stritemnamebind) && stritemnumbind > 0){
			sb.append(stritemnamebind + "x"+stritemnumbind + "\n");
		}

		sb.append("Đồng ý thay bảo thạch mới?");

		int askResult = UIHandler.waitForTwiceSureUI(GameText.getText(15), sb.toString(), 6);
		if(askResult == UIHandler.SURE_YES){
			Message msgsure = new Message(11508);
			msgsure.putShort(attachItem.slotPos);
			msgsure.putInt(attachItem.id);

			msgsure.putByte(size);
			for(i = 0;i < size;i++){
				msgsure.putShort(itemslotPosarr[i]);
				msgsure.putByte(itemitemcountarr[i]);
			}
			msgsure.putBoolean(true);
			if(MsgHandler.waitForRequest(msgsure)){
				msgsure = MsgHandler.getReceiveMsg();
				if(msgsure == null){
					return;
				}
				byte rs = msgsure.getByte();
				if(rs < 0){
					UIHandler.alertMessage(msgsure.getString());
					return;
				}
				for(i = 0;i < size;i++){
					bag.removeBagItemByPos(itemslotPosarr[i], itemitemcountarr[i]);
				}

				Item.fromBytes(attachItem, msgsure);
				player.bag.setItem(attachItem);

				player.updateIcon();
				player.refreshWorldSprite();
				player.checkHPMP();
				UIHandler.updateWorldPlayerInfoUI();
				UIHandler equipPopUI = UIHandler.getUIByType(4);
				UIHandler.updateDataToEquipPopUI(equipPopUI, GameWorld.myPlayer, attachItem, false);
				UIHandler equipUI = UIHandler.getUIByType(2);
				UIHandler.updateDataToPlayerEquipUI(equipUI, GameWorld.myPlayer, false);

				UIHandler.alertMessage(Utilities.manageString("Thay bảo thạch thành công\n%U", attachItem.getNameInfo() + "\n" + PowerString.makeColorString(attachItem.getAttackPowerDesc(true), 65280)));
				uiHandler.close();
			}
		}
	}

    
    /**
     * Binds an item after confirmation. For starred items the question comes from doItemStarMenu
     * with type 3, which writes the previewed star values into the item itself, so a snapshot is
     * taken first and copied back if the answer is no. On confirmation the bind request is sent
     * and the new bind and extra powers are listed.
     */
    public static boolean doWorldItemBind(Player actor, Item item) {
        boolean ret = false;
        if (SafeLock.doSafeLockVerify() && actor != null) {
            PlayerBag bag = actor.bag;
            if (bag != null && item != null) {
                if (item.isNotOperate()) {
                    UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
                } else {
                    String strInfo = Utilities.manageString("Có khóa vật phẩm %U không？", item.getNameInfo());
                    Item olditem = item.clone_2();
                    // keep a copy so the item can be restored if the bind is declined
                    item.setItemDataTo(olditem);
                    item.setItemPowerDataTo(olditem);
                    if (item.ascensionStar > 0 && item.star > 0) {
                        if (item.isBinded()) {
                            strInfo = GameWorld.doItemStarMenu(null, item, (byte) 3, false, true);
                        } else {
                            strInfo = GameWorld.doItemStarMenu(null, item, (byte) 3, false, false);
                        }
                    }
                    if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strInfo, 3) == UIHandler.SURE_NO) {
                        if (olditem != null) {
                            olditem.setItemDataTo(item);
                            olditem.setItemPowerDataTo(item);
                            bag.setItem(item, item.slotPos);
                        }
                    } else {
                        short slotPos = item.slotPos;
                        Message sendMsg = MsgHandler.createPlayerBagMessage((byte) 7, (byte) 7, item, (short) -1);
                        if (MsgHandler.waitForRequest(sendMsg)) {
                            item.setBinded();
                            StringBuffer sb = new StringBuffer();
                            sb.append(Utilities.manageString("%U đã khóa thành công!\nNhận được thuộc tính khóa: \n", item.getNameInfo()));
                            if (item.bindPower1 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower1, item.bindPowerValue1),
                                        65280) + "\n");
                            }
                            if (item.bindPower2 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower2, item.bindPowerValue2),
                                        65280));
                            }
                            if (item.power4 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power4, item.powerValue4),
                                        65280) + "\n");
                            }
                            if (item.power5 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power5, item.powerValue5),
                                        65280) + "\n");
                            }
                            if (item.power6 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power6, item.powerValue6),
                                        65280) + "\n");
                            }
                            if (item.power7 > 0) {
                                sb.append(PowerString.makeColorString(Define.getPowerDesc(item.power7, item.powerValue7),
                                        65280) + "\n");
                            }
                            UIHandler.alertMessage(GameText.getText(15), sb.toString(),
                                    6, (byte) -1, true);
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Clears the local storage items and refills them from the storage-list reply, a count byte
     * followed by the items.
     */
    public static boolean doStorageListAction(Player actor) {
        boolean ret = false;
        if (actor != null && actor.bag != null) {
            actor.bag.clearStorageItem();
            Message msg = MsgHandler.createStorageListMsg();
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    byte size = msg.getByte();
                    Vector itemList = new Vector();
                    for (int i = 0; i < size; i++) {
                        itemList.addElement(Item.fromBytes(msg));
                    }
                    actor.bag.initBagItem(itemList);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Loads the VIP storage; an empty reply for a player who is not VIP, or whose VIP has expired,
     * offers to open or renew VIP with the card in bag slot 17, unless the confirmation returns
     * 20.
     */
    public static boolean doVIPStorageListAction(Player actor) {
        boolean ret = false;
        final String strvip = "VIP";
        if (actor != null && actor.bag != null) {
            actor.bag.clearVipStorageItem();
            Message msg = MsgHandler.createVIPStorageListMsg();
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    byte size = msg.getByte();
                    if (size != 0
                            || GameWorld.isVip(actor)) {
                        Vector itemList = new Vector();
                        for (int i = 0; i < size; i++) {
                            itemList.addElement(Item.fromBytes(msg));
                        }
                        actor.bag.initBagItem(itemList);
                        ret = true;
                    } else {
                        String strContent = Utilities.manageString(
                                "Bạn không phải %U, không thể mở kho %U. Có mở đặc quyền %U không?",
                                new String[]{strvip, strvip, strvip});
                        if (actor.getVipLevel() > 0
                                && GameWorld.isVipOverDue(actor)) {
                            strContent = Utilities
                                    .manageString(
                                    "Đặc quyền %U của bạn đã quá hạn, duy trì xong có thể tiếp tục hưởng quyền %U! Có duy trì %U không?",
                                    new String[]{strvip, strvip, strvip});
                        }
                        if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strContent, 3) != 20) {
                            UIHandler.closeAllUI();
                            Item item = actor.bag.getItem(17);
                            if (item != null) {
                                ListPlayer.doOpenVIP(item, null);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Moves an item between bag and storage once the server answers; only STORAGE_OPE_GET and
     * STORAGE_OPE_PUT are sent.
     */
    public static boolean doStorageOpeAction(Player actor, Item item, int opeType) {
        boolean ret = false;
        if (actor != null && actor.bag != null && item != null) {
            if (item.isNotOperate()) {
                UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            } else {
                if (opeType == STORAGE_OPE_GET || opeType == STORAGE_OPE_PUT) {
                    Message msg = MsgHandler.createStorageOperateMsg(opeType, item.slotPos);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        if (msg != null) {
                            switch (opeType) {
                                case STORAGE_OPE_GET:
                                    actor.bag.getItemByStorage(item);
                                    break;
                                case STORAGE_OPE_PUT:
                                    actor.bag.putItemByStorage(item);
                                    break;
                                default:
                                    break;
                            }
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same as doStorageOpeAction for the VIP storage, with 0 for get and 1 for put.
     */
    public static boolean doVIPStorageOpeAction(Player actor, Item item, int opeType) {
        boolean ret = false;
        if (actor != null && actor.bag != null && item != null) {
            if (item.isNotOperate()) {
                UIHandler.alertMessage("Không thể dùng vật phẩm trong bày bán!");
            } else {
                if (opeType == 0 || opeType == 1) {
                    Message msg = MsgHandler.createVIPStorageOperateMsg(opeType, item.slotPos);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        if (msg != null) {
                            switch (opeType) {
                                case 0:
                                    actor.bag.getItemByVIPStorage(item);
                                    break;
                                case 1:
                                    actor.bag.putItemByVIPStorage(item);
                                    break;
                                default:
                                    break;
                            }
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Revives a dead actor: full HP from stat 29 when stat 106 is below 10, else 1 HP. During a
     * running battle animation its battle sprite is shown unless it has battle status 1 or is
     * still dead.
     */
    private static void hpRecover(Player player) {
        if (player != null) {
            if (player.get(106) < 10) {
                player.hp = player.get(29);
            } else {
                player.hp = 1;
            }
            if (GameCanvas.battleAni != null) {
                if (!GameCanvas.battleAni.isEndCounter() && player.battleSprite != null) {
                    boolean isVisible = true;
                    if (player.isBattleStatus(1)
                            || player.isDead()) {
                        isVisible = false;
                    }
                    player.battleSprite.setSpriteVisible(isVisible);
                }
            }
        }
    }

    /**
     * After a local battle, adds the recover percentage of equipment power POWER_HPMP_RECOVER to
     * stats 2 and 3 against maxima 29 and 30. Then the dead player, pet, mercenaries and mercenary
     * pets are revived through hpRecover.
     */
    public static void handeBattleEndHp(boolean isRemote) {
        Player player = GameWorld.myPlayer;
        if (player != null) {
            if (!isRemote) {
                int hpMpAddPerent = player
                        .getBagEquipPowerValue(Define.POWER_HPMP_RECOVER);
                if (hpMpAddPerent > 0) {
                    Define.addValuePlayer(player, 2,
                            hpMpAddPerent, true, 29);
                    Define.addValuePlayer(player, 3,
                            hpMpAddPerent, true, 30);
                }
            }
            if (player.isDead()) {
                hpRecover(player);
            }
            Player pet = (Player) player.getPet();
            if (pet != null) {
                if (pet.isDead()) {
                    hpRecover(pet);
                }
            }

            Model[] merList = player.getMerList();
            if (merList != null) {
                Mercenary p = null;
                for (int i = 0; i < merList.length; i++) {
                    p = (Mercenary) merList[i];
                    if (p != null) {
                        if (p.isDead()) {
                            hpRecover(p);
                        }
                        Mercenary mer_pet = (Mercenary) p.getPet();
                        if (mer_pet != null && mer_pet.isDead()) {
                            hpRecover(mer_pet);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the end-of-battle HP handling, then expires timed equipment and applies durability loss
     * before rechecking HP and MP.
     */
    public static void handleMyPlayerDurability(boolean isDead,
            boolean isRemote) {
        Player player = GameWorld.myPlayer;
        if (player != null) {
            handeBattleEndHp(isRemote);
            PlayerBag bag = player.bag;
            if (bag != null) {
                bag.checkEquipTimeItem();
                bag.handlePlayerDurability(isDead);
                player.checkHPMP();
            }
        }
    }

    /**
     * Routes shop ids that open features rather than goods and returns true when one matched. Ids
     * from 10001 to 10039 each map to one action, and 11201 to 11500 go to UIAction.doMenuButton
     * with bit 131072 (1 << 17, the IS_GUIDE_CITY bit) set only for the length of that call.
     */
    private static boolean doSpecialShop(short shopID_, NPC npc) {
        boolean isSpecial = true;
        if (shopID_ == 10033) {
            Arena.doEnterArena((byte) 1, true);
        } else if (shopID_ == 10034) {
            Arena.doEnterArena((byte) 2, true);
        } else if (shopID_ == 10002) // doCreateCountry
        {
            GameForm gameForm = GameForm.createCountryNameForm("Tạo quốc gia ", "");
            Message formMsg = GameForm.waitForGameForm(gameForm);
            if (formMsg == null)
                return false;
            String countryName = formMsg.getString();
            Country.doCreateCountry(countryName);
        }
        else if (shopID_ == 10001) {
            GameWorld.doRepairEquip();
        } else if (shopID_ == 10007) {
            if (SafeLock.doSafeLockVerify()) {
                GameForm.createSpecialCodeForm("Lấy mật mã ");
            }
        } else if (shopID_ == 10004) {
            Message msg = MsgHandler
                    .createSetRebornMapMsg(GameWorld.getCurMapID());
            MsgHandler.waitForRequest(msg);
        } else if (shopID_ == 10005) {
            // 打开劫镖列表
            UIHandler.createEscortRobListUI();
        } else if (shopID_ == 10006) {
            Mission.doOffLineList(npc);
        }
        else if (shopID_ == 10011) {
            CountryWar.doEnterWar(true);
        } else if (shopID_ == 10012) {
            Country.doGetWarDeclareInfo();
        } else if (shopID_ == 10013) {
            CountryWar.doEnterWar(false);
        } else if (shopID_ == 10014) {
            UIHandler.createCountryArmyUI();
        } else if (shopID_ == 10015) {
            UIHandler.createWarUnionUI();
        } else if (shopID_ == 10016) {
            Country.doWinActionInfo();
        } else if (shopID_ == 10003) {
            UIHandler.createCountryMemberMission(
                    new Country(-1),
                    (byte) 2);
        }
        else if (shopID_ == 10017) {
            GameWorld.doPartnerApply();
        } else if (shopID_ == 10018) {
            GameWorld.doPartnerDel();
        } else if (shopID_ == 10019) {
            TeamBoss.doEnterTeamBoss();
        }
        else if (shopID_ == 10031) {
            ListPlayer.doActorSell();
        } else if (shopID_ == 10032) {
            UIHandler.createActorBuyListUI();
        } else if (shopID_ == 10035) {
            // 打开谜题列表
            ListPlayer.doOpenQuestion(false, false);
        } else if (shopID_ == 10036) {
            // 打开谜题列表
            ListPlayer.doOpenQuestion(true, false);
        } else if (shopID_ == 10038) {
            ListPlayer.doOpenQuestion(false, true);
        }
        else if (shopID_ == 10037) {
            UIHandler.createStorageUI((byte) 4,
                    GameWorld.myPlayer);
        } else if (shopID_ == 10008) {
            // 仓库
            UIHandler.createStorageUI((byte) 0, GameWorld.myPlayer);
        } else if (shopID_ == 10009) {
            UIHandler.createStorageUI((byte) 1, GameWorld.myPlayer);
        } else if (shopID_ == 10010) {
            UIHandler.createStorageUI((byte) 2, GameWorld.myPlayer);
        } else if (shopID_ == 10039) {
            Country.doCountryGetVipItem();
        } else if (shopID_ > 10039
                && shopID_ < 10040) {
            UIHandler
                    .alertMessage("Phiên bản hiện tại của bạn không hỗ trợ chức năng này, hãy vào giao diện tiêu đề chọn /c00ff00'Update'/p để update phiên bản!");
        } else if (shopID_ >= 11201
                && shopID_ <= 11500) {
            setLoginSetting(true, 131072);
            UIAction.doMenuButton(null, shopID_, null);
            setLoginSetting(false, 131072);
        } else {
            isSpecial = false;
        }
        return isSpecial;
    }

    /**
     * Special ids are handled first; other ids pick a shop UI by category, storing shopID before
     * the UI opens because the list and buy helpers read it. Ids in no category open as an item
     * shop.
     */
    public static void doBrowseShop(short shopID_, NPC npc) {
        if (doSpecialShop(shopID_, npc)) {

            return;
        }
        if (Define.isSoldierShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createMercenaryListUI(GameWorld.myPlayer,
                    (byte) 0);
        } else if (Define.isComposeShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 0);
        } else if (Define.isIntegralShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 1);
        } else if (Define.isArenaShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 2);
        } else if (Define.isSkyArenaShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 3);
        } else if (Define.isPetShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 4);
        } else if (Define.isFurnaceShop(shopID_)) {
            GameWorld.shopID = shopID_;
            Furnace.doOpenFurnaceShop(shopID_);
        } else if (Define.isEnchantShop(shopID_)
                || Define.isEnchantCountryShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 5);
        } else if (Define.isAdvancedShop(shopID_)) {
            GameWorld.shopID = shopID_;
            UIHandler.createShopUI((byte) 6);
        } else if (Define.isGuessGameShop(shopID_)) {
            GameWorld.shopID = shopID_;
            GuessGame.doGetSimpleGameInfo(shopID_);
        } else {
            ShopItem.openItemShop(shopID_);
        }
    }

    /**
     * Opens a skill shop; skill type 1 needs an equipped pet. For type 0 the skill hint is shown
     * once while doOpenSkillAlert allows it.
     */
    public static final void openShopSkill(short skillShopID) {
        byte skillType = Define.getTypeBySkillShopID(skillShopID);
        if (skillType == 1
                && GameWorld.myPlayer.getPet() == null) {
            UIHandler.alertMessage("Hãy trang bị trân thú rồi tới tiệm kĩ năng trân thú!");
            return;
        }
        Object objList[] = getShopSkillList(skillShopID);
        if (objList != null) {
            Vector skillList = (Vector) objList[0];
            Hashtable hashtable = (Hashtable) objList[1];
            shopID = skillShopID;
            UIHandler.createSkillShopUI(skillShopID, skillList, hashtable);
            if (skillType == 0
                    && GameWorld.doOpenSkillAlert()) {
                UIHandler.alertMessage("Bạn có thể học skill để nâng cao sức chiến đấu của nhân vật!");
                GameWorld.OPEN_SKILLSHOP_ALERT_FIRST = false;
            }
        }
    }

    /**
     * Fetches a skill shop's list as {Vector of skills, Hashtable of skill id to max level}, or
     * null. The reply echoes the shop id, which must match, then a count: negative carries an
     * error text, zero means nothing to learn, and otherwise a GameCanvas.gAction byte comes
     * before the skill and max-level pairs.
     */
    public static Object[] getShopSkillList(int skillShopID) {
        Object objList[] = null;

        Message msg = MsgHandler.createBrowseSkillShop((short) skillShopID);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg != null) {
                short shopID = msg.getShort();

                if (shopID != skillShopID) {
                    UIHandler.alertMessage("ID tiệm kĩ năng không phù hợp ");
                    return objList;
                }
                byte num = msg.getByte();
                if (num < 0) {
                    UIHandler.errorMessage(msg.getString());
                } else {
                    if (num == 0) {
                        UIHandler.alertMessage("Sở kĩ năng không có kĩ năng có thể học ");
                    } else {
                        GameCanvas.gAction = msg.getByte();
                        Vector skillList = new Vector();
                        Hashtable hashtable = new Hashtable();
                        for (int i = 0; i < num; i++) {
                            Skill skill = Skill.fromShopBytes(msg);
                            skillList.addElement(skill);
                            int maxLevel = msg.getByte();
                            hashtable.put(new Integer(skill.id), new Integer(
                                    maxLevel));
                        }
                        objList = new Object[2];
                        objList[0] = skillList;
                        objList[1] = hashtable;
                    }
                }
            }
        }

        return objList;
    }

    /**
     * Collects other models by type: 1 and 2 stalls of shop type 0 or 1, 3 team players, 4
     * fighters, 5 models with a photo, 6 those in none of these states, 7 members of the own team,
     * any other value all. Except for 7, the list is shuffled, sorted by VIP level and split into
     * players before robots, so models of equal rank come in random order.
     */
    public static Vector getTypeModel(int type) {
        Vector allList = new Vector();
        Vector sortList = null;
        Enumeration e = otherModels.elements();
        Model model = null;
        for (; e.hasMoreElements();) {
            model = (Model) e.nextElement();
            if (model != null) {
                if (type == 7) {
                    if (GameWorld.myPlayer.isPlayerTeam()) {
                        if (GameWorld.myPlayer.getLeaderID() == model
                                .getLeaderID()) {
                            allList.addElement(model);
                        }
                    }
                    continue;
                }
                switch (type) {
                    case 1:
                        if (model.isShopMode()) {
                            if (model.isShopMode()
                                    && model.getShoptype() == 0) {
                                allList.addElement(model);
                            }
                        }
                        break;
                    case 2:
                        if (model.isShopMode()) {
                            if (model.isShopMode()
                                    && 1 == model.getShoptype()) {
                                allList.addElement(model);
                            }
                        }
                        break;
                    case 3:
                        if (!model.isPlayerTeam()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    case 4:
                        if (!model.isBattleMode()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    case 5:
                        if (!model.isHasPhoto()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    case 6:
                        if (model.isPlayerTeam() || model.isShopMode()
                                || model.isBattleMode()) {
                            continue;
                        }
                        allList.addElement(model);
                        break;
                    default:
                        allList.addElement(model);
                        break;
                }
            }
        }
        if (type != 7) {
            // shuffle the list before ordering it by VIP level
            sortList = new Vector();
            // Each round moves one randomly chosen remaining element to sortList;
            // Tool.isArrayIndexOutOfBounds guards the pick.
            for (int i = allList.size() - 1; i >= 0; i--) {
                int size = allList.size() - 1;

                if (size < 0) {
                    break;
                }

                int index = Tool.rand(0, size);
                if (!Tool.isArrayIndexOutOfBounds(index, allList)) {
                    sortList.addElement(allList.elementAt(index));
                    allList.removeElementAt(index);
                }
            }
            allList = sortList;
            allList = robotModelList(sortVipModelList(allList));
        }

        return allList;
    }

    /**
     * Orders the models by descending VIP level; models with the same VIP
     * level keep their relative order.
     * 
     * @param modelList
     * @return
     */
    private static final Vector sortVipModelList(Vector modelList) {
        Vector sortedList = new Vector(modelList.size());
        for (int i = 0; i < modelList.size(); i++) {
            Model model = (Model) modelList.elementAt(i);
            int j;
            // Inserts before the first entry with a strictly lower VIP level, so equal levels keep
            // arrival order: levels [2, 3, 2] become [3, 2, 2] with the two 2s in their original
            // order.
            for (j = 0; j < sortedList.size(); j++) {
                Model mo2 = (Model) sortedList.elementAt(j);
                if (model.getVipLevel() > mo2.getVipLevel()) {
                    sortedList.insertElementAt(model, j);
                    break;
                }
            }
            if (j == sortedList.size()) {
                sortedList.addElement(model);
            }
        }
        return sortedList;
    }

	// Reorders the list so that real players come first and robots after them
	private static final Vector robotModelList(Vector modelList) {
		// Null entries are dropped, and the VIP order is kept within players and within robots.
		if (modelList != null && modelList.size() > 0) {
			Vector<Model> sorted = new Vector<Model>(), players = new Vector(), robots = new Vector();
			for (int i = 0; i < modelList.size(); i++) {
				Model m = (Model) modelList.elementAt(i);
				if (m != null) {
					if (!m.isRobot()) {
						players.addElement(m);
					} else {
						robots.addElement(m);
					}
				}
			}

			Model m = null;
			for (int j = 0; j < players.size(); j++) {
				m = (Model) players.elementAt(j);
				if (m != null) {
					sorted.addElement(m);
				}
			}

			for (int k = 0; k < robots.size(); k++) {
				m = (Model) robots.elementAt(k);
				if (m != null) {
					sorted.addElement(m);
				}
			}
			modelList = sorted;
		}
		return modelList;
	}

	/**
	 * Collects the set ids of items whose suit is not cached, removes duplicates with a Hashtable
	 * and queues one request; nextSyncTime = 0 sends it on the next sync. Each id is narrowed to a
	 * byte.
	 */
	public static void doGetItemSuit(Vector itemList) {
		if (itemList == null || itemList.size() <= 0) {
			return;
		}

		Hashtable reqSetHash = new Hashtable();

		Item item;
		for (int i = 0; i < itemList.size(); i++) {
			item = (Item) itemList.elementAt(i);
			if (item == null) {
				continue;
			}

			int setID = item.getItemSetID();
			if (setID > 0 && getSuit(setID) == null) {
				Integer key = new Integer(setID);
				reqSetHash.put(key, key);
			}
		}

		if (reqSetHash.size() > 0) {
			byte[] reqIDList = new byte[reqSetHash.size()];
			int offset = 0;
			Enumeration en = reqSetHash.elements();
			while (en.hasMoreElements()) {
				reqIDList[offset++] = ((Integer) en.nextElement()).byteValue();
			}

			Message msg = MsgHandler.createGetSuitInfoMsg(reqIDList);
			MsgHandler.addSyncMessage(msg);
			MsgHandler.nextSyncTime = 0;
		}
	}

	// ==========================[ROLE]==========================
	public static void doLogOutMsg(byte logoutType, boolean isSend) {
		// Logs out by type: 1 and 3 send the request and wait; 1 then returns, while 3 closes the
		// UIs and the socket and queues stage 5. Type 4 shows the player list and 5 disconnects,
		// both without a request.
		if (isSend) {
			Message sendMsg = MsgHandler.createPlayerLoginOutMsg(logoutType);

			switch (logoutType) {
			case 1:
				MsgHandler.waitForRequest(sendMsg);
				return;
			case 3:
				MsgHandler.waitForRequest(sendMsg);
				break;
			}
		}

		switch (logoutType) {
		case 1:
		case 4:
			UIAction.doPlayerListUIMsg();
			break;
		case 3:
		case 5:
			UIHandler.closeAllUI();
			MsgHandler.closeSocketConnection();

			changeStage(5);
			break;
		}

	}

	/**
	 * Returns true once a reply arrived; the mailbox alert appears only when the reply says mail
	 * was sent.
	 */
	public static boolean doSpecialCode(String code) {
		boolean z = false;

		Message msg = MsgHandler.createSpecialCodeMsg(code);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				boolean isHaveMail = msg.getBoolean();
				if (isHaveMail) {
					UIHandler.alertMessage("Thao t\u00e1c th\u00e0nh c\u00f4ng, h\u00e3y v\u00e0o h\u00f2m th\u01b0 nh\u1eadn th\u01b0\u1edfng!");
				}
				z = true;
			}
		}
		return z;
	}

	/**
	 * Repairs all equipment (slot -1): the cost preview comes from repairEquip with true, the
	 * reply gives the new type-13 money, and repairEquip with false then applies the repair
	 * locally.
	 */
	public static void doRepairEquip() {
		if (myPlayer == null) {
			return;
		}
		short repaitPos = -1;

		String title = "S\u1eeda trang b\u1ecb";
		int totalMoney = PlayerBag.repairEquip(myPlayer, repaitPos, true);

		String infoText = Utilities.manageString("S\u1eeda m\u1ecdi trang b\u1ecb tr\u00ean ng\u01b0\u1eddi c\u1ea7n %U, s\u1eeda kh\u00f4ng?", PowerString.makeColorString(
				totalMoney + Model.getMoneyText(13), 16711680));
		if (UIHandler.waitForTwiceSureUI(title, infoText) != 20) {
			Message msg = new Message(12019);
			msg.putShort(repaitPos);

			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					int money3 = msg.getInt();

					myPlayer.setMoneyByType(13, money3);
					PlayerBag.repairEquip(myPlayer, repaitPos, false);

					UIHandler.updateWorldIconPoint();
					UIHandler.alertMessage("S\u1eeda m\u1ecdi trangb\u1ecb th\u00e0nh c\u00f4ng!");
				}
			}
		}
	}

	/**
	 * Returns false only without a player; a stall or a failed request still returns true.
	 */
	public static boolean doRefreshBag(UIHandler uiHandler) {
		boolean ok = true;
		if (myPlayer == null) {
			ok = false;
		} else if (myPlayer.isShopMode()) {
			UIHandler.alertMessage("\u0110ang b\u00e0y b\u00e1n kh\u00f4ng th\u1ec3 s\u1eafp x\u1ebfp t\u00fai ");
		} else {
			Message sendMsg = MsgHandler.createBagRefreshMsg();

			if (MsgHandler.waitForRequest(sendMsg)) {
				UIHandler.updateDataToMyPlayerBag(uiHandler, myPlayer);
			}
		}
		return ok;
	}

	// ==========================[PLAYER SHOP]==========================
	public static Vector shopList = null;

	/**
	 * Adds a bag item to the stall list without contacting the server; doStallStart sends the list
	 * later. The form starts from the item's price, or 1 when it has none, and a count above the
	 * owned quantity is cut down to it.
	 */
	public static boolean doStallUpItem(Item item, UIHandler parentUI) {
		boolean ok = false;
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}

		if (item == null || parentUI == null) {
			return false;
		}

		Player player = myPlayer;
		if (player == null) {
			ok = false;
		} else if (GameCanvas.isEscortStatus()) {
			UIHandler.alertMessage("V\u1eadt ph\u1ea9m \u0111ang \u00e1p ti\u00eau kh\u00f4ng th\u1ec3 b\u00e0y b\u00e1n!");
		} else if (item.isBinded()) {
			UIHandler.alertMessage("V\u1eadt ph\u1ea9m kh\u00f3a kh\u00f4ng th\u1ec3 b\u00e0y b\u00e1n!");
		} else if (shopList != null && shopList.size() >= 30) {
			UIHandler.alertMessage("V\u1eadt ph\u1ea9m \u0111\u0103ng b\u00e0y b\u00e1n \u0111\u00e3 \u0111\u1ea7y!");
		} else {
			int moneyIcon, price, num;

			boolean isEnchantShop = parentUI.isStatusFlag(262144);
			GameForm gameForm = GameForm.createPlayerShopSellForm(item.price > 0 ? item.price : 1, item.quantity,
					isEnchantShop, item.powerValue1);
			Message inputMsg = GameForm.waitForGameForm(gameForm);

			if (inputMsg == null) {
				ok = false;
			} else {
				moneyIcon = inputMsg.getInt();
				price = inputMsg.getInt();
				num = inputMsg.getInt();

				if (num > item.quantity) {
					num = item.quantity;
				}

				// Enchant stalls need enchant points for the new item plus those listed, each
				// counted as powerValue1 times its quantity, at least 1. With 100 points and one
				// listed stack of 2 at 20, a new stack of 2 at 30 needs 60 + 40 = 100 and is
				// allowed.
				if (isEnchantShop) {
					int temnum = 1;
					if (num > temnum) {
						temnum = num;
					}
					int tempenchantvalue = 0;
					if (shopList != null) {
						Item tempitem = null;
						for (int i = 0; i < shopList.size(); i++) {
							tempitem = (Item) shopList.elementAt(i);
							if (tempitem != null) {
								int tempcount = 1;
								if (tempcount < tempitem.quantity) {
									tempcount = tempitem.quantity;
								}
								tempenchantvalue += tempcount * (tempitem.powerValue1);
							}
						}
					}
					if (player.getEnchantValue() < temnum * item.powerValue1 + tempenchantvalue) {
						UIHandler.alertMessage("L\u00ean k\u1ec7 th\u1ea5t b\u1ea1i! \u0110i\u1ec3m Ph\u00f9 ma tr\u00ean ng\u01b0\u1eddi kh\u00f4ng \u0111\u1ee7\u3002");
						return false;
					}
				}

				if (shopList == null) {
					shopList = new Vector();
				}

				ShopItem shopItem = new ShopItem();
				item.setItemDataTo(shopItem);
				item.setVarItemDataTo(shopItem);
				shopItem.quantity = (short) num;
				// Currency icon 11 sets money1 and 13 sets money3.
				if (moneyIcon == 11) {
					shopItem.money1 = price;
				} else if (moneyIcon == 13) {
					shopItem.money3 = price;
				}

				shopList.addElement(shopItem);
				item.setSelling(true);
				ok = true;
			}
		}

		return ok;
	}

	/**
	 * Removes the entry from the stall list and clears the selling mark on the bag item at the
	 * same slot; returns true for a non-null item.
	 */
	public static boolean doStallDownItem(Item item) {
		boolean ok = false;
		if (item != null) {
			if (shopList != null) {
				shopList.removeElement(item);
			}

			if (myPlayer != null) {
				if (myPlayer.bag != null) {
					Item bagItem = myPlayer.bag.getItem(item.slotPos);
					if (bagItem != null) {
						bagItem.setSelling(false);
					}
				}
			}

			ok = true;
		}
		return ok;
	}

	/**
	 * Re-prices a stall entry; the three money fields are zeroed first so only the chosen currency
	 * (11, 12 or 13) carries the price.
	 */
	public static boolean doStallChangePrice(Item item) {
		boolean ok = false;
		if (item == null) {
			ok = false;
		} else if (!(item instanceof ShopItem)) {
			ok = false;
		} else {
			int moneyIcon = ((ShopItem) item).getMoneyIconIndex();
			GameForm gameForm = GameForm.createPlayerShopPriceForm(moneyIcon, ((ShopItem) item).getPrice());
			Message inputMsg = GameForm.waitForGameForm(gameForm);
			if (inputMsg == null) {
				ok = false;
			} else {
				moneyIcon = inputMsg.getInt();
				int price = inputMsg.getInt();

				((ShopItem) item).money1 = 0;
				((ShopItem) item).money2 = 0;
				((ShopItem) item).money3 = 0;

				switch (moneyIcon) {
				case 11:
					((ShopItem) item).money1 = price;
					break;
				case 12:
					((ShopItem) item).money2 = price;
					break;
				case 13:
					((ShopItem) item).money3 = price;
					break;
				}

				ok = true;
			}
		}

		return ok;
	}

	/**
	 * Opens the stall after the safe lock, naming it through a form that defaults to the player's
	 * name; UI status flag 262144 makes it an enchant stall. Requires listed goods, no stall
	 * already open and no escort.
	 */
	public static boolean doStallStart(UIHandler uiHandler) {
		boolean isSuccess = false;
		if (SafeLock.doSafeLockVerify()) {
			if (!myPlayer.isShopMode()) {
				if (GameCanvas.isEscortStatus()) {
					UIHandler.alertMessage("V\u1eadt ph\u1ea9m \u0111ang \u00e1p ti\u00eau kh\u00f4ng th\u1ec3 b\u00e0y b\u00e1n!");
					return isSuccess;
				}
				if (shopList == null || shopList.isEmpty()) {
					UIHandler.alertMessage(GameText.getText(83), "H\u00e3y ch\u1ecdn v\u1eadt ph\u1ea9m treo b\u00e1n r\u1ed3i m\u1edf b\u00e0y b\u00e1n!");
				} else {
					GameForm gameForm = GameForm.createPlayerShopNameForm(Utilities.manageString("%U",
							myPlayer.getName()));

					Message inputMsg = GameForm.waitForGameForm(gameForm);
					if (inputMsg != null) {
						String shopName = inputMsg.getString();

						boolean isenchantshop = uiHandler.isStatusFlag(262144);
						isSuccess = ShopItem.doPlayerShopStartMsg(shopName, myPlayer, isenchantshop);
						if (isSuccess) {
							uiHandler.notifyLayerAction(50);
						}
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Closes the stall with the message for its shop type 0 or 1; other types send nothing and
	 * return false.
	 */
	public static boolean doStallEnd(UIHandler uiHandler) {
		boolean ok = false;

		Player player = myPlayer;
		if (player != null) {
			Message sendMsg = null;
			if (player.getShoptype() == 0) {
				sendMsg = MsgHandler.createPlayerShopEndMsg();
			} else if (1 == player.getShoptype()) {
				sendMsg = MsgHandler.createPlayerEnchantShopEndMsg();
			}
			if (sendMsg != null) {
				if (MsgHandler.waitForRequest(sendMsg)) {
					if (uiHandler != null) {
						uiHandler.notifyLayerAction(50);
					}

					ok = true;
				}
			}
		}

		return ok;
	}

	/**
	 * Shows the stall's sales record; for enchant stalls an int after the record gives the points
	 * spent, appended when positive.
	 */
	public static boolean doStallRecord() {
		boolean ok = false;
		if (myPlayer != null) {
			if (!myPlayer.isShopMode()) {
				UIHandler.alertMessage("Mi kh\u00f4ng trong tr\u1ea1ng th\u00e1i b\u00e0y b\u00e1n ");
			} else {
				Message msg = null;
				if (myPlayer.getShoptype() == 0) {
					msg = MsgHandler.createPlayerShopRecordMsg();
				} else if (1 == myPlayer.getShoptype()) {
					msg = MsgHandler.createPlayerEnchantShopRecordMsg();
				}
				if (msg != null && MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();

					if (msg != null) {
						String content = MsgHandler.showPlayerShopRecordMsg(msg);
						if (1 == myPlayer.getShoptype()) {
							int tempEnchant = msg.getInt();
							if (tempEnchant > 0) {
								content += (Utilities.manageString("Ti\u00eau hao \u0111i\u1ec3m Ph\u00f9 Ma: %U",
										tempEnchant + ""));
							}
						}

						if (Tool.isNullText(content)) // case empty
						{
							content = "V\u1eadt ph\u1ea9m ti\u1ec7m c\u1ee7a mi v\u1eabn ch\u01b0a b\u00e1n!";
						}

						UIHandler.alertMessage(GameText.getText(98), content,
								20, true);
						ok = true;
					}

				}
			}
		}

		return ok;
	}

	/**
	 * Buys from another player's stall. A count form appears only for stacks above 1. For
	 * ShopItems the cost is count times each unit price, money is checked locally and money1 of 40
	 * or more asks first: 3 at 15 costs 45 and asks. After success the entry shrinks and leaves
	 * the list at zero.
	 */
	public static boolean doStallBuy(Item item, UIHandler uiHandler) {
		boolean z = false;
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (item == null || uiHandler == null) {
			return false;
		}

		int num = 1;

		if (item.quantity > num) {
			GameForm gameForm = GameForm.createPlayerShopBuyForm(item.name, item.quantity);

			Message inputMsg = GameForm.waitForGameForm(gameForm);
			if (inputMsg == null) {
				return false;
			}

			num = inputMsg.getInt();
		}

		int localmoney1 = 0;
		int localmoney2 = 0;
		int localmoney3 = 0;
		if (item instanceof ShopItem) {
			localmoney1 = num * ((ShopItem) item).money1;
			localmoney2 = num * ((ShopItem) item).money2;
			localmoney3 = num * ((ShopItem) item).money3;

			if (!Model.checkEnoughMoney(localmoney1, localmoney2, localmoney3)) {
				return false;
			}

			if (localmoney1 >= 40) {
				StringBuffer moneysb = new StringBuffer();
				if (localmoney1 > 0) {
					moneysb.append("KNB" + localmoney1);
				}

				if (localmoney2 > 0) {
					moneysb.append(" L\u00e1" + localmoney2);
				}

				if (localmoney3 > 0) {
					moneysb.append(" B\u1ea1c" + localmoney3);
				}

				if (UIHandler.waitForTwiceSureUI(
						GameText.getText(15),
						Utilities.manageString("Mua/cFFFF00%U/p c\u00e1i, c\u1ea7n ti\u00eau hao /cff0000%U/p , \u0111\u1ed3ng \u00fd kh\u00f4ng?",
								new String[] { item.name + " " + num, moneysb.toString() }),
						3) == 20) {
					return false;
				}
			}

		}

		UIObject uiObj = (UIObject) uiHandler.getObj();
		if (uiObj == null) {
			z = false;
		} else {
			Vector itemList = uiObj.getPageObjList();
			Model model = uiObj.getModel();

			boolean isSuccess = ShopItem.doPlayerShopBuyMsg(model, item, num);
			if (!isSuccess) {
				z = false;
			} else {
				item.quantity -= num;
				if (item.quantity <= 0) {
					itemList.removeElement(item);
				}

				UIHandler.alertMessage(
						Utilities.manageString("Mua \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m b\u00e0y b\u00e1n %U", item.getNameInfo() + GameText.getText(64)
								+ num));
				uiHandler.notifyLayerAction(108);
				z = true;
			}
		}

		return z;
	}

	/**
	 * Loads a stall pet's details in mode 1 with the seller's id and the item's slot, then opens
	 * the pet info UI.
	 */
	public static boolean doStallPetDetail(Item item, UIHandler uiHandler) {
		boolean ok = false;
		if (item != null && uiHandler != null) {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj != null) {
				Model model = uiObj.getModel();
				if (model != null) {
					MyPet pet = new MyPet(null);
					pet.petItem = item;

					if (MyPet.doPetInfoMsg(pet, 1, new Object[] { new Integer(model.getId()),
							new Short(item.slotPos) })) {
						UIHandler.createPetInfoUI(pet, uiHandler);
						ok = true;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Same for a goods listing, in mode 2 with its goodId.
	 */
	public static boolean doGoodPetDetail(Item item, UIHandler uiHandler) {
		boolean ok = false;
		if (item != null && item instanceof ShopItem) {
			MyPet pet = new MyPet(null);
			pet.petItem = item;

			if (MyPet.doPetInfoMsg(pet, 2, new Object[] { new Long(((ShopItem) item).goodId) })) {
				UIHandler.createPetInfoUI(pet, uiHandler);
				ok = true;
			}
		}
		return ok;
	}

	// ==========================[LOGIN FUNCTION]==========================

	public static void doVesionCheck() {
		// Opens the login connection if needed and blocks on a version check with argument 1.
		if (MsgHandler.isOpenLoginConn() || MsgHandler.openLoginServer()) {
			Message msg = MsgHandler.createCheckEditionMsg((byte) 1);
			MsgHandler.waitForRequest(msg);
		} else {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
		}
	}

	/**
	 * Creates and enters a tourist account in one chain: version check, auto-create player, then
	 * store credentials, ukey, session and photo address, save them, list players on the first
	 * server line, auto-create an actor and enter the game. Error -13 starts the image check,
	 * which calls this again with toursex and tourstyle.
	 */
	public static void doTourist(int sex, int style) {
		if (MsgHandler.openLoginServer()) {
			Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.createAutoCreatePlayer();
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg != null) {
						byte rs = msg.getByte();
						if (rs < 0) {
							String strerror = msg.getString();
							if (rs == -13) {
								byte[] imgbyte = msg.getBytes();
								doImgCheckLogin(imgbyte, (byte) 3);
							} else {
								UIHandler.alertMessage(strerror);
							}
						} else {
							username = msg.getString();
							password = msg.getString();
							tempUsername = username;
							tempPassword = password;
							ukey = msg.getLong();
							sessionID = msg.getInt();
							MsgHandler.PHOTO_IP = msg.getString();
							ServerInfo areaServer = ServerInfo.fromTouristBytes(msg);

							GameStore.saveSystem();
							// resume as normal
							if (UIAction.doPlayerListMsg(null, (ServerInfo) areaServer.lineList.elementAt(0), false)) {
								msg = MsgHandler.createAutoCreateActor(sex, style);
								if (MsgHandler.waitForRequest(msg)) {
									msg = MsgHandler.getReceiveMsg();
									if (msg != null) {
										int id = msg.getInt();

										ListPlayer listPlayer = new ListPlayer();
										listPlayer.setId(id);
										UIAction.doPlayerListEnterGame(listPlayer);
									}
								}
							}
						}
					}
				}
			}
		} else {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
		}
	}

	/**
	 * Logs in with the staged temp credentials, registering first for REGISTER; a refused
	 * registration reopens the form with the refusal rather than an alert. After login the notices
	 * are stored, credentials saved and the server list loaded; LAST_LOGIN tries the last server,
	 * and otherwise stage 8 is queued.
	 */
	public static void doLoginServer(byte loginType) {
		if (!MsgHandler.openLoginServer()) {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
		} else {
			MsgHandler.loadingText = "K\u1ebft n\u1ed1i server...";
			Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
			if (MsgHandler.waitForRequest(msg)) {
				String userName = tempUsername, password = tempPassword, phoneNumber = tempPhoneNumber, tempRealName = GameWorld.tempRealName, tempIDCard = GameWorld.tempIDCard;

				// begin register
				if (loginType == REGISTER) {
					msg = MsgHandler.createUserRegisterMsg(userName, password, phoneNumber);
					if (MsgHandler.waitForRequest(msg)) {
						GameWorld.username = userName;
						GameWorld.password = password;
						GameWorld.phoneNumber = phoneNumber;

						GameStore.saveSystem();
					} else {
						if (MsgHandler.refusal != null) {
							// the reason (a name taken) shows on the form, opened again, instead of in a box
							UIHandler.closeAllUI();
							tempRegisterInfo = MsgHandler.refusal;
							doRegisterFormControl(GameCanvas.loginUI());
						}
						return;
					}
				}

				MsgHandler.loadingText = "\u0110ang \u0111\u0103ng nh\u1eadp...";
				msg = MsgHandler.createUserLoginMsg(tempUsername, tempPassword);
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					loginNoticeList = new Vector(); // the log-in notices: byte n, n x (String title, text, signature)
					// A notice count byte, then three strings per notice; with no reply the list
					// stays empty.
					for (int i = msg == null ? 0 : msg.getByte(); i > 0; i--) {
						loginNoticeList.addElement(new String[] { msg.getString(), msg.getString(), msg.getString() });
					}
					GameWorld.username = userName;
					GameWorld.password = password;
					GameWorld.phoneNumber = phoneNumber;
					GameStore.saveSystem();

					AniResourceSave.strAniFilePath = com.lori.common.Tool.doCheckHasFold(false);

					MsgHandler.loadingText = "T\u1ea3i danh s\u00e1ch server...";
					msg = MsgHandler.createAreaLineListMsg();
					if (MsgHandler.waitForRequest(msg)) {
						// normal login
						if (loginType == LAST_LOGIN) {
							boolean isSuccess = UIAction.doPlayerListMsg(null, ServerInfo.getLastServerInfo(), true);
							if (isSuccess) {
								return;
							}
						}
						changeStage(8);
					}
				}
			}
		}
	}

    //玩家的事件




    public static void setModelSetting(Model m,int modeltype,boolean isactivation) {
        // Sets or clears a status bit on a model; bits 8192, 16384 and 32768 also refresh the
        // world icon points.
        if(m!=null){
            m.setTabStatus(isactivation, modeltype);

            if(modeltype== 8192||
                     modeltype== 16384||
                    modeltype== 32768){
                UIHandler.updateWorldIconPoint();

            }
        }

    }



    /**
     * Shows the first completed one-key mission not shown yet, marking it so it shows once.
     * Skipped without a player, for team members, during escort, or when forced while auto-moving;
     * unforced calls also stop auto-movement.
     */
    public static void checkOneKeyMissionFinish(boolean isforce) {
        if (myPlayer == null || myPlayer.isMember() || (isforce && myPlayer.isAutoMove()) || GameCanvas.isEscortStatus()) {
            return;
        }
        Mission[] list = myPlayer.missionList;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                Mission m = list[i];
                if (m == null || !m.isOneKeyMission() || m.isOneKeyShow()) {
                    continue;
                }
                if (m.isComplete(myPlayer)) {
                    m.setOneKeySHow();
                    UIHandler.closeAllUI();
                    if (!isforce) {
                        myPlayer.clearAutoMoveList();
                    }
                    NPC.doMissionInfoView(myPlayer, m, null, (byte) 13);
                    break;
                }
            }
        }
    }








    
    public static int[] getMoneyArrayValue(int[] moneyinfo) {
        return getMoneyArrayValue(moneyinfo, Integer.MAX_VALUE);
    }


    /**
     * Turns {type, value} into {money1, money2, money3} for types 11, 12 and 13, clamped by
     * Tool.sumValue between 0 and maxvalue: {12, 300} gives {0, 300, 0}. An unknown type gives
     * zeros and an array shorter than two gives null.
     */
    public static int[] getMoneyArrayValue(int[] moneyinfo, int maxvalue) {

        int[] money = null;
        if (moneyinfo == null || moneyinfo.length < 2) {
            return money;
        }
        money = new int[3];
        switch (moneyinfo[0]) {
            case 11:
                money[0] = Tool.sumValue(money[0], moneyinfo[1], 0, maxvalue);
                break;
            case 12:
                money[1] = Tool.sumValue(money[1], moneyinfo[1], 0, maxvalue);
                break;
            case 13:
                money[2] = Tool.sumValue(money[2], moneyinfo[1], 0, maxvalue);
                break;
        }
        return money;
    }




    public static boolean isNewPlayerEvent() {
        return playerEventList != null && !playerEventList.isEmpty();
    }


    /**
     * Fixed to true.
     */
    public static boolean isConsumerAccumulated() {
        return true;
    }

    /**
     * True for a tourist of level 1 or more who should edit the account, or when a pending event
     * has a kind other than 100.
     */
    public static boolean isShowPlayerEvent() {
        if (GameWorld.doModifyTourist(false, true)) {
            return true;
        } else {
            if (isNewPlayerEvent()) {
                for (int i = 0; i < playerEventList.size(); i++) {
                    ObjectData ei = (ObjectData) playerEventList.elementAt(i);
                    if (ei != null && ei.byte0 != 100) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Inserts the newest event at index 0; while the list holds 20 or more, the entry at index 19
     * is removed, so a full list drops its oldest entry before the insert.
     */
    public static void addPlayerEvent(ObjectData ei) {
        if (ei != null) {
            if (playerEventList == null) {
                playerEventList = new Vector();
            }
            while (playerEventList.size() >= PLAYER_EVENT_MAX) {
                playerEventList.removeElementAt(PLAYER_EVENT_MAX - 1);
            }
            playerEventList.insertElementAt(ei, 0);
            UIHandler.updateWorldIconPoint();
        }
    }


    /**
     * Rebuilds the tourist reminder (id -1, kind 101, expiring after 3600 * 24 * 1000 = 86,400,000
     * ms), then prunes null and expired events and events of kinds 1 to 3 whose model int1 has
     * left the world. The loop runs backward so removals do not skip entries.
     */
    public static void refreshPlayerEvent() {
        removePlayerEvent(-1);
        if (doModifyTourist(false, true)) {
            int later = 3600*24;
            ObjectData ei = ObjectData.fromPlayerEventBytes(-1, 0, (byte) 101, System.currentTimeMillis() + 1000 * later, "Khách (Đề cử) ", "Sửa thông tin tài khoản ", "", "");
            addPlayerEvent(ei);
        }
        for (int i = playerEventList.size() - 1; i >= 0; i--) {
            ObjectData ei = (ObjectData) playerEventList.elementAt(i);
            if (ei == null) {
                playerEventList.removeElementAt(i);
            } else if (System.currentTimeMillis() > ei.long0) {
                playerEventList.removeElement(ei);
            } else {
                byte type = ei.byte0;
                if (type == 1 || type == 2 || type == 3) {
                    if (getModel(ei.int1) == null) {
                        playerEventList.removeElement(ei);
                    }
                }
            }
        }
    }




    /**
     * Removes the first event whose int0 equals eventid.
     */
    public static void removePlayerEvent(int eventid) {
        for (int i = 0; playerEventList != null && i < playerEventList.size(); i++) {
            ObjectData ei = (ObjectData) playerEventList.elementAt(i);
            if (ei != null && ei.int0 == eventid) {
                playerEventList.removeElement(ei);
                break;
            }
        }
    }




    /**
     * Teleports to a related player: the partner through doPartnerFly, others through a
     * relation-fly request after the safe lock. A negative slot in the reply comes with an error
     * text; otherwise one item at that slot is used up, type 1 moves the player locally and type 2
     * loads block data.
     */
    public static void doRelationFlyAction(Model m) {
        if (m == null) {
            return;
        }
        Player player = GameWorld.myPlayer;
        if (player == null || player.bag == null) {
            return;
        }
        
        if (player.partnerId == m.getId()) {
            doPartnerFly();
        } else {
            //安全锁验证
            if(!SafeLock.doSafeLockVerify()){
                return;
            }

            Message  msg = MsgHandler.createRelationFly(m.getId());
            if(MsgHandler.waitForRequest(msg, 90, 180)){
                msg = MsgHandler.getReceiveMsg();
                if(msg!=null){
                    short slotpos = msg.getShort();
                    if(slotpos<0){
                        String errorinfo = msg.getString();
                        UIHandler.alertMessage(errorinfo);
                    }else{
                        player.bag.removeBagItemByPos(slotpos, 1); //道具移除
                        UIHandler.closeAllUI();
                        byte type = msg.getByte();
                        if(type==1){
                            byte x = msg.getByte();
                            byte y = msg.getByte();
                            player.setPosition(x, y);
                        }else if(type==2){
                            MsgHandler.processDataBlockFlagMsg(msg);
                        }
                        GameCanvas.setWorldShowMsg(GameText.getText(15), "Dịch chuyển thành công");
                    }
                }
            }
        }
    }

    /**
     * Opens quitUrl after the confirmation unless it returns SURE_NO.
     */
    public static void doQuitGame() {
        String shortstr = "Đồng ý thoát game không?";
        if (UIHandler.waitForTwiceSureUI("Rời game", shortstr, 3) != UIHandler.SURE_NO) {
            GameCanvas.quitGameAndGoUrl(quitUrl);
        }

    }




    /**
     * Tourist actors carry the fixed name prefix tested here.
     */
    public static boolean isTouristActorName(String name) {
        if (Tool.isNullText(name)) {
            return false;
        }

        return name.startsWith("Khách");
    }


    /**
     * Matches accounts named gd followed by digits, ignoring case: GD12345 matches and gdx1 does
     * not; an exception gives false.
     */
    public static boolean isTouristPlayerName(String name) {
        boolean istourist = false;
        try {
            if (!Tool.isNullText(name)) {
                name = name.toLowerCase();

                if (name.startsWith("gd")) {
                    name = name.substring("gd".length());
                    if (Tool.isNumberString(name)) {
                        istourist = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return istourist;
    }
    

    /**
     * Returns true for tourists so callers stop, and false for others so they proceed; for a
     * tourist, a result of 20 just returns, and any other answer opens the edit menu first.
     */
    public static boolean checkTourist() {
        if (GameWorld.doModifyTourist(false, false)) {
            if (UIHandler.waitForTwiceSureUI("Khách đăng kí ", "Tài khoản khách không thể thao tác chức năng này, hãy đăng kí xong rồi thực hiện, đăng kí không?", 3) == 20) {
                return true;
            } else { //游戏注册
                GameWorld.doModifyTourist(true, false);
                return true;
            }
        }
        return false;
    }


    /**
     * Decides whether the player is a tourist and, with isshow, opens the matching edit menu: by
     * actor name first (event 11254, window 15), then by account name (event 11255, window 16). A
     * UI already found by getUIByType(15, 16) counts as tourist without reopening; islimitlevel
     * returns false below level 1.
     */
    public static boolean doModifyTourist(boolean isshow, boolean islimitlevel) {
        boolean istourist = false;
        String actorname = "";
        Player player = GameWorld.myPlayer;
        if (player != null) {
            actorname = player.getName();

            if (islimitlevel && player.getLevel() < 1) {
                return istourist;
            }
        }

        if (isTouristActorName(actorname)) {//玩家名识别模式
            if (isshow) { //需要显示
                UIHandler.closeAllUI();
                String shortstr = Utilities.manageString("Chào %U, hãy sửa thông tin nhân vật sẽ nhận được phần thưởng phong phú!", player.getName());
                Vector mitem = new Vector();
                Vector aitem = new Vector();
                Tool.addChoiceMenu(mitem, "Sửa thông tin nhân vật", aitem, 11254);
                Tool.addChoiceMenu(mitem, GameText.getText(4), aitem, -1);
                UIHandler.createAreaMessageWin(shortstr, Tool.getStringArrayByVector(mitem), aitem, UIAction.getUIActionInstance(), (byte) 15, null);
            }
            istourist = true; //进行玩家名识别
        } else {
            String username = GameWorld.username;
            if (isTouristPlayerName(username)) { //进行玩家名识别
                if (UIHandler.getUIByType(15, 16) != null) {
                    istourist = true;
                } else {

                    if (isshow) {
                        if (GameCanvas.gStage == 20) {
                            UIHandler.closeAllUI();
                        }
                        String shortstr = Utilities.manageString("Tài khoản %U, hãy sửa thông tin tài khoản!", username);
                        Vector mitem = new Vector();
                        Vector aitem = new Vector();
                        Tool.addChoiceMenu(mitem, "Sửa thông tin tài khoản ", aitem, 11255);
                        Tool.addChoiceMenu(mitem, GameText.getText(4), aitem, -1);
                        UIHandler.createAreaMessageWin(shortstr, Tool.getStringArrayByVector(mitem), aitem, UIAction.getUIActionInstance(), (byte) 16, null);
                    }
                    istourist = true; //进行玩家名识别
                }
            }
        }
        return istourist;
    }


    public static boolean doModifyActorName() {
        return doModifyActorName(true, -1);
    }




    /**
     * Renames the actor: the tourist path needs a tourist name, the item path uses the item at
     * slotpos. Errors on the tourist path get subtype 101. On success the name and HUD change;
     * tourists also read level data when the flag is 1 and get the edit prompt again, and the item
     * path uses up one item.
     */
    public static boolean doModifyActorName(boolean istourist, int slotpos) {
        boolean result = false;
        Player player = GameWorld.myPlayer;
        if (player == null) {
            UIHandler.alertMessage("Hãy đăng nhập vào game!");
            return result;
        }
        String actorname = player.getName();
        if (istourist) {
            if (!isTouristActorName(actorname)) {
                return result;
            }
        }
        //窗口创造
        GameForm form = GameForm.createModifyActorName("");
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String newactorname = msg.getString();
            if (!Tool.isNullText(newactorname)) {
                if (istourist) {
                    msg = MsgHandler.createModifyActorName(newactorname);
                } else {//道具功能
                    msg = MsgHandler.createModifyActorNameByItem(newactorname, slotpos);

                }
                if (MsgHandler.waitForRequest(msg)) {
                    msg = MsgHandler.getReceiveMsg();
                    if (msg != null) {
                        byte enableflag = msg.getByte();
                        if (enableflag < 0) { //错误处理信息
                            UIHandler ih = UIHandler.errorMessage(msg.getString());
                            if (istourist) {
                                ih.setSubType((short) 101);
                            }
                        } else {
                            player.setName(newactorname);
                            UIHandler.updateWorldPlayerInfoUI(); // the HUD shows the new name
                            if (istourist) {
                                StringBuffer levelinfo = new StringBuffer();
                                if (enableflag == 1) //有更新
                                {
                                    MsgHandler.processUpLevelMsg(msg, player, levelinfo);
                                }
                                String sucinfo = "Sửa thông tin nhân vật thành công!\n" + levelinfo.toString();
                                GameWorld.doModifyTourist(true, false);
                                UIHandler.alertMessage(sucinfo);
                            } else {//玩家使用道具功能
                                if (player.bag != null) {
                                    player.bag.removeBagItemByPos((short) slotpos, 1);
                                }
                                UIHandler.alertMessage("Sửa thông tin nhân vật thành công!");
                            }
                            result = true;

                        }
                    }
                }


            }
        }
        return result;
    }



    /**
     * Renames a gd account with new credentials, saving them on success; error -4 brings an extra
     * text stored in tempChangeNameInfo.
     */
    public static void doModifyPlayerName() {
        String oldusername = GameWorld.username;
        String oldpassword = GameWorld.password;
        if (!isTouristPlayerName(oldusername)) {
            return;
        }
        //窗口创造
        GameForm form = GameForm.createModifyPlayerName("", "");
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String newusername = msg.getString();
            String newpassword = msg.getString();
            if (!Tool.isNullText(newusername) && !Tool.isNullText(newpassword)) {
                msg = MsgHandler.createModifyPlayerName(oldusername, oldpassword, newusername, newpassword);
                if (MsgHandler.waitForRequest(msg)) {
                    msg = MsgHandler.getReceiveMsg();
                    if (msg != null) {
                        byte operatorflag = msg.getByte();
                        if (operatorflag < 0) { //错误处理信息
                            UIHandler menu = UIHandler.errorMessage(msg.getString());
                            menu.setSubType((short) 102);
                            if(operatorflag == -4){
                                tempChangeNameInfo = msg.getString();
                            }
                        } else {
                            GameWorld.username = newusername;
                            GameWorld.password = newpassword;
                            tempUsername = GameWorld.username;
                            tempPassword = GameWorld.password;
                            GameStore.saveSystem();
                            UIHandler.alertMessage("Sửa thông tin tài khoản thành công!");
                        }
                    }
                }
            }
        }
    }


    /**
     * Binds a phone number or, with false, an email. Phone binding first asks the server (10011
     * with byte 4): a reply of 2 shows its text and ends with true, other replies go on to the
     * form. On success the number is saved and shown in the alert.
     */
    public static boolean doBindTelephone(boolean istelephone) {
        if (istelephone) { //手机绑定
            Message msgsure = new Message(10011);
            msgsure.putByte((byte) 4);
            if (MsgHandler.waitForRequest(msgsure)) {
                msgsure = MsgHandler.getReceiveMsg();
                if (msgsure != null) {
                    byte gettype = msgsure.getByte();
                    if (gettype == 2) { //错误处理信息
                        String strinfo = msgsure.getString();
                        UIHandler.alertMessage(strinfo);
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        String oldusername = GameWorld.username;
        String oldpassword = GameWorld.password;
        String oldphone = GameWorld.phoneNumber;
        //窗口创造
        GameForm form = GameForm.createBindPhone(oldphone, istelephone);
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String phonenumber = msg.getString();
            msg = MsgHandler.createBindPhone(oldusername, oldpassword, phonenumber, istelephone);
            if (MsgHandler.waitForRequest(msg)) {
                GameWorld.phoneNumber = phonenumber;
                GameWorld.tempPhoneNumber = GameWorld.phoneNumber;
                GameStore.saveSystem();
                String linkflag = "Số điện thoại đăng kí của bạn là ";
                if (!istelephone) {
                    linkflag = "Email đăng kí của bạn là ";
                }
                UIHandler.alertMessage(Utilities.manageString("%U hãy nhớ kĩ!", ((istelephone == true) ? "Đã gửi yêu cầu, hãy đợi thông báo của hệ thống." : "Đã gửi yêu cầu, trong 30 phút hãy vào hòm thư để tiến hành bước tiếp theo.") + "\n" + PowerString.makeColorString(linkflag + GameWorld.phoneNumber + "!", 0x00FF00) + "\n"));
                return true;
            }
        }
        return false;
    }


    /**
     * Shows a management menu with one entry (event 11270) plus cancel.
     */
    public static void doPlayerManage() {
        Vector mitem = new Vector();
        Vector aitem = new Vector();
        Tool.addChoiceMenu(mitem, "Sửa mật mã", aitem, 11270);
        Tool.addChoiceMenu(mitem, GameText.getText(4), aitem, -1);
        UIHandler.createChoiceMenu(Tool.getStringArrayByVector(mitem), aitem, -1, UIAction.getUIActionInstance(), (short) 25, null);
    }




    /**
     * Password reset: the server first tells the form what to show (10011 with byte 1; type 2 adds
     * a text), then the account and phone are sent, and result 1 or 2 picks the alert.
     */
    public static boolean doResetPassword() {
        boolean result = false;
        if (!MsgHandler.isOpenLoginConn()) {
            if (!MsgHandler.openLoginServer()) {
                UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
                return result;
            }
        }
        
        Message msgsure = new Message(10011);
        msgsure.putByte((byte) 1);
        if (MsgHandler.waitForRequest(msgsure)) {
            msgsure = MsgHandler.getReceiveMsg();
            if (msgsure != null) {
                byte gettype = msgsure.getByte();
                String strinfo = "";
                if (gettype == 2) { //错误处理信息
                    strinfo = msgsure.getString();
                }
                //窗口创造
                GameForm form = GameForm.createResetPassword(gettype, strinfo);
                Message msg = GameForm.waitForGameForm(form);
                if (msg != null) {
                    String username = msg.getString();
                    String phonenumber = msg.getString();
                    msg = MsgHandler.createResetPassword(username, phonenumber);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        byte operatorflag = msg.getByte();
                        if (operatorflag == 1) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy đợi thông báo của hệ thống.");
                        } else if (operatorflag == 2) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy vào hòm thư để xem thông tin.");
                        }
                        result = true;
                    }

                }
            }

        }
        return result;
    }



    /**
     * Same flow with byte 2, sending only the phone number.
     */
    public static boolean doFindPassword() {
        boolean result = false;
        if (!MsgHandler.isOpenLoginConn()) {
            if (!MsgHandler.openLoginServer()) {
                UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
                return result;
            }
        }

        Message msgsure = new Message(10011);
        msgsure.putByte((byte) 2);

        if (MsgHandler.waitForRequest(msgsure)) {
            msgsure = MsgHandler.getReceiveMsg();
            if (msgsure != null) {
                byte gettype = msgsure.getByte();
                String strinfo = "";
                if (gettype == 2) { //错误处理信息
                    strinfo = msgsure.getString();
                }
                //窗口创造
                GameForm form = GameForm.createFindPassword(gettype, strinfo);
                Message msg = GameForm.waitForGameForm(form);
                if (msg != null) {
                    String phonenumber = msg.getString();
                    msg = MsgHandler.createFindPassword(phonenumber);
                    if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();
                        byte operatorflag = msg.getByte();
                        if (operatorflag == 1) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy đợi thông báo của hệ thống.");
                        } else if (operatorflag == 2) {
                            UIHandler.alertMessage("Đã gửi yêu cầu, hãy vào hòm thư để xem thông tin.");
                        }
                        result = true;
                    }

                }
            }

        }
        return result;
    }


    /**
     * Changes a password through the rename message with an empty new name. The reply sets or
     * clears player status bit 1048576, and the stored password changes only when the account
     * matches the logged-in one.
     */
    public static boolean doChangePassword() {
        boolean result = false;
        //窗口创造
        GameForm form = GameForm.createChangePassword();
        Message msg = GameForm.waitForGameForm(form);
        if (msg != null) {
            String username = msg.getString();
            String old_password = msg.getString();
            String new_password = msg.getString();
            if (!MsgHandler.isOpenLoginConn()) {
                if (!MsgHandler.openLoginServer()) {
                    UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
                    return result;
                }
            }
            msg = MsgHandler.createModifyPlayerName(username, old_password, "", new_password);
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    byte enableflag = msg.getByte();
                    if (enableflag < 0) { //错误处理信息
                        UIHandler.errorMessage(msg.getString());
                    } else {
                        boolean ischangestatus = msg.getBoolean();
                        Player player = GameWorld.myPlayer;
                        if (player != null) {
                            if (ischangestatus) {
                                player.setStatusBit(1048576);
                            } else {
                                player.clearStatusBit(1048576);
                            }
                            if (GameWorld.username != null && GameWorld.username.equals(username)) {
                                GameWorld.password = new_password;
                                GameWorld.tempPassword = new_password;
                                GameStore.saveSystem();
                            }
                            UIHandler.alertMessage("Thay đổi mật khẩu thành công!");
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

	//分解容器

	//账号密码缓存
	
	public static boolean doCancelBind () {
		
		// Same flow as doResetPassword with byte 3, sending the account and password.
		boolean result = false;
		
		if( !MsgHandler.isOpenLoginConn() ){
			if( !MsgHandler.openLoginServer() ){
				UIHandler.alertMessage( "Kết nối thất bại, hãy thử lại!" );
				return result;
			}
		}
		
		Message msgsure = new Message( 10011 );
		msgsure.putByte( (byte)3 );
		if( MsgHandler.waitForRequest( msgsure ) ){
		    msgsure = MsgHandler.getReceiveMsg();
		    if( msgsure != null ){
		    	//2：需要提取绑定原文
		    	byte gettype = msgsure.getByte();
		    	String strinfo = "";
		    	if( gettype == 2 ){
		    		strinfo = msgsure.getString();
		    	}
		    	
		    	GameForm gameForm = GameForm.createCancelBind( gettype, strinfo );
		    	Message formMsg = GameForm.waitForGameForm( gameForm );
		    	if( formMsg != null ){
		    		String username = formMsg.getString();
		    		String password = formMsg.getString();
		    		
		    		Message msg = MsgHandler.createCancelBind( username, password );
		    		if( MsgHandler.waitForRequest( msg ) ){
		    			byte resultCode = MsgHandler.getReceiveMsg().getByte();
		    			
		    			if( resultCode == 1 ){
		    				UIHandler.alertMessage( "Đã gửi yêu cầu, hãy đợi thông báo của hệ thống." );
		    			}
		    			else if( resultCode == 2 ){
		    				UIHandler.alertMessage( "Đã gửi yêu cầu, trong 30 phút hãy vào hòm thư để tiến hành bước tiếp theo." );
		    			}
		    			result = true;
		    		}
		    	}
		    	
		    	
		    }
		}
		
		
		
		return result;
	}
	
	/**
	 * Sends a lock or unlock request for the account and phone given in the form.
	 */
	public static boolean doLockUser( boolean isLock ){
		boolean result = false;
		
		GameForm gameForm = GameForm.createLockUser();
		Message formMsg = GameForm.waitForGameForm( gameForm );
		if( formMsg != null ){
			String username 		= formMsg.getString();
			String bindPhone		= formMsg.getString();
			if( !MsgHandler.isOpenLoginConn() ){
				if( !MsgHandler.openLoginServer() ){
					UIHandler.alertMessage( "Kết nối thất bại, hãy thử lại!" );
					return result;
				}
			}
			
			Message msg = MsgHandler.createLockPlayer( isLock, username, bindPhone );
			if( MsgHandler.waitForRequest( msg ) ){
				UIHandler.alertMessage( "Đã gửi yêu cầu, hãy đợi thông báo của hệ thống." );
				result = true;
			}
		}
		
		
		return result;
	}
	
	/**
	 * Uses HP items from the quick list until stat 2 reaches the maximum in stat 29 or a use
	 * fails, then posts a summary with one line per item used. Exceptions end it silently.
	 */
	public static void doQuickAddHP( Player player ){

		if( player == null ) return;
		
		try {
		int hp = player.get( 2 );
		int hpMax =  player.get( 29 );
		if( hp >= hpMax ){
			WorldMessage.addSystemChat( "Điểm HP đầy, không cần dùng vật phẩm hồi phục " );
			return;
		};
		
		
		Vector itemList = PlayerBag.getQuickHPItemVector( myPlayer );
		if( itemList == null || itemList.size() <= 0 ){
			WorldMessage.addSystemChat( "Không có vật phẩm hồi HP " );
			return;
		}
		
		boolean result = false;
		boolean isQuit = false;
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < itemList.size(); i++ ){
			Item item = (Item)itemList.elementAt( i );
			if( item == null )continue;
			int maxNum = item.quantity;
			int num = 0;
			for( int j = 0; j < maxNum; j++ ){
				result = GameWorld.doWorldUseItemAction( myPlayer, item, false );
				if( !result ){
					isQuit = true;
					break;
				}
				int hp1 = player.get( 2 );
				num++;
				if( hp1 >= hpMax ){
					isQuit = true;
					break;
				}
			}
			sb.append( Utilities.manageString( "Dùng %U", item.getNameInfo() + GameText.getText( 64 ) + num  + "\n" ) );
			if( isQuit )break;
		}
		
		
		WorldMessage.addPointMsg( sb.toString(), 0 );
		
		}
		catch( Exception e ){
			
		}
	}
	
	
	//未装备宠物且背包中只有一个宠物时，自动装备该宠物
	public static boolean doQuickEquipPet( Player player ){
	
		// Equips a pet only when none is equipped and exactly one item of type 32 lies in the bag
		// range.
		boolean result = false;
		if( player == null )return result;
	
		PlayerBag bag = player.bag;
		if( bag == null || bag.getItem( PlayerBag.POS_PET ) != null ){
			return result;
		}
		Item petItem = null;
		int count = 0;
		
		for( int pos = PlayerBag.BAG_START; pos <= bag.bagEnd; pos++ ){
			Item item = bag.getItem( pos );
			if( item == null )continue;
			if( item.type == 32 ){
				petItem = item;
				count++;
			}
		}
		if( count == 1 ){
			GameWorld.doEquipAction( player, petItem );
			result = true;
		}
		return result;
	}
	
	//取得移动速度
	public static byte getSpeed(Model m)
	{
		// Other models move at 6.
		return m == GameWorld.myPlayer ? myMoveSpeed : 6;
	}
	
	//更新人物的移动速度
	public static void updateMyMoveSpeed( ){
		
		// Reads power 111 from the equipment in bag slot 15, capped at 24; zero or less keeps 6. A
		// value of 30 gives 24 and 10 gives 10.
		if( myPlayer != null && myPlayer.bag != null ){
			myMoveSpeed = 6;
			Item item = myPlayer.bag.getItem( 15 );
			if( item != null ){
				int powerValue = item.getPower1AndPower2( 111 );
				if( powerValue >= 24 ){
					powerValue = 24;
				}
				
				if( powerValue > 0 ){
					myMoveSpeed = (byte)powerValue;
				}
			}
		}
		
	}
	
	//出现异常后的跳转
	public static void doErrorJumpShop( Message msg, int result ){
		// Handles an error reply whose string comes first: -100 reads a shop id and offers that
		// shop, -47 and -48 offer the high-key chest, -49 reads a slot only after a positive
		// answer and offers high-key identify; other codes show an alert. An askResult of 10
		// proceeds.
		if( msg == null )return ;
		
		String errorString = msg.getString();
		if( result == -100 ){
			short shopID = msg.getShort();
			int askResult = UIHandler.waitForTwiceSureUI( "System", Utilities.manageString( "%U có vào tiệm mua không?", errorString + "\n" ), 3 );
			if( askResult == 10 ){
				UIHandler.closeAllUI();
				GameWorld.doBrowseShop( shopID, null );
			}
		}
		else if( result == -48 ){
			int askResult = UIHandler.waitForTwiceSureUI( GameText.getText( 15 ), errorString, 3 );
			if( askResult == 10 ){
				GameWorld.doChestUseHighKey();
			}
		}
		else if( result == -47 ){
			int askResult = UIHandler.waitForTwiceSureUI( GameText.getText( 15 ), errorString, 3 );
			if( askResult == 10 ){
				GameWorld.doChestUseHighKey();
			}
		}
		else if( result == -49 ){
			int askResult = UIHandler.waitForTwiceSureUI( GameText.getText( 15 ), errorString, 3 );
			if( askResult == 10 ){
				short tempitemslotpos = msg.getShort();
				GameWorld.doIdentifyUseHighKey( tempitemslotpos ) ;
			}
		}
		else{
			UIHandler.alertMessage( GameText.getText( 14 ), errorString, true );
		}

		
			
	}
	
	/**
	 * Type 1 needs country rank 1, type 2 any rank from 1 to 4.
	 */
	public static boolean isMyPlayerRank( byte type ){
		boolean result = false;
		if( myPlayer != null ){
			byte rank = myPlayer.getCountryRank();
			switch (type) {
			case 1:
				if( rank == 1 ){
					result = true;
				}
				break;
			case 2:
				if( rank == 1
						|| rank == 2
						|| rank == 3
						|| rank == 4 ){
					result = true;
				}
				break;
			default:
				break;
			}
			
		}
		return result;
	}
	
	//取得自己的BUFF信息，显示给客户端使用
	public static String doViewMyPlayerBuffInfo( ){
		// Builds the buff text: a country blessing line, then the player's power. The colour wraps
		// all text built so far, green for a positive value and red otherwise.
		if( myPlayer == null ){
			return "";
		}
		
		if( !myPlayer.isPower() && !myPlayer.isHasCountrypower() ){
			return "";
		}
		
		String info = "";
		
		if( myPlayer.isHasCountrypower() ){
			info += "/c00FF00Quốc gia chúc phúc (+5% mọi thuộc tính cơ bản)/p\n";
		}
		if( myPlayer.isPower() ){
			short powerID = myPlayer.power;
			short powerValue = myPlayer.powerValue;

			info += Define.getPowerDesc( powerID, powerValue );
			if( Tool.isNullText( info ) ){
				info = "";
			}
			else{
				info = PowerString.makeColorString( info, powerValue > 0 ? 0x00ff00 : 0xff0000 );
			}
		}


		return info;
	}
	
	//添加好友
	public static void doAddFriend( UIHandler uiHandler ){
		
		// Adds a friend by id (mode 1, converted through Define.getIdByAreaID) or by name (mode
		// 2); malformed input throws and shows an alert.
		if( !SafeLock.doSafeLockVerify() ){
			return;
		}
		try {
			GameForm gameForm = GameForm.createAddFriend( );
			Message msgForm = GameForm.waitForGameForm( gameForm );
			if( msgForm != null ){
				byte sendType = msgForm.getByte();
				String name = msgForm.getString();
				Message msg = null;
				switch (sendType) {
				case 1:
					int id = Define.getIdByAreaID( name, GameWorld.getPlayerID() );
					msg = MsgHandler.createRelationAddById( (byte)0, id );
					
					break;
				case 2:
					msg = MsgHandler.createRelationAddByName( (byte)0, name  );
					break;
				}
				
				if( MsgHandler.waitForRequest( msg ) ){
					UIHandler.alertMessage( "Thêm bạn thành công" );
					if( uiHandler != null ){
						uiHandler.notifyLayerAction( 141 );
					}
				}

			}
		} catch (Exception e) {
			UIHandler.alertMessage( "Nhập lỗi, quy cách không phù hợp" );
		}
	
	
	}
	
	
	
//	----------------------------------item pop------------------------------------------
	//向分解容器中加入或移出道具
	public static boolean doItemIntegralOnUI( UIHandler parentUI, Item item, boolean isUp ){
		// Adds, up to 30, or removes an item in the decomposition container, marks the item and
		// notifies the parent with action 150.
		boolean result = false;
		
		if( !SafeLock.doSafeLockVerify() ){
			return result;
		}
		
		if( item == null ){
			return result;
		}
		
		if( tempList == null ){
			tempList = new Vector();
		}
		
		if( isUp ){
			
			if( tempList.size() >= 30 ){
				UIHandler.alertMessage( "Vật phẩm ô phân giải không quá 30 cái!" );
				return result;
			}
			
			tempList.addElement( item );
		}
		else{
			tempList.removeElement( item );
		}
		
		item.setIntegral(isUp);
		if( parentUI != null ){
			parentUI.notifyLayerAction( 150 );
		}
		
		
		
		result = true;
		
		return result;
	}
	
	//第一步：显示要分解的道具和费用，等待确认
	public static boolean doItemIntegral_1( UIHandler parentUI ){
	
		// Shows the decomposition list and fee, half the summed prices with integer division:
		// prices 101 and 50 cost 75. Confirming raises event 11182.
		boolean result = false;
		
		if( !SafeLock.doSafeLockVerify() ){
			return result;
		}
		
		Vector itemList = tempList;
		if( itemList == null || itemList.isEmpty() ){
			UIHandler.alertMessage( "Hãy đặt trang bị cần phân giải vào ô phân giải!" );
			return result;
		}
		
		
		int money = 0;
		String info = "";
		for( int i = 0; i < itemList.size(); i++ ){
			Item item = (Item)itemList.elementAt( i );
			if( item == null ){
				continue;
			}
			info += item.getNameInfo() + "\n";
			money += item.price;
		}
		
		if( Tool.isNullText( info ) ){
			UIHandler.alertMessage( "Hãy đặt trang bị cần phân giải vào ô phân giải!" );
			return result;
		}
		
		money /= 2;
		
		info = Utilities.manageString( "/cFF0000Chú ý sau khi phân giải không thể hoàn nguyên!/p\nCần thu phí: /cc45712%U/p Danh sách trang bị phân giải như sau: %U", new String[]{ "Bạc" + money + "\n", "\n" + info } );
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu( menuList, "Phân giải tất cả", eventList, 11182 );
		Tool.addChoiceMenu( menuList, GameText.getText(4), eventList, -1 );
		
		UIHandler.createAreaMessageWin( info, Tool.getStringArrayByVector( menuList ), eventList, UIAction.getUIActionInstance(), (byte)25, parentUI );
		
		return true;
	}
	
	//第二步：分解
	public static boolean doItemIntegral_2( UIHandler parentUI ){
	
		// Sends the id and slot of each item (11502); each entry must be equipment of class 1 or
		// 2. On success the items leave the bag, half their prices comes off money type 13, the
		// container is emptied and the rewards added.
		boolean result = false;
		
		if( myPlayer == null || myPlayer.bag == null ){
			return result;
		}
		
		Vector itemList = tempList;
		if( itemList == null || itemList.isEmpty() ){
			UIHandler.alertMessage( "Hãy đặt trang bị cần phân giải vào ô phân giải!" );
			return result;
		}
		
		PlayerBag bag = myPlayer.bag;
		byte size = (byte)itemList.size();
		Message msg = new Message( 11502 );
		msg.putByte( size );
		Item item;
		for( int i = 0; i < size; i++ ){
			item = (Item)itemList.elementAt( i );
			if( item == null ){
				UIHandler.alertMessage( "Dữ liệu vật phẩm ô phân giải lỗi!" );
				return result;
			}
			int itemClass = item.getItemClass();
			if( itemClass != 1 && itemClass != 2 ){
				UIHandler.alertMessage( "Trong ô phân giải không thể có vật phẩm không phải trang bị!" );
				return result;
			}
			msg.putInt( item.id );
			msg.putShort( item.slotPos );
		}
		
		
		if( MsgHandler.waitForRequest( msg ) ){
			msg = MsgHandler.getReceiveMsg();
			
			if( msg == null ){
				return result;
			}
			
			int money = 0;
			for( int i = 0; i < size; i++ ){
				item = (Item)itemList.elementAt( i );
				if( item != null ){
					bag.removeItem(item.slotPos);
					money += item.price;
				}
			}
			
			tempList = null;
			if( money > 0 ){
				money /= 2;
				GameWorld.myPlayer.addValue( 13, -money );
			}
			
			MsgHandler.processAddItemMsg( msg );
			UIHandler.alertMessage( GameText.getText(15), Utilities.manageString( "Phân giải thành công, đã cho vào túi.\nNhận được các vật liệu: \n%U", msg.getMsgInfo() ), 6, true );
			
			if( parentUI != null ){
				parentUI.notifyLayerAction( 150 );
			}
			
			
			
			result = true;
			
		
		}
		
		return result;
	}
//	----------------------------------item pop------------------------------------------


//商店相关--------------------------------------------------------------------------------------
	//进入合成商店，读取商品列表
	public static Vector doEnterCombinShop(){
		// Loads the combine shop for shopID. Each entry brings item data, price type and value, a
		// material list, a result id, enchant fields for enchant shops, a combine type and extra
		// powers for advanced shops. A read error returns the entries read so far.
		Vector itemList = null;
		short id = shopID;
		Message msg = MsgHandler.createCombinShop( id );
		if( !MsgHandler.waitForRequest( msg ) ){
			return itemList;
		}
		msg = MsgHandler.getReceiveMsg();
		if( msg == null ){
			return itemList;
		}
		
		byte size = msg.getByte();
		if( size == 0 ){
			UIHandler.alertMessage( "Dữ liệu tiệm hợp thành lỗi!" );
			return itemList;
		}
		
		itemList = new Vector();
		for( int i = 0; i < size; i++ ){
			try {
				ShopItem item = new ShopItem();
				Item.fromBytesAtts2( item, msg );
				// Goods show full durability.
				item.durability = item.durMax;
				byte type = msg.getByte();
				int value = msg.getInt();
				item.setMoney( type, value );
				
				//合成所需材料
				item.extraList = new Vector();
				byte size2 = msg.getByte();
				for( int j = 0; j < size2; j++ ){
					Item ii = new Item();
					ii.name = msg.getString();
					ii.grade = msg.getByte();
					ii.quantity = (short)msg.getInt();
					ii.id = msg.getInt();
					item.extraList.addElement( ii );
				}
				item.combinItemID = msg.getInt();
				if( Define.isEnchantShop( shopID ) || Define.isEnchantCountryShop( shopID ) ){
					item.enchantType = msg.getByte();
					item.enchantNeed = msg.getInt();
				}
				item.combintype = msg.getByte();
				if( Define.isAdvancedShop( shopID ) ){
					item.isUpgradeItem = msg.getBoolean();
					item.power4 = msg.getShort();
					item.powerValue4 = msg.getShort();
					item.power5 = msg.getShort();
					item.powerValue5 = msg.getShort();
					item.power6 = msg.getShort();
					item.powerValue6 = msg.getShort();
					item.power7 = msg.getShort();
					item.powerValue7 = msg.getShort();
				}
				itemList.addElement( item );
			} catch (Exception e) {
				return itemList;
			}
		}
		return itemList;
	}
	
	
	//合成确认
	public static boolean doItemCombin_1( UIHandler parentUI, ShopItem item ){
		
		// Shows the combine confirmation. A throwaway window is built first to learn the text
		// width for getItemDesc, then deleted and rebuilt with the full text; parent subtype 6
		// means equipment upgrade.
		if( !SafeLock.doSafeLockVerify() ){
			return false;
		}
		
		if( item == null ){
			return false;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String strcombinsure = "Đồng ý hợp thành";
		boolean isUpgradeItem = false;
		if( parentUI.getSubType() == 6 ){
			isUpgradeItem = true;
		}
		if( isUpgradeItem ){
			strcombinsure = "Xác nhận tiến cấp";
		}
		Tool.addChoiceMenu( menuList, strcombinsure, eventList, 11184 );
		Tool.addChoiceMenu( menuList, GameText.getText(4), eventList, -1 );
		
		
		
		//先建立窗口以取得描述文字可用的宽度
		UIHandler infoUI = UIHandler.createAreaMessageWin( null, Tool.getStringArrayByVector( menuList ), eventList, UIAction.getUIActionInstance(), (byte)26, parentUI );
		
		String info = "";
		if( item.isCombin_AtoA() ){
			info = item.getCombinDesc( myPlayer, true, isUpgradeItem );
		}
		else{
			info = item.getCombinDesc( myPlayer, false, isUpgradeItem );
			
			if( 121 == item.enchantType ){
				info += Utilities.manageString( "/cFFFF00Điểm Phù Ma：%U【Hợp Thành không tiêu hao điểm Phù ma】/p", item.enchantNeed + "" );
			}
			
			info += Utilities.manageString( "\nHợp thành có thể nhận được: %U", "\n" + item.getNameInfo( ) + "\n" );
			info += item.getItemDesc( myPlayer, infoUI.getFrameContainer().getW() - 14 );

		}
		
		if( 121 == item.enchantType ){
			info += Utilities.manageString( "/cFFFF00Điểm Phù Ma：%U【Hợp Thành không tiêu hao điểm Phù ma】/p", item.enchantNeed + "" );
		}
		else if( isUpgradeItem ){
			info += "\n/cff0000Tiến cấp trang bị bảo lưu bảo thạch、nâng sao và thuộc tính phụ ma。/p";
		}
		else{
			info += "\n/cff0000Cường hóa trang bị bảo lưu bảo thạch và thăng sao./p";
		}
		
		
		UIHandler.deleteUI( infoUI );
		UIHandler.createAreaMessageWin( info, Tool.getStringArrayByVector( menuList ), eventList, UIAction.getUIActionInstance(), (byte)26, parentUI );
		
		return true;
	
	}
	
//商店相关--------------------------------------------------------------------------------------	
	

	/**
	 * 当前操作的商店id
	 */
		/**
	 * 当前主角对象（有些方法需要）
	 */
		
	// 合成逻辑
	public static void doItemCombin_2(UIHandler parentUI, ShopItem shopVerb) {
		// Chooses the material: upgrades look up the bag by the goods id, combines by
		// combinItemID. None refuses an upgrade but lets a combine go on without one; a single
		// item is used directly; several open a menu (window 27) showing the first item's details.
		if (parentUI == null || shopVerb == null) {
			return;
		}
		boolean isUpgradeItem = ((parentUI.getSubType() == 6));
		int tempitemId = shopVerb.combinItemID;
		if (isUpgradeItem) {
			tempitemId = shopVerb.id;
		}
		Vector itemList = PlayerBag.getBagItemByID(myPlayer, tempitemId);
		// 如果没有可合成的
		if (itemList == null || itemList.isEmpty()) {
			if (isUpgradeItem) {
				UIHandler.alertMessage("Không đủ vật phẩm tiến cấp！");
			} else {
				doItemCombin_2_2(parentUI, shopVerb, null);
			}
		} else {
			// 如果只有一个可合成道具
			if (itemList.size() == 1) {
				doItemCombin_2_2(parentUI, shopVerb, (Item) itemList.elementAt(0));
			} else {
				// 显示包裹道具供选择
				Vector menuList = new Vector(); // 显示菜单的文字内容
				Vector eventList = new Vector(); // 与菜单对应的道具
				for (int i = 0; i < itemList.size(); i++) {
					Item curItem = (Item) itemList.elementAt(i);
					if (curItem != null) {
						// 如果是升级道具，那么显示升级信息
						String strin = "";
						if (curItem.isUpgradeItem) {
							strin = "(Tiến cấp)";
						}
						String upgradeStar = getUpgradeStarInfo(curItem.upgradeStar,
								curItem.upgradeAscensionStar);
						menuList.addElement(strin + curItem.name + "("
								+ getStarInfo(curItem.star, curItem.ascensionStar)
								+ upgradeStar + ")");
						eventList.addElement(curItem);
					}
				}
				Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
				UIHandler upgradeInfo = UIHandler.createAreaMessageWin(null,
						Tool.getStringArrayByVector(menuList),
						eventList,
						UIAction.getUIActionInstance(), (byte) 27,
						parentUI);
				UIObject.getUIObj(upgradeInfo).setShopItem(shopVerb);
				Item curItem = (Item) eventList.elementAt(0);
				UIHandler.updateAreaMessageTextAreaInfo(upgradeInfo,
						getItemCombinSelectItemInfo(curItem, isUpgradeItem));
			}
		}
	}
	
	public static String getItemCombinSelectItemInfo(Item curItem, boolean isUpgradeItem) {
		if (curItem == null) {
			return "";
		}
		String strinfo = "Hãy chọn vật liệu hợp thành, hợp thành xong không thể khôi phục!\n%U (Nhận lại xác nhận chọn) ";
		if (isUpgradeItem) {
			strinfo = "Chọn vật liệu tiến cấp，sau tiến cấp không thể hồi phục！\n%U（Nhấp xác định chọn lần nữa）";
		}
		StringBuffer sb = new StringBuffer();
		Vector strList = new Vector();
		curItem.itemUpgradeDesc(strList);
		sb.append(Utilities.composeString(strList, -1,
				2));
		return Utilities.manageString(strinfo, curItem.getNameInfo() + "\n"
				+ curItem.getAllPowerDesc() + curItem.getEnchantInfo() + "\n"
				+ sb + "\n");
	}
	
	/**
	 * Stores the goods and chosen material on the parent's UIObject, where doItemCombin_3 reads
	 * them.
	 */
	public static void doItemCombin_2_2(UIHandler parentUI, ShopItem shopVerb, Item selectedItem) {
		if (parentUI == null || shopVerb == null) {
			return;
		}
		UIObject uiObj = parentUI.getUIObject();
		if (uiObj != null) {
			uiObj.setShopItem(shopVerb);
			uiObj.setItem(selectedItem);
			doItemCombin_3(parentUI, null);
		}
	}
	
	/**
	 * Confirms and sends the combine or upgrade. Money is checked through getMoneyArrayValue, and
	 * without a material -1 is sent for slot and id. Replies set money, remove consumed materials
	 * and then, by result, show a text, reread the item or offer the new one; result 1 on a
	 * combine means the price changed, so the list is reloaded.
	 */
	public static boolean doItemCombin_3(UIHandler parentUI, UIHandler updateUI) {
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		if (parentUI == null) {
			return false;
		}
		UIObject objParent=parentUI.getUIObject();
		if (objParent == null) {
			return false;
		}
		ShopItem shopVerb = objParent.getShopItem();
		if (shopVerb == null) {
			return false;
		}
		boolean isUpgradeItem = ((parentUI.getSubType() == 6));
		String strasktitle = "Hợp thành trang bị";
		String straskinfo = "Sắp hợp thành %U !\n%U\n có đồng ý hợp thành không？";
		if (isUpgradeItem) {
			strasktitle = "Tiến cấp trang bị";
			straskinfo = "Sắp tiến cấp %U ！\n%U\nTiến cấp？";
		}
		int askResult = UIHandler.waitForTwiceSureUI(strasktitle, Utilities
				.manageString(straskinfo,
						new String[] {
								shopVerb.getNameInfo(),
								shopVerb.getCombinDesc(myPlayer,
										false) }),
						6);
		if (askResult == 20) {
			return false;
		}
		int[] moneyArray = getMoneyArrayValue(new int[] {
				shopVerb.getMoneyType(), shopVerb.getPrice() });
		// 首先判断金钱是否够
		if (!Model.checkEnoughMoney(moneyArray[0], moneyArray[1], moneyArray[2])) {
			return false;
		}
		short bagSlotPos=-1;
		int bagItemID=-1;
		Item selectedItem=objParent.getItem();
		if (selectedItem!=null)
		{
			bagSlotPos=selectedItem.slotPos;
			bagItemID=selectedItem.id;
		}
		Message msg;
		if (isUpgradeItem) {
			msg = new Message(11527);
			msg.putShort(GameWorld.shopID);
			msg.putInt(shopVerb.id);
			msg.putShort(bagSlotPos);
			msg.putInt(bagItemID);
			msg.putByte(shopVerb.combintype);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg == null) {
					return false;
				}
				byte result = msg.getByte();
				if (result < 0) {
					UIHandler.alertMessage(msg.getString());
					return false;
				} else {
					Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg
							.getInt(), null);
					int size = msg.getByte();
					for (int i = 0; i < size; i++) {
						msg.getInt();// matriID
						short slot = msg.getShort(); // slot
						byte num = msg.getByte();// num
						bag.removeBagItemByPos(slot, num);
					}
					if (result==1)
					{
						UIHandler.alertMessage(msg.getString());
					}else
					{
						try {
							Item.fromBytes(selectedItem, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Vector strList = new Vector();
						selectedItem.itemUpgradeDesc(strList);
						StringBuffer sb = new StringBuffer();
						sb.append(Utilities.composeString(strList, -1,
								2));
						UIHandler.alertMessage("Tiến cấp nhận：\n"
								+ selectedItem.getRewardDesc() + "\n" + sb);
					}
					parentUI.notifyLayerAction(151);
				}
				return true;
			}
		}else{
			msg = MsgHandler.createCombinItem(GameWorld.shopID, shopVerb,bagSlotPos,bagItemID);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg == null) {
					return false;
				}
				byte result = msg.getByte();
				if (result < 0) {
					UIHandler.errorMessage(msg.getString());
					return false;
				} else if (result == 1) {
					// 价格已变动，重新获取合成列表
					Vector itemList = doEnterCombinShop();
					objParent.setPageObjList(itemList);
					parentUI.notifyLayerAction(151);
					UIHandler.alertMessage("Người quản lý đã điều chỉnh thuế suất khiến giá tiền thay đổi, mời bạn xem!");
					return false;
				} else {
					Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg
							.getInt(), null);
					int size = msg.getByte();
					for (int i = 0; i < size; i++) {
						msg.getInt();// matriID
						short slot = msg.getShort(); // slot
						byte num = msg.getByte();// num
						bag.removeBagItemByPos(slot, num);
					}
					// Type 0 adds a new item, 1 replaces the material, 2 offers new attributes
					// next to the old ones for a choice.
					byte type = msg.getByte();
					Item curItem = Item.fromBytes(msg);
					if (type == 0) {
						bag.setItem(curItem);
						UIHandler.alertMessage(GameText.getText(15),
								Utilities.manageString("Nhận được vật phẩm mới %U",
										curItem.getNameInfo() + "\n"
												+ curItem.getDesc(myPlayer)), 6, true);
					} else if (type == 1) {
						// 直接替换原有道具
						bag.setItem(curItem);
						objParent.setItem(curItem);
						doItemCombin_4(parentUI, curItem, objParent.getItem(), updateUI, (byte) 1);
					} else if (type == 2) {
						boolean ishasaddpw = msg.getBoolean();
						curItem.setCombinAttribute(msg, ishasaddpw);
						Item olditem = objParent.getItem();
						if (olditem != null && ishasaddpw) {
							olditem.setCombinAttribute2(msg, ishasaddpw);
						}
						curItem.skillDesc = msg.getString();
						doItemCombin_4(parentUI, curItem, olditem, updateUI, (byte) 2);
					}
					parentUI.notifyLayerAction(151);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the combine result, in a new window 28 when none is given. Type 1 lists the powers;
	 * type 2 compares them and adds replace-all (11186), powers-only (11188) when the item has
	 * powers and skill-only (11189) when it has skill text.
	 */
	public static void doItemCombin_4(UIHandler parentUI, Item curItem, Item oldItem,
			UIHandler updateUI, byte type) {
		if (curItem == null) {
			return;
		}
		if (updateUI == null) {
			updateUI = UIHandler.createAreaMessageWin(null, null, null,
					UIAction.getUIActionInstance(),
					(byte) 28, parentUI);
		}
		// 菜单
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String info = "";
		info += Utilities.manageString("Hợp thành nhận được: \n %U", curItem.getNameInfo() + "\n");
		Tool.addChoiceMenu(menuList,
				"Tiếp tục hợp thành ",
				eventList, 11185);
		if (type == 1) {
			info += curItem.getAllPowerDesc();
			info += "(Tiếp tục hợp thành có thể tạo ra thuộc tính và kĩ năng ngẫu nhiên mới）";
		} else if (type == 2) {
			info += Item.getEquipCompareDesc(curItem, oldItem, (byte) 2)
					+ "\n";
			info += "（Dùng thay thuộc tính có thể nhận được thuộc tính mới, nếu không giữ lại thuộc tính cũ)";
			Tool.addChoiceMenu(menuList, "Thay thuộc tính và kĩ năng",
					eventList, 11186);
			if (curItem.isHasPower()) {
				Tool
						.addChoiceMenu(menuList, "Chỉ thay thuộc tính",
								eventList,
								11188);
			}
			if (!Tool.isNullText(curItem.skillDesc)) {
				Tool
						.addChoiceMenu(menuList, "Chỉ thay kĩ năng",
								eventList,
								11189);
			}
		}
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		UIHandler.updateAreaMessageWindowInfo(updateUI, info, Tool
				.getStringArrayByVector(menuList), eventList);
	}

	/**
	 * Sends the combine choice and shows the returned item as a type 1 result.
	 */
	public static void doItemCombin_5(UIHandler parentUI, UIHandler updateUI, byte type) {
		if (parentUI == null) {
			return;
		}
		UIObject uiObj = parentUI.getUIObject();
		if (uiObj == null) {
			return;
		}
		Message msg;
		msg = MsgHandler.createCombinConfirm(type);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			Item curItem = Item.fromBytes(msg);
			if (myPlayer != null && myPlayer.bag != null) {
				myPlayer.bag.setItem(curItem);
			}
			uiObj.setItem(curItem);
			doItemCombin_4(parentUI, curItem, uiObj.getItem(), updateUI, (byte) 1);
		}
	}
	
	/**
	 * Loads point-shop goods; which point field is read depends on the kind of shopID, followed by
	 * status, buy limit and stock. A read error keeps the entries already read.
	 */
	public static Vector doGetIntegralShopList() {
		Vector itemList = null;
		Message msg = MsgHandler.createIntegralShop(GameWorld.shopID);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				itemList = new Vector();
				try {
					int size = msg.getByte();
					for (int i = 0; i < size; i++) {
						ShopItem curItem = new ShopItem();
						ShopItem.fromBytesAtts2(curItem, msg);
						curItem.durability = curItem.durMax;
						if (Define.isIntegralShop(GameWorld.shopID)) {
							curItem.integral = msg.getInt();
						} else if (Define.isArenaShop(GameWorld.shopID)) {
							curItem.arenaPoint = msg.getInt();
						} else if (Define.isSkyArenaShop(GameWorld.shopID)) {
							curItem.skyarenaPoint = msg.getInt();
						}
						curItem.status = msg.getByte();
						curItem.maxBuy = msg.getShort();
						curItem.allCount = msg.getShort();
						itemList.addElement(curItem);
					}
				} catch (Exception e) {
					// 读取出错时返回已读取的部分
				}
			}
		}
		return itemList;
	}
	
	/**
	 * Buys point-shop goods. Stackable goods ask for a count of at least 1, and the cost text is
	 * points times count, so 50 at count 3 shows 150, or silver for furnace shops. Result 2 only
	 * updates points and limits; result 0 adds a copy of the goods with the returned count.
	 */
	public static boolean doIntegralBuy(UIHandler uiHandler, ShopItem sitem) {
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (sitem == null) {
			return false;
		}
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		int count = 1;
		if (sitem.isStackable()) {
			GameForm gameForm = GameForm.createIntegralBuyForm();
			Message msgForm = GameForm.waitForGameForm(gameForm);
			if (msgForm == null) {
				return false;
			}
			count = msgForm.getInt();
		}
		if (count <= 0) {
			UIHandler.alertMessage("Số lượng vật phẩm không thể nhỏ hơn 1!");
			return false;
		}
		boolean isIntegral = Define.isIntegralShop(GameWorld.shopID);
		boolean isArena = Define.isArenaShop(GameWorld.shopID);
		boolean isSkyArena = Define.isSkyArenaShop(GameWorld.shopID);
		String info = "";
		if (isIntegral) {
			info = PowerString.makeColorString(Utilities.manageString(
					"Điểm Vinh Dự %U", new StringBuilder().append(
							sitem.integral * count).toString()),
					65280);
		} else if (isArena) {
			info = PowerString.makeColorString(Utilities.manageString(
					"Điểm thi đấu %U", new StringBuilder().append(
							sitem.arenaPoint * count).toString()),
					65280);
		} else if (isSkyArena) {
			info = PowerString
					.makeColorString(
							Utilities.manageString("Điểm khiêu chiến Thiên Không %U",
									new StringBuilder().append(
											sitem.skyarenaPoint * count)
											.toString()),
							65280);
		} else if (Define.isFurnaceShop(GameWorld.shopID)) {
			// A furnace's goods cost the item's own price in silver.
			info = PowerString.makeColorString("Bạc" + sitem.price * count, 0xc45712);
		}
		int askResult = UIHandler.waitForTwiceSureUI(
				"Đổi tích điểm",
				Utilities.manageString("Cần tiêu hao %U\n mi đồng ý cần đổi vật phẩm %U x %U không?",
						new String[] { info, sitem.getNameInfo(),
								new StringBuilder().append(count).toString() }),
				3);
		if (askResult == 20) {
			return false;
		}
		Message msg = MsgHandler.createIntegralBuy(GameWorld.shopID, sitem.id, count);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		byte result = msg.getByte();
		if (result < 0) {
			UIHandler.errorMessage(msg.getString());
		} else if (result == 2) {
			int scoreNum = msg.getInt();
			if (isIntegral) {
				myPlayer.integral = scoreNum;
			} else if (isArena) {
				myPlayer.arenaPoint = scoreNum;
			} else if (isSkyArena) {
				myPlayer.skyarenaPoint = scoreNum;
			}
			sitem.maxBuy = msg.getShort();
			sitem.allCount = msg.getShort();
			return true;
		} else if (result == 0) {
			msg.getInt();// buyID
			msg.getShort();// maxBuyCur
			int num = msg.getByte();
			int scoreNum = msg.getInt();
			if (isIntegral) {
				myPlayer.integral = scoreNum;
			} else if (isArena) {
				myPlayer.arenaPoint = scoreNum;
			} else if (isSkyArena) {
				myPlayer.skyarenaPoint = scoreNum;
			}
			Item curItem = sitem.clone_2();
			curItem.status = sitem.status;
			curItem.setExpireTime(curItem.ownTime);
			sitem.maxBuy = msg.getShort();// maxBuyMax
			sitem.allCount = msg.getShort();
			bag.addItem(curItem, (short) num);
			int id = sitem.id;
			if (uiHandler != null) {
				uiHandler.notifyLayerAction(151);
			}
			UIHandler.alertMessage("Tích điểm đổi vật phẩm thành công!");
			return true;
		}
		return false;
	}
	/**
	 * Teleports next to the partner using block data from the reply.
	 */
	public static void doPartnerFly() {
		Message msg = MsgHandler.createPartnerFly();
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			MsgHandler.processDataBlockFlagMsg(msg);
			GameCanvas.setWorldShowMsg(GameText.getText(15), "Dịch chuyển tới bên bạn đời thành công!");
		}
	}
	
	/**
	 * Shows marriage terms with the fee and a request entry (event 1) in window 29.
	 */
	public static void doPartnerApply() {
		UIHandler.closeAllUI();
		Vector menulistvec = new Vector();
		Vector eventlistvec = new Vector();
		Tool.addChoiceMenu(menulistvec, "Yêu cầu kết hôn ", eventlistvec, 1);
		Tool.addChoiceMenu(menulistvec, GameText.getText(4), eventlistvec, -1);
	    String info = Utilities.manageString("/c00FF00Yêu cầu kết hôn /p\n1.Tổ đội 2 người với đối tượng kết hôn có thể yêu cầu kết hôn.\n2. Hai bên kết hôn cần trên 35, và đều chưa kết hôn.\n3.Hai bên kêt hôn cần nộp: %U", getPartnerAddMoney());
	    String[] menuList = Tool.getStringArrayByVector(menulistvec);
	    UIHandler.createAreaMessageWin(info, menuList, eventlistvec, UIAction.getUIActionInstance(),(byte)29, null);
	}
	
	/**
	 * Proposes to the first team member of model type 3 after confirmation.
	 */
	public static void doPartnerAdd() {
		if(!SafeLock.doSafeLockVerify())
			return;
		if(myPlayer == null)
			return;
		if(!myPlayer.isPlayerTeam()) {
			UIHandler.alertMessage("Cần tổ đội 2 người với đối tượng kết hôn mới có thể yêu cầu kết hôn!");
			return;
		}
		if(myPlayer.getMembers() == null || myPlayer.getMembers().isEmpty())
			return;
		Model partner = null; 
		for(int i=0; i<myPlayer.getMembers().size(); i++) {
			Model m = (Model)myPlayer.getMembers().elementAt(i);
			if(m != null && m.getType() == 3) {
				partner = m;
				break;
			}
		}
		if(partner == null)
			return;
		int input = UIHandler.waitForTwiceSureUI(
				"Kết hôn",
				Utilities.manageString("Mi có đồng ý cùng /c00FF00%U/p kết thành phu thê?\n1.Phu thê đồng thời online, nhận được exp x /cFFFF001.1/p (Bao gồm exp nhiệm vụ).\n2.Giữa phu thê /cFFFF00dịch chuyển/p không cần đá dịch chuyển.\n3.Hai bên kết hôn cần giao: /cFFFF00%U/p.", new String[]{partner.getName(), getPartnerAddMoney()}) ,6);
		if(input == 20){
			return;
		}
		Message request  =MsgHandler.createPartnerAdd();
		if(MsgHandler.waitForRequest(request)) {
			UIHandler.alertMessage("Yêu cầu kết hôn thành công, hãy đợi đối phương trả lời!");
		}
	}
	
	/**
	 * Divorces after confirmation; a negative partnerId means no partner.
	 */
	public static void doPartnerDel() {
		if(!SafeLock.doSafeLockVerify())
			return;
		if(myPlayer == null) 
			return;
		if(myPlayer.partnerId < 0) {
			UIHandler.alertMessage("Mi chưa kết hôn!");
			return;
		}
		UIHandler.closeAllUI();
		int ret = UIHandler.waitForTwiceSureUI("Ly hôn", Utilities.manageString("Mi đồng ý hủy quan hệ phu thê với /c00FF00%U/p?\nSau khi hủy hôn nhân sẽ mất đi hiệu ứng : \n1.Phu thê đồng thời online sẽ nhận được exp x /cFFFF001.1/p (Gồm exp nhiệm vụ).\n2.Giữ phu thê /cFFFF00dịch chuyển/p không cần dùng đá dịch chuyển.", myPlayer.partnerName) , 6);
		if(ret == UIHandler.SURE_NO)
			return;
		Message request  =MsgHandler.createPartnerDel();
		if(MsgHandler.waitForRequest(request)) {
			UIHandler.alertMessage("Ly hôn thành công!");
		}
		
	}
	

	/**
	 * For the own player an expired VIP card cancels VIP; other players are judged by level only.
	 */
	public static boolean isVip(Player p){
		if(p != null && p.getVipLevel() >= 1){
			if(p == GameWorld.myPlayer && isVipOverDue(p)){
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * True when the card in slot 17 is missing or its expireTime is not in the future; no player
	 * or bag also counts as expired.
	 */
	public static boolean isVipOverDue(Player p){
		if(p != null && p.bag != null){
			Item vipCard = p.bag.getItem(17);
		
			if(vipCard == null || vipCard.expireTime - System.currentTimeMillis() <= 0)
				return true;
			return false;
		}
		return true;
	}
	
	/**
	 * Requires typing ok, ignoring case and surrounding spaces, so OK with spaces around it
	 * passes.
	 */
	public static boolean doChangeJobCheck(){
		boolean flag = false;
		if(!SafeLock.doSafeLockVerify())
			return false;
		
		String inputTip = "Hãy nhập ok xác nhận: ";
		GameForm form = GameForm.createInputForm(GameForm.TYPE_CHANGE_JOB, GameText.getText(15), inputTip, "", 6, TextField.ANY);
		form.append(" Cảnh báo: \n1.Sau khi chuyển phái nhân vật sẽ tự động tẩy điểm, tự động tẩy điểm không mất tiền.\n2.Sau khi chuyển phái sẽ hủy mọi kĩ năng nhân vật, mọi điểm sp kĩ năng sẽ được trả lại, nhưng tiền tiêu hao để học kĩ năng bao gồm Vàng, Kim Diệp, Đồng sẽ không được trả lại.\n 3.Túi, kho và các vật phẩm trang bị sẽ không có thay đổi.");
        Message msg = GameForm.waitForGameForm(form);
        if(msg != null){
            String input = msg.getString();
            if(input.trim().toLowerCase().equals("ok"))
            	flag = true;
        }
    	return flag;
	}
	
    /**
     * Type 2 refreshes the UIs and reopens the star preview without a request; otherwise the text
     * is built and, for type 1, window 49 opens when isFirst or 75 otherwise, with an upgrade
     * entry for upgrade items on the first view.
     */
    public static String doItemStarSelectMenu(UIHandler ui,Item item,
    		byte type,boolean isUpdate,boolean isFirst){
    	String info = "";
		if(item == null)
			return info;
		Player player = myPlayer;
		if(player == null)
			return info;
		PlayerBag bag = player.bag;
		if(bag == null)
			return info;
		

		if(type == 2 && !SafeLock.doSafeLockVerify())
			return info;

		else if( type == 2 ){
			UIHandler.updateWorldPlayerInfoUI();
			if(ui == null)
				return info;
			UIHandler parentUI = ui.getParent();
			if(parentUI != null) {
				parentUI.notifyLayerAction(50);
			}
	    	UIHandler equipUI = UIHandler.getUIByType(2);
	    	UIHandler.updateDataToPlayerEquipUI(equipUI, myPlayer, false);
	    	doItemStarMenu(ui,item,(byte)1,true,false);
	    	return info;
		}
		
		boolean isHasNextStarInfo = true;
		if(isHasNextStarInfo){
        	int starCristalNum = bag.getItemNumByID(40021);
    		if(isFirst)
    			info = item.getRewardDesc()+"\n"+item.getDesc(player);
    		else
    			info = doGetNextStarInfo(item,null,starCristalNum,type,false);

        	if(type == 1){
		    	Vector menulistvec = new Vector();     
		    	menulistvec.addElement(GameText.getText(4));
		    	menulistvec.addElement("Tăng sao (truyền thống)");
		    	if(isFirst &&  item.isUpgradeItem) {
		    		menulistvec.addElement("Tiến Giới Tăng Sao");
		    	}
		    	String[] menuList = Tool.getStringArrayByVector(menulistvec);
		    	if(isFirst)
			    	UIHandler.createAreaMessageWin(info, menuList,new Object[]{item,player},UIAction.getUIActionInstance(), (byte)49,ui);
		    	else
			    	UIHandler.createAreaMessageWin(info, menuList,new Object[]{item,player},UIAction.getUIActionInstance(), (byte)75,ui);
 	    	}
        }
    	return info;
    }
    
    /**
     * Star request 11506 with slot, id and type: 1 preview, 2 perform, 3 preview used by
     * doWorldItemBind. Error -10 offers the shop named in the reply and -7 closes window 49. A
     * performed star removes materials, rereads the item on success and reopens the preview;
     * previews read a has-next flag and build their text with doGetNextStarInfo.
     */
    public static String doItemStarMenu(UIHandler ui,Item item,byte type,boolean isUpdate,boolean isFirst){
    	String info = "";
		if(item == null)
			return info;
		Player player = myPlayer;
		if(player == null)
			return info;
		PlayerBag bag = player.bag;
		if(bag == null)
			return info;
		

		if(type == 2 && !SafeLock.doSafeLockVerify())
			return info;


    	
    	Message sendMsg = new Message(11506);
    	sendMsg.putShort(item.slotPos);
    	sendMsg.putInt(item.id);
    	sendMsg.putByte(type);
    	if(!MsgHandler.waitForRequest(sendMsg)) {
        	return info;
        }
    	Message recvMsg = MsgHandler.getReceiveMsg();
    	if(recvMsg == null){
    		return info;
    	}
        byte rs = recvMsg.getByte();
        if( rs < 0){
        	if( rs == -10){
        		String shopName = recvMsg.getString();
        		short shopID = recvMsg.getShort();
        		int res = UIHandler.waitForTwiceSureUI(GameText.getText(15),Utilities.manageString("%U\n vào tiệm mua không?" ,shopName), 3);
            	if(res == 10){
            		UIHandler.closeAllUI();
					doBrowseShop(shopID,null);
            	}
        	}else if(rs == -7){
        		UIHandler.closeUIByType(UIHandler.TYPE_AREA_MSG,49);
        		UIHandler.alertMessage(recvMsg.getString());
        	}else
        		UIHandler.alertMessage(recvMsg.getString());
        	return info;
        }
    	if(type == 2){
    		short itemsolotPos = recvMsg.getShort();
    		byte itemdelnum = recvMsg.getByte();
    		recvMsg.getInt();
    		if(itemdelnum > 0){
        		bag.removeBagItemByPos(itemsolotPos,itemdelnum);
    		}
    		String strsucceeinfo = "Trang bị /c00ff00 thăng sao thành công/p!\n";
    		boolean isStarSucce = recvMsg.getBoolean();
        	if(isStarSucce){
            	Item.fromBytes(item,recvMsg);
            	player.bag.setItem(item,item.slotPos);
        	}else
        		strsucceeinfo = "Trangbị /cff0000 thăng sao thất bại! \n"; 	
        	
		  	WorldMessage.delPromptMsg();
			WorldMessage.addPromptMsg(strsucceeinfo);
			
			UIHandler.updateWorldPlayerInfoUI();
			if(ui == null)
				return info;
			UIHandler parentUI = ui.getParent();
			if(parentUI != null) {
				parentUI.notifyLayerAction(50);
			}
	    	UIHandler equipUI = UIHandler.getUIByType(2);
	    	UIHandler.updateDataToPlayerEquipUI(equipUI, myPlayer, false);
	    	doItemStarMenu(ui,item,(byte)1,true,false);
	    	return info;
    	}else{
	    	boolean isHasNextStarInfo = recvMsg.getBoolean();
	    	if(isHasNextStarInfo){
	        	int starCristalNum = bag.getItemNumByID(40021);
	    		if(isFirst)
	    			info = item.getRewardDesc()+"\n"+item.getDesc(player);
	    		else
	    			info = doGetNextStarInfo(item,recvMsg,starCristalNum,type,false);

	        	if(type == 1){
			    	Vector menulistvec = new Vector();     
			    	menulistvec.addElement(GameText.getText(4));
			    	menulistvec.addElement("Tăng sao (truyền thống)");
			    	if(isFirst &&  item.isUpgradeItem) {
			    		menulistvec.addElement("Tiến Giới Tăng Sao");
			    	}
			    	String[] menuList = Tool.getStringArrayByVector(menulistvec);
			    	if(isFirst)
					UIHandler.createAreaMessageWin(info, menuList,new Object[]{item,player},UIAction.getUIActionInstance(), (byte)49,ui);
			    	else
			    	UIHandler.createAreaMessageWin(info, menuList,new Object[]{item,player},UIAction.getUIActionInstance(), (byte)75,ui);
		    	}
	    	}
        }
    	return info;
    }
    
    /**
     * Same flow for upgrade stars with request 11528 and window 74; the material count shown adds
     * the counts of ids 40026 and 40027.
     */
    public static String doItemUpgradeStarMenu(UIHandler ui,Item item,byte type,boolean isUpdate){
    	String info = "";
		if(item == null)
			return info;
		Player player = myPlayer;
		if(player == null)
			return info;
		PlayerBag bag = player.bag;
		if(bag == null)
			return info;
		
		if(type == 2 && !SafeLock.doSafeLockVerify())
			return info;
		
    	Message sendMsg = new Message(11528);
    	sendMsg.putShort(item.slotPos);
    	sendMsg.putInt(item.id);
    	sendMsg.putByte(type);
    	if(!MsgHandler.waitForRequest(sendMsg)) {
        	return info;
        }
    	Message recvMsg = MsgHandler.getReceiveMsg();
    	if(recvMsg == null){
    		return info;
    	}
        byte rs = recvMsg.getByte();
        if( rs < 0){
        	if( rs == -10){
        		String shopName = recvMsg.getString();
        		short shopID = recvMsg.getShort();
        		int res = UIHandler.waitForTwiceSureUI(GameText.getText(15),Utilities.manageString("%U\n vào tiệm mua không?" ,shopName), 3);
            	if(res == 10){
            		UIHandler.closeAllUI();
					doBrowseShop(shopID,null);
            	}
        	}else if(rs == -7){
        		UIHandler.closeUIByType(UIHandler.TYPE_AREA_MSG,74);
        		UIHandler.alertMessage(recvMsg.getString());
        	}else
        		UIHandler.alertMessage(recvMsg.getString());
        	return info;
        }
    	if(type == 2){
    		
    		short upgradeItemsolotPos = recvMsg.getShort();
    		byte upgradeItemdelnum = recvMsg.getByte();
    		recvMsg.getInt();
    		if(upgradeItemdelnum > 0){
        		bag.removeBagItemByPos(upgradeItemsolotPos,upgradeItemdelnum);
    		}
    		String strsucceeinfo = "Trang bị /c00ff00 Tiến Giới Tăng Sao thành công/p! \n";
    		boolean isStarSucce = recvMsg.getBoolean();
        	if(isStarSucce){
        		try{
        			Item.fromItemAscensionUpgradeStarInfo(item,recvMsg);
        		}catch (Exception e){ }
            	player.bag.setItem(item,item.slotPos);
        	}else
        		strsucceeinfo = "Trang bị /cff0000 Tiến Giới Tăng Sao thất bại! \n"; 	
        	
        	ui.close();
		  	WorldMessage.delPromptMsg();
			WorldMessage.addPromptMsg(strsucceeinfo);
			
			UIHandler.updateWorldPlayerInfoUI();
			UIHandler parentUI = ui.getParent();
			if(parentUI != null) {
				parentUI.notifyLayerAction(50);
			}
	    	UIHandler equipUI = UIHandler.getUIByType(2);
			UIHandler.updateDataToPlayerEquipUI(equipUI, myPlayer, false);
	    	doItemUpgradeStarMenu(ui,item,(byte)1,true);
	    	return info;
    	}else{
	    	boolean isHasNextStarInfo = recvMsg.getBoolean();
	    	if(isHasNextStarInfo){
	    		int truck = bag.getItemNumByID(40026);
	    		int part = bag.getItemNumByID(40027);
	    		
	    		info = doGetNextUpgradeStarInfo(item,recvMsg,truck + part,type);
	    		if(type == 1){
			    	Vector menulistvec = new Vector();     
			    	menulistvec.addElement(GameText.getText(4));
			    	if(item.isUpgradeItem) {
			    		menulistvec.addElement("Tiến Giới Tăng Sao");
			    	}
			    	String[] menuList = Tool.getStringArrayByVector(menulistvec);
			    	UIHandler.createAreaMessageWin(info, menuList,new Object[]{item,player},UIAction.getUIActionInstance(), (byte)74,ui);
		    	}
	    	}
        }
    	return info;
    }
    
    /**
     * Routes the first star menu to the normal or upgrade preview and closes it.
     */
    public static void doItemStarMenuSelect(UIHandler ui,Item item,String menuStr,Player player){
    	if(ui == null || item == null ||  player == null)
    		return;
    	if(menuStr.equals("Tăng sao (truyền thống)")){
    		doItemStarMenu(ui,item,(byte)1,true,false);
    		 ui.close();
    	}else if(menuStr.equals("Tiến Giới Tăng Sao")){
    		doItemUpgradeStarMenu(ui,item,(byte)1,true);
    		 ui.close();
    	}
    }
    
    /**
     * Performs a normal star upgrade from its preview.
     */
    public static void doItemStar(UIHandler ui,Item item,String menuStr,Player player){
    	if(ui == null || item == null ||  player == null)
    		return;
    	if(menuStr.equals("Tăng sao (truyền thống)")){
    		doItemStarMenu(ui,item,(byte)2,true,false);
    		ui.close();
    	}
    }
    
    /**
     * Performs an upgrade star from its preview.
     */
    public static void doItemUpgradeStarMenuSelect(UIHandler ui,Item item,String menuStr,Player player){
    	if(ui == null || item == null ||  player == null)
    		return;
    	if(menuStr.equals("Tiến Giới Tăng Sao")){
    		doItemUpgradeStarMenu(ui,item,(byte)2,true);
    	}
    }


	/**
	 * Builds the next-star preview from a reply laid out as: next star byte, success percent byte,
	 * three defence shorts, three power values, two bind values, a weapon flag with attack range,
	 * four upgrade powers, then upgrade ascension and star bytes. Lines appear only for non-zero
	 * next values on ascending powers; type 3 also writes star, defence and attack into the item,
	 * and the upgrade lines need isFirst.
	 */
	public static String doGetNextStarInfo(Item item,Message msg,int itemNum,byte type,boolean isFirst){
		if(msg==null)	return "";
		if(GameWorld.myPlayer==null)	return "";
		PlayerBag myPlayerBag = GameWorld.myPlayer.bag;
		if(myPlayerBag==null)	return "";
		item.getItemClass();
		int nextStar = -1,ascensionStarProbability = 0;
		short next_def_str = 0,next_def_agi = 0,next_def_mag = 0;
		short next_powerValue1 = 0, next_powerValue2 = 0, next_powerValue3 = 0;
		short next_bindPowerValue1 = 0, next_bindPowerValue2 = 0;
		StringBuffer sb = new StringBuffer();
		if(type==3)
			sb.append("Sau khi khóa");
		sb.append(item.getRewardDesc()+"\n");
		// values of the next star level, in message order
		nextStar = msg.getByte();
		ascensionStarProbability = msg.getByte();
		next_def_str = msg.getShort();
		next_def_agi = msg.getShort();
		next_def_mag = msg.getShort();
		next_powerValue1 = msg.getShort();
		next_powerValue2 = msg.getShort();
		next_powerValue3 = msg.getShort();
		next_bindPowerValue1 = msg.getShort();
		next_bindPowerValue2 = msg.getShort();
		if(type==1){
			sb.append(Utilities.manageString("Thăng sao: %U --> %U \n", new String[]{getStarInfo(item.star, item.ascensionStar),getStarInfo((byte)(nextStar),item.ascensionStar)}));
		}else if(type==3){
			sb.append("Tính chất thay đổi như sau: \n");
			sb.append(GameText.getText(212)+": "+getStarInfo((byte)(nextStar),item.ascensionStar)+"\n");
		}
		if(next_def_str != 0){
			sb.append(Utilities.manageString("Hộ giáp chém:  %U -> %U \n", 
				new String[]{String.valueOf(item.def_str),
					PowerString.makeColorString(String.valueOf(next_def_str), (getItemStarFontColor(item.def_str,next_def_str)))}));
		}
		if(next_def_agi != 0){
			sb.append(Utilities.manageString("Hộ giáp đâm:  %U -> %U \n", new String[]{
				String.valueOf(item.def_agi),
					PowerString.makeColorString(String.valueOf(next_def_agi), (getItemStarFontColor(item.def_agi,next_def_agi)))}));
		}
		if(next_def_mag != 0){
			sb.append(Utilities.manageString("Hộ giáp ma pháp:  %U -> %U \n", new String[]{
				String.valueOf(item.def_mag),
					PowerString.makeColorString(String.valueOf(next_def_mag), (getItemStarFontColor(item.def_mag,next_def_mag)))}));
		}
		if(next_powerValue1 != 0 && item.power1 != 0 && item.isAscension(item.power1)){
			short pv1 = Item.getpowerValueAdd(item.powerValue1, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.power1));
			sb.append(Utilities.manageString("Hiệu ứng 1:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power1, pv1),
					PowerString.makeColorString(Define.getPowerDesc(item.power1, next_powerValue1), (getItemStarFontColor(pv1,next_powerValue1)))}));
		}
		if(next_powerValue2 != 0 && item.power2 != 0 && item.isAscension(item.power2)){
			short pv2 = Item.getpowerValueAdd(item.powerValue2, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.power2));
			sb.append(Utilities.manageString("Hiệu ứng 2:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power2, pv2),
					PowerString.makeColorString(Define.getPowerDesc(item.power2, next_powerValue2), (getItemStarFontColor(pv2,next_powerValue2)))}));
		}
		if(next_powerValue3 != 0 && item.power3 != 0 && item.isAscension(item.power3)){
			short pv3 = Item.getpowerValueAdd(item.powerValue3, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.power3));
			sb.append(Utilities.manageString("Hiệu ứng 3:  %U -> %U \n", new String[] {
				Define.getPowerDesc(item.power3, pv3),
					PowerString.makeColorString(Define.getPowerDesc(item.power3, next_powerValue3), (getItemStarFontColor(pv3,next_powerValue3)))}));
		}
		if(next_bindPowerValue1 != 0 && item.bindPower1 != 0 && item.isAscension(item.bindPower1)){
			short bpv1 = Item.getpowerValueAdd(item.bindPowerValue1, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.bindPower1));
			sb.append(Utilities.manageString("Khóa hiệu ứng1:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.bindPower1, bpv1),
					PowerString.makeColorString(Define.getPowerDesc(item.bindPower1, next_bindPowerValue1), (getItemStarFontColor(bpv1,next_bindPowerValue1)))}));
		}
		if(next_bindPowerValue2 != 0 && item.bindPower2 != 0 && item.isAscension(item.bindPower2)){
			short bpv2 = Item.getpowerValueAdd(item.bindPowerValue2, item.ascensionStar, item.star, item.isBinded(), item.isAscension(item.bindPower2));
			sb.append(Utilities.manageString("Khóa hiệu ứng2:  %U -> %U \n", new String[]{
				Define.getPowerDesc(item.bindPower2, bpv2),
					PowerString.makeColorString(Define.getPowerDesc(item.bindPower2, next_bindPowerValue2), (getItemStarFontColor(bpv2,next_bindPowerValue2)))}));
		}
		if(type==3){
			item.star = (byte)nextStar;
			item.def_str =next_def_str;
			item.def_agi =next_def_agi;
			item.def_mag =next_def_mag;
		}
		boolean isweapon = msg.getBoolean();
		if(isweapon){
			short next_atkMin=0;
			short next_atkMax = 0;
			next_atkMin = msg.getShort();
			next_atkMax = msg.getShort();
			if(next_atkMax!=0){
				sb.append(Utilities.manageString("Tấn công:  %U -> %U \n", new String[]{
					item.atkMin + "~" + item.atkMax,
						PowerString.makeColorString(next_atkMin + "~" + next_atkMax, (getItemStarFontColor(item.atkMax, next_atkMax)))}));
			}
			if(type==3){
				item.atkMin = next_atkMin;
				item.atkMax = next_atkMax;
				myPlayerBag.setItem(item, item.slotPos);
				UIHandler uiHandler = UIHandler.getUIByType(2);
				UIHandler.updateDataToPlayerEquipUI(uiHandler, myPlayer, false);
			}
		}

		short next_powerValue4 = msg.getShort();
		short next_powerValue5 = msg.getShort();
		short next_powerValue6 = msg.getShort();
		short next_powerValue7 = msg.getShort();
		item.upgradeAscensionStar = msg.getByte();
		item.upgradeStar = msg.getByte();
		if(isFirst){
			int colorindex = 0x3FBCFF;
			byte upgradeNextStar = (byte)(item.upgradeStar + 1);
			if(type==1){
				sb.append(Utilities.manageString("Tiến Giới Tăng Sao: %U --> %U \n", new String[]{
				PowerString.makeColorString(getStarInfo(item.upgradeStar,item.upgradeAscensionStar), colorindex),
					PowerString.makeColorString(getStarInfo(upgradeNextStar,item.upgradeAscensionStar), colorindex)}));
			}else if(type==3){
				sb.append("Tính chất thay đổi như sau: \n");
				sb.append(GameText.getText(212)+": "+getStarInfo(item.upgradeStar,item.upgradeAscensionStar)+"\n");
			}
				if(next_powerValue4 != 0 && item.power4 != 0 && item.isAscension(item.power4)){
					short pv4 = Item.getpowerValueAdd(item.powerValue4, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power4));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 1: %U -> %U \n", new String[]{
						PowerString.makeColorString(Define.getPowerDesc(item.power4, pv4), colorindex),
							PowerString.makeColorString(Define.getPowerDesc(item.power4, next_powerValue4), (getItemStarFontColor(pv4,next_powerValue4)))}));
				}
				if(next_powerValue5 != 0 && item.power5 != 0 && item.isAscension(item.power5)){
					short pv5 = Item.getpowerValueAdd(item.powerValue5, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power5));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 2: %U -> %U \n", new String[]{
						PowerString.makeColorString(Define.getPowerDesc(item.power5, pv5), colorindex),
							PowerString.makeColorString(Define.getPowerDesc(item.power5, next_powerValue5), (getItemStarFontColor(pv5,next_powerValue5)))}));
				}
				if(next_powerValue6 != 0 && item.power6 != 0 && item.isAscension(item.power6)){
					short pv6 = Item.getpowerValueAdd(item.powerValue6, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power6));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 3: %U -> %U \n", new String[]{
						Define.getPowerDesc(item.power6, pv6),
							PowerString.makeColorString(Define.getPowerDesc(item.power6, next_powerValue6), (getItemStarFontColor(pv6,next_powerValue6)))}));
				}
				if(next_powerValue7 != 0 && item.power7 != 0 && item.isAscension(item.power7)){
					short pv7 = Item.getpowerValueAdd(item.powerValue7, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power7));
					sb.append(Utilities.manageString("Hiệu quả Tiến Giới 4: %U -> %U \n", new String[]{
						Define.getPowerDesc(item.power7, pv7),
							PowerString.makeColorString(Define.getPowerDesc(item.power7, next_powerValue7), (getItemStarFontColor(pv7,next_powerValue7)))}));
				}
		}
		if(type==1){
			sb.append(Utilities.manageString("\nVé Thăng Sao còn dư:  /cFFFF00%U/p  \n", 
					String.valueOf(itemNum)));
			sb.append(Utilities.manageString("Tỉ lệ thành công /cFFFF00%U%/p, thăng sao thất bại không ảnh hưởng tới thuộc tính hiện tại.", 
					String.valueOf(ascensionStarProbability)));
		}
		return sb.toString();
	}
	
	
	/**
	 * Same reply layout as doGetNextStarInfo, skipping the star part and showing the upgrade
	 * powers; type 3 writes them into the item.
	 */
	public static String doGetNextUpgradeStarInfo(Item item,Message msg,int itemNum,byte type){
		if(item==null||msg==null)	return "";
		if(GameWorld.myPlayer==null)	return "";
		PlayerBag myPlayerBag = GameWorld.myPlayer.bag;
		if(myPlayerBag==null)	return "";
		item.getItemClass();
		int ascensionStarProbability = 0;
		
		StringBuffer sb = new StringBuffer();
		
		if(type==3)
			sb.append("Sau khi khóa");
		sb.append(item.getRewardDesc()+"\n");
		
		// star values, skipped here
		msg.getByte();
		ascensionStarProbability = msg.getByte();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		msg.getShort();
		boolean isweapon = msg.getBoolean();
		if(isweapon){
			short next_atkMin = msg.getShort();
			short next_atkMax = msg.getShort();
			if(next_atkMax!=0){
				sb.append(Utilities.manageString("Tấn công:  %U -> %U \n", 
						new String[]{item.atkMin + "~" + item.atkMax,
								PowerString.makeColorString(next_atkMin + "~" + next_atkMax, (getItemStarFontColor(item.atkMax, next_atkMax)))}));
			}
			if(type==3){
				item.atkMin = next_atkMin;
				item.atkMax = next_atkMax;
				myPlayerBag.setItem(item, item.slotPos);
				UIHandler uiHandler = UIHandler.getUIByType(2);
				UIHandler.updateDataToPlayerEquipUI(uiHandler, myPlayer, false);
			}
		}
		short next_powerValue4 = msg.getShort();
		short next_powerValue5 = msg.getShort();
		short next_powerValue6 = msg.getShort();
		short next_powerValue7 = msg.getShort();
		item.upgradeAscensionStar = msg.getByte();
		item.upgradeStar = msg.getByte();
		Tool.debug("iiitem.powerValue4="+item.powerValue4+",item.powerValue5="+item.powerValue5+",item.powerValue6="+item.powerValue6+",item.powerValue7="+item.powerValue7);
		if(type==3){
			item.powerValue4 = next_powerValue4;
			item.powerValue5 = next_powerValue5;
			item.powerValue6 = next_powerValue6;
			item.powerValue7 = next_powerValue7;
		}
		byte upgradeNextStar = (byte)(item.upgradeStar + 1);
		if(type==1){
			int colorindex = 0x3FBCFF;
			sb.append(Utilities.manageString("Tiến Giới Tăng Sao: %U --> %U \n", new String[]{
					PowerString.makeColorString(String.valueOf(getStarInfo(item.upgradeStar, item.upgradeAscensionStar)), colorindex),
					PowerString.makeColorString(String.valueOf(getStarInfo(upgradeNextStar, item.upgradeAscensionStar)), colorindex)}));
		}else if(type==3){
			sb.append("Tính chất thay đổi như sau: \n");
			sb.append(GameText.getText(212)+": "+getStarInfo(item.upgradeStar,item.upgradeAscensionStar)+"\n");
		}
		if(next_powerValue4 != 0 && item.power4 != 0 && item.isAscension(item.power4)){
			short pv4 = Item.getpowerValueAdd(item.powerValue4, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power4));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 1: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power4, pv4),
					PowerString.makeColorString(Define.getPowerDesc(item.power4, next_powerValue4), (getItemStarFontColor(pv4,next_powerValue4)))}));
		}
		if(next_powerValue5 != 0 && item.power5 != 0 && item.isAscension(item.power5)){
			short pv5 = Item.getpowerValueAdd(item.powerValue5, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power5));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 2: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power5, pv5),
					PowerString.makeColorString(Define.getPowerDesc(item.power5, next_powerValue5), (getItemStarFontColor(pv5,next_powerValue5)))}));
		}
		if(next_powerValue6 != 0 && item.power6 != 0 && item.isAscension(item.power6)){
			short pv6 = Item.getpowerValueAdd(item.powerValue6, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power6));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 3: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power6, pv6),
					PowerString.makeColorString(Define.getPowerDesc(item.power6, next_powerValue6), (getItemStarFontColor(pv6,next_powerValue6)))}));
		}
		if(next_powerValue7 != 0 && item.power7 != 0 && item.isAscension(item.power7)){
			short pv7 = Item.getpowerValueAdd(item.powerValue7, item.upgradeAscensionStar, item.upgradeStar, item.isBinded(), item.isAscension(item.power7));
			sb.append(Utilities.manageString("Hiệu quả Tiến Giới 4: %U -> %U \n", new String[]{
				Define.getPowerDesc(item.power7, pv7),
					PowerString.makeColorString(Define.getPowerDesc(item.power7, next_powerValue7), (getItemStarFontColor(pv7,next_powerValue7)))}));
		}
		if(type==1){
			sb.append(Utilities.manageString("\nSố Cuộng Tiến Giới Tăng Sao còn: /cFFFF00%U/p cái \n", String.valueOf(itemNum)));
			sb.append(Utilities.manageString("Tỉ lệ thành công /cFFFF00%U%/p, thăng sao thất bại không ảnh hưởng tới thuộc tính hiện tại.", String.valueOf(ascensionStarProbability)));
		}
		return sb.toString();
	}
	
	
	/**
	 * Star text: no ascension gives a fixed text, 0 a hollow star, 1 to 5 filled stars, more a
	 * star with a count (7 gives ★×7); a negative count gives empty text.
	 */
	public static String getStarInfo(byte starNum, byte ascensionStar){
		String strInfo = "";
		if(ascensionStar <= 0)
			return "Không";
		if(starNum < 0)
			return strInfo;
		switch(starNum){
		case 0: strInfo = "\u2606";break;
		case 1: strInfo = "\u2605";break;
		case 2: strInfo = "\u2605\u2605";break;
		case 3: strInfo = "\u2605\u2605\u2605";break;
		case 4: strInfo = "\u2605\u2605\u2605\u2605";break;
		case 5: strInfo = "\u2605\u2605\u2605\u2605\u2605";break;
		default: strInfo = "\u2605\u00d7" + (int) starNum;
		}
		return strInfo;
	}

	/**
	 * Same for upgrade stars, coloured 0x3FBCFF and empty without ascension.
	 */
	public static String getUpgradeStarInfo(byte upgradeStarNum, byte upgradeAscensionStar){
		String strUpgradeInfo = "";
		if(upgradeAscensionStar <= 0)
			return "";
		if(upgradeStarNum < 0)
			return strUpgradeInfo;
		switch(upgradeStarNum){
		case 0: strUpgradeInfo = "\u2606";break;
		case 1: strUpgradeInfo = "\u2605";break;
		case 2: strUpgradeInfo = "\u2605\u2605";break;
		case 3: strUpgradeInfo = "\u2605\u2605\u2605";break;
		case 4: strUpgradeInfo = "\u2605\u2605\u2605\u2605";break;
		case 5: strUpgradeInfo = "\u2605\u2605\u2605\u2605\u2605";break;
		default: strUpgradeInfo = "\u2605x" + (int) upgradeStarNum;
		}
		int colorindex = 0x3FBCFF;
		strUpgradeInfo = PowerString.makeColorString(strUpgradeInfo, colorindex);
		return strUpgradeInfo;
	}
	
	/**
	 * Green 0x00FF00 when the value rises, red 0xFF0000 when it falls, 0xFADA89 when equal: (10,
	 * 12) gives green.
	 */
	public static int getItemStarFontColor(int nowNum,int nextNum){
		int colorindex = 0xFADA89;
		if(nowNum > nextNum)
			colorindex = 0xFF0000;
		else if(nowNum < nextNum)
			colorindex = 0x00FF00;
		return colorindex;
	}

	/**
	 * Asks about a login reward in a confirm window tagged with subtype 7, with status flag 512
	 * cleared.
	 */
	public static void doLoginRewardAsk(String strInfo) {
		UIHandler uiHandler = UIHandler.createTwiceSureUI(GameText.getText(15), strInfo, GameText.getText(23), GameText.getText(4),6);
		uiHandler.setSubType((short)7);
		uiHandler.setStatusFlag(false, 512);
	}


	

	public static boolean isShowSrpiteGuide() {
		if(myPlayer != null) {
			if(!myPlayer.isSettingBit(Define.SETTING_SPRITE_GUIDE) && SpriteGuide.isSpriteGuideReach()) return true;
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
	 * Level 0 or below gives 0, 1 to 5 gives 1, higher gives 2, so level 8 gives 2.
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
	 * Rebuilds the player from an auto-equip reply in order: items, skills, set data, auto-equip
	 * skills and three icons; a missing bag is created, an existing one emptied first.
	 */
	public static void doAutoEquipUpdatedata(Message msg) {
		if(msg != null) {
			Player player = myPlayer;
			if(player == null) return;
			PlayerBag playerbag = player.bag;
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
		// True when bag slot 17 holds an item.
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
	 * Image check for login (1), register (2) or tourist (3). Back returns to last-login, stage 5
	 * or the tourist UI; refresh repeats stage 11, registration or tourist creation; a submitted
	 * text is stored in strImgCheck, strImgCreate or strImgAutoCheck and that step retried.
	 */
	public static void doImgCheckLogin(byte[] imgbyte,byte type) {
		GameForm form = GameForm.createImgCheckLoginForm(imgbyte,type);
		Message inputMsg = GameForm.waitForGameForm(form);
		if(inputMsg == null) {
			if(form.isStatus(GameForm.STATUS_IS_BACK)) {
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
			}else if(form.isStatus(GameForm.STATUS_IS_REFLASH)){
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
	
	/**
	 * Claims a reward and shows the items added.
	 */
	public static void doGetWardItem() {
		Message msg = new Message(12029);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null) {
				UIHandler.alertMessage(MsgHandler.processAddItemMsg(msg, 2));
			}
		}
	}
	
	/**
	 * A tourist at exactly level 5 in stage 20 gets the edit prompt instead of the info UI.
	 */
	public static void doWorldTouristFiveLevel() {
		if(GameCanvas.gStage == 20) {
			Player player = myPlayer;
			if(player != null && player.isTourist() && player.getLevel() == 5){
				doModifyTourist(true, false);
				return;
			}
		}
		UIHandler.createWorldPlayerInfoUI(myPlayer,-1);
	}
	
	/**
	 * Claims the reward for npcid.
	 */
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
	
	/**
	 * Asks which registration form to show (5015 with CP_ID and VERSION): an id-card flag with
	 * name and id text and an invite flag with its text choose one of four forms, each bound to
	 * uiHandler.
	 */
	public static void doRegisterFormControl(UIHandler uiHandler) {
		
		if(!MsgHandler.openLoginServer()) {
			UIHandler.alertMessage("Kết nối thất bại, hãy thử lại!");
		}else{
			Message msg = new Message(5015);
			msg.putInt(CP_ID);
			msg.putInt(VERSION);
			if(MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if(msg != null) {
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
	
	
	/**
	 * Fetches a link; a negative result means the string is an error text, otherwise it is opened
	 * with Tool.platformRequest.
	 */
	public static void doTradePlatSSOLink() {
		Message msg = new Message(16017);
		if(MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg != null) {
				byte rs = msg.getByte();
				String strUrl = msg.getString();
				if(rs < 0) {
					UIHandler.alertMessage(strUrl);
				}else {
					Tool.platformRequest(strUrl);
				}
			}
		}
	}
	
	
	/**
	 * Sends the same request without reading a reply.
	 */
	public static void doTradePlatSSOReq() {
		Message msg = new Message(16017);
		MsgHandler.waitForRequest(msg);
	}
	
	/**
	 * True for a player of level 8 or below until the hint has been shown.
	 */
	public static boolean doOpenSkillAlert() {
		return myPlayer != null && myPlayer.getLevel() <= OPEN_SKILLSHOP_ALERT_LEVEL && OPEN_SKILLSHOP_ALERT_FIRST;
	}
	
	
	/**
	 * Uses the pet egg at slotPos and then opens menu 11232.
	 */
	public static void doTaskGetPet(short slotPos) {
		Player player = myPlayer;
		if(player != null) {
			PlayerBag playerbag = player.bag;
			if(playerbag != null) {
				Item item = playerbag.getItem(slotPos);
				if(item != null && item.power1 == Define.POWER_PET_EGG) {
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
	
	
	/**
	 * Reads all three amounts before checking the player, so the message position advances either
	 * way.
	 */
	public static void updatePlayerMoney(Message msg){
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
	
	/**
	 * Block data comes before the result byte; success loads the auto-move data and closes the
	 * UIs.
	 */
	public static void doAutoMove(Message msg) {
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer == null) return;
		MsgHandler.processDataBlockFlagMsg(msg);
		byte rs = msg.getByte();
		if(rs < 0) {
			UIHandler.alertMessage(msg.getString());
		}else{
			myPlayer.fromBytesByAutoMove(msg);
			UIHandler.closeAllUI();
		}
	}
	
	/**
	 * Feature switch: a type short and an open flag, both read before the player check. Closing a
	 * feature closes its window; closing the lottery also clears it and queues stage 20.
	 */
	public static void doGetIsOpen(Message msg) {
		short type = msg.getShort();
		boolean isOpen = msg.getBoolean();
		Player player = myPlayer;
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
		// Opens a chest with a high key: closes popup 4, sends 12039 and, on success, removes the
		// chest stack and one key, adds the rewards and refreshes the bag windows.
		Player player = myPlayer;
		if(player != null) {
			PlayerBag pb = player.bag;
			if(pb != null) {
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
		// Runs identify with the high key on the item at the slot, with UI 2 as parent and area
		// window 17 for the result.
		Player player = myPlayer;
		if(player != null) {
			PlayerBag pb = player.bag;
			if(pb != null) {
				Item item = pb.getItem(itemslotpos);
				if(item != null) {
					UIHandler xmlUI = UIHandler.getUIByType(2);
					UIHandler xmlUIInfo = UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 17);
					UIHandler xmlpop = UIHandler.getUIByType(4);
					if(xmlpop != null) {
						xmlpop.close(); //close pop confirm for use high key
					}
					doWorldIdentifyItemAction(xmlUI, player,item, xmlUIInfo, true);
				}
			}
		}
	}
	
	/**
	 * Reports the first start: 5017 with CP_ID, state 2, phone status and device id, sent without
	 * waiting, then marked as reported and saved.
	 */
	public static void doPushFirstInstance() {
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
    		MsgHandler.sendRequest(sysmsg);
    		GameStore.isFirstStartReported = true;
    		GameStore.saveSystem();
		}
	}
	
	public static void doCmccBindAccount() {
	}
}
