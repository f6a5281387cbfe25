/*
 * Keeps the app's unpacked asset folder in step with the assets bundled in the APK. It does this
 * through a verify XML that lists a version and each file's relative name and byte length. init
 * sets the shared static paths and builds the three tasks. startVerify runs the verify task, which
 * loads the bundled and local XMLs into assetVerify and localVerify and calls verifyAssets. On
 * failure the tasks chain delete and then copy, and copyAssets reads assetVerify, so the verify
 * step must have loaded it first.
 */
package com.meltavex.theone.assets;

import android.util.Log;
import android.util.Xml;

import com.meltavex.theone.WelcomeActivity;
import com.meltavex.theone.utils.JNIUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 资源管理器，负责资源的校验、删除与拷贝
 * 
 */
public class AssetsManager {

    /**
     * 版本号比较结果
     */
    protected enum VersionCheck {
	// 小于、等于、大于
	LESS_THAN, EQUAL, MORE_THAN
    }

    /**
     * Set by init; every method that opens bundled assets or reports to the UI needs init to have
     * run first.
     */
    protected static WelcomeActivity activity;

    /**
     * Each AsyncTask can run only once, so init builds these again and a new run needs init again.
     */
    protected static AssetsTask verifyTask;
    protected static AssetsTask deleteTask;
    protected static AssetsTask copyTask;

    /**
     * assets目录路径，根据useExternalDir而定
     */
    protected static String assetsDir;
    /**
     * 校验XML路径，根据assetsDir而定
     */
    protected static String verifyXmlPath;

    /**
     * Parsed by loadLocalVerify from the verify XML already in assetsDir.
     */
    private static VerifyInfo localVerify;
    /**
     * Parsed by loadAssetVerify from the XML bundled in the APK; copyAssets and
     * resetVersionInNative read it, so it must be loaded before they run.
     */
    private static VerifyInfo assetVerify;

    /**
     * 是否使用外部存储器，默认使用
     */
    protected static boolean useExternalDir = true;

    /**
     * 判断应用版本与校验XML记录中的版本大小。注意主版本号、次版本号、修改版本号之间是用"."隔开
     * 
     * @return 比较结果；任一版本为空或版本号段数不同则返回MORE_THAN
     */
    private static VersionCheck compareVersions(String apkVersion, String verifyXmlVersion) {
	// A missing or empty version counts as MORE_THAN, which makes verifyAssets force a fresh copy.
	// This includes the empty default of a VerifyInfo whose XML had no assets tag.
	if (apkVersion == null || apkVersion.length() == 0 || verifyXmlVersion == null
		|| verifyXmlVersion.length() == 0)
	    return VersionCheck.MORE_THAN;
	String[] apkVs = apkVersion.split("\\.");
	String[] verifyXmlVs = verifyXmlVersion.split("\\.");
	// Example: "1.2.3" against "1.2.10" reaches the third part and returns LESS_THAN since 3 < 10;
	// "1.2" against "1.2.0" has a different part count and returns MORE_THAN. A non-numeric part
	// throws NumberFormatException to the caller.
	if (apkVs.length == verifyXmlVs.length) {
	    for (int i = 0; i < verifyXmlVs.length; i++) {
		int apkValue = Integer.parseInt(apkVs[i]);
		int verifyValue = Integer.parseInt(verifyXmlVs[i]);
		if (apkValue > verifyValue)
		    return VersionCheck.MORE_THAN;
		else if (apkValue < verifyValue)
		    return VersionCheck.LESS_THAN;
	    }

	    return VersionCheck.EQUAL;
	} else {
	    return VersionCheck.MORE_THAN;
	}
    }

    /**
     * 资源校验相对路径，即相对于校验XML所在目录（assetsDir）的路径
     */
    private static String relativePath(String root, File file) {
	// Example: with root /d/assets and file /d/assets/img/a.png, the +1 drops the separator and
	// gives img/a.png, the form stored in the verify XML.
	return file.getAbsolutePath().substring(root.length() + 1);
    }

    /**
     * 重置所有变量
     */
    public static void reset() {
	// The activity and both paths keep their values; only the tasks and the parsed XML data are
	// cleared.
	verifyTask = null;
	deleteTask = null;
	copyTask = null;
	localVerify = null;
	assetVerify = null;
    }

    /**
     * 检测某些变量是否准备好
     * 
     * @return 都准备好返回true
     */
    public static boolean isReady() {
	return assetsDir != null && assetsDir.length() != 0 && verifyXmlPath != null
		&& verifyXmlPath.length() != 0;
    }

