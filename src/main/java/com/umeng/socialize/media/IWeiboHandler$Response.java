package com.umeng.socialize.media;

/**
 * 在收到客户端的响应时调用。
 */
public interface IWeiboHandler$Response{
    /**
     * 收到新浪客户端的响应。
     * 
     * @param response 包含该响应的所需数据。
     */
    public void handleResponse(weibo.BaseResponse response);
};
