package com.rensara.sshome.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 汉字转拼音, 用于按字母排序和索引
 */
public class PingYinUtil {

	private static Transliterator transliterator;

	/**
	 * @return 名字的拼音(小写, 无声调), 转换不了时返回原名
	 */
	public static String getPingyinName(String name) {
		if (TextUtils.isEmpty(name))
			return "";
		try {
			if (transliterator == null)
				transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
			return transliterator.transliterate(name).replace(" ", "");
		} catch (RuntimeException e) {
			L.handleException(e);
			return name;
		}
	}

	/**
	 * @return 首字母(大写), 不是字母时为 "#"
	 */
	public static String getAlpha(String str) {
		if (TextUtils.isEmpty(str))
			return "#";
		char c = Character.toUpperCase(str.trim().length() == 0 ? '#' : str.trim().charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	public static String getCapString(String str) {
		return str == null ? null : str.trim().toUpperCase(Locale.US);
	}
}
