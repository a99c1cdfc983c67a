/*
 * Callback that receives the number a ConfMemberAdapter row reports when its button is tapped.
 */
package com.dalvelio.ptt.ui.adapter;

public interface MemberSelectListener {
	public void onMemberSelected(String userNumber);
}
