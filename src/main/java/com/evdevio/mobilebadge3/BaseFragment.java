package com.evdevio.mobilebadge3;

import android.support.v4.app.Fragment;

/**
 * Base of the screens that the activity puts in its container.
 */
public class BaseFragment extends Fragment {
}
