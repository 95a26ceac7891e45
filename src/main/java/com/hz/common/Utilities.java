/*
 * Fills "%U" templates, turns form input into strings, builds coloured before-and-after comparison
 * text, formats durations and multi-column lists, checks names and loads images. Every method is
 * static and stands alone, so they can be called in any order. The methods that measure text
 * widths share FONT. Colouring always goes through PowerString.makeColorString with COLOR_UP or
 * COLOR_DOWN, so the change texts stay consistent with each other.
 */
package com.hz.common;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import com.hz.GameMIDlet;
import com.hz.core.Define;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.ResourceHandler;
import com.hz.string.PowerString;

/** Text templates, comparisons, form input and image loading. */
public class Utilities {
	/**
	 * Every width measured here (composeString, getMenuWidth) uses this one font, so the results
	 * match text drawn in the default font.
	 */
	public static final Font FONT = Font.getDefaultFont();

	private static final int COLOR_UP = 0x00FF00;
	private static final int COLOR_DOWN = 0xFF0000;

	/** s with its first %U replaced by value. */
	public static String manageString(String s, String value) {
		return manageString(s, new String[] { value });
	}

	/** s with each %U filled in turn by values; surplus slots stay as they are. */
	public static String manageString(String s, String[] values) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int from = 0;
		// A null values array leaves s unchanged. With fewer values than slots, the later %U stay
		// as they are: "a %U b %U" with {"1"} gives "a 1 b %U".
		for (int i = 0; values != null && i < values.length; i++) {
			int at = s.indexOf("%U", from);
			if (at < 0) {
				break;
			}
			sb.append(s.substring(from, at)).append(values[i] == null ? "" : values[i]);
			// Scanning resumes after the replaced token, so a value that itself contains %U is
			// never filled in again.
			from = at + 2;
		}
		return sb.append(s.substring(from)).toString();
	}

	/** The input of a form: per TextField its text, per ChoiceGroup its selected index; others skipped. */
	public static String[] getForm(Form form) {
		if (form == null) {
			return null;
		}
		// Values are added in the form's item order, so callers index the result by position among
		// the TextFields and ChoiceGroups only.
		Vector v = new Vector();
		for (int i = 0; i < form.size(); i++) {
			Item item = form.get(i);
			if (item instanceof TextField) {
				v.addElement(((TextField) item).getString());
			} else if (item instanceof ChoiceGroup) {
				v.addElement(String.valueOf(((ChoiceGroup) item).getSelectedIndex()));
			}
		}
		// This is only reshaped when exactly three values were read: subject, text and kind index.
		if (form instanceof GameForm && ((GameForm) form).getType() == GameForm.TYPE_MAIL_GM_SEND && v.size() == 3) {
			// the GM mail: its subject heads the text, then the kind chosen
			String subject = (String) v.elementAt(0);
			v.removeElementAt(0);
			// After the removal, index 0 is the text. If either the subject or the text is empty,
			// the subject is dropped without merging, and two values are returned either way.
			if (!Tool.isNullText(subject) && !Tool.isNullText((String) v.elementAt(0))) {
				v.setElementAt(subject + ": " + v.elementAt(0), 0);
			}
		}
		return Tool.getStringArrayByVector(v);
	}

	/** Shows text in an alert that returns to the form. */
	public static void alertForm(String text, Form form) {
		if (GameMIDlet.display != null) {
			// The alert's second target is the form, so the display returns to it once the alert
			// is dismissed. With no display set, nothing is shown.
			GameMIDlet.display.setCurrent(new Alert(GameText.getText(15), text, null, AlertType.WARNING), form);
		}
	}

	/**
	 * Takes longs so that callers can pass sums of two ints without overflow. An unchanged value
	 * keeps its plain text.
	 */
	private static String colorByChange(String text, long oldValue, long newValue) {
		if (newValue == oldValue) {
			return text;
		}
		return PowerString.makeColorString(text, newValue > oldValue ? COLOR_UP : COLOR_DOWN);
	}

	/** "old -> new", the new value green when higher, red when lower. */
	public static String compareColorText(int oldValue, int newValue) {
		// For example, (5, 8) gives "5 -> 8" with the 8 in COLOR_UP.
		return oldValue + " -> " + colorByChange(String.valueOf(newValue), oldValue, newValue);
	}

	/** A range "min~max -> min~max", coloured by the change of its sum. */
	public static String compareColorText(int oldMin, int oldMax, int newMin, int newMax, String sep) {
		// Both sums are taken as long to stay exact near Integer.MAX_VALUE. For example, 10~20 ->
		// 12~15 compares 30 with 27, so the new range is red.
		return oldMin + sep + oldMax + " -> "
				+ colorByChange(newMin + sep + newMax, (long) oldMin + oldMax, (long) newMin + newMax);
	}

	/** "old power -> new power"; the new one red when the same power got weaker, else green. */
	public static String comparePower(short oldPower, short oldValue, short newPower, short newValue) {
		String oldText = powerText(oldPower, oldValue);
		String newText = powerText(newPower, newValue);
		// Identical descriptions stay uncoloured. A change to a different power counts as an
		// improvement even if its value is lower.
		if (!oldText.equals(newText)) {
			newText = PowerString.makeColorString(newText,
					oldPower == newPower && newValue < oldValue ? COLOR_DOWN : COLOR_UP);
		}
		return oldText + " -> " + newText;
	}

	private static String powerText(short power, short value) {
		// A power of 0 or below, or an empty description, falls back to the fixed "no effect"
		// text.
		String s = power > 0 ? Define.getPowerDesc(power, value) : null;
		return Tool.isNullText(s) ? "Không có tác dụng" : s;
	}

	/** A duration such as "2 ngày 3 giờ 5 phút"; isFull false keeps the largest unit only. */
	public static String getTimeStrByMin(int min, boolean isFull) {
		if (min <= 0) {
			return "0 phút";
		}
		// For example, 1625 minutes gives parts {1, 3, 5}: "1 ngày 3 giờ 5 phút", or just "1 ngày"
		// when isFull is false. Only three parts are passed, so the seconds unit is never used
		// here.
		return timeText(new long[] { min / 1440, min / 60 % 24, min % 60 }, isFull);
	}

	/** The time left until endTime (a System.currentTimeMillis value), to the second. */
	public static String getTimeStrBySec(long endTime) {
		// Adding 999 before dividing rounds up, so 1 ms left still reads "1 giây" instead of zero.
		long sec = (endTime - System.currentTimeMillis() + 999) / 1000;
		if (sec <= 0) {
			return "0 giây";
		}
		return timeText(new long[] { sec / 86400, sec / 3600 % 24, sec / 60 % 60, sec % 60 }, true);
	}

	private static String timeText(long[] parts, boolean isFull) {
		String[] units = { " ngày", " giờ", " phút", " giây" };
		StringBuffer sb = new StringBuffer();
		// Each part pairs with the unit at the same index. Zero parts are skipped, so 3600 seconds
		// gives "1 giờ" alone.
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] > 0) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(parts[i]).append(units[i]);
				// Without isFull, the loop stops at the first non-zero part, which is the largest
				// unit present.
				if (!isFull) {
					break;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Joins rows {text, Integer colour or null} into lines; with width > 0, up to columns rows
	 * share a line when each fits in width / columns. Null rows are skipped.
	 */
	public static String composeString(Vector rows, int width, int columns) {
		StringBuffer sb = new StringBuffer();
		if (rows == null) {
			return "";
		}
		// A cellW of 0 (no width or no columns) makes fits false for every row, so each row goes
		// on its own line.
		int cellW = columns > 0 && width > 0 ? width / columns : 0;
		int inLine = 0;
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.elementAt(i);
			if (row == null || row[0] == null) {
				continue;
			}
			String text = (String) row[0];
			if (row.length > 1 && row[1] != null) {
				text = PowerString.makeColorString(text, ((Integer) row[1]).intValue());
			}
			// The width is measured on the text after colouring, and it must be strictly below the
			// cell width.
			boolean fits = cellW > 0 && PowerString.stringWidth(FONT, text) < cellW;
			// For example, width 240 with 2 columns gives cells of 120: rows 50, 60, 200 and 40
			// wide give "a  b", then "c", then "d".
			if (inLine > 0 && fits && inLine < columns) {
				sb.append("  ");
			} else {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				inLine = 0;
			}
			sb.append(text);
			// A row that does not fit sets inLine to columns, so the next row always starts a new
			// line.
			inLine = fits ? inLine + 1 : columns;
		}
		return sb.toString();
	}

	/** Lines of s at most width pixels wide in font (tokens kept, see PowerString). */
	public static String[] splitString(String s, Font font, int width) {
		return PowerString.splitString(s, font, width);
	}

	/** False when the name is empty or holds a blank, a control character or one of /\%'"<>&,;:| */
	public static boolean checkName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Every character up to and including the space fails, which covers all control
			// characters. Characters above the ASCII range are accepted.
			if (c <= ' ' || "/\\%'\"<>&,;:|".indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	/** The widest entry of a menu in FONT. */
	public static int getMenuWidth(String[] menu) {
		// A null or empty menu, or one with only null entries, gives 0.
		int w = 0;
		for (int i = 0; menu != null && i < menu.length; i++) {
			if (menu[i] != null) {
				w = Math.max(w, PowerString.stringWidth(FONT, menu[i]));
			}
		}
		return w;
	}

	/** The PNG resource at path (cached), or a blank placeholder when it is missing. */
	public static Image readPNGFile(String path) {
		return ResourceHandler.getImage(path);
	}

	/** The image encoded in data; defaultImage (or a transparent placeholder) when it cannot be read. */
	public static Image loadColorImage(byte[] data, Image defaultImage) {
		try {
			// Null or empty data skips decoding and uses the fallback. Only
			// IllegalArgumentException from decoding is caught.
			if (data != null && data.length > 0) {
				return Image.createImage(data, 0, data.length);
			}
		} catch (IllegalArgumentException e) {
		}
		// The 80x24 placeholder has all-zero ARGB pixels with alpha processing on, so it draws
		// nothing.
		return defaultImage != null ? defaultImage : Image.createRGBImage(new int[80 * 24], 80, 24, true);
	}
}
