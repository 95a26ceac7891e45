/*
 * Builds the game's modal LCDUI input screens (login, registration, mail, shop, chat, country,
 * safe lock and others) and hands what the player enters back to the canvas-based game. A static
 * factory for each kind builds a form and shows it. commandAction only records the pressed
 * command; logic(), run from the game loop, sends it to the handler for the form's type. Each
 * handler reads the field values, checks them, writes them into the shared static inputMsg and
 * closes through okToGame or backToGame. Closing shows the canvas again, sets the close bit and
 * notifies any attached UIHandler. waitForGameForm blocks until that close bit is set and then
 * returns the message.
 */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Authentication;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Mission;
import com.hz.core.Photo;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Serves three roles at once: it is the displayed Form, the CommandListener that receives soft-key
 * presses, and the UIListener that canvas layers (face, bag, mission pickers) report back to while
 * a chat form is open.
 */
public class GameForm extends Form implements UIListener, CommandListener, ItemStateListener {
	/**
	 * The form now on screen. setCurrentForm replaces it and marks the previous one closed;
	 * okToGame and backToGame clear it.
	 */
	public static GameForm currentForm = null;
	/**
	 * Single message shared by every form. Each constructor call replaces it, so only the most
	 * recently built form can deliver input; backToGame sets it to null to signal a cancel.
	 */
	private static Message inputMsg = null;
	
	/**
	 * Form kinds. The value is stored in the type field, used as the type of the Message built in
	 * the constructor, and selects the handler in logic(); the values are not contiguous.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_REGISTER = 2;
	public static final int TYPE_PLAYER_NAME = 3;
	public static final int TYPE_CHAT = 4;
	
	public static final int TYPE_MAIL_REQMONEY = 6;
	public static final int TYPE_MAIL_MONEY = 7;
	public static final int TYPE_MAIL_CONTENT = 8;
	public static final int TYPE_MAIL_NAME = 9;
	public static final int TYPE_MAIL_GM_SEND = 10;
	
	public static final int TYPE_CITY_NAME = 11;
	public static final int TYPE_CITY_SIGN = 12;
	
	public static final int TYPE_PLAYER_SHOP_SELL = 13;
	public static final int TYPE_PLAYER_SHOP_BUY = 14;
	public static final int TYPE_PLAYER_SHOP_PRICE = 15;
	public static final int TYPE_PLAYER_SHOP_NAME = 16;
	
	/*使用名称查找道具时*/
	public static final int TYPE_GOODS_NAME = 17;
	/*个人货摊道具交易*/
	public static final int TYPE_GOODS_HAND_SELL = 18;
	public static final int TYPE_GOODS_AUTO_PROVIDE = 19;
	/*个人货摊收购*/
	public static final int TYPE_GOODS_PURCHASE = 20;
	
	public static final int TYPE_COUNTRY_NAME = 21;
	public static final int TYPE_PET_CHANGE_NAME = 22;
	/*发布朝廷通告*/
	public static final int TYPE_COUNTRY_AFFICHE = 23;
	public static final int TYPE_COUNTRY_taxRate = 24;
	public static final int TYPE_COUNTRY_enterRate = 25;
	/*市场出售道具*/
	public static final int TYPE_GOODS_PROVIDE = 26;
	/*照片评论*/
	public static final int TYPE_PHOTO_COMMENT = 27;
	/*名片签名*/
	public static final int TYPE_PLAYER_CARD_SIGN = 28;
	/*查找相册*/
	public static final int TYPE_PHOTO_ALBUMS_SEARCH = 29;
	public static final int TYPE_COUNTRY_STORE_PUT = 30;
	/*邮件附件物品数量*/
	public static final int TYPE_MAIL_ATTACH_ITEM = 31;
	/*国战宣战弹出窗口*/
	public static final int TYPE_WAR_DECLARE = 32;
	/*国战胜利后的刑罚警告提示窗口*/
	public static final int TYPE_WIN_ACTION_WARN = 33;
	/*创建势力.参数string*/
	public static final int TYPE_CREATE_UNION = 34;
	/*国战胜利后的刑罚执行提示窗口*/
	public static final int TYPE_WIN_ACTION_DO = 35;
	/*添加好友*/
	public static final int TYPE_ADD_FRIEND = 36;
	/*积分兑换*/
	public static final int TYPE_INTEGRAL_BUY = 37;	
	/*密保功能*/
	public static final int TYPE_SPECIAL_CODE = 40;
	public static final int TYPE_BILL = 41;
	/*游戏名称*/
	public static final int TYPE_MODIFY_ACTOR = 42;
	/*用户名称*/
	public static final int TYPE_MODIFY_PLAYER = 43;
	
	public static final int TYPE_BIND_PHONE = 44;
	
	public static final int TYPE_RESET_PASSWORD = 45;
	public static final int TYPE_FIND_PASSWORD = 46;
	
	
	public static final int TYPE_CANCEL_BIND = 47;
	public static final int TYPE_LOCK_USER = 48;
	public static final int TYPE_CHANGE_PASSWORD = 49;
	public static final int TYPE_PHOTO_PREVIEW = 50;
	
	public static final int TYPE_ACTOR_SELL = 51;
	/*设置安全锁*/
	public static final int TYPE_SAFELOCK_SET = 52;
	public static final int TYPE_SAFELOCK_MODIFY = 53;
	public static final int TYPE_SAFELOCK_REMOVE = 54;
	public static final int TYPE_SAFELOCK_VERIFY = 56;
	
	public static final int TYPE_ACTOR_SELL_SEARCH = 57;
	public static final int TYPE_BIND_MAIL = 58;
	public static final int TYPE_MASTER_ACCEPT = 59;
	public static final int TYPE_CHANGE_JOB = 60;
	public static final int TYPE_BECOME_KING = 61;
	public static final int TYPE_ARMY_LAND = 62;
	public static final int TYPE_KING_CMD = 63;
	public static final int TYPE_IMG_CHECK = 64;
	public static final int TYPE_PLAYER_RAIDERS = 65;
	public static final int TYPE_PRAIDERS_COM= 66;
	/*朋友备注。参数String*/
	public static final int TYPE_FRIEND_REMARDS = 67;
	/*绑定身份证*/
	public static final int TYPE_BIND_IDCARD = 68;
	/*用户注册邀请参数*/
	public static final int TYPE_REGISTER_INVITE = 69;
	public static final int TYPE_REGISTER_INVITE_IDCARD = 70;
	/*玩家身份校验*/
	public static final int TYPE_PLAYER_IDENTIFY = 71;
	
	/**
	 * Bit flags kept together in status. Close is set on every exit path; back and refresh are
	 * added only by the image-check form so its caller can tell which button ended it.
	 */
	private static final int STATUS_IS_CLOSE = 1;
	public static final int STATUS_IS_BACK = 2;
	public static final int STATUS_IS_REFLASH = 4;
	
	/**
	 * Used as TextField maximum sizes in the factories below, so they cap how many characters a
	 * field accepts, not a value range.
	 */
	public static final int MAX_NAME_LENGTH = 12;
	public static final int MAX_USERNAME_LENGTH = 32;
	public static final int MAX_CITY_NAME_LEN = 20;
	public static final int MAX_CITY_SIGN_LEN = 100;
	/*内政的国政*/
	public static final int MAX_COUNTRY_AFFICHE_LEN = 100;
	/*内政的国家命名*/
	public static final int MAX_COUNTRY_NAME_LEN = 12;
	public static final int MAX_PHOTO_COMMENT = 50;
	public static final int MAX_PLAYER_CARD_SIGN_COMMENT = 50;
	public static final int MAX_PET_NAME_LEN = 12;
	public static final int MAX_MAIL_CONTENT_LEN = 100;
	public static final int MAX_OTHER_PRICE_MAX = 8;
	public static final int MAX_ACTOR_PRICE_MAX = 6;
	public static final int MAX_BIND_PHONE = 12;
	
	public static final int MAX_SAFELOCK_PWD_LEN = 6;
	
	public static final int MAX_SPECIAL_CODE_LEN = 30;
	
	public static final int MAX_MASTER_MANIFESTO = 100;
	
	public static final int MAX_FRIEND_REMARDS = 14;
	
	/**
	 * Positions in the channel ChoiceGroup. They follow the order of getChatChannelList, which is
	 * what lets a channel code be turned into a selected index.
	 */
	public static final int FORM_CHANNEL_WORLD = 0;
	public static final int FORM_CHANNEL_MAP = 1;
	public static final int FORM_CHANNEL_COUNTRY = 2;
	public static final int FORM_CHANNEL_TEAM = 3;
	public static final int FORM_CHANNEL_UNION = 4;
	
	/**
	 * Turns a chat channel code into the list position built by getChatChannelList: 2 to 1, 3 to
	 * 2, 4 to 3, 7 to 4. Any other code, including 1, gives position 0. For example, code 7
	 * selects index 4, the last label.
	 */
	static final int getFormSelectIndexByChannel(int channelType){
		int index = FORM_CHANNEL_WORLD;
		switch(channelType){
		case 2:
			index = FORM_CHANNEL_MAP;
			break;
		case 3:
			index = FORM_CHANNEL_COUNTRY;
			break;
		case 4:
			index = FORM_CHANNEL_TEAM;
			break;
		case 7:
			index = FORM_CHANNEL_UNION;
			break;
		}
		return index;
	}
	
	/**
	 * Reverse of getFormSelectIndexByChannel: maps the selected channel label back to its code (1,
	 * 2, 3, 4 or 7). A label that matches none of the five strings falls back to 2, the same
	 * default that chatChannelType starts with.
	 */
	private static final short getChatChannel(String str){
		short channel = 2;
		if (str.equals("T.Giới")) {
			channel = 1;
		} else if (str.equals("K.Vực")) {
			channel = 2;
		} else if (str.equals("Quốc gia")) {
			channel = 3;
		} else if (str.equals("Đội")) {
			channel = 4;
		} else if (str.equals("Liên bang")) {
			channel = 7;
		}
		return channel;
	}
	/**
	 * Returns a new array on each call. Its order must match getFormSelectIndexByChannel and the
	 * labels must match getChatChannel exactly, or the chosen channel and the sent channel will
	 * differ.
	 */
	public static final String[] getChatChannelList() {
		String[] channelList = { "T.Giới", "K.Vực", "Quốc gia", "Đội", "Liên bang" };
		return channelList;
	}
	/**
	 * Canvas layer that opened this form. notifyFormQuit reports the closing code to it; when it
	 * is null, closing notifies nobody.
	 */
	UIHandler ui;
	/**
	 * Extra data for a handler, set through setObj: the Photo for the preview form, and optionally
	 * a ServerInfo for the special-code form.
	 */
	Object obj;
	/*Close Back Reflash*/
	int status;
	/**
	 * One of the TYPE_ constants. Chosen at construction; logic() switches on it and getInputMsg
	 * matches against it.
	 */
	public int type;
	public int getType(){
		return type;
	}
	/**
	 * Each form owns its own Command objects. Handlers compare the pressed command by identity, so
	 * a command from another form instance never matches here.
	 */
	Command cmdOK = new Command(GameText.getText(23),
		Command.OK, 1);
	Command cmdMenu = new Command("Bảng", Command.OK, 1);
	Command cmdCancel = new Command("Hủy", Command.CANCEL, 1);
	Command cmdBack = new Command(GameText.getText(4),
		Command.BACK, 1);
	Command cmdSend = new Command("Gửi", Command.OK, 1);
	/**
	 * Last command pressed. It is written on the LCDUI event side by commandAction and taken and
	 * cleared by logic(); if two presses arrive before logic() runs, only the later one is kept.
	 */
	Command actionCmd;
	Command cmdFace = new Command("Thêm icon ", Command.BACK, 2);
	Command cmdAddItem = new Command("Thêm Item", Command.BACK, 2);
	Command cmdAddMission = new Command("Thêm nhiệm vụ", Command.BACK, 2);
	Command cmdAddCountry = new Command("Thêm quốc gia", Command.BACK, 2);
	Command cmdRefresh = new Command("Làm mới", Command.BACK, 2);
	Command cmdUpload = new Command("Tải lên", Command.OK, 1);
	ChoiceGroup choiceGroup = null;

	public GameForm(int type) {
		this(type, "");
	}

	/**
	 * Besides setting the title and type, replaces the shared inputMsg with a fresh Message of
	 * this type, discarding whatever an earlier form had collected.
	 */
	public GameForm(int type, String title) {
		super(title);
		this.type = type;
		inputMsg = new Message(type);
	}

	/**
	 * Turns one status flag on or off through Tool.setBit, leaving the other bits as they are.
	 */
	void setStatus(boolean isSet, int statusType) {
		status = Tool.setBit(isSet, statusType, status);
	}

