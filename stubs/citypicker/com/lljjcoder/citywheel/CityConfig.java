/* Stand-in for CityPickerView's CityConfig (liji.library.dev:citypickerview): the province shown first and the confirm button's colour. */
package com.lljjcoder.citywheel;

public class CityConfig {
    public final String province;
    public final String confirmTextColor;

    private CityConfig(Builder builder) {
        province = builder.province;
        confirmTextColor = builder.confirmTextColor;
    }

    /**
     * Only two settings are kept; the library's builder offers many more.
     */
    public static class Builder {
        private String province;
        private String confirmTextColor;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
