/*
 * Base for vertical LinearLayout views: the constructor fixes vertical orientation, then calls the
 * subclass's initContent() to add its children.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbstractVerticalLayout extends LinearLayout {
    public AbstractVerticalLayout(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        // initContent() runs inside this superclass constructor, so a subclass's own field
        // initializers have not run yet when it executes.
        this.initContent();
    }

    protected abstract void initContent();
}
