/*
 * Inflates its row layout into itself as a vertical LinearLayout and finds the icon, title, red
 * dot and divider views. The constructor applies the XML attributes once, and the setters change
 * each view afterwards.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkduser.R;

/**
 * A menu row of the "me" page: icon, title, red dot, arrow and a divider below. In XML the title,
 * icon and divider come from the person_item_* attributes.
 */
public class PersonItemLayout extends LinearLayout {

    private final SimpleDraweeView iconView;
    private final TextView titleView;
    private final View redDotView;
    private final View lineView;

    public PersonItemLayout(Context context) {
        this(context, null);
    }

    public PersonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the row's views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_person_item, this, true);
        iconView = findViewById(R.id.person_item_icon);
        titleView = findViewById(R.id.person_item_title);
        redDotView = findViewById(R.id.person_item_red_dot);
        lineView = findViewById(R.id.person_item_line);
        // attrs is null when the one-argument constructor is used. Every read then falls back to
        // its default: no title, the default icon, and the divider shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonItemLayout);
        titleView.setText(a.getString(R.styleable.PersonItemLayout_person_item_title));
        int icon = a.getResourceId(R.styleable.PersonItemLayout_person_item_icon, R.drawable.icon_person_item);
        iconView.setActualImageResource(icon);
        // The divider is shown unless the attribute is explicitly false.
        lineView.setVisibility(a.getBoolean(R.styleable.PersonItemLayout_person_item_show_line, true) ? VISIBLE : GONE);
        // The TypedArray must not be read after this call.
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIconImg(String url) {
        // Loads the icon from a URL through the drawee view, replacing the resource icon set in
        // the constructor.
        iconView.setImageURI(url);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRedDotVisibility(int visibility) {
        redDotView.setVisibility(visibility);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
