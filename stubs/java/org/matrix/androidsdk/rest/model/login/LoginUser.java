/*
 * Stand-in for the Matrix Android SDK's LoginUser (not served): the body of a gateway login
 * (password or token).
 */
package org.matrix.androidsdk.rest.model.login;

public class LoginUser {
    public String userId;
    public String password;
    public String token;
    public String loginType;
    public String deviceType;
    public String appType;

    public LoginUser(String userId, String password, String token, String loginType, String deviceType,
                     String appType) {
        this.userId = userId;
        this.password = password;
        this.token = token;
        this.loginType = loginType;
        this.deviceType = deviceType;
        this.appType = appType;
    }
}
