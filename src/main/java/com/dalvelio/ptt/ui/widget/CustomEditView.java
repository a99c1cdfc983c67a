package com.dalvelio.ptt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message input of the chat screen. Emoji are entered as their "[name]" text.
 */
public class CustomEditView extends EditText {

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
