/*
 * Click handler that asks the user to confirm clearing the chat's messages. It builds a Holo light
 * dialog from the shared custom layout, shows the clear prompt, and wires OK to
 * ClearMessageConfirmListener and Cancel to ClearMessageDismissListener. Both listeners receive
 * this object, so they reach the activity through its activity field.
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

class ClearMessageClickListener implements View.OnClickListener {
    final GroupManagermentActivity activity;

    ClearMessageClickListener(GroupManagermentActivity activity) {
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
        // The shared dialog_custom layout contains an input field that this prompt does not use,
        // so GONE removes it from the layout.
        editText.setVisibility(View.GONE);
        TextView textView = dialogView.findViewById(R.id.dialog_title);
        textView.setText(R.string.dialog_clear_message_prompt_content);
        builder.setView(dialogView);
        builder.setPositiveButton(activity.getString(R.string.ok), new
                ClearMessageConfirmListener(this)
        );
        builder.setNegativeButton(activity.getString(R.string.cancel), new
                ClearMessageDismissListener(this));
        builder.show();
    }
}
