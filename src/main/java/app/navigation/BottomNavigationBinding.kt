/*
 * Binds a BottomNavigationViewModel to one BottomNavigationView by observing five of its LiveData
 * fields and, on each pass, setting the bar's visibility, colors, menu, selection and badges from
 * their current values. The view model's LiveData changes and setViewModel only set dirty bits.
 * executeBindings later takes and clears those bits under the lock and runs only the blocks whose
 * masks they hit. Selection also flows back to the view model: the NavigationListener installed on
 * the first pass is given the inverse listener, which writes the view's selected item id into
 * selectedTabIndex.
 */
package app.navigation

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.databinding.InverseBindingListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bottomnav.BadgeModel
import app.bottomnav.BottomNavigationViewModel
import app.bottomnav.NavigationListener
import app.viewmodel.MenuItemViewModel
import app.ui.MenuItemClickListener
import app.util.ViewHelpers
import com.google.android.material.bottomnavigation.BottomNavigationView
import edu.tarleton.m.BR
import edu.tarleton.m.R
import usermenu.NavColors

public class BottomNavigationBinding(
    root: View,
) : BaseBottomNavigationBinding(root, 5) {
    // Bits 0x1-0x10 track the view model's LiveData fields, 0x20 the view model itself, 0x40 a full rebind.
    public var mDirtyFlags: Long = -1

    /**
     * The root view itself, taken from slot 0 of the mapped bindings; every update in
     * executeBindings targets it.
     */
    public val mboundView0: BottomNavigationView

    init {
        // The array has exactly one slot because only one view is bound, and slot 0 is the root.
        val bindings = ViewDataBinding.mapBindings(null, root, 1, null, null)
        mboundView0 = bindings[0] as BottomNavigationView
        mboundView0.setTag(null)
        // Stores this binding on the root view under the dataBinding tag id, so code holding the
        // view can look it up.
        root.setTag(R.id.dataBinding, this)
        synchronized(this) {
            // 0x40 is in every block's mask, so the first executeBindings runs all blocks,
            // including the one-time listener setup.
            mDirtyFlags = 64
        }
        requestRebind()
    }

    public val _internal_callback_navListener: InverseBindingListener =
        object : InverseBindingListener {
            override fun onChange() {
                // Copies the view's current selected item id into selectedTabIndex; if the view
                // model or that LiveData is null, nothing is written.
                viewModel?.selectedTabIndex?.value = mboundView0.selectedItemId
            }
        }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit, including the initial 0x40, means executeBindings still has work to do.
            return mDirtyFlags != 0L
        }
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int,
    ): Boolean {
        // Each localFieldId matches the id passed to updateLiveDataRegistration and maps to one
        // dirty bit. For example, 2 (navColorsLive) maps to 0x4.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelTabBadges(`object` as LiveData<List<BadgeModel>>?, fieldId)
            }

            1 -> {
                return onChangeViewModelSelectedTabIndex(`object` as MutableLiveData<Int?>?, fieldId)
            }

            2 -> {
                return onChangeViewModelNavColorsLive(`object` as LiveData<NavColors>?, fieldId)
            }

            3 -> {
                return onChangeViewModelHasMenuItems(`object` as LiveData<Boolean?>?, fieldId)
            }

            4 -> {
                return onChangeViewModelMenuItems(`object` as MutableLiveData<List<MenuItemViewModel>>?, fieldId)
            }
        }
        // Ids outside 0 to 4 are not observed here and report no change.
        return false
    }

    private fun onChangeViewModelTabBadges(
        observable: LiveData<List<BadgeModel>>?,
        fieldId: Int,
    ): Boolean {
        // Only fieldId 0, a change of the LiveData's value, sets the bit and returns true; any
        // other id is ignored. The four handlers below follow the same pattern with bits 0x2, 0x4,
        // 0x8 and 0x10.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelSelectedTabIndex(
        observable: MutableLiveData<Int?>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelNavColorsLive(
        observable: LiveData<NavColors>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelHasMenuItems(
        observable: LiveData<Boolean?>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelMenuItems(
        observable: MutableLiveData<List<MenuItemViewModel>>?,
        fieldId: Int,
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    public override fun setViewModel(value: Any?): Boolean {
        // An argument that is not null and not a BottomNavigationViewModel throws
        // ClassCastException here.
        this.viewModel = value as BottomNavigationViewModel?
        synchronized(this) {
            // 0x20 is in every block's mask, so a new view model rereads all values and
            // re-registers every LiveData observer against the new instance.
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
        return true
    }

    public override fun executeBindings() {
        var tabBadgesValue: List<BadgeModel>? = null
        var navBackgroundColor = 0
        var navCheckedColor = 0
        var navPressedColor = 0
        var navBadgeBackgroundColor = 0
        var navBadgeTextColor = 0
        var selectedTabIndexValue: Int? = null
        var barVisible = false
        var menuItemsValue: List<MenuItemViewModel>? = null
        val dirtyFlags: Long
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a change that arrives while
            // this pass runs sets fresh bits, which are kept for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = this.viewModel
        if ((dirtyFlags and 0x7fL) != 0L) {
            // Badges and colors share the mask 0x65 because badge styling needs both tabBadges and
            // navColorsLive. For example, a change of only tabBadges (0x1) still rereads the badge
            // colors, but not the bar colors, which need a bit in 0x64.
            if ((dirtyFlags and 0x65L) != 0L) {
                val tabBadges = viewModel?.tabBadges
                val navColorsLive = viewModel?.navColorsLive
                // Ids 0 and 2 tie later changes of these LiveData to bits 0x1 and 0x4 through
                // onFieldChange.
                updateLiveDataRegistration(0, tabBadges)
                updateLiveDataRegistration(2, navColorsLive)

                tabBadgesValue = tabBadges?.value
                if (navColorsLive != null) {
                    val navColors: NavColors? = navColorsLive.value
                    if ((dirtyFlags and 0x64L) != 0L) {
                        // When navColorsLive or its value is null these stay 0, so the background
                        // and the item colors below are set from 0.
                        if (navColors != null) {
                            navBackgroundColor = navColors.backgroundColor
                            navCheckedColor = navColors.checkedColor
                            navPressedColor = navColors.pressedColor
                        }
                    }

                    if (navColors != null) {
                        navBadgeBackgroundColor = navColors.badgeBackgroundColor
                        navBadgeTextColor = navColors.badgeTextColor
                    }
                }
            }

            if ((dirtyFlags and 0x62L) != 0L) {
                val selectedTabIndex = viewModel?.selectedTabIndex
                updateLiveDataRegistration(1, selectedTabIndex)
                selectedTabIndexValue = selectedTabIndex?.value
            }
            if ((dirtyFlags and 0x68L) != 0L) {
                val hasMenuItems = viewModel?.hasMenuItems
                updateLiveDataRegistration(3, hasMenuItems)
                val hasItems: Boolean? = hasMenuItems?.value
                // safeUnbox turns a null value into false, so a missing view model or value gives
                // barVisible false.
                barVisible = ViewDataBinding.safeUnbox(hasItems)
            }
            if ((dirtyFlags and 0x70L) != 0L) {
                val menuItems = viewModel?.menuItems
                updateLiveDataRegistration(4, menuItems)
                menuItemsValue = menuItems?.value
            }
        }

        if ((dirtyFlags and 0x68L) != 0L) {
            this.mboundView0.setVisibility(ViewHelpers.toVisibility(barVisible))
        }
        if ((dirtyFlags and 0x64L) != 0L) {
            // Set background color from navColors
            this.mboundView0.setBackground(ColorDrawable(navBackgroundColor))

            val checkedColor: Int? = navCheckedColor
            val pressedColor: Int? = navPressedColor

            // ColorStateList uses the first spec whose states all match, so the empty spec, which
            // matches any state, must stay last as the fallback. Checked and pressed items get
            // navCheckedColor and all other items get navPressedColor. Both values come from plain
            // Ints and are never null, so the list always has three entries.
            val colorPairs =
                listOfNotNull(
                    checkedColor?.let { Pair(intArrayOf(android.R.attr.state_checked), it) },
                    checkedColor?.let { Pair(intArrayOf(android.R.attr.state_pressed), it) },
                    pressedColor?.let { Pair(intArrayOf(), it) },
                )

            val colorStateList =
                ColorStateList(
                    colorPairs.toTypedArray().map { it.first }.toTypedArray(),
                    colorPairs.toTypedArray().map { it.second }.toIntArray(),
                )

            // Apply color states to menu item text and icons
            mboundView0.itemTextColor = colorStateList
            mboundView0.itemIconTintList = colorStateList
        }

        if ((dirtyFlags and 0x70L) != 0L) {
            // Accessing the BottomNavigationView instance
            val bottomNavigationView = mboundView0
            val menuItemViewModels = menuItemsValue ?: emptyList()

            // The menu is rebuilt from scratch on every menuItems change, and each item's order is
            // its list index. A null or empty list leaves the menu empty.
            bottomNavigationView.menu.clear()
            for ((index, menuItem) in menuItemViewModels.withIndex()) {
                val addedItem =
                    bottomNavigationView.menu.add(0, menuItem.itemId, index, menuItem.title)

                val icon =
                    menuItem.icon?.let { iconRes ->
                        StateListDrawable().apply {
                            // The selected-state drawable is added before the default one because
                            // StateListDrawable uses the first matching state. An item with no
                            // icon gets no drawable, even if selectedIcon is set.
                            menuItem.selectedIcon?.let { selectedIconRes ->
                                addState(
                                    intArrayOf(android.R.attr.state_selected),
                                    bottomNavigationView.resources.getDrawable(selectedIconRes),
                                )
                            }
                            addState(
                                intArrayOf(),
                                bottomNavigationView.resources.getDrawable(iconRes),
                            )
                        }
                    }
                // Set menu item icon and click listener

                addedItem.apply {
                    if (icon != null) {
                        setIcon(icon)
                    }
                    // Each item gets its own listener, built from that item's view model.
                    setOnMenuItemClickListener(
                        MenuItemClickListener(menuItem, bottomNavigationView),
                    )
                }
            }
        }
        // This runs after the menu rebuild, so the id can refer to an item that was just added.
        if ((dirtyFlags and 0x62L) != 0L) {
            // Skipping null, and skipping an id equal to the current selection, avoids reselecting
            // the same item and writing that id back through the selection listener.
            if (selectedTabIndexValue != null &&
                selectedTabIndexValue != this.mboundView0.selectedItemId
            ) {
                this.mboundView0.selectedItemId = selectedTabIndexValue
            }
        }
        // Only init sets 0x40, so the selection listener is installed once, on the first pass, and
        // not on every change.
        if ((dirtyFlags and 0x40L) != 0L) {
            this.mboundView0.setOnNavigationItemSelectedListener(
                NavigationListener(
                    this.mboundView0,
                    _internal_callback_navListener,
                ),
            )
        }
        // This runs after the menu rebuild because it walks the current menu items, pairing badge
        // model i with menu item i.
        if ((dirtyFlags and 0x65L) != 0L) {
            val bottomNavigationView = mboundView0
            val badgeBackgroundColor: Int? = navBadgeBackgroundColor
            val badgeTextColor: Int? = navBadgeTextColor
            val badgeModels = tabBadgesValue
            // A null or empty list leaves any existing badges as they were.
            if (!badgeModels.isNullOrEmpty()) {
                val menu = bottomNavigationView.menu
                for (index in 0 until menu.size()) {
                    val item = menu.getItem(index)
                    // Menu items without a matching badge model get their badge hidden
                    val badgeModel = badgeModels.getOrNull(index) ?: BadgeModel.Hidden
                    // For example, two models for four items give items 2 and 3 Hidden. Hidden
                    // only hides a badge that already exists, since getBadge returns null when
                    // none was created. A model that is neither Hidden nor Count leaves the item's
                    // badge untouched.
                    if (badgeModel == BadgeModel.Hidden) {
                        bottomNavigationView.getBadge(item.itemId)?.setVisible(false, false)
                    } else if (badgeModel is BadgeModel.Count) {
                        val badge = bottomNavigationView.getOrCreateBadge(item.itemId)
                        badge.number = badgeModel.count
                        badge.setVisible(true, false)
                        if (badgeBackgroundColor != null) {
                            badge.backgroundColor = badgeBackgroundColor
                        }
                        if (badgeTextColor != null) {
                            badge.badgeTextColor = badgeTextColor
                        }
                    }
                }
            }
        }
    }
}
