/*
 * Checks UIObject's client-side paging: a list of seven entries is cut into pages of three and
 * then loaded, turned, shortened and reset.
 */
package com.hz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class UIObjectTest {

	/**
	 * 7 entries at 3 per page make 3 pages, and page index 2 holds only e6. Turning to page 1
	 * returns false. Loading notifies the listener with code 50. After e6 is removed, 6 entries
	 * make 2 pages, so the view falls back to page 1, which starts at e3. A reset clears the
	 * loaded flag and returns to e0.
	 */
	@Test
	public void clientListIsCutIntoPages() {
		UIHandler ui = new UIHandler(81);
		final int[] refreshed = new int[1];
		ui.setListener(new UIListener() {
			public void processLayerAction(UIHandler u, int code) {
				refreshed[0] = code;
			}

			public void processLayerClose(UIHandler u) {
			}
		});
		UIObject o = UIObject.getUIObj(ui);
		Vector all = new Vector();
		for (int i = 0; i < 7; i++) {
			all.addElement("e" + i);
		}
		o.setPageClientData(true);
		o.setPageDisplayNum(3);
		o.setPageObjList(all);
		o.doLoadPageData();
		assertEquals(50, refreshed[0]);
		assertEquals(3, o.getPageData().size());
		assertEquals(3, o.getPageCount());

		assertTrue(o.doTurnPage(2));
		Vector last = o.getPageData();
		assertEquals(1, last.size());
		assertEquals("e6", last.elementAt(0));
		assertFalse(o.doTurnPage(1));

		o.removePageObj("e6");
		assertEquals(6, o.getTotalNum());
		assertEquals("e3", o.getPageData().elementAt(0)); // back on the last page that exists
		o.doResetPageData();
		assertFalse(o.isPageLoad());
		assertEquals("e0", o.getPageData().elementAt(0));
	}
}
