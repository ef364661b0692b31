/*
 * Stand-in for the VPN SDK's authorization state (the SDK can't be had): the rank and user name
 * sent with the authorization check, the random code and rank the reply must echo, and the last
 * result.
 */
package com.garsadex.ssl.service.auth;

public class AuthorManager {
    private static final AuthorManager INSTANCE = new AuthorManager();

    public String mAuthorUserName;
    public final ParamCheck mParamCheck = new ParamCheck(0, 0);
    private int mAuthorRank = 1;
    private AuthorResult mAuthorResult;

    public static AuthorManager getInstance() {
        return INSTANCE;
    }

    public int getAuthorRank() {
        return mAuthorRank;
    }

    /** The reply must echo the random code and rank that were sent; else the result is -2. */
    public int doParamCheck(ParamCheck reply, int ret) {
        if (reply.mRandom != mParamCheck.mRandom || reply.mRank != mParamCheck.mRank) {
            return -2;
        }
        return ret;
    }

    public void setAuthorizationResult(AuthorResult result) {
        mAuthorResult = result;
        if (result.mRet >= 0 && result.mRank > 0) {
            mAuthorRank = result.mRank;
        }
    }

    public AuthorResult getAuthorizationResult() {
        return mAuthorResult;
    }

    public String getAuthorErrorString(int ret) {
        switch (ret) {
            case -1:
                return "设备未授权";
            case -2:
                return "授权校验失败";
            case -3:
                return "授权信息无效";
            case -4:
                return "网络异常";
            default:
                return "授权失败";
        }
    }

    public static class ParamCheck {
        int mRandom;
        int mRank;

        public ParamCheck(int random, int rank) {
            mRandom = random;
            mRank = rank;
        }

        public void setCheckInfo(int random, int rank) {
            mRandom = random;
            mRank = rank;
        }
    }

    public static class AuthorResult {
        public final int mRet;
        public final int mInterval;
        public final int mRank;

        public AuthorResult(int ret, int interval, int rank) {
            mRet = ret;
            mInterval = interval;
            mRank = rank;
        }
    }
}
