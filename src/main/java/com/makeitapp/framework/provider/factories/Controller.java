/*
 * Resolves a simple class name inside com.makeitapp.framework.core. An unknown name throws
 * unchecked.
 */
package com.makeitapp.framework.provider.factories;

public class Controller {
	public Class<?> getControllerClass(String name) {
		try {
			return Class.forName("com.makeitapp.framework.core." + name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
