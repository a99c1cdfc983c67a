/*
 * Routes taps on the title bar search button to the fragment's search handler when one is set.
 * Otherwise it starts SearchActivity, the same screen the base menu key opens.
 */
package com.dalvelio.ptt.ui.base;

import android.content.Intent;
import android.view.View;

import com.dalvelio.ptt.ui.activity.SearchActivity;

class SearchClickListener implements View.OnClickListener {

	final BaseFragment fragment;

	SearchClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (this.fragment.searchClickHandler != null) {
			this.fragment.searchClickHandler.onClick(view);
		} else {
			Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
			fragment.getActivity().startActivity(intent);
		}
	}
	
}
