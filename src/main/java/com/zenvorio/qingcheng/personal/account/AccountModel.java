/*
 * Empty model bound to AccountPresenter; it adds nothing to YLModel.
 */
package com.zenvorio.qingcheng.personal.account;

import com.zenvorio.common.ui.mvp.YLModel;

public class AccountModel extends YLModel<AccountPresenter> {
}
