/*
 * Generic reply holder: result code, typed message payload and success flag.
 */
package com.torlavia.partybuild.net;

public class BaseResponse<T> {
    public String resultCode;
    public T message;
    public String success;
}
