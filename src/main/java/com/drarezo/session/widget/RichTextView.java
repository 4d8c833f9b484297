/*
 * Lays out one IM message's rich-text elements as a column or row of child views: text blocks,
 * images and quote blocks. render() first calls serial() on the message, then the vertical or
 * horizontal builder flattens the elements into a bound list plus a signature string holding one
 * flag per child. renderInternal() rebuilds the children only when that signature differs from the
 * last one, recycling removed views through weak-reference stacks, and then binds element i to
 * child i. Most setters change state that the next render reads, and several also push the new
 * value into existing children. onMeasure stretches quote blocks to the widest child.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.drarezo.im.api.model.ElementRichText;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.textview.McLinkTextView;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.glide.listener.ImImageRequestListener;
import com.branoro.glide.model.IMUriLoader;
import com.branoro.model.ImageSizeInfo;
import com.branoro.utils.BitmapUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 消息富文本控件
 * 支持垂直与水平两种展示方式
 */
public class RichTextView extends LinearLayout {

    /**
     * Flags making up the layout signature: each character stands for one child view, in child
     * order, as a text block, an image or a quote block.
     */
    private static final char FLAG_TXT = '0';
    private static final char FLAG_IMG = '1';
    private static final char FLAG_QUOTE_TXT = '2';

    private static final int DEFAULT_TEXT_SIZE = 16;
    /**
     * -1 means no line limit; any other value fixes text blocks to that many lines.
     */
    private static final int DEFAULT_MAX_TEXT_LINE = -1;
    /**
     * Passed unchanged to QuoteTextKt.groupByQuoteWithText by both layout builders.
     */
    private static final int DEFAULT_DISPLAY_QUOTE_COUNT = 2;

    /**
     * index is the child's position in this layout at click time, which matches the element's
     * position in the bound list.
     */
    public interface OnRichItemClickListener {
        void onClick(View view, int index);
    }

    private OnRichItemClickListener mOnRichItemClickListener;

    /**
     * Last message passed to render(), kept so checkQuoteRecall can render it again.
     */
    private IMMessage mMessage;

    /**
     * 0 means unset: renderTxt and renderQuoteTxt then fall back to resource colors.
     */
    private int mTextColor;
    private int mLinkTextColor;

    /**
     * 图片最小尺寸
     */
    private int minSize;

    /**
     * 图片最大尺寸
     */
    private int maxSize;

    /**
     * Caps how many bound elements get rendered; children past the cap are still created but left
     * unbound.
     */
    private int mMaxRenderCount = Integer.MAX_VALUE;

    /**
     * When set, every image uses this size instead of one computed from the element.
     */
    private ImageSizeInfo mImageSizeInfo;

    //ViewPool
    private Stack<WeakReference<ImageView>> imageViewCache = new Stack<>();
    /**
     * Views removed by recover() wait here for reuse; weak references let them be garbage
     * collected, in which case the obtain methods build new ones.
     */
    private Stack<WeakReference<TextView>> textViewCache = new Stack<>();
    private Stack<WeakReference<RichQuoteTextLayout>> quoteTextCache = new Stack<>();

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Signature of the current children, one flag character per child; it is null until the first
     * render, so the first render always builds views.
     */
    private String sequence;

