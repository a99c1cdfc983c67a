/*
 * Orders messages by creation time, earliest first.
 */
package com.dalvelio.ptt.ui.adapter;

import com.dalvelio.ptt.db.entity.MessageEntity;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator<MessageEntity> {
	public int compareByTime(MessageEntity m1, MessageEntity m2){
	    long time1 = m1.getCreated();
	    long time2 = m2.getCreated();
	    // Comparing instead of subtracting avoids a long difference that cannot fit an int; for
	    // example, 100 against 200 gives -1.
	    return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
	}
    
    @Override
    public int compare(MessageEntity arg0, MessageEntity arg1) {
        return compareByTime(arg0, arg1);
    }
}
