package com.zenvafen.bggame;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int com_sdk_arrow_down=0x7f020001;
        public static final int com_sdk_button_login=0x7f020002;
        public static final int com_sdk_dialog_bg=0x7f020003;
        public static final int com_sdk_ic_close=0x7f020004;
        public static final int com_sdk_ic_login=0x7f020005;
        public static final int com_sdk_ic_password=0x7f020006;
        public static final int com_sdk_input_bg=0x7f020007;
        public static final int ic_launcher_background=0x7f020008;
        public static final int ic_launcher_foreground=0x7f020009;
        public static final int ic_launcher_foreground_1=0x7f02000b;
        public static final int loading=0x7f02000a;
    }
    public static final class color {
        public static final int colorAccent=0x7f050000;
        public static final int colorPrimary=0x7f050001;
        public static final int colorPrimaryDark=0x7f050002;
    }
    public static final class id {
        public static final int image_background=0x7f080001;
        public static final int playurl_webview=0x7f080002;
        public static final int playurl_webview_progress=0x7f080003;
        public static final int splash=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int dialog_web=0x7f040001;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
        public static final int icon=0x7f030001;
        public static final int login=0x7f030002;
    }
    public static final class string {
        public static final int appId=0x7f060000;
        public static final int appKey=0x7f060001;
        public static final int app_name=0x7f060002;
    }
    public static final class style {
        public static final int    MyDialog=0x7f070000;
    }
}
