/*
 * Wraps org.json JSONArray so the overridden getters and indexed puts never throw. One-argument
 * getters return null, false or zero on failure, and two-argument forms return the caller's
 * default. Both constructors are private, so instances come only from the factories.
 * createJsonArray(String) prints the parse error and returns null, so callers must null-check.
 * getJSONObject re-parses the element's text into a KJSONObject, giving a separate object whose
 * edits do not reach this array.
 */
package com.cynevel.sdk.utils.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自定义JSONArray，try-catch方式使用JSONArray，解耦
 */
public class KJSONArray extends JSONArray {
	
	private KJSONArray() {
		super();
	}

	private KJSONArray(String json) throws JSONException {
		super(json);
	}
	
	public static KJSONArray createJsonArray() {
		return new KJSONArray();
	}

	public static KJSONArray createJsonArray(String json) {
		try {
			return new KJSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed text such as "[1," gives null here rather than an empty array.
			return null;
		}
	}

	@Override
	public Object get(int i) {
		try {
			// For the array [1, 2], get(5) is out of range, so the library throws and this returns
			// null.
			return super.get(i);
		} catch (Exception e) {
			return null;
		}
	}

	public Object get(int i, Object defaultValue) {
		try {
			return super.get(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public boolean getBoolean(int i) {
		try {
			// A stored false and a failed read both give false here. The two-argument form lets a
			// caller tell them apart.
			return super.getBoolean(i);
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean getBoolean(int i, boolean defaultValue) {
		try {
			return super.getBoolean(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public double getDouble(int i) {
		try {
			return super.getDouble(i);
		} catch (Exception e) {
			return 0.0;
		}
	}
	
	public double getDouble(int i, double defaultValue) {
		try {
			return super.getDouble(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public int getInt(int i) {
		try {
			return super.getInt(i);
		} catch (Exception e) {
			return 0;
		}
	}
	
	public int getInt(int i, int defaultValue) {
		try {
			return super.getInt(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public JSONArray getJSONArray(int i) {
		try {
			return super.getJSONArray(i);
		} catch (Exception e) {
			return null;
		}
	}
	
	public JSONArray getJSONArray(int i, JSONArray defaultValue) {
		try {
			return super.getJSONArray(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public KJSONObject getJSONObject(int i) {
		try {
			// Serializing and parsing again gives the caller KJSONObject's logging getters. If the
			// element is not an object, the exception yields null.
			return KJSONObject.createJsonObject(super.getJSONObject(i).toString());
		} catch (Exception e) {
			return null;
		}
	}

	public KJSONObject getJSONObject(int i, KJSONObject defaultValue) {
		try {
			return KJSONObject.createJsonObject(super.getJSONObject(i).toString());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public long getLong(int i) {
		try {
			return super.getLong(i);
		} catch (Exception e) {
			return 0;
		}
	}
	
	public long getLong(int i, long defaultValue) {
		try {
			return super.getLong(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public String getString(int i) {
		try {
			return super.getString(i);
		} catch (Exception e) {
			return null;
		}
	}
	
	public String getString(int i, String defaultValue) {
		try {
			return super.getString(i);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public KJSONArray put(int i, Object value) {
		try {
			// The cast holds because the library's put returns this array. On failure null is
			// returned instead of this, so chained puts can hit a NullPointerException.
			return (KJSONArray)super.put(i,value);
		} catch (Exception e) {
			return null;
		}   
	}

	@Override
	public JSONArray put(int index, double value) {
		try {
			// The library rejects NaN and infinite doubles, and here that rejection becomes a null
			// result.
			return super.put(index,value);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public JSONArray put(int index, int value) {
		try {
			return super.put(index,value);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public JSONArray put(int index, long value) {
		try {
			return super.put(index,value);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public JSONArray put(int index, boolean value) {
		try {
			return super.put(index,value);
		} catch (Exception e) {
			return null;
		}
	}
	
}
