/*
 * Case-insensitive string store made of separate maps: each key is lowercased before lookup,
 * getters return an empty string rather than null, and adders reject null or empty keys. Value and
 * code entries keep the first non-empty value and record the key in its original case, in
 * insertion order. Group entries append to lists. Note, memo, flag and text entries are written
 * once. The wrappers at the end name the entries an account table uses.
 */
package com.zalravel.android.simple.layout;

import java.util.HashMap;
import java.util.LinkedList;

public class KeyValueStore {

	/**
	 * One original-case key per stored value, in insertion order; primaryValues holds the
	 * lowercased mapping.
	 */
	private java.util.LinkedList primaryKeys = new java.util.LinkedList();
	private java.util.Map primaryValues = new java.util.HashMap();
	private java.util.LinkedList secondaryKeys = new java.util.LinkedList();
	private java.util.Map secondaryValues = new java.util.HashMap();
	private java.util.Map groupMap = new java.util.HashMap();
	private java.util.Map groupListMap = new java.util.HashMap();
	private java.util.Map textMap = new java.util.HashMap();
	private java.util.Map flagMap = new java.util.HashMap();
	private java.util.Map noteMap = new java.util.HashMap();
	private java.util.Map memoMap = new java.util.HashMap();

	public KeyValueStore() {
		secondaryKeys.clear();
		secondaryValues.clear();
		flagMap.clear();
		textMap.clear();
		groupListMap.clear();
		primaryKeys.clear();
		groupMap.clear();
		primaryValues.clear();

		noteMap.clear();
		memoMap.clear();
	}

	/**
	 * An absent key and an empty value both read as empty, so a caller cannot tell them apart.
	 */
	public String getValue(String key) {
		String value = "";

		if (key == null || key.length() <= 0) {
			return value;
		}

		if (primaryValues == null) {
			return value;
		}

		String lookupKey = key.toLowerCase();
		value = (String) primaryValues.get(lookupKey);

		if (value == null || value.length() <= 0) {
			value = "";
		}

		return value;
	}

	/**
	 * Returns the live list, so a caller's changes alter the store's key order.
	 */
	public java.util.LinkedList getPrimaryKeys() {
		if (primaryKeys == null) {
			primaryKeys = new java.util.LinkedList();
		}

		return primaryKeys;
	}

	/**
	 * Returns true for any non-empty key and value, even when an existing non-empty value is kept.
	 * For example, 'ABC' after 'abc' keeps the first value and adds no second key.
	 */
	public boolean addValue(String key, String value) {
		boolean result = false;

		if (key != null && key.length() >= 1 && value != null
				&& value.length() > 0) {
			String lookupKey = key.toLowerCase();
			String existing = (String) primaryValues.get(lookupKey);

			if (existing == null || existing.length() <= 0) {

				primaryKeys.add(key);
				primaryValues.put(lookupKey, value);

			}

			result = true;
		}

		return result;
	}

	/**
	 * Returns defaultMatch unless the key has non-empty text; in that case it returns whether
	 * searchText occurs in that text.
	 */
	public boolean matchText(String key, String searchText, boolean defaultMatch) {
		boolean result = defaultMatch;

		if (key != null && key.length() > 0 && textMap != null) {

			String lookupKey = key.toLowerCase();
			String textValue = (String) textMap.get(lookupKey);

			if (textValue != null && textValue.length() > 0) {

				result = textValue.indexOf(searchText) >= 0;

			}
		}

		return result;

	}

	/**
	 * A stored list is returned itself, so edits reach the store; a missing key gets a new empty
	 * list that is not stored.
	 */
	public LinkedList getGroup(String key) {
		LinkedList result = null;

		if (key != null && key.length() > 0) {

			String lookupKey = key.toLowerCase();

			if (groupMap == null) {
				groupMap = new HashMap();
			}

			result = (LinkedList) groupMap.get(lookupKey);

			if (result == null) {
				result = new LinkedList();
			}

		}

		if (result == null) {
			result = new LinkedList();
		}

		return result;
	}

	/**
	 * Same first-value-wins rule as addValue, applied to the secondary key list and map.
	 */
	public boolean addCode(String sortKey, String codeValue) {

		boolean result = false;

		if (sortKey != null && sortKey.length() >= 1 && codeValue != null
				&& codeValue.length() > 0) {
			String lookupKey = sortKey.toLowerCase();
			String existing = (String) secondaryValues.get(lookupKey);

			if (existing == null || existing.length() <= 0) {

				secondaryKeys.add(sortKey);
				secondaryValues.put(lookupKey, codeValue);

			}

			result = true;
		}

		return result;
	}

	public String getCode(String key) {
		String result = "";

		if (key == null || key.length() <= 0) {
			return result;
		}

		if (secondaryValues == null) {
			return result;
		}

		String lookupKey = key.toLowerCase();
		result = (String) secondaryValues.get(lookupKey);

		if (result == null || result.length() <= 0) {
			result = "";
		}

		return result;
	}

