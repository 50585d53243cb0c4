/*
 * Shows a hint whose last four characters are coloured and tappable, and a tap opens the system
 * app-details settings page for this app. The title bar's back image closes the screen.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.customview.TitleBar

class SystemPermissionActivity : BaseActivity() {
	override fun initData() {
		val spannableString = SpannableString("你可以通过手机App的授权进行管理，前往系统设置")
		// length-4 up to length covers the trailing "系统设置". The clickable span below uses the same
		// range.
		spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#6B49E0")), spannableString.length-4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		spannableString.setSpan(object: ClickableSpan() {
			override fun onClick(widget: View) {
				val localIntent = Intent()
				// This action with a package: URI opens the system settings page for the app named
				// by packageName.
				localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
				localIntent.addCategory("android.intent.category.DEFAULT")
				localIntent.data = Uri.parse("package:$packageName")
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack
				// and the recents list.
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
				localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
				startActivity(localIntent)
			}

			// Sets the link colour to match the foreground span and removes the default underline.
			override fun updateDrawState(ds: TextPaint) {
				super.updateDrawState(ds)
				ds.color = Color.parseColor("#6B49E0")
				ds.isUnderlineText = false
			}
		}, spannableString.length-4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		findViewById<TextView>(R.id.tv_tips).text = spannableString
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		findViewById<TextView>(R.id.tv_tips).movementMethod = LinkMovementMethod.getInstance()
	}

	override fun getContentView(): Int {
		return R.layout.activity_system_permission
	}

	override fun initView(savedInstanceState: Bundle?) {
		findViewById<TitleBar>(R.id.titleBar).backImage.setOnClickListener {
			finish()
		}
	}

	override fun onClick(v: View?) {

	}

	companion object {
		fun start(context: Context){
			val intent = Intent(context, SystemPermissionActivity::class.java);
			context.startActivity(intent)
		}
	}
}
