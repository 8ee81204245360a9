/*
 * Maps URLs to the navigation ids that GotoUtils.gotoWhere dispatches on. An exact key match wins.
 * Otherwise the result is the first key, in insertion order, that occurs anywhere in the URL, and
 * failing that, goto_nomatch.
 */
package com.torlavia.partybuild.utils;

import com.torlavia.partybuild.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlMatcher {

    private LinkedHashMap<String,Integer> map=new LinkedHashMap<>();

    public UrlMatcher(){
        //初始化
        map.put("http://www.xuexi.cn",R.id.goto_xuexi);
        map.put("http://www.xuexi.cn/",R.id.goto_xuexi);
        map.put("https://www.xuexi.cn",R.id.goto_xuexi);
        map.put("https://www.xuexi.cn/",R.id.goto_xuexi);
        map.put("app/home/showPartyPreach",R.id.goto_platform);
        map.put("app/partyPreach/showMoreAdviceList",R.id.goto_platform);
        map.put("/app/wxFriend",R.id.goto_wxFriend);
        map.put("/app/wxCircleOfFriends",R.id.goto_wxCircleOfFriends);
        map.put("/app/partyUser/showAbout",R.id.goto_about);


    }
    public void add(String url,Integer id){
        // Duplicate keys are ignored, keeping the first id. New keys go after the built-in ones,
        // so a built-in key contained in the URL is found first.
        if(map.containsKey(url)) return;
        map.put(url,id);
    }
    public int match(String url){
        if(map.containsKey(url)){
            return map.get(url);
        }
        int result= R.id.goto_nomatch;
        for (Map.Entry<String,Integer> entry : map.entrySet()) {
            // For example, a URL ending in /app/partyUser/showAbout?id=1 has no exact key but
            // contains /app/partyUser/showAbout, so it yields goto_about.
            if(url.contains(entry.getKey())){
                result=entry.getValue();
                break;
            }
        }
        return result;
    }
}
