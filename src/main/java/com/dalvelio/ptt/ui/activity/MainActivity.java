/*
 * Hosts the three-tab main screen: three fragments declared in the layout are hidden and shown
 * together, and a row of three tab buttons marks which one is visible. selectTab is the single
 * switch point, used on start and by the left and right direction keys, with wrap-around at both
 * ends. Key events go first to tab switching, then to the visible fragment, then to a handler for
 * key code 251, and finally to the default dispatch. Main-thread EventBus events drive the
 * contact-sync progress dialog and close the screen after unregistration, and the back key sends
 * the user to the home screen instead of finishing.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.app.UpdateManager;
import com.dalvelio.ptt.app.UpdateMessage;
import com.dalvelio.ptt.pttservice.event.PttEventType;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.ui.base.BaseFragment;
import com.dalvelio.ptt.ui.widget.NaviTabButton;
import com.dalvelio.ptt.util.AppUtils;
import com.dalvelio.ptt.util.Logger;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

	/**
	 * Indexed 0 chat, 1 contact, 2 more; tabButtons and currentTab use the same indexes, so both
	 * arrays must keep length 3 to match selectTab's bounds.
	 */
	private BaseFragment[] fragments;
	private NaviTabButton[] tabButtons;

	private Logger log = Logger.getLogger(MainActivity.class);

	/**
	 * Index of the visible tab, changed only by selectTab and read by the key handler.
	 */
	private int currentTab = 0;
	PttService pttService;
	PttServiceConnector serviceListener = new MainServiceCallback(this);

	/**
	 * init fragment.
	 */
	private void initFragments() {
		fragments = new BaseFragment[3];
		fragments[0] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
		fragments[1] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contact);
		fragments[2] = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_more);
	}

	/**
	 * init tab bottom buttons.
	 */
	private void initTabButtons() {
		tabButtons = new NaviTabButton[3];
		tabButtons[0] = findViewById(R.id.tabbutton_chat);
		tabButtons[1] = findViewById(R.id.tabbutton_contact);
		tabButtons[2] = findViewById(R.id.tabbutton_more);

		tabButtons[0].setTitle(getString(R.string.main_chat));
		tabButtons[0].setIndex(0);
		tabButtons[0].setSelectedImage(getResources().getDrawable(R.drawable.public_icon_tabbar_msg_pre));
		tabButtons[0].setUnselectedImage(getResources().getDrawable(R.drawable.public_icon_tabbar_msg_nm));

		tabButtons[1].setTitle(getString(R.string.main_contact));
		tabButtons[1].setIndex(1);
		tabButtons[1].setSelectedImage(getResources().getDrawable(R.drawable.public_icon_tabbar_ads_pre));
		tabButtons[1].setUnselectedImage(getResources().getDrawable(R.drawable.public_icon_tabbar_ads_nm));

		tabButtons[2].setTitle(getString(R.string.main_me_tab));
		tabButtons[2].setIndex(2);
		tabButtons[2].setSelectedImage(getResources().getDrawable(R.drawable.public_icon_tabbar_more_pre));
		tabButtons[2].setUnselectedImage(getResources().getDrawable(R.drawable.public_icon_tabbar_more_nm));
	}

	final void showSyncContactDialog() {
		log.debug("showLogoutDialog");
		// The contact-sync progress dialog takes its cancel behaviour from MainCancelListener; the
		// XDM_REFRESH_OK and XDM_REFRESH_FAILURE handlers dismiss it.
		showProgressDialog(R.string.dialog_progress_sync_contact, new MainCancelListener(this));
	}

	private void handleUnregistResult() {
		log.debug("handleOnUnregist");
		// While the login preferences still mark the user as entered, the unregistration result is
		// treated as an error and the screen stays open; with no service bound, or the flag false,
		// the screen finishes.
		if (pttService != null) {
			if (pttService.getLoginPreferences().isEntry()) {
				log.debug("handleOnUnregist regist error");
				return;
			}
		}
		finish();
	}

	/**
	 * show the special fragment via index.
	 * 
	 * @param index
	 */
	public void selectTab(int index) {
		// Out-of-range indexes wrap so the direction keys cycle: from tab 2 a right press gives 3,
		// which becomes 0, and from tab 0 a left press gives -1, which becomes 2. Only one step
		// past either end is corrected, which is all the key handler produces.
		if (index > 2) {
			index = 0;
		} else if (index < 0) {
			index = 2;
		}
		// All three fragments are hidden in one transaction before the chosen one is shown, so
		// exactly one is visible after commit.
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1])
				.hide(fragments[2]).show(fragments[index]).commit();
		tabButtons[0].setSelectedButton(false);
		tabButtons[1].setSelectedButton(false);
		tabButtons[2].setSelectedButton(false);
		tabButtons[index].setSelectedButton(true);
		currentTab = index;
	}

	@Override
	public void postEvent(Object eventType) {
		EventBus.getDefault().post(eventType);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts true, so direction-key presses, events the fragment accepts and every
		// key-code-251 event are reported as consumed; only the default dispatch can return false.
		boolean handled = true;

		/*
		 * check scroll pad left and right direction key.
		 */
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			/* Switch main tab to left */
			selectTab(currentTab - 1);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			/* Switch main tab to right */
			selectTab(currentTab + 1);
		} else if (!(fragments[currentTab].handleKeyEvent(event))) {
			// Only a first press (ACTION_DOWN with repeat count 0) acts; releases and repeats of
			// this key are consumed without effect.
			if (event.getKeyCode() == 251) {
				/*
				 * check action for the PTT key
				 */
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					// talk to the current talking user.
					String talkTarget = pttService.getPttManager().getCurrentSessionKey();
					// A missing or empty session key and a key with no matching call show the same
					// toast; only when a call exists is the chat opened and PTT_BUTTON_DOWN
					// posted.
					if (talkTarget == null || "".equals(talkTarget)) {
						showToastById(R.string.toast_no_active_chat);
					} else {
						if (pttService.getPttManager().getCallBySessionKey(talkTarget) == null) {
							showToastById(R.string.toast_no_active_chat);
						} else {
							AppUtils.openChat(this, talkTarget);
							postEvent(PttEventType.PTT_BUTTON_DOWN);
						}
					}
				}
			} else {
				handled = super.dispatchKeyEvent(event);
			}
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// Starts the launcher with a new-task HOME intent instead of calling super, so back leaves
		// this activity alive in its task rather than finishing it.
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(mHomeIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.debug("onCreate");
		setContentView(R.layout.activity_main);
		// Buttons and fragments must both be set up before selectTab(0), which indexes both
		// arrays.
		initTabButtons();
		initFragments();

		selectTab(0);

		serviceListener.bind(this);
	}

	@Override
	protected void onDestroy() {
		log.debug("mainactivity#onDestroy");
		EventBus.getDefault().unregister(this);
		serviceListener.disconnect(this);
		super.onDestroy();
	}

	public void onEventMainThread(UpdateMessage message) {
		UpdateManager.getInstance().handleMessage(this, message);
	}

	public void onEventMainThread(PttEventType eventType) {
		switch (eventType) {
		case PTT_UNREGIST_FINISH:
			handleUnregistResult();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(XdmEventType xdmEvent) {
		// Processing shows the sync dialog; OK and failure both dismiss it before their toasts,
		// and other XDM events are ignored.
		switch (xdmEvent) {
		case XDM_REFRESH_PROCESSING:
			showSyncContactDialog();
			break;
		case XDM_REFRESH_OK:
			dismissDialog();
			showToastById(R.string.toast_sync_contact_success);
			break;
		case XDM_REFRESH_FAILURE:
			dismissDialog();
			showToastById(R.string.toast_sync_contact_error);

			break;

		default:
			break;
		}
	}
}
