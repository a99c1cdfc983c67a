package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.entity.ContactEntity;

import java.util.Comparator;

/**
 * Higher type first, then avatar ascending; avatar must be non-null.
 */
public class EntryComparator implements Comparator<ContactEntity> {
	final PttManager manager;

	public EntryComparator(PttManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(ContactEntity o1, ContactEntity o2) {
		if (o1.getType() == o2.getType())
			return o1.getAvatar().compareTo(o2.getAvatar());
		else if (o1.getType() > o2.getType())
			return -1;
		else
			return 1;
	}
}
