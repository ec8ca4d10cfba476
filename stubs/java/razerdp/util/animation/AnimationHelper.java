// Stand-in for BasePopup's razerdp.util.animation (see BasePopupWindow): builds the show and dismiss animations
// (a view Animation, or an Animator) from scale and translation configs.
package razerdp.util.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public final class AnimationHelper {
    private static final long DURATION = 300;

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static AnimatorBuilder asAnimator() {
        return new AnimatorBuilder();
    }

    public static class AnimationBuilder {
        private final List<Object> configs = new ArrayList<>();

        public AnimationBuilder withScale(ScaleConfig config) {
            configs.add(config);
            return this;
        }

        public AnimationBuilder withTranslation(TranslationConfig config) {
            configs.add(config);
            return this;
        }

        public Animation toShow() {
            return build(true);
        }

        public Animation toDismiss() {
            return build(false);
        }

        private Animation build(boolean show) {
            AnimationSet set = new AnimationSet(true);
            for (Object c : configs) {
                if (c instanceof ScaleConfig) {
                    ScaleConfig s = (ScaleConfig) c;
                    float from = show ? 0f : 1f, to = show ? 1f : 0f;
                    set.addAnimation(new ScaleAnimation(from, to, from, to,
                            Animation.RELATIVE_TO_SELF, s.pivotX, Animation.RELATIVE_TO_SELF, s.pivotY));
                } else {
                    TranslationConfig t = (TranslationConfig) c;
                    set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, t.fromY, Animation.RELATIVE_TO_SELF, t.toY));
                }
            }
            set.setDuration(DURATION);
            return set;
        }
    }

    public static class AnimatorBuilder {
        private final List<TranslationConfig> translations = new ArrayList<>();

        public AnimatorBuilder withTranslation(TranslationConfig config) {
            translations.add(config);
            return this;
        }

        public Animator toShow() {
            return build();
        }

        public Animator toDismiss() {
            return build();
        }

        private Animator build() {
            AnimatorSet set = new AnimatorSet();
            List<Animator> parts = new ArrayList<>();
            for (TranslationConfig t : translations) {
                // the view's height is not known here, so the slide in or out is shown as a fade in or out
                parts.add(ObjectAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", t.fromY == 0 ? 1f : 0f, t.toY == 0 ? 1f : 0f)));
            }
            set.playTogether(parts);
            set.setDuration(DURATION);
            return set;
        }
    }
}
