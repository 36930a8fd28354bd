package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetMajors;

import java.util.List;

/**
 * Major list of the choose-major popup: one major name per row; getItem gives the GetMajors.
 */
public class LaMajorsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GetMajors> list;

    public LaMajorsAdapter(Context context, List<GetMajors> list) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_la_majors, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_la_majors_tv)).setText(list.get(position).getMajor_name());
        return convertView;
    }
}
