/*
 * Orders chat rooms by the PinyinIndexer.indexKey of each room name, compared as plain strings;
 * compare only delegates to compareByRoomName.
 */
package com.dalvelio.ptt.ui.adapter;

import com.brinofen.phone.core.voice.model.chatroom.Chatroom;
import com.dalvelio.ptt.pinyin.PinyinIndexer;

import java.util.Comparator;

class ChatroomNameComparator implements Comparator<Chatroom> {
	final ChatroomAdapter adapter;
	ChatroomNameComparator(ChatroomAdapter adapter) {
		this.adapter = adapter;
	}
	
	public int compareByRoomName(Chatroom a1, Chatroom a2) {
		String key1 = PinyinIndexer.indexKey(a1.getRoomName());
		String key2 = PinyinIndexer.indexKey(a2.getRoomName());
		// String.compareTo compares char values one by one, so the order follows the keys' char
		// codes and is case-sensitive.
		return key1.compareTo(key2);
	}
    
    @Override
	public int compare(Chatroom c1, Chatroom c2) {
		return compareByRoomName(c1, c2);
	}
}
