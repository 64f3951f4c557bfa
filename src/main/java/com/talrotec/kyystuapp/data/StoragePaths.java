/*
 * Builds and creates the app's on-disk folder layout and answers questions about it. Most paths
 * hang off getRootDir, which sits on shared external storage; the getAppExternalDir family sits
 * under the app-specific external files directory; getUserCacheDir sits under the internal cache.
 * Downloaded units are marked finished by writing a "_kyy" flag file, and the is…Ready checks
 * later test for that flag plus a data file. Cleanup deletes folder contents through
 * deleteDirContents and renameAndDelete while leaving the top folders in place, and getCacheSize
 * walks the same trees with sizeOf.
 */
package com.talrotec.kyystuapp.data;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.model.ResItem;
import com.talrotec.kyystuapp.model.UnitRes;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.xuebayi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件与缓存路径管理类。
 * <p>
 * 负责管理应用本地存储目录的创建、获取以及清理操作。
 */
public class StoragePaths {

    /**
     * 获取当前用户私有的应用缓存目录。
     *
     * @return 路径
     */
    public static String getUserCacheDir() {
        // The internal cache gets one subfolder per saved user id, named "user_" plus the id. For
        // id 42 the result is <cacheDir>/user_42. It is created when missing and returned as an
        // absolute path with no trailing slash.
        String cacheDirStr = MainApplication.getInstance().getCacheDir().getPath();//获取应用缓存目录
        //获取当前用户的目录名称
        String thisUserName = "user_" + UserSession.getInstance().getSavedUserId();
        File useDir = new File(cacheDirStr + "/" + thisUserName);
        if (!useDir.exists()) useDir.mkdirs();
        cacheDirStr = useDir.getAbsolutePath();
        AppLogger.logInfo("*** getUserCacheDir, useDir="+cacheDirStr);
        return cacheDirStr;
    }

