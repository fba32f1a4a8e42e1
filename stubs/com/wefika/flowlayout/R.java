// The resource class of the served flowlayout 0.4.1 AAR (what aapt makes from its R.txt; the build
// merges no library resources): FlowLayout reads these styleables, which hold framework attrs only.
package com.wefika.flowlayout;

public final class R {
    public static final class styleable {
        public static final int[] FlowLayout = {0x010100af};
        public static final int FlowLayout_android_gravity = 0;
        public static final int[] FlowLayout_Layout = {0x010100b3};
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
    }
}
