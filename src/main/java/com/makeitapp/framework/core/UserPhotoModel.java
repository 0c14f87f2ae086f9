/*
 * Plain data holder with two public fields, an id and a url.
 */
package com.makeitapp.framework.core;

public class UserPhotoModel {
	public String id;
	public String url;
}
