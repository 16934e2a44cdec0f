package com.zenvorio.qingcheng.personal.feedback.historydetail;

import com.zenvorio.common.ui.mvp.YLModel;

/**
 * 反馈历史详情
 */
public class FeedBackHistoryDetailModel extends YLModel<FeedBackHistoryDetailPresenter> {

}
