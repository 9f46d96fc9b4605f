package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.TrackListItem;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 历史轨迹列表：某天的轨迹点（时间、地点），右按钮回到地图
 */
public class TrackListActivity extends TopBannerActivity {

	private String targetId;
	private String targetName;
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_list, R.string.track_title);
		super.onCreate(savedInstanceState);
		targetId = getIntent().getStringExtra("id");
		targetName = getIntent().getStringExtra("name");
		date = getIntent().getStringExtra("date");
		final String day = Utils.getStringDate("yyyy-MM-dd", date);
		setTitle(day);
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightButton();
		setRightButtonImage(R.drawable.icon_map);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TrackListActivity.this, TrackMapActivity.class).putExtra("id", targetId)
						.putExtra("name", targetName).putExtra("date", date));
				finish();
			}
		});
		ApiParams params = new ApiParams();
		params.with("id", targetId);
		params.with("queryDate", day);
		params.with("secondsFromGMT", TimeZone.getDefault().getRawOffset() / 1000);
		showProgressPopup();
		executeRequest("track/findHistoryTrackList.action", params, 0, new BackeyResponseListener(this) {
			public void onDataGet(String data) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (TrackListItem item : JSON.parseArray(data, TrackListItem.class)) {
					String time = Utils.transformToDefaultZone(item.getDRcvTime());
					if (time == null || !time.contains(day))
						continue;
					Map<String, String> row = new HashMap<String, String>();
					row.put("time", time.substring(11));
					row.put("road", item.getCRoad() != null ? item.getCRoad() : item.getILat() + "," + item.getILon());
					rows.add(row);
				}
				((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(TrackListActivity.this, rows,
						android.R.layout.simple_list_item_2, new String[] { "time", "road" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		});
	}
}
