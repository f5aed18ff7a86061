/*
 * Outcome callback for an award claim: the updated user on success, or a message on failure.
 */
package unnamed;

import com.obraren.sceneadsdk.coin.data.UserInfoBean;

/**
 * 领取奖励回调, 在主线程
 */
public interface AddAwardListener {

    void onAwardSuccess(UserInfoBean user);

    void onAwardFailed(String message);
}
