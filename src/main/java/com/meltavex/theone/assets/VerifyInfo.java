/*
 * Parsed contents of one verify XML: a version, an optional declared count, and each file's
 * relative name with its byte length.
 */
package com.meltavex.theone.assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校验资源信息类
 * 
 */
public class VerifyInfo {

    private String version = "";
    /**
     * -1 means no count was declared; getFileCount then uses the number of file entries.
     */
    private int fileCount = -1;
    private Map<String, Long> fileLengths = new HashMap<String, Long>();
    private List<String> fileNames = new ArrayList<String>();

    public String getVersion() {
	return version;
    }

    public void setFileCount(int fileCount) {
	this.fileCount = fileCount;
    }

    public void setVersion(String version) {
	this.version = version;
    }

    /**
     * A repeated name overwrites its length in the map but appears twice in the list.
     */
    public void addFile(String fileName, Long fileLength) {
	this.fileLengths.put(fileName, fileLength);
	this.fileNames.add(fileName);
    }

    public int getFileCount() {
	return fileCount != -1 ? fileCount : fileNames.size();
    }

    public boolean matchesFile(String fileName, Long fileLength) {
	Long len = fileLengths.get(fileName);
	// An unlisted name never matches.
	return len != null ? len.equals(fileLength) : false;
    }

    public List<String> getFileNames() {
	return fileNames;
    }

}
