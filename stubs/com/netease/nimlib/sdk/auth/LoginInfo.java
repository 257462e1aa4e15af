// Stand-in for the NetEase NIM SDK: not the SDK, only what this app calls.
package com.netease.nimlib.sdk.auth;

/** A saved IM login, for the IM server (which is not here). */
public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }
}
