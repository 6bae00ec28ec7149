/*
 * Stand-in for the yj channel service's SDK (com.snowfish.cn.ganga.helper), a sign-in and billing
 * service that no registry serves. See SFOnlineHelper.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
    void onNoExiterProvide();

    void onSDKExit(boolean exit);
}
