/*
 * Shared string keys for Intent extras passed between this package's screens.
 */
package com.dravizo.qiaotalk.Avchat;

/**
 * 用于约定Intent传递的数据的key值
 */
public interface IntentExtras {
    String DATA = "data";
    // extras
    String ACCOUNT = "account";
    String EXTRA_JUMP_P2P = "EXTRA_JUMP_P2P";
    String FROM = "from";
    String FROM_NOTIFICATION = "from_notification";
}
