import java.io.*;
import java.nio.file.*;

/**
 * Points class files of AARs still built against the old Android support library (refresh-layout-kernel) at
 * the AndroidX classes the app has, as the Android build's jetifier does: only CONSTANT_Utf8 entries change,
 * with the class-file reader of Unshade.java. Compiled with it; run as: java Jetify a.class b.class ...
 */
public class Jetify {
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        String[][] map = new String[MAP.length * 2][];
        for (int i = 0; i < MAP.length; i++) {
            map[2 * i] = MAP[i];
            map[2 * i + 1] = new String[]{MAP[i][0].replace('/', '.'), MAP[i][1].replace('/', '.')};
        }
        Unshade.MAP_OVERRIDE = map;
        for (String file : args) {
            Path p = Paths.get(file);
            Files.write(p, Unshade.rewriteClass(Files.readAllBytes(p), false));
        }
    }
}
