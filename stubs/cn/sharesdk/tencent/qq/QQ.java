// Stand-in for the ShareSDK social share / sign-in SDK (cn.sharesdk.tencent.qq): the QQ platform's name.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
