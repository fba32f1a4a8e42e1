// Shim for flowlayout 0.4.1's FlowLayout.LayoutParams under the obfuscated name
// com.wefika.flowlayout.a_2 the app calls.
package com.wefika.flowlayout;

public class a_2 extends FlowLayout.LayoutParams {
    public a_2(int width, int height) {
        super(width, height);
    }
}
