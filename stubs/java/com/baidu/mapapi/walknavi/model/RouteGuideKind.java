// Stands in for the Baidu walk navigation turn kinds.
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind { NONE, FRONT, LEFT, RIGHT, BACK }
