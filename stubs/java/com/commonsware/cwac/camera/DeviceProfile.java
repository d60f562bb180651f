/*
 * Stand-in for the CWAC camera library's DeviceProfile (com.commonsware.cwac.camera): per-device
 * camera quirks; this stand-in knows none.
 */
package com.commonsware.cwac.camera;

public class DeviceProfile {

    public boolean useTextureView() {
        return false;
    }

    public int getMaxPictureHeight() {
        return Integer.MAX_VALUE;
    }
}
