/*
 * Wraps org.json's JSONObject so that lookups and puts report failure by return value instead of
 * by exception; each getter and put first passes the caught exception's text to SGDebug.w. Getters
 * fall back to null, false, 0 or a caller-supplied default, and puts return null in place of this
 * object. Nested objects and arrays are re-parsed into KJSONObject and KJSONArray copies, so edits
 * to them don't reach the parent. Instances come only from the createJsonObject factories, and
 * serialization rebuilds the members from one JSON string.
 */
package com.ixderia.analytics.utils.json;

import com.ixderia.analytics.utils.SGDebug;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 解析类.
 *
 */
public class KJSONObject extends JSONObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private KJSONObject() {}

    private KJSONObject(String json) throws JSONException {
        super(json);
    }

    public static KJSONObject createJsonObject() {
        return new KJSONObject();
    }

    /**
     * Prints the stack trace, logs, and returns null for text that isn't a JSON object;
     * KJSONArray.getJSONObject builds its copies through this path.
     */
    public static KJSONObject createJsonObject(String json){
        try
        {
            return new KJSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            SGDebug.w(e.toString());
            return null;
        }
    }

    /**
     * Java null means the lookup threw, such as for an absent name; a member holding JSON null
     * comes back as JSONObject.NULL.
     */
    @Override
    public Object get(String name) {
        try
        {
            return super.get(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    /**
     * defaultValue is returned only when super.get throws, for example for an absent name.
     */
    public Object get(String name,Object defaultValue) {
        try
        {
            return super.get(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    @Override
    public boolean getBoolean(String name) {
        try
        {
            return super.getBoolean(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return false ;
        }
    }

    public boolean getBoolean(String name,boolean defaultValue) {
        try
        {
            return super.getBoolean(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    @Override
    public double getDouble(String name) {
        try
        {
            return super.getDouble(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return 0.0 ;
        }
    }

    public double getDouble(String name,double defaultValue) {
        try
        {
            return super.getDouble(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    /**
     * The superclass coerces numbers and numeric strings: for {"n":"12","f":1.9}, getInt("n")
     * gives 12 and getInt("f") gives 1, while getInt("x") logs the missing-name exception and
     * gives 0.
     */
    @Override
    public int getInt(String name) {
        try
        {
            return super.getInt(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return 0 ;
        }
    }

    /**
     * Pass a sentinel defaultValue to tell a stored 0 apart from an absent or non-numeric member.
     */
    public int getInt(String name,int defaultValue) {
        try
        {
            return super.getInt(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    @Override
    public KJSONArray getJSONArray(String name) {
        try
        {
            // The toString and createJsonArray round trip detaches the result, so edits to it
            // leave this object's member unchanged.
            return KJSONArray.createJsonArray(super.getJSONArray(name).toString());
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    public KJSONArray getJSONArray(String name,KJSONArray defaultValue) {
        try
        {
            return KJSONArray.createJsonArray(super.getJSONArray(name).toString());
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    @Override
    public KJSONObject getJSONObject(String name) {
        try
        {
            // Calls the private constructor rather than createJsonObject, so any failure,
            // including a non-object member, lands in this catch and is logged once.
            return new KJSONObject(super.getJSONObject(name).toString());
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    public KJSONObject getJSONObject(String name,KJSONObject defaultValue) {
        try
        {
            return new KJSONObject(super.getJSONObject(name).toString());
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    @Override
    public long getLong(String name) {
        try
        {
            return super.getLong(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return 0 ;
        }
    }

    public long getLong(String name,long defaultValue) {
        try
        {
            return super.getLong(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    @Override
    public String getString(String name) {
        try
        {
            return super.getString(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    public String getString(String name,String defaultValue) {
        try
        {
            return super.getString(name);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return defaultValue ;
        }
    }

    /**
     * Hands out the superclass's key iterator as a raw Iterator; each element is a member name and
     * needs a cast to String.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Iterator keys() {
        return super.keys();
    }

    @Override
    public KJSONObject put(String name, double value) {
        try
        {
            // super.put returns this object, so the cast holds; a NaN or infinite value makes it
            // throw, and the null returned then breaks any chain of puts.
            return (KJSONObject)super.put(name, value);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    @Override
    public KJSONObject put(String name, int value) {
        try
        {
            return (KJSONObject)super.put(name, value);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    @Override
    public KJSONObject put(String name, long value) {
        try
        {
            return (KJSONObject)super.put(name, value);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    @Override
    public KJSONObject put(String name, Object value) {
        try
        {
            // A null value removes any existing mapping for name rather than storing JSON null; a
            // null name throws inside the superclass and gives null.
            return (KJSONObject)super.put(name, value);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    @Override
    public KJSONObject put(String name, boolean value) {
        try
        {
            return (KJSONObject)super.put(name, value);
        }
        catch(Exception e)
        {
            SGDebug.w(e.toString());
            return null ;
        }
    }

    /**
     * Compact JSON text of the current members; writeObject stores exactly this string.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    // JSONObject is not Serializable: its entries travel as JSON text.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            JSONObject saved = new JSONObject((String) in.readObject());
            Iterator<String> keys = saved.keys();
            // JSONObject's public no-arg constructor has already run and left no members, so the
            // loop copies each saved one in. It calls super.put, not this class's put, so a
            // failure raises JSONException and reaches the catch below instead of being logged and
            // dropped.
            while (keys.hasNext()) {
                String key = keys.next();
                super.put(key, saved.get(key));
            }
        } catch (JSONException e) {
            // InvalidObjectException is an IOException, fitting readObject's declared exceptions.
            throw new InvalidObjectException(e.toString());
        }
    }
}
