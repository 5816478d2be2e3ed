package com.daltalor.sanguo.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int app_icon=0x7f020000;
        public static int ball=0x7f020001;
        public static int dotline=0x7f020002;
        public static int icon=0x7f020003;
        public static int uc=0x7f020004;
        public static int wood=0x7f020005;
    }
    public static final class id {
        public static int back=0x7f050013;
        public static int backgame=0x7f050002;
        public static int btnAbout=0x7f050009;
        public static int btnEnterPay=0x7f050004;
        public static int btnEnterUserCenter=0x7f050006;
        public static int btnExitSDK=0x7f050008;
        public static int btnLogout=0x7f050007;
        public static int btnwaEnterPay=0x7f050005;
        public static int gameLoginBtn=0x7f05000a;
        public static int layoutGameContainer=0x7f050003;
        public static int pwa=0x7f050012;
        public static int radio10=0x7f05000d;
        public static int radio100=0x7f050011;
        public static int radio20=0x7f05000e;
        public static int radio30=0x7f05000f;
        public static int radio50=0x7f050010;
        public static int radio6=0x7f05000c;
        public static int radioGroup1=0x7f05000b;
        public static int textView1=0x7f050000;
        public static int textView2=0x7f050001;
        public static int update_progress=0x7f050014;
    }
    public static final class layout {
        public static int aboutdemo=0x7f030000;
        public static int game=0x7f030001;
        public static int login=0x7f030002;
        public static int main=0x7f030003;
        public static int paywithamount=0x7f030004;
        public static int progress=0x7f030005;
        public static int splashscreen=0x7f030006;
    }
    public static final class string {
        public static int app_name=0x7f040000;
        public static int gl_app_name=0x7f040002;
        public static int gl_hello=0x7f040001;
        public static int hello=0x7f040003;
    }
}
