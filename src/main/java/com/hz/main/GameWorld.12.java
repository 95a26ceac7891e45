package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

public class GameWorld {
	public static Player	myPlayer=null;
	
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
			// The first team member whose type is 3 becomes the partner. With no such member, the
			// method returns without a prompt.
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
		// Only 20 cancels here, so any other result from the confirmation dialog sends the
		// request.
		if(input == 20){
			return;
		}
		Message request  =MsgHandler.createPartnerAdd();
		if(MsgHandler.waitForRequest(request)) {
			UIHandler.alertMessage("Yêu cầu kết hôn thành công, hãy đợi đối phương trả lời!");
		}
	}
	
	public static void doPartnerDel() {
		if(!SafeLock.doSafeLockVerify())
			return;
		if(myPlayer == null) 
			return;
		// A negative partnerId means the player has no spouse. Divorce is offered only when this
		// id is 0 or greater.
		if(myPlayer.partnerId < 0) {
			UIHandler.alertMessage("Mi chưa kết hôn!");
			return;
		}
		UIHandler.closeAllUI();
		int ret = UIHandler.waitForTwiceSureUI("Ly hôn", Utilities.manageString("Mi đồng ý hủy quan hệ phu thê với /c00FF00%U/p?\nSau khi hủy hôn nhân sẽ mất đi hiệu ứng : \n1.Phu thê đồng thời online sẽ nhận được exp x /cFFFF001.1/p (Gồm exp nhiệm vụ).\n2.Giữ phu thê /cFFFF00dịch chuyển/p không cần dùng đá dịch chuyển.", myPlayer.partnerName) , 6);
		if(ret == 20)
			return;
		Message request  =MsgHandler.createPartnerDel();
		if(MsgHandler.waitForRequest(request)) {
			UIHandler.alertMessage("Ly hôn thành công!");
		}
		
	}
	

	public static boolean isVip(Player p){
		if(p != null && p.getVipLevel() >= 1){
			// Expiry is checked only for the local player, whose bag is loaded here. Any other
			// player counts as VIP from vip level alone.
			if(p == GameWorld.myPlayer && isVipOverDue(p)){
				return false;
			}
			return true;
		}
		return false;
	}
	
	public static boolean isVipOverDue(Player p){
		if(p != null && p.bag != null){
			Item vipCard = p.bag.getItem(17);
		
			// A missing card, a missing bag or a null player all count as overdue. An expiry time
			// equal to the current time also counts as overdue.
			if(vipCard == null || vipCard.expireTime - System.currentTimeMillis() <= 0)
				return true;
			return false;
		}
		return true;
	}
	
	public static boolean doChangeJobCheck(){
		boolean flag = false;
		if(!SafeLock.doSafeLockVerify())
			return false;
		
		String inputTip = "Hãy nhập ok xác nhận: ";
		GameForm form = GameForm.createInputForm(60, GameText.getText(15), inputTip, "", 6, 0);
		form.append(" Cảnh báo: \n1.Sau khi chuyển phái nhân vật sẽ tự động tẩy điểm, tự động tẩy điểm không mất tiền.\n2.Sau khi chuyển phái sẽ hủy mọi kĩ năng nhân vật, mọi điểm sp kĩ năng sẽ được trả lại, nhưng tiền tiêu hao để học kĩ năng bao gồm Vàng, Kim Diệp, Đồng sẽ không được trả lại.\n 3.Túi, kho và các vật phẩm trang bị sẽ không có thay đổi.");
        Message msg = GameForm.waitForGameForm(form);
        if(msg != null){
            String input = msg.getString();
            // The confirmation is trimmed and matched ignoring case, so " OK " passes. A null form
            // result returns false.
            if(input.trim().toLowerCase().equals("ok"))
            	flag = true;
        }
    	return flag;
	}
	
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
		// This path builds the text with no server reply, so doGetNextStarInfo receives null in
		// place of a message.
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


    	
    	// Request 11506 carries slot (short), item id (int) and mode (byte). Type 1 asks for star
    	// info and shows the menu; type 2 performs the upgrade. The read order below must match
    	// this reply layout.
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
        // A negative result byte ends the call with an empty string. -10 is followed by a shop
        // name and shop id. Every other code is followed by a message to show.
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
        		// -7 also closes the open star windows (type 15, layer 49) before showing the
        		// message.
        		UIHandler.closeUIByType(15,49);
        		UIHandler.alertMessage(recvMsg.getString());
        	}else
        		UIHandler.alertMessage(recvMsg.getString());
        	return info;
        }
    	if(type == 2){
    		// Type 2 reply fields in order: slot of the consumed item, count to remove, an unused
    		// int, then the success flag. Skipping any read shifts the ones after it.
    		short itemsolotPos = recvMsg.getShort();
    		byte itemdelnum = recvMsg.getByte();
    		recvMsg.getInt();
    		if(itemdelnum > 0){
        		bag.removeBagItemByPos(itemsolotPos,itemdelnum);
    		}
    		String strsucceeinfo = "Trang bị /c00ff00 thăng sao thành công/p!\n";
    		boolean isStarSucce = recvMsg.getBoolean();
        	if(isStarSucce){
            	// Only a success carries item data, so the item is re-read from the reply and
            	// written back to its bag slot. A failure leaves the local item unchanged.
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
	    	// After an upgrade, the call repeats with type 1 to fetch and show the new star info.
	    	// Type 1 never reaches this branch, so the recursion stops after one level.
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
		
    	// Request 11528 has the same layout and error codes as 11506, but for the ascension
    	// upgrade. Its -7 code closes layer 74 instead of 49.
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
        		UIHandler.closeUIByType(15,74);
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
        			// A parse failure is swallowed. The item is still written back to its slot
        			// with whatever fields were read before the failure.
        			Item.fromItemAscensionUpgradeStarInfo(item,recvMsg);
        		}catch (Exception e){ }
            	player.bag.setItem(item,item.slotPos);
        	}else
        		strsucceeinfo = "Trang bị /cff0000 Tiến Giới Tăng Sao thất bại! \n"; 	
        	
        	// This path closes the window itself. That is why doItemUpgradeStarMenuSelect does not
        	// call close after the type 2 request.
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
	    		// The material count shown is the sum of items 40026 and 40027, e.g. 3 + 2 shows
	    		// 5.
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
    
    public static void doItemStarMenuSelect(UIHandler ui,Item item,String menuStr,Player player){
    	if(ui == null || item == null ||  player == null)
    		return;
    	// These labels must match the menu text added in doItemStarMenu and doItemUpgradeStarMenu
    	// exactly, or no branch runs.
    	if(menuStr.equals("Tăng sao (truyền thống)")){
    		doItemStarMenu(ui,item,(byte)1,true,false);
    		 ui.close();
    	}else if(menuStr.equals("Tiến Giới Tăng Sao")){
    		doItemUpgradeStarMenu(ui,item,(byte)1,true);
    		 ui.close();
    	}
    }
    
    public static void doItemStar(UIHandler ui,Item item,String menuStr,Player player){
    	if(ui == null || item == null ||  player == null)
    		return;
    	// Only the traditional label starts a real type 2 upgrade from this menu.
    	if(menuStr.equals("Tăng sao (truyền thống)")){
    		doItemStarMenu(ui,item,(byte)2,true,false);
    		ui.close();
    	}
    }
    
    public static void doItemUpgradeStarMenuSelect(UIHandler ui,Item item,String menuStr,Player player){
    	if(ui == null || item == null ||  player == null)
    		return;
    	if(menuStr.equals("Tiến Giới Tăng Sao")){
    		doItemUpgradeStarMenu(ui,item,(byte)2,true);
    	}
    }
	
}
