package com.galmetra.android.defaults.exam.domain;

/**
 * EventBus event telling the exam home which tab to show: "exam" or "exer".
 */
public class IntentFromEvent {
    private final String fromEvent;

    public IntentFromEvent(String fromEvent) {
        this.fromEvent = fromEvent;
    }

    public String getFromEvent() {
        return fromEvent;
    }
}
