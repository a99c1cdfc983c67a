/*
 * Lists the voice conference rooms known to CcpHelper and reacts to CCP events on the main thread.
 * onCreate binds to PttService through ConfRoomServiceCallback. initView, which needs pttService,
 * inflates the list, wires the join, long-click, create and sync listeners, and loads the rooms.
 * Connection events change the title, and room-list or dismiss events reload the list.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ChatroomAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.voice.CcpEvent;
import com.dalvelio.voice.CcpHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConfRoomActivity extends BaseActivity
{
    Logger logger = Logger.getLogger(ConfRoomActivity.class);

    private ListView roomList;

    private Button createConfButton;

    ChatroomAdapter roomAdapter;
    /**
     * Read by initView for the adapter and by loadRooms for the local VoIP id and creator lookup.
     */
    PttService pttService;


    /**
     * Builds the room screen once the service is available. The adapter is created with
     * pttService, then the filtered rooms are loaded and the list redrawn.
     */
    final void initView()
    {
        setTitleById(R.string.title_conf);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.activity_conf_room, getRootView());

        roomList = rootView.findViewById(R.id.listview_room);

        createConfButton = rootView.findViewById(R.id.btn_create_conf);
        createConfButton.setOnClickListener(this.createClickListener);

        setSyncClickListener(this.syncListener);
        roomAdapter = new ChatroomAdapter(this, pttService);

        roomList.setAdapter(roomAdapter);
        roomList.setOnItemClickListener(itemClickListener);
        roomList.setOnItemLongClickListener(itemLongClickListener);


        loadRooms();
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only rooms whose creator is a known directory user or the local user, and replaces the
     * adapter's rooms with that list. For example, rooms created by a colleague in the directory,
     * by self and by an unknown id give two rows.
     */
    private void loadRooms()
    {
        List<Chatroom> chatrooms = new ArrayList<Chatroom>();
        List<Chatroom> rooms = CcpHelper.getInstance().getChatrooms();
        String voipId = pttService.getLoginPreferences().getVoipId();
        for (Chatroom chatroom : rooms)
        {
            DepartEntity creator = this.pttService.getGroupManager().getUserByVoipId(chatroom.getCreator());
            // A room is skipped only when both tests fail: the creator is not in the directory and
            // is not the local VoIP id.
            if (creator == null && !voipId.equals(chatroom.getCreator()))
            {
                continue;
            }
            chatrooms.add(chatroom);
        }
        roomAdapter.setRooms(chatrooms);
    }

    private AdapterView.OnItemClickListener itemClickListener = new RoomJoinClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new RoomLongClickListener(this);
    private View.OnClickListener createClickListener = new CreateConfClickListener(this);
    private View.OnClickListener syncListener = new SyncConfClickListener(this);
    PttServiceConnector listener = new ConfRoomServiceCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());
        listener.bind(this);
    }

    /**
     * Unlike ConfActivity, leaving this screen does not exit any chatroom; it only disconnects
     * from the service and unregisters from the bus.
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

    }


    /**
     * Connect restores the normal title, and any loss of connection switches to the disconnected
     * title. A successful chatroom state for a room not yet in the helper's list counts as a newly
     * created room: a success toast is shown and the room list is queried again.
     */
    public void onEventMainThread(CcpEvent ccpEvent)
    {
        logger.debug("onEventMainThread " + ccpEvent.getType());
        switch (ccpEvent.getType())
        {
            case CCPEVENT_ON_CONNECT:
            {
                setTitleById(R.string.title_conf);
                break;
            }

            case CCPEVENT_ON_DISCONNECT:
            case CCPEVENT_ON_INVALIDPROXY:
            case CCPEVENT_INIT_ERROR:
            case CCPEVENT_ON_KICKEDOFF:
            {
                setTitleById(R.string.title_conf_disconnect);
                break;
            }

            case CCPEVENT_ON_CHATROOM_STATE:
            {
                //隐藏进度框
                this.dismissDialog();
                if (ccpEvent.getCode() == 0)
                {
                    Chatroom chatroom = CcpHelper.getInstance().getChatroom(ccpEvent.getData());
                    if (chatroom == null)
                    {
                        showToastById(R.string.toast_conf_create_success);
                        // getDevice can return null here, and the query is skipped when it does.
                        if (CcpHelper.getDevice() != null)
                        {
                            CcpHelper.getDevice().queryChatrooms(CcpHelper.getDemoAccountId(), null);
                        }
                    }
                }
                break;
            }

            // Both dismiss and list events close any progress dialog and rebuild the filtered list
            // from the helper's current rooms.
            case CCPEVENT_ON_CHATROOM_DISMISS:
            case CCPEVENT_ON_CHATROOM_LIST:
            {
                this.dismissDialog();
                loadRooms();
                break;
            }

            default:
                break;
        }

    }
}
