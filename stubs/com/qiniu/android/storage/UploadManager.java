// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android.storage): posts the file with its key and token as a
// multipart form (fields key, token, file) to the app's upload server, the UPLOAD_SERVER setting that
// com.rensara.sshome.http.HomeClient.getFileosUrl() returns, and reports the reply to the completion handler.
package com.qiniu.android.storage;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;

import org.apache.http.Header;
import org.json.JSONException;

import com.rensara.sshome.http.HomeClient;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

public final class UploadManager {

	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Uploads in the background; the handler is called on the calling thread's looper.
	 * options is ignored (the app passes null).
	 */
	public void put(String filePath, final String key, String token, final UpCompletionHandler completionHandler,
			UploadOptions options) {
		String server = uploadServer();
		if (server == null || server.length() == 0) {
			completionHandler.complete(key, new ResponseInfo(-1, "no upload server set"), null);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("token", token);
		try {
			params.put("file", new File(filePath));
		} catch (FileNotFoundException e) {
			completionHandler.complete(key, new ResponseInfo(-1, "file not found: " + filePath), null);
			return;
		}
		client.post(server, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				completionHandler.complete(key, new ResponseInfo(statusCode, null), parse(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				completionHandler.complete(key, new ResponseInfo(statusCode == 0 ? -1 : statusCode,
						String.valueOf(error)), parse(body));
			}
		});
	}

	private static JSONObject parse(byte[] body) {
		try {
			return body == null ? null : new JSONObject(new String(body, "UTF-8"));
		} catch (JSONException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	/** The upload server the app is set to (its UPLOAD_SERVER setting). */
	private static String uploadServer() {
		return HomeClient.getFileosUrl();
	}
}