    /**
     * 创建各种任务，并初始化路径
     */
    public static void init(WelcomeActivity activity) {
	AssetsManager.activity = activity;
	verifyTask = new VerifyTask(activity);
	deleteTask = new DeleteTask(activity);
	copyTask = new CopyTask(activity);
	// With no SD card path, assetsDir and verifyXmlPath keep their earlier values.
	if (useExternalDir) {
	    String sdcardPath = activity.getSdCardPath();
	    if (sdcardPath != null) {
		assetsDir = sdcardPath + "meltavex/TheOne" + "/"
			+ "assets";
		verifyXmlPath = assetsDir + "/"
			+ "AssetsVerify.xml";
	    }
	} else {
	    assetsDir = activity.getDataPath() + "assets";
	    verifyXmlPath = assetsDir + "/"
			+ "AssetsVerify.xml";
	}
	// Creates missing parents so listFiles has a directory to read on first run.
	if (assetsDir != null) {
	    new File(assetsDir).mkdirs();
	}
    }

    /**
     * 解析校验XML，将XML中的数据记录在VerifyInfo对象内。开发者应提供校验XML
     * 
     * @param info
     *            校验信息对象
     * @param inputStream
     *            校验XML输入流
     * @throws Exception
     *             解析错误
     */
    private static void parseVerifyXml(VerifyInfo info, InputStream inputStream) throws Exception {
	if (info == null || inputStream == null)
	    throw new Exception("_parseVerifyXML xml in Exception");

	XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
	XmlPullParser parser = parserFactory.newPullParser();
	parser.setInput(inputStream, "utf-8");
	int eventCode = parser.getEventType();
	while (eventCode != XmlPullParser.END_DOCUMENT) {
	    switch (eventCode) {
	    case XmlPullParser.START_TAG:
		String tag = parser.getName();
		// Attributes are read by position, not name: on assets the version comes first and the
		// count second, and on file the relative name comes first and the length second. This
		// matches the order writeVerifyXml emits; other tags are skipped.
		if ("assets".equals(tag)) {
		    info.setVersion(parser.getAttributeValue(0));
		    info.setFileCount(Integer.parseInt(parser.getAttributeValue(1)));
		} else if ("file".equals(tag)) {
		    String fileName = parser.getAttributeValue(0);
		    Long fileSize = Long.valueOf(parser.getAttributeValue(1));
		    info.addFile(fileName, fileSize);
		}
		break;
	    }
	    eventCode = parser.next();
	}
    }

