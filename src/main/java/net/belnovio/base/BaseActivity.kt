/*
 * Gives activities a view binding found by reflection from their generic type argument, and sets
 * its root as the content view in onCreate.
 */
package net.belnovio.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

/**
 * Makes the binding of the subclass's type argument through its generated static inflate.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> Any.inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB {
    // This works only when the runtime class directly extends the generic base with a concrete
    // binding class, as ActivityMain : BaseActivity<ActivityMainBinding> does. For a deeper
    // subclass the superclass is not parameterized and the cast throws.
    val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    // Looks up the static inflate(LayoutInflater, ViewGroup, boolean) that the bindings'
    // @JvmStatic companions provide, and calls it without attaching.
    return type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, parent, false) as VB
}

abstract class BaseActivity<VB : ViewBinding> : FragmentActivity() {

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding exists only after this line, so subclasses must call super.onCreate before
        // touching it.
        binding = inflateBinding(layoutInflater, null)
        setContentView(binding.root)
    }
}
