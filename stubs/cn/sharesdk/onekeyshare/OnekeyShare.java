// Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare): records what would be shared. A short message
// (ShortMessage) goes to its number through the phone's own SMS and the callback hears onComplete; the other
// platforms are not available here (onError).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	/** The last share shown. */
	public static OnekeyShare lastShown;

	/** What is shared: text, title, url, imageUrl, address, platform, silent, disableSSO. */
	public final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setText(String text) {
		params.put("text", text);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	/** Recipient, for short messages. */
	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	/** Platform name, as "ShortMessage", "Wechat", "WechatMoments", "SinaWeibo". */
	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		lastShown = this;
		if (callback != null) {
			final Platform platform = ShareSDK.getPlatform(String.valueOf(params.get("platform")));
			final PlatformActionListener listener = callback;
			final String address = (String) params.get("address");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if ("ShortMessage".equals(platform.getName()) && !TextUtils.isEmpty(address)) {
						SmsManager.getDefault().sendTextMessage(address, null, String.valueOf(params.get("text")), null, null);
						listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
						return;
					}
					listener.onError(platform, Platform.ACTION_SHARE, new IllegalStateException(platform.getName()
							+ " is not available"));
				}
			});
		}
	}
}
