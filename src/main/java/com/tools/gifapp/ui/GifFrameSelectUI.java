/*
 * An activity that lets the user pick a range of a GIF or MP4 file and then opens PhotoEditorUI
 * with that range. onCreate reads the path from the intent and shows either the video view or the
 * GIF view. For a video it also reads the duration and size from the file's metadata. It then
 * wires the thumbnail strip and the scroll window, and asks the presenter to decode frames, whose
 * results come in through the FrameView callbacks showFrames, showLoading and showError. Strip
 * scrolls and window moves go to updateRangeFromWindow for a GIF, working in frame indices, or to
 * syncRangeFromScroll for a video, working in seconds. Both store rangeStart and rangeEnd and
 * refresh the label.
 */
package com.tools.gifapp.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.databinding.FrameSelectorBinding;
import com.tools.gifapp.databinding.ItemListBitmapBinding;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.ui.editor.PhotoEditorUI;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ThreadUtil;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.LoadingDialog;
import com.tools.gifapp.view.ScrollWindow;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter.BaseViewHolder;
import com.tools.gifapp.media.BitmapCache;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.maker.BitmapPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GifFrameSelectUI extends BaseActivity<FrameSelectorBinding> implements Contracts.FrameView
{
    /**
     * Whether this ends in "gif" (any case) picks the GIF or video branch in nearly every method.
     */
    private String filePath;
    /**
     * Frame indices for a GIF, whole seconds for a video.
     */
    private int rangeStart;
    private int rangeEnd;
    private FrameAdapter adapter;
    private Contracts.GifCreatorContract presenter;
    /**
     * For a GIF the real decoded frame count; for a video, showFrames later replaces it with the
     * number of thumbnails.
     */
    private int frameCount = 0;
    /**
     * Whole seconds, at least 1 once metadata is read; it stays 0 for a GIF or when reading
     * metadata fails.
     */
    private int videoDuration;
    private LoadingDialog loadingDialog;

    /**
     * Holds one thumbnail and loads its file path into imageView with Glide.
     */
    private static final class FrameViewHolder extends BaseViewHolder<ItemListBitmapBinding, String>
    {
        public FrameViewHolder(View itemView)
        {
            super(itemView);
        }

        public void loadImage(String path)
        {
            Glide.with(itemView.getContext()).load(path).into(binding.imageView);
        }

        @Override
        public void bind(String string)
        {
            loadImage(string);
        }
    }

    private static final class FrameAdapter extends BaseRecyclerAdapter<FrameViewHolder, String>
    {
        public FrameAdapter(Context context)
        {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType)
        {
            return inflater.inflate(R.layout.item_list_bitmap, parent, false);
        }

        @Override
        public FrameViewHolder newViewHolder(View itemView, int viewType)
        {
            return new FrameViewHolder(itemView);
        }
    }

    /**
     * Scales the window's 0..1 fractions by frameCount and truncates them, e.g. 25 frames with
     * 0.2..0.6 gives frames 5 to 15, which also limits GIF playback.
     */
    private void updateRangeFromWindow(float relativeStart, float relativeEnd)
    {
        float relStart = frameCount * relativeStart;
        float relEnd = frameCount * relativeEnd;
        rangeStart = (int) relStart;
        rangeEnd = (int) relEnd;

        binding.mainGv.setPlayRange(rangeStart, rangeEnd);
        updateRangeLabel(rangeStart, rangeEnd);
    }

    /**
     * Acts only on files under the video cache directory with a known non-zero size. Width 1280
     * and height 720 set the pan view's height to 560 and scroll the frame by 280. The change is
     * posted to the main thread to run 500 ms later.
     */
    private void resizeWindow(final int width, final int height)
    {
        if (!filePath.contains(FileUtils.getVideoCacheDir())) {
            return;
        }

        if (width == 0 || height == 0) {
            return;
        }

        ThreadUtil.runOnMainDelayed(new Runnable() {
            @Override
            public void run()
            {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) binding.panView.getLayoutParams();
                layoutParams.height = Math.abs(width - height);
                binding.panView.setLayoutParams(layoutParams);
                binding.mainFy.scrollBy(0, layoutParams.height / 2);
            }
        }, 500);
    }

    private void updateRangeLabel(long start, long end)
    {
        if (filePath != null && filePath.toLowerCase().endsWith("gif")) {
            binding.timeTv.setText(getString(R.string.frames_format, frameCount));
            // The selected count is capped at frameCount, so a range wider than the GIF never
            // shows more frames than it has.
            binding.titleTv.setText(getString(R.string.selected_frames_format,
                    Math.min(end - start, frameCount)));
        } else if (filePath != null) {
            // start and end are whole seconds, shown as minutes and seconds.
            binding.timeTv.setText(String.format("%02d:%02d - %02d:%02d", start / 60, start % 60, end / 60, end % 60));
        }
    }

    /**
     * Maps the visible thumbnails to seconds and places the window inside that span. With
     * frameCount 30, videoDuration 30 and thumbnails 4 to 9 visible, the span is 5 to 10 seconds.
     * A window of 0.2..0.8 then selects 6 to 9.
     */
    private void syncRangeFromScroll()
    {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) binding.framesRv.getLayoutManager();
        final int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        float pos1 = (firstVisible + 1.0f) / frameCount * videoDuration;
        float pos2 = (lastVisible + 1.0f) / frameCount * videoDuration;
        int relStart = (int) (pos1 + (pos2 - pos1) * binding.seekSw.getStart());
        int relEnd = (int) (pos1 + (pos2 - pos1) * binding.seekSw.getEnd());
        // The end is capped so the loop never runs past the video.
        if (relEnd > videoDuration) {
            relEnd = videoDuration;
        }

        // seekTo takes milliseconds, hence the factor of 1000.
        binding.mainVv.seekTo(relStart * 1000);
        rangeStart = relStart;
        rangeEnd = relEnd;

        binding.mainVv.setLoopRange(relStart, relEnd);
        updateRangeLabel(relStart, relEnd);
    }

    /**
     * 页面启动时自动播放视频。
     */
    @Override protected void onStart()
    {
        super.onStart();

        // Runs on every onStart, so playback also resumes when returning from the editor without
        // RESULT_OK.
        binding.mainVv.start();
    }

    @Override
    public void showFrames(List<String> frames)
    {
        // The caller's list is padded in place below, so this copy keeps the real frames for the
        // GIF player.
        ArrayList<String> frameList = new ArrayList<>(frames);

        frameCount = frames.size();

        // Pad the list by repeating frames until it holds at least 10 entries
        while (frames.size() < 10) {
            // The list needs at least one frame to grow. With 3 frames it doubles to 6, then takes
            // the first 4 again to reach 10.
            int paddingNum = 10 - frames.size();
            if (paddingNum >= frames.size()) {
                frames.addAll(new ArrayList<>(frames));
            } else {
                frames.addAll(new ArrayList<>(frames.subList(0, paddingNum)));
            }
        }
        // Paths are sorted as strings, so each repeated entry sits next to its original.
        Collections.sort(frames);
        if (filePath != null && filePath.toLowerCase().endsWith("gif")) {
            binding.mainGv.setDataSource(frameList);
            binding.timeTv.setText(getString(R.string.frames_format, frameCount));

            if (frames.size() > 10) {
                List<String> sampledFrames = new ArrayList<>();
                // Picks 10 evenly spaced thumbnails, e.g. 25 frames give an increment of 2 and
                // indices 0 to 18.
                int increment = frames.size() / 10;
                for (int i = 0; i < frames.size(); i += increment) {
                    sampledFrames.add(frames.get(i));
                    if (sampledFrames.size() == 10) {
                        break;
                    }
                }
                adapter.setData(sampledFrames);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setData(frames);
                adapter.notifyDataSetChanged();
            }
            // Starts with the whole GIF selected.
            updateRangeLabel(0, frameCount);
        } else if (filePath != null) {
            binding.mainVv.setVideoPath(filePath);
            // Pads the thumbnails to at least one per second of video, the same way as above.
            while (frames.size() < videoDuration) {
                int paddingNum = videoDuration - frames.size();
                if (paddingNum >= frames.size()) {
                    frames.addAll(new ArrayList<>(frames));
                } else {
                    frames.addAll(new ArrayList<>(frames.subList(0, paddingNum)));
                }
            }

            // With 300 frames and videoDuration 30, the increment is 10 and indices 0 to 290 give
            // 30 entries, one per second.
            if (frames.size() > videoDuration && videoDuration > 10) {
                List<String> sampledFrames = new ArrayList<>();
                int increment = frames.size() / videoDuration;
                for (int i = 0; i < frames.size(); i += increment) {
                    sampledFrames.add(frames.get(i));
                    if (sampledFrames.size() == videoDuration) {
                        break;
                    }
                }
                while (sampledFrames.size() < videoDuration) {
                    int paddingNum = videoDuration - sampledFrames.size();
                    if (paddingNum >= sampledFrames.size()) {
                        sampledFrames.addAll(new ArrayList<>(sampledFrames));
                    } else {
                        sampledFrames.addAll(new ArrayList<>(sampledFrames.subList(0, paddingNum)));
                    }
                }
                frames = sampledFrames;
            }

            Collections.sort(frames);
            adapter.setData(frames);
            adapter.notifyDataSetChanged();
            // Shows the first ten seconds, or the whole video when it is shorter, e.g. 7 seconds
            // shows "00:00 - 00:07".
            binding.timeTv.setText(String.format("00:%02d - 00:%02d", 0, Math.min(10,
                    videoDuration)));
            // From here frameCount counts thumbnails, which syncRangeFromScroll and the Next
            // handler divide by.
            frameCount = frames.size();
        }

        // onCreate disables the window, and it only turns on once thumbnails are in the strip.
        binding.seekSw.setCanScroll(true);
    }

    @Override
    public void showError(int error)
    {
        // The error code is not used. This only reports a load error.
        ToastUtil.showToastFor(R.string.load_error, Toast.LENGTH_LONG);
    }

    @Override
    public void showLoading(boolean enabled)
    {
        if (enabled) {
            loadingDialog.show();
        } else {
            // Dismisses only a dialog that is showing, so a hide without a show does nothing.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean isReady()
    {
        // Reports false once the activity is destroyed.
        return !destroyed;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.ui_frame_selector;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code the Next button uses, so a successful edit closes this screen
        // as well.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Marks the editor as open until onDestroy clears the flag.
        GifApp.getInstance().setEditorOpen(true);
        AnalyticsTracker.sendScreenView("GifFrameSelectUI");

        presenter = new BitmapPresenter(this);

        filePath = getIntent().getStringExtra("file.path");
        loadingDialog = new LoadingDialog(this);

        binding.seekSw.setCanScroll(false);

        // finish() does not stop onCreate, so it returns here.
        if (!FileUtils.fileExists(filePath)) {
            ToastUtil.showToastFor(R.string.file_deleted, Toast.LENGTH_LONG);
            this.finish();
            return;
        }

        if (filePath != null && filePath.toLowerCase().endsWith("mp4")) {
            binding.mainFy.setVisibility(View.VISIBLE);
            binding.mainGv.setVisibility(View.INVISIBLE);

            // A playback error shows a toast and closes the screen; returning true marks the error
            // as handled.
            binding.mainVv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
                {
                    ToastUtil.showToast(R.string.load_error);
                    finish();
                    return true;
                }
            });
            binding.mainVv.setVideoPath(filePath);

            MediaMetadataRetriever meta = new MediaMetadataRetriever();
            try {
                meta.setDataSource(filePath);
                String duration = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // A width or height that is not all digits becomes 0, which makes resizeWindow do
                // nothing.
                resizeWindow(TextUtils.isDigitsOnly(width) ? Integer.valueOf(width) : 0,
                        TextUtils.isDigitsOnly(height) ? Integer.valueOf(height) : 0);
                // Milliseconds are truncated to whole seconds, e.g. 2500 becomes 2; anything under
                // one second is raised to 1.
                videoDuration = Integer.parseInt(duration) / 1000;
                if (videoDuration < 1) {
                    videoDuration = 1;
                }
                rangeEnd = videoDuration;
            }
            catch (Exception e) {
                binding.seekSw.setCanScroll(false);
            }
            finally {
                try {
                    // Runs whether or not reading succeeded; release is declared to throw
                    // IOException, so it is caught here.
                    meta.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (filePath != null && filePath.toLowerCase().endsWith("gif")) {
            binding.mainFy.setVisibility(View.INVISIBLE);
            binding.mainGv.setVisibility(View.VISIBLE);
        }
        adapter = new FrameAdapter(this);
        binding.framesRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        binding.framesRv.setAdapter(adapter);

        // Recomputes the range only when scrolling stops, not on every scroll step.
        binding.framesRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (filePath != null && filePath.toLowerCase().endsWith("gif")) {
                        updateRangeFromWindow(binding.seekSw.getStart(), binding.seekSw.getEnd());
                    } else {
                        syncRangeFromScroll();
                    }
                }
            }
        });

        binding.seekSw.setOnWindowMoveListener(new ScrollWindow.WindowMoveListener()
        {
            @Override
            public void onWindowMoved(float relativeStart, float relativeEnd)
            {
                if (filePath != null && filePath.toLowerCase().endsWith("gif")) {
                    updateRangeFromWindow(relativeStart, relativeEnd);
                } else if (filePath != null) {
                    syncRangeFromScroll();
                }
            }
        });

        binding.nextTv.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                float relStart = 0;
                float relEnd = 0;
                if (filePath != null && filePath.toLowerCase().endsWith("gif")) {
                    relStart = binding.seekSw.getStart();
                    relEnd = binding.seekSw.getEnd();
                } else {
                    LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) binding.framesRv.getLayoutManager();
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Places the window's fractions across the visible thumbnails and turns them
                    // into fractions of all thumbnails. With thumbnails 0 to 9 visible, a 0.2..0.6
                    // window and frameCount 30, the span is 1.8 to 5.4. That sends about 0.093 to
                    // 0.213.
                    float pos = firstVisiblePosition + binding.seekSw.getStart() *
                            (lastVisiblePosition - firstVisiblePosition);
                    float posE = firstVisiblePosition + binding.seekSw.getEnd() *
                            ((lastVisiblePosition - firstVisiblePosition));
                    relStart = (pos + 1) / frameCount;
                    relEnd = (posE + 1) / frameCount;
                }
                Intent intent = new Intent(GifFrameSelectUI.this, PhotoEditorUI.class);
                intent.putExtra("file.path", filePath);
                intent.putExtra("relative.start", relStart);
                intent.putExtra("relative.end", relEnd);
                startActivityForResult(intent, 1000);
                AnalyticsTracker.sendEvent("Operation", "Frame_select_next");
            }
        });

        binding.cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The video view's size is read here, before the first layout pass has measured it.
        presenter.createGif(true, filePath, 0, 1, binding.mainVv.getWidth(),
                binding.mainVv.getHeight());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The image cache is deleted and the cached bitmaps are recycled on the shared work
        // thread, off the main thread.
        ThreadUtil.runOnWorker(new Runnable()
        {
            @Override public void run()
            {
                FileUtils.deleteRecursively(FileUtils.getImageCacheDir());
                BitmapCache.getInstance().recycleAll();
            }
        });

        GifApp.getInstance().setEditorOpen(false);
    }
}
