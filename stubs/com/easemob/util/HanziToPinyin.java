// Stand-in for the Easemob chat SDK 2.x Chinese-to-pinyin splitter, used for the first letter of
// contact headers. Latin text stays as it is. Chinese characters are turned into pinyin by the
// platform's ICU transliterator (android.icu, API 29+); where that is not available they are put
// in the "#" bucket, as no table of our own ships with this stand-in.
package com.easemob.util;

import java.util.ArrayList;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();
	private Object transliterator;

	public static class Token {
		public String source;
		public String target;

		Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	private synchronized String toPinyin(String s) {
		try {
			if (transliterator == null)
				transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
			String pinyin = ((android.icu.text.Transliterator) transliterator).transliterate(s).trim();
			return pinyin.length() > 0 ? pinyin : "#";
		} catch (Throwable e) {
			return "#";
		}
	}

	/** One token per run of Latin/other characters and one per Chinese character. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null || input.length() == 0)
			return tokens;
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				if (latin.length() > 0) {
					tokens.add(new Token(latin.toString(), latin.toString()));
					latin.setLength(0);
				}
				tokens.add(new Token(String.valueOf(c), toPinyin(String.valueOf(c))));
			} else {
				latin.append(c);
			}
		}
		if (latin.length() > 0)
			tokens.add(new Token(latin.toString(), latin.toString()));
		return tokens;
	}
}
