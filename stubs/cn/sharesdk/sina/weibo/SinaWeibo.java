// Stand-in for the ShareSDK social share / sign-in SDK (cn.sharesdk.sina.weibo): the Sina Weibo platform's name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
