package com.tools.gifapp.ui.editor;

/**
 * @describe 分享类型
 */
public enum ShareType{
    /**
     * Image shares a file stream; Text shares the content string as plain text.
     */
    Image,


    Text
}
