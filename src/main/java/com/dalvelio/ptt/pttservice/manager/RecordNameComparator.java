/*
 * Sorts RecordEntity records by pinyin name in String.compareTo order, so uppercase letters come
 * before lowercase.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.db.entity.RecordEntity;

import java.util.Comparator;

class RecordNameComparator implements Comparator {

	RecordNameComparator(XdmManager outer){

		this.manager = outer;
	}

	 public int compareNames(RecordEntity g1, RecordEntity g2) {
		return g1.getPinyinName().compareTo(g2.getPinyinName());
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// The cast makes a sort throw ClassCastException on any element that is not a
		// RecordEntity.
		return compareNames ((RecordEntity) o1, (RecordEntity) o2);
	}
	
	final XdmManager manager;
}
