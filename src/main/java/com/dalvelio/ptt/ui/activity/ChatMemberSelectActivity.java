/*
 * Shows a contact picker over one ContactListAdapter in two modes: mode 2, a flat list of all
 * users with the org header and letter side bar shown, and mode 3, one department's users and
 * sub-departments with both hidden. The service callback is built in the constructor, bound in
 * onCreate and disconnected in onDestroy. initAdapters, loadGroupMembers and onContactDataReady
 * dereference pttService and the views found in onCreate, so both must be ready first. Back
 * presses climb the department tree before the activity finishes.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ContactListAdapter;
import com.dalvelio.ptt.ui.adapter.MemberGridAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.ui.widget.LetterChangeListener;
import com.dalvelio.ptt.ui.widget.SortSideBar;
import com.dalvelio.ptt.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class ChatMemberSelectActivity extends BaseActivity implements LetterChangeListener {
    Logger log = Logger.getLogger(ChatMemberSelectActivity.class);
    MemberGridAdapter memberAdapter;
    ContactListAdapter contactAdapter;
    PttServiceConnector pttCallback;

    private TextView dialogView; //显示联系人的首字母
    private SortSideBar sideBar; //右侧字母索引条
    private ListView contactList;

    PttService pttService;

    /**
     * The callback receives this activity before any view exists; onCreate binds it.
     */
    public ChatMemberSelectActivity() {
        this.pttCallback = new ChatMemberSelectServiceCallback(this);
    }


    View.OnClickListener clickListener = new SelectClickListener(this);

    private AdapterView.OnItemClickListener gridItemClickListener = new GridItemClickListener(this);

    private AdapterView.OnItemClickListener contactItemClickListener = new ContactItemClickListener(this);

    RelativeLayout selectLayout;
    GridView memberGrid;
    RelativeLayout orgLayout;
    TextView orgNameView;

    /**
     * Switches to mode 2, showing the org header and letter bar and passing every user to
     * resetContacts.
     */
    private void showContactPanel() {
        orgLayout.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.VISIBLE);

        contactAdapter.setDisplayMode(2);
        contactAdapter.getSectionForPosition(0);
        contactAdapter.resetContacts(pttService.getGroupManager().getAllUsers());

    }

    /**
     * Opens mode 3 at department id 0 and loads its users and child departments; it leaves the
     * adapter's current department id, which handleBack reads, unchanged.
     */
    final void loadGroupMembers() {
        orgLayout.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);

        contactAdapter.getSectionForPosition(0);
        List users = pttService.getGroupManager().getUsersByDepart(0);
        List departs = pttService.getGroupManager().getDepartsByParent(0);
        contactAdapter.setDisplayMode(3);

        contactAdapter.setContacts(users);
        contactAdapter.setDepartments(departs);
    }


    /**
     * With no service, or in any mode but 3, back finishes the activity. In mode 3, a missing
     * department or id 0 drops to the mode 2 list; otherwise the parent becomes current. Example:
     * in department 5 with parent 2, back lists department 2; back from id 0 shows the flat list,
     * and one more back finishes.
     */
    private void handleBack() {
        if (pttService != null)
            if (3 == this.contactAdapter.getDisplayMode()) {
                RecordEntity ent = pttService.getGroupManager().getDepart(contactAdapter.getCurrentDepartId());
                if (ent == null) {
                    showContactPanel();
                } else if (contactAdapter.getCurrentDepartId() == 0) {
                    showContactPanel();
                } else {
                    // step up to the parent group
                    this.contactAdapter.setCurrentDepartId(ent.getParentId().intValue());

                    List users = pttService.getGroupManager().getUsersByDepart(ent.getParentId().intValue());
                    List departs = pttService.getGroupManager().getDepartsByParent(ent.getParentId().intValue());

                    // Mode stays 3, so the next back press repeats the climb from the parent id.
                    contactAdapter.setDisplayMode(3);
                    contactAdapter.setContacts(users);
                    contactAdapter.setDepartments(departs);
                }
            } else {
                finish();
            }
        else
            finish();
    }

    /**
     * Needs memberGrid and contactList from onCreate and a non-null pttService, whose login user
     * id goes to the contact adapter.
     */
    final void initAdapters() {
        this.memberAdapter = new MemberGridAdapter(this);
        this.memberGrid.setAdapter(this.memberAdapter);
        this.memberGrid.setOnItemClickListener(this.gridItemClickListener);

        this.contactAdapter = new ContactListAdapter(this, this.pttService,pttService.getLoginPreferences().getUserId());
        this.contactAdapter.setDisplayMode(2);
        this.contactList.setAdapter(this.contactAdapter);
        this.contactList.setOnItemClickListener(this.contactItemClickListener);
    }

    /**
     * An empty user list is ignored, so the contacts already shown stay.
     */
    final void onContactDataReady() {
        this.log.debug("onContactDataReady");
        List users = pttService.getGroupManager().getAllUsers();
        if (users.size() > 0) {
            this.contactAdapter.resetContacts(users);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // charAt(0) throws on an empty string, so s must hold at least one letter.
        int position = this.contactAdapter.getPositionForSection(s.charAt(0));
        this.contactList.setSelection(position);
    }

    /**
     * Replaces the default finish so back can climb departments first.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());
        this.pttCallback.bind(this);
        setTitleById(R.string.select_contacts_list);
        // With a non-null parent, inflate attaches the layout to the root view and returns that
        // root, so the lookups below search it.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_chat_member_select, this.getRootView());

        this.selectLayout = root.findViewById(R.id.layout_select);
        this.selectLayout.setVisibility(View.GONE);

        this.memberGrid = root.findViewById(R.id.grideview_select_member);

        this.orgLayout = root.findViewById(R.id.layout_org);
        this.orgNameView = root.findViewById(R.id.txt_org_name);

        this.contactList = root.findViewById(R.id.listview_contact);

        this.sideBar = root.findViewById(R.id.sidrbar_contact);
        this.dialogView = root.findViewById(R.id.dialog_contact);
        // The bar is given dialogView and reports letter changes to onTouchingLetterChanged.
        this.sideBar.setTextView(this.dialogView);

        this.sideBar.setOnTouchingLetterChangedListener(this);
        // Image loading pauses while the list scrolls or flings.
        this.contactList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pttCallback.disconnect(this);
    }
}
