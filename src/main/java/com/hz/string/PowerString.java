/*
 * Builds chat and UI texts with inline slash tokens, then measures, wraps and draws them. The make
 * methods write tokens of fixed length, tokenLength recognises them again, and tokenWidth gives
 * their on-screen size. stringWidth, splitString and drawLine all walk the text with tokenLength,
 * so a token is never split or drawn as plain characters. splitString reopens an unclosed colour
 * at the start of the next line because drawLine starts every line in the default colour.
 */
package com.hz.string;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.hz.core.Define;

/**
 * Texts with inline tokens, and their wrapping and drawing:
 * /cRRGGBB text /p  a coloured span (one left open runs to the end of the text),
 * /fNN a face, /iNNNNN an icon, /dGNNN an item icon of grade G,
 * /bNNN a bag slot link, /mNNNNNN a mission link, /n00 the sender's country (chat links).
 */
public class PowerString {
	private static final String LINK_ITEM = "[Vật phẩm]";
	private static final String LINK_MISSION = "[Nhiệm vụ]";
	private static final String LINK_COUNTRY = "[Quốc gia]";

	public static String makeColorString(String s, int rgb) {
		if (s == null || s.length() == 0) {
			return "";
		}
		// The OR with 0x1000000 forces seven hex digits and substring(1) drops the leading 1, so
		// the colour is always six digits: 0xff gives 0000ff.
		String hex = Integer.toHexString(0x1000000 | (rgb & 0xFFFFFF)).substring(1);
		return "/c" + hex + s + "/p";
	}

	public static String makeFaceString(int face) {
		return "/f" + pad(face, 2);
	}

	public static String makeBagString(short slot) {
		return "/b" + pad(slot, 3);
	}

	public static String makeMissionString(int id) {
		return "/m" + pad(id, 6);
	}

	public static String makeCountryString() {
		return "/n00";
	}

	/** An item icon framed in its grade colour, followed by "xN" for a count over one. */
	public static String makeItemIconString(short icon, byte grade, int num) {
		// The grade is clamped to one digit, 0 to 9, because the token holds exactly one. Icon 7,
		// grade 2 and count 3 give /d2007x3.
		int g = grade < 0 ? 0 : grade > 9 ? 9 : grade;
		return "/d" + g + pad(icon, 3) + (num > 1 ? "x" + num : "");
	}

	private static String pad(int v, int n) {
		// Negative values become 0, and a value too long keeps only its last n digits: pad(1234,
		// 3) is 234 and pad(5, 3) is 005.
		String s = String.valueOf(v < 0 ? 0 : v);
		while (s.length() < n) {
			s = "0" + s;
		}
		return s.length() > n ? s.substring(s.length() - n) : s;
	}

