/*
 * Handles client-side item enchanting: it collects equipment to absorb for enchant points, asks
 * which items can enchant a given piece, applies an enchant source to a target, buys enchanted
 * items from another player's shop, and switches the player's stall between normal and enchant
 * selling. Most methods run the same sequence: check local state and the safe lock, confirm with
 * the user, send one request, block until the reply arrives, and read the reply fields in a fixed
 * order. The list of items queued for absorption lives in GameWorld.tempEnChantList and is shared
 * by doItemEnChantOnUI and doItemEnChant. Enchant instances only carry item, seller and shop-item
 * references into menu events.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Enchant
{
	//附魔变量_begin
	public static boolean isOpen						= false;
    public static final byte ENCHANT_OPEN_LEVEL			= 20;                 //开放等级
    public static final String[] shoptype			    = {"Bình Thường", "Phù Ma"};
    
    public static final byte EVENT_TYPE_COMMON_SELL		= 1;                  //正常购买交易方式
    public static final byte EVENT_TYPE_ENCHANT_SELL	= 2;					  //附魔购买交易方式
    public static final byte ENCHANT_TYPE_SEE			= 1;                  //附魔洗魔方式
    public static final byte ENCHANT_TYPE_SURE			= 2;              	  //附魔确魔方式
    //附魔变量_end
    
	public Item item									= null;
	/**
	 * Filled by doEnchantGetLists with bag items matched from the slot positions in the reply;
	 * items whose slot is empty locally are left out.
	 */
	public Vector vItemList								= null;              //暂存附魔获取到的装备列表
	/**
	 * In the shop flow, holds the id of the model whose shop UI is open; doEnchantShopBuy sends it
	 * as the seller.
	 */
	public int enchantplayerid;
	public Item enchantshopitem							= null;              //附魔商店中选中的商品
	
	/**
	 * Returns false whenever no local player exists, so callers need no separate null check.
	 */
	public static boolean isOpenForPlayer(){
		Player player				   = GameWorld.myPlayer;
		return (player != null) && (player.getLevel() >= ENCHANT_OPEN_LEVEL) && isOpen;
	}
	
	//将装备置入或移出临时附魔列表
	public static boolean doItemEnChantOnUI(UIHandler parentUI, Item item, boolean isUp){
		// The do-while(true) runs once: the final break always ends it, and the inner break leaves
		// early when the list is full.
		boolean result				= false;
		do{
			if(SafeLock.doSafeLockVerify()){
				if(item != null){
					if(GameWorld.tempEnChantList == null){
						GameWorld.tempEnChantList = new Vector();
					}
					if(isUp){
						// Caps the queue at 30 entries; at 30 the add is refused with an alert and
						// result stays false.
						if(GameWorld.tempEnChantList.size() >= 30){
							UIHandler.alertMessage("Hấp thu vật phẩm mục trang bị không vượt quá 30 cái！");
							break;
						}
						GameWorld.tempEnChantList.addElement(item);
					}
					else{
						// On removal no size check applies; removing an item that is not queued
						// changes nothing in the list, but the item flag is still cleared below.
						GameWorld.tempEnChantList.removeElement(item);
					}
					// Keeps the item's own mark in step with list membership, so the UI can show
					// which bag items are queued.
					item.setIntegral(isUp);
					if(parentUI != null){
						parentUI.notifyLayerAction(150);
					}
					result		= true;
				}
			}
			break;
		}while(true);
		return result;
	}
	//装备临时附魔列表批量附魔或洗魔
	//enchantType(ENCHANT_TYPE_SEE,ENCHANT_TYPE_SURE)
	public static boolean doItemEnChant(UIHandler parentUI, byte enchantType){
		// SEE sends the queue and shows the server's preview with a confirm option; SURE performs
		// the absorption and removes the items locally.
		boolean result				= false;
		do{
			// Only the committing SURE request needs safe-lock verification; a SEE preview goes
			// through without it.
			if(ENCHANT_TYPE_SURE == enchantType){
				if(!SafeLock.doSafeLockVerify()){
					break;
				}
			}
			Vector itemList			= GameWorld.tempEnChantList;
			if((itemList == null) || itemList.isEmpty()){
				UIHandler.alertMessage("Hãy đưa trang bị cần hấp thu vào mục hấp thu！");
				break;
			}
			Player player			= GameWorld.myPlayer;
			if(player == null){
				break;
			}
			PlayerBag bag	        = player.bag;
			if(bag == null){
				break;
			}
			String strNameInfo		= "";
			Message msg				= new Message(11519);
			msg.putByte(enchantType);
			// Count is written as a byte, ahead of a short slot position plus an int id for each
			// item; the 30-item cap keeps it well inside byte range.
			msg.putByte((byte)GameWorld.tempEnChantList.size());
			for(int i=0; i<GameWorld.tempEnChantList.size(); i++){
				Item tempitem		= (Item)GameWorld.tempEnChantList.elementAt(i);
				if(tempitem != null){
					msg.putShort(tempitem.slotPos);
					msg.putInt(tempitem.id);
					if(ENCHANT_TYPE_SEE == enchantType){
						// Builds the preview list text only for SEE, one line per item, prefixed
						// with a newline.
						strNameInfo = strNameInfo + "\n" + tempitem.getNameInfo();
					}
				}
			}
			if(!MsgHandler.waitForRequest(msg)){
				break;
			}
            msg						= MsgHandler.getReceiveMsg();
            if(msg == null){
            	break;
            }
            // A negative first int means failure, and an error string follows; otherwise rs is the
            // points gained and the next int is the player's new enchant total.
            int rs					= msg.getInt();
            if(rs < 0){
				UIHandler.alertMessage(msg.getString());
				break;
			}
            int tempenchant			= msg.getInt();
            if(ENCHANT_TYPE_SEE == enchantType){
            	strNameInfo			= Utilities.manageString("/cFF0000Chú ý Trang bị sau hấp thu không thể phục hồi！/p\nNhận được:điểm Phù ma /cc45712%U/p\ndanh sách hấp thu trang bị :%U", new String[]{ rs + "" , strNameInfo});
            	Vector menuList		= new Vector();
				Vector eventList	= new Vector();
				// Choosing this entry fires event 11198 from the preview window; the second entry
				// (-1) just closes it.
				Tool.addChoiceMenu(menuList, "Toàn bộ hấp thu", eventList, 11198);
				Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
				
				UIHandler.createAreaMessageWin(strNameInfo, Tool.getStringArrayByVector(menuList), 
						eventList, UIAction.getUIActionInstance(), (byte)61, parentUI);
            }
            if(ENCHANT_TYPE_SURE == enchantType){
            	UIHandler.alertMessage(Utilities.manageString("Hấp thu thành công！Nhận được điểm Phù Ma /cc45712%U/p", rs + ""));
            	// Sets the total reported by the server rather than adding rs to the local value.
            	player.setEnchantValue(tempenchant);
            	for(int i=0; i<GameWorld.tempEnChantList.size(); i++){
					Item tempitem		= (Item)GameWorld.tempEnChantList.elementAt(i);
					if(tempitem != null){
						bag.removeItem(tempitem.slotPos);
					}
				}
            	GameWorld.tempEnChantList.removeAllElements();
            	// The queue is emptied and dropped, so the next doItemEnChantOnUI call starts with
            	// a fresh Vector.
            	GameWorld.tempEnChantList  = null;
            	if(parentUI != null){
    				parentUI.notifyLayerAction(150);
            	}
            	result				= true;
            	break;
            }
            // A successful SEE also returns true, though no items change until the user confirms.
            result					= true;
		}while(false);
		return result;
	}
	//指定一个装备获取其可附魔或洗魔的装备列表
	//isShop(附魔商店)
	public static void doEnchantGetLists(Item item, boolean isshop, UIHandler uiHandler){
		do{
			if((item == null)){
				break;
			}
			Player player			= GameWorld.myPlayer;
			if(player == null){
				break;
			}
			PlayerBag bag            = player.bag;
			if(bag == null){
				break;
			}
			if(!SafeLock.doSafeLockVerify()){
				break;
			}
			Message msg				= new Message(11521);
			msg.putInt(item.id);
			if(!MsgHandler.waitForRequest(msg)){
				break;
			}
            msg						= MsgHandler.getReceiveMsg();
            if(msg == null){
            	break;
            }
            // Reply layout: byte status (negative means error string), byte count, then count
            // pairs of short slot and int id; the id is read only to advance past it.
            byte rs					= msg.getByte();
            if(rs < 0){
				UIHandler.alertMessage(msg.getString());
				break;
			}
            Enchant enchant			= new Enchant();
            enchant.item			= item;
            enchant.vItemList		= new Vector();
            byte size				= msg.getByte();
            for(int i=0; i<size; i++){
            	short slotpos		= msg.getShort();
            	msg.getInt();
            	Item tempitem2		= bag.getItem(slotpos);
            	if(tempitem2 != null){
            		enchant.vItemList.addElement(tempitem2);
            	}
            }
			if(enchant.vItemList != null){
				if(isshop){
    				UIObject uiObj			= (UIObject)uiHandler.getObj(); 
    				if(uiObj != null){
    					Model model			= uiObj.getModel(); 
    					if(model != null){
    						Vector menuList		= new Vector();
    						Vector eventList	= new Vector();
    						// Cancel goes first, then an info entry whose Enchant has the shop
    						// item both as item and as enchantshopitem, then one entry per
    						// candidate bag item.
    						Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
    						
    						Enchant tempenchant		= new Enchant();
    						menuList.addElement("Thông tin vật phẩm");
    		                tempenchant.item		= item;
    		                tempenchant.enchantshopitem		= item;
    		                eventList.addElement(tempenchant);
    						for(int k=0; k<enchant.vItemList.size(); k++){
    							Item tempitem3		= (Item)enchant.vItemList.elementAt(k);
    							if(tempitem3 != null){
    								Enchant tempenchant2		= new Enchant();
    								tempenchant2.item		= tempitem3;
    								// Each candidate records the seller's model id and the shop
    								// item, giving doEnchantShopBuy everything it needs when the
    								// entry is chosen.
    								tempenchant2.enchantplayerid		= model.getId();
    								tempenchant2.enchantshopitem		= item;
    								String strname		= tempitem3.name;
    								if(tempitem3.isUpgradeItem){
    									strname			+= "(Tiến cấp)";
    								}
    								menuList.addElement(strname);
    								eventList.addElement(tempenchant2);
    							}
    						}
    						UIHandler.createAreaMessageWin(Utilities.manageString("Giá bán：%U\nNhấp lần 2 để xác nhận mua! Thao tác này không tiêu hao điểm Phù ma", ((ShopItem)item).getMoneyString()), 
    								Tool.getStringArrayByVector(menuList), 
    								eventList, UIAction.getUIActionInstance(), (byte)63, uiHandler);
    					}
    				}
				}
				else{
					// Outside the shop, the collected list is shown in the enchant UI.
					UIHandler.createEnchantUI(enchant);
				}
			}
	    }while(false);
	}
	//指定一个魔源装备使用
	public static void doEnchantItemUse(Item sourceitem, Item descItem, UIHandler uiHandler){
		do{
			if((sourceitem == null) || (descItem == null)){
				break;
			}
			if(uiHandler == null){
				break;
			}
			// An enchant slot counts as used only when both its power and its value are non-zero;
			// if either slot is used, the user is asked whether to replace it.
			if((descItem.enchantPower1 != 0) && (descItem.enchantPowerValue1 != 0) 
			|| ((descItem.enchantPower2 != 0) && (descItem.enchantPowerValue2 != 0))){
				// The preview clone maps the source's power2/powerValue2 to enchant slot 1 and
				// power3/powerValue3 to slot 2, so both old and new enchant text can be shown.
				Item tempitem		= sourceitem.clone_2();
				tempitem.enchantPower1		= sourceitem.power2;
				tempitem.enchantPowerValue1	= sourceitem.powerValue2;
                
				tempitem.enchantPower2		= sourceitem.power3;
				tempitem.enchantPowerValue2	= sourceitem.powerValue3;
				
				int askResult				= UIHandler.waitForTwiceSureUI(
						GameText.getText(15), 
						Utilities.manageString("Vật phẩm này đã có%U\nmới%U\n muốn đổi thành thuộc tính Phù ma mới không？", new String[]{descItem.getEnchantInfo(), tempitem.getEnchantInfo()}), 6);		
				// The replace prompt goes ahead only on an explicit SURE_YES; the plain prompt
				// below goes ahead on anything except SURE_NO.
				if(askResult != UIHandler.SURE_YES){
					break;
				}
			}
			else{
				int askResult			= UIHandler.waitForTwiceSureUI("Phù Ma", "Xác nhận Phù ma trang bị không？", 3);
				if(askResult == UIHandler.SURE_NO){
					break;
				}
			}
			uiHandler.close();
			Player player			= GameWorld.myPlayer;
			if(player == null){
				break;
			}
			PlayerBag bag	        = player.bag;
			if(bag == null){
				break;
			}
			// The target's slot and id come first, then the source's; the server tells them apart
			// by this order.
			Message msg				= new Message(11520);
			msg.putShort(descItem.slotPos);
			msg.putInt(descItem.id);
			
			msg.putShort(sourceitem.slotPos);
			msg.putInt(sourceitem.id);
			if(!MsgHandler.waitForRequest(msg)){
				break;
			}
            msg						= MsgHandler.getReceiveMsg();
            if(msg == null){
            	break;
            }
            byte rs					= msg.getByte();
            if(rs < 0){
				UIHandler.alertMessage(msg.getString());
				break;
			}
            // One unit of the source is used up from its bag slot.
            bag.removeBagItemByPos(sourceitem.slotPos, 1);
            try{
            	// Item.fromBytes must read the updated target data before the trailing int,
            	// because the new enchant total follows the item bytes in the reply.
            	Item.fromBytes(descItem, msg);
            }
            catch(Exception err){
            }
            player.setEnchantValue(msg.getInt());
            // Refreshes the UI of type 2 if it is open, so it shows the changed item.
            UIHandler xmlui			= UIHandler.getUIByType(2);
			if(xmlui != null){
				xmlui.notifyLayerAction(150);
			}
			UIHandler.alertMessage("trang bi Phù ma thành công！");
			break;
	    }while(false);
	}
	//购买当前商店装备同时修改其属性
	public static void doEnchantShopBuy(Enchant enchant, UIHandler uiHandler){
		do{
			if((enchant == null) || (enchant.item == null) || (enchant.enchantshopitem == null)){
				break;
			}
			if(uiHandler == null){
				break;
			}
			UIHandler parentUI		= uiHandler.getParent();
			if(parentUI == null){
				break;
			}
			if(!SafeLock.doSafeLockVerify()){
				break;
			}
			// enchantshopitem is cast to ShopItem here without a type check, while the money check
			// below tests it with instanceof.
			String strmoneydesc		= ((ShopItem)enchant.enchantshopitem).getMoneyString();
			String strneed			= "";
			if(!Tool.isNullText(strmoneydesc)){
				strneed				= Utilities.manageString("Tiêu hao %U。", strmoneydesc);
			}
			if((enchant.item.enchantPower1 != 0) && (enchant.item.enchantPowerValue1 != 0) 
			|| ((enchant.item.enchantPower2 != 0) && (enchant.item.enchantPowerValue2 != 0))){
				Item tempitem		= enchant.enchantshopitem.clone_2();
				tempitem.enchantPower1		= enchant.enchantshopitem.power2;
				tempitem.enchantPowerValue1	= enchant.enchantshopitem.powerValue2;
                
				tempitem.enchantPower2		= enchant.enchantshopitem.power3;
				tempitem.enchantPowerValue2	= enchant.enchantshopitem.powerValue3;
				
				int askResult				= UIHandler.waitForTwiceSureUI(
						GameText.getText(15), strneed + "\n" + Utilities.manageString("Vật phẩm này đã có%U\nmới%U\n muốn đổi thành thuộc tính Phù ma mới không？", new String[]{enchant.item.getEnchantInfo(), tempitem.getEnchantInfo()}), 6);		
				// Only a dialog result of 10 continues the replace case; in the plain case a
				// result of 20 cancels.
				if(askResult != 10){
					break;
				}
			}
			else{
				int askResult			= UIHandler.waitForTwiceSureUI("Phù Ma", strneed + "\n" + "Xác nhận Phù ma trang bị không？", 3);
				if(askResult == 20){
					break;
				}
			}
			// The confirm dialog has already closed the shop menu by the time the money check can
			// still abort.
			uiHandler.close();
			//验证钱币不足
			if(enchant.enchantshopitem instanceof ShopItem){
				int localmoney1			= ((ShopItem)enchant.enchantshopitem).money1;
				int localmoney2			= ((ShopItem)enchant.enchantshopitem).money2;
				int localmoney3			= ((ShopItem)enchant.enchantshopitem).money3;
				// Checks the three price fields locally before sending the request.
				if(!Model.checkEnoughMoney(localmoney1, localmoney2, localmoney3)){
					break;
				}
			}
			Player player			= GameWorld.myPlayer;
			if(player == null){
				break;
			}
			PlayerBag bag	        = player.bag;
			if(bag == null){
				break;
			}
			Message msg				= new Message(11524);
			// Request layout: seller id, shop item slot and id, then the target's slot and id.
			msg.putInt(enchant.enchantplayerid);
			msg.putShort(enchant.enchantshopitem.slotPos);
			msg.putInt(enchant.enchantshopitem.id);
			
			msg.putShort(enchant.item.slotPos);
			msg.putInt(enchant.item.id);
			if(!MsgHandler.waitForRequest(msg)){
				break;
			}
            msg						= MsgHandler.getReceiveMsg();
            if(msg == null){
            	break;
            }
            byte rs					= msg.getByte();
            if(rs < 0){
				UIHandler.alertMessage(msg.getString());
				break;
			}
            // Reply after the status byte: new money1, new money3, then the target item's updated
            // data.
            player.money1			= msg.getInt();
            player.money3			= msg.getInt();
            try{
            	Item.fromBytes(enchant.item, msg);
            }
            catch(Exception err){
            }
            UIObject uiObj		= (UIObject)parentUI.getObj();
    		if(uiObj != null){
    			Vector itemList		= uiObj.getPageObjList();
    			// Each purchase takes one unit from the shop entry; at zero it is removed from the
    			// page list, and event 108 redraws the parent page.
    			enchant.enchantshopitem.quantity --;
    			if(enchant.enchantshopitem.quantity < 1){
    				itemList.removeElement(enchant.enchantshopitem);
    			}
    			parentUI.notifyLayerAction(108);
    		}
    		UIHandler.alertMessage("trang bi Phù ma thành công！" + strneed);
			break;
	    }while(false);
	}
	/**
     * 装备商店附魔类型设置选项菜单
     */
    public static void doChangeShopTypeMenu(UIHandler parentUI, GWidget actionGWidget){
    	Vector menuList				= new Vector();
		Vector eventList			= new Vector();
		Vector canDoVec				= new Vector();
    	
    	//附魔类型
		Tool.addChoiceMenu(menuList, shoptype[0], eventList, EVENT_TYPE_COMMON_SELL);
		Tool.addChoiceMenu(menuList, shoptype[1], eventList, EVENT_TYPE_ENCHANT_SELL);
		
		// Menu width is the widest of the two type labels plus 40 pixels.
		int getWidth		= Utilities.getMenuWidth(shoptype);
		int maxWinHeight	= -1;
		
		UIHandler ui		= UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, getWidth + 40, UIAction.getUIActionInstance(), (short)56, parentUI, maxWinHeight);
		if(ui != null){
			GContainer frameContainer   = ui.getFrameContainer();
			if((frameContainer != null) && (actionGWidget != null)){
				// Places the menu just under the widget that opened it, overlapping its bottom
				// edge by 5 pixels.
				frameContainer.setPos(actionGWidget.getAbsX(), actionGWidget.getAbsY() + actionGWidget.getH() - 5);
			}
		}
    }
    
    /**
     * Status flag 262144 on uiHandler marks enchant selling; when it is clear the stall is in
     * common selling mode.
     */
    public static void doChangeShopType(UIHandler uiHandler, int eventType){
		if(uiHandler == null){
			return;
    	}
		Player player            = (Player)uiHandler.getFrameContainer().getObj();
		if(player == null){
			return;
		}
		final Player myPlayer 	= GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
		//摆摊时不能更改玩家交易状态
		if(myPlayer.isShopMode()){
			if(((EVENT_TYPE_COMMON_SELL == eventType) && !uiHandler.isStatusFlag(262144))
					|| ((EVENT_TYPE_ENCHANT_SELL == eventType) && uiHandler.isStatusFlag(262144))){
			}
			else{
				UIHandler.alertMessage("Không thể thay đổi loại hình bày bán trong lúc bày bán! Kết thúc bày bán trước。");
			}
			return;
		}
		// Picking the mode already active does nothing, so the confirm dialog below appears only
		// for a real change.
		switch(eventType){
			case EVENT_TYPE_COMMON_SELL:
				if(!uiHandler.isStatusFlag(262144)){
					return;
				}
				break;
			case EVENT_TYPE_ENCHANT_SELL:
				if(uiHandler.isStatusFlag(262144)){
					return;
				}
				break;
			default:
				return;
		}
		//当前交易列表
        if((GameWorld.shopList != null) && GameWorld.shopList.size() > 0){
        	int askResult			= UIHandler.waitForTwiceSureUI(GameText.getText(15), "Sau khi thay đổi loại hinh bày bán,  những vật phẩm lên kệ hiện đại sẽ lấy xuống, tiếp tục phải không？", 6);		
    		if(askResult != UIHandler.SURE_YES){
    			return;
    		}
        	for(int i=0; i<GameWorld.shopList.size(); i++){
    			Item tempitem			= (Item)GameWorld.shopList.elementAt(i);
    			if((tempitem != null)&& (myPlayer != null)&& (myPlayer.bag != null)){
    				Item bagItem		= myPlayer.bag.getItem(tempitem.slotPos);
    				if(bagItem != null){
    					bagItem.setSelling(false);
    				}
    			}
    		}
    		GameWorld.shopList		= null;
        }
		// Flips the flag in the requested direction; the else branches cover a flag already in the
		// requested state.
		switch(eventType){
			case EVENT_TYPE_COMMON_SELL:
				if(uiHandler.isStatusFlag(262144)){
					uiHandler.setStatusFlag(false, 262144);
				}
				else{
					return;
				}
				break;
			case EVENT_TYPE_ENCHANT_SELL:
				if(!uiHandler.isStatusFlag(262144)){
					uiHandler.setStatusFlag(true, 262144);
				}
				else{
					return;
				}
				break;
			default:
				return;
		}
		// Redraws the equipment UI for the player attached to the frame container after the mode
		// change.
		UIHandler.updateDataToPlayerEquipUI(uiHandler, player, false);
	}
}
