/*
 * Binds and unbinds the views of a MainActivityForGMap. inject looks up each required view by its
 * resource id through a ButterKnife Finder, casts it to its widget type and stores it in the
 * matching activity field. reset sets the same nine fields back to null. inject must run before
 * the activity reads these fields, and after reset they stay null until inject runs again.
 */
package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

import com.capricorn.ArcRayMenu;

import it.sephiroth.android.library.widget.HListView;

public class MainActivityForGMap$$ViewInjector
{
	/**
	 * Each lookup passes a description string that ButterKnife uses in its error when the id has
	 * no view. If the layout holds a different widget class at that id, the cast throws a
	 * ClassCastException.
	 */
	public static void inject(Finder paramFinder, MainActivityForGMap paramMainActivity, Object paramObject)
	{
		paramMainActivity.leftButton3 = ((ImageView)paramFinder.findRequiredView(paramObject, R.id.left_button_3, "field 'img_drawer'"));
		paramMainActivity.avatarList = ((HListView)paramFinder.findRequiredView(paramObject, R.id.avatar_list, "field 'hListView'"));
		paramMainActivity.messageButton = ((ImageView)paramFinder.findRequiredView(paramObject, R.id.message_button, "field 'imgHx'"));
		paramMainActivity.titleView = ((TextView)paramFinder.findRequiredView(paramObject, R.id.title, "field 'txtTitle'"));
		paramMainActivity.triangleView = ((ImageView)paramFinder.findRequiredView(paramObject, R.id.img_triangle, "field 'imgTriangle'"));
		paramMainActivity.arcMenu = ((ArcRayMenu)paramFinder.findRequiredView(paramObject, R.id.arc_menu, "field 'arcRayMenu'"));
		paramMainActivity.shortcutIcon = ((ImageView)paramFinder.findRequiredView(paramObject, R.id.iv_bg_menu, "field 'bgMenu'"));
		paramMainActivity.shareToggle = ((ToggleButton)paramFinder.findRequiredView(paramObject, R.id.share_toggle, "field 'tbEmergency'"));
		paramMainActivity.topLayout = ((RelativeLayout)paramFinder.findRequiredView(paramObject, R.id.top_layout, "field 'rlTopBanner'"));
	}

	/**
	 * Clears every field that inject sets, so the activity keeps no references to these views.
	 */
	public static void reset(MainActivityForGMap paramMainActivity)
	{
		paramMainActivity.leftButton3 = null;
		paramMainActivity.avatarList = null;
		paramMainActivity.messageButton = null;
		paramMainActivity.titleView = null;
		paramMainActivity.triangleView = null;
		paramMainActivity.arcMenu = null;
		paramMainActivity.shortcutIcon = null;
		paramMainActivity.shareToggle = null;
		paramMainActivity.topLayout = null;
	}
}
