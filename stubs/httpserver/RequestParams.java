package httpserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (stubs/): the parameters of one request to the app's local web server, by name. A
 * parameter is looked up by its lower-cased key; getName gives the name as it was sent.
 */
public class RequestParams {
	private final Map<String, String[]> entries = new LinkedHashMap<String, String[]>();

	public void put(String name, String value) {
		if (name == null)
			return;
		entries.put(name.toLowerCase(), new String[] { name, value == null ? "" : value });
	}

	/** The keys, copied, so that put may be called while they are walked. */
	public List<String> keys() {
		return new ArrayList<String>(entries.keySet());
	}

	public String getName(String key) {
		String[] e = key == null ? null : entries.get(key.toLowerCase());
		return e == null ? key : e[0];
	}

	/** The value, or "" when the parameter was not sent. */
	public String getValue(String key) {
		String[] e = key == null ? null : entries.get(key.toLowerCase());
		return e == null ? "" : e[1];
	}

	public boolean has(String key) {
		return key != null && entries.containsKey(key.toLowerCase());
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(getValue(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
