/*
 * Runs the sprite guide dialog, which shows a menu built from a server reply and acts on the entry
 * the player picks. doSpriteGuide sends message 11077 carrying a request type byte and the current
 * guide type, then blocks for the reply. It parses the reply into the fields of a SpriteGuide
 * instance and either opens a new mission-style UI or refreshes the one it was given. doMenuButton
 * later receives a menu event code with that same instance and reads the stored fields to open the
 * matching screen. It often anchors a hint bubble with doPaintSpriteGuide, which sets status flag
 * 16384; clearSriteGuide checks that flag and resets it. The face mapping in HELPER_PHIZ and the
 * lazily loaded spriteGuideImage are static, so they are shared by every instance.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 *  精灵指南
 */
public class SpriteGuide {
        /** 成就章节 */
        public byte chapterId;
        /**
         * Section id read together with chapterId, but only from a GUIDE_MILESTONE reply;
         * doMenuButton passes only chapterId on to Milestone.
         */
        public short partId;
        
        /**
         * Guide type codes arrive as the first payload byte of a type-2 reply. Each code decides
         * which extra fields follow in the reply, and the same codes come back into doMenuButton
         * as menu event codes.
         */
        public static final byte GUIDE_REPAIR_EQUIP = 1; //修复装备
        public static final byte GUIDE_BAG_EQUIP = 2; //包裹装备
        public static final byte GUIDE_AUTO_ACTIVE = 3; //自动技能
        public static final byte GUIDE_ADDATTRIBUTE = 4; //增加属性
        public static final byte GUIDE_PET_DIE = 5; // 我的宠物挂了
        public static final byte GUIDE_TASK_PROCEED = 6; // 任务进程
        public static final byte GUIDE_TASK_ACCEPT = 7; //任务未接受
        public static final byte GUIDE_LEARN_SKILL = 8; //技能升级

        /**
         * Codes 4, 9, 10 and 12 carry no extra payload in the reply switch, so parsing goes
         * straight on to the shared content string for them.
         */
        public static final byte GUIDE_MAIL = 9; //邮件处理
        public static final byte GUIDE_COUNTRY_LIST=10; //我的国家的功能
        public static final byte GUIDE_PET_EVOLVE=11;//宠物进化
        public static final byte GUIDE_VITALITY=12;//精力不够
        public static final byte GUIDE_MILESTONE=13;//成就
        
        public byte type;
        /** 当前指南类型 */
        public byte guidetype;
        /** 是否显示当前指南选项 */
        public boolean hasguidetype;
        /** 宠物进化*/
        public PetEvolve petEvolve;
        /** 是否有攻略 */
        public boolean hasStrategy;
        /** 修复装备的物品位置 */
        public int repairitemslotpos;
        /** 装备的物品位置 */
        public int equipslotpos;
        /** 精灵表情 */
        public byte facetype;
        /** 技能学习的地图和NPC */
        public int skillmapid;
        /**
         * skillmapid and skillnpcid come from a GUIDE_LEARN_SKILL reply. A map id of 0 sends the
         * player to the country screen, a positive id starts auto-move toward the NPC, and a
         * negative id leads to no action before the dialog closes.
         */
        public int skillnpcid;
        /**
         * acceptmapid and acceptnpcid follow the same 0 / positive / negative rule as the skill
         * pair, filled from a GUIDE_TASK_ACCEPT reply.
         */
        public int acceptmapid;
        public int acceptnpcid;
        /**
         * Read from a GUIDE_TASK_ACCEPT reply ahead of the map and NPC ids, so it must stay first
         * to keep the stream aligned.
         */
        public short acceptmissionID;
        /**
         * Minimum player level for the guide. isSpriteGuideReach compares with "<", so level 2 is
         * refused and level 3 is allowed.
         */
        public static final byte SPRITE_GUIDE_SHOW_LEVEL = 3;
        //服务器指令码
        public static final byte SPRITE_GUIDE_TYPE2 = 2;
        public static final byte SPRITE_GUIDE_TYPE3 = 3;
        
        /**
         * Image set id that forms the resource path "/common/209.png".
         */
        public static final short IMG_SET_SPRITEGUIDE =209;//精灵指南图片
        /**
         * Loaded on first use inside doSpriteGuide and then reused by every instance, because the
         * field is static.
         */
        public static Image spriteGuideImage;
        /**
         * Mission id from a GUIDE_TASK_PROCEED reply; doMenuButton looks it up in the player's
         * missions.
         */
        public short missionID; //任务进程中的任务Id
        /**
         * Holds InfoData entries from a type-3 reply. It is replaced by a new Vector on each
         * type-3 request, so it is empty rather than null when the count is 0.
         */
        public Vector strategyList;
        /**
         * Count sent by the server before the strategy entries. doMenuButton opens the list only
         * when it is above 0 and opens the single entry directly when it equals 1.
         */
        public int strategysize;
        
