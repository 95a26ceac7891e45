/*
 * Loads the text table from the UTF-8 resource /text.txt on the first lookup and splits it into
 * lines. getText then answers each index from that array.
 */
package com.hz.main;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/** The text table: the UTF-8 resource /text.txt, line n+1 holding text n. */
public class GameText {
	private static String[] texts;

	/** Text n, or "" when there is none. */
	public static String getText(int n) {
		if (texts == null) {
			// The table is loaded on the first call and kept for the rest of the run.
			texts = load("/text.txt");
		}
		return n >= 0 && n < texts.length ? texts[n] : "";
	}

	private static String[] load(String path) {
		Vector lines = new Vector();
		InputStream in = GameText.class.getResourceAsStream(path);
		// A missing resource, or a read error, leaves an empty or partial table. Every lookup past
		// it then returns "".
		if (in != null) {
			try {
				Reader r = new InputStreamReader(in, "UTF-8");
				StringBuffer sb = new StringBuffer();
				for (int c = r.read(); c >= 0; c = r.read()) {
					if (c == '\n') {
						lines.addElement(sb.toString());
						sb.setLength(0);
					} else if (c != '\r') {
						sb.append((char) c);
					}
				}
				// The text after the last newline is kept as a final line. A file ending in a
				// newline therefore gives one extra empty entry.
				lines.addElement(sb.toString());
				r.close();
			} catch (Exception e) {
				com.hz.common.Tool.debug("GameText: " + e);
			}
		}
		String[] s = new String[lines.size()];
		lines.copyInto(s);
		return s;
	}
}
