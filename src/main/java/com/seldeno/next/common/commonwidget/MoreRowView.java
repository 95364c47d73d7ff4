/*
 * A list row widget built from the widget_more_row layout, with an icon, a title, optional notice
 * text, optional content text and an optional arrow. The constructors that take attributes first
 * read the MoreRowView styleable values into fields and then call init. init inflates the layout
 * into this view and applies those values, so initAttr must run before init. The one-argument
 * constructor reads no attributes, so notice, content and arrow start hidden. After that, the
 * public setters change the bound views directly.
 */
package com.seldeno.next.common.commonwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.next.common.R;

/**
 * 多用途列表项目
 */

public class MoreRowView extends RelativeLayout {

    /**
     * Visibility flags read from XML; each defaults to false, which means GONE.
     */
    private boolean row_show_notice = false;
    private boolean row_show_arrow = false;
    private boolean row_show_content = false;

    private ImageView img_row_img;
    /**
     * 0 when row_img is unset, which init treats as no image.
     */
    private int row_img_res;
    private String row_title_text;

    private TextView tv_row_title;
    private TextView tv_row_show_notice;
    private TextView tv_row_show_content;

    public MoreRowView(Context context) {
        super(context);
        init(context);
    }

    public MoreRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(context, attrs);

        init(context);
    }

    public MoreRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context, attrs);

        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // The values are copied into fields and the array is recycled before init runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreRowView);

        row_img_res = typedArray.getResourceId(R.styleable.MoreRowView_row_img, 0);
        row_title_text = typedArray.getString(R.styleable.MoreRowView_row_title);

        row_show_notice = typedArray.getBoolean(R.styleable.MoreRowView_row_show_notice, false);
        row_show_content = typedArray.getBoolean(R.styleable.MoreRowView_row_show_content, false);
        row_show_arrow = typedArray.getBoolean(R.styleable.MoreRowView_row_show_arrow, false);

        typedArray.recycle();
    }

    private void init(Context context) {

        // Because attachToRoot is true, the children are added under this RelativeLayout and the
        // returned view is this one, so the lookups below search this row.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_more_row, this, true);

        img_row_img = (ImageView) rootView.findViewById(R.id.row_img);
        tv_row_title = (TextView) rootView.findViewById(R.id.row_title);
        tv_row_show_notice = (TextView) rootView.findViewById(R.id.row_show_notice);
        tv_row_show_content = (TextView) rootView.findViewById(R.id.row_show_content);
        ImageView img_row_arrow = (ImageView) rootView.findViewById(R.id.row_arrow);

        // A missing or empty title keeps the text from the layout.
        if (!TextUtils.isEmpty(row_title_text)) {
            tv_row_title.setText(row_title_text);
        }

        // A resource id of 0 leaves the image from the layout.
        if (row_img_res != 0) {
            img_row_img.setImageResource(row_img_res);
        }

        if (row_show_notice) {
            tv_row_show_notice.setVisibility(VISIBLE);
        } else {
            tv_row_show_notice.setVisibility(GONE);
        }

        if (row_show_content) {
            tv_row_show_content.setVisibility(VISIBLE);
        } else {
            tv_row_show_content.setVisibility(GONE);
        }

        if (row_show_arrow) {
            img_row_arrow.setVisibility(VISIBLE);
        } else {
            img_row_arrow.setVisibility(GONE);
        }
    }


    public void setTitleColor(int color) {
            tv_row_title.setTextColor(color);
    }

    public void setTitle(String title) {
        tv_row_title.setText(title);
    }

    /**
     * Clears all margins of the title in place. The title's layout params must be
     * LinearLayout.LayoutParams, which means its parent in the layout is a LinearLayout; otherwise
     * the cast throws ClassCastException.
     */
    public void setLayoutParmars() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_row_title.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
    }

    /**
     * Sets the text only. The content view stays GONE unless row_show_content was true in XML.
     */
    public void setContent(CharSequence text) {
        tv_row_show_content.setText(text);
    }

    public void setContentColor(int color) {
        tv_row_show_content.setTextColor(color);
    }

    /**
     * Makes the notice visible whatever the XML flag said; hideNotice undoes this.
     */
    public void showNotice(String noticeStr) {
        tv_row_show_notice.setVisibility(VISIBLE);
        tv_row_show_notice.setText(noticeStr);
    }

    public void hideNotice() {
        tv_row_show_notice.setVisibility(GONE);
    }

    /**
     * Reads the view's actual visibility, so it reflects the XML flag as well as showNotice and
     * hideNotice.
     */
    public boolean isNoticeVisible() {
        return tv_row_show_notice.getVisibility() == VISIBLE;
    }

    /**
     * A SpannableString argument selects this overload over setContent(CharSequence). It writes
     * into the content view and leaves visibility unchanged.
     */
    public void setContent(SpannableString contentStr) {
        tv_row_show_content.setText(contentStr);
    }
}
