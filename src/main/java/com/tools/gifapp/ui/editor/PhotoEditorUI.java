/*
 * Loads the frames of one file range and plays them in a preview surface, with a StickerView over
 * it that collects stickers and coloured texts. onCreate reads the file path and range from the
 * intent, wires the panels and starts BitmapPresenter, whose frame list arrives in showFrames.
 * Confirm sends the overlay bitmap, range, frame delay and play order to GifMakePresenter, which
 * reports back through makeView. speed and textColor are shared between the panels, the preview
 * and that encode call. When the GIF is made, showResult swaps the whole content view for the
 * share layout.
 */
package com.tools.gifapp.ui.editor;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiPhotoEditorBinding;
import com.tools.gifapp.databinding.UiPhotoShareBinding;
import com.tools.gifapp.databinding.ViewStubSpeedPanelBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.maker.BitmapPresenter;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifMakePresenter;
import com.tools.gifapp.maker.MakerContract;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.GifSurfaceView;
import com.tools.gifapp.view.LoadingDialog;
import com.tools.gifapp.view.stickerview.StickerView;

import java.util.Collections;
import java.util.List;

/**
 * Edits the range chosen in GifFrameSelectUI: stickers, texts, speed and order, then makes the GIF,
 * saves it to the maker table and offers to share it.
 */
