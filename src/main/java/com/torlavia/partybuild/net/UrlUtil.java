/*
 * Splits a URL into its base and query parameters and returns the value of one named parameter.
 */
package com.torlavia.partybuild.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取URL参数
 */
public class UrlUtil {

    private static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }

    /**
     * 解析
     */
    private static UrlEntity parse(String url){
        UrlEntity p = new UrlEntity();
        if(url == null){
            return p;
        }
        url = url.trim();
        if(url.equals("")){
            return p;
        }
        // ? 号之后的参数
        String[] items = url.split("\\?");
        p.baseUrl = items[0];
        if(items.length == 1){
            return p;
        }
        // & 号之后的参数
        String[] params = items[1].split("&");
        p.params = new HashMap<>();
        // = 号之后的参数
        for(String param : params){
            String[] kv = param.split("=");
            if(kv.length > 1){
                p.params.put(kv[0],kv[1]);
            }
            else{
                // A key with no "=" maps to "", so "a?x=1&y" gives {x:"1", y:""}.
                p.params.put(kv[0], "");
            }
        }
        return p;
    }

    /**
     * 从链接中，获取哪个字段的参数值
     * @param url 链接
     * @param fieldName 字段名
     * @return 参数值
     */
    public static String getParamValueForName(String url, String fieldName){
        // Returns null for a null or blank URL, a URL with no "?", or a missing key. A key with no
        // value returns "".
        UrlEntity p = UrlUtil.parse(url);
        if(p != null && p.params != null
                && !p.params.isEmpty() && p.params.containsKey(fieldName)){
            return p.params.get(fieldName);
        }
        return null;
    }
}
