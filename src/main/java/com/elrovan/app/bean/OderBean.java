/*
 * Gson fills trademsg by field name; a bean built with new has it null.
 */
package com.elrovan.app.bean;

/** An order from the server's order/add; trademsg is the order string that Alipay pays. */
public class OderBean {
    private String trademsg;

    public String getTrademsg() {
        return trademsg;
    }
}
