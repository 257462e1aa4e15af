/*
 * Callback for a Void operation that ignores both completion and failure.
 */
package com.example.flutter_official_webview.share;

import com.mob.OperationCallback;

public class SharePolicyGrantImpl extends OperationCallback<Void> {
    @Override
    public void onComplete(Void aVoid) {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
