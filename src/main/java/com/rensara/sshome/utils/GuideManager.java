package com.rensara.sshome.utils;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 主界面各功能第一次使用时的引导图, 每项只显示一次. 引导图为 drawable "guide_" + 项名.
 */
public class GuideManager {

	public enum GuideItem {
		about_group, long_click_chat, message_center, more_functions, shortcuts
	}

	public static boolean getGuideShownState(GuideItem item) {
		return PrefsUtils.getboolean("guide_shown_" + item.name(), false);
	}

	public static void showGuide(TopBannerActivity activity, GuideItem item) {
		PrefsUtils.putboolean("guide_shown_" + item.name(), true);
		int resId = activity.getResources().getIdentifier("guide_" + item.name(), "drawable",
				activity.getPackageName());
		if (resId != 0)
			activity.showGuidePopup(resId);
	}
}
