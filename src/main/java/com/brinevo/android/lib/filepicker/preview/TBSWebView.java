/*
 * Wraps the Tencent X5 WebView so that blank URLs are ignored and the back key steps through page
 * history before default key handling runs.
 */
package com.brinevo.android.lib.filepicker.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.smtt.sdk.WebView;

public class TBSWebView extends WebView {
    protected TBSWebView(Context context) {
        super(context);
    }


    @Override
    public void loadUrl(String uri) {
        // A null or empty URL returns here without loading anything.
        if (TextUtils.isEmpty(uri)){
            return;
        }
        super.loadUrl(uri);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key is consumed only while history exists; otherwise the parent WebView
            // handles it.
            if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
                goBack();
                return true;
            }
        return super.onKeyDown(keyCode, event);
    }


    public void setOnWebViewListener(OnWebViewListener listener){

    }
    public interface OnWebViewListener{

    }
}
