/*
 * Refreshes the cached startup image each time the service is created. onCreate posts appCode 4 to
 * the ad info endpoint; on success it parses a StartUpImg list, clears the ad file cache,
 * downloads the first entry's image, writes it as PNG into the cache and saves the list as JSON in
 * preferences. onBind returns null, so clients start it rather than bind.
 */
package com.rensara.sshome.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.rensara.sshome.cache.AdFileCache;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.StartUpImg;
import com.rensara.sshome.utils.PrefsUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DownloadImgService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		 super.onCreate();
		 // Captured because inside the anonymous listeners this refers to the listener, not the
		 // service.
		 final DownloadImgService service = this;

		 final ApiParams params = new ApiParams();
		 params.with("appCode", 4);
		 BackeyPost post = new BackeyPost("adInfo/getAdInfo.action", new Response.Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				// Only state 2 with a non-empty result counts as success; anything else leaves
				// cache and preferences untouched.
				if(result != null && result.state == 2 && !TextUtils.isEmpty(result.result)){
					
					final List<StartUpImg> startUpImgs = JSON.parseArray(result.result, StartUpImg.class);
					if (startUpImgs == null || startUpImgs.isEmpty()) {
						return;
					}
					new AdFileCache(service).clear();
					// Only the first entry's image is fetched, its relative imgUrl appended to the
					// image base.
					String image = HomeClient.getImageUrl() + startUpImgs.get(0).getImgUrl();
					ImageRequest request = new ImageRequest(image,
							new Response.Listener<Bitmap>() {
								@Override
								public void onResponse(Bitmap bmp) {
									AdFileCache cache = new AdFileCache(service);
									FileOutputStream fos;
									try {
										fos = new FileOutputStream(cache.getFile(startUpImgs.get(0).getImgUrl()));
										// PNG is lossless, so the 90 quality hint is ignored.
										bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
										fos.flush();
										fos.close();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Stored after the write attempt whether or not it succeeded,
									// with every entry, not only the first.
									PrefsUtils.put("StartupImgs", JSON.toJSONString(startUpImgs));
								}
							},
							0, // Image width
							0, // Image height
							Config.RGB_565, // Image config
							new Response.ErrorListener() {
				                @Override
				                public void onErrorResponse(VolleyError error) {
				                }
							});
					// Caching is off here and on the POST below, so each start fetches fresh data.
					request.setShouldCache(false);
					RequestManager.addRequest(request, null);
				}
			}
		}, 
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map getParams() {
				return params;
			}
		 };
		 post.setShouldCache(false);
		 RequestManager.addRequest(post,null) ;
	}
}
