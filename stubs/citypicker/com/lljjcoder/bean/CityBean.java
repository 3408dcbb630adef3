/* Stand-in for CityPickerView's CityBean (liji.library.dev:citypickerview): one picked place, shown by its name. */
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
