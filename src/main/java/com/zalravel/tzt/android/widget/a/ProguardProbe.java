package com.zalravel.tzt.android.widget.a;

/**
 * The type AppConfig casts its probe class to; the probe class itself only exists in a build
 * that was not obfuscated.
 */
public interface ProguardProbe {
}
