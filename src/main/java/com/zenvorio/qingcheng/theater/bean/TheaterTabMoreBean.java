/*
 * Fixes BaseEntity's payload type to a list of TheaterBaseItemBean items.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class TheaterTabMoreBean extends BaseEntity<List<TheaterBaseItemBean>> {
}
