/*
 * Runs one update check off the UI thread: with a network it fetches the descriptor and parses it
 * when the fetch returned content; without one it posts NETWORK_INVALID unless the check is
 * silent.
 */
package com.dalvelio.ptt.app;

import com.dalvelio.ptt.util.UrlUtils;

class UpdateCheckThread extends Thread {

    final UpdateManager owner;
    final String url;

    UpdateCheckThread(UpdateManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        if (UrlUtils.isNetworkAvailable(owner.application)) {
            String content = owner.fetchContent(url);
            if (content != null) {
                owner.parseUpdateInfo(content);
            }
        } else {
            if (!owner.silent) {
                owner.postEvent(UpdateMessage.NETWORK_INVALID);
            }
        }
    }

}
