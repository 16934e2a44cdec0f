/*
 * Fixes BaseEntity's payload type to a list of TheaterTabInfoBean tabs.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class TheaterConfBean extends BaseEntity<List<TheaterTabInfoBean>> {
}
