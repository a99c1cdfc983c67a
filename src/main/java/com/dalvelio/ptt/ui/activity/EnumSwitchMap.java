/*
 * Maps each PttEventType ordinal to a small case number: PTT_UNREGIST_FINISH gets 1 and every
 * other ordinal stays 0.
 */
package com.dalvelio.ptt.ui.activity;

import com.dalvelio.ptt.pttservice.event.PttEventType;

class EnumSwitchMap{

	static final int[] PTT_EVENT_TYPE = new int[PttEventType.values().length];

	static {

		try {
			PTT_EVENT_TYPE[PttEventType.PTT_UNREGIST_FINISH.ordinal()] = 1;
		} catch(NoSuchFieldError e) {
			// 枚举常量不存在时忽略
		}

	}
}
