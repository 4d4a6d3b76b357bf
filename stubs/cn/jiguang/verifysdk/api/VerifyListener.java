package cn.jiguang.verifysdk.api;

/**
 * Stand-in (see JVerificationInterface): the answer of a one-tap login request.
 */
public interface VerifyListener {
    // code is JVerificationInterface.CODE_LOGIN_SUCCESS with the token as content, or
    // CODE_LOGIN_FAILED with a message.
    void onResult(int code, String content);
}
