// Stand-in for the Sina Weibo SDK's BaseRequest (com.sina.weibo.sdk.api.share): a request from the Weibo client.
package weibo;

public abstract class BaseRequest {
}
