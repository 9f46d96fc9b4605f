// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android.storage): told when an upload has finished.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

	/** @param response the server's JSON reply, null when there was none or it was not JSON */
	void complete(String key, ResponseInfo info, JSONObject response);
}
