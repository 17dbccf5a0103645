// Stand-in for com.lljjcoder citypicker (not served by any registry here): only the members this app calls.
package com.lljjcoder.citywheel;

/** The picker's first selection and title-bar colours ("#RRGGBB"). */
public class CityConfig {
    private final String province, city, district, titleBackgroundColor, confirmTextColor, cancelTextColor;

    private CityConfig(Builder b) {
        province = b.province;
        city = b.city;
        district = b.district;
        titleBackgroundColor = b.titleBackgroundColor;
        confirmTextColor = b.confirmTextColor;
        cancelTextColor = b.cancelTextColor;
    }

    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getTitleBackgroundColor() { return titleBackgroundColor; }
    public String getConfirmTextColor() { return confirmTextColor; }
    public String getCancelTextColor() { return cancelTextColor; }

    /**
     * Only these six settings exist here, while the library's builder also has wheel options such
     * as visibleItemsCount and cyclic scrolling.
     */
    public static class Builder {
        private String province, city, district;
        private String titleBackgroundColor = "#E9E9E9", confirmTextColor = "#585858", cancelTextColor = "#585858";

        public Builder province(String v) { province = v; return this; }
        public Builder city(String v) { city = v; return this; }
        public Builder district(String v) { district = v; return this; }
        public Builder titleBackgroundColor(String v) { titleBackgroundColor = v; return this; }
        public Builder confirTextColor(String v) { confirmTextColor = v; return this; }
        public Builder cancelTextColor(String v) { cancelTextColor = v; return this; }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
