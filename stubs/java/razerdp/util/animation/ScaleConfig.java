// Stand-in for BasePopup's razerdp.util.animation (see BasePopupWindow): a scale from/to the given pivot.
package razerdp.util.animation;

public class ScaleConfig {
    public static final ScaleConfig CENTER = new ScaleConfig(0.5f, 0.5f);
    final float pivotX;
    final float pivotY;

    ScaleConfig(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
