/*
 * Sets each flag field from one string: a flag is true when its code appears anywhere in the
 * string as a substring, so codes may be separated or run together in any order. A null string
 * throws NullPointerException.
 */
package com.zalravel.android.simple.app;

public class FeatureFlags {
	public boolean hasDdjk;
	public boolean hasDdzj;
	public boolean hasGgjccpx;
	public boolean hasGzzl;
	public boolean hasMmdl;
	public boolean hasSdbj;
	public boolean hasTljd;
	public boolean hasZbcj;
	public boolean hasZjlx;

	public FeatureFlags() {
		// The empty string contains none of the codes, so every flag starts false.
		this("");
	}

	public FeatureFlags(String flags) {
		hasDdjk = flags.indexOf("ddjk") != -1;
		hasTljd = flags.indexOf("tljd") != -1;
		hasZbcj = flags.indexOf("zbcj") != -1;
		hasSdbj = flags.indexOf("sdbj") != -1;
		hasZjlx = flags.indexOf("zjlx") != -1;
		hasMmdl = flags.indexOf("mmdl") != -1;
		hasGzzl = flags.indexOf("gzzl") != -1;
		hasDdzj = flags.indexOf("ddzj") != -1;
		hasGgjccpx = flags.indexOf("ggjccpx") != -1;
	}
}
