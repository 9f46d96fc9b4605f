package com.rensara.sshome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rensara.sshome.ui.TopBannerActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR / bar-code scanner. The picture comes from the device's camera (a frame it takes, returned as
 * the "data" bitmap) or from an image the user picks; its text goes back to the caller as extra
 * "userId" with RESULT_OK.
 */
public class ScanActivity extends TopBannerActivity {
	public static final String PROCESS_TAG = "process_tag";
	public static final String PROCESS_BIND = "process_bind";
	public static final String INTENT_EXTRA_SCAN_TYPE = "scan_type";
	public static final String SCAN_TYPE_ADD_DEVICE = "add_device";
	public static final String CLOUD_PARAM_AUTO_ADD = "auto_add";
	public static final String CLOUD_PARAM_AUTO_ADD_VALUE = "1";
	public static final String extraKey = "from_scan";
	public static final String extraValue = "1";
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_IMAGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_scan, R.string.title_scan);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.btn_back_selector);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CAMERA) {
			bitmap = (Bitmap) data.getParcelableExtra("data");
		} else if (requestCode == REQUEST_IMAGE && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				int max = Math.max(getResources().getDisplayMetrics().widthPixels,
						getResources().getDisplayMetrics().heightPixels);
				options.inSampleSize = 1;
				while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max)
					options.inSampleSize *= 2;
				options.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String text = bitmap == null ? null : decode(bitmap);
		if (text == null) {
			SafeCloudApp.toast(R.string.scanerrorinfo);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("userId", text));
			finish();
		}
	}

	/**
	 * The text of the code in the picture, or null when none is found.
	 */
	static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
