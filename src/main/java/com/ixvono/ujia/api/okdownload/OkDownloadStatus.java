/*
 * Integer codes for a download's state: started, paused or finished.
 */
package com.ixvono.ujia.api.okdownload;

public class OkDownloadStatus {
	
	public static final int START = 1;
	public static final int PAUSE = 2;
	public static final int FINISH = 3;
	
	public OkDownloadStatus() {
	}
	
}
