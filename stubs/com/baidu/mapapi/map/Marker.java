// Stand-in for the Baidu map SDK (not served): a marker on the map.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    private BitmapDescriptor icon;
    private final String title;

    Marker(MarkerOptions options) {
        icon = options.icon;
        title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
