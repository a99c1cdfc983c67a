/*
 * Click handler that asks the user to confirm closing the chat. It builds a Holo light dialog from
 * the shared custom layout and wires OK to CloseChatConfirmListener, which returns a result to the
 * caller and finishes the activity. Cancel goes to CloseChatDismissListener, which only closes the
 * dialog.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvelio.ptt.R;

class CloseChatClickListener implements View.OnClickListener {
    final GroupManagermentActivity activity;

    CloseChatClickListener(GroupManagermentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new
                ContextThemeWrapper
                (activity, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout
                .dialog_custom, null);
        EditText editText = dialogView.findViewById(R.id
                .dialog_edit_content);
        // dialog_custom includes an edit field that this prompt does not need; GONE removes it, so
        // the dialog shows only the close-chat prompt.
        editText.setVisibility(View.GONE);
        TextView textView = dialogView.findViewById(R.id.dialog_title);
        textView.setText(R.string.dialog_close_chat_prompt_content);
        builder.setView(dialogView);
        builder.setPositiveButton(activity.getString(R.string.ok), new
                CloseChatConfirmListener(this)
        );
        builder.setNegativeButton(activity.getString(R.string.tt_cancel),
                new
                        CloseChatDismissListener(this));
        builder.show();
    }
}
