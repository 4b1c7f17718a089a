/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: a payment
 * answers unpaid unless a test's own call has set it paid, and the order is kept for a test to
 * read.
 */
package com.xkcquc;

import android.app.Activity;

import com.xkcquc.entity.GameRoleInfo;
import com.xkcquc.entity.OrderInfo;

public class Payment {
	private static final Payment instance = new Payment();
	private boolean paid = false;
	private OrderInfo order = null;

	public static Payment getInstance() {
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		order = orderInfo;
		String cpOrderID = (String) orderInfo.get("CpOrderID");
		if (paid) {
			Platform.getInstance().getPayNotifier().onSuccess("sdk-" + cpOrderID, cpOrderID, (String) orderInfo.get("ExtrasParams"));
		} else {
			Platform.getInstance().getPayNotifier().onFailed(cpOrderID, "unpaid", "");
		}
	}
}
