package com.evdevio.mobilebadge3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Main screen. Its Start and Stop buttons go through the activity's public wrappers, so the
 * running flag and canAdvertise guards stay in force.
 */
public class MainFragment extends BaseFragment {

    private View mRootView;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main, container, false);
        final MobileBadgeActivity activity = (MobileBadgeActivity) getActivity();
        mRootView.findViewById(R.id.start_badge).setOnClickListener(view -> activity.startServiceRequest());
        mRootView.findViewById(R.id.stop_badge).setOnClickListener(view -> activity.stopServiceRequest());

        return mRootView;
    }
}
