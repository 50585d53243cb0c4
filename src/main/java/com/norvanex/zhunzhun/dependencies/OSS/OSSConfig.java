/*
 * Holds the constants used for OSS uploads: object key prefixes that switch between test and
 * production folders by Global.isTest, the bucket name and endpoint, callback URLs built on
 * Global.BASE_URL, and integer codes for results and permission requests. Upload code joins a
 * prefix with a file name to form the object key, and joins OSS_ENDPOINT with that key to form the
 * public URL.
 */
package com.norvanex.zhunzhun.dependencies.OSS;

import com.norvanex.zhunzhun.utils.Global;

/**
 * 各种需要使用到的常量
 */
public class OSSConfig {
    //上传的路径
    public static final String CHAT_MESSAGE_IMAGES_UPLOAD_PATH = Global.isTest ? OSSConfig.CHAT_MESSAGE_IMAGES_UPLOAD_PATH_DEV : OSSConfig.CHAT_MESSAGE_IMAGES_UPLOAD_PATH_PROD;//用户聊天图片上传路径 正式/测试
    /**
     * The _DEV and _PROD strings are compile-time constants. The selector declared above them
     * therefore gets their literal values even though it comes first in the class.
     */
    public static final String CHAT_MESSAGE_IMAGES_UPLOAD_PATH_DEV = "tarot/tarot-app/message/tarot/image_test/";//用户聊天图片上传路径 测试
    public static final String CHAT_MESSAGE_IMAGES_UPLOAD_PATH_PROD = "tarot/tarot-app/message/tarot/image/";//用户聊天图片上传路径 正式
    public static final String CHAT_MESSAGE_VOICE_UPLOAD_PATH = Global.isTest ? OSSConfig.CHAT_MESSAGE_VOICE_UPLOAD_PATH_DEV : OSSConfig.CHAT_MESSAGE_VOICE_UPLOAD_PATH_PROD;//用户聊天语音上传路径 正式/测试
    public static final String CHAT_MESSAGE_VOICE_UPLOAD_PATH_DEV = "tarot/tarot-app/message/tarot/voice_test/";//用户语音上传路径
    public static final String CHAT_MESSAGE_VOICE_UPLOAD_PATH_PROD = "tarot/tarot-app/message/tarot/voice/";//用户语音上传路径
    public static final String BUCKET_NAME = "toolres-hangzhou";
    /**
     * OSS_ENDPOINT is the prefix joined with an object key to make a public URL. BASE_OSS_URL
     * holds the same string and is used as the client endpoint.
     */
    public static final String OSS_ENDPOINT = "https://files.example/";
    public static final String BASE_OSS_URL = "https://files.example/";
    /**
     * This prefix has no test/production pair, so every build uploads under the same folder.
     */
    public static final String UPLOAD_PATH = "tarot/tarot-app/audio/tarotist/";
    /**
     * The test or production folder is picked once, from Global.isTest, when this class is
     * initialized.
     */
    public static final String USER_PALM_PATH = Global.isTest ? OSSConfig.USER_PALM_PATH_DEV : OSSConfig.USER_PALM_PATH_PROD;
    public static final String USER_PALM_PATH_DEV = "zhunzhun/image/palm_test/";
    public static final String USER_PALM_PATH_PROD = "zhunzhun/image/palm/";
    public static final String USER_AVATAR_PATH = Global.isTest ? OSSConfig.USER_AVATAR_PATH_DEV : OSSConfig.USER_AVATAR_PATH_PROD;//头像上传路径 正式/测试
    public static final String USER_AVATAR_PATH_DEV = "tarot/tarot-app/images/user_avatar_test/";//头像上传路径
    public static final String USER_AVATAR_PATH_PROD = "tarot/tarot-app/images/user_avatar/";//头像上传路径
    public static final String AUDIT_AVATAR = "avatar_";
    public static final String IMG_AUDIT_PATH = Global.isTest ? OSSConfig.IMG_AUDIT_PATH_DEV : OSSConfig.IMG_AUDIT_PATH_PROD;
    public static final String IMG_AUDIT_PATH_DEV = "tarot/tarot-app/audit/image_test/";//图片审核路径
    public static final String IMG_AUDIT_PATH_PROD = "tarot/tarot-app/audit/image/";//图片审核路径
    public static final String VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH = Global.isTest ? OSSConfig.VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH_DEV : OSSConfig.VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH_PROD;//语音房聊天图片上传路径 正式/测试
    public static final String VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH_DEV = "tarot/tarot-app/message/voice_room/image_test/";
    public static final String VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH_PROD = "tarot/tarot-app/message/voice_room/image/";
    public static final String H5_SHARE_IMAGE_PATH = Global.isTest ? OSSConfig.H5_SHARE_IMAGE_PATH_DEV : OSSConfig.H5_SHARE_IMAGE_PATH_PROD;//H5分享图片上传路径 正式/测试
    public static final String H5_SHARE_IMAGE_PATH_DEV = "tarot/tarot-app/images/h5_share_test/";
    public static final String H5_SHARE_IMAGE_PATH_PROD = "tarot/tarot-app/images/h5_share/";
    public static final String IMG_IM_TOOL_PATH_PATH = Global.isTest ? OSSConfig.IMG_IM_TOOL_PATH_PATH_DEV : OSSConfig.IMG_IM_TOOL_PATH_PATH_PROD;//IM工具截图上传路径 正式/测试
    public static final String IMG_IM_TOOL_PATH_PATH_DEV = "tarot/tarot-app/images/im_tool_test/";
    public static final String IMG_IM_TOOL_PATH_PATH_PROD = "tarot/tarot-app/images/im_tool/";
    /**
     * The result codes 1 to 13 are distinct from each other, and FAIL uses 9999, outside that
     * range. The permission request codes 10111 and 10112 sit apart from both.
     */
    public static final int DOWNLOAD_SUC = 1;
    public static final int DOWNLOAD_Fail = 2;
    public static final int UPLOAD_SUC = 3;
    public static final int UPLOAD_Fail = 4;
    public static final int UPLOAD_PROGRESS = 5;
    public static final int LIST_SUC = 6;  //获取文件列表成功
    public static final int HEAD_SUC = 7;  //获取文件元信息成功
    public static final int RESUMABLE_SUC = 8;  //断点上传成功
    public static final int SIGN_SUC = 9;  //获取签名URL成功
    public static final int FAIL = 9999;

    public static final String STS_SERVER_URL = "http://****/sts/getsts";
    public static final int BUCKET_SUC = 10;  //获取存储空间列表成功
    public static final int REQUESTCODE_AUTH = 10111;  //权限请求的回调
    public static final int REQUESTCODE_LOCALPHOTOS = 10112;  //本地相册用于打开询问权限的回调
    public static final int GET_STS_SUC = 11;
    public static final int MULTIPART_SUC = 12;
    public static final int STS_TOKEN_SUC = 13;
    public static final String OSS_CALLBACK_URL = Global.BASE_URL + "/api/getStsTokenCallback";
    /**
     * OSS_CALLBACK_URL_IM is the callbackUrl that both chat upload methods in OSSPutObject send.
     * These three URLs are fixed from Global.BASE_URL when this class is initialized.
     */
    public static final String OSS_CALLBACK_URL_IM = Global.BASE_URL + "/api/getImTokenCallback";
    public static final String OSS_CALLBACK_URL_CIM = Global.BASE_URL + "/api/getCimTokenCallback";

}
