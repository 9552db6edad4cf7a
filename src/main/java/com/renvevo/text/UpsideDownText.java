/*
 * Turns text upside down by replacing each character with a rotated or mirrored form and then
 * reversing the whole result, so it reads correctly when the screen is turned over. Input is
 * lowercased first, and letters that look the same rotated, such as 'l', are kept.
 */
package com.renvevo.text;

public class UpsideDownText {

	static public String flip(String text) {
		StringBuilder result = new StringBuilder();
		char[] strArr = text.toLowerCase().toCharArray();
		for (char c : strArr) {
			switch (c) {
			case 'a':
				result.append("\u0250");
				break;
			// Pairs such as b/q, d/p and n/u map onto each other, so flipping text made of them
			// twice returns the original.
			case 'b':
				result.append("q");
				break;
			case 'c':
				result.append("\u0254");
				break;
			case 'd':
				result.append("p");
				break;
			case 'e':
				result.append("\u01DD");
				break;
			case 'f':
				result.append("\u025F");
				break;
			case 'g':
				result.append("6");
				break;

			case 'h':
				result.append("\u0265");
				break;
			case 'i':
				result.append("\u0131");
				break;
			case 'j':
				result.append("\u027E");
				break;
			case 'k':
				result.append("\u029E");
				break;
			case 'l':
				result.append("l");
				break;
			case 'm':
				result.append("\u026F");
				break;
			case 'n':
				result.append("u");
				break;

			case 'p':
				result.append("d");
				break;
			case 'q':
				result.append("b");
				break;
			case 'r':
				result.append("\u0279");
				break;

			case 't':
				result.append("\u0287");
				break;
			case 'u':
				result.append("n");
				break;
			case 'v':
				result.append("\u028C");
				break;
			case 'w':
				result.append("\u028D");
				break;

			case 'y':
				result.append("\u028E");

				break;

			case '.':
				result.append("\u02D9");
				break;
			case '[':
				result.append("]");
				break;
			case ']':
				result.append("[");
				break;
			case '(':
				result.append(")");
				break;
			case ')':
				result.append("(");
				break;
			case '{':
				result.append("}");
				break;
			case '}':
				result.append("{");
				break;
			case '?':
				result.append("\u00BF");
				break;
			case '!':
				result.append("\u00A1");
				break;
			case '\'':
				result.append(",");
				break;
			case '<':
				result.append(">");
				break;
			case '>':
				result.append("<");
				break;
			case '_':
				result.append("\u203E");
				break;
			case ';':
				result.append("\u061B");
				break;
			// These non-ASCII cases are matched before the default, so they get a partner
			// character instead of an HTML entity.
			case '\u203F':
				result.append("\u2040");
				break;
			case '\u2045':
				result.append("\u2046");
				break;
			case '\u2234':
				result.append("\u2235");
				break;
			case ',':
				result.append("`");
				break;
			case '\"':
				result.append("\u201E");
				break;
			case '\\':
				result.append("\\");
				break;

			// Characters with no case, such as 'o', 's', 'x' and 'z', pass through unchanged.
			// Anything at 128 or above becomes a decimal HTML entity, for example 'é' becomes
			// "&#233;"; it goes in backwards, so the reversal below puts it the right way round.
			default:
				if (c < 128)
					result.append(c);
				else
					result.append(new StringBuilder("&#").append((int) c).append(";").reverse());
			}
		}

		return result.reverse().toString();
	}

}
