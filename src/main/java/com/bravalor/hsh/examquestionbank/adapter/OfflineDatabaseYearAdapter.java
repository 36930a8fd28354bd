package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.OfflineDatabaseYear;

import java.util.List;

/**
 * Rows of the offline question bank's year popup. getItem returns the OfflineDatabaseYear, which
 * the click handler casts.
 */
public class OfflineDatabaseYearAdapter extends BaseAdapter {
    private List<OfflineDatabaseYear> list;
    private LayoutInflater inflater;

    public OfflineDatabaseYearAdapter(Activity context, List<OfflineDatabaseYear> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item_moduleexamyear_tv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_offline_database_year, parent, false);
            item_moduleexamyear_tv = (TextView) convertView.findViewById(R.id.item_moduleexamyear_tv);
            convertView.setTag(item_moduleexamyear_tv);
        } else {
            item_moduleexamyear_tv = (TextView) convertView.getTag();
        }
        item_moduleexamyear_tv.setText(list.get(position).getYears());
        return convertView;
    }
}
