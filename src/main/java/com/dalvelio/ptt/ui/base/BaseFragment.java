/*
 * Base fragment that builds, once per instance in onCreate, a shared content view holding a title
 * bar (title, search and add buttons) and a search bar (back, cancel, input). The search bar
 * starts hidden, and subclasses inflate their own layout into getContentView. Each button has a
 * small listener that calls an optional handler field on this fragment and otherwise runs a
 * default. The add default shows or hides a popup menu whose entries start activities or post
 * events, then dismiss it. onCreate must run before onCreateView, showPopupMenu or setTitle, since
 * the views and popupMenu are created there.
 */
package com.dalvelio.ptt.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.util.ScreenUtil;
import com.dalvelio.ptt.ui.activity.SearchActivity;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

	/**
	 * Returns the root built in onCreate; it is null before onCreate. Subclasses inflate into it,
	 * so their views sit below the shared bars.
	 */
	protected ViewGroup getContentView() {
		return this.contentView;
	}

	private ViewGroup contentView;
	
	private RelativeLayout titleBar;
	
	private TextView titleText;
	private ImageView searchButton;
	
	private ImageView addButton;
	private TextView confirmText;

	private LinearLayout searchBar;
	private ImageView backButton;
	
	private ImageView cancelButton;
	
	private EditText searchInput;

	/**
	 * The listeners are built when the fields are initialised and read the handler fields only at
	 * click time, so a handler assigned at any point takes effect on the next tap.
	 */
	private View.OnClickListener backListener = new BackClickListener(this);

	private View.OnClickListener searchListener = new SearchClickListener(this);

	private View.OnClickListener addListener = new AddClickListener(this);

	private View.OnClickListener cancelListener = new CancelClickListener(this);

	/**
	 * Package-private overrides for the bar buttons; null keeps the default. Back finishes the
	 * activity, search opens SearchActivity, add shows the popup, and cancel has no default.
	 */
	View.OnClickListener backClickHandler;
	View.OnClickListener searchClickHandler;
	View.OnClickListener addClickHandler;
	View.OnClickListener cancelClickHandler;

	/**
	 * Null until initPopupMenu runs in onCreate; the menu entry listeners dismiss it directly
	 * after acting.
	 */
	PopupWindow popupMenu;

	private View.OnClickListener makeChatListener = new MakeChatClickListener(this);
	private View.OnClickListener uploadPhotoListener = new UploadPhotoClickListener(this);
	private View.OnClickListener uploadVideoListener = new UploadVideoClickListener(this);
	private View.OnClickListener syncContactListener = new SyncContactClickListener(this);

	private RelativeLayout makeChatLayout;
	private RelativeLayout uploadPhotoLayout;
	private RelativeLayout uploadVideoLayout;
	private RelativeLayout syncContactLayout;
	
	private View.OnClickListener confListener = new ConfClickListener(this);
	private RelativeLayout confLayout;

	/**
	 * Inflates popmenu_main with no parent and wires five rows to their listeners. The window is
	 * 160dp wide, wraps its content's height and is created focusable.
	 */
	private void initPopupMenu() {
		ViewGroup menuLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
					R.layout.popmenu_main, null);

		makeChatLayout = (RelativeLayout) menuLayout.findViewById(R.id.layout_make_chat);
		makeChatLayout.setOnClickListener(makeChatListener);
		
		uploadPhotoLayout = (RelativeLayout) menuLayout.findViewById(R.id.layout_upload_photo);
		uploadPhotoLayout.setOnClickListener(uploadPhotoListener);
		
		uploadVideoLayout = (RelativeLayout) menuLayout.findViewById(R.id.layout_upload_video);
		uploadVideoLayout.setOnClickListener(uploadVideoListener);

		syncContactLayout = (RelativeLayout) menuLayout.findViewById(R.id.layout_sync_contact);
		syncContactLayout.setOnClickListener(syncContactListener);
		
		confLayout=(RelativeLayout) menuLayout.findViewById(R.id.layout_conf);
		confLayout.setOnClickListener(confListener);

		popupMenu = new PopupWindow(menuLayout, ScreenUtil.getInstance( getActivity()).dpToPx(160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	private AlertDialog progressDialog;
	
	public void showProgressDialog(int messageResId,DialogInterface.OnCancelListener onCancelListener) {
    	View progressLayout;

    	// The Holo light dialog theme is applied through a wrapper context, so the dialog's look
    	// does not depend on the activity theme.
    	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));

    	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	progressLayout = inflater
    			.inflate(R.layout.dialog_custom_progress, null);
    	
    	TextView progressMessage = (TextView)progressLayout.findViewById(R.id.txt_desc);
    	progressMessage.setText(messageResId);
    	
    	builder.setView(progressLayout);
    	// The caller's listener, which may be null, runs when the user cancels the dialog, for
    	// example with the back key.
    	builder.setOnCancelListener(onCancelListener);
    	
    	// Only the latest dialog is kept here; showing a second one replaces the reference, so
    	// dismissProgressDialog closes only that one.
    	progressDialog = builder.show();
	}

	/**
	 * Acts as a toggle: a showing popup is dismissed, otherwise it is configured and shown below
	 * the anchor.
	 */
	public void showPopupMenu(View attachTo) {
		if(popupMenu.isShowing())
		{
			popupMenu.dismiss();
		}
		else
		{
			popupMenu.setFocusable(true);
			popupMenu.setOutsideTouchable(true);
			// A background drawable is set so that the window reacts to outside touches together
			// with setOutsideTouchable.
			popupMenu.setBackgroundDrawable(getResources().getDrawable(R.color.bgcor5));
			popupMenu.update();
			popupMenu.setTouchInterceptor(new PopupTouchListener(this));
			// The x offset lines the popup up with the anchor's right side. At 3x density with a
			// 144px anchor: -(510 - 144) = -366. The 480px popup then ends 30px (10dp) left of the
			// anchor's right edge.
			popupMenu.showAsDropDown(attachTo, -(ScreenUtil.getInstance(getActivity()).dpToPx(170) - attachTo.getWidth()) ,0);
		}
		
	}

	/**
	 * call EventBus.getDefault().post(event);
	 */
	public void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}

	/**
	 * Null titles are ignored and leave the current text; titleText exists only after onCreate.
	 */
	public void setTitle(String title) {
	    if(title != null) {
	    	titleText.setText(title);
	    }
	}
	
	/**
	 * On release of the menu key, opens SearchActivity and reports the key as handled. Key down
	 * and every other key return false.
	 */
	public boolean handleKeyEvent(KeyEvent event) {
		boolean result = false;
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			
			if(KeyEvent.ACTION_UP == event.getAction()) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				getActivity().startActivity(intent);
				
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Does nothing when no dialog is held; clearing the field makes a repeated call do nothing as
	 * well.
	 */
	public void dismissProgressDialog() {
	    if(progressDialog != null) {
        progressDialog.dismiss();
	    	progressDialog = null;
	    }
	}
	
    /**
     * Status 1 selects the registering title, 0 and 3 the not-registered title, and 2 or any other
     * value the plain chat title.
     */
    public void updateTitleForStatus(int status) {
        switch(status) {
        case 1:
            setTitle(getActivity().getString(R.string.chat_title_registing));
            break;
        case 2:
            setTitle(getActivity().getString(R.string.chat_title));
            break;
        case 0:
        case 3:
           setTitle(getActivity().getString(R.string.chat_title_notregist));
           break;
        default: 
            setTitle(getActivity().getString(R.string.chat_title));
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here with no parent rather than in onCreateView, so the views exist once per
		// instance and survive view recreation.
		this.contentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, null);
		
		titleBar = (RelativeLayout) contentView.findViewById(R.id.title_bar);

		titleText = (TextView) contentView.findViewById(R.id.title_bar_txt_name);
		searchButton = (ImageView) contentView.findViewById(R.id.title_bar_btn_search);
		searchButton.setOnClickListener(searchListener);
		addButton = (ImageView) contentView.findViewById(R.id.title_bar_btn_add);
		addButton.setOnClickListener(addListener);
		confirmText = (TextView) contentView.findViewById(R.id.title_bar_txt_confirm);
		
		searchBar = (LinearLayout) contentView.findViewById(R.id.search_bar);
		backButton = (ImageView) contentView.findViewById(R.id.search_bar_btn_back);
		backButton.setOnClickListener(backListener);
		cancelButton = (ImageView) contentView.findViewById(R.id.search_bar_btn_cancel);
		cancelButton.setOnClickListener(cancelListener);
		searchInput = (EditText) contentView.findViewById(R.id.search_bar_txt_condition);
		
		// The title bar starts visible and the search bar hidden; nothing in this class swaps them
		// later.
		titleBar.setVisibility(View.VISIBLE);
		searchBar.setVisibility(View.GONE);

		// Built during onCreate so the first add tap can toggle it; calling showPopupMenu before
		// this point would find popupMenu null.
		initPopupMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Ignores the inflater and container and returns the same view built in onCreate on every
		// call.
		return contentView;
	}

}