    /**
     * 获得SD卡应用的主目录，末尾带"/"。
     * @return 路径
     */
    public static String getRootDir() {

        String rootDir = "";

        // The external storage root plus the configured app folder gives the base for every
        // shared-storage path here. Because each dir getter calls this, the base is recreated on
        // every call if something removed it.
        String storageRoot = Environment.getExternalStorageDirectory() + "/";
        String appFolderName = AppConfig.appFolderName;

        rootDir = storageRoot + appFolderName + "/";

        File pathDir = new File(rootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return rootDir;
    }

    /**
     * 获取外部应用私有目录，不存在时创建。
     *
     * @param pathNameWithoutRoot -- 注意，要加"/"前缀。
     * @return 路径，获取失败时为空字符串
     */
    public static String getAppExternalDir(String pathNameWithoutRoot){
        String dir = "";

        try {
            // getExternalFilesDir resolves the relative name under the app-specific external files
            // area. It yields null when that storage is unavailable, and dir then stays "". An
            // exception is only printed, and dir also keeps "".
            File file = MainApplication.getInstance().getExternalFilesDir(pathNameWithoutRoot);
            if(file != null){
                dir = file.toString();
            }else{
                dir = "";
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // mkdirs runs after the lookup, so callers get an existing folder whenever a path was
        // obtained.
        File useDir = new File(dir);
        if (!useDir.exists()){
            useDir.mkdirs();
        }

        return dir;
    }

    /**
     * 图片缓存存放目录路径，末尾带"/"。
     * @return 路径。
     */
    public static String getPictureDir() {

        // Pictures share one flat folder under the root, and the folder is created on demand.
        String pictureRootDir = getRootDir() + "picture/";
        File pathDir = new File(pictureRootDir);
        if (!pathDir.exists()) pathDir.mkdirs();

        return pictureRootDir;
    }

    /**
     * 根据编号获得图片文件路径
     *
     * @param pageNumber 图片编号。
     * @return 路径
     */
    public static String getPictureFile(int pageNumber) {


        //根据编号获取图片路径
        String pictureFileStr = getPictureDir() + "picture" + "_" + pageNumber + ".jpg";

        // Only the name is built and no file is created. For pageNumber 5 the result is
        // <root>picture/picture_5.jpg.
        return pictureFileStr;
    }

    /**
     * 获取教材资源缓存存放总目录路径，末尾带"/"。
     */
    public static String getBookResDir() {

        // Top folder for textbook resources. getBookResUnitDir, removeUnitResFiles, getCacheSize
        // and clearCache all build on it.
        String bookResRootDir = getRootDir() + "bookRes/";
        File pathDir = new File(bookResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return bookResRootDir;
    }

    /**
     * 获取试题等本地缓存临时存放总目录路径。
     */
    public static String getQuestionDir() {

        // Only the top question folder is created here. The subfolders from getQuestionUnitDir and
        // getQuestionSubDir are not.
        String bookResRootDir = getRootDir() + "question/";
        File pathDir = new File(bookResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return bookResRootDir;
    }

    /**
     * 获取听力等本地缓存
     * 总目录路径。
     */
    public static String getListenResDir() {

        // Top folder for listening content. getListenUnitDir appends one numeric folder per listen
        // id.
        String listenResRootDir = getRootDir() + "listenRes/";
        File pathDir = new File(listenResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return listenResRootDir;
    }

    /**
     * 获取卡通资源缓存
     * 总目录路径。
     */
    public static String getCartoonResDir() {

        String cartoonResRootDir = getRootDir() + "cartoonRes/";
        File pathDir = new File(cartoonResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return cartoonResRootDir;
    }

    /**
     * 获取任务资源缓存
     * 总目录路径。
     */
    public static String getTaskResDir() {

        String taskResRootDir = getRootDir() + "taskRes/";
        File pathDir = new File(taskResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return taskResRootDir;
    }

    /**
     * 获取评测音频文件
     * 总目录路径。
     */
    public static String getEvalAudioDir() {

        String evalAudioRootDir = getRootDir() + "evalAudio/";
        File pathDir = new File(evalAudioRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return evalAudioRootDir;
    }

    /**
     * 获取卡通合成视频文件
     * 总目录路径。
     */
    public static String getMixVideoDir() {

        String mixVideoRootDir = getRootDir() + "mixVideo/";
        File pathDir = new File(mixVideoRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return mixVideoRootDir;
    }

    /**
     * 获取声音资源缓存下载目录路径。
     */
    public static String getAudioResDir(String dictId) {

        // Each dictId gets its own folder, which is created immediately. Because the id is
        // concatenated as a string, a null dictId gives a folder literally named "null".
        String audioResRootDir = getRootDir() + "audioRes/" + dictId + "/";
        File pathDir = new File(audioResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return audioResRootDir;
    }

    /**
     * 获取视频资源缓存下载总目录路径。
     */
    public static String getFilmResDir() {

        String filmResRootDir = getRootDir() + "filmRes/";
        File pathDir = new File(filmResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return filmResRootDir;
    }

    /**
     * 获取活动资源缓存下载总目录路径。
     */
    public static String getActivityResDir() {

        String activityResRootDir = getRootDir() + "activityRes/";

        File pathDir = new File(activityResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return activityResRootDir;
    }

    /**
     * 获取活动音频文件下载缓存目录路径
     */
    public static String getActivityAudioDir() {

        String activityAudioRootDir = getRootDir() + "activityAudio/";
        File pathDir = new File(activityAudioRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return activityAudioRootDir;
    }

    /**
     * 判断设备的 SD 卡是否已挂载。
     * @return true 表示 SD 卡可使用。
     */
    public static boolean isExternalStorageMounted() {

        // Only MEDIA_MOUNTED counts as usable. A read-only mount reports a different state, so it
        // returns false.
        String sdcardState = Environment.getExternalStorageState();

        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * 显示提示不能使用 SD 卡对话框。
     *
     * @param context Activity 的上下文对象。
     */
    public static void showSdcardDisabledDialog(Context context) {

        // The title and button text are literals, and the message comes from the string resource.
        // Passing null as the button listener means the button just dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(context.getResources().getString(R.string.sdcard_disable))
                .setPositiveButton("确定", null)
                .create();

        // Tapping outside the dialog also cancels it, so the user is never stuck on it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 判断该课资源是否已下载完成（存在"_kyy"标记文件和list.xml）。
     */
    public static boolean isBookResReady(long bookId, long unitId, String resType) {

        // A unit counts as downloaded only when both the "_kyy" flag from markBookResReady and
        // list.xml are present in the same type folder. Either file alone gives false.
        String bookResDir = getBookResUnitDir(bookId, unitId, resType);
        File completedFlag = new File(bookResDir + "_kyy");
        File listXmlFile = new File(bookResDir + "list.xml");

        return completedFlag.exists() && listXmlFile.exists();
    }

    /**
     * 判断听力资源目录下是否存在data.json。
     */
    public static boolean isListenResReady(long listenId) {

        // Listening content is judged by data.json alone, with no "_kyy" flag involved.
        String listenDir = getListenUnitDir(listenId);

        return new File(listenDir + "data.json").exists();
    }

    /**
     * 判断影片资源目录下是否存在"_kyy"标记文件。
     */
    public static boolean isFilmResReady(long filmId) {

        // A film is judged by its "_kyy" flag alone, written by markFilmResReady into the same
        // "<id>m/" folder.
        String filmDir = getFilmUnitDir(filmId);

        return new File(filmDir + "_kyy").exists();
    }

    /**
     * 校验指定路径file是否存在。
     *
     * @param filePath 文件存放路径，包括完整的文件名。
     * @return boolean 文件是否存在。
     */
    public static boolean pathExists(String filePath) {

        File file = new File(filePath);

        return file.exists();
    }

    /**
     * 获取该本书、该课该资源类型存放目录路径，末尾带"/"。
     */
    public static String getBookResUnitDir( long bookId, long unitId, String unitResType ){

        // Only bookRes itself is created here, not the nested folders. For example, bookId 12,
        // unitId 3 and type "audio" give <root>bookRes/12/3/audio/.
        return StoragePaths.getBookResDir() +
                bookId + "/" + unitId + "/" +  unitResType + "/";
    }

    /**
     * 获取该试题目文件夹，末尾带"/"
     */
    public static String getQuestionUnitDir( String subDir ){

        // subDir is appended verbatim. It may contain further slashes, and the resulting folder is
        // not created.
        return StoragePaths.getQuestionDir() +
                subDir + "/";
    }

    /**
     * 获取听力内容解析JSON文件所在目录，末尾带"/"
     *
     * @param listenId 听力内容ID
     */
    public static String getListenUnitDir(long listenId) {

        // Listen id 7 maps to <root>listenRes/7/. That folder is not created here.
        return StoragePaths.getListenResDir() + listenId + "/";
    }

    /**
     * 外部应用私有、听力资源目录
     */
    public static String getListenResCacheDir( String listenId ) {

        //本地文件夹名称
        String listenResDir = "/" + AppConfig.appFolderName + "/listenRes/" + listenId + "/";

        // The relative name starts with "/" and repeats the app folder name, so the folder lands
        // under the app-specific external files directory rather than under getRootDir.
        // getAppExternalDir creates it.
        return getAppExternalDir( listenResDir );
    }

    /**
     * 获得卡通某一具体课或分集资源缓存存放目录路径，末尾带"/"。
     *
     * @param itemIdStr 卡通条目ID。
     * @return 目标画册的完整资源存放目录路径。
     */
    public static String getCartoonUnitDir(String itemIdStr) {

        // The item id string is used as-is as the folder name. The folder is not created.
        return StoragePaths.getCartoonResDir() + itemIdStr + "/";
    }

    /**
     * 获得影片某一具体课或分集资源缓存后存放的目录路径，末尾带"/"。
     *
     * @param filmId 条目ID。
     * @return 字符串目录路径。
     */
    public static String getFilmUnitDir(long filmId) {

        // Film folders carry an "m" suffix, so film 7 becomes <root>filmRes/7m/. getFilmCacheDir
        // and removeFilmRes use the same suffix so their paths line up with this one.
        return StoragePaths.getFilmResDir() + filmId + "m/";
    }

    /**
     * 获取声音资源缓存总目录路径，末尾带"/"
     *
     * @return 字符串路径。
     */
    public static String getAudioResRootDir(){
        String audioResRootDir = getRootDir() + "audioRes/";

        File pathDir = new File(audioResRootDir);
        if (!pathDir.exists()) pathDir.mkdirs();

        return audioResRootDir;
    }

    /**
     * 外部应用私有、影片存放目录
     * @param filmId -- 影片ID
     */
    public static String getFilmCacheDir( long filmId ){
        String filmResPath = "/" + AppConfig.appFolderName + "/filmRes/";
        // This mirrors getFilmUnitDir's "<id>m/" naming, but under the app-specific external files
        // area, and it is created on return.
        return getAppExternalDir( filmResPath + filmId + "m/" );
    }

    /**
     * 外部应用私有、音频资源缓存下载目录
     */
    public static String getAudioResCacheDir( String dictId ){
        // Same per-dictId layout as getAudioResDir, placed under the app-specific external files
        // area.
        return getAppExternalDir(  "/" + AppConfig.appFolderName + "/audioRes/" + dictId + "/" );
    }

    /**
     * 获取外部应用私有、本书本课的下载资源目标存放目录
     */
    public static String getBookResCacheDir(long bookId, long unitId, String unitResType ){

        // Same bookId/unitId/type nesting as getBookResUnitDir, placed under the app-specific
        // external files area and created on return.
        return getAppExternalDir( "/" +
                AppConfig.appFolderName + "/bookRes/" + bookId + "/" + unitId + "/" +  unitResType + "/" );
    }

    /**
     * 试题文件夹子目录，末尾带"/"
     */
    public static String getQuestionSubDir( String subDir ){

        // Builds the same string as getQuestionUnitDir.
        return StoragePaths.getQuestionDir() +
                subDir + "/";
    }

    /**
     * 外部应用私有、任务资源目标存放目录
     */
    public static String getStaskCacheDir(long itemId, long unitId, String unitResType) {

        // The ids nest as item, unit, then type under "staskRes" in the app-specific external
        // files area.
        return getAppExternalDir("/" + AppConfig.appFolderName +
                "/staskRes/" + itemId + "/" + unitId + "/" + unitResType + "/" );
    }

    /**
     * 外部应用私有、漫画详情图片存放目录
     */
    public static String getCartoonDetailCacheDir(String itemIdStr) {

        // The cartoon item id string becomes a single folder level under "cartoonDetailRes".
        return getAppExternalDir("/" + AppConfig.appFolderName + "/cartoonDetailRes/" +
                 itemIdStr + "/");
    }

    /**
     * 我的卡通中漫画图片存放目录
     */
    public static String getMyCartoonCacheDir(String cbookNumName) {

        // cbookNumName is inserted verbatim as the folder name under "myCartoonRes".
        return getAppExternalDir("/" + AppConfig.appFolderName + "/myCartoonRes/" + cbookNumName + "/" );
    }


    /**
     * 删除作品在本地缓存的资源
     *
     * @param bookId
     * @param unitId
     */
    public static boolean removeUnitRes(long bookId, long unitId) {

        // An empty type makes removeUnitResFiles clear the whole unit folder, covering every
        // resource type beneath it.
        return removeUnitResFiles(bookId, unitId, "");
    }

    /**
     * 删除作品在本地缓存的资源文件(不包括作品文件夹)
     *
     * @param bookId
     * @param unitId
     */
    public static boolean removeUnitResFiles(long bookId, long unitId, String unitResType) {

        File unitResDir = null;

        // 音视频资源存放路径
        String resDirStr = getBookResDir();

        // An empty type targets bookRes/<bookId>/<unitId>; anything else targets one type folder
        // below it. For 12, 3 and "audio" the target is bookRes/12/3/audio. The missing trailing
        // slash does not matter to File.
        if ("".equals(unitResType)) {
            //存放总目录/书ID/课ID
            resDirStr += bookId + "/" + unitId;
        } else {
            //存放总目录/书ID/课ID/unitResType
            resDirStr += bookId + "/" + unitId + "/" + unitResType;
        }

        unitResDir = new File(resDirStr);
        AppLogger.logInfo("removeUnitResFile, file:" + unitResDir.getAbsolutePath());
        // Only the contents go, and the folder itself remains. The result is false as soon as one
        // entry fails to delete.
        return deleteDirContents(unitResDir);
    }

    /**
     * 删除影片在本地缓存的资源文件(不包括作品文件夹)
     * @param filmId
     */
    public static boolean removeFilmRes(long filmId) {
        File file = null;
        // getFilmResDir already ends in "/". File normalises the repeated separator, so this names
        // the same "<id>m" folder as getFilmUnitDir.
        String filepath = StoragePaths.getFilmResDir() + "/" + filmId + "m";
        file = new File(filepath);
        AppLogger.logInfo("filepath:" + file.getAbsolutePath());
        return deleteDirContents(file);
    }

    /**
     * 获取该书教材列表文件路径。
     *
     * @param bookId
     * @param unitId
     * @param resType
     * @return 返回路径(包含xml文件名)。
     */
    public static String getBookListXmlPath(long bookId, long unitId, String resType) {

        // The same list.xml that isBookResReady requires and escapeBookListXml rewrites.
        return getBookResUnitDir(bookId, unitId, resType) + "list.xml";
    }

    /**
     * 获取该书该具体课下列表文件路径。
     *
     * @param unitListDir
     */
    public static String getListXmlPath(String unitListDir) {

        // unitListDir must end with "/", or "list.xml" is glued onto the last folder name.
        return unitListDir + "list.xml";
    }

    /**
     * 获取该书该具体课下列表文件路径。
     *
     * @param bookId
     * @param resType
     */
    public static String getUnitListXmlPath(long bookId, String resType) {

        // A fixed "10" level comes before the book id here, giving
        // bookRes/10/<bookId>/<resType>/list.xml rather than the bookId/unitId layout used
        // elsewhere.
        return getBookResDir() + "10/" + bookId + "/" + resType + "/list.xml";
    }

    /**
     * 对教材xml文件中特殊字符进行转义。
     *
     * @param bookId
     * @param unitId
     * @param unitType
     */
    public static void escapeBookListXml(long bookId, long unitId, String unitType) {

        // 获取本地文件路径
        escapeXmlAmpersands(getBookResUnitDir(bookId, unitId, unitType));
    }

    /**
     * 对指定目录下list.xml文件中特殊字符进行转义。
     *
     * @param xmlPath
     */
    public static void escapeXmlAmpersands(String xmlPath) {

        // 获取本地文件路径
        xmlPath = getListXmlPath(xmlPath);
        // The argument is a folder; getListXmlPath turns it into its list.xml. A missing file is
        // silently skipped.
        File xmlFile = new File(xmlPath);

        if (xmlFile.exists()) {

            try {

                // The whole file is read into memory in 8 KB chunks before any writing happens.
                // That order matters because the output stream below truncates the same file.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[8192];
                FileInputStream fis = new FileInputStream(xmlFile);
                int len;

                while ((len = fis.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }

                // The bytes are decoded, and later re-encoded, with the platform default charset.
                // The "&" pattern and "&amp;" replacement hold no regex or group characters, so
                // each ampersand is replaced literally.
                String xmlStr = new String(baos.toByteArray());

                // 进行转义
                xmlStr = xmlStr.replaceAll("&", "&amp;");

                // The input is closed before the same file is reopened for writing, which
                // truncates it and writes the escaped text back.
                fis.close();

                FileOutputStream fos = new FileOutputStream(xmlFile);
                fos.write(xmlStr.getBytes());
                fos.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 在该课存放资源目录下写入"_kyy"标记文件表示下载完成。
     *
     * @param bookId
     * @param unitId
     * @param resType
     */
    public static void markBookResReady(long bookId, long unitId, String resType) {

        // The flag content "kyy" is irrelevant because only its existence is tested. The type
        // folder must already exist, otherwise opening the stream throws and the exception is only
        // printed, so call this after the unit's files are in place.
        String bookResDir = StoragePaths.getBookResUnitDir(bookId, unitId, resType);
        File completedFlag = new File(bookResDir + "_kyy");

        try {

            FileOutputStream fos = new FileOutputStream(completedFlag);
            fos.write("kyy".getBytes());
            fos.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 在指定目录下写入"_kyy"标记文件表示下载完成。
     *
     * @param dirStr
     */
    public static void markDirReady(String dirStr) {

        // dirStr needs a trailing slash. Without it, "a/b" produces a sibling file "a/b_kyy"
        // instead of a flag inside the folder.
        File completedFlag = new File(dirStr + "_kyy");

        try {

            FileOutputStream fos = new FileOutputStream(completedFlag);
            fos.write("kyy".getBytes());
            fos.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 在该影片存放资源目录下写入"_kyy"标记文件表示下载完成。
     * @param filmId
     */
    public static void markFilmResReady( long filmId ) {

        // This writes the flag that isFilmResReady checks inside the "<id>m/" folder. The folder
        // must already exist.
        String filmUnitResDir = StoragePaths.getFilmUnitDir( filmId );
        File completedFlag = new File( filmUnitResDir + "_kyy" );

        try {

            FileOutputStream fos = new FileOutputStream(completedFlag);
            fos.write("kyy".getBytes());
            fos.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取作品播放音频文件存放路径。
     *
     * @param bookId
     * @param unitId
     * @param resType
     * @param file  -- 播放音频
     */
    public static String getBookPlayUrlPath(long bookId, long unitId, String resType, ResItem file) {

        // The item's play URL is treated as a path relative to the unit's type folder.
        return getBookResUnitDir(bookId, unitId, resType) + file.getPlayUrl();

    }

    /**
     * 获取作品备注音频文件存放路径。
     *
     * @param bookId
     * @param unitId
     * @param resType
     * @param file  -- 备注音频
     */
    public static String getBookRemarkUrlPath(long bookId, long unitId, String resType, ResItem file) {

        // The remark URL is likewise resolved relative to the unit's type folder.
        return getBookResUnitDir(bookId, unitId, resType) + file.getRemarkUrl();

    }
    /**
     * 获取作品文件存放路径。
     *
     * @param bookId
     * @param unitId
     * @param resType
     * @param fileUrl
     */
    public static String getBookFilePath(long bookId, long unitId, String resType, String fileUrl) {

        return getBookResUnitDir(bookId, unitId, resType) + fileUrl;
    }

    /**
     * 获得卡通某一具体课或分集对应的某个资源的文件路径及其名称。
     *
     * @param pageId  画面ID。
     * @param fileUrl 文件名。
     * @return 完整的文件路径及其名称。
     */
    public static String getCartoonFilePath(String pageId, String fileUrl) {

        // The cartoon item folder comes from the page id, and fileUrl is appended unchanged.
        return getCartoonUnitDir(pageId) + fileUrl;
    }

    /**
     * 获取音频pcm文件存放路径。
     *
     * @param pcmId
     */
    public static String getAudioPcmPath(String pcmId) {

        // PCM recordings sit flat in evalAudio, named by id; id "a1" gives evalAudio/a1.pcm.
        return getEvalAudioDir() + pcmId + ".pcm";
    }

    /**
     * 获取该具体课该题目的音频地址
     *
     * @param itemResUrl 该课具体题目
     * @param unitId     题目序号
     */
    public static String getUnitAudioPath(UnitRes itemResUrl, int unitId) {

        // The resource's unit type fills the book-id slot, its unit id fills the unit slot, and
        // the int argument fills the sub-unit slot.
        return getBookAudioMp3Path(itemResUrl.getUnitType(), itemResUrl.getUnitId(), unitId);
    }

    /**
     * 获取该题目的音频存放地址
     *
     * @param bookId
     * @param unitId
     * @param subUnitId
     */
    public static String getBookAudioMp3Path(long bookId, long unitId, int subUnitId) {

        // For 12, 3 and 1 the result is evalAudio/bookRes_12_3_1.mp3. This name carries no user
        // name, unlike the task and paper recordings.
        return getEvalAudioDir() + "bookRes" + "_" + bookId + "_" + unitId + "_" + subUnitId + ".mp3";
    }

    /**
     * 获取test音频存放地址
     */
    public static String getTestAudioPath() {

        // Every call returns the same testAudio/0.mp3, so each recording to it replaces the
        // previous one.
        String testAudioRootDir = getRootDir() + "testAudio/";
        File pathDir = new File(testAudioRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return testAudioRootDir + "0" + ".mp3";
    }

    /**
     * 获取任务课该题目的音频存放地址
     *
     * @param itemResUrl
     * @param courseItemId
     * @param taskId
     * @param subUnitId
     */
    public static String getTaskAudioPath(UnitRes itemResUrl, long courseItemId, long taskId, int subUnitId) {

        // The unit id fills the unitId parameter, and the unit type fills the bookId parameter.
        return buildTaskAudioPath(courseItemId, itemResUrl.getUnitId(), itemResUrl.getUnitType(), taskId, subUnitId);
    }

    public static String buildTaskAudioPath(long courseItemId, long unitId, long bookId, long taskId, int subUnitId) {

        // The name order is courseItemId, bookId, unitId, taskId, subUnitId, and the user name
        // follows with no separator. Values 5, 12, 3, 9, 1 and user "u1" give
        // taskRes_5_12_3_9_1u1.mp3.
        return getEvalAudioDir() + "taskRes" + "_" + courseItemId + "_" + bookId + "_" + unitId + "_" + taskId + "_" + subUnitId +
                UserSession.getCurrentUserName() + ".mp3";
    }


    /**
     * 获取任务资源缓存
     * 总目录路径。
     */
    public static String getStaskResDir() {

        // Top folder for the task downloads used by getStaskUnitDir, isStaskReady and the data and
        // question path helpers.
        String staskResRootDir = getRootDir() + "staskRes/";
        File pathDir = new File(staskResRootDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return staskResRootDir;
    }

    public static String getStaskUnitDir(long taskId, long courseItemId, String itemType) {

        // Only staskRes is created here; the task, course item and type levels are not.
        return StoragePaths.getStaskResDir() +
                taskId + "/" + courseItemId + "/" + itemType + "/";
    }

    public static String getStaskTaskDir(long taskId, long courseItemId) {

        // This is the course item level one above getStaskUnitDir, with no type folder.
        return StoragePaths.getStaskResDir() +
                taskId + "/" + courseItemId + "/";
    }

    public static void markDirComplete(String staskUnitResDir) {

        // Works like markDirReady. The argument should end in "/" so the flag goes inside the
        // folder.
        File completedFlag = new File(staskUnitResDir + "_kyy");

        try {

            FileOutputStream fos = new FileOutputStream(completedFlag);
            fos.write("kyy".getBytes());
            fos.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isStaskReady(long taskId, long courseItemId, String itemType) {

        boolean ready = false;

        // This repeats getStaskUnitDir's layout. Readiness needs both the "_kyy" flag and
        // data.xml.
        String staskUnitResDir = getStaskResDir() +
                taskId + "/" + courseItemId + "/" + itemType + "/";

        // 检查是否下载完成
        File completedFlag = new File(staskUnitResDir + "_kyy");

        // 检查是否生成data.xml
        File dataXmlFile = new File(staskUnitResDir + "data.xml");

        if (completedFlag.exists() && dataXmlFile.exists()) {
            ready = true;
        }

        return ready;
    }

    public static String getStaskDataXmlPath(long taskId, long courseItemId, String itemType) {

        String staskUnitResDir = getStaskResDir() +
                taskId + "/" + courseItemId + "/" + itemType + "/";

        // The path is returned in absolute form whether or not data.xml exists yet.
        File xmlFile = new File(staskUnitResDir + "data.xml");
        return xmlFile.getAbsolutePath();
    }

    // 由任务类型和目录ID得到question.xml路径
    public static String getStaskQuestionXmlPath(long taskId, long courseItemId, String itemType, String dirId) {

        // dirId adds one more level under the type folder, and question.xml is expected inside it.
        String staskUnitResDir = getStaskUnitDir(taskId, courseItemId, itemType) + dirId + "/";

        File xmlFile = new File(staskUnitResDir + "question.xml");
        return xmlFile.getAbsolutePath();
    }

    // 由任务类型和目录ID得到该目录下具体文件路径
    public static String getStaskFilePath(long taskId, long courseItemId, String itemType, String dirId, String fileSrc) {

        String staskUnitResDir = getStaskUnitDir(taskId, courseItemId, itemType) + dirId + "/";

        // fileSrc is resolved inside the dirId folder. The returned path is absolute and is not
        // checked for existence.
        File localFile = new File(staskUnitResDir + fileSrc);
        return localFile.getAbsolutePath();
    }

    /**
     * 获取缓存的总大小
     */
    public static long getCacheSize() {

        // Each getter also creates its folder if missing, so sizeOf always receives a directory.
        // Film, task, picture and log folders are not included in the total.
        long cacheSize = 0;
        // 获取教材缓存文件
        File bookRes = new File(getBookResDir());
        // 获取卡通缓存文件
        File carToonRes = new File(getCartoonResDir());
        // 获取声音资源缓存总目录
        File audioToTextRes = new File(getAudioResRootDir());
        // 获取评测音频文件路径
        File audioResFile = new File(getEvalAudioDir());
        // 获取听力内容缓存路径
        File listenResFile = new File(getListenResDir());

        // 获取缓存文件的总大小
        cacheSize = sizeOf(bookRes) + sizeOf(carToonRes) + sizeOf(audioToTextRes) +
                sizeOf(audioResFile) + sizeOf(listenResFile);

        return cacheSize;
    }

    /**
     * 清理缓存
     *
     * @return 教材缓存是否删除成功
     */
    public static boolean clearCache() {

        boolean isDeleted = false;

        // 获取教材缓存文件
        File bookRes = new File(getBookResDir());

        // 获取评测音频文件路径
        File audioResFile = new File(getEvalAudioDir());

        File carToonRes = new File(getCartoonResDir());

        File audioToTextRes = new File(getAudioResRootDir());

        File logDataRes = new File(getLogDataDir());

        // These deletions ignore their results. Only the textbook deletion below decides the
        // return value, and every top folder itself remains.
        deleteDirContents(carToonRes);
        deleteDirContents(audioToTextRes);
        deleteDirContents(logDataRes);
        deleteDirContents(audioResFile);

        File listenResFile = new File(getListenResDir());
        deleteDirContents(listenResFile);

        // The repository's in-memory book data is cleared before the textbook files are removed.
        AppDataRepository.getInstance().clearBookData();

        isDeleted = deleteDirContents(bookRes);

        return isDeleted;
    }

    /**
     * 删除目录下所有文件
     *
     * @param dir
     * @return 是否全部删除成功
     */
    public static boolean deleteDirContents(File dir) {

        // A path that is not a readable directory lists as null, so nothing happens and the result
        // is true. Subfolders are emptied depth-first before being removed themselves.
        File[] files = dir.listFiles();

        if (files != null) {

            for (File file : files) {

                if (file.isDirectory()) {

                    // The first failure stops the walk and returns false, leaving later entries
                    // untouched.
                    if (!deleteDirContents(file)) {
                        return false;
                    }

                    try {
                        boolean isDeleted = renameAndDelete(file);
                        AppLogger.logInfo("removeFile : " + file.getAbsolutePath() + " result = " + isDeleted);
                        if (!isDeleted) {
                            return false;
                        }
                    } catch (Exception ex) {
                        // An exception from the rename-and-delete is only printed and the loop
                        // carries on, so it does not turn the result false.
                        ex.printStackTrace();
                    }
                } else {
                    if (file.exists()) {
                        try {
                            boolean isDeleted = renameAndDelete(file);
                            AppLogger.logInfo("removeFile : " + file.getAbsolutePath() + " result = " + isDeleted);
                            if (!isDeleted) {
                                return false;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }
        }

        return true;
    }

    /**
     * 先将文件重命名为以当前时间命名的文件，再删除
     *
     * @param file
     * @return 是否删除成功
     */
    public static boolean renameAndDelete(File file) {

        File to = null;
        boolean delOk = false;

        if (file != null) {
            // The file is first moved to a name made of the current milliseconds in the same
            // parent folder. It is then deleted under that new name.
            to = new File(file.getParent() + File.separator + System.currentTimeMillis());
            delOk = file.renameTo(to);
            // The rename result is overwritten, so the return reflects the delete. When the rename
            // fails the new name normally does not exist, and false comes back. A null file also
            // gives false.
            delOk = to.delete();
        }

        return delOk;
    }

    /**
     * 对缓存文件进行循环获取大小
     *
     * @param file
     * @return 字节数
     */
    public static long sizeOf(File file) {

        long size = 0;
        File[] fileList;

        try {

            // Sizes are summed recursively over file lengths. A null listing throws inside the
            // try, the exception is printed, and whatever was summed so far is returned.
            fileList = file.listFiles();

            for (int i = 0; i < fileList.length; i++) {

                if (fileList[i].isDirectory()) {
                    size = size + sizeOf(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return size;
    }

    /**
     * 获取日志数据读写总目录路径。
     */
    public static String getLogDataDir() {

        // Log data lives under the root folder. clearCache empties it, but getCacheSize does not
        // count it.
        String logDataDir = getRootDir() + "logData/";
        File pathDir = new File(logDataDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        // 日志文件
        return logDataDir;
    }

    /**
     * 获取任务录音数据目录路径。
     */
    public static String getTaskAudioDataDir() {

        // Created on demand under the root like the other fixed folders.
        String taskAudioDataDir = getRootDir() + "taskAudioData/";
        File pathDir = new File(taskAudioDataDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return taskAudioDataDir;
    }

    /**
     * 获取待上传数据目录路径。
     */
    public static String getPendingUploadDir() {

        // clearCache does not touch this folder.
        String pendingUploadDir = getRootDir() + "pendingUploadData/";
        File pathDir = new File(pendingUploadDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return pendingUploadDir;
    }

    /**
     * 获取待上传log文件目录路径。
     */
    public static String getPendingUploadLogDir() {

        // A separate folder from getPendingUploadDir, also outside clearCache.
        String pendingUploadLogDir = getRootDir() + "pendingUploadDataForLogFile/";
        File pathDir = new File(pendingUploadLogDir);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }

        return pendingUploadLogDir;
    }

    /**
     * 获取试题音频文件存放路径
     *
     * @param paperId
     * @param itemId
     */
    public static String getPaperAudioPath(String paperId, int itemId) {
        // Paper recordings are named paper_<paperId>_<itemId>_<user>.mp3 in evalAudio, so
        // different users on one device get different files.
        return getEvalAudioDir() + "paper" + "_" + paperId + "_" + itemId + "_" +
                UserSession.getCurrentUserName() + ".mp3";
    }

    /**
     * 获取听力试题专用录音音频wav文件存放路径
     * @param paperId 听力试题ID
     * @param subUnitId 子项编号
     */
    public static String getListenPaperWavPath(String paperId, long subUnitId ) {
        // The WAV and MP3 variants share the same base name and differ only in extension.
        return getEvalAudioDir() + "listenpaper" + "_" + paperId + "_" + subUnitId + "_" + UserSession.getCurrentUserName() + ".wav";
    }

    /**
     * 获取听力试题专用录音音频mp3文件存放路径
     * @param paperId 听力试题ID
     * @param subUnitId 子项编号
     */
    public static String getListenPaperMp3Path(String paperId, long subUnitId ) {
        return getEvalAudioDir() + "listenpaper" + "_" + paperId + "_" + subUnitId + "_" + UserSession.getCurrentUserName() + ".mp3";
    }

    /**
     * 获取卡通评测专用音频mp3文件存放路径
     *
     * @param itemId
     * @param subUnitId
     */
    public static String getCartoonAudioMp3Path(int itemId, int subUnitId) {
        // Cartoon recordings follow the same evalAudio naming with item id, sub-unit id and user
        // name.
        return getEvalAudioDir() + "cartoonRes" + "_" + itemId + "_" + subUnitId + "_" + UserSession.getCurrentUserName() + ".mp3";
    }

    /**
     * 获取卡通评测专用音频aac文件存放路径
     *
     * @param itemId
     * @param subUnitId
     */
    public static String getCartoonAudioAacPath(int itemId, int subUnitId) {
        // This is the same base name as the MP3 variant with an ".aac" extension.
        return getEvalAudioDir() + "cartoonRes" + "_" + itemId + "_" + subUnitId + "_" + UserSession.getCurrentUserName() + ".aac";
    }

    /**
     * 获取卡通视频存放路径
     *
     * @param itemId
     */
    public static String getCartoonVideoPath(int itemId) {

        // Mixed cartoon videos are per item and per user, in mixVideo.
        return getMixVideoDir() + "cartoon_" + itemId + "_" + UserSession.getCurrentUserName() + ".mp4";
    }

    /**
     * 获取卡通临时视频存放路径
     *
     * @param itemId
     */
    public static String getCartoonTempVideoPath(int itemId) {

        // The temporary file differs from the final one only by the "_temp" suffix, so both can
        // sit in mixVideo at once.
        return getMixVideoDir() + "cartoon_" + itemId + "_" + UserSession.getCurrentUserName() + "_temp.mp4";
    }

    /**
     * 获取录音文件路径
     *
     * @param audioFileName
     */
    public static String getRecordPath(String audioFileName) {

        // The path is derived from the external cache path by regex-replacing each "/cache" with
        // "/files/record/". For example, <…>/Android/data/<pkg>/cache becomes
        // <…>/Android/data/<pkg>/files/record/. The folder is not created here.
        return MainApplication.getInstance().getExternalCacheDir().getPath().replaceAll("/cache", "/files/record/")
                + audioFileName + ".wav";
    }
}
