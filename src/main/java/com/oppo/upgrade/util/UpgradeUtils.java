/*
 * Static helpers for the upgrade flow: device and locale facts, paths under an upgrade directory
 * on external storage, file hashing, XML response parsing, storage checks and elapsed-time checks
 * against values kept in UpgradePrefs. The XML helpers work as a chain: parseXml turns a response
 * string into a root element, getChildNode finds a direct child by name, and getChildText or
 * getAttribute read its value. Many methods catch their own exceptions and return a fallback such
 * as null, "", 0 or 100 instead of throwing, so callers must check for those values. Logging goes
 * through logDebug and depends on the debug flag.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.oppo.config.SwitchConfig;
import com.oppo.upgrade.main.CheckUpgrade;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeUtils {
	/**
	 * Copied from SwitchConfig.enabled once, when the class is initialized; it is public and
	 * non-final, so it can also be switched at run time, and logDebug reads it on each call.
	 */
	public static boolean debug = SwitchConfig.enabled;
    /**
     * Language and country joined by a hyphen, e.g. "en-US"; a locale without a country gives
     * "en-". getLocaleCode below builds the same value without the hyphen.
     */
    public static String getLocale() {
    	return Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
    }
    
    /**
     * Picks the largest unit the size reaches, using 1024-based thresholds, and keeps at most two
     * decimals with no trailing zeros: 500 gives "500B", 1536 gives 1536/1024 = 1.5 and so
     * "1.5KB", and 1048576 gives "1MB".
     */
    public static String formatSize(long size){
    	return size < 1024 ? String.valueOf(size)
                + "B" : (size < 1048576 ? new DecimalFormat("###0.##")
                .format((float) size / 1024) + "KB"
                : (size < 1073741824 ? new DecimalFormat("###0.##")
                        .format((float) size / 1048576) + "MB"
                        : new DecimalFormat("#######0.##")
                                .format((float) size / 1073741824) + "GB"));
    	     
    }
    
    /**
     * These paths share the base <external storage>/<upgrade dir from UpgradePrefs>/.sysdir;
     * getSysDirPath returns that directory itself with a trailing slash.
     */
    public static String getSysFilePath(Context context) {
        return (Environment.getExternalStorageDirectory() + "/"
                + UpgradePrefs.getUpgradeAppDir(context) + "/.sysdir/file");
    }
    
    /**
     * Reads the code from the stored config when flag is false, or from CheckUpgrade.productCode
     * when it is true.
     */
    public static String getProductCode(Context context, boolean flag) {
        String productCode = "";
        try {
            if (!flag)
                productCode = UpgradeConfig.getValue(context, "upgrade_product_code");
            else
                productCode = CheckUpgrade.productCode;
            // Codes numerically below 7 are left-padded with zeros to three characters, so "5"
            // becomes "005" while "12" is left as is. A null, empty or non-integer value throws
            // here, and the catch turns the result into "".
            if (Integer.parseInt(productCode) < 7) {
                int len = productCode.length();
                for (int i = 0; i < (3 - len); i++) {
                    productCode = "0" + productCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            productCode = "";
        }
        return productCode;
    }
    
    /**
     * Feeds the file to MD5 in 1 KB chunks, so it is never held in memory whole, and returns the
     * 32-character lowercase hex digest. A missing or unreadable file, or an OutOfMemoryError, is
     * logged and gives null.
     */
    public static String getFileMd5(File file) {  

      int bufferSize = 1024;
      byte[] buffer = new byte[bufferSize];
      int len = 0;
      InputStream stream = null;
      try {  
          stream = new FileInputStream(file);  
          MessageDigest digest = MessageDigest.getInstance("MD5");  
          while ((len = stream.read(buffer))>0) 
          	{
              digest.update(buffer, 0, len);  
          	}
          stream.close();
          return toHexString(digest.digest());
      } catch (Exception e) {  
    	  logDebug("getMd5Exception:"+e.getMessage());
      } catch (OutOfMemoryError e){
    	  logDebug("getMd5OutOfMemoryError:"+e.getMessage());
      } finally {
          if (stream != null) {
              try {
                  stream.close();
              } catch (Exception e) {
              }
          }
      }
	  return null;
  } 
    /**
     * Chars from 0x00 to 0xFF, including spaces and reserved URL characters, are copied unchanged;
     * only chars above 0xFF are percent-encoded as their UTF-8 bytes, so the euro sign U+20AC
     * becomes "%E2%82%AC".
     */
    public static String encodeUrl(String cs) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < cs.length(); i++) {
            char c = cs.charAt(i);
            if (c >= 0x00 && c <= 0xFF) {
                buf.append(c);
            } else {
                byte b[] = new byte[0];
                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so 0xE2 arrives as -30; adding 256 gives back 226
                    // before the hex conversion.
                    int k = b[j];
                    if (k < 0)
                        k += 256;
                    buf.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return buf.toString();
    }

    /**
     * Returns null when the node is not an Element, because the failed cast is swallowed; an
     * Element without the attribute gives "", as DOM does.
     */
    public static String getAttribute(Node node, String attr) {
        String str = null;
        try {
            str = ((Element) node).getAttribute(attr);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * A null array gives "" rather than null.
     */
    public static String toUtf8String(byte[] bytes) {
        return (bytes == null) ? "" : decodeUtf8(bytes, 0, bytes.length);
    }

    /**
     * The third argument is a byte count passed to the String constructor; UTF-8 support is
     * required of every Java runtime, so the catch is not expected to leave "".
     */
    public static String decodeUtf8(byte[] bytes, int offset, int charCount) {
        String str = "";
        try {
            str = (bytes == null) ? "" : new String(bytes, offset, charCount,
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
                .show();
    }
    /**
     * True for null, for "" and for the four-letter text "null"; any other object is judged by its
     * toString().
     */
    public static boolean isEmpty(Object obj){
    	if(obj == null || obj.toString().equals("") || obj.toString().equals("null"))
    		return true;
    	return false;
    }
    
    public static String getLocaleCode(){
    	return Locale.getDefault().getLanguage()+Locale.getDefault().getCountry();
    } 
    
    public static String getPatchFilePath(Context context){
    	return Environment.getExternalStorageDirectory()+"/"+UpgradePrefs.getUpgradeAppDir(context)+"/.sysdir/patchFile.patch";
    }
    
    /**
     * Lowercase digits, so toHexString and getFileMd5 produce lowercase hex.
     */
    private static final char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a','b','c', 'd', 'e', 'f'};
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The masks stop sign extension: byte 0xAB is -85, (b & 0xf0) >>> 4 gives 10 ('a') and
            // b & 0x0f gives 11 ('b'), so the byte becomes "ab".
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Returns the document's root element, or null when the string is null, malformed or rejected;
     * the exception is only printed.
     */
    public static Element parseXml(String xml) {
    	Element root = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Coalescing turns CDATA sections into text and merges them with neighbouring text, so
			// getChildText, which reads only the first child node, sees the whole value.
			dbf.setCoalescing(true);
            try {
                // reject DOCTYPE declarations so no external entities get resolved
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.toString().getBytes("utf-8"));
            Document document = db.parse(bais);
            root = document.getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * get the specified child node of node
     */
    public static Node getChildNode(Node node, String name) {
        // Only direct children are searched, names are compared case-insensitively and the first
        // match wins. Text and comment nodes are visited too, but their names such as "#text"
        // match only when asked for by that name.
        Node n = null;
        int size = 0;
        NodeList childNodes = node.getChildNodes();
        try {
            size = childNodes.getLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < size; i++) {
            n = childNodes.item(i);
            if (n.getNodeName().equalsIgnoreCase(name))
                return n;
        }
        return null;
    }

    /**
     * Text of the named direct child, or null when the child is missing. An element without text
     * gives "".
     */
    public static String getChildText(Node node, String name) {
        Node child = getChildNode(node, name);
        if (child == null)
            return null;
        // Only the first child is read, so an element whose first child is a nested element gets
        // that element's null node value, returned as "".
        Node text = child.getFirstChild();
        return (text == null || text.getNodeValue() == null) ? "" : text.getNodeValue();
    }

    /**
     * Keys of the upgrade settings start with the host package name.
     */
    public static String getPrefix(Context context) {
        return context.getPackageName();
    }

    /**
     * The device id (IMEI); "" when it cannot be read. In debug mode the value is also logged.
     */
    public static String getDeviceInfo(Context context, boolean debugMode) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getDeviceId throws a SecurityException; the catch
            // logs it and "" is kept.
            if (tm != null && tm.getDeviceId() != null)
                deviceId = tm.getDeviceId();
        } catch (Exception e) {
            logDebug("getDeviceInfo:" + e.getMessage());
        }
        if (debugMode)
            Log.d("upgrade", "-->deviceId:" + deviceId);
        return deviceId;
    }

    /**
     * Empty or "null" input gives 0 without a parse attempt; text that is not an int, such as
     * "12a" or "3000000000", is printed and also gives 0, so a 0 result looks the same as a stored
     * "0".
     */
    public static int parseIntSafe(String s) {
        int i = 0;
        if(!isEmpty(s))
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

	public static String getNewApkPath(Context context) {
		return (Environment.getExternalStorageDirectory()+"/"+UpgradePrefs.getUpgradeAppDir(context)+"/.sysdir/newApk");
	}

	/**
	 * True when free external space exceeds 3000 blocks; with 4096-byte blocks that threshold is
	 * 12,288,000 bytes.
	 */
	@SuppressWarnings("deprecation")
	public static boolean hasEnoughStorage(){
		return (getAvailableStorage()>getBlockSize()*3000);
	}
	/**
	 * Free bytes open to apps, computed as block size times available block count; both are held
	 * as long before the multiply.
	 */
	public static long getAvailableStorage() {
		String path = Environment.getExternalStorageDirectory().getPath();
		File file = new File(path);
		StatFs sf = new StatFs(file.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return blockSize * availCount;
	}
	/**
	 * Same rules as parseIntSafe, over the long range.
	 */
	public static long parseLongSafe(String s) {
        long l = 0;
        if(!isEmpty(s))
        try {
            l = Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }
	
    public static String getSysDirPath(Context context) {
		return (Environment.getExternalStorageDirectory() + "/"
                + UpgradePrefs.getUpgradeAppDir(context) + "/.sysdir/"); 
	}

    /**
     * Returns the block size of external storage
     * 
     * @return Block size in bytes
     */
    @SuppressWarnings("deprecation")
	public static int getBlockSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path);
        StatFs sf = new StatFs(file.getPath());
        return sf.getBlockSize();
    }
	/**
	 * The longer side always comes first, so a 1080x1920 display gives "1920#1080" in either
	 * orientation.
	 */
	public static String getScreenSize(Context context) {
		String size = "";
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		if(metrics.heightPixels > metrics.widthPixels)
			size = metrics.heightPixels+"#"+metrics.widthPixels;
		else
			size = metrics.widthPixels+"#"+metrics.heightPixels;
		return size;
	}

	/**
	 * Writes with tag "upgrade" and a "-->" prefix, and only while debug is true.
	 */
	public static void logDebug(String text) {
		try {
			if(debug)
				Log.d("upgrade", "-->"+text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Whole days since the stored last-dialog day, kept as yyyyMMdd; a missing, empty, "null" or
	 * unparseable value returns 100. The day parses to local midnight and the division truncates,
	 * so a stored today gives 0 and a stored yesterday gives 1 at any hour today.
	 */
	public static int getDaysSinceDate(Context context) {
		String date = UpgradePrefs.getLastShowDialogDay(context);
		if(date == null || date.equals("") || date.equals("null"))
			return 100;
		int days = 0;

	    SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");

	    Date beginDate = null;

	    try {
			beginDate = simple.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 100;
		}


	    long diff = (Calendar.getInstance().getTime()).getTime() - beginDate.getTime();


	    // diff / 86,400,000 is a long; passing it through a string and parseInt turns it into an
	    // int.
	    days = Integer.parseInt(diff / (1000 * 60 * 60 * 24) +"");
	    return days;
	}
	
	/**
	 * Seconds since the stored last-notice time in yyyyMMddHHmmss form. A null value leaves 0, and
	 * an unparseable value or a difference beyond int range (about 68 years) throws into the
	 * catch, which also leaves 0.
	 */
	public static int getSecondsSinceDate(Context context) {
		int seconds = 0;

	    SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");

	    Date beginDate = null;
	    String exitTime = UpgradePrefs.getLastNoticeTime(context);
	    if(exitTime != null){
		    try {
				beginDate = simple.parse(exitTime);
	
	
			    long diff = (Calendar.getInstance().getTime()).getTime() - beginDate.getTime();
	
	
			    seconds = Integer.parseInt(diff / (1000)+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    return seconds;
	}

	/**
	 * Returns 1 when the package manager reports either system feature, otherwise 2 when
	 * Build.BRAND differs from a fixed brand string (compared case-sensitively), and 0 when it
	 * matches or the lookup throws.
	 */
	public static int getRomType(Context context) {
		int type = 0;
		try {
			boolean solution = context.getPackageManager()
						    .hasSystemFeature("oppo.sw.solution.rom");  
			boolean solution2 = context.getPackageManager()
					    .hasSystemFeature("oppo.sw.solution.device");  
			if(solution || solution2)
				type = 1;
			else if(!getBrand().equals("OPPO"))
				type = 2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Null when the icon cannot be loaded.
	 */
	public static Drawable getAppIcon(Context context) {
		Drawable icon = null;
		try {
			ApplicationInfo info = context.getApplicationInfo();
			icon = info.loadIcon(context.getPackageManager());
		} catch (Exception e) {
		}
		return icon;
	}

	/**
	 * Both the patch URL and its MD5 must be present, judged by isEmpty.
	 */
	public static boolean hasUpgradeInfo(Context context) {
		if(!isEmpty(UpgradePrefs.getPatchFileUrl(context)) && !isEmpty(UpgradePrefs.getPatchFileMd5(context)))
			return true;
		return false;
	}

	/**
	 * The shared user id declared by this package, or "" when none is declared or the lookup
	 * fails.
	 */
	public static String getSharedUserId(Context context) {
		String sharedUid = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			sharedUid = packageInfo.sharedUserId;
		} catch(PackageManager.NameNotFoundException nameNotFoundException) {
			nameNotFoundException.printStackTrace();
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		sharedUid = sharedUid == null?"":sharedUid;
		return sharedUid;
	}	
}
