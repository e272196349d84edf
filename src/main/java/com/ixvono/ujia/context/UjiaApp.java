/*
 * Runs at process start to configure the shared image loader. It also holds app-wide static state
 * that screens read directly: the application instance, one lazily created DataHelper, the display
 * options and a model handed between screens.
 */
package com.ixvono.ujia.context;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.ixvono.ujia.R;
import com.ixvono.ujia.database.DataHelper;
import com.ixvono.ujia.ui.model.SchoolDetailModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: TODO(应用程序入口：图片加载、本地数据库和页面间共享的数据)
 */
public class UjiaApp extends Application {

	private static UjiaApp instance;

	/**
	 * One helper for the whole app, opened on first use.
	 */
	private static DataHelper dataHelper;

	/** 普通图片的显示设置 */
	public static DisplayImageOptions option;

	/** 头像的显示设置 */
	public static DisplayImageOptions optionHead;

	/**
	 * Hand-over from SchoolDetailActivity to SignUpActivity.
	 */
	public static SchoolDetailModel schoolDetailModel;

	/**
	 * Null until onCreate has run.
	 */
	public static UjiaApp getInstance() {
		return instance;
	}

	public static DataHelper getDataLocalHelper(Context context) {
		// Created on first call with the application context, so no activity is kept alive by the
		// static field. The check is not synchronized.
		if (dataHelper == null) {
			dataHelper = new DataHelper(context.getApplicationContext());
		}
		return dataHelper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
	}

	private void initImageLoader() {
		// Both fields point to one options object, so the same placeholder and caching apply to
		// normal pictures and head pictures.
		option = optionHead = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_empty)
				.showImageForEmptyUri(R.drawable.image_empty)
				.showImageOnFail(R.drawable.image_empty)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// The loader is initialised here once; displays made through ImageLoader rely on this
		// having run first.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(option)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// The screens' picture hosts all stand for the API host: where ujia.api.host is set,
						// each picture's path is fetched from it.
						String host = System.getProperty("ujia.api.host");
						return super.getStreamFromNetwork(host == null ? imageUri : host + Uri.parse(imageUri).getEncodedPath(), extra);
					}
				})
				.build());
	}
}
