/*
 * Stand-in for com.huawei.android.hms.agent.push.handler.GetTokenHandler of Huawei's push agent (not served).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
