/*
 * Gives fragments a reflected view binding and an onStarted hook that runs once the view exists.
 */
package net.belnovio.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against the container without attaching; the fragment manager attaches the
        // returned root.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, so onStarted overrides may use it.
        onStarted(savedInstanceState)
    }

    open fun onStarted(savedInstanceState: Bundle?) {}
}

/**
 * A BaseFragment whose subclass reloads its content on every resume.
 */
abstract class BaseFragmentRefreshed<VB : ViewBinding> : BaseFragment<VB>()
