/*
 * Shows one person's track for a chosen day on an AMap or a Google map, picked by
 * Utils.isAMapSelected, with a seek bar that replays it by time of day. onCreate reads the target
 * and date from the intent and sets up either the AMap view or, through onMapReady, the Google
 * map. loadTrack fetches the day's points, draws a marker per point and a segment between
 * neighbours, and keeps their adapters in markers and polylines. The seek bar listener reads those
 * lists with mapLoaded and startMinutes to hide everything later than the slider's time. A new
 * date or each onResume clears and reloads the track.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.map.model.LatLngAdapter;
import com.rensara.sshome.map.model.MarkerAdapter;
import com.rensara.sshome.map.model.MarkerOptionsAdapter;
import com.rensara.sshome.map.model.PolylineAdapter;
import com.rensara.sshome.map.model.PolylineOptionsAdapter;
import com.rensara.sshome.map.model.standard.IPolylineOptions;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.TrackListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.AMapUtil;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Acts as info window adapter for both map engines and as the Google map's ready callback; only
 * one of aMap and googleMap gets set, according to the branch onCreate takes.
 */
public class TrackMapActivity extends TopBannerActivity implements AMap.InfoWindowAdapter,
        com.google.android.gms.maps.GoogleMap.InfoWindowAdapter, OnMapReadyCallback {

    /**
     * Slider whose value counts minutes after startMinutes; bound to its view in onCreate.
     */
    DiscreteSeekBar seekBar;

    MapView mapView;

    ImageView zoomInView;

    ImageView zoomOutView;

    /**
     * Set by initMap, which runs only on the AMap path; stays null when the Google map is used.
     */
    AMap aMap;

    /**
     * Set in onMapReady, which is reached only on the Google path.
     */
    GoogleMap googleMap;

    /**
     * Google map fragment looked up in onCreate; its lifecycle calls are forwarded in onPause,
     * onResume and onSaveInstanceState.
     */
    SupportMapFragment mapFragment;

    /**
     * Id and display name of the person whose track is shown, both from the intent; the id is sent
     * to the server and compared with the logged-in user's id.
     */
    String targetId;
    String targetName;
    /**
     * Selected day; loadTrack sends its date part as queryDate and keeps only points that fall on
     * it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * MarkerAdapter objects, one per kept point in the order of the filtered list; cleared on each
     * reload.
     */
    List markers = new ArrayList();
    /**
     * PolylineAdapter objects, one per pair of consecutive points; each segment's z-index holds
     * the minute of day of its later point.
     */
    List polylines = new ArrayList();

    /**
     * True once the active map reports it has loaded; the seek bar, the zoom buttons and the
     * direct camera moves in loadTrack wait on it.
     */
    boolean mapLoaded;

    /**
     * Minute of day where the slider's zero sits and minute where it ends, set at the end of a
     * successful loadTrack; 480 and 1020 give a slider range of 0 to 540.
     */
    int startMinutes;
    int endMinutes;

    /**
     * Converts a date-time string to the minutes elapsed since midnight.
     */
    private int toMinutes(String dateTimeString){

        // Null or empty input counts as midnight; otherwise the hour and minute fields are read
        // from the string, so a time of 08:30 gives 8 * 60 + 30 = 510.
        if(TextUtils.isEmpty(dateTimeString)){
            return 0;
        }
        String hourString = Utils.getStringDate("HH", dateTimeString);
        String minuteString = Utils.getStringDate("mm", dateTimeString);
        return Integer.parseInt(hourString) * 60 + Integer.parseInt(minuteString);
    }

    /**
     * Builds the title bar and wires the seek bar; it must run after view binding and after
     * calendar holds the intent's date, because it reads both.
     */
    private void initView(){

        showLeftButton();
        setLeftButtonImage(R.drawable.icon_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Title shows the weekday and month-day of the selected date.
        Date date = calendar.getTime();
        String dateString = Utils.getWeekOfDate(date) + " " + Utils.getStringDate("MM-dd", date);
        setTitle(dateString);
        setTitltClick();
        showRightButton();
        setRightButtonImage(R.drawable.icon_map);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list view of the same track with the target and the full selected
                // date-time, then finishes this screen.
                Intent intent = new Intent(TrackMapActivity.this, TrackListActivity.class);
                intent.putExtra("id", targetId);
                intent.putExtra("name", targetName);
                intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", calendar.getTime()));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        showTriangle();

        //拖动时切换Marker
        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public String transform(int value) {

                // Turns the slider value into a clock label: with startMinutes 480 and value 95,
                // 575 minutes gives hour 9 and minute 35, shown as 09:35.
                int progress = startMinutes + value;
                int hour = progress / 60;
                int minute = progress - hour * 60;
                return String.format("%02d:%02d", hour, minute);
            }
        });

        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                // Before the map has loaded, dragging changes nothing on the map.
                if(mapLoaded){
                    // the last marker that is still visible gets its info window shown
                    MarkerAdapter showInfoWindowMarker = null;
                    for(Iterator iterator = markers.iterator(); iterator.hasNext();){
                        MarkerAdapter marker = (MarkerAdapter)iterator.next();
                        // A marker's snippet holds its full receive time, set in loadTrack, so
                        // toMinutes gives its minute of day; with startMinutes 480 and value 95, a
                        // point at 09:40 (580) is hidden and one at 09:30 (570) stays visible.
                        if(toMinutes(marker.getSnippet()) > startMinutes + value){
                            marker.setVisible(false);
                        }else{
                            marker.setVisible(true);
                            showInfoWindowMarker = marker;
                        }
                    }

                    // The camera keeps its current zoom and only recentres on that marker; with no
                    // visible marker the camera stays where it is.
                    if(showInfoWindowMarker!= null){
                        showInfoWindowMarker.showInfoWindow();

                        if(Utils.isAMapSelected()){
                            float zoom = aMap.getCameraPosition().zoom;
                            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                                    showInfoWindowMarker.getPosition().getAMapItem(), zoom));
                        }else{
                            float zoom = googleMap.getCameraPosition().zoom;
                            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                                    showInfoWindowMarker.getPosition().getGoogleItem(), zoom));
                        }
                    }


                    for(Iterator iterator = polylines.iterator(); iterator.hasNext();){
                        PolylineAdapter polylineAdapter = (PolylineAdapter)iterator.next();
                        // Segments use their z-index as the time key, so the same cut-off hides
                        // lines whose later point comes after the slider's minute; the cast drops
                        // any fraction.
                        if( (int)polylineAdapter.getZIndex() > startMinutes + value){
                            polylineAdapter.setVisible(false);
                        }else{
                            polylineAdapter.setVisible(true);
                        }
                    }
                }
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before its map is read below.
        mapView.onCreate(savedInstanceState);

        // Setup runs once; on later calls aMap is already set and nothing is redone.
        if(aMap == null){
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setZoomPosition(0);
            aMap.setOnMapClickListener(new com.amap.api.maps.AMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.amap.api.maps.model.LatLng latLng) {

                    // Tapping the map outside a marker closes any open info window.
                    for(Iterator iterator = markers.iterator(); iterator.hasNext();){
                        MarkerAdapter markerAdapter = (MarkerAdapter)iterator.next();
                        if(markerAdapter.isInfoWindowShown()){
                            markerAdapter.hideInfoWindow();
                        }
                    }
                }
            });


            aMap.setOnMapLoadedListener(new com.amap.api.maps.AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {

                    // Marks the map usable and centres it on the last stored own location at zoom
                    // 18; loadTrack may replace this listener while the map is still loading.
                    mapLoaded = true;
                    aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                            PrefsUtils.getMyLastLocation(), 18));
                }
            });

            aMap.setOnCameraChangeListener(new com.amap.api.maps.AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(com.amap.api.maps.model.CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition cameraPosition) {

                    // Disables whichever zoom button can go no further: at maximum zoom only
                    // zoom-out stays enabled, at minimum only zoom-in.
                    if(cameraPosition.zoom == aMap.getMaxZoomLevel()){
                        zoomInView.setEnabled(false);
                        zoomOutView.setEnabled(true);
                    }else if(cameraPosition.zoom == aMap.getMinZoomLevel()){
                        zoomInView.setEnabled(true);
                        zoomOutView.setEnabled(false);
                    }else{
                        zoomInView.setEnabled(true);
                        zoomOutView.setEnabled(true);
                    }
                }
            });

            // Info windows for AMap markers come from getInfoWindow below.
            aMap.setInfoWindowAdapter(this);
        }
    }

    private void loadTrack() {

        // Asks the server for the target's points on the selected day; the Volley listener below
        // branches on the result's state and code.
        ApiParams params = new ApiParams();
        params.put("id", targetId);
        params.put("queryDate", Utils.getStringDate("yyyy-MM-dd", calendar.getTime()));

        // Sends the device's standard offset from GMT in seconds, without daylight saving; for
        // UTC+8, 28800000 ms becomes 28800.
        int secondsFromGMT = TimeZone.getDefault().getRawOffset() / 1000;
        params.put("secondsFromGMT", secondsFromGMT + "");
        executeRequest("track/findHistoryTrackList.action", params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {

                // A null result is shown as a network error and nothing is drawn.
                if (response == null) {
                    showInfoPopup(getString(R.string.text_net_error), null);
                    return;
                }

                // State 0 shows the server's message.
                if (response.state == 0) {
                    showInfoPopup(response.message, null);

                } else if (response.state == 1) {
                    // State 1 errors are acted on only when lastRequestTime is later than
                    // getMyLoginTime(); otherwise nothing is shown.
                    if (lastRequestTime > getMyLoginTime()) {

                        // 身份验证失败
                        if (response.code == 100) {

                            // Code 100 shows a notice, then after 2000 ms clears the stored login
                            // data, opens the login screen and finishes this one.
                            showInfoPopup(getString(R.string.text_login_fail_logout_later), null);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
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
                    // State 2 with a non-empty result draws the track; with an empty result only
                    // the message is shown.
                    if (!TextUtils.isEmpty(response.result)) {

                        SafeCloudApp.toast(response.message);
                        // Old adapters are dropped and the active map cleared before drawing; if
                        // the Google map is not ready yet the method returns here with the lists
                        // already empty, and onMapReady calls loadTrack again.
                        polylines.clear();
                        markers.clear();

                        if(Utils.isAMapSelected()){
                            aMap.clear();
                        }else{
                            if(googleMap == null){
                                return;
                            }
                            googleMap.clear();
                        }
                        // Keeps only points whose receive time, moved to the device's time zone,
                        // contains the selected yyyy-MM-dd, and stores the converted time back
                        // into each item so later steps read local time.
                        List<TrackListItem> list = JSONArray.parseArray(response.result, TrackListItem.class);
                        List<TrackListItem> needSelectedTrackList = new ArrayList<TrackListItem>();
                        for (TrackListItem item : list) {

                            String dateString = Utils.transformToDefaultZone(item.getDRcvTime());
                            if (dateString.contains(Utils.getStringDate("yyyy-MM-dd", calendar.getTime()))) {

                                item.setDRcvTime(Utils.transformToDefaultZone(item.getDRcvTime()));
                                needSelectedTrackList.add(item);
                            }
                        }
                        // With no points the user is told nobody moved: "you" when the target is
                        // the logged-in user, the cached name otherwise; without a cached name no
                        // message appears.
                        if (needSelectedTrackList == null || needSelectedTrackList.size() == 0) {

                            if (targetId.equals(getMyInfo().getId())) {

                                showInfoPopup(getString(R.string.text_you_do_not_move, getString(R.string.text_you)), null);
                            } else {

                                CacheUserInfo cacheUserInfo = FileCache.getCacheUserInfo(targetId);
                                if (cacheUserInfo != null && !TextUtils.isEmpty(cacheUserInfo.getCName())) {
                                    showInfoPopup(getString(R.string.text_you_do_not_move, cacheUserInfo.getCName()), null);
                                }
                            }
                            return;
                        }

                        // latLngOld is replaced with the previous point at the end of each pass,
                        // and segments start only at the second point, so the (0, 0) start is
                        // never drawn.
                        LatLngAdapter latLngOld = new LatLngAdapter(0, 0);
                        // The bounding box starts as the first point, converted from WGS-84 to
                        // GCJ-02 like every point below, and grows as later points are added.
                        LatLng latLng = Utils.wgs84ToGcj02(new LatLng(needSelectedTrackList.get(0).getILat(),
                                needSelectedTrackList.get(0).getILon()));


                        // Both corners are final objects changed in place, so map-loaded listeners
                        // registered in the loop read the box as it stands when they fire.
                        final LatLonPoint minLatLng = new LatLonPoint(latLng.latitude, latLng.longitude);
                        final LatLonPoint maxLatLng = new LatLonPoint(latLng.latitude, latLng.longitude);

                        for (int i = 0; i < needSelectedTrackList.size(); i++) {

                            LatLng latLngNew = new LatLng(needSelectedTrackList.get(i).getILat(),
                                    needSelectedTrackList.get(i).getILon());
                            latLngNew = Utils.wgs84ToGcj02(latLngNew);


                            Marker aMapMarker = null;
                            com.google.android.gms.maps.model.Marker googleMapMarker = null;
                            // Title is a place description from the road field and the position,
                            // or empty when the road is missing.
                            String markTitle = TextUtils.isEmpty(needSelectedTrackList.get(i).getCRoad()) ? ""
                                    : Utils.getLocation(needSelectedTrackList.get(i).getCRoad(), latLngNew);

                            TrackListItem track = needSelectedTrackList.get(i);
                            String timeString;
                            // A point with both start and end times shows a range such as
                            // 09:00-09:45; otherwise it shows its receive time alone, such as
                            // 09:30.
                            if (TextUtils.isEmpty(track.getStartTime()) || TextUtils.isEmpty(track.getEndTime())) {

                                timeString = Utils.getStringDate("HH:mm", track.getDRcvTime());
                            } else {

                                timeString = Utils.getStringDate("HH:mm", track.getStartTime()) + "-" +
                                        Utils.getStringDate("HH:mm", track.getEndTime());
                            }

                            MarkerAdapter markerAdapter;
                            // Points without a heading get the start icon and are built with each
                            // library's own options; points with a heading go through
                            // MarkerOptionsAdapter and are rotated.
                            if(needSelectedTrackList.get(i).getAngle() == null) {

                                // Each map object that exists gets a marker; the missing one is
                                // passed to the adapter as null.
                                if(aMap == null){
                                    aMapMarker = null;
                                }else{
                                    MarkerOptions markerOptions = new MarkerOptions()
                                            .anchor(0.5f, 0.5f)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_track_start))
                                            .snippet(timeString).title(markTitle)
                                            .position(new com.amap.api.maps.model.LatLng(
                                                    latLngNew.latitude, latLngNew.longitude))
                                            .draggable(false);
                                    aMapMarker = aMap.addMarker(markerOptions);
                                }

                                if(googleMap == null){
                                    googleMapMarker = null;
                                }else{
                                    com.google.android.gms.maps.model.MarkerOptions markerOptions =
                                            new com.google.android.gms.maps.model.MarkerOptions()
                                            .anchor(0.5f, 0.5f)
                                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.
                                                    fromResource(R.drawable.marker_track_start))
                                            .snippet(timeString).title(markTitle)
                                            .position(new com.google.android.gms.maps.model.LatLng(
                                                    latLngNew.latitude, latLngNew.longitude))
                                            .draggable(false);
                                    googleMapMarker = googleMap.addMarker(markerOptions);
                                }

                                markerAdapter = new MarkerAdapter(aMapMarker, googleMapMarker);
                            }else{
                                MarkerOptionsAdapter markerOptions = new MarkerOptionsAdapter();
                                markerOptions.anchor(0.5f, 0.5f)
                                        .snippet(timeString).title(markTitle)
                                        .position(new LatLngAdapter(
                                                latLngNew.latitude, latLngNew.longitude))
                                        .draggable(false);

                                // Icon by change of heading: the first point, or one after a point
                                // without heading, gets the location icon; otherwise a change of
                                // at most 30 degrees, or at least 330 to allow for wrap-around,
                                // gets the default icon, so headings 350 and 10 (difference 340)
                                // use the default icon.
                                if(i < 1 || needSelectedTrackList.get(i - 1).getAngle() == null){

                                    markerOptions.icon(R.drawable.marker_track_location);
                                }else{

                                    double diff = Math.abs(Double.parseDouble(needSelectedTrackList.get(i).getAngle()) -
                                            Double.parseDouble(needSelectedTrackList.get(i - 1).getAngle()));
                                    if(diff <= 30.0 || diff >= 330.0){

                                        markerOptions.icon(R.drawable.marker_track_default);
                                    }else{

                                        markerOptions.icon(R.drawable.marker_track_location);
                                    }
                                }


                                if(aMap == null){
                                    aMapMarker = null;
                                }else{
                                    aMapMarker = aMap.addMarker(markerOptions.getAMapItem());
                                }
                                if(googleMap == null){
                                    googleMapMarker = null;
                                }else{
                                    googleMapMarker = googleMap.addMarker(markerOptions.getGoogleItem());
                                }
                                markerAdapter = new MarkerAdapter(aMapMarker, googleMapMarker);
                                // Rotation is 180 minus the heading truncated to an int: a heading
                                // of 90.7 becomes 90 and gives a rotation of 90.
                                markerAdapter.setRotateAngle(180 - (int)Double.parseDouble(needSelectedTrackList.get(i).getAngle()));
                            }

                            // The snippet is overwritten with the full receive time after the
                            // marker is added, which the seek bar listener parses with toMinutes.
                            markerAdapter.setSnippet("" + needSelectedTrackList.get(i).getDRcvTime());
                            markers.add(markerAdapter);

                            // From the second point on, a segment joins this point to the previous
                            // one; its z-index carries the minute of this point's receive time, so
                            // 09:35 gives 575, which the seek bar compares against.
                            if (i > 0) {
                                com.amap.api.maps.model.PolylineOptions aMapPolylineOptions = new  com.amap.api.maps.model.PolylineOptions();
                                com.google.android.gms.maps.model.PolylineOptions googlePolylineOptions =
                                        new com.google.android.gms.maps.model.PolylineOptions();
                                IPolylineOptions polylineOptions =
                                        new PolylineOptionsAdapter(aMapPolylineOptions, googlePolylineOptions).
                                        add(new LatLngAdapter(latLngNew.latitude, latLngNew.longitude), latLngOld).
                                        color(0xFF11CFFB).width(25).zIndex(toMinutes(needSelectedTrackList.get(i).getDRcvTime()));
                                Polyline aMapPolyline = null;
                                com.google.android.gms.maps.model.Polyline googlePolyline = null;
                                if(aMap == null){
                                    aMapPolyline = null;
                                }else{
                                    aMapPolyline = aMap.addPolyline(polylineOptions.getAMapItem());
                                }
                                if(googleMap == null){
                                    googlePolyline = null;
                                }else{
                                    googlePolyline = googleMap.addPolyline(polylineOptions.getGoogleItem());
                                }

                                PolylineAdapter polylineAdapter = new PolylineAdapter(aMapPolyline, googlePolyline);
                                polylines.add(polylineAdapter);
                                // Only points from the second on widen the box, since the first
                                // already seeded it.
                                minLatLng.setLatitude(Math.min(minLatLng.getLatitude(), latLngNew.latitude));
                                minLatLng.setLongitude(Math.min(minLatLng.getLongitude(), latLngNew.longitude));
                                maxLatLng.setLatitude(Math.max(maxLatLng.getLatitude(), latLngNew.latitude));
                                maxLatLng.setLongitude(Math.max(maxLatLng.getLongitude(), latLngNew.longitude));
                            }
                            // The camera is refitted on every pass: once the map has loaded it
                            // animates directly, otherwise a map-loaded listener is registered
                            // that also sets mapLoaded.
                            if(mapLoaded){

                                // If the box has no width or no height, the camera goes to the min
                                // corner at the map's maximum zoom instead of fitting bounds;
                                // otherwise the whole box is fitted with no padding.
                                if(minLatLng.getLongitude() == maxLatLng.getLongitude() ||
                                        minLatLng.getLatitude() == maxLatLng.getLatitude()){
                                    if(Utils.isAMapSelected()){
                                        aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                                                AMapUtil.convertToLatLng(minLatLng).getAMapItem(),
                                                aMap.getMaxZoomLevel()));
                                    }else{
                                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                                                AMapUtil.convertToLatLng(minLatLng).getGoogleItem(),
                                                googleMap.getMaxZoomLevel()));
                                    }
                                }else{
                                    if(Utils.isAMapSelected()){
                                        aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(
                                                new com.amap.api.maps.model.LatLngBounds(AMapUtil.convertToLatLng(minLatLng).getAMapItem(),
                                                        AMapUtil.convertToLatLng(maxLatLng).getAMapItem()), 0));
                                    }else{
                                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                                                new com.google.android.gms.maps.model.LatLngBounds(AMapUtil.convertToLatLng(minLatLng).getGoogleItem(),
                                                        AMapUtil.convertToLatLng(maxLatLng).getGoogleItem()), 0));
                                    }
                                }


                            }else{

                                // Each registration replaces the previous map-loaded listener,
                                // including the one from initMap or onMapReady, so only the last
                                // one runs, and it fits the finished box because the corners are
                                // shared objects.
                                if(minLatLng.getLongitude() == maxLatLng.getLongitude() ||
                                        minLatLng.getLatitude() == maxLatLng.getLatitude()){
                                    if(Utils.isAMapSelected()){
                                        aMap.setOnMapLoadedListener(new com.amap.api.maps.AMap.OnMapLoadedListener() {
                                            @Override
                                            public void onMapLoaded() {
                                                mapLoaded = true;
                                                aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                                                        AMapUtil.convertToLatLng(minLatLng).getAMapItem(),
                                                        aMap.getMaxZoomLevel()));
                                            }
                                        });
                                    }else{
                                        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                            @Override
                                            public void onMapLoaded() {
                                                mapLoaded = true;
                                                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.
                                                        newLatLngZoom(AMapUtil.convertToLatLng(minLatLng).getGoogleItem(),
                                                        googleMap.getMaxZoomLevel()));
                                            }
                                        });
                                    }

                                }else{
                                    if(Utils.isAMapSelected()){

                                        aMap.setOnMapLoadedListener(new com.amap.api.maps.AMap.OnMapLoadedListener() {
                                            @Override
                                            public void onMapLoaded() {
                                                mapLoaded = true;
                                                aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.
                                                        newLatLngBounds(new com.amap.api.maps.model.LatLngBounds(
                                                                AMapUtil.convertToLatLng(minLatLng).getAMapItem(),
                                                                AMapUtil.convertToLatLng(maxLatLng).getAMapItem()), 0));
                                            }
                                        });
                                    }else{
                                        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                            @Override
                                            public void onMapLoaded() {
                                                mapLoaded = true;
                                                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.
                                                        newLatLngBounds(new com.google.android.gms.maps.model.LatLngBounds(
                                                                AMapUtil.convertToLatLng(minLatLng).getGoogleItem(),
                                                                AMapUtil.convertToLatLng(maxLatLng).getGoogleItem()), 0));
                                            }
                                        });
                                    }
                                }

                            }

                            // Remembered so the next point's segment can start here.
                            latLngOld = new LatLngAdapter(latLngNew.latitude, latLngNew.longitude);
                        }



                        // Slider range comes from the first and last kept points, using start or
                        // end times moved to the local zone when present and the already converted
                        // receive time otherwise; one point uses its own start and end, two use
                        // the first's start and the second's end, and three or more use the
                        // first's end time and the last's end time.
                        if(needSelectedTrackList.size() == 1){
                            startMinutes = toMinutes(needSelectedTrackList.get(0).getStartTime() == null ?
                                    needSelectedTrackList.get(0).getDRcvTime() : Utils.transformToDefaultZone(needSelectedTrackList.get(0).getStartTime()));
                            endMinutes = toMinutes(needSelectedTrackList.get(0).getEndTime() == null ?
                                    needSelectedTrackList.get(0).getDRcvTime() : Utils.transformToDefaultZone(needSelectedTrackList.get(0).getEndTime()));
                        }else if(needSelectedTrackList.size() == 2){
                            startMinutes = toMinutes(needSelectedTrackList.get(0).getStartTime() == null ?
                                    needSelectedTrackList.get(0).getDRcvTime() : Utils.transformToDefaultZone(needSelectedTrackList.get(0).getStartTime()));
                            endMinutes = toMinutes(needSelectedTrackList.get(1).getEndTime() == null ?
                                    needSelectedTrackList.get(1).getDRcvTime() : Utils.transformToDefaultZone(needSelectedTrackList.get(1).getEndTime()));
                        }else{
                            startMinutes = toMinutes(needSelectedTrackList.get(0).getEndTime() == null ?
                                    needSelectedTrackList.get(0).getDRcvTime() : Utils.transformToDefaultZone(needSelectedTrackList.get(0).getEndTime()));
                            endMinutes = toMinutes(needSelectedTrackList.get(needSelectedTrackList.size() - 1).getEndTime() == null ?
                                    needSelectedTrackList.get(needSelectedTrackList.size() - 1).getDRcvTime() : Utils.transformToDefaultZone(needSelectedTrackList.get(needSelectedTrackList.size() - 1).getEndTime()));
                        }
                        // The slider spans end minus start, so 480 to 1020 gives 540, and starts
                        // at its maximum, the end of the track.
                        seekBar.setMax(endMinutes - startMinutes);
                        seekBar.setProgress(seekBar.getMax());
                    } else {

                        showInfoPopup(response.message, null);
                    }
                } else {

                    // Any other state shows the server's message.
                    showInfoPopup(response.message, null);
                }
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Both adapters inflate the same layout filled with the marker's title and snippet;
        // because getInfoWindow always returns a view, getInfoContents is not consulted.
        View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.view_marker_info_window, null);
        TextView title = (TextView)view.findViewById(R.id.map_info_window_title);
        title.setText(marker.getTitle());
        TextView snippet = (TextView)view.findViewById(R.id.map_info_window_snippet);
        snippet.setText(marker.getSnippet());
        return view;
    }

    /**
     * Not consulted while getInfoWindow returns a view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        View view = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.view_marker_info_window, null);
        TextView title = (TextView)view.findViewById(R.id.map_info_window_title);
        title.setText(marker.getTitle());
        TextView snippet = (TextView)view.findViewById(R.id.map_info_window_snippet);
        snippet.setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    /**
     * Handles the zoom and date buttons after the base class has seen the click.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.img_zoom_in:


                // Zoom only works after the map has loaded; Google zooms one step directly, while
                // AMap goes up by 1 capped at its maximum, so 19.5 with a maximum of 20 becomes
                // 20, keeping the current centre.
                if(mapLoaded){
                    if(!Utils.isAMapSelected()){
                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomIn());
                        break;
                    }
                    float mapScaleNum = aMap.getCameraPosition().zoom;
                    if (mapScaleNum + 1 > aMap.getMaxZoomLevel()) {
                        mapScaleNum = aMap.getMaxZoomLevel();

                    } else {
                        mapScaleNum = mapScaleNum + 1;

                    }
                    aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                            aMap.getCameraPosition().target, mapScaleNum));
                }

                break;
            case R.id.img_zoom_out:


                // Mirrors zoom-in: lowered by 1 and floored at the minimum zoom level, keeping the
                // current centre.
                if(mapLoaded){
                    if(!Utils.isAMapSelected()){
                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomOut());
                        break;
                    }
                    float mapScaleNum = aMap.getCameraPosition().zoom;
                    if (mapScaleNum - 1 < aMap.getMinZoomLevel()) {
                        mapScaleNum = aMap.getMinZoomLevel();

                    } else {

                        mapScaleNum = mapScaleNum - 1;

                    }
                    aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(
                            aMap.getCameraPosition().target, mapScaleNum));
                }

                break;

            case R.id.img_date_line:

                // Opens the date picker unless it is already showing, with years from 1904 to the
                // current year.
                if (!datePickerDialog.isAdded()) {
                    String currentYear = new SimpleDateFormat("yyyy").format(new Date());
                    datePickerDialog.setYearRange(1904, Integer.parseInt(currentYear));
                    datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setActivityView(R.layout.activity_trackmap, R.string.track_title);
        super.onCreate(savedInstanceState);
        // Views must be injected before initView, which uses seekBar.
        ButterKnife.inject(this);
        // The intent supplies the target id, the name and a date string parsed by Utils.getDate;
        // the picker opens on that date.
        targetId = getIntent().getStringExtra("id");
        targetName = getIntent().getStringExtra("name");

        Date date = Utils.getDate(getIntent().getStringExtra("date"));
        calendar.setTime(date);
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        initView();

        // AMap is set up at once and its track loads from onResume; for Google the AMap view's
        // children are removed and the map arrives in onMapReady, which loads the track.
        if(Utils.isAMapSelected()){
            initMap(savedInstanceState);
        }else{
            mapView.removeAllViews();
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.google_map);
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {

        super.onDateSet(view, year, month, day);
        // The picker's month is zero-based, so month 0 becomes 01 in the string; a day whose first
        // second is still in the future is refused with a message.
        String dateStr = String.format("%04d-%02d-%02d", year, month + 1, day);
        if((new Date()).getTime() < Utils.getDate(dateStr + " 00:00:01").getTime()){
            showInfoPopup(getString(R.string.text_future_day), null);
        }else{
            // The calendar is set to 01:01:01 on the chosen day, and old markers and segments are
            // removed from the map before the lists are cleared and the track reloaded.
            calendar.set(year, month, day, 1, 1, 1);
            setTitle(Utils.getWeekOfDate(Utils.getDate(dateStr + " 00:00:01")) + " " +
                    Utils.getStringDate("MM-dd", calendar.getTime()));

            for(Iterator iterator = polylines.iterator(); iterator.hasNext();){
                PolylineAdapter polylineAdapter = (PolylineAdapter)iterator.next();
                polylineAdapter.remove();
            }
            polylines.clear();

            for(Iterator iterator = markers.iterator(); iterator.hasNext();){
                MarkerAdapter markerAdapter = (MarkerAdapter)iterator.next();
                markerAdapter.remove();
            }
            markers.clear();

            loadTrack();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // The AMap view needs the activity's lifecycle forwarded to it; the same forwarding
        // happens in onPause, onResume and onSaveInstanceState.
        if(mapView != null){

            mapView.onDestroy();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stores the Google map, turns off rotation and built-in zoom controls, wires the same
        // info-window hiding and load handling as initMap, then loads the track now that drawing
        // is possible.
        this.googleMap = map;
        com.google.android.gms.maps.UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                for(Iterator iterator = markers.iterator(); iterator.hasNext();){
                    MarkerAdapter markerAdapter = (MarkerAdapter)iterator.next();
                    if(markerAdapter.isInfoWindowShown()){
                        markerAdapter.hideInfoWindow();
                    }
                }
            }
        });
        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Marks the map usable and centres on the last stored own location at zoom 18,
                // converted to Google's LatLng.
                mapLoaded = true;
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                        Utils.getGoogleLatLng(PrefsUtils.getMyLastLocation()), 18));
            }
        });
        this.googleMap.setInfoWindowAdapter(this);
        loadTrack();
    }

    @Override
    protected void onPause(){

        super.onPause();

        if(mapView != null){
            mapView.onPause();
        }

        if(mapFragment != null){
            mapFragment.onPause();
        }
    }

    @Override
    protected void onResume(){

        super.onResume();

        if(mapView != null){

            mapView.onResume();
        }

        if(mapFragment != null){
            mapFragment.onResume();
        }

        // Every resume refetches the track, so coming back to the screen redraws it from the
        // server.
        loadTrack();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        if(mapView != null){
            mapView.onSaveInstanceState(outState);
        }

        if(mapFragment != null){
            mapFragment.onSaveInstanceState(outState);
        }
    }
}
