package android.databinding;

import android.view.View;

import com.evdevio.mobilebadge3.R;
import com.evdevio.mobilebadge3.databinding.ActivityMobileBadgeBinding;

/**
 * What the data-binding compiler generates for DataBindingUtil: it maps each layout to its binding
 * class. activity_mobile_badge is the only layout with a binding, and it binds no variables.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_mobile_badge) {
            return ActivityMobileBadgeBinding.bind(view, bindingComponent);
        }
        return null;
    }

    // No layout here has merged roots.
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/activity_mobile_badge_0".equals(tag) ? R.layout.activity_mobile_badge : 0;
    }

    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
