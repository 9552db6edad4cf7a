package com.renvevo.text;

public class LookalikeText {

	static public String toLookalike(String text) {
		StringBuilder result = new StringBuilder();
		// Lowercasing first lets one table serve both cases, so 'A' and 'a' give the same result;
		// a null text throws here.
		char[] strArr = text.toLowerCase().toCharArray();
		for (char c : strArr) {
			switch (c) {
			case 'a':
				result.append("\u03B1");
				break;
			case 'b':
				result.append("\u0432");
				break;
			case 'c':
				result.append("c");
				break;
			case 'd':
				result.append("\u0111");
				break;
			case 'e':
				result.append("\u03B5");
				break;
			case 'f':
				result.append("f");
				break;
			case 'g':
				result.append("g");
				break;

			case 'h':
				result.append("\u043D");
				break;
			case 'i':
				result.append("\u03B9");
				break;
			case 'j':
				result.append("j");
				break;
			case 'k':
				result.append("\u043A");
				break;
			case 'l':
				result.append("\u2113");
				break;
			case 'm':
				result.append("\u043C");
				break;
			case 'n':
				result.append("\u03B7");
				break;
			case 'o':
				result.append("\u03CC");
				break;
			case 'p':
				result.append("\u03C1");
				break;
			case 'q':
				result.append("q");
				break;
			case 'r':
				result.append("\u044F");
				break;
			case 't':
				result.append("\u0442");
				break;
			case 'u':
				result.append("\u03C5");
				break;
			case 'v':
				result.append("v");
				break;
			case 'w':
				result.append("\u03C9");
				break;
			case 'y':
				result.append("y");
				break;
			default:
				// Input at 128 or above is written as a decimal HTML entity, for example 'é'
				// becomes "&#233;".
				if (c < 128)
					result.append(c);
				else
					result.append("&#").append((int) c).append(";");
			}
		}

		return result.toString();
	}

}
