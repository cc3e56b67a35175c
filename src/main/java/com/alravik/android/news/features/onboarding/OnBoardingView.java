/*
 * Hosts the onboarding pager with its page indicator and a single action button, and reports
 * completion through OnBoardingInteractionListener. Every constructor runs init(), which inflates
 * the layout, wires the adapter to this view for topic, interaction and login callbacks, and
 * installs the page change listener. The current page index is kept in pagerPosition, which the
 * page listener updates and the save and restore methods carry across recreation. The button's
 * label and style are recomputed on page change, on login and on topic follow or unfollow. Static
 * helpers read and write the acknowledgement flags in PreferencesManager that decide whether
 * onboarding should be shown.
 */
package com.alravik.android.news.features.onboarding;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.common.ui.view.CirclePageIndicator;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.AccessibilityUtil;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.SubscriptionManager;

public class OnBoardingView extends FrameLayout implements OnBoardingPagerAdapter.InteractionListener, ManageFollowTopicsActivity.OnTopicFollowListener, AccountView.OnLoginListener {

    public static final String ON_BOARDING_VIEW_STATE = "on_boarding_view_state";
    /**
     * Bundle key under which onSaveViewState writes the current page and onRestoreViewState reads
     * it back.
     */
    private static final String ON_BOARDING_PAGER_POSITION = "on_boarding_pager_position";

    /**
     * ALL is chosen only when the app configuration enables topic following; otherwise pages are
     * built as NO_TOPICS.
     */
    public enum DisplayMode {
        ALL,
        NO_TOPICS
    }

    private ViewPager onBoardingPager;
    private OnBoardingPagerAdapter adapter;
    private CirclePageIndicator pageIndicator;
    private RippleButton button;
    private OnBoardingInteractionListener onBoardingInteractionListener;
    /**
     * Mirrors the pager's selected page; it starts at 0 and is changed only by onPageSelected and
     * onRestoreViewState.
     */
    private int pagerPosition = 0;

    public interface OnBoardingInteractionListener {
        void onDone();
        void onKeyboardNotNeeded();
    }

    public OnBoardingView(Context context) {
        super(context);
        init();
    }

    public OnBoardingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OnBoardingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OnBoardingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this FrameLayout first, because the findViewById calls below only
     * succeed once the children are attached.
     */
    private void init() {
        inflate(getContext(), R.layout.onboarding, this);
        AnalyticsUtility.trackAdjustEvent(getContext(), R.string.adjustAcceptNotifications);
        onBoardingPager = findViewById(R.id.on_boarding_pager);
        pageIndicator = findViewById(R.id.page_indicator);
        button = findViewById(R.id.on_boarding_button);

        adapter = new OnBoardingPagerAdapter(getContext());
        adapter.setOnTopicFollowListener(this);
        adapter.setInteractionListener(this);
        adapter.setOnLoginListener(this);

        onBoardingPager.setPageTransformer(false, new OnBoardingPageTransformer());
        // Keeps two pages on each side of the current one alive, so a neighbouring page keeps its
        // state while off screen.
        onBoardingPager.setOffscreenPageLimit(2);
        onBoardingPager.setAdapter(adapter);
        // Attached after the adapter is set so the indicator can read the page count.
        pageIndicator.setViewPager(onBoardingPager);
        onBoardingPager.addOnPageChangeListener(new OnBoardingPageChangeListener());
        onBoardingPager.setContentDescription(getResources().getString(R.string.onBoardingContentDescription));

        AnalyticsUtility.setScreenName("onboarding");
        AnalyticsUtility.gaScreenView(getContext(), null, null, null, null, null, null, null);

        // The accessibility helpers are applied only on Jelly Bean and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AccessibilityUtil.enableAccessibility(onBoardingPager);
            AccessibilityUtil.enableAccessibility(pageIndicator);
            AccessibilityUtil.enableAccessibility(button);
        }

