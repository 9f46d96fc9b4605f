/*
 * Binds the main screen's widgets to fields of a MainActivity and clears them again. inject looks
 * up each of ten layout ids in source through the ButterKnife finder, casts the found view to the
 * field's declared type and stores it on target, while reset sets the same ten fields back to
 * null. inject must run after the layout exists and before any code reads these fields, and after
 * reset every one of them is null.
 */
package com.rensara.sshome;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.capricorn.ArcRayMenu;

import it.sephiroth.android.library.widget.HListView;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.rensara.sshome.MainActivity target, Object source) {
        // findRequiredView fails when the id is absent instead of returning null, and the quoted
        // text only names the field in that failure message; a view of another type fails at the
        // cast.
        target.leftButton2 = (ImageView) finder.findRequiredView(source, R.id.btn_left_2, "field 'leftButton2'");
        target.hlvAvatar = (HListView) finder.findRequiredView(source, R.id.hlistview, "field 'hListView'");
        target.mapView = (MapView) finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
        target.messageButton = (ImageView) finder.findRequiredView(source, R.id.iv_message, "field 'messageButton'");
        target.titleView = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
        target.triangleView = (ImageView)finder.findRequiredView(source, R.id.img_triangle, "field 'imgTriangle'");
        target.arcMenu = (ArcRayMenu) finder.findRequiredView(source, R.id.arcRayMenu, "field 'arcRayMenu'");
        target.bgMenu = (ImageView) finder.findRequiredView(source, R.id.iv_bg_menu, "field 'bgMenu'");
        target.rescueToggle = (ToggleButton) finder.findRequiredView(source, R.id.tbEmergency, "field 'tbEmergency'");
        target.rlTopBanner = (RelativeLayout) finder.findRequiredView(source, R.id.panel_top_banner, "field 'rlTopBanner'");
    }

    /**
     * Clears the references so the views can be released once they are no longer in use.
     */
    public static void reset(MainActivity target) {
        target.leftButton2 = null;
        target.hlvAvatar = null;
        target.mapView = null;
        target.messageButton = null;
        target.titleView = null;
        target.triangleView = null;
        target.arcMenu = null;
        target.bgMenu = null;
        target.rescueToggle = null;
        target.rlTopBanner = null;
    }
}
