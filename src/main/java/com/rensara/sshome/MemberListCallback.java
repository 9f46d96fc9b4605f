package com.rensara.sshome;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheGroupMemberList;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员刷新成功后得到成员的用户信息(取自缓存)
 */
public interface MemberListCallback extends CacheInitializer.InitialListener {
	void onSuccess(List<CacheUserInfo> memberList);

	default void onInitialSucceed(Object object) {
		List<CacheUserInfo> members = new ArrayList<CacheUserInfo>();
		CacheGroupMemberList list = object == null ? null : JSON.parseObject(object.toString(), CacheGroupMemberList.class);
		if (list != null && list.getResult() != null) {
			for (CacheGroupMemberListItem item : JSON.parseArray(list.getResult(), CacheGroupMemberListItem.class)) {
				CacheUserInfo info = FileCache.getCacheUserInfo(item.getId());
				if (info != null)
					members.add(info);
			}
		}
		onSuccess(members);
	}

	default void onInitialFailed(Object object) {
	}
}
