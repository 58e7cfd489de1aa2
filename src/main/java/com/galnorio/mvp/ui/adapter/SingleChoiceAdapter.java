/*
 * Shows each string of the given list in its own singlechoice_item row, reusing recycled row views
 * through a holder kept in the view's tag.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the count and rows follow whatever the list contains when the ListView
	 * next asks.
	 */
	private List<String> list;
	private Context context;

	public SingleChoiceAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The position doubles as the row id, so an id follows the position rather than the
		// string.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A view is inflated only when no recycled one is offered; storing the holder as its tag
		// lets later calls skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.singlechoice_item, null);
			holder.textView = convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.textView.setText(list.get(position));

		return convertView;
	}

	class Holder {
		TextView textView;
	}

}
