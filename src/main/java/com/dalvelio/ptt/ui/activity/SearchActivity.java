/*
 * Provides contact search on the base activity's search bar. onCreate only sets the root view and
 * binds serviceListener. setupSearchView swaps the title bar for the search bar, starts the search
 * with searchWatcher and fills the list through ContactListAdapter, which takes pttService, so
 * that field has to be set before it runs. The watcher and service callback are built with this
 * activity.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.pttservice.util.PttServiceConnector;
import com.dalvelio.ptt.ui.adapter.ContactListAdapter;
import com.dalvelio.ptt.ui.base.BaseActivity;
import com.dalvelio.ptt.util.Logger;

public class SearchActivity extends BaseActivity {
    LinearLayout emptyLayout;
    private ListView resultList;
    ContactListAdapter resultAdapter;
    PttService pttService;
    Logger logger = Logger.getLogger(SearchActivity.class);
    PttServiceConnector serviceListener = new SearchServiceCallback(this);
    TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * Hides the title bar and shows the search bar before inflating the result layout into the
     * root view.
     */
    final void setupSearchView() {
    		setTitleBarVisibility(View.GONE);
    		setSearchBarVisibility(View.VISIBLE);
    		startSearch(searchWatcher);
    		
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.activity_search, getRootView());

        emptyLayout = group.findViewById(R.id.layout_search_null);
        // The no-result layout starts hidden.
        emptyLayout.setVisibility(View.GONE);
        resultList = group.findViewById(R.id.listview_search_result);

        resultAdapter = new ContactListAdapter(this, pttService);
        resultAdapter.setDisplayMode(1);
        resultList.setAdapter(resultAdapter);
        // The adapter also serves as the list's item click handler.
        resultList.setOnItemClickListener(resultAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       	setContentView(getRootView());
        serviceListener.bind(this);
    }

    @Override
    public void onDestroy() {
        // Here the base class is destroyed before the service is unbound, the reverse of the order
        // in PreviewMessageImagesActivity.
        super.onDestroy();
        serviceListener.unbind(this);
    }
}