	/**
	 * Appends the item, creating the list on first use; duplicates are kept.
	 */
	public boolean addGroup(String keyCode, String item) {

		boolean result = false;

		if (keyCode != null && keyCode.length() >= 1 && item != null
				&& item.length() >= 1) {

			String lookupKey = keyCode.toLowerCase();

			LinkedList existingList = (LinkedList) groupMap.get(lookupKey);
			if (existingList == null) {
				existingList = new LinkedList();
			}

			existingList.add(item);

			groupMap.put(lookupKey, existingList);

			result = true;
		}

		return result;
	}

	/**
	 * Reads groupListMap, which addGroupItem fills, not the groupMap used by addGroup and
	 * getGroup.
	 */
	public String getGroupFirst(String groupKey) {

		String result = "";
		if (groupKey != null && groupKey.length() > 0) {
			if (groupListMap == null) {
				return result;
			}

			String lookupKey = groupKey.toLowerCase();
			LinkedList list = (LinkedList) groupListMap.get(lookupKey);
			if (list != null && list.size() > 0) {
				result = (String) list.get(0);
			}

		}

		return result;
	}

	public boolean addGroupItem(String keyCode, String item) {

		boolean result = false;

		if (item != null && item.length() >= 1 && keyCode != null
				&& keyCode.length() >= 1) {

			String lookupKey = keyCode.toLowerCase();

			LinkedList existingList = (LinkedList) groupListMap.get(lookupKey);
			if (existingList == null) {
				existingList = new LinkedList();
			}

			existingList.add(item);

			groupListMap.put(lookupKey, existingList);

			result = true;
		}

		return result;
	}

	public String getFlag(String key) {
		String result = "";

		if (key == null || key.length() <= 0) {
			return result;
		}

		if (flagMap == null) {
			return result;
		}

		String lookupKey = key.toLowerCase();
		result = (String) flagMap.get(lookupKey);

		if (result == null || result.length() <= 0) {
			result = "";
		}

		return result;
	}

	/**
	 * Stores only when the key has no entry yet, with null stored as empty. A stored empty string
	 * reads back as empty but still blocks later writes. Returns true only when a value was
	 * stored.
	 */
	public boolean putNote(String key, String value) {
		boolean result = false;

		if (key != null && key.length() >= 1) {
			if (value == null) {
				value = "";
			}

			String lookupKey = key.toLowerCase();
			String existing = (String) noteMap.get(lookupKey);

			if (existing == null || existing.length() < 0) {

				noteMap.put(lookupKey, value);
				result = true;

			}
		}

		return result;
	}

	public String getNote(String key) {
		String value = "";

		if (key == null || key.length() <= 0) {
			return value;
		}

		if (noteMap == null) {
			return value;
		}

		String lookupKey = key.toLowerCase();
		value = (String) noteMap.get(lookupKey);

		if (value == null || value.length() <= 0) {
			value = "";
		}

		return value;
	}

	/**
	 * Same write-once rule as putNote, applied to memoMap.
	 */
	public boolean putMemo(String key, String value) {
		boolean result = false;

		if (key != null && key.length() >= 1) {
			if (value == null) {
				value = "";
			}

			String lookupKey = key.toLowerCase();
			String existing = (String) memoMap.get(lookupKey);

			if (existing == null || existing.length() < 0) {

				memoMap.put(lookupKey, value);
				result = true;

			}

		}

		return result;
	}

	public String getMemo(String key) {
		String value = "";

		if (key == null || key.length() <= 0) {
			return value;
		}

		if (memoMap == null) {
			return value;
		}

		String lookupKey = key.toLowerCase();
		value = (String) memoMap.get(lookupKey);

		if (value == null || value.length() <= 0) {
			value = "";
		}

		return value;
	}

	/**
	 * Unlike the other setters, a null value is stored as null; since null reads as absent, a
	 * later putText on that key can still write.
	 */
	public boolean putText(String key, String textValue) {
		boolean result = false;

		if (key != null && key.length() >= 1) {

			String lookupKey = key.toLowerCase();

			String existingValue = (String) textMap.get(lookupKey);

			if (existingValue == null) {

				textMap.put(lookupKey, textValue);

				result = true;

			}

		}

		return result;
	}

	/**
	 * Write-once like putNote, applied to flagMap; getFlag reads it back.
	 */
	public boolean putFlag(String key, String flagValue) {
		boolean result = false;

		if (key != null && key.length() >= 1) {
			if (flagValue == null) {
				flagValue = "";
			}

			String lookupKey = key.toLowerCase();
			String existing = (String) flagMap.get(lookupKey);

			if (existing == null || existing.length() < 0) {

				flagMap.put(lookupKey, flagValue);
				result = true;

			}

		}

		return result;

	}


	// The trade login's account table: name by account (getValue), type code by type (getCode),
	// the types of an account (getGroup), identify type by account + type (getFlag).

	public boolean putName(String account, String name) { return addValue(account, name); }

	/**
	 * Each wrapper forwards unchanged, so the rules above apply: a name or type code keeps its
	 * first value, an account can list a type twice, and an identify type is written once.
	 */
	public boolean putType(String type, String typeCode) { return addCode(type, typeCode); }

	public boolean putAccount(String account, String type) { return addGroup(account, type); }

	public boolean putIdentifyType(String key, String identifyType) { return putFlag(key, identifyType); }
}