    /**
     * 由in流拷贝至out流
     * 
     * @throws IOException
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
	// Neither stream is closed here; callers close both in finally blocks.
	byte[] buffer = new byte[8192];
	int readBytes;
	while ((readBytes = in.read(buffer)) != -1) {
	    out.write(buffer, 0, readBytes);
	}
    }

    /**
     * 重写校验XML，生成新的文件名和长度校验，版本号为版本名称
     * 
     * @param versionName
     *            新的版本号
     */
    public static void writeVerifyXml(String versionName) {
	FileOutputStream fos = null;
	try {
	    // Opening the stream creates or truncates the XML before the listing; listFiles skips it
	    // by name, so it is never recorded in itself.
	    fos = new FileOutputStream(verifyXmlPath);
	    List<File> files = listFiles(assetsDir, "AssetsVerify.xml");
	    XmlSerializer serializer = Xml.newSerializer();
	    serializer.setOutput(fos, "utf-8");
	    serializer.startDocument("utf-8", true);
	    serializer.startTag("", "assets");
	    serializer.attribute("", "version", versionName);
	    serializer.attribute("", "file_size", "" + files.size());
	    for (File f : files) {
		serializer.startTag("", "file");
		serializer.attribute("", "name", relativePath(assetsDir, f));
		serializer.attribute("", "size", "" + f.length());
		serializer.endTag("", "file");
	    }
	    serializer.endTag("", "assets");
	    serializer.endDocument();
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    if (fos != null)
		try {
		    fos.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
    }

    /**
     * 通知主窗口结果
     */
    public static void notifyVerified(boolean success) {
	// True after a fresh copy, false when existing assets passed verification.
	activity.startMainActivity(success);
    }

    /**
     * 校验资源
     * 
     * @param reporter
     *            进度上报者
     * @return 校验结果。若成功则返回true
     */
    public static boolean verifyAssets(ProgressListener reporter) {
	// A newer app than the local XML means the files are stale. An equal version checks against
	// the bundled list, and an older one against the local list.
	VersionCheck checkResult = compareVersions(activity.getAppVersion(), localVerify.getVersion());
	if (checkResult == VersionCheck.MORE_THAN) {
	    Log.d("AssetsManager", "version check false,then copy assets! ---apkVersion="
		    + activity.getAppVersion() + "; verifyXmlVersion="
		    + localVerify.getVersion());
	    // 需要重新拷贝
	    return false;
	}
	VerifyInfo targetInfo = checkResult == VersionCheck.EQUAL ? assetVerify
		: (checkResult == VersionCheck.LESS_THAN) ? localVerify : null;
	if (targetInfo == null)
	    return false;
	// Every file under assetsDir except hidden ones and the verify XML must be listed, so an extra
	// or missing file fails before any sizes are compared.
	List<File> files = listFiles(assetsDir, "AssetsVerify.xml");
	if (files.size() != targetInfo.getFileCount()) {
	    return false;// 资源数目不一致
	}
	int count = 0;
	reporter.reportTotal(targetInfo.getFileCount());
	for (File f : files) {
	    String relPath = relativePath(assetsDir, f);
	    // Passes only when the relative path is listed with exactly this byte length; file
	    // contents are not compared.
	    if (!targetInfo.matchesFile(relPath, Long.valueOf(f.length()))) {
		Log.d("AssetsManager", "verify false - name = " + relPath);
		return false;
	    }
	    reporter.reportProgress(++count);
	}
	return true;
    }

    /**
     * 列出所有字文件，不包括directory
     * 
     * @return 列表
     */
    private static List<File> listFiles(String directory, String exclude) {
	List<File> files = new ArrayList<File>();
	File f = new File(directory);
	File[] fileArr = f.listFiles();
	// Recurses into subdirectories and returns files only. Names starting with '.' and any file or
	// directory named exclude are skipped at every depth; a null exclude skips nothing extra.
	for (File target : fileArr) {
	    // 跳过隐藏文件
	    if ('.' == target.getName().charAt(0)) {
		continue;
	    }
	    if (target.getName().equals(exclude)) {
		continue;
	    }
	    if (target.isDirectory()) {
		files.addAll(listFiles(target.getAbsolutePath(), exclude));
	    } else {
		files.add(target);
	    }
	}
	return files;
    }

    public static void startVerify() {
	if (isReady()) {
	    verifyTask.execute(new Void[0]);
	}
    }

    /**
     * 删除资源
     * 
     * @param reporter
     *            进度报告者
     * @return 删除结果，若成功则返回true，否则返回false
     */
    public static boolean deleteAssets(ProgressListener reporter) {
	// A null exclude means the local verify XML is deleted too; directories are not in the list
	// and stay.
	List<File> files = listFiles(assetsDir, null);
	reporter.reportTotal(files.size());
	int count = 0;
	for (File f : files) {
	    boolean hasDeleted = f.delete();
	    reporter.reportProgress(++count);
	    // The failed file is counted in progress before the loop stops at it.
	    if (!hasDeleted) {
		Log.d("AssetsManager", "delete error -- " + f.getName());
		return false;
	    }
	}
	return true;
    }

    public static void startDelete() {
	deleteTask.execute(new Void[0]);
    }

    /**
     * Each name in assetVerify is opened from the APK assets and written to the same relative path
     * under assetsDir.
     */
    public static void copyAssets(ProgressListener reporter) throws IOException {
	reporter.reportTotal(assetVerify.getFileCount());
	int count = 0;
	for (String name : assetVerify.getFileNames()) {
	    InputStream inputStream = activity.getAssets().open(name);
	    try {
		File outputFile = new File(assetsDir + "/" + name);
		outputFile.getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile),
			8192);
		try {
		    copyStream(inputStream, bos);
		} finally {
		    // Output closes before input, so the written file is flushed even when copyStream
		    // throws.
		    bos.close();
		}
	    } finally {
		inputStream.close();
	    }
	    reporter.reportProgress(++count);
	}
    }

    public static void startCopy() {
	copyTask.execute(new Void[0]);
    }

    /**
     * 加载打包在apk内的校验XML对象
     * 
     * @throws Exception
     */
    public static void loadAssetVerify() throws Exception {
	assetVerify = new VerifyInfo();
	InputStream inputStream = activity.getAssets().open("AssetsVerify.xml");
	try {
	    parseVerifyXml(assetVerify, inputStream);
	} finally {
	    inputStream.close();
	}
    }

    /**
     * 加载本地的校验XML对象
     * 
     * @throws Exception
     */
    public static void loadLocalVerify() throws Exception {
	// Set before the existence check, so a missing file leaves it empty and the exception sends
	// VerifyTask to delete and copy.
	localVerify = new VerifyInfo();
	File xmlFile = new File(verifyXmlPath);
	if (!xmlFile.exists()) {
	    throw new Exception("verify xml is not exists");
	}
	InputStream inputStream = new FileInputStream(xmlFile);
	try {
	    parseVerifyXml(localVerify, inputStream);
	} finally {
	    inputStream.close();
	}
    }

    /**
     * Called by CopyTask after copyAssets, so a local XML only appears once every asset was
     * copied.
     */
    public static void copyVerifyXml() throws IOException {
	InputStream inputStream = activity.getAssets().open(
		"AssetsVerify.xml");
	try {
	    BufferedOutputStream bos = new BufferedOutputStream(
		    new FileOutputStream(assetsDir + "/"
			    + "AssetsVerify.xml"));
	    try {
		copyStream(inputStream, bos);
	    } finally {
		bos.close();
	    }
	} finally {
	    inputStream.close();
	}
    }

    /**
     * Passes the bundled version to native code; assetVerify must already be loaded.
     */
    public static void resetVersionInNative() {
	JNIUtil.resetVersionInCCUserDefaultNative(assetVerify.getVersion());
    }

}
