/*
 * Static helpers used across the app's screens: toasts and alert dialogs, a click-debounce check,
 * typed reads and writes against the private preferences file "ujia", device and connectivity
 * queries, activity launching, decimal rounding, and building rows of images inside a
 * LinearLayout. Every preference method reopens the file and stores it in the shared static
 * mShareConfig; the write methods then commit synchronously. Both dynamicAddImgs overloads size
 * views from the default display width minus a density-scaled margin. They hand loading to the
 * ImageLoader singleton with UjiaApp.option, so that loader must be configured before they run.
 */
package com.ixvono.ujia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvono.ujia.context.UjiaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AndroidUtils {

	/**
	 * Holds whichever preferences object the last preference call opened; each method reassigns it
	 * before use, so no call depends on an earlier one.
	 */
	private static SharedPreferences mShareConfig;
	
	
	
	
	
	public static void toast(Context context, String msg) {
		// A message equal to "querying data" is dropped without showing anything; a null msg
		// throws NullPointerException here.
		if(msg.equals("querying data")){
		}else{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Epoch milliseconds of the last click that isFastDoubleClick let through; it starts at 0, so
	 * the first call is always accepted.
	 */
	private static long lastClickTime = 0;
	// True when called again within 800 ms of the last accepted click.
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis(); 
	    
	    long timeD = time - lastClickTime; 
	    // Rejected calls leave lastClickTime alone, so the window does not slide: after a click
	    // accepted at 1000, a call at 1500 returns true, while one at 1900 (900 ms later) returns
	    // false and becomes the new reference. A zero or negative gap also counts as not fast.
	    if ( 0 < timeD && timeD < 800) {   
	        return true;
	    }   
	    lastClickTime = time; 
	    return false;  
	} 
	/**
	 * Builds and shows a new alert with one "confirm" button that only dismisses it.
	 */
	public static void showMessageAlert(Context context, 
			String title,String message,AlertDialog dialog){
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setTitle(title);
			build.setMessage(message);
			build.setPositiveButton("confirm",new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,int which) {					
							dialog.dismiss();
						}
					});
			AlertDialog dialog2 = build.create();
			dialog2.show();
		}
	public static void custToast(Context context, String msg) {
		toast(context, msg);
	}
	
	public static void custIDToast(Context context, int msgId) {
		toastMsg(context, msgId);
	}
	/**
	 * Shows a short toast at the given Gravity with zero x and y offsets.
	 */
	public static void toast(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0,0);
     
        toast.show();
}
	public static void toastMsg(Context context, int resID) {
        Toast toast = Toast.makeText(context, resID, Toast.LENGTH_SHORT);
        toast.show();
}
	public static AlertDialog showAlert(Context context, String title,
			View view, String ok, String cancel,
			DialogInterface.OnClickListener lOk,
			DialogInterface.OnClickListener lCancel) {		
		// Returns null without building anything when the context is an Activity that is
		// finishing, so callers must null-check the result before dismissing it.
		if (context instanceof Activity && ((Activity) context).isFinishing())
		{
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(ok, lOk);
		builder.setNegativeButton(cancel, lCancel);	
		AlertDialog alert=  builder.create();		 
		 alert.show();		
		 return alert;
	}
	
	
	/**
	 * Does nothing for a null or empty key; commit writes synchronously and its success result is
	 * discarded.
	 */
	public static void deleteStringByKey(final Context c, final String key) {
		if (!TextUtils.isEmpty(key)) {
			mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
			
			if (mShareConfig != null) {
				mShareConfig.edit().remove(key).commit();
			}
		}
	}
	
	public static String getStringByKey(final Context c, final String key) {
		String value = null;
		if (!TextUtils.isEmpty(key)) {
			mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				// An empty key yields null, while a key with no stored string yields the empty
				// string, so callers see two different absent values.
				value = mShareConfig.getString(key, "");
			}
		}
		return value;
	}
	 public static int getIntByKey(final Context c, final String key) {
	        int value = -1;
	        if (!TextUtils.isEmpty(key)) {
	        	mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
	            if (mShareConfig != null) {
	                // -1 comes back both for an empty key and for a missing entry, so it cannot be
	                // told apart from a stored -1.
	                value = mShareConfig.getInt(key, -1);
	            }
	        }
	        return value;     
	        
	    }

	
	public static boolean getBooleanByKey(final Context c, final String key) {
		boolean value = false;
		if (!TextUtils.isEmpty(key)) {
			mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getBoolean(key, false);
			}
		}
		return value;
	}
	

	/**
	 * Same as getBooleanByKey except that the fallback, for an empty key or a missing entry, is
	 * true.
	 */
	public static boolean getBooleanByKey2(final Context c, final String key) {
		boolean value = true;
		if (!TextUtils.isEmpty(key)) {
			mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				value = mShareConfig.getBoolean(key, true);
			}
		}
		return value;
	}
	
	public static boolean saveBooleanByKey(final Context c, final String key,final boolean value) {
		if (!TextUtils.isEmpty(key)) {
			mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putBoolean(key, value);
				edit.commit();
			}
			
		}
		// Echoes the argument whatever happened, including when the key was empty and nothing was
		// written.
		return value;
	}
	public static void saveStringByKey(final Context c, final String key,final String value) {
		if (!TextUtils.isEmpty(key)) {
			mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
			if (mShareConfig != null) {
				SharedPreferences.Editor edit = mShareConfig.edit();
				edit.putString(key, value);
				edit.commit();
			}
			
		}
	}
	
		/**
		 * Empty keys are ignored; otherwise the int is committed synchronously to the "ujia" file.
		 */
		public static void saveIntByKey(final Context c, final String key,final int value) {
			if (!TextUtils.isEmpty(key)) {
				mShareConfig = c.getSharedPreferences("ujia", Context.MODE_PRIVATE);
				if (mShareConfig != null) {
					SharedPreferences.Editor edit = mShareConfig.edit();
					edit.putInt(key, value);
					edit.commit();
				}
				
			}
		}
	
	public static String getImeiId(Context con) {
		TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String imei_id = telephonyManager.getDeviceId();
		return imei_id;
	}
    public static boolean isServiceAlive(Context con, String serviceClassName) {
        boolean bRet = false;
        ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services the platform reports are scanned, and the match is an
        // exact, case-sensitive comparison of the full class name.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(30);
        for (int i = 0; i < list.size(); i++)
        { 
            if (list.get(i).service.getClassName()
                    .equals(serviceClassName)) {
                bRet = true;
                break;
            }
        }
           
        return bRet;
    }
    
    public static int [] getScreenWidthHeigth(Activity activity){
    	// Index 0 holds the width and index 1 the height, both in pixels of the default display.
    	int[] displayMerics=new int[2];
    	DisplayMetrics dm = new DisplayMetrics(); 
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    displayMerics[0]= dm.widthPixels; 
	    displayMerics[1]= dm.heightPixels;
	    
    	return displayMerics;
    	
    }
    
    public static String  getSystemTime(){
    	// The pattern gives a 24-hour, zero-padded local timestamp; a new formatter is built on
    	// each call.
    	SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date curDate = new Date(System.currentTimeMillis());
    	String time = myFormatter.format(curDate);
    	
    	return time;
    }
    
    public static boolean checkConnection(Context context){
    	boolean flag=false;
    	ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo=cm.getActiveNetworkInfo();
    	// Counts a network that is still connecting as available, not only a fully connected one.
    	if(networkInfo!=null&&networkInfo.isConnectedOrConnecting()){
    		flag=true;
    	}
    	
    	
    	return flag;
    }
    
    public static void goToActivity(Context context,Class<?> cls){
    	Intent intent = new Intent(context, cls);
		context.startActivity(intent);
    }
    
    public static void goToActivity(Context context,Class<?> cls,Bundle bundle){
    	Intent intent = new Intent(context, cls);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
    }
    
    public static Double roundDouble(double val,int precision){
    	Double ret=null;
    	try{
    		double factor=Math.pow(10, precision);
    		// Rounds half up by flooring val*10^precision+0.5. With precision 2, 3.14159 gives
    		// floor(314.659)=314, so 3.14. With precision 1, -1.25 gives floor(-12.0)=-12, so
    		// -1.2, meaning negative halves round toward zero.
    		ret=Math.floor(val * factor + 0.5)/factor;
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	
		return ret;
    	
    }
	public static float getDensity(Context context) {
		float density = context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return density;
	}
	
	public static void dynamicAddImgs(Context context,
			LinearLayout linearLayout, int columns, List<String> dataList,
			View.OnClickListener onClickListener) {
		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		linearLayout.removeAllViews();	
		// The cast binds to the density before the multiply, so a density of 2.75 subtracts 250
		// px, not 343. With a 1080 px display, density 3 and 3 columns, each cell is (1080-375)/3
		// = 235 px. A columns value of 0 throws ArithmeticException.
		int width = (wm.getDefaultDisplay().getWidth()-(int)AndroidUtils.getDensity(context)*125) / columns;
		// Cells are square: the height repeats the width formula.
		int height = (wm.getDefaultDisplay().getWidth()-(int)AndroidUtils.getDensity(context)*125) / columns;
		int totalRows;
		// Ceiling division: 7 URLs in 3 columns give 2 full rows plus 1, so 3 rows.
		if (dataList.size() % columns == 0) {
			totalRows = dataList.size() / columns;
		} else {
			totalRows = dataList.size() / columns + 1;
		}
		// A single LayoutParams instance is shared by every ImageView, with a 2 dp margin on each
		// side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, height);
		params.setMargins((int)(2*AndroidUtils.getDensity(context)),
				(int)(2*AndroidUtils.getDensity(context)), (int)(2*AndroidUtils.getDensity(context)),
				(int)(2*AndroidUtils.getDensity(context)));
		// Children were just removed, so this check passes for any non-empty list; building is
		// skipped only when dataList is empty.
		if (linearLayout.getChildCount() != dataList.size()) {
			if (dataList.size() % columns == 0) {
				for (int i = 0; i < totalRows; i++) {
					LinearLayout rowLayout = new LinearLayout(context);
					for (int j = 0; j < columns; j++) {
						ImageView imageView = new ImageView(context);
						// View ids equal the index into dataList, so a shared click listener can
						// map v.getId() back to the URL.
						imageView.setId(i * columns + j);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						rowLayout.addView(imageView, params);
						
						
						ImageLoader.getInstance().displayImage(
								dataList.get(i * columns + j), imageView,
								UjiaApp.option);
						if (onClickListener != null) {
							imageView.setOnClickListener(onClickListener);
						}
					}
					linearLayout.addView(rowLayout);
				}
			} else {
				// Full rows come first. The last row gets only dataList.size() % columns images:
				// for 7 URLs in 3 columns that is one image, with id 6.
				for (int i = 0; i < totalRows - 1; i++) {
					LinearLayout rowLayout = new LinearLayout(context);
					for (int j = 0; j < columns; j++) {
						ImageView imageView = new ImageView(context);
						imageView.setId(i * columns + j);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						rowLayout.addView(imageView, params);
						
								
						ImageLoader.getInstance().displayImage(
								dataList.get(i * columns + j), imageView,
								UjiaApp.option);
						if (onClickListener != null) {
							imageView.setOnClickListener(onClickListener);
						}
					}
					linearLayout.addView(rowLayout);
				}
				LinearLayout rowLayout = new LinearLayout(context);
				for (int i = 0; i < dataList.size() % columns; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setId((totalRows - 1) * columns + i);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					rowLayout.addView(imageView, params);
					ImageLoader.getInstance().displayImage(
							dataList.get((totalRows - 1) * columns + i),
							imageView, UjiaApp.option);
					if (onClickListener != null) {
						imageView.setOnClickListener(onClickListener);
					}
				}
				linearLayout.addView(rowLayout);
			}
		}

	}
	
	public static void dynamicAddImgs(final Context context,
			final LinearLayout linearLayout, List<String> dataList,
			View.OnClickListener onClickListener) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		linearLayout.removeAllViews();
		// Starts as a square box at 90% of the display width less (int)density*125: a 1080 px
		// display at density 3 gives (1080-375)*0.9, so 634 px.
		int width = (int) ((wm.getDefaultDisplay().getWidth()-(int)AndroidUtils.getDensity(context)*125)*0.9f);
		
		int height = width;
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins((int)(2*AndroidUtils.getDensity(context)),
		(int)(2*AndroidUtils.getDensity(context)), (int)(2*AndroidUtils.getDensity(context)),
		(int)(2*AndroidUtils.getDensity(context)));
		final ImageView imageView = new ImageView(context);
		imageView.setId(0);
		imageView.setScaleType(ImageView.ScaleType.FIT_START);
		final LinearLayout rowLayout = new LinearLayout(context);
		// Only the first URL is used, and an empty list throws IndexOutOfBoundsException. The view
		// is attached only in onLoadingComplete, so after a failure or cancel the layout stays
		// empty from the removeAllViews above.
		ImageLoader.getInstance().displayImage(dataList.get(0), imageView,UjiaApp.option,new ImageLoadingListener(){

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				int width=loadedImage.getWidth();
				int height=loadedImage.getHeight();
				// Landscape images keep the full width and shrink the height to the aspect ratio
				if(width>height){
					// With params.width 600 and an 800x400 bitmap, the height becomes 600*400/800
					// = 300. Portrait and square images keep the square box, and FIT_START pins
					// them to the top-left.
					int imgHeight=(int)(params.width*height*1.0/width);
					
					params.height=imgHeight;
				}
				
				rowLayout.addView(imageView, params);
				// Clears the layout again because the load finishes later, so anything added to
				// linearLayout in the meantime is replaced by this single row.
				linearLayout.removeAllViews();
				linearLayout.addView(rowLayout);
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}});
		// Set after the load has started but on the same view, so the listener is in place whether
		// or not the image has arrived.
		if (onClickListener != null) {
			imageView.setOnClickListener(onClickListener);
		}

	}

}
