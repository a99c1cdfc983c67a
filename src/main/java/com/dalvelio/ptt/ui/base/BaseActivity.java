/*
 * Supplies a shared shell for screens: onCreate inflates a root layout with a title bar and a
 * hidden search bar, and subclasses configure title-bar buttons by registering listeners, most
 * setters showing their own button and hiding the others. The onGroupClick-style handlers forward
 * clicks to those listeners, with back and confirm falling back to finish(). Progress and
 * cancelable dialogs share one tracked dialog field, so showing either dismisses the previous one,
 * while message, list and input dialogs are shown untracked. finish also unregisters from
 * EventBus, and a hardware PTT key press or a ServiceExitType.EXIT event closes the screen.
 */
package com.dalvelio.ptt.ui.base;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.event.ServiceExitType;
import com.dalvelio.ptt.receiver.PttKeyEvent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity {

    private ViewGroup rootView;
    private RelativeLayout titleBar;
    private RelativeLayout titleBarBack;
    private TextView titleText;
    private ImageView groupButton;
    private ImageView personButton;
    private ImageView callButton;
    private ImageView syncButton;
    private ImageView addButton;
    private TextView confirmButton;

    private LinearLayout searchBar;
    private ImageView searchBackButton;
    private ImageView searchCancelButton;
    private EditText searchEditText;

    /**
     * Reused across showToast calls so a new message replaces the text on screen instead of
     * queuing another toast.
     */
    private Toast toast;
    /**
     * Holds only the dialog from showProgressDialog or showCancelableDialog; dismissDialog closes
     * just this one.
     */
    private AlertDialog dialog;

    /**
     * Each listener stays null until its setter runs; the matching handler then does nothing,
     * except back and confirm, which call finish() instead.
     */
    private View.OnClickListener addClickListener;
    private View.OnClickListener callClickListener;
    private View.OnClickListener backClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener groupClickListener;
    private View.OnClickListener personClickListener;
    private View.OnClickListener syncClickListener;

    protected void showToast(String message) {
        // The first call creates the toast; later calls reuse it and reset its text and duration.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is applied on every call, so a reused or new toast always shows centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void cancelToast(){
    	if(toast!=null){
    		toast.cancel();
    		// Nulling forces the next showToast to build a fresh toast rather than reuse the
    		// cancelled one.
    		toast = null;
    	}
    }
    protected ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Shows the progress layout with text from descId; a cancel runs onCancelListener, which may
     * be null, and then dismisses.
     */
    public void showProgressDialog(int descId, final DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_custom_progress, null);
        TextView dialogTitleLabel = (TextView) dialogView.findViewById(R.id.txt_desc);
        dialogTitleLabel.setText(descId);
        builder.setView(dialogView);
        builder.setOnCancelListener(new CancelListenerWrapper(this, onCancelListener));
        // Any previously tracked dialog is dismissed first so only one progress or cancelable
        // dialog is held, and builder.show() then stores the new one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.show();
    }
    
    /**
     * Same progress layout, but with a Cancel button that calls listener, which may be null,
     * before dismissing.
     */
    public void showCancelableDialog(int descId, final DialogInterface.OnClickListener listener) {
        Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_custom_progress, null);
        TextView dialogTitleLabel = (TextView) dialogView.findViewById(R.id.txt_desc);
        dialogTitleLabel.setText(descId);
        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.cancel), new NegativeDismissListener(this, listener));
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.show();
    }

    /**
     * Reuses the custom dialog layout with its edit field hidden; OK forwards to onClickListener
     * then dismisses, and Cancel only dismisses. The result is not kept in the dialog field, so
     * dismissDialog does not reach it.
     */
    public void showMessageDialog(int descId, final DialogInterface.OnClickListener onClickListener) {
        Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_custom, null);
        EditText dialogEdit = (EditText) dialogView.findViewById(R.id.dialog_edit_content);
        dialogEdit.setVisibility(View.GONE);
        TextView dialogTitleLabel = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogTitleLabel.setText(descId);
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.ok), new PositiveDismissListener(this, onClickListener));
        builder.setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));
        builder.show();
    }

    /**
     * clickListener handles taps on rows; onClickListener runs when OK is pressed, before the
     * dialog is dismissed.
     */
    public void showListDialog(int titleId, ListAdapter adapter, OnItemClickListener clickListener, DialogInterface.OnClickListener onClickListener) {

        Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_list, null);
        TextView dialogTitleLabel = (TextView) dialogView.findViewById(R.id.txt_dialog_title);
        dialogTitleLabel.setText(titleId);

        ListView listView = (ListView) dialogView.findViewById(R.id.list_dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);

        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.ok), new ListPositiveListener(this, onClickListener));
        builder.setNegativeButton(getString(R.string.cancel), new CancelListDialogListener(this));
        // create() is used instead of show() so setCanceledOnTouchOutside(false) applies before
        // display; this local variable shadows the field, so the dialog is not tracked.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showInputDialog(int titleId, String baseString, int inputType, final TextWatcher textWatcher, DialogInterface.OnClickListener onClickListener) {

        Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_custom, null);
        EditText dialogEdit = (EditText) dialogView.findViewById(R.id.dialog_edit_content);
        TextView dialogTitleLabel = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogTitleLabel.setText(titleId);

        // Without a watcher the field is disabled, leaving the dialog read-only.
        if (textWatcher != null) {
            dialogEdit.addTextChangedListener(textWatcher);
        } else {
            dialogEdit.setEnabled(false);
        }
        // The text is set after the watcher is attached, so the watcher also sees baseString
        // arrive.
        dialogEdit.setText(baseString);
        dialogEdit.setInputType(inputType);
        builder.setView(dialogView);
        // OK forwards to onClickListener and makes no dismiss call of its own.
        builder.setPositiveButton(getString(R.string.ok), new PositiveForwardListener(this, onClickListener));
        builder.setNegativeButton(getString(R.string.cancel), new CancelInputDialogListener(this));
        builder.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A null watcher does nothing; otherwise the search field gets focus, the soft keyboard opens
     * and the watcher is attached. Each call adds another watcher without removing earlier ones,
     * and the search bar's visibility is not changed here.
     */
    public void startSearch(final TextWatcher textWatcher) {
        if (textWatcher != null) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, 0);
            searchEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * super.finish runs first, then the EventBus unregister; the isRegistered check skips
     * activities that never registered. Any exception is swallowed.
     */
    @Override
    public void finish() {
    	try {
    		super.finish();
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}	
		} catch (Exception e) {
		}
    }
    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void setTitleById(int titleId) {
        titleText.setText(getResources().getString(titleId));
    }

    /**
     * A null title is ignored and the current title stays.
     */
    public void setTitleText(String title) {
        if (title != null) {
            titleText.setText(title);
        }
    }

    /**
     * Group mode: group and call are visible; person, sync and add are INVISIBLE, so they keep
     * their space, and confirm is GONE.
     */
    public void setGroupClickListener(View.OnClickListener groupClickListener) {
        groupButton.setVisibility(View.VISIBLE);
        personButton.setVisibility(View.INVISIBLE);
        callButton.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.GONE);
        this.groupClickListener = groupClickListener;
    }

    /**
     * Unlike group mode, the call button's visibility is left as it was.
     */
    public void setPersonClickListener(View.OnClickListener personClickListener) {
        groupButton.setVisibility(View.INVISIBLE);
        personButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        syncButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
        this.personClickListener = personClickListener;
    }

    /**
     * Sync mode also leaves the call button's visibility as it was.
     */
    public void setSyncClickListener(View.OnClickListener syncClickListener) {
        groupButton.setVisibility(View.INVISIBLE);
        personButton.setVisibility(View.INVISIBLE);
        personButton.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.INVISIBLE);
        this.syncClickListener = syncClickListener;
    }

    public void setCallButtonImage(int drawableId) {
        callButton.setImageResource(drawableId);
    }

    /**
     * Only call and confirm are touched, so this can be layered on top of the group, person or
     * sync modes.
     */
    public void setCallClickListener(View.OnClickListener callClickListener) {
        callButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        this.callClickListener = callClickListener;
    }

    /**
     * Passing null restores the default, where onBackClick calls finish().
     */
    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * Confirm mode uses GONE for every icon button, so none of them take space in the title bar.
     */
    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        confirmButton.setVisibility(View.VISIBLE);
        groupButton.setVisibility(View.GONE);
        personButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        syncButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        this.confirmClickListener = confirmClickListener;
    }

    /**
     * Add mode leaves the call button's visibility as it was.
     */
    public void setAddClickListener(View.OnClickListener addClickListener) {
        groupButton.setVisibility(View.INVISIBLE);
        personButton.setVisibility(View.INVISIBLE);
        personButton.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.GONE);
        syncButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.VISIBLE);
        this.addClickListener = addClickListener;
    }

    public void setTitleBarVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    public void setSearchBarVisibility(int visibility) {
        searchBar.setVisibility(visibility);
    }

    public void showToastById(int id) {
        showToast(getResources().getString(id));
    }

    public void onGroupClick(View v) {
        if (groupClickListener != null) {
            groupClickListener.onClick(v);
        }
    }

    public void onPersonClick(View v) {
        if (personClickListener != null) {
            personClickListener.onClick(v);
        }
    }
    
    public void onSyncClick(View v) {
        if (syncClickListener != null) {
            syncClickListener.onClick(v);
        }
    }


    public void onCallClick(View v) {
        if (callClickListener != null) {
            callClickListener.onClick(v);
        }
    }

    public void onAddClick(View v) {
        if (addClickListener != null) {
            addClickListener.onClick(v);
        }
    }

    public void onBackClick(View v) {
        if (backClickListener != null) {
            backClickListener.onClick(v);
        } else {
            finish();
        }
    }

    public void onConfirmClick(View v) {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(v);
        } else {
            finish();
        }
    }

    /**
     * Clearing the text fires any watchers attached by startSearch.
     */
    public void onCancelClick(View v) {
        searchEditText.setText("");
    }

    /**
     * Only the first ACTION_DOWN, with repeat count 0, acts; repeats and the key-up are still
     * consumed by returning true, so they never reach super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // hardware PTT key
        if (event.getKeyCode() == 251) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // Posted before finish(), which unregisters this activity from the bus.
                postEvent(PttKeyEvent.PTT_KEY_ENTRY);
                finish();
            }
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // unnecessary title bar from system.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate our UI from its XML layout description.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);

        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
        titleBarBack = (RelativeLayout) rootView.findViewById(R.id.title_bar_back);
        titleText = (TextView) rootView.findViewById(R.id.title_bar_txt_name);
        groupButton = (ImageView) rootView.findViewById(R.id.title_bar_btn_group);
        personButton = (ImageView) rootView.findViewById(R.id.title_bar_btn_person);
        callButton = (ImageView) rootView.findViewById(R.id.title_bar_btn_call);
        syncButton = (ImageView) rootView.findViewById(R.id.title_bar_btn_sync);
        addButton = (ImageView) rootView.findViewById(R.id.title_bar_btn_add);
        confirmButton = (TextView) rootView.findViewById(R.id.title_bar_btn_confirm);
        // The title bar starts visible and the search bar GONE; subclasses switch them with the
        // visibility setters.
        titleBar.setVisibility(View.VISIBLE);

        searchBar = (LinearLayout) rootView.findViewById(R.id.search_bar);
        searchBackButton = (ImageView) rootView.findViewById(R.id.search_bar_btn_back);
        searchCancelButton = (ImageView) rootView.findViewById(R.id.search_bar_btn_cancel);
        searchEditText = (EditText) rootView.findViewById(R.id.search_bar_txt_condition);
        searchBar.setVisibility(View.GONE);
        // setContentView comes last, after requestWindowFeature, which Android requires to be
        // called before content is set.
        setContentView(rootView);
    }

    /**
     * EventBus calls this on the main thread for ServiceExitType events once the activity is
     * registered; EXIT closes the screen and other values are ignored.
     */
    public void onEventMainThread(ServiceExitType type) {
        switch (type) {
            case EXIT:
                finish();
                break;
            default:
                break;
        }
    }

}
