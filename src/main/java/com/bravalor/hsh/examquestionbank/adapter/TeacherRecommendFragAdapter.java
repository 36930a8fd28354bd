/*
 * Lists recommended teachers, one item_teach_recommend row each, with a round avatar and name,
 * course and info text. getView builds or recycles a row through a holder in the view tag and
 * fills it from the entry at that position. The avatar is loaded in the background by the
 * Universal Image Loader singleton from the logo string. ImageLoader must therefore be initialised
 * before the list is shown.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.TeacherRecommend;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

public class TeacherRecommendFragAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TeacherRecommend> list;
    private Context context;

    public TeacherRecommendFragAdapter(Context context, List<TeacherRecommend> list) {
        this.context = context;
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
        TeacherRecommendHolder holder;
        // The holder is created together with the view and stored as its tag. Later calls with a
        // recycled view skip inflation and the lookups.
        if (convertView == null) {
            holder = new TeacherRecommendHolder();
            convertView = inflater.inflate(R.layout.item_teach_recommend, parent, false);
            holder.item_teach_recommend_ll = (LinearLayout) convertView.findViewById(R.id.item_teach_recommend_ll);
            holder.item_teach_recommend_ivimg = (CircleImageView) convertView.findViewById(R.id.item_teach_recommend_ivimg);
            holder.item_teach_recommend_tvname = (TextView) convertView.findViewById(R.id.item_teach_recommend_tvname);
            holder.item_teach_recommend_tvcourse = (TextView) convertView.findViewById(R.id.item_teach_recommend_tvcourse);
            holder.item_teach_recommend_tvinfo = (TextView) convertView.findViewById(R.id.item_teach_recommend_tvinfo);
            convertView.setTag(holder);
        } else {
            holder = (TeacherRecommendHolder) convertView.getTag();
        }
        // The image loads asynchronously, so the text fields below are filled before the avatar
        // appears.
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.item_teach_recommend_ivimg);
        holder.item_teach_recommend_tvname.setText(list.get(position).getName());
        holder.item_teach_recommend_tvcourse.setText(list.get(position).getCourse());
        holder.item_teach_recommend_tvinfo.setText(list.get(position).getInfo());
        return convertView;
    }

    /**
     * Per-row cache of child views; the layout is looked up along with the rest.
     */
    class TeacherRecommendHolder {
        LinearLayout item_teach_recommend_ll;
        CircleImageView item_teach_recommend_ivimg;
        TextView item_teach_recommend_tvname;
        TextView item_teach_recommend_tvcourse;
        TextView item_teach_recommend_tvinfo;
    }
}
