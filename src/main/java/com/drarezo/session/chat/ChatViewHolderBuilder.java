/*
 * Builds the row holder for a chat list view type (see ChatViewType): a whole-row notice,
 * bulletin or secret-chat tip, or a left/right message cell whose bubble gets the content holder
 * of the message kind.
 */
package com.drarezo.session.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ChatBubbleLayout;

public class ChatViewHolderBuilder {
    private ViewGroup parent;
    private int viewType;

    public ChatViewHolderBuilder parent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public ChatViewHolderBuilder viewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public RecyclerView.ViewHolder build() {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int type = Math.abs(viewType);
        if (type < ChatViewType.TEXT) {
            switch (type) {
                case ChatViewType.GROUP_BULLETIN:
                    return new V5ChatGroupBulletinHolder(inflater.inflate(R.layout.p_session_chat_group_bulletin_item, parent, false));
                case ChatViewType.MIXIN_TIPS:
                    return new V5ChatMiXinTipsHolder(inflater.inflate(R.layout.p_session_chat_mi_xin_tips, parent, false));
                default:
                    return new V5ChatNoticeHolder(inflater.inflate(R.layout.p_session_chat_notice_item, parent, false));
            }
        }
        boolean sender = viewType < 0;
        View itemView = inflater.inflate(sender ? R.layout.p_session_chat_list_right_cell_item : R.layout.p_session_chat_list_left_cell_item, parent, false);
        V5ChatCellHolder holder = new V5ChatCellHolder(itemView);
        holder.innerHolder = content(holder.bubbleLayout, type, sender);
        return holder;
    }

    private static V5ChatCellHolder.ContentHolder content(ChatBubbleLayout bubble, int type, boolean sender) {
        switch (type) {
            case ChatViewType.TEXT:
                return new V5ChatCellHolder.TextHolder(bubble, R.layout.p_session_chat_text_content, sender);
            case ChatViewType.RICH_TEXT:
                return new V5ChatCellHolder.RichTextHolder(bubble, R.layout.p_session_chat_rich_text_content);
            case ChatViewType.IMAGE:
                return new V5ChatCellHolder.ImageHolder(bubble, R.layout.p_session_chat_image_content);
            case ChatViewType.AUDIO:
                return new V5ChatCellHolder.AudioHolder(bubble, sender ? R.layout.p_session_chat_audio_content_right : R.layout.p_session_chat_audio_content_left);
            case ChatViewType.STICKER:
                return new V5ChatCellHolder.StickerHolder(bubble, R.layout.p_session_chat_image_content);
            case ChatViewType.RED_PACK:
                return new V5ChatCellHolder.RedPackHolder(bubble, R.layout.p_session_chat_redpack_content);
            case ChatViewType.LOCATION:
                return new V5ChatCellHolder.LocationHolder(bubble, R.layout.p_session_chat_location_content);
            case ChatViewType.FILE:
                return new V5ChatCellHolder.FileHolder(bubble, R.layout.p_session_chat_file_content);
            case ChatViewType.ONLINE_WPS:
                return new V5ChatCellHolder.OnLineWpsHolder(bubble, R.layout.p_session_chat_online_wps_content);
            case ChatViewType.SHARE:
                return new V5ChatCellHolder.ShareHolder(bubble, R.layout.p_session_chat_share_content);
            case ChatViewType.VIDEO:
                return new V5ChatCellHolder.VideoHolder(bubble, R.layout.p_session_chat_video_content, sender);
            case ChatViewType.MERGE:
                return new V5ChatCellHolder.MergeHolder(bubble, R.layout.p_session_chat_merge_content);
            case ChatViewType.COCO_TASK:
                return new V5ChatCellHolder.CocoTaskHolder(bubble, R.layout.p_session_chat_coco_task);
            case ChatViewType.AUDIO_CALL:
                return new V5ChatCellHolder.AudioCallHolder(bubble, R.layout.p_session_chat_audio_call_content);
            case ChatViewType.NET_DISK:
                return new V5ChatCellHolder.NetDiskHolder(bubble, R.layout.p_session_chat_net_disk);
            case ChatViewType.ZOOM_VIDEO:
                return new V5ChatCellHolder.ZoomVideoHolder(bubble, R.layout.p_session_chat_zoom_video_content);
            case ChatViewType.ZOOM_CARD:
                return new V5ChatCellHolder.ZoomCardHolder(bubble, R.layout.p_session_chat_zoom_card_content);
            case ChatViewType.ONLINE_FILE:
                return new V5ChatCellHolder.OnlineFileHolder(bubble, R.layout.p_session_chat_text_content);
            case ChatViewType.CARD:
                return new V5ChatCellHolder.CardHolder(bubble, R.layout.p_session_chat_card);
            case ChatViewType.ONLINE_DOC:
                return new V5ChatCellHolder.OnlineDocHolder(bubble, R.layout.p_session_chat_online_doc);
            case ChatViewType.BULLETIN:
                return new V5ChatCellHolder.GroupBulletinHolder(bubble, R.layout.p_session_chat_new_group_bulletin_item);
            case ChatViewType.VIBRATE:
                return new V5ChatCellHolder.VibrateHolder(bubble, R.layout.p_session_chat_vibrate_content);
            case ChatViewType.MISSION_CARD:
                return new V5ChatCellHolder.MissionCardHolder(bubble, R.layout.p_session_chat_mission_card);
            case ChatViewType.PLACEHOLDER:
                return new V5ChatCellHolder.PlaceHolder(bubble, R.layout.p_session_chat_text_content);
            default:
                return new V5ChatCellHolder.UnknownHolder(bubble, R.layout.p_session_chat_text_content);
        }
    }
}
