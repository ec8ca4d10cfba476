// Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: a badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** -1 shows a dot, a positive number shows the number, 0 hides the badge. */
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge bindTarget(View target);
}
