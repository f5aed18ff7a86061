package com.obraren.sceneadsdk.qzxSignInDialog.data;

/**
 * 签到弹窗的参数 (the scheme's "param", bound by fastjson; no field is read).
 */
public class QzxSignInDialogBean {
}
