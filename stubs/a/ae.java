package a;

import httpserver.RequestParams;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in (stubs/): the parameters a route handler of the local web server gets, under the
 * short names the handlers call (a: the keys or a value, b: a parameter's name as sent).
 */
public class ae extends RequestParams {

	public Set<String> a() {
		return new LinkedHashSet<String>(keys());
	}

	public String a(String key) {
		return getValue(key);
	}

	public int a(String key, int def) {
		return getInt(key, def);
	}

	public String b(String key) {
		return getName(key);
	}
}
