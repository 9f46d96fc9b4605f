/*
 * Shows a cached startup advert before StartActivity. Only the first entry of the JSON list stored
 * under "StartupImgs" is used, and only while its image is cached and the current time lies
 * strictly between its start and end dates. Otherwise, or on a parse error, it goes straight on. A
 * 4-second timer moves on by itself; tapping the image opens its link and waits for the result,
 * and tapping the skip text moves on at once.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.rensara.sshome.cache.AdFileCache;
import com.rensara.sshome.model.StartUpImg;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PrefsUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StartUpImgActivity extends TopBannerActivity {

	Handler handler=new Handler();
	@InjectView(R.id.img_startup)
	ImageView startupImage;
	
	@InjectView(R.id.txt_skip)
	TextView skipText;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    static int requestCode=100;
	
	/**
	 * A missing file leaves the view blank with the skip text hidden, and the 4-second timer still
	 * moves on; an exception moves on right away.
	 */
	private void showStartupImage(String url){
		File file;
		try {
			file = new AdFileCache(StartUpImgActivity.this).getFile(url);
			if(file.exists()){
				Bitmap bm=BitmapFactory.decodeFile(file.getPath());
				startupImage.setImageBitmap(bm);
				skipText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			goToStart();
		}
		
	}
	
	final void goToStart() {
		startActivity(new Intent(this, StartActivity.class));
		finish();
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // Any result for this code, including a cancelled one, continues to StartActivity.
        if (requestCode==StartUpImgActivity.requestCode){
            goToStart();
        }
	}
	
	Runnable skipRunnable= new Runnable() {
		
		@Override
		public void run() {
			goToStart();
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_start_up_img);
		ButterKnife.inject(this);
		
		if(!TextUtils.isEmpty(PrefsUtils.get("StartupImgs", ""))){
			final List<StartUpImg> paths= JSON.parseArray(PrefsUtils.get("StartupImgs", ""), StartUpImg.class);
			// The stored start and end strings must match this pattern, or the ParseException path
			// skips the advert.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			try {
				Date start=formatter.parse(paths.get(0).getStartDate());
				Date end=formatter.parse(paths.get(0).getEndDate());
				if((new AdFileCache(StartUpImgActivity.this).containsFile(paths.get(0).getImgUrl())) && new Date().before(end) && new Date().after(start)){
					handler.postDelayed(skipRunnable, 4000);
					showStartupImage(paths.get(0).getImgUrl());
					
					startupImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(StartUpImgActivity.this, WebViewActivity.class);
							intent.putExtra("content", paths.get(0).getLinkUrl());
							intent.putExtra("title",paths.get(0).getTitle());
                            intent.putExtra("type",0);
                            // The timer is cancelled so the advert page is not interrupted;
                            // returning from it triggers onActivityResult.
                            startActivityForResult(intent,requestCode);
							handler.removeCallbacks(skipRunnable);
						}
					});
					
					skipText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							handler.removeCallbacks(skipRunnable);
							// Both listeners are cleared so that a second tap cannot start another
							// activity before this one finishes.
							startupImage.setOnClickListener(null);
							skipText.setOnClickListener(null);
							goToStart();
						}
					});
				}else{
					goToStart();
				}
			} catch (ParseException e) {
				e.printStackTrace();
				goToStart();
			}
		}else
			goToStart();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending auto-advance from starting StartActivity after this screen is gone.
		handler.removeCallbacks(skipRunnable);
		super.onDestroy();
	}
}
