package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.db.entity.DepartEntity;

import java.util.Comparator;

class MemberComparator implements Comparator {
	
	final ConfActivity owner;
	
	MemberComparator(ConfActivity activity) {
		this.owner = activity;
	}

    /**
     * Higher states sort first; equal states fall back to ascending pinyin name.
     */
    public int compareMembers(DepartEntity o1, DepartEntity o2) {
		if (o1.getState() == o2.getState()) {
			return o1.getPinyinName().compareTo(o2.getPinyinName());
		} else {
			// Descending by state, e.g. 5 sorts before 3; this branch never returns 0.
			return o1.getState() > o2.getState() ? -1 : 1;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareMembers((DepartEntity) o1, (DepartEntity) o2);
	}
}
