/*
 * Binds the seven views that FriendConfirmActivity declares into its fields from an inflated
 * layout, and can null them all again. inject has to run before the activity reads any of these
 * fields, and reset undoes it.
 */
package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FriendConfirmActivity$$ViewInjector
{
	/**
	 * Each lookup goes through findRequiredView, so an id missing from source makes ButterKnife
	 * fail the whole injection instead of leaving that field null; the quoted text only names the
	 * field in that failure message.
	 */
	public static void inject(ButterKnife.Finder finder, final FriendConfirmActivity target, Object source)
	{
		target.mobileTitle = (TextView) finder.findRequiredView(source, R.id.txt_friend_confirm_mobile_title, "field 'mTxtMobileTitle'");
		target.mobileNum = (TextView) finder.findRequiredView(source, R.id.txt_friend_confirm_mobile_num, "field 'mTxtMobileNum'");
		target.provinceCity = (TextView) finder.findRequiredView(source, R.id.txt_friend_confirm_province_city, "field 'mTxtProvinceCity'");
		target.gender = (TextView) finder.findRequiredView(source, R.id.txt_friend_confirm_gender, "field 'mTxtGender'");
		target.friendName = (TextView) finder.findRequiredView(source, R.id.txt_friend_confirm_friend_name, "field 'mTxtFriendName'");
		target.avatar = (ImageView) finder.findRequiredView(source, R.id.img_friend_confirm_avatar, "field 'mImgFriendAvatar'");
		target.clearChatLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_friendconfirm_clear_chat, "field 'rlClearChat'");
	}

	/**
	 * Drops every view reference held by the activity; any use of these fields after this and
	 * before another inject gets null.
	 */
	public static void reset(FriendConfirmActivity target)
	{
		target.mobileTitle = null;
		target.mobileNum = null;
		target.provinceCity = null;
		target.gender = null;
		target.friendName = null;
		target.avatar = null;
		target.clearChatLayout = null;
	}
}
