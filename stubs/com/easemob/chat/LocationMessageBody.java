// Stand-in for the Easemob chat SDK 2.x location message body.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
	String address;
	double latitude;
	double longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "location:" + address + ",lat:" + latitude + ",lng:" + longitude;
	}
}
