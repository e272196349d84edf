package com.ixvono.ujia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;

import java.io.File;

/**
 * Asks whether a picture comes from the album or the camera, and starts those screens and the crop
 * screen. Results come back to the activity: 3012 for a picked or taken picture (a taken one has no
 * data; its file, under external storage, is named by "tempName" in the "temp" preferences), 3013
 * for the cropped bitmap in extra "data".
 */
public class ImageChooseDialog extends Dialog {

	private static final int REQUEST_PICTURE = 3012;
	private static final int REQUEST_CROP = 3013;

	private View albumView;
	private View camareView;

	public ImageChooseDialog(Context context) {
		super(context, R.style.myDialog);
		View mView = LayoutInflater.from(context).inflate(R.layout.dialog_image_choose, null);
		albumView = mView.findViewById(R.id.image_choose_album);
		camareView = mView.findViewById(R.id.image_choose_camera);
		mView.findViewById(R.id.image_choose_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mView);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setChooseAlbumListener(View.OnClickListener listener) {
		albumView.setOnClickListener(listener);
	}

	public void setChooseCamareListener(View.OnClickListener listener) {
		camareView.setOnClickListener(listener);
	}

	public static void openAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_PICTURE);
	}

	/**
	 * The camera writes the picture to a new file in Constant.CACHE_FOLDER_PATH; its path relative
	 * to external storage (where Constant.CACHE_FOLDER_PATH lies) is saved as "tempName" in the
	 * "temp" preferences.
	 */
	public static void openCamare(Activity activity) {
		File file = new File(Constant.CACHE_FOLDER_PATH, System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		String fileName = file.getAbsolutePath().substring(
				Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1);
		activity.getSharedPreferences("temp", Context.MODE_PRIVATE).edit().putString("tempName", fileName).commit();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_PICTURE);
	}

	/** Crops the picture to width by height and returns it as a bitmap. */
	public static void cropImage(Activity activity, Uri uri, int width, int height) {
		if ("file".equals(uri.getScheme())) {
			uri = getFileUri(activity, new File(uri.getPath()));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Other apps may not open file:// uris, so files are shared through the app's FileProvider. */
	private static Uri getFileUri(Context context, File file) {
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}
}