        setClickListeners();
    }

    private void setClickListeners() {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageForwardOrFinish(false);
            }
        });
    }

    @Override
    public void onKeyboardNotNeeded() {
        if (null != onBoardingInteractionListener) onBoardingInteractionListener.onKeyboardNotNeeded();
    }

    private class OnBoardingPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Records the page for state saving, asks the host to hide the keyboard, logs a screen
         * view and restyles the button; on Tiramisu and later it also looks up the page whose tag
         * equals the boxed position and starts its observer if that page is an alerts view.
         */
        @Override
        public void onPageSelected(int position) {
            pagerPosition = position;
            if (null != onBoardingInteractionListener) OnBoardingView.this.onKeyboardNotNeeded();
            AnalyticsUtility.gaScreenView(getContext(), null, null, null, null, null, null, null);

            OnBoardingView.this.setAppearanceForNextDoneButtons(position);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                View v = onBoardingPager.findViewWithTag(position);
                if(v instanceof AlertsUserEdView) {
                    ((AlertsUserEdView)v).initObserver();
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * If the current page is not the last, it advances one page, after 500 ms when delay is true,
     * otherwise immediately; on the last page it reports onDone instead. With 4 pages, items 0 to
     * 2 advance and item 3 finishes.
     */
    private void pageForwardOrFinish(boolean delay) {
        if (onBoardingPager.getCurrentItem() < (onBoardingPager.getAdapter().getCount() - 1)) {
            if (delay) {
                // The Handler binds to the looper of the calling thread, and the delayed task
                // reads the current item when it runs rather than when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBoardingPager.setCurrentItem(onBoardingPager.getCurrentItem() + 1, true);
                    }
                }, 500);
            }
            else {
                onBoardingPager.setCurrentItem(onBoardingPager.getCurrentItem() + 1, true);
            }
        }
        else {
            if (null != onBoardingInteractionListener) onBoardingInteractionListener.onDone();
        }
    }

    public void setOnBoardingInteractionListener(OnBoardingInteractionListener onBoardingInteractionListener) {
        this.onBoardingInteractionListener = onBoardingInteractionListener;
    }

    /**
     * Updates the display mode based on whether or not the app supports following topics,
     * and passes the VR and local flags on to the adapter.
     */
    public void updateDisplayMode(boolean vrEnabled, boolean localEnabled) {
        // Defaults to NO_TOPICS and is raised to ALL only when the configuration check passes.
        DisplayMode dm = DisplayMode.NO_TOPICS;
        pageIndicator.setVisibility(View.VISIBLE);

        // Checks to see if the app configuration supports following topics and if so set the display mode.
        if ((ApplicationConfiguration.getAppConfig(getContext()).isFollowTopicsEnabled())) {
            dm = DisplayMode.ALL;
        }

        adapter.setVrEnabled(vrEnabled);
        adapter.setLocalEnabled(localEnabled);
        adapter.setDisplayMode(dm);
        // The adapter rebuilds its pages from the new flags before both the pager and the
        // indicator are notified, so the dot count matches the new page count.
        adapter.updateAdapter();
        adapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
    }

    public void onRestoreViewState(Bundle viewState) {
        // A null bundle leaves the current page untouched.
        if (viewState != null) {
            // getInt yields 0 when the key is absent, so a bundle without it returns to the first
            // page.
            pagerPosition = viewState.getInt(ON_BOARDING_PAGER_POSITION);
            onBoardingPager.setCurrentItem(pagerPosition);
        }
    }

    public Bundle onSaveViewState() {
        Bundle viewState = new Bundle();
        viewState.putInt(ON_BOARDING_PAGER_POSITION, pagerPosition);
        return (viewState);
    }

    /**
     * @return true if the wear on-boarding has been acknowledged
     */
    private static boolean isWearAcknowledged(Context context) {
        return PreferencesManager.getOnBoardingWearAcknowledged(context);
    }

    /**
     * This method sets the state of the on-boarding experience as already being displayed.
     *
     * @param context the current context
     */
    public static void setOnBoardingAcknowledged(Context context) {
        PreferencesManager.setOnBoardingAcknowledged(context, true);
    }

    /**
     * @return true if FTU experience has been acknowledged
     */
    public static boolean isOnBoardingAcknowledged(Context context) {
        return PreferencesManager.getOnBoardingAcknowledged(context);
    }

    /**
     * Checks all conditions for eligible; the user is eligible if either of the following holds:
     * 1. The on-boarding has not been acknowledged.
     * 2. The wear on-boarding has not been acknowledged.
     *
     * @param context the current context
     * @return whether or not the user is eligible for the ftu.
     */
    public static boolean isEligibleForDisplay(Context context) {
        // With onboarding acknowledged but wear onboarding not, the result is still true; only
        // when both flags are set does it return false.
        return !isOnBoardingAcknowledged(context) || !isWearAcknowledged(context);
    }

    /**
     * The skip style appears only on the last page for a logged-out user; every other page, and
     * the last page once logged in, gets the next style. With 4 pages, position 3 while logged out
     * shows skip.
     */
    private void setAppearanceForNextDoneButtons(int position) {
        if (position == adapter.getCount() -1 && !SubscriptionManager.isLoggedIn(getContext())) {
            showSkipButton();
        }
        else {
            showNextButton();
        }
    }

    private void showSkipButton() {
        button.setText(R.string.on_boarding_button_skip);
        button.setRippleColor(ContextCompat.getColor(getContext(), R.color.ripple_color_light_background));
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.grey_pill_button_background, getContext().getTheme()));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_pill_button_color));
    }

    private void showGetStartedButton() {
        button.setText(R.string.on_boarding_button_get_started);
        button.setRippleColor(ContextCompat.getColor(getContext(), R.color.ripple_color_dark_background));
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_pill_button_background, getContext().getTheme()));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void showNextButton() {
        button.setText(R.string.on_boarding_button_next);
        button.setRippleColor(ContextCompat.getColor(getContext(), R.color.ripple_color_dark_background));
        button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_pill_button_background, getContext().getTheme()));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Only the children currently attached to the pager are visited, which with an offscreen limit
     * of two is the current page and up to two on each side.
     */
    public void onDestroy() {
        for (int i = 0; i < onBoardingPager.getChildCount(); i++) {
            View view = onBoardingPager.getChildAt(i);
            adapter.clearBitmaps(view);
        }
    }

    /**
     * Switches to the get-started style on any follow, whatever page is showing.
     */
    @Override
    public void onTopicFollowed(String slug, String topic) {
        showGetStartedButton();
    }

    @Override
    public void onTopicUnfollowed(String slug, String topic, int position, int coveredTopicsCount) {
        if (PreferencesManager.getFollowedTopicsList(getContext()).isEmpty()) {
            showSkipButton();
        }
    }

    /**
     * Login changes the result of the logged-in check, so the button is restyled for the stored
     * page and the adapter is told to refresh its pages.
     */
    @Override
    public void onLogin() {
        setAppearanceForNextDoneButtons(pagerPosition);
        adapter.notifyDataSetChanged();
    }
}
