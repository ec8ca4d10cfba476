// Stand-in for BasePopup 2.x (razerdp.basepopup), whose 2.x line no registry serves (the served 3.x dropped
// onCreateContentView). A subclass builds its content in onCreateContentView(); the window is an
// android.widget.PopupWindow shown over the activity's window at the set gravity, with the subclass's animations.
package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow window;
    private int gravity = Gravity.CENTER;
    private boolean backPressEnable = true;
    private PopupWindow.OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        FrameLayout root = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(android.view.KeyEvent event) {
                if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
                        && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    if (backPressEnable && onBackPressed()) dismiss();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        root.addView(contentView);
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {
            onDismiss();
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
    }

    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    /** The activity the popup shows over. */
    public Activity getContext() {
        return activity();
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    protected Animator onCreateShowAnimator() {
        return null;
    }

    protected Animator onCreateDismissAnimator() {
        return null;
    }

    /** @return whether the back key dismisses the popup */
    public boolean onBackPressed() {
        return true;
    }

    public void onDismiss() {
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        window.setOutsideTouchable(dismiss);
        window.setFocusable(true);
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean enable) {
        backPressEnable = enable;
        return this;
    }

    public BasePopupWindow setAlignBackground(boolean align) {
        return this;
    }

    /** The library's dismiss listener type: a class to extend with onDismiss(). */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    public BasePopupWindow setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    public void showPopupWindow() {
        show(activity().getWindow().getDecorView(), gravity);
    }

    public void showPopupWindow(View anchor) {
        window.showAsDropDown(anchor);
        animateIn();
    }

    private void show(View parent, int gravity) {
        window.showAtLocation(parent, gravity, 0, 0);
        animateIn();
    }

    private void animateIn() {
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
        Animator animator = onCreateShowAnimator();
        if (animator != null) {
            animator.setTarget(contentView);
            animator.start();
        }
    }

    public void dismiss() {
        if (window.isShowing()) window.dismiss();
    }

    public void update() {
        window.update();
    }
}