public class PhotoEditorUI extends BaseActivity<UiPhotoEditorBinding> implements Contracts.FrameView,
        View.OnClickListener {

    /**
     * The same request code serves both a new text and the edit of a tapped text; onActivityResult
     * tells the two apart by the update_text extra.
     */
    private static final int REQUEST_TEXT = 1001;

    /**
     * Frame delays in ms of the five speed buttons, slowest first. The encoder turns a delay into
     * 1000 / delay frames a second.
     */
    private static final int[] SPEEDS = {200, 100, 50, 33, 20};

    /**
     * The path and both range values come from the launching intent and are passed unchanged to
     * both the frame loading and the encode.
     */
    private String filePath;
    private float relativeStart;
    private float relativeEnd;
    /**
     * Starts at SPEEDS[2] (50 ms), which matches the third radio button that showSpeedPanel checks
     * when the panel is first inflated.
     */
    private int speed = SPEEDS[2];
    /**
     * Holds a colour value resolved from a resource, not a resource id; addText uses it for each
     * new text.
     */
    private int textColor;
    private ShareManager shareManager;
    private LoadingDialog loadingDialog;
    private GifMakePresenter makePresenter;
    /**
     * Stays null until showSpeedPanel inflates the stub; the close button that reads it only gets
     * its listener at that point.
     */
    private ViewStubSpeedPanelBinding speedPanel;

    /**
     * GifMakePresenter's view. The activity cannot be it, since Activity.setProgress is final.
     */
    private MakerContract.MakeView makeView = new MakerContract.MakeView() {
        @Override
        public boolean isReady() {
            // Readiness follows BaseActivity's destroyed flag.
            return !destroyed;
        }

        @Override
        public void setProgressVisible(boolean visible) {
            // Dismisses only a dialog that is showing; hiding when nothing is shown is a no-op.
            if (visible) {
                loadingDialog.show();
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void setProgress(int progress) {
            // A failed encode resets the progress to 0.
            if (progress == 0) {
                // Other progress values are ignored, so the dialog shows no percentage.
                ToastUtil.showToast(R.string.operation_failed);
            }
        }

        @Override
        public void showResult(String path) {
            // Forwards to the activity's private showResult, which this anonymous class can reach
            // as an inner class.
            PhotoEditorUI.this.showResult(path);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ui_photo_editor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendScreenView("PhotoEditorUI");

        filePath = getIntent().getStringExtra("file.path");
        relativeStart = getIntent().getFloatExtra("relative.start", 0);
        relativeEnd = getIntent().getFloatExtra("relative.end", 1);
        loadingDialog = new LoadingDialog(this);
        // The presenter gets makeView, not the activity, so encode callbacks go through the
        // methods above.
        makePresenter = new GifMakePresenter(makeView);
        shareManager = ShareManager.getInstance(this);
        // The first entry of the text colour list is the starting colour.
        textColor = getResources().getColor(shareManager.getTextColors().get(0).color);

        StickerAdapter stickerAdapter = new StickerAdapter(this);
        stickerAdapter.setItems(shareManager.getStickerIds());
        binding.gvSticker.setAdapter(stickerAdapter);
        binding.gvSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same getStickerIds list that filled the adapter, so the
                // tapped cell and the added drawable match. The panel closes after each pick.
                binding.stickerView.addSticker(getResources().getDrawable(shareManager.getStickerIds().get(position)));
                binding.selectionPanel.setVisibility(View.GONE);
            }
        });

        TextColorAdapter colorAdapter = new TextColorAdapter(this, shareManager.getTextColors());
        colorAdapter.setListener(new TextColorAdapter.OnColorClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Colours the current text and every text added after it.
                textColor = getResources().getColor(shareManager.getTextColors().get(position).color);
                // Only StickerView's current text is recoloured at once; textColor keeps the
                // choice for texts added later.
                binding.stickerView.setTextColor(textColor);
            }
        });
        binding.hlv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.hlv.setAdapter(colorAdapter);

        // A tapped text opens the text editor on it.
        binding.stickerView.setOnTextClickListener(new StickerView.OnTextClickListener() {
            @Override
            public void onTextClick(String text) {
                // StickerView makes the tapped text its current text before this fires, so an
                // update_text result replaces that text.
                TextEditorUI.launch(PhotoEditorUI.this, REQUEST_TEXT, text);
            }
        });
        // The overlay covers only the part of the preview that shows the frames.
        binding.gifPreviewSv.setFrameDrawListener(new GifSurfaceView.FrameDrawListener() {
            @Override
            public void onFrameDrawn(Rect rect) {
                binding.stickerView.setFrameRect(rect);
            }
        });
        // The preview starts at the same delay the encode will use unless the speed panel changes
        // it.
        binding.gifPreviewSv.setDelay(speed);

        binding.btnBack.setOnClickListener(this);
        binding.btnReset.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
        binding.btnSpeed.setOnClickListener(this);
        binding.btnText.setOnClickListener(this);
        binding.btnSticker.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);

        // The frame files of the chosen range come through the same path as in GifFrameSelectUI.
        new BitmapPresenter(this).createGif(false, filePath, relativeStart, relativeEnd, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_reset:
                binding.stickerView.clear();
                break;

            // createBitmap renders the overlay at the size of the area where the preview draws
            // frames, so sticker positions line up with the frames. The result arrives later
            // through makeView.showResult.
            case R.id.btn_confirm:
                // Mode 2 makes the frames play in reverse order.
                makePresenter.encode(filePath, binding.stickerView.createBitmap(), relativeStart,
                        relativeEnd, speed, binding.orderCt.isChecked() ? 2 : 1);
                break;

            case R.id.btn_speed:
                showSpeedPanel();
                break;

            case R.id.btn_text:
                // The text button shows the colour row instead of the sticker grid and opens the
                // editor with no text, so the result adds a new item.
                showSelectionPanel(false);
                TextEditorUI.launch(this, REQUEST_TEXT, null);
                break;

            case R.id.btn_sticker:
                showSelectionPanel(true);
                break;

            case R.id.btn_cancel:
                binding.selectionPanel.setVisibility(View.GONE);
                break;

            // This id only gets this listener inside showSpeedPanel, so speedPanel is set whenever
            // this case runs.
            case R.id.close_im:
                speedPanel.getRoot().setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    // The panel shows either the sticker grid or the text colours.
    private void showSelectionPanel(boolean stickers) {
        binding.gvSticker.setVisibility(stickers ? View.VISIBLE : View.GONE);
        binding.hlv.setVisibility(stickers ? View.GONE : View.VISIBLE);
        binding.selectionPanel.setVisibility(View.VISIBLE);
    }

    private void showSpeedPanel() {
        // The stub is inflated once; later calls only show the panel again and keep the chosen
        // speed.
        if (!binding.speedStub.isInflated()) {
            binding.speedStub.getViewStub().inflate();
            speedPanel = (ViewStubSpeedPanelBinding) binding.speedStub.getBinding();
            // The button is checked before the listener is attached, so the initial check does not
            // fire onCheckedChanged.
            speedPanel.speed3Rb.setChecked(true);
            speedPanel.speedRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The buttons sit in the group in the order of SPEEDS.
                    speed = SPEEDS[group.indexOfChild(group.findViewById(checkedId))];
                    // A new speed reaches the preview at once and the next encode through the
                    // speed field.
                    binding.gifPreviewSv.setDelay(speed);
                }
            });
            speedPanel.closeIm.setOnClickListener(this);
        }
        speedPanel.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for the text request are applied; a cancelled editor leaves the overlay
        // as it was.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
            String text = data.getStringExtra("input_label");
            // With update_text set, the current text is replaced in place; otherwise a new text is
            // added in the current colour.
            if (data.getBooleanExtra("update_text", false)) {
                binding.stickerView.updateText(text);
            } else {
                binding.stickerView.addText(text, textColor);
            }
        }
    }

    @Override
    public void showFrames(List<String> frames) {
        // Frame files are listed in directory order.
        Collections.sort(frames);
        // The preview plays frames in the order of the sorted list.
        binding.gifPreviewSv.setDataSource(frames);
    }

    @Override
    public void showError(int error) {
        // Only reports that no frames came.
        ToastUtil.showToast(R.string.load_error);
    }

    @Override
    public void showLoading(boolean enabled) {
        // Frame loading and encoding share the same dialog through makeView.
        makeView.setProgressVisible(enabled);
    }

    @Override
    public boolean isReady() {
        // The frame presenter checks this before delivering frames, just as GifMakePresenter
        // checks makeView.
        return !destroyed;
    }

    /**
     * Saves the made GIF to the maker table and replaces the editor with the share panel.
     */
    private void showResult(String path) {
        // The share layout is inflated without a parent, then bound and made the whole content
        // view.
        View shareView = getLayoutInflater().inflate(R.layout.ui_photo_share, null);
        final UiPhotoShareBinding shareBinding = DataBindingUtil.bind(shareView);
        // After this the editor layout is off screen; its binding still exists but no longer shows
        // anything.
        setContentView(shareView);
        ImageLoader.loadGifUrl(shareBinding.ivGif, path);

        // The saved label stays hidden unless saveLocalGif completes with true; a failed save
        // leaves it invisible.
        shareBinding.tvSaved.setVisibility(View.INVISIBLE);
        DataSourceProvider.getDataSource().saveLocalGif(path, new GifDataSource.BooleanCallback() {
            // Intermediate results of the save are ignored; only completion matters here.
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onComplete(boolean result) {
                if (result) {
                    shareBinding.tvSaved.setVisibility(View.VISIBLE);
                }
            }
        });

        // The tapped row's position is passed to launchShareTarget, which acts on the targets
        // built here for this image path.
        ShareAppAdapter shareAdapter = new ShareAppAdapter(this, shareManager.getShareTargets(ShareType.Image, path));
        shareAdapter.setListener(new ShareAppAdapter.OnShareAppClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                shareManager.launchShareTarget(position);
            }
        });
        shareBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareBinding.recyclerView.setAdapter(shareAdapter);

        // Closing the panel closes GifFrameSelectUI as well.
        shareBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK result lets the activity that started this one react when it finishes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
