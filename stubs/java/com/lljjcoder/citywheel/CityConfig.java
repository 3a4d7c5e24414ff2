// Stands in for citypicker's settings; the stand-in's plain lists use the title, button texts and colours and the custom item layout.
package com.lljjcoder.citywheel;

public class CityConfig {
    public String title = "", confirmText = "确定", cancelText = "取消";
    public String titleTextColor = "#000000", titleBackgroundColor = "#ffffff", confirmTextColor = "#0000ff", cancelTextColor = "#000000";
    public int titleTextSize = 18, confirmTextSize = 16, cancelTextSize = 16;
    public int customItemLayout, customItemTextViewId;

    public enum WheelType { PRO_CITY_DIS }

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String v) { c.title = v; return this; }

        public Builder titleTextSize(int v) { c.titleTextSize = v; return this; }

        public Builder titleTextColor(String v) { c.titleTextColor = v; return this; }

        public Builder titleBackgroundColor(String v) { c.titleBackgroundColor = v; return this; }

        public Builder confirTextColor(String v) { c.confirmTextColor = v; return this; }

        public Builder confirmText(String v) { c.confirmText = v; return this; }

        public Builder confirmTextSize(int v) { c.confirmTextSize = v; return this; }

        public Builder cancelTextColor(String v) { c.cancelTextColor = v; return this; }

        public Builder cancelText(String v) { c.cancelText = v; return this; }

        public Builder cancelTextSize(int v) { c.cancelTextSize = v; return this; }

        /**
         * The wheel type is ignored and three levels are always shown, while citypicker can show
         * one, two or three.
         */
        public Builder setCityWheelType(WheelType v) { return this; }

        /**
         * This setting is ignored here, as are the line colour, the line height and setShowGAT,
         * while citypicker applies each to its picker.
         */
        public Builder visibleItemsCount(int v) { return this; }

        public Builder setCustomItemLayout(int v) { c.customItemLayout = v; return this; }

        public Builder setCustomItemTextViewId(int v) { c.customItemTextViewId = v; return this; }

        public Builder setLineColor(String v) { return this; }

        public Builder setLineHeigh(int v) { return this; }

        public Builder setShowGAT(boolean v) { return this; }

        public CityConfig build() { return c; }
    }
}
