// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator), which no registry serves:
// where a title sits in the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mRight;
}
