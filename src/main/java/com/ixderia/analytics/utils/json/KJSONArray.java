/*
 * Wraps org.json's JSONArray so that lookups and indexed writes report failure by return value
 * instead of by exception. Each getter catches any exception and returns null, false, 0 or a
 * caller-supplied default, and each put(int, …) returns null. Both constructors are private, so
 * instances come only from the createJsonArray factories. getJSONObject hands back a re-parsed
 * KJSONObject copy, while getJSONArray hands back the stored array itself. The private writeObject
 * and readObject pair carries the contents through Java serialization as one JSON string.
 */
package com.ixderia.analytics.utils.json;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json 解析类.
 *
 */
public class KJSONArray extends JSONArray implements Serializable {

    private static final long serialVersionUID = 1L;

    private  KJSONArray() {
        super();
    }

    private  KJSONArray(String json) throws JSONException {
        super(json);
    }

    public static KJSONArray createJsonArray(){
        return new KJSONArray();
    }

    /**
     * Prints the stack trace and returns null when json isn't a JSON array, so callers must
     * null-check the result.
     */
    public static KJSONArray createJsonArray(String json){
        try
        {
            return new KJSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A JSON null element is stored as JSONObject.NULL and comes back as that object, so a Java
     * null here means the lookup threw, for example for an index out of range.
     */
    @Override
    public Object get(int index) {
        try
        {
            return super.get(index);
        }
        catch(Exception e)
        {
            return null;
        }

    }

    /**
     * defaultValue is returned only when super.get throws, for example for an index out of range.
     */
    public Object get(int index,Object defaultValue) {
        try
        {
            return super.get(index);
        }
        catch(Exception e)
        {
            return defaultValue;
        }

    }

    @Override
    public boolean getBoolean(int index) {
        try
        {
            return super.getBoolean(index);
        }
        catch(Exception e)
        {
            return false;
        }

    }

    public boolean getBoolean(int index,boolean defaultValue) {
        try
        {
            return super.getBoolean(index);
        }
        catch(Exception e)
        {
            return defaultValue;
        }

    }

    @Override
    public double getDouble(int index) {
        try
        {
            return super.getDouble(index);
        }
        catch(Exception e)
        {
            return 0.0 ;
        }
    }

    public double getDouble(int index,double defaultValue) {
        try
        {
            return super.getDouble(index);
        }
        catch(Exception e)
        {
            return defaultValue;
        }
    }

    /**
     * The superclass coerces numbers and numeric strings: for ["7", 2.9, true], getInt(0) gives 7
     * and getInt(1) gives 2, while getInt(2) and getInt(9) both give 0.
     */
    @Override
    public int getInt(int index) {
        try
        {
            return super.getInt(index);
        }
        catch(Exception e)
        {
            return 0 ;
        }
    }

    /**
     * A sentinel defaultValue such as -1 tells a stored 0 apart from a missing or non-numeric
     * element.
     */
    public int getInt(int index,int defaultValue) {
        try
        {
            return super.getInt(index);
        }
        catch(Exception e)
        {
            return defaultValue ;
        }
    }

    /**
     * Returns the stored nested array itself, not a copy, so edits to it change this array; arrays
     * that came from parsing are plain JSONArray, whose getters throw JSONException.
     */
    @Override
    public JSONArray getJSONArray(int index) {
        try
        {
            return super.getJSONArray(index);
        }
        catch(Exception e)
        {
            return null;
        }

    }

    public JSONArray getJSONArray(int index,JSONArray defaultValue) {
        try
        {
            return super.getJSONArray(index);
        }
        catch(Exception e)
        {
            return defaultValue;
        }

    }

    /**
     * The text round trip makes the result a detached copy, so writes to it don't reach this
     * array; a non-object element makes super.getJSONObject throw, giving null.
     */
    @Override
    public KJSONObject getJSONObject(int index) {
        try
        {
            return  KJSONObject.createJsonObject(super.getJSONObject(index).toString());
        }
        catch(Exception e)
        {
            return null;
        }

    }

    /**
     * Same copying as getJSONObject(int); defaultValue is used only when the lookup throws.
     */
    public KJSONObject getJSONObject(int index,KJSONObject defaultValue) {
        try
        {
            return  KJSONObject.createJsonObject(super.getJSONObject(index).toString());
        }
        catch(Exception e)
        {
            return defaultValue;
        }

    }

    @Override
    public long getLong(int index) {
        try
        {
            return super.getLong(index);
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    public long getLong(int index,long defaultValue) {
        try
        {
            return super.getLong(index);
        }
        catch(Exception e)
        {
            return defaultValue;
        }
    }

    @Override
    public String getString(int index) {
        try
        {
            return super.getString(index);
        }
        catch(Exception e)
        {
            return null ;
        }
    }

    public String getString(int index,String defaultValue) {
        try
        {
            return super.getString(index);
        }
        catch(Exception e)
        {
            return defaultValue ;
        }
    }

    /**
     * super.put returns this array, so the cast holds, and an index past the end pads the gap
     * first. Any exception, such as the JSONException for a NaN or infinite number, gives null
     * instead of the chained array.
     */
    @Override
    public KJSONArray put(int index, Object value) {
        try
        {
            return (KJSONArray)super.put(index, value);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public JSONArray put(int index, double value) {
        try
        {
            return super.put(index, value);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public JSONArray put(int index, int value) {
        try
        {
            return super.put(index, value);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public JSONArray put(int index, long value) {
        try
        {
            return super.put(index, value);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public JSONArray put(int index, boolean value) {
        try
        {
            return super.put(index, value);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    // JSONArray is not Serializable: its elements travel as JSON text.
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The class declares no instance fields, so this writes nothing of its own but keeps the
        // stream layout that defaultReadObject expects.
        out.defaultWriteObject();
        out.writeObject(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            JSONArray saved = new JSONArray((String) in.readObject());
            // JSONArray's public no-arg constructor has already run during deserialization and
            // left the array empty, so appending in saved order puts element i back at index i.
            for (int i = 0; i < saved.length(); i++) {
                super.put(saved.get(i));
            }
        } catch (JSONException e) {
            // InvalidObjectException is an IOException, so a malformed string fits readObject's
            // declared exceptions.
            throw new InvalidObjectException(e.toString());
        }
    }
}
