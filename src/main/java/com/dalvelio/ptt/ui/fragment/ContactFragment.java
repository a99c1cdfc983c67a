/*
 * Shows the organisation name and a contact list with a letter side bar for jumping. A dedicated
 * key places a call to the selected contact and opens its chat. It binds to the PTT service in
 * onCreate. ContactServiceListener fills pttService, builds the adapter, loads the contacts and
 * registers for EventBus events once the service is ready. After that, status events update the
 * title and XDM events reload the contacts, until onDestroy unregisters and disconnects.
 */
package com.dalvelio.ptt.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ContactListAdapter;
import com.dalvelio.ptt.ui.base.BaseFragment;
import com.dalvelio.ptt.ui.widget.LetterChangeListener;
import com.dalvelio.ptt.ui.widget.SortSideBar;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements LetterChangeListener {
	
	private ViewGroup rootView;
	
	RelativeLayout orgLayout;
	private TextView orgNameText;
	private ListView contactListView;
	private SortSideBar sideBar;
	private TextView dialogText;
	
	/**
	 * Null until ContactServiceListener.onServiceReady sets it; the methods below that use it must
	 * not run earlier.
	 */
	PttService pttService;
	
	private ContactListAdapter contactAdapter;
	
	Logger logger = Logger.getLogger(ContactFragment.class);
	
	PttServiceConnector serviceConnector = new ContactServiceListener(this);
	
	/**
	 * Needs pttService, so it runs from onServiceReady. It must run before refreshContacts, which
	 * uses contactAdapter. The adapter serves as both the item click and the long-click listener.
	 */
	final void initContactList(){
		contactAdapter = new ContactListAdapter(getActivity(), pttService);
		contactListView.setAdapter(contactAdapter);
		contactAdapter.setDisplayMode(0);
		contactListView.setOnItemClickListener(contactAdapter);
		contactListView.setOnItemLongClickListener(contactAdapter);
	}
	
	/**
	 * Runs at service ready and on XDM events. An empty user list leaves the adapter's current
	 * contents unchanged.
	 */
	final void refreshContacts(){
		logger.info("onContactDataReady");
		orgNameText.setText(pttService.getGroupManager().getCompanyName());
		List<DepartEntity> contactList = pttService.getGroupManager().getAllUsers();
		if (contactList.size() > 0){
			if (contactListView.getSelectedItemPosition() < 0)
				contactListView.setSelection(-1);
			contactAdapter.resetContacts(contactList);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Key code 251 is always consumed. Only its first ACTION_UP, with repeat count 0, places a
		// call, so holding the key or pressing it down does nothing more.
		if (event.getKeyCode() == 251){
			if (KeyEvent.ACTION_UP == event.getAction() && event.getRepeatCount() == 0){// key up
				// A negative selected position means nothing is selected, which is reported by the
				// toast below.
				DepartEntity contact = contactListView.getSelectedItemPosition() < 0 ? null : (DepartEntity)contactAdapter.getItem(contactListView.getSelectedItemPosition());
				if (contact == null){
					showToast(R.string.toast_no_contact);
				} else {
					List<DepartEntity> codeList = new ArrayList<DepartEntity>();
					codeList.add(contact);
					// The call is placed with type 3 and a one-member list. A return of -1 means
					// it failed.
					int callId = pttService.getPttManager().makeCall
							(3, null, codeList);
					if (-1 == callId){
						AppUtils.showToast(getActivity(), R.string.error_make_1_1_burst_fail);
					} else {
						// The returned id is looked up with getCallByChatId. A missing entry gets
						// the same failure toast as -1.
						CallEntity call = pttService.getPttManager().getCallByChatId(callId);
						if (call == null){
							AppUtils.showToast(getActivity(), R.string.error_make_1_1_burst_fail);
						} else {
							AppUtils.openChat(getActivity(), call.getCallId());
						}
					}
				}
			}
			// Returned even when no call was placed, so this key never reaches
			// super.handleKeyEvent.
			return true;
		}
		return super.handleKeyEvent(event);
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// Uses only the first character of the side-bar letter, so s must be non-empty.
		int position = contactAdapter.getPositionForSection(s.charAt(0));
		contactListView.setSelection(position);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.info("onCreate");
		super.onCreate(savedInstanceState);
		// Binding starts here. Setup that needs the service waits for
		// ContactServiceListener.onServiceReady.
		serviceConnector.bind(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info("onCreateView");
		// On a later onCreateView the views built earlier are reused. The root is detached from
		// its old parent first, because a view can have only one parent.
		if(rootView != null) {
            logger.info("curView is not null, remove it");
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
		// Because a non-null root is passed, inflate attaches the layout to it and returns that
		// root, so rootView is the content view from BaseFragment.
		rootView = (ViewGroup)inflater.inflate(R.layout.fragment_contact, getContentView());
		orgLayout = (RelativeLayout)rootView.findViewById(R.id.layout_org);
		orgNameText = (TextView) rootView.findViewById(R.id.txt_org_name);
		
		contactListView = (ListView) rootView.findViewById(R.id.listview_contact);
		sideBar = (SortSideBar) rootView.findViewById(R.id.sidrbar_contact);
		dialogText = (TextView) rootView.findViewById(R.id.dialog_contact);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(this);
		// Image loading is paused while the list scrolls and while it flings.
		contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		logger.info("onDestroy");
		super.onDestroy();
		// Unregister only if registration happened, which depends on the service having been
		// ready.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		serviceConnector.disconnect(getActivity());
	}
	
	/**
	 *  is called  in UI thread when post event PttEventType in Non-UI thread
	 */
	public void onEventMainThread(PttEventType event){
		logger.info("onEventMainThread " + event);
		// Every listed status event re-reads the registration state for the title; other values
		// are ignored. These events come only after onServiceReady has registered the fragment, so
		// pttService is set.
		switch(event){
			case PTT_SYS_ERROR:
			case PTT_INIT_SUCCESS:
			case PTT_INIT_FAILURE:
			case PTT_SHUTDOWN:
			case PTT_REGISTING:
			case PTT_REGIST_SUCCESS:
			case PTT_REGIST_FAILURE:
			case PTT_REGIST_TIMEOUT:
			case PTT_REGIST_HEARTBEAT_FAILURE:
			case PTT_UNREGISTING:
			case PTT_UNREGIST_FINISH:
			case PTT_UNAUTHORIZED:
			case PTT_POCSETTING_OPEN:
			case PTT_POCSETTING_CLOSE:{
				updateTitleForStatus(pttService.getPttManager().getRegistState());
			}
			break;
		}
	}
	
	public void onEventMainThread(XdmEventType event){
		// Refresh success, refresh failure and contact-sync finish all reload the list from the
		// group manager.
		switch(event){
			case XDM_REFRESH_OK:
			case XDM_REFRESH_FAILURE:
			case XDM_CONTACT_SYNC_FINISH:
				refreshContacts();
				break;
		}
	}
	
	@Override
	public void onPause() {
		logger.info("onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		logger.info("onResume");
		super.onResume();
	}
	
	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		logger.info("onStop");
		super.onStop();
	}
}
