// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): not the SDK, only what this app calls.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity a tapped vendor notice opens. It reads the notice from its intent (extras "title",
 * "summary" and "extraMap", the extras as JSON text) and hands it to onSysNoticeOpened; an intent
 * with none of them is no notice and is left alone.
 */
public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !(intent.hasExtra("title") || intent.hasExtra("summary") || intent.hasExtra("extraMap"))) {
            return;
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        onSysNoticeOpened(title == null ? "" : title, summary == null ? "" : summary,
                MessageReceiver.toMap(intent.getStringExtra("extraMap")));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, java.util.Map<String, String> extMap);
}
