package com.umeng.socialize.media;

/**
 * 在收到客户端的请求时调用。
 */
public interface IWeiboHandler$Request {
    /**
     * 收到新浪客户端的请求。
     * 
     * @param request 包含该请求的所需数据。
     */
    void handleRequest(weibo.BaseRequest request);
};
