// Stands in for the Baidu location request settings.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    boolean needAddress;
    boolean needPoiList;
    int scanSpan;
    LocationMode mode;

    public enum LocationMode { Battery_Saving }

    public void setOpenGps(boolean open) { openGps = open; }

    public void setCoorType(String type) { coorType = type; }

    public void setIsNeedAddress(boolean need) { needAddress = need; }

    public void setIsNeedLocationPoiList(boolean need) { needPoiList = need; }

    public void setScanSpan(int millis) { scanSpan = millis; }

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
}
