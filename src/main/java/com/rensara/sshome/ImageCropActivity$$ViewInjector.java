/*
 * Binds the rotate button, crop button and crop view of ImageCropActivity by id with
 * findRequiredView, casting each to its field type; reset nulls all three fields.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.edmodo.cropper.CropImageView;

public class ImageCropActivity$$ViewInjector {
  public static void inject(Finder finder, final ImageCropActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_rotate, "field 'llRotate'");
    target.rotateButton = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_crop, "field 'llCrop'");
    target.cropButton = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.crop_view, "field 'cropImageView'");
    target.cropView = (CropImageView) view;
  }

  public static void reset(ImageCropActivity target) {
    target.rotateButton = null;
    target.cropButton = null;
    target.cropView = null;
  }
}
