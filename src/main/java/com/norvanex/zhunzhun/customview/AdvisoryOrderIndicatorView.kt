/*
 * Vertical, centred tab indicator showing a title over a divider, toggled between selected and
 * unselected looks. The constructor reads the title and initial state from XML attributes,
 * inflates its layout into itself and applies select or unselect. Callers switch state later
 * through the same two methods.
 */
package com.norvanex.zhunzhun.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norvanex.zhunzhun.R

class AdvisoryOrderIndicatorView : LinearLayout {

    private lateinit var tvTitle : TextView
    private lateinit var vDivider : View
    private var title: String = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.AdvisoryOrderIndicatorView, defStyleAttr, 0)
        // A missing title gives an empty string; a missing indicator_state gives false, so the
        // view starts unselected.
        title = typedArray.getString(R.styleable.AdvisoryOrderIndicatorView_title) ?: ""
        val state = typedArray.getBoolean(R.styleable.AdvisoryOrderIndicatorView_indicator_state, false)
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_advisory_order_indicator, this)
        tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        vDivider = view.findViewById<View>(R.id.v_divider) as View
        tvTitle.text = title

        if (state) {
            select()
        } else {
            unselect()
        }
        // Recycled only after both attributes are read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
    }

    fun select() {
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
        vDivider.visibility = View.VISIBLE
    }

    fun unselect() {
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.message_tab_text))
        // INVISIBLE rather than GONE keeps the divider's space, so the title does not shift
        // between states.
        vDivider.visibility = View.INVISIBLE
    }




}
