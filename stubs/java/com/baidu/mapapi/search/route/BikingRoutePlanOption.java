// Stands in for the Baidu cycling route request.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from, to;
    /**
     * Stored but ignored: this stub's planner gives the same straight line for any riding type.
     */
    int ridingType;

    public BikingRoutePlanOption from(PlanNode from) { this.from = from; return this; }

    public BikingRoutePlanOption to(PlanNode to) { this.to = to; return this; }

    public BikingRoutePlanOption ridingType(int ridingType) { this.ridingType = ridingType; return this; }
}
