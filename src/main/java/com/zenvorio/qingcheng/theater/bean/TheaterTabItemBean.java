/*
 * Fixes BaseEntity's payload type to a single TheaterTabInfoBean tab.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.qingcheng.BaseEntity;

public class TheaterTabItemBean extends BaseEntity<TheaterTabInfoBean> {

}
