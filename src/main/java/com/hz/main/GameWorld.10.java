package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

public class GameWorld {

	//分解容器
	public static Vector tempList;

	//账号密码缓存
	public static String  username = "", password = "";
	public static short shopID		 = -1;

	public static Player		myPlayer	 = null;
	
	public static boolean doCancelBind () {
		
		boolean result = false;
		
		// The login connection is opened on demand. If that fails, the method returns false before
		// any request is sent.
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
		    			
		    			// Any other result code gets no alert but still counts as success.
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
	
	public static boolean doLockUser( boolean isLock ){
		boolean result = false;
		
		// The form is filled in before the connection is checked, so a failed connection discards
		// the entered data.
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
			// Each item is used up to its quantity. Using stops on the first failed use, or once
			// HP reaches the maximum read before the loop.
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
			// A line is added even when num is 0, that is, when the first use failed.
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
	
		boolean result = false;
		if( player == null )return result;
	
		PlayerBag bag = player.bag;
		// Nothing happens when slot 1 is already filled.
		if( bag == null || bag.getItem( 1 ) != null ){
			return result;
		}
		Item petItem = null;
		int count = 0;
		
		// The scan runs from slot 30 to bagEnd inclusive. Equipping happens only when exactly one
		// item of type 32 is found.
		for( int pos = 30; pos <= bag.bagEnd; pos++ ){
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
	private static byte		myMoveSpeed	= 6;	//移动速度
	public static byte getSpeed(Model m)
	{
		// Only the local player gets the item-based speed; every other model moves at 6.
		return m == GameWorld.myPlayer ? myMoveSpeed : 6;
	}
	
	//更新人物的移动速度
	public static void updateMyMoveSpeed( ){
		
		if( myPlayer != null && myPlayer.bag != null ){
			// The speed resets to the default of 6 first, so removing the item in slot 15 restores
			// normal speed.
			myMoveSpeed = 6;
			Item item = myPlayer.bag.getItem( 15 );
			if( item != null ){
				int powerValue = item.getPower1AndPower2( 111 );
				// The power value is capped at 24. Zero or negative values keep the default.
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
		if( msg == null )return ;
		
		// The error string always comes first. Any extra field is read after it, matching the
		// order the message was built in.
		String errorString = msg.getString();
		if( result == -100 ){
			short shopID = msg.getShort();
			int askResult = UIHandler.waitForTwiceSureUI( "System", Utilities.manageString( "%U có vào tiệm mua không?", errorString + "\n" ), 3 );
			// 10 is the confirm result of the two-step dialog.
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
				// The slot is read only when the player confirms; otherwise the rest of the
				// message is left unread.
				short tempitemslotpos = msg.getShort();
				GameWorld.doIdentifyUseHighKey( tempitemslotpos ) ;
			}
		}
		else{
			UIHandler.alertMessage( GameText.getText( 14 ), errorString, true );
		}

		
			
	}
	
	public static boolean isMyPlayerRank( byte type ){
		boolean result = false;
		if( myPlayer != null ){
			byte rank = myPlayer.getCountryRank();
			switch (type) {
			// Type 1 accepts only rank 1, type 2 accepts ranks 1 to 4, and any other type returns
			// false.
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
				// Positive values are shown in green; zero and negative values in red.
				info = PowerString.makeColorString( info, powerValue > 0 ? 0x00ff00 : 0xff0000 );
			}
		}


		return info;
	}
	
	//添加好友
	public static void doAddFriend( UIHandler uiHandler ){
		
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
					// A sendType of 1 turns the entered text into a player id. Any parse error
					// falls through to the format alert below.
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
			
			// This cap of 30 keeps the item count within the single byte sent in doItemIntegral_2.
			if( tempList.size() >= 30 ){
				UIHandler.alertMessage( "Vật phẩm ô phân giải không quá 30 cái!" );
				return result;
			}
			
			tempList.addElement( item );
		}
		else{
			tempList.removeElement( item );
		}
		
		// The flag is set or cleared even when the item was not in the list.
		item.setIntegral(isUp);
		if( parentUI != null ){
			parentUI.notifyLayerAction( 150 );
		}
		
		
		
		result = true;
		
		return result;
	}
	
	//第一步：显示要分解的道具和费用，等待确认
	public static boolean doItemIntegral_1( UIHandler parentUI ){
	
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
		
		// The fee is half the summed price, using integer division. For example, prices 100 and 51
		// give 151 / 2 = 75.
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
		// The count is sent as one byte. This stays in range because doItemIntegralOnUI stops
		// adding at 30 items.
		byte size = (byte)itemList.size();
		Message msg = new Message( 11502 );
		msg.putByte( size );
		Item item;
		// The server reads an id and a slot for each item, in list order. A null or non-equipment
		// entry aborts the whole request before anything is sent.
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
					// Bag slots are cleared only after the server has answered, so a failed
					// request leaves the bag as it was.
					bag.removeItem(item.slotPos);
					money += item.price;
				}
			}
			
			// The list is dropped rather than emptied, so the next doItemIntegralOnUI call starts
			// a new one.
			tempList = null;
			if( money > 0 ){
				// This halves the summed price the same way as the fee shown in doItemIntegral_1,
				// so the local deduction matches the figure the player agreed to.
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
		// An empty shop is treated as bad data and returns null. A negative byte count skips the
		// loop and returns an empty list.
		if( size == 0 ){
			UIHandler.alertMessage( "Dữ liệu tiệm hợp thành lỗi!" );
			return itemList;
		}
		
		itemList = new Vector();
		// Fields are read strictly in the server's order. The enchant and advanced fields are
		// present only for those shop kinds, so this check must use the same shopID that was sent.
		for( int i = 0; i < size; i++ ){
			try {
				ShopItem item = new ShopItem();
				Item.fromBytesAtts2( item, msg );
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
					// The quantity arrives as an int and is narrowed to short.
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
			// The description wraps to the frame width minus a 14-pixel margin.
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
	
}
