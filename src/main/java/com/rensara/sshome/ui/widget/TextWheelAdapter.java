package com.rensara.sshome.ui.widget;

/**
 * Items of a WheelView as strings. The wheel keeps index on its current item, so getIndex and
 * getValues give the position and text the user has turned to.
 */
public class TextWheelAdapter {

	private String[] items;
	private int index;

	public TextWheelAdapter(String[] items) {
		this.items = items != null ? items : new String[0];
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int position) {
		return (position >= 0 && position < items.length) ? items[position] : "";
	}

	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The text at the current index; "" for an empty list.
	 */
	public String getValues() {
		return getItem(index);
	}
}
