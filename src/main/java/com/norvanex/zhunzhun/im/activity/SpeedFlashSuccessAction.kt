/*
 * Applies a successful flash speech result. It cancels the shared animation, empties dotText and
 * refreshes the message row at index.element. It then joins the recognised sentences, stores the
 * text on the message and in tvSpeed, switches recognition off and scrolls to that row. Because
 * dotText is a shared Ref, the caller ends up with exactly this result's sentences in it.
 */
package com.norvanex.zhunzhun.im.activity

import android.animation.ValueAnimator
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.FlashRecognizerBean
import com.norvanex.zhunzhun.im.bean.MessageBean
import kotlin.jvm.internal.Ref

/*
 * 闪电触发录音结果回调参数封装
 * 参数：
 * item:当前消息
 * index:当前触发的消息所在集合序号
 * dotText:语音转换后的文字集合
 * tvSpeed:聊天页面闪电语音识别显示的TextView
 * valueAnimator:识别中的动画
 * data:语音识别数据
 * */
class SpeedFlashSuccessAction(private val valueAnimator: Ref.ObjectRef<ValueAnimator>,
private val dotText: Ref.ObjectRef<ArrayList<String>>,
private val activity: ChatActivity,
private val index: Ref.IntRef,
private val data:Any?,
private val tvSpeed:TextView,
private val item:MessageBean):()->Unit{
    override fun invoke() {
        // Only IllegalArgumentException and NullPointerException are caught and printed; when one
        // is thrown, the remaining steps in the block are skipped.
        try {
            valueAnimator?.element?.cancel()
                    dotText.element.clear()
                    //删除打点的标记
                    activity.messageAdapter.notifyItemChanged(index.element)
                    //识别语音到文字
                    val mBean = data as FlashRecognizerBean

                    var result: String = ""
                    // Sentences are joined with no separator, so "ab" and "cd" give "abcd".
                    // dotText gets each sentence separately, and tvSpeed shows the growing text
                    // after each one.
                    for (sentence in mBean.flash_result.sentences) {//拼接语音识别到的文字
                        dotText.element.add(sentence.text)
                        result += sentence.text
                        tvSpeed.text = result
                    }
                    // The joined text is kept as the message's speed_str, and nothing is stored if
                    // item or message is null.
                    item?.message?.speed_str = result//保存语音的文字内容

                    tvSpeed.text = result
                    //关闭闪电识别功能
                    activity.setFlashRecognizer(false)
                    // Scrolls to the recognised message after its row has been refreshed.
                    activity.findViewById<RecyclerView>(R.id.messageRecyclerView).smoothScrollToPosition(index.element)

        }catch (e:IllegalArgumentException){
            e.printStackTrace()
        }
        catch (e:NullPointerException){
            e.printStackTrace()
        }
    }

}