	/** Length of the token at i (0 when none starts there). */
	private static int tokenLength(String s, int i) {
		// A slash at the end of the text, or one before an unknown letter, is an ordinary
		// character.
		if (s.charAt(i) != '/' || i + 1 >= s.length()) {
			return 0;
		}
		int n;
		switch (s.charAt(i + 1)) {
		case 'c':
			n = 6;
			break;
		case 'p':
			// /p has no digits, so it is complete as soon as its letter is seen.
			return 2;
		case 'f':
		case 'n':
			n = 2;
			break;
		case 'i':
			n = 5;
			break;
		case 'd':
			n = 4;
			break;
		case 'b':
			n = 3;
			break;
		case 'm':
			n = 6;
			break;
		default:
			return 0;
		}
		// A token cut off by the end of the text is not a token; its characters are measured and
		// drawn as text.
		if (i + 2 + n > s.length()) {
			return 0;
		}
		for (int k = i + 2; k < i + 2 + n; k++) {
			char c = s.charAt(k);
			boolean hex = (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
			// Only a colour token takes hex letters. Every other token needs decimal digits, so
			// /f1a is plain text.
			if (!(c >= '0' && c <= '9') && !(hex && s.charAt(i + 1) == 'c')) {
				return 0;
			}
		}
		return 2 + n;
	}

	/** Screen width of a token (0 for colour tokens). */
	private static int tokenWidth(Font font, String tok) {
		switch (tok.charAt(1)) {
		case 'f':
		case 'i':
		case 'd':
			// Face and icon tokens are squares as wide as the font is tall; link tokens take the
			// width of their bracketed label.
			return font.getHeight();
		case 'b':
			return font.stringWidth(LINK_ITEM);
		case 'm':
			return font.stringWidth(LINK_MISSION);
		case 'n':
			return font.stringWidth(LINK_COUNTRY);
		}
		return 0;
	}

	/** Width of the visible text of s. */
	public static int stringWidth(Font font, String s) {
		int w = 0;
		for (int i = 0; s != null && i < s.length();) {
			int t = tokenLength(s, i);
			if (t > 0) {
				w += tokenWidth(font, s.substring(i, i + t));
				i += t;
			} else {
				w += font.charWidth(s.charAt(i++));
			}
		}
		return w;
	}

	/** The colour token still open at the end of s, or null. */
	private static String openColor(String s) {
		String open = null;
		for (int i = 0; i < s.length();) {
			int t = tokenLength(s, i);
			if (t > 0) {
				char k = s.charAt(i + 1);
				if (k == 'c') {
					// A later /c replaces an earlier one and /p closes whatever is open, so only
					// the last unclosed colour counts.
					open = s.substring(i, i + t);
				} else if (k == 'p') {
					open = null;
				}
				i += t;
			} else {
				i++;
			}
		}
		return open;
	}

	/**
	 * Splits s into lines of at most width pixels (no limit when width <= 0), at '\n' and
	 * preferably after a blank; tokens stay whole and a colour span is reopened on the next line.
	 */
	public static String[] splitString(String s, Font font, int width) {
		Vector lines = new Vector();
		if (s == null) {
			return new String[0];
		}
		StringBuffer line = new StringBuffer();
		int w = 0;
		int lastSpace = -1;
		for (int i = 0; i < s.length();) {
			char c = s.charAt(i);
			int t = tokenLength(s, i);
			String piece = t > 0 ? s.substring(i, i + t) : String.valueOf(c);
			int pw = t > 0 ? tokenWidth(font, piece) : font.charWidth(c);
			i += t > 0 ? t : 1;
			// A newline is consumed, never appended. The line ends there, and the next line starts
			// with any colour still open.
			if (c == '\n' && t == 0) {
				String done = line.toString();
				lines.addElement(done);
				line = startLine(done);
				w = 0;
				lastSpace = -1;
				continue;
			}
			// A line breaks only once it holds something (w > 0), so a piece wider than the limit
			// gets a line of its own instead of never fitting. Colour tokens have width 0 and
			// never cause a break.
			if (width > 0 && pw > 0 && w + pw > width && w > 0) {
				String done = line.toString();
				String carry = "";
				// lastSpace is the position just after the last blank, so the text after it moves
				// to the next line. At 6 pixels a character and width 30, "abc defg" becomes "abc
				// " and "defg". A blank that is the line's last character carries nothing.
				if (lastSpace > 0 && lastSpace < done.length()) {
					carry = done.substring(lastSpace);
					done = done.substring(0, lastSpace);
				}
				lines.addElement(done);
				line = startLine(done).append(carry);
				// The new line's width counts only the carried text; the reopened colour token
				// adds none.
				w = stringWidth(font, carry);
				lastSpace = -1;
			}
			line.append(piece);
			w += pw;
			if (c == ' ' && t == 0) {
				// Recorded after appending, so it points past the blank. A space inside a token
				// never sets it because tokens have t > 0.
				lastSpace = line.length();
			}
		}
		// The last line is added even when empty, so an empty text gives one empty line.
		lines.addElement(line.toString());
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	private static StringBuffer startLine(String prev) {
		String open = openColor(prev);
		return new StringBuffer(open == null ? "" : open);
	}

	/** Draws one line (no wrapping) with its left top at x, y; returns its width. */
	public static int drawLine(Graphics g, String s, int x, int y, int defaultColor) {
		Font font = g.getFont();
		int h = font.getHeight();
		int x0 = x;
		g.setColor(defaultColor);
		for (int i = 0; s != null && i < s.length();) {
			int t = tokenLength(s, i);
			if (t == 0) {
				int j = i + 1;
				// Plain characters are gathered up to the next token and drawn with one drawString
				// call.
				while (j < s.length() && tokenLength(s, j) == 0) {
					j++;
				}
				String part = s.substring(i, j);
				g.drawString(part, x, y, Graphics.LEFT | Graphics.TOP);
				x += font.stringWidth(part);
				i = j;
				continue;
			}
			String tok = s.substring(i, i + t);
			i += t;
			// The current colour is saved so that the face and the grade frame, drawn in their own
			// colours, leave the text colour as it was.
			int color = g.getColor();
			switch (tok.charAt(1)) {
			case 'c':
				// The six hex digits after /c are parsed as the RGB value.
				g.setColor(Integer.parseInt(tok.substring(2), 16));
				break;
			case 'p':
				g.setColor(defaultColor);
				break;
			case 'f':
				g.setColor(0xFFD800);
				g.fillArc(x + 1, y + 1, h - 2, h - 2, 0, 360);
				g.setColor(color);
				break;
			case 'i':
				// A plain icon is only a frame in the current text colour, one pixel inside its
				// square.
				g.drawRect(x + 1, y + 1, h - 3, h - 3);
				break;
			case 'd':
				// The digit after /d is the grade written by makeItemIconString.
				g.setColor(Define.getGradeColor(tok.charAt(2) - '0'));
				g.drawRect(x + 1, y + 1, h - 3, h - 3);
				g.setColor(color);
				break;
			default:
				// /b, /m and /n draw their bracketed label in the current colour; the link's
				// digits are not shown.
				String link = tok.charAt(1) == 'b' ? LINK_ITEM : tok.charAt(1) == 'm' ? LINK_MISSION : LINK_COUNTRY;
				g.drawString(link, x, y, Graphics.LEFT | Graphics.TOP);
				break;
			}
			// Every token advances x by its tokenWidth, so colour tokens take no room.
			x += tokenWidth(font, tok);
		}
		return x - x0;
	}

	/** Draws s wrapped to width from x, y in the Graphics' font; returns the height used. */
	public static int drawString(Graphics g, String s, int x, int y, int width, int defaultColor) {
		return drawLines(g, splitString(s, g.getFont(), width), x, y, defaultColor);
	}

	/** Draws lines (of splitString) one under the other from x, y; returns the height used. */
	public static int drawLines(Graphics g, String[] lines, int x, int y, int defaultColor) {
		int h = g.getFont().getHeight();
		for (int i = 0; i < lines.length; i++) {
			drawLine(g, lines[i], x, y + i * h, defaultColor);
		}
		return lines.length * h;
	}
}
