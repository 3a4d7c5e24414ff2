// Stands in for the Baidu cycling route: here one straight step from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class BikingRouteLine {
    private final RouteNode starting, terminal;
    private final List<BikingStep> steps;
    private final int distance;

    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        this.distance = distance;
    }

    public RouteNode getStarting() { return starting; }

    public RouteNode getTerminal() { return terminal; }

    public List<BikingStep> getAllStep() { return steps; }

    /** Metres. */
    public int getDistance() { return distance; }

    /**
     * This step holds only way points; the Baidu SDK's step also gives instructions, distance and
     * direction.
     */
    public static class BikingStep {
        private final List<LatLng> wayPoints;

        BikingStep(List<LatLng> wayPoints) { this.wayPoints = wayPoints; }

        public List<LatLng> getWayPoints() { return wayPoints; }
    }
}
