package com.sylavio.cc.activity;

/**
 * The goods detail under the name the worthdetail.html link opens.
 */
public class GoodsDetailActivity extends BuyDetailActivity {
}
