package app.observers

import app.bottomnav.MenuItem2
import edu.tarleton.m.R

/**
 * Splash screen content.
 */
class SplashViewModel: MenuItem2(R.layout.splash_view_model)
