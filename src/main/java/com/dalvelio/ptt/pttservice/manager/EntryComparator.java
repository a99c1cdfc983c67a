/*
 * Orders contacts for sorting, by the rules in its class comment.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.entity.ContactEntity;

import java.util.Comparator;

/**
 * Higher status first, then pinyinName ascending; pinyinName must be non-null.
 */
public class EntryComparator implements Comparator<ContactEntity> {
	final PttManager manager;

	public EntryComparator(PttManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(ContactEntity o1, ContactEntity o2) {
		// For example, status 2 against status 1 returns -1, so the status-2 contact sorts first.
		// Equal statuses fall back to String.compareTo on the pinyin names.
		if (o1.getStatus() == o2.getStatus())
			return o1.getPinyinName().compareTo(o2.getPinyinName());
		else if (o1.getStatus() > o2.getStatus())
			return -1;
		else
			return 1;
	}
}
