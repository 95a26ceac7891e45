/*
 * Runs the identity-verification flow: a choice menu sends event IDs to handlerLockMenuAction,
 * which either opens the identify UI or queries the current status from the server. The open UI,
 * looked up as type 174, holds one Authentication instance as its object, and each upload reads
 * the card type, number and date from that instance. doUploadIdentify picks the path from
 * isUpdate. On the modify path, message 8 sends the old card first; on success the instance is
 * reset with isModify set, so the next upload goes through message 7 as a new card marked as a
 * modification.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.ServerInfo;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Authentication {
	/**
	 * ID
	 */
	public static final byte IDENTIFICATION_CARD = 0;
	/**
	 * 中国护照
	 */
	public static final byte CHINA_PASSPORT = 1;
	/**
	 * 外国护照
	 */
	public static final byte FOREIGN_PASSPORT = 2;
	/**
	 * 台湾通行证
	 */
	public static final byte MTP = 3;
	/**
	 * 港澳身份证
	 */
	public static final byte HONGKONG_IDENTIFICATION_CARD = 4;
	/**
	 * 军官证
	 */
	public static final byte SOLDER_CERTIFICATE = 5;
	/**
	 * 学员证
	 */
	public static final byte STUDENT_CARD = 6;
	/**
	 * Labels indexed by the type constants 0 to 6; they are the same titles that
	 * getIdentifyTypeByIndex returns when isTitle is true.
	 */
	public static final String[] identifyCard = { "CMND", "Hộ chiếu TQ", "Hộ chiếu Nước ngoài", "Đài Bào Chứng", "CMND Hong Kong Ma Cau", "Thẻ Sĩ Quan", "Thẻ học sinh" };
	/** 身份证号码 */
	public static String identifyId = "";
	/** 身份证到期时间 */
	public static String identifyEnddate = "";
	/** 证件类型 */
	public static String selectName = "";
	/** 是否加载 */
	public static boolean isIdentifyLoad = false;
	/** 是否改变了身份证 */
	public static boolean isIdenfityChange = false;
	/** 身份证更改类型 */
	public static boolean isChange = false;
	/** 身份证类型 */
	public static short type = 0;

	/**
	 * Card type index, sent as the first byte of both upload requests.
	 */
	public byte selectindex;
	/**
	 * Card number and expiry date strings, written into the upload requests in this order.
	 */
	public String cardNum;
	public String cardDate;
	/**
	 * isUpdate sends the next upload down the modify path; isModify is sent as the last field of
	 * message 7.
	 */
	public boolean isUpdate;
	public boolean isModify;

	/** 是否为验证后弹出的验证界面 */
	public static boolean isAuthenticationShow = false;
	/**
	 * 认证testing
	 */
	public static final int EVENT_AUTHENTICATION_TESTING = 1;
	/**
	 * 认证修改
	 */
	public static final int EVENT_AUTHENTICATION_ALTER = 2;
	/**
	 * 查询认证
	 */
	public static final int EVENT_AUTHENTICATION_CHECK = 3;

	/**
	 * TESTING and ALTER share one entry point, and isUpdate is true only for ALTER; unknown event
	 * IDs are ignored.
	 */
	public static void handlerLockMenuAction(int eventID) {
		switch (eventID) {
		case EVENT_AUTHENTICATION_TESTING:
		case EVENT_AUTHENTICATION_ALTER:
			doEnterAuthentication(eventID == EVENT_AUTHENTICATION_ALTER);
			break;
		case EVENT_AUTHENTICATION_CHECK:
			checkAut();
			break;
		default:
			break;
		}
	}

	/**
	 * A new instance is made on every entry, so nothing typed in an earlier session carries over.
	 */
	public static void doEnterAuthentication(boolean isUpdate) {
		Authentication authentication = new Authentication();
		authentication.isUpdate = isUpdate;
		authentication.isModify = false;
		authentication.selectindex = 0;
		UIHandler.createIdentifyUI(authentication);
	}

	/**
	 * Returns without sending anything if the image, the type-174 UI, its UIObject or the attached
	 * Authentication is missing.
	 */
	public static void doUploadIdentify(byte[] img, byte imgType) {
		if (img == null)
			return;
		UIHandler uiHandler = UIHandler.getUIByType(174);
		if (uiHandler == null) {
			return;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return;
		}
		Authentication authentication = (Authentication) uiObj.object;
		if (authentication == null) {
			return;
		}
		if (authentication.isUpdate) {
			doUploadIdentifyPhotoModify(img, imgType);
		} else {
			doUploadIdentifyPhoto(img, imgType);
		}
	}

	public static void doUploadIdentifyPhoto(byte[] img, byte imgType) {
		if (img == null) {
			return;
		}
		try {
			final UIHandler uiHandler = UIHandler.getUIByType(174);
			if (uiHandler == null) {
				return;
			}
			final UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			final Authentication authentication = (Authentication) uiObj.object;
			if (authentication == null) {
				return;
			}
			Message reqmsg = null;

			// Request layout: type byte, number, date, image type byte, image length, login line
			// id, modify flag; the image bytes themselves are passed separately to
			// Photo.sendMessage.
			reqmsg = new Message(7);
			reqmsg.putByte(authentication.selectindex);
			reqmsg.putString(authentication.cardNum);
			reqmsg.putString(authentication.cardDate);
			reqmsg.putByte(imgType);
			reqmsg.putInt(img.length);
			reqmsg.putShort(ServerInfo.lastLoginLineId);
			reqmsg.putBoolean(authentication.isModify);

			Message msg = Photo.sendMessage(reqmsg, img);
			if (msg != null) {
				byte result = msg.getByte();
				// A negative result shows the server's error text, zero closes every UI and
				// reports the submission; a positive result gives no feedback at all.
				if (result < 0) {
					UIHandler.errorMessage(msg.getString());
				} else if (result == 0) {
					UIHandler.closeAllUI();
					UIHandler.alertMessage("Cung cấp kiểm chứng xác thực thành công，đang đợi xét duyệt...");
				}
			}

		} catch (Exception e) {

		}
	}

	public static void doUploadIdentifyPhotoModify(byte[] img, byte imgType) {
		if (img == null) {
			return;
		}
		try {
			final UIHandler uiHandler = UIHandler.getUIByType(174);
			if (uiHandler == null) {
				return;
			}
			final UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			final Authentication authentication = (Authentication) uiObj.object;
			if (authentication == null) {
				return;
			}
			// Only an instance still in update mode may send the old-card step.
			if (!authentication.isUpdate) {
				return;
			}
			final Player player = GameWorld.myPlayer;
			if (player == null) {
				return;
			}
			// Unlike message 7, this request carries no line id and no modify flag.
			Message reqmsg = new Message(8);
			reqmsg.putByte(authentication.selectindex);
			reqmsg.putString(authentication.cardNum);
			reqmsg.putString(authentication.cardDate);
			reqmsg.putByte(imgType);
			reqmsg.putInt(img.length);

			Message msg = Photo.sendMessage(reqmsg, img);
			if (msg != null) {
				byte result = msg.getByte();
				if (result < 0) {
					UIHandler.closeAllUI();
					UIHandler.alertMessage(msg.getString());
				} else {
					UIHandler.alertMessage("Vui lòng tiếp tục upload dữ liệu giấy tờ mới（Nếu không upload dữ liệu giấy tờ mới，sẽ bảo lưu thông tin kiểm chứng xác thực thành công。）");
					authentication.isUpdate = false;
					authentication.isModify = true;
					authentication.cardNum = "";
					authentication.cardDate = "";
					authentication.selectindex = 0;
					UIHandler.updateDataToIdentifyUI(uiHandler);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sends message 9 with a fixed two-byte payload and shows the reply's first string as an
	 * alert; no result byte is read first.
	 */
	public static void checkAut() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		Message reqmsg = null;
		reqmsg = new Message(9);
		Message msg = Photo.sendMessage(reqmsg, new byte[] { (byte) '0', (byte) '1' });
		if (msg != null) {
			UIHandler.alertMessage(msg.getString());
		}
	}

	/**
	 * Returns a title when isTitle is true, otherwise an input hint; any index outside 0 to 6
	 * falls through and returns "".
	 */
	public static String getIdentifyTypeByIndex(short index, boolean isTitle) {
		String tempStr = "";
		switch (index) {
		case IDENTIFICATION_CARD:
			if (isTitle)
				tempStr = "CMND";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn CMND, bao gồm 18 số.";
			break;
		case CHINA_PASSPORT:
			if (isTitle)
				tempStr = "Hộ chiếu TQ";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn hộ chiếu Trung Quốc.";
			break;
		case FOREIGN_PASSPORT:
			if (isTitle)
				tempStr = "Hộ chiếu Nước ngoài";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn Hộ chiếu Nước ngoài.";
			break;
		case MTP:
			if (isTitle)
				tempStr = "Đài Bào Chứng";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn thẻ Đài Bào Chứng.";
			break;
		case HONGKONG_IDENTIFICATION_CARD:
			if (isTitle)
				tempStr = "CMND Hong Kong Ma Cau";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn thẻ CMND Hong Kong Ma Cau.";
			break;
		case SOLDER_CERTIFICATE:
			if (isTitle)
				tempStr = "Thẻ Sĩ Quan";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn thẻ sĩ quan.";
			break;
		case STUDENT_CARD:
			if (isTitle)
				tempStr = "Thẻ học sinh";
			else
				tempStr = "Nhắc nhở：Nhập ID và thời hạn thẻ học sinh.";
			break;
		}
		return tempStr;
	}

	public static void createIdentifyChooiceMenu() {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Vector keyList = new Vector();
		// The first entry comes from GameText with event -1 and no key list; the other three carry
		// the event IDs that handlerLockMenuAction switches on.
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		Tool.addChoiceMenu(menuList, "Kiểm chứng xác thực", eventList, Authentication.EVENT_AUTHENTICATION_TESTING, keyList, -1);
		Tool.addChoiceMenu(menuList, "Sửa kiểm chứng xác thực", eventList, Authentication.EVENT_AUTHENTICATION_ALTER,
				keyList, -1);
		Tool.addChoiceMenu(menuList, "Tra kiểm chứng xác thực", eventList, Authentication.EVENT_AUTHENTICATION_CHECK,
				keyList, -1);
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList,
				-1, UIAction.getUIActionInstance(), (short) 58, null);
	}

}
