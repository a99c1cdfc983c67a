/*
 * Popup menu entry that opens member selection with the SelectType extra set to 0, then dismisses
 * the fragment's popup. The popup exists from BaseFragment.onCreate on.
 */
package com.dalvelio.ptt.ui.base;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.MemberSelectActivity;

class MakeChatClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	MakeChatClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
			Intent intent = new Intent(fragment.getActivity(), MemberSelectActivity.class);
	        intent.putExtra("SelectType", 0);
			fragment.getActivity().startActivity(intent);
			fragment.popupMenu.dismiss();
		
		
	}
	
}
