/*
 * Carries a code/msg reply and copies it into a BaseResponse, with code as resultCode, msg as
 * message and success left null.
 */
package com.torlavia.partybuild.net;

import java.io.Serializable;

public class SimpleResponse implements Serializable{
    private String code;
    private String msg;
    public BaseResponse toBaseResponse(){
        BaseResponse r =new  BaseResponse();
        r.resultCode = code;
        r.message = msg;
        return   r;
    }
}
