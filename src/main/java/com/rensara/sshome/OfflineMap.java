package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线地图（高德）：已下载的城市和当前城市，点击当前城市下载；autoDownload 为 true 时直接下载当前城市
 */
public class OfflineMap extends TopBannerActivity implements OfflineMapManager.OfflineMapDownloadListener {

	private OfflineMapManager manager;
	private ListView listView;
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private String loadingCity;
	private int loadingPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_list, R.string.offline_map_title);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		manager = new OfflineMapManager(this, this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getString(R.string.offline_map_download).equals(rows.get(position).get("state")))
					download(rows.get(position).get("city"));
			}
		});
		showCities();
		if (getIntent().getBooleanExtra("autoDownload", false) && !TextUtils.isEmpty(PrefsUtils.getCity()))
			download(PrefsUtils.getCity());
	}

	private void download(String city) {
		loadingCity = city;
		loadingPercent = 0;
		showCities();
		manager.downloadByCityName(city);
	}

	private void showCities() {
		rows.clear();
		boolean hasCurrent = TextUtils.isEmpty(PrefsUtils.getCity());
		for (OfflineMapCity city : manager.getDownloadOfflineMapCityList()) {
			addRow(city.getCity(), getString(R.string.offline_map_downloaded));
			hasCurrent |= PrefsUtils.getCity().contains(city.getCity());
		}
		if (!hasCurrent)
			addRow(PrefsUtils.getCity(), PrefsUtils.getCity().equals(loadingCity)
					? getString(R.string.offline_map_loading, loadingPercent) : getString(R.string.offline_map_download));
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "city", "state" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private void addRow(String city, String state) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("city", city);
		row.put("state", state);
		rows.add(row);
	}

	@Override
	public void onDownload(int status, int completeCode, String name) {
		loadingPercent = completeCode;
		if (completeCode >= 100)
			loadingCity = null;
		showCities();
	}
}
