// Stands in for the Baidu map SDK coordinate type.
package com.baidu.mapapi;

public enum CoordType { BD09LL }
