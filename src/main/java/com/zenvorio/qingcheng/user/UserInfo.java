/*
 * Response wrapper whose BaseEntity payload is the user's UserInfoBean, as returned by phone
 * login.
 */
package com.zenvorio.qingcheng.user;

import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.BaseEntity;

public class UserInfo extends BaseEntity<UserInfoBean> {
}
