/*
 * Empty model that only ties TheaterPresenter to the YLModel base.
 */
package com.zenvorio.qingcheng.theater;

import com.zenvorio.common.ui.mvp.YLModel;

public class TheaterModel extends YLModel<TheaterPresenter> {
}
