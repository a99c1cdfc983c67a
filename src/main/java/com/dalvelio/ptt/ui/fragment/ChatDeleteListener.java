/*
 * Handles the delete button in a chat entry's dialog. It refuses entries whose status is 0 or 1
 * with a toast. Other entries are removed through the PttManager, and the fragment's list adapter
 * is reloaded from the manager's current call list.
 */
package com.dalvelio.ptt.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;

class ChatDeleteListener implements View.OnClickListener {

           final ChatFragment chatFragment;
           final AlertDialog dialog;
           final CallEntity callEntity;
        
           ChatDeleteListener(ChatFragment chatFragment, AlertDialog dialog, CallEntity callEntity){
                   this.chatFragment = chatFragment;
                   this.dialog = dialog;
                   this.callEntity = callEntity;
           }
          
           @Override
           public void onClick(View v) {
                   dialog.dismiss();
                   // Status 0 and 1 are refused with the same "chat closed" toast used by
                   // ChatCloseListener, and nothing is removed.
                   if (0 == callEntity.getStatus() || 
                                 1 == callEntity.getStatus()){
                           chatFragment.showToast(R.string.toast_chat_closed);
                           return;
                   }
                   chatFragment.pttService.getPttManager().removeCall(callEntity.getCallId());
                   // The adapter is given the manager's whole call list again rather than having
                   // one row dropped, so the list matches the manager after removal.
                   chatFragment.listAdapter.setCallEntities(chatFragment.pttService.getPttManager().getCallList());
                   chatFragment.listAdapter.notifyDataSetChanged();
           }

}
