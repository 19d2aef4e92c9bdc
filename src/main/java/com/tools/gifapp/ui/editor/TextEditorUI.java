/*
 * Activity for entering or editing a text label. It is opened through launch, which passes any
 * existing text, and typed text is mirrored into a preview view on every change. Done returns the
 * preview's text as "input_label", together with "update_text", which is true only when non-empty
 * text was passed in. Back closes the screen without setting a result.
 */
package com.tools.gifapp.ui.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.databinding.UiTextEditorBinding;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.util.ToastUtil;

/**
 * @describe 文本编辑页
 */
public class TextEditorUI extends BaseActivity<UiTextEditorBinding> implements View.OnClickListener {

    private boolean updateText = false;



    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Done reads the preview, so the preview must follow every edit, including clearing
            // the text to empty.
            binding.tvContent.setText(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void initViews() {
        // 获取原有文本内容，存在原文本时结果标记为更新
        String text = getIntent().getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            updateText = true;
            binding.tvContent.setText(text);
            binding.clearEditText.setText(text);
        }

        // The watcher is added after the initial setText, so prefilling does not go through it;
        // the preview was set directly just above.
        binding.clearEditText.addTextChangedListener(textWatcher);

        binding.btnBack.setOnClickListener(this);
        binding.btnDone.setOnClickListener(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();


    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_text_editor;
    }

    public static void launch(Context context, int requestCode, String text) {
        Intent intent = new Intent(context, TextEditorUI.class);
        // The context must be an Activity, because it is cast to one to start this screen for a
        // result.
        intent.putExtra("text", text);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;

            case R.id.btn_done:

                String inputLabel = binding.tvContent.getText().toString();

                // Empty text shows a toast and keeps the screen open with no result set.
                if (!TextUtils.isEmpty(inputLabel)) {
                    Intent intent = new Intent();
                    intent.putExtra("input_label", inputLabel);
                    intent.putExtra("update_text", updateText);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast(R.string.toast_enter_text);
                    return;
                }
                break;

            default:
                break;

        }
    }
}
