/*
 * Opens a quit confirmation dialog in the Holo light dialog theme, reusing dialog_custom with its
 * edit field hidden and the quit title. OK runs QuitConfirmClickListener and Cancel runs
 * QuitCancelClickListener. Both receive this listener so they can reach SettingActivity.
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

class QuitClickListener implements View.OnClickListener {

    QuitClickListener(final SettingActivity owner) {
        this.owner = owner;
    }

    final SettingActivity owner;

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.owner,
                android.R.style.Theme_Holo_Light_Dialog));

        View view = ((LayoutInflater) this.owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_custom, null);
        EditText editText = view.findViewById(R.id.dialog_edit_content);
        TextView title = view.findViewById(R.id.dialog_title);

        // The shared layout includes an input field; GONE removes it so that only the title shows.
        editText.setVisibility(View.GONE);
        title.setText(R.string.title_quit_app);

        builder.setView(view);

        builder.setPositiveButton(this.owner.getString(R.string.ok), new QuitConfirmClickListener(this));

        builder.setNegativeButton(this.owner.getString(R.string.cancel), new QuitCancelClickListener(this));

        builder.show();
    }
}
