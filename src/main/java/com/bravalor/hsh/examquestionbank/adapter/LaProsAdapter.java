package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.GetPros;

import java.util.List;

/**
 * Province list of the choose-province popup: one province name per row; getItem gives the GetPros.
 */
public class LaProsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GetPros> list;

    public LaProsAdapter(Context context, List<GetPros> list) {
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
            convertView = inflater.inflate(R.layout.item_la_pros, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_la_pros_tv)).setText(list.get(position).getProvince_name());
        return convertView;
    }
}
