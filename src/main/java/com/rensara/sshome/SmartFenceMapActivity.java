/*
 * Shows one geofence as a polygon on either an AMap view or a Google map fragment, chosen by
 * Utils.isAMapSelected(), and lets the user switch to another fence from a drop-down list.
 * onCreate reads the fence fields from the launching Intent and sets up the chosen map. initView
 * then fills the labels and calls loginRequest, whose state-2 response hands the point JSON to
 * drawFence. Because the Google map arrives asynchronously, drawFence parks its input in
 * pendingResult until onMapReady replays it. The mapLoaded flag, set by whichever map's load
 * callback fires, decides whether drawFence and the zoom buttons move the camera at once.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.rensara.sshome.adapter.FenceListPopAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.map.model.LatLngAdapter;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.FenceListItem;
import com.rensara.sshome.model.WeilanPoint;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AMapUtil;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SmartFenceMapActivity extends TopBannerActivity implements OnMapReadyCallback {

    /**
     * Sent as the id parameter with every fence request; read from the Intent in onCreate and not
     * changed afterwards in this class.
     */
    String id;
    TextView txtAddress;
    TextView txtFenceCreateTime;
    MapView mMapView;
    AMap aMap;
    GoogleMap googleMap;
    /**
     * The fence currently shown; replaced when the user picks another entry in the popup, and used
     * there to mark the matching entry as selected.
     */
    String fenceId;
    String address;
    String createTime;
    String fenceName;
    PopupWindow fencePopup;
    private FenceListPopAdapter fenceListAdapter;
    /**
     * Set when the popup consumes a back key, so the activity's next onKeyUp is swallowed once and
     * the flag is cleared.
     */
    boolean skipBackPress;
    ImageView imgZoomIn;
    ImageView imgZoomOut;
    SupportMapFragment mapFragment;
    /**
     * Becomes true in the load callback of whichever map is in use; until then zoom clicks do
     * nothing and drawFence postpones its camera move to a load callback.
     */
    boolean mapLoaded;
    /**
     * Fence JSON received while the Google map was still null; onMapReady takes it, nulls it and
     * passes it to drawFence.
     */
    String pendingResult;

    /**
     * Must run after the views are bound and the Intent fields are read, because it writes those
     * fields into the title and labels; it also starts the first fence request.
     */
    private void initView() {
        setTitle(fenceName);
        showLeftButton();
        setLeftButtonImage(R.drawable.title_btn_back);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtAddress.setText(Utils.getLocation(address));
        txtFenceCreateTime.setText(getString(R.string.fence_createTime)
                + createTime);
        loginRequest(id, fenceId);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used; the
        // lifecycle overrides below forward the remaining lifecycle steps.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Built-in zoom controls are turned off because imgZoomIn and imgZoomOut drive zoom
        // through onClick.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // drawFence may install its own load listener if the fence data arrives first; that
        // listener also sets mapLoaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                // Starts at the last stored location at maximum zoom; drawFence later reframes the
                // camera to the fence bounds.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), aMap.getMaxZoomLevel()));
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Exact float comparison with the limits, so only a camera resting exactly on max
                // or min disables a button; for example, at max zoom, zoom-in is disabled and
                // zoom-out is enabled.
                if (cameraPosition.zoom == aMap.getMaxZoomLevel()) {
                    imgZoomIn.setEnabled(false);
                    imgZoomOut.setEnabled(true);
                } else if (cameraPosition.zoom == aMap.getMinZoomLevel()) {
                    imgZoomIn.setEnabled(true);
                    imgZoomOut.setEnabled(false);
                } else {
                    imgZoomIn.setEnabled(true);
                    imgZoomOut.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's own state in the same bundle that initMap later hands to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * 解析围栏活动坐标点
     *
     * @param result
     */
    private void drawFence(String result) {
        // With Google selected but onMapReady not yet called there is no map to draw on, so the
        // JSON is stored and replayed later; on the AMap path aMap already exists from onCreate.
        if (!Utils.isAMapSelected() && googleMap == null) {
            pendingResult = result;
            return;
        }
        //解析围栏点
        List<WeilanPoint> pointList = JSONArray.parseArray(result, WeilanPoint.class);
        // Each point is converted from WGS-84 to GCJ-02 and wrapped so that the same coordinates
        // can feed either map's polygon.
        List<LatLngAdapter> list = new ArrayList<LatLngAdapter>();
        // These corners accumulate the bounding box of all points; a zero longitude marks them as
        // not yet set, so the first point seeds both corners.
        LatLonPoint minPoint = new LatLonPoint(0, 0);
        LatLonPoint maxPoint = new LatLonPoint(0, 0);
        for (WeilanPoint item : pointList) {
            LatLng mLatLng = Utils.wgs84ToGcj02(new LatLng(
                    item.getLatitude(), item.getLongitude()));
            LatLngAdapter latLng = new LatLngAdapter(mLatLng);
            list.add(latLng);
            //计算显示范围
            if (minPoint.getLongitude() == 0) {//未被初始化
                minPoint = AMapUtil.convertToLatLonPoint(latLng.getAMapItem());
                maxPoint = AMapUtil.convertToLatLonPoint(latLng.getAMapItem());
            } else {
                // For example, points (30.1, 120.2) then (30.3, 120.0) give min (30.1, 120.0) and
                // max (30.3, 120.2).
                minPoint.setLatitude(Math.min(minPoint.getLatitude(), latLng.latitude));
                minPoint.setLongitude(Math.min(minPoint.getLongitude(), latLng.longitude));
                maxPoint.setLatitude(Math.max(maxPoint.getLatitude(), latLng.latitude));
                maxPoint.setLongitude(Math.max(maxPoint.getLongitude(), latLng.longitude));
            }
        }

        //清除已经存在的围栏
        if (Utils.isAMapSelected()) {
            // Removes everything previously drawn, including the old fence when the user has just
            // switched fences from the popup.
            aMap.clear();
        } else {
            googleMap.clear();
        }
        //绘制围栏
        List<com.amap.api.maps.model.LatLng> points = new ArrayList<>();
        List<com.google.android.gms.maps.model.LatLng> googlePoints = new ArrayList<>();
        // Both point lists are filled whichever map is active; only the one matching the active
        // map is used below.
        for (LatLngAdapter mLatLng : list) {
            points.add(mLatLng.getAMapItem());
            googlePoints.add(mLatLng.getGoogleItem());
        }

        // Both maps get the same stroke width and the same stroke and fill colours, passed as ARGB
        // ints.
        if (Utils.isAMapSelected()) {
            //实例化多边形
            PolygonOptions polygonOptions = new PolygonOptions()
                    .addAll(points)
                    .strokeWidth(3)
                    .strokeColor(-16737946)
                    .fillColor(1124138905);
            aMap.addPolygon(polygonOptions);
        } else {
            com.google.android.gms.maps.model.PolygonOptions polygonOptions = new com.google.android.gms.maps.model.PolygonOptions()
                    .addAll(googlePoints)
                    .strokeWidth(3)
                    .strokeColor(-16737946)
                    .fillColor(1124138905);
            googleMap.addPolygon(polygonOptions);
        }

        // The bounds corners are turned back into AMap LatLng values, and the Google branch
        // converts them again through Utils.getGoogleLatLng. They are final so the load callbacks
        // below can capture them.
        final com.amap.api.maps.model.LatLng minLatLng = AMapUtil.convertToLatLng(minPoint).getAMapItem();
        final com.amap.api.maps.model.LatLng maxLatLng = AMapUtil.convertToLatLng(maxPoint).getAMapItem();
        // The camera is framed on the bounds with 10 pixels of padding. Until the map has loaded,
        // that move is postponed to a load callback, which also sets mapLoaded.
        if (mapLoaded) {
            if (Utils.isAMapSelected()) {
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(new com.amap.api.maps.model.LatLngBounds(minLatLng, maxLatLng), 10));
            } else {
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
                        .newLatLngBounds(new com.google.android.gms.maps.model.LatLngBounds(Utils.getGoogleLatLng(minLatLng), Utils.getGoogleLatLng(maxLatLng)), 10));
            }
        } else {
            //通过监听地图加载
            if (Utils.isAMapSelected()) {
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        aMap.animateCamera(CameraUpdateFactory
                                .newLatLngBounds(new com.amap.api.maps.model.LatLngBounds(minLatLng, maxLatLng), 10));
                    }
                });
            } else {
                // Replaces the callback set in onMapReady; this one sets mapLoaded as well and
                // then frames the fence.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory
                                .newLatLngBounds(new com.google.android.gms.maps.model.LatLngBounds(Utils.getGoogleLatLng(minLatLng), Utils.getGoogleLatLng(maxLatLng)), 10));
                    }
                });
            }
        }
    }

    /**
     * 与服务器交互
     *
     * @param id
     * @param fenceId
     */
    private void loginRequest(String id, String fenceId) {
        // Requests one fence's detail by owner id and fence id. The listener only reaches
        // drawFence on state 2 with a non-empty result; every other outcome shows a popup or logs
        // the user out.
        ApiParams params = new ApiParams();
        params.put("id", id);
        params.put("fenceId", fenceId);
        executeRequest("fence/findDetailFenceById.action", params,
                -1, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult response) {
                        // A null response, state 0 and any state other than 1 or 2 all show the
                        // same network error.
                        if (response == null) {
                            showInfoPopup(getString(R.string.net_error), null);
                        } else if (response.state == 0) {
                            showInfoPopup(getString(R.string.net_error), null);
                        } else if (response.state == 1) {
                            // State-1 errors are shown only for requests made after the stored
                            // login time, so replies to requests sent before the current login are
                            // ignored.
                            if (lastRequestTime > getMyLoginTime()) {
                                if (response.code == 100) {
                                    showInfoPopup(getString(R.string.app_local_login), null);
                                    // Leaves the message on screen for 2000 ms, then clears login
                                    // info, opens LoginActivity and closes this screen.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.clearLoginInfo();
                                            Intent intent = new Intent(getApplication(), LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2000);
                                } else {
                                    showInfoPopup(response.message, null);
                                }
                            }
                        } else if (response.state == 2) {
                            // An empty result counts as a network error even when the state is 2.
                            if (!TextUtils.isEmpty(response.result)) {
                                SafeCloudApp.toast(response.message);
                                drawFence(response.result);
                            } else {
                                showInfoPopup(getString(R.string.net_error), null);
                            }
                        } else {
                            showInfoPopup(getString(R.string.net_error), null);
                        }
                    }
                });
    }

    /**
     * Builds a new popup each time it opens, listing the shared SmartFenceListActivity.fenceList.
     */
    private void showFencePopup() {
        View view = View.inflate(this, R.layout.dialog_smart_fence_map, null);
        ListView listView = (ListView) view.findViewById(R.id.mListView);
        fenceListAdapter = new FenceListPopAdapter(this, SmartFenceListActivity.fenceList);
        listView.setAdapter(fenceListAdapter);
        listView.setDividerHeight(0);
        //查询当前位置的下标
        for (int k = 0; k < SmartFenceListActivity.fenceList.size(); k++) {
            if (((FenceListItem) SmartFenceListActivity.fenceList.get(k)).getId().equals(fenceId)) {
                fenceListAdapter.setSeleted(k);
                break;
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking an entry dismisses the popup, clears the map, swaps in that fence's
                // fields and labels, and requests its points, which drawFence then renders.
                fencePopup.dismiss();
                FenceListItem info = (FenceListItem) adapterView.getAdapter().getItem(i);
                if (info != null) {
                    if (Utils.isAMapSelected()) {
                        aMap.clear();
                    } else {
                        googleMap.clear();
                    }
                    fenceId = info.getId();
                    fenceName = info.getCName();
                    createTime = info.getCreateTime();
                    address = info.getAddress();
                    setTitle(fenceName);
                    txtAddress.setText(Utils.getLocation(address));
                    txtFenceCreateTime.setText(getString(R.string.fence_createTime)
                            + createTime);
                    loginRequest(id, fenceId);
                }
            }
        });
        // A tap on the popup's root view dismisses the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fencePopup.dismiss();
            }
        });
        View contentView = view.findViewById(R.id.popView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Back on the focusable content view dismisses the popup and sets skipBackPress, so
        // onKeyUp swallows the key instead of passing it to the default back handling.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    fencePopup.dismiss();
                    skipBackPress = true;
                    return true;
                }
                return false;
            }
        });
        //创建popupWindow
        fencePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        fencePopup.setAnimationStyle(R.style.PopupTopAnimation);
        fencePopup.setBackgroundDrawable(new PaintDrawable());
        fencePopup.setFocusable(true);
        fencePopup.setTouchable(true);
        fencePopup.setOutsideTouchable(false);
        // Anchored below the header; the triangle image switches to the up version while the popup
        // is shown and back to the down version on dismiss.
        fencePopup.showAsDropDown(findViewById(R.id.mLayoutHead));
        fencePopup.update();
        showTriangle(R.drawable.title_topbar_btn_up_bg);
        fencePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                showTriangle(R.drawable.title_topbar_btn_down_bg);
            }
        });
    }

    /**
     * The triangle toggles the popup. The zoom buttons step the zoom by one level, clamped to the
     * map's limits, and do nothing until mapLoaded is true.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLayoutTriangle:
                if (fencePopup != null && fencePopup.isShowing()) {
                    fencePopup.dismiss();
                } else {
                    showFencePopup();
                }
                break;
            case R.id.imgZoomIn:
                if (mapLoaded && !Utils.isAMapSelected()) {
                    // For example, zoom 19.5 with a maximum of 20 gives min(20.5, 20) = 20.
                    float targetZoom = Math.min(googleMap.getCameraPosition().zoom + 1, googleMap.getMaxZoomLevel());
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, targetZoom));
                } else if (mapLoaded) {
                    float zoom = aMap.getCameraPosition().zoom;
                    // Same clamp as the Google branch, done with an if; a camera already at the
                    // maximum stays there.
                    float targetZoom = zoom + 1;
                    if (targetZoom > aMap.getMaxZoomLevel()) {
                        targetZoom = aMap.getMaxZoomLevel();
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, targetZoom));
                }
                break;
            case R.id.imgZoomOut:
                if (mapLoaded && !Utils.isAMapSelected()) {
                    // For example, zoom 3.4 with a minimum of 3 gives max(2.4, 3) = 3.
                    float targetZoom = Math.max(googleMap.getCameraPosition().zoom - 1, googleMap.getMinZoomLevel());
                    googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, targetZoom));
                } else if (mapLoaded) {
                    float zoom = aMap.getCameraPosition().zoom;
                    float targetZoom = zoom - 1;
                    if (targetZoom < aMap.getMinZoomLevel()) {
                        targetZoom = aMap.getMinZoomLevel();
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, targetZoom));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are handed to the base class before super.onCreate runs.
        setActivityView(R.layout.activity_map, R.string.SmartFence);
        super.onCreate(savedInstanceState);
        // Views must be bound before initMap and initView touch them.
        ButterKnife.inject(this);
        id = getIntent().getStringExtra("id");
        fenceId = getIntent().getStringExtra("fenceId");
        fenceName = getIntent().getStringExtra("fenceName");
        createTime = getIntent().getStringExtra("createTime");
        address = getIntent().getStringExtra("address");
        // The AMap path uses the bound MapView. The Google path empties that MapView and gets the
        // map asynchronously from the fragment with id map, so googleMap stays null until
        // onMapReady.
        if (Utils.isAMapSelected()) {
            initMap(savedInstanceState);
        } else {
            mMapView.removeAllViews();
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        // Runs before the Google map is ready, so the fence response may reach drawFence first and
        // wait in pendingResult.
        initView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //拦截返回键
        if (skipBackPress) {
            // Flips the flag back to false, so only one key-up is swallowed for each back press
            // consumed by the popup.
            skipBackPress = !skipBackPress;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Starts at the last stored location at maximum zoom, matching the AMap path.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory
                .newLatLngZoom(Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation()), googleMap.getMaxZoomLevel()));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // drawFence may later replace this callback with one that also frames the fence.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
            }
        });
        // Replays a response that arrived before the map existed. pendingResult is cleared first,
        // so drawFence, now seeing a non-null googleMap, draws instead of storing the data again.
        if (pendingResult != null) {
            String result = pendingResult;
            pendingResult = null;
            drawFence(result);
        }
    }
}
