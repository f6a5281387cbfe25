/*
 * One update passed to the UI thread: INIT carries the total, RUNNING the count done.
 */
package com.meltavex.theone.assets;

import java.io.Serializable;

/**
 * 线程间传递的进度信息
 * 
 */
class Progress implements Serializable {
    
    public enum Status {INIT,RUNNING};
    
    public int total;
    public int progress;
    public Status status;
}
