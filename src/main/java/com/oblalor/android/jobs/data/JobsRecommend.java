/*
 * Holds one recommended job listing as five strings (title, price, district, street and puid) so
 * it can be passed between Android components as a Parcelable. writeToParcel writes the fields in
 * a fixed order, and CREATOR reads them back through the setters in that same order.
 */
package com.oblalor.android.jobs.data;

import android.os.Parcel;
import android.os.Parcelable;

public class JobsRecommend implements Parcelable {
	String title;

	String price;

	String districtName;
	String streetName;

	String puid;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getDistrictName() {
		return districtName;
	}

	public final void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public final String getStreetName() {
		return streetName;
	}

	public final void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public final String getPuid() {
		return puid;
	}

	public final void setPuid(String puid) {
		this.puid = puid;
	}

	public String toString() {
		return "JobsRecommend [title = " + title + ", price = " + price + ", district_name = " + districtName + ", street_name = "
				+ streetName + ", puid = " + puid + "]";
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in createFromParcel. Swapping two lines would
	 * put, for example, the price into the title on the receiving side.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(price);
		dest.writeString(districtName);
		dest.writeString(streetName);
		dest.writeString(puid);
	}

	/**
	 * Raw Creator type. createFromParcel rebuilds the object with the default constructor and then
	 * sets each field from the next string in the parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public JobsRecommend createFromParcel(Parcel in) {
			JobsRecommend jf = new JobsRecommend();

			jf.setTitle(in.readString());
			jf.setPrice(in.readString());
			jf.setDistrictName(in.readString());
			jf.setStreetName(in.readString());
			jf.setPuid(in.readString());

			return jf;
		}

		public JobsRecommend[] newArray(int size) {
			return new JobsRecommend[size];
		}
	};

}
