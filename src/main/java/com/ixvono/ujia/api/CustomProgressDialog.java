package com.ixvono.ujia.api;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog CustomHttpClient shows while a request is in flight: a spinner with
 * "加载中...".
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setIndeterminate(true);
    }
}
