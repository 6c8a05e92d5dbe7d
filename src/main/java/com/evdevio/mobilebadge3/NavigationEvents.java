package com.evdevio.mobilebadge3;

/**
 * This is an Enum used to define which type of navigation event a {@link NavigationViewModel} gives.
 * This way, the view (in this case the {@link MobileBadgeActivity} can decide where to navigate to when a change is made.
 */
public enum NavigationEvents
{
    /**
     * DISCLAMER and ABOUT open dialogs. The other three map to fragments.
     */
    MAIN, SETTINGS, REQUIREMENTS, DISCLAMER, ABOUT
}
