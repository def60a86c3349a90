/*
 * Builds an app folder tree under external storage and returns paths as strings, creating missing
 * folders on demand. Each getter first secures the parent folder through createDirectory or
 * another getter. It returns "" when any step fails, so callers test isEmpty() instead of catching
 * errors. getInstance() hands out one shared instance.
 */
package com.ralrinex.msx.util.directory_manager;

import android.os.Environment;

import java.io.File;

public class DirectoriesManager implements DirectoriesInterface {

    /**
     * Computed once, at class load in the static block below, from the external storage root.
     */
    private static final String BASE_PATH;
    private static final String COMMON_PATH;
    private static final String COMMON_START_FILES;
    private static final String COMMON_SUBJECT_ICONS;
    /**
     * These suffixes carry a leading slash because they are appended straight to a user folder
     * path.
     */
    private static final String USER_INFO_FILES = "/user_info_files";
    private static final String USER_UPLOAD_FILES = "/upload_files";
    private static final String USER_DOWNLOAD_FILES = "/download_files";

    //单例实例
    private static DirectoriesManager ourInstance;


    //静态初始化
    static {
        BASE_PATH = Environment.getExternalStorageDirectory() + "/yjtc/msx";
        COMMON_PATH = BASE_PATH + "/common";
        COMMON_START_FILES = COMMON_PATH + "/start_files";
        COMMON_SUBJECT_ICONS = COMMON_PATH + "/subject_icons";
    }

    /**
     * 获得类的惟一实例
     *
     * @return 惟一实例
     */
    public static DirectoriesManager getInstance() {

        // Takes the class lock on every call, so concurrent first calls still create only one
        // instance.
        synchronized (DirectoriesManager.class) {
            if (ourInstance == null) {
                ourInstance = new DirectoriesManager();
            }
            return ourInstance;
        }

    }

    /**
     * 私有构造器
     */
    private DirectoriesManager() {

    }

    @Override
    public String getCommonDirectory() {
        // Creates the base folder first; if that fails, common is not attempted and "" is
        // returned.
        if (createDirectory(BASE_PATH).isEmpty()) {
            return "";
        } else {
            return createDirectory(COMMON_PATH);
        }
    }

    @Override
    public String getCommonStartFilesDirectory() {
        // Goes through getCommonDirectory(), so the base and common folders are checked or created
        // again on every call.
        if (getCommonDirectory().isEmpty()) {
            return "";
        } else {
            return createDirectory(COMMON_START_FILES);
        }
    }

    @Override
    public String getCommonSubjectIconsDirectory() {
        if (getCommonDirectory().isEmpty()) {
            return "";
        } else {
            return createDirectory(COMMON_SUBJECT_ICONS);
        }
    }

    @Override
    public String getUserDirectory(String userId) {
        if (createDirectory(BASE_PATH).isEmpty()) {
            return "";
        } else {
            // userId is concatenated as given; for example "42" gives BASE_PATH + "/42".
            return createDirectory(BASE_PATH + "/" + userId);
        }
    }

    @Override
    public String getUserInfoFilesDirectory(String userId) {
        // For userId "42", the upload getter yields BASE_PATH/42/upload_files, creating each
        // missing level.
        String userDirectoryPath = getUserDirectory(userId);
        if (userDirectoryPath.isEmpty()) {
            return "";
        } else {
            return createDirectory(userDirectoryPath + USER_INFO_FILES);
        }
    }

    @Override
    public String getUserUploadFilesDirectory(String userId) {
        String userDirectoryPath = getUserDirectory(userId);
        if (userDirectoryPath.isEmpty()) {
            return "";
        } else {
            return createDirectory(userDirectoryPath + USER_UPLOAD_FILES);
        }
    }

    @Override
    public String getUserDownloadFilesDirectory(String userId) {
        String userDirectoryPath = getUserDirectory(userId);
        if (userDirectoryPath.isEmpty()) {
            return "";
        } else {
            return createDirectory(userDirectoryPath + USER_DOWNLOAD_FILES);
        }
    }

    /**
     * 创建目录
     *
     * @param folderPath 欲创建的目录路径
     * @return 若成功创建，或目录早已存在，则返回创建的目录路径；反之，返回空字符串
     */
    private String createDirectory(String folderPath) {
        File destDir = new File(folderPath);
        // An existing directory short-circuits the check, and mkdirs() creates any missing
        // parents. If a plain file sits at the path, exists() is true but isDirectory() is false,
        // mkdirs() fails, and "" is returned.
        if ((destDir.exists() && destDir.isDirectory()) || destDir.mkdirs()) {
            return folderPath;
        } else {
            return "";
        }
    }

}
