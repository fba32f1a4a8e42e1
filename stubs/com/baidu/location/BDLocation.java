// Stand-in for the Baidu location SDK (BDLocation): a location fix, here without a position.
package com.baidu.location;

public class BDLocation {
}
