/*
 * Fills a grid of exam cells. Each ExamCardBean becomes a TextView with its flag text, a
 * background chosen from its type string and, for the constructor's current position, shape_dang
 * on top. Types "1" and "2" share one drawable, and type "3" restores whatever background the item
 * layout itself declared, which is why each holder keeps that drawable from inflation time. Views
 * are reused through a holder stored in the view's tag.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ExamCardBean;

import java.util.List;

public class ExamModeAdapter extends BaseAdapter {
    private Activity activity;
    private List<ExamCardBean> list;
    private LayoutInflater mInflater;
    /**
     * Cell height in pixels, (screen width - 30) / 6 by integer division; for example a 720 px
     * wide screen gives 690 / 6 = 115.
     */
    private int item_wh;
    private int currentPos;

    public ExamModeAdapter(Activity context, List<ExamCardBean> examCardBeans, int currentPos) {

        this.activity = context;
        this.list = examCardBeans;
        this.currentPos = currentPos;


        mInflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        item_wh = (width - 30) / 6;
        wm.getDefaultDisplay().getHeight();
    }

    public class ViewHolderExamMode {
        public TextView item_exam_card_tv;
        /**
         * Background the TextView had straight after inflation, kept so type "3" can put it back.
         */
        public Drawable defaultBackground;
    }

    @Override
    public int getCount() {
        System.out.println(list.size());
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {

        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderExamMode holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_exam_card, parent,
                    false);
            holder = new ViewHolderExamMode();
            holder.item_exam_card_tv = (TextView) convertView
                    .findViewById(R.id.item_exam_card_tv);
            // Read only in the inflate branch, because a recycled view's current background may be
            // a drawable set for another item, so capturing it later would not give the layout's
            // own one.
            holder.defaultBackground = holder.item_exam_card_tv.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderExamMode) convertView.getTag();
        }
        LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_wh);
        iv_params.setMargins(5, 5, 5, 5);
        holder.item_exam_card_tv.setLayoutParams(iv_params);
        holder.item_exam_card_tv.setText(list.get(position).getFlag());
        String type = list.get(position).getType();
        // Each branch replaces the background, so no drawable from a recycled item's earlier bind
        // survives; getType must not return null here.
        if (type.equals("0")) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_wei);
        } else if (type.equals("1")) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_btn_border);
        } else if (type.equals("2")) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_btn_border);
        } else if (type.equals("3")) {
            // type "3" shows the layout's own background
            holder.item_exam_card_tv.setBackgroundDrawable(holder.defaultBackground);
        } else {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_wei);
        }

        if (currentPos == position) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_dang);
        }
        return convertView;
    }
}
