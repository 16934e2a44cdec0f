package com.zenvorio.qingcheng.personal.about;

import com.zenvorio.common.ui.mvp.YLModel;

/**
 * Empty model bound to AboutUsPresenter; it adds nothing to YLModel.
 */
public class AboutUsModel extends YLModel<AboutUsPresenter> {
}
