/*
 * Same flow as the album action, but with isTakePhoto set true; the picked file is sent as an
 * image message named after the file.
 */
package com.netease.nim.uikit.session.actions;

import com.dravizo.qiaotalk.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class ImageCameraAction extends PickAlbumImageAction {

    public ImageCameraAction() {
        super(R.drawable.paiz, R.string.input_panel_video, true);
        isTakePhoto = true;
    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
