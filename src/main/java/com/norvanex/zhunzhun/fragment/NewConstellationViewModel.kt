package com.norvanex.zhunzhun.fragment

import androidx.lifecycle.ViewModel

/**
 * The star tab's (NewConstellationFragmentC) ViewModel. The fragment holds it by viewModels() but
 * keeps its state in its own fields, so it carries nothing yet.
 */
class NewConstellationViewModel : ViewModel()
