/*
 * Handles a tap on one function button for a contact. Each tap first raises that function's use
 * count, re-sorts the counts and hands them to SafeCloudApp; then the button's index picks the
 * action. Depending on the index, it opens another screen with the contact's id, sends a request
 * or command through MainActivity, plans a driving route, or opens a popup whose buttons are the
 * MainActivity$39$N listeners. Those listeners read the contact, the status view and the activity
 * back through this object's fields.
 */
package com.rensara.sshome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.Date;
import java.util.List;

class MainActivity$39
    implements View.OnClickListener
{
    final MainActivity activity;
    /**
     * Use counts of all function buttons, held as FuncUseFreq items in a raw List that is cast
     * when iterated.
     */
    final List funcFreqs;
    final FunctionButton button;
    final CacheUserInfo info;
    /**
     * Both flags go to the chat screen as extras; bPickRemoteVoice also decides whether branch 8
     * sends a listen command or shows a toast.
     */
    final boolean bSendVoice;
    final boolean bPickRemoteVoice;
    /**
     * Status label that the loss-prevention branch and its popup listeners rewrite.
     */
    final TextView statusView;
    /**
     * End point of the driving route in branch 6.
     */
    final LatLng destination;

    MainActivity$39(MainActivity activity, List funcFreqs, FunctionButton button, CacheUserInfo info, boolean bSendVoice,
            boolean bPickRemoteVoice, TextView statusView, LatLng destination)
    {
        this.activity = activity;
        this.funcFreqs = funcFreqs;
        this.button = button;
        this.info = info;
        this.bSendVoice = bSendVoice;
        this.bPickRemoteVoice = bPickRemoteVoice;
        this.statusView = statusView;
        this.destination = destination;
    }

    @Override
    public void onClick(View view)
    {
        // Count this use of the function and re-sort the buttons by frequency
        for (FuncUseFreq freq : (List<FuncUseFreq>) funcFreqs)
        {
            // The match is by index, so every entry with the button's index is raised by one. A
            // button with no entry changes no count, but the list is still reordered and
            // refreshed.
            if (freq.getIndex() == button.getIndex())
                freq.setFreq(1 + freq.getFreq());
        }
        Utils.orderFreq(funcFreqs);
        SafeCloudApp.refreshFuncFreqs(info, funcFreqs);
        // Indices outside 0 to 15 reach default, so they only get the count update above.
        switch (button.getIndex())
        {
        case 0:
        {
            L.i("id===" + info.getId());
            Intent intent = new Intent(activity, TrackMapActivity.class);
            intent.putExtra("id", info.getId());
            // A friend nickname takes priority; the contact's own name is used only when the
            // nickname is null or empty.
            intent.putExtra("name", TextUtils.isEmpty(info.getFriendNickname()) ? info.getCName() : info.getFriendNickname());
            // The current time, formatted as year-month-day and 24-hour hours:minutes:seconds.
            intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
            activity.startActivity(intent);
            break;
        }
        case 1:
        {
            // viewType becomes 1 only when a contact is present and Utils.isDeviceEditable accepts
            // its id; otherwise it stays 0.
            String viewType = "0";
            if (info != null && Utils.isDeviceEditable(info.getId()))
                viewType = "1";
            Intent intent = new Intent(activity, SmartFenceListActivity.class);
            intent.putExtra("id", info.getId());
            intent.putExtra("viewType", viewType);
            activity.startActivity(intent);
            break;
        }
        case 2:
        {
            Intent intent = new Intent(activity, ChooseLocatingFrequent.class);
            intent.putExtra("id", info.getId());
            intent.putExtra("cTel", info.getCTel());
            activity.startActivity(intent);
            break;
        }
        case 3:
            // Shows progress, then asks for the device's position status with type 1;
            // MainActivity$39$1 receives the reply.
            activity.showProgressPopup();
            activity.executeRequest("device/findPositionStatus.action", (new ApiParams()).with("optId", info.getId()).with("type", 1), 0, new MainActivity$39$1(this, activity));
            break;
        case 4:
        {
            // The chat user id is hxid plus the lower-cased contact id; for example, id AB12 gives
            // hxidab12. Branches 7 and 10 start the same chat.
            Intent intent = new Intent(activity.currentActivity, EaseChatDeviceActivity.class);
            intent.putExtra("bSendVoice", bSendVoice);
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", "hxid" + info.getId().toLowerCase());
            intent.putExtra("bPickRemoteVoice", bPickRemoteVoice);
            intent.putExtra("id", info.getId());
            activity.startActivity(intent);
            break;
        }
        case 5:
        {
            // While monitoring is off, Bluetooth LE support is checked before anything is offered.
            // While monitoring is on, the popup below offers to stop it.
            if (!SafeCloudApp.isLostMonitorByMd5(info.getCMd5()))
            {
                statusView.setText(R.string.no_open_loss_prevention);
                // Bluetooth LE and BluetoothManager arrived in API 18, so older systems stop here
                // with a toast.
                if (Build.VERSION.SDK_INT < 18)
                {
                    SafeCloudApp.toast(R.string.device_system_not_support);
                    break;
                }
                BluetoothAdapter bluetoothAdapter = ((BluetoothManager)activity.getSystemService("bluetooth")).getAdapter();
                // A null adapter and a missing bluetooth_le feature both mean there is no LE
                // hardware to use.
                if (bluetoothAdapter == null || !activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
                {
                    SafeCloudApp.toast(R.string.ble_not_supported);
                    break;
                }
                // If Bluetooth is off, only the system enable prompt appears, with request code 0,
                // so the user has to tap the button again after turning it on.
                if (!bluetoothAdapter.isEnabled())
                    activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 0);
                else
                    activity.showInfoTwoBtnPopup(activity.getString(R.string.is_request_loss_prevention), null, new MainActivity$39$2(this), new MainActivity$39$3(this), true);
                break;
            }
            // Monitoring is already on. The status shows this, MainActivity$39$5 turns it off, and
            // MainActivity$39$4 only closes the popup.
            statusView.setText(R.string.loss_prevention);
            activity.showInfoTwoBtnPopup(activity.getString(R.string.is_incharge_loss_prevention), null, new MainActivity$39$4(this), new MainActivity$39$5(this), true);
            break;
        }
        case 6:
        {
            double latitude;
            double longitude;
            // With no current fix from the map, the last location saved by PrefsUtils becomes the
            // start of the route.
            if (activity.aMap.getMyLocation() == null)
            {
                latitude = PrefsUtils.getMyLastLocation().latitude;
                longitude = PrefsUtils.getMyLastLocation().longitude;
            } else
            {
                latitude = activity.aMap.getMyLocation().getLatitude();
                longitude = activity.aMap.getMyLocation().getLongitude();
            }
            activity.planDriveRoute(latitude, longitude, destination.latitude, destination.longitude);
            break;
        }
        case 7:
        {
            // Same chat launch as branch 4, with the same extras.
            Intent intent = new Intent(activity.currentActivity, EaseChatDeviceActivity.class);
            intent.putExtra("bSendVoice", bSendVoice);
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", "hxid" + info.getId().toLowerCase());
            intent.putExtra("bPickRemoteVoice", bPickRemoteVoice);
            intent.putExtra("id", info.getId());
            activity.startActivity(intent);
            break;
        }
        case 8:
            // Slot 8 is the remote_listen function (SafeCloudApp.getFuncFreqs): remote listen, as FuncListActivity
            if (bPickRemoteVoice)
                activity.sendListenCommand(info);
            else
                SafeCloudApp.toast(R.string.listen_not_supported);
            break;
        case 9:
            // With no stored number, no popup appears; MainActivity$39$8 places the call.
            if (!TextUtils.isEmpty(info.getCTel()))
                activity.showInfoTwoBtnPopup(activity.getString(R.string.cell_phone_number_tip), null, new MainActivity$39$8(this));
            break;
        case 10:
        {
            // Same chat launch as branches 4 and 7.
            Intent intent = new Intent(activity.currentActivity, EaseChatDeviceActivity.class);
            intent.putExtra("bSendVoice", bSendVoice);
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", "hxid" + info.getId().toLowerCase());
            intent.putExtra("bPickRemoteVoice", bPickRemoteVoice);
            intent.putExtra("id", info.getId());
            activity.startActivity(intent);
            break;
        }
        case 11:
        {
            // Same LE checks as branch 5, except that here an off adapter gets the enable prompt
            // through startActivity, with no result request.
            if (Build.VERSION.SDK_INT < 18)
            {
                SafeCloudApp.toast(R.string.device_system_not_support);
                break;
            }
            BluetoothAdapter bluetoothAdapter = ((BluetoothManager)activity.getSystemService("bluetooth")).getAdapter();
            if (bluetoothAdapter == null || !activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
            {
                SafeCloudApp.toast(R.string.ble_not_supported);
                break;
            }
            if (!bluetoothAdapter.isEnabled())
            {
                activity.startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
                break;
            }
            // The locate command is sent only when a known Bluetooth device has the contact's MD5.
            if (Utils.getDeviceByMD5(info.getCMd5()) != null)
                activity.sendLocateCommand(info);
            else
                activity.showInfoPopup(activity.getString(R.string.no_find_watch), null);
            break;
        }
        case 12:
            activity.startActivity((new Intent(activity, SetSilenceTimeActivity.class)).putExtra("id", info.getId()).putExtra("cTel", info.getCTel()));
            break;
        case 13:
            // MainActivity$39$9 only closes this popup; MainActivity$39$10 handles the other
            // button.
            activity.showInfoTwoBtnPopup(activity.getString(R.string.is_signs_popup), null, new MainActivity$39$9(this), new MainActivity$39$10(this), true);
            break;
        case 14:
            // Editable devices open the vibration screen directly; other devices get a popup
            // handled by MainActivity$39$11 and MainActivity$39$12.
            if (Utils.isDeviceEditable(info.getId()))
                activity.startActivity((new Intent(activity, RemoteVibrateActivity.class)).putExtra("id", info.getId()).putExtra("cTel", info.getCTel()));
            else
                activity.showInfoTwoBtnPopup(activity.getString(R.string.is_remote_vibration_popup), null, new MainActivity$39$11(this), new MainActivity$39$12(this), true);
            break;
        case 15:
            activity.startActivity((new Intent(activity, AlarmClockActivity.class)).putExtra("id", info.getId()).putExtra("cTel", info.getCTel()));
            break;
        default:
            break;
        }
    }
}
