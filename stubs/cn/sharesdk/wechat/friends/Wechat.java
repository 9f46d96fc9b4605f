// Stand-in for the ShareSDK social share / sign-in SDK (cn.sharesdk.wechat.friends): the WeChat platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
