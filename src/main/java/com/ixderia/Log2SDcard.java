/*
 * Keeps one process-wide logger that writes timestamped lines to a file on external storage
 * through a background thread. The constructor resolves and creates the log file, then starts a
 * thread running this object's run loop. Callers format and enqueue lines with log. The thread
 * takes lines from the shared queue and appends each one to the current logFile. Renaming the file
 * re-resolves logFile under the same lock that log uses.
 */
package com.ixderia;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * 将日志保存到SDcard
 */
public class Log2SDcard implements Runnable {
	
	/**
	 * Built eagerly when the class loads, so the file is set up and the writer thread starts
	 * before getInstance first returns.
	 */
	private static Log2SDcard myLog = new Log2SDcard();
	
	private volatile File sdPath = null;
	private volatile File logFile = null;
	private volatile String logFileName = null;
	private SimpleDateFormat formatter = new SimpleDateFormat(  
            "yyyy-MM-dd HH:mm:ss:SSS");
	private volatile boolean exitLog = false;
	
	private BlockingQueue<String> logBlockingQueue = new LinkedBlockingQueue<String>();
	private Thread logThread;
	
	
    /**
     * An IOException from file setup is only printed, and the writer thread still starts; writes
     * then fail inside run and are printed too.
     */
    private Log2SDcard(){
    	try {
			initLogFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	logThread = new Thread(this);
    	logThread.start();
    }

    
    public static Log2SDcard getInstance(){
    	return myLog;
    }
    
    /**
     * 获取SDcard的目录路径功能
     * @return SD卡根目录，未挂载时为null
     */
    private File getSDPath(){
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist)   
        {                               
          sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }   
        return sdDir;
    }
  
    /**
     * A null or blank name falls back to the default relative path. The file is first placed under
     * the external storage root. When storage reports mounted, it is rebuilt under that same root.
     * Missing parent folders and the file are then created. The caller's synchronized block
     * re-enters this lock, so holding it twice is fine.
     */
    private void initLogFile() throws IOException{
    	synchronized(this){
	    	if(logFileName==null || "".equals(logFileName.trim())){
	    		logFileName = "log2SDcard/log2SDcard.log";
	    	}
	    	logFile = new File(Environment.getExternalStorageDirectory(),logFileName);
	        sdPath = getSDPath();
	        if(sdPath!=null && sdPath.exists()){
	        	logFile = new File(sdPath,logFileName);
	        } 
	        if(!logFile.getParentFile().exists()){
	        	logFile.getParentFile().mkdirs();
	        }
	        if(!logFile.exists()){
	        	logFile.createNewFile();
	        }     
    	}
    }
    
    
    public String getLogFileName() {
		return logFileName;
	}


	public boolean isExitLog() {
		return exitLog;
	}

	/**
	 * 将带时间戳的日志放入队列，由日志线程写入SDcard
	 * @param message 日志内容
	 */
	public void log(String message){
		// The lock also guards formatter, since SimpleDateFormat must not be used by two threads
		// at once.
		synchronized(this){
			try{
				StringBuffer logData = new StringBuffer();
				logData.append(formatter.format(new Date()));
				logData.append("\t");
				logData.append(message);
				logData.append("\n");
				// The queue is unbounded, so put does not wait here in practice.
				logBlockingQueue.put(logData.toString());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Interrupting the old thread makes its loop stop once take is interrupted. The new thread
	 * then reads from the same queue, so queued lines are kept.
	 */
	public void reStart(){
		logThread.interrupt();
    	logThread = new Thread(this);
    	logThread.start();
	}


	@Override
	public void run() {
        // exitLog is read once before each take, so a thread blocked on an empty queue keeps
        // waiting until a line or an interrupt arrives.
        while(!exitLog && !Thread.currentThread().isInterrupted()){
			try {
				String log2Print = logBlockingQueue.take();
				// Blank entries are skipped, although log always appends a timestamp, a tab and a
				// newline to what it queues.
				if (log2Print==null || "".equals(log2Print.trim())) {
					continue;
				}
				// The file is opened in append mode and closed for each line. This picks up a
				// logFile changed by setLogFileName on the next write.
				try (FileWriter fw = new FileWriter(logFile , true)) {
					fw.write(log2Print);
					fw.flush();
				}
			} catch (InterruptedException e) {
				// keep the interrupt flag so the loop ends
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void setExitLog(boolean exitLog) {
		this.exitLog = exitLog;
	}
	
	
	

	public void setLogFileName(String logFileName) throws IOException {
		synchronized(this){
			this.logFileName = logFileName;
			initLogFile();
		}
	}
}
