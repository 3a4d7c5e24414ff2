// Stands in for citypicker's region entry.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
