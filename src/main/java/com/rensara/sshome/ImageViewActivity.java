/*
 * Shows one image at full screen width and closes on tap with a scale-out animation. With an empty
 * "imagePath" extra it shows the logo; otherwise Picasso loads the image from the server URL,
 * falling back to the logo on error.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.ui.TopBannerActivity;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends TopBannerActivity {

 //--------------------------------------------------------------------------------
 // Overrided callbacks
 //--------------------------------------------------------------------------------

 @Override public void finish() {
  super.finish();
  // No enter animation for the screen below; this screen leaves with scale_out.
  overridePendingTransition(0, R.anim.scale_out);
 }

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  super.setContentView(R.layout.image_view_activity);

  ImageView imageView = (ImageView) findViewById(R.id.ivView);

  String imagePath = getIntent().getStringExtra("imagePath");
  if (TextUtils.isEmpty(imagePath)) {
   imageView.setImageResource(R.drawable.logo);
  } else {
   DisplayMetrics dm = new DisplayMetrics();
   getWindowManager().getDefaultDisplay().getMetrics(dm);
   // The requested size is a square of the screen width; a 1080-pixel screen gives imagePath +
   // "?imageView2/1/w/1080/h/1080/interlace/1".
   Picasso.with(this).load(HomeClient.getImageUrl() + imagePath + "?imageView2/1/w/" + dm.widthPixels + "/h/"+ dm.widthPixels + "/interlace/1").error(R.drawable.logo).into(imageView);
  }

  imageView.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    finish();
   }
  });
 }

}
