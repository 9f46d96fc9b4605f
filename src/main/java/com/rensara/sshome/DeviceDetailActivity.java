/*
 * Shows one tracked device's details: its last position on an AMap or Google map, battery, profile
 * fields, contacts, function groups and up to three most-used quick functions. It also sends
 * remote commands and profile edits to the server. onCreate reads the device id, prepares the
 * selected map and binds the cached CacheUserInfo through bindUserInfo, which runs
 * refreshDeviceInfo, refreshFunctionButtons and setEditMode; onResume reloads the friend list and
 * binds again unless edits are pending. hasChanges compares the form and the working values
 * defaultGender, areaCode and avatarUrl against userInfo to drive the save button, and
 * saveUserInfo or modifyNickname send only the fields that differ.
 */
package com.rensara.sshome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.rensara.sshome.adapter.FuncButtonAdapter;
import com.rensara.sshome.cache.CacheInitializer;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.FuncInfos;
import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.model.PositionStatus;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.MyGridView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.WheelSelector;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;


import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The screen is the click listener for most rows, the item listener for the quick-function grid
 * and the callback for the Google map fragment. It also overrides onDateSet from its base class,
 * so the birthday picker reports back here.
 */
public class DeviceDetailActivity extends TopBannerActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnMapReadyCallback {
    TextView bloodTypeView2;
    LinearLayout thirdTypeLayout;
    RadioGroup genderGroup3;
    RadioButton maleRadio3;
    RadioButton femaleRadio3;
    TextView genderLabel3;
    TextView firstContactName;
    TextView firstContactTel;
    ImageView firstContactCallIcon;
    EditText secondContactName;
    EditText secondContactTel;
    ImageView secondContactCallIcon;
    TextView areaText;
    EditText addressEdit;
    TextView typeLabel;
    TextView md5Text;
    EditText phoneEdit;
    TextView versionText;
    TextView batteryText;
    TextView labelText;
    TextView validityText;
    ImageView editIcon;
    RelativeLayout sensorLayout;
    MapView mapView;
    RelativeLayout mapLayout;
    ToggleButton toggleButton;
    ImageView avatarImage;
    /**
     * Server id of the shown device, read from the "friendId" extra in onCreate. Requests send it
     * as id, optId, friendId, userId or cGuardianId depending on the endpoint, and FileCache
     * lookups use it as the key.
     */
    String deviceId;
    GoogleMap googleMap;
    SupportMapFragment mapFragment;
    /**
     * Working avatar path, seeded from userInfo.getCAvatar in refreshDeviceInfo. hasChanges and
     * saveUserInfo treat any difference from userInfo's stored value as an avatar edit, which
     * saveUserInfo sends as cAvatar.
     */
    String avatarUrl;
    /**
     * The view whose click opened the date picker. onDateSet casts it to TextView and writes the
     * chosen date into it, so only text views may be stored here.
     */
    private View pendingView;
    /**
     * Created on the first showPopupMenu call and reused afterwards; each later call only swaps in
     * a newly inflated content view.
     */
    PopupWindow popupWindow;
    private final String FRAGMENT_TAG = "datepicker";
    /**
     * Working area code, seeded from userInfo.getCAd and replaced by the area picker result in
     * onActivityResult. It is compared with userInfo.getCAd to detect a change and is sent as cAd.
     */
    private String areaCode;
    /**
     * Becomes true once either map reports it has loaded. Until then refreshLocation does not move
     * the camera itself but installs a load listener that does.
     */
    boolean hasCameraMoved;
    LinearLayout alarmLayout;
    LinearLayout alarmInfoLayout;
    ImageView expandIcon;
    TextView expandText;
    LinearLayout expandLayout;
    ScrollView scrollView;
    RelativeLayout shareLayout;
    RelativeLayout pickLayout1;
    RelativeLayout pickLayout2;
    RelativeLayout pickLayout3;
    RelativeLayout spareLayout;
    RelativeLayout editableLayout;
    LinearLayout funcsContainer;
    MyGridView funcGrid;
    RelativeLayout checkLayout;
    RelativeLayout saveLayout;
    ImageView funcIcon1;
    ImageView funcIcon2;
    ImageView funcIcon3;
    ImageView healthIcon;
    ImageView remoteIcon;
    ImageView extraIcon;
    TextView actionText;
    AMap aMap;
    /**
     * Cached entry of the shown device and the baseline for every comparison. bindUserInfo
     * replaces it, while broadcasts and successful saves patch it in place. It stays null until a
     * cached entry is found.
     */
    CacheUserInfo userInfo;
    TextView statusText;
    /**
     * Raised only in refreshFunctionButtons when the matching function is available. Both flags
     * are passed to the chat screen by the quick functions that open it.
     */
    private boolean chatEnabled;
    private boolean voiceEnabled;
    FuncButtonAdapter quickAdapter;
    String pendingKey;
    private BluetoothManager bluetoothManager;
    /**
     * Set by startBleScan on API 18 and later and read by bleScanHandler. The loss-prevention and
     * Bluetooth sign paths in onItemClick fetch their own adapter instead of using this one.
     */
    BluetoothAdapter bluetoothAdapter;
    int bluetoothEnabledCode;
    private int[] clickTimes;
    /**
     * Usage counts per function, as returned by SafeCloudApp.getFuncFreqs; the first three entries
     * become the quick buttons. onItemClick raises the count of a tapped function, and onPause
     * sorts the list and stores it, so more used functions reach the first slots next time.
     */
    private List funcFreqs;
    /**
     * Availability flag per function index, sized to FuncInfos.drawableResIds. Every entry starts
     * true and is narrowed only when the device reports a sensor set. The whole array is passed to
     * FuncListActivity, which receives the same indices.
     */
    private boolean[] funcEnabled;
    /**
     * Created in onCreate only on API 18 and later; startLeScan and stopLeScan receive this same
     * object so that the stop matches the start.
     */
    BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Each group flag is set when its group has at least one enabled entry. A false flag shows a
     * grayscale group icon, and tapping that group shows a toast instead of opening the list.
     */
    private boolean hasGroup1Func;
    private boolean hasGroup2Func;
    private boolean hasGroup3Func;
    private boolean hasHealthFunc;
    /**
     * Unlike the other group flags, this one comes only from step statistics availability, not
     * from a FuncInfos group array.
     */
    private boolean hasRemoteFunc;
    private boolean hasGroup5Func;
    TextView escortDaysText;
    TextView roadText;
    TextView receiveTimeText;
    TextView alarmInfoText;
    EditText nicknameEdit;
    LinearLayout group1Layout;
    RelativeLayout group1Container;
    EditText name1Edit;
    RadioGroup genderGroup1;
    RadioButton maleRadio1;
    RadioButton femaleRadio1;
    TextView genderText1;
    TextView birthdayText1;
    TextView bloodTypeText1;
    EditText medicalHistoryEdit;
    RelativeLayout medicalHistoryLayout;
    LinearLayout group2Layout;
    RelativeLayout group2Container;
    EditText name2Edit;
    RadioGroup genderGroup2;
    RadioButton maleRadio2;
    RadioButton femaleRadio2;
    TextView genderText2;
    TextView birthdayText2;
    List pendingList = new ArrayList();
    /**
     * Gender chosen in whichever radio group was last checked: "1" when its male button is
     * checked, "2" otherwise. All three groups write here, and both hasChanges and saveUserInfo
     * compare it with userInfo.getGuaGender.
     */
    String defaultGender = "1";
    boolean firstOpen = true;
    /**
     * Buttons shown in the quick-function grid; refreshFunctionButtons clears and refills it with
     * at most three entries.
     */
    List quickButtons = new ArrayList();
    /**
     * True while a BLE scan runs, so the delayed stop message stops only a scan that actually
     * started.
     */
    boolean bleScanFlag = false;
    boolean bleReady = false;
    /**
     * Makes the loss-prevention path ask to switch Bluetooth on only once per screen instance.
     * Later taps with Bluetooth still off go straight to the confirmation popup.
     */
    private boolean enableRequested = false;

    /**
     * The handler holds the activity through a weak reference, so a pending delayed stop message
     * does not keep a finished screen reachable.
     */
    public BleScanHandler bleScanHandler = new BleScanHandler(new WeakReference<>(this));

    // Message 0 starts a BLE scan, message 1 stops it
    public class BleScanHandler extends Handler {
        /**
         * Cleared by the garbage collector once the activity is gone, in which case handleMessage
         * returns without acting.
         */
        private final WeakReference<DeviceDetailActivity> mTarget;

