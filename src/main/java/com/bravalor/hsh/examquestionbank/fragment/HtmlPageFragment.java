package com.bravalor.hsh.examquestionbank.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravalor.hsh.examquestionbank.R;

/**
 * One tab page of the exam guide and certificate screens: shows the HTML given as argument "content".
 */
public class HtmlPageFragment extends Fragment {

    public static HtmlPageFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        HtmlPageFragment fragment = new HtmlPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getActivity());
        web.setId(R.id.exam_guide_wv_web);
        // 以 UTF-8 直接载入 HTML，内容中的 '#'、'%' 不会截断页面
        web.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "UTF-8", null);
        return web;
    }
}
