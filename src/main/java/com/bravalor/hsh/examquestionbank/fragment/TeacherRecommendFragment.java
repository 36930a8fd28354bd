/*
 * Shows the teachers recommended for one course and opens a teacher's detail screen when a row is
 * tapped. The course id reaches onCreateView through the fragment arguments. loadData then posts
 * it, together with the user and major ids read from preferences, behind a loading message, and
 * fills the list from the reply. The click listener is attached only together with the adapter, so
 * rows can be tapped only after a non-empty reply.
 */
package com.bravalor.hsh.examquestionbank.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.R;
import com.bravalor.hsh.examquestionbank.TeacherRecomDetailsActivity;
import com.bravalor.hsh.examquestionbank.adapter.TeacherRecommendFragAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseFragment;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.TeacherRecommend;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;
import com.bravalor.hsh.examquestionbank.view.InnerListView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 教师专区
 * @PackageName: com.bravalor.hsh.examquestionbank.fragment
 * @FileName:   TeacherRecommendFragment.java
 */
@SuppressLint("ValidFragment")
public class TeacherRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private InnerListView teacher_recom_list;
    private TeacherRecommendFragAdapter mAdapter;
    /**
     * Course id sent as "cid"; onCreateView reads it again from the arguments instead of relying
     * on the value set by the constructor.
     */
    private String cid;

    /**
     * Sets no arguments, but onCreateView reads them, so they must be supplied before the view is
     * created, as the one-argument constructor does.
     */
    public TeacherRecommendFragment() {
    }

    /**
     * The course id comes in through the constructor, is kept in the arguments for a fragment that
     * the system rebuilds, and is sent as "cid" when the view is created.
     */
    public TeacherRecommendFragment(String cid) {
        this.cid = cid;
        Bundle args = new Bundle();
        args.putString("cid", cid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Reading from the arguments keeps the id when the system recreates the fragment, since
        // only the no-argument constructor runs then.
        cid = getArguments().getString("cid");
        rootView = inflater.inflate(R.layout.fragment_teacher_recom, container,
                false);
        initView();
        loadData(cid);
        return rootView;
    }

    @Override
    protected void initView() {

        teacher_recom_list = (InnerListView) rootView.findViewById(R.id.teacher_recom_list);
    }

    private void loadData(String cid) {
        Map<String, String> map = new HashMap<String, String>();
        // The user id falls back to "-1" and the major id to an empty string when they are not
        // stored.
        map.put("aid", PreferenceUtils.getPrefString(context, "id", "-1"));
        map.put("mid", PreferenceUtils.getPrefString(context, "major_id", ""));
        map.put("cid", cid);
        // Unlike the paged lists, this uses netMainRequest with a loading message and fetches a
        // single list with no page number.
        netMainRequest(context, HttpRequest.HttpMethod.POST, ParamUtil.setParams(context, map), "http://203.0.113.1:8080/kstk-api/teacher/getList", "正在加载...", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<TeacherRecommend> comjson = new CommonJson4List<TeacherRecommend>();
                comjson = CommonJson4List.fromJson(result, TeacherRecommend.class);
                // An empty reply leaves the list with no adapter and no click listener.
                if (comjson.getList().size() > 0) {
                    mAdapter = new TeacherRecommendFragAdapter(context, comjson.getList());
                    teacher_recom_list.setAdapter(mAdapter);
                    teacher_recom_list.setOnItemClickListener(TeacherRecommendFragment.this);
                }
            }
            @Override
            public void onFail(String result) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's item comes from the adapter through the parent view; its id is passed
        // to the detail activity as "tid".
        TeacherRecommend teRecommend = (TeacherRecommend)parent.getItemAtPosition(position);
        Intent intent = new Intent(context, TeacherRecomDetailsActivity.class);
        intent.putExtra("tid", teRecommend.getId());
        startActivity(intent);
    }
}
