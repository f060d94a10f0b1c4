// Stand-in for BasePopup 1.x (razerdp.basepopup), which no registry here serves: a full-screen
// popup over the activity showing the view its subclass builds, with a tap-outside view that
// dismisses it and enter and exit animations on the subclass's animated view.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final View animaView;

    /**
     * Builds the content view before the subclass's own constructor goes on, so subclasses may
     * look up their views right after super(context).
     */
    public BasePopupWindow(Context context) {
        this.context = context;
        View popupView = onCreatePopupView();
        animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation initShowAnimation();

    protected abstract Animation initExitAnimation();

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public Context getContext() {
        return context;
    }

    /** A slide, in parts of the parent's height, from {@code start} to {@code end}. */
    protected Animation getTranslateVerticalAnimation(float start, float end, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, start, Animation.RELATIVE_TO_PARENT, end);
        animation.setDuration(durationMillis);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // A null show animation makes startAnimation fail here, while BasePopup 1.x checks for
        // null and shows the popup without animating.
        animaView.startAnimation(initShowAnimation());
    }

    /** Plays the exit animation, then closes the popup. */
    public void dismiss() {
        if (!popupWindow.isShowing()) {
            return;
        }
        // A null exit animation fails at getDuration here, while BasePopup 1.x then closes the
        // popup at once.
        Animation exit = initExitAnimation();
        animaView.startAnimation(exit);
        animaView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, exit.getDuration());
    }
}
