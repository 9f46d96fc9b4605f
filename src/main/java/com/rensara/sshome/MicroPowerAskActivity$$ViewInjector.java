/*
 * Binds the views of MicroPowerAskActivity's layout to its fields and clears them again. inject
 * looks up each view by resource id through the Butter Knife Finder, which searches the given
 * source object, and casts the view to the type of the field it fills. reset sets the same
 * seventeen fields back to null. The activity's code that reads these fields depends on inject
 * having run first.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.amap.api.maps.MapView;
import com.easemob.chatuidemo.widget.PasteEditText;

// Generated code from Butter Knife. Do not modify!
public class MicroPowerAskActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails here instead of leaving a
   * null field, and the quoted text names the field in that failure. The cast after it fails if
   * the view with that id is a different widget type; for example, btn_press_to_speak must be a
   * LinearLayout, not a Button.
   */
  public static void inject(Finder finder, final MicroPowerAskActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_send_request, "field 'llSendRequest'");
    target.sendRequestLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_listening, "field 'rlListening'");
    target.listeningLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txt_count_down, "field 'txtCountDown'");
    target.countDownText = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_des_receiver, "field 'txtDesReceiver'");
    target.receiverText = (TextView) view;
    view = finder.findRequiredView(source, R.id.grid_tag, "field 'gridTag'");
    target.tagGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.btn_set_mode_voice, "field 'btnSetModeVoice'");
    target.voiceModeButton = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_set_mode_keyboard, "field 'btnSetModeKeyboard'");
    target.keyboardModeButton = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_press_to_speak, "field 'btnPressToSpeak'");
    target.pressToSpeakButton = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_editTextLayout, "field 'rlEditTextLayout'");
    target.editTextLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mEditTextContent, "field 'mEditTextContent'");
    target.contentEditText = (PasteEditText) view;
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.sendButton = (Button) view;
    view = finder.findRequiredView(source, R.id.recording_container, "field 'recordingContainer'");
    target.recordingContainer = view;
    view = finder.findRequiredView(source, R.id.recording_hint, "field 'recordingHint'");
    target.recordingHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgZoomIn, "field 'imgZoomIn'");
    target.zoomInImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgZoomOut, "field 'imgZoomOut'");
    target.zoomOutImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgVolunteer, "field 'imgVolunteer'");
    target.volunteerImage = (ImageView) view;
    // The map view bound here comes from R.id.mMapView, but the activity's initMap later assigns
    // mapView again from R.id.ask_map_view.
    view = finder.findRequiredView(source, R.id.mMapView, "field 'mMapView'");
    target.mapView = (MapView) view;
  }

  /**
   * Nulls exactly the fields inject filled, which drops the activity's references to its views;
   * any later use of them sees null.
   */
  public static void reset(MicroPowerAskActivity target) {
    target.sendRequestLayout = null;
    target.listeningLayout = null;
    target.countDownText = null;
    target.receiverText = null;
    target.tagGrid = null;
    target.voiceModeButton = null;
    target.keyboardModeButton = null;
    target.pressToSpeakButton = null;
    target.editTextLayout = null;
    target.contentEditText = null;
    target.sendButton = null;
    target.recordingContainer = null;
    target.recordingHint = null;
    target.zoomInImage = null;
    target.zoomOutImage = null;
    target.volunteerImage = null;
    target.mapView = null;
  }
}
