// Stand-in for androidx.viewbinding.ViewBinding (not served here): the interface the binding classes implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
