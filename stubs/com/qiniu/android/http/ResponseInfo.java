// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android.http): the outcome of an upload.
package com.qiniu.android.http;

public final class ResponseInfo {

	/** HTTP status of the upload reply; -1 when no reply came (no file, no server, network error). */
	public final int statusCode;
	/** Why the upload failed, null when it succeeded. */
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "{statusCode:" + statusCode + ", error:" + error + "}";
	}
}
