/*
 * Shows each book cover URL of the list as one image item. An item view is inflated only when no
 * recycled view is given, and every bind passes the position's URL to the shared ImageLoader.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;

import java.util.List;

/**
 * The teacher's books in the details screen's horizontal strip: one cover picture per URL.
 */
public class TeacherRecDetailsBookAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> list;

    public TeacherRecDetailsBookAdapter(Context context, List<String> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // The entry is the URL string itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tearec_detbook, parent, false);
        }
        // The ImageView is found on each bind, and ImageLoader must already be configured when
        // this runs.
        ImageLoader.getInstance().displayImage(list.get(position),
                (ImageView) convertView.findViewById(R.id.item_tearec_detbook_iv));
        return convertView;
    }
}
