/*
 * Builds the game's screens and dialogs from XML layouts, keeps them on a static stack, routes
 * keys and pointer releases to the top one, draws them all, and fills their widgets with game
 * data. A handler comes from createUIFromXML, whose readChildren registers widgets by event type
 * and keeps lib templates that the fill methods later clone into windows. show pushes a handler
 * onto uiStack. The top handler turns input into action codes for its UIListener, with
 * actionGWidget naming the pressed widget. The create and update methods share one path:
 * openScreen or createDialog loads a layout, then setLabelText, fillList, setMenu or addButton
 * fill widgets looked up by event id, so a layout's ids must match the ids these methods use.
 */
package com.hz.ui;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;

/**
 * One screen or dialog: type, sub type, data, parent, listener, status flags, a frame container of
 * widgets and a registry of widgets by event type. The static stack holds the open screens; the top
 * one gets the keys and pointer presses.
 *
 * Layouts: createUIFromXML(id) reads /ui/<id>.xml. Tags:
 *   ui        root = the frame container; type="n" (UI type), center="1" centres it on screen
 *   container GContainer   window GWindow     label GLabel (a text or a button)
 *   textarea  GTextArea    icon GIcon         bar GGameBar     gameicon GGameIcon  line GLinePanel
 * Attributes of a widget: x y w h (relative to its parent), event (event type, registered in the
 * UI), text, color (hex RGB), show="0" (hidden), obj (an int kept as Integer in setObj), lib="n"
 * (a template: kept in the library under n and registered, not attached to its parent).
 * Container tags hold child tags. The dialog layouts are 13 (alert), 14 (yes/no), 15 (area message
 * window), 16 (choice menu).
 */
public class UIHandler {

	/**
	 * The four dialog types are also the layout ids that createDialog loads, and draw gives only
	 * these four a border frame.
	 */
	public static final int TYPE_ALERT = 13;
	public static final int TYPE_TWICE_SURE = 14;
	public static final int TYPE_AREA_MSG = 15;
	public static final int TYPE_CHOICE_MENU = 16;
	/** Event types of the dialog widgets; 2 yes and 3 no as PlayerInfoUIAction reads them. */
	public static final int EVENT_YES = 2, EVENT_NO = 3, EVENT_TITLE = 4, EVENT_TEXT = 5, EVENT_MENU = 6;
	/** Answers of waitForTwiceSureUI. */
	public static final int SURE_YES = 10, SURE_NO = 20;

	/** Open screens, bottom first. */
	static Vector uiStack = new Vector();

	/**
	 * UI type, matched by getUIByType and closeUIByType; it comes from the layout's type attribute
	 * (default: the layout id), and openScreen overwrites it with the requested type.
	 */
	int type;
	/**
	 * Tells apart several open UIs of one type; closeUIByType and getUIByType(type, subType) match
	 * on it, and some fill methods branch on it, e.g. 5 in the item list keeps only items the pet
	 * can use.
	 */
	short subType;
	/**
	 * Free payload; getUIObject returns it only while it is a UIObject, and createPetInfoUI
	 * replaces it with the pet, after which getUIObject gives null.
	 */
	Object obj;
	/**
	 * The UI this one was opened from; this class only stores it, for listeners to read.
	 */
	UIHandler parent;
	/**
	 * Receives action codes and close requests; with null, notifyLayerAction drops actions and
	 * closeTopUI closes the UI directly.
	 */
	UIListener listener;
	/**
	 * Bit set read by isStatusFlag and changed by setStatusFlag; this class gives the bits no
	 * meaning.
	 */
	int statusFlag;
	/**
	 * Root of every widget of this UI; its bounds are the area drawAllUI fills with the
	 * background, and isAttached decides membership by walking up to it.
	 */
	GContainer frameContainer;
	/** Event type (Integer) -> widget. */
	Hashtable eventWidgets = new Hashtable();
	/** Template widgets by index. */
	Hashtable libWidgets = new Hashtable();
	/**
	 * The widget whose press is being reported; handleKey and handlePointer set it right before
	 * notifyLayerAction(0), so a listener reads it during that call.
	 */
	GWidget actionGWidget;
	/** the button that left / right chose inside the focused row (moveRowButton), or null */
	GWidget rowButton;
	/** The window that has the key focus. */
	GWindow focusWindow;
	/** Area window and choice menu: the data of the menu entries. */
	Object menuData;

	/**
	 * Starts as a full-screen frame; createUIFromXML and createChoiceMenu then move and resize it.
	 */
	public UIHandler(int type) {
		this.type = type;
		frameContainer = new GContainer();
		frameContainer.setBounds(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(short subType) {
		this.subType = subType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	/** The UIObject held as obj, or null. */
	public UIObject getUIObject() {
		// Null both when obj is null and when it holds another kind of object, such as a pet.
		return obj instanceof UIObject ? (UIObject) obj : null;
	}

	public UIHandler getParent() {
		return parent;
	}

	public void setParent(UIHandler parent) {
		this.parent = parent;
	}

	public UIListener getListener() {
		return listener;
	}

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	/** The shared listener. */
	public void setDefaultListener() {
		// Every UI using it shares one UIAction; each call passes the UI itself, so the one
		// instance can serve all of them.
		listener = UIAction.getUIActionInstance();
	}

	public boolean isStatusFlag(int flag) {
		// flag is a bit mask; true when any of its bits is set.
		return (statusFlag & flag) != 0;
	}

	public void setStatusFlag(boolean on, int flag) {
		// on ORs the bits in and off clears them; e.g. statusFlag 5 with flag 4 turned off gives
		// 1.
		statusFlag = on ? statusFlag | flag : statusFlag & ~flag;
	}

	public GContainer getFrameContainer() {
		return frameContainer;
	}

	public GWidget getActionGWidget() {
		return actionGWidget;
	}

	public void setActionGWidget(GWidget w) {
		actionGWidget = w;
	}

	// ---- registry ----

	public GWidget getGWidgetByEventType(int event) {
		// One widget per event type; readChildren keeps the first widget read with a given event,
		// while addEventGWidget replaces the entry.
		return (GWidget) eventWidgets.get(new Integer(event));
	}

	public GWindow getGWindowByEventType(int event) {
		Object w = eventWidgets.get(new Integer(event));
		// Null both when nothing is registered and when the registered widget is not a window, so
		// callers need no cast check.
		return w instanceof GWindow ? (GWindow) w : null;
	}

	/** Registers one widget under its event type. */
	public void addEventGWidget(GWidget w) {
		if (w != null) {
			// Replaces any widget already registered under that event type.
			eventWidgets.put(new Integer(w.getEventType()), w);
		}
	}

	/** Registers the widgets of another UI under the event types this UI does not use yet. */
	public void addEventGWidget(UIHandler ui) {
		if (ui == null) {
			return;
		}
		// Existing entries win: a key this UI already has is never overwritten by the other UI's
		// widget.
		for (Enumeration e = ui.eventWidgets.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			if (!eventWidgets.containsKey(k)) {
				// The widget object itself is shared, not copied, so changes to it show in both
				// UIs.
				eventWidgets.put(k, ui.eventWidgets.get(k));
			}
		}
	}

	/** A template widget of this UI's library (callers clone it). */
	public GWidget getLibGWidget(int n) {
		// Null when the layout has no lib template with that index; the fill methods then leave
		// their window unfilled.
		return (GWidget) libWidgets.get(new Integer(n));
	}

	// ---- events ----

	/** Delivers an action code to this UI's listener (0 = the action widget fired, 1 = close). */
	public void notifyLayerAction(int code) {
		// Without a listener the action is dropped.
		if (listener != null) {
			listener.processLayerAction(this, code);
		}
	}

	/** Delivers an action code to the top open UI of a type. */
	public static void notifyUIAction(int type, int code) {
		// Only the topmost UI of that type gets the code; lower UIs of the same type do not.
		UIHandler ui = getUIByType(type);
		if (ui != null) {
			ui.notifyLayerAction(code);
		}
	}

	/** Gives the widget's window the focus on it and makes that window the key window of the top UI. */
	public static void setWindowFoucsGWidget(GWidget w) {
		if (w == null) {
			return;
		}
		// A widget outside any window cannot take focus, so nothing happens for it.
		GWindow win = w.getParentWindow();
		if (win != null) {
			win.setFocus(w);
			// The window is recorded on whichever UI is on top at the time of the call.
			UIHandler top = getTopUI();
			if (top != null) {
				top.focusWindow = win;
			}
		}
	}

	/** Raw MIDP key: fire/left soft press the focused widget, right soft closes, others move the focus. */
	public void handleKey(int keyCode) {
		// digits 2 / 8 / 4 / 6 move like the arrows
		keyCode = keyCode == 50 ? -1 : keyCode == 56 ? -2 : keyCode == 52 ? -3 : keyCode == 54 ? -4 : keyCode;
		// getFocusWindow first replaces a focus window that is hidden or detached, so win is then
		// the first shown window with children, or null.
		GWindow win = getFocusWindow();
		// -7 is reported as code 1, the close action, whatever has the focus.
		if (keyCode == -7) {
			notifyLayerAction(1);
		} else if (keyCode == -5 || keyCode == -6 || keyCode == 53) {
			// Fire needs a focused widget; with none the key does nothing.
			if (win != null && win.focusWidget != null) {
				// A chosen row button fires only while it still sits in the focused row; otherwise
				// the row itself fires. E.g. a stat line with its '+' chosen reports the '+' as
				// the action widget.
				actionGWidget = rowButton != null && rowButton.getParent() == win.focusWidget ? rowButton : win.focusWidget;
				notifyLayerAction(0);
			}
		} else if (win != null && win.keyPressed(keyCode)) {
			rowButton = null;
			// On window 34 or the bag grids, label 35 follows the moving focus.
			if (win.getEventType() == 34 || isBagGrid(win)) {
				updateItemNameToBagUI(this, win.focusWidget); // the bag's cells and worn slots: label 35 names the focused one
			}
		} else if ((keyCode == -3 || keyCode == -4) && win != null && moveRowButton(win.focusWidget, keyCode == -4)) {
			// left / right chose a button inside the focused row
		} else {
			// focus moves on to the previous/next window
			if (keyCode == -1 || keyCode == -2 || keyCode == -3 || keyCode == -4) {
				// Up and down, or left and right in a row without buttons, cycle through the shown
				// windows in collectWindows' drawing order.
				Vector wins = new Vector();
				collectWindows(frameContainer, wins);
				// With one window or none there is nowhere to move.
				if (wins.size() > 1) {
					// indexOf gives -1 when win is null or no longer listed. E.g. three windows
					// with win at 0 and key up: i = -1, and (-1+3)%3 = 2, the last window; down
					// from the last gives 3%3 = 0.
					int i = wins.indexOf(win) + ((keyCode == -1 || keyCode == -3) ? -1 : 1);
					focusWindow = (GWindow) wins.elementAt((i + wins.size()) % wins.size());
					// Runs before the new window's focus is set, so on the bag screen the old
					// window drops its focus box.
					leaveBagWindow(win, focusWindow);
					// A window entered for the first time gets its first child focused.
					if (focusWindow.focusWidget == null) {
						focusWindow.setFirstFocus();
					}
					// On the bag screen the name line follows the focus into any window;
					// updateItemNameToBagUI blanks it when the focused widget holds no Item.
					if (type == 2) {
						updateItemNameToBagUI(this, focusWindow.focusWidget);
					}
				}
			}
		}
	}

	/**
	 * Chooses the next (or previous) button inside a focused row (a container that is not a window:
	 * a stat line's +/-, a skill row's icons), so the fire key presses it; past either end the row
	 * itself is chosen again. False when the row has no buttons.
	 */
	boolean moveRowButton(GWidget row, boolean next) {
		// A window is a focus area of its own, not a row, so windows and plain widgets return
		// false and handleKey moves on to switching windows.
		if (!(row instanceof GContainer) || row instanceof GWindow) {
			return false;
		}
		GContainer c = (GContainer) row;
		Vector buttons = new Vector();
		for (int i = 0; i < c.getChildNum(); i++) {
			GWidget w = c.getJavaChild(i);
			// Buttons are the shown children with a nonzero event type; labels without an event
			// are skipped.
			if (w != null && w.isShow() && w.getEventType() != 0) {
				buttons.addElement(w);
			}
		}
		if (buttons.isEmpty()) {
			return false;
		}
		// indexOf is -1 when no button is chosen yet, or when rowButton belongs to another row.
		int i = buttons.indexOf(rowButton);
		// Next from -1 gives 0, the first button; previous from -1 gives the last one. Next from
		// the last button gives size and previous from 0 gives -1; both are out of range, so
		// rowButton becomes null and the row itself is chosen again.
		i = next ? i + 1 : (i < 0 ? buttons.size() - 1 : i - 1);
		rowButton = i >= 0 && i < buttons.size() ? (GWidget) buttons.elementAt(i) : null;
		// True even when the choice wrapped back to the row, so handleKey does not switch windows
		// then.
		return true;
	}

	/** The bag screen's worn slots (30) or cells (34). */
	boolean isBagGrid(GWindow w) {
		// Worn slots and cells count as grids only on the bag screen, type 2.
		return type == 2 && (w.getEventType() == 30 || w.getEventType() == 34);
	}

	/** The bag screen: a window the focus leaves drops its focus box, but the pages' (32) marks the page shown. */
	void leaveBagWindow(GWindow from, GWindow to) {
		// Window 32 keeps its focus so the page shown stays marked; a null source, or a source
		// equal to the target, changes nothing.
		if (type == 2 && from != null && from != to && from.getEventType() != 32) {
			from.focusWidget = null;
		}
	}

	/** A pointer release: the widget under it fires. */
	public void handlePointer(int x, int y) {
		// searchPressGWidget picks the widget at the point; a miss does nothing at all.
		GWidget w = frameContainer.searchPressGWidget(x, y);
		if (w != null) {
			actionGWidget = w;
			GWindow win = w.getParentWindow();
			if (win != null) {
				// The window that had the focus before, not win, drops its focus box here.
				leaveBagWindow(focusWindow, win);
				win.setFocus(w);
				focusWindow = win;
				if (type == 2) {
					updateItemNameToBagUI(this, w); // the bag's line names the tapped item, none off the grids
				}
			}
			// A widget outside any window still fires, but the keyboard focus stays where it was.
			notifyLayerAction(0);
		}
	}

	GWindow getFocusWindow() {
		// The remembered window is replaced when it is null, hidden, or no longer under
		// frameContainer.
		if (focusWindow == null || !focusWindow.isShow() || !isAttached(focusWindow)) {
			Vector wins = new Vector();
			collectWindows(frameContainer, wins);
			// The first window in drawing order takes over; null when the UI has no shown window
			// with children, and then the close key works but fire does not.
			focusWindow = wins.isEmpty() ? null : (GWindow) wins.elementAt(0);
			if (focusWindow != null && focusWindow.focusWidget == null) {
				focusWindow.setFirstFocus();
			}
		}
		return focusWindow;
	}

	boolean isAttached(GWidget w) {
		// Walks the parent chain up to the root; a widget removed from the tree, or one in another
		// UI, gives false.
		for (GWidget p = w; p != null; p = p.getParent()) {
			if (p == frameContainer) {
				return true;
			}
		}
		return false;
	}

	/** Shown windows with children, in drawing order; windows inside windows are their rows. */
	static void collectWindows(GContainer c, Vector out) {
		// A hidden widget hides its whole subtree. Empty windows are skipped so the focus never
		// lands where nothing can be chosen, and windows are not entered, since windows inside a
		// window act as its rows.
		for (int i = 0; i < c.getChildNum(); i++) {
			GWidget w = c.getJavaChild(i);
			if (w == null || !w.isShow()) {
				continue;
			}
			if (w instanceof GWindow) {
				if (((GWindow) w).getChildNum() > 0) {
					out.addElement(w);
				}
			} else if (w instanceof GContainer) {
				collectWindows((GContainer) w, out);
			}
		}
	}

	// ---- stack ----

	/** Opens this UI on top (once) and lays it out. */
	public void show() {
		// A UI already open keeps its place; calling show again does not raise it to the top.
		if (!uiStack.contains(this)) {
			uiStack.addElement(this);
		}
		frameContainer.show();
	}

	/** Closes this UI. */
	public void close() {
		// Only removes the handler from the stack; its widgets and data stay, so the same UI can
		// be shown again.
		uiStack.removeElement(this);
	}

	public static void deleteUI(UIHandler ui) {
		if (ui != null) {
			ui.close();
		}
	}

	/** Asks the top UI's listener to close it. */
	public static void closeTopUI() {
		UIHandler ui = getTopUI();
		if (ui == null) {
			return;
		}
		// Closing is left to the listener, as SureWait.processLayerClose does by calling close;
		// without one the UI simply leaves the stack.
		if (ui.listener != null) {
			ui.listener.processLayerClose(ui);
		} else {
			ui.close();
		}
	}

	public static void closeAllUI() {
		// Drops every open UI without asking any listener.
		uiStack.removeAllElements();
	}

	public static void closeUIByType(int type, int subType) {
		// Walks top down, so removing at i never shifts an element not yet visited; every match is
		// removed, not only the top one.
		for (int i = uiStack.size() - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) uiStack.elementAt(i);
			if (ui.type == type && ui.subType == subType) {
				uiStack.removeElementAt(i);
			}
		}
	}

	/** The top open UI of a type, or null. */
	public static UIHandler getUIByType(int type) {
		// Searches top down, so the most recently opened UI of the type wins.
		for (int i = uiStack.size() - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) uiStack.elementAt(i);
			if (ui.type == type) {
				return ui;
			}
		}
		return null;
	}

	public static UIHandler getUIByType(int type, int subType) {
		for (int i = uiStack.size() - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) uiStack.elementAt(i);
			if (ui.type == type && ui.subType == subType) {
				return ui;
			}
		}
		return null;
	}

