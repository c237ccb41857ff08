// Stand-in for the Baidu search SDK (not served): a result type that the app receives but no
// search here produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
