/*
 * Service callback for the search screen. When the service is ready, it stores the service on
 * SearchActivity and, if the service is not null, sets up the search view; disconnects do nothing.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.util.PttServiceConnector;

class SearchServiceCallback extends PttServiceConnector {

    SearchServiceCallback(SearchActivity owner) {
        this.owner = owner;
    }

    private final SearchActivity owner;

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onServiceReady() {
        log.debug("onServiceConnected");
        this.owner.pttService = this.owner.serviceListener.getService();
        if (this.owner.pttService != null) {
            this.owner.setupSearchView();
        }

    }

}
