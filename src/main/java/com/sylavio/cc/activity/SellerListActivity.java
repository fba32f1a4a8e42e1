package com.sylavio.cc.activity;

/**
 * A seller's coupon list under the name the search screen opens; {@link ShowFastFoodList} does the work.
 */
public class SellerListActivity extends ShowFastFoodList {
}
