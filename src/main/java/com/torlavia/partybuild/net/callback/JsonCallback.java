/*
 * Turns an OkHttp response body into a BaseResponse by reading the generic type that the concrete
 * subclass declares and parsing the JSON with Gson. A Void payload type is parsed as a
 * SimpleResponse and converted. A BaseResponse type is returned only when its resultCode is "1".
 * Each branch closes the response before it returns or throws its own exception.
 */
package com.torlavia.partybuild.net.callback;

import com.torlavia.partybuild.net.BaseResponse;
import com.torlavia.partybuild.net.SimpleResponse;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Reads the first type argument of the concrete class's direct superclass. For an
        // anonymous new DialogCallback<BaseResponse<Foo>>(ctx){...} this is BaseResponse<Foo>, and
        // Foo then picks the branch below.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");

        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];

        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(response.body().charStream());

        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = gson.fromJson(jsonReader, SimpleResponse.class);
            response.close();
            return (T) simpleResponse.toBaseResponse();
        } else if (rawType == BaseResponse.class) {
            BaseResponse baseResponse = gson.fromJson(jsonReader, type);
            response.close();

            String resultCode = baseResponse.resultCode;
            String message = (String) baseResponse.message;
            // Result code "1" returns the parsed object. Code "0" throws with the server message
            // alone. Any other code, for example "5", throws with both the code and the message.
            // OkGo delivers each thrown exception to onError.
            if ("1".equals(resultCode)) {
                return (T) baseResponse;//返回正确数据
            } else if("0".equals(resultCode)){
                throw new IllegalStateException(message);
            } else {
                throw new IllegalStateException("错误代码：" + resultCode + "，错误信息：" + message);
            }
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }
}
