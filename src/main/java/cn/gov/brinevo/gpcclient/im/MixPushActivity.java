/*
 * Opens and closes at once, with no UI: onCreate turns the launching intent into a string map,
 * hands it to ZcyMixPushMessageHandler and finishes. Query parameters of the data URI take
 * priority; extras are read only when the intent has no URI.
 */
package cn.gov.brinevo.gpcclient.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Set;

/**
 * 网易云信混合推送跳转页
 */
public class MixPushActivity extends Activity {

	private static final String TAG = "MixPushActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		parseIntent();

		// Finishes even when there was nothing to parse.
		finish();
	}

	void parseIntent() {
		Intent intent = getIntent();

		if (intent == null) {
			return;
		}

		HashMap<String, String> payload;
		Uri uri = intent.getData();
		Bundle bundle = intent.getExtras();

		if (uri != null) {
			Set<String> params = uri.getQueryParameterNames();
			// Sizes the map so n entries fit under HashMap's 0.75 load factor without a resize;
			// for example, 6 parameters give 24 / 3 + 1 = 9.
			payload = new HashMap<>((params.size() << 2) / 3 + 1);
			for (String paramName : params) {
				String paramValue = uri.getQueryParameter(paramName);
				if (null == paramValue) {
					continue;
				}
				payload.put(paramName, paramValue);
			}
		} else if (bundle != null) {
			payload = new HashMap<>((bundle.size() << 2) / 3 + 1);
			for (String s : bundle.keySet()) {
				Object paramValue = bundle.get(s);
				// Extra values of any type are stored by their toString(), and null values are
				// kept as null.
				payload.put(s, paramValue == null ? null : paramValue.toString());
			}
		} else {
			payload = new HashMap<>(0);
		}

		new ZcyMixPushMessageHandler().onNotificationClicked(getApplicationContext(), payload);
	}
}
