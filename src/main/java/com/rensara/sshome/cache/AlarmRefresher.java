/*
 * Fetches alarm info for a batch of ids, with one server request per id, and sends a single local
 * broadcast once every id has answered or failed. The broadcast carries the found ALARM_INFO
 * objects as a JSON array. Pending ids are tracked in alarmResults, which is set to null after the
 * broadcast and rebuilt by the next refresh. lastRequestIds keeps the latest batch so it can be
 * requested again.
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
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlarmRefresher {

	/**
	 * Progress for one id: received turns true on either a response or an error, and alarm holds
	 * that id's JSON or null.
	 */
	class AlarmResult {
		private String id;
		private boolean received;
		private String alarm;
		public String getAlarm() {
			return alarm;
		}
		public String getId() {
			return id;
		}
		public boolean isReceived() {
			return received;
		}
		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setReceived(boolean received) {
			this.received = received;
		}
	}
	private List alarmResults = new ArrayList();
	/**
	 * Runs under the instance lock because every request callback calls it. Example with ids a and
	 * b: a's response marks only a, so nothing is sent. b's error then marks b with a null alarm,
	 * every entry is received, and the broadcast list holds only a's ALARM_INFO.
	 */
	final void onAlarmReceived(String id,String alarm) {
		synchronized(this) {
			// Null means this batch was already broadcast, so late callbacks are dropped.
			if(alarmResults==null)return;
			boolean allFinished = true;
			for(Iterator it = alarmResults.iterator();it.hasNext();) {
				AlarmResult result = (AlarmResult)it.next();
				if(result.getId()!=null&&result.getId().equals(id)) {
					result.setReceived(true);
					result.setAlarm(TextUtils.isEmpty(alarm)?null:alarm);
				}
				allFinished = !result.isReceived()?false:allFinished;
			}
			if(allFinished) {
				List list = new ArrayList();
				for(Iterator it = alarmResults.iterator();it.hasNext();) {
					AlarmResult result = (AlarmResult)it.next();
					if(!TextUtils.isEmpty(result.getAlarm())) {
						list.add(JSONObject.parseObject(result.getAlarm(),ALARM_INFO.class));
					}
				}
				L.i("send alarm broadcast:"+JSON.toJSONString(list));
				Intent intent = new Intent();
				intent.putExtra("alarm",JSON.toJSONString(list));
				intent.setAction("com.rensara.sshome.cache.AlarmRefresher.got_alarm_status");
				LocalBroadcastManager.getInstance(SafeCloudApp.getContext()).sendBroadcast(intent);
				list.clear();
				alarmResults.clear();
				alarmResults = null;
			}
			
		}
	}
	/**
	 * Static, so every instance shares it, and it holds only the ids from the most recent
	 * refreshAlarmStatus call.
	 */
	private static final List lastRequestIds = new ArrayList();
	public void refreshAlarmStatus(final Activity activity,final List list) {
		refreshAlarmStatus(activity,list,1);
	}
	public void refreshAlarmStatus(final Activity activity,final List list,final int refreshMode) {
		if(list==null||list.size()==0)return;
		// New ids are appended to any batch still pending, so the broadcast waits for all of them.
		if(alarmResults==null)alarmResults = new ArrayList();
		for(Iterator iit= list.iterator();iit.hasNext();) {
			AlarmResult result = new AlarmResult();
			result.setId((String)iit.next());
			alarmResults.add(result);
		}
		lastRequestIds.clear();
		for(Iterator it = list.iterator();it.hasNext();) {
			//send request to get alarm status
			final String id = (String)it.next();
			lastRequestIds.add(id);
			BackeyPost alarmStatusRequest = new BackeyPost("track/findAlarmInfo.action",new Response.Listener<APIResult>() {
				public void onResponse(APIResult result) {
					String alarm = "";
					// State 0, state 1, other states and an empty array all leave alarm empty, so
					// the id still counts as received, just with no data.
					if(result.state!=0) {
						if(result.state==2) {
							List list = JSONArray.parseArray(result.result,ALARM_INFO.class);
							if(list.size()!=0) {
								alarm = JSON.toJSONString(list.get(0));
								L.i(alarm);
							}
						}
						else if(result.state==1) {
							SafeCloudApp.toast(result.message);
						} else {
							L.i(activity.getString(R.string.error));
						}
					}
					onAlarmReceived(id,alarm);
				}
			},new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					L.handleException(error);
					onAlarmReceived(id,"");
				}
			}) {

				@Override
				protected Map getParams() {
					ApiParams params = new ApiParams().with("ids",id);
					return params;
				}
				
			};
			// Mode 0 bypasses the cache, 1 forces a refresh and 2 does a soft refresh; any other
			// value keeps the request's defaults. The two-argument overload passes 1.
			if(refreshMode == 0) {
				alarmStatusRequest.setShouldCache(false);
			} else if(refreshMode == 1) {
				alarmStatusRequest.shouldForceRefresh(true);
			} else if(refreshMode == 2) {
				alarmStatusRequest.shouldSoftRefresh(true);
			}
			RequestManager.addRequest(alarmStatusRequest, activity);
		}
	}
	public void refreshLastAlarmRequest(Activity activity,int refreshMode) {
		// Passes a copy because refreshAlarmStatus clears lastRequestIds before its second loop
		// over the list. The live list would already be empty by then, and no request would be
		// sent.
		refreshAlarmStatus(activity,new ArrayList(lastRequestIds),refreshMode);
	}
}
