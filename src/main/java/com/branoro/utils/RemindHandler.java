/*
 * Turns mention names in an EditText into image spans. Each mention is ordinary text covered by a
 * span that draws that text as a bitmap and carries identifying data, so getReminds can later
 * collect the mentioned users from the text. insert and insertAtAll put a name at the cursor,
 * replacing any selection, then span it and add a trailing space. replace and replaceAtAll span
 * every occurrence of a name already in the text. The two span classes differ only in their
 * payload: RemindDynamicDrawableSpan carries uid, appkey and nickname, and
 * RemindAllDynamicDrawableSpan carries a display name and a user-info JSON string.
 */
package com.branoro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.widget.EditText;

import com.drarezo.log.MLog;
import com.branoro.wrap.R;

public class RemindHandler {

    private final EditText mEditor;
    /**
     * Covers the whole text but returns only per-user spans. All-members spans are a different
     * class, so getSpans leaves them out.
     */
    public RemindDynamicDrawableSpan[] getReminds() {
        return mEditor.getText().getSpans(0, mEditor.length(), RemindDynamicDrawableSpan.class);
    }

    /**
     * Span for an all-members mention. It draws displayName and keeps userInfoJson for code that
     * reads the spans back. The drawable is rebuilt from displayName on each draw, so
     * setDisplayName changes what the next draw renders.
     */
    public static class RemindAllDynamicDrawableSpan extends DynamicDrawableSpan {
        private String userInfoJson;
        private String displayName;
        private final Context context;
        /**
         * Padding in pixels added on every side of the name bitmap, and also added to the vertical
         * offset in draw.
         */
        private int drawablePaddingTop;


        public RemindAllDynamicDrawableSpan(String displayName, String userInfoJson, Context context) {
            this.displayName = displayName;
            this.userInfoJson = userInfoJson;
            this.context = context;
            this.drawablePaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.mc_px_2);
        }

        public String getUserInfoJson() {
            return userInfoJson;
        }

        public void setUserInfoJson(String userInfoJson) {
            this.userInfoJson = userInfoJson;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public Drawable getDrawable() {
            // Builds a new bitmap on every call. draw calls this each time the span is drawn, so
            // nothing is cached.
            Bitmap bitmap = getNameBitmap();
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        }

        private Bitmap getNameBitmap() {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.mc_sp_16));
            Rect frame = new Rect();
            textPaint.getTextBounds(displayName, 0, displayName.length(), frame);
            // Width is the measured text advance plus padding on both sides, and height is the
            // tight glyph-bounds height plus the same padding. For example, an advance of 48.7 px,
            // a bounds height of 20 and padding 3 give (int)48.7 + 6 = 54 by 26.
            Bitmap image = Bitmap.createBitmap((int) textPaint.measureText(displayName) + drawablePaddingTop * 2, frame.height() + drawablePaddingTop * 2,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            // Both the clear and the rectangle are transparent, so only the text shows in the
            // bitmap.
            canvas.drawColor(Color.TRANSPARENT);


            Paint pain = new Paint();
            pain.setColor(Color.TRANSPARENT);
            canvas.drawRect(1, 0, frame.right + drawablePaddingTop * 2, frame.height() + drawablePaddingTop * 2, pain);
            // Context.getColor exists from API 23, so older releases read the color through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textPaint.setColor(context.getColor(R.color.remind_text_color));
            } else {
                textPaint.setColor(context.getResources().getColor(R.color.remind_text_color));
            }
            // Text bounds are measured from the baseline: top is negative and bottom is the
            // descent. With top -15, bottom 5 and padding 3, the baseline is 20 + 3 - 5 = 18, so
            // the glyphs fill rows 3 to 23 of the 26-row bitmap.
            canvas.drawText(displayName, frame.left + drawablePaddingTop, frame.height() + drawablePaddingTop - frame.bottom, textPaint);

