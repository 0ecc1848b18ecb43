/*
 * Wraps a HashMap of strings. put replaces any earlier value for a key, and nothing here is
 * synchronized.
 */
package com.zalravel.android.simple.user;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's fields by name (fund_account, pid, ...); a missing field reads as null.
 */
public class UserInfo {

	private final Map<String, String> fields = new HashMap<String, String>();

	public String get(String key) {
		return fields.get(key);
	}

	public void put(String key, String value) {
		fields.put(key, value);
	}
}
