// Stand-in only (no class of the Baidu push SDK): the push service, inside the process. The app server stand-in
// pushes a message (JSON: title, description, custom_content) to the push id an account sent at login; there is one
// phone here, and the message reaches its app as the push service's broadcast does: ACTION_MESSAGE to each receiver
// of the app that extends FrontiaPushMessageReceiver, on the main looper. Without an Android host (the backend run
// alone) there is no phone and nothing is delivered.
package com.baidu.frontia.api;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public final class PushServer {

	private PushServer() {
	}

	public static void push(String pushId, final String message) {
		Looper main = Looper.getMainLooper();
		if (main == null)
			return;
		new Handler(main).post(new Runnable() {
			@Override
			public void run() {
				try {
					Application app = (Application) Class.forName("android.app.ActivityThread")
							.getMethod("currentApplication").invoke(null);
					ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(),
							PackageManager.GET_RECEIVERS).receivers;
					for (ActivityInfo r : receivers != null ? receivers : new ActivityInfo[0])
						if (FrontiaPushMessageReceiver.class.isAssignableFrom(Class.forName(r.name)))
							app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setClassName(app, r.name)
									.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message));
				} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
