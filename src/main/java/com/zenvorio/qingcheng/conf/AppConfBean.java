/*
 * Binds the payload type of BaseEntity to AppConfDataBean and adds nothing else.
 */
package com.zenvorio.qingcheng.conf;

import com.zenvorio.data.conf.AppConfDataBean;
import com.zenvorio.qingcheng.BaseEntity;

public class AppConfBean extends BaseEntity<AppConfDataBean> {

}
