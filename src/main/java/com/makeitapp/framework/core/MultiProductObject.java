/*
 * Pairs the data rows and the product rows parsed from one server answer, each row a map of
 * strings; the getters return the stored lists themselves.
 */
package com.makeitapp.framework.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiProductObject {
	private final CopyOnWriteArrayList<ConcurrentHashMap<String, String>> data;
	private final CopyOnWriteArrayList<ConcurrentHashMap<String, String>> products;

	public MultiProductObject(CopyOnWriteArrayList<ConcurrentHashMap<String, String>> data, CopyOnWriteArrayList<ConcurrentHashMap<String, String>> products) {
		this.data = data;
		this.products = products;
	}

	public CopyOnWriteArrayList<ConcurrentHashMap<String, String>> getDataArray() {
		return data;
	}

	public CopyOnWriteArrayList<ConcurrentHashMap<String, String>> getProductsArray() {
		return products;
	}
}
