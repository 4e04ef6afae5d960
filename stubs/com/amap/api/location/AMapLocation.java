// Stand-in for the AMap location SDK (not rebuilt): an Android Location with no geocoding, so
// the area code is always empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    public String getAdCode() {
        return "";
    }
}
