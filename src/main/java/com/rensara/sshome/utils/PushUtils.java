package com.rensara.sshome.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送绑定信息和 manifest meta-data
 */
public class PushUtils {

	private static final String KEY_BIND_USER_ID = "push_bind_user_id";
	private static final String KEY_BIND_FLAG = "push_bind_flag";

	/**
	 * @return 推送绑定的 userId, 未绑定时为空串
	 */
	public static String getBaidu_BindUserId(Context context) {
		return PrefsUtils.get(KEY_BIND_USER_ID, "");
	}

	public static void setBind(Context context, String userId, boolean bind) {
		PrefsUtils.put(KEY_BIND_USER_ID, bind ? userId : "");
		PrefsUtils.putboolean(KEY_BIND_FLAG, bind);
	}

	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null)
			return null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object value = ai.metaData.get(metaKey);
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			L.handleException(e);
		}
		return null;
	}
}
