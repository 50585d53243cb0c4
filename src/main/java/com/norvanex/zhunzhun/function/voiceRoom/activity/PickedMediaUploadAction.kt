/*
 * Handles one picked media item for the chat. Videos are rejected with a toast. Any other file
 * gets a path, is converted to JPEG unless its extension is listed, is given a generated name and
 * is uploaded to OSS. The path and name are stored in the activity's imgFilePath and imgFileName,
 * and uploadImageFileToOSS receives them.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.os.Build
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.norvanex.zhunzhun.utils.Global
import java.util.Date

internal class PickedMediaUploadAction(
    private val media: LocalMedia,
    private val voiceRoomActivity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        if (media.mimeType.contains("video")) {
            ToastUtils.showLong("目前不支持发送视频，请重新选择图片发送!")
            return
        }
        voiceRoomActivity.imgFilePath = media.compressPath
        // On Android 10 and later, androidQToPath replaces the compressed path set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            voiceRoomActivity.imgFilePath = media.androidQToPath
        }
        val extension = FileUtils.getFileExtension(
            voiceRoomActivity.imgFilePath
        )
        val fileTypes = arrayOf("jpg", "jpeg", "png", "bmp", "webp")
        var isContains = false
        for (fileType in fileTypes) {
            if (extension == fileType) {
                isContains = true
                break
            }
        }
        // Any extension outside the five listed, such as gif, is converted. The match is exact, so
        // an upper-case JPG is also converted.
        if (!isContains) {
            voiceRoomActivity.imgFilePath =
                voiceRoomActivity.convertToJpeg(voiceRoomActivity.imgFilePath).toString()
        }
        // For example, user ID 42 at time 1234 with a.jpg gives img_userid_42_1234.jpg. The
        // extension is read again so that it reflects any conversion.
        voiceRoomActivity.imgFileName = ("img_userid_" + Global.USER_ID + "_" + Date().time) +
                "." + FileUtils.getFileExtension(voiceRoomActivity.imgFilePath)
        voiceRoomActivity.uploadImageFileToOSS(
            voiceRoomActivity.imgFileName,
            voiceRoomActivity.imgFilePath
        )
    }
}
