/*
 * Model with no members of its own; its getUserInfo request comes from UserInfoSupporter.
 */
package com.zenvorio.qingcheng.personal;

import com.zenvorio.common.ui.mvp.YLModel;

public class PersonalModel extends YLModel<PersonalPresenter> implements UserInfoSupporter {


}
