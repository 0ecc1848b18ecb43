/*
 * Classifies the device from the system configuration's screen size bucket.
 */
package com.zalravel.android.simple.tool;

import android.content.res.Configuration;
import android.content.res.Resources;

/*
 * 设备类型：手机或平板。
 */
public class CharSet {

    public static final int DEVICE_PHONE = 0;
    public static final int DEVICE_PAD = 1;

    /** DEVICE_PAD on a large or extra-large screen, else DEVICE_PHONE. */
    public static int getDeviceType() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants are ordered, so LARGE and XLARGE give DEVICE_PAD while SMALL, NORMAL
        // and UNDEFINED give DEVICE_PHONE.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_PAD : DEVICE_PHONE;
    }
}
