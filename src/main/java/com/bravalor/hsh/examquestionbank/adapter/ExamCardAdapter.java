/*
 * Binds a list of ExamCardBean items to grid cells, one TextView per item showing the item's flag
 * text. Each cell's background drawable is picked from the item's type string. The one position
 * given to the constructor is then drawn with shape_dang on top of that choice. Cell height is
 * computed once from the screen width, and views are recycled through a holder kept in each view's
 * tag.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.content.Context;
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

public class ExamCardAdapter extends BaseAdapter {
    private Activity activity;
    private List<ExamCardBean> list;
    private LayoutInflater mInflater;
    /**
     * Height in pixels given to every cell: (screen width - 30) / 6 with integer division, so a
     * 1080 px wide screen gives 1050 / 6 = 175.
     */
    private int item_wh;
    /**
     * Position to highlight; it is set only in the constructor, so moving the highlight needs a
     * new adapter.
     */
    private int currentPos;

    public ExamCardAdapter(Activity context, List<ExamCardBean> examCardBeans, int currentPos) {

        this.activity = context;
        this.list = examCardBeans;
        this.currentPos = currentPos;


        mInflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        item_wh = (width - 30) / 6;
        wm.getDefaultDisplay().getHeight();
    }

    public class ViewHolderExamCard {
        public TextView item_exam_card_tv;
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
        ViewHolderExamCard holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_exam_card, parent,
                    false);
            holder = new ViewHolderExamCard();
            holder.item_exam_card_tv = (TextView) convertView
                    .findViewById(R.id.item_exam_card_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderExamCard) convertView.getTag();
        }
        LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_wh);
        iv_params.setMargins(5, 5, 5, 5);
        holder.item_exam_card_tv.setLayoutParams(iv_params);
        holder.item_exam_card_tv.setText(list.get(position).getFlag());
        String type = list.get(position).getType();
        // Every branch sets a background because a recycled cell still carries the one from its
        // previous item; getType must not return null, since equals is called on it.
        if (type.equals("0")) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_wei);
        } else if (type.equals("1")) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_dui);
        } else if (type.equals("2")) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_cuo);
        } else {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_wei);
        }

        // Checked after the type branches so the current position shows shape_dang whatever its
        // type.
        if (currentPos == position) {
            holder.item_exam_card_tv.setBackgroundResource(R.drawable.shape_dang);
        }
        return convertView;
    }
}
