package com.rensara.sshome.utils;

import android.text.TextUtils;

import com.rensara.sshome.model.FriendListItem;

import java.util.Comparator;

/**
 * 好友按显示名(备注优先)的拼音排序, 非字母开头的排在最后
 */
public class PinyinComparator implements Comparator<FriendListItem> {

	static int comparePinyin(String lhs, String rhs) {
		boolean lOther = "#".equals(PingYinUtil.getAlpha(lhs));
		boolean rOther = "#".equals(PingYinUtil.getAlpha(rhs));
		if (lOther != rOther)
			return lOther ? 1 : -1;
		return lhs.compareTo(rhs);
	}

	private static String pinyin(FriendListItem item) {
		return PingYinUtil.getPingyinName(TextUtils.isEmpty(item.getCNickname()) ? item.getCName() : item.getCNickname());
	}

	@Override
	public int compare(FriendListItem lhs, FriendListItem rhs) {
		return comparePinyin(pinyin(lhs), pinyin(rhs));
	}
}
