// Stand-in for the ShareSDK social share / sign-in SDK (cn.sharesdk.framework): a social platform that is not
// available here: never signed in, its app not installed, and every request ends in onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	/** Action code of a user-info request (showUser). */
	public static final int ACTION_USER_INFO = 8;
	/** Action code of a share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** No sign-in is stored. */
	public boolean isValid() {
		return false;
	}

	/** The platform's own app is not installed. */
	public boolean isClientValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	/** Asks for the user's profile: the listener hears onError, on the main thread. */
	public void showUser(String account) {
		final PlatformActionListener listener = this.listener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(Platform.this, ACTION_USER_INFO, new IllegalStateException(name + " is not available"));
			}
		});
	}
}
