/*
 * Wraps org.json JSONObject so lookups and puts log each failure through SGDebug.w and return
 * null, false, zero or a caller default instead of throwing. Instances come only from the
 * factories. getJSONObject and getJSONArray rebuild nested values from their text as KJSONObject
 * and KJSONArray, so nested reads keep the same behaviour but edits to the results are not written
 * back. KJSONArray.getJSONObject builds its elements through createJsonObject(String), so array
 * elements behave the same way.
 */
package com.cynevel.sdk.utils.json;

import com.ixderia.analytics.utils.SGDebug;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义JSONObject，try-catch方式使用JSONObject，解耦
 */
public class KJSONObject extends JSONObject {
	
	private KJSONObject() {
		super();
	}

	private KJSONObject(String json) throws JSONException {
		super(json);
	}
	
	public static KJSONObject createJsonObject() {
		return new KJSONObject();
	}

	/**
	 * Bad text is both printed as a stack trace and logged as a warning, then null is returned.
	 */
	public static KJSONObject createJsonObject(String json) {
		try {
			return new KJSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			SGDebug.w(e.toString());
			return null;
		}
	}
	
	@Override
	public Object get(String key) {
		try {
			// A missing key is logged at warn level too, so reading an optional field that is
			// absent writes a warning on every call.
			return super.get(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	public Object get(String key, Object defaultValue) {
		try {
			return super.get(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public boolean getBoolean(String key) {
		try {
			return super.getBoolean(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return false;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			return super.getBoolean(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public double getDouble(String key) {
		try {
			return super.getDouble(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return 0.0;
		}
	}

	public double getDouble(String key, double defaultValue) {
		try {
			return super.getDouble(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public int getInt(String key) {
		try {
			return super.getInt(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return 0;
		}
	}

	public int getInt(String key, int defaultValue) {
		try {
			return super.getInt(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public KJSONArray getJSONArray(String key) {
		try {
			// createJsonArray catches its own parse errors. The catch here handles only a missing
			// key or a value that is not an array.
			return KJSONArray.createJsonArray(super.getJSONArray(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	public KJSONArray getJSONArray(String key, KJSONArray defaultValue) {
		try {
			return KJSONArray.createJsonArray(super.getJSONArray(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public KJSONObject getJSONObject(String key) {
		try {
			// Unlike getJSONArray, this calls the private constructor directly, so a parse error
			// also lands in this catch and is logged once.
			return new KJSONObject(super.getJSONObject(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	public KJSONObject getJSONObject(String key, KJSONObject defaultValue) {
		try {
			return new KJSONObject(super.getJSONObject(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public long getLong(String key) {
		try {
			return super.getLong(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return 0;
		}
	}

	public long getLong(String key, long defaultValue) {
		try {
			return super.getLong(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	@Override
	public String getString(String key) {
		try {
			return super.getString(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	public String getString(String key, String defaultValue) {
		try {
			return super.getString(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defaultValue;
		}
	}

	/**
	 * Returns the parent's raw Iterator over the String key names, unwrapped.
	 */
	public Iterator keys() {
		return super.keys();
	}

	@Override
	public KJSONObject put(String name, double value) {
		try {
			// The cast holds because JSONObject.put returns this object. A NaN or infinite value
			// or a null name is logged and gives null, so a chained put can then throw a
			// NullPointerException.
			return (KJSONObject)super.put(name,value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	@Override
	public KJSONObject put(String name, int value) {
		try {
			return (KJSONObject)super.put(name,value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	@Override
	public KJSONObject put(String name, long value) {
		try {
			return (KJSONObject)super.put(name,value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	@Override
	public KJSONObject put(String name, Object value) {
		try {
			// In org.json a null value removes the key rather than storing null.
			return (KJSONObject)super.put(name,value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	@Override
	public KJSONObject put(String name, boolean value) {
		try {
			return (KJSONObject)super.put(name,value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return null;
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
	
}
