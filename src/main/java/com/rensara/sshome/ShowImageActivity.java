/*
 * Lists the device's JPEG and PNG images in a grid behind a leading "camera" entry, and returns
 * one chosen picture as a scaled copy. getImages queries the media store on a worker thread, fills
 * the shared list and posts SCAN_OK. mHandler then builds the adapter on the main thread. Tapping
 * "camera" starts a capture into a file whose Uri is kept across recreation. Tapping an image, or
 * finishing a capture, runs PicProcessTask, which saves a scaled copy and ends the activity with
 * its path under "uri".
 */
package com.rensara.sshome;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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

public class ShowImageActivity extends TopBannerActivity {

	private List<String> list = new ArrayList<String>();

	private GridView mGridView;

	private ShowImageAdapter adapter;

	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so it is still known when the capture
	 * result arrives after the activity was recreated.
	 */
	Uri cameraFilePath;

	private static final int CAMERA = 1;

	private static final int SCAN_OK = 0;

	/**
	 * Created as a field during activity construction, so its messages run on the main thread,
	 * where the adapter and grid may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				hideProgressPopup();
				adapter = new ShowImageAdapter(ShowImageActivity.this, list,
						mGridView);
				mGridView.setAdapter(adapter);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, and findViewById below depends on it.
		super.setContentView(R.layout.activity_show_image);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraFilePath = savedInstanceState.getParcelable("cameraFilePath");
		}

		mGridView = (GridView) findViewById(R.id.grid);

		getImages();

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String path = list.get(position);
				// 拍照
				if (path.equals("camera")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture file gets a random name from 0 to 99 plus ".jpg" in the photo
					// cache folder.
					Random ran = new Random(System.currentTimeMillis());
					String cameraPath = Utils.PHOTOCACHE_FOLDER
							+ File.separator + ran.nextInt(100) + ".jpg";
					File picture = new File(cameraPath);
					cameraFilePath = Uri.fromFile(picture);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFilePath);
					startActivityForResult(intent, CAMERA);
				}
				// 选取照片
				else {
					path = path.substring(6);
					Uri imageFilePath = Uri.fromFile(new File(path));
					PicProcessTask ProcessTask = new PicProcessTask(
							imageFilePath, 0);
					ProcessTask.execute((Void) null);
				}
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraFilePath", cameraFilePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA:
			if (resultCode == RESULT_OK) {
				// For a capture, the rotation read from the captured file is passed to the task;
				// the Uri comes from the field because this result carries no data.
				int degree = Utils.readPictureDegree(cameraFilePath.getPath());
				PicProcessTask ProcessTask = new PicProcessTask(cameraFilePath,
						degree);
				ProcessTask.execute((Void) null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 遍历所有图片
	 */
	private void getImages() {
		// 判断是否有SD卡
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// The popup is hidden by the SCAN_OK message. When there is no storage, the method returns
		// before showing it.
		showProgressPopup();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();
				// 根据类型进行外部存储器查询
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				// The list is rebuilt from scratch on the worker thread, and only SCAN_OK hands it
				// to a new adapter. Query rows are in ascending order of modification time.
				list.clear();
				list.add("camera");

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// 判断图片是否存在
					File picFile = new File(path);
					// Rows whose file no longer exists on disk are skipped.
					if (picFile.exists()) {
						list.add("file://" + path);
					}
				}
				// 关闭数据集
				mCursor.close();
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	/**
	 * Scales and saves the chosen picture in the background.
	 */
	public class PicProcessTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Scaled pic path.
		 */
		private Uri thumbMap;

		/**
		 * Imported pic path.
		 */
		private final Uri imageFilePath;

		private final int degree;

		/**
		 * @param imageFilePath
		 *            imported pic path
		 */
		PicProcessTask(Uri imageFilePath, int degree) {
			this.imageFilePath = imageFilePath;
			this.degree = degree;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Writes a scaled, rotated copy into the photo cache folder; thumbMap holds the Uri of
			// that copy. This method always returns true, so onPostExecute always finishes with a
			// result.
			thumbMap = Utils.saveZoomBitmapToSDCard(imageFilePath,
					Utils.PHOTOCACHE_FOLDER, 40, degree);

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				// The caller receives a plain file path under "uri", not a Uri string.
				bundle.putString("uri", thumbMap.getPath());
				resultIntent.putExtras(bundle);
				ShowImageActivity.this.setResult(RESULT_OK, resultIntent);
				ShowImageActivity.this.finish();
			}
		}

		@Override
		protected void onCancelled() {

		}
	}
}
