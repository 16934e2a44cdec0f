/*
 * Lists the int codes AgreementClickableSpan accepts, one per bundled agreement page. With source
 * retention, the IntDef only feeds compile-time lint checks and leaves plain ints at runtime.
 */
package com.zenvorio.qingcheng.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        AgreementType.TYPE_AGREE,
        AgreementType.TYPE_CHILD,
        AgreementType.TYPE_LOGIN,
        AgreementType.TYPE_SDK,
        AgreementType.TYPE_SECRET,
        AgreementType.TYPE_SYSTEM,
        AgreementType.TYPE_USERINFO,
        AgreementType.TYPE_VIP
})
@Retention(RetentionPolicy.SOURCE)
public @interface AgreementType {

    int TYPE_AGREE = 1;
    int TYPE_CHILD = 2;
    int TYPE_LOGIN = 3;
    int TYPE_SDK = 4;
    int TYPE_SECRET = 5;
    int TYPE_SYSTEM = 6;
    int TYPE_USERINFO = 7;
    int TYPE_VIP = 8;
}
