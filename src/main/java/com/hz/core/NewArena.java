/*
 * Keeps the client state of a ranked arena screen and runs its network requests. Static actions
 * each send one request through MsgHandler.waitForRequest, block for the reply, and read its first
 * byte: a negative value means an error string follows and is alerted; otherwise the fields are
 * parsed in a fixed order. doEnter(false) builds the state object and its UI and publishes them in
 * GameCanvas.newArena. Refresh, clear-cooldown, add-count, challenge and server-push handlers all
 * finish by calling doEnter(true) to re-read the state into that shared object. Per frame, logic
 * feeds input to the UI and paint draws it with cooldown and remaining-count overlays.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Instances play several roles: the screen's session state, one opponent row in vArenaNew, one
 * recorded battle round in GameCanvas.vNewAreanbattle, or one fighter snapshot inside a round's
 * vplayer. Each role fills only its own subset of fields.
 */
public class NewArena {

	/**
	 * Values of the battle-report type byte, matching the type read from the challenge reply in
	 * doChallenge.
	 */
	public final static byte NEWARENA_TYPE_RANK = 1;// 排名PK
	public final static byte NEWARENA_TYPE_FIGHT = 2;// 战斗
	public final static byte NEWARENA_TYPE_SCORE = 3;// 均分PK

	public int actorId;
	public String name;
	public int fightValue;
	public int rank;
	public int score;
	public int icon1;
	public int level;
	public int job;
	public byte leve2;
	public int hp;
	public int mp;
	public int bstatus;
	public byte competeCount;// 还能挑战多少场
	/**
	 * Absolute wall-clock deadline in milliseconds, not a duration; doEnter converts the server's
	 * relative value. Zero or any past time means no cooldown.
	 */
	public long intervalTime;// 冷却时间
	public long time;
	public byte pos;
	/**
	 * Costs from the enter reply. refreshMoney and intervalMoney are compared against money2,
	 * while goldMoney is compared against money1.
	 */
	public short refreshMoney;// 刷新金额
	public short goldMoney;// 加道场金额
	public boolean isLead;
	public short intervalMoney;// 清除CD金额
	public short firstCost;
	
	public boolean isAlert;// 是否弹框通知
	public String alertmsg;// 通知语句
	public byte type;// 战报类型
	public byte result;
	public byte round;
	public int planTime;
	public int waitStatus;
	public byte addmaxcount;// 最大逐鹿次数
	/**
	 * Fighter snapshots for one round: pos, hp, mp and bstatus per entry.
	 */
	public Vector vplayer;
	/**
	 * Row 0 holds the origin of the cooldown text, row 1 the origin of the remaining-count text;
	 * paint adds 3 pixels to each coordinate.
	 */
	public int[][] drawXY = new int[2][2];// 画倒计时和剩余次数坐标
	public UIHandler newArenaUI;
	public final static short NEWARENA_BATTLE_TIME = 150;
	/**
	 * Opponent rows; every successful list reply replaces the whole Vector rather than appending
	 * to it.
	 */
	public Vector vArenaNew;
	/**
	 * Control objects replayed for one recorded round.
	 */
	public Vector vresultControlList;

