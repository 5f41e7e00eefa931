/*
 * Common status fields shared by every service response; succeeded() reports the success flag
 * exactly as received.
 */
package com.ixriza.service.response;

public class BaseResponse {
    public String userid;
    public boolean success;
    public String datatype;
    public String request;
    public String message;
    public int code;
    public int timestamp;

    public boolean succeeded(){
        return this.success;
    }

}
