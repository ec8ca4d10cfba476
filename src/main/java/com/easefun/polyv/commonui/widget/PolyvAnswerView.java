package com.easefun.polyv.commonui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easefun.polyv.cloudclass.model.PolyvSocketMessageVO;

/**
 * The card of a question the teacher sends during the class: it shows the socket message it is
 * given. The watch screen forwards messages to it, but nothing creates one yet.
 */
public class PolyvAnswerView extends TextView {

    public PolyvAnswerView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void processSocketMessage(PolyvSocketMessageVO messageVO, String event) {
        setText(messageVO.getMessage());
        setVisibility(VISIBLE);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
