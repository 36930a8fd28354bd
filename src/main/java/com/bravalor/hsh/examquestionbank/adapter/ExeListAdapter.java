/*
 * Lists ExeList entries as rows with a title, a creation date, a download count and an icon
 * button. DownLoadListUtil decides, per item, which icon the button shows. It also supplies the
 * stored JSON and the GetMyExeList used when the row itself is tapped. A button tap goes to an
 * OnExeListListener together with the button view, so the listener can change the icon. A row tap
 * opens OfflineDataAnalysisActivity only when stored data exists for the item's id.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.OfflineDataAnalysisActivity;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.ExeList;
import com.bravalor.hsh.examquestionbank.pojo.GetMyExeList;
import com.bravalor.hsh.examquestionbank.util.DownLoadListUtil;
import com.bravalor.hsh.examquestionbank.util.StringUtils;

import java.util.List;

public class ExeListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mInflater;
    private OnExeListListener onExeListListener;
    private List<ExeList> list;

    public static class ViewHolderExeList {
        public TextView item_down_exam_tv_title;
        public TextView item_down_exam_tv_time;
        public TextView item_down_exam_tv_down;
        public TextView item_down_exam_btn;
        public LinearLayout item_down_exam_ll;
    }

    public ExeListAdapter(Activity context, List<ExeList> lists, OnExeListListener onExeListListener) {
        activity = context;
        list = lists;
        this.onExeListListener = onExeListListener;
        mInflater = LayoutInflater.from(activity);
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
        ViewHolderExeList holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_down_exem, parent,
                    false);
            holder = new ViewHolderExeList();
            holder.item_down_exam_ll = (LinearLayout) convertView.findViewById(R.id.item_down_exam_ll);
            holder.item_down_exam_btn = (TextView) convertView.findViewById(R.id.item_down_exam_btn);
            holder.item_down_exam_tv_down = (TextView) convertView.findViewById(R.id.item_down_exam_tv_down);
            holder.item_down_exam_tv_time = (TextView) convertView.findViewById(R.id.item_down_exam_tv_time);
            holder.item_down_exam_tv_title = (TextView) convertView.findViewById(R.id.item_down_exam_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderExeList) convertView.getTag();
        }

        // Icon font from assets, read on each bind, so the button text renders as a glyph at size
        // 22.
        Typeface iconfont = Typeface.createFromAsset(activity.getAssets(), "iconfont/iconfont.ttf");
        holder.item_down_exam_btn.setTypeface(iconfont);
        holder.item_down_exam_btn.setTextSize(22);
        holder.item_down_exam_tv_down.setText(list.get(position).getWrite_num() + "人已下载");
        holder.item_down_exam_tv_time.setText(list.get(position).getCreate_date());
        holder.item_down_exam_tv_title.setText(list.get(position).getTitle());
        // icon_guanbi when isSave reports the item as stored, icon_xiazai otherwise; set on every
        // bind so a recycled row never keeps another item's icon.
        if (DownLoadListUtil.isSave(activity, list.get(position))) {
            holder.item_down_exam_btn.setText(R.string.icon_guanbi);
        } else {
            holder.item_down_exam_btn.setText(R.string.icon_xiazai);
        }

        // Copied into a final local because holder is reassigned above and the anonymous listener
        // can only capture a final variable.
        final ViewHolderExeList finalHolder = holder;
        holder.item_down_exam_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the button itself plus the item and position so the listener can update
                // that row's icon.
                onExeListListener.onExeListClick(finalHolder.item_down_exam_btn, list.get(position), position);
            }
        });

        holder.item_down_exam_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lookups use the item's id; when StringUtils.isEmpty reports the JSON empty,
                // the tap does nothing.
                String json = DownLoadListUtil.getData(activity, list.get(position).getId());
                GetMyExeList getMyExeList = DownLoadListUtil.getDownLoadList(activity, list.get(position).getId());
                if (!StringUtils.isEmpty(json)) {
                    Intent intent = new Intent(activity, OfflineDataAnalysisActivity.class);
                    intent.putExtra("data", json);
                    // GetMyExeList must be Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("exeList", getMyExeList);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the download icon button, given that button, its ExeList item and the row
     * position.
     */
    public interface OnExeListListener {
        void onExeListClick(TextView textView, ExeList exeList, int position);
    }
}
