/*
 * Reads theme metadata from a .theme zip. If the archive holds a key entry, that entry is
 * decrypted natively with a fixed key, the result must contain the app channel, and the text after
 * the channel's length becomes the key for decrypting the info XML; otherwise the info XML is read
 * as is. Decrypted files go to a scratch folder named from the path's hash under the themes
 * directory, and that folder is deleted afterwards. The XML is then pulled into an
 * InstalledAppInfo, and any failure yields null.
 */
package com.ixlalor.market.theme2;

import android.content.Context;
import android.os.FileUtils;
import android.util.Xml;

import com.ixlalor.market.util.ApkRepacker;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.base.security.NearMeDec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeParser {
    private static String nativeKey = "THEME_KEY_PLACEHOLDER";

	public static InstalledAppInfo parseThemeFile(Context context, String path) {
		// hashCode can be negative, giving a folder such as Themes/dec-123/, and the same path
		// always maps to the same folder.
		String rootPath = ThemePaths.getThemesDir() + "dec" + path.hashCode() + File.separator;
		ThemePaths.ensureDir(rootPath);
		ZipFile zipFile = null;
		InputStream is = null;
		InstalledAppInfo info = null;
        try {
            zipFile = new ZipFile(path);
            // A key at the archive root wins; assets/key is the fallback.
            ZipEntry entry_key = zipFile.getEntry("key");
            if (entry_key == null) {
                entry_key = zipFile.getEntry("assets/key");
            }
            if (entry_key != null) {
                is = zipFile.getInputStream(entry_key);
                String outPath = rootPath + "tmp";
                String inPath = outPath + ".key.tmp";
                File dstFile = new File(inPath);
                FileUtils.copyToFile(is, dstFile);
                is.close();
                String keyPath = outPath + ".key";
                int ret = 0;
                try {
                    // The native call signals success with 0, and any Throwable it raises, errors
                    // included, makes the method return null.
                    ret = NearMeDec.NativeDecryptTheme(nativeKey, inPath, keyPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
                if(ret == 0) {
                    String str = readFileText(new File(keyPath));
                    String channel = NetworkUtils.getAppChannel(context);
                    // the decrypted key file starts with the app channel, followed by the theme key
                    if (!str.contains(channel)) {
                        return null;
                    }
                    // The channel's length is cut from the start, e.g. text "abcXYZ" with channel
                    // "abc" leaves "XYZ".
                    String themeKey = str.substring(channel.length(), str.length());
                    ZipEntry entry_info = zipFile.getEntry("themeinfo.xml");
                    // The lowercase entry name is tried first, then the camel-case one.
                    if (entry_info == null) {
                        entry_info = zipFile.getEntry("themeInfo.xml");
                    }
                    if (entry_info == null) {
                        return null;
                    }
                    // Inside rootPath, the encrypted XML is staged as tmp.tmp and decrypted into
                    // tmp, reusing the prefix from the key step.
                    inPath = outPath + ".tmp";
                    File themeInfo_enc = new File(inPath);
                    FileUtils.copyToFile(zipFile.getInputStream(entry_info), themeInfo_enc);
                    try {
                        ret = NearMeDec.NativeDecryptTheme(themeKey, inPath, outPath);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (ret != 0){
                        return null;
                    }
                    is = new FileInputStream(new File(outPath));
                    info = parseThemeStream(is);
                } else {
                    return null;
                }
            } else {
                // Archives without a key entry are parsed as plain XML straight from the zip.
                info = parseThemeFromZip(zipFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The early null returns sit inside the try, so the scratch folder is removed and
                // the streams closed on those paths too.
                ApkRepacker.deleteRecursively(new File(rootPath));
                if (is != null)
                    is.close();
                if (zipFile != null)
                    zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return info;
    }
	
	/**
	 * Creates the info object at START_DOCUMENT and fills fields from matching start tags,
	 * case-insensitively except for package, whose name attribute is appended to packageNames so
	 * that repeated package tags accumulate.
	 */
	private static InstalledAppInfo parseThemeXml(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		InstalledAppInfo info = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new InstalledAppInfo();
				break;

			case XmlPullParser.START_TAG:
				if ("Summary".equalsIgnoreCase(tagName)) {
					info.summary = parser.nextText();
				}
				else if ("Author".equalsIgnoreCase(tagName)) {
					info.author = parser.nextText();
				}
				else if ("EditorVersion".equalsIgnoreCase(tagName)) {
					info.editorVersion = parser.nextText();
				}
				else if ("UUID".equalsIgnoreCase(tagName)) {
					info.uuid = parser.nextText();
				}
				else if ("VersionCode".equalsIgnoreCase(tagName)) {
					try {
						// A version code that is missing or not numeric becomes 0 instead of
						// failing the whole parse.
						info.versionCode = Integer.parseInt(parser.nextText());
					} catch (Exception e) {
						info.versionCode = 0;
					}
				}
				else if ("PackageName".equalsIgnoreCase(tagName)) {
					info.packageName = parser.nextText();
				} else if ("package".equals(tagName)) {
                    String packageName = parser.getAttributeValue((String)null, "name");
                    if (packageName != null) {
                        info.packageNames.add(packageName);
                    }
                }
				break;

			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		try { is.close(); } catch (Exception e) {}
		return info;
	}
	
	private static InstalledAppInfo parseThemeFromZip(ZipFile zipFile) {
		ZipEntry entry = zipFile.getEntry("themeinfo.xml");
		if (entry == null) {
			entry = zipFile.getEntry("themeInfo.xml");
		}
		InputStream is = null;
		try {
			is = zipFile.getInputStream(entry);
		} catch (IOException e) {
			return null;
		}
		return parseThemeStream(is);
	}

    /**
     * Joins lines with their line breaks dropped and decodes them with the platform default
     * charset; a read failure is logged and null is returned.
     */
    private static String readFileText(File file) throws Exception
    {
        FileInputStream fis = null;
        BufferedReader reader = null;
        String str = null;
        try{
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuffer strBuffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null){
                strBuffer.append(line);
            }
            str = strBuffer.toString();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (fis != null){
                fis.close();
            }
            if (reader != null){
                reader.close();
            }
        }
        return str;
    }

	/**
	 * Any parse exception gives null, and the stream is closed whether or not parsing succeeded.
	 */
	private static InstalledAppInfo parseThemeStream(InputStream stream) {
		InstalledAppInfo info = null;
		try {
			info = parseThemeXml(stream);
		} catch (Exception e) {
			info = null;
		} finally {
			if (info != null) {
				try { if (stream != null) stream.close(); } catch (Exception e) { e.printStackTrace(); }
			} else {
				try { if (stream != null) stream.close(); } catch (Exception e) { e.printStackTrace();}
				info = null;
			}
		}
		return info;
	}
}
