/*
 * Empty model for the search screen; it adds no members.
 */
package com.zenvorio.qingcheng.search;

import com.zenvorio.common.ui.mvp.YLModel;

public class SearchModel extends YLModel<SearchPresenter> {



}
