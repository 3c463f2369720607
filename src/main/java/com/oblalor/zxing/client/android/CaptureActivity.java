/*
 * Runs a polling loop on a Handler while the activity is resumed: every 200 ms it takes one frame
 * from CameraFrameSource and decodes it, and on the first success it stores the text and the frame
 * as the result and finishes. onResume starts the loop and onPause stops it.
 */
package com.oblalor.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.oblalor.android.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * The QR-code scanner: takes camera frames, decodes each with zxing until one holds a code, and
 * returns RESULT_OK with a {@link CustomerResult} (text and frame) under the extra "result".
 * Back cancels.
 */
public class CaptureActivity extends Activity {

	/**
	 * Delay in milliseconds between frame checks, whether or not a frame was waiting.
	 */
	private static final long FRAME_INTERVAL = 200;

	private final Handler handler = new Handler();
	private final MultiFormatReader reader = new MultiFormatReader();
	private TextView statusView;
	private boolean scanning;

	private final Runnable decodeNextFrame = new Runnable() {
		@Override
		public void run() {
			// Stops a run that was already queued when onPause or onDecoded cleared the flag.
			if (!scanning) {
				return;
			}
			Bitmap frame = CameraFrameSource.poll();
			if (frame != null) {
				String text = decode(frame);
				if (text != null) {
					onDecoded(text, frame);
					return;
				}
			}
			// A frame with no code, or no frame at all, just schedules the next check.
			handler.postDelayed(this, FRAME_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		statusView = (TextView) findViewById(R.id.capture_status);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more time on every frame looking for a code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanning = true;
		handler.post(decodeNextFrame);
	}

	@Override
	protected void onPause() {
		scanning = false;
		handler.removeCallbacks(decodeNextFrame);
		super.onPause();
	}

	/** The text of the code in the frame, or null when the frame holds none. */
	static String decode(Bitmap frame, MultiFormatReader reader) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// Copies the whole bitmap as ARGB ints, with a row stride equal to the width, for the RGB
		// luminance source.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			// decodeWithState uses the hints set in onCreate; reset in finally clears the reader's
			// state after every frame, whether a code was found or not.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private String decode(Bitmap frame) {
		return decode(frame, reader);
	}

	private void onDecoded(String text, Bitmap frame) {
		// Cleared first so that a run already posted stops at its scanning check.
		scanning = false;
		statusView.setText(text);
		Intent data = new Intent();
		data.putExtra("result", new CustomerResult(text, frame));
		setResult(RESULT_OK, data);
		finish();
	}
}
