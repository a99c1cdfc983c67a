/*
 * Orders call records for sorting, by the rules in its class comment.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.entity.CallEntity;

import java.util.Comparator;

/**
 * Higher status first, then higher call type, then phone ascending; equal phones give 0.
 */
public class CallRecordComparator implements Comparator<CallEntity> {
	final PttManager manager;

	public CallRecordComparator(PttManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(CallEntity o1, CallEntity o2) {
		// The result starts at -1, so any branch that is not taken puts o1 first. For example,
		// statuses 3 and 1 skip both branches and return -1, while 1 against 3 returns 1.
		int ret = -1;
		if (o1.getStatus() == o2.getStatus()) {
			if (o1.getCallType() == o2.getCallType()) {
				ret = o1.getPhone().compareTo(o2.getPhone());
			} else if (o1.getCallType() <= o2.getCallType()) {
				ret = 1;
			}
		} else if (o1.getStatus() <= o2.getStatus()) {
			ret = 1;
		}
		return ret;
	}
}
