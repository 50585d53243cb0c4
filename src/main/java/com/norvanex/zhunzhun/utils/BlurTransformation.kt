/*
 * Blurs each bitmap for Picasso: it makes a mutable ARGB_8888 copy, runs the RenderScript blur
 * intrinsic over it, recycles the source and returns the copy.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.squareup.picasso.Transformation

class BlurTransformation constructor(context: Context?) : Transformation {
  // 传递上下文来创建一个新的 RenderScript 对象
  var rs: RenderScript = RenderScript.create(context)

  override fun transform(source: Bitmap): Bitmap {
    // 创建位图的副本，以便于操作图像的像素
    val blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true)
    // 输入分配，输出分配
    val inputAllocation =
      Allocation.createFromBitmap(
        rs,
        blurredBitmap,
        Allocation.MipmapControl.MIPMAP_FULL,
        Allocation.USAGE_SHARED
      )
    // The output has the same type as the input, so copyTo can write straight back into
    // blurredBitmap.
    val outputAllocation = Allocation.createTyped(rs, inputAllocation.type)
    // 创建模糊的 ScriptIntrinsic 实例
    val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    scriptIntrinsicBlur.apply {
      // 设置输入分配
      setInput(inputAllocation)
      // 设置模糊半径
      setRadius(25f)
      // 执行模糊操作
      forEach(outputAllocation)
    }
    // 将处理后的位图数据复制回原始的位图的副本 blurredBitmap
    outputAllocation.copyTo(blurredBitmap)
    // Allocations and the script are freed on each call, while the RenderScript context in rs
    // lasts as long as this object.
    inputAllocation.destroy()
    outputAllocation.destroy()
    scriptIntrinsicBlur.destroy()
    // 对传递的位图对象执行循环利用，并返回处理后的结果
    source.recycle()
    return blurredBitmap
  }

  override fun key(): String {
    // The key is a fixed string, so every instance gives Picasso the same key whatever context it
    // was built with.
    return "blur"
  }
}