            return image;
        }


        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centres the bitmap in the line box, then moves it down by the padding. For example,
            // top 0, bottom 40 and a 26 px bitmap give (40 - 26) / 2 + 0 + 3 = 10. The baseline y
            // and the paint argument are not used.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top + drawablePaddingTop;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Replaces the selection with displayName, or inserts it at the caret when the selection is
     * empty. It then spans exactly those characters and adds a space after them.
     */
    public void insertAtAll(String displayName,String userInfoJson) {
        RemindAllDynamicDrawableSpan remindAllDynamicDrawableSpan = new RemindAllDynamicDrawableSpan(displayName,userInfoJson,
                mEditor.getContext());
        int selectionStart = Math.min(mEditor.getSelectionStart(), mEditor.getSelectionEnd());
        int selectionEnd = Math.max(mEditor.getSelectionStart(), mEditor.getSelectionEnd());
        if (selectionStart < 0) {
            selectionStart = selectionEnd = mEditor.length();
        }
        Editable editable = mEditor.getEditableText();
        editable.replace(selectionStart, selectionEnd, displayName);
        int end = selectionStart + displayName.length();
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge, including the space added
        // next, stays outside the span.
        editable.setSpan(remindAllDynamicDrawableSpan, selectionStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(end, " ");
    }


    /**
     * Starts the search at index 0 so that every occurrence is spanned.
     */
    public void replaceAtAll(String displayName, String userInfoJson) {
        replaceAtAll(displayName, userInfoJson, 0);
    }

    /**
     * 替换所有的@所有人
     * @param displayName
     * @param userInfoJson
     * @param fromIndex
     */
    private void replaceAtAll(String displayName, String userInfoJson, int fromIndex) {
        // Each call spans one occurrence and then recurses from its end, so matches never overlap
        // and the recursion depth equals the number of matches. For example, with displayName
        // "@All", "@All hi @All" gets spans 0–4 and 8–12, and the search from 12 returns -1.
        int start = mEditor.getText().toString().indexOf(displayName, fromIndex);
        if (start == -1) {
            return;
        }
        int end = start + displayName.length();
        RemindAllDynamicDrawableSpan remindAllDynamicDrawableSpan = new RemindAllDynamicDrawableSpan(displayName, userInfoJson, mEditor.getContext());
        Editable editable = mEditor.getEditableText();
        MLog.i("mEditor.getText():" + mEditor.getText() + ",displayName:" + displayName + ",start:" + start + ",end:" + end);
        editable.setSpan(remindAllDynamicDrawableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //Modify the span location
        replaceAtAll(displayName, userInfoJson,end);
    }


    /**
     * Span for a single-user mention. Its fields are final, so a different nickname or uid needs a
     * new span.
     */
    public static class RemindDynamicDrawableSpan extends DynamicDrawableSpan {
        private final String uid;
        private final String nickname;
        private final String appkey;
        private final Context context;
        private int drawablePaddingTop;




        public RemindDynamicDrawableSpan(Context context, String uid, String appkey, String nickname) {
            this.uid = uid;
            this.appkey=appkey;
            this.nickname = nickname;
            this.context = context;
            this.drawablePaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.mc_px_2);
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppkey() {
            return appkey;
        }

        @Override
        public Drawable getDrawable() {
            Bitmap bitmap = getNameBitmap();
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        }

        private Bitmap getNameBitmap() {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.mc_sp_16));
            Rect frame = new Rect();
            textPaint.getTextBounds(nickname, 0, nickname.length(), frame);
            Bitmap image = Bitmap.createBitmap((int) textPaint.measureText(nickname) + drawablePaddingTop * 2, frame.height() + drawablePaddingTop * 2,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawColor(Color.TRANSPARENT);
            Paint pain = new Paint();
            pain.setColor(Color.TRANSPARENT);
            canvas.drawRect(1, 0, frame.right + drawablePaddingTop * 2, frame.height() + drawablePaddingTop * 2, pain);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textPaint.setColor(context.getColor(R.color.remind_text_color));
            } else {
                textPaint.setColor(context.getResources().getColor(R.color.remind_text_color));
            }
            canvas.drawText(nickname, frame.left + drawablePaddingTop, frame.height() + drawablePaddingTop - frame.bottom, textPaint);
            return image;
        }

        /**
         * Returning the nickname means that code turning span objects into strings gets the
         * mention name.
         */
        @Override
        public String toString() {
            return nickname;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top + drawablePaddingTop;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public RemindHandler(EditText editor) {
        this.mEditor = editor;
    }

    /**
     * Loop version of replaceAtAll for per-user spans. Each search restarts at the end of the last
     * match, so "AnnAnn" with "Ann" gets spans 0–3 and 3–6.
     */
    public void replace(String nickName, String uid, String appkey) {
        int start = -1;
        start = mEditor.getText().toString().indexOf(nickName);
        while (start != -1) {
            RemindDynamicDrawableSpan remindDynamicDrawableSpan = new RemindDynamicDrawableSpan(mEditor.getContext(), uid, appkey, nickName);
            int end = start + nickName.length();
            Editable editable = mEditor.getEditableText();
            MLog.i("mEditor.getText():" + mEditor.getText() + ",nickName:" + nickName + ",start:" + start + ",end:" + end);
            editable.setSpan(remindDynamicDrawableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //Modify the span location
            start = mEditor.getText().toString().indexOf(nickName, end);
        }
    }

    /**
     * Same steps as insertAtAll, but it attaches a per-user span that carries uid and appkey.
     */
    public void insert(String uid, String appkey, String nickName) {
        RemindDynamicDrawableSpan remindDynamicDrawableSpan = new RemindDynamicDrawableSpan(mEditor.getContext(), uid, appkey, nickName);
        int selectionStart = Math.min(mEditor.getSelectionStart(), mEditor.getSelectionEnd());
        int selectionEnd = Math.max(mEditor.getSelectionStart(), mEditor.getSelectionEnd());
        if (selectionStart < 0) {
            selectionStart = selectionEnd = mEditor.length();
        }
        Editable editable = mEditor.getEditableText();
        editable.replace(selectionStart, selectionEnd, nickName);
        int end = selectionStart + nickName.length();
        editable.setSpan(remindDynamicDrawableSpan, selectionStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(end, " ");
    }
}
