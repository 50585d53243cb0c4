/*
 * Maps a Sentence to its text, for any place that expects a (Sentence) -> CharSequence function.
 */
package com.norvanex.zhunzhun.function.aiComfort

import com.norvanex.zhunzhun.bean.Sentence

private object TranscriptSentenceText : (Sentence) -> CharSequence {
    override fun invoke(sentence: Sentence): CharSequence {
        return sentence.text
    }
}
