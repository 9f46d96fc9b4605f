package com.rensara.sshome;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.ui.CircleTransformation;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * QR card of a device (extras "id", "name", "avatar"): the QR header address with type 1 and the
 * device id, which the app's scanner reads as a user to add as a friend.
 */
public class DeviceQRCodeActivity extends TopBannerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_device_qrcode, R.string.dd_qrcode);
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.top_btn_return_normal);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.qr_name)).setText(getIntent().getStringExtra("name"));
		int px = Utils.dp2px(this, 64);
		Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(getIntent().getStringExtra("avatar"), px, px))
				.transform(new CircleTransformation()).placeholder(R.drawable.device_default_avatar)
				.error(R.drawable.device_default_avatar).into((ImageView) findViewById(R.id.qr_avatar));
		int size = Utils.dp2px(this, 240);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(HomeClient.getQRHeader() + "?type=1&id="
					+ getIntent().getStringExtra("id"), BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			((ImageView) findViewById(R.id.qr_image)).setImageBitmap(
					Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			L.handleException(e);
		}
	}
}