	public boolean isStatus(int statusType) {
		return Tool.isBit(statusType, status);
	}

	/**
	 * Attaches the layer that should be told when this form closes and returns that layer's
	 * UIObject, or null when no handler is given.
	 */
	public UIObject setUI(UIHandler ui) {
		this.ui = ui;
		return ui != null ? ui.getUIObject() : null;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * Gives back the shared message only if it belongs to the requested form type, after calling
	 * reset() on it. It returns null after backToGame (inputMsg is null) or when a form of another
	 * type has been built since.
	 */
	public static Message getInputMsg(int type) {
		Message msg = null;
		if (inputMsg != null && inputMsg.getType() == type) {
			inputMsg.reset();
			msg = inputMsg;
		}
		return msg;
	}
	
	/**
	 * Last chat channel code used, kept across chat forms. createChatForm(-1, ...) reopens on it;
	 * it starts at 2.
	 */
	static int chatChannelType = 2;
	/**
	 * Unsent chat text saved when the chat form is left with Back. It is cleared after a message
	 * is sent, and the next chat form starts with it.
	 */
	static String chatTempString = "";
	
	private static final void setChatChannel(int channelType){
		GameForm.chatChannelType = channelType;
	}
	
	/**
	 * Partner of a private chat (channel 5); null for channel chats. It supplies the title and is
	 * passed to ChatMsg to resolve the chosen recipient.
	 */
	Model chatPrivateModel;

	/**
	 * Standard finish for most factories: adds OK and Back, routes their presses to this form and
	 * puts it on screen. The chat and photo preview forms add their own commands instead.
	 */
	public void setListener() {
		addCommand(cmdOK);
		addCommand(cmdBack);
		setCommandListener(this);
		setCurrentForm();
	}

	/** 等待表单关闭，返回输入的消息 */
	public static Message waitForGameForm(GameForm gameForm) {
		// Blocks the calling thread. It clears pending key and pointer input, then drives the
		// canvas logic every 50 ms until this form's close bit is set. It then returns the typed
		// message, or null if the form was cancelled or its message was replaced.
		if (gameForm == null)
			return null;
		GameCanvas.cleanKey();
		GameCanvas.cleanPointerKey();
		while (true) {
			GameCanvas.instance.logic();
			if (gameForm.isStatus(STATUS_IS_CLOSE))
				return getInputMsg(gameForm.getType());
			Tool.sleep(50L);
		}
	}

	/**
	 * Purchase count field: digits only, at most 2 characters, starting at 1. It is read by
	 * logicInputIntForm with a fallback of 0.
	 */
	public static GameForm createIntegralBuyForm() {
		GameForm form = new GameForm(TYPE_INTEGRAL_BUY, "Đổi tích điểm");
		form.append(new TextField("Hãy nhập số lượng mua: ", "1",
			2, TextField.NUMERIC));
		form.setListener();
		return form;
	}

	/**
	 * Text field followed by a choice whose index 0 means ID and index 1 means name; name is
	 * preselected.
	 */
	public static GameForm createAddFriend() {
		GameForm form = new GameForm(TYPE_ADD_FRIEND, "Thêm bạn");
		form.append(new TextField(null, "", 20, TextField.ANY));
		ChoiceGroup choices = new ChoiceGroup(
				"Nhập tên bạn hoặc id: ",
				Choice.EXCLUSIVE);
		choices.append("ID", null);
		int tab = choices.append("Tên", null);
		choices.setSelectedIndex(tab, true);
		form.append(choices);
		form.setListener();
		return form;
	}

	/**
	 * Card number and expiry date must both be non-empty. An empty one shows an alert and leaves
	 * the form open; otherwise both strings are written in field order and the form closes with
	 * the default code.
	 */
	public void logicIdentity(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String cardNum = fromStr[0];
				String cardDate = fromStr[1];
				if (Tool.isNullText(cardNum)) {
					Utilities.alertForm("Nội dung nhập không thể trống",
							this);
				} else if (Tool.isNullText(cardDate)) {
					Utilities.alertForm("Nội dung nhập không thể trống",
							this);
				}else{
					inputMsg.putString(cardNum);
					inputMsg.putString(cardDate);
					okToGame();
				}
				
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * The choice arrives as its selected index in text form. Adding 1 gives the lookup kind
	 * written to the message: index 0 (ID) becomes 1 and index 1 (name) becomes 2.
	 */
	private void logicAddFriend(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String name = fromStr[0];
				// A value that does not parse becomes 0 and thus kind 1, so the ID check below
				// applies to it.
				byte type = (byte) (Tool.parseInt(fromStr[1], 0) + 1);
				// 1为按ID查找
				if (type == 1
						&& !Define.checkID(name)) {
					Utilities.alertForm("Không có ID này",
							this);
				} else {
					inputMsg.putByte(type);
					inputMsg.putString(name);
					okToGame();
				}
			} else {
				backToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * First choice lists the country's buildings as name(level), second lists its warning texts;
	 * both start on their first entry.
	 */
	public static GameForm createWinActionDo(Country country) {
		GameForm form = new GameForm(TYPE_WIN_ACTION_DO, "Thực hiện trừng phạt ");
		ChoiceGroup buildChoices = new ChoiceGroup(
				"Chọn giáng cấp kiến trúc 1 cấp: ",
				Choice.EXCLUSIVE);
		for (int i = 0; i < country.buildingList.size(); i++) {
			byte[] building = (byte[])country.buildingList.elementAt(i);
			// Each building entry is a byte array holding id then level; null entries are skipped
			// and get no row.
			if (building != null) {
				byte id = building[0];
				byte level = building[1];
				String label = Define.getBuildingText(id) + ("(") + level + (")");
				buildChoices.append(label, null);
			}
		}
		buildChoices.setSelectedIndex(0, true);
		form.append(buildChoices);
		
		ChoiceGroup warnChoices = new ChoiceGroup(
				"Chọn cảnh cáo đối phương 1 câu: ",
				Choice.EXCLUSIVE);
		for (int i = 0; i < country.warnInfoList.size(); i++) {
			Object[] data = (Object[])country.warnInfoList.elementAt(i);
			String warn = (String)data[1];
			warnChoices.append(warn, null);
		}
		warnChoices.setSelectedIndex(0, true);
		form.append(warnChoices);
		form.setListener();
		return form;
	}

	/**
	 * Writes the two selected positions (building row, warning row) as ints. It does not translate
	 * them back to building ids.
	 */
	private void logicWinActionDo(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				inputMsg.putInt(Tool.parseInt(fromStr[0], 0));
				inputMsg.putInt(Tool.parseInt(fromStr[1], 0));
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * One name field, at most 20 characters. It has no case in logic(), so the default string
	 * handler sends it.
	 */
	public static GameForm createUnionCreate() {
		GameForm form = new GameForm(TYPE_CREATE_UNION, "Tạo thế lực");
		// name
		form.append(new TextField("Tên thế lực: ", "", 20, TextField.ANY));
		form.setListener();
		return form;
	}
	
	/**
	 * One warning text field of up to MAX_COUNTRY_AFFICHE_LEN characters, sent as a string by the
	 * default handler.
	 */
	public static GameForm createWarWinWarn() {
		GameForm form = new GameForm(TYPE_WIN_ACTION_WARN, "Trừng phạt quốc chiến-Cảnh cáo");
		form.append(new TextField("Cảnh cáo đối phương: ", "", MAX_COUNTRY_AFFICHE_LEN,
				TextField.ANY));
		form.setListener();
		return form;
	}
	
	/**
	 * Two numeric amounts, both starting at 0, followed by explanatory text wrapped by
	 * appendString.
	 */
	public static GameForm createWarDeclare() {
		GameForm form = new GameForm(TYPE_WAR_DECLARE, "Tiền quốc chiến");
		// KNB
		form.append(new TextField("KNB", "0", 12, TextField.NUMERIC));
		// copper
		form.append(new TextField("Bạc", "0", 12, TextField.NUMERIC));
		GameForm.appendString(form, "Chú ý: Nhập tiền quốc chiến, đối phương sẽ phải chi tiền quốc chiến bằng mi. (Nếu đối phương từ chối, chiến bại sẽ bị trừng phạt）");
		GameForm.appendString(form, "Tiền quốc chiến do hệ thống khấu trừ, sau khi kết thúc quốc chiến, bên thắng sẽ nhận toàn bộ.");
		form.setListener();
		return form;
	}
	
	/**
	 * Sends both amounts as ints in field order; a field that does not parse is sent as 0.
	 */
	private void logicWarDeclare(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String knbStr = fromStr[0];
				String copperStr = fromStr[1];
				inputMsg.putInt(Tool.parseInt(knbStr, 0));
				inputMsg.putInt(Tool.parseInt(copperStr, 0));
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * Always two input fields, account then contact. gettype 1 asks for phone or email and adds
	 * two fixed notes; any other value asks for email and shows the caller's strinfo as the second
	 * note.
	 */
	public static GameForm createResetPassword(byte gettype,String strinfo) {
		GameForm form = new GameForm(TYPE_RESET_PASSWORD, "Cài lại mật mã");
		form.append(new TextField("Nhập tài khoản ", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		if(gettype==1){
			form.append(new TextField("Nhập số điện thoại hoặc email đăng kí ", "",
					MAX_CITY_SIGN_LEN, TextField.ANY));
			GameForm.appendString(form, "Hệ thống sẽ kiểm tra thông tin tài khoản và số điện thoại hoặc email đăng kí, sau khi kiểm chứng sẽ gửi mật mã mới tới điện thoại hoặc email ");
			GameForm.appendString(form, "Hãy xác nhận tài khoản đã đăng kí điện thoại hoặc email ");
		}else{
			form.append(new TextField("Nhập email", "",
					MAX_CITY_SIGN_LEN, TextField.ANY));
			GameForm.appendString(form, "Hệ thống sẽ kiểm tra tài khoản và email, sau khi nhập đúng hệ thống sẽ gửi mật mã mới vào email.");
			GameForm.appendString(form,strinfo);
		}
		form.setListener();
		return form;
	}
	
	
	/**
	 * Writes account then contact as strings, unchanged, and closes with the default code.
	 */
	private void logicResetPassword(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String userstr = fromStr[0];
				String phonestr = fromStr[1];
				inputMsg.putString(userstr);
				inputMsg.putString(phonestr);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * One input field. gettype 1 asks for phone or email; any other value asks for email and adds
	 * strinfo.
	 */
	public static GameForm createFindPassword(byte gettype ,String strinfo) {
		GameForm form = new GameForm(TYPE_FIND_PASSWORD, "Tìm lại tài khoản ");
		if(gettype==1){
			form.append(new TextField("Nhập số điện thoại hoặc email đăng kí ", "",
					MAX_CITY_SIGN_LEN, TextField.ANY));
			GameForm.appendString(form, "Hệ thống sẽ dùng SMS hoặc email để gửi tài khoản vào số điện thoại hoặc email đăng kí ");
			GameForm.appendString(form, "Hãy xác nhận tài khoản đã đăng kí điện thoại hoặc email ");
		}else{
			form.append(new TextField("Nhập email", "",
					MAX_CITY_SIGN_LEN, TextField.ANY));
			GameForm.appendString(form, "Hệ thống sẽ dùng email để gửi thông tin tài khoản vào email đăng kí của bạn.");
			GameForm.appendString(form,strinfo);
		}
		form.setListener();
		return form;
	}
	
	/**
	 * Sends the single contact string; any other field count closes the form as a cancel.
	 */
	private void logicFindPassword(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String userstr = fromStr[0];
				inputMsg.putString(userstr);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * Four fields: account, current password, new password, and the new password again.
	 */
	public static GameForm createChangePassword() {
		GameForm form = new GameForm(TYPE_CHANGE_PASSWORD, "Sửa mật mã");
		form.append(new TextField("Nhập tài khoản ", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.append(new TextField("Nhập mật mã", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.append(new TextField("Nhập mật mã mới", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.append(new TextField("Vui lòng nhập mật khẩu mới của bạn một lần nữa", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.setListener();
		return form;
	}
	
	/**
	 * Checks run in order and the first failure shows an alert and keeps the form open. The order
	 * is: empty account or password, account or old password different from the values saved at
	 * login, new length outside 6–32, mismatched confirmation, new equal to old. Only account, old
	 * and new are written; the confirmation is not sent.
	 */
	private void logicChangePassword(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 4) {
				String userstr = fromStr[0];
				String oldPwd = fromStr[1];
				String pwd = fromStr[2];
				String checkpwd = fromStr[3];
				if(Tool.isNullText(userstr) || Tool.isNullText(oldPwd) || Tool.isNullText(pwd)) {
					Utilities.alertForm("Số tài khoản, mật khẩu không thể để trống", this);
				}else if(!userstr.equals(GameWorld.tempUsername) || !oldPwd.equals(GameWorld.tempPassword)){
					Utilities.alertForm("Vui lòng nhập tên người dùng và mật khẩu chính xác", this);
				}else if(pwd.length() < 6 || pwd.length() > 32){
					Utilities.alertForm("Nhập mật mã (6~32 kí tự)", this);
				}else if(!pwd.equals(checkpwd)){
					Utilities.alertForm("2 lần mật khẩu nhập vào không phù hợp", this);
				}else if(pwd.equals(oldPwd)){
					Utilities.alertForm("Vui lòng nhập mật khẩu khác", this);
				} else{
					inputMsg.putString(userstr);
					inputMsg.putString(oldPwd);
					inputMsg.putString(pwd);
					okToGame();
				}
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Account and password fields; gettype 1 adds the phone-or-email notes, any other value the
	 * email note plus strinfo.
	 */
	public static GameForm createCancelBind(byte gettype , String strinfo) {
		GameForm form = new GameForm(TYPE_CANCEL_BIND, "Hủy đăng kí ");
		form.append(new TextField("Nhập tài khoản ", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.append(new TextField("Nhập mật mã", "",
					MAX_USERNAME_LENGTH, TextField.ANY));
		if(gettype==1){
			GameForm.appendString(form, "Hệ thống kiểm tra tài khoản và thông tin mật mã. Sau khi kiểm tra xong sẽ gửi thông tin hủy đăng kí tới số điện thoại hoặc email đăng kí, hãy căn cứ nội dung sms hoặc email để thao tác ");
			GameForm.appendString(form, "Hãy xác nhận tài khoản đã đăng kí điện thoại hoặc email ");
		}else{
			GameForm.appendString(form, "Hệ thống sẽ kiểm tra tài khoản và thông tin mật mã. Sau khi kiểm trả sẽ gửi thông tin hủy đăng kí tới email của bạn, hãy căn cứ nội dung thư để thao tác ");
			GameForm.appendString(form, strinfo);
		}
		form.setListener();
		return form;
	}
	
	/**
	 * Sends account then password as strings.
	 */
	private void logicCancelBind(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String userstr = fromStr[0];
				String pwdstr = fromStr[1];

				inputMsg.putString(userstr);
				inputMsg.putString(pwdstr);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Account field plus a digits-only phone field limited to MAX_BIND_PHONE characters.
	 */
	public static GameForm createLockUser() {
		GameForm form = new GameForm(TYPE_LOCK_USER, "Đóng băng tài khoản");
		form.append(new TextField("Nhập tài khoản ", "",
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.append(new TextField("Nhập số điện thoại đăng kí ", "",
				MAX_BIND_PHONE, TextField.NUMERIC));
		GameForm.appendString(form,
				"Hệ thống kiểm tra tài khoản và số đăng kí, sau khi kiểm tra xong sẽ gửi thông tin tới số điện thoại đăng kí, hãy căn cứ nội dung tin nhắn để thao tác.");
		GameForm.appendString(form,
				"Hãy xác nhận tài khoản này đã đăng kí số điện thoại.");
		form.setListener();
		return form;
	}

	/**
	 * Sends account then phone as strings with no format check.
	 */
	private void logicLockUser(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String userstr = fromStr[0];
				String phonestr = fromStr[1];

				inputMsg.putString(userstr);
				inputMsg.putString(phonestr);
				okToGame();
			} else		
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	PHONE
	public static GameForm createBindPhone(String phone, boolean isPhone) {
		// isPhone false switches title, label and form type to the email variant, so one handler
		// serves both and tells them apart by type.
		String title = "Đăng kí số điện thoại ";
		String label = "Hãy nhập số điện thoại ";
		int cmd = TYPE_BIND_PHONE;
		if (!isPhone) {
			title = "Đăng kí email ";
			label = "Hãy nhập email ";
			cmd = TYPE_BIND_MAIL;
		}

		GameForm form = new GameForm(cmd, title);
		form.append(new TextField(label, phone,
				100, TextField.ANY));
		form.setListener();
		return form;
	}

	/**
	 * Sends the single entered value.
	 */
	private void logicBindPhone(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String phone = fromStr[0];
				StringBuffer err = new StringBuffer();
				// Only the phone variant is validated; Tool.isPhoneString fills err with the text
				// shown in the alert. Email input is passed through unchecked.
				if (type == TYPE_BIND_PHONE && !Tool.isPhoneString(phone, err)) {
					Utilities.alertForm(err.toString(), this);
				} else {
					inputMsg.putString(phone);
					okToGame();
				}
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	MODIFY
	public static GameForm createModifyActorName(String oldName) {
		// TextField rejects initial text longer than its maximum size, so a long name is cut to
		// its first MAX_NAME_LENGTH - 1 characters. For example, a 15-character name keeps 11.
		if (!Tool.isNullText(oldName) && oldName.length() > MAX_NAME_LENGTH)
			oldName = oldName.substring(0, MAX_NAME_LENGTH - 1);
		GameForm form = new GameForm(TYPE_MODIFY_ACTOR, "Sửa thông tin nhân vật");
		form.append(new TextField("Hãy nhập tên nhân vật (2~12 kí tự) ", oldName,
				MAX_NAME_LENGTH, TextField.ANY));
		form.setListener();
		return form;
	}

	/**
	 * Rejects names that GameWorld.isTouristActorName flags, with an alert that keeps the form
	 * open; otherwise it sends the new name.
	 */
	private void logicModifyActorName(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String newActorName = fromStr[0];
				if (GameWorld.isTouristActorName(newActorName)) {
					Utilities.alertForm("Tên nhân vật không đúng quy tắc ", this);
				} else {
					inputMsg.putString(newActorName);
					okToGame();
				}
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Prefills account and password with the values passed in; both fields accept up to 32
	 * characters.
	 */
	public static GameForm createModifyPlayerName(String username, String pwd) {
		GameForm form = new GameForm(TYPE_MODIFY_PLAYER, "Sửa thông tin tài khoản ");
		form.append(new TextField("Hãy nhập tên tài khoản (6~32 kí tự) ", username,
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.append(new TextField("Hãy nhập mật mã (6~32 kí tự)", pwd,
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.setListener();
		return form;
	}

	/**
	 * Rejects an account name that GameWorld.isTouristPlayerName flags; otherwise it sends account
	 * then password.
	 */
	private void logicModifyPlayerName(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String newUsername = fromStr[0];
				String pwd = fromStr[1];

				if (GameWorld.isTouristPlayerName(newUsername)) {
					Utilities.alertForm(
							"Nhập tài khoản khách không hợp lệ ", this);
				} else {
					inputMsg.putString(newUsername);
					inputMsg.putString(pwd);
					okToGame();
				}
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	BILL
	public static GameForm createBillForm(String username, String bill, String tip) {
		// Title is the recharge text with "-" plus bill put in by manageString; the username
		// argument does not appear in the form. Card number and card password fields follow, then
		// the optional tip.
		GameForm form = new GameForm(TYPE_BILL, Utilities.manageString("Nạp %U",
						"-" + bill));
		form.append(new TextField("Nhập số thẻ: ", "",
				32, TextField.ANY));
		form.append(new TextField("Nhập mật mã thẻ: ", "",
				32, TextField.ANY));
		if (!Tool.isNullText(tip))
			GameForm.appendString(form, tip);
		form.setListener();
		return form;
	}
//	BILL
	public static GameForm createBillForm(String bill, String tip) {
		GameForm form = new GameForm(TYPE_BILL, Utilities.manageString("Nạp %U",
						"-" + bill));
		form.append(new TextField("Nhập số thẻ: ", "",
				32, TextField.ANY));
		form.append(new TextField("Nhập mật mã thẻ: ", "",
				32, TextField.ANY));
		if (!Tool.isNullText(tip))
			GameForm.appendString(form, tip);
		form.setListener();
		return form;
	}
	/**
	 * Sends card number then card password as strings in that order.
	 */
	private void logicBill(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				final String serial = fromStr[0];
				final String pwd = fromStr[1];
				inputMsg.putString(serial);
				inputMsg.putString(pwd);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * Splits the text to the screen width with Utilities.FONT and adds the lines two at a time,
	 * the first as the StringItem label and the second as its text. Five lines give three items,
	 * the last with empty text. A null form, or a null result from splitString, adds nothing.
	 */
	public static final void appendString(GameForm form, String str){
		if (form != null){
			String[] lines = Utilities.splitString(str, Utilities.FONT, GameCanvas.SCREEN_WIDTH);
			if (lines != null){
				String label;
				String text;
				// 每两行拼成一个StringItem
				for (int i = 0; i < lines.length;) {	
					label = "";
					text = "";
					if(i < lines.length)
						label = lines[i++];
					if(i < lines.length)
						text = lines[i++];
					form.append(new StringItem(label, text));
				}
			}
		}
	}

//	ATTACH
	public static GameForm createMailAttachItem(int num) {
		// One quantity field, at most 2 digits, starting at num.
		GameForm form = new GameForm(TYPE_MAIL_ATTACH_ITEM,
				"Số lượng vật phẩm đính kèm");
		form.append(new TextField("Nhập số lượng vật phẩm: ", "" + num, 2,
				TextField.NUMERIC));
		form.setListener();
		return form;
	}

	private void logicMailAttachItem(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				final String str = fromStr[0];
				// A field that does not parse is sent as 1.
				inputMsg.putInt(Tool.parseInt(str, 1));
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	STROE
	public static GameForm createCountryStorePut(int itemNum) {
		// Item count (2 digits, starting at itemNum) and contribution points (5 digits, starting
		// at 1).
		GameForm form = new GameForm(TYPE_COUNTRY_STORE_PUT, "Đặt vào kho quốc gia");
		form.append(new TextField("Nhập số lượng vật phẩm: ", "" + itemNum,
				2, TextField.NUMERIC));
		form.append(new TextField("Nhập điểm cống hiến trao đổi: ", "" + 1, 5,
				TextField.NUMERIC));
		form.setListener();
		return form;
	}

	/**
	 * Sends count then points as ints, 0 when a field does not parse.
	 */
	private void logicCountryStorePut(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				final String numStr = fromStr[0];
				final String valueStr = fromStr[1];
				inputMsg.putInt(Tool.parseInt(numStr, 0));
				inputMsg.putInt(Tool.parseInt(valueStr, 0));
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	SELL
	public static GameForm createActorSellForm() {
		// One digits-only price field of up to 9 characters, read by logicInputIntForm with a
		// fallback of 0.
		return createInputForm(TYPE_ACTOR_SELL, "Bán nhân vật", "Nhập giá bán (KNB): ", "", 9, TextField.NUMERIC);
	}

	/**
	 * Here index 0 is name and index 1 is ID, the reverse of createAddFriend; ID is preselected.
	 */
	public static GameForm createActorSellSearch() {
		GameForm form = new GameForm(TYPE_ACTOR_SELL_SEARCH, "Tìm nhân vật bán ra ");
		form.append(new TextField("", "", 20, TextField.ANY));
		ChoiceGroup choices = new ChoiceGroup(
				"Nhập tên hoặc Id nhân vật: ",
				Choice.EXCLUSIVE);
		choices.append("Tên", null);
		int tab = choices.append("ID", null);
		choices.setSelectedIndex(tab, true);
		form.append(choices);
		form.setListener();
		return form;
	}

	/**
	 * Index 0 (name) gives kind 2 and index 1 (ID) gives kind 3. The kind byte is written before
	 * the search text.
	 */
	private void logicActorSellSearch(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				byte type = (byte) (Tool.parseInt(fromStr[1], 0) + 2);//基本类型为2，查找类型为0和1
				inputMsg.putByte(type);
				inputMsg.putString(fromStr[0]);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	PHOTO
	public static GameForm createSearchAlbums() {
		// Owner field plus a choice with name at index 0 (preselected) and ID at index 1.
		GameForm form = new GameForm(TYPE_PHOTO_ALBUMS_SEARCH, "Tìm album ");
		form.append(new TextField("Nhập chủ nhân album: ", "", 20,
				TextField.ANY));
		ChoiceGroup choices = new ChoiceGroup(
				null,
				Choice.EXCLUSIVE);
		int tab = choices.append("Tên", null);
		choices.append("ID", null);
		choices.setSelectedIndex(tab, true);
		form.append(choices);
		form.setListener();
		return form;
	}

	/**
	 * An empty owner or empty choice value returns without closing, so the form stays on screen.
	 */
	private void logicSearchAlbums(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String name = fromStr[0];
				if (name == null || name.equals(""))
					return;
				String selectStr = fromStr[1];
				if (selectStr == null || selectStr.equals(""))
					return;
				int select = Tool.parseInt(selectStr, 0);
				int type = select;
				switch (select) {
				case 0:// name
					type = 2;
					break;
				case 1:// id
					// For an ID search the typed text goes through Define.getIdByAreaID with the
					// player's own id, and the resulting number is sent as text with kind 1. Name
					// searches send the text unchanged with kind 2.
					name = Define.getIdByAreaID(name,
						GameWorld.getPlayerID())
						+ "";
					type = 1;
					break;
				}

				inputMsg.putInt(type);
				inputMsg.putString(name);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	PET
	public static GameForm createPetChangeNameForm(String name) {
		// One name field prefilled with the current pet name; default string handler.
		return createInputForm(TYPE_PET_CHANGE_NAME, "Sửa tên trân thú", "Nhập tên trân thú mới ", name, MAX_PET_NAME_LEN, TextField.ANY);
	}
	
//	GOODS
	public static GameForm createGoodsPurchaseForm(){
		// Returns null without building anything when SafeLock.doSafeLockVerify fails, so callers
		// must handle a null form.
		GameForm form = null;
		if(!SafeLock.doSafeLockVerify())
			return form;
		// A plain text line comes first, then two digits-only unit price fields (one per money
		// kind) and a quantity field starting at 1.
		form = new GameForm(TYPE_GOODS_PURCHASE, "Purchase");// name
		form.append("Nhập đơn giá: ");
		TextField providePrice = new TextField(Model.getMoneyText(11) + ":", "", 8, TextField.NUMERIC);
		form.append(providePrice);
		providePrice = new TextField(Model.getMoneyText(13) + ":", "", 8, TextField.NUMERIC);
		form.append(providePrice);
		providePrice = new TextField("Nhập số lượng mua: ", "1", 3, TextField.NUMERIC);
		form.append(providePrice);
		form.setListener();
		return form;
	}

	/**
	 * Writes both prices (0 if unparsed) and the quantity (1 if unparsed) as ints.
	 */
	private void logicGoodsPurchase(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 3) {
				final String price1 = fromStr[0];
				final String price2 = fromStr[1];
				final String num = fromStr[2];
				inputMsg.putInt(Tool.parseInt(price1, 0));
				inputMsg.putInt(Tool.parseInt(price2, 0));
				inputMsg.putInt(Tool.parseInt(num, 1));
				// Closes with the TYPE_GOODS_AUTO_PROVIDE code instead of the default 30, so the
				// opening layer sees this close as a provide action.
				okToGame(TYPE_GOODS_AUTO_PROVIDE);
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * The caller picks the form type; logic() handles both provide types through logicInputIntForm
	 * with a fallback of 1. maxNum is the field's character limit, not a maximum quantity.
	 */
	public static GameForm createGoodsProvideForm(int gCount, int type, int maxNum){
		return createInputForm(type, "Sở G.Dịch", "Nhập số lượng vật phẩm cung ứng (Hệ thống tự động bán theo mức gia cao nhất)", gCount + "", maxNum, TextField.NUMERIC);
	}
	
	/**
	 * Same safe-lock gate as the purchase form: null when verification fails.
	 */
	public static GameForm createGoodsHandSellForm(int maxSaleCount) {
		GameForm form = null;
		if(!SafeLock.doSafeLockVerify())
			return form;
		form = new GameForm(TYPE_GOODS_HAND_SELL, "Bảng treo bán (Nhập tổng giá)");// name
		String label;
		label = Model.getMoneyText(11) + "(Nhập tổng giá): ";
		TextField buyPrice = new TextField(label, "", 8, TextField.NUMERIC);
		form.append(buyPrice);
		label = Model.getMoneyText(13) + "(Nhập tổng giá): ";
		buyPrice = new TextField(label, "", 8, TextField.NUMERIC);
		form.append(buyPrice);
		// The quantity field appears only when more than one item can be sold, which is why the
		// handler accepts two or three values.
		if (maxSaleCount > 1) {
			label = Utilities.manageString("Nhập số lượng vật phẩm (Nhiều nhất %U cái): ", maxSaleCount + "");
			TextField numText = new TextField(label, "" + maxSaleCount, 2, TextField.NUMERIC);
			form.append(numText);
		}
		form.append("Chú ý: Giá treo bán là tổng giá đạo cụ, không phải đơn giá, nhập thận trọng!");
		form.setListener();
		return form;
	}

	/**
	 * Without a quantity field the count is taken as "1".
	 */
	private void logicGoodsHandSell(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length >= 2) {
				final String gold = fromStr[0];
				final String copper = fromStr[1];
				final String countStr;
				if(fromStr.length == 3)
					countStr = fromStr[2];
				else{
					countStr = "1";
				}
				inputMsg.putInt(Tool.parseInt(gold, 0));
				inputMsg.putInt(Tool.parseInt(copper, 0));
				inputMsg.putInt(Tool.parseInt(countStr, 1));
				// Closes with the TYPE_GOODS_NAME code, not 30.
				okToGame(TYPE_GOODS_NAME);
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Keyword field of up to 20 characters, prefilled with name.
	 */
	public static GameForm createGoodsNameForm(String name) {
		return createInputForm(TYPE_GOODS_NAME, "Sở G.Dịch", "Nhập từ khóa vật phẩm cần tìm ", name, 20, TextField.ANY);
	}
	
	/**
	 * Sends the keyword string and closes with the TYPE_PLAYER_SHOP_NAME code instead of the
	 * default.
	 */
	private void logicGoodsName(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				final String name = fromStr[0];
				inputMsg.putString(name);
				okToGame(TYPE_PLAYER_SHOP_NAME);
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

//	SHOP
	public static GameForm createPlayerShopNameForm(String oldName) {
		// Shop name field of up to 32 characters, sent by the default string handler.
		return createInputForm(TYPE_PLAYER_SHOP_NAME, "Bày bán", "Hãy nhập tên bày bán", oldName, 32, TextField.ANY);
	}

	/**
	 * Unit price, a money choice with the first kind preselected, an optional quantity field when
	 * maxSaleCount > 1, and an optional enchant-cost note when isEnchant is true.
	 */
	public static GameForm createPlayerShopSellForm(int buyPrice, int maxSaleCount, boolean isEnchant, short value) {
		
		GameForm form = new GameForm(TYPE_PLAYER_SHOP_SELL, "Bảng bày bán bán ra");// name
		String label;
		label = "Nhập đơn giá: ";
		TextField buyPriceField = new TextField(label, "" + buyPrice, 8, TextField.NUMERIC);
		form.append(buyPriceField);
		//choice
		ChoiceGroup moneyChoices = new ChoiceGroup(null, Choice.EXCLUSIVE);
		int moneySelect = moneyChoices.append(Model.getMoneyText(11), null);
		moneyChoices.setSelectedIndex(moneySelect, true);
		moneyChoices.append(Model.getMoneyText(13), null);
		form.append(moneyChoices);
		
		if (maxSaleCount > 1) {
			label = Utilities.manageString("Nhập số lượng vật phẩm (Tối đa %U cái): ", maxSaleCount + "");
			TextField numText = new TextField(label, "" + maxSaleCount, 2, TextField.NUMERIC);
			form.append(numText);
		}
		
		if(isEnchant){
			label = Utilities.manageString("Mỗi vật phẩm tiêu hao điểm Phù ma：%U", String.valueOf(value));
			GameForm.appendString(form, label);
		}
		form.setListener();
		return form;
	}

	/**
	 * Turns the money choice into a money code (index 0 to 11, index 1 to 13) and requires a
	 * positive price and, if present, a positive quantity. Any failure returns silently with the
	 * form still open. It then writes code, price and count as ints.
	 */
	private final void logicPlayerShopSellForm(Command cmdAction){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length >= 2) {//玩家自定义保留至少2项内容，即价格和币种
				final String selectMoney = fromStr[1];
				if (selectMoney == null || selectMoney.equals(""))
					return;
				// Integer.parseInt rather than Tool.parseInt: the value is the choice index, and
				// it is not guarded against other text.
				int select = Integer.parseInt(selectMoney);
				// money type
				switch (select) {
				case 0:
					select = 11;
					break;
				case 1:
					select = 13;
					break;
				}
				// price
				final String priceStr = fromStr[0];
				final int price = Tool.parseInt(priceStr, 0);
				// A price of 0, or one that does not parse, ends here without an alert.
				if (price <= 0)
					return;
				// count
				int count = 1;
				if(fromStr.length == 3){
					final String numStr = fromStr[2];
					count = Tool.parseInt(numStr, 0);
					if (count <= 0)
						return;
				}
				inputMsg.putInt(select);
				inputMsg.putInt(price);
				inputMsg.putInt(count);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Quantity field labelled with item name and maximum, prefilled with maxCount, at most 2
	 * digits.
	 */
	public static GameForm createPlayerShopBuyForm(String itemName, int maxCount) {
		GameForm form = new GameForm(TYPE_PLAYER_SHOP_BUY,
				"Bảng vật phẩm tiệm mua vào ");
		TextField tf = new TextField(Utilities.manageString("Nhập số lượng vật phẩm mua [%U] (Tối đa %U cái): ", new String[]{itemName, maxCount + ""}), maxCount + "", 2,
				TextField.NUMERIC);
		form.append(tf);
		form.setListener();
		return form;
	}

	/**
	 * An empty quantity keeps the form open; otherwise the number (1 if unparsed) is sent.
	 */
	private final void logicPlayerShopBuyForm(Command cmdAction){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				final String numStr = fromStr[0];
				if (numStr == null || numStr.equals(""))
					return;
				inputMsg.putInt(Tool.parseInt(numStr, 1));
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * Price field plus money choice; any moneyType greater than 0 preselects the second kind.
	 */
	public static GameForm createPlayerShopPriceForm(int moneyType, int price) {
		GameForm form = new GameForm(TYPE_PLAYER_SHOP_PRICE, "Sửa đơn giá");// name
		// price
		String label;

		label = "Nhập đơn giá: ";

		TextField tfOldPrice = new TextField(label, "" + price,
			8, TextField.NUMERIC);
		form.append(tfOldPrice);
		// choice
		ChoiceGroup moneyChoices = new ChoiceGroup(
				null,
				Choice.EXCLUSIVE);
		moneyChoices
		.append(
				Model.getMoneyText(11),
				null);
		moneyChoices.append(Model.getMoneyText(13),
			null);
		// moneyType is tested only as greater than zero, so any positive value selects the second
		// entry.
		moneyChoices.setSelectedIndex(moneyType > 0 ? 1 : 0, true);
		form.append(moneyChoices);

		form.setListener();
		return form;
	}

	/**
	 * Same index-to-code mapping as the sell form (0 to 11, 1 to 13). A blank price keeps the form
	 * open; a price that does not parse is sent as 1.
	 */
	private final void logicPlayerShopPriceForm(Command cmdAction){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				// money type
				final String selectMoney = fromStr[1];
				if (selectMoney == null || selectMoney.equals(""))
					return;
				int select = Integer.parseInt(selectMoney);

				switch (select) {
				case 0:
					select = 11;
					break;
				case 1:
					select = 13;
					break;
				}

				// price
				final String priceStr = fromStr[0];
				if (priceStr == null || priceStr.trim().equals(""))
					return;
				inputMsg.putInt(select);
				inputMsg.putInt(Tool.parseInt(priceStr, 1));
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Builds the title from the channel code. Code 5 shows the partner's remark if set, otherwise
	 * the name; codes without a case, such as 6, leave an empty name.
	 */
	private final void chatFormTitleUpdate(int chatType){
		String title = "";
		switch (chatType) {
		case 1:
			title = "T.Giới";
			break;
		case 2:
			title = "K.Vực";
			break;
		case 3:
			title = "Quốc gia";
			break;
		case 4:
			title = "Đội";
			break;
		// With a null partner the title stays empty.
		case 5:
		{
			if(chatPrivateModel != null){
				String strname = chatPrivateModel.getName();
				if (!Tool.isNullText(chatPrivateModel.getRemark()))
					strname = chatPrivateModel.getRemark();
				title = strname;
			}
		}
		break;
		case 7:
			title = "Liên bang";
			break;
		}
		setTitle(Utilities.manageString("Gửi chat %U",
				"-" + title));
	}
	
	/**
	 * @param isCloseAllWindow 是否关闭基于canvas的交互界面
	 */
	public static GameForm createPrivateChatForm(Model model, boolean isCloseAllWindow){
		// Opens channel 5 with the given partner; a null model gives no form.
		if(model == null)
			return null;
		return createChatForm(5, model, isCloseAllWindow);
	}
	/**
	 * 自由聊天
	 * @param isCloseAllWindow 是否关闭基于canvas的交互界面
	 */
	public static GameForm createChatForm(int type, boolean isCloseAllWindow) {
		// Resolves the channel to open: 5 with known partners opens private chat with the first
		// partner; -1 reuses the last channel; 5 without partners and 6 both become 2. For
		// example, -1 after a country chat (3) reopens country chat.
		GameForm form = null;
		if(type == 5 && ChatMsg.talkPartners.size() > 0){
			Model model = (Model)ChatMsg.talkPartners.elementAt(0);
			form = createPrivateChatForm(model, isCloseAllWindow);
		}else{
			if (type == -1)
				type = chatChannelType;
			form = createChatForm(type == 6 || type == 5 ? 2 : type, null, isCloseAllWindow);
		}
		return form;
	}

	/**
	 * 创建聊天界面
	 * @param isCloseAllLayer 是否关闭基于canvas的交互界面
	 */
	private static final GameForm createChatForm(int type, Model model, boolean isCloseAllLayer) {
		// Closing all canvas layers is optional because this form can also be opened while a layer
		// should stay.
		if(isCloseAllLayer)
			UIHandler.closeAllUI();
		// The constructor replaces the shared inputMsg, even though chat sends its own message and
		// never uses it.
		GameForm form = new GameForm(TYPE_CHAT);

		// Records the channel before the form is built, so even a form that later returns null
		// changes the remembered channel.
		setChatChannel(type);
		form.chatPrivateModel = model;
		form.chatFormTitleUpdate(type);
		
		// A draft of 120 or more characters is dropped, since the field holds at most 120 and a
		// longer initial text would be rejected by TextField.
		String curString = chatTempString;
		if (curString != null
				&& curString.length() >= 120) {
			curString = "";
		}
		form.chatField = new TextField("Nhập",
				curString, 120, TextField.ANY);
		form.append(form.chatField);
		form.addCommand(form.cmdSend);
		ChoiceGroup choices;
		int tab;
		// Private chat lists possible recipients from ChatMsg.chatPrivateList, each shown as
		// remark(name) when a remark exists; channel chat shows the fixed channel list.
		if (type == 5) {
			// By this point the form, its static channel and the shared message already exist;
			// only the return value is null.
			if (model == null)
				return null;
			Vector userList = ChatMsg.chatPrivateList(model);
			choices = new ChoiceGroup("Chọn đối tượng PM: ",
					Choice.EXCLUSIVE);
			for (int i = 0; i < userList.size(); i++) {
				Model tempModel = (Model) userList.elementAt(i);
				String strname = tempModel.getName();
				if (!Tool.isNullText(tempModel.getRemark()))
					strname = tempModel.getRemark() + ("(") + tempModel.getName() + (")");
				choices.append(strname, null);
			}
			// ChatMsg.chatPrivateSelect picks which row starts selected.
			tab = ChatMsg.chatPrivateSelect(model, userList);
		} else {
			String[] channelStrArray = getChatChannelList();
			choices = new ChoiceGroup(
					"Chọn kênh chat: ",
					Choice.EXCLUSIVE, channelStrArray, null);
			// Guard so a channel position beyond the list falls back to the first entry.
			tab = getFormSelectIndexByChannel(GameForm.chatChannelType);
			if (tab >= channelStrArray.length) {
				tab = 0;
			}
		}
		choices.setSelectedIndex(tab, true);
		form.append(choices);

		// tool
		form.addCommand(form.cmdFace);
		// Insert commands open canvas pickers; the country insert is offered only to a player
		// whose country id is above 0.
		form.addCommand(form.cmdAddItem);
		form.addCommand(form.cmdAddMission);
		// country
		if (GameWorld.myPlayer != null
			&& GameWorld.myPlayer.getCountryId() > 0)
			form.addCommand(form.cmdAddCountry);

		// Back is added last and setListener is not used, so a chat form has Send where other
		// forms have OK.
		form.addCommand(form.cmdBack);
		form.setCommandListener(form);
		form.setCurrentForm();
		return form;
	}

	/**
	 * Builds one TextField per index from four parallel arrays. Any null array or any length
	 * mismatch gives null and shows nothing. For two entries, labels, values, maxLen and
	 * contraints must all have length 2.
	 */
	public static GameForm createInputForm(int type, String title, String[] labels, String[] values, int[] maxLen, int[] contraints){
		if(labels == null || values == null || maxLen == null || contraints == null)
			return null;
		if(labels.length != values.length || labels.length != maxLen.length || labels.length != contraints.length)
			return null;
		GameForm form = new GameForm(type, title);
		for(int i = 0; i < labels.length; i++){
			TextField tfPrice = new TextField(labels[i], values[i], maxLen[i], contraints[i]);
			form.append(tfPrice);
		}
		form.setListener();
		return form;
	}
	/** 这里是单个输入框的输入界面 **/
	public static GameForm createInputForm(int type, String title, String label, String value, int maxLen, int contraint){
		// Wraps a single field into one-element arrays for the array version, so it has the same
		// null-on-mismatch behaviour (which cannot occur here).
		return createInputForm(type, title, new String[]{label}, new String[]{value}, new int[]{maxLen}, new int[]{contraint});
	}

	/**
	 * Send requires text plus the selection, and text that is empty after trimming keeps the form
	 * open. The picker commands (item, mission, face) open a canvas layer listening to this form
	 * and then leave the form, which comes back through setCurrentForm when the layer reports.
	 * Every exception in this handler is caught and ignored.
	 */
	private void logicChatForm(Command cmdAction) {
		
		try {
			if (cmdAction == cmdSend) {
				String[] fromStr = Utilities.getForm(this);
				if (fromStr != null && fromStr.length == 2) {
					String inputMsgString = fromStr[0];

					if (inputMsgString != null
							&& !inputMsgString.trim().equals("")) {
						// CHANNEL
						ChoiceGroup channelGroup = (ChoiceGroup) this
								.get(1);
						// The channel is read from the label of the selected row of the second
						// item, not from fromStr.
						String channelStr = channelGroup
								.getString(channelGroup
										.getSelectedIndex());
						Model model = null;
						int talkId = -1;

						// In private mode the selected row is resolved to a partner by ChatMsg and
						// its id becomes the recipient; otherwise the row's label chooses the
						// channel, stored statically for the next chat form.
						if (chatChannelType == 5 && chatPrivateModel != null) {
							model = ChatMsg.chatPrivateModel(chatPrivateModel, channelStr);
							if(model != null)
								talkId = model.getId();
						} else
							chatChannelType = getChatChannel(channelStr);

						Player myPlayer = GameWorld.myPlayer;
						if(myPlayer == null)
							return;
						// Sending on a channel turns off that channel's muted setting for the
						// player, so the player can see the message they sent.
						switch (chatChannelType) {
						case 1:
							myPlayer.clearSettingBit(Define.SETTING_CHAT_WORLD_OFF);
							break;
						case 2:
							myPlayer.clearSettingBit(Define.SETTING_CHAT_MAP_OFF);
							break;
						case 3:
							myPlayer.clearSettingBit(Define.SETTING_CHAT_COUNTRY_OFF);
							break;
						case 4:
							myPlayer.clearSettingBit(Define.SETTING_CHAT_TEAM_OFF);
							break;
						case 5:
							myPlayer.clearSettingBit(Define.SETTING_CHAT_PRIVATE_OFF);
							//将消息发送对象加入私聊列表
							ChatMsg.addTempTalkModel(model);
							break;
						case 7:
							myPlayer.clearSettingBit(Define.SETTING_CHAT_UNION_OFF);
							break;
						}
						// The chat message goes to the sync queue; talkId stays -1 on public
						// channels.
						Message msg = MsgHandler.createChatMsg(
								chatChannelType, inputMsgString,
								talkId);
						MsgHandler.addSyncMessage(msg);
						// The draft is cleared only after a successful send; Back keeps it
						// instead.
						GameForm.chatTempString = "";
						okToGame();
					}
				}
			} else if (cmdAction == cmdAddCountry) {
				doInsertCountry();
			} else if (cmdAction == cmdAddItem) {
				// Bag picker in mode 2; processLayerAction later receives the chosen item.
				UIHandler handler = UIHandler.createBagOperateUI(
					(byte) 2,
					null, null);
				if (handler != null)
					handler.setListener(this);
				okToGame();
			} else if (cmdAction == cmdAddMission) {
				UIHandler handler = UIHandler.createPlayerMissionListUI((byte) 1, 12);
				if (handler != null)
					handler.setListener(this);
				okToGame();
			} else if (cmdAction == cmdFace) {
				UIHandler handler = UIHandler.createFaceUI();
				if (handler != null)
					handler.setListener(this);
				okToGame();
			} else if (cmdAction == cmdBack) {
				// Saves the typed text so the next chat form starts with it.
				if (chatField != null)
					GameForm.chatTempString = chatField.getString();
				backToGame();
			}
		} catch (Exception e) {
			
		}
	}

//	TAX
	public static GameForm createCountryTaxRate(int defTaxRate) {
		// Rate field of up to 3 digits plus the formula text. It has no case in logic(), so the
		// value is sent as a string.
		GameForm form = new GameForm(TYPE_COUNTRY_taxRate, "Sửa thuế suất");
		form.append(new TextField("Thuế suất quốc gia (0-100)", "" + defTaxRate,
				3, TextField.NUMERIC));
		GameForm.appendString(form, 
				"Giá tiêu phí quốc gia:  Giá cũ+Giá cũ×Thuế quốc gia×Chiết khấu=Tổng giá\n" +
				"Ví dụ:  Thuế quốc gia 80%, đạo cụ quý tộc mua giá cũ 100 thì 100 (Giá cũ)+100 (Giá cũ)×80%(Thuế)×50%(Chiết khấu) =140 (Tổng giá) Trong đó 40 là thuế nộp vào quốc khố \n" +
				"Chiết khấu các giai cấp:  \n" +
				"Không là bá tánh 100%\n" +
				"Bá tánh thường 75%\n" +
				"Quý tộc 50%\n" +
				"Lãnh chủ 20%\n" +
				"Tử tước 15%\n" +
				"Bá tước 10%\n" +
				"Tướng quân và các giai cấp cao hơn chỉ cần trả giá gốc");
		form.setListener();
		return form;
	}
	/**
	 * Does not use inputMsg. It closes first with code -1, then runs GameWorld.doSpecialCode on
	 * the entered text. On success it clears the need-code flag of a ServerInfo held in obj and
	 * notifies code 35. An empty entry keeps the form open.
	 */
	private void logicSpecialCodeForm(Command cmdAction){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length >= 1) {
				String value = fromStr[0];
				if (value == null || value.equals(""))
					return;
				// The close comes before the check, so the form is gone whether the code is
				// accepted or not.
				okToGame(-1);

				boolean isSuccess = GameWorld.doSpecialCode(value);
				if (isSuccess) {
					if (obj != null && obj instanceof ServerInfo) {
						ServerInfo si = (ServerInfo) obj;
						si.isNeedSpecialCode = false;
					}
					notifyFormQuit(35);
				}
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	/**
	 * Fallback for form types without their own case. It sends the first field as a string; an
	 * empty first field keeps the form open and later fields are ignored.
	 */
	private void logicInputStringForm(Command cmdAction){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length >= 1) {
				String value = fromStr[0];
				if (value == null || value.equals(""))
					return;
				inputMsg.putString(value);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	/**
	 * Sends one int. minValue is only the fallback for text that does not parse (for example an
	 * empty field), not a lower bound: with minValue 1, "" sends 1 but "0" sends 0.
	 */
	private void logicInputIntForm(Command cmdAction, int minValue){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String value = fromStr[0];
				int intValue = Tool.parseInt(value, minValue);
				inputMsg.putInt(intValue);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	/**
	 * The note is appended after createInputForm; appendString accepts a null form.
	 */
	public static GameForm createkingCommandForm() {
		GameForm form = createInputForm(TYPE_KING_CMD, "Dùng Chỉ Lệnh Thư", "Nhập số lượng Chỉ Lệnh Thư (Số)", "", 12, TextField.NUMERIC);
		GameForm.appendString(form, 
				"Quốc gia thông qua nhiệm vụ có thể nhận độ Phồn Vinh, sẽ căn cứ vào số lượng Chỉ Lệnh Thư mà mi nhập vào để tăng lên, tối đa có thể tăng 200%. Hiệu ứng tăng duy trì 24 giờ.");
		return form;
	}
	/**
	 * @param name
	 * 显示目前的名字
	 */
	public static GameForm createPlayerNameForm(String name) {
		// One name field of up to MAX_NAME_LENGTH characters, prefilled with name.
		return createInputForm(TYPE_PLAYER_NAME, "Tạo nhân vật",
				"Hãy nhập tên nhân vật (2~12 kí tự) ",
				name, MAX_NAME_LENGTH, TextField.ANY);
	}

	/**
	 * A null name is shown as an empty field.
	 */
	public static GameForm createCountryNameForm(String title, String name) {
		return createInputForm(TYPE_COUNTRY_NAME, title, "Nhập tên quốc gia",
				name == null ? "" : name, MAX_COUNTRY_NAME_LEN,
				TextField.ANY);
	}

	/**
	 * Blank names return silently; names that Utilities.checkName rejects raise an alert. Both
	 * keep the form open.
	 */
	private void logicCountryName(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String newName = fromStr[0];
				if (newName == null || newName.trim().equals(""))
					return;
				if(!Utilities.checkName(newName)){
					Utilities.alertForm("Không nhập kí tự không hợp lệ", this);
					return;
				}
				inputMsg.putString(newName);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * tag becomes the field label; logic() routes this type to logicSpecialCodeForm.
	 */
	public static GameForm createSpecialCodeForm(String tag) {
		return createInputForm(TYPE_SPECIAL_CODE, "Nhập", tag, "", MAX_SPECIAL_CODE_LEN, TextField.ANY);
	}

	/**
	 * Reads and trims the field before looking at the command, so a null entry ends the call
	 * whatever was pressed.
	 */
	private void logicPlayerName(Command cmdAction) {
		String[] fromStr = Utilities.getForm(this);
		if (fromStr != null && fromStr.length == 1) {
			String newName = fromStr[0];
			if (newName == null)
				return;

			newName = newName.trim();
			if (cmdAction == cmdOK) {
				if (newName.equals("") || !Utilities.checkName(newName)){
					Utilities.alertForm("Không nhập kí tự không hợp lệ",this);
				} else{
					inputMsg.putString(newName);
					okToGame();
				}
			} else if (cmdAction == cmdBack) {
				// Back also writes the trimmed name before backToGame.
				inputMsg.putString(newName);
				backToGame();
			}
		}
	}

//	system
	public static GameForm createLoginForm(String username, String pwd) {
		// Prefills account and password with the passed-in values.
		GameForm form = new GameForm(TYPE_LOGIN, "Đăng nhập");
		form.append(new TextField("Tên user", username, MAX_USERNAME_LENGTH,
			TextField.ANY));
		form.append(new TextField("Mật mã", pwd, MAX_USERNAME_LENGTH,
			TextField.ANY));
		form.setListener();
		return form;
	}

	/**
	 * Does not write inputMsg. The trimmed account and password go into GameWorld's temp fields,
	 * where the change-password check later compares against them.
	 */
	private void logicLogin(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String username = fromStr[0].trim();
				// The value is stored before the empty check, so even a rejected entry replaces
				// the saved account.
				GameWorld.tempUsername = username;
				if (Tool.isNullText(GameWorld.tempUsername)) {
					Utilities.alertForm("Nội dung nhập không thể trống", this);
					return;
				}
				String password = fromStr[1].trim();
				GameWorld.tempPassword = password;
				if (Tool.isNullText(GameWorld.tempPassword)) {
					Utilities.alertForm("Nội dung nhập không thể trống", this);
					return;
				}
				// Code 31 tells the opening layer to log in with the stored credentials.
				okToGame(31);
			}
			else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	//	SENDGM
		public static GameForm createSendGMMail() {
			// Subject field (20 characters), message field (100 characters) and a category choice
			// with its first entry preselected.
			GameForm form = new GameForm(TYPE_MAIL_GM_SEND, "Liên hệ CS");
			// 标题
			TextField titleField = new TextField("Chủ đề", "", 20,
					TextField.ANY);
			form.append(titleField);
			
			// 主报文
			titleField = new TextField("Nhãn vấn đề: ", "", 100, TextField.ANY);
			form.append(titleField);
			// GM type
			ChoiceGroup gmTypeChoices = new ChoiceGroup(
					null,
					Choice.EXCLUSIVE);
			int tab = gmTypeChoices.append("Tư vấn", null);
			gmTypeChoices.append("Kiện", null);
			gmTypeChoices.append("Vấn đề Nạp thẻ", null);
			gmTypeChoices.append("Kiến nghị phản hồi", null);
			gmTypeChoices.setSelectedIndex(tab, true);
			form.append(gmTypeChoices);

			form.setListener();
			return form;
		}

		/**
		 * Sends the category index as an int followed by the first field's text; empty text raises
		 * an alert and keeps the form open.
		 */
		private void logicMailGM(Command cmdAction) {
			if (cmdAction == cmdOK) {
				String[] fromStr = Utilities.getForm(this);
				if (fromStr != null && fromStr.length == 2) {
					final String tabStr = fromStr[1];
					if (tabStr == null || tabStr.equals(""))
						return;
					final int tab = Tool.parseInt(tabStr, 0);

					String text = fromStr[0];
					if (text == null || text.equals(""))
						Utilities.alertForm("Nội dung vân đề không thể trống！", this);
					else {
						inputMsg.putInt(tab);
						inputMsg.putString(text);
						okToGame();
					}
				}
			} else if (cmdAction == cmdBack) {
				backToGame();
			}
		}
		
//		SENDTO
	public static GameForm createSendMailName(String name, int nameType) {
		// Recipient field plus a name/ID choice.
		GameForm form = new GameForm(TYPE_MAIL_NAME, "Người nhận");
		// to
		form.append(new TextField("Nhập người nhận: ", name,
				20, TextField.ANY));
		// name TYPE
		ChoiceGroup nameTypeChoices = new ChoiceGroup(
				null,
				Choice.EXCLUSIVE);
		nameTypeChoices.append("Tên", null);
		nameTypeChoices.append("ID", null);
		int tab = 0;
		// Kind 3 preselects the ID row; any other value selects the name row.
		if (nameType == 3)
			tab = 1;
		nameTypeChoices.setSelectedIndex(tab, true);
		form.append(nameTypeChoices);
		form.setListener();
		return form;
	}

	/**
	 * The name row gives kind 2 and the ID row kind 3, after Define.checkID accepts the text. The
	 * recipient string is written before the kind.
	 */
	private void logicMailName(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				String name = fromStr[0];
				int nameType = Tool.parseInt(fromStr[1], 0);
				switch (nameType) {
				case 0:// name
					nameType = 2;
					break;
				case 1:// id
					if (!Define.checkID(name)) {
						Utilities.alertForm("Không có ID này", this);
						return;
					}
					nameType = 3;
					break;
				}
				inputMsg.putString(name);
				inputMsg.putInt(nameType);
				okToGame();
			} else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * One content field of up to MAX_MAIL_CONTENT_LEN characters, prefilled with content.
	 */
	public static GameForm createSendMailContent(String content) {
		return createInputForm(TYPE_MAIL_CONTENT, "Nội dung thư", "Nhập nội dung: ", content, MAX_MAIL_CONTENT_LEN, TextField.ANY);
	}

	/**
	 * Sends the content as entered, including empty text.
	 */
	private void logicMailContent(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String content = fromStr[0];
				inputMsg.putString(content);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Two digits-only amount fields, one per money kind, prefilled with the current amounts.
	 */
	public static GameForm createSendMailMoney(int money1, int money3) {
		GameForm form = createInputForm(
				TYPE_MAIL_MONEY,
				"Tặng tiền",
				new String[] {
						Utilities
								.manageString(
										"Nhập %U",
										Model
												.getMoneyText(11)
												+ (":")),
						Utilities.manageString("Nhập %U",
							Model.getMoneyText(13)
								+ (":")) },
				new String[] { Integer.toString(money1),
						Integer.toString(money3) }, new int[] { 20, 20 },
				new int[] { TextField.NUMERIC, TextField.NUMERIC });

		return form;
	}

	/**
	 * Sends both amounts as ints, 0 for text that does not parse.
	 */
	private void logicMailMoney(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				final int money1 = Tool.parseInt(fromStr[0], 0);
				final int money3 = Tool.parseInt(fromStr[1], 0);
				inputMsg.putInt(money1);
				inputMsg.putInt(money3);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Same layout as the money gift form, under its own type.
	 */
	public static GameForm createSendMailReqMoney(int money1, int money3) {
		GameForm form = createInputForm(
				TYPE_MAIL_REQMONEY,
				"Tiền trả phí",
				new String[] {
						Utilities
								.manageString(
										"Nhập %U",
										Model
												.getMoneyText(11)
												+ (":")),
						Utilities.manageString("Nhập %U",
							Model.getMoneyText(13)
								+ (":")) },
				new String[] { Integer.toString(money1),
						Integer.toString(money3) }, new int[] { 20, 20 },
				new int[] { TextField.NUMERIC, TextField.NUMERIC });
		return form;
	}

	/**
	 * Same reading as logicMailMoney: both amounts as ints, 0 if unparsed.
	 */
	private void logicMailReqMoney(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				final int money1 = Tool.parseInt(fromStr[0], 0);
				final int money3 = Tool.parseInt(fromStr[1], 0);
				inputMsg.putInt(money1);
				inputMsg.putInt(money3);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
//	PHOTO preview
	public static GameForm createPhotoPreviewForm(Photo photo){
		// A null photo gives a title with "null" and no image; otherwise the title shows size and
		// data length.
		GameForm form = new GameForm(TYPE_PHOTO_PREVIEW);
		if(photo == null)
			form.setTitle(Utilities.manageString("Xem trước hình (%U)", "null"));
		else{
			Image img = photo.viewImage;
			// Length is shown in K with one digit: 2560 bytes gives 2560/1024 = 2 and
			// (2560%1024)/100 = 5, so "2.5K".
			int len = photo.getDataLength();
			String info = img.getWidth() + ("x") + img.getHeight() + (",")
			+ (len / 1024) + (".") + (len % 1024 / 100)
			+ ("K");
			form.setTitle(Utilities.manageString("Xem trước hình (%U)", info));
			ImageItem item = new ImageItem("", img,
				Item.LAYOUT_DEFAULT, "(Trống)");
			form.append(item);
		}
		
		// Upload replaces OK; setListener is not used.
		form.addCommand(form.cmdUpload);
		form.addCommand(form.cmdBack);
		form.setCommandListener(form);
		form.setCurrentForm();
		return form;
	}
	/**
	 * Upload closes first, then sends the Photo in obj: with Photo.phototype 0 as an album photo,
	 * with 1 through Authentication as an identity image. obj must have been set to that Photo.
	 */
	private void logicPhotoForm(Command cmdAction) {
		if (cmdAction == cmdUpload) {
			okToGame();
			Photo photo = (Photo)obj;
			if(Photo.phototype==0){
				photo.doUploadPhoto();
			}else if(1==Photo.phototype){
				Authentication.doUploadIdentify(photo.getImgData(), photo.imgType);
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	//register
	public static GameForm createRegisterForm() {
		// Prefills from GameWorld's temp account and password; a pending registration message from
		// the previous try is shown between the fields once, then cleared.
		GameForm form = new GameForm(TYPE_REGISTER, "Đăng kí");
		form.append(new TextField("Nhập tên user (6~32 kí tự)", GameWorld.tempUsername,
				MAX_USERNAME_LENGTH, TextField.ANY));
		if (!Tool.isNullText(GameWorld.tempRegisterInfo)){
			form.append(GameWorld.tempRegisterInfo);
			GameWorld.tempRegisterInfo = "";
		}
		form.append(new TextField("Nhập mật mã (6~32 kí tự)", GameWorld.tempPassword,
				MAX_USERNAME_LENGTH, TextField.ANY));
		form.setListener();
		return form;
	}

	/**
	 * Validation failures keep the form open; earlier values already copied into GameWorld stay
	 * there.
	 */
	private void logicRegister(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length >= 2) {
				GameWorld.tempUsername = fromStr[0].trim();
				if (Tool.isNullText(GameWorld.tempUsername)) {
					Utilities.alertForm("Nội dung nhập không thể trống", this);
					return;
				}
				GameWorld.tempPassword = fromStr[1].trim();
				if (Tool.isNullText(GameWorld.tempPassword)) {
					Utilities.alertForm("Nội dung nhập không thể trống", this);
					return;
				}

				// Same scheme as login, with notify 32. createRegisterForm2 also uses
				// TYPE_REGISTER: its real name and ID card follow.
				if (fromStr.length >= 4) {
					GameWorld.tempRealName = fromStr[2].trim();
					GameWorld.tempIDCard = fromStr[3].trim();
				}
				okToGame(32);
			}
			else
				backToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	/**
	 * The invite forms: user, password, [real name, ID card,] invite code (empty counts as 0) into
	 * GameWorld's temp fields, then notify 30 (the login menu registers).
	 */
	private void logicRegisterInvite(Command cmdAction) {
		// Like logicPlayerName, reads the form before checking the command. The invite form gives
		// three values, the ID-card variant five; the last value is always the invite code.
		String[] f = Utilities.getForm(this);
		if (cmdAction == cmdOK && f != null && f.length >= 3) {
			GameWorld.tempUsername = f[0].trim();
			GameWorld.tempPassword = f[1].trim();
			if (Tool.isNullText(GameWorld.tempUsername) || Tool.isNullText(GameWorld.tempPassword)) {
				Utilities.alertForm("Nội dung nhập không thể trống", this);
				return;
			}
			if (f.length >= 5) {
				GameWorld.tempRealName = f[2].trim();
				GameWorld.tempIDCard = f[3].trim();
			}
			// A blank or non-numeric invite code becomes 0.
			GameWorld.tempInvite = Tool.parseInt(f[f.length - 1], 0);
			okToGame();
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}

	// modif
	public static GameForm createCountryEnterRateModify(int money1, int money3) {
		// Two digits-only amounts capped at 10 characters, with the stated maxima shown in the
		// labels.
		GameForm form = createInputForm(
				TYPE_COUNTRY_enterRate,
				"Sửa thuế nhập cảnh ",
				new String[] {
						Utilities
								.manageString(
										"%U (Tối đa %U): ",
										new String[] {
												Model
														.getMoneyText(11),
												"100" }),
						Utilities
								.manageString(
										"%U (Tối đa %U): ",
										new String[] {
												Model
														.getMoneyText(13),
												"100000" }) },
				new String[] { Integer.toString(money1),
						Integer.toString(money3) },
				new int[] { 10, 10 },
				new int[] { TextField.NUMERIC, TextField.NUMERIC });
		return form;
	}

	/**
	 * Sends both amounts as raw strings, not ints, unlike the other money forms.
	 */
	private void logicCountryEnterRateModify(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 2) {
				final String money1 = fromStr[0];
				final String money3 = fromStr[1];
				inputMsg.putString(money1);
				inputMsg.putString(money3);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
//	安全锁
	public static GameForm createSafeLockSetForm() {
		// One digits-only field of up to 6 characters plus explanatory text. It has no case in
		// logic(), so the default string handler sends it.
		GameForm form = new GameForm(TYPE_SAFELOCK_SET, "Cài khóa an toàn");

		// safelock pwd
		TextField safeLockPwd = new TextField(
				"Hãy nhập mật mã khóa an toàn (4~6 số)", "",
				MAX_SAFELOCK_PWD_LEN, TextField.NUMERIC);
		form.append(safeLockPwd);
		
		GameForm.appendString(form, 
				"Cài mã an toàn cần đăng kí số điện thoại hoặc email trước \n" +
				"Khóa an toàn có tác dụng với mọi nhân vật trong tài khoản.\n" +
				"Mỗi lần đăng nhập tài khoản đều phải nhập khóa an toàn mới có thể tiến hành các thao tác quan trọng với nhân vật và tài sản.\n" +
				"Ví dụ:  Trước khi nhập khóa an toàn, không thể vứt bỏ trang bị hoặc dùng Vàng để giao dịch.\n");
		form.setListener();
		return form;
	}
	
	/**
	 * Old password then new password, both digits only and at most 6 characters.
	 */
	public static GameForm createSafeLockModifForm() {
		GameForm form = new GameForm(TYPE_SAFELOCK_MODIFY, "Sửa khóa an toàn");
		
		// oldsafelock pwd
		TextField oldSafeLockPwd = new TextField(
				"Nhập mật mã khóa an toàn cũ ", "",
				MAX_SAFELOCK_PWD_LEN, TextField.NUMERIC);
		form.append(oldSafeLockPwd);

		// safelock pwd
		TextField safeLockPwd = new TextField(
				"Nhập mật mã khóa an toàn mới (4~6 số)", "",
				MAX_SAFELOCK_PWD_LEN, TextField.NUMERIC);
		form.append(safeLockPwd);
	
		GameForm.appendString(form, 
				"Khóa an toàn có tác dụng với mọi nhân vật trong tài khoản.\n" +
				"Mỗi lần đăng nhập tài khoản đều phải nhập khóa an toàn mới có thể tiến hành các thao tác quan trọng với nhân vật và tài sản.\n" +
				"Ví dụ:  Trước khi nhập khóa an toàn, không thể vứt bỏ trang bị hoặc dùng Vàng để giao dịch.\n");
		form.setListener();
		return form;
	}
	/**
	 * Sends old then new as strings; at least two values are required.
	 */
	private void logicSafeLockModifyForm(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length >= 2) {
				final String oldSafePwd = fromStr[0];
				final String safePwd = fromStr[1];
				inputMsg.putString(oldSafePwd);
				inputMsg.putString(safePwd);
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * Single password field; handled by the default string handler.
	 */
	public static GameForm createSafeLockRemoveForm() {
		final String title = "Hủy khóa an toàn ";
		GameForm form = new GameForm(TYPE_SAFELOCK_REMOVE, title);
		TextField safeLockPwd = new TextField(
				"Nhập mật mã khóa an toàn", "",
				MAX_SAFELOCK_PWD_LEN, TextField.NUMERIC);
		form.append(safeLockPwd);
		GameForm.appendString(form, 
				"Sau khi hủy khóa an toàn, các nhân vật tiến hành mọi thao tác đều không bị khóa an toàn hạn chế.");
		form.setListener();
		return form;
	}
	
	/**
	 * Same field as the remove form, under the verify type, also sent by the default string
	 * handler.
	 */
	public static GameForm createSafeLockVerifyForm() {
		final String title = "Khóa an toàn";
		GameForm form = new GameForm(TYPE_SAFELOCK_VERIFY, title);
		TextField safeLockPwd = new TextField(
				"Nhập mật mã khóa an toàn", "",
				MAX_SAFELOCK_PWD_LEN, TextField.NUMERIC);
		form.append(safeLockPwd);
		GameForm.appendString(form, 
				"Tài khoản đã cài khóa an toàn, phải nhập mã an toàn mới có thể tiếp tục thao tác.\n" +
				"Chú ý: Tài khoản hủy đăng kí số điện thoại hoặc email sẽ tự động hủy khóa an toàn.");
		form.setListener();
		return form;
	}
	
//	验证码
	public static GameForm createImgCheckLoginForm(byte[] imgdataArray,byte imgType){
		// Image decoded from the received bytes, then the code field and a refresh command besides
		// OK and Back.
		GameForm form = new GameForm(TYPE_IMG_CHECK, "Kiểm chứng Mã Kiểm Chứng");
		
		Image img = Utilities.loadColorImage(imgdataArray,null);
		ImageItem item = new ImageItem("", img, Item.LAYOUT_DEFAULT ,"(Trống)");
		form.append(item);
		// 验证码
		form.append(new TextField("Hãy nhập Mã Kiểm Chứng:", "",
				30, TextField.ANY));
		// 验证码刷新
		form.addCommand(form.cmdRefresh);
		
		form.setListener();
		return form;
		
	}
	
	/**
	 * Refresh and Back both cancel through backToGame, and then add their own status bit. A
	 * waiting caller gets null and must check isStatus to tell a refresh request from a plain
	 * exit.
	 */
	private void logicImgCheckLoginForm(Command cmdAction){
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String verifyCode = fromStr[0];
				inputMsg.putString(verifyCode);
				okToGame();
			}
		} else if (cmdAction == cmdRefresh) {
			backToGame();
			// The bit is set after the close bit, so it is already in place by the time the
			// canceled form is inspected.
			setStatus(true, STATUS_IS_REFLASH);
		}else if (cmdAction == cmdBack) {
			backToGame();
			setStatus(true, STATUS_IS_BACK);
		}
	}
	
//	朋友备注
	public static GameForm createFriendsRemards() {
		// Remark field of at most MAX_FRIEND_REMARDS characters, starting empty.
		GameForm form = createInputForm(TYPE_FRIEND_REMARDS, "ghi chú bạn bè",
				"Hãy nhập ghi chú đối với người chơi này, không vượt quá 14 ký tự hoặc 7 chữ hoa",
				"", MAX_FRIEND_REMARDS, TextField.ANY);
		GameForm.appendString(form,
				"khi xoá nội dung ghi chú thì thông báo không thêm ghi chú với người chơi này.");
		return form;
	}
	
	/**
	 * Sends the remark as entered; an empty remark is sent too.
	 */
	public void logicFriendsRemards(Command cmdAction) {
		if (cmdAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if (fromStr != null && fromStr.length == 1) {
				String content = fromStr[0];
				inputMsg.putString(content);// 备注的信息
				okToGame();
			}
		} else if (cmdAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * Called from the game loop, not from the LCDUI callback. The pending command is taken and
	 * cleared first, so each key press is handled exactly once. With no command pending, ac is
	 * null and most handlers do nothing. Types with no case here fall through to
	 * logicInputStringForm, which sends the first field as a string; this includes the tax rate,
	 * the safe-lock set, remove and verify forms.
	 */
	public void logic() {
		Command ac = actionCmd;
		actionCmd = null;// once

		switch (type) {
		case TYPE_LOGIN:
			logicLogin(ac);
			break;
		case TYPE_REGISTER:
			logicRegister(ac);
			break;
		case TYPE_PLAYER_NAME:
			logicPlayerName(ac);
			break;
		case TYPE_FRIEND_REMARDS:
			logicFriendsRemards(ac);
			break;
		case TYPE_IMG_CHECK:
			logicImgCheckLoginForm(ac);
			break;
		case TYPE_CHAT:
			logicChatForm(ac);
			break;
		case TYPE_MAIL_REQMONEY:
			logicMailReqMoney(ac);
			break;
		case TYPE_MAIL_MONEY:
			logicMailMoney(ac);
			break;
		case TYPE_MAIL_CONTENT:
			logicMailContent(ac);
			break;
		case TYPE_MAIL_NAME:
			logicMailName(ac);
			break;
		case TYPE_MAIL_GM_SEND:
			logicMailGM(ac);
			break;
		case TYPE_PLAYER_SHOP_SELL:
			logicPlayerShopSellForm(ac);
			break;
		case TYPE_PLAYER_SHOP_BUY:
			logicPlayerShopBuyForm(ac);
			break;
		case TYPE_PLAYER_SHOP_PRICE:
			logicPlayerShopPriceForm(ac);
			break;
		case TYPE_COUNTRY_NAME:
			logicCountryName(ac);
			break;
		case TYPE_GOODS_NAME:
			logicGoodsName(ac);
			break;
		case TYPE_GOODS_HAND_SELL:
			logicGoodsHandSell(ac);
			break;
		case TYPE_GOODS_AUTO_PROVIDE:
		case TYPE_GOODS_PROVIDE:
			logicInputIntForm(ac, 1);
			break;
		case TYPE_GOODS_PURCHASE:
			logicGoodsPurchase(ac);
			break;
		case TYPE_COUNTRY_enterRate:
			logicCountryEnterRateModify(ac);
			break;
		case TYPE_PHOTO_ALBUMS_SEARCH:
			logicSearchAlbums(ac);
			break;
		case TYPE_COUNTRY_STORE_PUT:
			logicCountryStorePut(ac);
			break;
		case TYPE_MAIL_ATTACH_ITEM:
			logicMailAttachItem(ac);
			break;
		case TYPE_WAR_DECLARE:
			logicWarDeclare(ac);
			break;
		case TYPE_WIN_ACTION_DO:
			logicWinActionDo(ac);
			break;
		case TYPE_ADD_FRIEND:
			logicAddFriend(ac);
			break;
		case TYPE_INTEGRAL_BUY:
		case TYPE_ACTOR_SELL:
		case TYPE_KING_CMD:
			logicInputIntForm(ac, 0);
			break;
		case TYPE_SPECIAL_CODE:
			logicSpecialCodeForm(ac);
			break;
		case TYPE_BILL:
			logicBill(ac);
			break;
		case TYPE_MODIFY_ACTOR:
			logicModifyActorName(ac);
			break;
		case TYPE_MODIFY_PLAYER:
			logicModifyPlayerName(ac);
			break;
		case TYPE_BIND_PHONE:
		case TYPE_BIND_MAIL:
			logicBindPhone(ac);
			break;
		case TYPE_BIND_IDCARD:
			logicBindIDCard(ac);
			break;
		case TYPE_RESET_PASSWORD:
			logicResetPassword(ac);
			break;
		case TYPE_FIND_PASSWORD:
			logicFindPassword(ac);
			break;
		case TYPE_CANCEL_BIND:
			logicCancelBind(ac);
			break;
		case TYPE_LOCK_USER:
			logicLockUser(ac);
			break;
		case TYPE_CHANGE_PASSWORD:
			logicChangePassword(ac);
			break;
		case TYPE_PHOTO_PREVIEW:
			logicPhotoForm(ac);
			break;
		case TYPE_SAFELOCK_MODIFY:
			logicSafeLockModifyForm(ac);
			break;
		case TYPE_ACTOR_SELL_SEARCH:
			logicActorSellSearch(ac);
			break;
		case TYPE_PLAYER_IDENTIFY:
			logicIdentity(ac);
			break;
		case TYPE_REGISTER_INVITE:
		case TYPE_REGISTER_INVITE_IDCARD:
			logicRegisterInvite(ac);
			break;
		default:
			logicInputStringForm(ac);
			break;
		}
	}

	/**
	 * Cancel path. Shows the canvas, marks this form closed and clears currentForm. It drops the
	 * shared message so waitForGameForm and getInputMsg return null, and it notifies code 29.
	 */
	protected void backToGame() {
		GameMIDlet.display.setCurrent(GameCanvas.instance);
		setStatus(true, STATUS_IS_CLOSE);
		currentForm = null;
		inputMsg = null;
		notifyFormQuit(29);
	}

	/**
	 * Accept path. Same as backToGame except inputMsg is kept for getInputMsg, and the caller
	 * chooses the notify code.
	 */
	protected void okToGame(int notifyType) {
		GameMIDlet.display.setCurrent(GameCanvas.instance);
		setStatus(true, STATUS_IS_CLOSE);
		currentForm = null;
		notifyFormQuit(notifyType);
	}

	/**
	 * Code 30 is the ordinary accepted close.
	 */
	protected void okToGame() {
		okToGame(30);
	}

	/**
	 * Reports the close code only when a layer was attached with setUI.
	 */
	private void notifyFormQuit(int notifyType) {
		if (ui != null)
			ui.notifyLayerAction(notifyType);
	}

	/**
	 * Only records the command; the work happens on the next logic() call.
	 */
	public void commandAction(Command cmd, Displayable display) {
		actionCmd = cmd;
	}

	public void itemStateChanged(Item item) {

	}

	TextField chatField;
	
	/**
	 * Appends a token to the chat field. Empty tokens are ignored, and so are tokens that would
	 * take the text to 120 characters or more: with 110 characters typed, a 10-character token is
	 * dropped.
	 */
	private final void insertChatMsg(String insertMsg, boolean isThreadSet){
		if(Tool.isNullText(insertMsg))
			return;
		if(chatField == null)
			return;
		String chatString = chatField.getString();
		if(chatString.length() >= 120 - insertMsg.length())
			return;
		// The country insert uses com.lori.common.Tool.setTextField; the other inserts call
		// setString on the field directly.
		if(isThreadSet){
			com.lori.common.Tool.setTextField(chatField, chatString + insertMsg);
		}else
			chatField.setString(chatString + insertMsg);
	}
	
	/**
	 * Marking the previous form closed lets a waitForGameForm blocked on it return before this one
	 * takes over the display.
	 */
	public void setCurrentForm() {
		if(GameForm.currentForm != null && GameForm.currentForm != this)
			GameForm.currentForm.setStatus(true, STATUS_IS_CLOSE);
		GameForm.currentForm = this;
		GameMIDlet.display.setCurrent(this);
	}

	/**
	 * Inserts the mission token and shows the chat form again, since choosing from the picker had
	 * switched to the canvas.
	 */
	public void doInsertMission(Mission mission){
		if (mission != null) {
			String insertMsg = PowerString.makeMissionString(mission.getId());
			insertChatMsg(insertMsg, false);
			setCurrentForm();
		}
	}

	/**
	 * A null item gives an alert and the chat form stays hidden; otherwise the item's bag slot
	 * becomes the token.
	 */
	public void doInsertItem(com.hz.core.Item goodsInstance) {
		if(goodsInstance == null)
			UIHandler.alertMessage("Bạn chưa chọn vật phẩm thao tác!");
		else{
			String insertMsg = PowerString.makeBagString(goodsInstance.slotPos);
			insertChatMsg(insertMsg, false);
			setCurrentForm();
		}
	}

	/**
	 * Inserts the face token and brings the chat form back.
	 */
	public void doInsertFace(int faceID) {
		String insertMsg = PowerString.makeFaceString(faceID);
		insertChatMsg(insertMsg, false);
		setCurrentForm();
	}
	
	/**
	 * Runs while the chat form is still shown, so no setCurrentForm call is needed.
	 */
	public void doInsertCountry(){
		String insertMsg = PowerString.makeCountryString();
		insertChatMsg(insertMsg, true);
	}

	/**
	 * Code 1 closes the face picker and returns to the form. Code 0 reads the focused face from
	 * the picker's window widget and inserts it, but only when that widget is found.
	 */
	private final void processFaceLayer(UIHandler uihandler, int notifyType){
		if(notifyType == 1){
			uihandler.close();
			setCurrentForm();
		}else if(notifyType == 0){
			// A missing widget leaves the picker open and inserts nothing.
			GWindow gw = (GWindow) uihandler
					.getGWidgetByEventType(10601);
			if(gw != null){
				uihandler.close();
				doInsertFace(gw.focusIndex);
			}
		}
	}
	
	/**
	 * Callback from canvas layers opened with this form as listener; routes by layer type to the
	 * mission list, bag and face handlers and ignores other layers.
	 */
	public void processLayerAction(UIHandler uihandler, int notifyType) {
		switch (uihandler.getType()) {
		case 37:
			UIAction.processPlayerMissionListLayer(uihandler, notifyType, this);
			break;
		case 96:
			UIAction.processBagOperateLayer(uihandler, notifyType, this);
			break;
		case 106:
			processFaceLayer(uihandler, notifyType);
			break;
		default:
			break;
		}
	}

	/**
	 * The layer is only closed; the form stays hidden until something calls setCurrentForm.
	 */
	public void processLayerClose(UIHandler uihandler) {
		uihandler.close();
	}

	/**
	 * Prefills real name and card number from GameWorld's temp fields; the card field holds at
	 * most 18 characters.
	 */
	public static GameForm createBindIDCard() {
		GameForm form = new GameForm(TYPE_BIND_IDCARD, "khoá CMND");
		form.append(new TextField("nhập vào tên thật", GameWorld.tempRealName, 100,
				TextField.ANY));
		form.append(new TextField("Xin nhập CMND (18 số)", GameWorld.tempIDCard, 18,
				TextField.ANY));
		GameForm.appendString(form,"kiến nghị khoá CMND cho tài khoản game của bạn. Để khi bị mất hay bị cắp tài khoản thì CMND sẽ là chứng cứ để lấy lại tài khoản. Xin hãy nhập chính xách số CMND của bạn, một khi CMND khoá cùng với tài khoản thì không thể giải khoá.");
		form.setListener();
		return form;
	}
	
	/**
	 * Both fields must be non-empty, otherwise an alert keeps the form open; they are sent as name
	 * then card number.
	 */
	public void logicBindIDCard(Command commandAction) {
		if (commandAction == cmdOK) {
			String[] fromStr = Utilities.getForm(this);
			if(fromStr != null && fromStr.length == 2){
				final String realname = fromStr[0];
				final String idcard = fromStr[1];
				if(Tool.isNullText(realname))
					Utilities.alertForm("Nội dung nhập không thể trống",this);
				else if(Tool.isNullText(idcard))
					Utilities.alertForm("Nội dung nhập không thể trống",this);
				else{
					inputMsg.putString(realname);
					inputMsg.putString(idcard);
					okToGame();
				}
			}
		} else if (commandAction == cmdBack) {
			backToGame();
		}
	}
	
	/**
	 * au.isUpdate only changes the title; both variants prefill card number and expiry date from
	 * au.
	 */
	public static final GameForm createIdentifyForm(Authentication au) {
		GameForm form = null;
		if(au.isUpdate){
			form = new GameForm(TYPE_PLAYER_IDENTIFY, "Sửa kiểm chứng xác thực");
		}else{
			form = new GameForm(TYPE_PLAYER_IDENTIFY, "Kiểm chứng xác thực");
		}
		
		// idcard
		form.append(new TextField("Nhập ID giấy tờ", au.cardNum, 100, TextField.ANY));
		// date
		form.append(new TextField("Nhập thời hạn giấy tờ ", au.cardDate, 100, TextField.ANY));
		GameForm.appendString(form, "Chú：Định dạng thời hạn giấy tờ yyyy-mm-dd");	 
		form.setListener();
		return form;
	}
	
	/**
	 * 用户注册邀请码
	 * */
	public static GameForm createRegisterInviteForm(String title){
		// Account, optional pending registration message, password and a 9-digit invite code.
		// Account and password fields hold at most 12 characters here.
		GameForm form = new GameForm(TYPE_REGISTER_INVITE , "Đăng kí");
		//用户名
		form.append(new TextField("Hãy nhập tài khoản của game (từ 4 đến 12 ký tự hoặc số)", GameWorld.tempUsername,12,TextField.ANY));
			//如果用户名已经被占用，则会提示
		if (!Tool.isNullText(GameWorld.tempRegisterInfo)){
			form.append(GameWorld.tempRegisterInfo);
			GameWorld.tempRegisterInfo = "";
		}
		//用户密码
		form.append(new TextField("Nhập mật mã (6~32 kí tự)",	GameWorld.tempPassword, 12, TextField.ANY));
		//邀请码
		form.append(new TextField(title,"", 9, TextField.NUMERIC));
		GameForm.appendString(form, "Hãy điền thông tin chính xác, để bạn có thể thành công trở thành tài khoản của game!");
		GameForm.appendString(form, "Nếu bạn nhận được lời mời từ người khác, nhập mã số lời mời dành cho ưu đãi nhất định oh \n (Lưu ý: Lỗi mời mã sẽ gây ra đăng ký thất bại, mà không có một lời mời mã, xin vui lòng không nhập hoặc nhập 0 .) ");
		form.setListener();
		return form;
	}
	
	/**
	 * Uses TYPE_REGISTER, so logicRegister handles it; its real name and ID card come after
	 * account and password.
	 */
	public static GameForm createRegisterForm2(String realNameLabel , String idCardLabel) {
		GameForm form = new GameForm(TYPE_REGISTER, "Đăng kí");
		//用户名
		form.append(new TextField("Hãy nhập tài khoản của game (từ 4 đến 12 ký tự hoặc số)", GameWorld.tempUsername,12,TextField.ANY));
		//如果用户名已经被占用，则会提示
		if (!Tool.isNullText(GameWorld.tempRegisterInfo)){
			form.append(GameWorld.tempRegisterInfo);
			GameWorld.tempRegisterInfo = "";
		}
		//用户密码
		form.append(new TextField("Nhập mật mã (6~32 kí tự)",	GameWorld.tempPassword, 12, TextField.ANY));
		//真实姓名
		form.append(new TextField(realNameLabel,	GameWorld.tempRealName, 100, TextField.ANY));
		//身份证号码
		form.append(new TextField(idCardLabel,	GameWorld.tempIDCard, 18, TextField.ANY));
		GameForm.appendString(form, "Hãy điền thông tin chính xác, để bạn có thể thành công trở thành tài khoản của game!");
		
		form.setListener();
		return form;
	}
	
	/**
	 * Five inputs in the order logicRegisterInvite expects for its five-value case: account,
	 * password, real name, ID card, invite code.
	 */
	public static GameForm createRegisterInviteForm2(String realNameLabel , String idCardLabel,String inviteLabel) {
		GameForm form = new GameForm(TYPE_REGISTER_INVITE_IDCARD, "Đăng kí");
		//用户名
		form.append(new TextField("Hãy nhập tài khoản của game (từ 4 đến 12 ký tự hoặc số)", GameWorld.tempUsername,12,TextField.ANY));
		//如果用户名已经被占用，则会提示
		if (!Tool.isNullText(GameWorld.tempRegisterInfo)){
			form.append(GameWorld.tempRegisterInfo);
			GameWorld.tempRegisterInfo = "";
		}
		//用户密码
		form.append(new TextField("Nhập mật mã (6~32 kí tự)",	GameWorld.tempPassword, 12, TextField.ANY));
		//真实姓名
		form.append(new TextField(realNameLabel,	GameWorld.tempRealName, 100, TextField.ANY));
		//身份证号码
		form.append(new TextField(idCardLabel,	GameWorld.tempIDCard, 18, TextField.ANY));
		//邀请码
		form.append(new TextField(inviteLabel,"", 9, TextField.NUMERIC));
		GameForm.appendString(form, "Hãy điền thông tin chính xác, để bạn có thể thành công trở thành tài khoản của game!");
		GameForm.appendString(form, "Nếu bạn nhận được lời mời từ người khác, nhập mã số lời mời dành cho ưu đãi nhất định oh \n (Lưu ý: Lỗi mời mã sẽ gây ra đăng ký thất bại, mà không có một lời mời mã, xin vui lòng không nhập hoặc nhập 0 .) ");
		form.setListener();
		return form;
	}

}
