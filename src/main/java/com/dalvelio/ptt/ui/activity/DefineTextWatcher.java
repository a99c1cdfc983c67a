/*
 * Keeps GpsIntervalClickListener.defineText in step with the interval dialog's text, which
 * DefineIntervalClickListener parses.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DefineTextWatcher implements TextWatcher {
    DefineTextWatcher(final GpsIntervalClickListener owner) {
        this.owner = owner;
    }

    private final GpsIntervalClickListener owner;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This stores the old text, but onTextChanged follows with the new text, so defineText
        // ends as the current input.
        this.owner.defineText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.owner.defineText = s.toString();
    }

}
