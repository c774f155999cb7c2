// Stands in for the NIM UI kit's picture message row: a thumbnail decoded from the local file.
package com.netease.nim.uikit.session.viewholder;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView image;

    @Override
    protected int getContentResId() {
        return R.layout.nim_kit_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        image = findViewById(R.id.nim_kit_msg_picture);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        String path = attachment == null ? null : attachment.getThumbPath();
        image.setImageResource(android.R.drawable.ic_menu_gallery);
        // In this stub, a missing thumbnail stays a placeholder; the kit downloads the attachment.
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, attachment.getWidth() / Math.max(1, ScreenUtil.dip2px(120)));
        android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }
}
