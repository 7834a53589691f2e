package com.example.lovehouse;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int transparent_background=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bt1=0x7f020000;
        public static final int bt2=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int of_achievement_notification_bkg=0x7f020004;
        public static final int of_notification_bkg=0x7f020005;
        public static final int q_gu=0x7f020006;
        public static final int q_mj=0x7f020007;
        public static final int q_xx=0x7f020008;
        public static final int q_yf=0x7f020009;
        public static final int q_yy=0x7f02000a;
        public static final int q_zb=0x7f02000b;
        public static final int q_zq=0x7f02000c;
        public static final int select_btn_normal=0x7f02000d;
    }
    public static final class id {
        public static final int action_settings=0x7f0a000a;
        public static final int back=0x7f0a0002;
        public static final int controlPad=0x7f0a0001;
        public static final int linearLayout1=0x7f0a0006;
        public static final int mainLayout=0x7f0a0005;
        public static final int of_icon=0x7f0a0008;
        public static final int of_text=0x7f0a0009;
        public static final int replay=0x7f0a0003;
        public static final int setting=0x7f0a0004;
        public static final int textView1=0x7f0a0007;
        public static final int videoView1=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_next=0x7f030001;
        public static final int activity_setting=0x7f030002;
        public static final int of_simple_notification=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int main=0x7f040000;
        public static final int s1=0x7f040001;
        public static final int s2=0x7f040002;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int Animation=0x7f080004;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int Theme=0x7f080003;
        public static final int Transparent=0x7f080002;
    }
}
