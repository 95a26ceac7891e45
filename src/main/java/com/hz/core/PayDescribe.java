/*
 * Requests the payment descriptions and shows them in one alert. Each title is colored through
 * PowerString.makeColorString on its own line, with its text on the next line. A failed request
 * shows nothing.
 */
package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

/** The top-up descriptions: how each way of paying works. */
public class PayDescribe {
	/** Fetches the descriptions (reply: byte n, n x (String title, String text)) and shows them. */
	public static void doPayDesList(UIHandler parent) {
		Message msg = MsgHandler.createPayDescribeMsg();
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			sb.append(PowerString.makeColorString(msg.getString(), 16776960)).append("\n").append(msg.getString()).append("\n");
		}
		UIHandler.alertMessage("Nạp tiền", sb.toString());
	}
}
