// Stand-in for the Umeng analytics SDK (com.umeng.analytics): usage statistics are not collected here, so the
// calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
