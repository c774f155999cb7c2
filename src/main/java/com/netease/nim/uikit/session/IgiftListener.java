/*
 * Single-method callback that receives the Gift whose animation should play.
 */
package com.netease.nim.uikit.session;

import com.dravizo.qiaotalk.mvp.bean.Gift;

public interface IgiftListener {
	void doGiftAnimation(Gift gift);
}
