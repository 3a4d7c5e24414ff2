// Stands in for the Baidu cycling route result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    List<BikingRouteLine> routeLines;

    public List<BikingRouteLine> getRouteLines() { return routeLines; }
}
