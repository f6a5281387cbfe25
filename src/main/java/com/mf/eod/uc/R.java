package com.mf.eod.uc;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int company_logo = 0x7f020000;
		public static final int icon = 0x7f020001;
		public static final int meltavex_logo = 0x7f020002;
		public static final int uc_logo = 0x7f020003;
		public static final int welcome_bg = 0x7f020004;
	}
	public static final class id {
		public static final int assetsManagerLayout = 0x7f060001;
		public static final int assetsProgressBar = 0x7f060002;
		public static final int assetsStatusText = 0x7f060003;
		public static final int companyLogoView = 0x7f060000;
	}
	public static final class layout {
		public static final int activity_welcome = 0x7f030000;
	}
	public static final class raw {
		public static final int intro = 0x7f040000;
	}
	public static final class string {
		public static final int app_name = 0x7f05000c;
		public static final int choose_email_app = 0x7f05000e;
		public static final int copy_begin = 0x7f050008;
		public static final int copy_doing = 0x7f050009;
		public static final int copy_error = 0x7f05000b;
		public static final int copy_success = 0x7f05000a;
		public static final int delete_begin = 0x7f050004;
		public static final int delete_doing = 0x7f050005;
		public static final int delete_error = 0x7f050007;
		public static final int delete_success = 0x7f050006;
		public static final int exit_game = 0x7f050015;
		public static final int need_wifi = 0x7f050012;
		public static final int no = 0x7f050014;
		public static final int notice_play_again = 0x7f05000d;
		public static final int sdcard_error = 0x7f050011;
		public static final int send_email_error = 0x7f05000f;
		public static final int send_email_success = 0x7f050010;
		public static final int verify_begin = 0x7f050000;
		public static final int verify_doing = 0x7f050001;
		public static final int verify_error = 0x7f050003;
		public static final int verify_success = 0x7f050002;
		public static final int yes = 0x7f050013;
	}
}
