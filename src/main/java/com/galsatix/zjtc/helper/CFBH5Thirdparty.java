/*
 * Callback contract with one method that receives a result string.
 */
package com.galsatix.zjtc.helper;

/**
 * @description 接收普通支付回调接口
 */
public interface CFBH5Thirdparty {
    void callback(String result);
}
