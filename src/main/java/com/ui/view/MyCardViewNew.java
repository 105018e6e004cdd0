package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The card of an in-house app promotion: a MyCardView that keeps its banner's ratio. */
public class MyCardViewNew extends MyCardView {

    public MyCardViewNew(Context context) {
        super(context);
    }

    /**
     * This is the layout constructor, which lets the card be declared in XML.
     */
    public MyCardViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
