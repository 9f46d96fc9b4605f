/*
 * Copies each view that AppDetailActivity reads from its layout into the matching field, and
 * clears those fields again. inject looks up every view by resource id through ButterKnife's
 * Finder in the given source, casts it to the field's widget type and stores it on the target.
 * reset sets the same fields back to null. inject can only succeed once the layout holding all
 * these ids is in place.
 */
package com.rensara.sshome;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;
import com.rensara.sshome.ui.MyGridView;

/**
 * Pairs with AppDetailActivity by name: ButterKnife.inject(this) in the activity's onCreate finds
 * this class and calls inject with the activity as both target and source.
 */
public class AppDetailActivity$$ViewInjector {
  /**
   * findRequiredView throws instead of returning null when an id is absent, so after inject
   * returns every field it sets is non-null. The third argument is only text for that failure's
   * message. A layout view of another type fails at the cast with a ClassCastException.
   */
  public static void inject(Finder finder, final com.rensara.sshome.AppDetailActivity target, Object source) {
    // Bound in both map modes; in Google mode the activity empties this view's children but keeps
    // the field.
    target.mapView = (MapView) finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
    target.escortText = (TextView) finder.findRequiredView(source, R.id.txtEscort, "field 'txtEscort'");
    target.dayText = (TextView) finder.findRequiredView(source, R.id.txtDay, "field 'txtDay'");
    target.alarmTypeText = (TextView) finder.findRequiredView(source, R.id.txtAlarmType, "field 'txtAlarmType'");
    target.avatarImage = (ImageView) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.addressText = (TextView) finder.findRequiredView(source, R.id.txtLocationAddr, "field 'txtLocationAddr'");
    target.timeText = (TextView) finder.findRequiredView(source, R.id.txtLocationTime, "field 'txtLocationTime'");
    target.guardLayout = (LinearLayout) finder.findRequiredView(source, R.id.llHasBeenGuardYou, "field 'llHasBeenGuardYou'");
    target.alarmLayout = (LinearLayout) finder.findRequiredView(source, R.id.llAlarmInfo, "field 'llAlarmInfo'");
    target.appContactText = (TextView) finder.findRequiredView(source, R.id.txtAppContactNum, "field 'txtAppContactNum'");
    target.appContactDialButton = (ImageView) finder.findRequiredView(source, R.id.imgAppContactDial, "field 'imgAppContactDial'");
    target.contactNameText = (TextView) finder.findRequiredView(source, R.id.txtContactNameNum, "field 'txtContactNameNum'");
    target.contactDialButton = (ImageView) finder.findRequiredView(source, R.id.imgContactDial, "field 'imgContactDial'");
    target.secContactNameText = (TextView) finder.findRequiredView(source, R.id.txtSecContactNameNum, "field 'txtSecContactNameNum'");
    target.secContactDialButton = (ImageView) finder.findRequiredView(source, R.id.imgSecContatctDial, "field 'imgSecContatctDial'");
    target.nameText = (TextView) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.nicknameEdit = (EditText) finder.findRequiredView(source, R.id.edtNickName, "field 'edtNickName'");
    target.genderText = (TextView) finder.findRequiredView(source, R.id.txtGender, "field 'txtGender'");
    target.birthdayText = (TextView) finder.findRequiredView(source, R.id.txtBirthday, "field 'txtBirthday'");
    target.wholeAddrText = (TextView) finder.findRequiredView(source, R.id.txtWholeAddr, "field 'txtWholeAddr'");
    target.provinceCityText = (TextView) finder.findRequiredView(source, R.id.txtProviceCity, "field 'txtProviceCity'");
    target.detailSwitchImage = (ImageView) finder.findRequiredView(source, R.id.imgDetailSwitch, "field 'imgDetailSwitch'");
    target.detailSwitchText = (TextView) finder.findRequiredView(source, R.id.txtDetailSwitch, "field 'txtDetailSwitch'");
    target.detailLayout = (LinearLayout) finder.findRequiredView(source, R.id.llDetail, "field 'llDetail'");
    // The id is spelled scrll in the layout; the field name differs from it.
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scrll, "field 'scrll'");
    target.friendOpText = (TextView) finder.findRequiredView(source, R.id.txtFriendOp, "field 'txtFriendOp'");
    target.clearChatLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlClearChat, "field 'rlClearChat'");
    target.shareLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rlShare, "field 'rlShare'");
    // Both grids are bound the same way, as MyGridView, which the activity fills with
    // FuncButtonAdapter.
    target.allFuncsGrid = (MyGridView) finder.findRequiredView(source, R.id.gvAllFuncs, "field 'gvAllFuncs'");
    target.oftenFuncsGrid = (MyGridView) finder.findRequiredView(source, R.id.gvOftenFuncs, "field 'gvOftenFuncs'");
  }

  /**
   * Nulls exactly the fields that inject sets. Any code that reads one of these views after reset
   * gets a NullPointerException.
   */
  public static void reset(com.rensara.sshome.AppDetailActivity target) {
    target.mapView = null;
    target.escortText = null;
    target.dayText = null;
    target.alarmTypeText = null;
    target.avatarImage = null;
    target.addressText = null;
    target.timeText = null;
    target.guardLayout = null;
    target.alarmLayout = null;
    target.appContactText = null;
    target.appContactDialButton = null;
    target.contactNameText = null;
    target.contactDialButton = null;
    target.secContactNameText = null;
    target.secContactDialButton = null;
    target.nameText = null;
    target.nicknameEdit = null;
    target.genderText = null;
    target.birthdayText = null;
    target.wholeAddrText = null;
    target.provinceCityText = null;
    target.detailSwitchImage = null;
    target.detailSwitchText = null;
    target.detailLayout = null;
    target.scrollView = null;
    target.friendOpText = null;
    target.clearChatLayout = null;
    target.shareLayout = null;
    target.allFuncsGrid = null;
    target.oftenFuncsGrid = null;
  }
}
