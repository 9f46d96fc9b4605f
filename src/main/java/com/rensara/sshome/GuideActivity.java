/*
 * Shows a swipeable guide of three full-screen images with a row of indicator dots, and opens
 * FastBindActivity when the user drags past the last page. onCreate builds the page views and
 * hands them to the pager adapter, and the dots are the existing children of the viewGroup layout.
 * Page selection and dot taps both go through updateDots, which keeps currentPosition and the one
 * enabled dot in step. The pager's right edge effect is read by reflection, so that onPageScrolled
 * can detect an overscroll at the end; if reflection fails, rightEdge stays null and swiping never
 * leaves the guide.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensara.sshome.adapter.GuideViewPagerAdapter;
import com.rensara.sshome.ui.TopBannerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends TopBannerActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * This array sets the page count everywhere: the pager pages, the dot count and the last-page
	 * check.
	 */
	private static final int[] guideImages = { R.drawable.guide_page_1, R.drawable.guide_page_2,
			R.drawable.guide_page_3 };

	private ViewPager viewPager;
	private GuideViewPagerAdapter pagerAdapter;
	private List pageViews;
	private ImageView[] dots;
	private Button startButton;
	// 当前指引图片的下标
	private int currentPosition;

	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;

	/**
	 * Requires viewGroup to have at least one ImageView child per image; every dot starts
	 * disabled, and then only index 0 is enabled.
	 */
	private void initDots() {
		// 初始化界面指示点
		LinearLayout group = (LinearLayout) findViewById(R.id.viewGroup);
		dots = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			dots[i] = (ImageView) group.getChildAt(i);
			dots[i].setEnabled(false);
			dots[i].setOnClickListener(this);
			dots[i].setTag(Integer.valueOf(i));
		}

		currentPosition = 0;
		dots[currentPosition].setEnabled(true);
	}

	private void goToPage(int position) {
		if (position >= 0 && position < guideImages.length) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Moves the single enabled dot and ignores out-of-range or unchanged positions; for example,
	 * toPos 3 with three images returns early.
	 */
	private void updateDots(int toPos) {
		if (toPos < 0 || toPos > guideImages.length - 1 || currentPosition == toPos) {
			return;
		}
		dots[toPos].setEnabled(true);
		dots[currentPosition].setEnabled(false);
		currentPosition = toPos;
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the page index in initDots.
		int pos = (Integer) v.getTag();
		// updateDots ignores a repeated position, so it does no harm if the page-change callback
		// has already moved the dot.
		goToPage(pos);
		updateDots(pos);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_guide);

		startButton = (Button) findViewById(R.id.startButton);
		
		pageViews = new ArrayList();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < guideImages.length; i++) {
			ImageView guideImage = new ImageView(this);
			guideImage.setLayoutParams(lp);
			guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guideImage.setImageResource(guideImages[i]);
			pageViews.add(guideImage);
		}

		viewPager = (ViewPager) findViewById(R.id.guideViewPager);
		pagerAdapter = new GuideViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		initDots();
		
		// 通过反射取得 ViewPager 的左右边缘效果，用于判断是否已滑过最后一页
		try {
			// getDeclaredField throws if these private ViewPager fields are absent; the catch
			// absorbs that and leaves both edges null.
			Field leftField = viewPager.getClass().getDeclaredField("mLeftEdge");
			Field rightField = viewPager.getClass().getDeclaredField("mRightEdge");

			if (leftField != null && rightField != null) {
				leftField.setAccessible(true);
				rightField.setAccessible(true);

				leftEdge = (EdgeEffectCompat) leftField.get(viewPager);
				rightEdge = (EdgeEffectCompat) rightField.get(viewPager);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// An unfinished right edge effect means the user is dragging past the last page. The drag
		// goes on calling back after finish(), so only the first callback opens FastBind.
		if (rightEdge != null && !rightEdge.isFinished() && !isFinishing()) { 
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, FastBindActivity.class);
			startActivity(intent);				
			finish();
        }
	}

	@Override
	public void onPageSelected(int arg0) {
		updateDots(arg0);
		
		// The dots are hidden on the last page (index 2 of three images) and shown again when the
		// user swipes back.
		if (arg0 == guideImages.length-1) {
			findViewById(R.id.viewGroup).setVisibility(View.GONE);
		} else {
			findViewById(R.id.viewGroup).setVisibility(View.VISIBLE);
		}
	}
}
