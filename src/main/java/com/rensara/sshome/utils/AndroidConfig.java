package com.rensara.sshome.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 系统语言: languageType 1 为中文, 2 为其他语言(作为请求参数发送)
 */
public class AndroidConfig {

	private static final AndroidConfig instance = new AndroidConfig();
	private Context context;

	private AndroidConfig() {
	}

	public static AndroidConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	private Locale getLocale() {
		return context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
	}

	public boolean isChinese() {
		return "zh".equals(getLocale().getLanguage());
	}

	public int getLanguageType() {
		return isChinese() ? 1 : 2;
	}
}
