/*
 * Loads and presents the player's daily activity ("vitality") panel through blocking server
 * requests. doEnter sends request 14551 and decodes a root Vitality whose two vectors hold more
 * Vitality objects: reward-box entries (rewardid, status) and task entries (conid, text, progress,
 * target, value, optional path-finding target). The same class therefore serves as both container
 * and element. doSeeReward and doGetReward take a box entry and preview or claim it with requests
 * 14553 and 14554. On a successful claim, doGetReward also marks the box in the root cached by the
 * UIObject. doSeeCon takes an unfinished task entry and, after the player confirms, either
 * auto-walks toward an NPC or mission or opens the matching screen.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Vitality {

	/**
	 * Values of directs, checked in doSeeCon: 1 walks to an NPC on a map, 2 starts mission
	 * auto-pathing.
	 */
	public static final byte VITALITY_AUTO_RUN_NPC = 1;
	public static final byte VITALITY_AUTO_RUN_MISSION = 2;

	public static final byte VITALITY_REWARD_ITEM_TYPE0 = 0;
	public static final byte VITALITY_REWARD_ITEM_TYPE1 = 1;
	public static final byte VITALITY_REWARD_ITEM_TYPE2 = 2;

	/**
	 * Values of conid. doSeeCon picks its prompt text and its action from these codes.
	 */
	public static final byte DAILY_LOGIN = 1;//登录游戏
	public static final byte GET_ONLINE_REWARD = 2;//完成在线领取
	public static final byte SUBMIT_DAILY_QUEST = 3; //完成任意一个日常任务
	public static final byte COMPLETE_INSTANCE = 4;//完成副本
	public static final byte STRONG_EQUIPMENT = 5;//强化装备
	public static final byte RESOLVE_EQUIPMENT = 6;//分解装备
	public static final byte ENCHANT_EQUIPMENT = 7;//附魔装备
	public static final byte LEARN_ACTOR_SPELL = 8;//学习角色技能
	public static final byte UP_ACTOR_SPELL = 9;//提升角色技能
	public static final byte LEARN_PET_SPELL = 10;//学习宠物技能
	public static final byte UP_PET_SPELL = 11;//提升宠物技能
	public static final byte DUEL_PLAYER = 12;//决斗
	public static final byte BUY_GOODS = 13;//购买商城商品
	public static final byte ENTER_ARENA = 14;//进入竞技场
	public static final byte ENTER_MOBPLACE = 15;//进入怪物攻城副本
	public static final byte JION_ESCORT = 16;//参与押镖/护送
	public static final byte RECHARGE_MONEY = 17;//充值
	public static final byte REFINE_EQUIPMENT = 18;//提炼装备
	public static final byte ANSWER_DAILY_QU = 19 ;//答日常题
	public static final byte JION_DAILY_LUCKY = 20;//登录抽奖
	public static final byte JION_CITY_LUCKY = 21;
	
	public short activeValue;//活跃度
	/**
	 * Box state: 0, 1 or 2, shown by getStatusText. doSeeReward offers the claim button only at 1,
	 * and doGetReward sets 2 after a claim.
	 */
	public byte status;
	
	public short rewardid;//礼包ID
	public short allvalue;//每日总活跃度
	
	/**
	 * This field and the fields below it through activeCount are filled only on elements of
	 * vConVitality.
	 */
	public byte conid;//活跃项id
	public String content;//任务提示
	public int progress;//完成数量
	public int activeCount;//活跃次数
	public short vipAddValue;
	//有礼包数据的活跃数集合
	public Vector vItemVitality;
	//一般活跃数集合
	public Vector vConVitality;
	//寻路
	public boolean isPathFinding;
	/**
	 * Read only when isPathFinding is true; otherwise these target fields keep their defaults.
	 */
	public byte directs;
	public short mapId;
	public short npcId;
	public String npcName;
	
	/**
	 * 请求活跃
	 */
	public static Vitality doEnter(){
		// Stays null when there is no player, the request fails, the reply is null or the feature
		// is reported closed.
		Vitality vty = null;
		Player player = GameWorld.myPlayer;
		if(player != null){
			Message msg = new Message(14551);
			if(MsgHandler.waitForRequest(msg)){
				msg = MsgHandler.getReceiveMsg();
				if(msg != null){
					// The open flag comes first; the rest of the reply follows only when it is
					// true.
					boolean isOpen = msg.getBoolean();		
					if(isOpen){						
						vty = new Vitality();
						vty.allvalue = msg.getShort();
						vty.vipAddValue = msg.getShort();
						// Fields are consumed strictly in reply order, so reordering or skipping
						// any read shifts every read after it.
						short itemsize = msg.getShort();
						vty.vItemVitality = new Vector();
						for (int i = 0; i < itemsize; i++) {
							Vitality tempitemvty = new Vitality();
							tempitemvty.rewardid = msg.getShort();
							tempitemvty.status = msg.getByte();
							vty.vItemVitality.addElement(tempitemvty);
						}
						short listsize = msg.getShort();
						vty.vConVitality = new Vector();
						for (int j = 0; j < listsize; j++) {
							Vitality tempconvty =new Vitality();
							tempconvty.conid = msg.getByte();
							tempconvty.content = msg.getString();
							tempconvty.progress= msg.getInt();
							tempconvty.activeCount = msg.getInt();
							tempconvty.activeValue = msg.getShort();
							tempconvty.isPathFinding = msg.getBoolean();
							// The four target fields are present in the stream only for entries
							// flagged for path finding, so they are read conditionally.
							if(tempconvty.isPathFinding){
								tempconvty.directs = msg.getByte();
								tempconvty.mapId = msg.getShort();
								tempconvty.npcId = msg.getShort();
								tempconvty.npcName = msg.getString();
							}
							vty.vConVitality.addElement(tempconvty);							
						}
						return vty;
					}else{
						UIHandler.alertMessage("Tính năng độ năng động chưa mở！");
					}
				}
			}	
		}
		return vty;
	}

	/**
	 * Any status other than 0, 1 or 2 yields an empty string.
	 */
	public static String getStatusText(byte status){
		String str = "";
		switch(status){
		case 0:
			str="Chưa đạt";
			break;
		case 1:
			str="Có thể nhận";
			break;
		case 2:
			str="Đã nhận";
			break;
		}
		return str;
	}
	
	public static void doSeeReward(Vitality vitality,UIHandler uiHandler){
		if(vitality != null && uiHandler != null){
			Player player = GameWorld.myPlayer;
			if(player != null){
				Message msg = new Message(14553);
				// The short rewardid is written as an int.
				msg.putInt(vitality.rewardid);
				if(MsgHandler.waitForRequest(msg)){
					msg = MsgHandler.getReceiveMsg();
					if(msg != null){
						// A negative result means an error text follows instead of reward data.
						byte rs = msg.getByte();
						if (rs < 0) {
							UIHandler.alertMessage(msg.getString());
						}else{						
							String strinfo = "";
							// A size of zero ends the method without showing any window.
							byte size = msg.getByte();
							if(size > 0){
								Item tempitem;
								byte itemnum = msg.getByte();
								for (int i = 0; i < itemnum; i++) {
									// A failure while parsing one item is swallowed, and that item
									// is simply left out of the text.
									try{
										tempitem = new Item();
										Item.fromBytesAtts2(tempitem, msg);
										tempitem.quantity = msg.getByte();
										// Durability is set to its maximum so the description
										// shows a full item.
										tempitem.durability = tempitem.durMax;
										strinfo += PowerString.makeColorString(tempitem.name, Define.getGradeColor(tempitem.grade)) + "\n" + tempitem.getDesc(null) + "\n";
									}catch(Exception e){
										
									}									
								}
								//加money
								short money1 = msg.getShort();
								short money2 = msg.getShort();
								short money3 = msg.getShort();
								// Only positive amounts are listed, each under the currency label
								// from Model.getMoneyText 11, 12 or 13.
								if(money1 > 0)	strinfo += (Model.getMoneyText(11) + money1 + "\n");
								if(money2 > 0)	strinfo += (Model.getMoneyText(12) + money2 + "\n");
								if(money3 > 0)	strinfo += (Model.getMoneyText(13) + money3 + "\n");
								Vector menuList = new Vector();
								Vector eventList = new Vector();
								// The first menu entry uses event -1. The claim entry, event
								// 16909, is added only when the box status is 1.
								Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
								if(1 == vitality.status){
									Tool.addChoiceMenu(menuList, "Nhận thưởng", eventList, 16909);
								}
								UIHandler.createAreaMessageWin(strinfo, Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 64,uiHandler);
							}else{
								return ;
							}
						}
					}
				}
			}
		}
	}
	
	public static void doGetReward(Vitality vitality,UIHandler uiHandler,int index){
		if(vitality != null && uiHandler != null ){
			Player player = GameWorld.myPlayer;
			// The safe-lock check must pass before the claim request is sent.
			if(player != null && SafeLock.doSafeLockVerify()){
				Message msg = new Message(14554);
				msg.putInt(vitality.rewardid);
				if(MsgHandler.waitForRequest(msg)){
					msg = MsgHandler.getReceiveMsg();
					if(msg != null){
						byte rs = msg.getByte();
						if (rs < 0) {
							UIHandler.alertMessage(msg.getString());
						}else{
							byte size = msg.getByte();
							if(size > 0){
								String strinfo = "";
								byte itemnum = msg.getByte();
								if(itemnum > 0){
									strinfo += MsgHandler.processAddItemMsg(msg, 2) + "\n";
								}
								//加money
								player.money1 = msg.getInt();
								player.money2 = msg.getInt();
								player.money3 = msg.getInt();
								UIObject uiObj = uiHandler.getUIObject();
								if(uiObj != null){
									Vitality tempvitality = uiObj.getVitality();
									if(tempvitality != null){
										// index is the box's position in vItemVitality of the root
										// cached in the UIObject. It is bounds-checked before the
										// entry is marked claimed (2) and the panel is refreshed.
										if(tempvitality.vItemVitality != null && index < tempvitality.vItemVitality.size()){
											Vitality tempvitality2 = (Vitality) tempvitality.vItemVitality.elementAt(index);
											if(tempvitality2 != null){
												tempvitality2.status = 2;
												uiObj.setVitality(tempvitality);
												//刷新
												UIHandler.updteDataToVitality(uiHandler);
											}
										}
										
									}
								}
								UIHandler.alertMessage("Nhận thưởng thành công！");
							}
						}
					}
				}
			}
		}
	}
	
	public static void doSeeCon(Vitality vitality,UIHandler uiHandler){
		if(vitality != null && uiHandler != null){
			Player player = GameWorld.myPlayer;
			if(player != null){
				boolean isHasReach = false;
				// A task counts as done only when progress equals activeCount exactly. For
				// example, 3 of 3 does nothing, while 2 of 3 goes on to the prompt.
				if(vitality.progress == vitality.activeCount){
					isHasReach = true;
				}else{
					isHasReach = false;
				}
				if(!isHasReach){
					String strinfo = "";
					// COMPLETE_INSTANCE and ENCHANT_EQUIPMENT continue with an empty prompt. The
					// four skill codes fall through to one shared prompt. Any code not listed
					// returns without doing anything.
					switch(vitality.conid){
					case COMPLETE_INSTANCE:
						break;
					case GET_ONLINE_REWARD:
						strinfo = "Mở icon nhận phần thưởng online？";
						break;
					case STRONG_EQUIPMENT:
						strinfo = "Chọn loại cường hóa bạn muốn，gồm：Giám định、Khảm、Nâng sao。Mở giao diện cường hóa？";
						break;
					case RESOLVE_EQUIPMENT:
						strinfo = "Chọn phân giải vật phẩm bạn muốn trên giao diện phân giải。Mở giao diện phân giải？";
						break;
					case ENCHANT_EQUIPMENT:
						break;
					case LEARN_ACTOR_SPELL:
						
					case UP_ACTOR_SPELL:
						
					case LEARN_PET_SPELL:
						
					case UP_PET_SPELL:
						strinfo = "Tìm đường đến Thầy Kỹ Năng？";
						break;
					case SUBMIT_DAILY_QUEST:
						strinfo = "Tìm đường nhận nhiệm vụ ngày？";
						break;
					case BUY_GOODS:
						strinfo = "Mở giao diện shop？";
						break;
					case ENTER_ARENA:
						strinfo = "Vào đấu trường hoàn thành một lần đầu。Tìm đường đến lối vào đấu trường？";
						break;
					case ENTER_MOBPLACE:
						strinfo = "Vào Phụ Bản Quái Vật Công Thành tiêu diệt một đợt quái。Tìm đường đến lối vào Phụ Bản？";
						break;
					case JION_ESCORT:
						strinfo = "Tìm đường đến lối vào Vận Tiêu？";
						break;
					case RECHARGE_MONEY:
						strinfo = "Mở giao diện nạp thẻ？";
						break;
					case REFINE_EQUIPMENT:
						strinfo = "Tiến hành luyện chế tại Thương nhân lò dung。Tìm đường đến Thương Nhân？";
						break;
					case ANSWER_DAILY_QU:
						strinfo = "Tìm đường đến Thương nhân thành tựu？";
						break;
					case JION_DAILY_LUCKY:
						strinfo = "Mở giao diện Login rút thưởng？";
						break;
					case JION_CITY_LUCKY:
						strinfo = "Tìm đường đến Trạm Phi Hành？";
						break;
					default:
						return;
					}
					// Answering no returns before the panel is closed.
					if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strinfo, 3) == UIHandler.SURE_NO){
						return;
					}
					// The panel is closed before any navigation or new screen is opened.
					uiHandler.close();
					//执行动作
					if(vitality.isPathFinding){
						// Daily quests, daily questions and the city lucky draw need the player's
						// own city, meaning a cityId above 0.
						if(player.cityId <= 0 && 
								(vitality.conid == SUBMIT_DAILY_QUEST || 
										vitality.conid ==ANSWER_DAILY_QU || vitality.conid == JION_CITY_LUCKY)){
							UIHandler.alertMessage("Chưa tạo thành phố của bản thân~");
							return;
						}
						if(vitality.directs == Vitality.VITALITY_AUTO_RUN_NPC){
							SpriteGuide.doSpriteGuideAutoMove(vitality.mapId, vitality.npcId, player);
						}else if(vitality.directs == Vitality.VITALITY_AUTO_RUN_MISSION){
							Mission.doMissionAutoPathMsg(vitality.npcId);
						}
						return;
					}else{
						// Codes without a case here do nothing after the panel has closed.
						switch(vitality.conid){
						case Vitality.GET_ONLINE_REWARD:
							UIHandler.createOnLineRewardUI();
							break;
						case Vitality.STRONG_EQUIPMENT:
							UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
							break;
						case Vitality.RESOLVE_EQUIPMENT:
							// Equipment resolve opens only when GameWorld.isShowResolveMenu allows
							// it; otherwise a level notice is shown.
							if(GameWorld.isShowResolveMenu()){
								UIHandler.createWorldEquipUI(GameWorld.myPlayer, 2);
							}else{
								UIHandler.alertMessage("Cấp chưa đạt điều kiện phân giải trang bị。");
							}
							break;
						case Vitality.ENCHANT_EQUIPMENT:
							break;
						case Vitality.RECHARGE_MONEY:
							PayDescribe.doPayDesList(null);
							break;
						case Vitality.BUY_GOODS:
							GameWorld.doBrowseShop((short) 4, null);
							break;
						case Vitality.JION_DAILY_LUCKY:
							UIAction.doMenuButton(11344);
							break;
						}
					}
				}				
			}
		}
	}

	
	/**
	 * Both the VIP-open label and the details label route to event 16908, which doSeeInfoSelect
	 * handles.
	 */
	public static void doSeeInfoMenu(UIHandler uiHandler){
		Player player = GameWorld.myPlayer;
		if(player != null){
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
			String strvip = "Mở VIP";
			if(GameWorld.isVip(player)){
				strvip = "chi tiết";
			}
			Tool.addChoiceMenu(menuList, strvip, eventList, 16908);
			String strvipinfo = "VIP";
			// The rules text is a template filled with strvipinfo by Utilities.manageString.
			UIHandler.createAreaMessageWin(Utilities.manageString("1.Cùng một rương năng động chỉ nhận một lần。\n2.Độ năng động qua ngày tẩy 0，vui lòng nhận phần thưởng ngay。\n3.%UĐộ năng động tăng thêm 100。", strvipinfo), 
					Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte) 66,uiHandler);
		}
	}
	
	/**
	 * Only event 16908 acts. It closes the parent window, then shows VIP info for VIP players or
	 * the VIP purchase flow for everyone else.
	 */
	public static void doSeeInfoSelect(int eventID,UIHandler parentUI){
		Player player = GameWorld.myPlayer;
		if(player != null){
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
			if(eventID == 16908){
				if(parentUI != null)
					parentUI.close();
				if(GameWorld.isVip(player)){
					ListPlayer.getVipInfo();
				}else{
					ListPlayer.doOpenVIP(null, null);
				}
			}
		}
	}
	
	/**
	 * The push carries a single string, which is added as a prompt message.
	 */
	public static void doGetPush(Message msg){
		
		WorldMessage.addPromptMsg(msg.getString());
	}


}
