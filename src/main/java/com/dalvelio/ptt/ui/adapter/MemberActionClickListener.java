/*
 * Forwards a tap on a member row's button to the adapter's MemberSelectListener, passing the
 * holder's number as it stands at click time.
 */
package com.dalvelio.ptt.ui.adapter;

import android.view.View;

class MemberActionClickListener implements View.OnClickListener {
	final ConfMemberAdapter adapter;
	final ConfMemberHolder holder;
	MemberActionClickListener(ConfMemberAdapter adapter, ConfMemberHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.listener.onMemberSelected(holder.number);
	}
}
