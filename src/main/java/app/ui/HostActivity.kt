package app.ui

/** The activity that a bridge request's action runs in: the resumed one (ActivityLifecycleMonitor.getActivity). */
typealias HostActivity = android.app.Activity
