/*
 * Shows certificate registration entries as titled pages. Each position maps to one list entry:
 * its title labels the tab, and its HTML content is handed to a new HtmlPageFragment.
 */
package com.bravalor.hsh.examquestionbank.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalor.hsh.examquestionbank.fragment.HtmlPageFragment;
import com.bravalor.hsh.examquestionbank.pojo.CertificateRegister;

import java.util.List;

/**
 * One page per certificate registration entry. The page title is its title, the page shows its
 * content.
 */
public class CertificateRegisterAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so the page count follows the caller's list.
     */
    private List<CertificateRegister> list;

    public CertificateRegisterAdapter(FragmentManager fm, List<CertificateRegister> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so each page is built once and then reused.
        return HtmlPageFragment.newInstance(list.get(position).getContent());
    }
}
