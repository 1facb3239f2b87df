/*
 * Reads the list given to the constructor on every call, so its current size and contents back
 * getCount and getItem, and the position doubles as the item id; getView is left to subclasses.
 */
package com.calvidor.appoffer;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the offers list; subclasses build the rows.
 */
abstract class BaseListAdapter extends BaseAdapter {
	private List list;

	BaseListAdapter(List list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
