package com.LanriNex.nbyqk2020.resources;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher=0x7f010000;
    }
    public static final class string {
        private string() {}

        public static final int app_name=0x7f040000;
    }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