	public static UIHandler getTopUI() {
		return uiStack.isEmpty() ? null : (UIHandler) uiStack.lastElement();
	}

	public static boolean hasUI() {
		return !uiStack.isEmpty();
	}

	// ---- drawing ----

	public void draw(Graphics g) {
		GContainer f = frameContainer;
		// Dialogs get a one-pixel frame border; the width and height are reduced by 1 because
		// drawRect covers width+1 by height+1 pixels.
		if (type == TYPE_ALERT || type == TYPE_TWICE_SURE || type == TYPE_AREA_MSG || type == TYPE_CHOICE_MENU) {
			g.setColor(0xC0B080);
			g.drawRect(f.getAbsX(), f.getAbsY(), f.getW() - 1, f.getH() - 1);
		}
		f.paint(g);
		GWindow win = focusWindow;
		// The chosen row button is outlined one pixel outside its bounds, covering x-1 to x+w, and
		// only while it still belongs to the focused row of the remembered focus window.
		if (rowButton != null && rowButton.isShow() && win != null && rowButton.getParent() == win.focusWidget) {
			g.setColor(0x00FFFF);
			g.drawRect(rowButton.getAbsX() - 1, rowButton.getAbsY() - 1, rowButton.getW() + 1, rowButton.getH() + 1);
		}
	}

	/** Draws the open screens, bottom first, each on its own background. */
	public static void drawAllUI(Graphics g) {
		// Bottom first, so upper UIs paint over lower ones; each frame's area is filled before it
		// is drawn, so a dialog hides what lies beneath only within its own frame.
		for (int i = 0; i < uiStack.size(); i++) {
			UIHandler ui = (UIHandler) uiStack.elementAt(i);
			com.hz.core.NewArena na = com.hz.main.GameCanvas.newArena;
			if (na != null && ui == na.newArenaUI && (com.hz.main.GameCanvas.gStage == 68 || com.hz.main.GameCanvas.gStage == 70)) {
				continue; // the arena stage paints its screen with the cool-down and tries, the replay instead of it
			}
			GContainer f = ui.frameContainer;
			g.setColor(0x202840);
			g.fillRect(f.getAbsX(), f.getAbsY(), f.getW(), f.getH());
			ui.draw(g);
		}
	}

	// ---- layouts ----

	/** Builds a UI (not yet shown) from /ui/<id>.xml; null when the layout is missing or broken. */
	public static UIHandler createUIFromXML(int id) {
		// The path comes from the id alone, e.g. 14 reads /ui/14.xml; a missing resource gives
		// null without an exception.
		InputStream in = UIHandler.class.getResourceAsStream("/ui/" + id + ".xml");
		if (in == null) {
			return null;
		}
		try {
			KXmlParser p = new KXmlParser();
			p.setInput(in, "UTF-8");
			// Moves onto the root ui tag, whose attributes are read next.
			p.nextTag();
			// type defaults to the id when the root has none.
			UIHandler ui = new UIHandler(intAttr(p, "type", id));
			GContainer f = ui.frameContainer;
			int w = intAttr(p, "w", GameCanvas.SCREEN_WIDTH), h = intAttr(p, "h", GameCanvas.SCREEN_HEIGHT);
			// Centring example: a 200x120 frame on a 240x320 screen sits at (20, 100).
			if (intAttr(p, "center", 0) == 1) {
				f.setBounds((GameCanvas.SCREEN_WIDTH - w) / 2, (GameCanvas.SCREEN_HEIGHT - h) / 2, w, h);
			} else {
				f.setBounds(intAttr(p, "x", 0), intAttr(p, "y", 0), w, h);
			}
			// The root's children become widgets of the frame; an unknown tag or any parse error
			// lands in the catch and gives null, so a broken layout never yields a half-built UI.
			ui.readChildren(p, f);
			return ui;
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed after success and failure alike.
			com.hz.common.Tool.safeCloseInputStream(in);
		}
	}

