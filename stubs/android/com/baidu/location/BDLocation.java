// Stand-in for the Baidu location SDK, which no registry serves: one location fix, with the
// coordinates and the address parts the app reads.
package com.baidu.location;

/**
 * A location fix. Coordinates are 0 when there is no fix; city, district, address and description
 * are empty strings when unknown (this stand-in resolves no addresses).
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city = "";
    private String district = "";
    private String addrStr = "";
    private String locationDescribe = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
