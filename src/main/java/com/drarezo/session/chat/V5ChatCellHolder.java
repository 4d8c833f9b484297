/*
 * Holds the views of one chat row in a RecyclerView. The outer V5ChatCellHolder looks up the row
 * views shared by all message types (avatar, name, time, read state, checkbox, bubble and tip
 * views) once, when the row is built. Each ContentHolder subclass inflates one message type's
 * layout into a bubble container and looks up that content's views. The row keeps one content
 * holder in innerHolder, and the as* methods cast it back to its concrete type, so callers must
 * already know which subclass was stored.
 */
package com.drarezo.session.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.Request;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ChatBubbleLayout;
import com.drarezo.session.widget.ChatExtendBubbleLayout;
import com.drarezo.session.widget.LoadingImageView;
import com.drarezo.session.widget.McAudioView;
import com.drarezo.session.widget.MsgCardView;
import com.drarezo.session.widget.RichTextView;
import com.drarezo.session.widget.VideoView;
import com.drarezo.util.ResUtils;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.textview.McLinkTextView;
import com.branoro.widget.VideoProgressButton;

/**
 * The view lookups happen once per inflated row, so binding code reuses these fields every time
 * RecyclerView recycles the row. The fields are public and non-final, so other code can read or
 * replace them directly.
 */
public final class V5ChatCellHolder extends RecyclerView.ViewHolder {
    public TextView datetime;
    public TextView name;
    public ImageView avatar;
    public ImageView tipsIcon;
    public TextView readState;
    public TextView groupAssistantNickName;
    public TextView extLabel;
    public McCheckBox checkBox;
    public ChatBubbleLayout bubbleLayout;
    /**
     * The constructor never sets this field, so it stays null until other code assigns a
     * ContentHolder subclass. Every as* accessor below reads it.
     */
    public ContentHolder innerHolder;
    public ChatExtendBubbleLayout extendBubbleLayout;
    public TextView nonTrackTips;
    public TextView miXinTips;
    public View nonTrackLogo;

