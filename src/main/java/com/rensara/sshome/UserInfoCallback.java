package com.rensara.sshome;

import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;

/**
 * 只在取到用户信息时回调
 */
public interface UserInfoCallback extends FileCache.UserInfoListener<CacheUserInfo> {
	void onSuccess(CacheUserInfo userInfo);

	default void onResponse(CacheUserInfo response) {
		if (response != null)
			onSuccess(response);
	}
}
