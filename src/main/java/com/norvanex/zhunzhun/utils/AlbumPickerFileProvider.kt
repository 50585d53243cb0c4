package com.norvanex.zhunzhun.utils

import androidx.core.content.FileProvider

/** 相机拍照 FileProvider，authority: packageName.album_picker.fileprovider */
class AlbumPickerFileProvider : FileProvider()
