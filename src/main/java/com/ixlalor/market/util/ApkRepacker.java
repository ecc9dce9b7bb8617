/*
 * Repackages an archive by unpacking it into a temporary folder beside it, changing files there
 * and zipping the folder again. packAndSign swaps in a new AndroidManifest.xml, writes a
 * Base64-decoded key to META-INF/key and writes a .opk next to the source. repackAssets writes the
 * key to assets/key instead. Both go through unzip, which checks every entry with resolveEntry so
 * nothing is written outside the target folder, and through zip, which walks the folder with
 * addToZip and stores some entries uncompressed. Both delete their temporary folder in a finally
 * block and return null on failure instead of throwing.
 */
package com.ixlalor.market.util;

import android.os.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
* APK重打包辅助
 */
public class ApkRepacker {
    /**
     * 替换AndroidManifest.xml并在META-INF中写入密钥后重新打包为.opk
     * @param srcApkFilePath 源apk文件
     * @param manifestFilePath 替换用的AndroidManifest.xml文件
     * @param keyData Base64编码的密钥
     * @return 重新打包后的文件路径，失败返回null
     */
    public synchronized static String packAndSign(String srcApkFilePath, String manifestFilePath, String keyData) {
        File unsignedApkFile = new File(srcApkFilePath);
        /**
         * 临时目录先清空再解压源文件
         */
        File unpackFolder = new File(unsignedApkFile.getParentFile(),
                unsignedApkFile.getName().replace(".", ""));//临时目录
        // The folder name is the source name with every dot removed, so game.apk unpacks into
        // gameapk in the same directory; without the clearing step, files left by an interrupted
        // run would be packed into the new archive.
        deleteRecursively(unpackFolder);
        unpackFolder.mkdirs();

        File manifestFile = new File(manifestFilePath);
        // Every .apk in the name becomes .opk, so game.apk yields game.opk in the same directory.
        File signedFile = new File(unsignedApkFile.getParentFile(), unsignedApkFile
                .getName().replace(".apk", ".opk"));
        FileOutputStream fos = null;
        try {
            // The earlier output is deleted before any work starts, so after a failure no older
            // .opk remains at that path.
            signedFile.delete();
            unzip(unsignedApkFile.getAbsolutePath(), unpackFolder.getAbsolutePath());
            File metaFolder = new File(unpackFolder, "META-INF");

            File unpackedManifestFile = new File(unpackFolder, "AndroidManifest.xml");
            // The unpacked manifest is deleted first and then replaced by a copy of the file at
            // manifestFilePath.
            unpackedManifestFile.delete();
            FileUtils.copyFile(manifestFile, unpackedManifestFile);

            // META-INF is not created here, so for an archive without that folder createNewFile
            // throws and the method returns null.
            File unpackedKeyFile = new File(metaFolder, "key");
            unpackedKeyFile.delete();
            unpackedKeyFile.createNewFile();

            fos = new FileOutputStream(unpackedKeyFile);
            // keyData is Base64 text: its UTF-8 bytes are decoded and the raw decoded bytes are
            // written, not the text itself.
            fos.write(Base64.decodeBase64(MarketUtils.stringToUtf8Bytes(keyData)));
            fos.flush();
            // Closing here flushes the key file before zip reads the folder; the close in finally
            // only matters if a failure happens between opening and this line.
            fos.close();

            // The whole unpacked tree, including the replaced manifest and the key, becomes the
            // .opk.
            zip(unpackFolder.getAbsolutePath(), signedFile.getAbsolutePath());
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            // Runs on both the success and the failure path, so the unpacked copy is removed
            // either way.
            deleteRecursively(unpackFolder);
        }

        return signedFile.getAbsolutePath();
    }


    /**
     * 递归删除
     * @param f
     */
    public static void deleteRecursively(File f) {
        // For a plain file or a missing path, listFiles returns null and only the final delete
        // runs. Children are removed depth first because File.delete does not remove a non-empty
        // folder, and failed deletes are ignored.
        File[] files = f.listFiles();
        if (files != null) {
            for (File s : files) {
                if (s.isDirectory()) {
                    deleteRecursively(s);
                } else {
                    s.delete();
                }
            }
        }
        f.delete();
    }

    /**
    * 解压zip包
    * @param zip
    * @param target
    * @throws Exception
     */
    public static void unzip(String zip, String target) throws Exception {
        // Entries are extracted in archive order. Any exception, including a rejected entry path,
        // propagates after finally closes the streams, and the files already extracted are left in
        // place.
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(
                zip));
        FileOutputStream fileOutputStream = null;

