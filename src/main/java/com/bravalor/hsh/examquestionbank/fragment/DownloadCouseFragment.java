package com.bravalor.hsh.examquestionbank.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 课件下载 tab "已下载" of DownloadCourseActivity. No courseware exists yet (the screen toasts
 * "课件整理中..."), so the tab shows an empty notice.
 */
public class DownloadCouseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getActivity());
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.parseColor("#999999"));
        empty.setTextSize(15);
        empty.setText("暂无已下载的课件");
        return empty;
    }
}
