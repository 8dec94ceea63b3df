/*
 * Wraps the electrical layout view in a zoom container inflated from XML. A tap on the zoom layout
 * clears the electrical view's selection. All constructors funnel into the three-argument one,
 * which sets both views.
 */
package com.draradex.solar.powerstationsystemlayout.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.draradex.solar.powerstationsystemlayout.R
import com.draradex.solar.powerstationsystemlayout.view.zoomlayout.ZoomLayout

class ElectricalLayoutGroupView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Attaches the inflated children to this view, so the findViewById calls below can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.systemlayout_layout_electrical_group, this, true)

        zoomLayoutView = findViewById(R.id.zoom_layout)
        electricalLayoutView = findViewById(R.id.electrical_layout_view)



        // Runs before the listener is added, so only the selection-clearing tap handler is
        // registered.
        zoomLayoutView.clearOnTabListeners()
        zoomLayoutView.addOnTapListener { _, _ ->
            electricalLayoutView.clearSelectedState()
            false
        }
    }

    /**
     * Assigned in the constructor; all constructors reach that assignment, so reading it never
     * fails with an uninitialized lateinit property.
     */
    lateinit var zoomLayoutView: ZoomLayout
    lateinit var electricalLayoutView: ElectricalLayoutView


}
