package com.dalvelio.ptt.ui.fragment;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * Service connector for ContactFragment. It relies on onCreateView having run, because it uses
 * orgLayout and the list view.
 */
class ContactServiceListener extends PttServiceConnector{
	
	final ContactFragment contactFragment;
	
	ContactServiceListener(ContactFragment contactFragment){
		this.contactFragment = contactFragment;
	}
	
	@Override
	public void onServiceReady() {
		log.info("onServiceConnected");
		contactFragment.pttService = contactFragment.serviceConnector.getService();
		// On a null service it returns without registering, so no event handler can dereference
		// pttService.
		if (contactFragment.pttService == null){
			log.error("onServiceConnected pttService is null!!");
			return;
		}
		contactFragment.updateTitleForStatus(contactFragment.pttService.getPttManager().getRegistState());
		contactFragment.orgLayout.setOnClickListener(new ContactDepartClickListener(this));
		contactFragment.initContactList();
		contactFragment.refreshContacts();
		// Registered last so events only arrive once the adapter exists. Sticky registration
		// replays the latest sticky event of each type immediately.
		EventBus.getDefault().registerSticky(contactFragment);
	}

	@Override
	public void onDisconnected() {
		if (EventBus.getDefault().isRegistered(contactFragment)){
			EventBus.getDefault().unregister(contactFragment);
		}
	}
	
}
