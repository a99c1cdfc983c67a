/*
 * Turns a tap on an emoji page into an edit of the message field. An emoji slot inserts that
 * emoji's text at the cursor, while the slot just past the page's last emoji cuts the text from
 * its last '['. The cursor is then moved to the end.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.Editable;
import android.text.Selection;

import com.dalvelio.ptt.ui.helper.EmojiManager;
import com.dalvelio.ptt.ui.widget.EmojiPageListener;

class EmojiSelectListener implements EmojiPageListener {
    final MessageActivity activity;

    EmojiSelectListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onEmojiSelected(int position, int page) {
        // min is the end index of this page, capped by the code count: with 20 per page and 45
        // codes, page 2 gives min(60, 45) = 45.
        int min = (page + 1) * 20 > EmojiManager.getInstance(this.activity).getEmojiCodes().length ? EmojiManager.getInstance(this.activity).getEmojiCodes().length : (page + 1) * 20;
        String str;
        // the slot after the last emoji of a page deletes the last entry
        if (min == position) {
            str = this.activity.messageEdit.getText().toString();
            if (str.isEmpty()) {
                return;
            }
            if (str.contains("[")) {
                str = str.substring(0, str.lastIndexOf("["));
            }
            this.activity.messageEdit.setText(str);
        } else {
            min = EmojiManager.getInstance(this.activity).getEmojiCodes()[position];
            str = EmojiManager.getInstance(this.activity).getEmojiMap().get(min);
            min = this.activity.messageEdit.getSelectionStart();
            Editable editableText = this.activity.messageEdit.getEditableText();
            // A cursor before 0 or at the end of the text appends instead; a code with no map
            // entry inserts nothing.
            if (min < 0 || min >= editableText.length()) {
                if (str != null) {
                    editableText.append(str);
                }
            } else if (str != null) {
                editableText.insert(min, str);
            }
        }
        Editable text = this.activity.messageEdit.getText();
        Selection.setSelection(text, text.length());
    }
}
