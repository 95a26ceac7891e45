package com.hz.core;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hz.GameMIDlet;
import com.hz.actor.Player;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * A photo of the player's album, or one taken for upload. Image data (imgType RAW_RGB): int width,
 * int height, then width*height ARGB ints, big-endian.
 */
public class Photo {
	public static final byte RAW_RGB = 1;
	public static final int CAMERA_W = 96, CAMERA_H = 128;

	/** What the photo being taken is for: 0 the album, 1 the identity check. */
	public static byte phototype;

	public int id;
	public String info = "";
	/** 0 under review, 1 checked. */
	public byte status = 1;
	public Image viewImage;
	public byte imgType = RAW_RGB;
	private byte[] imgData;

	public byte[] getImgData() {
		return imgData;
	}

	public int getDataLength() {
		return imgData == null ? 0 : imgData.length;
	}

	public boolean isUnCheck() {
		return status == 0;
	}

	public static String getListInfo(Photo p) {
		return p == null ? "" : p.info + (p.isUnCheck() ? " (Đang duyệt)" : "");
	}

	/** Encodes an image as RAW_RGB. */
	static byte[] encode(Image img) {
		int w = img.getWidth(), h = img.getHeight();
		int[] v = new int[w * h + 2];
		v[0] = w;
		v[1] = h;
		img.getRGB(v, 2, w, 0, 0, w, h);
		byte[] b = new byte[v.length * 4];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (v[i >> 2] >> (24 - (i & 3) * 8));
		}
		return b;
	}

	static Image decode(byte[] b) {
		int[] v = new int[b.length / 4];
		for (int i = 0; i < v.length * 4; i++) {
			v[i >> 2] = (v[i >> 2] << 8) | (b[i] & 0xff);
		}
		int[] rgb = new int[v[0] * v[1]];
		System.arraycopy(v, 2, rgb, 0, rgb.length);
		return Image.createRGBImage(rgb, v[0], v[1], false);
	}

	/**
	 * Takes a photo and shows its preview form (Upload / Back). The device has no camera here, so
	 * the shot is a plain frame with the time.
	 */
	public static void enterCamera(byte type) {
		phototype = type;
		Image img = Image.createImage(CAMERA_W, CAMERA_H);
		Graphics g = img.getGraphics();
		g.setColor(0x808080);
		g.fillRect(0, 0, CAMERA_W, CAMERA_H);
		g.setColor(0xffffff);
		g.drawRect(4, 4, CAMERA_W - 9, CAMERA_H - 9);
		g.drawString(String.valueOf(System.currentTimeMillis() / 1000 % 100000), 8, 8, Graphics.TOP | Graphics.LEFT);
		Photo p = new Photo();
		p.imgData = encode(img);
		p.viewImage = decode(p.imgData);
		GameForm.createPhotoPreviewForm(p).setObj(p);
	}

	/** Sends a request header followed by the image bytes; returns the reply, null if none. */
	public static Message sendMessage(Message msg, byte[] img) {
		for (int i = 0; img != null && i < img.length; i++) {
			msg.putByte(img[i]);
		}
		return MsgHandler.waitForRequest(msg) ? MsgHandler.getReceiveMsg() : null;
	}

	/** Uploads into the album (reply: byte rs, String text). */
	public void doUploadPhoto() {
		Message msg = sendMessage(MsgHandler.createPhotoUploadMsg(imgType, getDataLength()), imgData);
		if (msg != null) {
			byte rs = msg.getByte();
			UIHandler.alertMessage(msg.getString());
			if (rs >= 0) {
				status = 0;
			}
		}
	}

	/**
	 * The album of the player whose card was asked last (PlayerCard.doGetPlayerCard; reply: byte n,
	 * n x (int id, String info, byte status)), null on failure.
	 */
	public static Vector doViewMyPhotoList() {
		Message msg = MsgHandler.createPhotoListMsg();
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		Vector v = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Photo p = new Photo();
			p.id = msg.getInt();
			p.info = msg.getString();
			p.status = msg.getByte();
			v.addElement(p);
		}
		return v;
	}

	/** 11029 deletes the photo (after a confirm), 11030 shows it (reply: byte imgType, bytes data). */
	public static void doMenuButton(UIHandler ui, int event, Photo photo, Player player) {
		if (photo == null) {
			return;
		}
		if (event == 11029) {
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Xóa ảnh này?", 3) == UIHandler.SURE_NO) {
				return;
			}
			if (MsgHandler.waitForRequest(MsgHandler.createPhotoDeleteMsg(photo.id))) {
				Vector v = ui == null ? null : (Vector) ui.getUIObject().object;
				if (v != null) {
					v.removeElement(photo);
				}
				if (ui != null) {
					ui.notifyLayerAction(50);
				}
			}
		} else if (event == 11030) {
			Message msg = MsgHandler.createPhotoViewMsg(photo.id);
			if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
				photo.imgType = msg.getByte();
				photo.imgData = msg.getBytes();
				photo.viewImage = decode(photo.imgData);
				GameMIDlet.display.setCurrent(new Alert(photo.info, null, photo.viewImage, AlertType.INFO), GameCanvas.instance);
			}
		}
	}
}
