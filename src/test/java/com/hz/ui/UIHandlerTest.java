/*
 * Exercises UIHandler's static stack of open screens, its XML layout loader, lookup of widgets by
 * event type, the blocking yes/no dialog and key navigation of a menu. tearDown empties the stack
 * after every test, because the stack is static and shared with every other class that opens
 * screens.
 */
package com.hz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;

public class UIHandlerTest {

	@After
	public void tearDown() {
		UIHandler.closeAllUI();
	}

	/**
	 * a, b and c are pushed in that order, and showing a again leaves the order unchanged, so c
	 * stays on top. getUIByType(type) returns the topmost match, c, while getUIByType(type, sub)
	 * also matches the subtype, giving b for 48 and null for 1.
	 */
	@Test
	public void stackOpensFindsAndCloses() {
		UIHandler a = new UIHandler(3);
		UIHandler b = new UIHandler(15);
		b.setSubType((short) 48);
		UIHandler c = new UIHandler(15);
		c.setSubType((short) 72);
		a.show();
		b.show();
		c.show();
		a.show(); // already open: stays where it is
		assertTrue(UIHandler.hasUI());
		assertSame(c, UIHandler.getTopUI());
		assertSame(c, UIHandler.getUIByType(15));
		assertSame(b, UIHandler.getUIByType(15, 48));
		assertNull(UIHandler.getUIByType(15, 1));

		// Removes c by type and subtype, leaving b and a in place.
		UIHandler.closeUIByType(15, 72);
		assertSame(b, UIHandler.getTopUI());
		UIHandler.closeTopUI(); // no listener: closes
		assertSame(a, UIHandler.getTopUI());
		UIHandler.closeAllUI();
		assertFalse(UIHandler.hasUI());
		assertNull(UIHandler.getTopUI());
	}

	@Test
	public void layoutReadFromXml() {
		// Layout 31 attaches list window 35 under the frame and keeps row template 36 in library
		// slot 0 with no parent; an unknown layout id gives null rather than an exception.
		UIHandler ui = UIHandler.createUIFromXML(31);
		assertNotNull(ui);
		assertEquals(31, ui.getType());
		GWindow list = ui.getGWindowByEventType(35);
		assertNotNull(list);
		assertSame(ui.getFrameContainer(), list.getParent());
		// the row template is registered and kept in the library, not attached
		GWidget row = ui.getGWidgetByEventType(36);
		assertTrue(row instanceof GContainer);
		assertNull(row.getParent());
		assertSame(row, ui.getLibGWidget(0));
		assertTrue(((GContainer) row).getJavaChildByEvent(3102) instanceof GLabel);
		assertNull(UIHandler.createUIFromXML(99999));
	}

	@Test
	public void widgetsFoundAfterAddEventAndTabDetach() {
		UIHandler sheet = new UIHandler(3);
		UIHandler photos = UIHandler.createUIFromXML(33);
		// Passing a whole handler registers all of its event widgets, here layer 3301 and window
		// 3302 of layout 33, so they become reachable through the sheet.
		sheet.addEventGWidget(photos);
		GContainer layer = (GContainer) sheet.getGWidgetByEventType(3301);
		assertNotNull(layer);
		assertNotNull(sheet.getGWindowByEventType(3302));
		sheet.getFrameContainer().add(layer);

		UIHandler skills = UIHandler.createUIFromXML(32);
		GWidget skillLayer = skills.getGWidgetByEventType(37);
		sheet.addEventGWidget(skillLayer);
		assertSame(skillLayer, sheet.getGWidgetByEventType(37));
		assertNull(sheet.getGWidgetByEventType(38)); // only the one widget was registered

		// a tab is detached from the frame but stays registered
		sheet.getFrameContainer().remove(layer, false);
		assertEquals(0, sheet.getFrameContainer().getChildNum());
		// Lookup goes by registration, not by the frame tree, which is why the detached layer is
		// still found.
		assertSame(layer, sheet.getGWidgetByEventType(3301));
		// a second lazily loaded copy does not replace the registered widgets
		sheet.addEventGWidget(UIHandler.createUIFromXML(33));
		assertSame(layer, sheet.getGWidgetByEventType(3301));
	}

	/**
	 * waitForTwiceSureUI blocks the calling thread until the dialog is answered, so the press has
	 * to come from a second thread; EVENT_YES yields SURE_YES and EVENT_NO yields SURE_NO, and the
	 * dialog is closed afterwards.
	 */
	@Test
	public void waitForTwiceSureReturnsPressedAnswer() throws Exception {
		assertEquals(UIHandler.SURE_YES, answerWith(UIHandler.EVENT_YES));
		assertEquals(UIHandler.SURE_NO, answerWith(UIHandler.EVENT_NO));
		assertFalse(UIHandler.hasUI());
	}

	/** Presses the button of the event on the yes/no dialog from another thread while the caller waits. */
	private int answerWith(final int event) throws Exception {
		Thread presser = new Thread() {
			public void run() {
				UIHandler ui;
				// Spins with yield until the top screen is the twice-sure dialog, since the main
				// thread opens it only inside waitForTwiceSureUI after start.
				while ((ui = UIHandler.getTopUI()) == null || ui.getType() != UIHandler.TYPE_TWICE_SURE) {
					Thread.yield();
				}
				GWidget button = ui.getGWidgetByEventType(event);
				// The pointer lands one pixel inside the button's absolute top-left corner, so the
				// hit test picks that button.
				ui.handlePointer(button.getAbsX() + 1, button.getAbsY() + 1);
			}
		};
		presser.start();
		int answer = UIHandler.waitForTwiceSureUI("Hỏi", "Đồng ý không?", 3);
		// The join is bounded at 5 seconds, so a presser thread that is still spinning cannot hold
		// the test forever.
		presser.join(5000);
		return answer;
	}

	@Test
	public void keysMoveFocusAndFire() {
		Vector events = new Vector();
		events.addElement(new Integer(11182));
		events.addElement(new Integer(-1));
		final int[] fired = new int[1];
		UIHandler menu = UIHandler.createAreaMessageWin("Phân giải?", new String[] { "Phân giải tất cả", "Quay lại" }, events,
				new UIListener() {
					public void processLayerAction(UIHandler ui, int code) {
						// Records the fired entry's event type when code is 0 and -100 minus the
						// code otherwise, so -101 after key -7 means the listener got code 1.
						fired[0] = code == 0 ? ui.getActionGWidget().getEventType() : -100 - code;
					}

					public void processLayerClose(UIHandler ui) {
					}
				}, (byte) 25, null);
		assertSame(menu, UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 25));
		// Key -2 moves focus down and -1 moves it up; -5 fires the focused entry.
		menu.handleKey(-2); // down to the second entry
		menu.handleKey(-5);
		assertEquals(-1, fired[0]);
		menu.handleKey(-1);
		menu.handleKey(-5);
		assertEquals(11182, fired[0]);
		menu.handleKey(-7);
		assertEquals(-101, fired[0]);
	}
}
