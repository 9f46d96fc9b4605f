package com.rensara.sshome;

import com.android.volley.Response;

/**
 * 请求回调: 创建时(请求发出前)调用 onStart, 收到结果调用 onSuccess
 */
public abstract class SafeCloudHttpResponseHandler<T> implements Response.Listener<T> {

	public SafeCloudHttpResponseHandler() {
		onStart();
	}

	public void onStart() {
	}

	public abstract void onSuccess(T response);

	@Override
	public void onResponse(T response) {
		onSuccess(response);
	}
}
