/*
 * Caches one instance per class, created with its no-argument constructor on the first request.
 * Synchronization keeps two concurrent callers from creating two instances.
 */
package com.makeitapp.framework.provider;

import java.util.HashMap;
import java.util.Map;

public class Factory {
	private static final Map<Class<?>, Object> instances = new HashMap<>();

	public static synchronized <T> T of(Class<T> c) {
		Object instance = instances.get(c);
		if (instance == null) {
			try {
				instance = c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				// A class without an accessible no-argument constructor fails here as an unchecked
				// exception.
				throw new RuntimeException(e);
			}
			instances.put(c, instance);
		}
		return c.cast(instance);
	}
}
