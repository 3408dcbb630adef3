/* Stand-in for CityPickerView's ProvinceBean (liji.library.dev:citypickerview): one picked place, shown by its name. */
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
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
