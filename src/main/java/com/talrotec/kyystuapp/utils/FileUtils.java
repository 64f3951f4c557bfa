package com.talrotec.kyystuapp.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 移动文件
     *
     * @param oldPath
     *            $String 原文件路径
     * @param newPath
     *            $String 移动后路径
     */
    public static void moveFile(String oldPath, String newPath) {
        // Copies and then deletes instead of renaming, so the target may be on another volume. Any
        // exception skips the delete, which keeps the source.
        try {
            // File to be moved
            File oldFile = new File(oldPath);

            int byteread = 0;
            InputStream inStream = new FileInputStream(oldPath); //读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1444];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            oldFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e.getMessage(), e);
        }
    }


    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        // An existing file at newPath is truncated and overwritten. Errors are only logged, so
        // callers cannot tell whether the copy completed.
        try {
            File oldFile = new File(oldPath);

            int byteread = 0;

            InputStream inStream = new FileInputStream(oldPath); //读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);

            byte[] buffer = new byte[1444];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e.getMessage(), e);
        }
    }


    /**
     *
     * 解压缩zip包
     *
     * @param zipFile
     * @param expandDirectory
     */
    public static void extractZipFile(String zipFile, String expandDirectory) {
        // The target directory is created before extraction starts.
        File file = new File(expandDirectory);
        if(!file.exists()){
            file.mkdirs();
        }
        try {
            ZipExtractor ze = new ZipExtractor();
            ze.extractZipFile(zipFile, expandDirectory);

            // 删除安装包文件
            File packageFile = new File(zipFile);
            // Reached only if extraction did not throw. On failure the archive stays on disk.
            packageFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e.getMessage(), e);
        }
    }


    /**
     *
     * 解压缩zip包
     *
     * @param zipFile
     * @param expandDirectory
     */
    public static void extractArchive(String zipFile, String expandDirectory) {
        File file = new File(expandDirectory);
        if(!file.exists()){
            file.mkdirs();
        }
        try {
            ZipExtractor ze = new ZipExtractor();
            // Same as extractZipFile, but it calls extractZipFileFlat. The archive is again
            // deleted only after that call succeeds.
            ze.extractZipFileFlat(zipFile, expandDirectory);

            // 删除安装包文件
            File packageFile = new File(zipFile);
            packageFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e.getMessage(), e);
        }
    }

    /**
     * 读取txt文件的内容
     *
     * @param fileName
     *            想要读取的文件对象
     * @return 返回文件内容
     */
    public static String readTextFile(String fileName) {
        // readLine drops line terminators, so each line is given back its "\n". Decoding uses the
        // platform default charset. An IOException returns whatever was read before it.
        StringBuilder buffer = new StringBuilder();
        try {
            File testFile = new File(fileName);
            InputStream instream = new FileInputStream(testFile);
            // prepare the file for reading
            InputStreamReader inputreader = new InputStreamReader(
                    instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";

            // read every line of the file into the line-variable, on line at
            // the time
            while ((line = buffreader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

        } catch (IOException e) {// Catch exception if any
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static String readFileAsString(String filePath) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StringBuffer jsonStrBuffer = new StringBuffer();

        try {
            // 读取原始数据
            FileInputStream fis = new FileInputStream(filePath);
            byte[] buffer = new byte[1024*8];
            int byteCount = 0;
            while ((byteCount = fis.read(buffer,0,buffer.length)) != -1) {
                        baos.write(buffer, 0, byteCount);
            }

            // 按utf8编码数据
            jsonStrBuffer.append(new String(baos.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStrBuffer.toString();
    }
}