        try {
            //获取Zip输入流的下一个
            ZipEntry zipEntry;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a slash, which is cut off before resolving,
                    // so res/raw/ becomes the folder res/raw.
                    File fdir = resolveEntry(target, entryName.substring(0, entryName.length() - 1));
                    fdir.mkdirs();
                } else {
                    File file = resolveEntry(target, entryName);
                    // Parent folders are created on demand because an archive need not list a
                    // directory entry before its files.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);

                    int len;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                    // Setting the field to null after close means finally only closes a stream
                    // left open by an exception mid-copy.
                    fileOutputStream = null;
                }
            }
        } finally {
            zipInputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    private static File resolveEntry(String target, String entryName) throws IOException {
        // Both paths are made canonical, which resolves "..", before they are compared. With
        // target /data/x, the entry ../y resolves to /data/y and is rejected. The separator added
        // to the prefix also rejects a sibling such as /data/xy.
        String basePath = new File(target).getCanonicalPath();
        File file = new File(target + File.separator + entryName);
        String path = file.getCanonicalPath();
        if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target folder: " + entryName);
        }
        return file;
    }

    /**
     * relativePath is the entry name and is appended straight onto baseFolderPath, which zip
     * passes with a trailing separator, so /d/app/ plus res/a.png reads /d/app/res/a.png.
     */
    private static void addToZip(String baseFolderPath, String relativePath, ZipOutputStream zos) throws Exception {
        if (zos == null) {
            return;
        }
        File file = new File(baseFolderPath + relativePath);
        if (file.isFile()) {
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();

            ZipEntry zipEntry = new ZipEntry(relativePath);
            FileTypeUtil.FileType fileType = FileTypeUtil.parse(file.getAbsolutePath());
            // Entries matched by file type, an .arsc name or the assets/, lib/ and res/raw
            // prefixes are stored uncompressed; all other files are deflated.
            if (FileTypeUtil.isKeepUncompressed(fileType)
                || FileTypeUtil.isLargeMedia(fileType)
                    || FileTypeUtil.isDataBlob(fileType) || file.getName().endsWith(".arsc")
                    || relativePath.startsWith("assets/") || relativePath.startsWith("lib/") || relativePath.startsWith("res/raw")) {
                // The method is set on the stream for each entry because it stays in force for
                // later entries that set none. A STORED entry must carry its size and CRC before
                // putNextEntry, so both are computed from the full byte array.
                zos.setMethod(ZipOutputStream.STORED);
                zipEntry.setMethod(ZipEntry.STORED);
                zipEntry.setSize(bytes.length);
                CRC32 crc32 = new CRC32();
                crc32.update(bytes);
                zipEntry.setCrc(crc32.getValue());
                zos.putNextEntry(zipEntry);
            } else {
                zos.setMethod(ZipOutputStream.DEFLATED);
                zos.putNextEntry(zipEntry);
            }
            zos.write(bytes);
            zos.closeEntry();
        } else {
            String[] files = file.list();
            // An empty or unreadable folder still gets an entry whose name ends with the
            // separator, so it survives repacking as an empty directory.
            if (files == null || files.length <= 0) {
                zos.putNextEntry(new ZipEntry(relativePath + File.separator));
                zos.closeEntry();
            }
            if (files != null) {
                // Children are visited recursively with the separator appended, so res followed by
                // drawable gives res/drawable.
                for (int i = 0; i < files.length; i++) {
                    addToZip(baseFolderPath, relativePath + File.separator + files[i], zos);
                }
            }
        }
    }

    /**
     * 解压后写入assets/key并重新打包，失败返回null
     * @param assetsFilePath
     * @param optionFilePath
     * @param encrypedKey
     */
    public static String repackAssets(String assetsFilePath, String optionFilePath, String encrypedKey) {
        File srcFile = new File(assetsFilePath);

        // A trailing .nm is dropped to form the output name, so pack.zip.nm becomes pack.zip.
        // Without that suffix, the output path is the source path itself and is rewritten in
        // place.
        File destFile1 = new File(assetsFilePath.endsWith(".nm")
                ? assetsFilePath.substring(0, assetsFilePath.length() - 3) : assetsFilePath);

        // The name drops every dot, so pack.zip.nm uses packzipnm beside the source.
        File destFolder = new File(srcFile.getParentFile(),
                srcFile.getName().replace(".", ""));//临时目录

        // The folder is created without being cleared first, so any files already in it are packed
        // along with the unzipped ones.
        destFolder.mkdirs();
        FileOutputStream fos = null;
        try {
            unzip(srcFile.getAbsolutePath(), destFolder.getAbsolutePath());

            // The output is deleted only after unzip has read the source, which matters when
            // output and source are the same file.
            destFile1.delete();

            destFile1.createNewFile();

            // assets is created if missing, so the key can be written even into an archive that
            // had no assets folder.
            File optionsFolder = new File(destFolder, "assets");
            if (!optionsFolder.exists()) {
                optionsFolder.mkdirs();
            }

            // 写key
            File keyFile = new File(optionsFolder, "key");
            keyFile.delete();
            keyFile.createNewFile();
            fos = new FileOutputStream(keyFile);
            fos.write(Base64.decodeBase64(MarketUtils.stringToUtf8Bytes(encrypedKey)));
            fos.flush();
            fos.close();

            zip(destFolder.getAbsolutePath(), destFile1.getAbsolutePath());
            // When the .nm suffix was dropped, the output is a new file and the source is deleted
            // so the repacked file takes its place; when both are the same path, nothing more is
            // removed.
            if (!destFile1.equals(srcFile)) {
                srcFile.delete();//删除原来的文件取而代之
            }

        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        } finally {
            // The temporary folder is removed on both the success and the failure path.
            deleteRecursively(destFolder);
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return destFile1.getAbsolutePath();
    }

    /**
    * 压缩目录为zip包
    * @param baseFolderPath
    * @param target
    * @throws Exception
     */
    public static void zip(String baseFolderPath, String target) throws Exception {
        // Only the folder's children are added, each with a path relative to the folder, so the
        // folder itself never becomes an entry. finish writes the archive's central directory
        // before close.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(target));
        try {
            File[] files = new File(baseFolderPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    addToZip(new StringBuilder(String.valueOf(baseFolderPath)).append(File.separator)
                            .toString(), file.getName(), zos);
                }
            }
            zos.finish();
        } finally {
            zos.close();
        }
    }
}
