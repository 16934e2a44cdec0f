/*
 * Holds the new tab index as a public mutable int with no range check.
 */
package com.zenvorio.qingcheng.event;

/**
 * 首页的子tab切换
 */
public class MainTabChangeEvent {

    public int index;

    public MainTabChangeEvent(int index) {
        this.index = index;
    }
}
