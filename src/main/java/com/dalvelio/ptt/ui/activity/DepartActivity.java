/*
 * Lists departments and their users as a tree browsed one level at a time through
 * SimpleContactListAdapter. onCreate binds the service connector and prepares the list view.
 * initAdapter and refreshData both need pttService, and the adapter must exist before refreshData
 * fills it with the root level, department id 0. Each back press moves up one level through
 * navigateUp, and a press at the root closes the screen.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.SimpleContactListAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;

import java.util.List;

/**
 * 行业列表activity
 * 关联布局文件activity_depart
 */
public class DepartActivity extends BaseActivity {

    Logger logger = Logger.getLogger(DepartActivity.class);

    PttServiceConnector serviceListener = new DepartServiceCallback(this);
    PttService pttService;

    /** 行业列表*/
    private ListView listView;
    /** 行业列表adapter*/
    private SimpleContactListAdapter adapter;

    /**
     * 初始化行业列表adapter
     */
    final void initAdapter() {
        adapter = new SimpleContactListAdapter(DepartActivity.this, pttService);
        listView.setAdapter(adapter);
        // The adapter itself serves as both the item click listener and the long click listener,
        // and it keeps the current depart id that navigateUp reads.
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
    }

    /**
     * 重新获取子行业，重新获取用户列表并设置到adapter中
     */
    final void refreshData() {
        logger.debug("onContactDataReady");
        // Parent id 0 is the root level: the list first shows departments whose parent is 0 and
        // the users that belong directly to 0.
        List<RecordEntity> depatList = pttService.getGroupManager().getDepartsByParent(0);
        List<DepartEntity> userList = pttService.getGroupManager().getUsersByDepart(0);
        adapter.setDepartments(depatList);
        adapter.setContacts(userList);
    }

    /**
     * navigateUp() 当用户点击手机系统返回按钮"<"时执行
     */
    private void navigateUp() {

        // Without the service there is nothing to navigate, so the screen just closes.
        if(pttService != null) {
            //如果当前显示的不是根目录
            RecordEntity parentDepart = pttService.getGroupManager().getDepart(adapter.getCurrentDepartId());
            // Closes when the current depart is unknown or is the root 0. Otherwise it moves to
            // the parent. For example, from department 12 with parent 5, the adapter is set to 5
            // and loads the departments under 5 and the users of 5.
            if(parentDepart == null) {
                finish();
            } else {
                if(adapter.getCurrentDepartId() == 0) {
                    finish();
                } else {
                    adapter.setCurrentDepartId(parentDepart.getParentId());
                    List<RecordEntity> depatList = pttService.getGroupManager().getDepartsByParent(parentDepart.getParentId());
                    List<DepartEntity> userList = pttService.getGroupManager().getUsersByDepart(parentDepart.getParentId());
                    adapter.setDepartments(depatList);
                    adapter.setContacts(userList);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRootView());

        serviceListener.bind(this);

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_depart,getRootView());
        listView = rootView.findViewById(R.id.listview_depart);
        // Universal Image Loader's PauseOnScrollListener pauses image loading while the list
        // scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceListener.disconnect(this);
    }

}
