/*
 * Opens DepartActivity when the organisation row of ContactFragment is tapped, but only once the
 * group manager reports the department sync as ready. Otherwise it shows a toast. The fragment is
 * reached through the ContactServiceListener that creates this listener.
 */
package com.dalvelio.ptt.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.activity.DepartActivity;

class ContactDepartClickListener implements View.OnClickListener {

		final ContactServiceListener listener;
		
		ContactDepartClickListener(ContactServiceListener listener){
			this.listener = listener;
		}
		
		@Override
		public void onClick(View v) {
			// pttService is non-null here, because this listener is only attached in
			// onServiceReady after the null check.
			if (!listener.contactFragment.pttService.getGroupManager().isDepartSyncReady()){
				listener.contactFragment.showToast(R.string.taost_org_not_sync);
				return;
			}
			Intent departIntent = new Intent(listener.contactFragment.getActivity(), DepartActivity.class);
			listener.contactFragment.startActivity(departIntent);
		}
	}
