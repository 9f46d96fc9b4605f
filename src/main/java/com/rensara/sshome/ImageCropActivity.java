/*
 * Lets the user crop a picture to a square and returns the saved file path. onCreate reads the
 * "uri" and "degree" extras, binds the views and wires the back, rotate and crop buttons. Every
 * onResume shows a progress popup and starts PicProcessTask, which writes a thumbnail of the
 * source to the photo cache in the background, stores its path in outputPath, then decodes that
 * file into the crop view. The crop button passes the crop, capped at 450 pixels wide, to
 * Utils.saveBitmapToSDCard with outputPath and the rotation, and returns the path under "uri".
 */
package com.rensara.sshome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.Utils;

public class ImageCropActivity extends TopBannerActivity {

 LinearLayout rotateButton;
 LinearLayout cropButton;
 CropImageView cropView;
 
 /**
  * Path from the "uri" extra, handed to PicProcessTask as the picture to process.
  */
 String sourceUri;
 
 Bitmap croppedBitmap;
 /**
  * Written by PicProcessTask on its worker thread; the crop button saves to whatever path it holds
  * when pressed.
  */
 String outputPath;
 
 /**
  * degree comes from the intent and goes only to the thumbnail step; rotation counts rotate
  * presses in steps of 90 and is applied to both the view and the save.
  */
 int degree;
 int rotation = 0;

 Context context;

 //--------------------------------------------------------------------------------
 // Goto handler
 //--------------------------------------------------------------------------------

 private void setUpCropView() {
  showLeftButton();
  setLeftButtonImage(R.drawable.back_btn_bgcolor);
  setLeftClick(new View.OnClickListener() {
   @Override public void onClick(View v) {
   ImageCropActivity.this.finish();
   }
  });

  cropView.setGuidelines(1);
  cropView.setFixedAspectRatio(true);
  // The 1:1 ratio is applied 1500 ms after setup, through a Handler created on the main thread.
  new Handler().postDelayed(new Runnable() {
   @Override
   public void run() {
    cropView.setAspectRatio(1, 1);
   }
  }, 1500);
  
  rotateButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // The angle keeps growing and is not reduced modulo 360; five presses give 450.
    rotation += 90;
    cropView.setRotation(rotation);
   }
  });

  cropButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    
    croppedBitmap = cropView.getCroppedImage();
    // Only the width is checked; a crop 600 wide becomes 450 by 450, while one 450 wide or less is
    // kept as is.
    if (croppedBitmap.getWidth() > 450) {
     croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 450, 450, true);
    }
    
    if (Utils.saveBitmapToSDCard(croppedBitmap, outputPath, true, 80, rotation)) {
     Intent intent = new Intent();
     Bundle bundle = new Bundle();
     bundle.putString("uri", outputPath);
     intent.putExtras(bundle);
     setResult(Activity.RESULT_OK, intent);
     finish();
    } else {
     // On failure no result is set, so the caller receives RESULT_CANCELED.
     SafeCloudApp.toast("保存失败");
     finish();
    }
    
   }
  });
 }

 //--------------------------------------------------------------------------------
 // Overrided callbacks
 //--------------------------------------------------------------------------------

 @Override protected void onCreate(Bundle savedInstanceState) {
  setActivityView(R.layout.image_crop_activity, R.string.title_activity_image_crop);
  super.onCreate(savedInstanceState);
  ButterKnife.inject(this);

  sourceUri = getIntent().getStringExtra("uri");
  degree = getIntent().getIntExtra("degree", 0);
  context = this;
  setUpCropView();
 }

 @Override
 protected void onResume() {
  super.onResume();
  
  showProgressPopup();
  // Runs on every resume, not only the first, so the thumbnail is rebuilt each time the screen
  // returns.
  new PicProcessTask(this, sourceUri, degree).execute((Void) null);
 }
 
 //--------------------------------------------------------------------------------
 // Helper classes
 //--------------------------------------------------------------------------------


 public static class PicProcessTask extends AsyncTask<Void, Void, Boolean> {
  final ImageCropActivity activity;
  
  private String path;
  private int degree;
  
  PicProcessTask(ImageCropActivity activity, String path, int degree) {
   this.activity = activity;
   this.path = path;
   this.degree = degree;
  }

  protected Boolean processPicture(Void... params) {
   DisplayMetrics metric = new DisplayMetrics();
   activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
   // The thumbnail is sized from the screen width in pixels; processPicture returns true on every
   // path, so showResult always loads the file.
   activity.outputPath = Utils.saveThumbBitmapToSDCard(path, Utils.PHOTO_CACHE_DIR, metric.widthPixels, degree);
   return true;
  }

  protected void showResult(Boolean result) {
   activity.hideProgressPopup();

   if (result) {
    activity.cropView.setImageBitmap(BitmapFactory.decodeFile(activity.outputPath));
   }
  }

  @Override
  protected Boolean doInBackground(Void... params) {
   return processPicture(params);
  }

  @Override
  protected void onCancelled() {
   // Hides the popup when the task is cancelled, since onPostExecute is not called then.
   activity.hideProgressPopup();
  }

  @Override
  protected void onPostExecute(final Boolean result) {
   showResult(result);
  }
 }
}
