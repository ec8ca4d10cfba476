package com.easefun.polyv.commonui.player.ppt;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * The document (PPT) area of an interactive class, shown over the player. The SDK draws the
 * document into it; the stand-in SDK draws nothing, so it is a white area.
 */
public class PolyvPPTItem extends FrameLayout {

    public PolyvPPTItem(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }
}
