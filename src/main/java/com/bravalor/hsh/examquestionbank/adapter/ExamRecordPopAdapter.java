package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;

import java.util.List;

/**
 * Rows of the course picker popup: one course name each.
 */
public class ExamRecordPopAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;

    public ExamRecordPopAdapter(Activity context, List<String> list) {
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
        TextView item_examrec_pop_tv;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_examrec_pop, parent, false);
            item_examrec_pop_tv = (TextView) convertView.findViewById(R.id.item_examrec_pop_tv);
            convertView.setTag(item_examrec_pop_tv);
        } else {
            item_examrec_pop_tv = (TextView) convertView.getTag();
        }
        item_examrec_pop_tv.setText(list.get(position));
        return convertView;
    }
}
