/*
 * Integer codes for the session input actions: truth word, photo, camera, audio-video chat.
 */
package com.netease.nim.uikit.session;

public interface ActionsType {
	int TRUE_WORD_ACTION = 0;
	int PHOTO_SEND_ACTION = 1;
	int CAMERA_SEND_ACTION = 2;
	int AV_CHAT_ACTION = 3;
}
