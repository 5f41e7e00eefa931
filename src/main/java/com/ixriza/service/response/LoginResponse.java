/*
 * Reads the authentication token from the first Payload; null or empty data makes token() return
 * null.
 */
package com.ixriza.service.response;

import java.util.ArrayList;

public class LoginResponse extends BaseResponse {

    private ArrayList<Payload> data;

    public String token(){
        try {
            return data.get(0).authentication_token;
        } catch (Exception e) {
            return null;
        }
    }
}
