/*
 * Holds one in-game mail (sender or recipient, money amounts, requested fees, attachments and
 * selectable reward items) and runs the client side of every mail action over the network. List
 * requests build light Mail objects with fromBytesSimpleMail. Opening a mail fills that same
 * object through fromBytes. Send, collect, return, delete and report each build a Message, block
 * on MsgHandler.waitForRequest, then update local flags and call UIHandler.notifyUIAction(44,
 * 111). Most write actions first pass SafeLock.doSafeLockVerify. doMenuButton routes the event
 * codes that getMailOperateMenu pairs with menu labels.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * One instance serves both as a list entry and, once fromBytes has run on it, as the full mail.
 * The type field is a bit mask, so a type such as 18 carries both the MAIL_TYPE_SERVICE (16) and
 * MAIL_TYPE_SYSTEM (2) bits.
 */
public class Mail {
	/** GM短信分类:BUG */
	public static final byte MAIL_GM_BUG = 0;
	/** GM短信分类:货币 */
	public static final byte MAIL_GM_MONEY = 1;
	/**
	 * Size of the attachment array when it is built locally by addAttachItem or setAttachItem;
	 * fromBytes instead sizes it from the count the server sends.
	 */
	public static final byte MAIL_MAX_ATTACHMENT = 3;
	/** 未读文字短信 */
	public static final short MAIL_STATUS_UNREAD_TEXT = 1;
	/** 未读包含物品短信 */
	public static final short MAIL_STATUS_UNREAD_ITEM = 2;
	/** 未读交易短信 */
	public static final short MAIL_STATUS_UNREAD_TRADE = 3;
	/** 已读文字短信 */
	public static final short MAIL_STATUS_READ_TEXT = 4;
	/** 已读包含物品短信 */
	public static final short MAIL_STATUS_READ_ITEM = 5;
	/** 已读交易短信 */
	public static final short MAIL_STATUS_READ_TRADE = 6;
	/** 发送短信 */
	public static final int MAIL_TYPE_SEND = 1;
	/** 系统短信 */
	public static final int MAIL_TYPE_SYSTEM = 2;
	/** 赠送元宝 */
	public static final int MAIL_TYPE_MONEY = 4;
	/** 任务短信 */
	public static final int MAIL_TYPE_TASK = 8;
	/** GM短信 */
	public static final int MAIL_TYPE_SERVICE = 16;
	/** 玩家短信 */
	public static final int MAIL_TYPE_PLAYER = 32;
	/** 退件 */
	public static final int MAIL_TYPE_BACK = 64;
	/** 交易回执 */
	public static final int MAIL_TYPE_RECEIPT = 128;
	/** 充值失败短信补订单 */
	public static final int MAIL_TYPE_CHARGE_FAIL = 0x1 << 8;
	/** 已删除 */
	public static final int DEL_STATUS = 1;
	/** 页码新方式:用于判断输入的页码是否有效 */
	public static final byte PAGE_NUM_MAX = (byte) 0x7F;
	/** 短信类型 */
	public int type;
	/** 短信状态 */
	private byte status;
	/** 短信ID */
	public long id;
	/** 发信人角色编号 */
	public int toPID;
	/** 发信人 */
	private String toName;
	/** 发信时间 */
	public String datetime;
	/** 短信标题 */
	public String title;
	/** 短信内容 */
	private String content;
	/** 元宝 */
	public int money1;
	/** 绑定币 */
	public int money2;
	/** 礼券 */
	public int money3;
	/** 请求元宝 */
	public int reqMoney1;
	/** 请求绑定币 */
	public int reqMoney2;
	/** 请求礼券 */
	public int reqMoney3;
	/** 短信自身标志位 */
	private int tabBits;
	/** 各页新短信数目 */
	public int[] newMailNum = new int[5];
	/** 发送请求短信的附件 */
	public Item[] attachItem;
	/** 任务奖励选择物品 */
	public Item[] selectItem;
	/** 是否需要二级密码 */
	public boolean needcheck;
	/** 发送方式 1-ID 2-NAME 3-UID */
	public byte sendType;
	/** 客服短信的附加内容(与正文短信不一样) */
	public String sendcontent;

	/**
	 * 检测短信类型标志位
	 * 
	 * @param type
	 *            int
	 * @return boolean
	 */
	public boolean isTypeBit(int type) {
		// Tests whether any bit of the given mask is set in this mail's type. For example, type 18
		// makes both isTypeBit(16) and isTypeBit(2) true, while isTypeBit(4) is false.
		return ((this.type) & type) != 0;
	}

	/**
	 * 是否存在的标志位操作
	 * 
	 * @param on
	 *            boolean true or false
	 * @param bit
	 *            int index
	 */
	private void setTabStatus(boolean on, int bit) {
		// tabBits holds client-side flags; the only bit set in this class is DEL_STATUS, after a
		// delete, return or collect succeeds.
		tabBits = Tool.setBit(on, bit, tabBits);
	}

	/**
	 * 检测是否某标记存在
	 * 
	 * @param pos
	 *            int index
	 * @return boolean true or false
	 */
	public boolean isTabStatus(int pos) {
		// Read side of setTabStatus; callers check DEL_STATUS to skip or reject mails already
		// removed.
		return Tool.isBit(pos, tabBits);
	}

	/**
	 * add a mail item
	 * 
	 * @param item
	 *            Item
	 * @return boolean true or false
	 */
	public boolean addAttachItem(Item item) {
		// Returns false when the item is null or all slots are taken.
		boolean retValue = false;
		if (item != null) {
			// The array is created on first use, so a new outgoing mail needs no setup before
			// items are added.
			if (attachItem == null) {
				attachItem = new Item[MAIL_MAX_ATTACHMENT];
			}
			// The item goes into the first empty slot, so slots cleared by setAttachItem(null,
			// pos) are reused before later ones.
			for (int i = 0; i < attachItem.length; i++) {
				if (attachItem[i] == null) {
					attachItem[i] = item;
					retValue = true;
					break;
				}
			}
		}
		return retValue;
	}

