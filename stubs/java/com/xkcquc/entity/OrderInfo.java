/*
 * Stand-in for the platform SDK (sign-in and billing), which is not rebuilt: an order,
 * keeping each field by its name.
 */
package com.xkcquc.entity;

import java.util.HashMap;

public class OrderInfo {
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public void setCpOrderID(String value) {
		values.put("CpOrderID", value);
	}

	public void setGoodsName(String value) {
		values.put("GoodsName", value);
	}

	public void setCallbackUrl(String value) {
		values.put("CallbackUrl", value);
	}

	public void setGoodsID(String value) {
		values.put("GoodsID", value);
	}

	public void setExtrasParams(String value) {
		values.put("ExtrasParams", value);
	}

	public void setCount(int count) {
		values.put("Count", count);
	}

	public void setAmount(int amount) {
		values.put("Amount", amount);
	}
}
