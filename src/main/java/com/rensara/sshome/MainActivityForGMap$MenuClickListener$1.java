/*
 * Carries out the action of a tapped menu entry against the map activity, chosen by the listener's
 * menuId: group detail loading, member editing, code scanning, check-in, group info or sharing.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

class MainActivityForGMap$MenuClickListener$1 implements Runnable {
    final MainActivityForGMap$MenuClickListener listener;

    MainActivityForGMap$MenuClickListener$1(MainActivityForGMap$MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (this.listener.menuId) {
            case 0:
                this.listener.map.loadGroupDetail();
                break;
            case 1:
                // Member editing needs a current group with an id; otherwise the tap does nothing.
                if (MainActivityForGMap.currentGroup != null && MainActivityForGMap.currentGroup.getId() != null) {
                    Intent intent = new Intent(this.listener.map, ModifyGroupMemberActivity.class);
                    intent.putExtra("groupId", MainActivityForGMap.currentGroup.getId());
                    this.listener.map.startActivity(intent);
                }
                break;
            case 2:
                // Scan results come back to the activity under request code 1, with
                // is_from_activity set to true.
                this.listener.map.startActivityForResult(new Intent(this.listener.map.currentActivity, ScanActivity.class).putExtra("is_from_activity", true), 1);
                break;
            case 3:
                // Check-in needs both a non-empty current group id and a group; otherwise an info
                // popup says there is no working group.
                if (!TextUtils.isEmpty(MainActivityForGMap.currentGroupId) && MainActivityForGMap.currentGroup != null) {
                    // The userId extra carries the current group id.
                    String userId = MainActivityForGMap.currentGroupId;
                    String groupName = MainActivityForGMap.currentGroup.getGroupName();
                    LatLng latLng = null;
                    // The live map location is used when it is known; otherwise the last saved
                    // location is converted to a Google LatLng.
                    if (this.listener.map.googleMap.getMyLocation() == null) {
                        latLng = Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation());
                    } else {
                        latLng = new LatLng(this.listener.map.googleMap.getMyLocation().getLatitude(), this.listener.map.googleMap.getMyLocation().getLongitude());
                    }

                    String address = PrefsUtils.getAddress();
                    // A missing address is sent as an empty string, type is fixed to "2", and the
                    // result returns under request code 101.
                    this.listener.map.startActivityForResult(new Intent(this.listener.map.currentActivity, MicroPowerCheckInActivity.class).putExtra("userId", userId).putExtra("name", groupName).putExtra("type", "2").putExtra("latitude", latLng.latitude).putExtra("longitude", latLng.longitude).putExtra("address", TextUtils.isEmpty(address) ? "" : address), 101);
                } else {
                    this.listener.map.showInfoPopup(this.listener.map.getString(R.string.info_no_working_group), null);
                }
                break;
            case 4:
                // Visitors get a confirm prompt whose button leads to VisitorCompleteActivity
                // instead of the group details.
                if (TopBannerActivity.isVisitor()) {
                    this.listener.map.showInfoTwoBtnPopup(this.listener.map.getString(R.string.vistor_view_group_info), null, new MainActivityForGMap$MenuClickListener$1$1(this));
                } else if (MainActivityForGMap.currentGroup != null) {
                    // isGroupHost is true only when getIsMine() returns 1.
                    this.listener.map.startActivity(new Intent(this.listener.map.currentActivity, GroupDetailActivity.class).putExtra("groupId", MainActivityForGMap.currentGroup.getId()).putExtra("isGroupHost", MainActivityForGMap.currentGroup.getIsMine() == 1));
                }
                break;
            case 5:
                // After sharing, control falls into default, which does nothing more.
                this.listener.map.shareGroup();
            default:
                break;
        }
    }

}
