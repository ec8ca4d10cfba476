// Stand-in for the CC component bus (com.billy.cc), which no registry serves: the interface a component implements.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** @return true when the result will be sent later with {@link CC#sendCCResult}, false when it was sent already */
    boolean onCall(CC cc);
}
