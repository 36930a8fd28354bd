/*
 * Backs a ViewPager with one TeacherRecommendFragment per course in the given list, using each
 * course name as the page title. FragmentPagerAdapter keeps created fragments in the
 * FragmentManager. It calls getItem only when no fragment exists yet for a position.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bravalor.hsh.examquestionbank.fragment.TeacherRecommendFragment;
import com.bravalor.hsh.examquestionbank.pojo.TeacherRecomList;

import java.util.List;

public class TeacherRecommendAdapter extends FragmentPagerAdapter {
    private List<TeacherRecomList> teacherRecomLists;

    public TeacherRecommendAdapter(FragmentManager fm, List<TeacherRecomList> teacherRecomLists) {
        super(fm);
        this.teacherRecomLists = teacherRecomLists;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return teacherRecomLists.get(position).getCoursename();
    }

    @Override
    public int getCount() {
        return teacherRecomLists.size();
    }

    /**
     * Delegates to the parent, which looks up an existing fragment before creating one through
     * getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page's fragment is built with the course id of its entry.
        return new TeacherRecommendFragment(teacherRecomLists.get(position).getCourseid());
    }
}
