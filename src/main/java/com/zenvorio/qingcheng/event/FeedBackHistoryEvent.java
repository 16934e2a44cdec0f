package com.zenvorio.qingcheng.event;

/**
 * 反馈历史发生修改
 */
public class FeedBackHistoryEvent {
}
