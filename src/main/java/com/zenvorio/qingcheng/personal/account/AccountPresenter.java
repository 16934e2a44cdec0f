/*
 * Empty presenter linking AccountActivity and AccountModel with base behaviour.
 */
package com.zenvorio.qingcheng.personal.account;

import com.zenvorio.common.ui.mvp.YLPresenter;

public class AccountPresenter extends YLPresenter<AccountActivity, AccountModel> {
}
