/*
 * A submit button built from an inflated layout: a text label, which may carry a left icon, on a
 * background layout whose drawable gives an enabled or disabled look. The XML constructors apply
 * styled attributes for text, background and icon after inflation. The overridden setClickable
 * ties look and clickability together. setCounting changes only clickability and setEnabledLook
 * changes only the look.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.StyleableAttrs;

public class GoSubmitButton extends RelativeLayout {
    /**
     * Set only by setEnabledLook. A look set by setClickable or by attribute 3 is not reflected in
     * isEnabledLook.
     */
    private boolean enabledLook;

    private TextView label;
    private RelativeLayout background;

    public GoSubmitButton(Context context) {
        super(context);
        initView(context);
    }

    public GoSubmitButton(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initView(context);
        applyAttributes(context, attributeset);
    }

    public GoSubmitButton(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initView(context);
        applyAttributes(context, attributeset);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.goSubmitButton, this);
        label = (TextView) view.findViewById(IdRes.submitLabel);
        background = (RelativeLayout) view.findViewById(IdRes.submitBackground);
    }

    private void applyAttributes(Context context, AttributeSet attributeset) {
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableAttrs.goSubmitButton);
        // Only attributes set in XML are visited: 0 text string, 1 text resource (default
        // StringIds.submit), 2 background resource, 3 enabled or disabled background, 4 default
        // icon shown (true if unread), 5 icon resource. Pairs 2 and 3, 0 and 1, and 4 and 5 set
        // the same thing, so within each pair the attribute processed later wins.
        int i = typedarray.getIndexCount();
        for (int j = 0; j < i; j++) {
            int k = typedarray.getIndex(j);
            if (k == 2) {
                int l = typedarray.getResourceId(k, DrawableIds.submitBackground);
                background.setBackgroundResource(l);
            } else if (k == 3)
                setBackgroundState(typedarray.getBoolean(k, false));
            else if (k == 1)
                setTextResource(typedarray.getResourceId(k, StringIds.submit));
            else if (k == 0)
                setText(typedarray.getString(k));
            else if (k == 4) {
                if (typedarray.getBoolean(k, true)) {
                    setIconResource(DrawableIds.submitIcon);
                } else {
                    // Clearing all compound drawables also removes an icon placed by an earlier
                    // attribute.
                    label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else if (k == 5)
                setIconResource(typedarray.getResourceId(k, DrawableIds.submitIcon));
        }
        typedarray.recycle();

    }

    private void setBackgroundState(boolean flag) {
        if (flag) {
            background.setBackgroundResource(DrawableIds.submitEnabled);
        } else {
            background.setBackgroundResource(DrawableIds.submitDisabled);
        }
    }

    private void setIconResource(int i) {
        // Resources.getDrawable throws Resources.NotFoundException when the id does not exist.
        Drawable drawable = getResources().getDrawable(i);
        label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public final void setTextResource(int i) {
        label.setText(getResources().getString(i));
    }

    public final void setText(String s) {
        label.setText(s);
    }

    /** Whether the button takes clicks, its look left as it is (false while a countdown runs). */
    public final void setCounting(boolean flag) {
        // Calls the superclass directly so the overriding setClickable below does not swap the
        // background.
        super.setClickable(flag);
    }

    /** The enabled or disabled look, its clickability left as it is. */
    public final void setEnabledLook(boolean flag) {
        enabledLook = flag;
        setBackgroundState(flag);
    }

    public final boolean isEnabledLook() {
        return enabledLook;
    }

    @Override
    public void setClickable(boolean flag) {
        // The background is swapped first, then clickability is changed. enabledLook is left
        // untouched.
        setBackgroundState(flag);
        super.setClickable(flag);
    }
}
