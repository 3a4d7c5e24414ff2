// Stands in for citypicker's region entry.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
