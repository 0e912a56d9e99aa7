package app.observers

import app.bottomnav.ViewModelWithLayoutId
import edu.tarleton.m.R

/**
 * Splash screen content.
 */
class SplashViewModel: ViewModelWithLayoutId(R.layout.splash_view_model)
