/*
 * Holds the name of the table that point-of-interest rows are saved to and read from.
 */
package com.makeitapp.framework.core;

public class QueryFactory {
	public static final String TABLE_NAME_POI = "app_points_of_interest";
}
