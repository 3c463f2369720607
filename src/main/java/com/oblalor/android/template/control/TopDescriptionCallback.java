/*
 * Handles the reply for the top description text. It reads the body as JSON and, when the
 * "content" field is present and non-empty, shows it in the price label inside the activity's top
 * description view. Any other reply, or a parse error, leaves the label as it was.
 */
package com.oblalor.android.template.control;

import android.text.TextUtils;
import android.widget.TextView;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.ViewIds;

import java.io.InputStream;

import org.json.JSONObject;

class TopDescriptionCallback extends RequestHandler {

	final TemplateActivity activity;

	TopDescriptionCallback(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(ServiceRequest request) {
		if (activity.isFinishing()) {
			return;
		}
		if (request != null && request.resultCode == 0) {
			// The body is cast without a type check, so a null or non-stream body fails inside
			// readString or the JSON parse.
			InputStream is = (InputStream) request.responseStream;
			String responseStr = StreamUtils.readString(is);
			try {
				JSONObject jsonObject = new JSONObject(responseStr);
				if (!jsonObject.isNull("content")) {
					// The cast expects a string; any other JSON type throws and is caught below,
					// leaving the label unchanged.
					String topDesc_Content = (String) jsonObject.get("content");
					if (!TextUtils.isEmpty(topDesc_Content)) {
						// The label is updated only when the top description view exists.
						if (activity.topDes != null) {
							TextView priceLabel = (TextView) activity.topDes.findViewById(ViewIds.priceLabel);
							priceLabel.setText(topDesc_Content);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
