/*
 * Carries the result of one directory sync on the event bus: a company name, two entity lists and
 * an integer update mark from the server. The constructor stores the lists as passed and does not
 * copy them, so a sender that keeps changing a list also changes what subscribers see.
 */
package com.dalvelio.ptt.pttservice.event;

import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;

import java.util.List;

/**
 * The changes of one directory sync: users, departments and the server's update mark
 */
public class ContactSyncEvent {
    private final String companyName;
    private final List<DepartEntity> users;
    private final List<RecordEntity> departs;
    private final int updated;

    public ContactSyncEvent(String companyName, List<DepartEntity> users, List<RecordEntity> departs, int updated) {
        this.companyName = companyName;
        this.users = users;
        this.departs = departs;
        this.updated = updated;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<DepartEntity> getUsers() {
        return users;
    }

    public List<RecordEntity> getDeparts() {
        return departs;
    }

    public int getUpdated() {
        return updated;
    }
}
