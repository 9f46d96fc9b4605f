/*
 * Requests the active track for several ids in one server call and sends a local broadcast with
 * the matching ActiveTrackItem objects as a JSON array. refreshLocationStatus records each id in
 * locationResults and posts the request. A state 2 response passes the parsed items to
 * updateLocations, which pairs them with the recorded ids, broadcasts, and sets locationResults to
 * null.
 */
package com.rensara.sshome.cache;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.rensara.sshome.MainActivity;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocationRefresher {

	/**
	 * Slot for one requested id; location holds the JSON of the ActiveTrackItem whose id matched,
	 * or stays null.
	 */
	static class LocationResult {
		private String id;
		private boolean received;
		private String location;
		public String getId() {
			return id;
		}
		public String getLocation() {
			return location;
		}
		public boolean isReceived() {
			return received;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public void setReceived(boolean received) {
			this.received = received;
		}
	}
	private List locationResults = new ArrayList();
	/**
	 * Locked because the request callbacks call it. Each recorded id is checked against every
	 * returned item, so with duplicate item ids the last match wins, and items whose id was not
	 * requested are dropped.
	 */
	final void updateLocations(List locations){
		synchronized(this) {
			// The null locations list passed on a network error returns before any broadcast, and
			// a null locationResults means the batch was already sent.
			if(locationResults==null||locations==null)return;
			for(Iterator it = locationResults.iterator();it.hasNext();) {
				LocationResult result = (LocationResult)it.next();
				for(Iterator it2 = locations.iterator();it2.hasNext();) {
					ActiveTrackItem item = (ActiveTrackItem)it2.next();
					if(item.getId().equals(result.getId())) {
						result.setLocation(JSON.toJSONString(item));
					}
				}
			}
			// The output follows the order of the requested ids, not the server's order, and skips
			// ids with no match.
			List list = new ArrayList();
			for(Iterator it = locationResults.iterator();it.hasNext();) {
				LocationResult result = (LocationResult)it.next();
				if(!TextUtils.isEmpty(result.getLocation())) {
					list.add(JSONObject.parseObject(result.getLocation(),ActiveTrackItem.class));
				}
			}
			L.i("send location broadcast:"+JSON.toJSONString(list));
			Intent intent = new Intent();
			intent.putExtra("location",JSON.toJSONString(list));
			intent.setAction("com.safecloud.sandbox.cache.LocationRefresher.got_location");
			L.i("LocationRefresher sendBroadcast");
			LocalBroadcastManager.getInstance(SafeCloudApp.getContext()).sendBroadcast(intent);
			list.clear();
			locationResults.clear();
			locationResults = null;
		}
	}
	public void refreshLocationStatus(final Activity activity,final List list) {
		if(list==null||list.size()==0)return;
		final StringBuffer buf = new StringBuffer();
		for(Iterator it = list.iterator();it.hasNext();) {
			String id = (String)it.next();
			buf.append("|").append(id);
			LocationResult result = new LocationResult();
			result.setId(id);
			locationResults.add(result);
		}
		// Each id was appended after a bar, and removing the first character drops the leading
		// bar, so ids a, b and c become a|b|c.
		final String ids = buf.deleteCharAt(0).toString();
		Logger.json(buf.toString());
		BackeyPost alarmStatusRequest = new BackeyPost("track/findActiveTrackList.action",new Response.Listener<APIResult>() {
			public void onResponse(APIResult result) {
				// State 0 does nothing. State 1 shows the server message, except for code 501 when
				// the caller is MainActivity. Other states are only logged. Only state 2 reaches
				// updateLocations.
				if(result.state!=0) {
					if(result.state==2) {
						List locations = JSONArray.parseArray(result.result,ActiveTrackItem.class);
						updateLocations(locations);
					}
					else if(result.state==1) {
						if(!(activity instanceof MainActivity)||result.code!=501)
							SafeCloudApp.toast(result.message);
					} else {
						L.i(activity.getString(R.string.error));
					}
				}
			}
		},new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				L.handleException(error);
				updateLocations(null);
			}
		}) {

			@Override
			protected Map getParams() {
				// The joined string is sent as the single ids parameter.
				ApiParams params = new ApiParams().with("ids",ids);
				return params;
			}
			
		};
		RequestManager.addRequest(alarmStatusRequest, activity);
	}
}
