/*
 * Holds one sub-menu item, with every field kept as the raw JSON string.
 */
package com.fenvarix.hellogorgeous.modules;

public class MenuObj {
	public String title;
	public String desc;
	public String price;
	public String file;
	public String link;
	public String menuId;
}
