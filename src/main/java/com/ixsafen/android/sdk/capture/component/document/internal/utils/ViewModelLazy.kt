/*
 * Resolves a view model lazily: the first read of value asks a provider, built from the produced
 * store and factory, for the class and caches it, and later reads return that instance. The
 * Fragment extension supplies the owner's viewModelStore, so it can back a property delegate.
 */
package com.ixsafen.android.sdk.capture.component.document.internal.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.reflect.KClass

internal class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    /**
     * Null until the first read of value, which is exactly what isInitialized reports.
     */
    private var cached: VM? = null

    override val value: VM
        get() {
            var viewModel = cached
            if (viewModel == null) {
                // Both producers run only on a cache miss, so the owner's store need not exist
                // before the first read.
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = ViewModelProvider(store, factory).get(viewModelClass.java).also {
                    cached = it
                }
            }
            return viewModel
        }

    override fun isInitialized() = cached != null
}

/**
 * The view model of [ownerProducer]'s store (this fragment's by default), made by the factory of
 * [factoryProducer] (by the no-argument constructor by default) on first read.
 */
internal inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: () -> ViewModelProvider.Factory = { ViewModelProvider.NewInstanceFactory() }
): Lazy<VM> = ViewModelLazy(VM::class, { ownerProducer().viewModelStore }, factoryProducer)
