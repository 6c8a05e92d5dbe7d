/*
 * A fixed screen that only inflates the requirements layout; newInstance takes no arguments, so
 * the fragment has no state to restore.
 */
package com.evdevio.mobilebadge3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RequirementsFragment extends BaseFragment{

    private View mRootView;

    public static RequirementsFragment newInstance() {
        return new RequirementsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is only used for layout params; the fragment manager attaches the view.
        mRootView = inflater.inflate(R.layout.fragment_requirements, container, false);

        return mRootView;
    }
}
