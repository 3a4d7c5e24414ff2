// Stands in for the Baidu map overlay base class (marker, line) with its extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    Bundle extraInfo;
    int zIndex;

    public Bundle getExtraInfo() { return extraInfo; }
}
