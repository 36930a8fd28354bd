/*
 * Base for the single-text lists. Subclasses supply only text(item); this class keeps the list,
 * counts it, returns the entry itself from getItem, and binds text(entry) into the one TextView of
 * each inflated or recycled row.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;

import java.util.List;

/**
 * A list of one text a row (the pickers and popups); getItem gives the row's object.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so changes to the caller's list show after the next refresh.
	 */
	private List<T> list;

	public TextRowAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** The text shown for a row. */
	protected abstract String text(T item);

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent but not attached, so the row layout's params apply; the
			// inflater is fetched from the stored context each time.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_text_row_tv)).setText(text(list.get(position)));
		return convertView;
	}
}
