package com.rensara.sshome.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;

	private RequestManager() {
	}

	public static void init(Context context, HttpStack stack) {
		mRequestQueue = Volley.newRequestQueue(context, stack);
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			throw new IllegalStateException("RequestManager not initialized");
		return mRequestQueue;
	}

	/**
	 * @param tag 非空时可用 cancelAll(tag) 取消
	 */
	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null)
			request.setTag(tag);
		getRequestQueue().add(request);
	}

	public static void cancelAll(Object tag) {
		if (mRequestQueue != null && tag != null)
			mRequestQueue.cancelAll(tag);
	}
}
