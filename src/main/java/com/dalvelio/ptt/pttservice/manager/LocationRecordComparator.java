/*
 * Orders DepartEntity records by state, highest first, then by pinyin name ascending.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.entity.DepartEntity;

import java.util.Comparator;

class LocationRecordComparator implements Comparator {
	LocationRecordComparator(XdmManager outer){
		this.manager = outer;
	}

	 public int compareRecords(DepartEntity f1, DepartEntity f2) {
		 
		// E.g. states 2 and 1 return -1, putting state 2 first; equal states fall back to
		// String.compareTo on the names, which throws if either name is null.
		if(f1.getState() == f2.getState()){
			return  f1.getPinyinName().compareTo(f2.getPinyinName()); 
		}
		else if(f1.getState() > f2.getState())
			return  -1;
		else return 1;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareRecords ((DepartEntity) o1, (DepartEntity) o2);
	}
	
	final XdmManager manager;
}
