/*
 * Request codes for activity results and permission requests. Within one screen each code must be
 * distinct, so that results can be told apart.
 */
package com.calsaria.deyeicloudcn.constant;

public class RequestCode
{
    /**
     * Image codes occupy 1001–1004, clear of the 10–12 range below.
     */
    public static final int SELECT_IMAGE = 1001; // 从相册选择图片

    public static final int TAKE_PHOTO = 1002; // 拍照

    public static final int CROP_IMAGE = 1003; // 裁剪后取原图

    public static final int CROP_IMAGE_SYSTEM = 1004; // 系统裁剪
    
    /**
     * 请求权限在应用程序设置
     */
    public final static int REQUEST_CODE_ACQUIRE_PERMISSION_FORM_SET = 10;

    /**
     * 本地模式 ，检测当前的传感器的请求码
     * */
    public static final int REQUEST_CODE_LOCAL_MODE_CHECK_SENSOR = 11;

    /**
     *本地模式验证
     */
    public static final int REQUEST_CODE_LOCAL_MODE_CONNECT = 12;


}
