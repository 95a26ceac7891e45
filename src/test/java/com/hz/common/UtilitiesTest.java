/*
 * Exercises Utilities' text and LCDUI helpers. These need a device, so TestDevice.init runs once
 * before the class. The image tests share ResourceHandler's cache: readPNGFile returns the same
 * placeholder for a missing path until allClear empties the cache.
 */
package com.hz.common;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.main.ResourceHandler;

public class UtilitiesTest {
	@BeforeClass
	public static void device() throws Exception {
		TestDevice.init();
	}

	@Test
	public void manageStringFillsEachSlotInTurn() {
		// Each %U takes the next array element in turn.
		assertEquals("KNB10,Lá5,Đồng2000",
				Utilities.manageString("KNB%U,Lá%U,Đồng%U", new String[] { "10", "5", "2000" }));
		// A single string fills only the first %U; the second stays as written.
		assertEquals("a1 b%U", Utilities.manageString("a%U b%U", "1"));
		assertEquals("x", Utilities.manageString("x", new String[] { "unused" }));
	}

	@Test
	public void getFormReadsTextFieldsAndChoicesOnly() {
		Form form = new Form("t");
		form.append(new TextField("name", "Lan", 20, TextField.ANY));
		form.append(new StringItem("note", "skipped"));
		ChoiceGroup choice = new ChoiceGroup("c", Choice.EXCLUSIVE);
		choice.append("a", null);
		choice.append("b", null);
		choice.setSelectedIndex(1, true);
		form.append(choice);
		// The StringItem is skipped, and the ChoiceGroup gives its selected index as text.
		assertArrayEquals(new String[] { "Lan", "1" }, Utilities.getForm(form));
	}

	@Test
	public void timeTextByMinutes() {
		// 1505 minutes is 1 day (1440) plus 1 hour and 5 minutes. With false, only the largest
		// unit is kept.
		assertEquals("1 ngày 1 giờ 5 phút", Utilities.getTimeStrByMin(1440 + 65, true));
		assertEquals("1 ngày", Utilities.getTimeStrByMin(1440 + 65, false));
		assertEquals("0 phút", Utilities.getTimeStrByMin(0, true));
		// getTimeStrBySec takes an absolute time in milliseconds and shows what is left from now.
		// 65000 ms ahead is 1 minute 5 seconds; a time already past gives 0.
		assertEquals("1 phút 5 giây", Utilities.getTimeStrBySec(System.currentTimeMillis() + 65000));
		assertEquals("0 giây", Utilities.getTimeStrBySec(0));
	}

	@Test
	public void compareColoursTheNewValue() {
		// The new value is wrapped in a colour code: green when it rises, red when it falls.
		assertEquals("3 -> /c00ff005/p", Utilities.compareColorText(3, 5));
		assertEquals("5 -> /cff00003/p", Utilities.compareColorText(5, 3));
	}

	@Test
	public void composeColoursRowsAndPacksNarrowOnes() {
		Vector rows = new Vector();
		rows.addElement(new Object[] { "a", null });
		rows.addElement(new Object[] { "b", new Integer(0xFF0000) });
		rows.addElement(new Object[] { "c", null });
		// A null colour leaves a row plain. With width -1 each row gets its own line; with width
		// 1000 the first two rows share a line, joined by two spaces.
		assertEquals("a\n/cff0000b/p\nc", Utilities.composeString(rows, -1, 2));
		assertEquals("a  /cff0000b/p\nc", Utilities.composeString(rows, 1000, 2));
	}

	@Test
	public void namesWithSeparatorsAreRefused() {
		assertTrue(Utilities.checkName("PhongVân"));
		assertFalse(Utilities.checkName("a b"));
		// A colour code counts as a separator too, so this name is refused.
		assertFalse(Utilities.checkName("a/cff0000"));
	}

	@Test
	public void missingArtGivesCachedPlaceholder() {
		Image img = Utilities.readPNGFile("/no/such.png");
		// A missing file gives a placeholder 48 pixels wide. Bytes that are not an image give one
		// 80 wide.
		assertEquals(48, img.getWidth());
		assertSame(img, Utilities.readPNGFile("/no/such.png"));
		ResourceHandler.allClear();
		assertNotSame(img, Utilities.readPNGFile("/no/such.png"));
		assertEquals(80, Utilities.loadColorImage(new byte[] { 1, 2, 3 }, null).getWidth());
	}
}
