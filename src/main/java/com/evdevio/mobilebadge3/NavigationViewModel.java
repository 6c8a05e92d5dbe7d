package com.evdevio.mobilebadge3;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * This class contains the data that is relevant when the app needs to navigate from one fragment to another.
 * Extending {@link ViewModel} allows this class to be persisted whenever there are changes to the view (e.g.) when the screen rotates.
 * The MobileBadgeActivity can subscribe to updates via the MutableLiveData
 */
public class NavigationViewModel extends ViewModel {

    /**
     * Holds the last navigation event. The activity ignores null values.
     */
    private MutableLiveData<NavigationEvents> navigationLiveData = new MutableLiveData<>();

    public NavigationViewModel() {
        // Starts at MAIN so the first observer shows MainFragment.
        navigationLiveData.setValue(NavigationEvents.MAIN);
    }

    public MutableLiveData<NavigationEvents> getNavigationLiveData() {
        return navigationLiveData;
    }

    /**
     * setValue must run on the main thread. Every call reaches active observers, even when the
     * value is unchanged.
     */
    public void setNavigationEvent(NavigationEvents navigationEvent) {
        this.navigationLiveData.setValue(navigationEvent);
    }
}
