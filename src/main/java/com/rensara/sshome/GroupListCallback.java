package com.rensara.sshome;

import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.GroupListItem;

import java.util.List;

/**
 * 群组列表刷新成功后得到缓存的群组列表
 */
public interface GroupListCallback extends CacheInitializer.InitialListener {
	void onSuccess(List<GroupListItem> groupList);

	default void onInitialSucceed(Object object) {
		onSuccess(FileCache.getCacheGroupList());
	}

	default void onInitialFailed(Object object) {
	}
}
