/**
 * Stand-in for AndroidX Fragment-ktx's `viewModels()` property delegate
 * (androidx.fragment:fragment-ktx): the fragment's own ViewModel of the given class, created on
 * first use and kept in the fragment's ViewModelStore.
 */
@file:JvmName("FragmentViewModelLazyKt")

package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VM::class.java) }
