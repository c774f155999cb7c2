/*
 * Backs a grid of album photos, given as image URIs, with room for four cells. Outside edit mode
 * it can append an add-photo cell after the photos while the photos plus pendingCount stay under
 * four. In edit mode it shows only photos, each with a delete button that reports its position to
 * an OnPhotoDeleteListener. pendingCount is computed from the signed-in user's upload count and
 * the list size, so refreshUploadCount has to run again after either changes.
 */
package com.dravizo.qiaotalk.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private List<String> photos;
    private Context context;
    /**
     * Set through setEditable and read on each getCount and getView call, so it switches between
     * the add cell and the delete buttons.
     */
    private boolean editable;
    private OnPhotoDeleteListener deleteListener;

    /**
     * Photos uploaded but not yet in the album: the upload count minus the current photo count,
     * for example 3 - 2 = 1. It stays unchanged, 0 at first, when there is no user.
     */
    private int pendingCount;

    public AlbumAdapter(List<String> photos, Context context, OnPhotoDeleteListener deleteListener) {
        this.photos = photos;
        this.context = context;
        this.deleteListener = deleteListener;
        refreshUploadCount();
    }

    /**
     * Reads photos.size() at call time, so the stored value does not follow later changes to the
     * list until this runs again.
     */
    public void refreshUploadCount() {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if (userInfo != null) {
            pendingCount = userInfo.albumUploadCount - photos.size();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getCount() {
        // Example: with 2 photos and 1 pending, 2 + 1 < 4, so the count is 3 and the last cell is
        // the add button.
        if (!editable) {
            // one extra cell for the "add photo" button while the album is not full
            return photos != null && photos.size() + pendingCount < 4 ? photos.size() + 1 : photos.size();
        }
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell sits at index photos.size(), so it maps to null.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            viewHolder = new ViewHolder();
            viewHolder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
            viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.decline_iv);
            viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onPhotoDelete((Integer) v.getTag());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag is reset on every bind because the click listener is attached only once per
        // inflated view, and recycled views move to new positions.
        viewHolder.deleteIv.setTag(position);
        // Index photos.size() is the add cell, which exists only when getCount added one.
        if (position == photos.size()) {
            viewHolder.photoView.setImageResource(R.drawable.add_album);
        } else {
            viewHolder.photoView.setImageURI(photos.get(position));
        }

        // With four photos, the cell after the last photo is hidden.
        if (photos.size() == 4 && position == photos.size()) {
            viewHolder.photoView.setVisibility(View.GONE);
        } else {
            viewHolder.photoView.setVisibility(View.VISIBLE);
        }

        // The add cell never gets a delete button.
        if (editable && position != photos.size()) {
            viewHolder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView photoView;
        ImageView deleteIv;
    }

    public interface OnPhotoDeleteListener {
        void onPhotoDelete(int position);
    }
}
