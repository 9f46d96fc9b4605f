package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rensara.sshome.ui.TopBannerActivity;

/**
 * 选择星期（周一到周日），返回 rWeeks，如 "1|3|5"，1 为周一
 */
public class MonToSunActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_list, R.string.weeks);
		super.onCreate(savedInstanceState);
		final ListView listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				getResources().getStringArray(R.array.weeks_detail)));
		String weeks = getIntent().getStringExtra("weeks");
		if (!TextUtils.isEmpty(weeks)) {
			for (String w : weeks.split("\\|")) {
				if (w.matches("[1-7]"))
					listView.setItemChecked(Integer.parseInt(w) - 1, true);
			}
		}
		showLeftButton();
		setLeftButtonImage(R.drawable.topbar_return_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightText();
		setRightText(R.string.confirm);
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 7; i++) {
					if (listView.isItemChecked(i))
						sb.append(sb.length() > 0 ? "|" : "").append(i + 1);
				}
				setResult(RESULT_OK, new Intent().putExtra("rWeeks", sb.toString()));
				finish();
			}
		});
	}
}
