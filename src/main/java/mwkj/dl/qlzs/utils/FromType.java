/*
 * String keys naming the screen a navigation came from, plus an annotation to mark parameters that
 * carry them. Each value is the screen's class-like name, and an underscore suffix marks the
 * variant where one screen serves several sources.
 */
package mwkj.dl.qlzs.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FromType {
    /*
    跳转
     */
    public static final String ONCE_CLEAN = "OnceCleanActivity";//一键清理界面
    public static final String RUBBISH_DETAIL = "RubbishDetailActivity";//垃圾清理界面
    public static final String CLEAR_MEMORY = "ClearMemoryActivity";//内存清理
    public static final String PICK_OR_TAKE_IMAGE = "PickOrTakeImageActivity";//拍照与选择图片
    public static final String SOFT_MANAGER = "SoftManagerActivity";//应用管理
    /**
     * It shares its prefix with QQ_Clean, and only the suffix after the underscore tells the two
     * apart.
     */
    public static final String Wechat_Clean = "WeChatQQCleanActivity_weChat";// 微信垃圾清理
    public static final String VIDEO_CLEAR = "VideoClearActivity";//视频专清
    public static final String BIG_FILE_CLEAN = "BigFileCleanActivity";//大文件收集
    public static final String QQ_Clean = "WeChatQQCleanActivity_qq";//QQ垃圾清理
    public static final String FILE_MANAGER_APK = "FileManagerActivity_apk";//APK文件管理
    public static final String FILE_MANAGER_ZIP = "FileManagerActivity_zip";//ZIP文件管理
    public static final String FILE_MANAGER_MUSIC = "FileManagerActivity_music";//音乐文件管理

    /**
     * SOURCE retention keeps the annotation out of class files, so it works only as a marker in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface fromType {
    }
}
