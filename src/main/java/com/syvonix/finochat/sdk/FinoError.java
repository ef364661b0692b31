/*
 * Integer result codes: 0 means success, 1 and 2 are general and network failures, and 10000 and
 * above mark invalid app key, user name, password, URL or token.
 */
package com.syvonix.finochat.sdk;

public class FinoError {

    public static final int FINO_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_APP_KEY = 10000;
    public static final int INVALID_USER_NAME = 10001;
    public static final int INVALID_PASSWORD = 10002;
    public static final int INVALID_URL = 10003;
    public static final int INVALID_TOKEN = 10004;
}
