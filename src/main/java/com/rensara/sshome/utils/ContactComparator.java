package com.rensara.sshome.utils;

import com.rensara.sshome.model.ContactListItem;

import java.util.Comparator;

/**
 * 通讯录联系人按拼音排序, 非字母开头的排在最后
 */
public class ContactComparator implements Comparator<ContactListItem> {

	@Override
	public int compare(ContactListItem lhs, ContactListItem rhs) {
		String l = lhs.getPinyinName() == null ? PingYinUtil.getPingyinName(lhs.getContactName()) : lhs.getPinyinName();
		String r = rhs.getPinyinName() == null ? PingYinUtil.getPingyinName(rhs.getContactName()) : rhs.getPinyinName();
		return PinyinComparator.comparePinyin(l, r);
	}
}
