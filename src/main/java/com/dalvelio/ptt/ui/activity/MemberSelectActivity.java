/*
 * Lists contacts from the PTT service's group manager so the user can pick members, either as a
 * flat list indexed by letter or as a department tree browsed with back. onCreate reads the
 * SelectType and SelectMembers extras, binds the service connector and inflates the views.
 * initAdapters and onContactDataReady read pttService, so they can run only once the connector has
 * supplied it. Item clicks and the done button are handled by separate listener classes that
 * receive this activity. Back climbs the tree to its root, then to the flat list, then closes the
 * screen.
 */
package com.dalvelio.ptt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ContactGridAdapter;
import com.dalvelio.ptt.ui.adapter.ContactListAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.ui.widget.LetterChangeListener;
import com.dalvelio.ptt.ui.widget.SortSideBar;
import com.dalvelio.ptt.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectActivity extends BaseActivity implements LetterChangeListener{
	Logger logger = Logger.getLogger(MemberSelectActivity.class);
	
	PttService pttService;
	PttServiceConnector serviceListener = new MemberSelectServiceCallback(this);
	/**
	 * Passed to the adapter as its selection mode; defaults to 0 when the extra is missing.
	 */
	int selectType = 0;
	
    GridView memberGrid;
    RelativeLayout orgLayout;
    RelativeLayout selectLayout;
    TextView orgNameText;

    /**
     * Numbers already selected by the caller, handed to the adapter as excluded numbers; it is
     * null if the SelectMembers extra was not sent.
     */
    private ArrayList selectedMembers;
    ContactListAdapter contactAdapter;
    ContactGridAdapter selectedAdapter;
    
	private ListView contactList;
    private SortSideBar sideBar;
    private TextView dialogText;
    
    View.OnClickListener clickListener = new MemberSelectDoneListener(this);

    
    private AdapterView.OnItemClickListener selectedItemClickListener = new MemberDeselectClickListener(this);
    private AdapterView.OnItemClickListener contactItemClickListener = new MemberToggleClickListener(this);
    
    /**
     * The flat list (mode 2) shows the org entry and the letter sidebar, and reloads every user.
     */
    private void showAllMembers()
    {
    	orgLayout.setVisibility(View.VISIBLE);
    	sideBar.setVisibility(View.VISIBLE);
    	// display mode 2: flat contact list
    	contactAdapter.setDisplayMode(2);
    	contactAdapter.getSectionForPosition(0);
    	contactAdapter.resetContacts(pttService.getGroupManager().getAllUsers());
    }
    
    /**
     * Starts the tree at department 0 as its root. The sidebar is hidden because the letter index
     * only applies to the flat list.
     */
    final void showOrgMembers()
    {
    	orgLayout.setVisibility(View.GONE);
    	sideBar.setVisibility(View.GONE);
		contactAdapter.getSectionForPosition(0);
		List children = pttService.getGroupManager().getDepartsByParent(0);
		List phoneList = pttService.getGroupManager().getUsersByDepart(0);
		// display mode 3: department tree
		contactAdapter.setDisplayMode(3);
		contactAdapter.setDepartments(children);
		contactAdapter.setContacts(phoneList);
    }
    
    /**
     * Without a service, back simply closes the screen. In tree mode an unknown department or the
     * root 0 returns to the flat list; otherwise it moves to the parent. For example, department 5
     * with parent 2 loads the subdepartments and users of 2. In flat mode back closes the screen.
     */
    private void handleBack()
	{
    	if (pttService != null) {
    		if (3 == contactAdapter
					.getDisplayMode()) {
    			RecordEntity group = pttService.getGroupManager().getDepart(contactAdapter.getCurrentDepartId());
    			if(group == null){
    				showAllMembers();
    				return;
    			}
    			
    			if(contactAdapter.getCurrentDepartId() == 0){
    				showAllMembers();
    			}else{
    				contactAdapter.setCurrentDepartId(group.getParentId().intValue());
	    			List children = pttService.getGroupManager().getDepartsByParent(group.getParentId().intValue());
					List phoneList = pttService.getGroupManager().getUsersByDepart(group.getParentId().intValue());
					contactAdapter.setDisplayMode(3);
					contactAdapter.setDepartments(children);
					contactAdapter.setContacts(phoneList);
    			}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
    
    /**
     * Needs pttService, since it reads the logged-in user id. The grid holds chosen members (a
     * click deselects one), and the list starts in flat mode.
     */
    final void initAdapters()
    {
    	selectedAdapter = new ContactGridAdapter(this);
        memberGrid.setAdapter(selectedAdapter);
        memberGrid.setOnItemClickListener(selectedItemClickListener);
        
        contactAdapter = new ContactListAdapter(this, pttService, pttService.getLoginPreferences().getUserId());
        contactAdapter.setDisplayMode(2);
        contactAdapter.setSelectionMode(selectType);
        contactAdapter.setExcludedNumbers(selectedMembers);
        contactList.setAdapter(contactAdapter);

        contactList.setOnItemClickListener(contactItemClickListener);
    }
    
    /**
     * An empty user list leaves the current contents in place instead of clearing them.
     */
    final void onContactDataReady()
    {
    	logger.debug("onContactDataReady");
    	List phoneList = pttService.getGroupManager().getAllUsers();
		if (phoneList.size() > 0) {
			contactAdapter.resetContacts(phoneList);
		}
    }
    
	@Override
	public void onTouchingLetterChanged(String letter) {
		// Only the first character of the touched letter is used to find the adapter position to
		// scroll to.
		int position = contactAdapter.getPositionForSection(letter.charAt(0));
		contactList.setSelection(position);
	}
    
	@Override
    public void onBackPressed()
	{
    	handleBack();
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getRootView());
		Intent intent = this.getIntent();
		selectType = intent.getIntExtra("SelectType", 0);
		selectedMembers = intent.getStringArrayListExtra("SelectMembers");
		
		serviceListener.bind(this);
		setTitleById(R.string.select_contacts_list);
		
		final ViewGroup content = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_chat_member_select, getRootView());        
        
        selectLayout = content.findViewById(R.id.layout_select);
        // The strip of selected members starts hidden.
        selectLayout.setVisibility(View.GONE);
        memberGrid = content.findViewById(R.id.grideview_select_member);
        
        orgLayout = content.findViewById(R.id.layout_org);
        orgNameText = content.findViewById(R.id.txt_org_name);
        
        
        contactList = content.findViewById(R.id.listview_contact);
        sideBar = content.findViewById(R.id.sidrbar_contact);
        dialogText = content.findViewById(R.id.dialog_contact);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(this);
        
        // Pauses image loading while the list scrolls and while it flings.
        final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true);
        contactList.setOnScrollListener(listener);	
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        serviceListener.disconnect(this);
    }

}