    private int mMaxTextLine = DEFAULT_MAX_TEXT_LINE;
    private boolean mEnableAutoLink = true;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private boolean mIgnoreQuote;

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default image bounds are 40dp and 136dp; setMaxImageSize replaces them.
        minSize = SizeUtils.dp2px(context, 40);
        maxSize = SizeUtils.dp2px(context, 136);
        setOrientation(VERTICAL);
        // Default transformation for every image load until setTransformation replaces it.
        mTransformation = GlideUtil.createProfileTransform(getContext());
    }

    /**
     * Orientation picks the builder: the constructor sets VERTICAL, and a caller that switches to
     * HORIZONTAL gets the single-image-plus-summary layout.
     */
    public void render(IMMessage message) {
        message.serial();
        if (getOrientation() == LinearLayout.VERTICAL) {
            renderVertical(message);
        } else {
            renderHorizontal(message);
        }
        // Stored even when a builder returns early on an empty body, so checkQuoteRecall always
        // works on the last message given.
        this.mMessage = message;
    }

    /**
     * Does nothing before the first render; the Runnable handed to QuoteTextKt re-renders the
     * stored message and shows this view when it runs.
     */
    public void checkQuoteRecall(Lifecycle lifecycle, final boolean enableRecall) {
        if (mMessage != null) {
            QuoteTextKt.checkQuoteRecall(lifecycle, this, mMessage, enableRecall, new Runnable() {
                @Override
                public void run() {
                    render(mMessage);
                    setVisibility(VISIBLE);
                }
            });
        }
    }

    private String getElementType(ElementRichText elementRichText) {
        //处理quote
        if (!TextUtils.isEmpty(elementRichText.getQuote())) {
            return "text";
        }
        return elementRichText.getType();
    }

    private void renderVertical(IMMessage message) {
        List<ElementRichText> originalElements = (List<ElementRichText>) message.getBodyElement();
        // An empty body or a missing element list leaves the current children and the signature
        // untouched.
        if (TextUtils.isEmpty(message.getBody()) || originalElements == null) {
            return;
        }

        List<ElementRichText> elements;
        // When quotes are honored the elements are regrouped first; with mIgnoreQuote the raw list
        // is used, and quoted elements fall into the plain-text branch below.
        if (!mIgnoreQuote) {
            elements = QuoteTextKt.groupByQuoteWithText(getContext(), originalElements, DEFAULT_DISPLAY_QUOTE_COUNT, false);
        } else {
            elements = originalElements;
        }
        List<ElementRichText> list = new ArrayList<>();
        StringBuilder sequence = new StringBuilder();
        StringBuilder textBuilder = new StringBuilder();
        // Consecutive text and remind elements merge into one text block, which is flushed
        // whenever an image or quote must follow it. Example: [text "a", remind "@b", image, text
        // "c"] gives the sequence "010" and the list [text "a@b ", image, text "c"].
        for (int i = 0; i < elements.size(); i++) {
            ElementRichText richText = elements.get(i);
            String type = getElementType(richText);
            if (TextUtils.isEmpty(type)) continue;
            switch (type) {
                case "text":
                    if (!mIgnoreQuote && !TextUtils.isEmpty(richText.getQuote())) {
                        // Pending text is flushed first so the text block comes before the quote
                        // block, keeping the list order aligned with the signature.
                        if (textBuilder.length() > 0) {
                            sequence.append(FLAG_TXT);
                            ElementRichText text = new ElementRichText();
                            text.setText(textBuilder.toString());
                            text.setType("text");
                            list.add(text);
                            textBuilder = new StringBuilder();
                        }
                        sequence.append(FLAG_QUOTE_TXT);
                        // Identity check on the first element: when the grouped list's first
                        // element is not the original object, a fresh element is built whose quote
                        // text is prefixed with getFName() and a colon; otherwise the element is
                        // added as is.
                        if (originalElements.get(0) != elements.get(0)) {
                            ElementRichText quoteRichText = new ElementRichText();
                            quoteRichText.setQuoteText(richText.getFName() + ": " + richText.getQuoteText());
                            quoteRichText.setQuote("text");
                            quoteRichText.setType("text");
                            quoteRichText.setText(richText.getText());
                            quoteRichText.setRecall(richText.isRecall());
                            list.add(quoteRichText);
                        } else {
                            list.add(richText);
                        }
                    } else {
                        // A recalled element contributes the recalled notice and a dashed
                        // separator line instead of its text.
                        if (richText.isRecall() == Boolean.TRUE) {
                            textBuilder.append(getContext().getString(R.string.p_session_msg_recalled));
                            textBuilder.append("\n");
                            textBuilder.append("-------------------------");
                            textBuilder.append("\n");
                        } else {
                            textBuilder.append(richText.getText());
                        }
                    }
                    break;
                case "remind":
                    // Remind text is followed by a space so it does not run into the next merged
                    // text.
                    textBuilder.append(richText.getText());
                    textBuilder.append(' ');
                    break;
                case "image":
                    if (textBuilder.length() > 0) {
                        sequence.append(FLAG_TXT);
                        ElementRichText text = new ElementRichText();
                        text.setText(textBuilder.toString());
                        text.setType("text");
                        list.add(text);
                        textBuilder = new StringBuilder();
                    }
                    list.add(richText);
                    sequence.append(FLAG_IMG);
                    break;

            }
        }
        // Text left after the last image or quote becomes the final block.
        if (textBuilder.length() > 0) {
            sequence.append(FLAG_TXT);
            ElementRichText text = new ElementRichText();
            text.setText(textBuilder.toString());
            text.setType("text");
            list.add(text);
        }

        renderInternal(message, sequence, list);
    }

    private void renderHorizontal(IMMessage message) {
        List<ElementRichText> originalElements = (List<ElementRichText>) message.getBodyElement();
        if (TextUtils.isEmpty(message.getBody()) || originalElements == null) {
            return;
        }

        List<ElementRichText> elements;
        if (!mIgnoreQuote) {
            elements = QuoteTextKt.groupByQuoteWithText(getContext(), originalElements, DEFAULT_DISPLAY_QUOTE_COUNT, false);
        } else {
            elements = originalElements;
        }
        List<ElementRichText> list = new ArrayList<>();
        StringBuilder sequence = new StringBuilder();
        // Only the first image is kept, ahead of the text; later images are skipped.
        for (ElementRichText richText : elements) {
            //水平布局只展示第一张图片
            if ("image".equals(getElementType(richText))) {
                list.add(richText);
                sequence.append(FLAG_IMG);
                break;
            }
        }
        // A text block is always added, holding the whole element list rendered as one string, so
        // the signature is "10" with an image and "0" without one.
        sequence.append(FLAG_TXT);
        ElementRichText text = new ElementRichText();
        text.setText(QuoteTextKt.toString(getContext(), elements));
        text.setType("text");
        list.add(text);

        renderInternal(message, sequence, list);
    }

    private void renderInternal(IMMessage message,
                                StringBuilder sequence,
                                List<ElementRichText> elements) {
        // Children are rebuilt only when the signature changes; a reused view with the same shape
        // keeps its children and is simply bound again.
        if (!TextUtils.equals(sequence.toString(), this.sequence)) {
            this.sequence = sequence.toString();
            recover();
            // Builds one child per flag in order, so child i always matches list element i in the
            // binding loop below.
            for (int i = 0; i < this.sequence.length(); i++) {
                if (this.sequence.charAt(i) == FLAG_TXT) {
                    obtainTextView(message);
                } else if (this.sequence.charAt(i) == FLAG_IMG) {
                    obtainImageView(message);
                } else if (this.sequence.charAt(i) == FLAG_QUOTE_TXT) {
                    obtainQuoteTextView(message);
                }
            }
        }

        // Binding stops at mMaxRenderCount; for example, a cap of 1 on the list [text, image] sets
        // the text and leaves the image child without a load.
        int minCount = Math.min(mMaxRenderCount, elements.size());
        for (int i = 0; i < minCount; i++) {
            ElementRichText richText = elements.get(i);
            if (TextUtils.equals(getElementType(richText), "text")) {
                if (!TextUtils.isEmpty(richText.getQuote())) {
                    // A quote element whose quote is not "text" gets no binding.
                    if (TextUtils.equals(richText.getQuote(), "text")) {
                        renderQuoteTxt(i, message, richText);
                    }
                } else {
                    renderTxt(i, message, richText);
                }
            } else if (TextUtils.equals(getElementType(richText), "image")) {
                renderImg(i, message, richText, elements);
            }
            // Listeners are wired again on every pass for all children, including new ones, but
            // only if this layout is clickable or long-clickable.
            if (isClickable()) setClickListener();
            if (isLongClickable()) setLongClickListener();
        }
    }

    private void obtainTextView(IMMessage message) {
        // Takes the most recently recycled view; an empty stack or a cleared reference leads to a
        // new view.
        WeakReference<TextView> textViewWeakReference = textViewCache.empty() ? null : textViewCache.pop();
        TextView textView = textViewWeakReference != null ? textViewWeakReference.get() : null;
        if (textView == null) {
            // The autolink setting and the text size are applied only when a view is created;
            // recycled views keep the class they were built with.
            if (mEnableAutoLink) {
                McLinkTextView linkTextView = new McLinkTextView(getContext());
                // Initial link color is white for the sender and A06 otherwise; renderTxt sets it
                // again on each bind.
                linkTextView.setLinkColor(message.isSender() ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.A06));
                textView = linkTextView;
            } else {
                textView = new AppCompatTextView(getContext());
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            Emojix.wrapView(textView);
        }

        // addView turns these into LinearLayout.LayoutParams, which onMeasure casts in order to
        // read margins.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(textView, layoutParams);
    }

    private void obtainImageView(IMMessage message) {
        WeakReference<ImageView> imageViewWeakReference = imageViewCache.empty() ? null : imageViewCache.pop();
        ImageView imageView = imageViewWeakReference != null ? imageViewWeakReference.get() : null;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
        }
        // Added with default LinearLayout params; renderImg relies on these existing when it
        // overwrites their width and height.
        addView(imageView);
    }

    private void obtainQuoteTextView(IMMessage message) {
        WeakReference<RichQuoteTextLayout> richQuoteTextViewWeakRef = quoteTextCache.empty() ? null : quoteTextCache.pop();
        RichQuoteTextLayout quoteTextLayout = richQuoteTextViewWeakRef != null ? richQuoteTextViewWeakRef.get() : null;
        if (quoteTextLayout == null) {
            quoteTextLayout = new RichQuoteTextLayout(getContext());
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(quoteTextLayout, layoutParams);
    }

    private void renderTxt(int i, IMMessage message, ElementRichText richText) {
        // Text color falls back to mc_actionbarTitleColor while mTextColor is 0.
        if (mTextColor != 0) {
            ((TextView) getChildAt(i)).setTextColor(mTextColor);
        } else {
            ((TextView) getChildAt(i)).setTextColor(getContext().getResources()
                    .getColor(R.color.mc_actionbarTitleColor));
        }

        if (getChildAt(i) instanceof McLinkTextView) {
            // An explicit link color wins; otherwise sender messages use mc_actionbarTitleColor
            // and others use A06.
            if (mLinkTextColor != 0) {
                ((McLinkTextView) getChildAt(i)).setLinkColor(mLinkTextColor);
            } else {
                ((McLinkTextView) getChildAt(i))
                        .setLinkColor(ContextCompat.getColor(getContext(), message.isSender() ? R.color.mc_actionbarTitleColor : R.color.A06));
            }
        }

        ((TextView) getChildAt(i)).setText(mIgnoreQuote ? richText.getText() : richText.getShowText());
        // Applied only when a line limit was set.
        if (mMaxTextLine != DEFAULT_MAX_TEXT_LINE) {
            ((TextView) getChildAt(i)).setLines(mMaxTextLine);
            StringUtils.setTextViewSpannableEllipsizeEnd(((TextView) getChildAt(i)));
        }
    }

    private void renderImg(int i, IMMessage message, ElementRichText richText, List<ElementRichText> richTexts) {
        // Children are bound by index, so this cast holds as long as the signature put an image
        // flag at position i.
        ImageView imageView = ((ImageView) getChildAt(i));

        ImageSizeInfo imageSizeInfo;
        // calculate image size
        ImageSizeInfo lastImageSizeInfo = (ImageSizeInfo) imageView.getTag(R.id.image_size_info);
        String lastMid = (String) imageView.getTag(R.id.mid);
        // Size precedence: first the size fixed by the caller, then the size cached on this view
        // when it last showed the same message id, then a fresh computation from the element's
        // width and height, bounded by minSize and maxSize, which is cached on the view together
        // with the message id.
        if (mImageSizeInfo != null) {
            // use same size in holder
            imageSizeInfo = mImageSizeInfo;
        } else if (lastImageSizeInfo != null && TextUtils.equals(lastMid, message.getMid())) {
            // avoid resize image in use holder
            imageSizeInfo = lastImageSizeInfo;
        } else {
            imageSizeInfo = BitmapUtil.calculateImageSize(getContext(), richText.getWidth(), richText.getHeight(), minSize, maxSize);
            imageView.setTag(R.id.image_size_info, imageSizeInfo);
            imageView.setTag(R.id.mid, message.getMid());
        }
        // initialize image size
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The size is applied before the load, so the placeholder already takes up the final area.
        layoutParams.width = imageSizeInfo.width;
        layoutParams.height = imageSizeInfo.height;
        imageView.setLayoutParams(layoutParams);

        // set image transition name
        String transitionName;
        // taskId falls back to the file key when it is empty; it goes into the task_id tag and
        // into the transition name, along with mid#index.
        String taskId = TextUtils.isEmpty(richText.getTaskId()) ? richText.getFileKey() : richText.getTaskId();
        imageView.setTag(R.id.task_id, taskId);
        transitionName = getContext().getString(R.string.p_session_recycler_image_transition_name, message.getMid() + "#" + richText.getIndex(), taskId);
        ViewCompat.setTransitionName(imageView, transitionName);
        // The transition name is also stored as the view's plain tag.
        imageView.setTag(transitionName);// register global transition name
        // try load image
        Uri uri = McUri.toImUri(message)
                .appendQueryParameter("thum", "1")
                .appendQueryParameter(richText.isV5() ? "file_key" : "taskid", richText.getId())
                .build();
        // Loads the thumbnail URI (thum=1, keyed as file_key for V5 elements and taskid otherwise,
        // both taken from getId) with the message and element attached as IMUriLoader options;
        // failures show the error drawable, and the listener gets the expiry and bucket error tip
        // strings.
        GlideApp.with(this)
                .load(uri)
                .apply(new RequestOptions()
                        .set(IMUriLoader.MSG, message)
                        .set(IMUriLoader.ELEMENT, richText))
                .placeholder(GlideUtil.getImagePlaceholderDrawable(getContext()))
                .error(GlideUtil.getImageErrorDrawable(getContext()))
                .listener(new ImImageRequestListener<>(imageView, R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                .transform(mTransformation)
                .into(imageView);
    }

    private void renderQuoteTxt(int i, IMMessage message, ElementRichText richText) {
        // Quote color is mTextColor when set, otherwise the sender or receiver quote color; the
        // icon tint below always follows sender or receiver.
        RichQuoteTextLayout quoteTextLayout = ((RichQuoteTextLayout) getChildAt(i));
        quoteTextLayout.setTextColor(mTextColor);
        if (mTextColor != 0) {
            quoteTextLayout.setTextColor(mTextColor);
        } else {
            quoteTextLayout.setTextColor(message.isSender() ?
                    getContext().getResources().getColor(R.color.p_session_chat_rich_quote_text_sender) :
                    getContext().getResources().getColor(R.color.p_session_chat_rich_quote_text_receiver));
        }

        // A recalled quote shows only the recalled notice.
        if (richText.isRecall() == Boolean.TRUE) {
            quoteTextLayout.setText(getContext().getString(R.string.p_session_msg_recalled));
        } else {
            quoteTextLayout.setText(richText.getShowText());
        }
        quoteTextLayout.setIconTint(message.isSender() ?
                ColorStateList.valueOf(getContext().getResources().getColor(R.color.p_session_chat_rich_quote_text_sender)) :
                ColorStateList.valueOf(getContext().getResources().getColor(R.color.p_session_chat_rich_quote_text_receiver)));
    }

    /**
     * 设置单个item的点击监听
     */
    private void setClickListener() {
        // Each lambda reads mOnRichItemClickListener and indexOfChild at click time, so the
        // listener may be set before or after rendering and the current position is always
        // reported.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setOnClickListener((v) -> {
                if (mOnRichItemClickListener != null) {
                    mOnRichItemClickListener.onClick(v, indexOfChild(v));
                }
            });
        }
    }

    private void setLongClickListener() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Long presses on children are forwarded to this layout's performLongClick, which
            // reaches the listener set through setOnLongClickListener.
            view.setOnLongClickListener((v) -> performLongClick());
        }
    }

    private void recover() {
        int childCount = getChildCount();
        // Always removes child 0, because each removal shifts the rest; the count is read once up
        // front. Listeners are cleared before a view goes into a cache.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(0);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            removeView(view);
            if (view instanceof ImageView) {
                imageViewCache.push(new WeakReference<>(((ImageView) view)));
            } else if (view instanceof TextView) {
                textViewCache.push(new WeakReference<>(((TextView) view)));
            }
        }
    }

    /**
     * Read on the next binding pass; it does not limit how many children are created.
     */
    public void setMaxRenderCount(int count) {
        mMaxRenderCount = count;
    }

    public void setImageSizeInfo(ImageSizeInfo imageSizeInfo) {
        mImageSizeInfo = imageSizeInfo;
    }

    /**
     * Affects only sizes computed later; a view already holding a cached size for the same message
     * id keeps that size.
     */
    public void setMaxImageSize(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    /**
     * Takes effect the next time text is bound.
     */
    public void setMaxTextLine(int maxTextLine) {
        mMaxTextLine = maxTextLine;
    }

    public void setOnRichItemClickListener(OnRichItemClickListener onRichItemClickListener) {
        mOnRichItemClickListener = onRichItemClickListener;
        // Wires the children that already exist; renderInternal wires later children only when
        // this layout is clickable.
        setClickListener();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // super also marks this layout long-clickable, so later renders keep forwarding long
        // presses from children.
        super.setOnLongClickListener(l);
        setLongClickListener();
    }

    private Transformation<Bitmap> mTransformation;

    public void setTransformation(Transformation<Bitmap> transformation) {
        // Used by image loads from the next render on.
        this.mTransformation = transformation;
    }

    public void setTextColor(int color) {
        // Updates existing text children now, and each later render reads it again.
        this.mTextColor = color;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void setLinkTextColor(int color) {
        this.mLinkTextColor = color;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof McLinkTextView) {
                ((McLinkTextView) child).setLinkColor(color);
            }
        }
    }

    public void setEnableAutoLink(boolean enableAutoLink) {
        // Affects only text views created afterwards.
        this.mEnableAutoLink = enableAutoLink;
    }

    public void setIgnoreQuote(boolean ignoreQuote) {
        // Read by both builders and by renderTxt on the next render.
        this.mIgnoreQuote = ignoreQuote;
    }

    public void setTextSize(int textSize) {
        // Applied in sp to the current text children and to text views created later.
        mTextSize = textSize;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is first measured without constraints to find the widest one including
        // margins; on a tie the later child wins. Quote blocks other than the widest become
        // MATCH_PARENT so they stretch across the layout, while the widest one wraps. Example:
        // text at 200px and a quote at 120px gives a full-width quote, while a 300px quote stays
        // WRAP_CONTENT. The width is written straight into the params so the super.onMeasure pass
        // right after uses it.
        View maxWidthView = null;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            int realChildWidth = childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            maxWidth = Math.max(maxWidth, realChildWidth);
            if (realChildWidth == maxWidth) {
                maxWidthView = childAt;
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof RichQuoteTextLayout) {
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                if (maxWidthView != childAt) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
