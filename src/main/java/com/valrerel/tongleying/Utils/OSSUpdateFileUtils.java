package com.valrerel.tongleying.Utils;

/**
 * OSS上传文件工具（BaseModel.insertImage的参数类型；头像上传见Main.OssPresenter）
 */
public class OSSUpdateFileUtils {
}
