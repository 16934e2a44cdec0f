/*
 * Drives the recharge screen: it loads the product list, places a VIP or coin order, hands the
 * returned prepay data to WeChat Pay or Alipay, and then refreshes the user's info.
 * getProductsList posts its result to the activity on the UI thread. startRecharge picks the
 * endpoint from isRechargeVip and the payment branch from payType. For Alipay, the result
 * observable is kept in aliObservable so that a successful payment can cancel and drop it.
 * updateUserInfo stores the fetched user data, broadcasts a RechargeSuccessEvent carrying the
 * goods type and fromHash, and redraws the activity.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.pay.AliPaySupporter;
import com.zenvorio.qingcheng.pay.RechargeSuccessEvent;
import com.zenvorio.qingcheng.pay.WechatPaySupporter;
import com.zenvorio.qingcheng.personal.UserInfoSupporter;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargePresenter extends YLPresenter<RechargeActivity, RechargeModel>
        implements AliPaySupporter, WechatPaySupporter, UserInfoSupporter {

    private static final String TAG = "RechargePresenter";
    /**
     * Holds the Alipay result subscription while it waits, and is cleared after the first true
     * result.
     */
    public Observable<Boolean> aliObservable;

    @Override
    public void initIntentData(@Nullable Bundle intentData, @Nullable Bundle savedInstanceState) {
        if (intentData != null){
            // Passed back unchanged in the RechargeSuccessEvent that updateUserInfo posts.
            model.fromHash = intentData.getInt("from_hash");
        }

    }

    @Override
    public void initData() {
        // Asked for once the pager's first layout has made the pages that take the goods.
        ui.getWindow().getDecorView().post(this::getProductsList);
    }

    /**
     * A failed request is only logged, and the activity is not called.
     */
    public void getProductsList() {
        CommonRequest.Create(new RequestBuilder<RechargeGoodsBean>() {
            {
                url("https://api.example/goway/gozili/app/user/recharge/productList");
            }
        }).subscribe(bean -> {
            doUI(()->ui.onGetRechargeGoodsList(bean));
        }).error((ReqError) e -> LLog.e(TAG, e.getMessage()))
                .POST();
    }

    /**
     * Both branches expect a JSON reply whose data object holds prepay. A parse failure is
     * rethrown as a CoroutineFlowException with a message for the user, while request errors show
     * a toast.
     */
    public void startRecharge(int payType, String goodsId,boolean isRechargeVip){
        create(new RequestBuilder<String>() {
            {
                if (isRechargeVip) {
                    url("https://api.example/goway/gozili/app/user/recharge/vip");

                } else {
                    url("https://api.example/goway/gozili/app/user/recharge/coin");

                }
                // payType 1 is WeChat Pay
                addParam("payType", payType == 1 ? "2" : "3");
                addParam("productId", goodsId);
            }
        }).subscribe(s ->{
            if (payType == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
                    wechatPay(ui, jsonObject.getString("prepay"));
                } catch (JSONException e) {
                    throw new CoroutineFlowException("微信支付失败，请重试", e);
                }
            } else {
                try {
                    // Alipay also needs the orderId from the same data object.
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
                    aliObservable =
                            aliPay(ui, jsonObject.getString("prepay"), jsonObject.getString("orderId"))
                            .subscribe(b -> {
                                // Only a true result counts, so false or null is ignored and
                                // errors are only logged.
                                if (Boolean.TRUE.equals(b)) {
                                    doUI(() -> ui.onRechargeSuccess());

                                    // Cancelling and clearing the field ends the wait that the
                                    // subscribe above started.
                                    if (aliObservable != null){
                                        aliObservable.cancel();
                                        aliObservable = null;
                                    }
                                }
                            }).error(e -> {
                                LLog.e(TAG, e.getMessage());
                            });
                } catch (JSONException e) {
                    throw new CoroutineFlowException("支付宝支付失败，请重试", e);

                }
            }
        }).error((ReqError) e -> ToastUtil.show("支付失败，请重试"))
                .POST();


    }

    public void updateUserInfo(){
        // The callback runs on Dispatcher.MAIN. The user data is saved before the event is posted,
        // so listeners that read MultiData get the new values.
        getUserInfo().subscribe(Dispatcher.MAIN, userInfoBeanResponse -> {
            MultiData.DATA.save(UserInfoBean.class, userInfoBeanResponse.getData());
            EventBus.getDefault().post(new RechargeSuccessEvent(ui.mCurGoodsType, model.fromHash));
            doUI(() -> ui.updateUI());

        }).error(e -> LLog.e(TAG, e.getMessage()));
    }
}
