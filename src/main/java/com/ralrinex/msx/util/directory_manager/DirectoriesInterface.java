package com.ralrinex.msx.util.directory_manager;

/**
 * Each method returns a directory path, or an empty string when it cannot be provided. Callers
 * test isEmpty(), not null.
 */
public interface DirectoriesInterface {

    /**
     * 获取公共文件所在目录路径
     *
     * @return 公共文件所在目录路径
     */
    String getCommonDirectory();

    /**
     * 获取启动文件存放路径
     *
     * @return 启动文件所在目录路径
     */
    String getCommonStartFilesDirectory();

    /**
     * 获取所有子类图标所在目录路径
     *
     * @return 所有子类图标所在目录路径
     */
    String getCommonSubjectIconsDirectory();

    /**
     * 获取对应用户相关文件所在目录路径
     *
     * @param userId 用户ID
     * @return 用户相关文件所在目录路径
     */
    String getUserDirectory(String userId);

    /**
     * 获取用户信息相关文件存放路径
     *
     * @param userId 用户ID
     * @return 存放用户相关信息文件的目录路径
     */
    String getUserInfoFilesDirectory(String userId);

    /**
     * 获取用户上传文件所在目录路径
     *
     * @param userId 用户ID
     * @return 存放用户上传文件的目录路径
     */
    String getUserUploadFilesDirectory(String userId);

    /**
     * 获取用户下载文件所在目录路径
     *
     * @param userId 用户ID
     * @return 存放用户下载文件的目录路径
     */
    String getUserDownloadFilesDirectory(String userId);

}
