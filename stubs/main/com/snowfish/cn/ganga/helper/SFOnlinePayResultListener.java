/*
 * Stand-in for the yj channel service's SDK (com.snowfish.cn.ganga.helper), a sign-in and billing
 * service that no registry serves. See SFOnlineHelper.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onSuccess(String result);

    void onFailed(String error);

    void onOderNo(String orderNo);
}
