/*
 * Holds a replaceable row list for subclasses that supply getView. A null list reads as empty, and
 * each row's id is its position.
 */
package com.dalravex.xs.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	protected Activity activity;

	protected List items;

	public BaseListAdapter(Activity a) {
		activity = a;
	}

	public final void setItems(List list) {
		items = list;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items != null ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
