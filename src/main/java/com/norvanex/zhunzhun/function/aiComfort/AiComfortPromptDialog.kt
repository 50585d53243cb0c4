/*
 * Builds a centered, rounded prompt card entirely in code: a header image, a gradient title, a
 * description, a divider and a two-button row. Each text comes from the optional
 * AiComfortPopupCopy, with a built-in string as fallback. showPrompt creates and shows a new
 * instance. onCreate then assembles the views and records an exposure, and onStart sizes the
 * window. Both buttons report their click with the order id; the secondary button only dismisses,
 * while the main button dismisses and then runs the confirm callback.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortPopupCopy

class AiComfortPromptDialog(
    context: Context,
    private val orderId: String,
    private val copy: AiComfortPopupCopy?,
    private val onConfirm: () -> Unit
) : Dialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features cannot be requested once content is set, so this call has to come before
        // setContentView at the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps on the dimmed area leave the card open; back-key cancellation keeps the Dialog
        // default.
        setCanceledOnTouchOutside(false)

        // Leaves 28dp on each side; for example, a 1080px-wide screen at density 2.625 gives 1080
        // - 147 = 933px.
        val dialogWidth = screenWidth() - dp(56)
        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            background = roundedBackground(Color.rgb(250, 247, 255), 22)
            // Clips the children, including the header image, to the rounded outline of the
            // background.
            clipToOutline = true
        }

        root.addView(
            ImageView(context).apply {
                setImageResource(R.drawable.zxj_pop_img_bg)
                scaleType = ImageView.ScaleType.CENTER_CROP
                contentDescription = "准小鲸"
            },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(160))
        )

        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // The column sits in the same frame but is pushed down by the 160dp header height, so the
        // text starts just below the image instead of over it.
        root.addView(
            content,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(160) }
        )

        content.addView(
            GradientTitleTextView(context).apply {
                // Each text uses the copy value only when it is non-null and not blank; a null
                // copy or a blank field falls back to the built-in string.
                text = copy?.title?.takeIf(String::isNotBlank) ?: "金牌老师正在忙着接单\n准小鲸先陪你聊聊"
                gravity = Gravity.CENTER
                textSize = 20f
                typeface = Typeface.DEFAULT_BOLD
                includeFontPadding = false
                setLineSpacing(0f, 1.0f)
                setPadding(0, dp(16), 0, 0)
            },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The wide side margins keep the title view narrow, so the gradient that
                // GradientTitleTextView builds from its own width spans only this inner area.
                leftMargin = dp(72)
                rightMargin = dp(72)
            }
        )

        content.addView(
            TextView(context).apply {
                text = copy?.description?.takeIf(String::isNotBlank)
                    ?: "先说说你的困扰，准小鲸会整理成摘要发给老师，让你更快得到准确解答。"
                gravity = Gravity.CENTER
                textSize = 14f
                setTextColor(Color.rgb(115, 97, 140))
                includeFontPadding = false
                setLineSpacing(0f, 1.18f)
                setPadding(0, dp(12), 0, 0)
            },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = dp(28)
                rightMargin = dp(28)
            }
        )

        content.addView(
            ImageView(context).apply {
                setImageResource(R.drawable.zxj_center_heart_divider)
                scaleType = ImageView.ScaleType.FIT_CENTER
            },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(16)).apply {
                leftMargin = dp(28)
                rightMargin = dp(28)
                topMargin = dp(16)
            }
        )

        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        content.addView(
            buttons,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)).apply {
                leftMargin = dp(20)
                rightMargin = dp(20)
                topMargin = dp(16)
                bottomMargin = dp(24)
            }
        )

        buttons.addView(
            TextView(context).apply {
                text = copy?.secondary_button?.takeIf(String::isNotBlank) ?: "先不聊"
                gravity = Gravity.CENTER
                textSize = 16f
                setTextColor(Color.rgb(155, 145, 167))
                background = roundedBackground(Color.rgb(238, 235, 248), 24)
                isClickable = true
                isFocusable = true
                // Closing reports "close" and dismisses without calling onConfirm.
                setOnClickListener {
                    AiComfortAnalytics.trackPromptButtonClick(orderId, "close")
                    dismiss()
                }
            },
            LinearLayout.LayoutParams(dp(96), LinearLayout.LayoutParams.MATCH_PARENT)
        )

        buttons.addView(
            TextView(context).apply {
                text = copy?.main_button?.takeIf(String::isNotBlank) ?: "和准小鲸聊聊"
                gravity = Gravity.CENTER
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(Color.WHITE)
                includeFontPadding = false
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                compoundDrawablePadding = dp(6)
                setPadding(dp(8), 0, dp(8), 0)
                // setCompoundDrawables draws with the drawable's existing bounds, so the icon must
                // be given its 22dp size by setBounds first; without that it would have no size.
                setCompoundDrawables(
                    null,
                    null,
                    context.resources.getDrawable(R.drawable.zxj_icon_chat, context.theme).apply {
                        setBounds(0, 0, dp(22), dp(22))
                    },
                    null
                )
                // Shrinks the text from 16sp down to 12sp in 1sp steps to fit the single line
                // before the ellipsis is used.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    12,
                    16,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
                background = horizontalGradientBackground(
                    Color.rgb(193, 131, 255),
                    Color.rgb(142, 84, 255),
                    24
                )
                isClickable = true
                isFocusable = true
                // The click is tracked and the card dismissed before onConfirm runs, so a callback
                // that throws still leaves the dialog closed and the click recorded.
                setOnClickListener {
                    AiComfortAnalytics.trackPromptButtonClick(orderId, "confirm")
                    dismiss()
                    onConfirm()
                }
            },
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
                leftMargin = dp(12)
            }
        )

        setContentView(root)
        window?.apply {
            // A transparent window background lets the rounded card corners show instead of the
            // theme's window frame, and FLAG_DIM_BEHIND with dimAmount 0.45 darkens the screen
            // behind it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                dimAmount = 0.45f
                gravity = Gravity.CENTER
            }
        }
        // onCreate runs once per dialog instance, so the exposure is recorded once per instance,
        // not on every onStart.
        AiComfortAnalytics.trackPromptExposure(orderId)
    }

    public override fun onStart() {
        super.onStart()
        // Sets the window itself to the same width as dialogWidth each time the dialog starts, so
        // the card keeps its 28dp side gaps whatever the theme's default dialog width is.
        window?.setLayout(screenWidth() - dp(56), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, dp(6) is 15.75 + 0.5 = 16.25, truncated to
     * 16.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun screenWidth(): Int = context.resources.displayMetrics.widthPixels

    private fun roundedBackground(color: Int, radiusDp: Int): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(radiusDp).toFloat()
    }

    private fun horizontalGradientBackground(
        startColor: Int,
        endColor: Int,
        radiusDp: Int
    ): GradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(startColor, endColor)
    ).apply {
        cornerRadius = dp(radiusDp).toFloat()
    }

    companion object {
        @JvmStatic
        fun showPrompt(context: Context, orderId: String, copy: AiComfortPopupCopy?, onConfirm: Runnable) {
            // Adapts a Java Runnable to the Kotlin callback; every call builds and shows a fresh
            // dialog.
            AiComfortPromptDialog(context, orderId, copy) { onConfirm.run() }.show()
        }
    }
}
