/*
 * Pairs a text color resource id with the drawable resource id of its swatch.
 */
package com.tools.gifapp.ui.editor;

/**
 * @describe 文本的颜色类型
 */
public class TextColorItem {
    public int drawable;
    public int color;
}
