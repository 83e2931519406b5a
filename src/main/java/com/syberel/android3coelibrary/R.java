package com.syberel.android3coelibrary;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020015;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
	}
	public static final class style {
		/** 
        Base application theme, dependent on API level.
     */
		public static final int AppBaseTheme = 0x7f070000;
		/** 
 Application theme.
         */
		public static final int AppTheme = 0x7f070001;
		public static final int dialog_theme = 0x7f070002;
	}
}