	/**
	 * 设置短信物品的位置
	 * 
	 * @param sendItem
	 *            Item
	 * @param Pos
	 *            虚拟短信槽位置
	 * @return boolean
	 */
	public boolean setAttachItem(Item sendItem, int Pos) {
		boolean retValue = false;

		// Same lazy allocation as addAttachItem, so the two methods can be mixed on one mail.
		if (attachItem == null) {
			attachItem = new Item[MAIL_MAX_ATTACHMENT];
		}
		// Out-of-range positions return false without changing anything; a null sendItem is
		// accepted and clears that slot.
		if (Pos < 0 || Pos >= attachItem.length) {
			return false;
		}

		attachItem[Pos] = sendItem;
		retValue = true;

		return retValue;
	}

	/**
	 * 检测新短信栏位的物品是否已存在
	 * 
	 * @param item
	 *            Item
	 * @return int -1-null 0-多少
	 */
	public int isSameAttachItem(Item item) {
		// Returns -1 for a null item or when no attachments exist yet.
		if (item == null) {
			return -1;
		} else if (attachItem == null) {
			return -1;
		}

		for (int i = 0; i < attachItem.length; i++) {
			if (attachItem[i] != null) {
				// Items match on bag slot and item id together, so the same item id from two
				// different bag slots counts as two attachments.
				if (attachItem[i].slotPos == item.slotPos
						&& attachItem[i].id == item.id) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 判定是否有请求币
	 * 
	 * @param req
	 *            StringBuffer
	 * @return boolean
	 */
	public boolean isHasReqMoney(StringBuffer req) {
		// Writes up to three lines into req: the fees asked, the amounts given, and the net per
		// currency. It returns true whenever any requested amount is positive, even when no caller
		// buffer was given and the text is discarded.
		boolean ret = false;

		final int roRed = 0xff0000;
		// A null buffer is replaced so the appends below still run; the caller then only gets the
		// boolean.
		if (req == null) {
			req = new StringBuffer();
		}

		// Without a requested fee nothing is appended, even if the mail gives money.
		if (reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0) {
			String string = "";

			if (reqMoney1 > 0) {
				// Requested fees are shown in red with a minus sign, e.g. reqMoney1 = 30 gives
				// "KNB -30".
				string += PowerString.makeColorString("KNB -" + reqMoney1, roRed);
				string += " ";
			}

			if (reqMoney2 > 0) {
				string += PowerString.makeColorString("Lá -" + reqMoney2, roRed);
				string += " ";
			}

			if (reqMoney3 > 0) {
				string += PowerString.makeColorString("Bạc -" + reqMoney3, roRed);
				string += " ";
			}

			if (!Tool.isNullText(string)) {
				req.append(Utilities.manageString("Trả phí: %U\n", string));
			}

			string = "";

			// Given amounts are plain text with a plus sign, listed after the fee line.
			if (money1 > 0) {
				string += "KNB +" + money1;
				string += " ";
			}

			if (money2 > 0) {
				string += "Lá +" + money2;
				string += " ";
			}

			if (money3 > 0) {
				string += "Bạc +" + money3;
				string += " ";
			}

			if (!Tool.isNullText(string)) {
				req.append(Utilities.manageString("Tặng: %U\n", string));
			}

			// Net amount per currency is given minus requested. Example: money1 = 10 and reqMoney1
			// = 30 give -20, shown red as "KNB -20"; money2 = 50 and reqMoney2 = 0 give +50 in the
			// 0xfada89 color. Currencies whose net is zero are left out.
			int rate = 0;
			boolean isLose = false;
			int money1Need = money1 - reqMoney1;
			string = "";
			if (money1Need != 0) {
				// The minus sign comes from the negative number itself, so only positive values
				// get an explicit "+".
				isLose = money1Need < 0 ? true : false;
				string = PowerString.makeColorString("KNB"
						+ (isLose ? (" " + money1Need) : (" +" + money1Need))
						+ " ", isLose ? 0xff0000 : 0xfada89);
			}

			// rate is reused for the second and third currencies; isLose is set again before each
			// use.
			rate = money2 - reqMoney2;
			if (rate != 0) {
				isLose = rate < 0 ? true : false;
				string += PowerString.makeColorString("Lá"
						+ (isLose ? (" " + rate) : (" +" + rate)) + " ",
						isLose ? 0xff0000 : 0xfada89);
			}

			rate = money3 - reqMoney3;
			if (rate != 0) {
				isLose = rate < 0 ? true : false;
				string += PowerString.makeColorString("Bạc"
						+ (isLose ? (" " + rate) : (" +" + rate)) + " ",
						isLose ? 0xff0000 : 0xfada89);
			}
			if (!Tool.isNullText(string)) {
				req.append(Utilities.manageString("Tổng: %U\n", string));
			}

			ret = true;
		}

		return ret;
	}

	/**
	 * is attach value
	 * 
	 * @return boolean true is value
	 */
	public boolean isHasAttachItem() {
		// True when any attachment slot is filled, any money is given, or any fee is requested;
		// getMailOperateMenu uses this to choose between collect or return and plain delete.
		boolean ret = true;
		// A length check of >= 0 always holds, so only the null test matters here.
		if (attachItem != null && attachItem.length >= 0) {
			for (int i = 0; i < attachItem.length; i++) {
				if (attachItem[i] != null) {
					return ret;
				}
			}
		}
		if ((money1 > 0) || (money2 > 0) || (money3 > 0)) {
			return ret;
		}
		if ((reqMoney1 > 0) || (reqMoney2 > 0) || (reqMoney3 > 0)) {
			return ret;
		}
		return false;
	}

	/**
	 * 是否有选择物品
	 * 
	 * @return boolean
	 */
	public boolean isHasSelectItem() {
		// True only if at least one non-null entry exists; an array of all nulls counts as having
		// no selectable items.
		if (selectItem != null && selectItem.length >= 0) {
			for (int i = 0; i < selectItem.length; i++) {
				if (selectItem[i] != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取任务邮件的奖励描述
	 * 
	 * @return String
	 */
	public String getMissionRewardDesc() {
		// The reward text is the converted mail body followed by the reward list from
		// Mission.getMissionRewardString.
		StringBuffer strBuf = new StringBuffer();

		strBuf.append(Mission.convertDesc(content));
		strBuf.append("\n");

		// A temporary Mission with id -1 is built only to reuse its reward formatting; money1 is
		// passed as an argument instead of being set on it.
		Mission mail_temp = new Mission((short) -1);
		mail_temp.money2 = money2;// 默认绑定币=积分
		mail_temp.money3 = money3;// 礼券
		// The attachment array is shared, not copied, with the temporary Mission.
		mail_temp.rewardItems = attachItem;
		String rewardString = mail_temp.getMissionRewardString(false, money1);
		strBuf.append(rewardString);

		return strBuf.toString();
	}

	/** 获取短信标题描述 */
	public String getTitleDesc() {
		StringBuffer strBuf = new StringBuffer();
		// MAIL_TYPE_SEND is tested before MAIL_TYPE_BACK, so a mail with both bits gets the "cho
		// [name]" prefix. toName must already be set, or the name part shows whatever manageString
		// makes of null.
		if (isTypeBit(Mail.MAIL_TYPE_SEND)) {
			strBuf.append(Utilities.manageString("cho [%U]", toName));
		} else if (isTypeBit(Mail.MAIL_TYPE_BACK)) {
			strBuf.append(Utilities.manageString("[%U] trả về", toName));
		} else {
			strBuf.append(Utilities.manageString("[%U] gửi cho", toName));
		}

		// Text and item mails get the same suffix, GameText 86; only trade mails have a separate
		// label, and any other status gives an "unknown mail" suffix.
		switch (status) {
		case MAIL_STATUS_UNREAD_TEXT:
		case MAIL_STATUS_READ_TEXT:
			strBuf.append(GameText.getText(86));
			break;
		case MAIL_STATUS_UNREAD_ITEM:
		case MAIL_STATUS_READ_ITEM:
			strBuf.append(GameText.getText(86));
			break;
		case MAIL_STATUS_UNREAD_TRADE:
		case MAIL_STATUS_READ_TRADE:
			strBuf.append("Thư giao dịch");
			break;
		default:
			strBuf.append("Thư chưa rõ!");
			break;
		}

		return strBuf.toString();
	}

	/**
	 * 获取短信状态描述
	 * 
	 * @return String
	 */
	public String getStatusDesc() {
		String desc;
		// The deleted flag takes priority over the read status, so a collected mail shows as
		// deleted whether or not it was read.
		if (isTabStatus(DEL_STATUS)) {
			desc = "[Đã xóa ]";
		} else {
			switch (status) {
			case MAIL_STATUS_UNREAD_TEXT:
			case MAIL_STATUS_UNREAD_ITEM:
			case MAIL_STATUS_UNREAD_TRADE:
				desc = "(Mới)";
				break;
			case MAIL_STATUS_READ_TEXT:
			case MAIL_STATUS_READ_ITEM:
			case MAIL_STATUS_READ_TRADE:
				desc = "[Đã đọc]";
				break;
			default:
				desc = "";
				break;
			}
		}
		return desc;
	}

	/** 设置短信状态标记为已读 */
	public void setReadStatus() {
		// Each unread status becomes its read counterpart; statuses that are already read or
		// unknown are left as they are.
		switch (status) {
		case MAIL_STATUS_UNREAD_TEXT:
			status = MAIL_STATUS_READ_TEXT;
			break;
		case MAIL_STATUS_UNREAD_ITEM:
			status = MAIL_STATUS_READ_ITEM;
			break;
		case MAIL_STATUS_UNREAD_TRADE:
			status = MAIL_STATUS_READ_TRADE;
			break;
		}
	}

	/**
	 * 短信菜单设置
	 * 
	 * @param mail
	 *            Mail
	 * @param menuList
	 *            Vector
	 * @param eventList
	 *            Vector
	 */
	public static void getMailOperateMenu(Mail mail, Vector menuList,
			Vector eventList) {
		// menuList and eventList grow in parallel: the label at index i matches the event code at
		// index i, and doMenuButton handles those codes. A null mail adds nothing.
		if (mail != null) {
			if (mail.isTypeBit(Mail.MAIL_TYPE_PLAYER)) {
				menuList.addElement(GameText.getText(58));
				eventList.addElement(new Integer(11080));
			}
			/**
			 * 充值失败反馈
			 */
			if (mail.isTypeBit(Mail.MAIL_TYPE_CHARGE_FAIL)) {
				menuList.addElement("Tiếp tục nạp");
				eventList.addElement(new Integer(11364));
			}
			// 有附件
			if (mail.isHasAttachItem()) {
				// A mail this player sent, with attachments or fees, can only be returned (11082).
				// Other mails can be collected (11083), and player mails can also be returned
				// (11081).
				if (mail.isTypeBit(Mail.MAIL_TYPE_SEND)) {
					menuList.addElement(GameText.getText(54));
					eventList.addElement(new Integer(11082));
				} else {
					if (mail.isTypeBit(Mail.MAIL_TYPE_PLAYER)) {
						menuList.addElement(GameText.getText(76));
						eventList.addElement(new Integer(11081));
					}
					menuList.addElement(GameText.getText(51));
					eventList.addElement(new Integer(11083));
				}
			} else {
				// Mails with no attachments, money or fees get only the delete action (11084).
				menuList.addElement(GameText.getText(52));
				eventList.addElement(new Integer(11084));
			}
		}
	}

	/**
	 * 读邮件详细信息
	 * 
	 * @param msg
	 *            Message 接收到的信息
	 * @param mail
	 *            Mail 占位的信件
	 * @return Mail 信件信息
	 */
	public static Mail fromBytes(Message msg, Mail mail) {
		// The reads must follow the server's field order exactly; every get call moves forward
		// through the message.
		mail.toPID = msg.getInt();
		// The existing type is tested before any type is read: a mail listed under the send tab
		// reads and drops the type int and stays MAIL_TYPE_SEND, while all other mails take the
		// type from the message.
		if (mail.isTypeBit(Mail.MAIL_TYPE_SEND)) {
			msg.getInt();
			mail.type = Mail.MAIL_TYPE_SEND;
		} else {
			mail.type = msg.getInt();
		}
		// The deleted flag is only ever set here, never cleared, so refreshing a mail cannot
		// restore it.
		boolean isDel = msg.getBoolean();
		if (isDel) {
			mail.setTabStatus(true, DEL_STATUS);
		}
		mail.content = msg.getString();
		mail.datetime = msg.getString();
		mail.money1 = msg.getInt();
		mail.money2 = msg.getInt();
		mail.money3 = msg.getInt();
		mail.reqMoney1 = msg.getInt();
		mail.reqMoney2 = msg.getInt();
		mail.reqMoney3 = msg.getInt();
		// A count of zero or less leaves attachItem as it was; a positive count replaces it with
		// an array of exactly that size.
		byte count = msg.getByte();
		if (count > 0) {
			mail.attachItem = new Item[count];
			for (int i = 0; i < count; i++) {
				mail.attachItem[i] = Item.fromMailBytes(msg);
			}
		}
		count = msg.getByte();
		if (count > 0) {
			mail.selectItem = new Item[count];
			for (int i = 0; i < count; i++) {
				mail.selectItem[i] = Item.fromMailBytes(msg);
			}
		}
		// Only pure task or system types carry a title in the message. Any other type keeps its
		// list title, or makes one from getTitleDesc when it has none.
		if (mail.type == MAIL_TYPE_TASK || mail.type == MAIL_TYPE_SYSTEM) {
			mail.title = msg.getString();
		} else {
			if (Tool.isNullText(mail.title)) {
				mail.title = mail.getTitleDesc();
			}
		}
		// This extra string is read only when the type equals 16 exactly, not for other types that
		// include that bit.
		if (mail.type == MAIL_TYPE_SERVICE) {
			// 客服短信附带文字内容
			mail.sendcontent = msg.getString();
		}
		return mail;
	}

	/**
	 * 读邮件简单信息
	 * 
	 * @param msg
	 *            Message 接收到的信息
	 * @param type
	 *            int 邮件分类
	 * @return Mail 信件信息
	 */
	public static Mail fromBytesSimpleMail(Message msg, int type) {
		// Each list entry is a new Mail; its type is the tab it was listed under, not a value from
		// the message.
		Mail mail = new Mail();
		mail.type = type;
		mail.id = msg.getLong();
		// toName and status are read before the title because getTitleDesc, the fallback for a
		// missing title, uses both.
		mail.toName = msg.getString();
		mail.status = msg.getByte();

		boolean isTitle = msg.getBoolean();
		if (isTitle) {
			mail.title = msg.getString();
		} else {
			mail.title = mail.getTitleDesc();
		}
		/** 是否需要二级密码 */
		mail.needcheck = msg.getBoolean();
		return mail;
	}

	/**
	 * 信件包含的内容扣除
	 * 
	 * @param player
	 *            Player
	 * @param mail
	 *            Mail
	 */
	public static void doMaildeduct(Player player, Mail mail) {
		// Runs after a send succeeds: the given money is taken from the player and each attached
		// item is removed from its bag slot by the attached quantity. Requested fees are not
		// touched here.
		if (player != null && mail != null) {
			// 货币
			if (mail.money1 > 0) {
				// Player value indexes 11, 12 and 13 are paired with money1, money2 and money3;
				// doAllAttach reads the same indexes to total what was gained.
				player.addValue(11, -mail.money1);
			}
			if (mail.money2 > 0) {
				player.addValue(12, -mail.money2);
			}
			if (mail.money3 > 0) {
				player.addValue(13, -mail.money3);
			}
			PlayerBag bag = player.bag;
			if (bag != null) {
				Item[] deleteItem = mail.attachItem;
				if (deleteItem != null && deleteItem.length > 0) {
					for (int i = 0; i < deleteItem.length; i++) {
						Item item = deleteItem[i];
						if (item != null) {
							bag.removeBagItemByPos(item.slotPos, item.quantity);
						}
					}
				}
			}
		}
	}

	/** 邮件是否需要花钱的确认 */
	public boolean isPayMoneySure() {
		// Returns true only when the mail gives items or money, asks no fee, and the confirmation
		// dialog returns 20; doMailSendMsg sends only when this returns false.
		boolean ret = false;
		StringBuffer strBuf = new StringBuffer();
		// Builds a preview of what is being given away: one line per attachment, then each
		// positive money amount in yellow.
		if (attachItem != null && attachItem.length >= 0) {
			for (int i = 0; i < attachItem.length; i++) {
				Item item = attachItem[i];
				if (item != null) {
					strBuf.append(Utilities.manageString("Đính kèm:  %U\n", item
							.getRewardDesc()));
				}
			}
		}

		if (money1 > 0) {
			strBuf.append(PowerString.makeColorString(Utilities.manageString(
					"Tặng: %U\n", "KNB" + money1), 0xffff00));
		}
		if (money2 > 0) {
			strBuf
					.append(PowerString.makeColorString(Utilities
							.manageString("Tặng: %U\n", "Lá" + money2), 0xffff00)
							+ "\n");
		}

		if (money3 > 0) {
			strBuf
					.append(PowerString.makeColorString(Utilities
							.manageString("Tặng: %U\n", "Bạc" + money3), 0xffff00)
							+ "\n");
		}

		// With any requested fee, or with nothing given, no dialog is shown and false is returned.
		if (!Tool.isNullText(strBuf.toString())
				&& (reqMoney1 <= 0 && reqMoney2 <= 0 && reqMoney3 <= 0)) {
			String info = strBuf.toString();
			info += "/cFF0000Nhưng không điền phí nhận /p, có tiếp tục gửi không? ";
			int result = UIHandler.waitForTwiceSureUI(GameText.getText(57),
					info, 3);
			if (result == 20) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 发送邮件
	 * 
	 * @param mail
	 *            Mail
	 * @param type
	 *            发送方式 1-ID 2-NAME 3-UID
	 * @return boolean
	 */
	public static boolean doMailSendMsg(Mail mail, int type) {
		boolean isSuccess = false;
		// The safe-lock check runs first, so a failed check returns false before the recipient or
		// contents are looked at.
		if (SafeLock.doSafeLockVerify()) {
			if (mail != null) {
				if (Tool.isNullText(mail.toName)) {
					UIHandler.warnMessage("Người nhận không thể trống!");
				} else {
					// Nothing is sent when isPayMoneySure returns true, and the method returns
					// false.
					if (!mail.isPayMoneySure()) {
						Message msg = null;
						// 发送短信的方式
						switch (type) {
						// Send by id parses toName as an int and uses 0 if it cannot be parsed.
						// Send by name or UID passes toName unchanged; any other type returns
						// false without sending.
						case 0x01:
							msg = MsgHandler.createMailSendByID(mail, Tool
									.parseInt(mail.toName, 0));
							break;
						case 0x02:
							msg = MsgHandler.createMailSendByName(mail,
									mail.toName);
							break;
						case 0x03:
							msg = MsgHandler.createMailSendByUID(mail,
									mail.toName);
							break;
						default:
							return isSuccess;
						}
						if (msg != null) {
							isSuccess = MsgHandler.waitForRequest(msg);
							if (isSuccess) {
								// Local deduction happens only after the server confirms, so a
								// failed request leaves the player's money and bag as they were.
								Mail.doMaildeduct(GameWorld.myPlayer, mail);
								String message = "Gửi thư thành công!";
								// Mails that ask for a fee get extra text on where to check the
								// receipt or reclaim the mail.
								if (mail.reqMoney1 > 0 || mail.reqMoney2 > 0
										|| mail.reqMoney3 > 0) {
									message += "\n1) Sau khi giao dịch thành công, hãy vào/cffff00Biên nhận/Thư trả về/p để kiểm tra\n2)Nếu đối phương kẹt thư, lâu không trả lời, mi có thể vào /cffff00Thư giao dịch đã gửi/p chủ động nhận thư ";
								}
								UIHandler.alertMessage(message);
							}
						}
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 邮件列表请求
	 * 
	 * @param tab
	 *            int 当前标签
	 * @param curPage
	 *            int 当前页
	 * @param toPage
	 *            到哪一页
	 * @return Object[] [0] Vector[邮件简表] [1] Integer[邮件总数]
	 */
	public static final Object[] doMailListMsg(int tab, int curPage, int toPage) {
		// Returns null when the request fails or no reply is available; otherwise [0] is a Vector
		// of list Mails and [1] an Integer with the total mail count.
		Object[] listMailInfo = null;
		Message msg = MsgHandler.createMailListMsg(tab, (byte) curPage,
				(short) toPage);
		if (MsgHandler.waitForRequest(msg)) {
			Message reMsg = MsgHandler.getReceiveMsg();
			if (reMsg != null) {
				// The total is read as a short and the page size as a byte, in that order, before
				// the entries.
				short sumCount = reMsg.getShort();
				byte size = reMsg.getByte();
				Vector mailList = new Vector();
				Mail mail;
				for (int i = 0; i < size; i++) {
					mail = Mail.fromBytesSimpleMail(reMsg, tab);
					if (mail != null) {
						mailList.addElement(mail);
					}
				}
				listMailInfo = new Object[] { mailList, new Integer(sumCount) };
			}
		}
		return listMailInfo;
	}

	/**
	 * 发送举报信息
	 * 
	 * @param mail
	 *            Mail
	 * @return boolean
	 */
	public static final boolean doMailInformMsg(Mail mail) {
		boolean ret = false;
		// Only player mails can be reported; any dialog answer except SURE_NO goes ahead, and the
		// request carries only the mail id.
		if ((mail != null) && mail.isTypeBit(Mail.MAIL_TYPE_PLAYER)) {
			int result = UIHandler
					.waitForTwiceSureUI(
							GameText.getText(15),
							"Sau khi báo thư sẽ được gửi tới GM kiểm tra có vấn đề hay không, có đồng ý báo không?");
			if (result != UIHandler.SURE_NO) {
				Message msg = new Message(MsgHandler.MAIL_REPORT);
				msg.putLong(mail.id);
				if (MsgHandler.waitForRequest(msg)) {
					UIHandler.alertMessage("Cám ơn đã báo!");
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * 信件详细内容请求
	 * 
	 * @param mail
	 *            Mail
	 * @return boolean
	 */
	public static final boolean doMailDetailMsg(Mail mail) {
		boolean isSuccess = false;
		if (mail != null) {
			// A deleted mail is not requested again; the user gets a "mail does not exist" alert
			// instead.
			if (!mail.isTabStatus(Mail.DEL_STATUS)) {
				// The safe lock is asked for only when the list entry's needcheck flag is set.
				if (!mail.needcheck || SafeLock.doSafeLockVerify()) {
					Message msg = MsgHandler.createMailDetailMsg(mail.id);
					if (MsgHandler.waitForRequest(msg)) {
						Message reMsg = MsgHandler.getReceiveMsg();
						if (reMsg != null) {
							// Both flags are read before fromBytes because fromBytes replaces the
							// type. Type 18 has both the service and system bits, so it goes to
							// the ordinary mail screen and not the service one.
							boolean missIsGift = mail
									.isTypeBit(Mail.MAIL_TYPE_TASK);
							boolean isMailSever = (mail
									.isTypeBit(Mail.MAIL_TYPE_SERVICE) && !mail
									.isTypeBit(Mail.MAIL_TYPE_SYSTEM));
							Mail.fromBytes(reMsg, mail);
							// The mail is marked read locally as soon as its details arrive,
							// whichever screen then opens.
							mail.setReadStatus();
							if (missIsGift) {
								NPC.doMissionInfoView(mail);
							} else if (isMailSever) {
								UIHandler.createServiceMailReceUI(mail);
							} else {
								UIHandler.createMailReceUI(mail);
							}
							UIHandler.notifyUIAction(44, 111);
							isSuccess = true;
						}
					}
				}
			} else {
				UIHandler.alertMessage("Thư không tồn tại!");
			}
		}
		return isSuccess;
	}

	/**
	 * 提取附件
	 * 
	 * @param mail
	 *            Mail
	 * @param choiceItem
	 *            Item
	 * @return boolean
	 */
	public static final boolean doAttachItemMsg(Mail mail, Item choiceItem) {
		boolean isSuccess = false;
		// Task mails skip the safe lock; every other type must pass it before collecting.
		if (mail.isTypeBit(Mail.MAIL_TYPE_TASK) || SafeLock.doSafeLockVerify()) {
			// Returned mails and receipts skip the fee prompt; for the rest, a dialog result of 20
			// cancels, and any other result still needs Model.checkEnoughMoney to pass.
			if (!mail.isTypeBit(Mail.MAIL_TYPE_BACK)
					&& !mail.isTypeBit(Mail.MAIL_TYPE_RECEIPT)) {
				StringBuffer reqBuffer = new StringBuffer();
				if (mail.isHasReqMoney(reqBuffer)) {
					int s = UIHandler.waitForTwiceSureUI(GameText
							.getText(51), Utilities.manageString(
							"Nhận thư này phải trả phí \n%U, tiếp tục không? ",
							reqBuffer.toString()),
							6);
					if (s == 20) {
						return isSuccess; // 返回
					} else {
						// 看看货币是否足够
						if (!Model.checkEnoughMoney(mail.reqMoney1,
								mail.reqMoney2, mail.reqMoney3)) {
							return isSuccess;
						}
					}
				}
			}
			// When selectable rewards exist and none was chosen, the first non-null one is used.
			// Without selectable rewards any passed item is dropped, so the request carries item
			// id 0.
			if (mail.isHasSelectItem()) {
				if (choiceItem == null) {
					for (int i = 0; i < mail.selectItem.length; i++) {
						if (mail.selectItem[i] != null) {
							choiceItem = mail.selectItem[i];
							break;
						}
					}
				}
			} else {
				choiceItem = null;
			}
			int itemId = choiceItem == null ? 0 : choiceItem.id;
			// A task mail already marked deleted counts as collected without another request, so
			// repeated attempts do not resend.
			if (mail.isTypeBit(Mail.MAIL_TYPE_TASK)
					&& mail.isTabStatus(Mail.DEL_STATUS)) {
				isSuccess = true;
			} else {
				Message msg = MsgHandler.createMailAttachMsg(mail, itemId);
				if (MsgHandler.waitForRequest(msg)) {
					Message reMsg = MsgHandler.getReceiveMsg();
					if (reMsg != null) {
						// The result text is the message's temp buffer followed by its info
						// string; the mail is marked deleted only after a reply is received.
						UIHandler.alertMessage(GameText.getText(51), reMsg
								.getTempSb()
								+ reMsg.getMsgInfo());
						mail.setTabStatus(true, Mail.DEL_STATUS);
						UIHandler.notifyUIAction(44, 111);
						isSuccess = true;
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 邮件删除
	 * 
	 * @param mail
	 *            Mail
	 * @return boolean
	 */
	public static final boolean doDeleteMailMsg(Mail mail) {
		boolean isSuccess = false;
		// The safe lock is checked before the null test, so the prompt can appear even for a null
		// mail.
		if (SafeLock.doSafeLockVerify() && mail != null) {
			Message msg = MsgHandler.createMailDeleteMsg(mail.id);
			if (MsgHandler.waitForRequest(msg)) {
				mail.setTabStatus(true, Mail.DEL_STATUS);
				UIHandler.notifyUIAction(44, 111);
				UIHandler.alertMessage("Xóa thư thành công!");
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 退件
	 * 
	 * @param mail
	 *            Mail
	 * @return boolean
	 */
	public static final boolean doBackmailMsg(Mail mail) {
		boolean isSuccess = false;
		// 二级密码
		if (SafeLock.doSafeLockVerify() && mail != null) {
			// Same sequence as delete but with the return request; on success the mail is also
			// flagged deleted locally, which hides it as removed.
			Message msg = MsgHandler.createMailBackMsg(mail.id);
			if (MsgHandler.waitForRequest(msg)) {
				mail.setTabStatus(true, Mail.DEL_STATUS);
				UIHandler.notifyUIAction(44, 111);
				UIHandler.alertMessage("Về thư thành công!");
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/** 发送GM短信 */
	public static final void doMailSendGMMsg(int type, String str) {
		// type is the category chosen in the GM form (MAIL_GM_BUG or MAIL_GM_MONEY); only the
		// success case shows a message.
		Message msg = MsgHandler.createMailSendGMMsg(type, str);
		if (MsgHandler.waitForRequest(msg)) {
			UIHandler.alertMessage("Thư CS gửi thành công!");
		}

	}

	/**
	 * 菜单动作选择
	 * 
	 * @param uiHandler
	 *            UIHandler
	 * @param mail
	 *            Mail
	 * @param eventCode
	 *            int
	 * @return boolean
	 */
	public static boolean doMenuButton(UIHandler uiHandler, Mail mail,
			int eventCode) {
		// Same as the four-argument form with no selected item, so view (910) does nothing and
		// collect picks the first selectable reward.
		return doMenuButton(uiHandler, mail, null, eventCode);
	}

	/**
	 * 底部菜单动作
	 * 
	 * @param uiHandler
	 *            UIHandler
	 * @param mail
	 *            Mail
	 * @param item
	 *            Item 选中的物品,可为null
	 * @param eventCode
	 *            int
	 * @return boolean true or false
	 */
	public static boolean doMenuButton(final UIHandler uiHandler,
			final Mail mail, Item item, int eventCode) {
		boolean isSuccess = false;
		// Returns false for a null handler or mail before any action runs.
		if (uiHandler == null || mail == null) {
			return isSuccess;
		}
		switch (eventCode) {
		case 910: { // 查看物品
			mail.doItemSee(item, uiHandler);
			break;
		}
		case 11080: { // 回复短信
			final String name = mail.toName;
			// Reply opens the send screen with the sender's name and send type 2, which
			// doMailSendMsg handles as send by name.
			UIHandler.createMailSendUI(name, (byte) 2);
			isSuccess = true;
			break;
		}
		case 11081:
		case 11082: { // 退件
			isSuccess = doBackmailMsg(mail);
			break;
		}
		case 11083: { // 提取
			isSuccess = doAttachItemMsg(mail, item);
			break;
		}
		case 11084: { // 删除
			isSuccess = doDeleteMailMsg(mail);
			break;
		}
		case 11085: { // 发送
			// Uses the mail's own sendType; on success the bag item status 1 is cleared for the
			// player.
			isSuccess = Mail.doMailSendMsg(mail, mail.sendType);
			if (isSuccess) {
				PlayerBag.clearBagAllItemStatus(GameWorld.myPlayer, 1);
			}
			break;
		}
		case 11298: { // 举报
			isSuccess = Mail.doMailInformMsg(mail);
			break;
		}
		// Code 11403 shows a "not supported" message and returns false.
		case 11403: {
			UIHandler.alertMessage("Chức năng này tạm không hỗ trợ");
			break;
		}
		case 11404:
			isSuccess = doDeleteMailMsg(mail);
			break;
		}
		// The calling screen closes only when the action succeeded; failures leave it open for
		// another try.
		if (isSuccess) {
			uiHandler.close();
		}
		return isSuccess;
	}

	/**
	 * 格式化显示界面（或宠物界面）
	 * 
	 * @param item
	 *            Item
	 * @param ui
	 *            UIHandler
	 * @return boolean
	 */
	private boolean doItemSee(Item item, UIHandler ui) {
		boolean ret = false;
		if (item != null) {
			// Pet items are shown through a pet-info request keyed by this mail's id and the
			// item's slot; ret is true even when that request fails and no screen opens.
			if (item.isPetType()) {
				MyPet pet = new MyPet(null);
				pet.petItem = item;
				if (MyPet.doPetInfoMsg(pet, 3, new Object[] { new Long(id),
						new Short(item.slotPos) })) {
					UIHandler.createPetInfoUI(pet, ui); // 创建宠物界面
				}
				ret = true;
			} else {
				// Other items are shown by the item itself with this mail as context.
				ret = item.doMailViewItem(this);
			}
		}
		return ret;
	}

	/** 新信息通知 */
	public void newMailNoticeAction() {
		Message msg = MsgHandler.createMailNewNotice();
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// Five counters arrive in a fixed order, each a byte passed through
				// Tool.byte2short, matching the indexes removeNewMailNum uses.
				newMailNum[0] = Tool.byte2short(msg.getByte());
				newMailNum[1] = Tool.byte2short(msg.getByte());
				newMailNum[2] = Tool.byte2short(msg.getByte());
				newMailNum[3] = Tool.byte2short(msg.getByte());
				newMailNum[4] = Tool.byte2short(msg.getByte());
			}
		}
	}

	/**
	 * 删除一个新信件的说明
	 * 
	 * @param type
	 *            int
	 * @return 减少后的新信件数目,未知分类返回0
	 */
	public int removeNewMailNum(int type) {
		int subNum = 0;
		// Maps a tab type to its counter: player mail 32 is index 0, task 8 is 1, money 4 is 2, 18
		// (service plus system bits) is 3, and 192 (return plus receipt bits) is 4. Other types
		// change nothing and return 0.
		switch (type) {
		case Mail.MAIL_TYPE_PLAYER:
			subNum = --newMailNum[0];
			break;
		case Mail.MAIL_TYPE_TASK:
			subNum = --newMailNum[1];
			break;
		case Mail.MAIL_TYPE_MONEY:
			subNum = --newMailNum[2];
			break;
		case 18:
			subNum = --newMailNum[3];
			break;
		case 192:
			subNum = --newMailNum[4];
			break;
		}
		return subNum;
	}

	/**
	 * 是否可以自动领取,不包含物品的
	 * 
	 * @param curType
	 *            邮件分类
	 */
	public static boolean isAllAttach(int curType) {
		// Only the task tab (8) and the tab for returns and receipts (192 = 64 + 128) allow
		// collecting everything at once.
		if (curType == Mail.MAIL_TYPE_TASK
				|| curType == 192) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可以自动领取, 不需要进行选择操作的或者说不需要进行任何操作的
	 * 
	 * @return boolean true or false
	 */
	public boolean isDirectAttach() {
		// A mail qualifies only when it asks no fee, offers no choice of rewards, and gives money
		// or at least one item; for example money3 = 5 with no fees gives true.
		boolean isDirect = false;
		if (reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0) {
			return isDirect;
		}
		if (isHasSelectItem()) { // 可选物品
			return isDirect;
		}

		if (money1 > 0 || money2 > 0 || money3 > 0) {
			isDirect = true;
		} else if (attachItem != null && attachItem.length >= 0) {
			for (int i = 0; i < attachItem.length; i++) {
				if (attachItem[i] != null) {
					return true;
				}
			}
		}
		return isDirect;
	}

	/**
	 * 全部信件领取
	 * 
	 * @param mailList
	 *            全部邮件
	 * @param tab
	 *            邮件分类
	 */
	public static void doAllAttach(Vector mailList, int tab) {
		// count starts at 1 and goes up once per collected mail, so count - 1 is the number
		// collected and the loading text numbers mails from 1.
		int count = 1;
		StringBuffer resultBuffer = new StringBuffer();
		if (SafeLock.doSafeLockVerify() && isAllAttach(tab)
				&& mailList != null && mailList.size() != 0) {
			Player player = GameWorld.myPlayer;
			if (player != null) {
				// Starting balances are saved so the summary can show the gain per currency
				// without adding up each reply.
				int startMoney1 = player.get(11);
				int startMoney2 = player.get(12);
				int startMoney3 = player.get(13);

				try {
					for (int i = 0; i < mailList.size(); i++) {
						Mail mail = (Mail) mailList.elementAt(i);
						// Mails already flagged deleted are skipped; each remaining one is fetched
						// in full before it is judged, because list entries hold no money or item
						// data.
						if (mail != null && !mail.isTabStatus(DEL_STATUS)) {
							MsgHandler.loadingText = Utilities.manageString(
									"Đọc bức %U...", count + "");
							// A failed safe-lock prompt for one mail ends the whole run with no
							// summary, although mails collected earlier stay collected.
							if (mail.needcheck && !SafeLock.doSafeLockVerify()) {
								return;
							}
							Message msg = MsgHandler
									.createMailDetailMsg(mail.id);
							if (MsgHandler.waitForRequest(msg)) {
								msg = MsgHandler.getReceiveMsg();
								if (msg != null) {
									Mail.fromBytes(msg, mail);
									// Mails that need a fee or a reward choice are fetched but
									// left for the user to collect one by one.
									if (mail.isDirectAttach()) {
										MsgHandler.loadingText = Utilities
												.manageString(
														"Lấy bức thứ %U...",
														count + "");
										msg = MsgHandler.createMailAttachMsg(
												mail, 0);
										if (MsgHandler.waitForRequest(msg)) {
											msg = MsgHandler
													.getReceiveMsg();
											if (msg != null) {
												resultBuffer.append(msg
														.getMsgInfo());
												mail.setTabStatus(true,
														DEL_STATUS);
												count++;
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception stops the run, alerts the user, and sets a full world refresh
					// so local state is reloaded from the server.
					UIHandler.alertMessage("Lấy thư dị thường ");
					MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
					return;
				}

				// count == 1 means nothing was collected.
				if (count == 1) {
					if (mailList.size() < 1) {
						UIHandler.alertMessage("Hiện tại mi không có thư để lấy");
					}
				} else {
					String getMoneyInfo = "";
					// Gains are current balance minus start balance; only positive differences are
					// listed, each currency in its own color.
					int num = (player.get(11) - startMoney1);
					if (num > 0) {
						getMoneyInfo += PowerString.makeColorString("KNB" + num,
								0xffff00)
								+ " ";
					}

					num = (player.get(12) - startMoney2);
					if (num > 0) {
						getMoneyInfo += PowerString.makeColorString("Lá" + num,
								0x9acaff)
								+ " ";
					}

					num = (player.get(13) - startMoney3);
					if (num > 0) {
						getMoneyInfo += PowerString.makeColorString("Bạc" + num,
								0xc45712)
								+ " ";
					}

					if (!Tool.isNullText(getMoneyInfo)) {
						getMoneyInfo = Utilities.manageString(
								"Tổng cộng lấy tiền %U\n", getMoneyInfo);
					}

					// The summary lists the money totals first, then each collected mail's server
					// message in the order collected.
					String textInfo = getMoneyInfo + resultBuffer.toString();
					UIHandler.alertMessage(
							GameText.getText(15),
							Utilities
									.manageString(
											"Thành công lấy thư trang hiện tại \n%U",
											textInfo),
							6, true);
					UIHandler.notifyUIAction(44, 111);
				}
			}
		}
	}

	/**
	 * 是否系统信件
	 * 
	 * @param type
	 * @return boolean
	 */
	public static boolean isServiceEmail(int type) {
		// True only for type 16 or 18, the service type alone or with the system bit; other types
		// carrying the service bit return false.
		if (type == Mail.MAIL_TYPE_SERVICE || type == 18) {
			return true;
		}
		return false;
	}

	/** 创建发送GM的信件 */
	public static void doMailSendGM() {
		GameForm gameForm = GameForm.createSendGMMail();
		// The form result is read as an int category and then a text, in that order; a null result
		// from a cancelled form sends nothing.
		Message msg = GameForm.waitForGameForm(gameForm);
		if (msg != null) {
			int type = msg.getInt();
			String text = msg.getString();
			Mail.doMailSendGMMsg(type, text);
		}
	}

	/**
	 * @return Returns the toName.
	 */
	public String getToName() {
		return toName;
	}

	/**
	 * @param withHint
	 *            为true时空名字显示提示文字
	 * @return 收信人名字或提示文字
	 */
	public String getToName(boolean withHint) {
		// With withHint true, a missing or empty name shows the "select player" placeholder
		// instead; with false the raw value is returned.
		return (withHint && Tool.isNullText(toName)) ? "<Chọn người chơi>" : toName;
	}

	/**
	 * @param toName
	 *            The toName to set.
	 */
	public void setToName(String toName) {
		this.toName = toName;
	}

	/**
	 * @return Returns the content.
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param withHint
	 *            为true时空内容显示提示文字
	 * @return 短信内容或提示文字
	 */
	public String getContent(boolean withHint) {
		// Same pattern as getToName(boolean): an empty body shows a content placeholder only when
		// a hint is asked for.
		return (withHint && Tool.isNullText(this.content)) ? "<Nội dung>"
				: this.content;
	}

	/**
	 * @param content
	 *            The content to set.
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
