/*
 * Backs a chat list view with one flat list, in which Integer entries are time headers in seconds
 * and MessageEntity entries are messages. addHistory puts an older page at the front and
 * addMessage adds one row at the end. Each inserts a header where TimeUtil.needShowTime calls for
 * one, then notifies the view. getItemViewType maps each entry to a MessageType ordinal from its
 * sender and message type, and getView dispatches on that ordinal to a create method. Each create
 * method builds a render view and attaches the listener classes, which call back into this
 * adapter's context, pttService, updateMessage and createMenu. init must run before message rows
 * are drawn, because every message view looks up its sender through pttService.
 */
package com.dalvelio.ptt.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;
import com.dalvelio.ptt.pttservice.service.PttService;
import com.dalvelio.ptt.ui.helper.EmojiManager;
import com.dalvelio.ptt.ui.widget.message.AudioRenderView;
import com.dalvelio.ptt.ui.widget.message.EmojiRenderView;
import com.dalvelio.ptt.ui.widget.message.GifImageRenderView;
import com.dalvelio.ptt.ui.widget.message.ImageRenderView;
import com.dalvelio.ptt.ui.widget.message.MessageMenu;
import com.dalvelio.ptt.ui.widget.message.MessageMenuCallback;
import com.dalvelio.ptt.ui.widget.message.MessageType;
import com.dalvelio.ptt.ui.widget.message.TextRenderView;
import com.dalvelio.ptt.ui.widget.message.TimeRenderView;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    Logger logger = Logger.getLogger(ChatMessageAdapter.class);

    /**
     * Holds Integer time headers (created time divided by 1000) and MessageEntity rows in display
     * order; positions in getView and the listeners index into this list.
     */
    ArrayList messages = new ArrayList();
    Context context;
    /**
     * Compared with each message's sender in getItemViewType to pick the mine or other layout;
     * until init sets it, every row renders as other.
     */
    private String selfId;
    /**
     * Null until init; the create methods dereference it, so a row drawn before init throws, and
     * getView catches and logs the exception.
     */
    PttService pttService;


    /**
     * The last menu made by createMenu, kept so dismissMenu can dismiss it.
     */
    private MessageMenu currentMenu;

    public ChatMessageAdapter(Context context) {
        super();
        this.context = context;
    }

    public void init(PttService pttService, final String self) {
        this.pttService = pttService;
        this.selfId = self;
    }

    /**
     * Prepends a page of older messages. Rows with null or empty sender, or with sent == 0, are
     * skipped, the same filter addMessage uses.
     */
    public void addHistory(List<MessageEntity> msgList) {
        logger.debug("loadHistoryList");
        // A null or empty page leaves the list unchanged and sends no notification.
        if ((msgList == null) || (msgList.size() <= 0))
            return;
        // do sort;
        Collections.sort(msgList, new MessageTimeComparator());
        // Collections.sort reorders the caller's list in place; the headers and rows are built in
        // this separate list so that one addAll can insert them ahead of everything already shown.
        ArrayList list = new ArrayList();
        // Starts at 0, so the first kept message is checked for a header against 0 rather than
        // against the row already at the top of the list.
        int time = 0;
        for (MessageEntity message : msgList) {
            if (message.getSender() == null) {
                continue;
            }
            if (message.getSender().equals(""))
                continue;
            if (message.getSent() == 0) {
                continue;
            }
            // Milliseconds become whole seconds; for example, a created value of 90500 gives cur =
            // 90, which is stored as the header value.
            int cur = (int) (message.getCreated() / 1000);
            if (TimeUtil.needShowTime(time, cur)) {
                list.add(cur);
            }
            list.add(message);
            // Only kept rows advance time, so a skipped row never affects whether the next row
            // gets a header.
            time = cur;
        }
        // A page is not checked against the row currently at the top, so a header may also appear
        // right after the inserted block.
        messages.addAll(0, list);
        notifyDataSetChanged();
    }

    public void addMessage(MessageEntity message) {
        // Computed before the sender and sent checks, which only decide whether the row is added
        // at all.
        int time = (int) (message.getCreated() / 1000);
        if (message.getSender() == null) {
            return;
        }
        if (message.getSender().equals(""))
            return;
        if (message.getSent() == 0) {
            return;
        }
        // A header is compared only with the last entry; if that entry is itself an Integer
        // header, no second header is added.
        if (this.getCount() > 0) {
            Object item = messages.get(this.getCount() - 1);
            if ((item instanceof MessageEntity) && (TimeUtil.needShowTime((int) (((MessageEntity) item).getCreated() / 1000), time))) {
                messages.add(time);
            }
        } else {
            // The first row of an empty list always gets a header, whatever its time.
            messages.add(time);
        }
        messages.add(message);
        logger.debug("addItem");
        notifyDataSetChanged();

    }

    /**
     * Finds the row with the same id and copies only its read value. It stops at the first match
     * and notifies only when a match is found, so an id not in the list changes nothing.
     */
    public void updateMessage(MessageEntity message) {
        for (Object item : messages) {
            if (item instanceof MessageEntity) {
                if (message.getId() == ((MessageEntity) item).getId()) {
                    ((MessageEntity) item).setRead(message.getRead());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void clearMessages() {
        // Does not call notifyDataSetChanged; the view shows the cleared list only after the next
        // notification.
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        if ((position < this.getCount()) && (position >= 0)) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move whenever addHistory inserts rows at the front.
        return position;
    }

    /**
     * Returns the first MessageEntity in list order, skipping leading time headers, or null when
     * the list holds no messages.
     */
    public MessageEntity findFirstMessage() {
        if (messages.size() <= 0) {
            return null;
        }
        for (Object m : messages) {
            if (m instanceof MessageEntity) {
                return (MessageEntity) m;
            }
        }
        return null;
    }

    public void dismissMenu() {
        if (currentMenu != null) {
            currentMenu.dismiss();
        }
    }


    private boolean isGifText(MessageEntity msg) {
        boolean flag = false;
        String content = msg.getContent();
        // Only content wrapped in square brackets, such as "[abc]", is checked against
        // EmojiManager; any other text, including empty content, is plain text.
        if (!TextUtils.isEmpty(content) && content.startsWith("[") && content.endsWith("]")) {
            EmojiManager manager = EmojiManager.getInstance(context);
            flag = manager.isGifEmoji(msg.getContent());
        }
        return flag;
    }

    /**
     * Maps a row to a MessageType ordinal. Types 0 and 4 both render as audio, 5 as video. Any
     * other type, or an exception here, yields MESSAGE_TYPE_INVALID.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            MessageType type = MessageType.MESSAGE_TYPE_INVALID;
            Object obj = getItem(position);
            if (obj instanceof Integer) {
                type = MessageType.MESSAGE_TYPE_TIME_TITLE;
            } else if (obj instanceof MessageEntity) {
                MessageEntity msg = (MessageEntity) obj;
                // The add methods reject a null sender, so equals is safe for rows that entered
                // through them.
                boolean is_mine = msg.getSender().equals(selfId);

                switch (msg.getType()) {
                    case 0: {
                        type = is_mine ? MessageType.MESSAGE_TYPE_MINE_AUDIO : MessageType.MESSAGE_TYPE_OTHER_AUDIO;
                        break;
                    }
                    case 1: {
                        if (isGifText(msg)) {
                            type = is_mine ? MessageType.MESSAGE_TYPE_MINE_GIF : MessageType.MESSAGE_TYPE_OTHER_GIF;
                        } else {
                            type = is_mine ? MessageType.MESSAGE_TYPE_MINE_TETX : MessageType.MESSAGE_TYPE_OTHER_TEXT;
                        }
                        break;
                    }
                    case 2: {
                        // Whether an image is a GIF is decided from its file url, not from its
                        // content.
                        if (CryptoUtil.isGifImage(msg.getFileUrl())) {
                            type = is_mine ? MessageType.MESSAGE_TYPE_MINE_GIF_IMAGE : MessageType.MESSAGE_TYPE_OTHER_GIF_IMAGE;
                        } else {
                            type = is_mine ? MessageType.MESSAGE_TYPE_MINE_IMAGE : MessageType.MESSAGE_TYPE_OTHER_IMAGE;
                        }
                        break;
                    }
                    case 4: {
                        type = is_mine ? MessageType.MESSAGE_TYPE_MINE_AUDIO : MessageType.MESSAGE_TYPE_OTHER_AUDIO;
                        break;
                    }
                    case 5: {
                        type = is_mine ? MessageType.MESSAGE_TYPE_MINE_VIDEO : MessageType.MESSAGE_TYPE_OTHER_VIDEO;
                        break;
                    }
                    default:
                        break;
                }
            }
            return type.ordinal();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return MessageType.MESSAGE_TYPE_INVALID.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Every MessageType ordinal is below this count, as the list view requires of
        // getItemViewType.
        return MessageType.values().length;
    }



    /**
     * Only this method and the invalid branch of getView reuse convertView; the other create
     * methods build a new view on every call.
     */
    private View createTimeTitleView(final int position, View covertView, ViewGroup parent) {
        Integer time = (Integer) messages.get(position);
        if (covertView == null) {
            covertView = TimeRenderView.create(context, parent);
        }
        TimeRenderView renderView = (TimeRenderView) covertView;
        renderView.setTime(time);
        return covertView;
    }

    private View createGifImageView(final int position, View covertView, ViewGroup parent, boolean is_mine) {
        MessageEntity msg = (MessageEntity) messages.get(position);
        // getUserByPhone is keyed by getContent(), the same field used for ownership.
        DepartEntity dept = this.pttService.getGroupManager().getUserByPhone(msg.getSender());
        GifImageRenderView renderView = GifImageRenderView.create(context, parent, is_mine);
        View imageView = renderView.getMessageContent();
        // A tap on the content opens the GIF preview for this message.
        imageView.setOnClickListener(new PreviewGifClickListener(this,msg));
        renderView.render(msg, dept, context);
        return renderView;
    }

    private View createImageView(final int position, View covertView, ViewGroup parent, boolean is_mine) {
        final MessageEntity msg = (MessageEntity) messages.get(position);
        DepartEntity dept = this.pttService.getGroupManager().getUserByPhone(msg.getSender());
        ImageRenderView renderView = ImageRenderView.create(context, parent, is_mine);
        ImageView imageView = renderView.getMessageImage();

        long msgId = msg.getId();

        // The button listener handles saving and preview, and the load listener records download
        // failure or save success in the message's read value.
        renderView.setBtnImageListener(new ImageButtonListener(this,msg));
        renderView.setImageLoadListener(new ImageLoadListener(this,msg));

        View menu_pointer = renderView.getMessageLayout();
        // The long press is set on the image, but the menu is anchored on the message layout.
        imageView.setOnLongClickListener(new ImageLongClickListener(this,parent,msg,position,menu_pointer,is_mine));
        TextView failedText = renderView.getMessageFailed();

        // The failed label opens the same menu, always with its failed flag set.
        failedText.setOnClickListener(new ImageFailedClickListener(this,parent,msg,position,menu_pointer,is_mine));
        renderView.render(msg, dept, context);
        return renderView;
    }

    private View createAudioView(final int position, View covertView, ViewGroup parent, boolean is_mine) {
        MessageEntity msg = (MessageEntity) messages.get(position);
        DepartEntity dept = this.pttService.getGroupManager().getUserByPhone(msg.getSender());

        AudioRenderView renderView = AudioRenderView.create(context, parent, is_mine, pttService);
        String localPath = msg.getLocalPath();
        View menu_pointer = renderView.getMessageLayout();
        // Only a row whose voice file is kept locally gets the long-press menu.
        boolean has_local_file = !TextUtils.isEmpty(localPath);
        // The failed label and read-status button below are attached whether or not a local file
        // exists.
        if (has_local_file) {
            menu_pointer.setOnLongClickListener(new MessageLongClickListener(this,parent,msg,position,menu_pointer,is_mine));
        }
        TextView failedText = renderView.getMessageFailed();
        failedText.setOnClickListener(new ItemMenuClickListener(this,parent,msg,position, menu_pointer,is_mine));
        renderView.setBtnImageListener(new ReadStatusCallback(this,msg));
        renderView.render(msg, dept, context);
        return renderView;
    }

    private View createTextView(final int position, View coverView, ViewGroup parent, boolean isMine) {
        MessageEntity msg = (MessageEntity) messages.get(position);
        DepartEntity dept = this.pttService.getGroupManager().getUserByPhone(msg.getSender());
        TextRenderView renderView = TextRenderView.create(context, parent, isMine);
        TextView textView = renderView.getMessageContent();
        TextView failedText = renderView.getMessageFailed();
        failedText.setOnClickListener(new TextMenuClickListener(this,parent,msg,position,textView,isMine));
        textView.setOnLongClickListener(new TextLongClickListener(this,parent,msg, position,textView,isMine));
        String content = msg.getContent();
        // Attached as a touch listener so that double taps can be detected; the text is captured
        // when the row is bound.
        textView.setOnTouchListener(new TextClickListener(this,content));
        renderView.render(msg, dept, context);
        return renderView;
    }

    /**
     * A video shows as its label; once it has its url (fileUrl), a tap opens it in a video player.
     */
    private View createVideoView(final int position, ViewGroup parent, boolean isMine) {
        final MessageEntity msg = (MessageEntity) messages.get(position);
        DepartEntity dept = this.pttService.getGroupManager().getUserByPhone(msg.getSender());
        TextRenderView renderView = TextRenderView.create(context, parent, isMine);
        // Render runs before setText, so the video label replaces whatever text render put in the
        // content view.
        renderView.render(msg, dept, context);
        TextView textView = renderView.getMessageContent();
        textView.setText("[" + context.getString(R.string.video) + "]");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until fileUrl is set, a tap does nothing.
                if (msg.getFileUrl() != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(msg.getFileUrl()), "video/*"));
                }
            }
        });
        return renderView;
    }

    private View createEmojiView(final int position, View covertView, ViewGroup parent, boolean is_mine) {
        final MessageEntity msg = (MessageEntity) messages.get(position);
        DepartEntity dept = this.pttService.getGroupManager().getUserByPhone(msg.getSender());
        EmojiRenderView renderView = EmojiRenderView.create(context, parent, is_mine);
        ImageView imageView = renderView.getMessageContent();
        TextView failedText = renderView.getMessageFailed();
        failedText.setOnClickListener(new EmojiFailedClickListener(this,parent,msg,position, imageView,is_mine));
        imageView.setOnLongClickListener(new EmojiLongClickListener(this,parent,msg,position, imageView,is_mine));
        // A tap on the emoji opens the GIF preview with the message content.
        imageView.setOnClickListener(new GifClickListener(this,msg));
        renderView.render(msg, dept, context);
        return renderView;
    }


    /**
     * Each call replaces currentMenu, so dismissMenu reaches only the latest menu.
     */
    MessageMenu createMenu(ViewGroup parent,MessageMenuCallback menuCallback) {
        MessageMenu menu = MessageMenu.create(context, parent);
        currentMenu = menu;
        menu.setCallback(menuCallback);
        return menu;
    }


    /**
     * An invalid type gets an empty row. After an exception, convertView is returned as passed in.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            int itemType = getItemViewType(position);
            // The index is safe because getItemViewType only returns MessageType ordinals.
            MessageType type = MessageType.values()[itemType];

            switch (type) {
                case MESSAGE_TYPE_INVALID:
                    logger.error("[fatal erro] render type:MESSAGE_TYPE_INVALID");
                    // A recycled view is kept as is; a blank View is made only when none is passed
                    // in.
                    if (convertView == null) {
                        convertView = new View(context);
                    }
                    break;
                case MESSAGE_TYPE_TIME_TITLE: {
                    convertView = createTimeTitleView(position, convertView, parent);
                    break;
                }
                case MESSAGE_TYPE_MINE_AUDIO: {
                    convertView = createAudioView(position, convertView, parent, true);
                    break;
                }
                case MESSAGE_TYPE_OTHER_AUDIO: {
                    convertView = createAudioView(position, convertView, parent, false);
                    break;
                }
                case MESSAGE_TYPE_MINE_GIF_IMAGE: {
                    convertView = createGifImageView(position, convertView, parent, true);
                    break;
                }
                case MESSAGE_TYPE_OTHER_GIF_IMAGE: {
                    convertView = createGifImageView(position, convertView, parent, false);
                    break;
                }
                case MESSAGE_TYPE_MINE_IMAGE: {
                    convertView = createImageView(position, convertView, parent, true);
                    break;
                }
                case MESSAGE_TYPE_OTHER_IMAGE: {
                    convertView = createImageView(position, convertView, parent, false);
                    break;
                }
                case MESSAGE_TYPE_MINE_TETX: {
                    convertView = createTextView(position, convertView, parent, true);
                    break;
                }
                case MESSAGE_TYPE_OTHER_TEXT: {
                    convertView = createTextView(position, convertView, parent, false);
                    break;
                }
                case MESSAGE_TYPE_MINE_GIF: {
                    convertView = createEmojiView(position, convertView, parent, true);
                    break;
                }
                case MESSAGE_TYPE_OTHER_GIF: {
                    convertView = createEmojiView(position, convertView, parent, false);
                    break;
                }
                case MESSAGE_TYPE_MINE_VIDEO:
                case MESSAGE_TYPE_OTHER_VIDEO: {
                    // Both video types share one branch, and ownership is passed as whether the
                    // type is the mine variant.
                    convertView = createVideoView(position, parent, type == MessageType.MESSAGE_TYPE_MINE_VIDEO);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error("chat#%s", e);
        }


        // In the invalid case this is the recycled view or a new blank one; in every other case it
        // is the view the create method returned.
        return convertView;
    }

}
