/*
 * lazyLoad runs at most once per fragment instance, when the view exists, the fragment is resumed,
 * its user visible hint is true and neither it nor any parent fragment is hidden. onResume,
 * onHiddenChanged and setUserVisibleHint each try the load, so whichever makes the last condition
 * true starts it. A subclass opts into EventBus with useEventBus; it is registered after initView
 * and unregistered in onDestroy.
 */
package com.zaltetia.yx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import org.greenrobot.eventbus.EventBus;

/** Base tab page: inflates getLayoutId(), runs initView() on the new view, and lazyLoad() once, the first time it is shown. */
public abstract class BaseFragment extends Fragment {

    /** Page number of the list being loaded: 1 on refresh, +1 on load-more. */
    private int p = 1;
    /**
     * This flag is never reset, so a view rebuilt for the same instance gets initView again but
     * not lazyLoad.
     */
    private boolean loaded;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void lazyLoad();

    public boolean useEventBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // onViewCreated can run again on the same instance, so registration is checked first to
        // avoid registering twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
            // children of a page that was hidden are shown with it
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof BaseFragment) ((BaseFragment) f).tryLazyLoad();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Any unmet condition defers the load until one of the three triggers calls again.
        if (loaded || getView() == null || !isResumed() || !getUserVisibleHint()) return;
        // A hidden ancestor hides this page too, so the whole parent chain is checked.
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) return;
        }
        // The flag is set before lazyLoad runs, so a trigger fired from inside lazyLoad cannot
        // start a second load.
        loaded = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
