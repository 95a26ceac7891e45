/*
 * Client model of one army in the country war: its members, bit-flag status and the text and menu
 * items used to show it. fromBytes decodes a member count, a building position and per-member data
 * into Player objects held in modelList. Most getters derive from modelList, which fromBytes
 * fills. The leader and armyPlayerNum fields are separate and are not set by fromBytes, so
 * getLeaderID and getArmyInfo2 use those fields while getLeader, getLeaderName and getArmyInfo1
 * use element 0 and the list count. getMenuAndEvent appends entries to two parallel vectors that
 * must stay index-aligned.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.net.Message;

import java.util.Vector;

/**
 * 军队
 */
public class WarArmy {
	//状态 -- 被删除
	public static final byte STATUS_IS_DEL = 1  << 0;
	//状态 -- 已移除
	public static final byte STATUS_IS_REMOVE = 1  << 1;
	//------------------------------------------------------------------
	public Vector modelList;//军队成员
	/**
	 * A negative value makes getArmyInfo1 omit the building prefix.
	 */
	public byte buildPos;//建筑位置
	
	public byte armyPlayerNum;//军队人数
	public Model leader;//队长
	/**
	 * Holds the STATUS_IS_ bit flags, read and written only through isStatus and setStatus.
	 */
	public byte armyStatus;		// 状态 BIT
	
	/**
	 * 获取队长Id
	 * @return
	 */
	public int getLeaderID(){
		// Returns -1 when the leader field is unset, independent of modelList.
		return leader == null? -1: leader.getId();
	}
	
	/**
	 * 判断状态是否存在,  STATUS_IS_...
	 * @param status
	 * @return
	 */
	public boolean isStatus(int status){
		return Tool.isBit(status, armyStatus);
	}
	
	public void setStatus(int status, boolean isTrue){
		// Narrowed back to byte, so only the low eight bits are kept.
		armyStatus = (byte)Tool.setBit(isTrue, status, armyStatus);
	}
	//------------------------------------------------------------------
	public static WarArmy fromBytes(Message msg){
		WarArmy warArmy = new WarArmy();
		warArmy.modelList = new Vector();
		Player player = null;
		// The member count is read before the building position, and that order must match the
		// stream.
		byte armySize = msg.getByte();//人员个数
		warArmy.buildPos = msg.getByte();//建筑位置 
		// Each member is read as id, name, level, job, three icons, hp and hpMax, in that order.
		for (int j = 0; j < armySize; j++) {
			player = new Player();
			player.setId(msg.getInt());//队员id
			player.setName(msg.getString());//name
			player.setLevel(msg.getByte());//level
			player.setJob(msg.getByte());//Job
			player.setIcon1(msg.getInt());//icon1
			player.setIcon2(msg.getInt());//icon2
			player.setIcon3(msg.getInt());//icon3
			player.hp = msg.getInt();//血量
			player.hpMax = msg.getInt();//血量最大值
			warArmy.modelList.addElement(player);
		}
		return warArmy;
	}
	/**
	 * 初始化成员"角色"
	 */
	public void refreshSprite(){
		Model model = null;
		if(modelList != null && !modelList.isEmpty()){
			for (int j = 0; j < modelList.size(); j++) {
				model = (Model)modelList.elementAt(j);
				if(model == null){continue;}
				// Only members without a sprite get one, so repeated calls keep the sprites
				// already created.
				if(model.getPlayerSprite() == null){
					model.setPlayerSprite(model.createSprite(false));
				}
			}
		}
	}
	
	/**
	 * 获得军队成员数组
	 * @return
	 */
	public Model[] getModelArray(){
		// Requires modelList to be non-null; null entries are copied into the array as they are.
		Model[] ary = new Model[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			ary[i] = (Model)modelList.elementAt(i);
		}
		return ary;
	}
	
	/**
	 * 我是否在该军队中
	 * @return
	 */
	public boolean isMyArmy(){
		boolean isRs = false;
		if(modelList != null && !modelList.isEmpty()){
			Model model = null;
			for (int i = 0; i < modelList.size(); i++) {
				model = (Model)modelList.elementAt(i);
				// Compares each member id with GameWorld.getPlayerID and stops at the first match.
				if(model != null && model.getId() == GameWorld.getPlayerID()){
					isRs = true;
					break;
				}
			}
		}
		return isRs;
	}
	
