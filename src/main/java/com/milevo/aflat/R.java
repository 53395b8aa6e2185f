package com.milevo.aflat;

public final class R {
    public static final class color {
        public static final int notification_template_icon_bg=0x7f070000;
        public static final int notification_template_icon_low_bg=0x7f070001;
    }
    public static final class id {
        public static final int notification_background=0x7f0c0156;
        public static final int notification_icon=0x7f0c0155;
        public static final int notification_info=0x7f0c015f;
        public static final int notification_line1=0x7f0c0157;
        public static final int notification_line3=0x7f0c015d;
        public static final int notification_progress=0x7f0c015c;
        public static final int notification_right_icon=0x7f0c0160;
        public static final int notification_text=0x7f0c015e;
        public static final int notification_text2=0x7f0c015b;
        public static final int notification_time=0x7f0c0159;
        public static final int notification_title=0x7f0c0158;
        public static final int status_bar_latest_event_content=0x7f0c0154;
        public static final int time=0x7f0c015a;
    }
    public static final class layout {
        public static final int notification_layout=0x7f030058;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f090000;
        /** Application theme. */
        public static final int AppTheme=0x7f090001;
    }
}
