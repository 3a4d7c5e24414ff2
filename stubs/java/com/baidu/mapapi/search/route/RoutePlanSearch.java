// Stands in for the Baidu route planner (a map server): a cycling search answers one straight line from start to end, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) { this.listener = listener; }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        BikingRouteLine.BikingStep step = new BikingRouteLine.BikingStep(Arrays.asList(option.from.location, option.to.location));
        BikingRouteLine line = new BikingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location),
                Collections.singletonList(step), (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location)));
        BikingRouteResult r = new BikingRouteResult();
        r.routeLines = Collections.singletonList(line);
        OnGetRoutePlanResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) l.onGetBikingRouteResult(r); });
        return true;
    }

    /** Answers still pending are dropped. */
    public void destroy() { listener = null; }
}
