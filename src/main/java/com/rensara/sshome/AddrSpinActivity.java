package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyResponseListener;
import com.rensara.sshome.model.AddrItem;
import com.rensara.sshome.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Area picker (province, city, district) from the server's gazetteer; extra "cAdMc" is the current
 * area text. Saving returns "Area" (the names) and "areaid" ("province,city,district", a level left
 * open stays empty).
 */
public class AddrSpinActivity extends TopBannerActivity {
	Spinner[] spinners = new Spinner[3];
	List<List<AddrItem>> levels = new ArrayList<List<AddrItem>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_addr_spin, R.string.dd_area);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.save);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder area = new StringBuilder();
				StringBuilder ids = new StringBuilder();
				for (int i = 0; i < 3; i++) {
					AddrItem item = selected(i);
					if (i > 0)
						ids.append(",");
					if (item != null && item.id != null) {
						ids.append(item.id);
						area.append(area.length() > 0 ? " " : "").append(item.cName);
					}
				}
				setResult(RESULT_OK, new Intent().putExtra("Area", area.toString()).putExtra("areaid", ids.toString()));
				finish();
			}
		});
		((TextView) findViewById(R.id.addr_current)).setText(getIntent().getStringExtra("cAdMc"));
		int[] ids = { R.id.addr_spin1, R.id.addr_spin2, R.id.addr_spin3 };
		for (int i = 0; i < 3; i++) {
			final int level = i;
			levels.add(new ArrayList<AddrItem>());
			spinners[i] = (Spinner) findViewById(ids[i]);
			spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (level < 2) {
						show(level + 1, new ArrayList<AddrItem>());
						AddrItem item = selected(level);
						if (item != null && item.id != null)
							load(level + 1, item.id);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		load(0, "");
	}

	AddrItem selected(int level) {
		int position = spinners[level].getSelectedItemPosition();
		return position < 0 || position >= levels.get(level).size() ? null : levels.get(level).get(position);
	}

	void load(final int level, String parentId) {
		executeRequest("gazetteer/findGazetteerList.action", new ApiParams().with("parentId", parentId), 0,
				new BackeyResponseListener(this) {
					@Override
					public void onDataGet(String result) {
						List<AddrItem> items = new ArrayList<AddrItem>();
						if (level > 0)
							items.add(new AddrItem());
						if (result != null && result.startsWith("["))
							items.addAll(JSON.parseArray(result, AddrItem.class));
						show(level, items);
					}
				});
	}

	void show(int level, List<AddrItem> items) {
		levels.set(level, items);
		List<String> names = new ArrayList<String>();
		for (AddrItem item : items)
			names.add(item.cName == null ? "" : item.cName);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinners[level].setAdapter(adapter);
	}
}
