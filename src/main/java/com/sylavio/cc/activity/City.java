/*
 * Plain holder for a numeric code, a name and the code it belongs to.
 */
package com.sylavio.cc.activity;

class City {
	public int sCode;
	public String sName;
	public int sBelongCode;

	City() {
	}
}