        /**
         * serviceEmailNum is shown as the second element of the customer-service menu entry.
         * serviceEmailSumNum above 0 makes that entry open the mail list instead of composing a
         * new message.
         */
        public int serviceEmailNum=0;
        public int serviceEmailSumNum=0;
        
        /**
         * Menu-only event codes, kept above the byte range of guide types so that one int event in
         * doMenuButton can carry either kind. GUIDE_QQ_DIAMOND is matched there as the literal
         * 1004.
         */
        public static final int GUIDE_SEE_OTHER  = 1000;
        public static final int GUIDE_STRATEGY   = 1001;
        public static final int GUIDE_SERVICE_EMAIL = 1002;
        public static final int GUIDE_CHAT_UP= 1003;
        public static final int GUIDE_QQ_DIAMOND = 1004;

        
        /**
         * Requests guide data of the given type and applies it to spriteguide (a new instance if
         * null). For type 2 it then builds the menu and shows it, reusing uiHandler when one is
         * given. Type 3 only fills the strategy fields, leaving display to the caller.
         */
        public static void doSpriteGuide(byte type,UIHandler uiHandler,SpriteGuide spriteguide) {
                Player player = GameWorld.myPlayer;
                if (player == null)
                        return;
                // Below the level gate no request is sent; an open dialog is closed and the world
                // icon marker is refreshed.
                if (!isSpriteGuideReach()) {
                    if (uiHandler != null) {
                            uiHandler.close();
                    }
                    //主界面刷新
                    // 清空精灵指南红点状态
                    UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
                    player = null;
                    return;
                }

                // The current guide type is sent back to the server. It is 0 when no instance is
                // passed, so "see other" from an open dialog asks relative to the guide already
                // shown.
                byte guideType = 0;
                if (spriteguide != null) {
                        guideType = spriteguide.guidetype;
                }

                // Creating the instance here means the parsed fields always have somewhere to go,
                // and the menu UI always gets a non-null instance to carry.
                if (spriteguide == null) {
                        spriteguide = new SpriteGuide();
                }

                if (uiHandler != null) {
                        uiHandler.getUIObject();
                }

                Message msg = new Message(11077);
                msg.putByte(type);
                msg.putByte(guideType);
                
                // The reply is read only when waitForRequest returns true. Otherwise nothing is
                // parsed and the instance keeps its earlier field values.
                if (MsgHandler.waitForRequest(msg)) {
                        msg = MsgHandler.getReceiveMsg();

                        if (msg != null) {
                                byte rs = msg.getByte();
                                // A negative result byte is followed by an error string, which is
                                // alerted, and the dialog is closed.
                                if (rs < 0) {
                                        String str = msg.getString();
                                        UIHandler.alertMessage(str);
                                        if (uiHandler != null) {
                                                uiHandler.close();
                                        }
                                } else {
                                        if (type == SpriteGuide.SPRITE_GUIDE_TYPE2) {
                                                // 精灵指南首页信息
                                                byte nowtype = msg.getByte();
                                                // 编号
                                                spriteguide.guidetype = nowtype;
                                                // Reads the type-specific payload. The read order
                                                // must match the server exactly, or every later
                                                // field shifts. Fields for other types are not
                                                // cleared, so they keep values from earlier replies.
                                                switch (nowtype) {
                                                case GUIDE_REPAIR_EQUIP: //修复装备
                                                        //背包物品位置
                                                		spriteguide.repairitemslotpos = msg.getInt();
                                                        break;
                                                case GUIDE_BAG_EQUIP: // 包裹装备
                                                	  spriteguide.equipslotpos =  msg.getInt();
                                                    break;
                                                // AUTO_ACTIVE and PET_DIE each carry one int that is
                                                // read and dropped, only to keep the stream aligned.
                                                case GUIDE_AUTO_ACTIVE:
                                                        msg.getInt();
                                                    break;
                                                case GUIDE_PET_DIE: // 我的宠物挂了
                                                        msg.getInt();
                                                    break;
                                                case GUIDE_TASK_PROCEED: // 任务进程
                                                         spriteguide.missionID = msg.getShort(); //任务编号
                                                    break;
                                                case GUIDE_TASK_ACCEPT : // 任务未接
                                                         spriteguide.acceptmissionID = msg.getShort(); //任务编号
                                                         spriteguide.acceptmapid = msg.getInt();
                                                		 spriteguide.acceptnpcid = msg.getInt();
															
                                                    break;
                                                case GUIDE_LEARN_SKILL: //技能升级
                                                	 spriteguide.skillmapid = msg.getInt();
                                                     spriteguide.skillnpcid = msg.getInt();
                                                    break;
                                                case GUIDE_PET_EVOLVE: // 我的宠物进化
                                                	// Evolution data is parsed by PetEvolve from the
                                                	// same message and stored for the GUIDE_PET_EVOLVE
                                                	// menu action.
                                                	spriteguide.petEvolve=PetEvolve.doGetPetEvolveData(msg,false);
                                                        break;
                                                case GUIDE_MILESTONE: // 成就
                                                    spriteguide.chapterId = msg.getByte(); //章Id
                                                    spriteguide.partId = msg.getShort(); //节Id
                                                break;
                                                }
                                                //content
                                                String strContent = msg.getString();
                                                //title
                                                String strTitle = msg.getString();
                                                //guidetype
                                                spriteguide.hasguidetype = msg
                                                                .getBoolean();
                                                //精灵指南的攻略
                                                spriteguide.hasStrategy = msg
                                                                .getBoolean();
                                                
                                                spriteguide.serviceEmailNum=msg.getInt();
                                                spriteguide.serviceEmailSumNum=msg.getInt();

                                                spriteguide.facetype = msg.getByte();//精灵表情
                                                // Sets the static HELPER_PHIZ from the face byte, so
                                                // the value is shared across every guide shown
                                                // afterwards.
                                                doSetHelperPhiz(spriteguide.facetype);


                                                // Two parallel vectors: the Object[] at index i in
                                                // choiceMenuList is the label (plus an optional
                                                // count), and the Integer at the same index in
                                                // choiceMenuObjList is the event code later given to
                                                // doMenuButton. Both must be appended together.
                                                Vector choiceMenuList = new Vector();
                                                Vector choiceMenuObjList = new Vector();
                                                
                                                
                                                // With a current guide, two entries come first. For
                                                // guide type 6 the menu starts as [title→6,
                                                // see-other→1000], so choosing the title runs that
                                                // guide's own action.
                                                if (spriteguide.hasguidetype) {
                                                                
                                                                Object[] object = new Object[1];
                                                                choiceMenuList.addElement(object);
                                                                object[0] = strTitle;
                                                                choiceMenuObjList.addElement(Integer.valueOf(spriteguide.guidetype));
                                                                
                                                                object = new Object[1];
                                                                choiceMenuList.addElement(object);
                                                                object[0] = "Xem c\u00f3 vi\u1ec7c g\u00ec";
                                                                choiceMenuObjList.addElement(Integer.valueOf(GUIDE_SEE_OTHER));
                                                }
                                               
                                                // Adds the strategy entry (1001) only when the
                                                // server says strategies exist.
                                                if (spriteguide.hasStrategy) {
                                                             
                                                        Object[] object = new Object[1];
                                                        choiceMenuList.addElement(object);
                                                        object[0] = "Mi c\u00f3 ki\u1ebfn ngh\u1ecb g\u00ec kh\u00f4ng?";
                                                        choiceMenuObjList.addElement(Integer.valueOf(GUIDE_STRATEGY));
                                                }
                                                
                                                // The customer-service entry is always added, so the
                                                // menu is never empty. Its two-element array carries
                                                // serviceEmailNum beside the label. At most five
                                                // entries result: title, see-other, strategy,
                                                // service and chat.
                                                Object[] object = new Object[2];
                                                choiceMenuList.addElement(object);
                                                object[0] = "Li\u00ean h\u1ec7 CS";
                                                object[1] = Integer.valueOf(spriteguide.serviceEmailNum);
                                                choiceMenuObjList.addElement(Integer.valueOf(GUIDE_SERVICE_EMAIL));
                                                
                                                // 聊天开关
                                                if(Tool.isBit(256, GameWorld.loginSetting)) {
                                                	String strchatup="Tr\u00f2 chuy\u1ec7n";
                                                	if (GameWorld.isShowSrpiteGuideGlint()) {
    	                                                strchatup+=" (Tin m\u1edbi)";
	                                                }
                                                	object = new Object[1];
                                                    choiceMenuList.addElement(object);
                                                    object[0] = strchatup;
                                                    choiceMenuObjList.addElement(Integer.valueOf(GUIDE_CHAT_UP));
                                                }

                                                // The instance is attached to the UIObject handed to
                                                // the created mission UI, so the same parsed fields
                                                // are available when a menu entry is chosen.
                                                UIObject uiObj = new UIObject(null);
                                                uiObj.setSpriteguide(spriteguide);

                                                if(spriteGuideImage==null)spriteGuideImage=Utilities.readPNGFile("/common/" + IMG_SET_SPRITEGUIDE + ".png");
                                                
                                                // With no handler a new mission UI is created with
                                                // style byte 15. Otherwise the existing UI's data is
                                                // replaced and it is shown again, which is how "see
                                                // other" refreshes in place.
                                                if (uiHandler == null) {
                                                        UIHandler
                                                                        .createMissionUI(
                                                                                        "Tr\u1ee3 Gi\u00fap",
                                                                                        strContent,
                                                                                        choiceMenuList,
                                                                                        choiceMenuObjList,
                                                                                        null,
                                                                                        (byte) 15,uiObj);
                                                } else {
                                                        UIHandler
                                                                        .updateDataToMissionUI(
                                                                                        uiHandler,
                                                                                        "Tr\u1ee3 Gi\u00fap",
                                                                                        strContent,
                                                                                        choiceMenuList,
                                                                                        choiceMenuObjList);
                                                        uiHandler.show();
                                                }
                                        }else if (type == SpriteGuide.SPRITE_GUIDE_TYPE3) {
                                                spriteguide.strategysize = msg
                                                                .getInt();
                                                spriteguide.strategyList = new Vector();
                                                if (spriteguide.strategysize > 0) {
                                                        for (int i = 0; i < spriteguide.strategysize; i++) {
                                                                InfoData object = InfoData
                                                                                .fromBytes(msg);
                                                                spriteguide.strategyList
                                                                                .addElement(object);
                                                        }
                                                }

                                        }
                                }
                        }

                }
                msg = null;
                
        }
        
