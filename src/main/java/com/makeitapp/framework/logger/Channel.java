/*
 * The two levels that Logger maps onto Android log priorities.
 */
package com.makeitapp.framework.logger;

public enum Channel { DEBUG, ERROR }