        public BleScanHandler(WeakReference<DeviceDetailActivity> mTarget) {
            this.mTarget = mTarget;
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceDetailActivity mActivity = mTarget.get();
            if (mActivity == null) {
                return;
            }

            // A scan needs an adapter (fetched only on API 18 and later by startBleScan), BLE
            // hardware and Bluetooth switched on. If any of these is missing the message is
            // dropped and no stop is scheduled.
            if (msg.what == 0) {
                final BluetoothAdapter btAdapter = mActivity.bluetoothAdapter;
                if (btAdapter == null
                        || mActivity.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE) == false) {
                    return;
                }
                if (btAdapter.isEnabled() == false) {
                    return;
                }
                btAdapter.startLeScan(mActivity.leScanCallback);
                // Message 1 is queued for 12 * 1000 = 12000 ms later, so each scan runs for at
                // most twelve seconds.
                sendEmptyMessageDelayed(1, 12 * 1000);
                mActivity.bleScanFlag = true;
            } else if (msg.what == 1) {
                // The flag prevents a stop when no scan was started and makes a second stop
                // message harmless.
                if (mActivity.bleScanFlag) {
                    mActivity.bluetoothAdapter.stopLeScan(mActivity.leScanCallback);
                    mActivity.bleScanFlag = false;
                }
            }
        }
    }

    /**
     * Attached to the form fields by setEditMode. After every edit it runs hasChanges again and
     * switches the right-hand save button between the main color (clickable) and the inactive
     * color (not clickable).
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (hasChanges() == true) {
                setRightText(R.string.save, R.color.text_main);
                setRightClickable(true);
            } else {
                setRightText(R.string.save, R.color.text_inactive);
                setRightClickable(false);
            }
        }
    };

    /**
     * Registered in onResume when AMap is selected and removed in onPause. Only the two route
     * calculation callbacks do anything; the others are left empty.
     */
    private AMapNaviListener naviListener = new AMapNaviListener() {
        @Override
        public void onCalculateRouteSuccess() {
            // A calculated route hides the progress popup and opens SimpleNaviActivity. A failure
            // only hides the popup and shows no message.
            hideProgressPopup();
            startActivity(new Intent(currentActivity, SimpleNaviActivity.class));
        }

        @Override
        public void onCalculateRouteFailure(int arg0) {
            hideProgressPopup();
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onGetNavigationText(int arg0, String arg1) {
        }

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onArrivedWayPoint(int arg0) {
        }

        @Override
        public void onStartNavi(int arg0) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation arg0) {
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onGpsOpenStatus(boolean arg0) {
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo arg0) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo arg0) {
        }
    };

    // Sends a friend request to the device
    private void sendFriendRequest() {
        showProgressPopup();
        ApiParams params = new ApiParams();
        // addType 1 goes with the device id as friendId. The error listener only hides the
        // progress popup, so the action text keeps offering to add the friend.
        params.with("friendId", userInfo.getId()).with("addType", 1);
        executeRequest("friendship/sendFriendRequest.action", params, 0,
                new DeviceDetailActivity$4(this), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressPopup();
                    }
                });
    }

    /**
     * Only AMap can calculate routes. It asks for a drive route from one start point to one end
     * point, with no waypoints and the default strategy, and the result arrives through
     * naviListener. Callers pass GCJ-02 coordinates, as onItemClick converts the device position
     * before calling.
     */
    private void planNavigation(double latFrom, double longFrom, double latTo,
                                double longTo) {
        if (Utils.isAMapSelected()) {
            NaviLatLng src = new NaviLatLng(latFrom, longFrom);
            NaviLatLng dst = new NaviLatLng(latTo, longTo);

            ArrayList<NaviLatLng> startList = new ArrayList<NaviLatLng>();
            ArrayList<NaviLatLng> endList = new ArrayList<NaviLatLng>();
            startList.add(src);
            endList.add(dst);
            AMapNavi.getInstance(this).calculateDriveRoute(
                    startList,
                    endList,
                    null,
                    AMapNavi.DrivingDefault);
        } else {
            // With Google maps selected no route is requested; a popup explains that routing is
            // unavailable.
            showInfoPopup(getString(R.string.route_not_in_google), null);
        }
    }

    /**
     * Wires the listeners and shows the section for the registration type from the intent, before
     * any device data is bound. Type 1 shows the person group, 2 the pet group and 3 the item
     * layout; any other value shows none of them.
     */
    private void setupViewsByRegType(int regType) {
        showLeftButton();
        setLeftButtonImage(R.drawable.icon_back_arrow);
        // The back arrow behaves like the Back key in onKeyUp. With unsaved edits it offers to
        // save through saveUserInfo, which keeps the screen open, or to leave without saving.
        // Without edits it finishes directly.
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChanges() == true) {
                    showInfoTwoBtnPopup(
                            getString(R.string.save_before_leave), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View o) {
                                    hideInfoTwoBtnPopup();
                                    saveUserInfo();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View o) {
                                    hideInfoTwoBtnPopup();
                                    finish();
                                }
                            }, true);
                } else {
                    finish();
                }
            }
        });
        this.avatarImage.setOnClickListener(this);
        roadText.requestFocus();

        findViewById(R.id.share_device_layout).setOnClickListener(this);
        findViewById(R.id.share_info_layout).setOnClickListener(this);
        sensorLayout.setOnClickListener(this);
        sensorLayout.setVisibility(View.VISIBLE);
        pickLayout1.setOnClickListener(this);
        pickLayout2.setOnClickListener(this);
        pickLayout3.setOnClickListener(this);
        firstContactCallIcon.setOnClickListener(this);
        secondContactCallIcon.setOnClickListener(this);
        // All three gender groups write the shared defaultGender, so the group checked last wins.
        // Each listener also updates the read-only gender label shown when editing is off.
        genderGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == maleRadio1.getId()) {
                    defaultGender = "1";
                    genderText1.setText(R.string.gender_male);
                } else {
                    defaultGender = "2";
                    genderText1.setText(R.string.gender_female);
                }
            }
        });
        genderGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == maleRadio2.getId()) {
                    defaultGender = "1";
                    genderText2.setText(R.string.gender_male);
                } else {
                    defaultGender = "2";
                    genderText2.setText(R.string.gender_female);
                }
            }
        });

        genderGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == maleRadio3.getId()) {
                    defaultGender = "1";
                    genderLabel3.setText(R.string.item_label_male);
                } else {
                    defaultGender = "2";
                    genderLabel3.setText(R.string.item_label_female);
                }
            }
        });

        // An empty listener makes the row consume taps without any effect.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        birthdayText2.setOnClickListener(this);
        bloodTypeView2.setOnClickListener(this);
        birthdayText1.setOnClickListener(this);
        bloodTypeText1.setOnClickListener(this);
        areaText.setOnClickListener(this);

        // Checking a male button here fires the group listener, so defaultGender starts as "1"
        // before refreshFunctionButtons checks the stored gender. Only the section for the current
        // type is made visible.
        switch (regType) {
            case 1:// 人
                group1Layout.setVisibility(View.VISIBLE);
                group1Container.setVisibility(View.VISIBLE);
                maleRadio1.setChecked(true);
                break;
            case 2:// 宠物
                group2Layout.setVisibility(View.VISIBLE);
                group2Container.setVisibility(View.VISIBLE);
                maleRadio2.setChecked(true);
                break;
            case 3:// 物品
                thirdTypeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The share row appears only when SafeCloudApp.isShareAvailable reports true; otherwise it
        // takes no space.
        if (SafeCloudApp.isShareAvailable()) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Called with the cropped image from request 5. It first asks the server for an upload token,
     * and the file path travels with the listener that handles the token response.
     */
    private void uploadAvatar(final Uri uri) {
        final String path = uri.getPath();
        L.d("filePath", path);
        uploadFile("qnUpload/getToken.action", new ApiParams(), new DeviceDetailActivity$53(this, path));
    }

    /**
     * mapView.onCreate must run before getMap returns a usable map. With zoom controls and all
     * gestures off, the map is a fixed preview that only refreshLocation moves. Its load listener
     * sets hasCameraMoved and hides the progress popup shown in onCreate.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                hasCameraMoved = true;
                hideProgressPopup();
            }
        });
        // These settings stay in force for the lifetime of the view; refreshLocation only replaces
        // the load listener, not the UI settings.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
    }

    /**
     * Called with the cached entry from onCreate, and again after each friend-list refresh in
     * onResume while the form is unchanged. A null entry leaves the screen as it is.
     */
    private void bindUserInfo(CacheUserInfo item) {
        // A null entry returns before touching userInfo, so the previous binding and the form stay
        // as they are.
        if (item != null) {
            userInfo = item;
        } else {
            return;
        }

        // A SIM change flag of "2" lets the phone number be edited
        if (userInfo.getIChangeSim() != null && userInfo.getIChangeSim().equals("2")) {
            // Even with that flag, only devices accepted by Utils.isDeviceEditable get an enabled
            // phone field. The sensor row is hidden in this branch and shown in the other.
            if (Utils.isDeviceEditable(userInfo.getId())) {
                phoneEdit.setEnabled(true);
            } else {
                phoneEdit.setEnabled(false);
            }
            phoneEdit.setTextColor(getResources().getColor(R.color.text_main));
            sensorLayout.setVisibility(View.GONE);
        } else {
            phoneEdit.setEnabled(false);
            phoneEdit.setTextColor(getResources().getColor(R.color.text_inactive));
            sensorLayout.setVisibility(View.VISIBLE);
        }

        // State "0" shows an invitation message that names the device by its nickname, or by its
        // name when no nickname is set.
        if (userInfo.getIState() != null
                && userInfo.getIState().equals("0")) {
            String friendName;
            if (TextUtils.isEmpty(userInfo.getFriendNickname()) == true) {
                friendName = userInfo.getCName();
            } else {
                friendName = userInfo.getFriendNickname();
            }
            showInfoPopup(getString(R.string.prefix_invite_to_sign)
                    + friendName
                    + getString(R.string.postfix_sign_dot), null);
        }
        // The fields are filled before the location refresh is started; the refresh runs
        // asynchronously and its results come back through onLocationBroadcast.
        refreshDeviceInfo();

        // 刷新设备位置信息
        List<String> ids = new ArrayList<String>();
        // The refresher takes a list of ids; here it holds only this device.
        ids.add(deviceId);
        new LocationRefresher().refreshLocationStatus(currentActivity, ids);
    }

    /**
     * Switches every profile field between editable and read-only, together with text colors,
     * hints, picker rows and the save row. refreshDeviceInfo calls it after filling the fields. In
     * both modes the first contact stays disabled.
     */
    private void setEditMode(boolean flag) {
        if (flag == true) {
            // 第一监护人无法修改提交
            firstContactName.setEnabled(false);
            firstContactTel.setEnabled(false);
            secondContactName.setEnabled(true);
            secondContactTel.setEnabled(true);

            name1Edit.setEnabled(true);

            name2Edit.setEnabled(true);

            genderGroup2.setEnabled(true);
            genderGroup1.setEnabled(true);
            genderGroup3.setEnabled(true);
            femaleRadio2.setEnabled(true);
            maleRadio2.setEnabled(true);
            femaleRadio1.setEnabled(true);
            maleRadio1.setEnabled(true);
            femaleRadio3.setEnabled(true);
            maleRadio3.setEnabled(true);

            genderText2.setVisibility(View.GONE);
            genderText1.setVisibility(View.GONE);
            genderLabel3.setVisibility(View.GONE);

            genderGroup2.setVisibility(View.VISIBLE);
            genderGroup1.setVisibility(View.VISIBLE);
            genderGroup3.setVisibility(View.VISIBLE);
            // 点击生日可以选择
            birthdayText1.setClickable(true);
            birthdayText2.setClickable(true);

            bloodTypeView2.setClickable(true);
            bloodTypeText1.setClickable(true);
            medicalHistoryEdit.setEnabled(true);
            areaText.setClickable(true);
            addressEdit.setEnabled(true);

            // In edit mode every editable field, including the phone number, runs hasChanges again
            // as it changes.
            firstContactName.addTextChangedListener(textWatcher);
            firstContactTel.addTextChangedListener(textWatcher);
            secondContactName.addTextChangedListener(textWatcher);
            secondContactTel.addTextChangedListener(textWatcher);
            nicknameEdit.addTextChangedListener(textWatcher);
            name1Edit.addTextChangedListener(textWatcher);
            name2Edit.addTextChangedListener(textWatcher);
            birthdayText1.addTextChangedListener(textWatcher);
            birthdayText2.addTextChangedListener(textWatcher);
            bloodTypeView2.addTextChangedListener(textWatcher);
            bloodTypeText1.addTextChangedListener(textWatcher);
            medicalHistoryEdit.addTextChangedListener(textWatcher);
            areaText.addTextChangedListener(textWatcher);
            addressEdit.addTextChangedListener(textWatcher);
            phoneEdit.addTextChangedListener(textWatcher);
            firstContactCallIcon.setVisibility(View.VISIBLE);
            secondContactCallIcon.setVisibility(View.VISIBLE);
            sensorLayout.setClickable(true);
            pickLayout1.setVisibility(View.VISIBLE);
            // pickLayout2 is hidden in both modes, while pickLayout1 and pickLayout3 follow edit
            // mode.
            pickLayout2.setVisibility(View.GONE);

            pickLayout3.setVisibility(View.VISIBLE);

            labelText.setTextColor(getResources().getColor(R.color.text_label_edit));
            validityText.setTextColor(getResources().getColor(R.color.text_label_edit));
            // 铅笔图标，提醒设备可以编辑
            editIcon.setVisibility(View.VISIBLE);

            secondContactName.setTextColor(getResources().getColor(R.color.text_main));
            secondContactTel
                    .setTextColor(getResources().getColor(R.color.text_main));

            name1Edit.setTextColor(getResources().getColor(R.color.text_main));
            name2Edit.setTextColor(getResources().getColor(R.color.text_main));
            birthdayText1.setTextColor(getResources().getColor(R.color.text_main));
            birthdayText2.setTextColor(getResources().getColor(R.color.text_main));
            bloodTypeView2.setTextColor(getResources().getColor(R.color.text_main));
            bloodTypeText1.setTextColor(getResources().getColor(R.color.text_main));
            medicalHistoryEdit.setTextColor(getResources().getColor(R.color.text_main));
            areaText.setTextColor(getResources().getColor(R.color.text_main));
            addressEdit.setTextColor(getResources().getColor(R.color.text_main));

            // The device name serves as hint, so an empty nickname field still shows the name that
            // stands in for it.
            nicknameEdit.setHint(userInfo.getCName());
            saveLayout.setVisibility(View.VISIBLE);
        } else {// 非编辑模式，则无法填写
            firstContactName.setEnabled(false);
            firstContactName.setHint("");
            firstContactTel.setEnabled(false);
            firstContactTel.setHint("");

            secondContactName.setEnabled(false);
            secondContactName.setHint("");

            secondContactTel.setEnabled(false);
            secondContactTel.setHint("");

            nicknameEdit.setHint(userInfo.getCName());
            name1Edit.setEnabled(false);
            name1Edit.setHint("");

            name2Edit.setEnabled(false);
            name2Edit.setHint("");

            genderGroup2.setEnabled(false);
            genderGroup1.setEnabled(false);
            genderGroup3.setEnabled(false);
            femaleRadio2.setEnabled(false);
            maleRadio2.setEnabled(false);
            femaleRadio1.setEnabled(false);
            maleRadio1.setEnabled(false);
            femaleRadio3.setEnabled(false);
            maleRadio3.setEnabled(false);

            genderText2.setVisibility(View.VISIBLE);
            genderText1.setVisibility(View.VISIBLE);
            genderLabel3.setVisibility(View.VISIBLE);

            genderGroup2.setVisibility(View.GONE);
            genderGroup1.setVisibility(View.GONE);
            genderGroup3.setVisibility(View.GONE);
            birthdayText1.setClickable(false);
            birthdayText1.setHint("");
            birthdayText2.setClickable(false);
            birthdayText2.setHint("");
            bloodTypeView2.setClickable(false);
            bloodTypeView2.setHint("");
            bloodTypeText1.setClickable(false);
            bloodTypeText1.setHint("");
            medicalHistoryEdit.setEnabled(false);
            areaText.setClickable(false);
            areaText.setHint("");
            addressEdit.setEnabled(false);
            addressEdit.setHint("");

            // In read-only mode only the nickname is watched. The right-hand button then calls
            // modifyNickname instead of saveUserInfo, and a nickname is the only thing such a user
            // can change.
            nicknameEdit.addTextChangedListener(textWatcher);
            // The call icons show only when the cached entry has a number to dial; in edit mode
            // they are always shown.
            if (TextUtils.isEmpty(userInfo.getCFirstConTel())) {
                firstContactCallIcon.setVisibility(View.GONE);
            } else {
                firstContactCallIcon.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(userInfo.getCSecondConTel())) {
                secondContactCallIcon.setVisibility(View.GONE);
            } else {
                secondContactCallIcon.setVisibility(View.VISIBLE);
            }

            sensorLayout.setClickable(false);
            pickLayout1.setVisibility(View.GONE);
            pickLayout2.setVisibility(View.GONE);

            pickLayout3.setVisibility(View.GONE);

            nicknameEdit.setHint(userInfo.getCName());

            labelText.setTextColor(getResources().getColor(R.color.text_main));
            validityText.setTextColor(getResources().getColor(R.color.text_inactive));
            editIcon.setVisibility(View.INVISIBLE);

            secondContactName.setTextColor(getResources().getColor(R.color.text_inactive));
            secondContactTel
                    .setTextColor(getResources().getColor(R.color.text_inactive));

            name1Edit.setTextColor(getResources().getColor(R.color.text_inactive));
            name2Edit.setTextColor(getResources().getColor(R.color.text_inactive));
            birthdayText1.setTextColor(getResources().getColor(R.color.text_inactive));
            birthdayText2.setTextColor(getResources().getColor(R.color.text_inactive));
            bloodTypeView2.setTextColor(getResources().getColor(R.color.text_inactive));
            bloodTypeText1.setTextColor(getResources().getColor(R.color.text_inactive));
            medicalHistoryEdit.setTextColor(getResources().getColor(R.color.text_inactive));
            areaText.setTextColor(getResources().getColor(R.color.text_inactive));
            addressEdit.setTextColor(getResources().getColor(R.color.text_inactive));

            saveLayout.setVisibility(View.GONE);
        }

    }

    // Uploads the phone's own position (sos 3) for the device
    final void uploadPhonePosition() {
        // Without a stored phone location nothing is sent, and a popup says the location cannot be
        // found.
        if (PrefsUtils.getMyLastLocation() != null) {
            showProgressPopup();
            // 转换为WGS84坐标传给服务器
            LatLng wgs84 = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());

            // The request carries sos 3 and the device id as optId. The success listener only
            // hides the progress popup, and no error listener is passed here.
            executeRequest(
                    "track/uploadClientPositioning.action",
                    new ApiParams().with("lon", wgs84.longitude)
                            .with("lat", wgs84.latitude).with("sos", 3)
                            .with("optId", deviceId), 0, new Response.Listener<APIResult>() {
                        @Override
                        public void onResponse(APIResult response) {
                            hideProgressPopup();
                        }
                    });
        } else {
            showInfoPopup(getString(R.string.cannot_get_location),
                    null);
        }
    }

    // Gets the Bluetooth adapter and starts a BLE scan
    final void startBleScan() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Below API 18 no adapter is fetched. If none was fetched earlier, the handler then drops
        // the start message.
        if (Build.VERSION.SDK_INT >= 18)
            bluetoothAdapter = bluetoothManager.getAdapter();

        // Scanning is started through the handler so that start and the delayed stop go through
        // the same message queue.
        bleScanHandler.sendEmptyMessage(0);
    }

    /**
     * Fills a wheel selector with the names of the given PositionStatus entries, in list order.
     * The callback receives the same list so it can map the chosen row back to its entry.
     */
    void showPositionSelector(final List list1) {
        String[] items = new String[list1.size()];
        for (int i = 0; i < list1.size(); i++) {
            items[i] = ((PositionStatus) list1.get(i)).getName();
        }
        WheelSelector.getText(this, new DeviceDetailActivity$35(this, list1), items, getString(R.string.select_timeheader), 1);
    }

    /**
     * Redraws receive time, battery and road text from userInfo, then centers the map at zoom 18.
     * The device reports WGS84 coordinates, which are converted to GCJ-02 for display. When
     * Utils.outOfChina reports true for the raw position, the camera is not moved.
     */
    private void refreshLocation() {
        receiveTimeText.setText(userInfo.getDRcvTime() == null ? ""
                : Utils.transformToDefaultZone(userInfo.getDRcvTime()));
        // The battery value is shown with a percent sign; for example 85 is shown as "85%".
        batteryText.setText(userInfo.getIBattery() + "%");

        // Example of the conversion chain: the stored WGS84 point becomes gcj01, and that
        // converted point feeds the road lookup, AMap and, through Utils.getGoogleLatLng, Google
        // maps.
        LatLng wgs84 = new LatLng(userInfo.getILat(), userInfo.getILon());
        final LatLng gcj01 = Utils.wgs84ToGcj02(wgs84);
        roadText.setText(userInfo.getCRoad() == null ? ""
                : Utils.getLocation(userInfo.getCRoad(), gcj01));

        // Before the map has loaded, a new load listener replaces the one set in initMap or
        // onMapReady. It moves the camera once loading completes and also hides the progress
        // popup.
        if (hasCameraMoved) {
            if (Utils.outOfChina(new LatLng(userInfo.getILat(), userInfo
                    .getILon())) == false) {
                if (Utils.isAMapSelected()) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gcj01, 18.0F));
                } else {
                    // Google maps take the GCJ-02 point through Utils.getGoogleLatLng; AMap takes
                    // it directly.
                    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(Utils.getGoogleLatLng(gcj01),
                            18.0F));
                }
            }
        } else {
            if (Utils.isAMapSelected()) {
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        hasCameraMoved = true;
                        hideProgressPopup();
                        if (Utils.outOfChina(new LatLng(userInfo.getILat(),
                                userInfo.getILon())) == false) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gcj01, 18.0F));
                        }
                    }

                });
            } else {
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        hasCameraMoved = true;
                        hideProgressPopup();
                        if (Utils.outOfChina(new LatLng(userInfo.getILat(),
                                userInfo.getILon())) == false) {
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
                                    .newLatLngZoom(Utils.getGoogleLatLng(gcj01), 18.0F));
                        }
                    }
                });
            }
        }

    }

    /**
     * Shows a full-screen popup from the bottom with five options. A tap copies the option's text
     * into the field that was clicked, one of the two blood type views. Cancel and a tap outside
     * the options close it without a change.
     */
    private void showPopupMenu(final View parent) {
        final View popView = View.inflate(this, R.layout.popup_menu_bloodtype, null);

        TextView altitudeText = (TextView) popView.findViewById(R.id.blood_type_1);
        TextView speedText = (TextView) popView.findViewById(R.id.blood_type_2);
        TextView motionText = (TextView) popView.findViewById(R.id.blood_type_3);
        TextView wifiText = (TextView) popView.findViewById(R.id.blood_type_4);
        TextView premiereText = (TextView) popView.findViewById(R.id.blood_type_5);
        Button cancelBtn = (Button) popView.findViewById(R.id.cancel_arrow);

        // The chosen option's text goes to the clicked field
        View.OnClickListener onPickerClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked field must be a TextView, as the cast requires; its text change then
                // reaches textWatcher, which updates the save button.
                if (view.getId() != R.id.cancel_arrow) {
                    ((TextView) parent).setText(((TextView) view).getText());
                }
                popupWindow.dismiss();
            }
        };
        altitudeText.setOnClickListener(onPickerClick);
        speedText.setOnClickListener(onPickerClick);
        motionText.setOnClickListener(onPickerClick);
        wifiText.setOnClickListener(onPickerClick);
        premiereText.setOnClickListener(onPickerClick);
        cancelBtn.setOnClickListener(onPickerClick);

        // The inflated root fills the screen, so a tap on it outside the options dismisses the
        // popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The window is built once. Being focusable and outside-touchable with a background
        // drawable set lets Back and outside touches dismiss it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setAnimationStyle(R.style.popup_bottom_anim);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.setContentView(popView);
        // The popup is anchored to the screen root at the bottom; update applies the settings to a
        // window that may already be showing.
        popupWindow.showAtLocation(findViewById(R.id.device_detail_root), Gravity.BOTTOM,
                0, 0);
        popupWindow.update();
    }

    /**
     * Shows both alarm rows with userInfo's alarm text. Tapping opens AlarmDisplayActivity with
     * the alarm fields that onAlarmBroadcast stored in userInfo.
     */
    private void showAlarm() {
        alarmLayout.setVisibility(View.VISIBLE);
        alarmInfoLayout.setVisibility(View.VISIBLE);

        alarmInfoText.setText(userInfo.getAlarmInfo());
        alarmInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fence alarms carry "user|fence" as optId; the others the record id.
                Intent it = new Intent(currentActivity, AlarmDisplayActivity.class);
                String optId = userInfo.getAlarmOptId();
                // Example: an optId of "u7|f2" sends userId "u7" and fenceId "f2". An optId
                // without "|" goes whole as userId, and an empty or null one is passed unchanged.
                if (!TextUtils.isEmpty(optId) && optId.contains("|")) {
                    it.putExtra("userId", optId.split("\\|")[0]).putExtra("fenceId", optId.split("\\|")[1]);
                } else {
                    it.putExtra("userId", optId);
                }
                it.putExtra("alarmType", userInfo.getAlarmType()).putExtra("alarmContent", userInfo.getAlarmInfo())
                        .putExtra("targetId", userInfo.getId()).putExtra("messageId", userInfo.getAlarmMessageId());
                startActivity(it);
            }
        });

    }

    /**
     * Copies userInfo into the title, avatar, contact, profile and phone fields and resets the
     * working avatarUrl and areaCode. It then rebuilds the function area and chooses what the
     * right-hand button does. The save button starts disabled, and textWatcher enables it once the
     * form differs.
     */
    private void refreshDeviceInfo() {
        String title;
        // Without a device name the title falls back to the location function label.
        if (TextUtils.isEmpty(userInfo.getCName()) == true) {
            title = getString(R.string.func_location);
        } else {
            title = userInfo.getCName();
        }
        setTitle(title);

        avatarUrl = userInfo.getCAvatar();
        areaCode = userInfo.getCAd();

        // The avatar URL asks for an 86 dp square in pixels for this screen, and Picasso crops it
        // to a circle. The default avatar is shown while loading and when loading fails.
        String imageUrl = HomeClient.getImageUrl()
                + Utils.addLitSuffix(userInfo.getCAvatar(),
                Utils.dp2px(this, 86), Utils.dp2px(this, 86));
        Picasso.with(this)
                .load(imageUrl)
                .transform(new CircleTransformation())
                .placeholder(R.drawable.device_default_avatar).error(R.drawable.device_default_avatar)
                .noFade()
                .into(avatarImage);

        // Escort days are shown as plain number text.
        escortDaysText.setText("" + userInfo.getIEscortDays());

        // The first contact comes from the guardian's own cached entry, not from this device's
        // first-contact fields. With no cached guardian, the first contact fields keep whatever
        // text they had.
        CacheUserInfo firstContact = FileCache
                .getCacheUserInfo(userInfo.getCGuardianId());
        if (firstContact != null) {
            firstContactName
                    .setText(firstContact.getCName() == null ? ""
                            : firstContact.getCName());// 设置第一监护人名字
            firstContactTel
                    .setText(firstContact.getCTel() == null ? ""
                            : firstContact.getCTel());// 设置第一监护人电话
        }

        secondContactName
                .setText(userInfo.getCSecondConName() == null ? ""
                        : userInfo.getCSecondConName());// 设置第二监护人名字
        secondContactTel
                .setText(userInfo.getCSecondConTel() == null ? ""
                        : userInfo.getCSecondConTel());// 设置第二监护人电话

        // An empty nickname leaves the field empty, and setEditMode then shows the device name as
        // hint.
        nicknameEdit
                .setText(TextUtils.isEmpty(userInfo.getFriendNickname()) ? ""
                        : userInfo.getFriendNickname());
        md5Text.setText(userInfo.getCMd5() == null ? "" : userInfo.getCMd5());
        versionText.setText(userInfo.getCVer() == null ? ""
                : userInfo.getCVer());
        phoneEdit
                .setText(userInfo.getCTel() == null ? "" : userInfo.getCTel());
        validityText
                .setText(userInfo.getDValidity() == null ? "" : userInfo
                        .getDValidity());

        areaText.setText(userInfo.getCAdMc() == null ? "" // 所在区域
                : userInfo.getCAdMc());

        addressEdit.setText(userInfo.getCAddr() == null ? "" // 常用地址
                : userInfo.getCAddr());

        // 获取该设备使用频次
        clickTimes = SafeCloudApp.getClickTimes(userInfo);

        refreshFunctionButtons();
        showRightText();
        setRightText(R.string.save, R.color.text_inactive);
        setRightClickable(false);
        // Devices accepted by Utils.isDeviceEditable save the full profile through saveUserInfo
        // and enter edit mode; others can only rename through modifyNickname.
        if (Utils.isDeviceEditable(userInfo.getId())) {
            setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUserInfo();
                }
            });
            setEditMode(true);
        } else {
            setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyNickname();
                }
            });

            setEditMode(false);
        }
    }

    /**
     * Builds the function area: the rows for editable devices only, the add or delete action, the
     * profile section for the stored type, the availability of each function index, the group
     * icons and the quick-function grid.
     */
    private void refreshFunctionButtons() {
        if (Utils.isDeviceEditable(userInfo.getId())) {
            editableLayout.setVisibility(View.VISIBLE);
        } else {
            editableLayout.setVisibility(View.GONE);
        }

        // For a friend the action offers deletion, visible only when the device is editable. For
        // anyone else it offers adding a friend, and its visibility is left as it was.
        if (Utils.isFriend(userInfo.getId()) == true) {
            if (Utils.isDeviceEditable(userInfo.getId())) {
                actionText.setText(R.string.action_delete_device);
                actionText.setVisibility(View.VISIBLE);
            } else {
                actionText.setText(R.string.action_delete_friend);
                actionText.setVisibility(View.GONE);
            }
        } else {
            actionText.setText(R.string.action_add_friend);
        }

        // Only the section for the stored type is filled. Checking a radio button also runs the
        // listeners from setupViewsByRegType, so defaultGender becomes "1" for a stored "1" and
        // "2" for any other value.
        switch (userInfo.getIRegType()) {
            case 1:// 人
                typeLabel.setText(R.string.reg_type_person);
                name1Edit
                        .setText(userInfo.getCName() == null ? ""
                                : userInfo.getCName());

                // 根据性别让对应的radiobutton处于被选中状态
                if ("1".equals(userInfo.getGuaGender())) {// 表示“男”
                    maleRadio1.setChecked(true);
                    genderText1.setText(R.string.gender_male);
                } else {// 表示“女”
                    femaleRadio1.setChecked(true);
                    genderText1.setText(R.string.gender_female);
                }

                birthdayText1.setText(userInfo.getDBirthday() == null ? ""
                        : userInfo.getDBirthday());
                bloodTypeText1.setText(userInfo.getCBloodType() == null ? ""
                        : userInfo.getCBloodType());

                medicalHistoryEdit
                        .setText(userInfo.getCMedicalHistory() == null ? ""
                                : userInfo.getCMedicalHistory());

                break;
            case 2:// 宠物
                typeLabel.setText(R.string.reg_type_pet);

                name2Edit
                        .setText(userInfo.getCName() == null ? ""
                                : userInfo.getCName());

                // 根据性别让对应的radiobutton处于被选中状态
                if ("1".equals(userInfo.getGuaGender())) {// 表示“男”
                    maleRadio2.setChecked(true);
                    genderText2.setText(R.string.gender_male);
                } else {// 表示“女”
                    femaleRadio2.setChecked(true);
                    genderText2.setText(R.string.gender_female);
                }

                birthdayText2.setText(userInfo.getDBirthday() == null ? ""
                        : userInfo.getDBirthday());

                bloodTypeView2
                        .setText(userInfo.getCBloodType() == null ? ""
                                : userInfo.getCBloodType());

                break;
            case 3:// 物品
                typeLabel.setText(R.string.reg_type_item);
                if ("1".equals(userInfo.getGuaGender())) {
                    maleRadio3.setChecked(true);
                    genderLabel3.setText(R.string.item_label_male);
                } else {
                    femaleRadio3.setChecked(true);
                    genderLabel3.setText(R.string.item_label_female);
                }

                break;
            default:
                break;
        }

        // Both arrays are indexed by function number, the same indices funcEnabled, FuncInfos'
        // group arrays and the quick buttons use.
        int[] btns = FuncInfos.drawableResIds;
        int[] labels = FuncInfos.stringResIds;

        // A new array is built on every bind, all true, so a device without a sensor set offers
        // every function.
        funcEnabled = new boolean[btns.length];
        for (int i = 0; i < funcEnabled.length; i++) {
            funcEnabled[i] = true;
        }

        // With a sensor set, each index is set from SafeCloudApp.checkDevFuncAvailabilityOf for
        // its function. voiceEnabled and chatEnabled are only raised here, never lowered.
        if (userInfo.getCSensorV2() != null) {
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.history_track, userInfo))
                funcEnabled[0] = true;
            else
                funcEnabled[0] = false;
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.navigate, userInfo))
                funcEnabled[6] = true;
            else
                funcEnabled[6] = false;
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.fence, userInfo))
                funcEnabled[1] = true;
            else
                funcEnabled[1] = false;
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.accurate_loc, userInfo))
                funcEnabled[3] = true;
            else
                funcEnabled[3] = false;
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_voice, userInfo)) {
                funcEnabled[4] = true;
                voiceEnabled = true;
            } else {
                funcEnabled[4] = false;
            }
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.bt_sign, userInfo)) {
                funcEnabled[11] = true;
            } else {
                funcEnabled[11] = false;
            }

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_chat, userInfo)) {
                funcEnabled[7] = true;
                chatEnabled = true;
            } else {
                funcEnabled[7] = false;
            }

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.device_call, userInfo))
                funcEnabled[9] = true;
            else
                funcEnabled[9] = false;

            // 远程关机
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_shutdown, userInfo))
                funcEnabled[13] = true;
            else
                funcEnabled[13] = false;

            // 远程震动
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_vibrate, userInfo))
                funcEnabled[14] = true;
            else
                funcEnabled[14] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.silence_time, userInfo))
                funcEnabled[12] = true;
            else
                funcEnabled[12] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.alarm_clock, userInfo))
                funcEnabled[15] = true;
            else
                funcEnabled[15] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.lovetels, userInfo))
                funcEnabled[16] = true;
            else
                funcEnabled[16] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_listen, userInfo))
                funcEnabled[8] = true;
            else
                funcEnabled[8] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.whitelist, userInfo))
                funcEnabled[17] = true;
            else
                funcEnabled[17] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.frequency_loc, userInfo))
                funcEnabled[2] = true;
            else
                funcEnabled[2] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.anti_lost, userInfo))
                funcEnabled[5] = true;
            else
                funcEnabled[5] = false;

            //健康信息
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.health_rate, userInfo))
                funcEnabled[18] = true;
            else
                funcEnabled[18] = false;
            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.blood_pressure, userInfo))
                funcEnabled[19] = true;
            else
                funcEnabled[19] = false;

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.step_statistics, userInfo)) {
                // Step data is requested only when the device supports step statistics. Otherwise
                // its view is hidden. The sports group (func_type 4) shows the steps.
                hasRemoteFunc = true;
                // The step request's listener ignores the response; this branch mainly sets
                // hasRemoteFunc.
                executeRequest("device/findSteps.action", new ApiParams()
                        .with("optId", userInfo.getId()), 0, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult json) {
                    }
                });
            } else {
                // Without step statistics the step view is hidden.
                findViewById(R.id.step_layout).setVisibility(View.GONE);
            }

            if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.remote_takephotos, userInfo))
                funcEnabled[10] = true;
            else
                funcEnabled[10] = false;

        }
        // 第一组功能开关判断
        for (int i = 0; i < FuncInfos.groupOne.length; i++) {
            // Any enabled index listed in FuncInfos.groupOne marks the group usable; the loops for
            // groups two, three and six work the same way.
            if (funcEnabled[FuncInfos.groupOne[i]] == true) {
                hasGroup1Func = true;
            }
        }

        // An empty group shows a grayscale copy of its icon made by Utils.getGrayBitmap.
        if (hasGroup1Func == false) {
            funcIcon1
                    .setImageBitmap(Utils.getGrayBitmap(this, R.drawable.icon_func_basic));
        }

        // 第二组功能开关判断
        for (int i = 0; i < FuncInfos.groupTwo.length; i++) {
            if (funcEnabled[FuncInfos.groupTwo[i]] == true) {
                hasGroup2Func = true;
            }
        }

        if (hasGroup2Func == false) {
            funcIcon2
                    .setImageBitmap(Utils.getGrayBitmap(this, R.drawable.icon_func_safety));
        }

        // 第三组功能开关判断
        for (int i = 0; i < FuncInfos.groupThree.length; i++) {
            if (funcEnabled[FuncInfos.groupThree[i]] == true) {
                hasGroup3Func = true;
            }
        }

        if (hasGroup3Func == false) {
            funcIcon3.setImageBitmap(Utils.getGrayBitmap(this,
                    R.drawable.icon_func_practical));
        }

        // 第四组功能开关判断
        if (SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.health_rate, userInfo) || SafeCloudApp.checkDevFuncAvailabilityOf(SafeCloudApp.DeviceFunc.blood_pressure, userInfo)) {
            // The health group depends on heart rate or blood pressure availability, checked
            // directly rather than through funcEnabled, so it is decided the same way with or
            // without a sensor set.
            hasHealthFunc = true;
        }

        if (hasHealthFunc == false) {
            healthIcon.setImageBitmap(Utils.getGrayBitmap(this,
                    R.drawable.icon_func_health));
        }

        // hasRemoteFunc comes only from step statistics, so a device without a sensor set shows
        // this icon gray while its other functions stay enabled.
        if (hasRemoteFunc == false) {
            remoteIcon.setImageBitmap(Utils.getGrayBitmap(this,
                    R.drawable.icon_func_remote));
        }

        // 第六组功能开关判断
        for (int i = 0; i < FuncInfos.groupSix.length; i++) {
            // The extend group uses FuncInfos.groupSix but sets hasGroup5Func, which gates the
            // extend_func_layout click.
            if (funcEnabled[FuncInfos.groupSix[i]] == true) {
                hasGroup5Func = true;
            }
        }
        if (hasGroup5Func == false) {
            extraIcon.setImageBitmap(Utils.getGrayBitmap(this,
                    R.drawable.icon_func_extend));
        }

        //获取可用的快捷功能按钮
        L.i("defaultSensor==" + userInfo.getDefaultSensor());
        // Takes the first three entries of funcFreqs, or fewer if the list is shorter, and turns
        // each into a button with the icon and label of its function index. Example: indices 3, 0,
        // 6, 1 give buttons for 3, 0 and 6.
        funcFreqs = SafeCloudApp.getFuncFreqs(userInfo);
        quickButtons.clear();
        for (int i = 0; i < 3; i++) {
            if (i < funcFreqs.size()) {
                FunctionButton quickButton = new FunctionButton();
                quickButton.setIndex(((FuncUseFreq) funcFreqs.get(i)).getIndex());
                quickButton.setResId(btns[quickButton.getIndex()]);

                // Function 5's label depends on whether SafeCloudApp.isLostMonitorByMd5 reports
                // monitoring for this device's MD5. The choice is written into
                // FuncInfos.stringResIds itself, so every later reader of that array sees it.
                if (quickButton.getIndex() == 5) {// 根据设备MD5号判断防丢器是否开启保护
                    if (SafeCloudApp
                            .isLostMonitorByMd5(userInfo.getCMd5())) {
                        labels[5] = R.string.loss_prevention;
                    } else {
                        labels[5] = R.string.no_open_loss_prevention;
                    }
                }

                quickButton.setText(labels[quickButton.getIndex()]);
                // The size check keeps the list at three even though the loop already stops after
                // three indices.
                if (quickButtons.size() < 3) {
                    quickButtons.add(quickButton);
                }
            }
        }

        // A new adapter is set on every bind, and the screen handles item clicks in onItemClick.
        quickAdapter = new FuncButtonAdapter(this, quickButtons);
        funcGrid.setAdapter(quickAdapter);
        funcGrid.setOnItemClickListener(this);
    }

    /**
     * Reports whether the form differs from userInfo: gender, second contact, avatar, nickname,
     * the fields for the type, address, area and phone. Text follows one rule: both empty means
     * equal, exactly one empty means changed, otherwise the strings are compared. Some cases
     * return false at once: an empty nickname for type 3, an empty name for types 1 and 2, and a
     * cleared phone number. A null userInfo also gives false.
     */
    final boolean hasChanges() {
        boolean changed = false;
        if (userInfo != null) {
            // A missing stored gender always counts as a change, since defaultGender is never
            // null.
            boolean modified = userInfo.getGuaGender() == null || !userInfo.getGuaGender().equals(defaultGender);
            L.i("name_" + userInfo.getCFirstConName() + "_" + firstContactName.getText().toString());
            String currentSecondName = secondContactName.getText().toString();
            // Example of the rule: a stored "abc" against an empty field is a change, while a
            // stored null against an empty field is not, because TextUtils.isEmpty treats null and
            // "" alike.
            if (!TextUtils.isEmpty(userInfo.getCSecondConName()) || !TextUtils.isEmpty(currentSecondName)) {
                if (TextUtils.isEmpty(userInfo.getCSecondConName()) && !TextUtils.isEmpty(currentSecondName)) {
                    modified = true;
                } else if (!TextUtils.isEmpty(userInfo.getCSecondConName()) && TextUtils.isEmpty(currentSecondName)) {
                    modified = true;
                } else if (!userInfo.getCSecondConName().equals(currentSecondName)) {
                    modified = true;
                }
            }
            // The second contact's number follows the same rule. The first contact is not compared
            // here, although saveUserInfo compares it.
            String currentSecondTel = secondContactTel.getText().toString();
            if (!TextUtils.isEmpty(userInfo.getCSecondConTel()) || !TextUtils.isEmpty(currentSecondTel)) {
                if (TextUtils.isEmpty(userInfo.getCSecondConTel()) && !TextUtils.isEmpty(currentSecondTel)) {
                    modified = true;
                } else if (!TextUtils.isEmpty(userInfo.getCSecondConTel()) && TextUtils.isEmpty(currentSecondTel)) {
                    modified = true;
                } else if (!userInfo.getCSecondConTel().equals(currentSecondTel)) {
                    modified = true;
                }
            }
            // The avatar compares userInfo's stored path with the working avatarUrl rather than
            // with a view.
            if (!TextUtils.isEmpty(userInfo.getCAvatar()) || !TextUtils.isEmpty(avatarUrl)) {
                if (TextUtils.isEmpty(userInfo.getCAvatar()) && !TextUtils.isEmpty(avatarUrl)) {
                    modified = true;
                } else if (!TextUtils.isEmpty(userInfo.getCAvatar()) && TextUtils.isEmpty(avatarUrl)) {
                    modified = true;
                } else if (!userInfo.getCAvatar().equals(avatarUrl)) {
                    modified = true;
                }
            }
            String currentNickname = nicknameEdit.getText().toString();
            String originalNickname = userInfo.getFriendNickname();
            // For items only a non-empty nickname is compared; an empty one ends the check with
            // false before address, area and phone are looked at.
            if (userInfo.getIRegType() == 3) {
                if (TextUtils.isEmpty(currentNickname)) {
                    return false;
                }
                if (!currentNickname.equals(originalNickname)) {
                    modified = true;
                }
            } else if (userInfo.getIRegType() == 1) {
                if (!TextUtils.isEmpty(currentNickname) || !TextUtils.isEmpty(originalNickname)) {
                    if (!TextUtils.isEmpty(currentNickname) && TextUtils.isEmpty(originalNickname)) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentNickname) && !TextUtils.isEmpty(originalNickname)) {
                        modified = true;
                    } else if (!originalNickname.equals(currentNickname)) {
                        modified = true;
                    }
                }
                // The name field can decide early: an empty field, whether the stored name is
                // empty or not, returns false regardless of the other fields.
                String currentName = name1Edit.getText().toString();
                if (TextUtils.isEmpty(currentName) && TextUtils.isEmpty(userInfo.getCName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(currentName) && TextUtils.isEmpty(userInfo.getCName())) {
                    modified = true;
                } else {
                    if (TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(userInfo.getCName())) {
                        return false;
                    }
                    if (!userInfo.getCName().equals(currentName)) {
                        modified = true;
                    }
                }
                String currentDate = birthdayText1.getText().toString();
                if (!TextUtils.isEmpty(currentDate) || !TextUtils.isEmpty(userInfo.getDBirthday())) {
                    if (!TextUtils.isEmpty(currentDate) && TextUtils.isEmpty(userInfo.getDBirthday())) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(userInfo.getDBirthday())) {
                        modified = true;
                    } else if (!userInfo.getDBirthday().equals(currentDate)) {
                        modified = true;
                    }
                }
                String currentBlood = bloodTypeText1.getText().toString();
                if (!TextUtils.isEmpty(currentBlood) || !TextUtils.isEmpty(userInfo.getCBloodType())) {
                    if (!TextUtils.isEmpty(currentBlood) && TextUtils.isEmpty(userInfo.getCBloodType())) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentBlood) && !TextUtils.isEmpty(userInfo.getCBloodType())) {
                        modified = true;
                    } else if (!userInfo.getCBloodType().equals(currentBlood)) {
                        modified = true;
                    }
                }
                String currentHistory = medicalHistoryEdit.getText().toString();
                if (!TextUtils.isEmpty(currentHistory) || !TextUtils.isEmpty(userInfo.getCMedicalHistory())) {
                    if (!TextUtils.isEmpty(currentHistory) && TextUtils.isEmpty(userInfo.getCMedicalHistory())) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentHistory) && !TextUtils.isEmpty(userInfo.getCMedicalHistory())) {
                        modified = true;
                    } else if (!userInfo.getCMedicalHistory().equals(currentHistory)) {
                        modified = true;
                    }
                }
            } else if (userInfo.getIRegType() == 2) {
                if (!TextUtils.isEmpty(currentNickname) || !TextUtils.isEmpty(originalNickname)) {
                    if (!TextUtils.isEmpty(currentNickname) && TextUtils.isEmpty(originalNickname)) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentNickname) && !TextUtils.isEmpty(originalNickname)) {
                        modified = true;
                    } else if (!originalNickname.equals(currentNickname)) {
                        modified = true;
                    }
                }
                String currentName = name2Edit.getText().toString();
                if (TextUtils.isEmpty(currentName) && TextUtils.isEmpty(userInfo.getCName())) {
                    return false;
                }
                if (!TextUtils.isEmpty(currentName) && TextUtils.isEmpty(userInfo.getCName())) {
                    modified = true;
                } else {
                    if (TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(userInfo.getCName())) {
                        return false;
                    }
                    if (!userInfo.getCName().equals(currentName)) {
                        modified = true;
                    }
                }
                String currentDate = birthdayText2.getText().toString();
                if (!TextUtils.isEmpty(currentDate) || !TextUtils.isEmpty(userInfo.getDBirthday())) {
                    if (!TextUtils.isEmpty(currentDate) && TextUtils.isEmpty(userInfo.getDBirthday())) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(userInfo.getDBirthday())) {
                        modified = true;
                    } else if (!userInfo.getDBirthday().equals(currentDate)) {
                        modified = true;
                    }
                }
                String currentBlood = bloodTypeView2.getText().toString();
                if (!TextUtils.isEmpty(currentBlood) || !TextUtils.isEmpty(userInfo.getCBloodType())) {
                    if (!TextUtils.isEmpty(currentBlood) && TextUtils.isEmpty(userInfo.getCBloodType())) {
                        modified = true;
                    } else if (TextUtils.isEmpty(currentBlood) && !TextUtils.isEmpty(userInfo.getCBloodType())) {
                        modified = true;
                    } else if (!userInfo.getCBloodType().equals(currentBlood)) {
                        modified = true;
                    }
                }
            }
            // Address and area apply to every type. The area is compared by code through areaCode,
            // not by the name shown in areaText.
            String currentAddress = addressEdit.getText().toString();
            if (!TextUtils.isEmpty(currentAddress) || !TextUtils.isEmpty(userInfo.getCAddr())) {
                if (!TextUtils.isEmpty(currentAddress) && TextUtils.isEmpty(userInfo.getCAddr())) {
                    modified = true;
                } else if (TextUtils.isEmpty(currentAddress) && !TextUtils.isEmpty(userInfo.getCAddr())) {
                    modified = true;
                } else if (!userInfo.getCAddr().equals(currentAddress)) {
                    modified = true;
                }
            }
            // A stored area code against an empty working code counts as a change, as in the text
            // rule.
            if (!TextUtils.isEmpty(userInfo.getCAd()) || !TextUtils.isEmpty(areaCode)) {
                if (TextUtils.isEmpty(userInfo.getCAd()) && !TextUtils.isEmpty(areaCode)) {
                    modified = true;
                } else if (!TextUtils.isEmpty(userInfo.getCAd()) && TextUtils.isEmpty(areaCode)) {
                    modified = true;
                } else if (!userInfo.getCAd().equals(areaCode)) {
                    modified = true;
                }
            }
            // A new number and a different number count as changes, but clearing a stored number
            // returns false.
            String currentTel = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(userInfo.getCTel()) || !TextUtils.isEmpty(currentTel)) {
                if (TextUtils.isEmpty(userInfo.getCTel()) && !TextUtils.isEmpty(currentTel)) {
                    modified = true;
                } else {
                    if (!TextUtils.isEmpty(userInfo.getCTel()) && TextUtils.isEmpty(currentTel)) {
                        return false;
                    }
                    if (!userInfo.getCTel().equals(currentTel)) {
                        modified = true;
                    }
                }
            }
            changed = modified;
        }
        return changed;
    }

    /**
     * Each remote command posts the device id as cGuardianId and shows the progress popup until
     * its listener handles the response.
     */
    final void sendVibrateCommand() {
        showProgressPopup();
        executeRequest("cmds/vibrate.action",
                new ApiParams().with("cGuardianId", deviceId), 0,
                new DeviceDetailActivity$48(this));

    }

    //  远程监听
    final void sendListenCommand() {
        showProgressPopup();
        executeRequest("cmds/listen.action",
                new ApiParams().with("cGuardianId", deviceId), 0,
                new DeviceDetailActivity$49(this));

    }

    // 远程关机
    final void sendShutdownCommand() {
        showProgressPopup();
        executeRequest("cmds/shutdown.action",
                new ApiParams().with("cGuardianId", deviceId), 0,
                new DeviceDetailActivity$50(this));

    }


    @Override
    protected void onLocationBroadcast(List list) {
        super.onLocationBroadcast(list);
        if (userInfo != null && list.size() > 0) {
            // The list is expected to hold ActiveTrackItem entries, as the cast requires; an empty
            // list is skipped by the size check.
            ActiveTrackItem item = (ActiveTrackItem) list.get(0);
            if (item.getId().equals(userInfo.getId())
                    && !TextUtils.isEmpty(item.getDRcvTime())) {
                userInfo.setILon(item.getILon());
                userInfo.setILat(item.getILat());
                userInfo.setIBattery(item.getIBattery());
                userInfo.setCRoad(Utils.getLocation(item.getCRoad(),
                        new LatLng(item.getILat(), item.getILon())));
                userInfo.setDRcvTime(item.getDRcvTime());

                refreshLocation();
            }
        }
    }

    @Override
    protected void onAlarmBroadcast(List list) {
        super.onAlarmBroadcast(list);
        if (userInfo != null) {
            if (list.size() > 0) {
                ALARM_INFO alarmInfo = (ALARM_INFO) list.get(0);

                if (alarmInfo.getUserId().equals(userInfo.getId())) {
                    if (TextUtils.isEmpty(alarmInfo.getAlarmType()) == false) {
                        userInfo.setAlarmType(alarmInfo.getAlarmType());
                        userInfo.setAlarmInfo(alarmInfo.getInfo());
                        userInfo.setAlarmMessageId(alarmInfo.getMessageId());
                        userInfo.setAlarmOptId(alarmInfo.getOptId());

                        showAlarm();
                    } else {
                        alarmLayout.setVisibility(View.GONE);
                        alarmInfoLayout.setVisibility(View.GONE);
                    }
                } else {
                    alarmLayout.setVisibility(View.GONE);
                    alarmInfoLayout.setVisibility(View.GONE);
                }
            } else {
                alarmLayout.setVisibility(View.GONE);
                alarmInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 0:// 更改头像
                if (resultCode == RESULT_OK && data != null) {
                    // The gallery puts the image path in the "uri" extra, which is passed
                    // unchanged to the crop screen.
                    String path = data.getExtras().getString("uri");
                    Intent intent = new Intent(currentActivity, ImageCropActivity.class);
                    intent.putExtra("uri", path);
                    startActivityForResult(intent, 5);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    String area = bundle.getString("Area");
                    String areaId = bundle.getString("areaid");
                    // The picked id holds three comma-separated levels, and the deepest non-empty
                    // one becomes areaCode; the -1 limit keeps trailing empty parts, so index 2
                    // exists. Example: "p,c," gives "c" and "p,," gives "p".
                    String[] areaIds = areaId.split(",", -1);
                    if (TextUtils.isEmpty(areaIds[2])) {
                        if (TextUtils.isEmpty(areaIds[1])) {
                            areaCode = areaIds[0];
                        } else {
                            areaCode = areaIds[1];
                        }
                    } else {
                        areaCode = areaIds[2];
                    }
                    // Only the working area changes here; hasChanges and saveUserInfo pick it up
                    // through areaCode, and the text change fires textWatcher.
                    areaText.setText(area);
                }
                break;

            case 5:// 拿到剪切返回的路径
                if (resultCode == RESULT_OK && data != null) {
                    String uri = data.getExtras().getString("uri");
                    // The cropped path becomes a file Uri so that uploadAvatar can read its path.
                    uploadAvatar(Uri.fromFile(new File(uri)));
                }
                break;
            case 11:// 打开蓝牙请求返回
                // The scan starts only after the user has turned Bluetooth on; a refusal leaves
                // everything as it was.
                if (resultCode == RESULT_OK) {
                    startBleScan();
                    bluetoothEnabledCode = 1;
                }
                break;
            case 12:// 打开蓝牙请求返回
                // With Bluetooth now on, the same loss-prevention confirmation follows that
                // onItemClick shows for function 5.
                if (resultCode == RESULT_OK) {
                    showInfoTwoBtnPopup(
                            getString(R.string.is_request_loss_prevention), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View o) {
                                    hideInfoTwoBtnPopup();
                                }
                            }, new DeviceDetailActivity$38(this), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Editable devices choose a new avatar from the gallery (request 0). Other devices
            // open a full-size view of the current avatar, if there is one.
            case R.id.img_avatar:// 查看头像
                if (userInfo != null) {
                    L.i("avator isDeviceEditable==" + Utils.isDeviceEditable(userInfo.getId()));
                    if (Utils.isDeviceEditable(userInfo.getId())) {
                        Intent intent1 = new Intent(this, ImageGalleryActivity.class);
                        startActivityForResult(intent1, 0);
                    } else {
                        Intent intent = new Intent(this, ImageViewActivity.class);
                        if (TextUtils.isEmpty(userInfo.getCAvatar()) == false) {
                            intent.putExtra("imagePath", userInfo.getCAvatar());
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }
                }
                break;
            case R.id.share_device_layout:
                // The share row is disabled until the request ends, so repeated taps send one
                // request; the error path enables it again.
                findViewById(R.id.share_device_layout).setClickable(false);
                shareDevice();
                break;
            case R.id.share_info_layout:
                showInfoTwoBtnPopup(getString(R.string.share_info_tip),
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View o) {
                                hideInfoTwoBtnPopup();
                            }
                        });
                break;
            // The first contact's number is read from the displayed field, while the second
            // contact's number comes from userInfo, so an unsaved edit to the second number is not
            // the one dialed.
            case R.id.call_first_contact:// 拨打第一联系人的电话
                if (TextUtils.isEmpty(firstContactTel.getText().toString()) == false) {
                    showInfoTwoBtnPopup(
                            getString(R.string.cell_phone_number_tip),
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View o) {
                                    hideInfoTwoBtnPopup();
                                    List<String> phones = new ArrayList<String>();
                                    phones.add(firstContactTel.getText()
                                            .toString());
                                    Utils.call(currentActivity, phones);

                                }
                            });

                } else {
                    SafeCloudApp
                            .toast(R.string.no_phone_number);
                }

                break;
            case R.id.call_second_contact:// 拨打第二联系人的电话
                // Without a stored second number the tap does nothing; the first contact instead
                // shows a toast.
                if (TextUtils.isEmpty(userInfo.getCSecondConTel()) == false) {
                    showInfoTwoBtnPopup(
                            getString(R.string.cell_phone_number_tip),
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View o) {
                                    hideInfoTwoBtnPopup();
                                    List<String> phones = new ArrayList<String>();
                                    phones.add(userInfo
                                            .getCSecondConTel());
                                    Utils.call(currentActivity, phones);
                                }
                            });
                }
                break;
            // Expanding scrolls to the bottom so the new content is visible; collapsing only hides
            // it.
            case R.id.expand_layout:// 展开或收起更多信息
                if (expandLayout.getVisibility() == View.GONE) {
                    expandLayout.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.img_card_collapse);
                    // The scroll is posted so that it runs after layout has measured the shown
                    // content.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    expandText.setText(R.string.collapse_detail_user_info);
                } else {
                    expandLayout.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.img_card_expand);
                    expandText.setText(R.string.expand_detail_user_info);
                }

                break;
            case R.id.area_layout:// 所在区域
                // The current area name is passed so the picker can start from it; the result
                // arrives as request 1.
                Intent intent3 = new Intent(this, AddrSpinActivity.class);
                if (!TextUtils.isEmpty(areaText.getText().toString())) {
                    intent3.putExtra("cAdMc", areaText.getText().toString());
                }
                startActivityForResult(intent3, 1);
                firstOpen = false;
                break;
            // Each group opens FuncListActivity with func_type 0 to 6, the whole funcEnabled array
            // and the device id, unless its group flag is false. The health group opens
            // HealthInfoActivity instead.
            case R.id.func_group_basic:// 基本功能
                if (!hasGroup1Func) {
                    SafeCloudApp.toast(R.string.no_func_in_group);
                    break;
                }
                startActivity(new Intent(this, FuncListActivity.class)
                        .putExtra("func_type", 0)
                        .putExtra("mFuncBtnEnable", funcEnabled)
                        .putExtra("id", deviceId));
                break;
            case R.id.func_group_safety:// 安全功能
                if (!hasGroup2Func) {
                    SafeCloudApp.toast(R.string.no_func_in_group);
                    break;
                }
                startActivity(new Intent(this, FuncListActivity.class)
                        .putExtra("func_type", 1)
                        .putExtra("mFuncBtnEnable", funcEnabled)
                        .putExtra("id", deviceId));
                break;
            case R.id.func_group_practical:// 实用功能
                if (!hasGroup3Func) {
                    SafeCloudApp.toast(R.string.no_func_in_group);
                    break;
                }
                startActivity(new Intent(this, FuncListActivity.class)
                        .putExtra("func_type", 2)
                        .putExtra("mFuncBtnEnable", funcEnabled)
                        .putExtra("id", deviceId));
                break;
            case R.id.health_layout:
                if (!hasHealthFunc) {
                    SafeCloudApp.toast(R.string.no_func_in_group);
                    break;
                }
                startActivity(new Intent(this, HealthInfoActivity.class).putExtra("optId", userInfo.getId()));
                break;
            case R.id.remote_func_layout:
                if (!hasRemoteFunc) {
                    SafeCloudApp.toast(R.string.no_func_in_group);
                    break;
                }
                startActivity(new Intent(this, FuncListActivity.class)
                        .putExtra("func_type", 4)
                        .putExtra("mFuncBtnEnable", funcEnabled)
                        .putExtra("id", deviceId));
                break;
            case R.id.extend_func_layout:// 拓展功能
                if (!hasGroup5Func) {
                    SafeCloudApp.toast(R.string.no_func_in_group);
                    break;
                }

                startActivity(new Intent(this, FuncListActivity.class)
                        .putExtra("func_type", 5)
                        .putExtra("mFuncBtnEnable", funcEnabled)
                        .putExtra("id", deviceId));
                break;

            // This group has no availability check and always opens.
            case R.id.other_func_layout:
                startActivity(new Intent(this, FuncListActivity.class)
                        .putExtra("func_type", 6)
                        .putExtra("mFuncBtnEnable", funcEnabled)
                        .putExtra("id", deviceId));
                break;
            case R.id.device_qrcode_layout:
                Intent intent_codeshare = new Intent(currentActivity,
                        DeviceQRCodeActivity.class);
                // The QR screen gets the id, the display name (nickname, or name if none), the
                // avatar, gender and type.
                intent_codeshare.putExtra("id", userInfo.getId());
                intent_codeshare.putExtra("name",
                        TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName() : userInfo.getFriendNickname());
                intent_codeshare.putExtra("avatar", userInfo.getCAvatar());
                intent_codeshare.putExtra("gender", userInfo.getGuaGender());
                intent_codeshare.putExtra("regType", userInfo.getIRegType());
                startActivity(intent_codeshare);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;

            case R.id.white_list_layout:
                startActivity(new Intent(currentActivity, DeviceWhiteListActivity.class).putExtra("id", userInfo.getId())
                        .putExtra("cTel", userInfo.getCTel()));
                break;
            case R.id.love_tels_layout:
                startActivity(new Intent(currentActivity, LoveTelsActivity.class).putExtra("id", userInfo.getId())
                        .putExtra("cTel", userInfo.getCTel()));
                break;

            case R.id.sign_history_layout:
                startActivity(new Intent(currentActivity, SignHistoryActivity.class).putExtra("deviceId", deviceId));
                break;

            case R.id.friend_list_layout:// 好友列表
                Intent intent_friend = new Intent(currentActivity,
                        DeviceFriendListActivity.class);
                intent_friend.putExtra("id", userInfo.getId());
                startActivity(intent_friend);

                break;

            case R.id.device_group_layout:
                Intent intent_group = new Intent(currentActivity,
                        DeviceGroupListActivity.class);
                intent_group.putExtra("id", userInfo.getId());
                startActivity(intent_group);
                break;
            case R.id.recharge_layout:// 跳转充值页面
                Intent intent_recharge = new Intent(currentActivity,
                        DeviceRechargeActivity.class);
                intent_recharge.putExtra("id", userInfo.getId());
                // Recharging passes the current validity so the next screen can show it.
                intent_recharge.putExtra("valid", userInfo.getDValidity());
                startActivity(intent_recharge);
                break;
            case R.id.birthday_layout1:// 出生日期
                // The picker opens only if it is not already shown. With a date in the field, a
                // new dialog is created at that date; otherwise the existing dialog is reused.
                if (!datePickerDialog.isAdded()) {
                    pendingView = v;
                    String nowString = new SimpleDateFormat("yyyy").format(new Date());
                    String pickedDate = birthdayText1.getText().toString();
                    if (TextUtils.isEmpty(pickedDate) == false) {
                        Date date = Utils.getDate(pickedDate + " 01:01:01");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        datePickerDialog = DatePickerDialog.newInstance(
                                DeviceDetailActivity.this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH), true);
                    }

                    // Years before 1904 and after the current year cannot be picked; dates later
                    // in the current year are refused in onDateSet.
                    datePickerDialog.setYearRange(1904, Integer.parseInt(nowString));
                    datePickerDialog.show(getSupportFragmentManager(), FRAGMENT_TAG);
                }
                break;
            case R.id.blood_type_text1:
            case R.id.blood_type_text2:
                showPopupMenu(v);
                break;
            case R.id.birthday_layout2:// 出生日期
                if (!datePickerDialog.isAdded()) {
                    pendingView = v;
                    String currentDate = new SimpleDateFormat("yyyy").format(new Date());
                    String pickDate = birthdayText2.getText().toString();
                    if (TextUtils.isEmpty(pickDate) == false) {
                        Date date = Utils.getDate(pickDate + " 01:01:01");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        datePickerDialog = DatePickerDialog.newInstance(
                                DeviceDetailActivity.this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH), true);
                    }

                    datePickerDialog.setYearRange(1904, Integer.parseInt(currentDate));
                    datePickerDialog.show(getSupportFragmentManager(), FRAGMENT_TAG);
                }
                break;
            // The action text decides the action. The add-friend label sends a friend request; any
            // other label asks for confirmation of a deletion, worded for a device or a friend.
            case R.id.action_text:// 添加好友
                if (actionText.getText().toString()
                        .equals(getString(R.string.action_add_friend))) {
                    sendFriendRequest();
                    break;
                }

                String friendName;
                if (TextUtils.isEmpty(userInfo.getFriendNickname()) == true) {
                    friendName = userInfo.getCName();
                } else {
                    friendName = userInfo.getFriendNickname();
                }

                // Editable devices are deleted as devices; others as friends. Both use the same
                // endpoint with the device id as friendId.
                String deleteFrontText = getString(R.string.delete_friend_prefix);
                if (Utils.isDeviceEditable(userInfo.getId())) {
                    deleteFrontText = getString(R.string.delete_device_prefix);
                }
                String message = deleteFrontText + friendName;

                showInfoTwoBtnPopup(message, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View o) {
                                hideInfoTwoBtnPopup();
                                // As FriendListActivity's delete: states 0 and 2 count as success.
                                showProgressPopup();
                                executeRequest("friendship/deleteFriend.action", new ApiParams().with("friendId", deviceId), 0,
                                        new Response.Listener<APIResult>() {
                                            @Override
                                            public void onResponse(APIResult response) {
                                                hideProgressPopup();
                                                if (response == null) {
                                                    showInfoPopup(getString(R.string.sys_err), null);
                                                } else if (response.state == 0 || response.state == 2) {
                                                    // A successful deletion removes the cached friend
                                                    // entry before the screen closes.
                                                    SafeCloudApp.getmCache().deleteFriendListItem(deviceId);
                                                    finish();
                                                } else {
                                                    showInfoPopup(response.message, null);
                                                }
                                            }
                                        });
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_device_detail, R.string.detail_user_info);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // The device id arrives as "friendId"; every later lookup and request depends on it.
        deviceId = getIntent().getStringExtra("friendId");
        showProgressPopup();
        if (Utils.isAMapSelected()) {
            initMap(savedInstanceState);
        } else {
            // With Google maps, the AMap view is emptied and the map fragment loads
            // asynchronously, calling onMapReady.
            mapView.removeAllViews();
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.device_map_fragment);
            mapFragment.getMapAsync(this);
        }
        // The section for the type is chosen from the intent extra, defaulting to 1, before the
        // cached entry is bound.
        setupViewsByRegType(getIntent().getIntExtra("regType", 1));
        if (Build.VERSION.SDK_INT >= 18) {
            // The scan callback ignores its results, so a scan started by startBleScan simply runs
            // until its twelve-second stop.
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                }
            };
        }
        // A cached entry is bound at once, and onResume binds again after refreshing the friend
        // list, unless the form has been edited.
        if (FileCache.getCacheUserInfo(deviceId) != null) {
            userInfo = FileCache.getCacheUserInfo(deviceId);
            bindUserInfo(userInfo);
        }
    }

    /**
     * Asks the launcher to add a home-screen shortcut named after the device's nickname or name.
     * The shortcut opens StartActivity and uses the avatar as icon. The avatar view must hold a
     * BitmapDrawable for the cast to succeed.
     */
    final void createShortcut() {
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 指定快捷方式的标题
        addShortcutIntent
                .putExtra(
                        Intent.EXTRA_SHORTCUT_NAME,
                        TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName()
                                : userInfo.getFriendNickname());

        // 是否允许重复添加快捷方式
        addShortcutIntent.putExtra("duplicate", false);
        // 指定快捷方式执行的程序
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                getApplicationContext(), StartActivity.class));
        // The icon is taken from the displayed avatar, so it is the circle-cropped image or the
        // default avatar.
        BitmapDrawable bd = (BitmapDrawable) avatarImage.getDrawable();
        Bitmap image = bd.getBitmap();

        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Utils
                .getShortCut(image));
        sendBroadcast(addShortcutIntent);
    }

    /**
     * Posts the device id as userId to the share endpoint. On error it hides the popup and enables
     * the share row that onClick disabled.
     */
    private void shareDevice() {
        showProgressPopup();
        ApiParams params = new ApiParams();
        params.put("userId", deviceId);
        executeRequest("friendship/userShare.action", params, 0,
                new DeviceDetailActivity$20(this), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressPopup();
                        findViewById(R.id.share_device_layout).setClickable(true);
                    }
                });
    }

    /**
     * Saves only the nickname, for devices the user may not edit. Both empty sends the device
     * name; a new nickname sends it; a cleared one sends an empty string; a different one sends
     * the new text. Identical values send nothing.
     */
    final void modifyNickname() {
        ApiParams params = new ApiParams();
        boolean needUpdate;
        String value;

        String originalNickname = userInfo.getFriendNickname();
        String currentNickname = nicknameEdit.getText().toString();
        if (TextUtils.isEmpty(currentNickname) && TextUtils.isEmpty(originalNickname)) {
            params.put("nickname", userInfo.getCName());
            value = userInfo.getCName();
            needUpdate = true;
        } else if (!TextUtils.isEmpty(currentNickname) && TextUtils.isEmpty(originalNickname)) {
            params.put("nickname", currentNickname);
            value = currentNickname;
            needUpdate = true;
        } else if (TextUtils.isEmpty(currentNickname) && !TextUtils.isEmpty(originalNickname)) {
            params.put("nickname", "");
            value = currentNickname;
            needUpdate = true;
        } else if (!originalNickname.equals(currentNickname)) {
            params.put("nickname", currentNickname);
            value = currentNickname;
            needUpdate = true;
        } else {
            value = null;
            needUpdate = false;
        }
        // With nothing to send, a popup says so and the button stays clickable.
        if (needUpdate == false) {
            // 数据没有要修改的地方
            showInfoPopup(getString(R.string.nothing_to_modify), null);
            setRightClickable(true);
        } else {
            params.put("friendId", deviceId);
            final String nickname = value;
            executeRequest("friendship/modifyNickname.action", params, 0,
                    new Response.Listener<APIResult>() {
                        @Override
                        public void onResponse(APIResult json) {
                            hideProgressPopup();
                            // The sent value, including an empty string for a cleared nickname,
                            // becomes the cached nickname, and the button is disabled until the
                            // next edit.
                            userInfo.setFriendNickname(nickname);
                            setRightText(R.string.save, R.color.text_inactive);
                            setRightClickable(false);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressPopup();
                            setRightClickable(true);
                        }
                    });
        }

    }

    /**
     * Collects every field that differs from userInfo into one modifyUserInfo request with the
     * device id. Unchanged fields are left out, and cleared fields are sent as empty strings. A
     * name cleared for types 1 or 2 ends with a popup and sends nothing.
     */
    final void saveUserInfo() {
        boolean needUpdate = true;
        ApiParams params = new ApiParams();
        boolean changed;
        // Gender is sent whenever the stored value is missing or differs from defaultGender.
        if (userInfo.getGuaGender() != null && userInfo.getGuaGender().equals(defaultGender)) {
            changed = false;
        } else {
            params.put("guaGender", "" + defaultGender);
            changed = true;
        }

        // 第一组监护人信息
        String originalFirstName = userInfo.getCFirstConName();
        String currentFristName = firstContactName.getText().toString();
        if (!TextUtils.isEmpty(originalFirstName) || !TextUtils.isEmpty(currentFristName)) {
            if (TextUtils.isEmpty(originalFirstName) && !TextUtils.isEmpty(currentFristName)) {
                params.put("cFirstConName", currentFristName);
                changed = true;
            } else if (!TextUtils.isEmpty(originalFirstName) && TextUtils.isEmpty(currentFristName)) {
                params.put("cFirstConName", "");
                changed = true;
            } else if (!originalFirstName.equals(currentFristName)) {
                params.put("cFirstConName", currentFristName);
                changed = true;
            }
        }

        String originalFirstTel = userInfo.getCFirstConTel();
        String currentFirstTel = firstContactTel.getText().toString();
        if (!TextUtils.isEmpty(originalFirstTel) || !TextUtils.isEmpty(currentFirstTel)) {
            if (TextUtils.isEmpty(originalFirstTel) && !TextUtils.isEmpty(currentFirstTel)) {
                params.put("cFirstConTel", currentFirstTel);
                changed = true;
            } else if (!TextUtils.isEmpty(originalFirstTel) && TextUtils.isEmpty(currentFirstTel)) {
                params.put("cFirstConTel", "");
                changed = true;
            } else if (!originalFirstTel.equals(currentFirstTel)) {
                params.put("cFirstConTel", currentFirstTel);
                changed = true;
            }
        }

        // 第二组监护人信息
        String originalSecondName = userInfo.getCSecondConName();
        String currentSecondName = secondContactName.getText().toString();
        if (!TextUtils.isEmpty(originalSecondName) || !TextUtils.isEmpty(currentSecondName)) {
            if (TextUtils.isEmpty(originalSecondName) && !TextUtils.isEmpty(currentSecondName)) {
                params.put("cSecondConName", currentSecondName);
                changed = true;
            } else if (!TextUtils.isEmpty(originalSecondName) && TextUtils.isEmpty(currentSecondName)) {
                params.put("cSecondConName", "");
                changed = true;
            } else if (!originalSecondName.equals(currentSecondName)) {
                params.put("cSecondConName", currentSecondName);
                changed = true;
            }
        }

        String originalSecondTel = userInfo.getCSecondConTel();
        String currentSecondTel = secondContactTel.getText().toString();
        if (!TextUtils.isEmpty(originalSecondTel) || !TextUtils.isEmpty(currentSecondTel)) {
            if (TextUtils.isEmpty(originalSecondTel) && !TextUtils.isEmpty(currentSecondTel)) {
                params.put("cSecondConTel", currentSecondTel);
                changed = true;
            } else if (!TextUtils.isEmpty(originalSecondTel) && TextUtils.isEmpty(currentSecondTel)) {
                params.put("cSecondConTel", "");
                changed = true;
            } else if (!originalSecondTel.equals(currentSecondTel)) {
                params.put("cSecondConTel", currentSecondTel);
                changed = true;
            }
        }

        // 修改头像
        String originalAvatar = userInfo.getCAvatar();
        // The avatar follows the same rule as the text fields, with the working avatarUrl as the
        // current value.
        String currentAvatar = avatarUrl;
        if (!TextUtils.isEmpty(originalAvatar) || !TextUtils.isEmpty(currentAvatar)) {
            if (TextUtils.isEmpty(originalAvatar) && !TextUtils.isEmpty(currentAvatar)) {
                params.put("cAvatar", currentAvatar);
                changed = true;
            } else if (!TextUtils.isEmpty(originalAvatar) && TextUtils.isEmpty(currentAvatar)) {
                params.put("cAvatar", "");
                changed = true;
            } else if (!originalAvatar.equals(currentAvatar)) {
                params.put("cAvatar", currentAvatar);
                changed = true;
            }
        }

        String value;
        String currentNickname = nicknameEdit.getText().toString();
        // Nickname rules differ by type: for 1 and 2 an empty nickname sends the device name, for
        // 3 an empty nickname does the same and a changed one is sent as both nickName and cName.
        // Other types send no nickname.
        if (userInfo.getIRegType() != 3) {
            if (userInfo.getIRegType() == 1) {
                // An empty field counts as a change even when the stored nickname is also empty.
                // Example: a stored "abc" with an empty field sends the device name as nickname.
                if (TextUtils.isEmpty(currentNickname)) {
                    params.put("nickName", userInfo.getCName());
                    value = userInfo.getCName();
                    changed = true;
                } else if (!TextUtils.isEmpty(currentNickname) && TextUtils.isEmpty(userInfo.getFriendNickname())) {
                    params.put("nickName", currentNickname);
                    value = currentNickname;
                    changed = true;
                } else if (!userInfo.getFriendNickname().equals(currentNickname)) {
                    params.put("nickName", currentNickname);
                    value = currentNickname;
                    changed = true;
                } else {
                    value = null;
                }

                // 姓名
                String currentName = name1Edit.getText().toString();
                if (!TextUtils.isEmpty(currentName) || !TextUtils.isEmpty(userInfo.getCName())) {
                    if (!TextUtils.isEmpty(currentName) && TextUtils.isEmpty(userInfo.getCName())) {
                        params.put("cName", currentName);
                        changed = true;
                    } else {
                        // Clearing an existing name is refused with a popup; the button is enabled
                        // again and nothing is sent.
                        if (TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(userInfo.getCName())) {
                            showInfoPopup(getString(R.string.name_cannot_empty), null);
                            setRightClickable(true);
                            return;
                        }
                        if (!userInfo.getCName().equals(currentName)) {
                            params.put("cName", currentName);
                            changed = true;
                        }
                    }
                }

                // 出生日期
                String currentDate = birthdayText1.getText().toString();
                if (!TextUtils.isEmpty(currentDate) || !TextUtils.isEmpty(userInfo.getDBirthday())) {
                    if (!TextUtils.isEmpty(currentDate) && TextUtils.isEmpty(userInfo.getDBirthday())) {
                        params.put("dBirthday", currentDate);
                        changed = true;
                    } else if (TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(userInfo.getDBirthday())) {
                        params.put("dBirthday", "");
                        changed = true;
                    } else if (!userInfo.getDBirthday().equals(currentDate)) {
                        params.put("dBirthday", currentDate);
                        changed = true;
                    }
                }

                // 血型
                String currentBlood = bloodTypeText1.getText().toString();
                if (!TextUtils.isEmpty(currentBlood) || !TextUtils.isEmpty(userInfo.getCBloodType())) {
                    if (!TextUtils.isEmpty(currentBlood) && TextUtils.isEmpty(userInfo.getCBloodType())) {
                        params.put("cBloodType", currentBlood);
                        changed = true;
                    } else if (TextUtils.isEmpty(currentBlood) && !TextUtils.isEmpty(userInfo.getCBloodType())) {
                        params.put("cBloodType", "");
                        changed = true;
                    } else if (!userInfo.getCBloodType().equals(currentBlood)) {
                        params.put("cBloodType", currentBlood);
                        changed = true;
                    }
                }

                // 病史
                String currentHistory = medicalHistoryEdit.getText().toString();
                if (!TextUtils.isEmpty(currentHistory) || !TextUtils.isEmpty(userInfo.getCMedicalHistory())) {
                    if (!TextUtils.isEmpty(currentHistory) && TextUtils.isEmpty(userInfo.getCMedicalHistory())) {
                        params.put("cMedicalHistory", currentHistory);
                        changed = true;
                    } else if (TextUtils.isEmpty(currentHistory) && !TextUtils.isEmpty(userInfo.getCMedicalHistory())) {
                        params.put("cMedicalHistory", "");
                        changed = true;
                    } else if (!userInfo.getCMedicalHistory().equals(currentHistory)) {
                        params.put("cMedicalHistory", currentHistory);
                        changed = true;
                    }
                }
            } else if (userInfo.getIRegType() != 2) {
                value = null;
            } else {
                if (TextUtils.isEmpty(currentNickname)) {
                    params.put("nickName", userInfo.getCName());
                    value = userInfo.getCName();
                    changed = true;
                } else if (!TextUtils.isEmpty(currentNickname) && TextUtils.isEmpty(userInfo.getFriendNickname())) {
                    params.put("nickName", currentNickname);
                    value = currentNickname;
                    changed = true;
                } else if (!userInfo.getFriendNickname().equals(currentNickname)) {
                    params.put("nickName", currentNickname);
                    value = currentNickname;
                    changed = true;
                } else {
                    value = null;
                }

                // 姓名
                String currentName = name2Edit.getText().toString();
                if (!TextUtils.isEmpty(currentName) || !TextUtils.isEmpty(userInfo.getCName())) {
                    if (!TextUtils.isEmpty(currentName) && TextUtils.isEmpty(userInfo.getCName())) {
                        params.put("cName", currentName);
                        changed = true;
                    } else {
                        if (TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(userInfo.getCName())) {
                            showInfoPopup(getString(R.string.pet_name_cannot_empty), null);
                            setRightClickable(true);
                            return;
                        }
                        if (!userInfo.getCName().equals(currentName)) {
                            params.put("cName", currentName);
                            changed = true;
                        }
                    }
                }

                // 出生日期
                String currentDate = birthdayText2.getText().toString();
                if (!TextUtils.isEmpty(currentDate) || !TextUtils.isEmpty(userInfo.getDBirthday())) {
                    if (!TextUtils.isEmpty(currentDate) && TextUtils.isEmpty(userInfo.getDBirthday())) {
                        params.put("dBirthday", currentDate);
                        changed = true;
                    } else if (TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(userInfo.getDBirthday())) {
                        params.put("dBirthday", "");
                        changed = true;
                    } else if (!userInfo.getDBirthday().equals(currentDate)) {
                        params.put("dBirthday", currentDate);
                        changed = true;
                    }
                }

                // 血型
                String currentBlood = bloodTypeView2.getText().toString();
                if (!TextUtils.isEmpty(currentBlood) || !TextUtils.isEmpty(userInfo.getCBloodType())) {
                    if (!TextUtils.isEmpty(currentBlood) && TextUtils.isEmpty(userInfo.getCBloodType())) {
                        params.put("cBloodType", currentBlood);
                        changed = true;
                    } else if (TextUtils.isEmpty(currentBlood) && !TextUtils.isEmpty(userInfo.getCBloodType())) {
                        params.put("cBloodType", "");
                        changed = true;
                    } else if (!userInfo.getCBloodType().equals(currentBlood)) {
                        params.put("cBloodType", currentBlood);
                        changed = true;
                    }
                }
            }
        } else if (TextUtils.isEmpty(currentNickname)) {
            // An empty item nickname sends the device name as nickname; nothing else about the
            // item's name changes.
            params.put("nickName", userInfo.getCName());
            value = userInfo.getCName();
            changed = true;
        } else if (!currentNickname.equals(userInfo.getFriendNickname())) {
            params.put("nickName", currentNickname);
            params.put("cName", currentNickname);
            value = currentNickname;
            changed = true;
        } else {
            value = null;
        }

        // 地址
        String originalAddress = userInfo.getCAddr();
        String currentAddress = addressEdit.getText().toString();
        if (!TextUtils.isEmpty(currentAddress) || !TextUtils.isEmpty(originalAddress)) {
            if (!TextUtils.isEmpty(currentAddress) && TextUtils.isEmpty(originalAddress)) {
                params.put("cAddr", currentAddress);
                changed = true;
            } else if (TextUtils.isEmpty(currentAddress) && !TextUtils.isEmpty(originalAddress)) {
                params.put("cAddr", "");
                changed = true;
            } else if (!originalAddress.equals(currentAddress)) {
                params.put("cAddr", currentAddress);
                changed = true;
            }
        }

        // 所在区域
        String originalArea = userInfo.getCAd();
        // The area is compared by code, so picking a region that gives the same code sends
        // nothing.
        String currentArea = areaCode;
        if (!TextUtils.isEmpty(originalArea) || !TextUtils.isEmpty(currentArea)) {
            if (TextUtils.isEmpty(originalArea) && !TextUtils.isEmpty(currentArea)) {
                params.put("cAd", currentArea);
                changed = true;
            } else if (!TextUtils.isEmpty(originalArea) && TextUtils.isEmpty(currentArea)) {
                params.put("cAd", "");
                changed = true;
            } else if (!originalArea.equals(currentArea)) {
                params.put("cAd", currentArea);
                changed = true;
            }
        }

        // 号码
        String originalTel = userInfo.getCTel();
        String currentTel = phoneEdit.getText().toString();
        // The phone decides needUpdate. Any phone difference forces a request even when changed is
        // false; an unchanged or absent phone leaves the decision to changed.
        if (TextUtils.isEmpty(originalTel) && TextUtils.isEmpty(currentTel)) {
            needUpdate = changed;
        } else if (TextUtils.isEmpty(originalTel) && !TextUtils.isEmpty(currentTel)) {
            params.put("tel", currentTel);
        } else if (!TextUtils.isEmpty(originalTel) && TextUtils.isEmpty(currentTel)) {
            params.put("tel", "");
        } else if (!originalTel.equals(currentTel)) {
            params.put("tel", currentTel);
        } else {
            needUpdate = changed;
        }

        // With nothing to send, a popup says so and the button is disabled.
        if (needUpdate == false) {
            // 数据没有要修改的地方
            showInfoPopup(getString(R.string.nothing_to_modify), null);
            setRightClickable(false);
            setRightText(R.string.save, R.color.text_inactive);
        } else {
            // The device id is added last. On success only a sent nickname is written back into
            // userInfo and the button is disabled; on error it is enabled again.
            params.put("id", deviceId);
            final String nickname = value;
            executeRequest("user/modifyUserInfo.action", params, 0,
                    new Response.Listener<APIResult>() {
                        @Override
                        public void onResponse(APIResult json) {
                            hideProgressPopup();
                            if (nickname != null) {
                                userInfo.setFriendNickname(nickname);
                            }
                            setRightText(R.string.save, R.color.text_inactive);
                            setRightClickable(false);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressPopup();
                            setRightClickable(true);
                        }
                    });
        }

    }

    /**
     * Builds the date string with a zero-based month plus one, then refuses a date whose first
     * second lies after now and otherwise writes it as yyyy-MM-dd into the field that opened the
     * picker.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        super.onDateSet(dialog, year, monthOfYear, dayOfMonth);
        // Example: picking today gives today at 00:00:01, which is already past except during the
        // first second of the day, so today is accepted while tomorrow is refused.
        String time = String.format("%04d-%02d-%02d", year, monthOfYear + 1,
                dayOfMonth) + " 00:00:01";
        Date currentDate = new Date();
        Date currentTime = Utils.getDate(time);
        if (currentDate.getTime() < currentTime.getTime()) {
            showInfoPopup(
                    getString(R.string.birthday_after_today),
                    null);
        } else {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, monthOfYear, dayOfMonth, 1, 1, 1);
            Date chooseDate = calendar1.getTime();

            ((TextView) pendingView).setText(Utils.getStringDate(
                    "yyyy-MM-dd", chooseDate));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Quick-grid clicks first raise the usage count of the tapped function and then run it by
     * index; the counts are stored in onPause.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A null item is ignored before any count changes.
        if (parent.getAdapter().getItem(position) == null)
            return;

        FunctionButton fb = ((FunctionButton) parent.getAdapter().getItem(
                position));

        // Every entry with the tapped index is incremented; the cast relies on funcFreqs holding
        // FuncUseFreq items.
        for (FuncUseFreq freq : (List<FuncUseFreq>) funcFreqs) {
            if (freq.getIndex() == fb.getIndex()) {
                freq.setFreq(freq.getFreq() + 1);
            }
        }

        switch (fb.getIndex()) {
            case 0:// 历史轨迹
                L.i("id===" + deviceId);
                Intent intent1 = new Intent(this, TrackMapActivity.class);
                intent1.putExtra("id", deviceId);
                intent1.putExtra("name",
                        TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName() : userInfo.getFriendNickname());
                // The current time is passed as the track date.
                intent1.putExtra("date", Utils.getStringDate(
                        "yyyy-MM-dd HH:mm:ss", new Date()));
                startActivity(intent1);

                break;
            case 1:
                // The fence list opens with viewType "1" for editable devices and "0" otherwise.
                String isEdit = userInfo != null && Utils.isDeviceEditable(userInfo.getId()) ? "1" : "0";
                Intent intent2 = new Intent(this, SmartFenceListActivity.class);
                intent2.putExtra("id", deviceId);
                intent2.putExtra("viewType", isEdit);
                startActivity(intent2);
                break;

            case 2:
                // 选择定位频率
                Intent intentlocingFrequent = new Intent(this,
                        ChooseLocatingFrequent.class);
                intentlocingFrequent.putExtra("id", deviceId);
                intentlocingFrequent.putExtra("cTel", userInfo.getCTel());
                startActivity(intentlocingFrequent);
                break;

            case 3:
                // Function 3 requests the device's position status with type 1 while the progress
                // popup is shown.
                showProgressPopup();
                executeRequest("device/findPositionStatus.action",
                        new ApiParams().with("optId", deviceId)
                                .with("type", 1), 0, new DeviceDetailActivity$36(this, this));
                break;

            // Functions 4, 7 and 10 open the same chat screen with the same extras. The chat user
            // id is the lowercased device id with a "hxid" prefix.
            case 4:
                Intent intentC = new Intent(currentActivity,
                        EaseChatDeviceActivity.class);
                intentC.putExtra("bSendVoice", chatEnabled);
                intentC.putExtra("chatType", 1);
                intentC.putExtra("userId",
                        "hxid" + userInfo.getId().toLowerCase());
                intentC.putExtra("bPickRemoteVoice", voiceEnabled);
                intentC.putExtra("id", userInfo.getId());
                startActivity(intentC);
                break;
            // Function 5 depends on SafeCloudApp.isLostMonitorByMd5. Without monitoring the label
            // is reset, and on API 18 and later with BLE it either asks once to turn Bluetooth on
            // (request 12) or shows a confirmation. With monitoring the label is set and a
            // different confirmation is shown.
            case 5:
                if (!SafeCloudApp.isLostMonitorByMd5(userInfo
                        .getCMd5())) {
                    for (FunctionButton button : (List<FunctionButton>) quickButtons) {
                        if (button.getIndex() == 5) {
                            button.setText(R.string.no_open_loss_prevention);
                            quickAdapter.notifyDataSetChanged();
                        }
                    }

                    // Below API 18, or without BLE hardware, a toast explains why nothing happens.
                    if (Build.VERSION.SDK_INT >= 18) {
                        BluetoothAdapter btAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                        if (btAdapter != null && getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_BLUETOOTH_LE)) {
                            if (btAdapter.isEnabled() == false
                                    && enableRequested == false) {
                                // 请求打开蓝牙
                                enableRequested = true;
                                Intent enableBtIntent = new Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // The enable prompt returns as request 12, and onActivityResult
                                // then shows the same confirmation.
                                startActivityForResult(enableBtIntent, 12);
                                break;
                            }
                            showInfoTwoBtnPopup(getString(R.string.is_request_loss_prevention), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View obj) {
                                    hideInfoTwoBtnPopup();
                                }
                            }, new DeviceDetailActivity$38(this), true);
                            break;
                        }
                        SafeCloudApp
                                .toast(R.string.ble_not_supported);
                        break;
                    }
                    SafeCloudApp.toast(R.string.device_system_not_support);
                    break;
                }
                // Every quick button for function 5 is relabeled, and the grid is redrawn.
                for (FunctionButton button : (List<FunctionButton>) quickButtons) {
                    if (button.getIndex() == 5) {
                        button.setText(R.string.loss_prevention);
                        quickAdapter.notifyDataSetChanged();
                    }
                }
                showInfoTwoBtnPopup(getString(R.string.is_incharge_loss_prevention), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View obj) {
                        hideInfoTwoBtnPopup();
                    }
                }, new DeviceDetailActivity$40(this), true);
                break;

            case 6:// 导航
                double sLati;
                double sLong;
                // Start point: AMap's own location if known, otherwise the stored last location,
                // which is GCJ-02 as uploadPhonePosition's conversion shows.
                if (aMap == null || aMap.getMyLocation() == null) {
                    // Without AMap's own location and without a stored location, navigation stops
                    // with a popup.
                    if (PrefsUtils.getMyLastLocation() == null) {
                        showInfoPopup(getString(R.string.cannot_get_location), null);
                        break;
                    }
                    sLati = PrefsUtils.getMyLastLocation().latitude;
                    sLong = PrefsUtils.getMyLastLocation().longitude;
                } else {
                    sLati = aMap.getMyLocation().getLatitude();
                    sLong = aMap.getMyLocation().getLongitude();
                }

                // The device position is WGS84 and is converted to GCJ-02 to match the start
                // point.
                LatLng wgs84En = new LatLng(userInfo.getILat(),
                        userInfo.getILon());
                LatLng mPositionEnd = Utils.wgs84ToGcj02(wgs84En);
                L.i("mPositionEnd==" + mPositionEnd.latitude + "-"
                        + mPositionEnd.longitude);

                planNavigation(sLati, sLong, mPositionEnd.latitude, mPositionEnd.longitude);
                break;
            case 7:
                Intent intentRC = new Intent(currentActivity,
                        EaseChatDeviceActivity.class);
                intentRC.putExtra("bSendVoice", chatEnabled);
                intentRC.putExtra("chatType", 1);
                intentRC.putExtra("userId",
                        "hxid" + userInfo.getId().toLowerCase());
                intentRC.putExtra("bPickRemoteVoice", voiceEnabled);
                intentRC.putExtra("id", userInfo.getId());
                startActivity(intentRC);
                break;
            // Remote listening needs confirmation; only the confirm button sends the command.
            case 8:
                showInfoTwoBtnPopup(getString(R.string.is_block_msg),
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View o) {
                                hideInfoTwoBtnPopup();
                                sendListenCommand();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View o) {
                                hideInfoTwoBtnPopup();
                            }
                        }, true);
                break;
            // Dialing the device needs a stored number and a confirmation; without a number a
            // toast is shown.
            case 9:
                // 设备电话，弹窗确认拨打
                if (TextUtils.isEmpty(userInfo.getCTel())) {
                    SafeCloudApp.toast(R.string.no_phone_number);
                } else {
                    showInfoTwoBtnPopup(getString(R.string.cell_phone_number_tip),
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View o) {

                                    hideInfoTwoBtnPopup();

                                    List<String> phones = new ArrayList<String>();
                                    phones.add(userInfo.getCTel());
                                    Utils.call(currentActivity, phones);
                                }

                            });
                }
                break;
            case 10:
                Intent intentT = new Intent(currentActivity,
                        EaseChatDeviceActivity.class);
                intentT.putExtra("bSendVoice", chatEnabled);
                intentT.putExtra("chatType", 1);
                intentT.putExtra("userId",
                        "hxid" + userInfo.getId().toLowerCase());
                intentT.putExtra("bPickRemoteVoice", voiceEnabled);
                intentT.putExtra("id", userInfo.getId());
                startActivity(intentT);

                break;
            case 11:
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter btAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                    if (btAdapter != null && getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        // With Bluetooth off, the user is asked to switch it on (request 11), and
                        // the scan starts from onActivityResult. With it on, a known device for
                        // this MD5 leads to uploadPhonePosition; otherwise a popup is shown.
                        if (btAdapter.isEnabled() == false) {
                            // 请求打开蓝牙
                            Intent enableBtIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 11);
                            break;
                        }
                        // When Utils.getDeviceByMD5 finds the device, the phone's own position is
                        // uploaded for it; otherwise a popup says the watch was not found.
                        if (Utils.getDeviceByMD5(userInfo.getCMd5()) != null) {
                            uploadPhonePosition();
                            break;
                        }
                        showInfoPopup(getString(R.string.no_find_watch), null);
                        break;
                    }
                    SafeCloudApp
                            .toast(R.string.ble_not_supported);
                    break;
                }
                SafeCloudApp.toast(R.string.device_system_not_support);
                break;

            case 12:
                //勿扰时间段
                startActivity(new Intent(this, SetSilenceTimeActivity.class)
                        .putExtra("id", deviceId)
                        .putExtra("cTel", userInfo.getCTel()));
                break;

            // Remote shutdown needs confirmation; only the confirm button sends the command.
            case 13:
                showInfoTwoBtnPopup(getString(R.string.is_signs_popup),
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View o) {
                                hideInfoTwoBtnPopup();
                                sendShutdownCommand();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View o) {
                                hideInfoTwoBtnPopup();
                            }
                        }, true);
                break;
            // Editable devices open the vibration settings screen; others get a confirmation that
            // sends a single vibrate command.
            case 14:
                //发送远程震动指令
                if (Utils.isDeviceEditable(userInfo.getId())) {
                    startActivity(new Intent(this, RemoteVibrateActivity.class)
                            .putExtra("id", deviceId)
                            .putExtra("cTel", userInfo.getCTel()));
                } else {
                    showInfoTwoBtnPopup(getString(R.string.is_remote_vibration_popup), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View o) {
                            hideInfoTwoBtnPopup();
                            sendVibrateCommand();
                        }

                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View o) {
                            hideInfoTwoBtnPopup();
                        }

                    }, true);
                }
                break;
            case 15:
                startActivity(new Intent(this, AlarmClockActivity.class).putExtra("id", deviceId)
                        .putExtra("cTel", userInfo.getCTel()));
                break;
            default:
                break;
        }
    }

    /**
     * Back behaves like the back arrow: it offers to save when hasChanges reports edits and
     * otherwise finishes. The menu key is consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (hasChanges() == true) {
                    showInfoTwoBtnPopup(getString(R.string.save_before_leave), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View o) {
                            hideInfoTwoBtnPopup();
                            saveUserInfo();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View obj) {
                            hideInfoTwoBtnPopup();
                            finish();
                        }
                    }, true);
                } else {
                    finish();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Same setup as initMap, for Google maps: gestures and zoom controls are off, and the load
     * callback sets hasCameraMoved and hides the popup. refreshLocation may later replace this
     * callback.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hasCameraMoved = true;
                hideProgressPopup();
            }
        });

        com.google.android.gms.maps.UiSettings setting = googleMap
                .getUiSettings();
        setting.setZoomControlsEnabled(false);
        setting.setAllGesturesEnabled(false);
    }

    /**
     * Pausing forwards the lifecycle to the AMap view, stores the usage counts and detaches the
     * navigation listener.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Sorting before storing lets the next refreshFunctionButtons read the most used functions
        // first.
        Utils.orderFreq(funcFreqs);
        SafeCloudApp.refreshFuncFreqs(userInfo, funcFreqs);

        // The listener is removed even when Google maps were selected, in which case it was never
        // set.
        AMapNavi.getInstance(this).removeAMapNaviListener(naviListener);
    }

    /**
     * Resuming forwards the lifecycle to whichever map exists and sets the navigation listener
     * only when AMap is selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (mapFragment != null) {
            mapFragment.onResume();
        }

        if (Utils.isAMapSelected()) {
            //设置导航监听
            AMapNavi.getInstance(this).setAMapNaviListener(naviListener);
        }

        showProgressPopup();
        // Each resume reloads the friend list and rebinds this device from the cache, unless the
        // form holds unsaved edits (an area pick, a new avatar), which a rebind would discard.
        SafeCloudApp.getmCache().refreshFriendList(1, new CacheInitializer.InitialListener() {
            @Override
            public void onInitialSucceed(Object object) {
                hideProgressPopup();
                if (!hasChanges())
                    bindUserInfo(FileCache.getCacheUserInfo(deviceId));
            }

            @Override
            public void onInitialFailed(Object object) {
                hideProgressPopup();
            }
        });
    }

    /**
     * Both maps save their state into the same bundle, after the base class.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        if (mapFragment != null) {
            mapFragment.onSaveInstanceState(outState);
        }
    }

}
