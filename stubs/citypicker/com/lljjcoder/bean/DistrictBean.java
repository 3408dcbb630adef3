/* Stand-in for CityPickerView's DistrictBean (liji.library.dev:citypickerview): one picked place, shown by its name. */
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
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
