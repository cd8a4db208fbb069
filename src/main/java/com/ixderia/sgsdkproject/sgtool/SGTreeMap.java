package com.ixderia.sgsdkproject.sgtool;

import java.util.TreeMap;

/**
 * Request parameters kept sorted by key, the order MD5Utils.getMD5WithKey signs them in.
 */
public class SGTreeMap extends TreeMap<String, String> {
}
