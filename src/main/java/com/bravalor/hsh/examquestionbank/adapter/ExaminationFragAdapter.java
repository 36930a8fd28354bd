/*
 * Fills a list of ExaminationResult entries. Each row shows an avatar loaded from the item's logo
 * through Universal Image Loader, a nickname, a time, content text, a reply count and a praise
 * count. Two icon views use a font read from the app's assets, and the praise icon and its colour
 * follow the item's is_praise string. Tapping the praise icon passes the row's item to an
 * OnExaminationFragClickListener and then switches the icon to its praised look at once. Rows are
 * recycled through an ExaminationFragHolder kept in the view's tag.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ExaminationResult;
import com.bravalor.hsh.examquestionbank.view.CircleImageView;

import java.util.List;

/**
 * Silences Android lint's ResourceAsColor warning for the whole class.
 */
@SuppressLint("ResourceAsColor")
public class ExaminationFragAdapter extends BaseAdapter {

    private Activity context;
    private List<ExaminationResult> list;
    /**
     * Receives the item whose praise icon was tapped; it is called without a null check.
     */
    private OnExaminationFragClickListener onExaminationFragClickListener;
    private LayoutInflater inflater;

    public ExaminationFragAdapter(Activity context, List<ExaminationResult> list,
                                  OnExaminationFragClickListener onExaminationFragClickListener) {
        this.context = context;
        this.list = list;
        this.onExaminationFragClickListener = onExaminationFragClickListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below can reach this row's views.
        final ExaminationFragHolder holder;
        if (convertView == null) {
            holder = new ExaminationFragHolder();
            convertView = inflater.inflate(R.layout.item_exam_frag, parent, false);
            holder.item_exam_frag_ivimg = (CircleImageView) convertView
                    .findViewById(R.id.item_exam_frag_ivimg);
            holder.item_exam_frag_tvnick = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_tvnick);
            holder.item_exam_frag_tvtime = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_tvtime);
            holder.item_exam_frag_tvcon = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_tvcon);
            holder.item_exam_frag_iveva = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_iveva);
            holder.item_exam_frag_tveva = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_tveva);
            holder.item_exam_frag_ivzan = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_ivzan);
            holder.item_exam_frag_tvzan = (TextView) convertView
                    .findViewById(R.id.item_exam_frag_tvzan);
            convertView.setTag(holder);
        } else {
            holder = (ExaminationFragHolder) convertView.getTag();
        }

        // The icon font is loaded from assets on each bind; it is applied to iveva here and to
        // ivzan in both praise branches.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");

        // The avatar is loaded asynchronously by Universal Image Loader from the logo string into
        // the round image view.
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.item_exam_frag_ivimg);
        holder.item_exam_frag_tvnick.setText(list.get(position).getNickname());
        holder.item_exam_frag_tvtime.setText(list.get(position).getThistime());
        holder.item_exam_frag_tvcon.setText(list.get(position).getContent());
        holder.item_exam_frag_tveva.setText(list.get(position).getRe_num());
        holder.item_exam_frag_tvzan.setText(list.get(position).getPraise());
        holder.item_exam_frag_iveva.setTypeface(iconfont);
        holder.item_exam_frag_iveva.setTextSize(22);
        // is_praise is compared as the string "true", so any other value, such as "false", gets
        // icon_weidianzan in the text_color resource; it must not be null.
        if (list.get(position).getIs_praise().equals("true")) {
            holder.item_exam_frag_ivzan.setTypeface(iconfont);
            holder.item_exam_frag_ivzan.setText(R.string.icon_dianzanhou);
            holder.item_exam_frag_ivzan.setTextSize(22);
            holder.item_exam_frag_ivzan.setTextColor(Color.parseColor("#22a6f2"));
        } else {
            holder.item_exam_frag_ivzan.setTypeface(iconfont);
            holder.item_exam_frag_ivzan.setText(R.string.icon_weidianzan);
            holder.item_exam_frag_ivzan.setTextSize(22);
            holder.item_exam_frag_ivzan.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        // The click first notifies the listener, then switches the icon to icon_dianzanhou in blue
        // without waiting; the ExaminationResult itself is not changed here, so the next bind of
        // this row shows whatever getIs_praise then returns.
        holder.item_exam_frag_ivzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExaminationFragClickListener.onExaminationFragClick(list.get(position));
                holder.item_exam_frag_ivzan.setText(R.string.icon_dianzanhou);
                holder.item_exam_frag_ivzan.setTextColor(Color.parseColor("#22a6f2"));
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views after the first lookup so recycled rows skip findViewById.
     */
    class ExaminationFragHolder {
        CircleImageView item_exam_frag_ivimg;
        TextView item_exam_frag_tvnick;
        TextView item_exam_frag_tvtime;
        TextView item_exam_frag_tvcon;
        TextView item_exam_frag_iveva;
        TextView item_exam_frag_tveva;
        TextView item_exam_frag_ivzan;
        TextView item_exam_frag_tvzan;
    }

    /**
     * Callback for the praise icon, given the ExaminationResult of the tapped row.
     */
    public interface OnExaminationFragClickListener {
        void onExaminationFragClick(ExaminationResult examinationResult);
    }
}
