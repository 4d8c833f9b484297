package com.selrero.mobileoffice;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int colorAccent = 2131165184;
		public static final int colorPrimary = 2131165185;
		public static final int colorPrimaryDark = 2131165186;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
		public static final int fab_margin = 2131099650;
	}
	public static final class drawable {
		public static final int iphone5_640x1136 = 2130837504;
		public static final int managerpsd = 2130837505;
	}
	public static final class id {
		public static final int action_settings = 2131361793;
		public static final int fab = 2131361792;
	}
	public static final class layout {
		public static final int activity_main = 2130968576;
		public static final int content_main = 2130968577;
	}
	public static final class menu {
		public static final int menu_main = 2131296256;
	}
	public static final class mipmap {
		public static final int ic_launcher = 2130903040;
	}
	public static final class string {
		public static final int action_settings = 2131230720;
		public static final int app_name = 2131230721;
	}
	public static final class style {
		public static final int AppTheme = 2131034113;
        public static final int AppTheme_NoActionBar  = 2131034112;
		public static final int AppTheme_AppBarOverlay = 2131034114;
		public static final int AppTheme_PopupOverlay = 2131034115;
	}
}
