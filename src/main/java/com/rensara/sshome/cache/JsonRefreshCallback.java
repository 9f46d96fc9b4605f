package com.rensara.sshome.cache;

/**
 * 取得缓存数据后的回调, 取不到时参数为null
 */
public interface JsonRefreshCallback<T> extends FileCache.UserInfoListener<T> {
	void refreshCallback(T t);

	default void onResponse(T response) {
		refreshCallback(response);
	}
}
