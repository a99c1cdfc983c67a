/*
 * Lists PTT calls below the base fragment's title bar and lets the user open, start or close them.
 * A service connector is created in the constructor and bound in onCreate; pttService is
 * dereferenced without checks everywhere except onStart, so those paths need it set first.
 * EventBus callbacks on the main thread either rebuild the list from the service's call list or
 * update one entry. Item taps, the 251 key and a long-press menu drive the calls, and onDestroy
 * unregisters from EventBus and disconnects the service.
 */
package com.dalvelio.ptt.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ChatListAdapter;
import com.dalvelio.ptt.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    Logger logger = Logger.getLogger(ChatFragment.class);
    
	/**
	 * Kept after the first onCreateView so later calls reuse the same view tree instead of
	 * inflating again.
	 */
	private View rootView = null;

	ChatListAdapter listAdapter;
	private ListView listView;
	
	PttService pttService;
	PttServiceConnector serviceConnector;
	private View noNetworkLayout;
	private TextView noNetText;
	private ImageView noNetImage;
	private ProgressBar reconnectProgress;
	private View noChatLayout;
	
	/**
	 * Only builds the connector; binding waits for onCreate, when the fragment has an activity.
	 */
	public ChatFragment() {
		serviceConnector = new ChatServiceListener(this);
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.list_view_session);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listAdapter = new ChatListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
	}

	/**
	 * Acts only while the PoC setting state is 1; any other value leaves the list exactly as it
	 * was. An empty call list shows the no-chat layout but keeps the adapter's old entries. A
	 * non-empty one hides that layout, highlights the current session and swaps in the calls.
	 */
	final void refreshChatList() {
		boolean pttSelect = pttService.getPttManager().getPocSettingState() == 1;
		if(pttSelect)
		{
			List<CallEntity> calls = pttService.getPttManager().getCallList();
			if (calls.size() == 0) {
				noChatLayout.setVisibility(View.VISIBLE);
			} else {
				noChatLayout.setVisibility(View.GONE);
				listAdapter.setHighlightedId(pttService.getPttManager().getCurrentSessionKey());
				listAdapter.setCallEntities(calls);
				// A negative selected position means nothing is selected, and the list is set to
				// select no row.
				if(listView.getSelectedItemPosition()<0)
				{
					listView.setSelection(-1);
				}
			}
		}
	}
	
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean flag = false;
		
		// Key code 251 is consumed on both down and up, so it never reaches the base menu key
		// handling.
		if(event.getKeyCode() == 251) {
			
			flag = true;
			
			// Key up only; a zero repeat count means this fires once per press.
			if(KeyEvent.ACTION_UP == event.getAction() && event.getRepeatCount() == 0) {
				// Acts on the selected row; if the adapter has no entity there, for example with
				// no selection, only a toast is shown.
				CallEntity call = listAdapter.getCallEntity(listView.getSelectedItemPosition());
				if(call == null) {
					showToast(R.string.toast_no_active_chat);
					return flag;
				}				
				// Statuses 0 and 1 start a call before the chat opens, unless the call type is 2
				// or 3, which only toasts. Example: status 1, type 2 gives a toast; status 1, type
				// 0 gives makeCall then openChat.
				if (call.getStatus() == 0
						|| call.getStatus() == 1) {
					if (call.getCallType() == 3
							|| call.getCallType() == 2) {
						showToast(R.string.toast_chat_closed);
						return flag;
					}
					
					pttService.getPttManager().makeCall(call.getCallType(), call.getCallId(), null);
				}
				
				// Calls with any other status open their chat directly, with no call.
				AppUtils.openChat(getActivity(), call.getCallId());
			}
			
		} else {
			flag = super.handleKeyEvent(event);
		}
		
		return flag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		logger.debug("onCreate");
		
		serviceConnector.bind(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.debug("onCreateView");
		// The cached view is detached from its old parent so the container can attach it again.
		if (rootView != null) {
			logger.debug("curView is not null, remove it");
			((ViewGroup) rootView.getParent()).removeView(rootView);
			return rootView;
		}

		// With a root given, inflate attaches the chat layout to the base content view and returns
		// that root. rootView is therefore the whole base view, title bar included, and lookups
		// search all of it.
		rootView = inflater.inflate(R.layout.fragment_chat, getContentView());
		noNetworkLayout = rootView.findViewById(R.id.layout_no_network);
		noChatLayout = rootView.findViewById(R.id.layout_no_chat);
		
		reconnectProgress = (ProgressBar)rootView.findViewById(R.id.progressbar_reconnect);
		noNetText = (TextView)rootView.findViewById(R.id.txt_no_net);
		noNetImage = (ImageView)rootView.findViewById(R.id.img_no_net);
		
		this.setTitle(getActivity().getString(R.string.chat_title));
		
		initListView();
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		logger.debug("onDestroy");
		super.onDestroy();

		// Checks registration first so destruction works whether or not this fragment was ever
		// registered.
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		serviceConnector.disconnect(getActivity());
	}

	@SuppressWarnings("incomplete-switch")
	public void onEventMainThread(CallEvent event) {
	    logger.debug("onEventMainThread " + event.getType());
		switch(event.getType()) {
		case CALL_LOCK:
		case CALL_UNLOCK:
		case CALL_RING:
		case CALL_ESTABLISH:
	    case CALL_CLOSED:
		case CALL_REMOTE_CANCLE:
        case CALL_MEMBER_STATUS:
			refreshChatList();
			break;

		case CALL_BURST_GRANT:
		case CALL_BURST_DENY:
		case CALL_BURST_TAKEN:
		case CALL_BURST_REVOKE:
		case CALL_BURST_IDLE:
            case CALL_MESSAGE:
			listAdapter.updateCallEntity(event.getCall());
			break;
		}
	}
	
	@SuppressWarnings("incomplete-switch")
    public void onEventMainThread(PttEventType eventCode) {
        logger.debug("onEventMainThread " + eventCode);
		switch(eventCode) {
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
		case PTT_POCSETTING_CLOSE:
            // Every registration or setting change recomputes the title from the current
            // registration status, and the list, which shows only while the settings are open.
            updateTitleForStatus(pttService.getPttManager().getRegistState());
            refreshChatList();
            break;
		}
	}

    
    @SuppressWarnings("incomplete-switch")
    public void onEventMainThread(XdmEventType eventCode) {
        switch(eventCode) {
        case XDM_REFRESH_OK:
        case XDM_REFRESH_FAILURE:
        	refreshChatList();
            break;
        }
    }


	/**
	 * A tap starts a call for statuses 0 and 1, then always opens the chat. Unlike the 251 key,
	 * call types are not checked here.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CallEntity callEntity = listAdapter.getCallEntity(position);
		
		if(callEntity == null) {
			logger.error("onItemClick position %d is null", position);
			return;
		}
		
		if (callEntity.getStatus() == 0
				|| callEntity.getStatus() == 1) {
			pttService.getPttManager().makeCall(callEntity.getCallType(), callEntity.getCallId(),
					null);
		}
		
		AppUtils.openChat(getActivity(), callEntity.getCallId());
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// A missing entity returns false so the long press is not consumed.
		CallEntity callEntity = listAdapter.getCallEntity(position);
        if(callEntity == null) {
            logger.warn("onItemLongClick callEntity is null position: %d", position);
            return false;
        }
        
        
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(
				R.layout.dialog_menu_chat, null);

		AlertDialog chatMenuDialog = AppUtils.createDialog(getActivity(), dialogLayout);
		
		TextView chatTitleText = (TextView)dialogLayout.findViewById(R.id.txt_title);
		RelativeLayout makeChatLayout = (RelativeLayout)dialogLayout.findViewById(R.id.layout_make_chat);
		RelativeLayout burstAttachLayout = (RelativeLayout)dialogLayout.findViewById(R.id.layout_burst_attach);
		TextView makeChatText = (TextView)dialogLayout.findViewById(R.id.txt_make_chat);
		
		chatTitleText.setText(callEntity.getName());
		
		// Statuses other than 0 and 1 get the close label, and 4 also reveals the burst attach
		// row. Other non-0/1 statuses keep that row's layout default, while 0 and 1 hide it.
		if (callEntity.getStatus() != 0
				&& callEntity.getStatus() != 1) {
			makeChatText.setText(R.string.menu_close_chat);
			if(callEntity.getStatus() == 4)
				burstAttachLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			makeChatText.setText(R.string.menu_make_chat);
			burstAttachLayout.setVisibility(View.GONE);
		}
		
		// Both listeners get the dialog and the entity, so they can close the menu and act on this
		// call.
		makeChatLayout.setOnClickListener(new ChatCloseListener(this,chatMenuDialog,callEntity));
		burstAttachLayout.setOnClickListener(new ChatDeleteListener(this,chatMenuDialog,callEntity));
		
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void onPause() {
	    logger.debug("onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
        logger.debug("onResume");
		super.onResume();
	}
	
	@Override
	public void onStart() {
        logger.debug("onStart");
		super.onStart();

        // pttService may still be unset at the first start, so the highlight is refreshed only
        // once it exists.
        if(pttService != null) {
            listAdapter.setHighlightedId(pttService.getPttManager().getCurrentSessionKey());
            listAdapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onStop() {
	    logger.debug("onStop");
		super.onStop();
	}
}
