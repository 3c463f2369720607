/*
 * Carries a decoded text and the Bitmap it was read from across a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, text first and then bitmap,
 * or each field would be read into the wrong one.
 */
package com.oblalor.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the scanner hands back under the extra "result": the decoded text and the frame it was
 * read from.
 */
public class CustomerResult implements Parcelable {

	private final String text;
	private final Bitmap bitmap;

	public CustomerResult(String text, Bitmap bitmap) {
		this.text = text;
		this.bitmap = bitmap;
	}

	public String getText() {
		return text;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match createFromParcel: the string first, then the bitmap.
		out.writeString(text);
		out.writeParcelable(bitmap, flags);
	}

	public static final Parcelable.Creator<CustomerResult> CREATOR = new Parcelable.Creator<CustomerResult>() {
		@Override
		public CustomerResult createFromParcel(Parcel in) {
			String text = in.readString();
			// The Bitmap class loader is passed so that readParcelable can rebuild the bitmap
			// written by writeParcelable.
			Bitmap bitmap = in.readParcelable(Bitmap.class.getClassLoader());
			return new CustomerResult(text, bitmap);
		}

		@Override
		public CustomerResult[] newArray(int size) {
			return new CustomerResult[size];
		}
	};
}