	/**
	 * 取得军队ID(第一个成员的ID), 无法返回-1
	 * @return
	 */
	public int getArmyID(){
		int armyId = -1;
		if(modelList != null && !modelList.isEmpty()){
			Model model = null;
			for (int i = 0; i < modelList.size(); i++) {
				// Skips null entries, so the id comes from the first non-null member. An empty or
				// null list gives -1.
				model = (Model)modelList.elementAt(i);
				if(model != null){
					armyId = model.getId();
					break;
				}
			}
		}
		return armyId;
	}
	/**
	 * 取得军队队长
	 */
	public Model getLeader(){
		Model m = null;
		if(modelList != null && !modelList.isEmpty()){
			// Takes element 0 even if that entry is null.
			m = (Model)modelList.elementAt(0);
		}
		return m;
	}
	/**
	 * 取得军队队长名字
	 * @return
	 */
	public String getLeaderName(){
		String name = "(Chưa biết)";
		Model leader = getLeader();
		if(leader != null){
			name = leader.getName();
		}
		return name;
	}
	/**
	 * 取得军队的人数
	 * @return
	 */
	public int getArmyPlayerNum(){
		int playerNum = 0;
		if(modelList != null && !modelList.isEmpty()){
			Model model = null;
			for (int i = 0; i < modelList.size(); i++) {
				model = (Model)modelList.elementAt(i);
				// Null entries are not counted. For example, a list of three with one null gives
				// 2.
				if(model != null){
					playerNum++;
				}
			}
		}
		return playerNum;
	}
	/**
	 * 取得index处的model
	 * @param index
	 * @return
	 */
	public Model getModel(int index){
		// An out-of-range index yields null instead of throwing.
		return Tool.isArrayIndexOutOfBounds(index, modelList)? null: (Model)modelList.elementAt(index);
	}
	
	/**
	 * 获得军队信息(人数, 队长名字, 建筑位置)
	 * @return
	 */
	public String getArmyInfo1(){
		// For example, 4 members led by a member named Lan fills the template as "[4 người]Lan",
		// before any building prefix.
		String info = Utilities.manageString("[%U người]%U", new String[]{getArmyPlayerNum() + "", getLeaderName()});
		if(buildPos >= 0){
			info = "【" + CountryWar.getBuildName(buildPos, true) + "】" + info;
		}
		return info;
	}
	
	/**
	 * 获得军队信息(建筑位置, 军队人数, 队长名字)
	 * @return
	 */
	public String getArmyInfo2(){
		// The building name is always prefixed here, even when buildPos is negative.
		String info = "【" + CountryWar.getBuildName(buildPos, true) + "】";
		return info + " " + Utilities.manageString("[%U người]%U", new String[]{armyPlayerNum + "", leader != null ? leader.getName() : "Chưa biết"});
	}
	
	/**
	 * 获得士兵的信息
	 * @param index
	 * @return
	 */
	public String getModelInfo(int index){
		Model model = getModel(index);
		// A missing member returns the literal text "null".
		return model == null? "null": (model.getName() + " " + Utilities.manageString(GameText.getText(177), model.getLevel() + "") + Define.getJobString(model.getJob()));
	}
	/**
	 * 获得士兵的编号
	 * @param index
	 * @return 无法返回 -1
	 */
	public int getModelId(int index){
		Model model = getModel(index);
		return model == null? -1: model.getId();
	}
	/**
	 * 取得 军队加入/移出 军队 带有,军队信息的菜单的项
	 * @param warArmy
	 * @param menuList
	 * @param eventList
	 * @param tabEvent
	 * @param isRemove 是否移除空菜单项, true: 移除;
	 */
	public static void getMenuAndEvent(WarArmy warArmy, Vector menuList, Vector eventList, int tabEvent, boolean isRemove){
		if(warArmy != null){
			boolean isOperArmy = CountryWar.isOpeArmy(GameWorld.myPlayer);
			
			
			// Tabs 13111 and 13112 differ only in their first operator entry (30062 or 30063).
			// Non-operators get a null placeholder with event -1 and then 30051.
			if(tabEvent == 13111){
				if(isOperArmy){
					Tool.addChoiceMenu(menuList, GameText.getText(154), eventList, 30062);
					Tool.addChoiceMenu(menuList, GameText.getText(156), eventList, 30064);
					Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
				}else{
					Tool.addChoiceMenu(menuList, null, eventList, -1);
					Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
				}
			}
			else if(tabEvent == 13112){
				if(isOperArmy){
					Tool.addChoiceMenu(menuList, GameText.getText(155), eventList, 30063);
					Tool.addChoiceMenu(menuList, GameText.getText(156), eventList, 30064);
					Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
				}else{
					Tool.addChoiceMenu(menuList, null, eventList, -1);
					Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
				}
			}
			
			// Walks backward so removals do not shift indices still to be checked. It removes the
			// same index from eventList to keep the two lists aligned; eventList must be at least
			// as long as menuList.
			if(menuList != null && isRemove){
				for (int i = menuList.size() - 1; i >= 0; i--) {
					if(menuList.elementAt(i) == null){
						menuList.removeElementAt(i);
						eventList.removeElementAt(i);
					}
				}
			}
		}
		
	}
	
}
