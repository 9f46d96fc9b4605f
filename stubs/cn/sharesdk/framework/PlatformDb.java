// Stand-in for the ShareSDK social share / sign-in SDK (cn.sharesdk.framework): a platform's stored sign-in, empty
// here since no sign-in can happen.
package cn.sharesdk.framework;

public class PlatformDb {

	/** @return null: no user is signed in */
	public String getUserId() {
		return null;
	}
}