        /**
         * Carries out the menu action for eventtype using fields stored by the last doSpriteGuide
         * reply. It returns false when the handler, instance, player or bag is missing, or when
         * the bag slot widget holds no Item. Otherwise it returns true, including for unhandled
         * codes, which leave the dialog open.
         */
        public static boolean doMenuButton(UIHandler uiHandler,SpriteGuide spriteguide,int eventtype) {      
                if (uiHandler == null || spriteguide ==null) {
                        return false;
                }
                Player player = GameWorld.myPlayer;
                if (player == null) {
                        return false;
                }

                PlayerBag bag = player.bag;
                if (bag == null) {
                		return false;
                }

                switch (eventtype) {
                // Requests the next guide through the same handler, so the dialog updates in place
                // instead of closing.
                case GUIDE_SEE_OTHER: {
                	 doSpriteGuide(SpriteGuide.SPRITE_GUIDE_TYPE2,uiHandler,spriteguide);
                }
                break;
                case GUIDE_CHAT_UP: {
                	ChatUp.doSeeChatUpLists();
                    uiHandler.close();
                }
                break;
               // The strategy list is fetched synchronously first, so strategysize and
               // strategyList are current before they are checked. Menu action 11217 opens the
               // list UI, which is then looked up as UI type 81.
               case GUIDE_STRATEGY: {
            	    doSpriteGuide(SpriteGuide.SPRITE_GUIDE_TYPE3,uiHandler,spriteguide);
					UIHandler strategyUIHandler = null;
					if (spriteguide.strategysize > 0) {
						UIAction.doMenuButton(11217);
						strategyUIHandler = UIHandler
								.getUIByType(81);
					}

					if (spriteguide.strategysize > 0
							&& strategyUIHandler != null) {
						UIHandler.updateDataToActivityListUI(strategyUIHandler,
								spriteguide.strategyList);
						// 如果只有一个攻略就直接打开
						if (spriteguide.strategysize == 1) {
							GWindow listWindow = strategyUIHandler
									.getGWindowByEventType(8102);
							if (listWindow != null) {
								// 攻略列表
								GWidget lib = listWindow.focusWidget;
								if (lib != null) {
									Object o = lib.getObj();
									if (o != null && o instanceof InfoData) {
										InfoData i = (InfoData) o;
										Object[] obj = i.doViewGameHelp();
										if (obj != null) {
											Vector l = (Vector) obj[0];
											if (l != null) {
												UIHandler.updateDataToActivityListUI(
														strategyUIHandler, l);
											}
										}
									}
								}
								lib = null;
							}
							listWindow = null;
						}
						strategyUIHandler.show();
					}
					
					// The guide dialog is closed whether or not a strategy UI was opened.
					uiHandler.close();
					strategyUIHandler = null;
               }
               break;
              
				// Opens the player info UI and anchors the hint on window event 4. If that
				// window's first child is a container, the hint moves to its event-18 child; if
				// the container has no such child, no hint is drawn.
				case GUIDE_ADDATTRIBUTE: {
					UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, -1);
					UIHandler assignUIHandler = UIHandler
							.getUIByType(3);
					if (assignUIHandler != null) {
						GWindow menuWindow = (GWindow) assignUIHandler
								.getGWidgetByEventType(4);
						if (menuWindow != null) {
							GWidget gw = menuWindow;
							String message = "Nh\u1ea5n /c0000ff\u201c+\u201d/p / /c0000ff\u201c-\u201d/p \u0111\u1ec3 th\u00eam \u0111i\u1ec3m ";
							GWidget focusWidget = menuWindow
									.getJavaChild(0);
							if (focusWidget != null) {
								if (focusWidget instanceof GContainer) {
									gw = ((GContainer) focusWidget)
											.getJavaChildByEvent(18);
								}
								focusWidget = null;
							}
							if (gw != null) {
								doPaintSpriteGuide(0,0,message, assignUIHandler,
										gw,false);
							}
							menuWindow = null;
							gw = null;
						}
					}
					uiHandler.close();
					assignUIHandler = null;
				}
				break;
				// Bag slot positions at or above 60 belong to the second bag page: focus switches
				// to tab 1 and 30 is subtracted. The widget index is then the position minus 30.
				// For example, 45 gives child 15 on page one, and 70 becomes 40, giving child 10
				// on page two. The subtraction is written back into equipslotpos.
				case GUIDE_BAG_EQUIP: {
					UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
					UIHandler equipuiHandler = UIHandler
							.getUIByType(2);
					// 背包第二页
					if (spriteguide.equipslotpos >= 60 ) {
						GWindow gwindow = (GWindow) equipuiHandler.getGWidgetByEventType(32);
						if(gwindow != null){
								gwindow.setFocus(1);
								UIHandler.updateDataToMyPlayerBag(equipuiHandler,player);
								spriteguide.equipslotpos -= 30;
						}
						gwindow = null;
					}
					
					if (equipuiHandler != null) {
						GWindow bagWindow = (GWindow) equipuiHandler
								.getGWidgetByEventType(34);
						if (bagWindow != null) {
							String message = "";
							// java控件
							GWidget gw = bagWindow.getJavaChild(spriteguide.equipslotpos - 30);
							// 判断是否有java控件
							if (gw != null) {
								Object obj = gw.getObj();
								if (obj == null) {
									// These early false returns skip the close at the end of the
									// case, so the guide dialog stays open.
									return false;
								}
								if (obj instanceof Item) {
									Item item = (Item) obj;
									message = "Nh\u1ea5n v\u00e0o \u0111\u00e2yCh\u1ecdn v\u1eadt ph\u1ea9m trang b\u1ecb ";
									doPaintSpriteGuide(0,0,message,
											equipuiHandler, gw, false);
									 bagWindow.setFocus(gw);
									 // Shows the selected item's name in the bag UI next to the
									 // hint placed on its slot.
									 UIHandler.updateItemNameToBagUI(uiHandler ,gw );
								} else {
									return false;
								}

							}
						}
						bagWindow = null;
						equipuiHandler = null;
					}
					
					

					uiHandler.close();
				}
				
				
				break;
				/**修复装备*/
				
                case GUIDE_REPAIR_EQUIP: {
                	Item repairitem = bag.getItem(spriteguide.repairitemslotpos);
                	if(repairitem != null){
                		int value = UIHandler
						.waitForTwiceSureUI(
								GameText.getText(15),
								"S\u1eeda m\u1ecdi trang b\u1ecb c\u1ea7n 1/cff0000 V\u00e9 S\u1eeda D\u00e3 Ngo\u1ea1i /p, s\u1eeda kh\u00f4ng?",
								3);
                    	if (value ==UIHandler.SURE_YES) {
                    		// The world icon marker is refreshed only when the item use reports
                    		// success.
                    		if(GameWorld.doWorldUseItemAction(
						player, repairitem, true)){
			                    // 清空精灵指南红点状态
			                    UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
                    		}
                    		uiHandler.close();
                    		break;
                    	}
                	}
                	UIHandler.alertMessage("Mi c\u00f3 th\u1ec3 v\u00e0o th\u00e0nh, t\u00ecm /cff0000 Th\u1ee7 V\u1ec7 Th\u00e0nh /p s\u1eeda trang b\u1ecb ");
                	uiHandler.close();
                	
                }
                break;
                // Scans the skill window (event 38) for the first auto-type skill. Null,
                // unfocusable and hidden children are counted so that i - count is the index among
                // focusable visible entries. For example, children [hidden, auto] give i=1 and
                // count=1, so focus goes to 0.
                case GUIDE_AUTO_ACTIVE: {
                	UIHandler.createWorldPlayerInfoUI(GameWorld.myPlayer, 31);
                	UIHandler playerInfoUI = UIHandler.getUIByType(3); 
                		 GWindow  gwindow = (GWindow)playerInfoUI.getGWidgetByEventType(38);
                		 if(gwindow != null){
                			 int count = 0;
                			 for(int i= 0;i<gwindow.children.size();i++){
		            			 GWidget gw = (GWidget)gwindow.children.elementAt(i);
			                    	if(gw==null)
			                        {
			                    	count++;
			                        continue;
			                        }
			                        if(!gw.isEnableFocus())
			                        {
			                        	count++;
			                        continue;
			                        }
			                        if(!gw.isShow())
			                        {
			                        	count++;
			                        continue;
			                        }
			                        Skill skill = (Skill)gw.getObj();
			            			if(skill.type == Skill.TYPE_AUTO && i >= count){  
			            				gwindow.setFocus(i - count);
			            				// The hint points at the top centre of the skill widget,
			            				// or at its event-11022 icon child when that exists.
			            				int drawX = gw.getAbsX()+gw.getW()/2;
			            				int drawY =gw.getAbsY();
			            				gw = (GIcon) ((GContainer) gw)
											.getJavaChildByEvent(11022);
			            				if(gw != null){
			            					 drawX = gw.getAbsX()+gw.getW()/2;
				            				 drawY =gw.getAbsY();
			            				}
			            				String message = "Nh\u1ea5n v\u00e0o \u0111\u00e2yThi\u1ebft l\u1eadp k\u0129 n\u0103ng auto";
					            		doPaintSpriteGuide(drawX,drawY, message,
												playerInfoUI, null, true);
					            		gw = null;
			            				break;
			            			}
		                			 }
                	    	}
                	 uiHandler.close();
                	 playerInfoUI = null;
                }
                	 break;
              // Acts only when the player has a pet. Any exception while building the pet screens
              // is dropped, and the dialog still closes below.
              case GUIDE_PET_DIE: {
					try {
						// 如果有出战宠物就显示出战宠物详情 
						MyPet  temppet = GameWorld.getPlayerPet();
						if (temppet != null) {
							UIHandler.createPetInfoUI(temppet,null);
							 UIHandler petUIHandler = UIHandler
		                                .getUIByType(52,0);
							 if(petUIHandler != null){
			            		GWindow titleWindow = (GWindow) petUIHandler
			             			   .getGWidgetByEventType(59);
			            		  if(titleWindow != null){
			            			  GLabel gLabel = (GLabel) titleWindow.getJavaChildByEvent(11135);
			            			  if(gLabel != null){
			            				  titleWindow.setFocus(gLabel);
			            			  }
			            			  gLabel=null;
			            		  }
			            		  titleWindow=null;
			            		   // Opens the pet's item list (list kind 5) under the pet info
			            		   // UI.
			            		   UIHandler.createWorldItemListUI(player, (byte) 5,
				                	 	temppet.petItem, temppet, petUIHandler);
							 }
							 petUIHandler=null;
						}
						
					} catch (Exception e) {
					}
									
					uiHandler.close();
				
				}
				break;
                // Shows mission details in view mode 9 only if the stored mission id is found in
                // the player's missions.
                case GUIDE_TASK_PROCEED: { //任务进程
                	Mission guidemission = player.getMissionById(spriteguide.missionID);
                	if(guidemission  != null){
                		NPC.doMissionInfoView(GameWorld.myPlayer, guidemission, null, (byte) 9, uiHandler);
                	}
                	 uiHandler.close();
                	 guidemission = null;
                }
                	 break;
                case GUIDE_TASK_ACCEPT: //任务未接，地图编号为0时引导进城
                { 
					// A map id of 0 opens the country screen with a hint on its event-11143
					// widget, a positive id starts auto-move, and a negative id only closes the
					// dialog.
					if (spriteguide.acceptmapid >= 0) {
						if (spriteguide.acceptmapid == 0) {
							Country.doViewCountryStatus(player.getCountryId());
							UIHandler counrtyUIHandler = UIHandler.getUIByType(
									79, 0);
							if (counrtyUIHandler != null) {
								// 引导进城
								GWidget gw = counrtyUIHandler.getGWidgetByEventType(11143);
								if (gw != null) {
									String message = "Nh\u1ea5n v\u00e0o \u0111\u00e2yC\u00f3 th\u1ec3 tr\u1ef1c ti\u1ebfp v\u00e0o th\u00e0nh ";
									doPaintSpriteGuide(0, 0, message,
											counrtyUIHandler, gw, false);
								}
							 gw = null;
							}
						} else {
							doSpriteGuideAutoMove(spriteguide.acceptmapid,
									spriteguide.acceptnpcid, player);
						}
					}
					uiHandler.close();

					break;	
				}
                case GUIDE_LEARN_SKILL: //技能升级
                	 // Same map-id rule as GUIDE_TASK_ACCEPT, using the skill map and NPC.
                	 if (spriteguide.skillmapid >= 0) {
						if (spriteguide.skillmapid == 0) {
							Country.doViewCountryStatus(player.getCountryId());
							UIHandler counrtyUIHandler = UIHandler.getUIByType(
									79, 0);
							if (counrtyUIHandler != null) {
								// 引导进城
								GWidget gw = counrtyUIHandler.getGWidgetByEventType(11143);
								if (gw != null) {
									String message = "Nh\u1ea5n v\u00e0o \u0111\u00e2yC\u00f3 th\u1ec3 tr\u1ef1c ti\u1ebfp v\u00e0o th\u00e0nh ";
									doPaintSpriteGuide(0, 0, message,
											counrtyUIHandler, gw, false);
								}
								gw = null;
							}
						} else {
							doSpriteGuideAutoMove(spriteguide.skillmapid,
									spriteguide.skillnpcid, player);
						}
					}
					uiHandler.close(); 
                	 break;
                case GUIDE_MAIL: //邮件
                	// The mail screen is opened through menu action 11204.
                	UIAction.doMenuButton(11204);
                	uiHandler.close();
                	break;
                case GUIDE_SERVICE_EMAIL:
		           // With service mail on record the mail list opens and the dialog closes.
		           // Otherwise a new GM mail is started and the dialog stays open.
		           if(spriteguide.serviceEmailSumNum>0){
			    	   UIHandler.createMailListUI((byte) 0, 16,"CSTh\u01b0",uiHandler);
			    	   uiHandler.close();
			       }else{
			        Mail.doMailSendGM();
			       }
		         	break;
                case GUIDE_COUNTRY_LIST: //我的国家
                        // Opens the country status and focuses the event-7444 widget in window
                        // 7442, then fires that event as if it had been selected.
                        Country.doViewCountryStatus(GameWorld.myPlayer.getCountryId());
                        UIHandler counrtyUIHandler = UIHandler.getUIByType(79,0);
                        if (counrtyUIHandler != null) {
                        	GWindow topwindow = (GWindow) counrtyUIHandler
                        	.getGWindowByEventType(7442);
                        	if(topwindow != null){
                        		GWidget gw = topwindow
                        		.getJavaChildByEvent(7444);
                        		if(gw != null){
                        			topwindow.setFocus(gw);
                        			UIAction.doCountryStatusEvent(7444, counrtyUIHandler, null);
                        		}
                        		gw = null;
                        	}
                        	topwindow = null;
                        }
                        uiHandler.close();
                        counrtyUIHandler = null;
                        break;
                case GUIDE_PET_EVOLVE://宠物进化
                	// Uses the evolution data stored by the last GUIDE_PET_EVOLVE reply.
                	UIHandler.createPetEvolveUI(spriteguide.petEvolve);
                	uiHandler.close();
                	break;
                // Same value as GUIDE_QQ_DIAMOND; requests VIP info.
                case 1004:
                	ListPlayer.getVipInfo();
                	uiHandler.close();
                	break;
                case GUIDE_MILESTONE:
                	// The guide closes before the chapter UI (type 37) is looked up, which then
                	// jumps to chapterId.
                	UIHandler.createPlayerMissionListUI((byte) 0,
							19);
					uiHandler.close();
					UIHandler chapterUIHandler = UIHandler.getUIByType(37,
							0);
					if (chapterUIHandler != null) {
						Milestone.doSeeChapter(spriteguide.chapterId,chapterUIHandler);
						chapterUIHandler = null;
					}
					break; 
                }
                return true;
        }
        /**
         * 点击精灵指南 自动发送寻路请求 
         * @param mapid
         * @param npcid
         * @param player
         */
        public static void doSpriteGuideAutoMove(int mapid,int npcid,Player player) {
        	// Sends an auto-move request for map and NPC. On success the player's route is read
        	// from the reply. Results -26 and -27 fail silently, while any other negative result
        	// is alerted.
        	if(player == null)return;
        	Message msgskill = MsgHandler.createAutoMoveMsg(mapid,npcid);
            if (MsgHandler.waitForRequest(msgskill)) {
            	msgskill = MsgHandler.getReceiveMsg();
                if (msgskill != null) {
                	byte rs = msgskill.getByte();
                	if (rs < 0) {
    					String strerr = msgskill.getString();
    					if(rs != -26 && rs != -27){
    						UIHandler.alertMessage(strerr);
    					}
    				} else {
    					player.fromBytesByAutoMove(msgskill);
    				}
                }
            }
            msgskill = null;
        }

        /**
         * @param drawXX
         * @param drawYY
         * @param message
         * @param uiHandler
         * @param focusGWidget
         * @param isDifferent 为true时使用drawXX、drawYY，否则使用focusGWidget的位置
         */
        public static void doPaintSpriteGuide(int drawXX,int drawYY,
                        String message,
                        UIHandler uiHandler, 
                        GWidget focusGWidget,
                        boolean isDifferent) {
                // Hint position: with isDifferent the given coordinates are used and the widget is
                // ignored. Otherwise a widget is required, and the point is its top edge centre; a
                // widget at absX 100, width 40, absY 50 gives (120, 50).
                if (uiHandler == null) {
                        return;
                }
                int drawX = 0;
                int drawY = 0;
                if(isDifferent){
                	drawX = drawXX;
                    drawY = drawYY;
                }else if (focusGWidget == null) {
					return;
				} else {
					drawX = focusGWidget.getAbsX() + focusGWidget.getW()/2;
					drawY = focusGWidget.getAbsY();
				}


                MessageFrame messageFrame = new MessageFrame(
                                1);
                messageFrame.doUpdateGuide(message, drawX, drawY,
                                4);
                // The frame is drawn on top of the UI, and flag 16384 marks that a hint is present
                // so clearSriteGuide knows to remove it.
                uiHandler.getFrameContainer().addTopDraw(messageFrame);
                uiHandler.setStatusFlag(true,
                                16384);
                messageFrame = null;
        }
        
        /**
         * Removes message frames only when flag 16384 is set, then clears the flag, so calling it
         * twice does nothing the second time.
         */
        public static void clearSriteGuide(UIHandler uiHandler) {
                if (uiHandler != null) {
                        if (uiHandler
                        .isStatusFlag(16384)) {
                                MessageFrame
                                                .clearUIMsgFrame(uiHandler.getFrameContainer());
                                uiHandler.setStatusFlag(false,
                                                                16384);
                        }
                }
        }


        /**
         * True only when a player exists and is at least SPRITE_GUIDE_SHOW_LEVEL.
         */
        public static boolean isSpriteGuideReach(){
                Player player = GameWorld.myPlayer;
                if (player == null)
                        return false;
                //3级开启
                if(player.getLevel()< SPRITE_GUIDE_SHOW_LEVEL) return false;
                return true;
        }


        public static void doMission() {
            // Closes every UI and passes a null handler, so doSpriteGuide creates a fresh dialog.
            // The request carries GUIDE_TASK_ACCEPT as the current guide type.
            UIHandler.closeAllUI();
            SpriteGuide spriteguide = new SpriteGuide();
            spriteguide.guidetype =GUIDE_TASK_ACCEPT;
            doSpriteGuide(SpriteGuide.SPRITE_GUIDE_TYPE2,null,spriteguide);
           spriteguide = null;
    }
        
        /**
         * 精灵指南表情选择
         * @param index
         */
        public static void doSetHelperPhiz(byte index) {
            // Maps the server face byte to the static HELPER_PHIZ value; for example HAPPY (4)
            // gives 15. Any byte outside 1 to 5 gives -1.
            switch (index) {
               case HELPER_PHIZ_NONE:
                    HELPER_PHIZ = 14;
                    break;
               case HELPER_PHIZ_SAD:
                    HELPER_PHIZ = 23; 
                    break;
                case HELPER_PHIZ_ANGRY:
                     HELPER_PHIZ = 12;
                     break;
               case HELPER_PHIZ_HAPPY:
                    HELPER_PHIZ = 15;      
                    break;
                case HELPER_PHIZ_WELFARE:
                     HELPER_PHIZ = 10;
                     break;
                default: 
                	HELPER_PHIZ = -1;
                	break;
            }
        }
        /**
         * Static and overwritten by each type-2 reply; it stays at the default 0 until the first
         * reply arrives.
         */
        public static byte HELPER_PHIZ;
        public static final byte HELPER_PHIZ_SAD     = 1; 
        public static final byte HELPER_PHIZ_ANGRY   = 2;
        public static final byte HELPER_PHIZ_NONE    = 3;
        public static final byte HELPER_PHIZ_HAPPY   = 4;
        public static final byte HELPER_PHIZ_WELFARE = 5; 
}
