/*
 * Binds common problems to list rows. Each row is inflated once, and its title TextView and answer
 * WebView are cached in a holder stored as the view's tag. Every bind refills both views from the
 * list entry at that position.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.pojo.CommonProblem;

import java.util.List;

/**
 * Common problems, one row each: the question as title and the HTML answer below it.
 */
public class CommonProblemAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private List<CommonProblem> list;

    public CommonProblemAdapter(Context context, List<CommonProblem> list) {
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
        CommonProblemHolder holder;
        // A null convertView means there is no row to recycle. The holder set as the tag lets
        // later binds skip findViewById.
        if (convertView == null) {
            holder = new CommonProblemHolder();
            convertView = inflater.inflate(R.layout.item_common_problem, parent, false);
            holder.item_common_problem_title = (TextView) convertView.findViewById(R.id.item_common_problem_title);
            holder.item_common_problem_web = (WebView) convertView.findViewById(R.id.item_common_problem_web);
            convertView.setTag(holder);
        } else {
            holder = (CommonProblemHolder) convertView.getTag();
        }
        holder.item_common_problem_title.setText(list.get(position).getTitle());
        // The answer is loaded as HTML with no base URL. It is reloaded on every bind, so a
        // recycled row drops the answer it showed before.
        holder.item_common_problem_web.loadDataWithBaseURL(null, list.get(position).getContent(),
                "text/html", "UTF-8", null);
        return convertView;
    }

    /**
     * Caches the two child views of one inflated row.
     */
    class CommonProblemHolder {
        TextView item_common_problem_title;
        WebView item_common_problem_web;
    }
}
