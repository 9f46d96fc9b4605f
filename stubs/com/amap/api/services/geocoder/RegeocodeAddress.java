// Stand-in for the AMap search SDK's RegeocodeAddress: the address found for a point. With no place
// data here, it states the point's coordinates; the named parts are empty.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    /** The street is the coordinates, as no street name is known. */
    public StreetNumber getStreetNumber() {
        return new StreetNumber(formatAddress, "");
    }
}
