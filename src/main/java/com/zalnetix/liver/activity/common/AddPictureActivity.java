/*
 * Lets the user take a photo with the camera app or pick one from the gallery, and passes the
 * result back to the caller. The camera target file is chosen before launch and kept in picFile,
 * so the capture result can report its path. The screen finishes after either result or a cancel
 * tap.
 */
package com.zalnetix.liver.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalnetix.liver.constans.Constant;
import com.zalnetix.liver.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 添加图片：拍照返回RESULT_OK和"pic_path"（照片文件路径），相册返回PHOTO_PICK(201)和图片Uri，取消不带数据。
 */
public class AddPictureActivity extends Activity {
	/**
	 * Request codes used only inside this screen to tell the two launches apart in
	 * onActivityResult.
	 */
	private static final int CAPTURE = 1;
	private static final int PICK = 2;
	private File picFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_picture);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.capture_image)
	private void capture(View v) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// The photo is named from the current time in milliseconds, in the public DCIM folder.
		picFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, CAPTURE);
	}

	@OnClick(R.id.pick_image)
	private void pick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
	}

	@OnClick({ R.id.transparent_area, R.id.cancel_btn })
	private void cancel(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as backing out of the camera, finishes without setting a
		// result. The caller then gets the default cancel code with no data.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAPTURE) {
				setResult(RESULT_OK, new Intent().putExtra("pic_path", picFile.getAbsolutePath()));
			} else if (data != null) {
				setResult(Constant.PHOTO_PICK, new Intent().setData(data.getData()));
			}
		}
		finish();
	}
}
