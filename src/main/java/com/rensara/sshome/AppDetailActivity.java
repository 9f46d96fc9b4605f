/*
 * Shows one user's detail card: a small map preview of their last position, an alarm banner,
 * contact numbers with dial buttons, personal details, an editable nickname and two grids of
 * function shortcuts. onCreate reads friendId from the intent and starts either an AMap MapView or
 * a Google SupportMapFragment; each onResume loads CacheUserInfo for that id and bindUserInfo
 * fills the views, after which location and alarm broadcasts update userInfo in place. funcFreqs
 * is shared state: shortcut clicks add to its counts and onPause sorts and stores it. The share,
 * nickname and delete requests read the response state the same way, forcing a new login on code
 * 100.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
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
import com.easemob.chat.EMChatManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.rensara.sshome.adapter.FuncButtonAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.cache.LocationRefresher;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.ALARM_INFO;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ActiveTrackItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FuncUseFreq;
import com.rensara.sshome.model.FunctionButton;
import com.rensara.sshome.model.TokenId;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.MyGridView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clicks on the dial buttons, avatar and rows arrive through onClick; clicks on both function
 * grids arrive through onItemClick; onMapReady serves the Google map path only.
 */
public class AppDetailActivity extends TopBannerActivity implements AdapterView.OnItemClickListener,
        OnMapReadyCallback {
    @InjectView(R.id.mapView)
    MapView mapView;
    @InjectView(R.id.txtEscort)
    TextView escortText;
    @InjectView(R.id.txtDay)
    TextView dayText;
    @InjectView(R.id.txtAlarmType)
    TextView alarmTypeText;
    @InjectView(R.id.imgAvatar)
    ImageView avatarImage;
    @InjectView(R.id.txtLocationAddr)
    TextView addressText;
    @InjectView(R.id.txtLocationTime)
    TextView timeText;
    @InjectView(R.id.llHasBeenGuardYou)
    LinearLayout guardLayout;
    @InjectView(R.id.llAlarmInfo)
    LinearLayout alarmLayout;//判断如果有报警，则显示这个字段
    @InjectView(R.id.txtAppContactNum)
    TextView appContactText;
    @InjectView(R.id.imgAppContactDial)
    ImageView appContactDialButton;
    @InjectView(R.id.txtContactNameNum)
    TextView contactNameText;
    @InjectView(R.id.imgContactDial)
    ImageView contactDialButton;
    @InjectView(R.id.txtSecContactNameNum)
    TextView secContactNameText;
    @InjectView(R.id.imgSecContatctDial)
    ImageView secContactDialButton;
    @InjectView(R.id.txtName)
    TextView nameText;
    @InjectView(R.id.edtNickName)
    EditText nicknameEdit;
    @InjectView(R.id.txtGender)
    TextView genderText;
    @InjectView(R.id.txtBirthday)
    TextView birthdayText;
    @InjectView(R.id.txtWholeAddr)
    TextView wholeAddrText;
    @InjectView(R.id.txtProviceCity)
    TextView provinceCityText;
    @InjectView(R.id.imgDetailSwitch)
    ImageView detailSwitchImage;
    @InjectView(R.id.txtDetailSwitch)
    TextView detailSwitchText;
    @InjectView(R.id.llDetail)
    LinearLayout detailLayout;
    @InjectView(R.id.scrll)
    ScrollView scrollView;
    @InjectView(R.id.txtFriendOp)
    TextView friendOpText;
    @InjectView(R.id.rlClearChat)
    RelativeLayout clearChatLayout;
    @InjectView(R.id.rlShare)
    RelativeLayout shareLayout;
    @InjectView(R.id.gvAllFuncs)
    MyGridView allFuncsGrid;
    @InjectView(R.id.gvOftenFuncs)
    MyGridView oftenFuncsGrid;

    /**
     * Null until the cache lookup started in onResume answers. Both broadcast handlers return
     * early while it is null.
     */
    CacheUserInfo userInfo;
    /**
     * Read once from the "friendId" intent extra in onCreate; it keys the cache lookup, location
     * refreshes and every server request here.
     */
    String friendId;
    /**
     * Set only by initMap in AMap mode; in Google mode it stays null.
     */
    AMap aMap;
    /**
     * Set only by onMapReady in Google mode, so it is null until the asynchronous map request
     * completes.
     */
    GoogleMap googleMap;
    /**
     * Set only in Google mode; the lifecycle methods forward calls to it only when non-null.
     */
    SupportMapFragment mapFragment;
    /**
     * Set by whichever map's loaded callback fires first. showLocation reads it to choose between
     * moving the camera now and waiting for the load.
     */
    boolean mapLoaded;
    /**
     * True while the nickname box differs from the saved nickname. Both the back key and the left
     * banner button check it before leaving.
     */
    boolean nicknameChanged = false;
    /**
     * Indexed by function index 0 to 4, in step with funcLabelIds and with the cases of
     * onItemClick's switch. For example index 3 gives launch_icon_rylx and R.string.call, which
     * case 3 handles by dialing.
     */
    private static final int[] funcIconIds = {
            R.drawable.launch_icon_hszj,
            R.drawable.launch_icon_dlwl,
            R.drawable.launch_icon_grl,
            R.drawable.launch_icon_rylx,
            R.drawable.launch_icon_nznhd
    };
    /**
     * Must stay as long as funcIconIds and in the same order, since initFuncButtons reads both
     * arrays with the same position.
     */
    private static final int[] funcLabelIds = {
            R.string.share_location,//index:0
            R.string.fence_elec_fence,
            R.string.personal_rabbit,
            R.string.call,
            R.string.get_there
    };
    /**
     * Use counts per function index. setUpViews fills it with the default list, bindUserInfo
     * replaces it with the list for the shown user, onItemClick adds to it and onPause sorts and
     * stores it. Both grids build from its first three entries, so it needs at least three.
     */
    private List<FuncUseFreq> funcFreqs;

    @Override
    protected void onLocationBroadcast(List positions) {
        super.onLocationBroadcast(positions);

        if (userInfo == null) {
            return;
        }

        // An empty list leaves userInfo and the card unchanged.
        if (positions.size() > 0) {
            ActiveTrackItem mPositionEndFirst = (ActiveTrackItem) positions.get(0);
            if (mPositionEndFirst.getId().equals(userInfo.getId())
                    && !TextUtils.isEmpty(mPositionEndFirst.getDRcvTime())) {
                L.i("mPositionEndFirst==" + mPositionEndFirst.getILat() + "-" + mPositionEndFirst.getILon());
                // Copies coordinates, battery, address and receive time into userInfo so later
                // clicks and navigation use the new fix.
                userInfo.setILon(mPositionEndFirst.getILon());
                userInfo.setILat(mPositionEndFirst.getILat());
                userInfo.setIBattery(mPositionEndFirst.getIBattery());
                // The road text is resolved through Utils.getLocation with a LatLng built from the
                // coordinates exactly as reported, with no conversion.
                userInfo.setCRoad(Utils.getLocation(mPositionEndFirst.getCRoad(), new LatLng(mPositionEndFirst.getILat(), mPositionEndFirst.getILon())));
                userInfo.setDRcvTime(mPositionEndFirst.getDRcvTime());

                showLocation();
            }
        }
    }

    @Override
    protected void onAlarmBroadcast(List alarms) {
        super.onAlarmBroadcast(alarms);
        if (userInfo == null) {
            return;
        }

        if (alarms.size() > 0) {
            ALARM_INFO alarminfo = (ALARM_INFO) alarms.get(0);
            if (alarminfo.getUserId().equals(userInfo.getId())) {
                if (!TextUtils.isEmpty(alarminfo.getAlarmType())) {
                    // All four alarm fields are stored because showAlarmInfo's click handler reads
                    // them from userInfo at click time.
                    userInfo.setAlarmType(alarminfo.getAlarmType());
                    userInfo.setAlarmInfo(alarminfo.getInfo());
                    userInfo.setAlarmMessageId(alarminfo.getMessageId());
                    userInfo.setAlarmOptId(alarminfo.getOptId());
                    showAlarmInfo();
                } else {
                    //隐藏报警区域
                    guardLayout.setVisibility(View.GONE);
                    alarmLayout.setVisibility(View.GONE);
                }
            } else {
                guardLayout.setVisibility(View.GONE);
                alarmLayout.setVisibility(View.GONE);
            }
        } else {
            guardLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once from onCreate after injection, before any user info has loaded.
     */
    private void setUpViews() {
        showLeftButton();
        setLeftButtonImage(R.drawable.img_selector_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same unsaved-nickname prompt as the back key in onKeyUp: one listener finishes
                // without saving and the other sends modifyNickname.
                if (nicknameChanged) {
                    Utils.hideInput(currentActivity);
                    showInfoTwoBtnPopup(getString(R.string.modify_hasnt_been_save),
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    modifyNickname();
                                }
                            }, true);
                } else {
                    finish();
                }
            }
        });
        // Gives starting focus to the address text rather than the nickname box.
        addressText.requestFocus();

        // These views all route to this activity's onClick, whose switch picks the action by view
        // id.
        appContactDialButton.setOnClickListener(this);
        contactDialButton.setOnClickListener(this);
        secContactDialButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        clearChatLayout.setOnClickListener(this);
        friendOpText.setOnClickListener(this);
        // The share-location row has no injected field, so it is looked up here; rlShare is the
        // same view as shareLayout.
        findViewById(R.id.rlShareLoc).setOnClickListener(this);
        findViewById(R.id.rlShare).setOnClickListener(this);

        //handle UI
        clearChatLayout.setVisibility(View.VISIBLE);
        // The share row appears only when SafeCloudApp.isShareAvailable() says so.
        if (SafeCloudApp.isShareAvailable()) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        // Fills both grids with the defaults so they are usable before the user info arrives.
        initFuncButtons();
    }

    /**
     * Requests a share token for friendId and, on success, opens the share menu. onClick disables
     * the share row before calling this, and both the response and error paths enable it again.
     */
    private void shareUser() {
        showProgressPopup();
        ApiParams params = new ApiParams();
        params.put("userId", friendId);
        executeRequest("friendship/userShare.action",
                params, 0, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult response) {
                        hideProgressPopup();
                        findViewById(R.id.rlShare).setClickable(true);
                        // A null response and any unhandled state, including state 2 with an empty
                        // result, show the timeout popup.
                        if (response == null) {
                            showInfoPopup(getString(R.string.network_timeout), null);
                        } else {
                            if (response.state == 0) {
                                showInfoPopup(response.message, null);
                            } else if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
                                SafeCloudApp.toast(response.message);
                                // The result is a JSON string parsed into TokenId; its token, the
                                // avatar and the name go to showShareMenu.
                                TokenId tokenId = JSON.parseObject(response.result, TokenId.class);
                                // Falls back to an empty string, so the title format and the menu
                                // never receive null for the name.
                                String name = TextUtils.isEmpty(userInfo.getCName()) ? "" : userInfo.getCName();
                                String title = getString(R.string.share_pos_info_tip, name);
                                showShareMenu(tokenId.getTokenId(), userInfo.getCAvatar(), name, title);
                            } else if (response.state == 1) {
                                // State 1 is acted on only when lastRequestTime is later than
                                // getMyLoginTime(); otherwise nothing is shown.
                                if (lastRequestTime > getMyLoginTime()) {
                                    if (response.code == 100) {
                                        showInfoPopup(getString(R.string.need_login_again), null);
                                        // After 2000 ms the stored login is cleared, LoginActivity
                                        // opens and this screen finishes, so the popup shows for
                                        // that long first.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MainActivity.clearLoginInfo();
                                                Intent it = new Intent(getApplication(), LoginActivity.class);
                                                startActivity(it);

                                                finish();
                                            }
                                        }, 2000);
                                    } else {
                                        showInfoPopup(response.message, null);
                                    }
                                }
                            } else {
                                showInfoPopup(getString(R.string.network_timeout), null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs, toasts, hides the progress popup and enables the share row again,
                        // as the response path does.
                        L.handleException(error);
                        SafeCloudApp.toast(R.string.network_error);
                        hideProgressPopup();
                        findViewById(R.id.rlShare).setClickable(true);
                    }
                }
        );
    }

    /**
     * Route planning works only with AMap selected; otherwise a popup explains and nothing is
     * requested. The route is asked for with one start point, one end point, no waypoints (null)
     * and the DrivingDefault strategy. The result comes back asynchronously to naviListener, which
     * onResume registers only in AMap mode.
     */
    private void startNavigation(double startLat, double startLng, double desLat, double desLng) {
        if (!Utils.isAMapSelected()) {
            showInfoPopup(getString(R.string.gps_no_msp_to_play), null);
            return;
        }
        NaviLatLng startPoint = new NaviLatLng(startLat, startLng);
        NaviLatLng endPoint = new NaviLatLng(desLat, desLng);
        ArrayList startList = new ArrayList();
        ArrayList endList = new ArrayList();

        startList.add(startPoint);
        endList.add(endPoint);
        AMapNavi.getInstance(this).calculateDriveRoute(startList, endList, null,
                AMapNavi.DrivingDefault);
    }

    /**
     * 初始化高德地图
     */
    private void initMap(Bundle savedInstanceState) {
        // MapView must receive onCreate with the saved state before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        // This first listener centers on the device's last saved location at zoom 18. bindUserInfo
        // and showLocation later call setOnMapLoadedListener again with listeners that center on
        // the shown user.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                if (PrefsUtils.getMyLastLocation() != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
                }
            }
        });
        // Zoom controls and all gestures are off, so the map is a fixed preview that only this
        // code moves.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
    }

    /**
     * Refreshes the time and address texts from userInfo and recenters the map on the user at zoom
     * 18. The stored coordinates go through Utils.wgs84ToGcj02, and the Google path also through
     * Utils.getGoogleLatLng. A loaded map moves at once, but only for a point that
     * Utils.outOfChina rejects. A map not yet loaded gets a loaded callback that moves without
     * that check.
     */
    private void showLocation() {
        timeText.setText(userInfo.getDRcvTime() == null ? ""
                : Utils.transformToDefaultZone(userInfo.getDRcvTime()));
        // The road is shown as stored, because onLocationBroadcast already resolved it through
        // Utils.getLocation.
        addressText.setText(userInfo.getCRoad() == null ? ""
                : userInfo.getCRoad());
        final LatLng ltlng = Utils.wgs84ToGcj02(new LatLng(userInfo.getILat(), userInfo.getILon()));
        if (mapLoaded) {
            if (!Utils.outOfChina(new LatLng(userInfo.getILat(), userInfo.getILon()))) {
                if (Utils.isAMapSelected()) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ltlng, 18));
                } else {
                    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(Utils.getGoogleLatLng(ltlng),
                            18));
                }
            }
        } else {
            if (Utils.isAMapSelected()) {
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ltlng, 18));
                    }
                });
            } else if (googleMap != null) {
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(Utils.getGoogleLatLng(ltlng),
                                18));
                    }
                });
            }
        }
    }

    /**
     * Shows the alarm area in place of the guard area, with the alarm text. The click handler
     * reads userInfo when clicked, so a later alarm broadcast changes where it leads. Types are
     * matched by substring, and a type matching none of the listed codes makes the click do
     * nothing.
     */
    private void showAlarmInfo() {
        guardLayout.setVisibility(View.GONE);
        alarmLayout.setVisibility(View.VISIBLE);
        alarmTypeText.setText(userInfo.getAlarmInfo());

        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getAlarmType().contains("100_3") ||
                        userInfo.getAlarmType().contains("300_3") ||
                        userInfo.getAlarmType().contains("400_3") ||
                        userInfo.getAlarmType().contains("500_3")) {

                    Intent it = new Intent(AppDetailActivity.this, AlarmDisplayActivity.class);
                    it.putExtra("userId", userInfo.getAlarmOptId());
                    it.putExtra("alarmType", userInfo.getAlarmType());
                    it.putExtra("alarmContent", userInfo.getAlarmInfo());
                    it.putExtra("targetId", userInfo.getId());
                    it.putExtra("messageId", userInfo.getAlarmMessageId());

                    startActivity(it);
                } else if (userInfo.getAlarmType().contains("200_3") ||
                        userInfo.getAlarmType().contains("210_3")) {
                    // For fence alarms the opt id holds two parts joined by a pipe, for example
                    // "U1|F7" gives userId "U1" and fenceId "F7". The pipe is escaped because
                    // split takes a regular expression, and an id without a pipe makes mOpts[1]
                    // throw ArrayIndexOutOfBoundsException.
                    String mOpts[] = userInfo.getAlarmOptId().split("\\|");
                    Intent it = new Intent(AppDetailActivity.this, AlarmDisplayActivity.class);
                    it.putExtra("userId", mOpts[0]);
                    it.putExtra("fenceId", mOpts[1]);
                    it.putExtra("alarmType", userInfo.getAlarmType());
                    it.putExtra("alarmContent", userInfo.getAlarmInfo());
                    it.putExtra("targetId", userInfo.getId());
                    it.putExtra("messageId", userInfo.getAlarmMessageId());
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Fills every view from userInfo. It runs from the cache callback on each onResume and expects
     * userInfo to be non-null. It also replaces funcFreqs with the shown user's list and rebuilds
     * the often-used grid from it.
     */
    final void bindUserInfo() {
        setTitle(TextUtils.isEmpty(userInfo.getCName()) ? getString(R.string.no_name) : userInfo.getCName());
        //处理头像
        Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(userInfo.getCAvatar(), Utils.dp2px(this, 86), Utils.dp2px(this, 86)))
                .transform(new CircleTransformation())
                .placeholder(R.drawable.img_default_avatar)
                .error(R.drawable.img_default_avatar)
                .noFade()
                .into(avatarImage);
        timeText.setText(userInfo.getDRcvTime() == null ? ""
                : Utils.transformToDefaultZone(userInfo.getDRcvTime()));
        final LatLng latLng = Utils.wgs84ToGcj02(new LatLng(userInfo.getILat(), userInfo.getILon()));
        // Unlike showLocation, this resolves the road through Utils.getLocation using the
        // converted coordinates.
        addressText.setText(userInfo.getCRoad() == null ? ""
                : Utils.getLocation(userInfo.getCRoad(), latLng));

        // Points that Utils.outOfChina accepts leave the camera wherever the loaded callback from
        // initMap or onMapReady put it.
        if (!Utils.outOfChina(new LatLng(userInfo.getILat(), userInfo.getILon()))) {
            if (Utils.isAMapSelected()) {
                // Moves now and also on load, so the map ends centered on the user whether or not
                // it has loaded yet.
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                    }
                });
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            } else if (googleMap != null) {
                // googleMap is only set after onMapReady. Info that comes back before it leaves
                // the camera where onMapReady puts it.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(Utils.getGoogleLatLng(latLng),
                                18));
                    }
                });
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(Utils.getGoogleLatLng(latLng),
                        18));
            }

        }

        appContactText.setText(userInfo.getCTel() == null ? "" : userInfo.getCTel());
        // Joins name and number with a space and drops an empty part; a name "Ann" with no number
        // shows "Ann ", and a number alone shows just the number.
        contactNameText.setText((TextUtils.isEmpty(userInfo.getCFirstConName()) ? "" : userInfo.getCFirstConName() + " ") + (TextUtils.isEmpty(userInfo.getCFirstConTel()) ? "" : userInfo.getCFirstConTel()));
        secContactNameText.setText((TextUtils.isEmpty(userInfo.getCSecondConName()) ? "" : userInfo.getCSecondConName() + " ") + (TextUtils.isEmpty(userInfo.getCSecondConTel()) ? "" : userInfo.getCSecondConTel()));

        // Each dial button is shown only when its matching number is non-empty.
        if (TextUtils.isEmpty(userInfo.getCTel())) {
            appContactDialButton.setVisibility(View.GONE);
        } else {
            appContactDialButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(userInfo.getCFirstConTel())) {
            contactDialButton.setVisibility(View.GONE);
        } else {
            contactDialButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(userInfo.getCSecondConTel())) {
            secContactDialButton.setVisibility(View.GONE);
        } else {
            secContactDialButton.setVisibility(View.VISIBLE);
        }
        nameText.setText(userInfo.getCName() == null ? "" : userInfo.getCName());
        nicknameEdit.setText(userInfo.getFriendNickname() == null ? "" : userInfo.getFriendNickname());
        // "1" shows male and any other value shows female; a null gender throws here.
        genderText.setText(userInfo.getGuaGender().equals("1") ? R.string.male : R.string.female);
        birthdayText.setText(userInfo.getDBirthday() == null ? "" : userInfo.getDBirthday());
        provinceCityText.setText(userInfo.getCAdMc() == null ? "" : userInfo.getCAdMc());
        wholeAddrText.setText(userInfo.getCAddr() == null ? "" : userInfo.getCAddr());

        // Concatenating with "" turns the number into text, since a bare int passed to setText
        // would be read as a string resource id.
        dayText.setText(userInfo.getIEscortDays() + "");

        // Added on every bind. On the first bind the setText above runs before this watcher
        // exists; on later binds an earlier watcher sees text equal to the saved nickname and
        // reports no change.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK button is grey and disabled when both are empty or the text equals the
                // saved nickname, and colored and enabled otherwise. For example, with "Mom"
                // saved, typing "Mo" sets nicknameChanged true and typing back to "Mom" clears it.
                if (TextUtils.isEmpty(nicknameEdit.getText().toString()) && TextUtils.isEmpty(userInfo.getFriendNickname())) {
                    setRightText(R.string.ok,R.color.color_white);
                    setRightClickable(false);
                    nicknameChanged = false;
                } else {
                    if (nicknameEdit.getText().toString().equals(userInfo.getFriendNickname())) {
                        setRightText(R.string.ok,R.color.color_white);
                        setRightClickable(false);
                        nicknameChanged = false;
                    } else {
                        setRightText(R.string.ok,R.color.color_picker);
                        setRightClickable(true);
                        nicknameChanged = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only friends get the OK button for saving a nickname. Saving an unchanged nickname shows
        // a tip; a changed one first asks for confirmation and then calls modifyNickname. The
        // friend card is hidden in both branches.
        if (Utils.isFriend(userInfo.getId())) {
            showRightText();
            setRightText(R.string.ok,R.color.color_white);
            setRightClickable(false);
            setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideInput(AppDetailActivity.this);
                    if (nicknameEdit.getText().toString().equals(userInfo.getFriendNickname())) {
                        showInfoPopup(getString(R.string.tip), null);
                    } else {
                        showInfoTwoBtnPopup(getString(R.string.nickname_will_overwrite_child_modify_info), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideInfoTwoBtnPopup();
                                modifyNickname();
                            }
                        });
                    }
                }
            });
            findViewById(R.id.llFriendCard).setVisibility(View.GONE);
        } else {
            hideRightText();
            findViewById(R.id.llFriendCard).setVisibility(View.GONE);
        }

        // On one's own profile the delete-friend text and the clear-chat row are hidden.
        if (userInfo.getId().equals(getMyInfo().getId())) {
            friendOpText.setVisibility(View.GONE);
            clearChatLayout.setVisibility(View.GONE);
        }

        // Each of the first three entries picks an icon and a label by its index; with indexes 3,
        // 0 and 4 the grid shows call, share location and get there. The list needs at least three
        // entries with indexes from 0 to 4.
        funcFreqs = SafeCloudApp.getAppFuncFreqs(userInfo);
        List<FunctionButton> fbs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FunctionButton ft = new FunctionButton();
            ft.setIndex(funcFreqs.get(i).getIndex());
            ft.setResId(funcIconIds[ft.getIndex()]);
            ft.setText(funcLabelIds[ft.getIndex()]);
            fbs.add(ft);
        }
        oftenFuncsGrid.setAdapter(new FuncButtonAdapter(this, fbs, true));
        oftenFuncsGrid.setOnItemClickListener(this);
    }

    /**
     * The all-functions grid gets all five functions in array order, with each index equal to its
     * position. The often-used grid gets the first three entries of the default list, which also
     * becomes funcFreqs until bindUserInfo replaces it. Both grids report to onItemClick.
     */
    private void initFuncButtons() {
        List<FunctionButton> fbs = new ArrayList<>();
        for (int i = 0; i < funcIconIds.length; i++) {
            FunctionButton ft = new FunctionButton();
            ft.setResId(funcIconIds[i]);
            ft.setText(funcLabelIds[i]);
            ft.setIndex(i);
            fbs.add(ft);
        }
        allFuncsGrid.setAdapter(new FuncButtonAdapter(this, fbs, true));
        allFuncsGrid.setOnItemClickListener(this);

        funcFreqs = SafeCloudApp.getDefaultAppEnables();
        List<FunctionButton> fbs1 = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FunctionButton ft = new FunctionButton();
            ft.setIndex(funcFreqs.get(i).getIndex());
            ft.setResId(funcIconIds[ft.getIndex()]);
            ft.setText(funcLabelIds[ft.getIndex()]);
            fbs1.add(ft);
        }
        oftenFuncsGrid.setAdapter(new FuncButtonAdapter(this, fbs1, true));
        oftenFuncsGrid.setOnItemClickListener(this);
    }

    /**
     * Sends the nickname as typed at call time, with no progress popup. On state 0 or 2 it toasts,
     * renames the cached friend-list entry, resets the title and finishes the screen. State 1 is
     * handled as in shareUser, and the OK button is enabled again on every outcome.
     */
    final void modifyNickname() {
        ApiParams params = new ApiParams();
        params.put("friendId", friendId);
        final String nickname = nicknameEdit.getText().toString();
        params.put("nickname", nickname);
        executeRequest("friendship/modifyNickname.action",
                params, 0, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult response) {
                        setRightClickable(true);
                        if (response == null) {
                            showInfoPopup(getString(R.string.network_timeout), null);
                        } else {
                            if (response.state == 0 || response.state == 2) {
                                SafeCloudApp.toast(response.message);
                                SafeCloudApp.getmCache().renameFriendListItem(friendId, nickname);

                                setTitle(TextUtils.isEmpty(userInfo.getCName()) ? getString(R.string.no_name) : userInfo.getCName());
                                finish();
                            } else if (response.state == 1) {
                                if (lastRequestTime > getMyLoginTime()) {
                                    if (response.code == 100) {
                                        showInfoPopup(getString(R.string.need_login_again), null);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MainActivity.clearLoginInfo();
                                                Intent it = new Intent(getApplication(), LoginActivity.class);
                                                startActivity(it);

                                                finish();
                                            }
                                        }, 2000);
                                    } else {
                                        showInfoPopup(response.message, null);
                                    }
                                }
                            } else {
                                showInfoPopup(getString(R.string.network_timeout), null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.handleException(error);
                        setRightClickable(true);
                        SafeCloudApp.toast(R.string.network_error);
                    }
                });
    }

    final void createShortcut() {
        // Asks the launcher through a broadcast to add a home-screen shortcut that opens
        // StartActivity with this user's id and registration type.
        Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        it.putExtra(Intent.EXTRA_SHORTCUT_NAME, TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName() : userInfo.getFriendNickname());
        // "duplicate" set to true allows another shortcut with the same name.
        it.putExtra("duplicate", true);
        Intent shortcutIt = new Intent(getApplicationContext(), StartActivity.class);
        shortcutIt.putExtra("cFriendId", userInfo.getId());
        shortcutIt.putExtra("iRegType", userInfo.getIRegType());

        it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIt);
        // The icon comes from the avatar as currently drawn, so that drawable must be a
        // BitmapDrawable or the cast throws ClassCastException.
        Bitmap bm = ((BitmapDrawable) avatarImage
                .getDrawable()).getBitmap();
        it.putExtra(Intent.EXTRA_SHORTCUT_ICON, Utils.getShortCut(bm));
        sendBroadcast(it);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlShare:
                // Disabled until shareUser gets a response or an error, so repeated taps do not
                // send repeated requests.
                findViewById(R.id.rlShare).setClickable(false);
                shareUser();
                break;
            // Asks for confirmation before adding the launcher shortcut.
            case R.id.rlShareLoc:
                showInfoTwoBtnPopup(getString(R.string.rename_share_location), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInfoTwoBtnPopup();
                        createShortcut();
                    }
                });
                break;
            // Both the stored number and the shown text must be non-empty. This button uses
            // ACTION_DIAL, which only opens the dialer with the number filled in. The two
            // emergency-contact buttons below use ACTION_CALL, which places the call directly and
            // needs the CALL_PHONE permission.
            case R.id.imgAppContactDial:
                if (!TextUtils.isEmpty(userInfo.getCTel()) && !TextUtils.isEmpty(appContactText.getText().toString())) {
                    showInfoTwoBtnPopup(getString(R.string.call_now), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideInfoTwoBtnPopup();
                            String uri = "tel:" + userInfo.getCTel();
                            Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                            startActivity(in);
                        }
                    });
                }
                break;
            case R.id.imgContactDial:
                if (!TextUtils.isEmpty(userInfo.getCFirstConTel()) && !TextUtils.isEmpty(contactNameText.getText().toString())) {
                    showInfoTwoBtnPopup(getString(R.string.call_now), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideInfoTwoBtnPopup();
                            String uri = "tel:" + userInfo.getCFirstConTel();
                            Intent in = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                            startActivity(in);
                        }
                    });
                }
                break;
            case R.id.imgSecContatctDial:
                if (!TextUtils.isEmpty(userInfo.getCSecondConTel()) && !TextUtils.isEmpty(secContactNameText.getText().toString())) {
                    showInfoTwoBtnPopup(getString(R.string.call_now), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideInfoTwoBtnPopup();
                            String uri = "tel:" + userInfo.getCSecondConTel();
                            Intent in = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                            startActivity(in);
                        }
                    });
                }
                break;
            // Toggles the detail section along with its icon and label. The scroll to the bottom
            // is posted so that it runs after layout has measured the newly visible section;
            // scrolling at once would use the old height.
            case R.id.llDetailSwitch:
                if (detailLayout.getVisibility() == View.GONE) {
                    detailLayout.setVisibility(View.VISIBLE);
                    detailSwitchImage.setImageResource(R.drawable.img_card_collapse);
                    detailSwitchText.setText(R.string.collapse_detail_user_info);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    detailLayout.setVisibility(View.GONE);
                    detailSwitchImage.setImageResource(R.drawable.img_card_expand);
                    detailSwitchText.setText(R.string.expand_detail_user_info);
                }
                break;
            // Opens the image viewer, passing imagePath only when an avatar is set.
            case R.id.imgAvatar:
                Intent avatarIt = new Intent(this, ImageViewActivity.class);
                if (!TextUtils.isEmpty(userInfo.getCAvatar())) {
                    avatarIt.putExtra("imagePath", userInfo.getCAvatar());
                }
                startActivity(avatarIt);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.rlClearChat:
                showInfoTwoBtnPopup(getResources().getString(R.string.msg_clear_chat_records), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInfoTwoBtnPopup();
                        // The chat conversation id is "hxid" followed by the lower-cased user id,
                        // the same form onItemClick uses to open the chat. This local name hides
                        // the friendId field.
                        String friendId = "hxid" + userInfo.getId().toLowerCase();
                        EMChatManager.getInstance().clearConversation(friendId);
                    }
                });
                break;
            // Confirms, using the nickname or else the name, and then asks the server to delete
            // the friendship. On state 0 or 2 the friend is removed from the cached list and the
            // screen finishes; state 1 is handled as in shareUser.
            case R.id.txtFriendOp:
                final String name = TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName() : userInfo.getFriendNickname();
                showInfoTwoBtnPopup(getString(R.string.confirm_delete) + name, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInfoTwoBtnPopup();
                        ApiParams params = new ApiParams();
                        params.put("friendId", userInfo.getId());
                        executeRequest("friendship/deleteFriend.action",
                                params, 0, new Response.Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult response) {
                                        if (response == null) {
                                            showInfoPopup(getString(R.string.network_timeout), null);
                                        } else {
                                            if (response.state == 0 || response.state == 2) {
                                                SafeCloudApp.getmCache().deleteFriendListItem(userInfo.getId());
                                                finish();
                                            } else if (response.state == 1) {
                                                if (lastRequestTime > getMyLoginTime()) {
                                                    if (response.code == 100) {
                                                        showInfoPopup(getString(R.string.need_login_again), null);
                                                        Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                MainActivity.clearLoginInfo();
                                                                Intent it = new Intent(getApplication(), LoginActivity.class);
                                                                startActivity(it);

                                                                finish();
                                                            }
                                                        }, 2000);
                                                    } else {
                                                        showInfoPopup(response.message, null);
                                                    }
                                                }
                                            } else {
                                                showInfoPopup(getString(R.string.network_timeout), null);
                                            }
                                        }
                                    }
                                }
                        );
                    }
                });
                break;
            case R.id.itBoundary://小孩边界
                if (userInfo != null) {
                    // viewType is "1" when the card shows the logged-in user and "0" otherwise,
                    // the same rule as onItemClick case 1.
                    String accountInfoRs = "0";
                    if (userInfo.getId() != null && userInfo.getId().equals(getMyInfo().getId())) {
                        accountInfoRs = "1";
                    }
                    Intent boundarIt = new Intent(this, SmartFenceListActivity.class);
                    boundarIt.putExtra("id", friendId);
                    boundarIt.putExtra("viewType", accountInfoRs);
                    startActivity(boundarIt);
                }
                break;
            case R.id.itPath:
                Intent trackIt = new Intent(this, TrackMapActivity.class);
                trackIt.putExtra("id", friendId);
                trackIt.putExtra("name", TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName() : userInfo.getFriendNickname());
                // The track screen receives the current time, formatted as yyyy-MM-dd HH:mm:ss.
                trackIt.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
                startActivity(trackIt);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title go to the base class before super.onCreate, and inject follows it,
        // so every required view exists when it is looked up.
        setActivityView(R.layout.ac_app_detail, R.string.detail_user_info);
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        friendId = getIntent().getStringExtra("friendId");

        // The progress popup is hidden by the cache callback in onResume.
        showProgressPopup();
        // Exactly one map is set up. AMap mode runs initMap; Google mode empties the MapView and
        // requests the Google map, which arrives later in onMapReady.
        if (Utils.isAMapSelected()) {
            initMap(savedInstanceState);
        } else {
            mapView.removeAllViews();
            mapFragment =
                    (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.google_mapView);
            mapFragment.getMapAsync(this);
        }

        // setUpViews needs the injected views, so it comes last.
        setUpViews();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to whichever map exists and, in AMap mode, registers naviListener,
        // which onPause removes.
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }
        if (mapFragment != null) {
            mapFragment.onResume();
        }
        if (Utils.isAMapSelected()) {
            AMapNavi.getInstance(this).setAMapNaviListener(naviListener);
        }

        showProgressPopup();
        // Each resume reloads the user, so edits made on other screens show here. A null result
        // finishes the screen; otherwise the card is bound and a location refresh is requested for
        // this user.
        SafeCloudApp.getmCache().getCacheUserInfo(currentActivity, friendId, 1, new FileCache.UserInfoListener<CacheUserInfo>() {
            @Override
            public void onResponse(CacheUserInfo response) {
                hideProgressPopup();
                if (response != null) {
                    userInfo = response;

                    bindUserInfo();

                    List<String> friendIds = new ArrayList<>();
                    friendIds.add(friendId);
                    new LocationRefresher().refreshLocationStatus(currentActivity, friendIds);
                } else {
                    finish();
                }
            }
        });

        // A refresh is also requested here right away, whatever the lookup returns.
        List<String> friendIds = new ArrayList<>();
        friendIds.add(friendId);
        new LocationRefresher().refreshLocationStatus(currentActivity, friendIds);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into the same bundle that onCreate later passes back to initMap.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        if (mapFragment != null) {
            mapFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (mapFragment != null) {
            mapFragment.onPause();
        }
        // Matches the registration in onResume, so route results stop arriving while the screen is
        // paused.
        if (Utils.isAMapSelected()) {
            AMapNavi.getInstance(this).removeAMapNaviListener(naviListener);
        }

        // Stores the click counts sorted and keyed by userInfo, which is still null if the user
        // has not loaded yet.
        Utils.orderFreq(funcFreqs);
        SafeCloudApp.refreshFuncFreqs(userInfo, funcFreqs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called in both modes, since mapView is always bound.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * The menu key is consumed and does nothing. The back key shows the unsaved-nickname prompt or
     * finishes, and returning true for it means the default back handling in super.onKeyUp does
     * not also run. All other keys go to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;

            case KeyEvent.KEYCODE_BACK:
                if (nicknameChanged) {
                    Utils.hideInput(currentActivity);
                    showInfoTwoBtnPopup(getString(R.string.modify_hasnt_been_save),
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    modifyNickname();
                                }
                            }, true);
                } else {
                    finish();
                }
                break;

            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter().getItem(position) != null) {
            FunctionButton fb = (FunctionButton) parent.getAdapter().getItem(position);
            for (FuncUseFreq fuf : funcFreqs) {
                if (fuf.getIndex() == fb.getIndex()) {
                    fuf.setFreq(fuf.getFreq() + 1);
                }
            }

            switch (fb.getIndex()) {
                case 0:
                    // Same as the itPath case in onClick.
                    Intent trackIt = new Intent(this, TrackMapActivity.class);
                    trackIt.putExtra("id", friendId);
                    trackIt.putExtra("name", TextUtils.isEmpty(userInfo.getFriendNickname()) ? userInfo.getCName() : userInfo.getFriendNickname());
                    trackIt.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
                    startActivity(trackIt);
                    break;

                case 1:
                    // Same as the itBoundary case in onClick.
                    if (userInfo != null) {
                        String accountInfoRs = "0";
                        if (userInfo.getId() != null && userInfo.getId().equals(getMyInfo().getId())) {
                            accountInfoRs = "1";
                        }
                        Intent intent = new Intent(this, SmartFenceListActivity.class);
                        intent.putExtra("id", friendId);
                        intent.putExtra("viewType", accountInfoRs);
                        startActivity(intent);
                    }
                    break;

                case 2:
                    // The chat opens only while the chat client is connected; otherwise a timeout
                    // toast shows. Its id is built from the intent's friendId in the same "hxid"
                    // form as in onClick.
                    if (EMChatManager.getInstance().isConnected()) {
                        Intent intent = new Intent(currentActivity, EaseChatGroupAppActivity.class);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", "hxid" + getIntent().getStringExtra("friendId").toLowerCase());
                        startActivity(intent);
                    } else {
                        SafeCloudApp.toast(R.string.network_timeout);
                        return;
                    }
                    break;

                case 3:
                    // Same check and ACTION_DIAL as the app-contact dial button.
                    if (!TextUtils.isEmpty(userInfo.getCTel()) && !TextUtils.isEmpty(appContactText.getText().toString())) {
                        showInfoTwoBtnPopup(getString(R.string.call_now), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideInfoTwoBtnPopup();
                                String uri = "tel:" + userInfo.getCTel();
                                Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                                startActivity(in);
                            }
                        });
                    }
                    break;

                case 4:
                    double myLatitude;
                    double myLongitude;

                    // Falls back to the last saved location when AMap is not selected or has no
                    // fix of its own. That saved value must then be non-null.
                    if (!Utils.isAMapSelected() || aMap.getMyLocation() == null) {
                        myLatitude = PrefsUtils.getMyLastLocation().latitude;
                        myLongitude = PrefsUtils.getMyLastLocation().longitude;
                    } else {
                        myLatitude = aMap.getMyLocation().getLatitude();
                        myLongitude = aMap.getMyLocation().getLongitude();
                    }

                    // Only the destination goes through wgs84ToGcj02; the start point is used as
                    // read.
                    LatLng desPoint = Utils.wgs84ToGcj02(new LatLng(userInfo.getILat(), userInfo.getILon()));
                    L.i("mPositionEnd==" + desPoint.latitude + "-" + desPoint.longitude);
                    startNavigation(myLatitude, myLongitude, desPoint.latitude, desPoint.longitude);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Google-map counterpart of initMap. It also sets googleMap, which bindUserInfo and
     * showLocation need on this path.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // This callback centers on the device's last saved location. bindUserInfo and showLocation
        // later set callbacks that center on the shown user.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                if (PrefsUtils.getMyLastLocation() != null) {
                    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation()), 18));
                }
            }
        });
        // As in initMap, zoom controls and gestures are off, leaving a fixed preview.
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
    }

    /**
     * Registered in onResume and removed in onPause, in AMap mode only. Only
     * onCalculateRouteSuccess acts; every other callback, route failure included, does nothing.
     */
    private AMapNaviListener naviListener = new AMapNaviListener() {

        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onArrivedWayPoint(int arg0) {
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
        }

        @Override
        public void onCalculateRouteSuccess() {

            // Hides any progress popup and opens the navigation screen with the route AMapNavi
            // just calculated.
            hideProgressPopup();
            Intent it = new Intent(AppDetailActivity.this,
                    SimpleNaviActivity.class);
            // If SimpleNaviActivity is already in the task, it is brought to the front instead of
            // a new instance being started.
            it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle bd = new Bundle();
            bd.putInt("activityindex", 2);
            bd.putBoolean("isemulator", false);
            it.putExtras(bd);

            startActivity(it);
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onGetNavigationText(int arg0, String arg1) {
        }

        @Override
        public void onGpsOpenStatus(boolean arg0) {
        }

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation arg0) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo arg0) {
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo arg0) {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onStartNavi(int naviType) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }
    };
}
