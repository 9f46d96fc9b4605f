/*
 * Lets the user pick a JPEG or PNG from the media store or take a new photo, and returns its file
 * path plus a rotation degree to the caller. loadImages queries the store on a worker thread,
 * keeps existing files from certain folders, and sends message 0 to the handler, which on the main
 * thread hides the progress popup and sets the grid adapter. When type is 0 the list starts with a
 * "camera" entry that starts the capture intent with request code 1, writing to a cache file, and
 * onActivityResult returns that file. cameraUri is static and saved in the instance state so the
 * capture target survives recreation.
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.rensara.sshome.adapter.ShowImageAdapter;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageGalleryActivity extends TopBannerActivity implements Handler.Callback {

 private GridView gridView;
 private ShowImageAdapter adapter;

 List imagePaths = new ArrayList();

 Handler handler = new Handler(this);
 /**
  * Static, so shared by all instances; its path is written by onSaveInstanceState and restored in
  * onCreate.
  */
 static Uri cameraUri;
 /**
  * From the "type" extra, default 0; only 0 adds the camera entry.
  */
 int type;

 //--------------------------------------------------------------------------------
 // Goto handler
 //--------------------------------------------------------------------------------

 private void loadImages() {
  // Without mounted external storage a toast is shown and the grid never gets an adapter.
  if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
   Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
   return;
  }

  showProgressPopup();

  new Thread(new Runnable() {
   @Override
   public void run() {
    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    ContentResolver mContentResolver = getContentResolver();
    // The two ? arguments match either MIME type; rows come ordered by DATE_MODIFIED ascending.
    Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

    imagePaths.clear();
    // Put first so that grid position 0 opens the camera.
    if (type == 0) imagePaths.add("camera");

    while (mCursor.moveToNext()) {
     String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

     // Matching is case-sensitive and covers only these spellings; a path under a "Camera" folder
     // is kept, one under "Download" is dropped.
     if (path.contains("Screenshots") || path.contains("screenshots") || path.contains("Camera") || path.contains("camera") || path.contains("Wallpaper") || path.contains("wallpaper") || path.contains("WeiXin") || path.contains("weiXin")) {

      File file = new File(path);
      if (file.exists()) {
       imagePaths.add("file://" + path);
      }
     }
    }
    mCursor.close();

    // Hands the finished list to handleMessage on the main thread, where the grid can be touched.
    handler.sendEmptyMessage(0);
   }
  }).start();

 }

 //--------------------------------------------------------------------------------
 // Overrided callbacks
 //--------------------------------------------------------------------------------

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  super.setContentView(R.layout.gallery_activity);
  type = getIntent().getIntExtra("type", 0);

  gridView = (GridView) findViewById(R.id.gv_gallery);

  // On recreation, the list is reloaded and the pending camera file path is restored.
  if (savedInstanceState == null) {
   loadImages();
  } else {
   loadImages();
   String cameraFilePath = savedInstanceState.getString("cameraFilePath");
   if (cameraFilePath != null) {
    cameraUri = Uri.fromFile(new File(cameraFilePath));
   }
  }

  gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String path = (String) imagePaths.get(position);
    if (path.equals("camera")) {
     Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
     Random myRandom = new Random(System.currentTimeMillis());

     if (!new File(Utils.PHOTO_CACHE_DIR).exists()) new File(Utils.PHOTO_CACHE_DIR).mkdirs();
     // The name is a random number from 0 to 99 plus ".jpg", e.g. "42.jpg", with the generator
     // seeded from the current time.
     String cameraPath = Utils.PHOTO_CACHE_DIR + File.separator + myRandom.nextInt(100) + ".jpg";
     cameraUri = Uri.fromFile(new File(cameraPath));
     intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
     startActivityForResult(intent, 1);

    } else {
     path = path.substring(7);
     Intent intent = new Intent();
     Bundle bundle = new Bundle();
     bundle.putString("uri", path);
     bundle.putInt("degree", 0);
     intent.putExtras(bundle);
     setResult(Activity.RESULT_OK, intent);
     finish();
    }

   }
  });
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  switch (requestCode) {
   case 1: {
    if (resultCode == RESULT_OK) {
     // Reads the captured photo's orientation so the receiver can rotate it; any other result code
     // leaves this screen open.
     int degree = Utils.readPictureDegree(cameraUri.getPath());

     Intent intent = new Intent();
     Bundle bundle = new Bundle();
     bundle.putString("uri", cameraUri.getPath());
     bundle.putInt("degree", degree);
     intent.putExtras(bundle);

     setResult(Activity.RESULT_OK, intent);
     finish();
    }
   }
   break;
  }

 }

 @Override
 protected void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);

  if (cameraUri != null) {
   outState.putString("cameraFilePath", cameraUri.getPath());
  }
 }

 @Override
 public boolean handleMessage(Message msg) {
  switch (msg.what) {
   case 0:
    hideProgressPopup();
    adapter = new ShowImageAdapter(this, imagePaths);
    gridView.setAdapter(adapter);
    break;
   case 1:
    break;
  }
  return false;
 }

 @Override
 protected void onResume() {

  super.onResume();
 }

 @Override
 protected void onPause() {

  super.onPause();
 }

}
