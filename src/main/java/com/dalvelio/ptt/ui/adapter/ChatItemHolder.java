/*
 * Groups the views of one chat item row in public fields with no logic: name, member, count and
 * extra texts, an avatar, a member layout, and status and no-disturb icons.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatItemHolder {
	public TextView memberText;
	public ImageView avatar;
	public TextView nameText;
	public LinearLayout memberLayout;
	public TextView msgCountText;
	public ImageView noDisturbIcon;
	public TextView extraText;
	public ImageView statusIcon;
}
