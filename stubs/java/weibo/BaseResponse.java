// Stand-in for the Sina Weibo SDK's BaseResponse (com.sina.weibo.sdk.api.share): a response from the Weibo client.
package weibo;

public abstract class BaseResponse {
}
