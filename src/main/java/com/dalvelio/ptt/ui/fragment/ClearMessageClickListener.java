/*
 * Builds and shows the clear-cache confirmation dialog when the MoreFragment's entry is clicked.
 * The dialog reuses a shared custom layout, sets the prompt text, and wires OK to
 * ClearConfirmClickListener and Cancel to ClearCancelClickListener. Both button listeners keep a
 * reference to this listener, so the later steps reach the fragment through it.
 */
package com.dalvelio.ptt.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvelio.ptt.R;

class ClearMessageClickListener implements View.OnClickListener
{
	final MoreFragment fragment;

	ClearMessageClickListener(MoreFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.dialog_custom, null);
		EditText dialog_edit_view = (EditText) dialogLayout.findViewById(R.id.dialog_edit_content);
		// The shared layout carries an input field, but this prompt only asks for confirmation, so
		// the field is hidden.
		dialog_edit_view.setVisibility(View.GONE);
		TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
		dialogTitle.setText(R.string.dialog_clear_message_prompt_content);
		builder.setView(dialogLayout);
		builder.setPositiveButton(fragment.getString(R.string.ok), new ClearConfirmClickListener(this));
		builder.setNegativeButton(fragment.getString(R.string.cancel), new ClearCancelClickListener(this));
		builder.show();
	}
}
