/*
 * Handles taps on the member avatar strip of the Google map screen. Until the long-click-chat
 * guide has been shown, a tap only shows that guide. After that, tap 0 fits all markers and any
 * other tap acts on the member at the same index of MainActivityForGMap.memberAvatarItems. For
 * that member it shows an invite popup, opens member editing, or closes open info windows and
 * animates the camera toward the member; the MainActivityForGMap$8$1 to $8$4 callbacks handle what
 * follows the animation. It reads the activity's googleMap and isMapLoaded and the static marker
 * lists, so the activity must have set these up first.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.GroupMemberListItem;
import com.rensara.sshome.model.MarkerInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.GuideManager;
import com.rensara.sshome.utils.GuideManager.GuideItem;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.Iterator;

class MainActivityForGMap$8 implements AdapterView.OnItemClickListener {
    /**
     * Owning screen; every map, popup and refresh call in this listener goes through it.
     */
    final MainActivityForGMap activity;

    MainActivityForGMap$8(MainActivityForGMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long rowId) {
        if (!GuideManager.getGuideShownState(GuideManager.GuideItem.long_click_chat)) {
            GuideManager.showGuide(this.activity, GuideManager.GuideItem.long_click_chat);
        } else {

            // Nothing happens while the map is null or the adapter has no item at this position.
            if (activity.googleMap != null && parent.getAdapter().getItem(index) != null) {
                // Position 0 is not a member; a tap there zooms out so every marker fits.
                if (index == 0) {
                    activity.zoomToFitMarkers();
                } else {
                    // The adapter position is used directly as an index into memberAvatarItems.
                    GroupMemberListItem member = (GroupMemberListItem) MainActivityForGMap.memberAvatarItems.get(index);
                    String id = member.getCGuardianId();
                    // A state of "0" only shows a popup built from the invite prefix, the nickname
                    // and a suffix, and the camera does not move.
                    if (member.getIState() != null && member.getIState().equals("0")) {
                        String inviteText = this.activity.getString(R.string.prefix_invite_to_sign) + member.getCNickname() + this.activity.getString(R.string.postfix_sign_dot);
                        activity.showInfoPopup(inviteText, null);
                    } else if (TextUtils.isEmpty(id)) {
                        Intent intent = new Intent(this.activity, ModifyGroupMemberActivity.class);
                        intent.putExtra("groupId", MainActivityForGMap.currentGroup.getId());
                        activity.startActivity(intent);
                    } else {
                        // The camera centre is captured before any animation so that the bounds
                        // below span from it to the target.
                        LatLng cameraTarget = activity.googleMap.getCameraPosition().target;
                        Iterator<Marker> markerIterator = MainActivityForGMap.memberMarkers.iterator();

                        // Every open info window, including the target marker's, is closed before
                        // the camera moves.
                        while (markerIterator.hasNext()) {
                            Marker marker = (Marker) markerIterator.next();
                            if (marker.isInfoWindowShown()) {
                                marker.hideInfoWindow();
                            }
                        }

                        if (MainActivityForGMap.targetMarker != null && MainActivityForGMap.targetMarker.isInfoWindowShown()) {
                            MainActivityForGMap.targetMarker.hideInfoWindow();
                        }

                        // Tapping yourself uses the live location from the map layer. If that
                        // location is unknown, the tap falls through to the marker search like any
                        // other member.
                        if (id.equals(TopBannerActivity.getMyInfo().getId()) && activity.googleMap.getMyLocation() != null) {
                            LatLng latLng = new LatLng(activity.googleMap.getMyLocation().getLatitude(), activity.googleMap.getMyLocation().getLongitude());
                            // Taking the min and max of both points gives a valid box whatever
                            // their order. For example, me at (30.0, 120.2) and the camera at
                            // (30.1, 120.0) give southwest (30.0, 120.0) and northeast (30.1,
                            // 120.2).
                            LatLng southwest = new LatLng(Math.min(latLng.latitude, cameraTarget.latitude), Math.min(latLng.longitude, cameraTarget.longitude));
                            LatLng northeast = new LatLng(Math.max(latLng.latitude, cameraTarget.latitude), Math.max(latLng.longitude, cameraTarget.longitude));
                            L.i("isMapLoaded" + activity.isMapLoaded);
                            // If the map has not finished loading, no camera move is made at all.
                            if (activity.isMapLoaded) {
                                float distance = AMapUtils.calculateLineDistance(Utils.getAmapLatLng(latLng), Utils.getAmapLatLng(cameraTarget));
                                // Farther than 1000 m, the camera fits both points with 100 px
                                // padding over 700 ms. Closer than that, it recentres on the point
                                // at the current zoom over 300 ms.
                                if (distance > 1000.0F) {
                                    activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), 100), 700, new MainActivityForGMap$8$1(this, latLng));
                                } else {
                                    float zoom = activity.googleMap.getCameraPosition().zoom;
                                    activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 300, new MainActivityForGMap$8$2(this, latLng));
                                }
                            }

                        } else {
                            CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(id);
                            if (cacheUserInfo != null) {
                                // Registration type 5 with show flag 2 stops here with a toast and
                                // leaves the camera unmoved.
                                if (cacheUserInfo.getIRegType() == 5 && cacheUserInfo.getIShowFlag() == 2) {
                                    SafeCloudApp.toast(R.string.info_hide_location);
                                    return;
                                }
                            } else {
                                // With no cached info the group list is refreshed, and the marker
                                // search below still runs.
                                activity.refreshGroupList2();
                            }

                            Iterator<Marker> memberIterator = MainActivityForGMap.memberMarkers.iterator();

                            while (memberIterator.hasNext()) {
                                Marker memberMarker = (Marker) memberIterator.next();
                                // Each marker's snippet holds a JSON MarkerInfo, and its id is
                                // matched against the tapped member's guardian id.
                                MarkerInfo markerInfo = JSON.parseObject(memberMarker.getSnippet(), MarkerInfo.class);
                                if (markerInfo.getId().equals(id)) {
                                    LatLng position = memberMarker.getPosition();
                                    LatLng southwest = new LatLng(Math.min(position.latitude, cameraTarget.latitude), Math.min(position.longitude, cameraTarget.longitude));
                                    LatLng northeast = new LatLng(Math.max(position.latitude, cameraTarget.latitude), Math.max(position.longitude, cameraTarget.longitude));
                                    L.i("isMapLoaded" + activity.isMapLoaded);
                                    if (activity.isMapLoaded) {
                                        // A hidden marker gets the bounds animation so both points
                                        // come into view; a visible one is only recentred at the
                                        // current zoom.
                                        if (!memberMarker.isVisible()) {
                                            activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), 100), 700, new MainActivityForGMap$8$3(this, position, memberMarker));
                                        } else {
                                            float zoom = activity.googleMap.getCameraPosition().zoom;
                                            activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), 300, new MainActivityForGMap$8$4(this, position, memberMarker));
                                        }
                                    }
                                    // Only the first matching marker is used.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
