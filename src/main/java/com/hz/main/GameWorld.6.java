package com.hz.main;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

public class GameWorld{

	public static Player myPlayer = null;

	// 宠物使用潜能石后处理技能变化
	public static void doPetAddSkill(Player player, MyPet opePet, Message receiveMsg, PlayerBag bag, Item useItem, Item item, Item openItem) {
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

		// The reply is read strictly in order: old count, that many old IDs, new count, then the
		// new skills, so reads must not be skipped even when an ID is unknown.
		byte oldskillsize = receiveMsg.getByte();
		int i;
		for(i = 0; i < oldskillsize; i++){
			short skillid = receiveMsg.getShort();
			// The use counts as first only when every old ID is -1, or there are none; then the
			// new skills are added straight away with no replace prompt.
			if(skillid != -1){
				isFirstUse = false;
			}

			// Only old skills the pet still has are collected, so oldSkillVector may be shorter
			// than oldskillsize.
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

		// Both arrays are sized by the new count, so old skills past that count are not shown and
		// missing old entries become null, shown as " - ".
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

		// These windows are closed first so only this prompt stays open; an open window of type
		// 15/45 is refreshed in place rather than opened twice.
		UIHandler.closeUIByType(35, 1);
		UIHandler.closeUIByType(35, 4);
		UIHandler uiHandler = UIHandler.getUIByType(15, 45);

		String s  = info + "\n/cff0000Đồng ý thay đổi kĩ năng không?/p\n(Tiếp tục dùng Đá Tiềm Năng trân thú thay đổi kĩ năng cũ.)";

		if(uiHandler != null){
			UIHandler.updateAreaMessageWindowInfo(uiHandler, s, Tool.getStringArrayByVector(menuList), new Object[]{item, pet, oldSkill, newSkill, openItem});
		}  else{
			UIHandler.createAreaMessageWin(s, Tool.getStringArrayByVector(menuList), new Object[]{item, pet, oldSkill, newSkill, openItem}, UIAction.getUIActionInstance(), (byte)45, null);
		}

	}

	// 选择替换技能
	public static void doSelectPetAddSkillMenu(Item item, String menuStr, UIHandler uiHandler, MyPet pet, Vector oldSkill, Vector newSkill, Item openItem){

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
			// The confirm label is matched by suffix and the continue label by exact text, so both
			// must stay identical to the strings added in doPetAddSkillMenu, trailing space
			// included.
			msg.putByte((byte)pet.getId());
			msg.putBoolean(true);
			if(MsgHandler.waitForRequest(msg)){

				// The stone count was read before the request, so the window closes here when the
				// last stone has just been used.
				if(petAddSkillitemNum <= 0){
					uiHandler.close();
				}

				StringBuffer sb = new StringBuffer();
				int i;
				// Old skills are removed before the new ones are added, so a skill kept at a new
				// level does not appear twice.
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
				// Continuing always uses the first stone in the list and passes the same pet and
				// open item back in.
				Item useItem = (Item)bag.getPetItemAddSkillList().elementAt(0);
				doWorldUseItemAction(GameWorld.myPlayer, useItem, true, openItem, pet);
			}
		} else{
			uiHandler.close();
		}
	}

	public static void doPetAddSkillMenu2(String strInfo, MyPet pet, Item opeanItem){

		int petAddSkillitemNum = PlayerBag.getMyBagPetItemAddSkillNum();

		Vector menuList = new Vector();
		menuList.addElement(GameText.getText(4));

		// A negative count ends here with no window shown.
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
		// Only reply type 6 carries a result; any other type leaves the attach marked failed, yet
		// the method still returns true once a reply arrived.
		int waitType = receiveMsg.getByte();
		boolean isSucuess = false;
		switch(waitType){
			case 6:
				isSucuess = receiveMsg.getBoolean();
				item.setAttackBroken(!isSucuess);

				item.attachDone = receiveMsg.getByte();
				item.attachPower = Tool.byte2short(receiveMsg.getByte());
				item.attachValue = receiveMsg.getShort();

				// The slot and an unused int follow only when deleteNum is non-zero, so they must
				// be read only in that case to keep the reply aligned.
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
			// Colour by gem count: 1 to 3 uses grade 2, 4 to 6 grade 4, 7 and above grade 3.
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

		// Icons are saved first so the world sprite is rebuilt only when the attach changed how
		// the player looks.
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
		// A null is put at index 0 before the names are built and the same list is handed to the
		// window, so gems start at index 1.
		itemList.insertElementAt(null, 0);

		String[] menu = getItemNameInfo(itemList, false);
		String strInfo = attachItem.getRewardDesc() + "\n";
		strInfo += Utilities.manageString("Khảm bảo thạch: %U\n", String.valueOf(attachItem.attachDone));
		strInfo += PowerString.makeColorString(Utilities.manageString("Thuộc tính bảo thạch: %U\n", Define.getPowerDesc(attachItem.attachPower, attachItem.attachValue)), 65280);
		// Swapping costs twice the gems already set, e.g. 3 gems set costs 6.
		strInfo += Utilities.manageString("Hãy chọn bảo thạch mới để thay, thay cần tiêu hao /cffff00%U/p bảo thạch.\n", String.valueOf(attachItem.attachDone * 2));

		UIHandler ui = UIHandler.createAreaMessageWin(strInfo, menu, itemList, UIAction.getUIActionInstance(), (byte)50, parentUI);
		if(ui != null){
			ui.setObj(attachItem);
		}
	}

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
		// The preview value is the new gem's per-gem value times the gems already set, e.g. 4 set
		// with value 25 shows 100.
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
		// Slots and counts are kept exactly as the server sent them so the confirm message repeats
		// the same list.
		for(i = 0;i < size;i++){
			short itemslotPos = msg.getShort();
			byte itemcount = msg.getByte();
			Item needitem = bag.getItem(itemslotPos);
			itemslotPosarr[i] = itemslotPos;
			itemitemcountarr[i] = itemcount;
			if(needitem != null){
				// The first item's ID becomes the main line; every item with another ID is summed
				// into the second line under the last such name.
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
		// Only result 10 sends the confirmation; any other answer leaves the bag untouched.
		if(askResult == 10){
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
				// A negative result comes with a message string, and the bag is left as it was.
				if(rs < 0){
					UIHandler.alertMessage(msgsure.getString());
					return;
				}
				// Materials leave the local bag only after the server accepted the swap.
				for(i = 0;i < size;i++){
					bag.removeBagItemByPos(itemslotPosarr[i], itemitemcountarr[i]);
				}

				// The attach item is refreshed from the reply before the equip windows read it.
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
}
