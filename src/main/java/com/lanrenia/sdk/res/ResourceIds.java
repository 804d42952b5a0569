/*
 * Holds fixed integer resource ids as compile-time constants: plain view ids, and font attribute
 * arrays whose companion int constants are positions within those arrays. Nothing is computed or
 * looked up at run time; each value is used exactly as written.
 */
package com.lanrenia.sdk.res;

public final class ResourceIds {
    public static final class ViewIds {
  		public static final int action_container = 0x7f08000f;
  		public static final int action_divider = 0x7f080011;
  		public static final int action_image = 0x7f080012;
  		public static final int action_text = 0x7f080018;
  		public static final int actions = 0x7f080019;
  		public static final int async = 0x7f080020;
  		public static final int blocking = 0x7f080023;
  		public static final int chronometer = 0x7f08002b;
  		public static final int forever = 0x7f080049;
  		public static final int icon = 0x7f08004e;
		public static final int icon_group = 0x7f08004f;
  		public static final int info = 0x7f080052;
  		public static final int italic = 0x7f080053;
  		public static final int line1 = 0x7f080057;
  		public static final int line3 = 0x7f080058;
  		public static final int normal = 0x7f080066;
  		public static final int notification_background = 0x7f08006b;
  		public static final int notification_main_column = 0x7f08006c;
  		public static final int notification_main_column_container = 0x7f08006d;
  		public static final int right_icon = 0x7f080077;
  		public static final int right_side = 0x7f080078;
		public static final int tag_transition_group = 0x7f0800ab;
		public static final int text = 0x7f0800ac;
  		public static final int text2 = 0x7f0800ad;
  		public static final int time = 0x7f0800b3;
  		public static final int title = 0x7f0800b4;
	}

    /**
     * The int constants here are indexes into the array named by their prefix, not ids themselves.
     */
    public static final class FontAttrs{
        public static final int[] FontFamily = {
                0x7f030093, 0x7f030094, 0x7f030095, 0x7f030096,
                0x7f030097, 0x7f030098
        };
        /**
         * Reordering or inserting entries shifts the positions that the FontFamilyFont_ constants
         * rely on.
         */
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f030091,
                0x7f030099, 0x7f03009a
        };

        /**
         * These are not in declaration order: android_fontWeight is 1 and android_fontStyle is 2,
         * so FontFamilyFont[2] is 0x0101053f and FontFamilyFont[1] is 0x01010533. Index only
         * through these constants.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * These run 0 to 5 in array order; for example, fontProviderQuery is 5 and selects
         * FontFamily[5], 0x7f030098.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
