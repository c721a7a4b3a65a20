/*
 * Gson fills memberExpirationTime by field name; nothing here sets it any other way.
 */
package com.elrovan.app.bean;

/** The signed-in user, as the server's user/info answers it. */
public class LoginBean {
    private String memberExpirationTime;

    public String getMemberExpirationTime() {
        return memberExpirationTime;
    }
}
