/*
 * Stateless static helpers for parsing and checking text, bit masks, clamped sums, decimal and
 * money formatting, random numbers, bounds checks, menu lists and quiet stream closing. Only rand
 * keeps state, in one shared Random; the other methods depend only on their arguments, apart from
 * debug and platformRequest.
 */
package com.hz.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import com.hz.GameMIDlet;

/** Text, number, bit and array helpers. */
public class Tool {
	/**
	 * A single generator shared by every caller of rand.
	 */
	private static final Random RANDOM = new Random();

	/** True for null or a text of blanks only. */
	public static boolean isNullText(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	/** The number in s, or def when s is no number. */
	public static int parseInt(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			// The text is trimmed, so " 12 " gives 12; "1.5" or a value beyond int range gives
			// def.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True when s is one or more digits 0-9. */
	public static boolean isNumberString(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/** A phone number: 9 to 11 digits, optionally after '+'; else the reason goes into err. */
	public static boolean isPhoneString(String s, StringBuffer err) {
		String t = s == null ? "" : s.trim();
		if (t.startsWith("+")) {
			// Only one leading '+' is removed; the digit count is taken after that, so
			// "+123456789" passes with 9 digits.
			t = t.substring(1);
		}
		String reason = null;
		if (t.length() == 0) {
			reason = "Số điện thoại không thể trống";
		} else if (!isNumberString(t)) {
			reason = "Số điện thoại chỉ gồm chữ số";
		} else if (t.length() < 9 || t.length() > 11) {
			reason = "Độ dài số điện thoại không đúng";
		}
		// With a null err the caller only gets the boolean.
		if (reason != null && err != null) {
			err.append(reason);
		}
		return reason == null;
	}

	/** bit is a mask: true when any of its bits is set in flags. */
	public static boolean isBit(int bit, int flags) {
		// With a multi-bit mask any one set bit is enough: isBit(6, 4) is true.
		return (flags & bit) != 0;
	}

	/** flags with the bits of mask bit set (isSet) or cleared. */
	public static int setBit(boolean isSet, int bit, int flags) {
		return isSet ? (flags | bit) : (flags & ~bit);
	}

	/** An unsigned byte value. */
	public static short byte2short(byte b) {
		// For example, byte -1 gives 255.
		return (short) (b & 0xFF);
	}

	/** a + b kept within min..max. */
	public static int sumValue(int a, int b, int min, int max) {
		// The sum is taken in long so it cannot wrap before clamping: Integer.MAX_VALUE + 1 with
		// max MAX_VALUE stays MAX_VALUE.
		long v = (long) a + b;
		if (v < min) {
			return min;
		}
		return v > max ? max : (int) v;
	}

	/** value / 10^digits written with that many decimals, e.g. (15, 1) gives "1.5". */
	public static String getPointValue(int value, int digits) {
		if (digits <= 0) {
			return String.valueOf(value);
		}
		int div = 1;
		for (int i = 0; i < digits; i++) {
			div *= 10;
		}
		// Working on a long absolute value keeps Integer.MIN_VALUE positive, and the sign is added
		// separately: (-5, 1) gives "-0.5".
		long abs = Math.abs((long) value);
		StringBuffer frac = new StringBuffer(String.valueOf(abs % div));
		// Leading zeros keep the fraction at full width: (105, 2) has remainder 5, padded to "05",
		// giving "1.05".
		while (frac.length() < digits) {
			frac.insert(0, '0');
		}
		return (value < 0 ? "-" : "") + (abs / div) + "." + frac;
	}

	/** An amount; from 10000 up in "vạn" (10000) with the given decimals, e.g. 123456 gives "12.3 vạn". */
	public static String getMoneyText(int money, int digits) {
		if (Math.abs(money) < 10000) {
			return String.valueOf(money);
		}
		// div becomes 10000 / 10^digits, so money / div is the amount in units of 10000 scaled by
		// 10^digits: 123456 with 1 digit uses div 1000, giving 123, which reads "12.3".
		int div = 10000;
		for (int i = 0; i < digits && div > 1; i++) {
			div /= 10;
		}
		String s = getPointValue(money / div, digits);
		// Trailing zeros and then the dot are stripped only when a dot is present: "12.0" becomes
		// "12".
		while (s.indexOf('.') > 0 && (s.endsWith("0") || s.endsWith("."))) {
			s = s.substring(0, s.length() - 1);
		}
		return s + " vạn";
	}

	/** A random number from min to max, both included. */
	public static int rand(int min, int max) {
		if (max <= min) {
			return min;
		}
		// >>> 1 makes the random int non-negative before the modulo, so for example rand(1, 6)
		// yields 1 to 6.
		return min + (RANDOM.nextInt() >>> 1) % (max - min + 1);
	}

	/** The next value of a seed sequence (a linear congruential step). */
	public static int nextSeed(int seed) {
		// The multiplication wraps in int, and the mask drops the sign bit, so the result is never
		// negative.
		return (seed * 1103515245 + 12345) & 0x7FFFFFFF;
	}

	public static boolean rectIn(int x, int y, int w, int h, int px, int py) {
		// The left and top edges are inside; the right and bottom edges are outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Prints when the system property hz.debug is set. */
	public static void debug(String s) {
		// Any value of the property, even an empty one, turns printing on.
		if (System.getProperty("hz.debug") != null) {
			System.out.println(s);
		}
	}

	/** Opens url through the MIDlet (browser, call ...); false when it cannot. */
	public static boolean platformRequest(String url) {
		// The MIDlet instance must be set first. Any exception from the request maps to false.
		if (GameMIDlet.instance == null || isNullText(url)) {
			return false;
		}
		try {
			return GameMIDlet.instance.platformRequest(url);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isArrayIndexOutOfBounds(int index, Vector v) {
		// A null vector counts as out of bounds, like the array overloads below.
		return v == null || index < 0 || index >= v.size();
	}

	public static boolean isArrayIndexOutOfBounds(int index, Object[] a) {
		return a == null || index < 0 || index >= a.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, int[] a) {
		return a == null || index < 0 || index >= a.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, short[] a) {
		return a == null || index < 0 || index >= a.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, byte[] a) {
		return a == null || index < 0 || index >= a.length;
	}

	/** The elements of v as texts (null stays null); null for a null vector. */
	public static String[] getStringArrayByVector(Vector v) {
		if (v == null) {
			return null;
		}
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++) {
			Object o = v.elementAt(i);
			s[i] = o == null ? null : o.toString();
		}
		return s;
	}

	/** Adds a menu entry and its event (an Integer), keeping both lists aligned. */
	public static void addChoiceMenu(Vector menu, String text, Vector events, int event) {
		// The two vectors stay aligned by index: entry i of menu belongs to entry i of events.
		menu.addElement(text);
		events.addElement(new Integer(event));
	}

	/** As addChoiceMenu, with a key code (an Integer) in a third aligned list. */
	public static void addChoiceMenu(Vector menu, String text, Vector events, int event, Vector keys, int key) {
		addChoiceMenu(menu, text, events, event);
		keys.addElement(new Integer(key));
	}

	public static void safeCloseInputStream(InputStream in) {
		try {
			if (in != null) {
				// Any failure on close is swallowed.
				in.close();
			}
		} catch (Exception e) {
		}
	}

	public static void safeCloseOutputStream(OutputStream out) {
		try {
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
		}
	}
}
