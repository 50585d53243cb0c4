package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 相册 / 相机选图。
 * 优先 [MediaStore.ACTION_PICK_IMAGES]（系统相册，Android 13+）；拍照走 ACTION_IMAGE_CAPTURE。
 */
object AlbumPickerHelper {

    const val REQUEST_PICK_IMAGE = 41217
    const val REQUEST_TAKE_PHOTO = 41218
    const val TAG = "AlbumPickerHelper"

    private var pendingCameraFile: File? = null

    @JvmStatic
    fun open(activity: Activity, requestCode: Int = REQUEST_PICK_IMAGE) {
        val modern = Intent(MediaStore.ACTION_PICK_IMAGES).apply {
            type = "image/*"
        }
        // If no activity handles `ACTION_PICK_IMAGES`, the start throws, and the code falls back
        // to a `GET_CONTENT` chooser with the same request code.
        try {
            activity.startActivityForResult(modern, requestCode)
            return
        } catch (e: Exception) {
            Log.w(TAG, "ACTION_PICK_IMAGES unavailable, fallback to GET_CONTENT", e)
        }

        val fallback = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        activity.startActivityForResult(Intent.createChooser(fallback, "选择图片"), requestCode)
    }

    /**
     * @return true 表示使用相机意图已发出
     */
    @JvmStatic
    fun openCamera(activity: Activity, requestCode: Int = REQUEST_TAKE_PHOTO): Boolean {
        return try {
            // The millisecond timestamp keeps successive captures from overwriting each other.
            val photoFile = File(activity.cacheDir, "camera_capture_${System.currentTimeMillis()}.jpg")
            val parent = photoFile.parentFile
            if (parent != null && !parent.exists()) parent.mkdirs()
            if (!photoFile.exists()) photoFile.createNewFile()
            pendingCameraFile = photoFile

            // The authority must match the declared `AlbumPickerFileProvider`. A mismatch throws,
            // and `openCamera` then returns false.
            val photoUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.album_picker.fileprovider",
                photoFile,
            )

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // The clip data and flags pass the grant through the intent. The loop below also
                // grants read and write on the URI to every package that can handle the capture
                // intent.
                clipData = ClipData.newRawUri("", photoUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }

            @Suppress("DEPRECATION")
            val resInfoList = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                activity.grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                )
            }

            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: Exception) {
            Log.w(TAG, "open camera failed", e)
            pendingCameraFile = null
            false
        }
    }

    /**
     * 在 [REQUEST_TAKE_PHOTO] 的 onActivityResult 中调用。
     * [resultCode] 非 [android.app.Activity.RESULT_OK] 时返回 null 并清空待处理文件。
     */
    @JvmStatic
    fun takeCameraResultPath(resultCode: Int): String? {
        val file = pendingCameraFile
        // The file is cleared before any check, so a cancel also discards it. The file itself is
        // not deleted.
        pendingCameraFile = null
        if (resultCode != Activity.RESULT_OK) return null
        // A length of 0 means the camera app never wrote to the empty file created in
        // `openCamera`.
        if (file == null || !file.exists() || file.length() <= 0L) return null
        return file.absolutePath
    }

    /**
     * 将系统返回的 [uri] 复制到应用缓存，避免底层无法直接读取 content://。
     * @return 缓存文件路径，失败返回 null
     */
    @JvmStatic
    fun copyUriToCacheFile(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        val resolver = context.contentResolver
        // The extension follows the MIME type: "image/png" gives png, "image/webp" gives webp, and
        // null or any other type, such as "image/gif", gives jpg.
        val mime = resolver.getType(uri) ?: "image/jpeg"
        val ext = when {
            mime.contains("png") -> "png"
            mime.contains("webp") -> "webp"
            else -> "jpg"
        }
        val cacheFile = File(context.cacheDir, "album_pick_${System.currentTimeMillis()}.$ext")
        return try {
            var input: InputStream? = null
            var output: FileOutputStream? = null
            try {
                // Returning here skips creating the file. The finally block still runs, with a
                // null output.
                input = resolver.openInputStream(uri) ?: return null
                output = FileOutputStream(cacheFile)
                val buf = ByteArray(8192)
                var n: Int
                // Copies in 8 KB chunks until `read` returns -1 at end of stream.
                while (input.read(buf).also { n = it } != -1) {
                    output.write(buf, 0, n)
                }
                output.flush()
            } finally {
                try {
                    input?.close()
                } catch (_: Exception) {
                }
                try {
                    output?.close()
                } catch (_: Exception) {
                }
            }
            cacheFile.absolutePath
        } catch (e: Exception) {
            Log.w(TAG, "copyUriToCacheFile failed", e)
            null
        }
    }
}
