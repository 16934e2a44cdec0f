/*
 * Empty model for MainPresenter that adds nothing to YLModel.
 */
package com.zenvorio.qingcheng.main;

import com.zenvorio.common.ui.mvp.YLModel;

public class MainModel extends YLModel<MainPresenter> {
}
