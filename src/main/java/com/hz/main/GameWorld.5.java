package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

public class GameWorld {
	
	public static Player myPlayer = null;
	
	//道具使用操作
	public static boolean doWorldUseItemAction(Player myPlayer,Item item,boolean isSucessAlert,Item openItem,MyPet opePet){
		if(myPlayer == null){
			return false;
		}
	
		// Items that restore HP or MP skip the safe-lock check. All others must pass verification
		// first.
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
		// Later steps use the bag's copy at the passed item's slot. A null result means the slot
		// no longer holds an item.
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
			// The job-change dialog proceeds only on a result of 10. The later confirmations abort
			// only on 20, so any other result continues.
			if(UIHandler.waitForTwiceSureUI(GameText.getText(15),
					Utilities.manageString("Mi sắp chuyển phái thành: %U\nCảnh báo: \n" +
							"1.Sau khi chuyển phái nhân vật sẽ tự động tẩy điểm, tự động tẩy điểm không mất tiền.\n" +
							"2. Sau khi chuyển phái sẽ hủy mọi kĩ năng nhân vật, mọi điểm sp kĩ năng sẽ được trả lại, nhưng tiền tiêu hao để học kĩ năng bao gồm Vàng, Kim Diệp, Đồng sẽ không được trả lại.\n" +
							" 3. Túi, kho và các vật phẩm trang bị sẽ không có thay đổi.",
							PowerString.makeColorString(item.name, 0xff0000)),3) != 10){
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
		if(Define.isChangeJobItem(item.id)){
			// The else-if chain takes the first match, so a typed item never falls through to the
			// stage, escort, time, VIP or sky-arena branch.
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

		// -1 means no target item was chosen.
		short useSlotPos = -1;

		int err = 0;
		int repairMoney = 0;
		String titleName = "";
		if(openItem != null){
			useSlotPos = openItem.slotPos;
		}
		// A pet item with no target defaults to bag item 1 and the current pet. If either is
		// missing, the use is refused before any message is sent.
		if(item.isPetCanUseItem() && useSlotPos == -1){
			openItem = myPlayer.bag.getItem(1);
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
					manageString("Cấp trân thú là %U, đạo cụ này sẽ khiến /cff0000trân thú biến thành cấp 1 /p, mi đồng ý dùng đạo cụ này không?", opePet.getLevel()+""),3 ) == 20) 
			{
				return false;
			}
		}
		
		if (item.isChangeSexItem()) {	
			if (UIHandler.waitForTwiceSureUI("Thông báo đạo cụ ", "Bạn có chắc chắn bạn muốn thay đổi giới tính?",3) == 20) {
				return false;
			}
		}
		
		// Change-sex items match both this check and the one above, so the player confirms twice.
		if (item.isChangeSexItem() || item.isCpPointAddItem() 
				|| item.isSpPointAddItem() || item.isProsperityDegreePointAddItem() 
				|| item.isSkillPlayerItem() || item.isSkillPetItem()) 
		{	
			if (UIHandler.waitForTwiceSureUI("Thông báo đạo cụ ", Utilities.manageString("Bạn có chắc chắn bạn muốn sử dụng %U làm gì?", 
					PowerString.makeColorString(item.name, 0xffffff)),3) == 20) {
				return false;
			}
		}

		Message sendMessage = MsgHandler.createPlayerBagMessage(msgId, (byte) 3, item, 
				useSlotPos);
		StringBuffer buffer = new StringBuffer();
		if (msgId == 0) {
			// The sync path queues the message and removes one item locally at once, with no
			// server confirmation.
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
		
			// On the waiting path the item leaves the bag only after a reply arrives. If the
			// removal does not return 1, the reply is never parsed and the call fails.
			err = bag.removeBagItemByPos(itemPos, 1);
			if(err != 1){
				return false;
			}
			// msgId is overwritten with the reply's first byte, so the switch dispatches on the
			// server's answer type, not on the request. Each case must read the reply fields in
			// exactly the order they are sent.
			msgId = receiveMsg.getByte();
			switch(msgId){
			case 16:{
				titleName = receiveMsg.getString();
				break;
			}
			case 15:{
				// Repair is applied locally, and the returned money saved is shown in the success
				// alert.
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
				// Old grades must be read before the reply overwrites openItem and then the pet
				// details, in that order. This case dereferences opePet without a null check.
				String stroldgrow = dogetResetItemInfo(opePet.grow);
				String stroldcompre = dogetResetItemInfo(opePet.compre);
				Item.fromBytes(openItem,receiveMsg);
				MyPet.fromBytesDetail(receiveMsg, opePet);
				String strnewgrow = dogetResetItemInfo(opePet.grow);
				String strnewcompre = dogetResetItemInfo(opePet.compre);
				// The count is taken after this use's removal, so it reflects the stones still
				// left.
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
					// The reply gives remaining time in milliseconds, stored here as an absolute
					// deadline. For example, 3600000 becomes one hour from now.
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
				// A nonzero delete count is followed by a slot short and an int that is skipped.
				// The added items come after those fields.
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
		// The item's effect is applied on both paths, after any reply handling.
		useItem.usePower(myPlayer);

		if(isSucessAlert){
			if(item.isPetEgg()){
				UIHandler.alertMessage("Trứng trân thú",buffer.toString());				
			}
			else if(item.isChestItem()){
				String info = buffer.toString();
				// An empty reward text gets a fallback message.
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
     * Converts a grade to stars by halving it and adding half a star for every 5 after 10. For
     * example, 47 halves to 23 and gives "★★". Anything below 20, negatives included, gives "☆".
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
		// The first entry is always present. The continue option is offered only while reset
		// stones remain.
		menuList.addElement(GameText.getText(4));
		if(petResetitemNum > 0){
			menuList.addElement("Tiếp tục dùng Đá Tẩy Tủy ");
		}
		UIHandler.closeUIByType(35, 3);
		// An open window of this type is refreshed in place, or a new one is created. Both carry
		// the pet and item for the selection handler.
		UIHandler ui = UIHandler.getUIByType(15, 48);
		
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
     * The menu label must match the option text added in doPetUseResetItemMenu exactly, including
     * its trailing space.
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
			// Takes the first reset item from the bag and reuses the same pet and target item, so
			// the bag slot 1 fallback is not used.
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

}