	/**
	 * Sign-up request with no payload. If the wait fails, nothing is shown. If no reply arrives,
	 * nothing is shown either. Otherwise the user sees the server error or a success notice.
	 */
	public static void doActive() {
        Message msg = new Message(12525);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            byte rs = msg.getByte();
            if (rs < 0) {
                UIHandler.alertMessage(msg.getString());
				return;
            } else {
				UIHandler.alertMessage("Báo danh thành công！");
            }
        }
	}
	
	/**
	 * With isUpdate false, creates a new state object and UI. With isUpdate true, rewrites the
	 * existing GameCanvas.newArena in place, and does nothing at all when none exists. The reply
	 * field order below must match the server exactly.
	 */
	public static void doEnter(boolean isUpdate){
		if(isUpdate && GameCanvas.newArena==null){
			return;
		}
		Message msg = new Message(12517);
		if (MsgHandler.waitForRequest(msg)){
			msg = MsgHandler.getReceiveMsg();
			if(msg!=null){
				byte rs = msg.getByte();
				if (rs >= 0) {
					NewArena newArena = GameCanvas.newArena;
					if(!isUpdate){
						newArena = new NewArena();
					}
					newArena.vArenaNew = new Vector();
					newArena.competeCount = msg.getByte();
					// The server sends remaining milliseconds; now plus 4000 ms is added to make a
					// deadline. Example: 60000 received at time T gives T+64000, so getTime first
					// shows 1 minute 4 seconds. Zero or negative values are kept as they are, so
					// no cooldown is shown.
					long temptime = msg.getLong();
					if(temptime>0){
						temptime+=System.currentTimeMillis()+4000;
					}
					newArena.intervalTime = temptime;
					newArena.fightValue = msg.getInt();
					newArena.score = msg.getInt();
					newArena.rank = msg.getInt();
					newArena.goldMoney = msg.getShort();
					newArena.refreshMoney = msg.getShort();
					newArena.intervalMoney = msg.getShort();
					newArena.firstCost = msg.getShort();
					newArena.addmaxcount = msg.getByte();
					// Signed byte: a count above 127 reads as negative and the loop adds no rows.
					byte size = msg.getByte();
					for (int i = 0; i < size; i++) {
						NewArena arenaNewData = getArenaNewfromByte(msg);
						if(arenaNewData!=null){
							newArena.vArenaNew.addElement(arenaNewData);
						}
					}
					// Update path: hand the new list to the existing UIObject and reset its paging
					// so stale rows are not displayed.
					if(isUpdate){
						if(newArena.newArenaUI!=null){
							UIObject uiObj = newArena.newArenaUI.getUIObject();
							if(uiObj!=null){
								uiObj.setNewArena(newArena);
								uiObj.setPageObjList(newArena.vArenaNew);
								uiObj.doResetPageData();
								UIHandler.updateDatatoNewArena(newArena.newArenaUI, newArena.vArenaNew);
							}
						}
						// Shows the pending reward text once and clears it so later refreshes do
						// not repeat it.
						if(newArena.isAlert){
							UIHandler.alertMessage(newArena.alertmsg);
							newArena.isAlert = false;
							newArena.alertmsg = "";
						}
					}else{
						// The state is published in GameCanvas.newArena and the stage changed only
						// when the list window 17307 exists; otherwise the freshly built object is
						// simply dropped.
						newArena.newArenaUI = UIHandler.createUIFromXML(173);
						UIObject uiObj = UIObject.getUIObj(newArena.newArenaUI);
						uiObj.setNewArena(newArena);
						uiObj.intValue1 = 1;
						GWindow listWindow = newArena.newArenaUI.getGWindowByEventType(17307);
						if(listWindow!=null){
							uiObj.setPageObjList(newArena.vArenaNew);
							// One page shows as many rows as the list window has child widgets.
							uiObj.setPageDisplayNum(listWindow.getChildNum());
							newArena.newArenaUI.setDefaultListener();
							uiObj.setPageClientData(true);
							uiObj.setPageRequestUpdate(true);
							GameCanvas.newArena = newArena;
							GameWorld.changeStage(68);
							newArena.newArenaUI.show();
							uiObj.doLoadPageData();
						}
					}					
				} else {
					UIHandler.alertMessage(msg.getString());
				}
			}
		}
	}
	
	/**
	 * Reads one opponent row in fixed order: seven ints and a string, then a byte and a boolean. A
	 * mismatch shifts every later read in the same reply. Returns null only for a null message.
	 */
	public static NewArena getArenaNewfromByte(Message msg){
		if(msg==null){
			return null;
		}
		NewArena newArena = new NewArena();
		newArena.actorId = msg.getInt();
		newArena.name = msg.getString();
		newArena.fightValue = msg.getInt();
		newArena.rank = msg.getInt();
		newArena.score = msg.getInt();
		newArena.icon1 = msg.getInt();
		newArena.level = msg.getInt();
		newArena.job = msg.getInt();
		newArena.leve2 = msg.getByte();
		newArena.isLead = msg.getBoolean();
		return newArena;
	}
	
	/**
	 * Paged list request. pageSize is sent as a byte and pageNum as a short, so a size above 127
	 * wraps. Returns {Vector of rows, Integer total count} on success, or null on a null argument,
	 * a failed wait or an error reply.
	 */
	public static Object[] doNewArenaActorList(UIHandler uiHandler,NewArena newArena, int updatetype, int pageSize, int pageNum){
		Object[] page = null;
		if(uiHandler==null || newArena==null){
			return page;
		}
		Message msg = new Message(12520);
		msg.putByte((byte)updatetype);
		msg.putByte((byte)pageSize);
		msg.putShort((short)pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg!=null){
				byte rs = msg.getByte();
				if (rs >= 0) {
					int allSize = msg.getInt();
					int size = msg.getByte();
					// The caller's state also has its list replaced, so later index lookups see
					// this page.
					newArena.vArenaNew = new Vector();
					for (int i = 0; i < size; i++) {
						NewArena arenaNewData = getArenaNewfromByte(msg);
						if(arenaNewData!=null){
							newArena.vArenaNew.addElement(arenaNewData);
						}
					}
					page = new Object[2];
					page[0] = newArena.vArenaNew;
					page[1] = new Integer(allSize);					
				}else {
					UIHandler.alertMessage(msg.getString());
				}
			}
		}
		return page;
	}
	
	/**
	 * After the player confirms and the server accepts, both shared arena references are cleared.
	 * Any later doEnter(true) then returns early until a fresh doEnter(false).
	 */
	public static void doExit(){
		String message = "Thoát đầu trường Vương Giả Tranh Bá？";
		int confirm = UIHandler.waitForTwiceSureUI(GameText.getText(15), message, 3);
		if(confirm==UIHandler.SURE_YES){
			Message msg = new Message(12518);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if(msg!=null){
					byte rs = msg.getByte();
					if (rs < 0) {
						UIHandler.alertMessage(msg.getString());
					} else {
						GameCanvas.newArena = null;
						GameCanvas.vNewAreanbattle = null;
						GameWorld.changeStage(13);
					}
				}				
			}
		}
	}
	
	/**
	 * Reads the released pointer; -1 for either coordinate means no release this frame. A hit
	 * widget becomes the action widget, gets window focus, and is announced to the layer with
	 * action 0. Returns true only in that case.
	 */
	public boolean handleMouse() {
		boolean ret = false;
		if (newArenaUI == null) {
			return ret;
		}
		GWidget actionWidget = null;
		int x = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int y = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		if (x != -1 && y != -1) {
			GameView.setPointer(x, y, 1);
			GContainer frame = newArenaUI.getFrameContainer();
			if(frame==null){
				return ret;
			}
			actionWidget = frame.searchPressGWidget(x, y);
			if (actionWidget == null) {
				return ret;
			}
			newArenaUI.setActionGWidget(actionWidget);
			UIHandler.setWindowFoucsGWidget(actionWidget);
			newArenaUI.notifyLayerAction(0);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Forwards every key to the UI and reports it consumed whenever the UI exists.
	 */
	public boolean handleKey(int keyCode) {
		boolean ret = false;
		if (newArenaUI == null) {
			return ret;
		}
		newArenaUI.handleKey(keyCode);
		ret = true;
		return ret;
	}
	
	/**
	 * Mouse handling runs before keys each frame; both results are ignored.
	 */
	public void logic(int keyCode) {
		this.handleMouse();
		this.handleKey(keyCode);
	}
	
	/**
	 * The overlays are drawn after the UI so they sit on top of it. They are placed at drawXY,
	 * which defaults to (0,0) for both rows.
	 */
	public void paint(Graphics g){
		if(newArenaUI!= null){
			newArenaUI.draw(g);
		}
		int x = drawXY[0][0];
		int y = drawXY[0][1];
		GameView.drawBorderString(g, 0, 16777215,"Thời gian CD:"+getTime(), x+3, y+3,20);
		x = drawXY[1][0];
		y = drawXY[1][1];
		GameView.drawBorderString(g, 0, 16777215,"Số lần còn lại:"+competeCount, x+3, y+3,20);
	}
	
	/**
	 * Splits the remaining time into hours, minutes and seconds and omits zero parts. Example:
	 * 3,725,000 ms gives hour 1, then 125,000 ms gives min 2, then 5,000 ms gives second 5,
	 * producing "1 giờ2 phút5giây". Under one second gives "Không".
	 */
	public String getTime() {
		String str = "";
		long temtime = intervalTime-System.currentTimeMillis();
		if (temtime < 1000) {
			str = "Không";
		} else {
			int hour = (int)(temtime / (60 * 60 * 1000));
			// The L suffix makes the hour product a long before it is subtracted from temtime.
			int min = (int)((temtime - hour * 60 * 60
					* 1000L) / (60 * 1000));
			int second = (int)((temtime - hour * 60 * 60 * 1000L - min * 60 * 1000) / 1000);
			if (hour > 0) {
				str += Utilities.manageString("%U giờ", String.valueOf(hour));
			}
			if (min > 0) {
				str += Utilities.manageString("%U phút", String.valueOf(min));
			}
			if (second > 0) {
				str += Utilities.manageString("%Ugiây", String.valueOf(second));
			}
		}
		return str;
	}
	
	/**
	 * True while more than one second of cooldown remains.
	 */
	public boolean isInCool(){
		long temtime = intervalTime-System.currentTimeMillis();
		return temtime>1000;
	}
	
	/**
	 * Returns null for a missing or empty list or an out-of-range index instead of throwing.
	 */
	public NewArena getNewArenaByIndex(int index){
		if(vArenaNew ==null || vArenaNew.size()<1 || Tool.isArrayIndexOutOfBounds(index, vArenaNew)){
			return null;
		}
		return (NewArena)vArenaNew.elementAt(index);
	}
	
	/**
	 * Takes the state from the UI's UIObject and shows the cost. It proceeds only on confirm value
	 * 10, a passed safe-lock check and enough money. Then it reads the new money1 and money2 and
	 * the new opponent list, reloads the page, and re-fetches the full state through
	 * doEnter(true).
	 */
	public static void doRefresh(UIHandler ui){
		if(ui==null){
			return;
		}
		UIObject uiObj = ui.getUIObject();
		if(uiObj==null){
			return;
		}
		NewArena newArena = uiObj.getNewArena();
		if(newArena==null){
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer==null){
			return;
		}
		String message = "Làm mới danh sách cần tiêu%ULá，làm mới？";
		// The cost is colored one way when money2 covers it and another way when it does not.
		String value = PowerString.makeColorString(newArena.refreshMoney+"", myPlayer.money2>=newArena.refreshMoney?65280:16711680);
		message = Utilities.manageString(message, value);
		
		int confirm = UIHandler.waitForTwiceSureUI("Làm mới danh sách", message, 3);
		if(confirm==10){
			if(!SafeLock.doSafeLockVerify()){
				return ;
			}
			if(Model.checkEnoughMoney(0, newArena.refreshMoney, 0)){
				Message msg = new Message(12524);
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg == null) {
						return;
					}
					byte rs = msg.getByte();
					if (rs < 0) {
						UIHandler.alertMessage(msg.getString());
					} else {
						myPlayer.money1 = msg.getInt();
						myPlayer.money2 = msg.getInt();
						byte listSize = msg.getByte();
						newArena.vArenaNew = new Vector();
						for (int i = 0; i < listSize; i++){
							NewArena arenaNewData = getArenaNewfromByte(msg);
							if(arenaNewData!=null){
								newArena.vArenaNew.addElement(arenaNewData);
							}
						}
						// Must be published before doEnter(true), which returns early when
						// GameCanvas.newArena is null and otherwise rewrites that object.
						GameCanvas.newArena = newArena;
						uiObj.setNewArena(GameCanvas.newArena);
						uiObj.doLoadPageData();
						doEnter(true);
						UIHandler.alertMessage("Làm mới thành công!");
					}
				}
			}	
		}
	}
	
	/**
	 * No payload; the reply only decides which alert to show.
	 */
	public static void doSaveAdjust(){
		Message msg = new Message(12519);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if(msg!=null){
				byte rs = msg.getByte();
				if (rs < 0) {
					UIHandler.alertMessage(msg.getString());
				} else {
					UIHandler.alertMessage("Điều chỉnh dữ liệu thành công!");
				}
			}				
		}
	}
	
	/**
	 * A paid confirmation is asked only when the target isLead and money is positive; any other
	 * target skips straight to the safe-lock check. The request carries the target's actorId.
	 */
	public static void doChallenge(NewArena newArena,int money){
		if(newArena==null)
			return;
		
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer==null){
			return;
		}
		if(newArena.isLead && money>0){
			String message = "Khiêu chiến trước tiêu hao%U Lá，tiếp tục？";
			String value = PowerString.makeColorString(money+"", myPlayer.money2>=money?65280:16711680);
			message = Utilities.manageString(message, value);
			int confirm = UIHandler.waitForTwiceSureUI(	"Làm mới danh sách", message, 3);
			if(confirm==10){
				if(!Model.checkEnoughMoney(0, money, 0)){
					return;
				}
			}else{
				return ;
			}
		}
		if(!SafeLock.doSafeLockVerify()){
			return ;
		}
		Message msg = new Message(12522);
		msg.putInt(newArena.actorId);	
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			byte rs = msg.getByte();
			if (rs < 0) {
				UIHandler.alertMessage(msg.getString());
			} else {
				myPlayer.money1 = msg.getInt();
				myPlayer.money2 = msg.getInt();
				// The value is discarded but must be read to keep later fields aligned.
				msg.getInt();
				byte type = msg.getByte();////1:排名pk 2：战斗 3：均分pk
				byte result = msg.getByte();
				byte round = msg.getByte();////回合数
				int planTime = msg.getInt();
				int waitStatus = msg.getInt();
				int nextBattleGroupID = msg.getInt();
				// Slots are indexed by each parsed player's position, so positions must lie below
				// Battle.POS_NUM; empty slots stay null.
				Player[] playerList = new Player[Battle.POS_NUM];
	            byte num = msg.getByte();
	            for (int i = 0; i < num; i++) {
	                Player p = MsgHandler.parseBattleModel(msg);
	                if (p != null) {
	                    playerList[p.position] = p;
	                }
	            }
	            // The live battle starts from the first round. roundEndTime is the current time
	            // plus planTime, so a planTime of 30000 ends the round 30 seconds from now.
	            Battle battle = Battle.createRemoteBattle(0L, playerList, null);
	            battle.setType(type);
	            battle.setBattleResult(result);
	            battle.round = round;
	            battle.roundEndTime = System.currentTimeMillis() + planTime;
	            battle.waitStatus = waitStatus;
	            battle.nextBattleGroupID = nextBattleGroupID;
	            battle.setRemoteWaiting(false);
	            GameCanvas.battle = battle;
	            // One NewArena per further round follows: result, round, planTime and waitStatus,
	            // fighter snapshots in vplayer, and Control objects in vresultControlList.
	            GameCanvas.vNewAreanbattle = new Vector();
	            byte maxRoundSize = msg.getByte();
	            for(int f=0;f<maxRoundSize;f++){
	            	NewArena newArenadata = new NewArena();
	            	newArenadata.result = msg.getByte();
		            newArenadata.round = msg.getByte();
		            newArenadata.planTime = msg.getInt();
		            newArenadata.waitStatus = msg.getInt();
		            num = msg.getByte();
		            newArenadata.vplayer = new Vector();
		            for(int j=0;j<num;j++){
		            	NewArena newArenaplayer = new NewArena();
		            	newArenaplayer.pos = msg.getByte();
		            	newArenaplayer.hp = msg.getInt();
		            	newArenaplayer.mp = msg.getInt();
		            	newArenaplayer.bstatus = msg.getInt();
		            	newArenadata.vplayer.addElement(newArenaplayer);
		            }

		            byte controlNum = msg.getByte();
					newArenadata.vresultControlList = new Vector();
					for (int k = 0; k < controlNum; k++) {
						// Each Control is decoded from its own byte block, in server order.
						Control c = Control.fromBytes(msg.getBytes());
						newArenadata.vresultControlList.addElement(c);
					}
					GameCanvas.vNewAreanbattle.addElement(newArenadata);
	            }
	            

				String strinfo="";
	            // Type 1 carries gains to display, new money2/money3 totals and level and
	            // experience values. Type 2 carries only score and fighting-power gains. Any other
	            // type reads nothing more.
	            byte rewardtype = msg.getByte();
	            if(rewardtype==1){
	            	int tempscore=msg.getInt();//获得积分
	            	int tempfg=msg.getInt();//获得战力
					int tempexp=msg.getInt();//获得EXP
					int tempmoney2=msg.getInt();
					int tempmoney3=msg.getInt();
					
					
					int tpm2 = msg.getInt();
					int tpm3 = msg.getInt();
					
					int tplv = msg.getInt();//等级
					int tpexp = msg.getInt();//角色当前经验
					int tpexpMax = msg.getInt();//角色当前经验上限
					int tpsp = msg.getInt();//角色当前剩余属性点
					int tpcp = msg.getInt();//修为
					
					int tplv2 = msg.getInt();//内功等级
					int tpexp2 = msg.getInt();//内功当前经验
					int tpexpMax2 = msg.getInt();//内功当前经验上限
					
					// tpm2 and tpm3 are new totals assigned directly, while tempmoney2 and
					// tempmoney3 are gains used only for the text.
					myPlayer.money2 = tpm2;
					myPlayer.money3 = tpm3;
					
					// The level, cap, point and second-level values are applied through addValue
					// only when positive. exp and exp2 are overwritten unconditionally.
					if(tplv>0){
						myPlayer.addValue(106, tplv);
					}
					myPlayer.exp = tpexp;
					if(tpexpMax>0){
						myPlayer.addValue(5002, tpexpMax);
					}
		
					if(tpsp>0){
						myPlayer.addValue(5, tpsp);
					}
					if(tpcp>0){
						myPlayer.addValue(4, tpcp);
					}
					if(tplv2>0){
						myPlayer.addValue(118, tplv2);
					}
					myPlayer.exp2 = tpexp2;
					if(tpexpMax2>0){
						myPlayer.addValue(5004, tpexpMax2);
					}
					if(tempscore>0){
	            		strinfo+="Điểm:"+tempscore+"\n";
	            	}
	            	if(tempfg>0){
	            		strinfo+="Điểm chiến lực:"+tempfg+"\n";
	            	}
	            	if(tempexp>0){
	            		strinfo+="EXP:"+tempexp+"\n";
	            	}
	            	if(tempmoney2>0){
	            		strinfo+="Lá:"+tempmoney2+"\n";
	            	}
	            	if(tempmoney3>0){
	            		strinfo+="Bạc:"+tempmoney3+"\n";
	            	}
	            }else if(rewardtype==2){
	            	int tempscore=msg.getInt();//获得积分
	            	int tempfg=msg.getInt();//获得战力
	            	if(tempscore>0){
	            		strinfo+="Điểm:"+tempscore+"\n";
	            	}
	            	if(tempfg>0){
	            		strinfo+="Điểm chiến lực:"+tempfg+"\n";
	            	}
	            }
	            // The reward text is stored only if arena state exists and the text is non-empty.
	            // doEnter(true) then refreshes the list and shows it when isAlert is set.
	            if(GameCanvas.newArena!=null && !Tool.isNullText(strinfo)){
	            	GameCanvas.newArena.alertmsg = Utilities.manageString("Đã nhận phần thưởng sau：\n%U", strinfo);
	            }
				doEnter(true);
				UIHandler.updateWorldPlayerInfoUI();
				UIHandler.updateWorldIconPoint();
				// The stage changes only after the player info and icon UI have been refreshed.
				GameWorld.changeStage(70);
	        }
		}
	}
	
	/**
	 * Same confirm, safe-lock and money flow as doRefresh, using intervalMoney. On success the
	 * local deadline is zeroed, and doEnter(true) then replaces it with the server value.
	 */
	public static void doClearInterval(UIHandler ui){
		if(ui==null){
			return ;
		}
		UIObject uiObj = ui.getUIObject();
		if(uiObj==null){
			return;
		}
		NewArena newArena = uiObj.getNewArena();
		if(newArena==null){
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer==null){
			return;
		}
		String message = "Tẩy thời gian CD cần tiêu%ULá，xác nhận？";
		String value = PowerString.makeColorString(newArena.intervalMoney+"", myPlayer.money2>=newArena.intervalMoney?65280:16711680);
		message = Utilities.manageString(message, value);
		int confirm = UIHandler.waitForTwiceSureUI(  GameText.getText(15), message, 3);
		if(confirm==10){
			if(!SafeLock.doSafeLockVerify()){
				return ;
			}
			if(Model.checkEnoughMoney(0, newArena.intervalMoney, 0)){
				Message msg = new Message(12523);
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg == null) {
						return;
					}
					byte rs = msg.getByte();
					if (rs < 0) {
						UIHandler.alertMessage(msg.getString());
					} else {
						myPlayer.money1 = msg.getInt();
						myPlayer.money2 = msg.getInt();
						newArena.intervalTime = 0;
						GameCanvas.newArena = newArena;
						uiObj.setNewArena(GameCanvas.newArena);
						doEnter(true);
						UIHandler.alertMessage("Tấy CD thành công!");
					}
				}
			}	
		}
	}
	
	/**
	 * Charges goldMoney, compared against money1 and passed as the first argument to
	 * checkEnoughMoney. The prompt fills two placeholders: the cost and addmaxcount. The reply
	 * gives the new competeCount and then money1.
	 */
	public static void doAddSurplus(UIHandler ui){
		if(ui==null){
			return ;
		}
		UIObject uiObj = ui.getUIObject();
		if(uiObj==null){
			return;
		}
		NewArena newArena = uiObj.getNewArena();
		if(newArena==null){
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer==null){
			return;
		}
		String message = "Tiêu háo%UKNB thêm 1 lượt khiêu chiến？\n(Chú：Mỗi ngày thêm tối đa%U lượt khiêu chiến)";
		String value1 = PowerString.makeColorString(newArena.goldMoney+"", myPlayer.money1>=newArena.goldMoney?65280:16711680);
		message = Utilities.manageString(message, new String[]{value1,newArena.addmaxcount+""});
		
		int confirm  = UIHandler.waitForTwiceSureUI("Thêm lượt dư", message, 3);
		if(confirm==10){
			if(!SafeLock.doSafeLockVerify()){
				return ;
			}
			if(Model.checkEnoughMoney(newArena.goldMoney, 0, 0)){
				Message msg = new Message(12521);
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg == null) {
						return;
					}
					byte rs = msg.getByte();
					if (rs < 0) {
						UIHandler.alertMessage(msg.getString());
					} else {
						newArena.competeCount = msg.getByte();
						myPlayer.money1 = msg.getInt();
						GameCanvas.newArena = newArena;
						uiObj.setNewArena(GameCanvas.newArena);
						doEnter(true);
						UIHandler.alertMessage("Thêm thành công!");
					}
				}
			}	
		}
	}
	
	/**
	 * Server-pushed notice: re-fetches the state only when its flag is true. It has no effect
	 * while no arena state exists, because doEnter(true) then returns early.
	 */
	public static void doPushRefresh(Message msg)
	{
		if(msg==null)
		{
			return ;
		}
		boolean isUpdate = msg.getBoolean();//是否需要更新列表
		if(isUpdate)
		{
			doEnter(true);
		}
	}
	
	/**
	 * 请求状态信息并弹框显示
	 */
    public static void doSeeState() {
        // Unlike the other replies, this one has no leading result byte; it is read directly as
        // one string.
        Message msg = new Message(12532);
        if (MsgHandler.waitForRequest(msg)) {
            msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            String notice = msg.getString();
            UIHandler.alertMessage(GameText.getText(15), notice, 6, true);
        }
    }
}
