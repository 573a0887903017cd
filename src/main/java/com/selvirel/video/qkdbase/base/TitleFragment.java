package com.selvirel.video.qkdbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plain fragment that shows its title.
 */
public class TitleFragment extends Fragment {
    private final String title;

    public TitleFragment(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Shows the text in place of the title, once the view exists. */
    protected void setText(CharSequence text) {
        if (getView() != null) {
            ((TextView) getView()).setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        return view;
    }
}
