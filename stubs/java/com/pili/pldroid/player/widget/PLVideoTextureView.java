// Stand-in for PLDroid player's PLVideoTextureView (com.pili.pldroid.player.widget): no decoding, a playback clock over the video's length.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;

/**
 * Shows nothing. Position runs with the clock while playing and stops at the duration, which is
 * read from a local file's metadata (0 when unknown, and then the clock never ends).
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private String mPath;
    private PLOnCompletionListener mCompletionListener;
    private long mDuration;
    private long mPosition;
    private long mStartedAt = -1;
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mStartedAt = -1;
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
        }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        removeCallbacks(mEnd);
        mPath = path;
        mPosition = 0;
        mStartedAt = -1;
        mDuration = 0;
        // Only a local path gets a duration here. A URL keeps 0 and so never completes, whereas
        // the library reads the length from the stream itself.
        if (path != null && !path.contains("://")) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                mDuration = duration == null ? 0 : Long.parseLong(duration);
            } catch (Exception e) {
                mDuration = 0;
            }
        }
    }

    public void setMediaController(IMediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(mPath != null);
        }
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void start() {
        if (mPath == null || isPlaying()) {
            return;
        }
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis() - mPosition;
        scheduleEnd();
    }

    @Override
    public void pause() {
        mPosition = getCurrentPosition();
        mStartedAt = -1;
        removeCallbacks(mEnd);
    }

    public void stopPlayback() {
        pause();
        mPosition = 0;
        mPath = null;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        if (mStartedAt < 0) {
            return mPosition;
        }
        long position = SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public void seekTo(long pos) {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(pos, mDuration) : pos);
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis() - mPosition;
            scheduleEnd();
        }
    }

    @Override
    public boolean isPlaying() {
        return mStartedAt >= 0;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports full for any path, since nothing is downloaded, whereas the library
        // reports how much of the stream it has buffered.
        return mPath == null ? 0 : 100;
    }

    private void scheduleEnd() {
        removeCallbacks(mEnd);
        if (mDuration > 0) {
            postDelayed(mEnd, mDuration - getCurrentPosition());
        }
    }
}
