/*
 * Builds one ranking page per course. titles and courseIds are parallel lists read at the same
 * position: the tab label comes from titles, and the AchieveRankFragment's course id comes from
 * courseIds.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalor.hsh.examquestionbank.fragment.AchieveRankFragment;

import java.util.List;

/**
 * 成绩排名: one page per course, titled with the course name, showing that course's board.
 */
public class PHBPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<String> courseIds;

    public PHBPagerAdapter(FragmentManager fm, List<String> titles, List<String> courseIds) {
        super(fm);
        this.titles = titles;
        this.courseIds = courseIds;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles only, so courseIds needs at least as many entries for
        // getItem to succeed.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return new AchieveRankFragment(courseIds.get(position));
    }
}
