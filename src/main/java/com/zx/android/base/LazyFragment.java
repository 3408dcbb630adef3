/*
 * Fragment base that delays a subclass's setup, onLazyInit, until the fragment is marked visible
 * through setUserVisibleHint. If initLazy runs while the fragment is hidden, it shows a loading
 * placeholder inside a FrameLayout, and setContentView later swaps the real content into that
 * container. The initialized and visibleToUser flags gate the visibility, resume, pause and
 * destroy-view hooks. onDestroyView clears initialized, so setup repeats when the view is rebuilt.
 * An argument can turn lazy loading off so that setup runs at once.
 */
package com.zx.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zx.android.R;

/**
 * 懒加载fragment
 */
public abstract class LazyFragment extends BaseLazyFragment{
    /**
     * Argument key; a value of false makes initLazy run onLazyInit immediately, whether or not the
     * page is visible.
     */
    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    private boolean initialized = false;//是否初始化

    /**
     * Kept so that a deferred onLazyInit, called from setUserVisibleHint, receives the state that
     * was passed to initLazy.
     */
    private Bundle savedInstanceState;//数据

    /**
     * Created only on the hidden path of initLazy; setContentView places the real content inside
     * it.
     */
    private FrameLayout contentContainer;//加载页面容器

    /**
     * is fragment lazy load
     */
    private boolean lazyLoad = true;//是否懒加载，默认是

    /**
     * Is the container visible to the user
     */
    private boolean visibleToUser = false;//页面是否可见

    protected void onLazyInit(Bundle savedInstanceState) {
    }

    @Override
    protected final void initLazy(Bundle savedInstanceState) {
        super.initLazy(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // A missing key keeps the current value, which is true by default.
            lazyLoad = arg.getBoolean(INTENT_BOOLEAN_LAZYLOAD, lazyLoad);
        }
        if (lazyLoad) {
            /**
             * If the container is hidden, you do not load data, only to monitor
             * whether the container shows, according to the show container to load data
             */
            if (getUserVisibleHint() && !initialized) {
                this.savedInstanceState = savedInstanceState;
                onLazyInit(savedInstanceState);
                initialized = true;
            } else {
                this.savedInstanceState = savedInstanceState;
                contentContainer = new FrameLayout(getApplicationContext());
                contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_lazy_loading, null);
                contentContainer.addView(view);
                // Calls super so that the container itself becomes the content view instead of
                // going through this class's override.
                super.setContentView(contentContainer);
            }
        } else {
            onLazyInit(savedInstanceState);
            initialized = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null content view means initLazy has run. The first time the page becomes visible,
        // the deferred setup runs, followed by onFragmentResume, because onResume may already have
        // passed while initialized was false.
        if (isVisibleToUser && !initialized && getContentView() != null) {
            onLazyInit(savedInstanceState);
            initialized = true;
            onFragmentResume();
        }
        // Example: swiping to this page (hint true) gives onLazyInit, onFragmentResume, then
        // onVisible; swiping away (hint false) gives onInvisible.
        if (initialized && getContentView() != null) {
            if (isVisibleToUser) {
                visibleToUser = true;
                onVisible();
            } else {
                visibleToUser = false;
                onInvisible();
            }
        }
    }

    @Override
    public void setContentView(int resId) {
        // While lazy loading is on and the content view already has a parent, the new layout
        // replaces the children of contentContainer instead of replacing the content view.
        if (lazyLoad && getContentView() != null
                && getContentView().getParent() != null) {
            contentContainer.removeAllViews();
            View view = layoutInflater.inflate(resId, contentContainer, false);
            contentContainer.addView(view);
        } else {

            super.setContentView(resId);
        }

    }

    @Override
    public void setContentView(View view) {
        if (lazyLoad && getContentView() != null
                && getContentView().getParent() != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        } else {

            super.setContentView(view);
        }

    }

    /**
     * Calls onVisible again when the fragment returns to the foreground while it is still the page
     * marked visible. It is final, so subclasses react through onVisible instead.
     */
    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        if (initialized && !visibleToUser && getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        }
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        // Mirror of onStart: calls onInvisible when the visible page goes to the background.
        if (initialized && visibleToUser && getUserVisibleHint()) {
            visibleToUser = false;
            onInvisible();
        }
    }

    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        if (initialized) {
            onFragmentResume();// Initialized completed can call the method (avoid calling the method in the initLazy)
        }
    }

    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
        if (initialized) {
            onFragmentPause();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (initialized) {
            onFragmentDestroyView();
        }
        // Reset after the hook runs, so the next view creation calls onLazyInit again.
        initialized = false;
    }

    public boolean hasInit() {
        return initialized;
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentDestroyView() {
    }
}
