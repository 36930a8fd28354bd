/*
 * Shows a strip of avatar images for ranking entries. Each position inflates or reuses an item
 * view and hands that entry's logo URL to the shared ImageLoader, which loads it into the row's
 * ImageView.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.RankingList;

import java.util.List;

/**
 * Ranking strip of a result screen: the avatars of the paper's rankers, best first.
 */
public class RealTestResultPortraitAdapter extends BaseAdapter {

    private List<RankingList> list;
    private LayoutInflater inflater;

    /**
     * The list is held by reference; the context only serves to obtain the inflater.
     */
    public RealTestResultPortraitAdapter(Activity context, List<RankingList> list) {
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
            convertView = inflater.inflate(R.layout.item_realresult_port, parent, false);
        }
        // No holder is kept, so the ImageView is looked up again on every bind.
        ImageView iv = (ImageView) convertView.findViewById(R.id.item_realresult_port_iv);
        // Universal Image Loader's singleton must be configured before the first bind. A recycled
        // row is simply pointed at the new URL.
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(), iv);
        return convertView;
    }
}
