/*
 * Describes one tab page by its tag and arguments, plus either a fragment class name or a ready
 * Fragment instance. Each constructor fills one of className and fragment and sets the other to
 * null. A consumer can tell which form it holds by checking which getter returns a value.
 */
package com.talrotec.kyystuapp.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabPagerInfo {
    private final String className;
    private final String tag;
    private final Bundle args;
    private final Fragment fragment;

    public TabPagerInfo(String tag, String className, Bundle args) {
        super();
        this.tag = tag;
        this.className = className;
        this.args = args;
        this.fragment = null;
    }

    public TabPagerInfo(String tag, Fragment fragment, Bundle args) {
        super();
        this.tag = tag;
        this.className = null;
        this.args = args;
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public String getClassName() {
        return className;
    }

    public Bundle getArgs() {
        return args;
    }

    public Fragment getFragment() {
        return fragment;
    }

}
