/*
 * Runs after the app crashes and reports the crash to the server in both of its branches. When
 * SafeCloudApp.serverType is anything but 1, it uses the loading layout, wires the restart and
 * error-details buttons from the crash library's intent extras, and sends the report. When
 * serverType is 1, it uses the custom error layout, sends the report and starts StartActivity one
 * second later. Both branches build the same sendCrashLog request from the screen size, device
 * model, SDK level, the current time and the stack trace stored in the launching intent.
 */
package com.rensara.sshome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class CustomErrorActivity extends TopBannerActivity {
    /**
     * Reads the stack trace that the crash library put in the intent extras. getStringExtra
     * returns null when that extra is absent, so the value passed as crashInfo is then null.
     */
    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(SafeCloudApp.serverType != 1){
		super.setContentView(R.layout.activity_main_loading);
        }else{
        super.setContentView(R.layout.activity_custom_error);
        }
        if(SafeCloudApp.serverType != 1){
            Button restartButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
            final Class restartActivityClassFromIntent = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
             
            // When the intent names a restart activity, the button is relabelled and opens that
            // activity. Without one, the button only closes this screen.
            if (restartActivityClassFromIntent != null) {
                restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CustomErrorActivity.this, restartActivityClassFromIntent);
                        // Finishing this screen keeps it out of the back stack once the restart
                        // activity opens.
                        CustomErrorActivity.this.finish();
                        CustomErrorActivity.this.startActivity(intent);
                    }
                });
            } else {
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomErrorActivity.this.finish();
                    }
                });
            }
             
            Button moreInfoButton = (Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
             
            // The details button works only when the crash library's intent allows error details
            // to be shown. Otherwise it is removed from the layout with GONE.
            if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
                moreInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(CustomErrorActivity.this, getIntent());
                        TextView textView = (TextView) new AlertDialog.Builder(CustomErrorActivity.this)
                                .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                                .setMessage(errorInformation)
                                .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                                .show()
                                .findViewById(android.R.id.message);
                        // getDimension already returns pixels, so the size is applied with
                        // COMPLEX_UNIT_PX to avoid scaling it a second time.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_content_text_size));
                    }
                });
            } else {
                moreInfoButton.setVisibility(View.GONE);
            }
             
            // The display size is sent as height*width, for example "1920*1080" for a portrait
            // screen 1080 pixels wide and 1920 high.
            DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            // Report the crash details to the server
            Date now = new Date();
            // The pattern gives 24-hour local time in the device's default time zone, with
            // seconds.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	executeRequest("appLog/sendCrashLog.action", new ApiParams()
        	.with("deviceType", 1).with("deviceHvga", dm.heightPixels + "*" + dm.widthPixels)
        	.with("deviceInfo", Utils.getDeviceModelName()).with("deviceSysInfo", Build.VERSION.SDK_INT)
        	.with("crashDate", f.format(now))
        	.with("crashInfo", getStackTraceFromIntent(getIntent())), 
			0, new Response.Listener<APIResult>(){
				// Both listeners are empty, so neither success nor failure of the report changes
				// the screen.
				@Override
				public void onResponse(APIResult result) {
				}
	    	}, new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
	    	});
        }else{
        	// A Handler created here posts to this thread's looper, which is the main thread
        	// during onCreate. After 1000 ms it starts StartActivity from currentActivity and does
        	// not finish this screen.
        	Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					Intent intent = new Intent(currentActivity, StartActivity.class);
					startActivity(intent);
				}
			}, 1000);
			
			DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            // Report the crash details to the server
            Date now = new Date();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	// This sends the same report as the other branch, while the delayed launch is still
        	// pending.
        	executeRequest("appLog/sendCrashLog.action", new ApiParams()
        	.with("deviceType", 1).with("deviceHvga", dm.heightPixels + "*" + dm.widthPixels)
        	.with("deviceInfo", Utils.getDeviceModelName()).with("deviceSysInfo", Build.VERSION.SDK_INT)
        	.with("crashDate", f.format(now))
        	.with("crashInfo", getStackTraceFromIntent(getIntent())), 
			0, new Response.Listener<APIResult>(){
				@Override
				public void onResponse(APIResult result) {
				}
	    	}, new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
	    	});
        }
    }
}
