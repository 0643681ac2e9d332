/*
 * Callback for a chosen MainActivity.OrderType; implementers react to the newly selected order.
 */
package com.ellavel.qchapp.activity;

public interface OrderChangeListener {
	void onOrderTypeSelected(MainActivity.OrderType orderType);
}