    /**
     * findViewById returns null for an id that is not in the inflated layout, so most fields can
     * be null for layouts that lack those views. checkBox is the exception: it is dereferenced
     * right away and so must be present.
     */
    V5ChatCellHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.avatar);
        name = itemView.findViewById(R.id.name);
        bubbleLayout = itemView.findViewById(R.id.bubble_layout);
        tipsIcon = itemView.findViewById(R.id.tips_icon);
        datetime = itemView.findViewById(R.id.datetime);
        readState = itemView.findViewById(R.id.read_state);
        extLabel = itemView.findViewById(R.id.ext_label);
        checkBox = itemView.findViewById(R.id.checkbox);
        extendBubbleLayout = itemView.findViewById(R.id.extend_bubble_layout);
        groupAssistantNickName = itemView.findViewById(R.id.group_assistant_nick_name);
        nonTrackTips = itemView.findViewById(R.id.non_track_tips);
        miXinTips = itemView.findViewById(R.id.mi_xin_tips);
        nonTrackLogo = itemView.findViewById(R.id.non_track_logo);
        // Applied once per holder here, so the setting lasts for every later bind of this row.
        checkBox.enableToggleOnClick(false);
    }

    /**
     * Each as* accessor casts innerHolder without checking it. The cast throws ClassCastException
     * when innerHolder holds a different ContentHolder subclass, and it returns null when
     * innerHolder is still null.
     */
    public TextHolder asTextHolder() {
        return (TextHolder) innerHolder;
    }

    public RichTextHolder asRichTextHolder() {
        return (RichTextHolder) innerHolder;
    }

    public ImageHolder asImageHolder() {
        return (ImageHolder) innerHolder;
    }

    public AudioHolder asAudioHolder() {
        return (AudioHolder) innerHolder;
    }

    public StickerHolder asStickerHolder() {
        return (StickerHolder) innerHolder;
    }

    public RedPackHolder asRedPackHolder() {
        return (RedPackHolder) innerHolder;
    }

    public LocationHolder asLocationHolder() {
        return (LocationHolder) innerHolder;
    }

    public FileHolder asFileHolder() {
        return (FileHolder) innerHolder;
    }

    public OnLineWpsHolder asOnLineWpsHolder() {
        return (OnLineWpsHolder) innerHolder;
    }

    public ShareHolder asShareHolder() {
        return (ShareHolder) innerHolder;
    }

    public AudioCallHolder asAudioCallHolder() {
        return (AudioCallHolder) innerHolder;
    }

    public VideoHolder asVideoHolder() {
        return (VideoHolder) innerHolder;
    }

    public UnknownHolder asUnknownHolder() {
        return (UnknownHolder) innerHolder;
    }

    public OnlineFileHolder asOnlineFileHolder() {
        return (OnlineFileHolder) innerHolder;
    }

    public PlaceHolder asPlaceHolder() {
        return (PlaceHolder) innerHolder;
    }

    public MergeHolder asMergeHolder() {
        return (MergeHolder) innerHolder;
    }

    public CocoTaskHolder asCocoTaskHolder() {
        return (CocoTaskHolder) innerHolder;
    }

    public NetDiskHolder asNetDiskHolder() {
        return (NetDiskHolder) innerHolder;
    }

    public ZoomVideoHolder asZoomVideoHolder() {
        return (ZoomVideoHolder) innerHolder;
    }

    public ZoomCardHolder asZoomCardHolder() {
        return (ZoomCardHolder) innerHolder;
    }

    public CardHolder asCardHolder() {
        return (CardHolder) innerHolder;
    }

    public OnlineDocHolder asOnlineDocHolder() {
        return (OnlineDocHolder) innerHolder;
    }

    public GroupBulletinHolder asGroupBulletinHolder() {
        return (GroupBulletinHolder) innerHolder;
    }

    public VibrateHolder asVibrateHolder() {
        return (VibrateHolder) innerHolder;
    }

    public MissionCardHolder asMissionCardHolder() {
        return (MissionCardHolder) innerHolder;
    }

    /**
     * Base class for per-type bubble content. Because inflate is called with attachToRoot true,
     * the layout is appended to the container and the container itself is returned. Subclasses
     * find their views by searching the whole container, so ids must be unique among everything
     * the container holds.
     */
    public static class ContentHolder {
        private final View mView;

        ContentHolder(ViewGroup container, int layoutRes) {
            mView = LayoutInflater.from(container.getContext())
                    .inflate(layoutRes, container, true);
        }

        /**
         * Returns the container passed to the constructor, not the root of the inflated layout,
         * because of how inflate was called.
         */
        public View getView() {
            return mView;
        }
    }

    /**
     * Text content whose link colour comes from the theme. The constructor takes a
     * ChatBubbleLayout, not any ViewGroup, because setIsSender expects that type.
     */
    public static class TextHolder extends ContentHolder {
        public final McLinkTextView text;
        public final TextUrlInfoView urlInfoView;
        /**
         * Resolved once from the theme's colorPrimary attribute and reused on every setIsSender
         * call.
         */
        final int colorPrimary;

        TextHolder(ChatBubbleLayout container, int layoutRes, boolean isSender) {
            super(container, layoutRes);
            text = container.findViewById(R.id.text);
            urlInfoView = container.findViewById(R.id.url_info_view);
            // Must run before setIsSender on the next lines. Otherwise setIsSender would read
            // colorPrimary before it is assigned and would see 0.
            colorPrimary = ResUtils.getAttrColor(container.getContext(), R.attr.colorPrimary);
            // With a transparent highlight, tapping a link leaves no coloured block behind the
            // text.
            text.setHighlightColor(Color.TRANSPARENT);
            setIsSender(container, isSender);
        }

        /**
         * Always sets the link colour to colorPrimary. Neither argument changes the result, so
         * sent and received bubbles end up with the same link colour.
         */
        public void setIsSender(ChatBubbleLayout chatBubbleLayout, boolean isSelf) {
            text.setLinkColor(colorPrimary);
        }

    }

    public static class RichTextHolder extends ContentHolder {
        public final RichTextView richText;

        RichTextHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            richText = container.findViewById(R.id.rich_text);
        }
    }

    /**
     * Image content. showLoading, showProgress and hideLoading share the single loading view that
     * sits over the image.
     */
    public static class ImageHolder extends ContentHolder {
        public final ImageView image;
        public final LoadingImageView loading;
        public final LinearLayout miXinLay;

        ImageHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            // Clearing the container background lets the image show without the bubble's fill. The
            // sticker, red pack, location, video, Zoom video, card and vibrate holders do the
            // same.
            container.setBackground(null);
            image = container.findViewById(R.id.image);
            loading = container.findViewById(R.id.loading);
            miXinLay = container.findViewById(R.id.ll_mixin_lay);
            // Every ImageHolder gets this same fixed transition name, so a shared-element
            // transition pairs the image with any target view that uses the same string.
            ViewCompat.setTransitionName(image, "image_viewer_shared_element");
        }

        /**
         * Creates the CircularProgressDrawable only the first time, when loading has no drawable
         * yet. Later calls reuse that drawable and only show it and restart it.
         */
        public void showLoading() {
            if (loading.getDrawable() == null) {
                CircularProgressDrawable progressDrawable = new CircularProgressDrawable(loading.getContext());
                progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
                progressDrawable.setColorSchemeColors(ResUtils.getAttrColor(loading.getContext(), R.attr.colorPrimary));
                progressDrawable.setArrowEnabled(false);
                loading.setImageDrawable(progressDrawable);
            }
            // Show the view, then start the spinner. The cast that follows assumes the drawable
            // set on loading is a CircularProgressDrawable.
            loading.setVisibility(View.VISIBLE);
            ((CircularProgressDrawable) loading.getDrawable()).start();
        }

        /**
         * Shows the loading view and passes multi unchanged to LoadingImageView.setPercent. It
         * neither starts nor stops the spinner drawable.
         */
        public void showProgress(float multi) {
            loading.setVisibility(View.VISIBLE);
            loading.setPercent(multi);
        }

        /**
         * Hides the view first, then stops the drawable only if it is a CircularProgressDrawable.
         * Any other drawable is left as it is.
         */
        public void hideLoading() {
            loading.setVisibility(View.GONE);
            if (loading.getDrawable() != null && loading.getDrawable() instanceof CircularProgressDrawable) {
                ((CircularProgressDrawable) loading.getDrawable()).stop();
            }
        }

        /**
         * Restarts the Glide load tied to the image. It reads the Request that Glide stored on the
         * view under glide_custom_view_target_tag.
         */
        public void reload() {
            Request request = (Request) image.getTag(R.id.glide_custom_view_target_tag);
            // Pausing first and then beginning makes Glide run the same request again.
            request.pause();
            request.begin();
        }
    }

    public static class AudioHolder extends ContentHolder {
        public final McAudioView audioView;

        AudioHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            audioView = container.findViewById(R.id.audio_view);
        }
    }

    /**
     * Sticker content: a single image drawn with no bubble background.
     */
    public static class StickerHolder extends ContentHolder {
        public final ImageView image;

        StickerHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackground(null);
            image = container.findViewById(R.id.image);
        }
    }

    /**
     * Red pack content with its own layout, image, title and type views.
     */
    public static class RedPackHolder extends ContentHolder {
        public final View layout;
        public final ImageView image;
        public final TextView title;
        public final TextView type;

        RedPackHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackground(null);
            layout = container.findViewById(R.id.layout);
            image = container.findViewById(R.id.image);
            title = container.findViewById(R.id.title);
            type = container.findViewById(R.id.type);
        }
    }

    /**
     * Location content: an address line, a map image and a tip row that is grouped under
     * tipsGroup.
     */
    public static class LocationHolder extends ContentHolder {
        public final TextView address;
        public final ImageView map;
        public final TextView tip;
        public final View tipsGroup;

        LocationHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackground(null);
            address = container.findViewById(R.id.address);
            map = container.findViewById(R.id.map);
            tip = container.findViewById(R.id.tip);
            tipsGroup = container.findViewById(R.id.tips_group);
        }
    }

    /**
     * File content with an icon, name, size, state and two buttons. centerView sits between the
     * two buttons.
     */
    public static class FileHolder extends ContentHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView size;
        public final TextView state;
        public final TextView mcLeftButton;
        public final TextView mcRightButton;
        public final View centerView;

        FileHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            // Replaces the bubble fill with the file bubble colour taken from resources.
            // OnlineDocHolder and GroupBulletinHolder use the same colour.
            container.setBackgroundColor(container.getResources().getColor(R.color.p_session_chat_file_bubble_bg));
            icon = container.findViewById(R.id.icon);
            name = container.findViewById(R.id.name);
            size = container.findViewById(R.id.size);
            state = container.findViewById(R.id.state);
            mcLeftButton = container.findViewById(R.id.mc_file_left_button);
            mcRightButton = container.findViewById(R.id.mc_file_right_button);
            centerView = container.findViewById(R.id.view_button_center);
        }
    }

    /**
     * Same shape as FileHolder, but with initiator name and time views and a plain white
     * background.
     */
    public static class OnLineWpsHolder extends ContentHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView size;
        public final TextView initiatorName;
        public final TextView initiatorTime;
        public final TextView mcLeftButton;
        public final TextView mcRightButton;


        OnLineWpsHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackgroundColor(Color.WHITE);
            icon = container.findViewById(R.id.icon);
            name = container.findViewById(R.id.name);
            size = container.findViewById(R.id.size);
            initiatorName = container.findViewById(R.id.initiator_name);
            initiatorTime = container.findViewById(R.id.initiator_time);
            // The field names do not match the ids: mcLeftButton is the edit button and
            // mcRightButton is the preview button.
            mcLeftButton = container.findViewById(R.id.mc_edit_file_button);
            mcRightButton = container.findViewById(R.id.mc_preview_file_button);
        }
    }

    public static class ShareHolder extends ContentHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView description;

        ShareHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            // Sets a colour resource as the background through setBackgroundResource, not through
            // setBackgroundColor as the file holders do.
            container.setBackgroundResource(R.color.p_session_chat_common_bg);
            icon = container.findViewById(R.id.icon);
            title = container.findViewById(R.id.title);
            description = container.findViewById(R.id.description);
        }
    }

    public static class AudioCallHolder extends ContentHolder {
        public final TextView text;

        AudioCallHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            text = container.findViewById(R.id.text);
        }
    }

    /**
     * Video content. Drawing and progress are handed to VideoView, and this holder only forwards
     * calls to it.
     */
    public static class VideoHolder extends ContentHolder {
        public final VideoView videoView;

        VideoHolder(ViewGroup container, int layoutRes, boolean isSender) {
            super(container, layoutRes);
            container.setBackground(null);
            videoView = container.findViewById(R.id.video_view);
            // The sender flag is passed to VideoView once, at construction, so one VideoHolder
            // keeps the same side for its whole life.
            videoView.setIsSender(isSender);
        }

        /**
         * Passes the button state and progress value straight to VideoView. This holder applies no
         * range check of its own.
         */
        public void setProcess(VideoProgressButton.State state, float process) {
            videoView.setProcess(state, process);
        }

        /**
         * Turns the VideoView mask on or off.
         */
        public void showMask(boolean show) {
            videoView.showMask(show);
        }

    }

    /**
     * Fallback content that shows only a single text view.
     */
    public static class UnknownHolder extends ContentHolder {
        public final TextView text;

        UnknownHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            text = container.findViewById(R.id.text);
        }
    }

    /**
     * Online file content that shows only a single text view.
     */
    public static class OnlineFileHolder extends ContentHolder {
        public final TextView text;

        OnlineFileHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            text = container.findViewById(R.id.text);
        }
    }

    /**
     * Placeholder content that shows only a single text view.
     */
    public static class PlaceHolder extends ContentHolder {
        public final TextView text;

        PlaceHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            text = container.findViewById(R.id.text);
        }
    }

    /**
     * Merged-message content: four text lines plus a label that shows a right arrow.
     */
    public static class MergeHolder extends ContentHolder {
        public final TextView text1;
        public final TextView text2;
        public final TextView text3;
        public final TextView text4;

        MergeHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            text1 = container.findViewById(R.id.text1);
            text2 = container.findViewById(R.id.text2);
            text3 = container.findViewById(R.id.text3);
            text4 = container.findViewById(R.id.text4);
            // Loaded once per holder and placed on the label's end side. Rebinding the row does
            // not load it again.
            Drawable rightImg = ContextCompat.getDrawable(container.getContext(), R.drawable
                    .mc_ic_right_arrow_new);
            // The label is searched for under the parent of text1, so the layout must put it
            // inside that same parent.
            TextView label = ((ViewGroup) text1.getParent()).findViewById(R.id.label);
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, rightImg, null);
        }

        /**
         * Returns the child at index in text1's parent, which holds the text lines and the label.
         * getChildAt returns null for an index out of range, and the cast fails if that child is
         * not a TextView.
         */
        public TextView getChild(int index) {
            return (TextView) ((ViewGroup) text1.getParent()).getChildAt(index);
        }
    }

    /**
     * Task content with a title and a summary.
     */
    public static class CocoTaskHolder extends ContentHolder {
        public final TextView title;
        public final TextView summary;

        CocoTaskHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            title = container.findViewById(R.id.title);
            summary = container.findViewById(R.id.summary);
        }
    }

    /**
     * Net disk share content. Unlike the file holders, it keeps the container's existing
     * background.
     */
    public static class NetDiskHolder extends ContentHolder {
        public final TextView shareTitle;
        public final TextView shareRightButton;
        public final TextView shareLeftButton;
        public final TextView netDiskTitle;
        public final ImageView shareIcon;
        public final View centerView;

        NetDiskHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            shareTitle = container.findViewById(R.id.mc_skydrive_share_title);
            shareRightButton = container.findViewById(R.id.mc_skydrive_right_button);
            shareLeftButton = container.findViewById(R.id.mc_skydrive_left_button);
            netDiskTitle = container.findViewById(R.id.mc_skydrive_title);
            shareIcon = container.findViewById(R.id.mc_skydrive_share_icon);
            // This is the same view_button_center id that FileHolder uses; it separates the two
            // share buttons.
            centerView = container.findViewById(R.id.view_button_center);
        }
    }

    /**
     * Zoom meeting content. A single message view is switched between a start look and an end
     * look.
     */
    public static class ZoomVideoHolder extends ContentHolder {
        public final TextView message;

        ZoomVideoHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackground(null);
            message = container.findViewById(R.id.message);

        }

        /**
         * Sets the text, the left drawable and the background together, so setStart and setEnd
         * each fully overwrite the other's look on a recycled row.
         */
        public void setStart() {
            message.setText(R.string.p_session_zoom_invite);
            message.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                    .p_session_shortcut_new_create_zoom_grey, 0, 0, 0);
            message.setBackgroundResource(R.color.p_session_zoom_start);
        }

        /**
         * Sets the ended look. It writes the same three properties that setStart writes.
         */
        public void setEnd() {
            message.setText(R.string.p_session_zoom_end);
            message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p_session_shortcut_new_create_zoom, 0, 0, 0);
            message.setBackgroundResource(R.color.p_session_zoom_end);
        }
    }

    public static class ZoomCardHolder extends ContentHolder {

        ZoomCardHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);

        }

        public void render(IMMessage imMessage) {

        }
    }

    /**
     * Card content that is drawn entirely by MsgCardView.
     */
    public static class CardHolder extends ContentHolder {
        public final MsgCardView msgCardView;

        CardHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackground(null);
            msgCardView = container.findViewById(R.id.msg_card_view);
        }
    }

    /**
     * Online document content with an icon, name and description on the file bubble colour.
     */
    public static class OnlineDocHolder extends ContentHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView description;

        OnlineDocHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackgroundColor(container.getResources().getColor(R.color.p_session_chat_file_bubble_bg));
            icon = container.findViewById(R.id.icon);
            name = container.findViewById(R.id.name);
            description = container.findViewById(R.id.description);
        }
    }

    /**
     * Group bulletin shown inside a chat bubble. It uses the file bubble colour as its background.
     */
    public static class GroupBulletinHolder extends ContentHolder {
        public final TextView text;

        GroupBulletinHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackgroundColor(container.getResources().getColor(R.color.p_session_chat_file_bubble_bg));
            text = container.findViewById(R.id.text);
        }
    }

    /**
     * Vibrate content drawn by a Lottie animation.
     */
    public static class VibrateHolder extends ContentHolder {
        public final LottieAnimationView animationView;

        VibrateHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            animationView = container.findViewById(R.id.anim_view);
            container.setBackground(null);
        }

        /**
         * When isLast is true, a 180 degree Y rotation mirrors the animation; when false, it
         * resets to 0, which undoes a mirror left by a recycled row. It also loads the animation,
         * so call it before play.
         */
        public void bind(boolean isLast) {
            animationView.setRotationY(isLast ? 180 : 0);
            animationView.setAnimation(R.raw.anim_chat_vibrate);
        }

        /**
         * Plays whatever animation bind last loaded.
         */
        public void play() {
            animationView.playAnimation();
        }
    }

    /**
     * Mission card content on the mc_common_bg3 background colour.
     */
    public static class MissionCardHolder extends ContentHolder {
        public final LinearLayoutCompat missionCardItem;
        public final ImageView missionCardImg;
        public final TextView missionCardTitle;
        public final TextView missionCardDesc;
        public final TextView missionCardName;

        MissionCardHolder(ViewGroup container, int layoutRes) {
            super(container, layoutRes);
            container.setBackgroundColor(container.getResources().getColor(R.color.mc_common_bg3));
            missionCardItem = container.findViewById(R.id.mission_card_item);
            missionCardImg = container.findViewById(R.id.mission_card_img);
            missionCardTitle = container.findViewById(R.id.mission_card_title);
            missionCardDesc = container.findViewById(R.id.mission_card_desc);
            missionCardName = container.findViewById(R.id.mission_card_name);
        }
    }
}
