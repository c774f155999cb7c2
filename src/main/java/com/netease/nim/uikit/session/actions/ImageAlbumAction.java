/*
 * Input-panel action that sends a picked album image as an image message to the current session,
 * using the file name as the display name.
 */
package com.netease.nim.uikit.session.actions;

import com.dravizo.qiaotalk.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class ImageAlbumAction extends PickAlbumImageAction {

    public ImageAlbumAction() {
        super(R.drawable.zhaop, R.string.input_panel_photo, true);
        isTakePhoto = false;
    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
