package com.norvanex.zhunzhun.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of a flyco tab layout (no icons: both icon ids are 0).
 */
public class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
