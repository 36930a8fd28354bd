/*
 * Shows a list of ExamRecord entries, each row with a title, a time, an icon glyph and a button
 * that hands the row's record to an OnExamRecordClickListener. Icons are characters from a font
 * loaded from the app's assets and set as string resources, and the record's types value picks the
 * glyph and its colour. Which of two icon views shows the glyph depends on the simul title: a
 * title longer than 16 characters puts it in tvtype, and every other case puts it in ivtitle. Rows
 * are recycled through an ExamRecordHolder kept in the view's tag.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ExamRecord;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

public class ExamRecordAdapter extends BaseAdapter {

    private Activity context;
    private List<ExamRecord> list;
    private LayoutInflater inflater;
    /**
     * Receives the record of a row whose button is clicked; it is called without a null check, so
     * it must be set.
     */
    private OnExamRecordClickListener onExamRecordClickListener;

    public ExamRecordAdapter(Activity context, List<ExamRecord> list,
                             OnExamRecordClickListener onExamRecordClickListener) {
        this.context = context;
        this.list = list;
        this.onExamRecordClickListener = onExamRecordClickListener;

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
        ExamRecordHolder holder;
        if (convertView == null) {
            holder = new ExamRecordHolder();
            convertView = inflater.inflate(R.layout.item_exam_record, parent, false);
            holder.item_exam_record_tvtitle = (TextView) convertView.findViewById(R.id.item_exam_record_tvtitle);
            holder.item_exam_record_ivtitle = (TextView) convertView.findViewById(R.id.item_exam_record_ivtitle);
            holder.item_exam_record_tvtime = (TextView) convertView.findViewById(R.id.item_exam_record_tvtime);
            holder.item_exam_record_tvtype = (TextView) convertView.findViewById(R.id.item_exam_record_tvtype);
            holder.item_exam_record_btnkan = (Button) convertView.findViewById(R.id.item_exam_record_btnkan);
            convertView.setTag(holder);
        } else {
            holder = (ExamRecordHolder) convertView.getTag();
        }

        // The icon font is read from assets on each bind and applied to both icon views at text
        // size 20.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");

        holder.item_exam_record_ivtitle.setTypeface(iconfont);
        holder.item_exam_record_ivtitle.setTextSize(20);
        holder.item_exam_record_tvtype.setTypeface(iconfont);
        holder.item_exam_record_tvtype.setTextSize(20);
        // Both icon views are hidden first so a recycled row never shows both; each branch below
        // then makes exactly one of them visible.
        holder.item_exam_record_ivtitle.setVisibility(View.GONE);
        holder.item_exam_record_tvtype.setVisibility(View.GONE);
        // Only a record with a non-empty simul title sets the title text; with no simul, or with
        // an empty title, the glyph goes to ivtitle.
        if (list.get(position).getSimul() != null) {


            if (!StringUtils.isEmpty(list.get(position).getSimul().getTitle())) {
                holder.item_exam_record_tvtitle.setText(list.get(position).getSimul().getTitle());
                // The 16-character limit decides where the glyph sits: a 20-character title puts
                // it in tvtype, while a 16-character one keeps it in ivtitle.
                if (list.get(position).getSimul().getTitle().length() > 16) {
                    holder.item_exam_record_ivtitle.setVisibility(View.GONE);
                    holder.item_exam_record_tvtype.setVisibility(View.VISIBLE);
                    // Only types "1" and "3" set a glyph and colour here; getTypes must not return
                    // null, since equals is called on it.
                    if (list.get(position).getTypes().equals("1")) {
                        holder.item_exam_record_tvtype.setText(R.string.icon_mo);
                        holder.item_exam_record_tvtype.setTextColor(Color.parseColor("#eda62b"));
                    } else if (list.get(position).getTypes().equals("3")) {
                        holder.item_exam_record_tvtype.setText(R.string.icon_chou);
                        holder.item_exam_record_tvtype.setTextColor(Color.parseColor("#f3615c"));
                    }
                } else {
                    holder.item_exam_record_ivtitle.setVisibility(View.VISIBLE);
                    holder.item_exam_record_tvtype.setVisibility(View.GONE);
                    if (list.get(position).getTypes().equals("1")) {
                        holder.item_exam_record_ivtitle.setText(R.string.icon_mo);
                        holder.item_exam_record_ivtitle.setTextColor(Color.parseColor("#eda62b"));
                    } else if (list.get(position).getTypes().equals("3")) {
                        holder.item_exam_record_ivtitle.setText(R.string.icon_chou);
                        holder.item_exam_record_ivtitle.setTextColor(Color.parseColor("#f3615c"));
                    }
                }
            } else {
                // An empty simul title gets the same handling as a record with no simul: glyph in
                // ivtitle, tvtype hidden.
                holder.item_exam_record_ivtitle.setVisibility(View.VISIBLE);
                holder.item_exam_record_tvtype.setVisibility(View.GONE);
                if (list.get(position).getTypes().equals("1")) {
                    holder.item_exam_record_ivtitle.setText(R.string.icon_mo);
                    holder.item_exam_record_ivtitle.setTextColor(Color.parseColor("#eda62b"));
                } else if (list.get(position).getTypes().equals("3")) {
                    holder.item_exam_record_ivtitle.setText(R.string.icon_chou);
                    holder.item_exam_record_ivtitle.setTextColor(Color.parseColor("#f3615c"));
                }
            }
        } else {
            holder.item_exam_record_ivtitle.setVisibility(View.VISIBLE);
            holder.item_exam_record_tvtype.setVisibility(View.GONE);
            if (list.get(position).getTypes().equals("1")) {
                holder.item_exam_record_ivtitle.setText(R.string.icon_mo);
                holder.item_exam_record_ivtitle.setTextColor(Color.parseColor("#eda62b"));
            } else if (list.get(position).getTypes().equals("3")) {
                holder.item_exam_record_ivtitle.setText(R.string.icon_chou);
                holder.item_exam_record_ivtitle.setTextColor(Color.parseColor("#f3615c"));
            }
        }

        holder.item_exam_record_tvtime.setText(list.get(position).getThistime());
        // A new listener is attached on each bind so a recycled button reports the record at the
        // row's current position, not the one it was first created for.
        holder.item_exam_record_btnkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExamRecordClickListener.onExamRecordClick(list.get(position));
            }
        });

        return convertView;
    }


    /**
     * Callback through which the adapter's owner handles a row's button click, given the whole
     * ExamRecord of that row.
     */
    public interface OnExamRecordClickListener {
        void onExamRecordClick(ExamRecord examRecord);
    }


    /**
     * Holds the row's looked-up views so getView can skip findViewById on recycled rows.
     */
    class ExamRecordHolder {
        TextView item_exam_record_tvtitle;
        TextView item_exam_record_ivtitle;
        TextView item_exam_record_tvtime;
        TextView item_exam_record_tvtype;
        Button item_exam_record_btnkan;
    }

}
