/*
 * Handles a button in a dialog shown for one chat entry. It dismisses the dialog, then chooses by
 * the entry's status and call type: cancel the call's session, only show a "chat closed" toast, or
 * place the call again and open its chat screen. The service and the toast helper are reached
 * through the ChatFragment passed in.
 */
package com.dalvelio.ptt.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.util.AppUtils;

class ChatCloseListener implements View.OnClickListener {
     
     final ChatFragment chatFragment;
     final AlertDialog dialog;
     final CallEntity callEntity;
     
     ChatCloseListener(ChatFragment chatFragment, AlertDialog dialog, CallEntity callEntity){
          this.chatFragment = chatFragment;
          this.dialog = dialog;
          this.callEntity = callEntity;
     }
     
     @Override
     public void onClick(View v) {
          // The dialog is dismissed before branching, so it closes on every path, including the
          // toast-only one.
          dialog.dismiss();
          // Status values other than 0 and 1 close the call by its call type.
          if (0 != callEntity.getStatus() && 
                    1 != callEntity.getStatus()){
               // Any status other than 0 or 1 ends here whatever the call type, e.g. status 2
               // cancels by session id, not by call id.
               chatFragment.pttService.getPttManager().cancelCall(callEntity.getSessionId());
          } else if (3 == callEntity.getCallType() 
                    || 2 == callEntity.getCallType()){
               // Status 0 or 1 with call type 2 or 3: no call is placed, only the toast is shown.
               chatFragment.showToast(R.string.toast_chat_closed);
          } else {
               // Status 0 or 1 with any other call type: the call is placed again from its stored
               // type and id with a null member list, then its chat is opened by the same call id.
               chatFragment.pttService.getPttManager().makeCall(callEntity.getCallType(), 
                         callEntity.getCallId(), null);
               AppUtils.openChat(chatFragment.getActivity(), 
                         callEntity.getCallId());
          }
     }
}
