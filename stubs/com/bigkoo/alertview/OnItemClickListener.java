// Stand-in for the bigkoo AlertView library (OnItemClickListener).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object alertView, int position);
}
