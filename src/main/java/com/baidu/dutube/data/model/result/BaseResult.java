package com.baidu.dutube.data.model.result;

/**
 * The server's reply envelope: code 0 is success, otherwise errmsg tells why.
 */
public class BaseResult {
    /**
     * 0 is success. Any other value comes with errmsg.
     */
    public int code;
    public String errmsg;
}
