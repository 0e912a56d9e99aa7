package edu.tarleton.m.databinding

import android.view.View
import app.navigation.BottomNavigationBinding

/** Finds the binding of bottom_navigation_view_model, which the code names BottomNavigationBinding. */
object BottomNavigationViewModelBinding {
    @JvmStatic fun bind(view: View) = BottomNavigationBinding(view)
}
