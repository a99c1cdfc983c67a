/*
 * Caches one member cell's avatar and two text views, plus a phone-based memberId set when the
 * cell is inflated.
 */
package com.dalvelio.ptt.ui.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

final class MemberViewHolder {
    final MemberGridAdapter owner;
    RoundedImageView avatarView;
    TextView shortNameView;
    TextView nameView;
    String memberId;

    MemberViewHolder(MemberGridAdapter adapter) {
        owner = adapter;
    }
}
