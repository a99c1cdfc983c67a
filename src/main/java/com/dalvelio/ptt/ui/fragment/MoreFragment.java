/*
 * Shows the logged-in user's profile and the rows that lead to local media, update, about,
 * clearing and settings. It binds to the PTT service in onCreate through MoreServiceCallback.
 * initProfile wires the row click listeners and fills the profile from the group manager. Status
 * events update the title, XDM events rebuild the profile, and a CLEAR_FINISHED UiEvent ends the
 * clearing progress with a toast. onDestroy disconnects and unregisters from EventBus.
 */
package com.dalvelio.ptt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseFragment;
import com.dalvelio.ptt.ui.clear.UiEvent;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

public class MoreFragment extends BaseFragment{
	
	/**
	 * Read by initProfile and the status-event handler, so it must be set before either runs.
	 */
	PttService pttService;
	
	Logger logger = Logger.getLogger(MoreFragment.class);
	
	View rootView = null;
	
	PttServiceConnector serviceConnector = new MoreServiceCallback(this);
	
	private RoundedImageView avatarView;
	private TextView shortNameText;
	private TextView nameText;
	private TextView phoneText;
	private TextView shortPhoneText;
	private TextView departText;
	private TextView emailText;
	private RelativeLayout localLayout;
	
	private RelativeLayout updateLayout;
	
	private RelativeLayout aboutLayout;
	
	private RelativeLayout clearLayout;
	
	private RelativeLayout settingLayout;
	
	/**
	 * Each row listener is built once with a reference to this fragment and attached to its row in
	 * initProfile.
	 */
	private View.OnClickListener localClickListener = new MediaUploadClickListener(this);
	
	private View.OnClickListener updateClickListener = new UpdateClickListener(this);
	
	private View.OnClickListener aboutClickListener = new AboutClickListener(this);
	
	private View.OnClickListener clearClickListener = new ClearMessageClickListener(this);
	
	private View.OnClickListener settingClickListener = new SettingClickListener(this);
	
	/**
	 * Needs both the views from onCreateView and a non-null pttService. It may run many times,
	 * e.g. on each XDM event, and each run sets the same listeners again and rewrites the texts.
	 */
	final void initProfile() {
		clearLayout.setOnClickListener(clearClickListener);
		aboutLayout.setOnClickListener(aboutClickListener);
		updateLayout.setOnClickListener(updateClickListener);
		localLayout.setOnClickListener(localClickListener);
		settingLayout.setOnClickListener(settingClickListener);
		
		// The login user id is used as the phone key for the lookup. With no match, the profile
		// views keep their previous contents.
		DepartEntity userInfo = pttService.getGroupManager().getUserByPhone(
				pttService.getLoginPreferences().getUserId());
		if (userInfo != null) {
			// The avatar resource is chosen from the hash of the contact name, and the short name
			// is made from that name with a length argument of 2.
			avatarView.setImageResource(AppUtils.getAvatarResId(userInfo.getContactName().hashCode()));
			shortNameText.setText(AppUtils.getShortName(userInfo.getContactName(),2));
			nameText.setText(userInfo.getContactName());
			phoneText.setText(userInfo.getPhone());
			shortPhoneText.setText(userInfo.getShortName());
			RecordEntity depart = pttService.getGroupManager().getDepart(
					userInfo.getDepartId());
			// An unknown department id leaves the department text as it was, while the email is
			// still set.
			if (depart != null) {
				departText.setText(depart.getName());
			}
			emailText.setText(userInfo.getEmail());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.info("onCreate");
		serviceConnector.bind(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info("onCreateView");
		// A second onCreateView reuses the views built earlier, detaching them from the old parent
		// first.
		if(rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			return rootView;
        }
		// With a non-null root, inflate returns that root, so rootView is the content view and the
		// fields below are found inside it.
		rootView = inflater.inflate(R.layout.fragment_more, getContentView());
		avatarView = (RoundedImageView) rootView.findViewById(R.id.img_contact);
		shortNameText = (TextView)rootView.findViewById(R.id.txt_contact_short_name);
		nameText = (TextView)rootView.findViewById(R.id.txt_contact_name);
		phoneText = (TextView)rootView.findViewById(R.id.txt_contact_phone);
		shortPhoneText = (TextView)rootView.findViewById(R.id.txt_contact_short_phone);
		departText = (TextView)rootView.findViewById(R.id.txt_contact_depart_name);
		emailText = (TextView)rootView.findViewById(R.id.txt_contact_email);
		localLayout = (RelativeLayout)rootView.findViewById(R.id.layout_local);
		updateLayout = (RelativeLayout)rootView.findViewById(R.id.layout_update);
		aboutLayout = (RelativeLayout)rootView.findViewById(R.id.layout_about);
		clearLayout = (RelativeLayout)rootView.findViewById(R.id.layout_clear);
		settingLayout = (RelativeLayout)rootView.findViewById(R.id.layout_setting);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		logger.info("onDestroy");
		super.onDestroy();
		serviceConnector.disconnect(getActivity());
		// Guarded so destroying the fragment before it was registered does not try to unregister
		// it.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(PttEventType event){
		logger.info("onEventMainThread " + event);
		// Every listed status event re-reads the registration state for the title. Other event
		// values are ignored.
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
		switch(event){
			case XDM_REFRESH_OK:
			case XDM_REFRESH_FAILURE:
			// Refresh success, refresh failure and contact-sync finish each rebuild the whole
			// profile.
			case XDM_CONTACT_SYNC_FINISH:{
				initProfile();
			}
			break;
		}
	}
	
	public void onEventMainThread(UiEvent event){
		switch (event) {
		// Only CLEAR_FINISHED is handled: it shows the "finished" toast and closes the progress
		// dialog. Every other UiEvent is ignored.
		case CLEAR_FINISHED:
			showToast(R.string.toast_thumb_remove_finish);
			dismissProgressDialog();
			break;
		default:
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
