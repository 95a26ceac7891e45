/*
 * Checks the inline markup tokens of PowerString: how they are built, that width and line
 * splitting skip them while keeping them in the text, and that drawing applies their colour.
 * TestDevice.init must run first, because Font and Image need the device.
 */
package com.hz.string;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.common.TestDevice;

public class PowerStringTest {
	@BeforeClass
	public static void device() throws Exception {
		TestDevice.init();
	}

	@Test
	public void tokens() {
		// A colour token is "/c", six hex digits, the text and "/p"; empty text gives an empty
		// string with no tokens.
		assertEquals("/c00ff00npc/p", PowerString.makeColorString("npc", 0x00FF00));
		assertEquals("", PowerString.makeColorString("", 1));
		assertEquals("/f01", PowerString.makeFaceString(1));
		assertEquals("/b017", PowerString.makeBagString((short) 17));
		assertEquals("/m001234", PowerString.makeMissionString(1234));
		assertEquals("/d3045x2", PowerString.makeItemIconString((short) 45, (byte) 3, 2));
		assertEquals("/n00", PowerString.makeCountryString());
	}

	@Test
	public void widthCountsVisibleTextOnly() {
		Font f = Font.getDefaultFont();
		// The colour token adds no width, while a face token counts as one font height, so "a/f01"
		// measures width("a") plus the height.
		assertEquals(f.stringWidth("npc"), PowerString.stringWidth(f, "/cFF0000npc/p"));
		assertEquals(f.stringWidth("a") + f.getHeight(), PowerString.stringWidth(f, "a/f01"));
	}

	@Test
	public void splitKeepsTokensAndReopensColour() {
		Font f = Font.getDefaultFont();
		// The width fits "aaa b", so the break falls after "aaa " and the colour token is reopened
		// on the next line; "\n" always starts a new line.
		String[] lines = PowerString.splitString("/cff0000aaa bbb/p\nc", f, f.stringWidth("aaa b"));
		assertArrayEquals(new String[] { "/cff0000aaa ", "/cff0000bbb/p", "c" }, lines);
		// Even at width 0 this input stays a single line rather than an empty or endless split.
		assertEquals(1, PowerString.splitString("/i03020 xyz", f, 0).length);
	}

	@Test
	public void drawUsesTokenColours() {
		Image img = Image.createImage(200, 40);
		Graphics g = img.getGraphics();
		g.setFont(Font.getDefaultFont());
		int h = PowerString.drawString(g, "/c00ff00MMMM/p\nx", 0, 0, 200, 0xFFFFFF);
		// drawString returns the height it used, here two lines; the green pixel search shows that
		// the token's colour replaced the default 0xFFFFFF.
		assertEquals(2 * g.getFont().getHeight(), h);
		int[] rgb = new int[200 * 40];
		img.getRGB(rgb, 0, 200, 0, 0, 200, 40);
		boolean green = false;
		for (int i = 0; i < rgb.length; i++) {
			green |= (rgb[i] & 0xFFFFFF) == 0x00FF00;
		}
		assertTrue(green);
	}
}
