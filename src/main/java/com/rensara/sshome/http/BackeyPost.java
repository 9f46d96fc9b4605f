/*
 * Volley request to the base server whose reply body is parsed into an APIResult and handed to the
 * stored listener. Caching is tuned here: the cache key carries the form parameters other than ak,
 * the refresh flags invalidate the entry when the request joins a queue, and parseNetworkResponse
 * overwrites Cache-Control per endpoint path so Volley's header parser assigns that lifetime. The
 * public constructors record the relative path used for that lookup.
 */
package com.rensara.sshome.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.orhanobut.logger.Logger;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.L;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class BackeyPost extends Request<APIResult> {
	private final Response.Listener listener;
	private String path;
	/**
	 * Must be set before the request is added to a queue; when true, setRequestQueue fully expires
	 * the cached entry so the reply has to come from the network.
	 */
	private boolean forceRefresh;
	/**
	 * When true and forceRefresh is false, only the soft expiry is cleared: Volley may deliver the
	 * cached reply first and then refresh it from the network.
	 */
	private boolean softRefresh;

	public void shouldForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void shouldSoftRefresh(boolean softRefresh) {
		this.softRefresh = softRefresh;
	}

	/**
	 * The form parameters (but ak) are part of the key, so that replies to the same path with
	 * other parameters are cached apart.
	 */
	@Override
	public String getCacheKey() {
		StringBuilder key = new StringBuilder(super.getCacheKey());
		try {
			// getParams is Volley's form-body hook, so a subclass overriding it decides what
			// enters the key; an AuthFailureError leaves the key with whatever was appended before
			// it.
			Map<String, String> params = getParams();
			if (params != null)
				for (Map.Entry<String, String> param : params.entrySet())
					if (!"ak".equals(param.getKey()))
						key.append('&').append(param.getKey()).append('=').append(param.getValue());
		} catch (AuthFailureError e) {
		}
		return key.toString();
	}

	@Override
	public Request<?> setRequestQueue(RequestQueue requestQueue) {
		// Runs while the request is added to a queue, before the cache is consulted, so the
		// invalidation applies to this same request.
		if (forceRefresh || softRefresh)
			requestQueue.getCache().invalidate(getCacheKey(), forceRefresh);
		return super.setRequestQueue(requestQueue);
	}

	protected void deliverResult(APIResult response) {
		if (listener != null)
			listener.onResponse(response);
	}

	@Override
	protected void deliverResponse(APIResult response) {
		deliverResult(response);
	}

	private BackeyPost(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		// 10000 ms first timeout, 3 retries, multiplier 1.0: Volley adds timeout times multiplier
		// after each failure, so the attempts wait 10000, 20000, 40000 and 80000 ms.
		setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1.0F));
	}

	public BackeyPost(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, HomeClient.getBaseUrl() + url, listener,
				errorListener);
		this.path = url;
		// Logs the request as a url: the first & of the key becomes ?, so a key ending
		// list.action&id=5 logs as list.action?id=5&ak=***, with ak masked, or empty when nobody
		// is logged in.
		L.i(getCacheKey().replaceFirst("&", "?")
				+ "&ak="
				+ (SafeCloudApp.getMyLoginInfo() == null ? ""
						: "***"));
	}

	public BackeyPost(String url, Response.Listener listener,
			Response.ErrorListener errorListener, int method) {
		this(method, HomeClient.getBaseUrl() + url, listener, errorListener);
		this.path = url;
		L.i(getCacheKey().replaceFirst("&", "?")
				+ "&ak="
				+ (SafeCloudApp.getMyLoginInfo() == null ? ""
						: "***"));
	}

	@Override
	protected Response<APIResult> parseNetworkResponse(NetworkResponse response) {
		String str = null;
		try {
			// Uses the charset from the Content-Type header; an unsupported one falls back to the
			// platform default.
			str = new String(response.data, HttpHeaderParser.parseCharset(
					response.headers));
		} catch (UnsupportedEncodingException e) {
			str = new String(response.data);
		}
		APIResult result = JSON.parseObject(str, APIResult.class);
		Logger.json(str);
		// Rewriting Cache-Control before parseCacheHeaders sets how long Volley keeps each reply:
		// 60*60*24*10 = 864000 s for the first group, 604800 s for the next, 86400 s for the
		// one-day group, 60 s for alarm info and 10 s for active tracks; any directive the server
		// put in that header is replaced.
		if (path.equals("gazetteer/findGazetteerList.action")
				|| path.equals("fence/findHistoryFence.action")
				|| path.equals("track/findHistoryTrack.action")
				|| path.equals("friendgroup/findGroupCommentPageList.action")
			    || path.equals("track/findHistoryTrackList.action")) {
			response.headers.put("Cache-Control", "max-age=" + (60 * 60 * 24 * 10));
		} else if (path.equals("friendgroup/findgroupDetailInfo.action")
				|| path.equals("fence/findDetailFenceById.action")) {
			response.headers.put("Cache-Control", "max-age=" + (60 * 60 * 24 * 7));
		} else if (path.equals("model/getSMSCode.action")
				|| path.equals("fence/findFenceList.action")
				|| path.equals("friendship/findfriendsListV2.action")
				|| path.equals("user/findUserInfoV2.action")
				|| path.equals("friendgroup/findgroupList.action")
				|| path.equals("friendgroup/findgroupMemberListV2.action")
				|| path.equals("microPower/findHelpHistory.action")
				|| path.equals("friendgroup/findgroupMemberListV3.action")) {
			response.headers.put("Cache-Control", "max-age=" + (60 * 60 * 24 * 1));
		} else if (path.equals("track/findAlarmInfo.action")) {
			response.headers.put("Cache-Control", "max-age=" + (60 * 1));
		} else if (path.equals("track/findActiveTrackList.action")) {
			response.headers.put("Cache-Control", "max-age=" + (10 * 1));
		} else if (path.equals("friendship/userShare.action")
				|| path.equals("friendship/modifyNickname.action")
				|| path.equals("account/findPassword.action")
				|| path.equals("account/register.action")
				|| path.equals("verify/getVerifyCode.action")
				|| path.equals("device/registerDevice.action")
				|| path.equals("device/checkDevice.action")
				|| path.equals("friendgroup/addGroup.action")
				|| path.equals("model/changePositioningInterval.action")
				|| path.equals("user/modifyUserInfo.action")
				|| path.equals("model/changePositioningModel.action")
				|| path.equals("feedback/sendFeedback.action")
				|| path.equals("friendship/addFriend.action")
				|| path.equals("friendship/deleteFriend.action")
				|| path.equals("friendgroup/groupShare.action")
				|| path.equals("friendgroup/saveGroupComment.action")
				|| path.equals("friendgroup/modifyGroupNickname.action")
				|| path.equals("friendgroup/deleteGroup.action")
				|| path.equals("friendgroup/deleteMember.action")
				|| path.equals("friendgroup/deleteTarget.action")
				|| path.equals("account/login.action")
				|| path.equals("account/logout.action")
				|| path.equals("message/findUnreadMessage.action")
				|| path.equals("message/updateReadState.action")
				|| path.equals("message/deleteMessage.action")
				|| path.equals("friendgroup/addGroupMember.action")
				|| path.equals("user/changePassword.action")
				|| path.equals("friendgroup/updateGroupInfo.action")
				|| path.equals("user/changeLoginName.action")
			    || path.equals("message/findMessagePageList.action")
			    || path.equals("track/uploadClientPositioning.action")
			    || path.equals("device/findDeviceStatus.action")
			    || path.equals("friendship/sendFriendRequest.action")
			    || path.equals("model/updateModel.action")
			    || path.equals("user/setInvisible.action")
			    || path.equals("user/checkContacts.action")
			    || path.equals("easemob/findEasemobUsers.action")
			    || path.equals("easemob/findEasemobGroups.action")
			    || path.equals("easemob/addEasemobGroupUser.action")){
			// 这些接口不修改缓存头
		}
		// parseCacheHeaders turns the possibly rewritten headers into the entry Volley stores
		// under getCacheKey.
		return Response.success(result,
				HttpHeaderParser.parseCacheHeaders(response));
	}

}
