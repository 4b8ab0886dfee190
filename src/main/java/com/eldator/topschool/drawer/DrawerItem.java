package com.eldator.topschool.drawer;

/**
 * One row of the navigation drawer: its title and icon.
 */
public class DrawerItem {

	private String itemName;
	private int imgResID;

	public DrawerItem(String itemName, int imgResID) {
		this.itemName = itemName;
		this.imgResID = imgResID;
	}

	public String getItemName() {
		return itemName;
	}

	public int getImgResID() {
		return imgResID;
	}
}
