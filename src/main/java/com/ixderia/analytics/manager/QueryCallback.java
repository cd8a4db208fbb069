package com.ixderia.analytics.manager;

import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.json.KJSONObject;

/**
 * Result of DataFactory.queryCacheEventData: the upload body (null when nothing is cached) and the
 * rows it was built from.
 */
public interface QueryCallback {

    void onCallback(KJSONObject result, SGDatabaseUtils.QueryData queryData);
}
