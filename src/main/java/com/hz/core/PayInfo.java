/*
 * Fetches the server's list of payment channels, renders it as text, and runs the payment flow for
 * whichever entry the player picks. A PayInfo is either a container whose billList holds entries,
 * or one entry whose opeType comes from the server's openType string; doMenuAction branches on
 * opeType. Each network step builds a Message with MsgHandler, blocks in waitForRequest, then
 * reads getReceiveMsg, so reply fields must be read in the exact order the server writes them.
 * Some branches fetch a second-level list and pass it to UIHandler, and picking one of its entries
 * goes through doMenuAction again. The static nopenType carries the openType of the last parsed
 * entry into later card orders.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.lori.app.PipActivity;

import java.util.Hashtable;
import java.util.Vector;

public class PayInfo {
	/**
	 * The CHARGE_TYPE_* values are matched against opeType in doMenuAction; the
	 * CHARGE_DEFINE_TYPE_* values are a separate numbering that reuses some of the same numbers,
	 * such as 6, so the two sets must not be compared with each other.
	 */
	public static final byte CHARGE_TYPE_CARD = 1;
	public static final byte CHARGE_TYPE_ZHIFUBAO = 2;
	public static final byte CHARGE_TYPE_BANK = 3;
	/**
	 * Tencent
	 */
	public static final byte CHARGE_TYPE_TENCENT = 4;
	/**
	 * 91
	 */
	public static final byte CHARGE_TYPE_91 = 5;
	/**
	 * Gfan
	 */
	public static final byte CHARGE_TYPE_GFAN = 6;
	/**
	 * UC Java
	 */
	public static final byte CHARGE_TYPE_UC_JAVA = 7;
	/**
	 * UC Android
	 */
	public static final byte CHARGE_TYPE_UC_ANDRIOD = 8;
	/**
	 * Tentcent充值类型--财付通
	 */
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_QB = 6;
	/**
	 * Tentcent充值类型--财付通直充平台
	 */
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_QB_SELF = 7;
	/**
	 * Tencent充值类型--Q币卡
	 */
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_QK = 8;
	/**
	 * Tentcent充值类型--腾讯SZ卡
	 */
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_SZ = 9;
	/**
	 * Tentcent充值类型--腾讯短信
	 */
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_SMS = 10;
	/**
	 * Tentcent充值类型
	 */
	public static final byte CHARGE_DEFINE_TYPE_TENCENT_NEWPLAT = 23;
	/**
	 * qihoo 360
	 */
	public static final byte CHARGE_TYPE_QIHOO = 19;
	/**
	 * 充值类型--cgame(越南)
	 */
	public static final byte CHARGE_TYPE_CGAME_YN = 119;
	/**
	 * fromCGAMEBillingBytes assigns 118 to every entry whose openType is not 56, which routes it
	 * to the card form in doCGAMEAction; 123 is reached only when the server sends openType "123"
	 * to fromBytes.
	 */
	public static final byte CHARGE_TYPE_CGAME_YN_ORDER = 118;
	public static final byte CHARGE_TYPE_CGAME_YN_ORDER_NEW = 123;

	/**
	 * google
	 */
	public static final byte CHARGE_TYPE_GOOGLEPLAY = 56;

	/**
	 * Only the parsers change this, so containers built by getOnlyInstance or the billing actions
	 * keep the card default.
	 */
	byte opeType = PayInfo.CHARGE_TYPE_CARD;

	/**
	 * Sent as the key by doBillAction and doZhiFuBaoAction; entries parsed by fromBytes leave it
	 * at 0.
	 */
	int id;

	String linkId = "";

	String title;
	String info;
	String remark;
	Vector billList;

	// CGame 拓展
	String defineId;
	/**
	 * In fromBytes entries, this becomes the pay type of the second-level list request in both the
	 * card and Vietnam branches.
	 */
	String processId;
	String type;
	String isValid;
	String gameMoney1;
	int money;
	String openType;
	/**
	 * Every fromBytes call overwrites this, so it holds the openType of the last entry parsed in
	 * any list; doCGAMEAction sends it instead of the instance's own openType.
	 */
	public static String nopenType;
	String aliInfo;
	String aliURL;

	private PayInfo() {

	}

	/**
	 * Returns null when the request fails or no reply arrives. The reply holds one int that is
	 * skipped, an entry count, then that many entries in fromBytes layout; a count of 0 gives a
	 * container with an empty list.
	 */
	public static PayInfo getOnlyInstance() {
		PayInfo billInfo = null;
		Message msg = MsgHandler.createPayInfoList();
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				billInfo = new PayInfo();
				billInfo.billList = new Vector();
				msg.getInt();
				int size = msg.getInt();
				for (int i = 0; i < size; i++) {
					billInfo.billList.addElement(PayInfo.fromBytes(msg));
				}
			}
		}

		return billInfo;
	}

	/**
	 * Example: an entry with title "Card" and info "10k" adds "Card:", then "10k" coloured yellow,
	 * then a newline. Null entries are skipped, and a null list gives "".
	 */
	public String getPayListInfo() {
		final StringBuffer billSB = new StringBuffer();
		PayInfo info;
		if (billList != null) {
			for (int i = 0; i < billList.size(); i++) {
				info = (PayInfo) billList.elementAt(i);
				if (info != null) {
					billSB.append(info.title);
					billSB.append(":");
					billSB.append(PowerString.makeColorString(info.info, 0xFFFF00));
					billSB.append("\n");
				}
			}
		}
		return billSB.toString();
	}

	public boolean doMenuAction() {
		// Only the card, Vietnam billing and other card cases report their real result. Every
		// other branch returns true.
		switch (opeType) {
		case CHARGE_TYPE_CARD:
			// The selected entry's processId selects which second-level list the server sends.
			return doCGAMEBillingAction(processId);
		case CHARGE_TYPE_ZHIFUBAO:
			return doZhiFuBaoAction();
		case CHARGE_TYPE_BANK:
			UIHandler.alertMessage("Chức năng đang nghiên cứu!");
			break;

		case CHARGE_TYPE_GOOGLEPLAY:
			doGoogleplay(remark);
			break;
		case CHARGE_TYPE_CGAME_YN_ORDER_NEW:
			doCGAMEAction2("", type);
			break;
		// 获取越南模式下的充值
		case CHARGE_TYPE_CGAME_YN:
			return doCGAMEBillingAction2(processId, type);
		// Thực hiện充值
		case CHARGE_TYPE_CGAME_YN_ORDER:
			doCGAMEAction("", type);
			break;

		default: // other card channels: the card form of PAY_INFO_BILL
			return doBillAction();
		}
		return true;
	}

	/**
	 * 返回：操作成功
	 * 
	 * @return boolean
	 */
	public boolean doBillAction() {
		// Returns false when the form yields no message or the request gets no reply. Any reply
		// counts as success, and its text is shown whatever it says. The form message carries the
		// card number first, then the password.
		Message msg;
		boolean ret = false;
		GameForm form = GameForm.createBillForm(title, remark);
		msg = GameForm.waitForGameForm(form);
		if (msg != null) {
			final String cardNumber = msg.getString();
			final String cardPassword = msg.getString();
			msg = MsgHandler.createPayInfoBill(id, cardNumber, cardPassword);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					final String alertMsg = msg.getString();
					UIHandler.alertMessage(alertMsg);
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 充值类型--cgame(越南)
	 * 
	 * @param msg
	 * @param payType
	 * @return
	 */
	public static PayInfo fromCGAMEBillingBytes(Message msg, String payType) {
		// Reads a count followed by that many key/value string pairs; a repeated key keeps its
		// last value. openType "56" makes doMenuAction pass remark to googlePlay, and any other
		// number becomes a card order. A missing or non-decimal openType or money throws
		// NumberFormatException.
		PayInfo tmp = new PayInfo();
		final Hashtable maps = new Hashtable();
		final int mapCount = msg.getInt();
		for (int j = 0; j < mapCount; j++) {
			maps.put(msg.getString(), msg.getString());
		}
		tmp.defineId = (String) maps.get("defineId");
		tmp.processId = (String) maps.get("processId");
		tmp.type = payType;
		tmp.isValid = (String) maps.get("isValid");
		tmp.title = (String) maps.get("title");
		tmp.remark = (String) maps.get("remark");
		tmp.gameMoney1 = (String) maps.get("gameMoney1");
		tmp.money = Integer.parseInt((String) maps.get("money"));
		tmp.openType = (String) maps.get("openType");
		if (Integer.parseInt(tmp.openType) == CHARGE_TYPE_GOOGLEPLAY)
			tmp.opeType = CHARGE_TYPE_GOOGLEPLAY;
		else
			tmp.opeType = CHARGE_TYPE_CGAME_YN_ORDER;
		tmp.info = (String) maps.get("info");
		return tmp;
	}

	/**
	 * 根据字节信息创建充值信息对象
	 * 
	 * @param msg
	 * @return PayInfo
	 */
	public static PayInfo fromBytes(Message msg) {
		// Uses the same pair layout. Example: openType "56" gives opeType 119, so picking the
		// entry fetches a sub-list through doCGAMEBillingAction2. "3" gives the bank notice. "200"
		// passes Integer.parseInt but makes Byte.parseByte throw, because it is outside the byte
		// range.
		final PayInfo tmp = new PayInfo();
		final Hashtable maps = new Hashtable();
		final int mapCount = msg.getInt();
		for (int j = 0; j < mapCount; j++) {
			maps.put(msg.getString(), msg.getString());
		}
		tmp.title = (String) maps.get("title");
		tmp.type = (String) maps.get("type");
		tmp.processId = (String) maps.get("processId");
		tmp.openType = (String) maps.get("openType");
		if (Integer.parseInt(tmp.openType) == CHARGE_TYPE_GOOGLEPLAY)
			tmp.opeType = CHARGE_TYPE_CGAME_YN;
		else
			tmp.opeType = Byte.parseByte(tmp.openType);
		// getPayListInfo prints info, so each list line shows the type string after the title.
		tmp.info = tmp.type;
		nopenType = tmp.openType;
		return tmp;
	}

	/**
	 * 充值信息表处理
	 * 
	 * @return boolean
	 */
	public boolean doCGAMEAction(String str, String type) {
		// Shows the card form with str, title and remark. The reply is an int result then a
		// message: 0 calls PipActivity.getFacebookPurchase without an alert, and any other result
		// shows the message. Any reply returns true, so true does not mean the payment was
		// accepted.
		Message msg;
		boolean ret = false;
		GameForm form = GameForm.createBillForm(str, title, remark);
		msg = GameForm.waitForGameForm(form);
		if (msg != null) {
			final String cardNumber = msg.getString();
			final String cardPassword = msg.getString();
			msg = MsgHandler.createCGAMEInGame(cardNumber, cardPassword, defineId, type, nopenType);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					final int result = msg.getInt();
					final String alertMsg = msg.getString();
					if (result != 0) {
						UIHandler.alertMessage(alertMsg);
					} else {
						PipActivity.getFacebookPurchase();
					}
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 创建充值订单数据
	 * 
	 * @param str
	 * @return boolean
	 */
	public boolean doCGAMEAction2(String str, String type) {
		// Sends empty card fields with this entry's own openType. On result 0 the reply continues
		// with a pay id, which is only logged, then counted key/value pairs; the "url" value is
		// opened, or null is passed if it is absent. A nonzero result alerts and returns false.
		Message msg;
		boolean ret = false;
		msg = MsgHandler.createCGAMEInGame("", "", defineId, type, openType);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				final int result = msg.getInt();
				System.out.println(" result = " + result);
				final String alertMsg = msg.getString();
				if (result == 0) {
					final int payid = msg.getInt();
					System.out.println("*******" + payid);
					final int mapCount = msg.getInt();
					final Hashtable maps = new Hashtable();
					for (int j = 0; j < mapCount; j++) {
						maps.put(msg.getString(), msg.getString());
					}
					final String payURL = (String) maps.get("url");
					System.out.println("***********payURL=" + payURL);
					Tool.platformRequest(payURL);
					return true;
				} else {
					UIHandler.alertMessage(alertMsg);
				}
			}
		}
		return ret;
	}

	/**
	 * 充值信息表处理
	 * 
	 * @return boolean
	 */
	public boolean doCGAMEBillingAction(String payType) {
		// Uses the same reply layout as getOnlyInstance. Entries keep their own opeType, so
		// choosing one in the list UI dispatches again. Returns false only when no reply arrives.
		Message msg;
		boolean ret = false;

		msg = MsgHandler.createCGAMEBilling(payType);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();

			if (msg != null) {
				PayInfo billInfo = null;
				billInfo = new PayInfo();
				billInfo.billList = new Vector();
				msg.getInt();
				int size = msg.getInt();
				String[] stype = new String[size];
				for (int i = 0; i < size; i++) {
					billInfo.billList.addElement(PayInfo.fromBytes(msg));
					stype[i] = billInfo.type;
				}
				System.out.println(stype);
				UIHandler.createGooglePayInfoListUI(billInfo);
				return true;
			}
		}
		return ret;
	}

	/**
	 * 充值信息表处理(google)
	 * 
	 * @return boolean
	 */
	public boolean doCGAMEBillingAction2(String payType, String type) {
		// Like doCGAMEBillingAction, but entries are parsed by fromCGAMEBillingBytes, and the
		// caller's type is stamped on each one for its later order.
		Message msg;
		boolean ret = false;
		msg = MsgHandler.createCGAMEBilling(payType);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				PayInfo billInfo = null;
				billInfo = new PayInfo();
				billInfo.billList = new Vector();
				msg.getInt();
				int size = msg.getInt();
				for (int i = 0; i < size; i++) {
					billInfo.id = i;
					billInfo.billList.addElement(PayInfo.fromCGAMEBillingBytes(msg, type));
				}
				UIHandler.createGooglePayInfoListUI(billInfo);

				return true;
			}
		}
		return ret;
	}

	/**
	 * 充值google play
	 */
	public void doGoogleplay(String remark) {
		// Throws NullPointerException if PipActivity.DEFAULT_ACTIVITY has not been set.
		PipActivity.DEFAULT_ACTIVITY.googlePlay(remark);
	}

	/**
	 * The alert appears before the request is sent. The reply is a single URL string handed to the
	 * platform, and any reply returns true.
	 */
	public boolean doZhiFuBaoAction() {
		Message msg;
		boolean ret = false;
		UIHandler.alertMessage(aliInfo);

		msg = MsgHandler.createPayInfoZhiFuBao(id);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				final String url = msg.getString();
				Tool.platformRequest(url);
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Returns the live Vector, so a caller's changes alter this container's list.
	 */
	public Vector getBillList() {
		return billList;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}
