/*
 * Runs the screen for one voice conference (chatroom). onCreate reads the conference id, name,
 * call id and creator flag from the intent, then binds to PttService through the
 * ConfServiceCallback connector. Chatroom members are matched to directory users through the
 * service's group manager. CCP events delivered to onEventMainThread refresh the member list or
 * close the screen, and onNewIntent can invite more members or switch to another conference id. In
 * onDestroy a creator dismisses the chatroom and any other member exits it.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMember;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ConfMemberAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.voice.CcpEvent;
import com.dalvelio.voice.CcpHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfActivity extends BaseActivity
{
    Logger logger = Logger.getLogger(ConfActivity.class);

    private ListView memberList;

    Button muteButton;

    Button speakerButton;

    private Button closeConfButton;
    private Button exitConfButton;

    private ConfMemberAdapter memberAdapter;
    /**
     * Read by refreshMembers and the kick-member branch; inviteMembers and onNewIntent check it
     * for null before use.
     */
    PttService pttService;
    /**
     * Holds a non-empty id while in a conference. onNewIntent keeps the old id when the new intent
     * has none, and onDestroy sets it to null after leaving.
     */
    String confId = null;
    private String confName = null;
    /**
     * An optional call that leaveConference releases before exiting the chatroom.
     */
    private String callId = null;
    /**
     * Decides between dismiss and exit on back and in onDestroy, and whether the invite action and
     * close button are shown.
     */
    private boolean isCreator = false;


    /**
     * Maps phone numbers to directory users through the group manager, keeps only users with a
     * non-empty VoIP id, and invites them all to the current chatroom in one call. For example,
     * phones a, b and c where b has no VoIP id invite two members, and the log line joins their
     * ids with no separator. Nothing is sent when the service is unbound, the list is empty, or no
     * user has a VoIP id.
     */
    private void inviteMembers(List<String> members)
    {
        if (pttService != null && members.size() > 0)
        {
            List<DepartEntity> users = (List<DepartEntity>) pttService.getGroupManager().getUsersByPhones(members);
            ArrayList<String> memberIds = new ArrayList<String>();
            for (DepartEntity user : users)
            {
                if (!TextUtils.isEmpty(user.getVoipId()))
                {
                    memberIds.add(user.getVoipId());
                }
            }
            if (memberIds.size() > 0)
            {
                // The array is sized to the filtered ids rather than to the phone list, so users
                // without a VoIP id leave no empty slots.
                String[] conMemberId = new String[memberIds.size()];
                StringBuffer id = new StringBuffer();
                int i = 0;
                for (String member : memberIds)
                {
                    conMemberId[i] = member;
                    id.append(member);
                    i++;
                }

                CcpHelper.getDevice().inviteMembersJoinChatroom(conMemberId, this.confId, CcpHelper.getDemoAccountId());
                logger.info("inviteVoipMember Ids " + id.toString(), this.confId);
            }
        }
    }

    /**
     * Releases the call first, but only when the intent supplied a call id; the chatroom is exited
     * either way.
     */
    final void leaveConference()
    {
        if (!TextUtils.isEmpty(this.callId))
        {
            CcpHelper.getDevice().releaseCall(this.callId);
        }
        CcpHelper.getDevice().exitChatroom();
    }

    /**
     * The title comes from the chatroom object when the helper knows this id. Otherwise it comes
     * from the intent's name, falling back to the generic conference title. The back button is
     * bound to the exit listener on every call.
     */
    private void updateTitle()
    {
        setBackClickListener(exitListener);
        Chatroom room = CcpHelper.getInstance().getChatroom(confId);
        if (room != null)
        {
            setTitleText(room.getRoomName());
        }
        else
        {
            if (TextUtils.isEmpty(confName))
            {
                setTitleById(R.string.title_conf);
            }
            else
            {
                setTitleText(confName);
            }
        }
    }

    /**
     * Rewires the listeners, sets button visibility and creates a fresh member adapter each time
     * it runs. Only creators get the invite action and the close button, while exit is visible to
     * everyone. pttService must be set, because refreshMembers reads from it.
     */
    final void initView()
    {
        updateTitle();

        // A new intent runs initView again; the layout is inflated only the first time.
        ViewGroup rootView = memberList != null ? getRootView() : (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.activity_conf, getRootView());

        memberList = rootView.findViewById(R.id.listview_member);

        closeConfButton = rootView.findViewById(R.id.btn_close_conf);
        closeConfButton.setOnClickListener(this.closeListener);

        exitConfButton = rootView.findViewById(R.id.btn_exit_conf);
        exitConfButton.setOnClickListener(this.exitListener);

        speakerButton = rootView.findViewById(R.id.btn_speaker);
        speakerButton.setOnClickListener(this.speakerListener);

        muteButton = rootView.findViewById(R.id.btn_mute);
        muteButton.setOnClickListener(this.muteListener);


        if (isCreator)
        {
            setAddClickListener(this.inviteListener);
            closeConfButton.setVisibility(View.VISIBLE);
            exitConfButton.setVisibility(View.VISIBLE);
        }
        else
        {
            closeConfButton.setVisibility(View.GONE);
            exitConfButton.setVisibility(View.VISIBLE);
        }


        // A new adapter replaces any earlier one, so a rerun from onNewIntent starts from a fresh
        // list.
        memberAdapter = new ConfMemberAdapter(this, new ConfMemberSelectListener(this));
        memberList.setAdapter(memberAdapter);
        refreshMembers();
    }

    /**
     * Lists the room members that match a known directory user, leaving out the local user by VoIP
     * id, sorted by MemberComparator. Members without a directory entry are dropped, and a null
     * member list gives the adapter an empty list. For example, numbers for self, one known user
     * and one unknown number yield a single row.
     */
    private void refreshMembers()
    {
        List<ChatroomMember> members = CcpHelper.getInstance().getRoomMembers();
        List<DepartEntity> userEntities = new ArrayList<DepartEntity>();
        String voipId = pttService.getLoginPreferences().getVoipId();
        if (members != null)
        {
            for (ChatroomMember member : members)
            {
                DepartEntity user = pttService.getGroupManager().getUserByVoipId(member.getNumber());
                if (user != null && !user.getVoipId().equals(voipId))
                {
                    userEntities.add(user);
                }
            }
            //sorting
            Collections.sort(userEntities, new MemberComparator(this));
        }

        memberAdapter.setMembers(userEntities);
    }


    //======== listener=====================
    private View.OnClickListener inviteListener = new ConfInviteClickListener(this);
    private View.OnClickListener closeListener = new CloseConfClickListener(this);
    private View.OnClickListener exitListener = new ExitConfClickListener(this);
    private View.OnClickListener speakerListener = new LoudspeakerToggleListener(this);
    private View.OnClickListener muteListener = new MuteToggleListener(this);

    /**
     * Volume keys adjust the music stream with the system volume UI shown. Both down and up events
     * are consumed, so the default volume handling never runs for them. Other keys go to the
     * superclass, and so does a volume key whose adjustment throws, after the error is logged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        try
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN ||
                        KeyEvent.ACTION_MULTIPLE == event.getAction())
                {
                    AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN ||
                        KeyEvent.ACTION_MULTIPLE == event.getAction())
                {
                    AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            }

        }
        catch (Exception e)
        {
            logger.error("dispatchKeyEvent " + e.getMessage());
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back does not close the screen directly: creators see the close-conference dialog and others
     * see the exit dialog, each with its own listener.
     */
    @Override
    public void onBackPressed()
    {
        if (isCreator)
        {
            showMessageDialog(R.string.dialog_close_conf, new ConfDismissListener(this));
        }
        else
        {
            showMessageDialog(R.string.dialog_exit_conf, new ConfExitDialogListener(this));
        }
    }

    /**
     * Binds this activity to PttService; it is bound in onCreate and disconnected in onDestroy.
     */
    PttServiceConnector listener = new ConfServiceCallback(this);

    /**
     * Reads the conference parameters from the starting intent before binding. An empty conference
     * id finishes the screen with a toast, but finish() does not return from onCreate, so the bind
     * call below still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());
        isCreator = getIntent().getBooleanExtra("isConfCreator", false);
        confId = getIntent().getStringExtra("ConfId");
        confName = getIntent().getStringExtra("ConfName");
        callId = getIntent().getStringExtra("CallId");

        if (TextUtils.isEmpty(confId))
        {
            finish();
            showToastById(R.string.toast_conf_closed);
        }
        listener.bind(this);
    }



    /**
     * Disconnects from the service, unregisters from the bus if registered, and leaves the
     * conference once. Creators with a non-empty id dismiss the chatroom, while every other case,
     * including a creator whose id is the empty string, exits it. confId is then cleared.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        listener.disconnect(this);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        if (confId != null)
        {
            logger.debug("onDestroy exitChatroom ");
            if (isCreator && !TextUtils.isEmpty(confId))
            {
                CcpHelper.getDevice().dismissChatroom(CcpHelper.getDemoAccountId(), confId);
                confId = null;
            }
            else
            {
                CcpHelper.getDevice().exitChatroom();
                confId = null;
            }
        }
    }


    /**
     * Disconnect, kick-off, proxy and init errors, a dismissed room and a non-zero chatroom state
     * each close the screen with a toast, and a member event refreshes the list. Every event,
     * handled or not, ends with notifyDataSetChanged.
     */
    public void onEventMainThread(CcpEvent ccpEvent)
    {
        logger.debug("onEventMainThread " + ccpEvent.getType());
        switch (ccpEvent.getType())
        {
            case CCPEVENT_ON_DISCONNECT:
            {
                showToastById(R.string.toast_conf_closed);
                finish();
                break;
            }

            case CCPEVENT_ON_KICKEDOFF:
            {
                showToastById(R.string.toast_kickedoff);
                finish();
                break;
            }


            case CCPEVENT_ON_INVALIDPROXY:
            case CCPEVENT_INIT_ERROR:
                showToastById(R.string.toast_conf_unknown_error);
                finish();
                break;

            case CCPEVENT_ON_CHATROOM_MEMBERS:
            {
                refreshMembers();
                break;
            }

            case CCPEVENT_ON_CHATROOM_INVITE:
            {
                showToastById(R.string.toast_invite_wait_joine);
                break;
            }

            case CCPEVENT_ON_CHATROOM_STATE:
            {
                if (ccpEvent.getCode() != 0)
                {
                    showToastById(R.string.toast_conf_closed);
                    finish();
                }
                break;
            }

            case CCPEVENT_ON_CHATROOM_DISMISS:
            {
                showToastById(R.string.toast_conf_closed);
                finish();
                break;
            }

            // The kicked member's VoIP id arrives as the event data, and only a kick of the local
            // user closes the screen.
            case CCPEVENT_ON_CHATROOM_KICKMEMBER:
            {
                String voipId = ccpEvent.getData();
                String userVoipId =  pttService.getLoginPreferences().getVoipId();
                if(voipId.equals(userVoipId))
                {
                    logger.debug("kickmember userself");
                    finish();
                }
                break;
            }

            default:
                break;
        }

        memberAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces the stored intent and invites any ConfMembers phones it carries before ConfId is
     * read, so those invites go to the conference id held before this intent. A new non-empty
     * ConfId replaces the old one; if no id remains, the screen finishes. initView reruns only
     * once the service is connected.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        logger.debug("onNewIntent");
        super.onNewIntent(intent);

        this.setIntent(intent);
        String[] members = getIntent().getStringArrayExtra("ConfMembers");
        List<String> conMember = new ArrayList<>();
        if (members != null)
        {
            for (String member : members)
            {
                conMember.add(member);
            }

            inviteMembers(conMember);
        }

        isCreator = getIntent().getBooleanExtra("isConfCreator", false);
        String newConfId = getIntent().getStringExtra("ConfId");
        confName = getIntent().getStringExtra("ConfName");

        if (!TextUtils.isEmpty(newConfId))
        {
            confId = newConfId;
        }

        if (TextUtils.isEmpty(confId))
        {
            finish();
            showToastById(R.string.toast_conf_closed);
        }


        if (pttService != null)
        {
            initView();
        }
    }

}