	/** Reads the child tags of the current tag into c, up to its end tag. */
	void readChildren(KXmlParser p, GContainer c) throws Exception {
		// Each pass handles one start tag; the loop ends on the parent's end tag and leaves the
		// parser there for the caller.
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String tag = p.getName();
			GWidget w;
			if ("window".equals(tag)) {
				w = new GWindow();
			} else if ("container".equals(tag)) {
				w = new GContainer();
			} else if ("label".equals(tag)) {
				w = new GLabel();
			} else if ("textarea".equals(tag)) {
				w = new GTextArea();
			} else if ("icon".equals(tag)) {
				w = new GIcon();
			} else if ("bar".equals(tag)) {
				w = new GGameBar();
			} else if ("gameicon".equals(tag)) {
				w = new GGameIcon();
			} else if ("line".equals(tag)) {
				w = new GLinePanel();
			} else {
				// An unknown tag aborts the whole layout.
				throw new Exception("tag " + tag);
			}
			// Coordinates are relative to the parent container; missing ones default to 0, so a
			// widget without w and h has no size.
			w.setBounds(intAttr(p, "x", 0), intAttr(p, "y", 0), intAttr(p, "w", 0), intAttr(p, "h", 0));
			String v = p.getAttributeValue(null, "text");
			if (v != null) {
				// Only labels and text areas take the text; other widgets ignore it.
				if (w instanceof GLabel) {
					((GLabel) w).setText(v);
				} else if (w instanceof GTextArea) {
					((GTextArea) w).setText(v);
				}
			}
			v = p.getAttributeValue(null, "color");
			// Parsed as hex, e.g. "FF0000" gives 0xFF0000; a bad value throws and the whole layout
			// fails.
			if (v != null && w instanceof GLabel) {
				((GLabel) w).setLabelColor(Integer.parseInt(v, 16));
			}
			// Only the exact value "0" hides the widget; any other value leaves it shown.
			if ("0".equals(p.getAttributeValue(null, "show"))) {
				w.setShow(false);
			}
			v = p.getAttributeValue(null, "obj");
			if (v != null) {
				// obj must be a decimal int; it is stored boxed as an Integer.
				w.setObj(new Integer(Integer.parseInt(v)));
			}
			v = p.getAttributeValue(null, "event");
			if (v != null) {
				// Templates are registered too; when two widgets share an event type, the first
				// one read stays registered.
				w.setEventType(Integer.parseInt(v));
				Integer k = new Integer(w.getEventType());
				if (!eventWidgets.containsKey(k)) {
					eventWidgets.put(k, w);
				}
			}
			v = p.getAttributeValue(null, "lib");
			// A lib widget is stored by index instead of being added to c, so it is never drawn;
			// the fill methods clone it.
			if (v != null) {
				libWidgets.put(new Integer(Integer.parseInt(v)), w);
			} else {
				c.add(w);
			}
			// Containers read their own children recursively. A leaf must close right after its
			// start tag, since nextTag skips only whitespace; anything else means the leaf had
			// children, and the layout fails.
			if (w instanceof GContainer) {
				readChildren(p, (GContainer) w);
			} else if (p.nextTag() != XmlPullParser.END_TAG) {
				throw new Exception("children in " + tag);
			}
		}
	}

	/**
	 * The value is trimmed, so " 12" reads 12; a non-number throws NumberFormatException, which
	 * createUIFromXML turns into null.
	 */
	static int intAttr(KXmlParser p, String name, int def) {
		String v = p.getAttributeValue(null, name);
		return v == null ? def : Integer.parseInt(v.trim());
	}

	// ---- dialogs ----

	/** Loads a dialog layout and fills its title and text; null parts are hidden. */
	static UIHandler createDialog(int layout, String title, String text) {
		// With the layout missing, a bare full-screen dialog is made instead, so callers always
		// get a UI; the setters below then find no widgets and do nothing.
		UIHandler ui = createUIFromXML(layout);
		if (ui == null) {
			ui = new UIHandler(layout);
		}
		// A null title hides the title label instead of showing empty text.
		ui.setLabel(EVENT_TITLE, title);
		ui.setText(text);
		// Callers such as waitForTwiceSureUI and the menu builders replace this listener
		// afterwards.
		ui.setDefaultListener();
		return ui;
	}

	void setLabel(int event, String text) {
		GWidget w = getGWidgetByEventType(event);
		// Changes only a label registered under the event; null text becomes empty and hides it,
		// any other text shows it.
		if (w instanceof GLabel) {
			((GLabel) w).setText(text == null ? "" : text);
			w.setShow(text != null);
		}
	}

	/** The text of a dialog's text area. */
	void setText(String text) {
		GWidget w = getGWidgetByEventType(EVENT_TEXT);
		// Same rule as setLabel, for the text area registered as EVENT_TEXT.
		if (w instanceof GTextArea) {
			((GTextArea) w).setText(text == null ? "" : text);
			w.setShow(text != null);
		}
	}

	/**
	 * Refills the menu window: one label a menu entry; its event is the Integer of the same index
	 * in a Vector of Integers (else the index) and its obj the element of a Vector or array.
	 */
	void setMenu(String[] menu, Object data) {
		// The data is kept even when the layout has no menu window, so updateAttachMessageUI can
		// read it back later.
		menuData = data;
		GWindow win = getGWindowByEventType(EVENT_MENU);
		if (win == null) {
			return;
		}
		// Old entries are removed first, so the menu is rebuilt rather than appended to.
		win.clear();
		GWidget tpl = getLibGWidget(0);
		for (int i = 0; menu != null && i < menu.length; i++) {
			// Each entry is a clone of template 0, or a plain label when there is none; the cast
			// expects template 0 to be a label.
			GLabel l = tpl != null ? (GLabel) tpl.getClone() : new GLabel();
			l.setText(menu[i]);
			// The width follows the window; the height stays the template's.
			l.setBounds(0, 0, win.getW(), l.getH());
			Object o = null;
			// Example: menu {A, B, C} with data Vector{2, 1, -1} of Integers gives events 2, 1 and
			// -1; with a Vector of Items the events are the indexes 0, 1, 2 and each label's obj
			// is its Item.
			if (data instanceof Vector && i < ((Vector) data).size()) {
				o = ((Vector) data).elementAt(i);
			} else if (data instanceof Object[] && i < ((Object[]) data).length) {
				o = ((Object[]) data)[i];
			}
			// Entries past the end of the data get their index as event and a null obj.
			l.setEventType(o instanceof Integer ? ((Integer) o).intValue() : i);
			l.setObj(o);
			win.add(l);
		}
		// The first entry takes the focus and the menu window the keys, so fire works at once.
		win.setFirstFocus();
		focusWindow = win;
	}

	/** The text of a menu label (the area window and choice menu handlers select by it). */
	public static String getMenuText(GWidget w) {
		// Null for anything but a label.
		return w instanceof GLabel ? ((GLabel) w).getText() : null;
	}

	/** A message box; any key closes it. */
	public static UIHandler alertMessage(String text) {
		return alertMessage(null, text);
	}

	public static UIHandler alertMessage(String title, String text) {
		UIHandler ui = createDialog(TYPE_ALERT, title, text);
		// The alert opens on top at once; any key press goes to the shared listener.
		ui.show();
		return ui;
	}

	/** The style and flag arguments of the callers are not told apart: every alert is the same plain box. */
	public static UIHandler alertMessage(String title, String text, boolean flag) {
		return alertMessage(title, text);
	}

	public static UIHandler alertMessage(String title, String text, int style, boolean flag) {
		return alertMessage(title, text);
	}

	public static UIHandler alertMessage(String title, String text, int style, byte subType, boolean flag) {
		UIHandler ui = alertMessage(title, text);
		// The sub type is set after show, which matters only for look-ups by type and sub type.
		ui.subType = subType;
		return ui;
	}

	public static UIHandler errorMessage(String text) {
		// errorMessage and warnMessage are alerts with a fixed title.
		return alertMessage("Lỗi", text);
	}

	public static UIHandler warnMessage(String text) {
		return alertMessage("Chú ý", text);
	}

	/** A yes (event 2) / no (event 3) dialog of type 14. */
	public static UIHandler createTwiceSureUI(String title, String text, int style) {
		return createTwiceSureUI(title, text, null, null, style);
	}

	public static UIHandler createTwiceSureUI(String title, String text, String yes, String no, int style) {
		UIHandler ui = createDialog(TYPE_TWICE_SURE, title, text);
		// Null button texts keep the layout's own labels, unlike the title, where null hides the
		// label.
		if (yes != null) {
			ui.setLabel(EVENT_YES, yes);
		}
		if (no != null) {
			ui.setLabel(EVENT_NO, no);
		}
		ui.show();
		return ui;
	}

	/** Blocks (running game ticks) until the yes/no dialog is answered: SURE_YES (10) or SURE_NO (20). */
	public static int waitForTwiceSureUI(String title, String text, int style) {
		// The style argument is not used.
		UIHandler ui = createDialog(TYPE_TWICE_SURE, title, text);
		SureWait wait = new SureWait();
		// Replaces the default listener from createDialog so the answer lands in wait.
		ui.listener = wait;
		ui.show();
		// Loops while no answer has come and the dialog is still open; a removal by closeAllUI or
		// closeUIByType also ends the wait, with result 0.
		while (wait.result == 0 && uiStack.contains(ui)) {
			GameCanvas.waitTick();
		}
		// close does nothing when the dialog has already left the stack.
		ui.close();
		// Anything but SURE_YES, including 0, counts as no.
		return wait.result == SURE_YES ? SURE_YES : SURE_NO;
	}

	public static int waitForTwiceSureUI(String title, String text) {
		// Uses style 3.
		return waitForTwiceSureUI(title, text, 3);
	}

	/** Records the answer of a waited yes/no dialog. */
	static class SureWait implements UIListener {
		/**
		 * volatile so the waiting loop reads the latest answer on each pass while ticks run.
		 */
		volatile int result;

		public void processLayerAction(UIHandler ui, int code) {
			// Code 0 counts only when the fired widget is the yes or the no button; other widgets
			// leave the result 0 and the wait goes on.
			if (code == 0 && ui.actionGWidget != null) {
				int ev = ui.actionGWidget.getEventType();
				if (ev == EVENT_YES) {
					result = SURE_YES;
				} else if (ev == EVENT_NO) {
					result = SURE_NO;
				}
			} else if (code == 1) {
				result = SURE_NO;
			}
		}

		public void processLayerClose(UIHandler ui) {
			// A close request answers no and closes at once.
			result = SURE_NO;
			ui.close();
		}
	}

	/**
	 * An area message window (type 15, sub type subType): a text and a menu whose entries carry
	 * data (see setMenu); the listener gets the chosen entry as the action widget.
	 */
	public static UIHandler createAreaMessageWin(String text, String[] menu, Object data, UIListener listener, byte subType, UIHandler parent) {
		// No title: the dialog's title label is hidden.
		UIHandler ui = createDialog(TYPE_AREA_MSG, null, text);
		ui.subType = subType;
		ui.listener = listener;
		ui.parent = parent;
		// The menu is filled before show, so the UI is complete before it enters the stack.
		ui.setMenu(menu, data);
		ui.show();
		return ui;
	}

	/**
	 * show keeps the UI's place when it is open and puts it back on top if it was closed.
	 */
	public static void updateAreaMessageWindowInfo(UIHandler ui, String text, String[] menu, Object data) {
		if (ui != null) {
			ui.setText(text);
			ui.setMenu(menu, data);
			ui.show();
		}
	}

	/**
	 * Changes only the text, leaving the menu and its focus as they are.
	 */
	public static void updateAreaMessageTextAreaInfo(UIHandler ui, String text) {
		if (ui != null) {
			ui.setText(text);
			ui.show();
		}
	}

	/** A popup menu (type 16, sub type subType); width -1 keeps the layout's width. */
	public static UIHandler createChoiceMenu(String[] menu, Object data, int width, UIListener listener, short subType, UIHandler parent) {
		// maxHeight -1 means no cap beyond the screen height.
		return createChoiceMenu(menu, data, width, listener, subType, parent, -1);
	}

	public static UIHandler createChoiceMenu(String[] menu, Object data, int width, UIListener listener, short subType, UIHandler parent, int maxHeight) {
		// Title and text are hidden; only the menu window shows.
		UIHandler ui = createDialog(TYPE_CHOICE_MENU, null, null);
		ui.subType = subType;
		ui.listener = listener;
		ui.parent = parent;
		GContainer f = ui.frameContainer;
		// A positive width is capped at the screen width; 0 or less keeps the layout's frame
		// width.
		int w = width > 0 ? Math.min(width, GameCanvas.SCREEN_WIDTH) : f.getW();
		int n = menu == null ? 0 : menu.length;
		// 20 pixels per entry plus 4-pixel margins: 5 entries give 108. A positive maxHeight caps
		// it, and the screen height always does.
		int h = n * 20 + 8;
		if (maxHeight > 0 && h > maxHeight) {
			h = maxHeight;
		}
		h = Math.min(h, GameCanvas.SCREEN_HEIGHT);
		// Centred on screen, e.g. width 120 on a 240-wide screen starts at x 60.
		f.setBounds((GameCanvas.SCREEN_WIDTH - w) / 2, (GameCanvas.SCREEN_HEIGHT - h) / 2, w, h);
		GWindow win = ui.getGWindowByEventType(EVENT_MENU);
		if (win != null) {
			// The menu window fills the frame inside a 4-pixel margin, which matches the 8 pixels
			// added to the height.
			win.setBounds(4, 4, w - 8, h - 8);
		}
		ui.setMenu(menu, data);
		ui.show();
		return ui;
	}

	// ==== screens ====

	// A screen is layout /ui/<type>.xml; where no caller names the ids: label T*100 the title,
	// window T*100+1 the list (rows cloned from lib widget 1), label T*100+2 the text.

	/** Opens layout `type` as a screen with its sub type, a fresh UIObject and a listener. */
	static UIHandler openScreen(int type, int subType, UIListener l) {
		// Null when the layout is missing; every screen method passes that null on.
		UIHandler ui = createUIFromXML(type);
		if (ui == null) {
			return null;
		}
		// The requested type overrides the layout's own type attribute.
		ui.type = type;
		ui.subType = (short) subType;
		// Called for its effect of giving the UI its UIObject; the result is not used here.
		UIObject.getUIObj(ui);
		// A null listener falls back to the shared UIAction.
		ui.listener = l != null ? l : UIAction.getUIActionInstance();
		// Shown before the caller fills it, so the screen is already on the stack when fill
		// methods look it up by type.
		ui.show();
		return ui;
	}

	/** Opens a list screen: title, rows of `list` (kept in UIObject.tempObjList) and a text. */
	static UIHandler openListScreen(int type, int subType, String title, Vector list, String text, Object data) {
		UIHandler ui = openScreen(type, subType, null);
		if (ui != null) {
			// The list is stored as the same Vector object, not a copy, so later changes to it
			// show in listOf.
			UIObject.getUIObj(ui).object = data;
			UIObject.getUIObj(ui).tempObjList = list;
			// Ids follow the T*100 scheme, e.g. type 44 uses title 4400, list window 4401 and text
			// 4402.
			setLabelText(ui, type * 100, title);
			setLabelText(ui, type * 100 + 2, text);
			fillList(ui, type * 100 + 1, list);
		}
		return ui;
	}

	static void setLabelText(UIHandler ui, int event, String text) {
		// Works on labels and text areas alike; null text shows as empty but, unlike setLabel,
		// never hides the widget. A null ui or a missing widget is ignored.
		GWidget w = ui == null ? null : ui.getGWidgetByEventType(event);
		if (w instanceof GLabel) {
			((GLabel) w).setText(text == null ? "" : text);
		} else if (w instanceof GTextArea) {
			((GTextArea) w).setText(text == null ? "" : text);
		}
	}

	/** Refills list window `event`: one clone of lib widget 1 a data object, its text shown. */
	static GWindow fillList(UIHandler ui, int event, Vector list) {
		GWindow win = ui == null ? null : ui.getGWindowByEventType(event);
		GWidget lib = ui == null ? null : ui.getLibGWidget(1);
		// Without the window or template 1 nothing is filled; the window, possibly null, is still
		// returned.
		if (win == null || lib == null) {
			return win;
		}
		win.clear();
		for (int i = 0; list != null && i < list.size(); i++) {
			Object o = list.elementAt(i);
			// Each row is a clone, so the template itself never enters the tree.
			GWidget row = lib.getClone();
			row.setObj(o);
			if (row instanceof GLabel) {
				((GLabel) row).setText(rowText(ui, o));
			} else if (row instanceof GContainer) {
				// A container row hands the data object to every child, so a pressed inner button
				// carries it as well.
				GContainer c = (GContainer) row;
				for (int k = 0; k < c.getChildNum(); k++) {
					c.getJavaChild(k).setObj(o);
				}
				// The row's name label is its child with event+1, e.g. 6802 inside the rows of
				// list 6801.
				GWidget name = c.getJavaChildByEvent(event + 1);
				if (name instanceof GLabel) {
					((GLabel) name).setText(rowText(ui, o));
				}
			}
			win.add(row);
		}
		// The first row is focused after every refill, so a refresh resets the list selection.
		win.setFirstFocus();
		return win;
	}

	/** The line list screen ui shows for a data object: a row of the list of countries shows the level of its filter's building. */
	static String rowText(UIHandler ui, Object o) {
		UIObject u = UIObject.getUIObj(ui);
		// Only a country list page uses this line; other countries fall through to the generic
		// rowText.
		if (o instanceof com.hz.core.Country && u.pageType == UIObject.PAGE_COUNTRY_LIST) {
			// The building the list is filtered by comes from the UIObject's country.
			int building = u.getCountry().searchBuildingID;
			return ((com.hz.core.Country) o).name + "  " + com.hz.core.Define.getBuildingText(building) + " " + ((com.hz.core.Country) o).getStatusLevel(building);
		}
		return rowText(o);
	}

	/** The line a list shows for a data object. */
	static String rowText(Object o) {
		// The type checks run in order and the first match decides, so a ListPlayer on sale shows
		// its sale info even when it also has killInfo.
		if (o instanceof com.hz.core.ShopItem) {
			com.hz.core.ShopItem s = (com.hz.core.ShopItem) o;
			// The three point prices are summed; a positive sum is shown instead of money, e.g.
			// integral 30 alone shows "30 điểm".
			int points = s.integral + s.arenaPoint + s.skyarenaPoint;
			String money = s.getMoneyString().length() == 0 && com.hz.core.Define.isFurnaceShop(com.hz.main.GameWorld.shopID)
					? "Bạc" + s.price : s.getMoneyString(); // a furnace's goods: the item's own price in silver
			// The quantity shows as " xN" only above 1.
			return s.name + (s.quantity > 1 ? " x" + s.quantity : "") + "  " + (points > 0 ? points + " điểm" : money);
		}
		if (o instanceof com.hz.core.Item) {
			com.hz.core.Item it = (com.hz.core.Item) o;
			return it.quantity > 1 ? it.name + " x" + it.quantity : it.name;
		}
		if (o instanceof com.hz.core.Mail) {
			return ((com.hz.core.Mail) o).title + " " + ((com.hz.core.Mail) o).getStatusDesc();
		}
		if (o instanceof com.hz.core.PayInfo) {
			com.hz.core.PayInfo p = (com.hz.core.PayInfo) o;
			return p.getTitle() + (p.getInfo() == null || p.getInfo().equals(p.getTitle()) ? "" : ": " + p.getInfo());
		}
		if (o instanceof com.hz.core.Mission) {
			return ((com.hz.core.Mission) o).name;
		}
		if (o instanceof com.hz.actor.ListPlayer && ((com.hz.actor.ListPlayer) o).sellPrice > 0) { // a character on sale
			return ((com.hz.actor.ListPlayer) o).getSellInfo();
		}
		if (o instanceof com.hz.actor.ListPlayer && ((com.hz.actor.ListPlayer) o).killInfo != null) { // a war ranking row
			return ((com.hz.actor.ListPlayer) o).getName() + "  " + ((com.hz.actor.ListPlayer) o).killInfo;
		}
		if (o instanceof com.hz.actor.Model) { // a country member shows its rank
			com.hz.actor.Model m = (com.hz.actor.Model) o;
			return m.getCountryRank() > 0 ? m.getName() + " (" + com.hz.core.Define.getRankString(m.getCountryRank()) + ")" : m.getName();
		}
		if (o instanceof com.hz.core.Country) { // an alliance's owner and applicants say so
			com.hz.core.Country c = (com.hz.core.Country) o;
			// countryName1 marks a war pair and wins over the other country texts.
			if (c.countryName1 != null) { // a war between two countries
				return c.countryName1 + " - " + c.countryName2 + "  " + c.countryFightTime;
			}
			// Then warInfo, then the alliance line for an applicant or owner, else the plain name.
			return c.warInfo != null ? c.name + "  " + c.warInfo : c.isApplyUnion() || c.isUnionOwner() ? c.getUnionInfo3() : c.name;
		}
		if (o instanceof com.hz.core.ActivityData) {
			return ((com.hz.core.ActivityData) o).title;
		}
		if (o instanceof com.hz.core.Vitality) {
			com.hz.core.Vitality v = (com.hz.core.Vitality) o;
			if (v.content == null) { // a reward box
				return "Rương " + v.rewardid + ": " + com.hz.core.Vitality.getStatusText(v.status);
			}
			return v.content + " (" + v.progress + ")";
		}
		if (o instanceof com.hz.core.NewArena) {
			return ((com.hz.core.NewArena) o).name;
		}
		if (o instanceof com.hz.core.ChargeActivity) {
			com.hz.core.ChargeActivity c = (com.hz.core.ChargeActivity) o;
			return c.demand + "  " + c.getStatusText();
		}
		if (o instanceof com.hz.core.ActorLoginReward) {
			return ((com.hz.core.ActorLoginReward) o).getInfo();
		}
		if (o instanceof com.hz.core.ObjectData) { // a country mission marked for publishing shows its mark
			com.hz.core.ObjectData d = (com.hz.core.ObjectData) o;
			return d.isStatus(1) ? "[x] " + d.string0 : d.string0;
		}
		if (o instanceof com.hz.core.WarBuild) {
			return ((com.hz.core.WarBuild) o).getBuildName();
		}
		if (o instanceof com.hz.core.InfoData) {
			return ((com.hz.core.InfoData) o).title;
		}
		if (o instanceof com.hz.core.Raiders && ((com.hz.core.Raiders) o).pet != null) {
			com.hz.actor.MyPet pet = ((com.hz.core.Raiders) o).pet;
			return pet.getName() + " - " + com.hz.core.Define.getJobString(pet.getJob());
		}
		if (o instanceof com.hz.core.Milestone) {
			com.hz.core.Milestone m = (com.hz.core.Milestone) o;
			return m.isDone ? m.name + " (xong)" : m.name;
		}
		if (o instanceof com.hz.core.Skill) {
			return ((com.hz.core.Skill) o).name;
		}
		// Any other object shows its toString; null gives an empty line.
		return o == null ? "" : o.toString();
	}

	/** The data list a screen shows: UIObject.tempObjList, else its page list. */
	static Vector listOf(UIHandler ui) {
		UIObject o = ui != null ? ui.getUIObject() : null;
		// tempObjList wins when set; null when the UI carries no UIObject.
		return o == null ? null : o.tempObjList != null ? o.tempObjList : o.getPageObjList();
	}

	// ---- world: player sheet, HUD, equipment and bag ----

	public static UIHandler createWorldPlayerInfoUI(com.hz.actor.Player player, int tabType) {
		if (player == null) {
			return null;
		}
		// Any open sheet of type 3 is closed first, so only one exists at a time.
		deleteUI(getUIByType(3));
		// Each sheet gets its own PlayerInfoUIAction bound to the player.
		UIHandler ui = openScreen(3, 0, new PlayerInfoUIAction(player));
		PlayerInfoUIAction.updateDataToPlayerInfoUI(ui, player, tabType, true);
		com.hz.main.WorldPanel.guideOnOpen(ui, com.hz.main.GameWorld.IS_GUIDE_ADD_POINT_TIPS, com.hz.main.GameWorld.GUIDE_ADD_POINT_TIPS);
		return ui;
	}

	public static void updateWorldPlayerInfoUI() {
		// The HUD first, then an open type-3 sheet whose frame holds a Player.
		updateWorldPlayerInfoUI(com.hz.main.WorldPanel.gameworldPanelUI, (byte) 0, true);
		UIHandler ui = getUIByType(3);
		if (ui != null && ui.getFrameContainer().getObj() instanceof com.hz.actor.Player) {
			PlayerInfoUIAction.updatePlayerBaseUI(ui, (com.hz.actor.Player) ui.getFrameContainer().getObj(), false, false, false);
		}
	}

	/** The HUD: name 52, level 50, HP 8/9, MP 10/11, EXP 12/13 of the local player. */
	public static void updateWorldPlayerInfoUI(UIHandler ui, byte type, boolean isInit) {
		// Always shows the local player, whichever ui is passed; type and isInit are not used.
		com.hz.actor.Player p = com.hz.main.GameWorld.myPlayer;
		if (ui == null || p == null) {
			return;
		}
		setLabelText(ui, 52, p.getName());
		setLabelText(ui, 50, "" + p.getLevel());
		// setBar takes max then value: bar 8 gets p.get(29) as max and p.get(2) as value, and
		// label 9 reads value/max.
		setBar(ui, 8, 9, p.get(29), p.get(2));
		setBar(ui, 10, 11, p.get(30), p.get(3));
		setBar(ui, 12, 13, p.get(1), p.get(0));
	}

	static void setBar(UIHandler ui, int barEvent, int textEvent, int max, int value) {
		GWidget bar = ui.getGWidgetByEventType(barEvent);
		if (bar instanceof GGameBar) {
			((GGameBar) bar).setValue(max, value);
		}
		// E.g. value 45 and max 120 give "45/120".
		setLabelText(ui, textEvent, value + "/" + max);
	}

	public static void updateWorldIconPoint() {
		updateWorldIconPoint(com.hz.main.WorldPanel.gameworldPanelUI);
	}

	/** Shows the world icons of the activities that are open now. */
	public static void updateWorldIconPoint(UIHandler ui) {
		if (ui == null) {
			return;
		}
		// Each icon is shown or hidden from its GameWorld check; icons missing from the layout are
		// skipped.
		showWidget(ui, WORLD_ICON_GUIDE, com.hz.main.GameWorld.isShowSrpiteGuide());
		showWidget(ui, WORLD_ICON_ONLINE_REWARD, com.hz.main.GameWorld.isShowOnLineReward());
		showWidget(ui, WORLD_ICON_LOTTERY, com.hz.main.GameWorld.isShowLoginLotteryDraw());
		showWidget(ui, WORLD_ICON_CHARGE, com.hz.main.GameWorld.isShowisChargeActivity());
		showWidget(ui, WORLD_ICON_SHOP, com.hz.main.GameWorld.isShowWorldShop());
		showWidget(ui, WORLD_ICON_FORMATION, com.hz.main.GameWorld.isShowFormation());
		showWidget(ui, WORLD_ICON_EVENT, com.hz.main.GameWorld.isShowPlayerEvent());
	}

	/** Event types of the world panel's activity icons. */
	public static final int WORLD_ICON_GUIDE = 11301, WORLD_ICON_ONLINE_REWARD = 11302, WORLD_ICON_LOTTERY = 11303,
			WORLD_ICON_CHARGE = 11304, WORLD_ICON_SHOP = 11305, WORLD_ICON_FORMATION = 11306, WORLD_ICON_EVENT = 11307;

	static void showWidget(UIHandler ui, int event, boolean show) {
		// A missing widget is ignored.
		GWidget w = ui.getGWidgetByEventType(event);
		if (w != null) {
			w.setShow(show);
		}
	}

	/** Equipment and bag (type 2): equipment window 30, bag pages 32, bag window 34, item name 35, money 36. */
	public static UIHandler createWorldEquipUI(com.hz.actor.Player player, int tabType) {
		if (player == null) {
			return null;
		}
		// Reopening replaces any bag screen.
		deleteUI(getUIByType(2));
		// tabType becomes the sub type.
		UIHandler ui = openScreen(2, tabType, null);
		if (ui != null) {
			// The player sits on the frame as well as on the UIObject.
			ui.getFrameContainer().setObj(player);
			UIObject.getUIObj(ui).setPlayer(player);
			updateDataToPlayerEquipUI(ui, player, true);
		}
		com.hz.main.WorldPanel.guideOnOpen(ui, com.hz.main.GameWorld.IS_GUIDE_BAG_EQUIP_SELECT, com.hz.main.GameWorld.GUIDE_BAG_EQUIP_SELECT);
		return ui;
	}

	public static void updateDataToPlayerEquipUI(UIHandler ui, com.hz.actor.Player player, boolean isInit) {
		if (ui == null || player == null) {
			return;
		}
		// Worn slots, money, then the bag; the bag step sets the focus and the name line last.
		updateBagEquipItemToGIcon(ui, player.bag);
		updateDataToPlayerMoney(ui, player, isInit);
		updateDataToMyPlayerBag(ui, player);
	}

	/** Puts each equipment slot's item (slot = the slot widget's event type) on window 30. */
	public static void updateBagEquipItemToGIcon(UIHandler ui, com.hz.core.PlayerBag bag) {
		GWindow win = ui == null ? null : ui.getGWindowByEventType(30);
		if (win == null || bag == null) {
			return;
		}
		for (int i = 0; i < win.getChildNum(); i++) {
			GWidget w = win.getJavaChild(i);
			// Only children whose event type is below PlayerBag.BAG_START are equipment slots; the
			// slot is that event type, and other children keep their content.
			if (w != null && w.getEventType() >= 0 && w.getEventType() < com.hz.core.PlayerBag.BAG_START) {
				// An empty slot gives null, which clears the label or unfocuses the icon.
				com.hz.core.Item item = bag.getItem(w.getEventType());
				w.setObj(item);
				if (w instanceof GLabel) {
					((GLabel) w).setText(item != null ? item.name : "");
				} else if (w instanceof GIcon) {
					((GIcon) w).setFocus(item != null);
				}
			}
		}
	}

	/** A player's raiders sheet (type 127): his equipment (a pet slot shows his pet), attributes, skills, society. */
	public static UIHandler createRaidersPlayerInfoUI(com.hz.actor.Player player) {
		UIHandler ui = player == null ? null : openScreen(127, 0, new PlayerInfoUIAction(player));
		if (ui != null) {
			PlayerInfoUIAction.updateDataToRadiersPlayerInfoUI(ui, player, -1, true);
		}
		return ui;
	}

	/** Raiders sheet: redraws its equipment from the shown player. */
	public static void updateDataToSeePlayerEquipItemUI(UIHandler ui) {
		// Does nothing unless the frame holds a Player.
		Object p = ui == null ? null : ui.getFrameContainer().getObj();
		if (p instanceof com.hz.actor.Player) {
			updateBagEquipItemToGIcon(ui, ((com.hz.actor.Player) p).bag);
		}
	}

	/** Bag window 34: the 30 slots of the page focused in window 32 (page n holds slots 30+30n..). */
	public static void updateDataToMyPlayerBag(UIHandler ui, com.hz.actor.Player player) {
		GWindow win = ui == null ? null : ui.getGWindowByEventType(34);
		GWidget lib = ui == null ? null : ui.getLibGWidget(1);
		if (win == null || lib == null || player == null || player.bag == null) {
			return;
		}
		GWindow pages = ui.getGWindowByEventType(32);
		// Page n, the focus index of window 32, starts at slot 30+30n: page 0 shows slots 30..59,
		// page 2 shows 90..119; without a pages window it is page 0.
		int first = 30 + 30 * (pages != null && pages.focusIndex > 0 ? pages.focusIndex : 0);
		win.clear();
		// Stops at the bag's last slot, so the last page may hold fewer than 30 cells; empty slots
		// still get a cell.
		for (int slot = first; slot < first + 30 && slot <= player.bag.bagEnd; slot++) {
			com.hz.core.Item item = player.bag.getItem(slot);
			GWidget cell = lib.getClone();
			cell.setObj(item);
			if (cell instanceof GLabel) {
				((GLabel) cell).setText(item != null ? rowText(item) : "");
			} else if (cell instanceof GIcon) { // a cell: the item's placeholder and its count; the name on label 35
				((GIcon) cell).setFocus(item != null);
				((GIcon) cell).setNumber(item != null && item.quantity > 1 ? item.quantity : 0);
			}
			win.add(cell);
		}
		if (ui.focusWindow == null || ui.focusWindow.getEventType() != 30) { // unless a worn slot has the keys
			// Otherwise the old window drops its focus box and the bag window takes the keys with
			// its first cell focused.
			ui.leaveBagWindow(ui.focusWindow, win);
			win.setFirstFocus();
			ui.focusWindow = win;
		}
		// focusWindow is not null here: it is either the worn slots window or was just set to the
		// bag window.
		updateItemNameToBagUI(ui, ui.focusWindow.focusWidget);
	}

	/** Label 35 names the focused bag item. */
	public static void updateItemNameToBagUI(UIHandler ui, GWidget gw) {
		Object o = gw != null ? gw.getObj() : null;
		// Anything but an Item, or no widget, clears the line.
		setLabelText(ui, 35, o instanceof com.hz.core.Item ? ((com.hz.core.Item) o).getNameInfo(false) : "");
	}

	/** Label 36: the three currencies. */
	public static void updateDataToPlayerMoney(UIHandler ui, com.hz.actor.Player player, boolean isInit) {
		if (player != null) {
			// isInit is not used; with a null player the line stays as it is.
			setLabelText(ui, 36, "KNB " + player.money1 + "  Lá " + player.money2 + "  Bạc " + player.money3);
		}
	}

	/** Item pop-up (type 4): text 401, menu window 4 (11096 equip or take off, the item's own actions, 998 close). */
	public static UIHandler createEquipPopUI(UIHandler parent, com.hz.actor.Player player, com.hz.core.Item item) {
		// Only one pop-up of type 4, sub type 0 stays open.
		closeUIByType(4, 0);
		UIHandler ui = openScreen(4, 0, null);
		if (ui != null) {
			ui.parent = parent;
			updateDataToEquipPopUI(ui, player, item, true);
		}
		com.hz.main.WorldPanel.guideOnOpen(ui, com.hz.main.GameWorld.IS_GUIDE_BAG_DO_EQUIP, com.hz.main.GameWorld.GUIDE_BAG_DO_EQUIP);
		return ui;
	}

	public static void updateDataToEquipPopUI(UIHandler ui, com.hz.actor.Player player, com.hz.core.Item item, boolean isInit) {
		if (ui == null || item == null) {
			return;
		}
		// The item is stored on the UIObject and on the frame, for the menu's handlers.
		UIObject.getUIObj(ui).setItem(item);
		ui.getFrameContainer().setObj(item);
		setLabelText(ui, 400, item.getNameInfo(false));
		setLabelText(ui, 401, item.getDesc(player, -1, false));
		GWindow menu = ui.getGWindowByEventType(4);
		GWidget lib = ui.getLibGWidget(1);
		// The menu is built only on init, so later updates refresh the texts but keep the buttons
		// and their focus.
		if (menu != null && lib != null && isInit) {
			menu.clear();
			if (item.isCanEquip()) {
				// One event for both directions; the text says take off when the item is worn.
				addButton(menu, lib, item.isEquited() ? "Gỡ xuống" : com.hz.main.GameText.getText(0), 11096);
			}
			// Each item action whose check matches gets a button with its own event, in the order
			// of UIAction.ITEM_EVENTS.
			for (int i = 0; i < UIAction.ITEM_EVENTS.length; i++) {
				if (UIAction.isItemEventFor(item, UIAction.ITEM_EVENTS[i])) {
					addButton(menu, lib, UIAction.ITEM_MENU[i], UIAction.ITEM_EVENTS[i]);
				}
			}
			// A close button always ends the menu.
			addButton(menu, lib, com.hz.main.GameText.getText(4), UIAction.EVENT_BACK);
			menu.setFirstFocus();
		}
	}

	static GLabel addButton(GWindow win, GWidget lib, String text, int event) {
		// The cast expects the template to be a label; the button is appended at the end of the
		// window.
		GLabel b = (GLabel) lib.getClone();
		b.setText(text);
		b.setEventType(event);
		win.add(b);
		return b;
	}

	/** Attach window (area message, object the equipment): lists the gems that fit. */
	public static void updateAttachMessageUI(UIHandler ui, com.hz.actor.Player player, com.hz.core.Item gem, boolean isInit) {
		if (ui == null) {
			return;
		}
		// The equipment is the UI's obj; without an Item there, only the gem line is written.
		Object o = ui.getObj();
		StringBuffer sb = new StringBuffer();
		if (o instanceof com.hz.core.Item) {
			sb.append(((com.hz.core.Item) o).getNameInfo(false)).append('\n');
		}
		if (gem != null) {
			sb.append(gem.getNameInfo(false));
		}
		// the gems to choose: the window's data at first, after an inlay those of the bag that still fit
		Vector gems = new Vector(), names = new Vector();
		Vector from = isInit || !(o instanceof com.hz.core.Item) || player == null ? (Vector) ui.menuData
				: player.bag.getAttachGemItemList((com.hz.core.Item) o);
		// Entries that are not Items are skipped.
		for (int i = 0; from != null && i < from.size(); i++) {
			if (from.elementAt(i) instanceof com.hz.core.Item) {
				gems.addElement(from.elementAt(i));
				names.addElement(((com.hz.core.Item) from.elementAt(i)).getNameInfo(false));
			}
		}
		// The closing entry's data is null, so its label's obj is null and its event its index.
		gems.addElement(null);
		names.addElement(com.hz.main.GameText.getText(4)); // closes
		// gems is the data, so each label's obj is its gem and its event its index.
		ui.setMenu(com.hz.common.Tool.getStringArrayByVector(names), gems);
		updateAreaMessageTextAreaInfo(ui, sb.toString());
	}

	/**
	 * Identify result in area window (15, 17; the one open is filled anew): the text, menu 2 take
	 * the new powers (rs 1 and 3 ask it), 1 identify again, -1 close.
	 */
	public static void updateIdentifyMessageUI(UIHandler parentUI, com.hz.core.Item item, com.hz.actor.Player player, UIHandler updateUI, com.hz.core.Item updateItem,
			byte rs, String text) {
		Vector menu = new Vector(), events = new Vector();
		// The accept entry (2) is offered only when a new item exists and rs is not 2; the events
		// are then 2, 1, -1 in menu order.
		if (rs != 2 && updateItem != null) {
			com.hz.common.Tool.addChoiceMenu(menu, "Đồng ý", events, 2);
		}
		com.hz.common.Tool.addChoiceMenu(menu, "Giám định tiếp", events, 1);
		com.hz.common.Tool.addChoiceMenu(menu, com.hz.main.GameText.getText(4), events, -1);
		UIHandler ui = updateUI;
		// An open area window is refilled in place; otherwise a new one of sub type 17 opens with
		// the shared listener.
		if (ui != null && ui.getType() == TYPE_AREA_MSG) {
			updateAreaMessageWindowInfo(ui, text, com.hz.common.Tool.getStringArrayByVector(menu), events);
		} else {
			ui = createAreaMessageWin(text, com.hz.common.Tool.getStringArrayByVector(menu), events, UIAction.getUIActionInstance(), (byte) 17, parentUI);
		}
		if (ui != null) {
			// The item, the player and the new item are stored on the UIObject for the handler of
			// the choice.
			UIObject.getUIObj(ui).setItem(item);
			UIObject.getUIObj(ui).setPlayer(player);
			UIObject.getUIObj(ui).object = updateItem;
		}
	}

	/** Items of the player's bag for a pick (type 35, sub type the kind; 5: the items usable on the pet). */
	public static UIHandler createWorldItemListUI(com.hz.actor.Player player, byte subType, com.hz.core.Item item, com.hz.actor.MyPet pet, UIHandler parent) {
		// The list starts null; the bag scan below fills window 3501.
		UIHandler ui = openListScreen(35, subType, item != null ? item.getNameInfo(false) : "", null, "", pet);
		if (ui != null) {
			ui.parent = parent;
			UIObject.getUIObj(ui).setItem(item);
			updateDataToWorldItemListUI(ui, player);
		}
		return ui;
	}

	public static void updateDataToWorldItemListUI(UIHandler ui, com.hz.actor.Player player) {
		if (ui == null || player == null || player.bag == null) {
			return;
		}
		Vector v = new Vector();
		// From BAG_START to bagEnd inclusive, so worn slots are never listed.
		for (int slot = com.hz.core.PlayerBag.BAG_START; slot <= player.bag.bagEnd; slot++) {
			com.hz.core.Item it = player.bag.getItem(slot);
			// Sub type 5 keeps only items the pet can use; every other kind lists every non-empty
			// bag slot.
			if (it != null && (ui.getSubType() != 5 || it.isPetCanUseItem())) {
				v.addElement(it);
			}
		}
		UIObject.getUIObj(ui).tempObjList = v;
		fillList(ui, 3501, v);
	}


	// ---- shops, storage, skills, mercenaries ----

	/**
	 * Shop of GameWorld.shopID (type 68, sub type the kind): 1 honour, 2 arena, 3 sky-arena points
	 * exchange (the points in the text), else compose (0), pet (4), enchant (5), advanced (6).
	 */
	public static UIHandler createShopUI(byte kind) {
		// Kinds 1 to 3 use the points list; the others use the compose list.
		boolean points = kind >= 1 && kind <= 3;
		Vector list = points ? com.hz.main.GameWorld.doGetIntegralShopList() : com.hz.main.GameWorld.doEnterCombinShop();
		com.hz.actor.Player p = com.hz.main.GameWorld.myPlayer;
		// A failed request, or no player, returns null before any UI opens.
		if (list == null || p == null) {
			return null;
		}
		// E.g. kind 2 shows the arena points; the other shops get no text.
		String text = !points ? "" : "Điểm: " + (kind == 1 ? p.integral : kind == 2 ? p.arenaPoint : p.skyarenaPoint);
		// No list is passed here, so the page list set below is what fillList shows and what
		// listOf finds later.
		UIHandler ui = openListScreen(68, kind, "C\u1eeda h\u00e0ng", null, text, null);
		if (ui != null) {
			UIObject.getUIObj(ui).setPageObjList(list);
			fillList(ui, 6801, list);
			ui.getFrameContainer().setObj(com.hz.main.GameWorld.myPlayer);
			updateDataToPlayerMoney(ui, com.hz.main.GameWorld.myPlayer, true);
		}
		return ui;
	}

	/** Goods list (type 41): sub type 0 an NPC shop, 1 a player stall, 3 an enchant stall of `model`. */
	public static UIHandler createShopItemUI(Vector list, com.hz.actor.Model model, int type) {
		if (list == null) {
			return null;
		}
		// The model's name is the title when a model is given.
		UIHandler ui = openListScreen(41, type, model != null ? model.getName() : "C\u1eeda h\u00e0ng", list, "", null);
		if (ui != null) {
			// The same list serves as page list and temp list.
			UIObject.getUIObj(ui).setPageObjList(list);
			UIObject.getUIObj(ui).setModel(model);
			updateDataToPlayerMoney(ui, com.hz.main.GameWorld.myPlayer, true);
		}
		return ui;
	}

	/** Refills a goods list from its UIObject and the money line. */
	public static void updateDataToShopItemUI(UIHandler ui) {
		if (ui == null) {
			return;
		}
		// Refills window T*100+1 from tempObjList, else the page list.
		fillList(ui, ui.getType() * 100 + 1, listOf(ui));
		updateDataToPlayerMoney(ui, com.hz.main.GameWorld.myPlayer, false);
	}

	/** Auto-sell offer (type 42, sub type 0): the matched bag items and the total. */
	public static UIHandler createAutoSellUI(com.hz.core.AutoSellItem autoSell) {
		// The AutoSellItem itself is the screen's data object.
		return openListScreen(42, 0, "Bán nhanh", autoSell.vItemLists,
				"Tổng: " + autoSell.allpices + " Đồng", autoSell);
	}

	/** Purchase orders (type 43): the local player's orders in GameWorld.shopList. */
	public static void updateDataToGoodsPurchase(UIHandler ui, boolean isInit) {
		if (ui != null) {
			// isInit is not used; the screen shares GameWorld.shopList, not a copy.
			UIObject.getUIObj(ui).tempObjList = com.hz.main.GameWorld.shopList;
			fillList(ui, ui.getType() * 100 + 1, com.hz.main.GameWorld.shopList);
		}
	}

	/** Storage (type 64, sub type 0..2 the personal, 4 the VIP one): the stored items. */
	public static UIHandler createStorageUI(byte kind, com.hz.actor.Player player) {
		// The request runs first; a failure opens nothing.
		boolean ok = kind == 4 ? com.hz.main.GameWorld.doVIPStorageListAction(player) : com.hz.main.GameWorld.doStorageListAction(player);
		if (!ok || player.bag == null) {
			return null;
		}
		Vector v = new Vector();
		int first = kind == 4 ? com.hz.core.PlayerBag.VIP_STORE_START : com.hz.core.PlayerBag.STORE_START;
		// Slots first to first+STORE_NUM-1; empty slots are skipped, so a row's index is not its
		// slot.
		for (int slot = first; slot < first + com.hz.core.PlayerBag.STORE_NUM; slot++) {
			if (player.bag.getItem(slot) != null) {
				v.addElement(player.bag.getItem(slot));
			}
		}
		UIHandler ui = openListScreen(64, kind, "Kho", v, "", player);
		if (ui != null) {
			UIObject.getUIObj(ui).setPlayer(player);
			ui.getFrameContainer().setObj(player);
		}
		return ui;
	}

	/** Skill shop (type 65): the skills and their top level (Hashtable id -> max level). */
	public static UIHandler createSkillShopUI(short shopID, Vector skills, Hashtable maxLevels) {
		UIHandler ui = openListScreen(65, com.hz.core.Define.getTypeBySkillShopID(shopID), "Tiệm kĩ năng", skills, "", maxLevels);
		GWindow win = ui != null ? ui.getGWindowByEventType(6501) : null;
		// After the list is filled, each label row's text becomes the name with its top level,
		// e.g. "name (5)"; a skill missing from maxLevels keeps its plain name.
		for (int i = 0; win != null && i < win.getChildNum(); i++) {
			GWidget row = win.getJavaChild(i);
			com.hz.core.Skill s = (com.hz.core.Skill) row.getObj();
			Object max = maxLevels != null ? maxLevels.get(new Integer(s.id)) : null;
			if (row instanceof GLabel && max != null) {
				((GLabel) row).setText(s.name + " (" + max + ")");
			}
		}
		return ui;
	}

	/** Mercenaries (type 61; sub type 0 hire at a soldier shop): the player's mercenaries. */
	public static UIHandler createMercenaryListUI(com.hz.actor.Player player, byte subType) {
		Vector v = new Vector();
		// A copy of merHired, so the screen's list does not follow later changes to the player's.
		for (int i = 0; i < player.merHired.size(); i++) {
			v.addElement(player.merHired.elementAt(i));
		}
		return openListScreen(61, subType, "Lính đánh thuê", v, "", player);
	}

	/** Characters on sale at the matchmaker (type 66): a row buys it, "Tìm" (6604) searches. */
	public static UIHandler createActorBuyListUI() {
		Vector list = com.hz.actor.ListPlayer.doActorSellList((byte) 0, "");
		// Null when the sale list could not be fetched.
		return list == null ? null : openListScreen(66, 0, "Mua nhân vật", list, "Chọn nhân vật để mua", null);
	}

	/** Escorts that can be robbed (type 67). */
	public static UIHandler createEscortRobListUI() {
		return openListScreen(67, 0, "Cướp tiêu", new Vector(), "", null);
	}

	// ---- missions and the helper window ----

	/** The player's missions in list window 1 (type 37, sub type 0 view, 1 pick one for the chat); tab kept in intValue1. */
	public static UIHandler createPlayerMissionListUI(byte subType, int tab) {
		com.hz.actor.Player p = com.hz.main.GameWorld.myPlayer;
		Vector v = new Vector();
		for (int i = 0; p != null && p.missionList != null && i < p.missionList.length; i++) {
			// Null slots of missionList are skipped.
			if (p.missionList[i] != null) {
				v.addElement(p.missionList[i]);
			}
		}
		UIHandler ui = openListScreen(37, subType, "Bảng nhiệm vụ", null, "", null);
		if (ui != null) {
			UIObject.getUIObj(ui).intValue1 = tab;
			UIObject.getUIObj(ui).tempObjList = v;
			// The missions go into window 1, not 3701.
			fillList(ui, 1, v);
		}
		com.hz.main.WorldPanel.guideOnOpen(ui, com.hz.main.GameWorld.IS_GUIDE_MISSION_LIST_DOING, com.hz.main.GameWorld.GUIDE_MISSION_DETAIL);
		return ui;
	}

	/** Helper window (type 46): title, text and menu window 6 (entries `menu`, events `events`). */
	public static UIHandler createMissionUI(String title, String text, Vector menu, Vector events, UIHandler parent, byte subType,
			UIObject uiObj) {
		UIHandler ui = openScreen(46, subType, null);
		if (ui != null) {
			ui.parent = parent;
			// A given UIObject is linked both ways and replaces the one openScreen attached.
			if (uiObj != null) {
				uiObj.ui = ui;
				ui.obj = uiObj;
			}
			updateDataToMissionUI(ui, title, text, menu, events);
		}
		return ui;
	}

	public static void updateDataToMissionUI(UIHandler ui, String title, String text, Vector menu, Vector events) {
		if (ui == null) {
			return;
		}
		setLabelText(ui, 4600, title);
		setLabelText(ui, 4602, text);
		GWindow win = ui.getGWindowByEventType(6);
		GWidget lib = ui.getLibGWidget(1);
		if (win != null && lib != null) {
			win.clear();
			for (int i = 0; menu != null && i < menu.size(); i++) {
				// An event that is missing or not an Integer makes the button's event its index.
				Object ev = events != null && i < events.size() ? events.elementAt(i) : null;
				Object m = menu.elementAt(i);
				// an entry is its text, or an array holding it first (and a count, such as the CS mails)
				Object[] arr = m instanceof Object[] ? (Object[]) m : new Object[] { m };
				// E.g. {"Thư", 3} shows "Thư (3)"; a plain string, or a null count, shows the text
				// alone.
				String label = arr.length > 1 && arr[1] != null ? arr[0] + " (" + arr[1] + ")" : String.valueOf(arr[0]);
				addButton(win, lib, label, ev instanceof Integer ? ((Integer) ev).intValue() : i)
						.setObj(ev);
			}
			win.setFirstFocus();
		}
	}

	/** Activity and strategy list (type 81): rows of window 8102. */
	public static void updateDataToActivityListUI(UIHandler ui, Vector list) {
		if (ui != null) {
			UIObject.getUIObj(ui).tempObjList = list;
			fillList(ui, 8102, list);
		}
	}

	/** A milestone chapter in the mission list (type 37): its parts, done ones marked. */
	public static void updateDataToMilestoneUI(UIHandler ui, byte chapterId, Vector parts) {
		if (ui != null) {
			// The chapter is kept in intValue1.
			UIObject.getUIObj(ui).intValue1 = chapterId;
			UIObject.getUIObj(ui).tempObjList = parts;
			fillList(ui, 1, parts);
		}
	}

	// ---- mail ----

	/** Mail list (type 44, sub type `subType`) of tab `tab`: the first page. */
	public static UIHandler createMailListUI(byte subType, int tab, String title, UIHandler parent) {
		// Asks for page 0 of the tab; r[0] holds the mails and r[1] the total.
		Object[] r = com.hz.core.Mail.doMailListMsg(tab, 0, 1);
		if (r == null) {
			return null;
		}
		UIHandler ui = openListScreen(44, subType, title, (Vector) r[0], "", null);
		if (ui != null) {
			ui.parent = parent;
			UIObject.getUIObj(ui).intValue1 = tab;
			updateMailListUI(ui, ((Integer) r[1]).intValue());
		}
		return ui;
	}

	/** The mail list's text 4402: the page and the new mails of each tab (Mail.newMailNoticeAction). */
	public static void updateMailListUI(UIHandler ui, int total) {
		UIObject u = UIObject.getUIObj(ui);
		int rows = u.tempObjList != null ? u.tempObjList.size() : 0;
		// On the first page a nonempty row count is taken as the page size, which later page
		// counts use.
		if (u.pageIndex == 0 && rows > 0) {
			u.pageDisplayNum = rows; // the server's page size, when there are more pages
		}
		u.setTotalNum(total);
		com.hz.core.Mail notice = new com.hz.core.Mail();
		// A fresh Mail is used only to read the new-mail counts of each tab.
		notice.newMailNoticeAction();
		String[] tabs = { "Người chơi", "Nhiệm vụ", "Tiền", "CSKH", "Trả về" };
		// E.g. page index 1 of 3 pages reads "Trang 2/3"; a zero page count still shows "/1".
		StringBuffer sb = new StringBuffer("Trang " + (u.pageIndex + 1) + "/" + Math.max(1, u.getPageCount()) + "  Thư mới:");
		for (int i = 0; i < tabs.length; i++) {
			// Tabs without new mail are left out; the tab order follows the indexes of newMailNum.
			if (notice.newMailNum[i] > 0) {
				sb.append(' ').append(tabs[i]).append(" (").append(notice.newMailNum[i]).append(')');
			}
		}
		setLabelText(ui, 4402, sb.toString());
	}

	/** A read mail (type 45): title, sender and content, attached items, date 4504, its menu in window 4505. */
	public static UIHandler createMailReceUI(com.hz.core.Mail mail) {
		return createMailUI(mail, 0);
	}

	/** A customer-service mail: as a read mail, sub type 1. */
	public static UIHandler createServiceMailReceUI(com.hz.core.Mail mail) {
		return createMailUI(mail, 1);
	}

	static UIHandler createMailUI(com.hz.core.Mail mail, int subType) {
		String content = mail.getContent();
		// A customer-service mail (sub type 1) appends what was sent, on a new line.
		if (subType == 1 && !com.hz.common.Tool.isNullText(mail.sendcontent)) {
			content = (content != null ? content + "\n" : "") + mail.sendcontent;
		}
		StringBuffer money = new StringBuffer();
		// The gift line is added only when isHasReqMoney reports no fee and some KNB or Bạc is
		// given.
		if (!mail.isHasReqMoney(money) && (mail.money1 > 0 || mail.money3 > 0)) { // gifts without a fee
			// E.g. money1 10 and money3 0 give "Tặng: KNB +10 ".
			money.append("Tặng: ").append(mail.money1 > 0 ? "KNB +" + mail.money1 + " " : "").append(mail.money3 > 0 ? "Bạc +" + mail.money3 : "").append('\n');
		}
		Vector items = UIAction.attachList(mail);
		for (int i = 0; mail.selectItem != null && i < mail.selectItem.length; i++) {
			if (mail.selectItem[i] != null) {
				// The rewards to choose from follow the attached items in the same list.
				items.addElement(mail.selectItem[i]); // the rewards to choose one of
			}
		}
		// The text is the money lines, the mail's title description and then the content.
		UIHandler ui = openListScreen(45, subType, mail.title, items, money + mail.getTitleDesc() + (content != null ? "\n" + content : ""), mail);
		if (ui != null) {
			setLabelText(ui, 4504, mail.datetime);
			Vector menu = new Vector(), events = new Vector();
			com.hz.core.Mail.getMailOperateMenu(mail, menu, events);
			// Player mails get a report button, event 11298, after the mail's own operations.
			if (mail.isTypeBit(com.hz.core.Mail.MAIL_TYPE_PLAYER)) {
				menu.addElement("Báo");
				events.addElement(new Integer(11298));
			}
			GWindow win = ui.getGWindowByEventType(4505);
			GWidget lib = ui.getLibGWidget(2);
			// Buttons come from template 2 and are appended to window 4505; the casts expect
			// Strings and Integers in the two Vectors.
			for (int i = 0; win != null && lib != null && i < menu.size(); i++) {
				addButton(win, lib, (String) menu.elementAt(i), ((Integer) events.elementAt(i)).intValue());
			}
		}
		return ui;
	}

	/** A new mail (type 47, sub type the send type 1 id, 2 name, 3 uid) to `toName`; send is 11085. */
	public static UIHandler createMailSendUI(String toName, byte sendType) {
		com.hz.core.Mail mail = new com.hz.core.Mail();
		mail.sendType = sendType == 0 ? 2 : sendType; // 0 (a player's menu): to the name given
		mail.setToName(toName);
		UIHandler ui = openListScreen(47, sendType, "Viết thư", null, "", mail);
		// Both setters accept a null ui, so a missing layout simply returns null.
		setLabelText(ui, 4709, toName);
		updateMailSendUI(ui, mail);
		return ui;
	}

	/** The new mail's lines 4711: the money given, and under it the fee asked. */
	public static void updateMailSendUI(UIHandler ui, com.hz.core.Mail mail) {
		// E.g. money1 5, money3 0 and no fee read "Tặng: KNB 5, Bạc 0" then "Phí: KNB 0, Bạc 0".
		setLabelText(ui, 4711, "Tặng: KNB " + mail.money1 + ", Bạc " + mail.money3 + "\nPhí: KNB " + mail.reqMoney1 + ", Bạc "
				+ mail.reqMoney3);
	}

	// ---- pets ----

	public static UIHandler createPetInfoUI(com.hz.actor.MyPet pet, UIHandler parent) {
		return createPetInfoUI(pet, parent, (byte) 0);
	}

	/** Pet sheet (type 52, its object the pet; sub type 4 composite, 5 raiders, 6 country storage). */
	public static UIHandler createPetInfoUI(com.hz.actor.MyPet pet, UIHandler parent, byte subType) {
		if (pet == null) {
			return null;
		}
		// The pet's own PlayerInfoUIAction is the listener.
		UIHandler ui = openScreen(52, subType, new PlayerInfoUIAction(pet));
		if (ui != null) {
			ui.parent = parent;
			// obj becomes the pet, so getUIObject on this screen gives null from here on.
			ui.obj = pet;
			PlayerInfoUIAction.updateDataToPetMerInfoUI(ui, pet, -1, true);
			PlayerInfoUIAction.updatePetOpeMenuNew(ui, pet);
		}
		return ui;
	}

	/** Pet evolution (type 86): what it becomes, the level, money and items it needs. */
	public static UIHandler createPetEvolveUI(com.hz.core.PetEvolve pe) {
		if (pe == null) {
			return null;
		}
		Vector items = new Vector();
		// The needed items are copied into a new Vector for the list.
		for (int i = 0; i < pe.needItems.length; i++) {
			items.addElement(pe.needItems[i]);
		}
		// The text is getText(177) with the needed level filled in, then the silver cost.
		return openListScreen(86, 0, pe.petName + " -> " + pe.evolveName, items,
				com.hz.common.Utilities.manageString(com.hz.main.GameText.getText(177), "" + pe.needLevel) + "  " + pe.needMoney3 + " Bạc", pe);
	}

	// ---- country ----

	/** Country status (type 79; sub type 0 view, 3 war command): tab window 7442, enter city 11143. */
	public static UIHandler createCountryStatusUI(com.hz.core.Country country, byte subType) {
		// Only for the player's own country, with an id above 0, is the command info fetched
		// before the screen opens.
		if (country.id > 0 && country.id == com.hz.main.GameWorld.myPlayer.getCountryId()) {
			// the command books' cool-down list, which a book use, a king command and a forced attack update
			com.hz.core.Country.getCountryInfo(country, com.hz.core.Country.INFO_COMMAND);
		}
		Vector list = country.memberList;
		if (subType == 3) { // the forced-attack targets (a row opens the war menu) and the text shown over them
			Object[] r = com.hz.core.Country.doCommandCreateWarDeclareList(country, 20, 0);
			// A failed request leaves the list null.
			list = r != null ? (Vector) r[0] : null;
		}
		UIHandler ui = openListScreen(79, subType, country.name, list, "", country);
		if (ui != null) {
			UIObject.getUIObj(ui).setCountry(country);
			updateCountryInfoUI(ui, country, true);
		}
		return ui;
	}

	/** Country information (type 80; sub type 0 own view, 1 war view): treasury and the buildings. */
	public static UIHandler createCountryInfo(com.hz.core.Country country, UIHandler parent, byte subType) {
		Vector names = new Vector();
		for (int i = 0; i < country.buildingList.size(); i++) {
			// a building is {id, level, ...} as int[] or byte[]
			Object o = country.buildingList.elementAt(i);
			// Other element types are skipped, so there may be fewer names than buildings.
			if (o instanceof int[]) {
				names.addElement(country.getBuildingName(((int[]) o)[0], ((int[]) o)[1]));
			} else if (o instanceof byte[]) {
				names.addElement(country.getBuildingName(((byte[]) o)[0], ((byte[]) o)[1]));
			}
		}
		UIHandler ui = openListScreen(80, subType, country.name, names, "", country);
		if (ui != null) {
			ui.parent = parent;
			UIObject.getUIObj(ui).setCountry(country);
			updateCountryInfoUI(ui, country, true);
		}
		return ui;
	}

	/** The country's name, treasury and resources in the screen's text label. */
	public static void updateCountryInfoUI(UIHandler ui, com.hz.core.Country c, boolean isInit) {
		if (ui == null || c == null) {
			return;
		}
		// The title is set even for a temporary country, which stops there.
		setLabelText(ui, ui.getType() * 100, c.name);
		if (c.isTemp()) {
			return; // a list of countries
		}
		// Type 79 gets the state lines; type 80 starts with none.
		String state = ui.getType() != 79 ? "" : "Cấp " + c.getScale() + (c.getStatus() == com.hz.core.Country.STATUS_NORMAL ? "" : " (chưa kích hoạt)")
				+ "  Vua: " + c.kingName + "\nThuế " + c.taxRate + "%  Phí vào " + c.entryTaxMoney1 + " KNB, " + c.entryTaxMoney3 + " Bạc"
				+ (c.unionName == null || c.unionName.length() == 0 ? "" : "  Liên minh: " + c.unionName) + "\nThông báo: " + c.affiche + "\n";
		// Sub type 1 of type 80 replaces the state lines with the camp lines.
		if (ui.getType() == 80 && ui.getSubType() == 1) { // the camp
			state = "Doanh trại cấp " + c.campLevel + "  Quân lực " + c.armyStrength + "/" + c.militaryStrength + "\nBinh sĩ " + c.soldierNum + "/"
					+ c.soldierMax + "  Viện quân " + c.helpNum + "/" + c.helpMax + "\n";
		}
		// Treasury and resources end the text for both types.
		setLabelText(ui, ui.getType() * 100 + 2, state + "KNB " + c.getMoney1() + "  Lá " + c.getMoney2() + "  Bạc " + c.getMoney3()
				+ "\nGỗ " + c.getWood() + "  Đá " + c.getStone() + "  Sắt " + c.getIron());
	}

	/** Country army (type 82) of the local player's country; soldiers load once. */
	public static UIHandler createCountryArmyUI() {
		// A new Country with only the id; its soldier list is loaded for this ui, and
		// updateCountryArmyUI fills the rows from c.soldierList.
		com.hz.core.Country c = new com.hz.core.Country(com.hz.main.GameWorld.myPlayer.getCountryId());
		UIHandler ui = openListScreen(82, 0, "Quân đội", null, "", c);
		if (ui != null) {
			UIObject.getUIObj(ui).setCountry(c);
			com.hz.core.Country.doLoadSoldierList(c, ui);
		}
		return ui;
	}

	public static void updateCountryArmyUI(UIHandler ui, com.hz.core.Country c, boolean isInit) {
		if (ui != null && c != null) {
			UIObject.getUIObj(ui).tempObjList = c.soldierList;
			// The list shares c.soldierList, not a copy.
			fillList(ui, ui.getType() * 100 + 1, c.soldierList);
		}
	}

	/** War union (type 83) of the local player's country. */
	public static UIHandler createWarUnionUI() {
		com.hz.core.Country c = new com.hz.core.Country(com.hz.main.GameWorld.myPlayer.getCountryId());
		com.hz.core.Country.getCountryInfo(c); // its name for the title line
		com.hz.core.Country.doGetMyUnion(c);
		// The union list and its first info line come from doGetMyUnion.
		UIHandler ui = openListScreen(83, 0, "Liên minh", c.myUnionList, c.getUnionInfo1(), c);
		if (ui != null) {
			UIObject.getUIObj(ui).setCountry(c);
		}
		return ui;
	}

	/** Country missions (type 84; sub type 2 from the NPC). */
	public static UIHandler createCountryMemberMission(com.hz.core.Country country, byte subType) {
		// A real country loads its mission info; a temporary one loads the takeable missions only
		// at the NPC (sub type 2), and otherwise keeps what it holds.
		if (!country.isTemp()) {
			com.hz.core.Country.getCountryMissionInfo(country);
		} else if (subType == 2) { // at the NPC: the missions one may take
			com.hz.core.Country.getCountryValidMission(country);
		}
		UIHandler ui = openListScreen(84, subType, "Nhiệm vụ quốc gia", country.missionCommonList, "", country);
		if (ui != null) {
			UIObject.getUIObj(ui).setCountry(country);
		}
		return ui;
	}

	// ---- chat pickers and start ----

	/** Bag items to pick (type 96; sub type 2 insert into the chat): bag pages 32, bag window 34. */
	public static UIHandler createBagOperateUI(byte subType, com.hz.core.Item item, UIHandler parent) {
		UIHandler ui = openScreen(96, subType, null);
		if (ui != null) {
			ui.parent = parent;
			UIObject.getUIObj(ui).setItem(item);
			// Pages 32 and window 34 are filled as on the bag screen, so moving in window 34 also
			// updates label 35.
			updateDataToMyPlayerBag(ui, com.hz.main.GameWorld.myPlayer);
		}
		return ui;
	}

	/** Faces to insert into the chat (type 106): window 10601, focus index = face number. */
	public static UIHandler createFaceUI() {
		UIHandler ui = openScreen(106, 0, null);
		GWindow win = ui != null ? ui.getGWindowByEventType(10601) : null;
		GWidget lib = ui != null ? ui.getLibGWidget(1) : null;
		for (int i = 0; win != null && lib != null && i < FACE_NUM; i++) {
			// All buttons share event 10602; the face is told by its position, which is the
			// window's focus index.
			addButton(win, lib, com.hz.string.PowerString.makeFaceString(i), 10602);
		}
		if (win != null) {
			win.setFirstFocus();
		}
		return ui;
	}

	/**
	 * Faces 0 to 19 are offered.
	 */
	static final int FACE_NUM = 20;

	/** Quick-start character (type 85): sex buttons 8502 (male) and 8503 (female). */
	public static UIHandler createTouristUI() {
		return openScreen(85, 0, null);
	}

	// ---- activities ----

	/** Identity verification form (type 174), holding the Authentication. */
	public static UIHandler createIdentifyUI(com.hz.core.Authentication au) {
		// isUpdate picks sub type 1.
		UIHandler ui = openScreen(174, au.isUpdate ? 1 : 0, null);
		if (ui != null) {
			UIObject.getUIObj(ui).object = au;
			updateDataToIdentifyUI(ui);
		}
		return ui;
	}

	/** Document type, number and date of the held Authentication. */
	public static void updateDataToIdentifyUI(UIHandler ui) {
		Object o = ui != null && ui.getUIObject() != null ? ui.getUIObject().object : null;
		if (o instanceof com.hz.core.Authentication) {
			com.hz.core.Authentication au = (com.hz.core.Authentication) o;
			setLabelText(ui, 17400, com.hz.core.Authentication.getIdentifyTypeByIndex(au.selectindex, true));
			// A null number or date shows as empty, each on its own line.
			setLabelText(ui, 17402, (au.cardNum != null ? au.cardNum : "") + "\n" + (au.cardDate != null ? au.cardDate : ""));
		}
	}

	/** Enchant (type 207): the item and the equipment it can take from. */
	public static UIHandler createEnchantUI(com.hz.core.Enchant enchant) {
		return openListScreen(207, 0, enchant.item != null ? enchant.item.getNameInfo(false) : "", enchant.vItemList, "", enchant);
	}

	/** Top-up rewards (type 87): totals, text and the tiers. */
	public static UIHandler createChargeActivityUI(com.hz.core.ChargeActivity ca) {
		UIHandler ui = openListScreen(87, 0, "Nạp thưởng", ca.vChangeActivityLists, "", ca);
		// The update accepts a null ui.
		updateDatatoChargeActivityUI(ui);
		return ui;
	}

	public static void updateDatatoChargeActivityUI(UIHandler ui) {
		Object o = ui != null && ui.getUIObject() != null ? ui.getUIObject().object : null;
		if (o instanceof com.hz.core.ChargeActivity) {
			com.hz.core.ChargeActivity ca = (com.hz.core.ChargeActivity) o;
			// E.g. "50/100" followed by the description on the next line.
			setLabelText(ui, 8702, ca.chargeTotal + "/" + ca.maxChargeTotal + "\n" + ca.desc);
			fillList(ui, 8701, ca.vChangeActivityLists);
		}
	}

	/** Online reward (type 162), holding the waiting reward and showing its text. */
	public static UIHandler createOnLineRewardUI() {
		com.hz.core.OnLineReWard r = com.hz.core.OnLineReWard.doGetInfo();
		if (r == null) {
			return null;
		}
		// A one-row list holding the reward itself.
		Vector rows = new Vector();
		rows.addElement(r);
		return openListScreen(162, 0, "Thưởng online", rows, r.info, r);
	}

	/** Pay packages (type 88) of a channel: a row each (a row buys it) and their text. */
	public static UIHandler createGooglePayInfoListUI(com.hz.core.PayInfo info) {
		// The PayInfo itself is the screen's data object.
		return openListScreen(88, 0, info.getTitle(), info.getBillList(), info.getPayListInfo(), info);
	}

	/** Login reward tiers (held ActorLoginReward): its list in window T*100+1. */
	public static void updteDataToActorLoginReward(UIHandler ui) {
		// Nothing happens without a held ActorLoginReward.
		com.hz.core.ActorLoginReward a = ui != null && ui.getUIObject() != null ? ui.getUIObject().getActorloginreward() : null;
		if (a != null) {
			fillList(ui, ui.getType() * 100 + 1, a.actorLoginRewardList);
		}
	}

	/** Daily vitality rewards (held Vitality): its entries. */
	public static void updteDataToVitality(UIHandler ui) {
		com.hz.core.Vitality v = ui != null && ui.getUIObject() != null ? ui.getUIObject().getVitality() : null;
		if (v != null) {
			// The total vitality goes to label T*100+2.
			setLabelText(ui, ui.getType() * 100 + 2, "" + v.allvalue);
			fillList(ui, ui.getType() * 100 + 1, v.vItemVitality);
		}
	}

	/** Lottery draw: my number and the draws left. */
	public static void updateDataToLotteryDrawNowUI(UIHandler ui) {
		com.hz.core.LotteryDraw d = ui != null && ui.getUIObject() != null ? ui.getUIObject().getLotteryDraw() : null;
		if (d != null) {
			setLabelText(ui, ui.getType() * 100 + 2, d.myResult + "  (" + d.myCount + "/" + d.allCount + ")");
			// The rows come from the UIObject's pageData.
			fillList(ui, ui.getType() * 100 + 1, ui.getUIObject().pageData);
		}
	}

	/** New arena (layout 173): the opponents of the page loaded (list) in the fixed rows of window 17307. */
	public static void updateDatatoNewArena(UIHandler ui, Vector list) {
		GWindow win = ui != null ? ui.getGWindowByEventType(17307) : null;
		com.hz.core.NewArena na = ui != null && ui.getUIObject() != null ? ui.getUIObject().getNewArena() : null;
		if (na != null) { // the cool-down and tries texts on the bottom line
			// Two points: the first at the left, 22 pixels above the screen's bottom, the second
			// at the top, 110 pixels from the right edge.
			na.drawXY = new int[][] { { 0, GameCanvas.SCREEN_HEIGHT - 22 }, { GameCanvas.SCREEN_WIDTH - 110, 0 } };
		}
		// The rows are fixed children of the layout, not clones: rows past the list hold null and
		// are hidden, e.g. a page of 3 in 5 rows hides the last 2.
		for (int i = 0; win != null && i < win.getChildNum(); i++) {
			GWidget row = win.getJavaChild(i);
			Object o = list != null && i < list.size() ? list.elementAt(i) : null;
			row.setObj(o);
			row.setShow(o != null);
			if (row instanceof GLabel) {
				((GLabel) row).setText(rowText(o));
			}
		}
	}

}
